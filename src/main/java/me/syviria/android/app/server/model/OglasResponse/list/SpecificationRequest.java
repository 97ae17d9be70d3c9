/*
 * Carries an id, a Range, one value or a list of values for a single specification. It has no Gson
 * annotations, so under a default Gson its JSON keys are the field names.
 */
package me.syviria.android.app.server.model.OglasResponse.list;

import java.util.List;

import me.syviria.android.app.server.model.sacuvanePretrage.Range;

public class SpecificationRequest {
    /**
     * Boxed Integer, so the id can be left null.
     */
    private Integer id;
    private Range range;
    private String value;
    private List<String> values;

    public Integer getId() {
        return id;
    }

    public Range getRange() {
        return range;
    }

    public String getValue() {
        return value;
    }

    public List<String> getValues() {
        return values;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
