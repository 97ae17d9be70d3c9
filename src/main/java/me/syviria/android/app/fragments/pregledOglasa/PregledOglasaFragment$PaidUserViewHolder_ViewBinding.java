/*
 * Binds PaidUserViewHolder by first letting the shared user binding fill the common views. It then
 * adds eight views: the combined location line, the street, other locations with their count, and
 * working times for weekdays, Saturday and Sunday. unbind clears these eight and then delegates to
 * the superclass.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PregledOglasaFragment$PaidUserViewHolder_ViewBinding extends PregledOglasaFragment$UserViewHolder_ViewBinding {
  private PregledOglasaFragment.PaidUserViewHolder target;

  @UiThread
  public PregledOglasaFragment$PaidUserViewHolder_ViewBinding(PregledOglasaFragment.PaidUserViewHolder target,
      View source) {
    // Runs first, so a layout missing any shared id fails before the paid-only views are looked
    // up.
    super(target, source);

    this.target = target;

    target.countryCityLocation = Utils.findRequiredViewAsType(source, R.id.countryCityLocation, "field 'countryCityLocation'", TextView.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.street, "field 'street'", TextView.class);
    // otherLocations and workingTime must be LinearLayout containers in the layout and the rest
    // must be TextViews, or the lookup throws.
    target.otherLocations = Utils.findRequiredViewAsType(source, R.id.otherLocations, "field 'otherLocations'", LinearLayout.class);
    target.otherLocationsCount = Utils.findRequiredViewAsType(source, R.id.otherLocationsCount, "field 'otherLocationsCount'", TextView.class);
    target.workingTime = Utils.findRequiredViewAsType(source, R.id.workingTime, "field 'workingTime'", LinearLayout.class);
    target.mondayFridayTime = Utils.findRequiredViewAsType(source, R.id.mondayFridayTime, "field 'mondayFridayTime'", TextView.class);
    target.saturdayTime = Utils.findRequiredViewAsType(source, R.id.saturdayTime, "field 'saturdayTime'", TextView.class);
    target.sundayTime = Utils.findRequiredViewAsType(source, R.id.sundayTime, "field 'sundayTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PregledOglasaFragment.PaidUserViewHolder target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCityLocation = null;
    target.street = null;
    target.otherLocations = null;
    target.otherLocationsCount = null;
    target.workingTime = null;
    target.mondayFridayTime = null;
    target.saturdayTime = null;
    target.sundayTime = null;

    // Clears the shared fields after the paid-only ones.
    super.unbind();
  }
}
