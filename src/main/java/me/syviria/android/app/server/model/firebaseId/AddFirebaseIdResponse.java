/*
 * Response holding one user value typed as plain Object, which callers inspect or cast before use.
 */
package me.syviria.android.app.server.model.firebaseId;

public class AddFirebaseIdResponse {

    Object user;

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }
}
