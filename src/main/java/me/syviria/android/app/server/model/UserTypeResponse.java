package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the "userTypes" array of /usertype/list.
 */
public class UserTypeResponse {

    @SerializedName("userTypes")
    @Expose
    private List<UserType> userTypes;

    /**
     * Shallow copy: a new list that holds the same UserType objects. A null list becomes an empty
     * list.
     */
    public UserTypeResponse copy() {
        UserTypeResponse response = new UserTypeResponse();
        response.userTypes = userTypes == null ? new ArrayList<>() : new ArrayList<>(userTypes);

        return response;
    }

    /**
     * Returns the parsed list itself, null when "userTypes" was absent. Only copy() guarantees a
     * list that is not null.
     */
    public List<UserType> getUserTypes() {
        return userTypes;
    }
}
