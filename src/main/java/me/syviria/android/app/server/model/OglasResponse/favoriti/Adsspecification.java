package me.syviria.android.app.server.model.OglasResponse.favoriti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.OglasResponse.list.Specification;

/**
 * One specification value of an ad. value is text; for a multiselect it holds a JSON array of
 * the chosen options, which the ad form parses again.
 */
public class Adsspecification {

    @SerializedName("specification")
    @Expose
    private Specification specification;
    /**
     * Always text, even for a multiselect, so a caller must parse it again before use. Null when
     * the key is absent.
     */
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("type")
    @Expose
    private String type;

    public Specification getSpecification() {
        return specification;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
