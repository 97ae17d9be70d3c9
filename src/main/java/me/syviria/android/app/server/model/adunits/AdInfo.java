package me.syviria.android.app.server.model.adunits;

/**
 * How an ad position fills: the distribution type that picks among its units, and the banner
 * sizes it accepts, as size names.
 */
public class AdInfo {
    private String type;
    private String[] sizes;

    public String[] getSizes() {
        return sizes;
    }

    public String getType() {
        return type;
    }
}
