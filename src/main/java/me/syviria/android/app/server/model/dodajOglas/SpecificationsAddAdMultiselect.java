/*
 * Pairs an Integer id with a list of values of any type. value starts null rather than empty, and
 * the id stays null until it is set.
 */
package me.syviria.android.app.server.model.dodajOglas;

import java.util.List;

public class SpecificationsAddAdMultiselect {
    private Integer id;
    private List<Object> value= null;

    public Integer getId() {
        return id;
    }

    public List<Object> getValue() {
        return value;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setValue(List<Object> value) {
        this.value = value;
    }
}
