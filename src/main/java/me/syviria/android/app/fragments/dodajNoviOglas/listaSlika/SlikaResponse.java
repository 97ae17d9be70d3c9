package me.syviria.android.app.fragments.dodajNoviOglas.listaSlika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to an image upload: the stored name (fd) of each uploaded image, in the order sent.
 * Callers read the field directly.
 */
public class SlikaResponse {

    /**
     * Gson leaves this null when the reply has no "images" key.
     */
    @SerializedName("images")
    @Expose
    public List<String> slike;
}
