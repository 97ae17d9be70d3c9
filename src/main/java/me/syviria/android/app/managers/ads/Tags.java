/*
 * A string-keyed map holding the app version, category and IMEI values that AdManager turns into
 * targeting. Setters store under the fixed keys and return this for chaining. Getters return the
 * stored value's toString(), or null when the key was never set, which AdManager treats as adding
 * no targeting.
 */
package me.syviria.android.app.managers.ads;

import java.util.HashMap;

public class Tags extends HashMap<String, Object> {

    public static final String APP_VERSION = "appVersion";
    public static final String IMEI = "imei";
    public static final String CATEGORY = "category";

    public String getAppVersion() {
        if (containsKey(APP_VERSION)) {
            return get(APP_VERSION).toString();
        }
        return null;
    }

    public String getCategory() {
        if (containsKey(CATEGORY)) {
            return get(CATEGORY).toString();
        }
        return null;
    }

    public String getIMEI() {
        if (containsKey(IMEI)) {
            return get(IMEI).toString();
        }
        return null;
    }

    public Tags setAppVersion(final String value) {
        put(APP_VERSION, value);
        return this;
    }

    public Tags setCategory(final String value) {
        put(CATEGORY, value);
        return this;
    }

    public Tags setIMEI(final String value) {
        put(IMEI, value);
        return this;
    }

}
