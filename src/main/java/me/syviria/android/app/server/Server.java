package me.syviria.android.app.server;

/**
 * Holds the base address that server calls are built on. It is a setting, read once when this
 * class loads: the system property "syviria.server" (for example http://127.0.0.1:8080 for the
 * stand-in backend), or https://backend.example when the property is not set.
 */
public class Server {

    public static final String BASE_URL = System.getProperty("syviria.server", "https://backend.example");

}
