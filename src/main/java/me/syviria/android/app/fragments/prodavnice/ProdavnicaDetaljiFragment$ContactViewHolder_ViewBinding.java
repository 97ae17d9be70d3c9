/*
 * Binds the nine views of a ContactViewHolder from an inflated contact layout by resource id, and
 * releases them again on unbind. The constructor must run first: it fills the holder's fields and
 * keeps a reference to the holder. unbind then nulls that reference and every field, and it can
 * succeed only once for each binding.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class ProdavnicaDetaljiFragment$ContactViewHolder_ViewBinding implements Unbinder {
   /**
    * Holder whose fields are filled. unbind sets this to null, which lets a second unbind call be
    * detected and rejected.
    */
   private ProdavnicaDetaljiFragment.ContactViewHolder target;

   @UiThread
   public ProdavnicaDetaljiFragment$ContactViewHolder_ViewBinding(ProdavnicaDetaljiFragment.ContactViewHolder target, View view) {
      this.target = target;
      target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
      target.adressRL = Utils.findRequiredViewAsType(view, R.id.adressRL, "field 'adressRL'", RelativeLayout.class);
      target.adresa = Utils.findRequiredViewAsType(view, R.id.adresa, "field 'adresa'", TextView.class);
      target.gotoMap = Utils.findRequiredViewAsType(view, R.id.gotoMap, "field 'gotoMap'", ImageView.class);
      target.kontakt = Utils.findRequiredViewAsType(view, R.id.kontakt, "field 'kontakt'", LinearLayout.class);
      target.kontaktVreme = Utils.findRequiredViewAsType(view, R.id.kontaktVreme, "field 'kontaktVreme'", LinearLayout.class);
      target.pon = Utils.findRequiredViewAsType(view, R.id.pon, "field 'pon'", TextView.class);
      target.sub = Utils.findRequiredViewAsType(view, R.id.sub, "field 'sub'", TextView.class);
      target.ned = Utils.findRequiredViewAsType(view, R.id.ned, "field 'ned'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      ProdavnicaDetaljiFragment.ContactViewHolder target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.title = null;
         target.adressRL = null;
         target.adresa = null;
         target.gotoMap = null;
         target.kontakt = null;
         target.kontaktVreme = null;
         target.pon = null;
         target.sub = null;
         target.ned = null;
      }
   }
}
