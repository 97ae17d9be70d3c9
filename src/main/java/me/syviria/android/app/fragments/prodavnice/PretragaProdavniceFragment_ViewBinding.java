/*
 * Connects PretragaProdavniceFragment's annotated fields to the views of its inflated layout and
 * later releases them. The constructor looks up each view by resource id and casts it to the
 * field's type, and unbind clears the same fields. Both lists must match the fields and the layout
 * ids.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PretragaProdavniceFragment_ViewBinding implements Unbinder {
    /**
     * Must run on the UI thread with the inflated root as source. A missing id or a view of the
     * wrong type makes findRequiredViewAsType throw, and the error quotes the field name from the
     * description string.
     */
    @UiThread
    public PretragaProdavniceFragment_ViewBinding(final PretragaProdavniceFragment target, View source) {
        // Kept so unbind can reach the fragment later. unbind also uses it to tell a live binding
        // from a cleared one.
        this.target = target;
        target.tvImeProdavnice = Utils.findRequiredViewAsType(source, R.id.tvPretragaImeProdavnice, "field 'tvImeProdavnice'", TextView.class);
        target.tvKategorija = Utils.findRequiredViewAsType(source, R.id.tvKategorija, "field 'tvKategorija'", TextView.class);
        target.spnProizvodjac = Utils.findRequiredViewAsType(source, R.id.spnProizvodjac, "field 'spnProizvodjac'", Spinner.class);
        target.spnModel = Utils.findRequiredViewAsType(source, R.id.spnModel, "field 'spnModel'", Spinner.class);
        target.spnKaroserija = Utils.findRequiredViewAsType(source, R.id.spnKaroserija, "field 'spnKaroserija'", Spinner.class);
        target.spnGorivo = Utils.findRequiredViewAsType(source, R.id.spnGorivo, "field 'spnGorivo'", Spinner.class);
        target.etKilometrazaOD = Utils.findRequiredViewAsType(source, R.id.etKilometrazaOD, "field 'etKilometrazaOD'", EditText.class);
        target.etKilometrazaDO = Utils.findRequiredViewAsType(source, R.id.etKilometrazaDO, "field 'etKilometrazaDO'", EditText.class);
        target.etKubikazaOD = Utils.findRequiredViewAsType(source, R.id.etKubikazaOD, "field 'etKubikazaOD'", EditText.class);
        target.etetKubikazaDO = Utils.findRequiredViewAsType(source, R.id.etetKubikazaDO, "field 'etetKubikazaDO'", EditText.class);
        target.etCijenaOD = Utils.findRequiredViewAsType(source, R.id.etCijenaOD, "field 'etCijenaOD'", EditText.class);
        target.etCijenaDO = Utils.findRequiredViewAsType(source, R.id.etCijenaDO, "field 'etCijenaDO'", EditText.class);
        target.spnGradPretraga = Utils.findRequiredViewAsType(source, R.id.spnGradPretraga, "field 'spnGradPretraga'", Spinner.class);
        // The field is btnZAtvori while the id is btnZatvori, and the description string follows
        // the field name.
        target.btnZAtvori = Utils.findRequiredViewAsType(source, R.id.btnZatvori, "field 'btnZAtvori'", Button.class);
        target.btnPretrazi = Utils.findRequiredViewAsType(source, R.id.btnPretrazi, "field 'btnPretrazi'", Button.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PretragaProdavniceFragment target = this.target;
        // The first call sets target to null, so a second call throws and unbind can run only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvImeProdavnice = null;
        target.tvKategorija = null;
        target.spnProizvodjac = null;
        target.spnModel = null;
        target.spnKaroserija = null;
        target.spnGorivo = null;
        target.etKilometrazaOD = null;
        target.etKilometrazaDO = null;
        target.etKubikazaOD = null;
        target.etetKubikazaDO = null;
        target.etCijenaOD = null;
        target.etCijenaDO = null;
        target.spnGradPretraga = null;
        target.btnZAtvori = null;
        target.btnPretrazi = null;

    }
    private PretragaProdavniceFragment target;
}
