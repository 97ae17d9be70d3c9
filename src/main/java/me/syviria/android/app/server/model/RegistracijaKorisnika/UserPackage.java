package me.syviria.android.app.server.model.RegistracijaKorisnika;

/**
 * The package choice that RegistrujSeRequest can carry. No caller sets one, so it stays null and is
 * never sent; no fields are mapped.
 */
public class UserPackage {
}
