package me.syviria.android.app.server.model.dodajOglas;

/**
 * A single-value specification of a new ad: the specification id and the chosen value as text.
 * SpecificationsAddAdMultiselect is the form for several values.
 */
public class SpecificationsAddAd {
    private Integer id;
    /**
     * Always a String, so numeric choices are sent as text. The field names are the JSON keys.
     */
    private String value;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
