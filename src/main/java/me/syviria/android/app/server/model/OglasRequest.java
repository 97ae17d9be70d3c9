/*
 * Request type with no fields or methods; Gson writes it as an empty JSON object.
 */
package me.syviria.android.app.server.model;

public class OglasRequest {
}
