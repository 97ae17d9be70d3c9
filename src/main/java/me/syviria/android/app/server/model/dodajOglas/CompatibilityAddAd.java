/*
 * Plain holder for one compatibility choice: brand, product, years and category. It sorts by brand
 * and carries a public, mutable isOpen flag that has no accessors.
 */
package me.syviria.android.app.server.model.dodajOglas;

import java.io.Serializable;
import java.util.List;

public class CompatibilityAddAd implements Serializable, Comparable<CompatibilityAddAd> {
    private Integer brand;
    private Integer product;
    private List<String> years;
    private Integer category;

    public boolean isOpen = false;

    /**
     * Orders by brand only. Brand 3 against brand 7 gives a negative result, so brand 3 sorts
     * first. A null argument counts as brand 0. Equal brands compare as 0, and a stable sort such
     * as List.sort keeps their order.
     */
    @Override
    public int compareTo(CompatibilityAddAd compatibilityAddAd) {
        return Integer.compare(this.brand, compatibilityAddAd == null ? 0 : compatibilityAddAd.getBrand());
    }

    public Integer getBrand() {
        return brand;
    }

    public Integer getCategory() {
        return category;
    }

    public Integer getProduct() {
        return product;
    }

    public List<String> getYears() {
        return years;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public void setYears(List<String> years) {
        this.years = years;
    }
}
