/*
 * Gson-mapped response holding a list of User entries under "users" and a separate usersCount
 * under "usersCount"; both are null when their key is missing, and nothing here keeps the count in
 * step with the list size.
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.RegistracijaKorisnika.User;

public class ListaUseraResponse {

    @SerializedName("usersCount")
    @Expose
    private Integer usersCount;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @SerializedName("users")
    @Expose
    private List<User> users = null;

    public Integer getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(Integer usersCount) {
        this.usersCount = usersCount;
    }

}
