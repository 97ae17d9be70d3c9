/*
 * Connects the 25 view fields of PopuniProfilActivity's form to views found by id, and sets every
 * one of them back to null in unbind. These fields are text inputs, labels, image views, buttons,
 * layout wrappers and PopupTextView pickers. The activity can use the fields only between
 * construction of this binding and its unbind call.
 */
package me.syviria.android.app.activity.registracija;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.views.PopupTextView;

public class PopuniProfilActivity_ViewBinding implements Unbinder {
    private PopuniProfilActivity target;

    @UiThread
    public PopuniProfilActivity_ViewBinding(PopuniProfilActivity target) {
        // The decor view contains the activity's layout only after the content view has been set,
        // so binding earlier makes the first required lookup throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PopuniProfilActivity_ViewBinding(PopuniProfilActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field, when the id is absent or the
        // view cannot be cast. Binding stops at the first failure and leaves the later fields
        // unset, so the layout must provide all 25 ids with matching types. toolbar is the
        // androidx.appcompat Toolbar, so the layout must use that class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvIme = Utils.findRequiredViewAsType(source, R.id.tvIme, "field 'tvIme'", TextView.class);
        target.etIme = Utils.findRequiredViewAsType(source, R.id.etIme, "field 'etIme'", EditText.class);
        target.tvPrezimeLabel = Utils.findRequiredViewAsType(source, R.id.tvPrezimeLabel, "field 'tvPrezimeLabel'", TextView.class);
        target.etPrezime = Utils.findRequiredViewAsType(source, R.id.etPrezime, "field 'etPrezime'", EditText.class);
        target.ivMuski = Utils.findRequiredViewAsType(source, R.id.ivMuski, "field 'ivMuski'", ImageView.class);
        target.ivZenski = Utils.findRequiredViewAsType(source, R.id.ivZenski, "field 'ivZenski'", ImageView.class);
        target.llLogoWrapper = Utils.findRequiredViewAsType(source, R.id.llLogoWrapper, "field 'llLogoWrapper'", LinearLayout.class);
        target.ivLogoFirme = Utils.findRequiredViewAsType(source, R.id.ivLogoFirme, "field 'ivLogoFirme'", ImageView.class);
        // spnDrzava and spnGrad are cast to PopupTextView, the app's own view class. Changing
        // either field's type means changing the cast here as well.
        target.spnDrzava = Utils.findRequiredViewAsType(source, R.id.spnDrzava, "field 'spnDrzava'", PopupTextView.class);
        target.spnGrad = Utils.findRequiredViewAsType(source, R.id.spnGrad, "field 'spnGrad'", PopupTextView.class);
        // The field spnLokacija is looked up through the id spnGLokacija, whose name differs from
        // the field's. Renaming either side must keep this pairing.
        target.spnLokacija = Utils.findRequiredViewAsType(source, R.id.spnGLokacija, "field 'spnLokacija'", PopupTextView.class);
        target.tvUlicaIBrojLabel = Utils.findRequiredViewAsType(source, R.id.tvUlicaIBrojLabel, "field 'tvUlicaIBrojLabel'", TextView.class);
        target.etUlicaBroj = Utils.findRequiredViewAsType(source, R.id.etUlicaBroj, "field 'etUlicaBroj'", EditText.class);
        target.etTelefon = Utils.findRequiredViewAsType(source, R.id.etTelefon, "field 'etTelefon'", EditText.class);
        // etViber and etWhatsApp are bound as PopupTextView, not EditText, so the layout must
        // declare these ids with that view type.
        target.etViber = Utils.findRequiredViewAsType(source, R.id.etViber, "field 'etViber'", PopupTextView.class);
        target.etWhatsApp = Utils.findRequiredViewAsType(source, R.id.etWhatsApp, "field 'etWhatsApp'", PopupTextView.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etSifra = Utils.findRequiredViewAsType(source, R.id.etSifra, "field 'etSifra'", EditText.class);
        target.etPonoviteSifru = Utils.findRequiredViewAsType(source, R.id.etPonoviteSifru, "field 'etPonoviteSifru'", EditText.class);
        target.btnZavrsiRegistraciju = Utils.findRequiredViewAsType(source, R.id.btnZavrsiRegistraciju, "field 'btnZavrsiRegistraciju'", Button.class);
        target.dodaj_logo_btn = Utils.findRequiredViewAsType(source, R.id.dodaj_logo_btn, "field 'dodaj_logo_btn'", Button.class);
        target.ukloni_logo_btn = Utils.findRequiredViewAsType(source, R.id.ukloni_logo_btn, "field 'ukloni_logo_btn'", Button.class);
        target.pol_linear = Utils.findRequiredViewAsType(source, R.id.pol_linear, "field 'pol_linear'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PopuniProfilActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is set to null before the fields are cleared, so a repeated unbind throws at the
        // check above.
        this.target = null;

        // After unbind, all 25 fields are null, so any code in the activity that still
        // dereferences them throws NullPointerException.
        target.toolbar = null;
        target.tvTitle = null;
        target.tvIme = null;
        target.etIme = null;
        target.tvPrezimeLabel = null;
        target.etPrezime = null;
        target.ivMuski = null;
        target.ivZenski = null;
        target.llLogoWrapper = null;
        target.ivLogoFirme = null;
        target.spnDrzava = null;
        target.spnGrad = null;
        target.spnLokacija = null;
        target.tvUlicaIBrojLabel = null;
        target.etUlicaBroj = null;
        target.etTelefon = null;
        target.etViber = null;
        target.etWhatsApp = null;
        target.etEmail = null;
        target.etSifra = null;
        target.etPonoviteSifru = null;
        target.btnZavrsiRegistraciju = null;
        target.dodaj_logo_btn = null;
        target.ukloni_logo_btn = null;
        target.pol_linear = null;
    }
}
