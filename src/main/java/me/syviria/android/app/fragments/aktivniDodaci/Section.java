/*
 * Declares an empty Section type with no fields or methods.
 */
package me.syviria.android.app.fragments.aktivniDodaci;

public class Section {
}
