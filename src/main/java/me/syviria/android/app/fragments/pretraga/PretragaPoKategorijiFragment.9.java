package me.syviria.android.app.fragments.pretraga;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.fragments.filterGenerator.pretrage.SpinnerGenerator;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupDropdownTextView;
import me.syviria.android.app.views.PopupTextView;

public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {

    public static final String TAG = PretragaPoKategorijiFragment.class.getSimpleName();

    PretragaPoKategorijiFragment fragment;
    @BindView(R.id.tvNazad)
    TextView tvNazad;
    @BindView(R.id.pretrazi_btn)
    Button pretrazi_btn;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.filter_container_lin)
    LinearLayout filter_container_lin;
    @BindView(R.id.searh_buttons)
    LinearLayout searh_buttons;
    @BindView(R.id.title2)
    TextView title;
    @BindView(R.id.tekstualna_pretraga)
    LinearLayout tekstualna_pretraga;
    @BindView(R.id.detaljna_btn)
    Button detaljna_btn;
    @BindView(R.id.sacuvaj_btn)
    Button sacuvaj_btn;
    @BindView(R.id.ponisti)
    TextView ponisti;
    private static String seoLocal;
    private static SacuvanaPretraga sacuvanaPretragaLocal;
    private static String nazivProdavniceLocal;
    private User prodavnica;


    private List<Option> listaOpcija;

    public static PretragaFilteriResponse pretragaFilteriResponseLocal;
    public static GradoviSaRegionimaResponse gradoviSaRegionimaResponseLocal;
    private LayoutInflater layoutInflater;

    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();

    public static LinkedHashMap<String, TextViewModel> dependSpinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> dependEditTextList = new LinkedHashMap<>();


    public static LinkedList<Integer> equipmentList = new LinkedList<>();

    public static Integer compCategory,
            compYear,
            compBrand,
            compProduct,
            geoCountry,
            geoCity,
            geoLocation;

    ProgressBarManager progressBarManager;

    private PopupDropdownTextView categorySpinner;
    public static PretragaPoKategorijiFragmentPresenter pretragaPoKategorijiFragmentPresenter;
    public static boolean isModelMultiselect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pretraga_po_kategoriji, container, false);

        try {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            ButterKnife.bind(this, view);

            // A missing "prodavnica" argument leaves prodavnica null, which later keeps the search
            // buttons visible; a null arguments bundle throws and is logged, skipping the rest of
            // setup.
            if(getArguments().getSerializable("prodavnica") == null) {
                this.prodavnica = null;
            }else{
                this.prodavnica = (User) getArguments().getSerializable("prodavnica");
            }
            // These maps and fields are static and shared by every instance, so they are emptied
            // on each view creation; dependSpinnersList and dependEditTextList are cleared only on
            // load failure.
            spinnersList.clear();
            editTextList.clear();
            checkBoxList.clear();
            equipmentList.clear();
            // -1 is the unselected value for the composite fields; geo fields are reset only once
            // filters load.
            compCategory = -1;
            compBrand = -1;
            compProduct = -1;
            compYear = -1;

            // The presenter is static, so the newest fragment's presenter replaces any earlier
            // one.
            pretragaPoKategorijiFragmentPresenter = new PretragaPoKategorijiFragmentPresenter(this);
            pretragaPoKategorijiFragmentPresenter.setLayout();

            progressBarManager = new ProgressBarManager(getActivity());
            // The loading dialog is shown unless the category popup's dialog is already on screen.
            if(categorySpinner == null || (categorySpinner.getDialog() == null || !categorySpinner.getDialog().isShowing())) {
                progressBarManager.displayProgressDialogMessage("Učitavanje");
            }

            // Filters are loaded for the seo value left from a previous setup; it may be null.
            pretragaPoKategorijiFragmentPresenter.ucitajFilterePoKategoriji(seoLocal);
            napraviKategorijePopup(true, null);

            // A set shop name turns the save button into a close button and uses the name as the
            // title.
            if(nazivProdavniceLocal != null){
                sacuvaj_btn.setText(getString(R.string.pretraga_zatvori_btn));
                sacuvaj_btn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.close_icon, 0, 0, 0);
                title.setText(nazivProdavniceLocal);
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }


        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // The saved search and multiselect flag are static, so they are reset here to keep them
        // from reaching the next instance.
        sacuvanaPretragaLocal = null;
        isModelMultiselect = false;
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Retain-instance is set on whichever fragment holds TAG, not necessarily this one.
            if (getFragmentManager().findFragmentByTag(TAG) != null) {
                //set the Retain Instance
                getFragmentManager().findFragmentByTag(TAG).setRetainInstance(true);
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();

            if (getFragmentManager().findFragmentByTag(TAG) != null) {
                boolean retainInstance = getFragmentManager().findFragmentByTag(TAG).getRetainInstance();
            }
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void sacuvajPretraguApiSuccess() {
        ToastManager.showToast(getString(R.string.informacije_uspesno_su_sacuvani_podaci));
        // After a successful save the cached ads, users and searches are all refreshed, not only
        // searches.
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
    }

    @Override
    public void setLayout() {
        ponisti.setOnClickListener(v -> onPonistiClick(v));
        // With a shop given, the search buttons are hidden.
        if(prodavnica != null){
            searh_buttons.setVisibility(View.GONE);
        }else{
            searh_buttons.setVisibility(View.VISIBLE);
        }
        tvNazad.setOnClickListener(v -> onNazadClick(v));
        sacuvaj_btn.setOnClickListener(v -> onSacuvajClick(v));
        pretrazi_btn.setOnClickListener(v -> onPretraziClick(v));
        detaljna_btn.setOnClickListener(v -> onDetaljnaClick(v));
        tekstualna_pretraga.setOnClickListener(v -> onTekstualnaPretragaClick(v));

    }

    public void setSpecification(Specification spec, String value) {
        setSpecification(spec, value, false);
    }

    public void setSpecification(Specification spec, String value, boolean run) {
        try {
            if(editTextList.get(String.valueOf(spec.getTitle())) != null){
                EditTextModel editTextModel = editTextList.get(String.valueOf(spec.getTitle()));
                List<Option> list = editTextModel.getOptions();
                // An empty option list is rebuilt from the spec's own option strings, all
                // unchecked; without spec options nothing is set.
                if(list == null || list.isEmpty()){
                    list = new ArrayList<>();
                    if(spec.getOptions() == null){
                        return;
                    }
                    for(String s : spec.getOptions()){
                        Option option = new Option();
                        option.setChecked(false);
                        option.setTitle(s);
                        list.add(option);
                    }
                    if(editTextModel.getOptions() != null){
                        editTextModel.getOptions().clear();
                    }else{
                        editTextModel.setOptions(new ArrayList<>());
                    }
                    editTextModel.getOptions().addAll(new ArrayList<>(listaOpcija));
                }

                // Marks at most one option as checked, the first whose title matches value
                // ignoring case; earlier checks are kept, so repeated calls add to the selection.
                for(int i = 0; i < list.size(); i++){
                    if(list.get(i).getTitle().equalsIgnoreCase(value)){
                        list.get(i).setChecked(true);
                        break;
                    }
                }

                editTextModel.setOptions(list);
                StringBuilder stringBuilder = new StringBuilder();

                for (Option option : list) {
                    if (option.isChecked()) {
                        stringBuilder.append(option.getTitle()).append(", ");
                    }
                }

                // Checked titles are joined with ", " and the trailing separator cut off, e.g. "A,
                // B, " becomes "A, B"; with nothing checked the text stays empty.
                String finalTextSuma = stringBuilder.toString();
                if (finalTextSuma.length() != 0) {
                    finalTextSuma = finalTextSuma.substring(0, finalTextSuma.length() - 2);
                }

                editTextModel.getEditText().setText(finalTextSuma);
            }else if(spinnersList.get(String.valueOf(spec.getTitle())) != null){
                PopupTextView spinner = spinnersList.get(String.valueOf(spec.getTitle())).getSpinnerObject();
                if(spinner == null){
                    return;
                }
                // The spinner is matched by an item built from the value alone, so selection
                // depends on how ObjectItem compares.
                int resPosition = spinner.getPosition(new PopupTextView.ObjectItem(value));
                spinner.select(resPosition);
            }else{
                // Neither map knows this title yet, so one retry is scheduled after 3000 ms; the
                // retry passes run=true, so a title that is still unknown is dropped rather than
                // rescheduled forever.
                if(!run) {
                    // filters may not be built yet, retry once later
                    new Timer().schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer fires off the UI thread and the fragment may be
                                    // detached by then; without an activity the retry is
                                    // abandoned.
                                    if(getActivity() == null){
                                        return;
                                    }
                                    getActivity().runOnUiThread(() -> {
                                        try {
                                            setSpecification(spec, value, true);
                                        } catch (Exception e) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                        }
                                    });
                                }
                            },
                            3000
                    );
                }
            }
        }catch(Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Counts load failures for the lifetime of this instance; it is not reset when filters later
     * load.
     */
    private int callId = 0;
    @Override
    public void ucitajFilterePoKategorijiFailure() {
        try{
            // Each failure gets a new id, and the delayed retry carries the id it was scheduled
            // with, so a retry can tell whether a newer failure has happened since.
            callId++;
            final int callIdPosition = callId;
            // Views and all five filter maps are cleared together so no map points at a view that
            // is no longer in the container.
            filter_container_lin.removeAllViews();
            spinnersList.clear();
            editTextList.clear();
            checkBoxList.clear();
            dependSpinnersList.clear();
            dependEditTextList.clear();
            hideProgressBar();
            // The retry runs 1200 ms later on the handler of the current thread.
            new Handler().postDelayed(() -> onFailureRetry(callIdPosition), 1200);

            // The progress dialog is dismissed 7000 ms after the failure, on the UI thread, unless
            // the fragment is detached by then.
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            if(getActivity() == null){
                                return;
                            }
                            getActivity().runOnUiThread(() -> {
                                try{
                                    progressBarManager.dismissProgressDialog();
                                }catch(Exception e){
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                }

                            });
                        }
                    },
                    7000
            );
        }catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void ucitajFilterePoKategorijiSucces(PretragaFilteriResponse pretragaFilteriResponse) {
        // A null response leaves the previous filters and selections untouched.
        if(pretragaFilteriResponse == null){
            return;
        }
        PretragaPoKategorijiFragment.pretragaFilteriResponseLocal = pretragaFilteriResponse;
        // Every composite and geo selection is reset to -1 before the filters are rebuilt, so
        // values from a previous category are not carried over.
        geoLocation = geoCountry = geoCity = compCategory = compYear = compBrand = compProduct = -1;

        kreirajDinamickiFilter(pretragaFilteriResponseLocal);
    }

    @Override
    public void ucitajListuBrendovaFailure() {

    }

    @Override
    public void ucitajListuGradovaSaRegionimaSuccess(GradoviSaRegionimaResponse gradoviSaRegionimaResponse, EditTextModel editTextModel) {
        PretragaPoKategorijiFragment.gradoviSaRegionimaResponseLocal = gradoviSaRegionimaResponse;
    }

    @Override
    public void ucitajListuZaSpinnereSuccess(Object response, TextViewModel textViewModel, int type) {
        if (response != null) {
            SpinnerGenerator.getInstance().popuniSpinnerIzApiResponsa(response, textViewModel, type, getActivity());
        }
    }

    public interface ParentObject {

    }

    interface InitDone {

        void done(GrupeResponse grupeResponse, KategorijaResponse kategorijaResponse);
    }

    /**
     * Each price type pairs a numeric id with the label that toString returns for display.
     */
    enum PriceTypes {

        FIXED(1, "Fiksno"),
        NOGOTIABLE(2, "Po Dogovoru"),
        URGENT(3, "Hitno");

        int id;
        String name;

        PriceTypes(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return getName();
        }
    }

    interface OnDone {

        void done();
    }

}
