package me.syviria.android.app.server.model.PopuniProfilResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /package/listByUserType: the id of the user type whose packages are wanted.
 */
public class UserType {

    /**
     * Primitive, so an unset value asks for user type 0.
     */
    @SerializedName("userType")
    @Expose
    private int userType;

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
