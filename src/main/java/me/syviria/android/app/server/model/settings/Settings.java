package me.syviria.android.app.server.model.settings;

/**
 * This model has no Gson annotations, so Gson maps its field by the plain field name "support".
 */
public class Settings {

    String support;

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }
}
