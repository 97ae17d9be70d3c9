/*
 * Request body of ten optional filters: category, country, city and location ids, service and
 * service type, a type, paging through page and limit, and a fullText search string, each written
 * under its own JSON key. Every field is a wrapper or String, so unset filters stay null and
 * Gson's default serializer leaves them out. A copy constructor plus value-based equals and
 * hashCode let two requests be duplicated and compared field by field.
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ListaKorisnikaPoTipuRequest {
    @SerializedName("category")
    @Expose
    private Integer category;
    @SerializedName("country")
    @Expose
    private Integer country;
    @SerializedName("city")
    @Expose
    private Integer city;
    @SerializedName("location")
    @Expose
    private Integer location;
    @SerializedName("service")
    @Expose
    private Integer service;
    @SerializedName("serviceType")
    @Expose
    private Integer serviceType;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("limit")
    @Expose
    private Integer limit;
    @SerializedName("fullText")
    @Expose
    private String fullText;

    /**
     * Starts with every filter null; set only the ones the request needs.
     */
    public ListaKorisnikaPoTipuRequest() {

    }

    /**
     * Copies all ten fields; since they are Integer or String, which are immutable, changing the
     * copy later through its setters never affects the source. A null argument throws
     * NullPointerException.
     */
    public ListaKorisnikaPoTipuRequest(ListaKorisnikaPoTipuRequest filteri) {
        this.category = filteri.category;
        this.country = filteri.country;
        this.city = filteri.city;
        this.location = filteri.location;
        this.service = filteri.service;
        this.serviceType = filteri.serviceType;
        this.type = filteri.type;
        this.page = filteri.page;
        this.limit = filteri.limit;
        this.fullText = filteri.fullText;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-cut, then the class check: getClass() rather than instanceof means a
        // subclass instance is never equal to this class.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ListaKorisnikaPoTipuRequest that = (ListaKorisnikaPoTipuRequest) o;


        // Compares all ten fields with Objects.equals, which treats two nulls as equal; two
        // requests differing only in page, say 1 and 2, are unequal, while a copy made with the
        // constructor above stays equal until one of them is changed.
        return
                Objects.equals(getCategory(), that.getCategory()) &&
                        Objects.equals(getCountry(), that.getCountry()) &&
                        Objects.equals(getCity(), that.getCity()) &&
                        Objects.equals(getLocation(), that.getLocation()) &&
                        Objects.equals(getService(), that.getService()) &&
                        Objects.equals(getServiceType(), that.getServiceType()) &&
                        Objects.equals(getType(), that.getType()) &&
                        Objects.equals(getPage(), that.getPage()) &&
                        Objects.equals(getLimit(), that.getLimit()) &&
                        Objects.equals(getFullText(), that.getFullText());
    }

    public Integer getCategory() {
        return category;
    }

    public Integer getCity() {
        return city;
    }

    public Integer getCountry() {
        return country;
    }

    public String getFullText() {
        return fullText;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getLocation() {
        return location;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getService() {
        return service;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public Integer getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten values equals compares, so equal requests get equal hash codes; null
        // fields contribute 0 through Objects.hash.
        return Objects.hash(getCategory(), getCountry(), getCity(), getLocation(), getService(), getServiceType(), getType(), getPage(), getLimit(), getFullText());
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setService(Integer service) {
        this.service = service;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
