/*
 * Pairs an AdInfo with a list of AdUnit entries; the list reference is stored and returned as
 * given, so callers share one list.
 */
package me.syviria.android.app.server.model.adunits;

import java.util.List;

public class AdPosition {
    private AdInfo info;
    private List<AdUnit> units;

    public AdInfo getInfo() {
        return info;
    }

    public List<AdUnit> getUnits() {
        return units;
    }

    public void setInfo(AdInfo info) {
        this.info = info;
    }

    public void setUnits(List<AdUnit> units) {
        this.units = units;
    }
}
