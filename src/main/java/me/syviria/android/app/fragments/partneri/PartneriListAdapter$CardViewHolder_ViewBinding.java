/*
 * Connects a card-header view holder to the views of its inflated row and later releases them. The
 * constructor runs on the UI thread when the holder binds itself. It looks up every annotated
 * field by resource id in the given root view and stores the view on the holder. unbind reverses
 * this by nulling the same fields. The two calls must happen in that order, and unbind may run
 * only once per binding.
 */
package me.syviria.android.app.fragments.partneri;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.views.PopupTextView;

public class PartneriListAdapter$CardViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private PartneriListAdapter.CardViewHolder target;

  @UiThread
  public PartneriListAdapter$CardViewHolder_ViewBinding(PartneriListAdapter.CardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the source view tree by id and casts the result to the stated class;
    // the quoted field text is used only in the failure message when the id is absent or the view
    // has another type.
    target.kartica = Utils.findRequiredViewAsType(source, R.id.kartica, "field 'kartica'", RelativeLayout.class);
    target.kartica_bg = Utils.findRequiredViewAsType(source, R.id.kartica_bg, "field 'kartica_bg'", LinearLayout.class);
    target.pretraga = Utils.findRequiredViewAsType(source, R.id.pretraga, "field 'pretraga'", LinearLayout.class);
    target.tekstualnaPretraga = Utils.findRequiredViewAsType(source, R.id.tekstualnaPretraga, "field 'tekstualnaPretraga'", LinearLayout.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", RelativeLayout.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEditText'", EditText.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.clearSearch, "field 'clearSearch'", ImageView.class);
    target.btn_trazi = Utils.findRequiredViewAsType(source, R.id.btn_trazi, "field 'btn_trazi'", Button.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.cardNumber, "field 'cardNumber'", TextView.class);
    target.vaziOd = Utils.findRequiredViewAsType(source, R.id.vaziOd, "field 'vaziOd'", TextView.class);
    target.vaziDo = Utils.findRequiredViewAsType(source, R.id.vaziDo, "field 'vaziDo'", TextView.class);
    target.buttonsLL = Utils.findRequiredViewAsType(source, R.id.buttonsLL, "field 'buttonsLL'", LinearLayout.class);
    target.oPopustKartici = Utils.findRequiredViewAsType(source, R.id.oPopustKartici, "field 'oPopustKartici'", Button.class);
    target.posaljiQRCode = Utils.findRequiredViewAsType(source, R.id.posaljiQRCode, "field 'posaljiQRCode'", Button.class);
    target.usloviKoriscenja = Utils.findRequiredViewAsType(source, R.id.usloviKoriscenja, "field 'usloviKoriscenja'", Button.class);
    target.postaniPartnerButton = Utils.findRequiredViewAsType(source, R.id.postaniPartnerButton, "field 'postaniPartnerButton'", Button.class);
    target.vise_informacija = Utils.findRequiredViewAsType(source, R.id.vise_informacija, "field 'vise_informacija'", TextView.class);
    target.adLL = Utils.findRequiredViewAsType(source, R.id.adLL, "field 'adLL'", LinearLayout.class);
    target.cardData = Utils.findRequiredViewAsType(source, R.id.cardData, "field 'cardData'", LinearLayout.class);
    // Field names and ids differ here: karticaNijeAktivnaRL takes the karticaNijeAktivna id, while
    // karticaNijeAktivna below takes kartica_nije_aktivna, two separate views of different layout
    // types.
    target.karticaNijeAktivnaRL = Utils.findRequiredViewAsType(source, R.id.karticaNijeAktivna, "field 'karticaNijeAktivnaRL'", RelativeLayout.class);
    target.pozoviViseInfo = Utils.findRequiredViewAsType(source, R.id.pozoviViseInfo, "field 'pozoviViseInfo'", LinearLayout.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", ImageView.class);
    target.karticaNijeAktivna = Utils.findRequiredViewAsType(source, R.id.kartica_nije_aktivna, "field 'karticaNijeAktivna'", LinearLayout.class);
    target.searchLL = Utils.findRequiredViewAsType(source, R.id.searchLL, "field 'searchLL'", LinearLayout.class);
    // The city and category pickers are the app's own PopupTextView, found under the gradSpn and
    // categorySpn ids rather than ids matching the field names.
    target.grad = Utils.findRequiredViewAsType(source, R.id.gradSpn, "field 'grad'", PopupTextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.categorySpn, "field 'category'", PopupTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartneriListAdapter.CardViewHolder target = this.target;
    // Reading target into a local before clearing the field lets the method still null the
    // holder's views after the binding is marked as cleared; a second call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the holder keeps no reference to the row's
    // views after unbinding.
    target.kartica = null;
    target.kartica_bg = null;
    target.pretraga = null;
    target.tekstualnaPretraga = null;
    target.tv = null;
    target.searchEditText = null;
    target.clearSearch = null;
    target.btn_trazi = null;
    target.name = null;
    target.cardNumber = null;
    target.vaziOd = null;
    target.vaziDo = null;
    target.buttonsLL = null;
    target.oPopustKartici = null;
    target.posaljiQRCode = null;
    target.usloviKoriscenja = null;
    target.postaniPartnerButton = null;
    target.vise_informacija = null;
    target.adLL = null;
    target.cardData = null;
    target.karticaNijeAktivnaRL = null;
    target.pozoviViseInfo = null;
    target.qrCode = null;
    target.karticaNijeAktivna = null;
    target.searchLL = null;
    target.grad = null;
    target.category = null;
  }
}
