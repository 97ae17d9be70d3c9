/*
 * Connects ProdavnicaDetaljiFragment's fields to the views of its layout: text views, layouts, a
 * progress bar, an image, a RecyclerView and a ViewPagerWrapper. The constructor fills every field
 * by id and type, and unbind sets the same fields back to null once. Several field names differ
 * from their ids, so renaming a layout id means changing the lookup here, not the field.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pregledOglasa.views.ViewPagerWrapper;

public class ProdavnicaDetaljiFragment_ViewBinding implements Unbinder {
    /**
     * Expects the inflated root of the fragment's layout as source and runs on the UI thread. The
     * first id that is missing or has the wrong type stops the constructor with an exception.
     * Fields assigned before it stay set and later fields stay unset.
     */
    @UiThread
    public ProdavnicaDetaljiFragment_ViewBinding(final ProdavnicaDetaljiFragment target, View source) {
        // Stored first so unbind can find the fragment. unbind also uses it to detect a second
        // call.
        this.target = target;
        target.tvPretraziProdavnicu = Utils.findRequiredViewAsType(source, R.id.tvPretraziProdavnicu, "field 'tvPretraziProdavnicu'", TextView.class);
        target.tvNazad = Utils.findRequiredViewAsType(source, R.id.tvNazad, "field 'tvNazad'", TextView.class);
        // The id is lista_oglasa while the field is rvListaOglasa. The description names the
        // field, so lookup errors mention rvListaOglasa.
        target.rvListaOglasa = Utils.findRequiredViewAsType(source, R.id.lista_oglasa, "field 'rvListaOglasa'", RecyclerView.class);
        target.userLayoutTop = Utils.findRequiredViewAsType(source, R.id.userLayoutTop, "field 'userLayoutTop'", LinearLayout.class);
        target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
        target.tvProOznaka = Utils.findRequiredViewAsType(source, R.id.tvProOznaka, "field 'tvProOznaka'", TextView.class);
        target.tvImeProdavnice = Utils.findRequiredViewAsType(source, R.id.tvImeProdavnice, "field 'tvImeProdavnice'", TextView.class);
        // The lookup uses the id ivProdavnicaLogoItem but stores the view in ivLogoKorisnika.
        target.ivLogoKorisnika = Utils.findRequiredViewAsType(source, R.id.ivProdavnicaLogoItem, "field 'ivLogoKorisnika'", ImageView.class);
        target.tvBrojArtikala = Utils.findRequiredViewAsType(source, R.id.tvBrojArtikala, "field 'tvBrojArtikala'", TextView.class);
        target.brojevi_tel_linear = Utils.findRequiredViewAsType(source, R.id.brojevi_tel_linear, "field 'brojevi_tel_linear'", LinearLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
        target.brands = Utils.findRequiredViewAsType(source, R.id.brands, "field 'brands'", LinearLayout.class);
        target.tabsLL = Utils.findRequiredViewAsType(source, R.id.tabsLL, "field 'tabsLL'", LinearLayout.class);
        target.ponudaTabButton = Utils.findRequiredViewAsType(source, R.id.ponudaTabButton, "field 'ponudaTabButton'", LinearLayout.class);
        target.lokacijeTabButton = Utils.findRequiredViewAsType(source, R.id.lokacijeTabButton, "field 'lokacijeTabButton'", LinearLayout.class);
        target.informacijeTabButton = Utils.findRequiredViewAsType(source, R.id.informacijeTabButton, "field 'informacijeTabButton'", LinearLayout.class);
        target.ponudaTab = Utils.findRequiredViewAsType(source, R.id.ponudaTab, "field 'ponudaTab'", LinearLayout.class);
        target.lokacijeTab = Utils.findRequiredViewAsType(source, R.id.lokacijeTab, "field 'lokacijeTab'", LinearLayout.class);
        target.informacijeTab = Utils.findRequiredViewAsType(source, R.id.informacijeTab, "field 'informacijeTab'", LinearLayout.class);
        target.informationContactData = Utils.findRequiredViewAsType(source, R.id.informationContactData, "field 'informationContactData'", LinearLayout.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.pozoviTabButton = Utils.findRequiredViewAsType(source, R.id.pozoviTabButton, "field 'pozoviTabButton'", LinearLayout.class);
        target.pozovite_tel_container_lin = Utils.findRequiredViewAsType(source, R.id.pozovite_tel_container_lin, "field 'pozovite_tel_container_lin'", LinearLayout.class);
        target.slikeRL = Utils.findRequiredViewAsType(source, R.id.slikeRL, "field 'slikeRL'", RelativeLayout.class);
        // Cast to ViewPagerWrapper, so the view at slike_pager must be that class or a subclass of
        // it.
        target.slike_pager = Utils.findRequiredViewAsType(source, R.id.slike_pager, "field 'slike_pager'", ViewPagerWrapper.class);
        target.broj_slika = Utils.findRequiredViewAsType(source, R.id.broj_slika, "field 'broj_slika'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ProdavnicaDetaljiFragment target = this.target;
        // The first call sets target to null, so a repeated unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is cleared here. A field added to one list must
        // also be added to the other.
        target.tvPretraziProdavnicu = null;
        target.tvNazad = null;
        target.rvListaOglasa = null;
        target.userLayoutTop = null;
        target.loader_bar = null;
        target.tvProOznaka = null;
        target.tvImeProdavnice = null;
        target.ivLogoKorisnika = null;
        target.tvBrojArtikala = null;
        target.brojevi_tel_linear = null;
        target.header = null;
        target.brands = null;
        target.tabsLL = null;
        target.ponudaTabButton = null;
        target.lokacijeTabButton = null;
        target.informacijeTabButton = null;
        target.ponudaTab = null;
        target.lokacijeTab = null;
        target.informacijeTab = null;
        target.informationContactData = null;
        target.description = null;
        target.pozoviTabButton = null;
        target.pozovite_tel_container_lin = null;
        target.slikeRL = null;
        target.slike_pager = null;
        target.broj_slika = null;

    }
    private ProdavnicaDetaljiFragment target;
}
