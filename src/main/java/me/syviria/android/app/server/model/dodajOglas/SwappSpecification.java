package me.syviria.android.app.server.model.dodajOglas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A specification a category offers for swaps: its id, title and the options to pick from.
 */
public class SwappSpecification implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Null when absent. Gson fills a List field with an ArrayList, which is Serializable.
     */
    @SerializedName("options")
    @Expose
    private List<String> options;

    public Integer getId() {
        return id;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }
}
