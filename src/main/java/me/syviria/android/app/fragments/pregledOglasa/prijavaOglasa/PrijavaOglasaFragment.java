/*
 * Shows a form for reporting an ad, with the ad's title, price and first image at the top, a popup
 * list of report types, a comment box, and send and cancel buttons. onCreateView inflates the
 * layout, binds the views and builds a presenter, whose setLayoutData calls straight back into
 * setLayout, so the views must be bound before that call. setLayout asks the presenter to load the
 * report types, and ucitajTipovePrijaveOglasaSuccess fills the popup with them; the chosen type is
 * kept in prijavaOglasaSelektovanTyipPrija. The send button builds a request from the stored user
 * data, that type, the comment and the ad id, then hands it to the presenter, whose callbacks
 * toggle the loader and report the outcome.
 */
package me.syviria.android.app.fragments.pregledOglasa.prijavaOglasa;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijavaOglasa;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijavaOglasaTipoviPrijaveResponse;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijaviOglasRequest;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class PrijavaOglasaFragment extends Fragment implements PrijavaOglasaFragmentPresenter.View {

    public static final String TAG = PrijavaOglasaFragment.class.getSimpleName();

    /**
     * Data members
     */
    private static Ad oglasZaPregled;


    /**
     * Local data members
     */
    private PrijavaOglasaFragmentPresenter prijavaOglasaFragmentPresenter;
    // Guards against sending the report more than once at a time
    boolean submitting = false;

    /**
     * Butterknife view binders
     */
    @BindView(R.id.oglas_logo)
    ImageView oglas_logo;
    @BindView(R.id.title_oglasa_txt)
    TextView title_oglasa_txt;
    @BindView(R.id.cena_txt)
    TextView cena_txt;
    @BindView(R.id.tip_prijave_spn)
    PopupTextView tip_prijave_spn;
    @BindView(R.id.komentar_edit)
    EditText komentar_edit;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.posalji_btn)
    Button posalji_btn;
    @BindView(R.id.odustani_btn)
    Button odustani_btn;

    //PrijavaOglasa Data
    private PrijavaOglasa prijavaOglasaSelektovanTyipPrija;


    /**
     * Creates a new instance for the given ad
     */
    public static PrijavaOglasaFragment newInstance(Ad oglasZaPregled) {
        PrijavaOglasaFragment shopFragment = new PrijavaOglasaFragment();
        Bundle args = new Bundle();
        // The ad goes only into the static field; the Bundle passed to setArguments stays empty.
        PrijavaOglasaFragment.oglasZaPregled = oglasZaPregled;
        shopFragment.setArguments(args);
        return shopFragment;
    }


    /**
     * Presenter Callbacks
     */

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Override
    public void successfulReport() {
        // Going back closes the form after a successful send; the null check covers a fragment
        // that is already detached when the response arrives.
        ToastManager.showToast("Prijava poslata.");
        if(getActivity()!=null)
            getActivity().onBackPressed();
    }

    @Override
    public void ucitajTipovePrijaveOglasaSuccess(PrijavaOglasaTipoviPrijaveResponse lastSearchData) {
        // A null response or a null list leaves the popup unfilled, so no type can be chosen and
        // the send button keeps showing the fill-all-fields toast.
        if(lastSearchData!=null&&lastSearchData.getAdsReports()!=null)
            popuniSpinnerVrstePrijava(lastSearchData.getAdsReports());
    }

    @Override
    public void showProgressBar() {loader_bar.setVisibility(View.VISIBLE); }

    @Override
    public void ucitajTipovePrijaveOglasaFailure() {}

    @Override
    public void unsuccessfulReport() {
        ToastManager.showToast("Prijava nije poslata.");
        // Clearing the flag lets the user tap send again after a failed request.
        submitting = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        {
            view = inflater.inflate(R.layout.fragment_prijava_oglasa, container, false);
            // Binding has to come before the presenter is built, because setLayoutData runs
            // setLayout at once and setLayout uses the bound views.
            ButterKnife.bind(this, view);
            prijavaOglasaFragmentPresenter = new PrijavaOglasaFragmentPresenter(this);
            {
                prijavaOglasaFragmentPresenter.setLayoutData();
            }
            setHasOptionsMenu(true);
        }
        return view;
    }

    /**
     * Gets called through the presenter from onCreateView after inflating
     */
    @Override
    public void setLayout() {

        // The report types are requested before the ad details are filled in, so the loader is
        // already showing while the rest of the layout is set.
        prijavaOglasaFragmentPresenter.ucitajTipovePrijaveOglasa();

        if(oglasZaPregled!=null){
            title_oglasa_txt.setText(oglasZaPregled.getTitleCompiled());
            // The price is appended to a euro sign as returned, so a price of 250 shows as "€250".
            cena_txt.setText("€"+oglasZaPregled.getPrice());
            // Only the first media item is used. The list must be non-empty and that item and its
            // path non-null; otherwise the placeholder drawable is set instead.
            if(oglasZaPregled.getMedia()!=null&&!oglasZaPregled.getMedia().isEmpty()&&oglasZaPregled.getMedia().get(0)!=null&&oglasZaPregled.getMedia().get(0).getFd()!=null){
                String imagePath = oglasZaPregled.getMedia().get(0).getFd();
                // A path that does not start with "http" is treated as relative and gets a fixed
                // image base address prepended.
                if(!imagePath.startsWith("http"))
                    imagePath = "https://slike.syviria.me/"+imagePath;
                // The image is cached on disk but skips the memory cache.
                Glide.with(getActivity()).load(imagePath)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.skipMemoryCacheOf(true)).into(oglas_logo);
            }
            else
                oglas_logo.setImageDrawable(getActivity().getDrawable(R.drawable.ic_nema_logo));
        }

        posalji_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a request is pending is ignored. The flag is set before any check,
                // so each early return below has to clear it again.
                if(submitting)
                    return;
                submitting = true;
                // No type selected, including the case where the prompt entry was picked, stops
                // the send here.
                if(prijavaOglasaSelektovanTyipPrija==null){
                    ToastManager.showToast( "Popunite sva polja da bi ste poslali prijavu.");
                    submitting = false;
                    return;
                }
                PrijaviOglasRequest prijaviOglasRequest = new PrijaviOglasRequest();
                // The user id and token come from the session kept by StorageManager.
                prijaviOglasRequest.setUserId(StorageManager.getInstance().getUserData().getId());
                prijaviOglasRequest.setToken(StorageManager.getInstance().getToken());
                prijaviOglasRequest.setType(prijavaOglasaSelektovanTyipPrija.getType());
                prijaviOglasRequest.setComment(komentar_edit.getText().toString());
                // oglasZaPregled is null when the fragment was recreated without it, so nothing is
                // sent then.
                if(oglasZaPregled==null){
                    submitting = false;
                    return;
                }
                prijaviOglasRequest.setAdId(oglasZaPregled.getId());

                // The presenter shows the loader and later calls either successfulReport or
                // unsuccessfulReport.
                prijavaOglasaFragmentPresenter.posaljiPrijaviOglasa(prijaviOglasRequest);

            }
        });

        odustani_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the form the same way a successful send does.
                getActivity().onBackPressed();
            }
        });

    }


    private void popuniSpinnerVrstePrijava(List<PrijavaOglasa> types) {
        try {
            // Each report type is wrapped as an ObjectItem, and a prompt entry is inserted at
            // index 0. For example, three types give four entries, and the first real type sits at
            // position 1.
            LinkedList<ObjectItem> objectItemList = SelectView.toObjectItemArray(types);

            objectItemList.add(0,new ObjectItem("Izaberi"));

            tip_prijave_spn.setItems(objectItemList);
            tip_prijave_spn.setCloseOnSelect(true);
            tip_prijave_spn.setOnItemSelectedListener((view, objectItem, position) -> {
                // Only an item holding a PrijavaOglasa is kept as the selection; choosing any
                // other entry resets the selection to null.
                prijavaOglasaSelektovanTyipPrija = objectItem.item instanceof PrijavaOglasa?(PrijavaOglasa) objectItem.item:null;
            });

        } catch (Exception e){
            // Any exception while filling the popup is logged at level 2 with the tag and method
            // name and is not rethrown.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "popuniSpinnerVrstePrijava", e);
        }
    }

}
