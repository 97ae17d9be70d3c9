/*
 * Serializable description of a type with names, SEO strings, an icon, a weight and a
 * visibleGarage flag, filled by Gson from JSON and read through getters.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * All fields are String, int or boolean, so Java serialization can write an instance whole.
 */
public class Type implements Serializable {

    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * The JSON key "id" is stored in typeId and exposed as getId and setId.
     */
    @SerializedName("id")
    @Expose
    private int typeId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * namePlu and seoPlu are keys separate from name and seo and are returned unchanged; nothing
     * here derives one from the other.
     */
    @SerializedName("namePlu")
    @Expose
    private String namePlu;
    @SerializedName("seo")
    @Expose
    private String seo;
    @SerializedName("seoPlu")
    @Expose
    private String seoPlu;
    @SerializedName("visibleGarage")
    @Expose
    private boolean visibleGarage;
    /**
     * weight and visibleGarage are primitives, so absent keys read as 0 and false; this class does
     * no ordering by weight.
     */
    @SerializedName("weight")
    @Expose
    private int weight;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return typeId;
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

    public String getSeoPlu() {
        return seoPlu;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isVisibleGarage() {
        return visibleGarage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int typeId) {
        this.typeId = typeId;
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

    public void setSeoPlu(String seoPlu) {
        this.seoPlu = seoPlu;
    }

    public void setVisibleGarage(boolean visibleGarage) {
        this.visibleGarage = visibleGarage;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

}
