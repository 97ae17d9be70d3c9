package me.syviria.android.app.server.model.garage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.ErrorModel;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;

/**
 * Result of adding or updating a garage item. The save counts as done only when the item comes
 * back with a code; otherwise the error from ErrorModel is shown.
 */
public class GarageItemUpdateResponse extends ErrorModel {

    @SerializedName("garageItem")
    @Expose
    private Ad garageItem;

    /**
     * Null when the server sent an error, so check it and its code before treating the save as
     * done.
     */
    public Ad getGarageItem() {
        return garageItem;
    }
}
