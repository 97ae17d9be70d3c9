/*
 * Gson-mapped add-on entry with a price, group, action, options and ordering weight, plus a header
 * flag that never comes from JSON. It is Serializable, so it can also go through Java
 * serialization. Its boxed Integer fields stay null when the JSON leaves them out, so callers must
 * check them before unboxing.
 */
package me.syviria.android.app.server.model.dodaci;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Addon implements Serializable {
    private boolean isHeader;

    @Expose
    @SerializedName("action")
    private Action action;
    /**
     * Declared Object, so its runtime type follows the JSON value, for example Double for a
     * number, and it is null when absent.
     */
    @Expose
    @SerializedName("actionCount")
    private Object actionCount;
    @Expose
    @SerializedName("group")
    private Group group;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * getOptions returns null, not an empty list, when the JSON has no options.
     */
    @Expose
    @SerializedName("options")
    private List<String> options = null;
    @Expose
    @SerializedName("price")
    private Integer price;
    @Expose
    @SerializedName("weightInGroup")
    private Integer weightInGroup;

    public Action getAction() {
        return action;
    }

    public Object getActionCount() {
        return actionCount;
    }

    public Group getGroup() {
        return group;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getOptions() {
        return options;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getWeightInGroup() {
        return weightInGroup;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setActionCount(Object actionCount) {
        this.actionCount = actionCount;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setWeightInGroup(Integer weightInGroup) {
        this.weightInGroup = weightInGroup;
    }
}
