/*
 * Callback asking its implementer to refresh the drawer menu.
 */
package me.syviria.android.app.interfaces;

public interface RefreshDrawerCallbackInterface {

    void onRefreshDrawerMenu();
}
