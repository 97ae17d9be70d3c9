/*
 * Wraps the support action bar of a MainActivity so callers can show or hide it, set its title and
 * toggle the logo and home/up button without checking for null themselves. Each getInstance call
 * builds a new wrapper bound to the activity passed in and stores it in the static field. If that
 * activity is not a MainActivity the wrapped bar stays null, and every public method silently does
 * nothing.
 */
package me.syviria.android.app.managers;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;

public class ActionBarManager {
    private static final String TAG = "ActionBarManager";
    private ActionBar actionBar;
    private Activity mActivity;

    /**
     * Only a MainActivity yields an action bar; for any other activity both fields stay null,
     * which turns every method below into a no-op.
     */
    private ActionBarManager(Activity activity) {
        if (activity instanceof MainActivity) {
            actionBar = ((MainActivity) activity).getSupportActionBar();
            mActivity = activity;
        }
    }
    private static ActionBarManager instance = null;
    public static void clear() {
        instance = null;
    }
    /**
     * Despite the static field, every call discards the previous instance and returns a new one,
     * so the caller always gets the bar of the activity it passes, never one cached from an
     * earlier activity.
     */
    public static ActionBarManager getInstance(Activity activity) {

        instance = null;
        instance = new ActionBarManager(activity);
        return instance;
    }
    public void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
    }
    public void showActionBar() {
        if (actionBar != null) {
            actionBar.show();
        }
    }
    /**
     * Turns off the home area, the logo flag and the logo image together; setLogo switches the
     * same three flags back on and restores the launcher icon.
     */
    public void removeLogo() {
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setLogo(null);
        }
    }
    public void setLogo() {
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setLogo(R.mipmap.ic_launcher);
        }
    }
    public void setTitle(String naslov) {
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(naslov);
        }
    }
    /**
     * Shows the home area as an up arrow and makes it clickable; hideHome clears exactly these
     * three flags.
     */
    public void setHome() {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
    public void hideHome() {
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }
}
