/*
 * One page of partners from the server, with a separate count value.
 */
package me.syviria.android.app.server.model.partners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PartnersResponse implements Serializable {
    /**
     * count is read straight from the JSON and is not computed from partners.size(); it is 0 when
     * the key is absent.
     */
    @SerializedName("count")
    @Expose
    int count;
    @SerializedName("partners")
    @Expose
    List<Partner> partners;

    public int getCount() {
        return count;
    }

    public List<Partner> getPartners() {
        return partners;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPartners(List<Partner> partners) {
        this.partners = partners;
    }
}
