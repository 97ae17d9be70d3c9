/*
 * Models one ad record parsed by Gson, with each field's JSON key fixed by @SerializedName, so
 * renaming a Java field leaves the wire format unchanged. SMSOglasi uses this type for its free
 * and paid lists alike.
 */
package me.syviria.android.app.server.model.smsOglasi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaidSmsAd {

    /**
     * A missing key leaves an int at 0, so an id, group or type of 0 looks the same as an absent
     * value.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("group")
    @Expose
    private int group;
    @SerializedName("posted")
    @Expose
    private String posted;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("type")
    @Expose
    private int type;
    /**
     * Like "posted" and "createdAt", kept as the raw String sent; nothing here parses it into a
     * date or a flag.
     */
    @SerializedName("paid")
    @Expose
    private String paid;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON: null stays null, a string
     * becomes String, and a number such as 3 becomes Double 3.0.
     */
    @SerializedName("updatedAt")
    @Expose
    private Object updatedAt;

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getGroup() {
        return group;
    }

    public int getId() {
        return id;
    }

    public String getPaid() {
        return paid;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosted() {
        return posted;
    }

    public int getType() {
        return type;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedAt(Object updatedAt) {
        this.updatedAt = updatedAt;
    }
}
