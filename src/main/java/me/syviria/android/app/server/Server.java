package me.syviria.android.app.server;

/**
 * Holds the base address that server calls are built on.
 */
public class Server {

    public static final String BASE_URL = "https://backend.example";

}
