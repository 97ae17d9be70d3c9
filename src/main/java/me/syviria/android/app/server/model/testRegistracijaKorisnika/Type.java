/*
 * Maps a type object nested in User (id, weight, icon, names, seo values and a description) that
 * Gson fills from fixed keys.
 */
package me.syviria.android.app.server.model.testRegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Type {

    /**
     * The field typeid serves key "id" through getId and setId.
     */
    @SerializedName("id")
    @Expose
    private int typeid;
    /**
     * Only stored; nothing in this class sorts or compares by it, and a missing key reads as 0.
     */
    @SerializedName("weight")
    @Expose
    private int weight;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * namePlu and seoPlu pair with name and seo, but seoPlu is Object while namePlu is String, so
     * seoPlu may be null, a String or another type Gson produces, and it needs a type check before
     * use.
     */
    @SerializedName("namePlu")
    @Expose
    private String namePlu;
    @SerializedName("seo")
    @Expose
    private String seo;
    @SerializedName("seoPlu")
    @Expose
    private Object seoPlu;
    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return typeid;
    }

    public String getName() {
        return name;
    }

    public String getNamePlu() {
        return namePlu;
    }

    public String getSeo() {
        return seo;
    }

    public Object getSeoPlu() {
        return seoPlu;
    }

    public int getWeight() {
        return weight;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int typeid) {
        this.typeid = typeid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePlu(String namePlu) {
        this.namePlu = namePlu;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public void setSeoPlu(Object seoPlu) {
        this.seoPlu = seoPlu;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
