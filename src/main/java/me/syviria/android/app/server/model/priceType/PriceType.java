/*
 * Read-only description of one price type: its format strings, name and mapping name, an optional
 * extra Specification and whether it must be filled, a price-on-request option and the stamp text
 * and colours. Its public methods are all getters; the only one with logic picks between the two
 * formats.
 */
package me.syviria.android.app.server.model.priceType;

import me.syviria.android.app.server.model.OglasResponse.list.Specification;

public class PriceType {

    String format;
    String formatApp;

    /**
     * Prefers formatApp and falls back to format only when formatApp is null; with formatApp "A"
     * and format "B" it returns "A", and with formatApp null it returns "B".
     */
    public String getActualFormat(){
        if(formatApp != null) return formatApp;
        return format;
    }

    public String getFormatApp() {
        return formatApp;
    }

    int id;
    String name;

    public Specification getAdditionalSpecification() {
        return additionalSpecification;
    }

    boolean requiredAdditionalSpecification;
    Specification additionalSpecification;
    String priceName;
    String mappingName;
    boolean hasPriceOnRequest;

    public String getStampBackgroundColor() {
        return stampBackgroundColor;
    }

    String stampText;
    String stampBackgroundColor;
    String stampTextColor;

    public String getPriceOnRequestName() {
        return priceOnRequestName;
    }

    String priceOnRequestName;


    public String getFormat() {
        return format;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isRequiredAdditionalSpecification() {
        return requiredAdditionalSpecification;
    }

    public String getPriceName() {
        return priceName;
    }

    public String getMappingName() {
        return mappingName;
    }

    public boolean isHasPriceOnRequest() {
        return hasPriceOnRequest;
    }

    public String getStampText() {
        return stampText;
    }

    public String getStampTextColor() {
        return stampTextColor;
    }
}
