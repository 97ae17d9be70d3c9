/*
 * Declares no members, so Gson writes an instance as an empty JSON object.
 */
package me.syviria.android.app.server.model.OglasResponse;

public class OglasFilterTitle {
}
