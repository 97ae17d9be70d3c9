/*
 * Carries one support string behind a getter and setter; with no annotations, a name-based mapper
 * would match it to key "support".
 */
package me.syviria.android.app.server.model.settings;

import java.io.Serializable;

public class Settings implements Serializable {

    String support;

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }
}
