/*
 * Generated ButterKnife binding that fills the eleven view fields of one saved-profile row holder
 * and later clears them. Each field is looked up by id in the row view; the logo field is bound to
 * the id ivProdavnicaLogoItem even though its field name differs. The constructor runs once per
 * holder. unbind works only once.
 */
package me.syviria.android.app.fragments.sacuvaniProfili;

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

public class SacuvaniProfiliFragmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SacuvaniProfiliFragmentListAdapter.ViewHolder target;

    @UiThread
    public SacuvaniProfiliFragmentListAdapter$ViewHolder_ViewBinding(SacuvaniProfiliFragmentListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Every lookup is required and typed, so a layout without one of these ids, or with a view
        // of another class, fails when the holder is created.
        target.tvProOznaka = Utils.findRequiredViewAsType(source, R.id.tvProOznaka, "field 'tvProOznaka'", TextView.class);
        target.llKorisnikWrapper = Utils.findRequiredViewAsType(source, R.id.llKorisnikWrapper, "field 'llKorisnikWrapper'", LinearLayout.class);
        target.tvImeProdavnice = Utils.findRequiredViewAsType(source, R.id.tvImeProdavnice, "field 'tvImeProdavnice'", TextView.class);
        target.ivLogoKorisnika = Utils.findRequiredViewAsType(source, R.id.ivProdavnicaLogoItem, "field 'ivLogoKorisnika'", ImageView.class);
        target.ivIsOnlineStatusLight = Utils.findRequiredViewAsType(source, R.id.ivIsOnlineStatusLight, "field 'ivIsOnlineStatusLight'", ImageView.class);
        target.tvOnlineStatusText = Utils.findRequiredViewAsType(source, R.id.tvOnlineStatusText, "field 'tvOnlineStatusText'", TextView.class);
        target.tvBrojArtikala = Utils.findRequiredViewAsType(source, R.id.tvBrojArtikala, "field 'tvBrojArtikala'", TextView.class);
        target.tvProdavnicaGrad = Utils.findRequiredViewAsType(source, R.id.tvProdavnicaGrad, "field 'tvProdavnicaGrad'", TextView.class);
        target.tvBrojProdavnica = Utils.findRequiredViewAsType(source, R.id.tvBrojProdavnica, "field 'tvBrojProdavnica'", TextView.class);
        target.isPartnerLL = Utils.findRequiredViewAsType(source, R.id.isPartnerLL, "field 'isPartnerLL'", LinearLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SacuvaniProfiliFragmentListAdapter.ViewHolder target = this.target;
        // A repeated unbind throws because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding forgets the holder before its fields are cleared, so any later unbind call
        // fails at the check above.
        this.target = null;

        target.tvProOznaka = null;
        target.llKorisnikWrapper = null;
        target.tvImeProdavnice = null;
        target.ivLogoKorisnika = null;
        target.ivIsOnlineStatusLight = null;
        target.tvOnlineStatusText = null;
        target.tvBrojArtikala = null;
        target.tvProdavnicaGrad = null;
        target.tvBrojProdavnica = null;
        target.isPartnerLL = null;
        target.header = null;
    }
}
