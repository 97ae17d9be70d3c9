/*
 * Extends the shared UserViewHolder binding for FreeUserViewHolder, adding text views for country,
 * city and location. The superclass constructor binds the shared views first. unbind clears this
 * level's fields and then calls super.unbind, so both levels end up cleared.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PregledOglasaFragment$FreeUserViewHolder_ViewBinding extends PregledOglasaFragment$UserViewHolder_ViewBinding {
  private PregledOglasaFragment.FreeUserViewHolder target;

  @UiThread
  public PregledOglasaFragment$FreeUserViewHolder_ViewBinding(PregledOglasaFragment.FreeUserViewHolder target,
      View source) {
    super(target, source);

    // This level keeps its own typed reference, separate from the superclass field, so each level
    // can detect a repeated unbind.
    this.target = target;

    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", TextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    PregledOglasaFragment.FreeUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.country = null;
    target.city = null;
    target.location = null;

    // Called last; the superclass performs its own already-cleared check and throws as well on a
    // repeat.
    super.unbind();
  }
}
