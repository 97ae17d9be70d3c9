package me.syviria.android.app.server.model.dodajOglas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.syviria.android.app.server.model.OglasResponse.Equipment;

/**
 * Wrapper of one equipment option in an equipment form field.
 */
public class EquipmentModel implements Serializable {

    /**
     * Equipment must be Serializable as well, or serializing this wrapper throws
     * NotSerializableException.
     */
    @SerializedName("equipment")
    @Expose
    private Equipment equipment;

    public Equipment getEquipment() {
        return equipment;
    }
}
