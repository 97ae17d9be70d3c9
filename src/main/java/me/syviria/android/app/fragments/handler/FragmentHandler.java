/*
 * Wraps the activity's FragmentManager to add, replace and remove fragments and to pop the back
 * stack, hiding the soft keyboard first. Two static lists record fragments and are shared by every
 * instance. FRAGMENTS gets each fragment that is added or replaced. fragments collects the
 * fragments from addFragment that the next replaceFragment removes. Only one instance is cached at
 * a time, keyed to its activity. Most operations catch any exception and log it instead of
 * rethrowing.
 */
package me.syviria.android.app.fragments.handler;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.util.Utils;

public class FragmentHandler {

  private static final String TAG = FragmentHandler.class.getSimpleName();
  private static FragmentHandler instance;

  /**
   * Static, so the list outlives a handler rebuilt for a new activity.
   */
  private static List<Fragment> fragments = new ArrayList<>();
  public static List<Fragment> FRAGMENTS = new ArrayList<>();

  private Activity activity;
  private FragmentManager mFragmentManager;

  /**
   * The instance is rebuilt whenever a different activity is passed, so it uses that activity.
   */
  public static FragmentHandler getInstance(Activity activity) {
    FragmentHandler localInstance = instance;
    if (localInstance == null || localInstance.activity != activity) {
      localInstance = new FragmentHandler(activity);
      instance = localInstance;
    }
    return localInstance;
  }

  public FragmentHandler(Activity activity) {
    this.activity = activity;
    // A null activity throws here, at construction.
    this.mFragmentManager = this.activity.getFragmentManager();
  }

  public Fragment getFragment(Bundle bundle, String key) {
    return mFragmentManager.getFragment(bundle, key);
  }

  public void putFragment(Bundle bundle, Fragment fragment, String key) {
    mFragmentManager.putFragment(bundle, key, fragment);
  }

  public void removeFragment(Fragment fragment) {
    try {
      Utils.hideSoftKeyboard(activity);
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      // Both lists are updated before the asynchronous commit runs the removal.
      if (FRAGMENTS.contains(fragment)) {
        FRAGMENTS.remove(fragment);
      }
      if (fragments.contains(fragment)) {
        fragments.remove(fragment);
      }
      transaction.remove(fragment);
      transaction.commit();
    } catch (Exception e) {
      Log.e(TAG, "removeFragment error: " + e.getLocalizedMessage());
    }
  }

  public boolean getFragmentFromBackStack(String tag) {
    try {
      if (mFragmentManager != null && tag != null) {
        // Flag 0 pops the entries above the named one and keeps that entry. It returns false if no
        // entry has that name. The names are fragment class names, so tag must be a class name.
        return mFragmentManager.popBackStackImmediate(tag, 0);
      } else {
        return false;
      }
    } catch (Exception e) {
      return false;
    }
  }

  public FragmentManager getFragmentManager() {
    return mFragmentManager;
  }

  protected void addFragment(Fragment current, Fragment fragment, String tag, int content) {
    try {
      Utils.hideSoftKeyboard(activity);
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      FRAGMENTS.add(fragment);
      // current is recorded only once, so adding several screens from the same fragment does not
      // store it twice.
      if (!fragments.contains(current)) {
        fragments.add(current);
      }
      fragments.add(fragment);
      // Hiding current, instead of removing it, keeps it so that popping the entry shows it again.
      transaction.hide(current);
      transaction.add(content, fragment, tag);
      // Naming the entry by class name lets getFragmentFromBackStack find it later.
      transaction.addToBackStack(fragment.getClass().getName());
      transaction.commit();
    } catch (Exception e) {
      Log.e(TAG, "setFragment error: " + e.getLocalizedMessage());
    }
  }

  protected void clearBackStack() {
    FRAGMENTS.clear();
    // A null name with INCLUSIVE pops every entry. Only FRAGMENTS is cleared here.
    mFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
  }

  protected void replaceFragment(Fragment fragment, String tag, int content) {
    try {
      Utils.hideSoftKeyboard(activity);
      FRAGMENTS.add(fragment);
      FragmentTransaction transaction = mFragmentManager.beginTransaction();
      // A fragment that is already added is taken out first, then placed again by replace.
      if (fragment.isAdded()) {
        transaction.remove(fragment);
      }
      // Removes the fragments left hidden by addFragment, which replace alone might not detach
      // from another container.
      for(Fragment local : fragments) {
        transaction.remove(local);
      }
      fragments.clear();
      transaction.replace(content, fragment, tag);
      transaction.addToBackStack(fragment.getClass().getName());
      transaction.commit();
    } catch (Exception e) {
      Log.e(TAG, "setFragment error: " + e.getLocalizedMessage());
    }
  }
}
