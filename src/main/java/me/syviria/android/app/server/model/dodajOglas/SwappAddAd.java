/*
 * Holds one swap choice: category, brand, product, service and service type ids, up to two
 * specification id and value pairs, and an isAddedSomething flag. The copy constructor duplicates
 * an entry field by field. clear empties the selection but keeps the flag, so a caller can copy an
 * entry and then reset the original for reuse.
 */
package me.syviria.android.app.server.model.dodajOglas;

public class SwappAddAd {

    private Integer category;
    private Integer brand;
    private Integer product;
    private Integer service;
    private Integer serviceType;

    /**
     * specification1 pairs with specificationValue1, and specification2 with specificationValue2.
     * Each id is an Integer, while its value is free text.
     */
    private Integer specification1;
    private String specificationValue1;
    private Integer specification2;
    private String specificationValue2;

    /**
     * Boxed and starts false. setAddedSomething(null) makes getAddedSomething return null, and
     * unboxing that result would throw.
     */
    private Boolean isAddedSomething= false;

    public SwappAddAd() {
    }

    /**
     * Copies references, but Integer and String are immutable, so the copy and the original change
     * independently afterwards. A null argument throws NullPointerException.
     */
    public SwappAddAd(SwappAddAd swappAddAd) {
        this.category = swappAddAd.category;
        this.brand = swappAddAd.brand;
        this.product = swappAddAd.product;
        this.service = swappAddAd.service;
        this.serviceType = swappAddAd.serviceType;

        this.specification1 = swappAddAd.specification1;
        this.specificationValue1 = swappAddAd.specificationValue1;
        this.specification2 = swappAddAd.specification2;
        this.specificationValue2 = swappAddAd.specificationValue2;

        this.isAddedSomething = swappAddAd.isAddedSomething;
    }

    /**
     * Sets every selection field to null but leaves isAddedSomething as it was. A caller that
     * wants a fully fresh entry must reset that flag separately.
     */
    public void clear(){
        category = null;
        brand = null;
        product = null;
        service = null;
        serviceType = null;

        specification1 = null;
        specificationValue1 = null;
        specification2 = null;
        specificationValue2 = null;
    }

    public Boolean getAddedSomething() {
        return isAddedSomething;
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

    public Integer getService() {
        return service;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public Integer getSpecification1() {
        return specification1;
    }

    public Integer getSpecification2() {
        return specification2;
    }

    public String getSpecificationValue1() {
        return specificationValue1;
    }

    public String getSpecificationValue2() {
        return specificationValue2;
    }

    public void setAddedSomething(Boolean addedSomething) {
        isAddedSomething = addedSomething;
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

    public void setService(Integer service) {
        this.service = service;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setSpecification1(Integer specification1) {
        this.specification1 = specification1;
    }

    public void setSpecification2(Integer specification2) {
        this.specification2 = specification2;
    }

    public void setSpecificationValue1(String specificationValue1) {
        this.specificationValue1 = specificationValue1;
    }

    public void setSpecificationValue2(String specificationValue2) {
        this.specificationValue2 = specificationValue2;
    }
}
