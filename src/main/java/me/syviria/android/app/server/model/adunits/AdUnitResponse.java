/*
 * Wraps a map from string keys to AdPosition entries; the map reference is stored and returned
 * unchanged.
 */
package me.syviria.android.app.server.model.adunits;

import java.util.Map;

public class AdUnitResponse {
    private Map<String, AdPosition> units;

    public Map<String, AdPosition> getUnits()
    {
        return units;
    }

    public void setUnits(Map<String, AdPosition> units)
    {
        this.units = units;
    }
}
