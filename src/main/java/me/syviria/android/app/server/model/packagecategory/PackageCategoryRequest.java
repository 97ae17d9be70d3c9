/*
 * Request wrapper that holds a single package id, sent under the JSON key "package".
 */
package me.syviria.android.app.server.model.packagecategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageCategoryRequest implements Serializable {
    @SerializedName("package")
    @Expose
    int pck;

    public PackageCategoryRequest() {
    }

    public PackageCategoryRequest(int pck) {
        this.pck = pck;
    }

    public int getPackage() {
        return pck;
    }

    public void setPackage(int pck) {
        this.pck = pck;
    }
}
