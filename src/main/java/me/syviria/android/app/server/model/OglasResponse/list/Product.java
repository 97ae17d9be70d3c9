/*
 * Holds one product entry: an int id, an int brand and an int category, plus model and series
 * text, all bound by Gson to the annotated keys. Four more fields (isHeader, isChecked,
 * brandParentId, brandParentName) are never read from JSON and change only through setters. equals
 * and hashCode both use all nine fields, so they stay consistent with each other, and toString
 * returns the model text.
 */
package me.syviria.android.app.server.model.OglasResponse.list;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("brand")
    @Expose
    private int brand;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("series")
    @Expose
    private String series;
    @SerializedName("category")
    @Expose
    private int category;

    /**
     * isHeader and isChecked are local flags with no JSON binding. Both default to false.
     */
    private boolean isHeader;
    private boolean isChecked;

    /**
     * This field and brandParentName are set only by callers, and they stay 0 and null after
     * decoding.
     */
    private int brandParentId;

    private String brandParentName;

    public int getBrand() {
        return brand;
    }

    public int getBrandParentId() {
        return brandParentId;
    }

    public String getBrandParentName() {
        return brandParentName;
    }

    public int getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getSeries() {
        return series;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public void setBrandParentId(int brandParentId) {
        this.brandParentId = brandParentId;
    }

    public void setBrandParentName(String brandParentName) {
        this.brandParentName = brandParentName;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    @NonNull
    @Override
    public String toString() {
        // A null model becomes "", which keeps the @NonNull promise on toString.
        return model == null ? ""  : model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Product)) return false;
        Product o1 = (Product) o;
        // Returns false when exactly one side has a null series. The next two checks do the same
        // for model and brandParentName, so after them each pair is either both null or both
        // non-null.
        if ((o1.series != null && series == null) || (series != null && o1.series == null)) return false;
        if ((o1.model != null && model == null) || (model != null && o1.model == null)) return false;
        if ((o1.brandParentName != null && brandParentName == null) || (brandParentName != null && o1.brandParentName == null))
            return false;
        // Strings that are both non-null are compared by content. Pairs that are both null skip
        // this check and count as equal.
        if (o1.series != null && series != null) {
            if (!o1.series.equals(series)) return false;
        }

        if (o1.model != null && model != null) {
            if (!o1.model.equals(model)) return false;
        }

        if (o1.brandParentName != null && brandParentName != null) {
            if (!o1.brandParentName.equals(brandParentName)) return false;
        }

        // The primitive fields are compared last, and they include isChecked and isHeader.
        // Toggling either flag therefore makes an otherwise identical Product unequal.
        return id == o1.id &&
                brand == o1.brand &&
                category == o1.category &&
                isChecked == o1.isChecked &&
                isHeader == o1.isHeader &&
                brandParentId == o1.brandParentId;
    }

    @Override
    public int hashCode() {
        // Example with id 1, brand 2, category 3, both flags false, brandParentId 0 and all
        // strings null. The running value goes 1, 33, 1026, 31806, 985986, 30565566, 947532546.
        // The next step overflows int and wraps to -691262146, and the last step gives 45709954.
        int result = id;
        result = 31 * result + brand;
        result = 31 * result + category;
        // The flags feed the hash, so an instance changed after being put into a HashSet or used
        // as a HashMap key is later looked up under a different hash.
        result = 31 * result + (isChecked ? 1 : 0);
        result = 31 * result + (isHeader ? 1 : 0);
        result = 31 * result + brandParentId;
        result = 31 * result + (series != null ? series.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (brandParentName != null ? brandParentName.hashCode() : 0);
        return result;
    }
}
