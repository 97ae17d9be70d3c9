package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Dialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Listing;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityAddAd;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityModel;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;
import okhttp3.RequestBody;

/**
 * Fragment for creating or editing an ad. It acts as the presenter's view and receives drag-start
 * callbacks from the image grid adapter, so it can start reordering images.
 */
public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View,
        DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {
    public static final String TAG = DodajNoviOglasFragment.class.getSimpleName();
    @BindView(R.id.category_name)
    TextView category_name;
    @BindView(R.id.besplatan_izaberi_btn)
    Button besplatan_izaberi_btn;
    @BindView(R.id.duga_forma)
    LinearLayout duga_forma;
    @BindView(R.id.kratka_forma)
    LinearLayout kratka_forma;
    @BindView(R.id.kratka_duga_forma)
    LinearLayout kratka_duga_forma;
    @BindView(R.id.posalji_oglas_btn)
    Button posalji_oglas_btn;
    @BindView(R.id.call_numer)
    TextView call_numer;
    @BindView(R.id.promeniBroj)
    TextView promeniBroj;
    @BindView(R.id.user_ime)
    EditText user_ime;
    @BindView(R.id.user_drzava)
    PopupTextView user_drzava;
    @BindView(R.id.user_grad)
    PopupTextView user_grad;
    @BindView(R.id.user_telefon)
    EditText user_telefon;
    @BindView(R.id.user_kod)
    EditText user_kod;
    @BindView(R.id.kratka_forma_title)
    TextView kratka_forma_title;
    @BindView(R.id.duga_forma_title)
    TextView duga_forma_title;
    @BindView(R.id.duga_forma_subtitle)
    TextView duga_forma_subtitle;
    @BindView(R.id.kratka_forma_subtitle)
    TextView kratka_forma_subtitle;
    @BindView(R.id.nazad)
    TextView nazad;
    @BindView(R.id.duga_forma_radio)
    ImageView duga_forma_radio;
    @BindView(R.id.kratka_forma_radio)
    ImageView kratka_forma_radio;
    @BindView(R.id.slikeLayout)
    LinearLayout slikeLayout;
    @BindView(R.id.kamera_btn)
    Button kamera_btn;
    @BindView(R.id.galerija_btn)
    Button galerija_btn;
    @BindView(R.id.galleryPager)
    LinearLayout galleryPager;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.novi_user_linear)
    LinearLayout novi_user_linear;
    @BindView(R.id.user_lokacija)
    PopupTextView user_lokacija;
    @BindView(R.id.kartica_title_1)
    TextView kartica_title_1;
    @BindView(R.id.kartica_title_2)
    TextView kartica_title_2;
    @BindView(R.id.kartica_title_3)
    TextView kartica_title_3;
    @BindView(R.id.cena_kartica_1)
    TextView cena_kartica_1;
    @BindView(R.id.cena_kartica_2)
    TextView cena_kartica_2;
    @BindView(R.id.cena_kartica_3)
    TextView cena_kartica_3;
    @BindView(R.id.drugiKorakLL)
    LinearLayout drugiKorakLL;
    @BindView(R.id.slike_galerija)
    RecyclerView slike_galerija;
    @BindView(R.id.prazna_galerija_txt)
    TextView prazna_galerija_txt;
    @BindView(R.id.broj_slika)
    TextView broj_slika;
    @BindView(R.id.promo_deset_izaberi_btn)
    Button promo_deset_izaberi_btn;
    @BindView(R.id.promo_pet_izaberi_btn)
    Button promo_pet_izaberi_btn;
    @BindView(R.id.edit_oglas_btn)
    Button edit_oglas_btn;
    @BindView(R.id.posalji_oglas_btn_loggedIn)
    Button posalji_oglas_btn_loggedIn;
    @BindView(R.id.edituj_slike)
    Button edituj_slike;
    @BindView(R.id.promo_paketi_linear)
    LinearLayout promo_paketi_linear;
    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;
    @BindView(R.id.dodavanje_slika_container)
    LinearLayout dodavanje_slika_container;
    @BindView(R.id.opisDuziLL)
    LinearLayout opisDuziLL;
    @BindView(R.id.opisDuziLL0)
    LinearLayout opisDuziLL0;
    @BindView(R.id.opisDuzi2LL)
    LinearLayout opisDuziLL2;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.main_title)
    TextView main_title;
    @BindView(R.id.sms_linear)
    LinearLayout sms_linear;
    @BindView(R.id.kodPoslat)
    TextView kodPoslat;
    @BindView(R.id.nemaKodaTV)
    TextView nemaKodaTV;
    @BindView(R.id.timeRemaining)
    TextView timeRemaining;
    @BindView(R.id.ponisti)
    TextView ponisti;
    @BindView(R.id.posaljiPonovo)
    Button posaljiPonovo;
    /**
     * The static fields below belong to the class, not to one fragment instance. They keep their
     * values across fragment re-creation for as long as the process lives, and every instance
     * reads and writes the same copies.
     */
    public static CategoryResponse categoryResponseLocal;

    /**
     * LinkedHashMap keeps insertion order, so iterating these maps visits fields in the order they
     * were added, not in hash order. Swapping in a HashMap would change that order.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();

    /**
     * These are kept apart from the maps above, so dependent fields and compatibility inputs can
     * be handled on their own.
     */
    public static LinkedHashMap<String, TextViewModel> dependSpinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> dependEditTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> compatibilityEdiTextList = new LinkedHashMap<>();

    public static Gson gson = new Gson();

    public static CompatibilityModel compatibilityModel = new CompatibilityModel();
    /**
     * Starts as null, not as an empty list. Code that reads it has to tell "not loaded yet" apart
     * from "loaded and empty".
     */
    public static List<CompatibilityAddAd> compatibilityModels = null;
    /**
     * Both maps are keyed by an Integer id, so a second put with the same id replaces the earlier
     * list.
     */
    public static Map<Integer, List<Product>> productBrandIdMap = new HashMap<>();
    public static Map<Integer, LinkedList<ObjectItem>> productObjectItemBrandIdMap = new HashMap<>();

    public static List<Brand> compBrands = new ArrayList<>();
    /**
     * Three-level lookup: an Integer key, then two String keys, ending in a list of Specification.
     * Every level has to be present before the list can be reached.
     */
    public static HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> depend = new HashMap<>();

    /**
     * LinkedList keeps images in the order they were added or moved, and that is the order they
     * are sent in.
     */
    private LinkedList<MediaSlike> listaDodatihSlika = new LinkedList<>();
    private Listing odabraniPaket = null;
    private List<Object> specifikacije = new ArrayList<>();
    private Map<String, RequestBody> mapRequest = new HashMap<>();

    private int odabranoBrendovaCount = 0;
    private int odabranoProduktaCount = 0;

    private LinkedList<Medium> mediaMeta = new LinkedList<>();
    private LinkedList<Medium> media = new LinkedList<>();


    private boolean isSomeErrorOccured = false;

    private SendRequest sendRequest = null;

    private MessageReceiver messageReceiver;

    private ProgressBarManager progressBarManager;

    private DodavanjeSlikaNaOglasGridAdapter dodavanjeSlikaNaOglasGridAdapter;

    private ItemTouchHelper mItemTouchHelper;

    private CountDownTimer countDownTimer;

    /**
     * Keyed by Integer, so each key holds at most one TextWatcher. A new put for the same key
     * drops the reference to the old watcher, but does not remove that watcher from its view.
     */
    private HashMap<Integer, TextWatcher> watchers = new HashMap<>();



    List<Drzava> countries = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<Lokacija> locations = new ArrayList<>();



    City city;
    Lokacija location;


    public static CategoryResponse gottenResponse;
    private static LinkedList<MediaSlike> slike;
    public static Category selectedCompCat;
    private static Ad adForEditLocal;

    private static String seoLocal;


    public static DodajNoviOglasFragmentPresenter dodajNoviOglasFragmentPresenter;



    private LayoutInflater layoutInflater;





    /**
     * Runs proveriSpakujPodatke off the main thread, so that work must not touch views directly.
     * It returns "success" whenever that call finishes without throwing. An exception there ends
     * the task without reaching onPostExecute.
     */
    class SendRequest extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            proveriSpakujPodatke();
            return "success";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // equalsIgnoreCase is called on s, so a null result would throw here. doInBackground
            // never returns null.
            if (s.equalsIgnoreCase("success")) {
            }

        }


    }

    List<PriceType> priceTypes;
    PriceType selectedPriceType;

    Drzava country;

    String currentText = "";


    /**
     * Held as a long, unlike the int counters below it.
     */
    long brojSlanjaKoda = 0;

    int attemptCount = 0;

    int preostaloVreme = 0;

    private Editable kod;

    private Dialog kodDialog;

    boolean codeEntryShown = false;



    private View add_more_button;

    /**
     * Fixed swap options. Each one's position in this list is its index: "No"=0, "Cheaper"=1,
     * "Same"=2, "Expensive"=3, "Yes"=4. Reordering the adds changes the index every option maps
     * to.
     */
    private List<String> swappTypesEng = new ArrayList<>();

    {
        swappTypesEng.add("No");
        swappTypesEng.add("Cheaper");
        swappTypesEng.add("Same");
        swappTypesEng.add("Expensive");
        swappTypesEng.add("Yes");
    }

    /**
     * Null until a swap option is picked.
     */
    private String swapp = null;

    /**
     * The 3 is only the starting capacity. The list still grows past three entries.
     */
    private List<SwappAddAd> swapps = new ArrayList<>(3);
}
