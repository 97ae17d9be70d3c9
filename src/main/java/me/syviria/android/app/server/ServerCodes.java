/*
 * Integer constants for comparing response status codes; all but NO_RESPONSE carry the numbers of
 * standard HTTP statuses, and the class holds no state or logic.
 */
package me.syviria.android.app.server;

public class ServerCodes {

    /**
     * Separate from the standard statuses below; it names the case where no response is available,
     * under a number those statuses do not use.
     */
    public static final int NO_RESPONSE                 = 444;

    public static final int STATUS_OK                   = 200;
    public static final int BAD_REQUEST                 = 400;
    public static final int UNAUTHORIZED                = 401;
    public static final int PAYMENT_REQUIRED            = 402;
    public static final int FORBIDDEN                   = 403;
    public static final int NOT_FOUND                   = 404;
    public static final int METHOD_NOT_ALLOWED          = 405;
    public static final int NOT_ACCEPTABLE              = 406;
    public static final int REQUEST_TIMEOUT             = 408;
    public static final int CONFLICT                    = 409;
    public static final int UNSUPPORTED_MEDIA_FILE      = 415;
    public static final int UPGRADE_REQUIRED            = 426;
    public static final int REQUEST_HEADER_TOO_LARGE    = 431;
    public static final int INTERNAL_SERVER_ERROR       = 500;
    public static final int SERVICE_UNAVAILABLE         = 503;

}
