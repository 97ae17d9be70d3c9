/*
 * Holds one ad unit's identifier, visibility flag and numeric weight as a plain serializable bean;
 * values are stored as set, with no null or range checks.
 */
package me.syviria.android.app.server.model.adunits;

import java.io.Serializable;

public class AdUnit implements Serializable
{
    private String unitId;
    private boolean visible;
    /**
     * Defaults to 0.0 when never set; no bounds are enforced here.
     */
    private double weight;

    public String getUnitId() {
        return unitId;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
