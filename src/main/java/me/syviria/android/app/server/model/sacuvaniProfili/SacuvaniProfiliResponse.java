/*
 * Holds a parsed response body that pairs a list of users, read from key "favouriteUsers", with a
 * separate integer "count".
 */
package me.syviria.android.app.server.model.sacuvaniProfili;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.RegistracijaKorisnika.User;

public class SacuvaniProfiliResponse {

    /**
     * Elements are the User class from the RegistracijaKorisnika package, not the
     * testRegistracijaKorisnika User, even though the simple name is the same.
     */
    @SerializedName("favouriteUsers")
    @Expose
    private List<User> favouriteUsers;
    /**
     * Stored as sent; nothing here compares it with the list's size.
     */
    @SerializedName("count")
    @Expose
    private int count;

    public int getCount() {
        return count;
    }

    public List<User> getFavouriteUsers() {
        return favouriteUsers;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFavouriteUsers(List<User> favouriteUsers) {
        this.favouriteUsers = favouriteUsers;
    }
}
