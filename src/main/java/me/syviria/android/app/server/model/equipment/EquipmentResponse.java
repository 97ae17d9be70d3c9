package me.syviria.android.app.server.model.equipment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.Equipment;

/**
 * Equipment options of a category; each carries its group.
 */
public class EquipmentResponse {

    @SerializedName("equipment")
    @Expose
    private List<Equipment> equipment;

    /**
     * Copies the list for the cache; the Equipment objects are shared, not cloned. A null list
     * gives an empty one.
     */
    public EquipmentResponse copy() {
        EquipmentResponse copy = new EquipmentResponse();
        copy.equipment = equipment == null ? new ArrayList<>() : new ArrayList<>(equipment);
        return copy;
    }

    /**
     * Returns the parsed list itself, which can be null. Only copy() gives a separate list that is
     * never null.
     */
    public List<Equipment> getEquipment() {
        return equipment;
    }
}
