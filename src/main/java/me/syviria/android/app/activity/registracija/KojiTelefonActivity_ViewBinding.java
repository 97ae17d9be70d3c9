/*
 * Binds KojiTelefonActivity's ovajTelefon and drugiTelefon buttons to views found by id, and sets
 * both back to null in unbind. The one-argument constructor searches the activity's window decor
 * view, so it only finds the buttons once the content view has been set; each lookup throws if the
 * id is missing or the view is not a Button.
 */
package me.syviria.android.app.activity.registracija;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class KojiTelefonActivity_ViewBinding implements Unbinder {
    private KojiTelefonActivity target;

    @UiThread
    public KojiTelefonActivity_ViewBinding(KojiTelefonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KojiTelefonActivity_ViewBinding(KojiTelefonActivity target, View source) {
        this.target = target;

        target.ovajTelefon = Utils.findRequiredViewAsType(source, R.id.ovajTelefon, "field 'ovajTelefon'", Button.class);
        target.drugiTelefon = Utils.findRequiredViewAsType(source, R.id.drugiTelefon, "field 'drugiTelefon'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KojiTelefonActivity target = this.target;
        // target is cleared before the fields, so a second unbind call fails at this check instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovajTelefon = null;
        target.drugiTelefon = null;
    }
}
