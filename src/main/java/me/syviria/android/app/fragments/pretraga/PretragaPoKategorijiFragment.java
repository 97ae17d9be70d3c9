package me.syviria.android.app.fragments.pretraga;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import me.syviria.android.app.R;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.views.PopupDropdownTextView;

public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {


    public static final String TAG = PretragaPoKategorijiFragment.class.getSimpleName();
    public static PretragaPoKategorijiFragmentPresenter pretragaPoKategorijiFragmentPresenter;
    public static PretragaFilteriResponse pretragaFilteriResponseLocal;
    public static GradoviSaRegionimaResponse gradoviSaRegionimaResponseLocal;

    /**
     * These filter collections are static, so every instance of this fragment shares them and they
     * outlive the fragment. Anything put here stays until code explicitly clears it.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String , CheckboxModel> checkBoxList = new LinkedHashMap<>();
    public static LinkedHashMap<String , TextViewModel> dependSpinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String , EditTextModel> dependEditTextList = new LinkedHashMap<>();
    public static LinkedList<Integer> equipmentList = new LinkedList<>();
    /**
     * A value of -1 means nothing has been chosen for that field. Every reader has to treat -1 as
     * unset rather than as a real id.
     */
    public static Integer compCategory = -1;
    public static Integer compYear = -1;
    public static Integer compBrand = -1;
    public static Integer compProduct = -1;
    public static Integer geoCountry = -1;
    public static Integer geoCity = -1;
    public static Integer geoLocation = -1;
    /**
     * These lists hold several cities or locations when multiselect is used, alongside the single
     * geoCity and geoLocation values.
     */
    public static List<Integer> geoCities = new ArrayList<>();
    public static List<Integer> geoLocations = new ArrayList<>();
    public static Integer priceFrom = -1;
    public static Integer priceTo = -1;
    public static Integer priceType = -1;
    public static final Category categoryLocal = null;
    private static String seoLocal;
    private static SacuvanaPretraga sacuvanaPretragaLocal;
    private static String nazivProdavniceLocal;
    /**
     * The depend map is nested three levels deep, from an Integer key to a String key to a String
     * key, ending in a list of Specification entries.
     */
    public static HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> depend = new HashMap<>();
    public static boolean isModelMultiselect = false;
    public static boolean isBrandMultiselect = false;
    PretragaPoKategorijiFragment fragment;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.filter_container_lin)
    LinearLayout filter_container_lin;
    ProgressBarManager progressBarManager;
    private final int TIP_FILTERA_BASIC = 1;
    private final int TIP_FILTERA_DETAILED = 2;
    /**
     * The filter view starts in basic mode, and only TIP_FILTERA_BASIC or TIP_FILTERA_DETAILED are
     * meant as values here.
     */
    private int tipFilteraSelected = TIP_FILTERA_BASIC;
    @BindView(R.id.tekstualna_pretraga)
    LinearLayout tekstualna_pretraga;
    @BindView(R.id.pretrazi_btn)
    Button pretrazi_btn;
    @BindView(R.id.ponisti)
    TextView ponisti;
    @BindView(R.id.title2)
    TextView title;
    @BindView(R.id.detaljna_btn)
    Button detaljna_btn;
    @BindView(R.id.sacuvaj_btn)
    Button sacuvaj_btn;
    @BindView(R.id.kategorija_spinner)
    LinearLayout kategorija_spinner;
    @BindView(R.id.tvNazad)
    TextView tvNazad;
    @BindView(R.id.searh_buttons)
    LinearLayout searh_buttons;
    private boolean shouldClose;
    private Child selectedCategory;
    private LayoutInflater layoutInflater;
    private PopupDropdownTextView.OnItemSelected onItemSelected;
    private List<Option> listaOpcija = new ArrayList<>();
    private PrikazGradovaSaRegionomListaAdapter prikazGradovaSaRegionomListaAdapter;
    private List<String> swappTypes = new ArrayList<>();
    private List<String> swappTypesEng = new ArrayList<>();
    private PrikazMultiselektDialogaAdapter prikazMultiselektDialogaAdapter;
    private boolean isGeoMultiselect;
    private boolean addedEquipment = false;
    private boolean isSpecificationSelect = false;

    private User prodavnica;
    @BindView(R.id.alreadySelected)
    LinearLayout alreadySelected;
    private List<ObjectItem> list = new ArrayList<>();
    private PopupDropdownTextView categorySpinner;
    private String swapp = null;
    private SwappAddAd swapps = new SwappAddAd();
    private int callId = 0;

    public PretragaPoKategorijiFragment() {

        // swappTypes and swappTypesEng are parallel lists, so entry i of one matches entry i of
        // the other. Adding, removing or reordering an entry in only one list breaks that pairing,
        // and both lists must keep five entries in the same order.
        swappTypes.add("Bez zamjene");
        swappTypes.add("Zamjena za jeftinije");
        swappTypes.add("Zamjena u istoj cijeni");
        swappTypes.add("Zamjena za skuplje");
        swappTypes.add("Svejedno");
        swappTypesEng.add("No");
        swappTypesEng.add("Cheaper");
        swappTypesEng.add("Same");
        swappTypesEng.add("Expensive");
        swappTypesEng.add("Yes");

    }

    // Loads the category groups, then the categories, and hands both to the callback.
    private void initKategorijePopup(InitDone initDone) {

        KategorijeController.getInstance().ucitajListuGrupa(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {

                // The callback result is cast without a check, so the controller must deliver a
                // GrupeResponse here or this throws ClassCastException.
                GrupeResponse grupeResponse = (GrupeResponse) responseObject;

                // The category request starts only after the group response arrives, so initDone
                // always receives both results together and never a partial pair.
                KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object responseObject) {
                        // As above, the result must be a KategorijaResponse or the cast throws.
                        KategorijaResponse kategorijaResponse = (KategorijaResponse) responseObject;
                        initDone.done(grupeResponse, kategorijaResponse);
                    }

                    // On a failed category request nothing is reported, so initDone is never
                    // called and the caller gets no signal at all.
                    @Override
                    public void onError() {

                    }
                });
            }

            // On a failed group request the category request is never made and initDone is never
            // called.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * InitDone receives both responses at once, and only after both requests have succeeded.
     */
    interface InitDone {
        void done(GrupeResponse grupeResponse, KategorijaResponse kategorijaResponse);
    }
}
