package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.helper.SimpleItemTouchHelperCallback;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.EditTextDodajOglasGenerator;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.fragments.handler.FragmentHandler;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ActionBarManager;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.PriceTypeController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.apiCallControllers.ZahtevZaSmsController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Adsspecification;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Listing;
import me.syviria.android.app.server.model.OglasResponse.list.ListingRoot;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityAddAd;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityModel;
import me.syviria.android.app.server.model.dodajOglas.DodajOglasResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.NewUser;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAd;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAdMultiselect;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.EditTextRangeModel;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.server.model.sync.SyncInfo;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.Date;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.util.Utils;
import me.syviria.android.app.views.PopupTextView;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fragment for creating or editing an ad. It acts as the presenter's view and receives drag-start
 * callbacks from the image grid adapter, so it can start reordering images.
 *
 * Fragment for creating or editing an ad. It builds the form from a category response and switches
 * between a long form and a short form. The form models are kept in static maps, so every instance
 * of this fragment shares them until resetFormAndRebuild clears them.
 *
 * Screen for creating or editing an ad. The static maps hold the generated form fields, keyed by
 * field name, in insertion order.
 *
 * Fragment for creating a new ad or editing an existing one. It switches between a short and a
 * long form, and for users who are not logged in it also collects phone, country, city and a
 * verification code.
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
    //za promenu broja telefona
    @BindView(R.id.promeniBroj)
    TextView promeniBroj;
    @BindView(R.id.user_ime)
    EditText user_ime;
    @BindView(R.id.user_drzava)
    PopupTextView user_drzava;
    @BindView(R.id.user_grad)
    PopupTextView user_grad;
    // Slanje koda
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
     *
     * Static, so this value outlives any single fragment instance and is shared by all of them.
     */
    public static CategoryResponse categoryResponseLocal;

    /**
     * LinkedHashMap keeps insertion order, so iterating these maps visits fields in the order they
     * were added, not in hash order. Swapping in a HashMap would change that order.
     *
     * Spinners list
     *
     * These maps are static, so they are shared by every instance of the fragment, and each lookup
     * below assumes they hold the views of the form currently on screen.
     *
     * These maps are static, so they outlive a single fragment instance and hold views until they
     * are replaced or cleared.
     *
     * Form widget models keyed by field name. LinkedHashMap keeps insertion order, so the
     * visibility loops walk fields in the order they were added.
     *
     * These maps are static, so they are shared by every instance of the fragment and last across
     * them.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    /**
     * EditText list
     *
     * Static, so every instance of this fragment shares it. Keys are addon labels such as
     * "priceRange", "partnerPriceDiscount" and "priceFrom", so a later put with the same label
     * replaces the earlier model. The discount watchers read the "price" and "oldPrice" entries
     * from here.
     */
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    /**
     * CheckBox list
     *
     * Static and shared like editTextList. Price-on-request rows are stored under "noPrice_" plus
     * the type's price-on-request name, so two types with the same name overwrite one entry.
     */
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();

    /**
     * These are kept apart from the maps above, so dependent fields and compatibility inputs can
     * be handled on their own.
     *
     * Models of the fields that other fields depend on. The long form reads their current value to
     * decide whether a dependent field is shown.
     */
    public static LinkedHashMap<String, TextViewModel> dependSpinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> dependEditTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> compatibilityEdiTextList = new LinkedHashMap<>();

    public static Gson gson = new Gson();

    /**
     * Compatibility object carrying all data (all parts)
     */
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
    /**
     * Static cache of compatibility product items keyed by brand id. It is cleared before the
     * compatibilities are filled again during editing.
     */
    public static Map<Integer, LinkedList<ObjectItem>> productObjectItemBrandIdMap = new HashMap<>();

    public static List<Brand> compBrands = new ArrayList<>();
    /**
     * Three-level lookup: an Integer key, then two String keys, ending in a list of Specification.
     * Every level has to be present before the list can be reached.
     *
     * The dependency index is built as depend[dependent id][controlling value][dependent type],
     * holding a list of specs. It is static and is never cleared in this method, so entries build
     * up across rebuilds.
     *
     * Static and shared across instances: maps an integer key to a value, then to a type, then to
     * its dependent specifications. It outlives any one fragment, so entries stay until cleared.
     */
    public static HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> depend = new HashMap<>();

    /**
     * LinkedList keeps images in the order they were added or moved, and that is the order they
     * are sent in.
     */
    private LinkedList<MediaSlike> listaDodatihSlika = new LinkedList<>();
    // Paket izabran od strane korisnika za oglas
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
     *
     * Holds each price field's TextWatcher under a fixed negative key, so a watcher can detach
     * itself from its own EditText while rewriting the text. Without this, setText would call
     * afterTextChanged again and loop. Keys: -590/-509 range from/to, -580/-508 discount
     * percent/amount, -550 "Već od".
     */
    private HashMap<Integer, TextWatcher> watchers = new HashMap<>();



    List<Drzava> countries = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<Lokacija> locations = new ArrayList<>();



    City city;
    Lokacija location;


    public static CategoryResponse gottenResponse;
    /**
     * These statics are shared by every instance of the fragment and outlive any single one.
     *
     * Static image list that updateImages replaces, shared by all instances in the same way as
     * adForEditLocal.
     */
    private static LinkedList<MediaSlike> slike;
    public static Category selectedCompCat;
    /**
     * A non-null value puts the form into edit mode. This changes the title, the packages, the
     * form switch and how the progress dialog closes.
     *
     * The ad being edited is held statically so the static selectors can read it; it must be set
     * before they run.
     *
     * Static, so every instance of this fragment shares it. While it is non-null, setLayout puts
     * the screen in edit mode.
     */
    private static Ad adForEditLocal;

    private static String seoLocal;


    /**
     * Static presenter, so every instance and posaljiPodatke use whichever presenter was set last.
     */
    public static DodajNoviOglasFragmentPresenter dodajNoviOglasFragmentPresenter;



    private LayoutInflater layoutInflater;





    /**
     * Runs proveriSpakujPodatke off the main thread, so that work must not touch views directly.
     * It returns "success" whenever that call finishes without throwing. An exception there ends
     * the task without reaching onPostExecute.
     *
     * Runs proveriSpakujPodatke off the main thread. doInBackground always returns "success", so
     * the branch in onPostExecute is always taken.
     *
     * Runs proveriSpakujPodatke on a background thread. doInBackground always returns "success".
     */
    class SendRequest extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Packing and sending the ad runs off the UI thread; the result is always "success",
            // so onPostExecute cannot tell a failed submission from a good one.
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


    // brojac slanja kodova
    /**
     * Held as a long, unlike the int counters below it.
     *
     * Time in ms of the last allowed send; 0 means none yet, so the first press is never held
     * back.
     */
    long brojSlanjaKoda = 0;

    /**
     * Counts presses rejected by the wait window; it sets the window length and when the "no code"
     * text appears.
     */
    int attemptCount = 0;

    int preostaloVreme = 0;

    private Editable kod;

    // Ovo je dijalog kada se posalje kod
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
     *
     * Holds one entry per swapp row. At most three rows are restored.
     *
     * Entries may be null after a row is removed; every count of rows in use skips nulls.
     */
    private List<SwappAddAd> swapps = new ArrayList<>(3);

	/**
	 * Fills the add-ad form from the static adForEditLocal, which must be set before this runs.
	 * The form's spinners, edit texts and checkboxes are reached through the static maps, keyed by
	 * field name or by specification id.
	 */
	private void editujOglas() {
		try {
			// Swapp rows are restored only when the ad has a swapp type. The block that follows
			// does the same restore without that condition.
			if (adForEditLocal.getSwapp() != null) {
				// indexOf gives -1 when the swapp type is not in swappTypesEng, so the +1 makes a
				// missing value select position 0. A known value lands one slot later than its
				// index in the list.
				if (spinnersList.get("Swapp") != null && spinnersList.get("Swapp").getSpinnerObject() != null)
					spinnersList.get("Swapp").getSpinnerObject().setSelection(swappTypesEng.indexOf(adForEditLocal.getSwapp()) + 1);
				if (adForEditLocal.getAdsSwapps() != null && !adForEditLocal.getAdsSwapps().isEmpty()) {
					// i is the position of the swapp row. It advances for every entry, null ones
					// included, so row keys stay aligned with the ad's list order.
					Integer i = 0;
					for (AdsSwapps item : adForEditLocal.getAdsSwapps()) {
						if (item != null) {
							try {
								// At most three swapp rows are restored (i = 0, 1, 2), matching
								// the size the swapps list was created with.
								if (item.getCategory() != null && i < 3) {

									// Row 0 exists already. Each later row is created by clicking
									// the add-more button, which must register its "Swapps-...-i"
									// spinners before they are looked up below.
									if (i != 0) {
										add_more_button.performClick();
									}

									PopupTextView spinnerCategory = spinnersList.get("Swapps-Category-" + i).getSpinnerObject();
									// Requires swapps to already hold an entry at index i.
									// Otherwise get throws, and the catch skips the whole row.
									SwappAddAd currentSwap = swapps.get(i);
									Category category = item.getCategory();
									Brand brand = item.getBrand();
									Product product = item.getProduct();
									Specification spec1 = item.getSpecification1();
									Specification spec2 = item.getSpecification2();
									Object specValue1 = item.getSpecificationValue1();
									Object specValue2 = item.getSpecificationValue2();

									boolean found = false;
									// Categories are matched by id against Child items. Other item
									// types, such as a prompt entry, are skipped.
									for (int iterator = 0; iterator < spinnerCategory.getItems().size(); iterator++) {

										Object itemScat = spinnerCategory.getItem(iterator).item;
										if (itemScat instanceof Child && ((Child) itemScat).getId() == category.getId()) {
											found = true;
											spinnerCategory.setSelection(iterator);

											currentSwap.setCategory(((Child) itemScat).getId());
											break;
										}
									}
									// A final copy of the row index, so the timer callbacks below
									// can use it.
									final int a = new Integer(i);
									if (found) {
										if (brand != null) {
											// We need to give some time for it to populate it's spinner
											new Timer().schedule(new TimerTask() {
												@Override
												public void run() {
													if (getActivity() == null) {
														return;
													}

													getActivity().runOnUiThread(() -> {
														try {
															TextViewModel spinner = spinnersList.get("Swapps-Brand-" + a);
															if (spinner != null) {
																LinkedList<ObjectItem> data = spinner.getSpinnerObject().getItems();

																if (data != null && !data.isEmpty()) {
																	// Find
																	boolean foundItem = false;
																	for (int iterator = 0; iterator < data.size(); iterator++) {

																		Object itemBrand = data.get(iterator).item;
																		if (itemBrand instanceof Brand && ((Brand) itemBrand).getId() == brand.getId()) {
																			spinner.getSpinnerObject().setSelection(iterator);
																			foundItem = true;
																			break;
																		}
																	}
																	// Model
																	if (foundItem) {
																		if (product != null) {
																			// We need to give some time for it to populate it's spinner
																			new Timer().schedule(new TimerTask() {
																				@Override
																				public void run() {
																					if (getActivity() == null) {
																						return;
																					}

																					getActivity().runOnUiThread(() -> {
																						try {
																							TextViewModel spinnerProduct = spinnersList.get("Swapps-Model-" + a);


																							if (spinnerProduct != null) {
																								LinkedList<ObjectItem> data = spinnerProduct.getSpinnerObject().getItems();

																								if (data != null && !data.isEmpty()) {
																									for (int iterator = 0; iterator < data.size(); iterator++) {

																										Object itemProduct = data.get(iterator).item;
																										if (itemProduct instanceof Product && ((Product) itemProduct).getId() == product.getId()) {
																											spinnerProduct.getSpinnerObject().setSelection(iterator);
																											break;
																										}
																									}
																								}

																							}

																						} catch (Exception e1) {
																							LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
																						}
																					});
																				}
																			}, 1500);
																		}

																	}


																}
															}

														} catch (Exception e) {
															LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
														}
													});
												}
											}, 1500);
										}
									}
									if (found) {
										// Make a time schedule to populate specs
										new Timer().schedule(new TimerTask() {
											@Override
											public void run() {
												if (getActivity() == null) {
													return;
												}

												getActivity().runOnUiThread(() -> {
													try {
														if (specValue1 != null && spec1 != null) {
															TextViewModel textView = spinnersList.get("Swapps-Spec1-" + a);
															if (textView != null) {
																for (int iterator = 0; iterator < textView.getSpinnerObject().getItems().size(); iterator++) {
																	String itemSpecName = textView.getSpinnerObject().getItems().get(iterator).item.toString();
																	if (itemSpecName.equals(specValue1)) {
																		textView.getSpinnerObject().setSelection(iterator);
																		break;
																	}
																}
															}
														}
														if (specValue2 != null && spec2 != null) {
															TextViewModel textView = spinnersList.get("Swapps-Spec2-" + a);
															if (textView != null) {
																for (int iterator = 0; iterator < textView.getSpinnerObject().getItems().size(); iterator++) {
																	String itemSpecName = textView.getSpinnerObject().getItems().get(iterator).item.toString();
																	if (itemSpecName.equals(specValue2)) {
																		textView.getSpinnerObject().setSelection(iterator);
																		break;
																	}
																}
															}
														}
													} catch (Exception e1) {
														LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
													}
												});
											}
										}, 500);
									}
								}
							} catch (Exception e1) {
								LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
							}
						}
						i++;
					}


				}
			}
			// Also runs when the ad has no swapp type set
			if (adForEditLocal.getAdsSwapps() != null && !adForEditLocal.getAdsSwapps().isEmpty()) {
				Integer i = 0;
				if (spinnersList.get("Swapp") != null && spinnersList.get("Swapp").getSpinnerObject() != null)
					spinnersList.get("Swapp").getSpinnerObject().setSelection(swappTypesEng.indexOf(adForEditLocal.getSwapp()) + 1);
				if (adForEditLocal.getAdsSwapps() != null && !adForEditLocal.getAdsSwapps().isEmpty()) {
					for (AdsSwapps item : adForEditLocal.getAdsSwapps()) {
						if (item != null) {
							try {
								if (item.getCategory() != null && i < 3) {

									if (i != 0) {
										add_more_button.performClick();
									}

									PopupTextView spinnerCategory = spinnersList.get("Swapps-Category-" + i).getSpinnerObject();
									SwappAddAd currentSwap = swapps.get(i);
									Category category = item.getCategory();
									Brand brand = item.getBrand();
									Product product = item.getProduct();
									Specification spec1 = item.getSpecification1();
									Specification spec2 = item.getSpecification2();
									Object specValue1 = item.getSpecificationValue1();
									Object specValue2 = item.getSpecificationValue2();

									boolean found = false;
									for (int iterator = 0; iterator < spinnerCategory.getItems().size(); iterator++) {

										Object itemScat = spinnerCategory.getItem(iterator).item;
										if (itemScat instanceof Child && ((Child) itemScat).getId() == category.getId()) {
											found = true;
											spinnerCategory.setSelection(iterator);
											currentSwap.setCategory(((Child)itemScat).getId());
											break;
										}
									}
									final int a = new Integer(i);
									if (found) {
										if (brand != null) {
											// We need to give some time for it to populate it's spinner
											new Timer().schedule(new TimerTask() {
												@Override
												public void run() {
													if (getActivity() == null) {
														return;
													}

													getActivity().runOnUiThread(() -> {
														try {
															TextViewModel spinner = spinnersList.get("Swapps-Brand-" + a);
															if (spinner != null) {
																LinkedList<ObjectItem> data = spinner.getSpinnerObject().getItems();

																if (data != null && !data.isEmpty()) {
																	// Find
																	boolean foundItem = false;
																	for (int iterator = 0; iterator < data.size(); iterator++) {

																		Object itemBrand = data.get(iterator).item;
																		if (itemBrand instanceof Brand && ((Brand) itemBrand).getId() == brand.getId()) {
																			spinner.getSpinnerObject().setSelection(iterator);
																			foundItem = true;
																			break;
																		}
																	}
																	// Model
																	if (foundItem) {
																		if (product != null) {
																			// We need to give some time for it to populate it's spinner
																			new Timer().schedule(new TimerTask() {
																				@Override
																				public void run() {
																					if (getActivity() == null) {
																						return;
																					}

																					getActivity().runOnUiThread(() -> {
																						try {
																							TextViewModel spinnerProduct = spinnersList.get("Swapps-Model-" + a);
																							if (spinnerProduct != null) {
																								LinkedList<ObjectItem> data = spinnerProduct.getSpinnerObject().getItems();

																								if (data != null && !data.isEmpty()) {
																									for (int iterator = 0; iterator < data.size(); iterator++) {

																										Object itemProduct = data.get(iterator).item;
																										if (itemProduct instanceof Product && ((Product) itemProduct).getId() == product.getId()) {
																											spinnerProduct.getSpinnerObject().setSelection(iterator);
																											break;
																										}
																									}
																								}
																							}

																						} catch (Exception e1) {
																							LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
																						}
																					});
																				}
																			}, 1500);
																		}

																	}


																}
															}

														} catch (Exception e) {
															LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
														}
													});
												}
											}, 1500);
										}
									}
									if (found) {
										// Make a time schedule to populate specs
										new Timer().schedule(new TimerTask() {
											@Override
											public void run() {
												if (getActivity() == null) {
													return;
												}

												getActivity().runOnUiThread(() -> {
													try {
														if (specValue1 != null && spec1 != null) {
															TextViewModel textView = spinnersList.get("Swapps-Spec1-" + a);
															if (textView != null) {
																for (int iterator = 0; iterator < textView.getSpinnerObject().getItems().size(); iterator++) {
																	String itemSpecName = textView.getSpinnerObject().getItems().get(iterator).item.toString();
																	if (itemSpecName.equals(specValue1)) {
																		textView.getSpinnerObject().setSelection(iterator);
																		break;
																	}
																}
															}
														}
														if (specValue2 != null && spec2 != null) {
															TextViewModel textView = spinnersList.get("Swapps-Spec2-" + a);
															if (textView != null) {
																for (int iterator = 0; iterator < textView.getSpinnerObject().getItems().size(); iterator++) {
																	String itemSpecName = textView.getSpinnerObject().getItems().get(iterator).item.toString();
																	if (itemSpecName.equals(specValue2)) {
																		textView.getSpinnerObject().setSelection(iterator);
																		break;
																	}
																}
															}
														}
													} catch (Exception e1) {
														LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
													}
												});
											}
										}, 500);
									}
								}
							} catch (Exception e1) {
								LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
							}
						}
						i++;
					}


				}
			}

			// Each spinner is restored according to its field type. A failure in one entry is
			// logged, and the loop moves on to the next.
			if (spinnersList != null) {
				/**
				 * Spinners
				 */
				for (Map.Entry<String, TextViewModel> pair : spinnersList.entrySet()) {
					try {
						if (pair.getValue().getField() == null || pair.getValue().getField().getType() == null) {
							continue;
						}
						if (pair.getValue().getField().getType().equalsIgnoreCase("brand")) {
							if (pair.getValue().getSpinnerObject() != null) {
								// getPosition compares ObjectItems, so the brand is found by its
								// display name, not its id.
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(adForEditLocal.getBrand().getName())));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("condition")) {
							if (adForEditLocal.getCondition() == null) {
								continue;
							}
							String c = null;
							// Condition values "used" and "new" map to localized labels. Any other
							// value leaves c null, so nothing matches.
							if (adForEditLocal.getCondition().equalsIgnoreCase("used")) {
								c = getString(R.string.pregled_oglasa_stanje_polovno);
							} else if (adForEditLocal.getCondition().equalsIgnoreCase("new")) {
								c = getString(R.string.pregled_oglasa_stanje_novo);
							}
							if (pair.getValue().getSpinnerObject() != null) {
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(c)));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("country")) {
							// Country and the other guarded fields are left alone once the user
							// has already picked an item (getClickedItemSpinner is set).
							if (pair.getValue().getSpinnerObject() != null && pair.getValue().getClickedItemSpinner() == null) {
								List<Object> spinnerDataList = pair.getValue().getListDataToPopulateSpinner();
								if (spinnerDataList != null) {
									for (int i = 0; i < spinnerDataList.size(); i++) {
										Object item = spinnerDataList.get(i);
										if (((Drzava) ((ObjectItem) item).item).getName().equalsIgnoreCase(adForEditLocal.getCountry().getName())) {
											pair.getValue().getSpinnerObject().setSelection(i);
											break;
										}
									}
								}
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("priceType")) {
							if (pair.getValue().getSpinnerObject() != null) {
								// The stored priceType is used directly as the spinner position,
								// so the spinner order must match the server's price type
								// numbering.
								pair.getValue().getSpinnerObject().setSelection(Integer.parseInt(String.valueOf(adForEditLocal.getPriceType())));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("swapp")) {
							String s = null;
							// Maps the server swapp value to the label shown in the swapp spinner.
							// An unknown value leaves s null.
							if (adForEditLocal.getSwapp().equalsIgnoreCase("No")) {
								s = getString(R.string.pretrage_sacuvane_bez_zamjene);
							} else if (adForEditLocal.getSwapp().equalsIgnoreCase("Yes")) {
								s = getString(R.string.pretrage_sacuvane_svejedno);
							} else if (adForEditLocal.getSwapp().equalsIgnoreCase("Cheaper")) {
								s = getString(R.string.pretrage_sacuvane_za_jeftinije);
							} else if (adForEditLocal.getSwapp().equalsIgnoreCase("Same")) {
								s = getString(R.string.pretrage_sacuvane_u_istoj_ceni);
							} else if (adForEditLocal.getSwapp().equalsIgnoreCase("Expensive")) {
								s = getString(R.string.pretrage_sacuvane_za_skuplje);
							}
							if (pair.getValue().getSpinnerObject() != null) {
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(s)));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("duration")) {
							if (pair.getValue().getSpinnerObject() != null && pair.getValue().getClickedItemSpinner() == null) {
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(String.valueOf(adForEditLocal.getDuration()))));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("service")) {
							if (pair.getValue().getSpinnerObject() != null && pair.getValue().getClickedItemSpinner() == null) {
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(String.valueOf(adForEditLocal.getService().getName()))));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("specification")) {
							if (adForEditLocal.getAdsspecifications() != null && !adForEditLocal.getAdsspecifications().isEmpty()) {
								for (Adsspecification item : adForEditLocal.getAdsspecifications()) {
									// Specification spinners are keyed by the specification id as
									// a string.
									if (pair.getKey().equalsIgnoreCase(String.valueOf(item.getSpecification().getId()))) {
										if (pair.getValue().getSpinnerObject() != null) {
											pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(String.valueOf(item.getValue()))));
										}
									}
								}
							}

						} else if (pair.getValue().getField().getGroup() != null) {
							// Equipment groups use a multi-select spinner. Every item whose
							// Equipment id appears in the ad is selected in a single select call.
							if (pair.getValue().getField().getGroup().equalsIgnoreCase("security") ||
									pair.getValue().getField().getGroup().equalsIgnoreCase("history") ||
									pair.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
								if (pair.getValue().getSpinnerObject() != null && pair.getValue().getSpinnerObject().getItems() != null) {
									if (adForEditLocal.getEquipment() == null) {
										continue;
									}
									if (adForEditLocal.getEquipment() != null && !adForEditLocal.getEquipment().isEmpty()) {
										String group = pair.getValue().getField().getGroup();
										List<Integer> item = new ArrayList<>();
										List<Integer> ids = new ArrayList<>();
										for (Equipment equipment : adForEditLocal.getEquipment()) {
											ids.add(equipment.getId());
										}
										for (int i = 0; i < pair.getValue().getSpinnerObject().getItems().size(); i++) {
											Object o = pair.getValue().getSpinnerObject().getItem(i).item;
											if (o instanceof Equipment && ids.contains(((Equipment) o).getId())) {
												item.add(i);
											}
										}
										pair.getValue().getSpinnerObject().select(item);
									}
								}
							}
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			}

			// End of spinners

			if (editTextList != null) {

				/**
				 * Edit Text
				 */
				for (Map.Entry<String, EditTextModel> pair : editTextList.entrySet()) {
					try {
						// Entries without a field are the price-type inputs, keyed by name. Each
						// one also switches the "vrstaCijene" spinner to the matching label.
						if (pair.getValue().getField() == null) {
							if ("priceFrom".equals(pair.getKey())) {
								if (adForEditLocal.getPriceFrom() == null) {
									continue;
								}
								pair.getValue().getEditText().setText(String.valueOf(adForEditLocal.getPriceFrom()));
								if (spinnersList.get("vrstaCijene") != null && spinnersList.get("vrstaCijene").getSpinnerObject() != null) {
									PopupTextView spinner = spinnersList.get("vrstaCijene").getSpinnerObject();
									// These literal labels must equal the spinner's item text
									// exactly. If they don't, getPosition returns a negative value
									// and the selection is skipped.
									ObjectItem<Object> text = new ObjectItem<Object>("Ve\u0107 od");
									int position = spinner.getPosition(text);
									if (position >= 0) {
										spinner.select(position);
									}
								}
							} else if ("priceRange".equals(pair.getKey())) {
								// A price range is restored only when both the lower and the upper
								// bound are present.
								if (adForEditLocal.getPriceFrom() == null) {
									continue;
								}
								if (adForEditLocal.getPriceTo() == null) {
									continue;
								}
								pair.getValue().getEditTextRangeModel().getEditTextRangeFrom().setText(String.valueOf(adForEditLocal.getPriceFrom() == null ? "" : adForEditLocal.getPriceFrom()));
								pair.getValue().getEditTextRangeModel().getEditTextRangeTo().setText(String.valueOf(adForEditLocal.getPriceTo() == null ? "" : adForEditLocal.getPriceTo()));
								if (spinnersList.get("vrstaCijene") != null && spinnersList.get("vrstaCijene").getSpinnerObject() != null) {
									PopupTextView spinner = spinnersList.get("vrstaCijene").getSpinnerObject();
									ObjectItem<Object> text = new ObjectItem<Object>("Cijena od-do");
									int position = spinner.getPosition(text);
									if (position >= 0) {
										spinner.select(position);
									}
								}
							} else if ("partnerPriceDiscount".equals(pair.getKey())) {
								if (adForEditLocal.getDiscount() == null) {
									continue;
								}
								pair.getValue().getEditTextRangeModel().getEditTextRangeFrom().setText(String.valueOf(adForEditLocal.getDiscount()));
								if (spinnersList.get("vrstaCijene") != null && spinnersList.get("vrstaCijene").getSpinnerObject() != null) {
									PopupTextView spinner = spinnersList.get("vrstaCijene").getSpinnerObject();
									ObjectItem<Object> text = new ObjectItem<Object>("Cijena uz Popust Karticu");
									int position = spinner.getPosition(text);
									if (position >= 0) {
										spinner.select(position);
									}
								}
							}
							// Fieldless entries never reach the type checks below.
							continue;
						}
						if (pair.getValue().getField().getType() == null) {
							continue;
						}
						if (pair.getValue().getField().getType().equalsIgnoreCase("title")) {
							if (pair.getValue().getEditText() == null) {
								continue;
							}
							pair.getValue().getEditText().setText(adForEditLocal.getTitle());
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("price")) {
							if (pair.getValue().getEditText() == null) {
								continue;
							}
							if (adForEditLocal.getPrice() == null) {
								continue;
							}
							// When an old price exists, the price input shows the old price, and
							// the oldPrice input (next branch) shows the current price.
							pair.getValue().getEditText().setText(String.valueOf(adForEditLocal.getOldPrice() != null ? adForEditLocal.getOldPrice() : adForEditLocal.getPrice()));
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("oldPrice")) {
							if (pair.getValue().getEditText() == null) {
								continue;
							}
							if (adForEditLocal.getOldPrice() == null) {
								continue;
							}
							pair.getValue().getEditText().setText(String.valueOf(adForEditLocal.getPrice()));
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("description")) {
							if (pair.getValue().getEditText() == null) {
								continue;
							}
							pair.getValue().getEditText().setText(adForEditLocal.getDescription());
						} else if (pair.getValue().getField().getGroup() != null) {
							if (pair.getValue().getField().getGroup().equalsIgnoreCase("security") ||
									pair.getValue().getField().getGroup().equalsIgnoreCase("history") ||
									pair.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
								if (adForEditLocal.getEquipment() != null && !adForEditLocal.getEquipment().isEmpty()) {
									String group = null;
									if (pair.getValue().getField().getGroup().equalsIgnoreCase("security")) {
										group = "security";
									} else if (pair.getValue().getField().getGroup().equalsIgnoreCase("history")) {
										group = "history";
									} else if (pair.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
										group = "addition";
									}
									StringBuilder builder = new StringBuilder();

									for (Equipment item : adForEditLocal.getEquipment()) {
										for (Option option : pair.getValue().getOptions()) {
											// Equipment is matched to options by group and by
											// case-insensitive title. The text shows the matched
											// titles joined with spaces, for example "ABS ESP ".
											if (item.getGrupa().equalsIgnoreCase(group)) {
												if (option.getTitle().equalsIgnoreCase(item.getTitle())) {
													option.setChecked(true);
													builder.append(option.getTitle()).append(" ");
												}
											}
										}
									}
									pair.getValue().getEditText().setText(builder.toString());
								}
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("specification")) {
							if (adForEditLocal.getAdsspecifications() != null && !adForEditLocal.getAdsspecifications().isEmpty()) {
								for (Adsspecification item : adForEditLocal.getAdsspecifications()) {
									if (pair.getKey() == null) {
										continue;
									}
									if (pair.getKey().equalsIgnoreCase(String.valueOf(item.getSpecification().getId()))) {
										if ("input".equalsIgnoreCase(item.getType())) {
											pair.getValue().getEditText().setText(item.getValue());
										} else if ("multiselect".equalsIgnoreCase(item.getType())) {
											Gson gson = new Gson();
											// Gson parses the stored JSON array, for example
											// ["A","B"], into a raw List of strings.
											List<String> stringList = gson.fromJson(item.getValue(), List.class);
											String transformed = "";
											for (String string : stringList) {
												transformed += string + ", ";
											}
											// Removes the trailing ", ", so ["A","B"] gives "A,
											// B". An empty list makes substring throw, and the
											// catch ends this entry.
											pair.getValue().getEditText().setText(transformed.substring(0, transformed.length() - 2));// Transform List<String> into a single string
											for (Option option : pair.getValue().getOptions()) {
												for (String checkString : stringList) {
													if (option.getTitle().equals(checkString)) {
														option.setChecked(true);
													}
												}
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			} // end of edit text

			try {
				// Checkboxes are only ever checked here, never unchecked.
				if (adForEditLocal.isPriceOnRequest()) {
					if (checkBoxList.containsKey("noPrice")) {
						if (checkBoxList.get("noPrice").getCheckBoxObject() != null)
							checkBoxList.get("noPrice").getCheckBoxObject().setChecked(true);

					}
				}
			} catch (Exception e) {
				LogUtil.printExceptions(e);
			}

			try {
				if (adForEditLocal.isUseTitleForCompiledTitle()) {
					if (checkBoxList.containsKey("useTitleForCompiledTitle")) {
						if (checkBoxList.get("useTitleForCompiledTitle").getCheckBoxObject() != null)
							checkBoxList.get("useTitleForCompiledTitle").getCheckBoxObject().setChecked(true);
					}
				}
			} catch (Exception e) {
				LogUtil.printExceptions(e);
			}
			/**
			 * Populate photos list
			 */
			if (adForEditLocal.getMedia() != null) {
				// Server media are copied into MediaSlike items. The photo adapter is set up only
				// if at least one item was added.
				if (!adForEditLocal.getMedia().isEmpty()) {
					for (Medium item : adForEditLocal.getMedia()) {
						try {
							MediaSlike slika = new MediaSlike();
							slika.setId(item.getId());
							slika.setVisible(item.getVisible());
							slika.setMain(item.getMain());
							slika.setPriority(item.getPriority());
							slika.setFd(item.getFd());
							slika.setTitle(item.getTitle());
							this.listaDodatihSlika.add(slika);
						} catch (Exception e) {
							LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
						}
					}
					try {
						if (listaDodatihSlika != null && !listaDodatihSlika.isEmpty()) {
							podesiAdapterZaSlike();
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}

			}


			if (adForEditLocal.getCompatibilities() != null && !adForEditLocal.getCompatibilities().isEmpty() && compatibilityModel != null) {

				// Compatibility state is reset before it is filled from the ad, so entries from an
				// earlier edit do not remain.
				SpinnerDodajOglasGenerator.areCompatibilitiesComplete.clear();

				productObjectItemBrandIdMap.clear();

				if (getActivity() != null) {
					SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).popuniCompatibility(adForEditLocal.getCompatibilities(), getActivity());
				}
			}

			final DodajNoviOglasFragment fragment = this;
			// Runs 1000 ms later, giving the compatibility views time to be built.
			new Handler().postDelayed(() -> fragment.podesiAdapterZaKompatibilnosti(), 1000);

			try {
				// Listing 1 is the free option, 2 the "pet" promo and 3 the "deset" promo. It is
				// applied by clicking the matching button.
				if (adForEditLocal.getListing() == 1) {
					besplatan_izaberi_btn.performClick();
				} else if (adForEditLocal.getListing() == 2) {
					promo_pet_izaberi_btn.performClick();
				} else if (adForEditLocal.getListing() == 3) {
					promo_deset_izaberi_btn.performClick();
				}
			} catch (Exception e) {
				LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
			}

			// Dependent specifications (getDependent() > 0) are filled 700 ms later, after the
			// spinner they depend on has loaded its options. Independent ones are filled right
			// away.
			for (Adsspecification item : adForEditLocal.getAdsspecifications()) {
				try {
					if (item.getSpecification().getType().equalsIgnoreCase("select")) {
						if (item.getSpecification().getDependent() > 0) {
							// We need to give some time for it to populate it's spinner
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									if (getActivity() == null) {
										return;
									}

									getActivity().runOnUiThread(() -> {
										try {
											final Adsspecification sp = item;
											TextViewModel spinner = spinnersList.get(String.valueOf(sp.getSpecification().getId()));
											if (spinner == null) {
												return;
											}
											int index = 0;
											for (int i = 0; i < spinner.getListDataToPopulateSpinner().size(); i++) {
												if (spinner.getListDataToPopulateSpinner().get(i).toString().equals(sp.getValue())) {

													// When the first entry is the "Izaberi" prompt, the
													// selection is shifted by one.
													if ("Izaberi".equals(spinner.getListDataToPopulateSpinner().get(0).toString())) {
														index++;// Takes into account the prompt item
													}
													spinner.getSpinnerObject().setSelection(i + index);
													break;
												}
											}
										} catch (Exception e1) {
											LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
										}
									});
								}
							}, 700);
						} else {
							TextViewModel spinner = spinnersList.get(String.valueOf(item.getSpecification().getId()));
							if (spinner == null) {
								// A return here leaves editujOglas entirely. Later specifications,
								// the delayed handlers and the swapp restore below are all
								// skipped.
								return;
							}
							for (int i = 0; i < spinner.getListDataToPopulateSpinner().size(); i++) {
								if (spinner.getListDataToPopulateSpinner().get(i).toString().equals(item.getValue())) {
									// Independent select spinners always add 1, which assumes a
									// prompt item at position 0.
									spinner.getSpinnerObject().setSelection(i + 1);
									break;
								}

							}
						}
					} else if (item.getSpecification().getType().equalsIgnoreCase("input")) {
						if (item.getSpecification().getDependent() > 0) {
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									if (getActivity() == null) {
										return;
									}

									getActivity().runOnUiThread(() -> {
										try {
											final Adsspecification sp = item;
											EditTextModel editTextModel = editTextList.get(String.valueOf(sp.getSpecification().getId()));
											if (editTextModel == null) {
												return;
											}
											editTextList.get(String.valueOf(sp.getSpecification().getId())).getEditText().setText(item.getValue());

										} catch (Exception e) {
											LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
										}
									});
								}
							}, 700);
						} else {
							EditTextModel editTextModel = editTextList.get(String.valueOf(item.getSpecification().getId()));
							if (editTextModel == null) {
								return;
							}
							editTextList.get(String.valueOf(item.getSpecification().getId())).getEditText().setText(item.getValue());
						}
					} else if (item.getSpecification().getType().equalsIgnoreCase("multiselect")) {
						EditTextModel editTextModel = editTextList.get(String.valueOf(item.getSpecification().getId()));
						if (editTextModel == null) {
							return;
						}
						EditTextModel pair = editTextList.get(String.valueOf(item.getSpecification().getId()));
						Gson gson = new Gson();
						List<String> stringList = gson.fromJson(item.getValue(), List.class);
						String transformed = "";
						for (String string : stringList) {
							transformed += string + ", ";
						}
						pair.getEditText().setText(transformed.substring(0, transformed.length() - 2));// Transform List<String> into a single string
						for (Option option : pair.getOptions()) {
							for (String test :
									stringList) {
								if (option.getTitle().equals(test)) {
									option.setChecked(true);
								}
							}
						}
					}

					else if (item.getSpecification().getType().equalsIgnoreCase("date")) {
						if (spinnersList.get(String.valueOf(item.getSpecification().getId())) == null) {
							continue;
						}
						// The date value is parsed with the app's own Date class and applied with
						// selectDate.
						Date itemDate = new Date(item.getValue());
						spinnersList.get(String.valueOf(item.getSpecification().getId())).getSpinnerObject().selectDate(itemDate);
						continue;
					}
				} catch (Exception e) {
					LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
				}
			}

			// These follow-up steps run on the main-thread Handler after the fixed delays, from
			// 1000 to 2000 ms.
			new Handler().postDelayed(() -> fragment.podesiModelAkoImaPoruka(), 1100);
			new Handler().postDelayed(() -> fragment.podesliItemeZaPregledSve(), 1000);
			new Handler().postDelayed(() -> fragment.desposlitiSwappDropoviOnItemSelection(), 2000);
			new Handler().postDelayed(() -> fragment.podesiServiceAkoImaPoruka(), 1100);

			if (adForEditLocal.getAdsSwapps() != null) {
				for (int it = 0; it < adForEditLocal.getAdsSwapps().size(); it++) {
					try {
						final AdsSwapps item = adForEditLocal.getAdsSwapps().get(it);
						// index is one-based. Delays grow with it, so later rows are set after
						// earlier ones. For example, the first row's category fires at (1+1)*700 =
						// 1400 ms and the second row's at 2100 ms.
						final int index = it + 1;
						if ( item.getCategory() != null) {
							new Handler().postDelayed(() -> fragment.podesiKategorijuAkoImaPoruka(index, item), (index + 1) * 700 );
						}
						if ( item.getBrand() != null) {
							// Within a row, brand (1200 per step) is scheduled after category (700
							// per step), and model (1800 per step) after brand. For row 1 that is
							// 2400 ms, then 3600 ms.
							new Handler().postDelayed(() -> fragment.podesiBrandAkoImaPoruka(index, item), (index + 1) * 1200 );
						}
						if ( item.getProduct() != null) {
							new Handler().postDelayed(() -> fragment.podesiModelAkoImaPoruka(index, item), (index + 1) * 1800 );
						}
						if ( item.getService() != null) {
							new Handler().postDelayed(() -> fragment.podesiServiceAkoImaPoruka(index, item), (index + 1) * 1300 );
						}
						if ( item.getServiceType() != null) {
							new Handler().postDelayed(() -> fragment.podesiServiceTypeAkoImaPoruka(index, item), (index + 1) * 1800 );
						}

					} catch (Exception e){
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

					}
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "editujOglas", e);
		}
	}

	/**
	 * Runs the handling on the UI thread. If the fragment is detached, getActivity is null, and
	 * the resulting exception is only logged.
	 */
	private void forgottenEditText(final EditTextModel forgetItem) {
		try {
			final DodajNoviOglasFragment fragment = this;
			getActivity().runOnUiThread(() -> fragment.handleForgottenEditText(forgetItem));
		} catch (Exception e) {
			LogUtil.printExceptions(e);
		}
	}

	private void forgottenSpinner(final TextViewModel forgetItem) {
		try {
			final DodajNoviOglasFragment fragment = this;
			getActivity().runOnUiThread(() -> fragment.handleForgottenSpinner(forgetItem));
		} catch (Exception e) {
			LogUtil.printExceptions(e);
		}
	}

	/**
	 * Saves the ad into StorageManager first. When a user is returned, all stored state is
	 * replaced by that user's token and id, and the app restarts from the splash screen in a new
	 * task. Without a user, it just opens the ads list.
	 */
	private void gotoAllAds(DodajOglasResponse.SimpleUser user, Ad ada) {
		try {

			// Load current ad into memory
			StorageManager.getInstance().setFromAd(ada);
			// In case we accidentally remove instance of main activity
			if (MainActivity.getInstance() != null) {
				if (user != null) {

					// Setting new user
					StorageManager.getInstance().clearAll();
					FragmentSetter.getInstance(MainActivity.getInstance()).clearPopStack();
					FragmentSetter.clear();
					ActionBarManager.clear();
					StorageManager.getInstance().clearAll();
					StorageManager.getInstance().saveAccessToken(user.getToken());
					User userLocal = new User();
					userLocal.setId(user.getId());
					StorageManager.getInstance().saveUserData(userLocal);


					// Restart the app from the splash screen
					Intent intent = new Intent(MainActivity.getInstance(), SplashActivity.class);
					// CLEAR_TASK combined with NEW_TASK removes every existing activity, so the
					// splash screen starts on a fresh back stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MainActivity.getInstance().startActivity(intent);
					MainActivity.getInstance().finish();
					return;
				}
				// -1 and null are the arguments this call receives when no specific filter is
				// given.
				FragmentSetter.getInstance(MainActivity.getInstance()).setOglasiFragment(-1, null, null, -1, null);
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}
	}

    String textValue = "";

    /**
     * Builds the add/edit form from the category's field list, one field at a time in list order,
     * so the views appear in the same order the category gives. The static generator state and
     * compatibilityModels are reset first, so a form built for an earlier category leaves nothing
     * behind. The static maps (spinnersList, checkBoxList, depend and the rest) are not cleared
     * here.
     */
    private void kreirajFormuDinamicki(final CategoryResponse categoryResponse){

        try {
            compatibilityModels = null;
            SpinnerDodajOglasGenerator.clear();
            EditTextDodajOglasGenerator.clear();

            Field title = null;

            if (categoryResponse.getCategory() != null && categoryResponse.getCategory().getTitle() != null && !categoryResponse.getCategory().getTitle().isEmpty()){
                category_name.setVisibility(View.VISIBLE);
                category_name.setText(categoryResponse.getCategory().getTitle());
            }

            if (categoryResponse.getCategory() != null && categoryResponse.getCategory().getFields() != null) {

                for (final Field field : categoryResponse.getCategory().getFields()) {

                    // Once the fragment is detached, the loop stops building fields, and the
                    // remaining fields are skipped.
                    if (getActivity() != null) {

                        // Each field has its own try block, so a failure on one field is logged
                        // and the following fields are still built.
                        try {

                            field.setCategoryId(categoryResponse.getCategory().getId());

                            // Brand and product become required only when the category's
                            // required-options list contains "Brand" or "Model". That list must
                            // not be null, or the call throws.
                            if (field.getType().equalsIgnoreCase("brand")) {
                                if (categoryResponse.getCategory().getRequiredAdOptions().contains("Brand"))
                                    field.setRequired(true);

                                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                            } else {
                                if (field.getType().equalsIgnoreCase("product")) {
                                    if (categoryResponse.getCategory().getRequiredAdOptions().contains("Model"))
                                        field.setRequired(true);

                                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                } else {
                                    if (field.getType().equalsIgnoreCase("condition")) {
                                        field.setRequired(true);
                                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                                        List<String> list = new ArrayList<>();
                                        list.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_polovno));
                                        if (categoryResponse.getCategory().isCondition())
                                            list.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_novo));

                                        final LinkedList<ObjectItem> values = SelectView.toObjectItemArray(list);
                                        // This lookup depends on kreirajNoviSpinner having
                                        // registered the condition spinner in spinnersList under
                                        // field.getType(). If that entry is missing, the call
                                        // throws, and the per-field catch below logs it and skips
                                        // the rest of this field.
                                        final PopupTextView spinnerObject = spinnersList.get(field.getType()).getSpinnerObject();
                                        spinnerObject.setItems(values);
                                        spinnerObject.setCloseOnSelect(true);
                                        spinnerObject.setOnItemSelectedListener((view, item, select) -> {
                                            // Stores "used" or "new" as the value that is sent.
                                            onSpinnerItemSelected(spinnerObject, field, view, item, select);
                                            // Selection index 1 is the second list entry. It
                                            // exists only when the category allows the "new"
                                            // condition. Choosing it sets the "swapp" spinner to 1
                                            // and hides it. Choosing index 0 sets it to 0 and
                                            // shows it again. These listeners need a "swapp" entry
                                            // in spinnersList when they fire.
                                            if (select == 1) {
                                                spinnersList.get("swapp").getSpinnerObject().setSelection(1);
                                                spinnersList.get("swapp").getParentView().setVisibility(View.GONE);
                                            } else if(select == 0) {
                                                spinnersList.get("swapp").getSpinnerObject().setSelection(0);
                                                spinnersList.get("swapp").getParentView().setVisibility(View.VISIBLE);
                                            }
                                        });

                                    } else {
                                        if (field.getType().equalsIgnoreCase("swapp")) {
                                            field.setRequired(true);

                                            // The swapp field is built by napraviSwappDropdown
                                            // rather than the generic spinner path. This registers
                                            // the "swapp" entry that the condition listener relies
                                            // on.
                                            napraviSwappDropdown(categoryResponse.getCategory(), 3, filteri_container_linear, layoutInflater);
                                        } else {
                                            if (field.getType().equalsIgnoreCase("compatibility")) {

                                                // The compatibility header and spinners are added
                                                // only when the field has categories.
                                                // compatibilityModels stays null otherwise.
                                                if (field.getCategories() != null && !field.getCategories().isEmpty()) {
                                                    View view = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                                    TextView title_sekcije = view.findViewById(R.id.title_sekcije);
                                                    title_sekcije.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_compat_title));
                                                    filteri_container_linear.addView(view);

                                                    compatibilityModels = new ArrayList<>();

                                                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajCompatibilitySpinere(field, categoryResponse.getCategory(), getActivity());

                                                }
                                            } else {
                                                if (field.getType().equalsIgnoreCase("equipment")) {

                                                    field.setRequired(true);


                                                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());


                                                } else {
                                                    if (field.getType().equalsIgnoreCase("specification")) {
                                                        if (field.getSpecification().getType().equalsIgnoreCase("input")) {
                                                            EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(field, layoutInflater, filteri_container_linear, getActivity());
                                                        } else {

                                                            if (field.getSpecification().getType().equalsIgnoreCase("select")) {
                                                                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                                            } else {
                                                                if (field.getSpecification().getType().equalsIgnoreCase("multiselect")) {
                                                                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                                                } else {
                                                                    if (field.getSpecification().getType().equalsIgnoreCase("date")) {
                                                                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        Specification spec = field.getSpecification();
                                                        // A dependent value above 0 registers this spec in
                                                        // depend under
                                                        // depend[dependent][value][dependentType]. Each
                                                        // matching value gets its own entry. For example,
                                                        // dependent 7 with values ["a","b"] and type "show"
                                                        // adds the spec to both depend[7]["a"]["show"] and
                                                        // depend[7]["b"]["show"].
                                                        int shouldShow = spec.getDependent();
                                                        if (shouldShow > 0) {
                                                            if (!depend.containsKey(shouldShow)) {
                                                                depend.put(shouldShow, new HashMap<String, HashMap<String, List<Specification>>>());
                                                            }
                                                            if (spec.getDependentValues() != null) {
                                                                for (String value : spec.getDependentValues()) {

                                                                    if (!depend.get(shouldShow).containsKey(value)) {
                                                                        depend.get(shouldShow).put(value, new HashMap<String, List<Specification>>());
                                                                    }

                                                                    if (!depend.get(shouldShow).get(value).containsKey(spec.getDependentType())) {
                                                                        depend.get(shouldShow).get(value).put(spec.getDependentType(), new ArrayList<Specification>());
                                                                    }


                                                                    depend.get(shouldShow).get(value).get(spec.getDependentType()).add(spec);
                                                                }
                                                            } else if (spec.getDependentRatio() != null) {
                                                                String value = spec.getDependentRatio().toString();
                                                                if (!depend.get(shouldShow).containsKey(value)) {
                                                                    depend.get(shouldShow).put(value, new HashMap<String, List<Specification>>());
                                                                }

                                                                if (!depend.get(shouldShow).get(value).containsKey(spec.getDependentType())) {
                                                                    depend.get(shouldShow).get(value).put(spec.getDependentType(), new ArrayList<Specification>());
                                                                }


                                                                depend.get(shouldShow).get(value).get(spec.getDependentType()).add(spec);
                                                            }

                                                            // The initial visibility of a "show" dependent is
                                                            // set from the current selection of its controlling
                                                            // spinner. That spinner is looked up by the
                                                            // dependent id as a string. The views stay visible
                                                            // only when that selection text is one of the spec's
                                                            // dependent values. Otherwise they are hidden.
                                                            if (spec.getDependentType().equalsIgnoreCase("show")) {
                                                                if (dependSpinnersList.get(String.valueOf(spec.getDependent())) != null &&
                                                                        dependSpinnersList.get(String.valueOf(spec.getDependent())).getSpinnerObject() != null
                                                                        &&
                                                                        dependSpinnersList.get(String.valueOf(spec.getDependent())).getSpinnerObject().getSelectedItem() != null
                                                                        &&
                                                                        spec.getDependentValues().contains(dependSpinnersList.get(String.valueOf(spec.getDependent())).getSpinnerObject().getSelectedItem().toString())) {
                                                                    if (dependEditTextList.get(String.valueOf(spec.getId())) != null && dependEditTextList.get(String.valueOf(spec.getId())).getParentView() != null) {
                                                                        dependEditTextList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.VISIBLE);
                                                                    }

                                                                    if (dependSpinnersList.get(String.valueOf(spec.getId())) != null && dependSpinnersList.get(String.valueOf(spec.getId())).getParentView() != null) {
                                                                        dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.VISIBLE);
                                                                    }

                                                                } else {
                                                                    if (dependEditTextList.get(String.valueOf(spec.getId())) != null && dependEditTextList.get(String.valueOf(spec.getId())).getParentView() != null) {
                                                                        dependEditTextList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.GONE);
                                                                    }

                                                                    if (dependSpinnersList.get(String.valueOf(spec.getId())) != null && dependSpinnersList.get(String.valueOf(spec.getId())).getParentView() != null) {
                                                                        dependSpinnersList.get(String.valueOf(spec.getId())).getParentView().setVisibility(View.GONE);
                                                                    }


                                                                }
                                                            }


                                                        }

                                                    } else {
                                                        if (field.getType().equalsIgnoreCase("title")) {

                                                            field.setRequired(true);
                                                            // The title field creates no view at this point. It
                                                            // is kept and added later, just before the
                                                            // description inside priceAndDescription. If no
                                                            // title field comes earlier in the list, no title
                                                            // input is added.
                                                            title = field;
                                                            List<Category> catList = new ArrayList<>();
                                                            catList.add(categoryResponse.getCategory());
                                                            field.setCategories(catList);

                                                        } else {
                                                            if (field.getType().equalsIgnoreCase("geo")) {
                                                                View view = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                                                TextView title_sekcije = view.findViewById(R.id.title_sekcije);
                                                                title_sekcije.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_lokacije_title));

                                                                filteri_container_linear.addView(view);

                                                                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity(), true);

                                                                // A geo field must have at least one child. The
                                                                // model is looked up under the first child's type,
                                                                // and the section header is attached to it.
                                                                me.syviria.android.app.server.model.pretraga.TextViewModel textViewModel = spinnersList.get(field.getFields().get(0).getType());

                                                                textViewModel.setAdditionalView(view);

                                                            } else {
                                                                if (field.getType().equalsIgnoreCase("priceAndDescription")) {

                                                                    field.setRequired(true);
                                                                    View view = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                                                    TextView title_sekcije = view.findViewById(R.id.title_sekcije);
                                                                    title_sekcije.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena_title));

                                                                    filteri_container_linear.addView(view);


                                                                        // The Boolean comparison treats a null
                                                                        // getHasNoPrice() as false, so the "price on
                                                                        // request" checkbox is added only when the value is
                                                                        // true.
                                                                        if (new Boolean(true).equals(categoryResponse.getCategory().getHasNoPrice())) {

                                                                            View checkBoxView = layoutInflater.inflate(R.layout.item_filter_checkbox_komponenta, null);

                                                                            final TextView labela = checkBoxView.findViewById(R.id.labela);
                                                                            final CheckBox check_box = checkBoxView.findViewById(R.id.check_box);

                                                                            final me.syviria.android.app.server.model.pretraga.CheckboxModel checkboxModel = new me.syviria.android.app.server.model.pretraga.CheckboxModel();
                                                                            checkboxModel.setViewCheckbox(checkBoxView);
                                                                            checkboxModel.setChecked(false);
                                                                            checkboxModel.setCheckBoxObject(check_box);

                                                                            // Tapping anywhere on the row toggles the checkbox.
                                                                            // Its checked state is read later through the model
                                                                            // registered under the "noPrice" key.
                                                                            checkBoxView.setOnClickListener(v -> check_box.setChecked(!check_box.isChecked()));

                                                                            labela.setText("Cijena na upit");
                                                                            checkboxModel.setTitle("Cijena na upit");
                                                                            check_box.setTag("noPrice");

                                                                            check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                                                            });

                                                                            checkBoxList.put("noPrice", checkboxModel);

                                                                            filteri_container_linear.addView(checkBoxView);

                                                                        }


                                                                    for (Field child : field.getFields()) {
                                                                        if (child.getType().equalsIgnoreCase("price")) {

                                                                            child.setRequired(true);

                                                                            EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(child, layoutInflater, filteri_container_linear, getActivity());

                                                                        } else {
                                                                            if (child.getType().equalsIgnoreCase("oldPrice")) {
                                                                                EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(child, layoutInflater, filteri_container_linear, getActivity());

                                                                                // The addon check for the old price runs only for
                                                                                // logged-in users.
                                                                                if (StorageManager.getInstance().isUserLoggedIn())
                                                                                    checkAddonsForPrice();

                                                                                /**
                                                                                 * Kad su logovani
                                                                                 */

                                                                            } else {

                                                                                if (child.getType().equalsIgnoreCase("description")) {

                                                                                    boolean  priceAdded = false;

                                                                                    // The title input is placed directly before the
                                                                                    // description input. Because of this, the title
                                                                                    // field must appear earlier in the list than
                                                                                    // priceAndDescription.
                                                                                    if (title != null) {
                                                                                        EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(title, layoutInflater, filteri_container_linear, getActivity());

                                                                                        if (StorageManager.getInstance().isUserLoggedIn() && StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getActiveAddons() != null && !StorageManager.getInstance().getUserData().getActiveAddons().isEmpty()) {
                                                                                            for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                                                                                                // The use-title checkbox appears only for a
                                                                                                // logged-in user whose active addons include the one
                                                                                                // with id 25. It is registered under
                                                                                                // "useTitleForCompiledTitle".
                                                                                                if (addon.getId() != null && addon.getId().intValue() == 25) {
                                                                                                    priceAdded = true;
                                                                                                }
                                                                                            }
                                                                                        }

                                                                                        if (priceAdded) {

                                                                                            View checkBoxView = layoutInflater.inflate(R.layout.item_filter_checkbox_komponenta, null);

                                                                                            final TextView labela = checkBoxView.findViewById(R.id.labela);
                                                                                            final CheckBox check_box = checkBoxView.findViewById(R.id.check_box);

                                                                                            final me.syviria.android.app.server.model.pretraga.CheckboxModel checkboxModel = new me.syviria.android.app.server.model.pretraga.CheckboxModel();
                                                                                            checkboxModel.setViewCheckbox(checkBoxView);
                                                                                            checkboxModel.setChecked(false);
                                                                                            checkboxModel.setCheckBoxObject(check_box);

                                                                                            checkBoxView.setOnClickListener(v -> check_box.setChecked(!check_box.isChecked()));

                                                                                            labela.setText("Primjeni na Naslov oglasa");
                                                                                            checkboxModel.setTitle("Primjeni na Naslov oglasa");
                                                                                            check_box.setTag("useTitleForCompiledTitle");

                                                                                            check_box.setOnCheckedChangeListener((buttonView, isChecked) -> {
                                                                                            });

                                                                                            checkBoxList.put("useTitleForCompiledTitle", checkboxModel);

                                                                                            filteri_container_linear.addView(checkBoxView);


                                                                                        }

                                                                                    }
                                                                                    EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(child, layoutInflater, filteri_container_linear, getActivity());

                                                                                } else {
                                                                                    if (child.getType().equalsIgnoreCase("priceType")) {
                                                                                        child.setRequired(true);

                                                                                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(child, getActivity());

                                                                                        // view here is the priceAndDescription section
                                                                                        // header. Attaching it to the priceType spinner
                                                                                        // model links that header to the spinner model.
                                                                                        TextViewModel textViewModel = spinnersList.get(child.getType());
                                                                                        textViewModel.setAdditionalView(view);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    if (field.getType().equalsIgnoreCase("duration")) {
                                                                        View view = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                                                        TextView naslov = view.findViewById(R.id.title_sekcije);
                                                                        naslov.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_trajanje));
                                                                        view.setPadding(0, 0, 0, 10);
                                                                        filteri_container_linear.addView(view);

                                                                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                                                                        // The duration header is attached to the duration
                                                                        // spinner's model, which links the two.
                                                                        TextViewModel textViewModel = spinnersList.get(field.getType());
                                                                        textViewModel.setAdditionalView(view);
                                                                    } else {
                                                                        if (field.getType().equalsIgnoreCase("service")) {
                                                                            field.setRequired(true);

                                                                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                                                                        } else {
                                                                            if (field.getType().equalsIgnoreCase("serviceType")) {

                                                                                field.setRequired(true);
                                                                                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());


                                                                            } else {
                                                                                if (field.getType().equalsIgnoreCase("listings")) {
                                                                                    field.setRequired(true);
                                                                                    // A listings field creates no spinner. Instead it
                                                                                    // fills the promo package section.
                                                                                    popuniPakete(field);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }

                    } else {
                        break;
                    }
                }

                // The main container is shown only once the category has a field list. When the
                // list is null, main stays in its current state.
                main.setVisibility(View.VISIBLE);
            }

            if (categoryResponse.getCategory() != null && categoryResponse.getCategory().isHasShortForm()){
                kratka_duga_forma.setVisibility(View.VISIBLE);

                if (adForEditLocal == null){
                    // With a short form available, a new ad starts on the short form through a
                    // simulated click. An ad being edited keeps its current state.
                    kratka_forma.performClick();
                }

            }else{
                kratka_duga_forma.setVisibility(View.GONE);
            }

            // The short/long form switch is always hidden while editing, even for categories that
            // have a short form.
            if (adForEditLocal != null){
                kratka_duga_forma.setVisibility(View.GONE);
            }

            // In edit mode the form is filled only after a 1500 ms delay, and the progress dialog
            // is dismissed 500 ms after that. The delay runs on a Timer thread, so every UI step
            // is posted back with runOnUiThread.
            if (adForEditLocal != null){
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer fires even when the fragment has been detached in the
                        // meantime. getActivity() is then null, and the task returns without
                        // touching views.
                        if (getActivity() == null){
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            try {
                                editujOglas();
                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            } finally {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(() -> {
                                            if (progressBarManager != null) {
                                                progressBarManager.dismissProgressDialog();
                                            }
                                        });
                                    }
                                }, 500);
                            }

                        });
                    }
                }, 1500);


                // The promo packages are hidden while editing. A new ad instead gets the free
                // option preselected through a simulated click.
                promo_paketi_linear.setVisibility(View.GONE);

                main_title.setText(getString(R.string.izmeni_oglas_title));
            }else {
                main_title.setText(getString(R.string.dodaj_oglas_title));
                besplatan_izaberi_btn.performClick();
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajFormuDinamicki", e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }finally {
            // In add mode the dialog is dismissed here at once, even after an exception. In edit
            // mode it stays up until the delayed Timer chain above dismisses it.
            if (adForEditLocal == null){
                progressBarManager.dismissProgressDialog();
            }
        }
    }

    // Shows the price field for the chosen price type and hides the generic price fields
    private void selectPriceType(PriceType priceType, LinearLayout cijene, String contactBtnTag, String mappingName) {
        try {
            selectedPriceType = priceType;
            // Every child of cijene is hidden first, so only the fields made visible below remain;
            // a failure on one child is logged and the loop continues.
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            if (editTextList.get("price") != null) {
                editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                if (priceType.getPriceName() != null) {
                    editTextList.get("price").getLabelaTextView().setText(priceType.getPriceName());
                }
                editTextList.get("price").getField().setRequired(true);

            }

            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.GONE);
                // The hidden spinner stops being required so that validation does not block the
                // form on a field the user cannot see.
                spinnersList.get("priceType").getField().setRequired(false);
            }

            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
            }


            if (checkBoxList.get(contactBtnTag) != null) {
                checkBoxList.get(contactBtnTag).getViewCheckbox().setVisibility(View.VISIBLE);
            }


            if (spinnersList.get(mappingName) != null) {
                spinnersList.get(mappingName).getParentView().setVisibility(View.VISIBLE);

            }

            if (editTextList.get(mappingName) != null) {

                editTextList.get(mappingName).getParentView().setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Fills the product spinner from the edited ad only if the user has not picked an item yet.
     * getPosition relies on ObjectItem equality with a new ObjectItem built from the model, and
     * setSelection is called with whatever position it returns.
     */
    private static void selectProductForEdit() {
        try {
            // Any null along the chain from adForEditLocal is caught below and only logged, so a
            // missing product leaves the spinner unselected.
            if (spinnersList.get("product") != null && spinnersList.get("product").getSpinnerObject() != null
                    && spinnersList.get("product").getClickedItemSpinner() == null) {

                // set edited model name
                spinnersList.get("product").getSpinnerObject().setSelection(spinnersList.get("product").getSpinnerObject().getPosition(new ObjectItem(adForEditLocal.getProduct().getModel())));

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * The static selectors touch views, so they are posted to the UI thread; nothing runs if the
     * fragment is no longer attached to an activity.
     */
    private void podesiModelAkoImaPoruka() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectProductForEdit();
            });
        }
    }

    private static void selectCityForEdit() {
        try {
            if (spinnersList.get("city") != null && spinnersList.get("city").getSpinnerObject() != null
                    && spinnersList.get("city").getClickedItemSpinner() == null) {

                // Cities are compared by name, ignoring case, and not by ObjectItem equality; the
                // first matching index wins and items that are not City are skipped.
                List<Object> list = spinnersList.get("city").getListDataToPopulateSpinner();

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // The cast to ObjectItem assumes every list element is one; a different
                        // element type throws, and the exception is logged, ending the search.
                        if (((ObjectItem) list.get(i)).item instanceof City) {
                            if (((City) ((ObjectItem) list.get(i)).item).getName() != null
                                    && ((City) ((ObjectItem) list.get(i)).item).getName().equalsIgnoreCase(adForEditLocal.getCity().getName())) {
                                // set edited  city name
                                spinnersList.get("city").getSpinnerObject().setSelection(i);
                                break;
                            }
                        }
                    }
                }


            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void podesliItemeZaPregledSve() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectCityForEdit();
            });
        }
    }

    private static void selectLocationForEdit() {
        try {
            if (spinnersList.get("location") != null && spinnersList.get("location").getSpinnerObject() != null
                    && spinnersList.get("location").getClickedItemSpinner() == null) {

                // set edited location name
                spinnersList.get("location").getSpinnerObject().setSelection(spinnersList.get("location").getSpinnerObject().getPosition(new ObjectItem(adForEditLocal.getLocation().getName())));

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void desposlitiSwappDropoviOnItemSelection() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectLocationForEdit();
            });
        }
    }

    private static void selectServiceTypeForEdit() {
        try {
            if (spinnersList.get("serviceType") != null && spinnersList.get("serviceType").getSpinnerObject() != null
                    && spinnersList.get("serviceType").getClickedItemSpinner() == null) {

                // set edited service type name
                spinnersList.get("serviceType").getSpinnerObject().setSelection(spinnersList.get("serviceType").getSpinnerObject().getPosition(new ObjectItem(adForEditLocal.getServiceType().getName())));

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void podesiServiceAkoImaPoruka() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectServiceTypeForEdit();
            });
        }
    }

    private static void selectCategoryForEdit(int i, AdsSwapps adsSwapps) {
        try {
            // Keys are built as category prefix + sufixUnderscore + i, so the index must match the
            // one used when the generator created the row.
            if (spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel spinnerAutomakeModel = spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                if (spinnerAutomakeModel != null) {
                    // A spinner that already has a clicked item keeps the user's choice; only
                    // untouched spinners are filled from the ad being edited.
                    if (spinnerAutomakeModel.getClickedItemSpinner() == null) {
                        // set edited category title
                        spinnerAutomakeModel.getSpinnerObject().setSelection(spinnerAutomakeModel.getSpinnerObject().getPosition(new ObjectItem(adsSwapps.getCategory().getTitle())));
                    }

                    // Do not open Add more category button if it's the last option
                    if (i != adForEditLocal.getAdsSwapps().size()) {
                        SpinnerDodajOglasGenerator.dodaj_jos_model_relative.performClick();
                    }
                }


            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void podesiKategorijuAkoImaPoruka(int i, AdsSwapps adsSwapps) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectCategoryForEdit(i, adsSwapps);
            });
        }
    }

    private static void selectBrandForEdit(int i, AdsSwapps adsSwapps) {
        try {
            if (spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel spinnerAutomakeModel = spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                if (spinnerAutomakeModel != null) {
                    if (spinnerAutomakeModel.getClickedItemSpinner() == null) {
                        // set edited brand name
                        spinnerAutomakeModel.getSpinnerObject().setSelection(spinnerAutomakeModel.getSpinnerObject().getPosition(new ObjectItem(adsSwapps.getBrand().getName())));
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void podesiBrandAkoImaPoruka(int i, AdsSwapps adsSwapps) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectBrandForEdit(i, adsSwapps);
            });
        }
    }

    private static void selectModelForEdit(int i, AdsSwapps adsSwapps) {
        try {
            if (spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel spinnerAutomakeModel = spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                if (spinnerAutomakeModel != null) {
                    if (spinnerAutomakeModel.getClickedItemSpinner() == null) {
                        // set edited model name
                        spinnerAutomakeModel.getSpinnerObject().setSelection(spinnerAutomakeModel.getSpinnerObject().getPosition(new ObjectItem(adsSwapps.getProduct().getModel())));
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void podesiModelAkoImaPoruka(int i, AdsSwapps adsSwapps) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                selectModelForEdit(i, adsSwapps);
            });
        }
    }

    private static void refreshSwapp(int i, AdsSwapps adsSwapps) {
        try {
            if (spinnersList.get(SpinnerDodajOglasGenerator.SERVICE + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel spinnerAutomakeModel = spinnersList.get(SpinnerDodajOglasGenerator.SERVICE + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                if (spinnerAutomakeModel != null) {
                    if (spinnerAutomakeModel.getClickedItemSpinner() == null) {
                        // set edited service name
                        spinnerAutomakeModel.getSpinnerObject().setSelection(spinnerAutomakeModel.getSpinnerObject().getPosition(new ObjectItem(adsSwapps.getService().getName())));
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void podesiAdapterZaKompatibilnosti() {

        if (adForEditLocal == null || adForEditLocal.getTypeOfPrice() == null) {
            return;
        }

        PriceType priceType = adForEditLocal.getTypeOfPrice();
        // This throws a NullPointerException if no spinner was registered under "vrstaCijene",
        // because there is no surrounding try here.
        PopupTextView spinner = spinnersList.get("vrstaCijene").getSpinnerObject();

        for (int j = 0; j < spinner.getItems().size(); j++) {

            // Items are matched by their toString against the price type name, ignoring case; only
            // the first match is selected, and if none matches nothing is selected and no request
            // part is added.
            if (!((ObjectItem) spinner.getItems().get(j)).item.toString().equalsIgnoreCase(priceType.getName())) {
                continue;
            }

            spinner.select(j);

            // The checkbox key is "noPrice_" plus the price type's price-on-request name, so a
            // checkbox registered under any other tag is left untouched and the ad's
            // price-on-request flag is not restored.
            CheckboxModel checkboxModel = checkBoxList.get("noPrice_" + priceType.getPriceOnRequestName());
            if (checkboxModel != null && checkboxModel.getCheckBoxObject() != null) {
                checkboxModel.getCheckBoxObject().setChecked(adForEditLocal.isPriceOnRequest());
            }

            // The mapping name of the ad's price type is sent as the text "null" whenever that
            // type has an additional specification.
            if (adForEditLocal != null && adForEditLocal.getTypeOfPrice() != null
                            && adForEditLocal.getTypeOfPrice().getAdditionalSpecification() != null
                            && adForEditLocal.getTypeOfPrice().getAdditionalSpecification() != null) {
                mapRequest.put(adForEditLocal.getTypeOfPrice().getMappingName(), toRequestBody("null"));
            }
            break;
        }
    }

    /**
     * A no-argument callback stored per price option, run when that option is picked in the popup.
     */
    private interface VoidFunction {
        void run();
    }

    private static void onPriceOnRequestRowClick(CheckBox checkbox, View v) {
        checkbox.performClick();
    }

    /**
     * Same as selectRetailPrice, but also shows v. selectedPriceType is cleared so no
     * type-specific field stays selected.
     */
    private void selectPartnerPriceDiscount(LinearLayout cijene, View v) {
        try {
            selectedPriceType = null;
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }
            if (editTextList.get("price") != null) {
                editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                editTextList.get("price").getLabelaTextView().setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                editTextList.get("price").getField().setRequired(true);

            }
            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.VISIBLE);
            }

            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                spinnersList.get("priceType").getField().setRequired(true);

            }
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectRetailPrice(LinearLayout cijene) {
        try {
            selectedPriceType = null;
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            if (editTextList.get("price") != null) {
                editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                editTextList.get("price").getLabelaTextView().setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                editTextList.get("price").getField().setRequired(true);

            }
            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.VISIBLE);
            }

            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                spinnersList.get("priceType").getField().setRequired(true);

            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Hides price and old price and drops the price requirement, so only the price-type spinner
     * must be filled.
     */
    private void selectPriceRange(LinearLayout cijene, View v) {
        try {
            selectedPriceType = null;
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }
            if (editTextList.get("price") != null) {

                editTextList.get("price").getParentView().setVisibility(View.GONE);
                editTextList.get("price").getField().setRequired(false);
            }
            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
            }
            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                spinnersList.get("priceType").getField().setRequired(true);
            }
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Unlike selectPriceRange, the hidden price field stays required, so validation
     * still expects a price even though it is not shown.
     */
    private void selectPriceFrom(LinearLayout cijene, View v) {
        try {
            selectedPriceType = null;
            for (int i = 0; i < cijene.getChildCount(); i++) {
                try {
                    cijene.getChildAt(i).setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            if (editTextList.get("price") != null) {
                editTextList.get("price").getParentView().setVisibility(View.GONE);
                editTextList.get("price").getField().setRequired(true);

            }
            if (editTextList.get("oldPrice") != null) {
                editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
            }
            if (spinnersList.get("priceType") != null) {
                spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                spinnersList.get("priceType").getField().setRequired(true);

            }
            v.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Mirrors the checkbox state into the model stored under the button's tag; checked hides the
     * price field and price-type spinner, unchecked shows them again with the default label.
     * Required flags are not changed here. A null tag throws before the lookup.
     */
    private static void onPriceOnRequestCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (checkBoxList.get(buttonView.getTag().toString()) != null) {
            checkBoxList.get(buttonView.getTag().toString()).setChecked(isChecked);


            try {
                if (isChecked) {
                    if (editTextList.get("price") != null) {
                        editTextList.get("price").getParentView().setVisibility(View.GONE);
                    }

                    if (spinnersList.get("priceType") != null)
                        spinnersList.get("priceType").getParentView().setVisibility(View.GONE);
                } else {
                    if (editTextList.get("price") != null) {
                        editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                        editTextList.get("price").getLabelaTextView().setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                    }

                    if (spinnersList.get("priceType") != null)
                        spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }


        }
    }

    /**
     * Looks up the action by the selected item's text and runs it. A missing key gives null, and
     * the resulting exception is logged and ignored.
     */
    private static void onPriceOptionSelected(HashMap mapaZaGalaktikuINestaliMe, PopupTextView adapterView, ObjectItem selectedItem, int position) {
        try {
            ((DodajNoviOglasFragment.VoidFunction) mapaZaGalaktikuINestaliMe.get(selectedItem.toString())).run();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Returns the submit button to its clickable idle state and hides the loader. The text line
     * calls getActivity() without a null check, so when detached it throws and is logged, leaving
     * the loader visible.
     */
    private void onDodajOglasFailureUi() {

        try {


            if (progressBarManager != null) {
                progressBarManager.dismissProgressDialog();

            }

            posalji_oglas_btn.setClickable(true);
            if (getActivity() != null)
                posalji_oglas_btn.setBackground(getActivity().getDrawable(R.drawable.blue_btn_selector));
            posalji_oglas_btn.setText(getActivity().getString(R.string.dodaj_oglas_posalji));
            loader_bar.setVisibility(View.GONE);

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

        }
    }


    /**
     * Callbacks may arrive off the main thread; without an attached activity the update is
     * dropped.
     */
    private void podesiServiceAkoImaPoruka(final int brojac, final AdsSwapps as) {
        if(this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshSwapp(brojac, as);
                }
            });
        }
    }

    private void podesiServiceTypeAkoImaPoruka(final int brojac, final AdsSwapps as) {
        if(this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectSwappServiceType(brojac, as);
                }
            });
        }
    }

    private static void selectSwappServiceType(int brojac, AdsSwapps as) {
        try {

            // Service type spinners are keyed by TIP_SERVISA plus the underscore suffix and the
            // row counter.
            if(spinnersList.get(SpinnerDodajOglasGenerator.TIP_SERVISA + SpinnerDodajOglasGenerator.sufixUnderscore + brojac)!=null){
                TextViewModel spinner = spinnersList.get(SpinnerDodajOglasGenerator.TIP_SERVISA + SpinnerDodajOglasGenerator.sufixUnderscore + brojac);
                // only preselect when the user has not chosen a service type yet
                if(spinner!=null && spinner.getClickedItemSpinner()==null){
                    // The position is found by matching an ObjectItem built from the service type
                    // name, so it relies on ObjectItem equality by that name.
                    final int positionToSet=spinner.getSpinnerObject().getPosition(new ObjectItem<>(as.getServiceType().getName()));
                    spinner.getSpinnerObject().setSelection(positionToSet);
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void handleForgottenEditText(final EditTextModel editText) {
        try {
            // The highlighted container is the edit text's grandparent, so it depends on that view
            // nesting in the layout.
            ViewGroup parent = (ViewGroup) editText.getEditText().getParent().getParent();
            parent.setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            ((TextView) editText.getLabelaTextView()).setTextColor(Color.WHITE);
            editText.getLabelaTextView().setPadding(20,0,0,0);
            // Required fields get the inverted star icon so it stays visible on the red
            // background.
            if(editText.getField().isRequired()) {
                editText.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory_invert, 0);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    private static void performCheckBoxClick (final CheckBox checkbox, View view){
        checkbox.performClick();
    }

    private void handleForgottenSpinner(final TextViewModel textView) {
        try {
            // Unlike the edit text case, the spinner's direct parent is the highlighted container.
            ViewGroup parent = (ViewGroup) textView.getSpinnerObject().getParent();
            parent.setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            ((TextView) textView.getLabelaTextView()).setTextColor(Color.WHITE);
            textView.getLabelaTextView().setPadding(20,0,0,0);
            if(textView.getField().isRequired()) {
                textView.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory_invert, 0);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }


    /**
     * The checkbox tag must be a key of checkBoxList; an unknown tag returns before any price
     * field is touched.
     */
    private static void onCheckBoxChanged(CompoundButton buttonView, boolean isChecked) {
        final String buttonSelectedTag = buttonView.getTag().toString();

        if(checkBoxList.get(buttonSelectedTag)!=null) {
            checkBoxList.get(buttonSelectedTag).setChecked(isChecked);
        }else{
            return;
        }

        try{
            // Checked means the price is negotiable, so price, old price and both price type
            // spinners are hidden; unchecking shows them again and resets the price label.
            if(isChecked){//DOGOVOR
                if(editTextList.get("price")!=null) {
                    editTextList.get("price").getParentView().setVisibility(View.GONE);
                }


                if(editTextList.get("oldPrice")!=null) {
                    editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
                }
                if(spinnersList.get("priceType")!=null) {
                    spinnersList.get("priceType").getParentView().setVisibility(View.GONE);
                }
                if(spinnersList.get("vrstaCijene")!=null) {
                    spinnersList.get("vrstaCijene").getParentView().setVisibility(View.GONE);
                }
            }else{//OVA CIJENA
                if(editTextList.get("price")!=null) {
                    editTextList.get("price").getParentView().setVisibility(View.VISIBLE);
                    editTextList.get("price").getLabelaTextView().setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                }

                if(editTextList.get("oldPrice")!=null) {
                    editTextList.get("oldPrice").getParentView().setVisibility(View.VISIBLE);
                }
                if(spinnersList.get("priceType")!=null) {
                    spinnersList.get("priceType").getParentView().setVisibility(View.VISIBLE);
                }
                if(spinnersList.get("vrstaCijene")!=null) {
                    spinnersList.get("vrstaCijene").getParentView().setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){}

    }

    private static void performCheckBoxClickAlt (final CheckBox checkbox, View view){
        checkbox.performClick();
    }

    private static void onSimpleCheckBoxChanged(CompoundButton buttonView, boolean isChecked) {
        if(checkBoxList.get(buttonView.getTag().toString())!=null) {
            checkBoxList.get(buttonView.getTag().toString()).setChecked(isChecked);
        }
    }

    private void onSpinnerItemSelected(PopupTextView spinner, final Field spinnerField, PopupTextView view, ObjectItem objectItem, int pos) {

        // Selecting any item resets the red error highlight set by handleForgottenSpinner.
        if(spinnersList.get(spinner.getTag().toString())!=null) {
            ViewGroup parent = (ViewGroup) spinnersList.get(spinner.getTag().toString()).getSpinnerObject().getParent();
            parent.setBackgroundColor(getActivity().getResources().getColor(R.color.defaultBackgroundColor));
            ((TextView) parent.findViewById(R.id.labela)).setTextColor(Color.BLACK);
        }
        try {
            // Position 1 is recorded as "new" and every other position, including 0, as "used".
            String clickedItem = pos == 1 ? "new" : "used";
            // The key is the field type rather than the spinner tag, so this only updates a
            // spinner registered under its type name.
            spinnersList.get(spinnerField.getType()).setClickedItemSpinner(clickedItem);
        }catch (Exception e){};


    }



    //<editor-fold desc="SERVIS JE DODAVANJE SWAPPOVASKE LOGIKE">
    private void onSwappListenerClick(int velicina, View view) {
        int brojacNeNULL = 0;
        for(SwappAddAd sa : this.swapps){
            if(sa!=null){
                brojacNeNULL++;
            }
        }
        if(velicina > brojacNeNULL) {
            add_more_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the Serbian/Montenegrin swapp option labels to the codes "No", "Cheaper", "Same",
     * "Expensive" and "Yes"; any unknown label returns before the rows are touched.
     */
    private void onSwappSpinnerSelected(final LinearLayout wrapper, final LinkedList swappList, final View.OnClickListener removeEntrance,final int velicina, PopupTextView spinnerObject,ObjectItem objectItem,int pos) {
        try{
            if(spinnersList.get("Swapp")!=null && getActivity()!=null) {
                ViewGroup parent = (ViewGroup) spinnersList.get("Swapp").getSpinnerObject().getParent();
                parent.setBackgroundColor(getActivity().getResources().getColor(R.color.defaultBackgroundColor));
                ((TextView) parent.findViewById(R.id.labela)).setTextColor(Color.BLACK);
            }
         } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
         }

        // "Bez zamjene" and the placeholder "Izaberi" both remove all swapp rows and hide the add
        // button; only the stored code differs, "No" versus null.
        if(objectItem.toString().equals("Bez zamjene")||objectItem.toString().equals("Izaberi")){
            if(objectItem.toString().equals("Bez zamjene")){
                this.swapp = "No";
            }else if(objectItem.toString().equals("Izaberi")){
                this.swapp = null;
            }else{
                return;
            }
            // Rows are cleared and the first dropdown rebuilt at index 0 every time a swapp type
            // is chosen, so picking another type discards rows already filled in.
            swapps.clear();
            wrapper.removeAllViews();
            add_more_button.setVisibility(View.GONE);
        }else{
            if(objectItem.toString().equals("Zamjena za jeftinije")){
                this.swapp = "Cheaper";
            }else if(objectItem.toString().equals("Zamjena u istoj cijeni")){
                this.swapp = "Same";
            }else  if(objectItem.toString().equals("Zamjena za skuplje")){
                this.swapp = "Expensive";
            }else  if(objectItem.toString().equals("Svejedno")){
                this.swapp = "Yes";
            }else{
                return;
            }
            swapps.clear();
            wrapper.removeAllViews();
            wrapper.addView(this.napraviSwappDropdown(swappList, wrapper, 0, removeEntrance));
            int brojacNeNULL = 0;
            for(SwappAddAd sa : this.swapps){
                if(sa!=null){
                    brojacNeNULL++;
                }
            }
            // swapps was just cleared, so the count is zero and the add button shows whenever
            // velicina is positive.
            if(velicina > brojacNeNULL) {
                this.add_more_button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * velicina is the maximum number of swapp rows; non-null entries count as rows in use.
     */
    private void onSwappAddMoreClick(final int velicina, final LinearLayout wrapper, final LinkedList swappList, final View.OnClickListener removeEntrance, View view) {
        int brojacNeNULL = 0;

        for(SwappAddAd sa : this.swapps){
            if(sa!=null){
                brojacNeNULL++;
            }
        }

        // a new row is added when below the limit and there is a free (removed) slot or room for one more
        if(velicina>this.swapps.size() || velicina > brojacNeNULL){
            // The new row always gets index swapps.size(), even when an earlier slot is null, so a
            // freed slot is never reused and the list keeps growing.
            wrapper.addView(this.napraviSwappDropdown(swappList, wrapper, this.swapps.size(), removeEntrance));
        }

        brojacNeNULL = 0;

        for(SwappAddAd sa : this.swapps){
            if(sa!=null){
                brojacNeNULL++;
            }
        }

        // The button is hidden only when the number of non-null rows reaches the limit.
        if(velicina <= brojacNeNULL) {
           add_more_button.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the row's category dropdown, label and wrapper from the layout, then hands control
     * to removeEntrance with the same view.
     */
    private void onSwappRemoveClick(final int i, final LinearLayout swappmainwrapper, final TextView dropdownSwappLabela,final LinearLayout swappWrapper,final View.OnClickListener removeEntrance, View view) {
            // The lookup key uses the row index, so it only finds the category dropdown when rows
            // are registered under their slot index.
            if(spinnersList.get("Swapps-Category-"+i)!=null && spinnersList.get("Swapps-Category-"+i).getViewSpinner() != null){
                swappmainwrapper.removeView(spinnersList.get("Swapps-Category-"+i).getViewSpinner());
            }
        swappmainwrapper.removeView(dropdownSwappLabela);
        swappmainwrapper.removeView(swappWrapper);
        // the slot is kept as null so that the indexes of the other rows stay valid
        if(this.swapps.size() > i) {
            this.swapps.set(i, null);
        }
        removeEntrance.onClick(view);
    }

    /**
     * Choosing a new brand always clears the product, because a model from the old brand would not
     * belong to the new one.
     */
    private void onSwappBrandSelected(final int index, final Child child, PopupTextView view, ObjectItem item, int position) {
        if (item.item instanceof Brand) {
            swapps.get(index).setBrand(((Brand) item.item).getId());
            swapps.get(index).setProduct(null);
            if (spinnersList.keySet().contains("Swapps-Model-" + index)) {
                OglasFilterRequest request = new OglasFilterRequest();
                request.setCategory(child.getId());
                request.setBrand(swapps.get(index).getBrand());
                // The model list arrives asynchronously and replaces the items of the model
                // dropdown registered for this index at the time the response comes back.
                KategorijeController.getInstance()
                        .ucitajProduktePoBrenduApiCall(request, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object o) {
                        LinkedList list = SelectView.toObjectItemArray(((ProductsResponse) o).getProducts());
                        // Index 0 is the "Izaberi" placeholder; choosing it leaves item.item
                        // without a Brand or Product, which routes to the clearing branch.
                        list.add(0, new ObjectItem("Izaberi"));
                        DodajNoviOglasFragment.spinnersList.get("Swapps-Model-" + index).getSpinnerObject().setItems(list);
                    }

                    @Override
                    public void onError() {}
                });
            }
        } else {
            // Any item that is not a Brand, including the placeholder, clears both brand and
            // product and empties the model dropdown.
            swapps.get(index).setBrand(null);
            swapps.get(index).setProduct(null);
            if (spinnersList.keySet().contains("Swapps-Model-" + index)) {
                spinnersList.get("Swapps-Model-" + index).getSpinnerObject().setItems(new LinkedList<ObjectItem>());
            }
        }
    }

    private void onSwappModelSelected(int index, PopupTextView view, ObjectItem item, int position) {
        SwappAddAd ad;
        Integer productId;
        // A non-Product item stores a null product on the row, which must already exist in swapps
        // at this index.
        if (item.item instanceof Product) {
            ad = swapps.get(index);
            productId = ((Product) item.item).getId();
        } else {
            ad = swapps.get(index);
            productId = null;
        }
        ad.setProduct(productId);
    }

    private void onSwappCategorySelected(final int index, final LinearLayout wrapper, PopupTextView view, ObjectItem item, int position) {
        // A row selected at an index past the end of the list appends a new entry; a slot nulled
        // by removal is refilled in place, so row indexes match list positions.
        if (index >= swapps.size()) {
            swapps.add(new SwappAddAd());
        } else if (swapps.get(index) == null) {
            swapps.set(index, new SwappAddAd());
        }
        // Changing the category resets every field of the row and rebuilds its dependent
        // dropdowns, so brand, model and specifications chosen for the old category are dropped.
        swapps.get(index).clear();
        wrapper.removeAllViews();
        // A non-category item such as the placeholder leaves the row empty but still present in
        // the list.
        if (!(item.item instanceof Child)) {
            return;
        }
        // The child is read from the view at the given position, which matches item.item only when
        // the view's list is the one that produced the item.
        final Child child = (Child) view.getItem(position).item;
        swapps.get(index).setCategory(child.getId());
        boolean hasBrand = child.getRequiredAdOptions() == null ? false : child.getRequiredAdOptions().contains("Brand");
        boolean hasModel = child.getRequiredAdOptions() == null ? false : child.getRequiredAdOptions().contains("Model");
        final boolean hasSpec1 = child.getSwappSpecification1() != null;
        final boolean hasSpec2 = child.getSwappSpecification2() != null;
        if (child.getRequiredAdOptions() != null) {
            child.getRequiredAdOptions().contains("Services");
        }
        if (hasBrand) {
            final TextViewModel brandModel = napraviDropdownSelect("Swapps-Brand-" + index, "Proizvo\u0111a\u010d",
                    new LinkedList<ObjectItem>(), wrapper,
                    (brandView, brandItem, brandPosition) -> onSwappBrandSelected(index, child, brandView, brandItem, brandPosition));
            spinnersList.put("Swapps-Brand-" + index, brandModel);
            OglasFilterRequest request = new OglasFilterRequest();
            request.setCategory(child.getId());
            KategorijeController.getInstance()
                    .ucitajBrendovePoKategorijiApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object o) {
                    LinkedList<ObjectItem> list = SelectView.toObjectItemArray(((BrandsResponse) o).getBrands());
                    list.add(0, new ObjectItem("Izaberi"));
                    brandModel.getSpinnerObject().setItems(list);
                }

                @Override
                public void onError() {}
            });
        }
        if (hasModel) {
            TextViewModel modelModel = napraviDropdownSelect("Swapps-Model-" + index, "Model", new LinkedList<ObjectItem>(), wrapper,
                    (modelView, modelItem, modelPosition) -> onSwappModelSelected(index, modelView, modelItem, modelPosition));
            spinnersList.put("Swapps-Model-" + index, modelModel);
        }
        if (hasSpec1 || hasSpec2) {
            KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                // position 0 is the empty choice, which clears the specification
                private void onSpecification1Selected(int swappIndex, int specificationId, PopupTextView specView, ObjectItem specItem, int specPosition) {
                    // specificationId is fixed when the dropdown is built, so it does not change
                    // with the selected option; only the stored value text does.
                    if (specPosition == 0) {
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecification1(null);
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecificationValue1(null);
                    } else {
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecification1(specificationId);
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecificationValue1(specItem.toString());
                    }
                }

                private void onSpecification2Selected(int swappIndex, int specificationId, PopupTextView specView, ObjectItem specItem, int specPosition) {
                    if (specPosition == 0) {
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecification2(null);
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecificationValue2(null);
                    } else {
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecification2(specificationId);
                        DodajNoviOglasFragment.this.swapps.get(swappIndex).setSpecificationValue2(specItem.toString());
                    }
                }

                @Override
                public void getResponseObject(Object o) {
                    Specification specification1 = null;
                    Specification specification2 = null;
                    for (Specification specification : ((SpecificationResponse) o).getSpecifications()) {
                        // The swapp specification ids are converted through their string form to a
                        // double and then an int, so a value like "12.0" or 12.0 matches the
                        // specification with id 12.
                        if (hasSpec1 && specification.getId()
                                == Double.valueOf(child.getSwappSpecification1().toString()).intValue()) {
                            specification1 = specification;
                        }
                        if (hasSpec2 && specification.getId()
                                == Double.valueOf(child.getSwappSpecification2().toString()).intValue()) {
                            specification2 = specification;
                        }
                    }
                    // A specification id with no match in the response produces no dropdown, even
                    // when the category declares it.
                    if (hasSpec1 && specification1 != null) {
                        final int specId = specification1.getId();
                        TextViewModel specModel = DodajNoviOglasFragment.this.napraviDropdownSelect("Swapps-Spec1-" + index,
                                specification1.getTitle(), SelectView.toObjectItemArray(specification1.getOptions()), wrapper,
                                (specView, specItem, specPosition) -> onSpecification1Selected(index, specId, specView, specItem, specPosition));
                        DodajNoviOglasFragment.spinnersList.put("Swapps-Spec1-" + index, specModel);
                    }
                    if (hasSpec2 && specification2 != null) {
                        final int specId = specification2.getId();
                        TextViewModel specModel = DodajNoviOglasFragment.this.napraviDropdownSelect("Swapps-Spec2-" + index,
                                specification2.getTitle(), SelectView.toObjectItemArray(specification2.getOptions()), wrapper,
                                (specView, specItem, specPosition) -> onSpecification2Selected(index, specId, specView, specItem, specPosition));
                        DodajNoviOglasFragment.spinnersList.put("Swapps-Spec2-" + index, specModel);
                    }
                }

                @Override
                public void onError() {}
            });
        }
    }


    //</editor-fold>


    /**
     * Listens for the Play Services SMS retriever broadcast on the application context, so the
     * registration is not tied to this fragment's activity; nothing is registered if the fragment
     * is detached.
     */
    private void onSmsRetrieverSuccess(final Void aVoid) {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        if (getActivity() != null) {
            getActivity().getApplicationContext().registerReceiver(messageReceiver, intentFilter);
        }
    }

    private static void onSmsRetrieverFailure(Exception exception) {
        LogUtil.printExceptions(exception);
    }

    /**
     * Index 0 of the listings is the free package, 1 the five promo, 2 the ten promo; the three
     * select methods rely on that order and on at least three entries.
     */
    private void onBesplatanIzaberiClick(Field field, View view) {
        // Only one package is selected at a time: the chosen button shows "izabran" and the blue
        // style, and the others are reset.
        odabraniPaket = ((ListingRoot) field.getListings().get(0)).getListing();
        besplatan_izaberi_btn.setText(getString(R.string.izabran));
        promo_pet_izaberi_btn.setText(getString(R.string.izaberi));
        promo_deset_izaberi_btn.setText(getString(R.string.izaberi));
        besplatan_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
        promo_pet_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
        promo_deset_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
    }

    private void onPromoPetIzaberiClick(Field field, View view) {
        odabraniPaket = ((ListingRoot) field.getListings().get(1)).getListing();
        besplatan_izaberi_btn.setText(getString(R.string.izaberi));
        promo_pet_izaberi_btn.setText(getString(R.string.izabran));
        promo_deset_izaberi_btn.setText(getString(R.string.izaberi));
        besplatan_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
        promo_pet_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
        promo_deset_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
    }

    private void onPromoDesetIzaberiClick(Field field, View view) {
        odabraniPaket = ((ListingRoot) field.getListings().get(2)).getListing();
        besplatan_izaberi_btn.setText(getString(R.string.izaberi));
        promo_pet_izaberi_btn.setText(getString(R.string.izaberi));
        promo_deset_izaberi_btn.setText(getString(R.string.izabran));
        besplatan_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
        promo_pet_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
        promo_deset_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
    }

    private void pokreniTajmerPosaljiPonovo() {
        try {
            // The third send of the code gets a 5 minute wait (300000 ms); every other count,
            // including values past 3, gets 2 minutes (120000 ms).
            if (brojSlanjaKoda != 3) {
                pokreniBrojac(120000);
            } else {
                pokreniBrojac(300000);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Same wait rule as the no-argument overload, but tick and finish events are passed to the
     * given callback.
     */
    private void pokreniTajmer(TimerFunctions callback) {
        try {
            if (brojSlanjaKoda != 3) {
                pokreniBrojac(120000, callback);
            } else {
                pokreniBrojac(300000, callback);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void prikaziSlanjePodataka() {
        try {
            posalji_oglas_btn.setClickable(false);
            if (getActivity() != null) {
                posalji_oglas_btn.setBackground(getActivity().getDrawable(R.color.gray_normal));
            }
            posalji_oglas_btn.setText("Oglas se šalje...");
            progressBarManager.displayProgressDialogMessage("Oglas se šalje");
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void showProgressMessage(String message) {
        try {
            progressBarManager.displayProgressDialogMessage(message);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * The spinner's parent row is painted red and its label turned white to mark a missing
     * required value.
     */
    private void highlightSpinnerError(Map.Entry<String, TextViewModel> set) {
        ((ViewGroup) set.getValue().getSpinnerObject().getParent()).setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
        set.getValue().getLabelaTextView().setTextColor(Color.WHITE);
    }

    private void highlightEditTextError(Map.Entry<String, EditTextModel> set) {
        ((ViewGroup) set.getValue().getEditText().getParent().getParent()).setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
        set.getValue().getLabelaTextView().setTextColor(Color.WHITE);
    }

    private void onSwappNotSelected() {
        try {
            // Only the "Swapp" row is marked when present; the toast about required fields is
            // shown either way.
            if (spinnersList.get("Swapp") != null) {
                ((ViewGroup) spinnersList.get("Swapp").getSpinnerObject().getParent()).setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        showToastOnThread("Polja sa * su obavezna.");
    }

    private static void setTextIfNotNull(EditText editText, String code) {
        if (editText == null) {
            return;
        }
        editText.setText(code);
    }

    private void onChangePhoneClicked(EditText codeEditText, TextView tvNoCode, Button btnResend, View view) {
        // Changing the number is allowed only when this is not the first attempt and at most 60000
        // remains on the timer; otherwise the user is told to wait at least a minute.
        if (attemptCount != 1 && preostaloVreme <= 60000) {
            user_telefon.setEnabled(true);
            if (getActivity() != null) {
                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
            }
            sms_linear.setVisibility(View.GONE);
            // countDownTimer and kodDialog must already exist here, i.e. a code must have been
            // sent and the dialog shown, or this throws.
            countDownTimer.cancel();
            currentText = "";
            kod = null;
            codeEditText.setText("");
            attemptCount = 0;
            // Resetting the send counter means the next send starts again on the 2 minute wait
            // instead of the 5 minute one.
            brojSlanjaKoda = 0L;
            codeEntryShown = false;
            tvNoCode.setVisibility(View.GONE);
            btnResend.setClickable(true);
            if (getActivity() != null) {
                btnResend.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
            }
            kodDialog.dismiss();
        } else {
            ToastManager.showToast("Morate sačekati najmanje jedan minut da biste promenili broj telefona");
        }
    }

    private void onResendClicked(final String userPhone, Button btnResend, TextView tvNoCode, TextView tvTimer, TextView tvChangePhone, View view) {
        posaljiKod(userPhone, btnResend, tvNoCode, new TimerFunctions() {
            @Override
            public void onTick(int seconds) {
                // preostaloVreme is read by onChangePhoneClicked to decide whether a number change
                // is allowed.
                preostaloVreme = seconds;
            }

            @Override
            public void onTick(String message) {
                tvTimer.setText(message);
            }

            @Override
            public void onFinish() {
                try {
                    tvChangePhone.setVisibility(View.VISIBLE);
                    // The timer text is set to zero by hand on finish, since the last tick may not
                    // show it.
                    tvTimer.setText("SAČEKAJTE 00:00");
                    btnResend.setClickable(true);
                    if (getActivity() != null) {
                        btnResend.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void onCodeEntryRequested(String userPhone) {
        try {
            kodDialog = new Dialog(getActivity());
            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
            kodDialog.requestWindowFeature(1);
            final WindowManager.LayoutParams params = kodDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            kodDialog.getWindow().setAttributes(params);

            kodDialog.setContentView(R.layout.popup_verifikacija_koda_dodaj_oglas);
            // The dialog cannot be dismissed by back or an outside touch, so leaving it goes only
            // through the change-number link or a completed code.
            kodDialog.setCancelable(false);
            kodDialog.setCanceledOnTouchOutside(false);

            final Button btnResend = kodDialog.findViewById(R.id.posaljiPonovo);
            final TextView tvNoCode = kodDialog.findViewById(R.id.nemaKodaTV);
            final TextView tvTimer = kodDialog.findViewById(R.id.timeRemaining);
            final EditText codeEditText = kodDialog.findViewById(R.id.user_kod);
            final TextView tvCodeSentTo = kodDialog.findViewById(R.id.kodPoslat);
            final TextView tvChangePhone = kodDialog.findViewById(R.id.promeniBroj);

            tvChangePhone.setText(Html.fromHtml("Ako ste unjeli pogrešan broj <b><u>kliknite ovdje</u></b>"));
            tvChangePhone.setVisibility(View.GONE);
            String codePhone;

            // On Android N and newer a span marks the number bold; older versions build the same
            // text as HTML.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                codePhone = "SMS kod je poslat na broj \n" + PhoneNumberUtils.formatNumber(userPhone, "ME");
                SpannableStringBuilder str = new SpannableStringBuilder(codePhone);
                // the number after the 27-character prefix is shown in bold
                str.setSpan(new StyleSpan(Typeface.BOLD), 27, codePhone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCodeSentTo.setText(str);
            } else {
                tvCodeSentTo.setText(Html.fromHtml("SMS kod je poslat na broj <br><b>" + PhoneNumberUtils.formatNumber(userPhone, "ME") + "</b>"));
            }

            codeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s == null) {
                        return;
                    }

                    // The request fires only when the field holds exactly 6 characters, so a
                    // partial code or a pasted longer string never submits; each edit that lands
                    // on length 6 starts a new SendRequest.
                    if (s.toString().length() != 6) {
                        return;
                    } else {
                        // The Editable itself is kept, not its text, so later edits to the field
                        // are seen through this reference until it is cleared.
                        kod = s;
                        sendRequest = new SendRequest();
                        sendRequest.execute();
                    }
                }
            });

            // An SMS code picked up by the receiver is written into the field, which then triggers
            // the 6 character check above.
            messageReceiver.bindListener(codeCallback -> setTextIfNotNull(codeEditText, codeCallback));
            tvChangePhone.setOnClickListener(clickedView -> onChangePhoneClicked(codeEditText, tvNoCode, btnResend, clickedView));
            btnResend.setOnClickListener(clickedView -> onResendClicked(userPhone, btnResend, tvNoCode, tvTimer, tvChangePhone, clickedView));

            // The first code is sent as soon as the dialog is built, before it is shown, so the
            // timer is already running when the user sees it.
            posaljiKod(userPhone, btnResend, tvNoCode, new TimerFunctions() {
                @Override
                public void onTick(int seconds) {
                    preostaloVreme = seconds;
                }

                @Override
                public void onTick(String message) {
                    tvTimer.setText(message);
                }

                @Override
                public void onFinish() {
                    try {
                        tvChangePhone.setVisibility(View.VISIBLE);
                        tvTimer.setText("SAČEKAJTE 00:00");

                        btnResend.setClickable(true);
                        if (getActivity() != null) {
                            btnResend.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            kodDialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * The user's choice is stored as the text "true" or "false" under syncOglasi before the ad is
     * sent.
     */
    private void onSyncAnswer(boolean result) {
        mapRequest.put("syncOglasi", toRequestBody(String.valueOf(result)));
        posaljiPodatke();
    }

    private void onActiveSyncFound() {
        PopupManager.askSyncOglasi(getActivity(), result -> onSyncAnswer(result));
    }

    private void openAddImagesList(View view) {
        if (getActivity() == null) {
            return;
        }
        FragmentSetter.getInstance(getActivity()).addListaSlikaFragment(this, seoLocal, adForEditLocal, slike);
    }

    private void onLocationSelected(PopupTextView popupTextView, ObjectItem selectedItem, int selectedIndex) {
        try {
            // Index 0 is the "Izaberi" placeholder, so choosing it clears the location.
            if (selectedIndex == 0) {
                location = null;
            } else {
                location = (Lokacija) selectedItem.item;
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void onCitySelected(PopupTextView popupTextView, ObjectItem selectedItem, int selectedIndex) {
        try {
            // Clearing the city also empties the location list, so no location from the old city
            // can stay selectable.
            if (selectedIndex == 0) {
                city = null;
                user_lokacija.setItems(null);
            } else {
                city = (City) selectedItem.item;
                RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(city.getId(), new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object viewObject) {
                        final LokacijaResponse lokacijaResponse = (LokacijaResponse) viewObject;
                        locations = lokacijaResponse.getLocations();
                        LinkedList<ObjectItem> list = new LinkedList<>();
                        // The placeholder goes first so list positions line up with the index 0
                        // check in onLocationSelected.
                        list.add(new ObjectItem("Izaberi"));
                        for (Lokacija l : locations) {
                            list.add(new ObjectItem(l));
                        }
                        user_lokacija.setItems(list);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Puts the phone field back into edit mode and resets all code state, like
     * onChangePhoneClicked but with no wait check.
     */
    private void onResendCodeClicked(View view) {
        try {
            user_telefon.setEnabled(true);
            if (getActivity() != null) {
                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
            }
            sms_linear.setVisibility(View.GONE);
            countDownTimer.cancel();
            currentText = "";
            user_kod.setText("");
            attemptCount = 0;
            brojSlanjaKoda = 0L;
            codeEntryShown = false;
            nemaKodaTV.setVisibility(View.GONE);
            posaljiPonovo.setClickable(true);
            if (getActivity() != null) {
                posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void onSendCodeClicked(View view) {
        posaljiKod(currentText);
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Timer callbacks for the resend countdown: progress as text or as whole seconds, and a finish
     * hook.
     *
     * Callbacks for pokreniBrojac. Despite its name, the String overload receives the formatted
     * "mm:ss" text.
     */
    interface TimerFunctions {
        void onTick(String string);

        void onTick(int numOfSeconds);

        void onFinish();
    }


    /**
     * Short form: every optional spinner and edit text is set to GONE, together with its
     * additional view. Required fields are never touched. Models with a null field are skipped.
     */
    private void selectShortFormAndHideOptionalFields(View v){

        // Any exception is logged and swallowed. A failure part way through leaves the form partly
        // restyled.
        try {
            duga_forma.setBackgroundColor(getResources().getColor(R.color.border_sivi));
            kratka_forma.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            if(getActivity() != null)
                duga_forma_radio .setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_off));
            if(getActivity() != null)
                kratka_forma_radio .setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_on));

            duga_forma_title.setTextColor(getResources().getColor(R.color.black));
            duga_forma_subtitle.setTextColor(getResources().getColor(R.color.black));
            kratka_forma_title.setTextColor(getResources().getColor(R.color.white));
            kratka_forma_subtitle.setTextColor(getResources().getColor(R.color.white));

            for (Map.Entry<String, TextViewModel> entry : spinnersList.entrySet()) {
                TextViewModel tempTextViewModel = entry.getValue();
                if(tempTextViewModel.getField() != null) {
                    if (!tempTextViewModel.getField().isRequired()) {
                        // A model's own view is hidden when it has one; otherwise the spinner's
                        // parent layout is hidden, so its label goes with it.
                        View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                        spinnerParentLayout.setVisibility(View.GONE);
                        if(tempTextViewModel.getAdditionalView() != null)
                            tempTextViewModel.getAdditionalView().setVisibility(View.GONE);
                    }
                }
            }

            for (Map.Entry<String, EditTextModel> entry : editTextList.entrySet()) {
                EditTextModel tempEditTextModel = entry.getValue();
                if(tempEditTextModel.getField() != null) {
                    // Three kinds of optional edit text stay visible even on the short form: a
                    // specification titled "Oznaka" and the "description" type. Required fields
                    // are the third kind.
                    if (!tempEditTextModel.getField().isRequired() && (!(tempEditTextModel.getField().getSpecification() != null && tempEditTextModel.getField().getSpecification().getTitle().equalsIgnoreCase("Oznaka"))) && (!tempEditTextModel.getField().getType().equalsIgnoreCase("description"))) {
                        View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                        editTextParentLayout.setVisibility(View.GONE);
                        if(tempEditTextModel.getAdditionalView() != null)
                            tempEditTextModel.getAdditionalView().setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Long form: optional fields are made visible again. This method only ever sets VISIBLE, and
     * GONE only for oldPrice. A dependent field whose condition fails keeps whatever visibility it
     * had before.
     */
    private void selectLongFormAndShowFields(View v){

        try {

            duga_forma.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            kratka_forma.setBackgroundColor(getResources().getColor(R.color.border_sivi));

            if(getActivity() != null)
                duga_forma_radio .setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_on));
            if(getActivity() != null)
                kratka_forma_radio .setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_off));

            duga_forma_title.setTextColor(getResources().getColor(R.color.white));
            duga_forma_subtitle.setTextColor(getResources().getColor(R.color.white));
            kratka_forma_title.setTextColor(getResources().getColor(R.color.black));
            kratka_forma_subtitle.setTextColor(getResources().getColor(R.color.black));

            for (Map.Entry<String, TextViewModel> entry : spinnersList.entrySet()) {
                TextViewModel tempTextViewModel = entry.getValue();
                if (tempTextViewModel.getField() != null) {
                    if (!tempTextViewModel.getField().isRequired()) {
                        if (tempTextViewModel.getField().getType().equalsIgnoreCase("specification")) {
                            Specification spec = tempTextViewModel.getField().getSpecification();
                            // A dependent value of 0 means the field does not depend on anything
                            // and is always shown.
                            if (spec.getDependent() != 0) {

                                // A dependent field is shown or kept hidden by the current value of the field it depends on
                                String dependFieldType = spec.getDependentType();

                                // This stays null when the controlling field is in neither depend
                                // map. Then "show" leaves the field as it is, and "hide" shows it
                                // unless the dependent values contain null.
                                String valueOfDependedField = null;

                                if (dependSpinnersList.containsKey(String.valueOf(spec.getDependent()))){
                                    valueOfDependedField = String.valueOf(dependSpinnersList.get(String.valueOf(spec.getDependent())).getClickedItemSpinner());
                                }
                                else if (dependEditTextList.containsKey(String.valueOf(spec.getDependent()))){
                                    valueOfDependedField = dependEditTextList.get(String.valueOf(spec.getDependent())).getEditText().getText().toString();
                                }

                                if ("show".equals(dependFieldType)) {

                                    // "show": visible only when the controlling value is one of
                                    // the listed values. For example, with listed values [A, B], a
                                    // value of A shows the field.
                                    if (spec.getDependentValues().contains(valueOfDependedField)) {
                                        View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                                        spinnerParentLayout.setVisibility(View.VISIBLE);
                                        if(tempTextViewModel.getAdditionalView() != null)
                                            tempTextViewModel.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                } else if("hide".equals(dependFieldType)) {

                                    // "hide" is the inverse. With listed values [A, B], a value of
                                    // C shows the field, while A leaves it as it was.
                                    if (!spec.getDependentValues().contains(valueOfDependedField)) {
                                        View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                                        spinnerParentLayout.setVisibility(View.VISIBLE);
                                        if(tempTextViewModel.getAdditionalView() != null)
                                            tempTextViewModel.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                                spinnerParentLayout.setVisibility(View.VISIBLE);
                                if(tempTextViewModel.getAdditionalView() != null)
                                    tempTextViewModel.getAdditionalView().setVisibility(View.VISIBLE);
                            }

                        } else {
                            View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                            spinnerParentLayout.setVisibility(View.VISIBLE);
                            if(tempTextViewModel.getAdditionalView() != null)
                                tempTextViewModel.getAdditionalView().setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            for (Map.Entry<String, EditTextModel> entry : editTextList.entrySet()) {
                EditTextModel tempEditTextModel = entry.getValue();
                if(tempEditTextModel.getField() != null) {
                    if (!tempEditTextModel.getField().isRequired()) {

                        if(tempEditTextModel.getField().getType().equalsIgnoreCase("specification")) {

                            Specification spec = tempEditTextModel.getField().getSpecification();

                            // Same dependency rules as the spinner loop above, applied to the edit
                            // texts.
                            if(spec.getDependent() != 0) {
                                String dependFieldType = spec.getDependentType();

                                String valueOfDependedField = null;

                                if (dependSpinnersList.containsKey(String.valueOf(spec.getDependent()))){
                                    valueOfDependedField = String.valueOf(dependSpinnersList.get(String.valueOf(spec.getDependent())).getClickedItemSpinner());
                                }
                                else if (dependEditTextList.containsKey(String.valueOf(spec.getDependent()))){
                                    valueOfDependedField = dependEditTextList.get(String.valueOf(spec.getDependent())).getEditText().getText().toString();
                                }


                                if ("show".equals(dependFieldType)) {

                                    if (spec.getDependentValues().contains(valueOfDependedField)) {

                                        View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                                        editTextParentLayout.setVisibility(View.VISIBLE);
                                        if(tempEditTextModel.getAdditionalView() != null)
                                            tempEditTextModel.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                } else if("hide".equals(dependFieldType)) {

                                    if (!spec.getDependentValues().contains(valueOfDependedField)) {
                                        View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                                        editTextParentLayout.setVisibility(View.VISIBLE);
                                        if(tempEditTextModel.getAdditionalView() != null)
                                            tempEditTextModel.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            else {
                                View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                                editTextParentLayout.setVisibility(View.VISIBLE);
                                if(tempEditTextModel.getAdditionalView() != null)
                                    tempEditTextModel.getAdditionalView().setVisibility(View.VISIBLE);
                            }
                        }
                        else if(tempEditTextModel.getField().getType().equalsIgnoreCase("oldPrice")
                                && checkBoxList.containsKey("noPrice") && checkBoxList.get("noPrice").getCheckBoxObject() != null && checkBoxList.get("noPrice").getCheckBoxObject().isChecked()) {
                            editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
                        }
                        else {
                            View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                            editTextParentLayout.setVisibility(View.VISIBLE);
                            if(tempEditTextModel.getAdditionalView() != null)
                                tempEditTextModel.getAdditionalView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Clears the static maps and the image list before rebuilding. kreirajFormuDinamicki then
     * repopulates them for categoryResponseLocal, and the clearing keeps entries from being
     * duplicated or left stale. The depend maps are not cleared here.
     */
    private void resetFormAndRebuild(View v){

        spinnersList.clear();
        editTextList.clear();
        checkBoxList.clear();
        listaDodatihSlika.clear();
        // The old views are removed before the rebuild, so the container holds only the new form.
        filteri_container_linear.removeAllViews();
        filteri_container_linear.invalidate();
        kreirajFormuDinamicki(categoryResponseLocal);
        podesiAdapterZaSlike();

    }


    /**
     * Each submit creates a new SendRequest, because an AsyncTask instance can be executed only
     * once.
     */
    private void submitAd(View v){
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private void submitAdFromSecondButton(View v){
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private void submitAdFromThirdButton(View v){
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private static void showToastMessage(String message){
        ToastManager.showToast(message);
    }

    /**
     * Converts the ad's media to MediaSlike and sorts them. A medium whose conversion throws is
     * skipped. When response is null, an empty list is passed on.
     */
    public static DodajNoviOglasFragment newInstance(String seo, Ad response){
        LinkedList<MediaSlike> medijaSlike = new LinkedList<MediaSlike>();
        if(response != null)
        {
            // Assumes getMedia() is non-null whenever the ad itself is.
            for (Medium m : response.getMedia()) {
                try {
                    medijaSlike.add(new MediaSlike(m));
                } catch (Exception e) {
                    System.out.println("DodajNoviOglasFragment - newInstance");
                }
            }
            // Relies on MediaSlike's natural ordering.
            Collections.sort(medijaSlike);
        }
        return newInstance(seo, response, medijaSlike);
    }

    /**
     * The arguments Bundle stays empty. The seo, the ad and the images go into static fields, so
     * the most recent newInstance call wins for every instance.
     */
    public static DodajNoviOglasFragment newInstance(String seo, Ad ad, LinkedList<MediaSlike> medijaSlike) {
        DodajNoviOglasFragment fragment = new DodajNoviOglasFragment();
        Bundle args = new Bundle();

        seoLocal = seo;
        adForEditLocal = ad;
        slike = medijaSlike;

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires s and s.getCategory() to be non-null, because the seo is read from the category.
     */
    public static DodajNoviOglasFragment newInstance(CategoryResponse s, Ad ad, LinkedList<MediaSlike> medijaSlike) {
        DodajNoviOglasFragment fragment = new DodajNoviOglasFragment();
        Bundle args = new Bundle();

        seoLocal = s.getCategory().getSeo();
        gottenResponse = s;
        adForEditLocal = ad;
        slike = medijaSlike;

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the image grid when there are images and the empty-gallery text otherwise. It returns
     * early without an activity, because the adapter needs one as its context.
     */
    private void podesiAdapterZaSlike(){

        try {

            if (getActivity() == null)
                return;

            if (listaDodatihSlika != null && !listaDodatihSlika.isEmpty()) {
                prazna_galerija_txt.setVisibility(View.GONE);
                slike_galerija.setVisibility(View.VISIBLE);

                // The grid's size does not depend on its content, so RecyclerView can skip
                // relayout when items change.
                slike_galerija.setHasFixedSize(true);

                dodavanjeSlikaNaOglasGridAdapter = new DodavanjeSlikaNaOglasGridAdapter(this, listaDodatihSlika, getActivity(), new DodavanjeSlikaNaOglasGridAdapter.onClickItemListener() {
                    @Override
                    public void onChangeOrderPriority() {

                    }

                    @Override
                    public void onChangeVisibility(String id, boolean isSkrivena) {

                    }
                });
                slike_galerija.setAdapter(dodavanjeSlikaNaOglasGridAdapter);
                // The touch helper is attached after the adapter, and its callback wraps that same
                // adapter, so drag-reordering acts on listaDodatihSlika.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(dodavanjeSlikaNaOglasGridAdapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(slike_galerija);
            } else {

                prazna_galerija_txt.setVisibility(View.VISIBLE);
                slike_galerija.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "podesiAdapterZaSlike", e);
        }
    }


    private void popuniPakete(Field listings) {
        try {
            if (listings != null && listings.getListings() != null) {

                // Expects at least three listing entries in order: free, promo five, promo ten.
                // Fewer entries throw, and the catch below logs it, leaving the cards unfilled and
                // the buttons without listeners.
                Listing listing = listings.getListings().get(0).getListing();
                Listing listing2 = listings.getListings().get(1).getListing();
                Listing listing3 = listings.getListings().get(2).getListing();

                if (listing != null) {
                    kartica_title_1.setText(listing.getName());
                    cena_kartica_1.setText(Utils.parseDouble(listing.getPrice()) + "€");
                }
                if (listing2 != null) {
                    kartica_title_2.setText(listing2.getName());
                    cena_kartica_2.setText(Utils.parseDouble(listing2.getPrice()) + "€");
                }
                if (listing3 != null) {
                    kartica_title_3.setText(listing3.getName());
                    cena_kartica_3.setText(Utils.parseDouble(listing3.getPrice()) + "€");
                }

                if (listing != null) {
                    for (String option : listing.getOptions()) {
                        // Each option string is rendered as HTML, one row per option, into the
                        // column for its package.
                        View view = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                        ((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(option));
                        opisDuziLL0.addView(view);
                    }
                }

                if (listing2 != null) {
                    for (String option : listing2.getOptions()) {
                        View view = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                        ((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(option));
                        opisDuziLL.addView(view);
                    }
                }

                // The duration row for the five-day promo is added after listing2's options,
                // whether listing2 is null or not, so it always ends that column.
                View viewPet = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                ((TextView) viewPet.findViewById(R.id.textView)).setText(Html.fromHtml(getString(R.string.dodaj_oglas_promo_pet_trajanje_title) + " <font color=#FF7C09><u>" + getString(R.string.dodaj_oglas_promo_pet_trajanje_pet_title) + "</u></font>\n"));
                opisDuziLL.addView(viewPet);

                if (listing3 != null) {
                    for (String option : listing3.getOptions()) {
                        View view = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                        ((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(option));
                        opisDuziLL2.addView(view);
                    }
                }

                // The ten-day duration row uses the same title string as the five-day one; only
                // the highlighted part differs.
                View viewDeset = layoutInflater.inflate(R.layout.tip_oglasa_text, null);
                ((TextView) viewDeset.findViewById(R.id.textView)).setText(Html.fromHtml(getString(R.string.dodaj_oglas_promo_pet_trajanje_title) + " <font color=#FF7C09><u>" + getString(R.string.dodaj_oglas_promo_pet_trajanje_deset_title) + "</u></font>\n"));
                opisDuziLL2.addView(viewDeset);

                // Listeners are set only when the listings are present, so with null input the
                // buttons do nothing.
                besplatan_izaberi_btn.setOnClickListener(v -> onBesplatanIzaberiClick(listings, v));

                promo_pet_izaberi_btn.setOnClickListener(v -> onPromoPetIzaberiClick(listings, v));

                promo_deset_izaberi_btn.setOnClickListener(v -> onPromoDesetIzaberiClick(listings, v));

            }
        } catch (Exception e) {
            // Any failure while filling the packages is logged at level 2 and otherwise swallowed;
            // cards filled before the failure stay filled.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "popuniPakete", e);
        }
    }

    private void posaljiKod(String telefon) {
        try {
            // Once attemptCount passes 3 no further sends are tried. The count only rises when a
            // request lands inside the wait window, not on a successful send.
            if (attemptCount > 3) {
                return;
            }
            // Re-enable the button first, so a press rejected by the wait window leaves it usable.
            // A send that goes ahead disables it again below.
            posaljiPonovo.setClickable(true);
            if (getActivity() != null)
                posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));

            // posle drugog pokusaja ceka se pet minuta, inace dva
            if (brojSlanjaKoda + (2 + (attemptCount == 2 ? 3 : 0)) * 60 * 1000 > System.currentTimeMillis()) {
                showToastOnThread("Nije prošao " + (attemptCount == 2 ? "pet" : "dva") + " minuta od poslednjeg pokušaja.");
                if (attemptCount == 3) {
                    nemaKodaTV.setVisibility(View.VISIBLE);
                }
                // The count goes up only on a rejected, too-early attempt. So the longer
                // five-minute window applies after two early presses, not after two real sends.
                attemptCount++;
                return;
            }
            // Record the send time before the request goes out, so the next press measures its
            // window from here even if the request later fails.
            brojSlanjaKoda = System.currentTimeMillis();
            if (getActivity() != null)
                posaljiPonovo.setBackground(getActivity().getDrawable(R.color.border_sivi));
            posaljiPonovo.setClickable(false);

            try {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> pokreniTajmerPosaljiPonovo());
            } catch (Exception ex) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
            }

            //posalji zahtev za slanje sms
            ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(telefon, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    SmsResponse registrujSeResponse = (SmsResponse) object;

                    // Statuses are checked only when there is no error. -1 and 1 give the phone
                    // field and button back, 0 and 2 leave the UI waiting for the code, and any
                    // other status changes nothing.
                    if (registrujSeResponse.getError() == null) {
                        switch (registrujSeResponse.getStatus()) {
                            case -1:
                                ToastManager.showToast("Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
                                posaljiPonovo.setClickable(true);
                                if (getActivity() != null)
                                    posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                                user_telefon.setEnabled(true);
                                if (getActivity() != null)
                                    user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                                break;
                            case 0:
                                ToastManager.showToast("Kod je poslat.");
                                // A successful send returns early, so codeEntryShown keeps its
                                // value. Only the -1, 1 and error paths clear it.
                                return;
                            case 1:
                                // broj vec koriscen
                                ToastManager.showToast("Broj se već koristi.");
                                posaljiPonovo.setClickable(true);
                                if (getActivity() != null)
                                    posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                                user_telefon.setEnabled(true);
                                if (getActivity() != null)
                                    user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                                break;
                            case 2:
                                ToastManager.showToast("Kod je poslat.");
                                return;
                            default:
                                return;
                        }
                    } else {
                        ToastManager.showToast("Kod nije poslat.");
                    }
                    // Reached after -1, 1 or an error response, so code entry counts as closed and
                    // a new request can open it.
                    codeEntryShown = false;
                }

                @Override
                public void onError() {
                    ToastManager.showToast("Kod nije poslat.");
                    codeEntryShown = false;
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Variant of posaljiKod for a caller-supplied button, "no code" text and timer callbacks. It
     * shares brojSlanjaKoda and attemptCount with the other overload, so a send through either one
     * restarts the wait for both.
     */
    private void posaljiKod(String phone, Button sendButton, TextView codeMissingText, TimerFunctions function) {
        try {
            if (attemptCount > 3) {
                return;
            }
            sendButton.setClickable(true);
            if (getActivity() != null)
                sendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));

            // posle drugog pokusaja ceka se pet minuta, inace dva
            if (brojSlanjaKoda + (2 + (attemptCount == 2 ? 3 : 0)) * 60 * 1000 > System.currentTimeMillis()) {
                showToastOnThread("Nije prošao " + (attemptCount == 2 ? "pet" : "dva") + " minuta od poslednjeg pokušaja.");
                if (attemptCount == 2) {
                    codeMissingText.setVisibility(View.VISIBLE);
                }
                attemptCount++;
                return;
            }
            brojSlanjaKoda = System.currentTimeMillis();
            if (getActivity() != null)
                sendButton.setBackground(getActivity().getDrawable(R.color.border_sivi));
            sendButton.setClickable(false);

            try {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> pokreniTajmer(function));
            } catch (Exception ex) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
            }

            //posalji zahtev za slanje sms
            ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(phone, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // This overload reads SmsResponse.getResponseCode and has no separate error
                    // branch; -1 and 1 restore the inputs, 0 and 2 return early.
                    SmsResponse smsResponse = (SmsResponse) object;

                    switch (smsResponse.getResponseCode()) {
                        case -1:
                            ToastManager.showToast("Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
                            sendButton.setClickable(true);
                            if (getActivity() != null)
                                sendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                            // The phone field is always user_telefon, even when the button and
                            // text come from the caller.
                            user_telefon.setEnabled(true);
                            if (getActivity() != null)
                                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                            break;
                        case 0:
                            ToastManager.showToast("Kod je poslat.");
                            return;
                        case 1:
                            // broj vec koriscen
                            ToastManager.showToast("Broj se već koristi.");
                            sendButton.setClickable(true);
                            if (getActivity() != null)
                                sendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                            user_telefon.setEnabled(true);
                            if (getActivity() != null)
                                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                            break;
                        case 2:
                            ToastManager.showToast("Kod je poslat.");
                            return;
                        default:
                            return;
                    }

                    codeEntryShown = false;
                }

                @Override
                public void onError() {
                    ToastManager.showToast("Kod nije poslat.");
                    codeEntryShown = false;
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Shows the upload progress on the UI thread, then sends the same request map. The static
     * adForEditLocal picks the call: null creates a new ad, anything else updates the existing
     * one.
     */
    private void posaljiPodatke() {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> prikaziSlanjePodataka());
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        // The request goes out even when getActivity is null and the progress view could not be
        // shown.
        if (adForEditLocal == null) {
            dodajNoviOglasFragmentPresenter.dodajOglas(mapRequest, null);
        } else {
            dodajNoviOglasFragmentPresenter.updateOglasa(mapRequest, null);
        }
    }

    /**
     * Prints every level of depend to standard output and reports null or empty maps and lists at
     * each level instead of skipping them.
     */
    private void printDepend() {

        if (depend == null) {
            System.out.println("Depend is null!!");
        } else if (depend.size() == 0) {
            System.out.println("Depend size is 0!!");
        } else {
            for (Integer keys : depend.keySet()) {
                System.out.println("Depend Key: " + keys);

                HashMap<String, HashMap<String, List<Specification>>> dependentsOnValues =
                        depend.get(keys);

                if (dependentsOnValues == null) {
                    System.out.println("dependentsOnValues is Null For Key: " + keys);
                } else if (dependentsOnValues.size() == 0) {
                    System.out.println("dependentsOnValues Size is 0 For Key: " + keys);
                } else {

                    System.out.println("dependentsOnValues size: " + dependentsOnValues.size());

                    for (String values : dependentsOnValues.keySet()) {

                        System.out.println("Value: " + values);

                        HashMap<String, List<Specification>> typeSpec =
                                dependentsOnValues.get(values);

                        if (typeSpec == null) {
                            System.out.println("typeSpec is Null For Value: " + values);
                        } else if (typeSpec.size() == 0) {
                            System.out.println("typeSpec Size is 0 For Value: " + values);
                        } else {

                            System.out.println("typeSpec size: " + typeSpec.size());

                            for (String type : typeSpec.keySet()) {

                                System.out.println("Type: " + type);

                                List<Specification> specifications =
                                        typeSpec.get(type);

                                if (specifications == null) {
                                    System.out.println("specifications is Null For Type: " + type);
                                } else if (specifications.size() == 0) {
                                    System.out.println("specifications Size is 0 For Type: " + type);
                                } else {

                                    System.out.println("specifications size: " + specifications.size());


                                    for (Specification listSpec : specifications) {
                                        System.out.println("Specification ID: " + listSpec.getId() + ", Title: " + listSpec.getTitle());
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Checks every form input and collects the request parts into mapRequest. On the first missing
     * required value it shows a message and returns without sending. posaljiPodatke runs only when
     * every check passes.
     */
    private void proveriSpakujPodatke() {
        try {
            // Both collections are reused between calls. They are cleared first so that values
            // from an earlier, aborted attempt are not sent again.
            specifikacije.clear();
            mapRequest.clear();
            List<SwappAddAd> newSwapps = new ArrayList<>();
            String tok = StorageManager.getInstance().getToken();
            // userId and token are attached only for a logged-in user. Guests instead send a
            // newUser part further down.
            if (StorageManager.getInstance().isUserLoggedIn()) {
                mapRequest.put("userId" ,toRequestBody(StorageManager.getInstance().getUserData().getId()));
                mapRequest.put("token" , toRequestBody(tok));
            }
            mapRequest.put("category" , toRequestBody(categoryResponseLocal.getCategory().getId()));
            // adId is present only when editing, which tells the request to update that ad instead
            // of creating a new one.
            if(adForEditLocal != null){
                mapRequest.put("adId" , toRequestBody(adForEditLocal.getId()));
            }

            // A null list means the category has no compatibility section. An empty list means the
            // section exists but is unfilled, and that blocks submission.
            if (compatibilityModels != null) {
                if (compatibilityModels.size() == 0) {
                    showToastOnThread("Popunite kompatibilnost!");
                    return;
                }

                if (selectedCompCat == null) {
                    showToastOnThread("Izaberite kategoriju za kompatibilnost!");
                    return;
                }

                // A universal part with a single compatibility row is sent with only the
                // compatibility category set. Brand, product and years are cleared.
                if (SpinnerDodajOglasGenerator.univerzalan_chck.isChecked() && compatibilityModels.size() == 1) {
                    compatibilityModels.get(0).setCategory(selectedCompCat.getId());
                    compatibilityModels.get(0).setBrand(null);
                    compatibilityModels.get(0).setProduct(null);
                    compatibilityModels.get(0).setYears(null);
                } else {
                    for (CompatibilityAddAd compatibilityAddAd : compatibilityModels) {
                        // Brand, model and years are each required only when the category's
                        // compatibility settings ask for them. Model is also required only if the
                        // chosen compatibility category lists "Model" among its required ad
                        // options.
                        if (categoryResponseLocal.getCategory().getCompatibilityBrandsQuantity() >= 1) {
                            if (compatibilityAddAd.getBrand() == null) {
                                showToastOnThread("Proizvođač je obavezan!");
                                return;
                            }
                        }

                        if (selectedCompCat.getRequiredAdOptions().contains("Model")) {
                            if (categoryResponseLocal.getCategory().getCompatibilityModelsQuantity() >= 1) {
                                if (compatibilityAddAd.getProduct() == null) {
                                    showToastOnThread("Model je obavezan!");
                                    return;
                                }
                            }
                        }
                        if (categoryResponseLocal.getCategory().getCompatibilityYears()) {
                            if (compatibilityAddAd.getYears() == null || compatibilityAddAd.getYears().isEmpty()) {
                                showToastOnThread("Godišta su obavezna!");
                                return;
                            }
                        }
                    }
                }
                if(!compatibilityModels.isEmpty()) {
                    mapRequest.put("compatibilities" ,toRequestBody(compatibilityModels));
                }

            }
            if(spinnersList != null) {
                List<Integer> selEquipmentsSpinners = new ArrayList<>();
                Iterator it = spinnersList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    // Each spinner entry is handled on its own. An exception is logged and the
                    // loop goes on, so a broken entry sends nothing for that field instead of
                    // stopping submission.
                    try {
                    // Entries with no field are only layout helpers, such as the swapp spinners
                    // read further down, and carry nothing to send here.
                    if (((TextViewModel) pair.getValue()).getField() == null) {
                        continue;
                    } else {
                        if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("brand")) {
                            // Brand
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                // A required brand must have a positive id when its spinner is
                                // shown. A hidden required brand is left out without an error.
                                if (((TextViewModel) pair.getValue()).getClickedItemId() > 0) {
                                    mapRequest.put("brand" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("brand" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("product")) {
                            // Product
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                // Unlike brand, a required product value is sent only while its
                                // spinner is shown.
                                if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("product" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("product" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("condition")) {
                            // Condition
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("condition" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemSpinner().toString()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("condition" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemSpinner().toString()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("country")) {
                            // Country
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("country" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    //loggedIn check
                                    if (StorageManager.getInstance().isUserLoggedIn()) {
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                                !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() &&
                                                StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry() != null &&
                                                StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId() != 0) {
                                            mapRequest.put("country" , toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId()));
                                        }
                                    } else {
                                        if (country != null && country.getId() != null) {
                                            mapRequest.put("country", toRequestBody(country.getId()));
                                        }
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("country" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    //loggedIn check
                                    if (StorageManager.getInstance().isUserLoggedIn()) {
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                                !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() &&
                                                StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry() != null &&
                                                StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId() != 0) {
                                            mapRequest.put("country" ,  toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId()));
                                        }
                                    } else {
                                        if (country != null && country.getId() != null) {
                                           mapRequest.put("country" ,  toRequestBody(country.getId()));
                                        }
                                    }
                                }
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("city")) {
                            // City
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("city" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                    mapRequest.put("region" , toRequestBody(((TextViewModel) pair.getValue()).getRegion()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    //loggedIn check
                                    if (StorageManager.getInstance().isUserLoggedIn()) {
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                                !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() != null &&
                                                    StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() != 0) {
                                                mapRequest.put("city" ,toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId()));
                                                mapRequest.put("region" ,toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getRegion()));
                                            }
                                        }
                                    } else {
                                        if (city != null && city.getId() != 0) {
                                            mapRequest.put("city",toRequestBody(city.getId()));
                                        }
                                        if(city != null && city.getRegion() != 0){
                                            mapRequest.put("region",toRequestBody(city.getRegion()));
                                        }
                                    }
                                }
                            } else {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("city" ,toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                    mapRequest.put("region" , toRequestBody(((TextViewModel) pair.getValue()).getRegion()));
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    //loggedIn check
                                    if (StorageManager.getInstance().isUserLoggedIn()) {
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                                !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() != null &&
                                                    StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() != 0) {
                                                mapRequest.put("city" ,toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId()));
                                                mapRequest.put("region" ,toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getRegion()));
                                            }
                                        }
                                    } else {
                                        if (city != null && city.getId() != 0) {
                                            mapRequest.put("city" ,toRequestBody(city.getId()));
                                        }
                                        if(city != null && city.getRegion() != 0){
                                            mapRequest.put("region" ,toRequestBody(city.getRegion()));
                                        }
                                    }
                                }
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("location")) {
                            // location
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("location" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown() && StorageManager.getInstance().isUserLoggedIn()) {
                                    if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                            !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() &&
                                            StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation() != null &&
                                            StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId() != 0) {
                                        mapRequest.put("location" ,  toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId()));
                                    }
                                } else {
                                    if (location != null && location.getId() != null) {
                                        mapRequest.put("location" ,  toRequestBody(location.getId()));
                                    }
                                }
                            } else {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("location" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown() && StorageManager.getInstance().isUserLoggedIn()) {
                                    if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                            !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() &&
                                            StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation() != null &&
                                            StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId() != 0) {
                                        mapRequest.put("location" ,  toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId()));
                                    }
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (location != null && location.getId() != null) {
                                        mapRequest.put("location" ,  toRequestBody(location.getId()));
                                    }
                                }
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("priceType")) {
                            // priceType
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    // The picked spinner item's text is parsed as an integer. Text
                                    // that is not a number throws, and the entry is skipped by the
                                    // per-entry catch.
                                    mapRequest.put("priceType" ,  toRequestBody(Integer.valueOf(((TextViewModel) pair.getValue()).getClickedItemSpinner().toString())));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("priceType" ,  toRequestBody(Integer.valueOf(((TextViewModel) pair.getValue()).getClickedItemSpinner().toString())));
                                }
                            }
                        } else if (((TextViewModel) pair.getValue()).getField().getGroup() != null) {
                            if (((TextViewModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("security")
                                    || ((TextViewModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("history")
                                    || ((TextViewModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("addition")) {


                                // Oprema
                                if (((TextViewModel) pair.getValue()).getSpinnerObject() == null) {
                                    continue;
                                }

                                List<ObjectItem> opremaSpinnerItems = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItems();
                                if (opremaSpinnerItems == null) {
                                    continue;
                                }
                                for (ObjectItem item :
                                        opremaSpinnerItems) {
                                    if (item.item instanceof Equipment) {
                                        Equipment equipment = (Equipment) item.item;
                                        // selEquipmentsSpinners is shared by all equipment
                                        // spinners, so each "equipment" put sends every id
                                        // gathered so far. Because of this, the last shown
                                        // equipment spinner sends the full list.
                                        selEquipmentsSpinners.add(equipment.getId());
                                    }
                                }

                                if (!selEquipmentsSpinners.isEmpty() && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("equipment" , toRequestBody(selEquipmentsSpinners));
                                }
                            } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> forgottenSpinner(((TextViewModel) pair.getValue())));
                                }
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("duration")) {
                            // The duration field always sends 0, whatever the user picked.
                            mapRequest.put("duration" , toRequestBody(0));
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("service")) {
                            // Vrsta rada
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("service" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("service" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("serviceType")) {
                            // Vrsta rada
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("serviceType" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("serviceType" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("specification")) {
                            //Check do li vec imamo taj tip u PriceType
                            if (priceTypes != null && !priceTypes.isEmpty()) {
                                int specificationId = ((TextViewModel) pair.getValue()).getField().getSpecification().getId();
                                boolean found = false;
                                for (PriceType priceType : priceTypes) {
                                    if (priceType.getAdditionalSpecification() == null || priceType.getAdditionalSpecification().getId() != specificationId) {
                                        continue;
                                    }
                                    found = true;
                                    break;
                                }

                                if (found) {
                                    continue;
                                }
                            }
                            // A required specification spinner that is on screen accepts either a
                            // single pick or a non-empty multi pick; with neither, submission
                            // stops. A hidden required spinner is skipped without an error.
                            if (((TextViewModel) pair.getValue()).getField().isRequired() && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {
                                    String spinnerValue = ((TextViewModel) pair.getValue()).getClickedItemSpinner().toString();

                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((TextViewModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(spinnerValue);
                                    specifikacije.add(specificationsAddAd);
                                } else if (((TextViewModel) pair.getValue()).getClickedItemsSpinner() != null && !((TextViewModel) pair.getValue()).getClickedItemsSpinner().isEmpty()) {
                                    SpecificationsAddAdMultiselect specificationsAddAd = new SpecificationsAddAdMultiselect();
                                    specificationsAddAd.setId(((TextViewModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(((TextViewModel) pair.getValue()).getClickedItemsSpinner());
                                    specifikacije.add(specificationsAddAd);
                                } else {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                String spinnerValue = ((TextViewModel) pair.getValue()).getClickedItemSpinner().toString();

                                SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                specificationsAddAd.setId(((TextViewModel) pair.getValue()).getField().getSpecification().getId());
                                specificationsAddAd.setValue(spinnerValue);
                                specifikacije.add(specificationsAddAd);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                }
            }

            if (editTextList != null) {
                List<Integer> selEquipmentsEditText = new ArrayList<>();
                Iterator it = editTextList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    try {
                    // Edit texts without a field are the price inputs, identified by their map
                    // key. Hidden ones (GONE) do not block submission, but priceRange and discount
                    // are then sent as empty parts.
                    if (((EditTextModel) pair.getValue()).getField() == null) {
                        if (((EditTextModel) pair.getValue()).getParentView().getVisibility() != View.GONE) {
                            if ("priceFrom".equals(pair.getKey())) {
                                EditText editText = ((EditTextModel) pair.getValue()).getEditText();
                                if (editText.getText() != null && editText.getText().toString() != null && !editText.getText().toString().isEmpty()) {
                                    mapRequest.put("priceFrom" ,  toRequestBody(editText.getText().toString()));
                                } else {
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if ("priceRange".equals(pair.getKey())) {
                                EditTextRangeModel editTextRangeModel = ((EditTextModel) pair.getValue()).getEditTextRangeModel();

                                boolean partnerPrices = false;

                                // The "priceRangeSeparate" addon relaxes the price range rule: at
                                // least one bound must be filled instead of both.
                                for (Addon a : StorageManager.getInstance().getUserData().getActiveAddons()) {
                                    if (a.getAction() == null) {
                                        continue;
                                    }
                                    if ("priceRangeSeparate".equals(a.getAction().getLabel())) {
                                        partnerPrices = true;
                                        break;
                                    }
                                }

                                if (partnerPrices) {
                                    if ((editTextRangeModel.getEditTextRangeFrom().getText() == null || editTextRangeModel.getEditTextRangeFrom().getText().toString().isEmpty())
                                            && (editTextRangeModel.getEditTextRangeTo().getText() == null || editTextRangeModel.getEditTextRangeTo().getText().toString().isEmpty())) {
                                        showToastOnThread("Polja sa * su obavezna.");
                                        return;
                                    }
                                } else {
                                    if (editTextRangeModel.getEditTextRangeFrom().getText() == null || editTextRangeModel.getEditTextRangeFrom().getText().toString().isEmpty()
                                            || editTextRangeModel.getEditTextRangeTo().getText() == null || editTextRangeModel.getEditTextRangeTo().getText().toString().isEmpty()) {
                                        showToastOnThread("Polja sa * su obavezna.");
                                        return;
                                    }
                                }

                                if (editTextRangeModel.getEditTextRangeFrom().getText() != null && !editTextRangeModel.getEditTextRangeFrom().getText().toString().isEmpty()) {
                                    mapRequest.put("priceFrom" ,  toRequestBody(editTextRangeModel.getEditTextRangeFrom().getText().toString()));
                                } else {
                                    // An empty bound is sent as the literal text "null".
                                    mapRequest.put("priceFrom" ,  toRequestBody("null"));
                                }
                                if (editTextRangeModel.getEditTextRangeTo().getText() != null && !editTextRangeModel.getEditTextRangeTo().getText().toString().isEmpty()) {
                                    mapRequest.put("priceTo" , toRequestBody(editTextRangeModel.getEditTextRangeTo().getText().toString()));
                                } else {
                                    mapRequest.put("priceTo" , toRequestBody("null"));
                                }
                            } else if ("partnerPriceDiscount".equals(pair.getKey())) {
                                EditTextRangeModel editTextRangeModel = ((EditTextModel) pair.getValue()).getEditTextRangeModel();

                                if (editTextRangeModel.getEditTextRangeFrom().getText() != null && !editTextRangeModel.getEditTextRangeFrom().getText().toString().isEmpty()) {
                                    mapRequest.put("discount" ,  toRequestBody(editTextRangeModel.getEditTextRangeFrom().getText().toString()));
                                } else {
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            }
                        } else if ("priceRange".equals(pair.getKey()) && !mapRequest.containsKey("priceFrom") && !mapRequest.containsKey("priceTo")) {
                            mapRequest.put("priceFrom" , toRequestBody(null));

                            mapRequest.put("priceTo" , toRequestBody(null));
                        } else if ("partnerPriceDiscount".equals(pair.getKey())) {
                            mapRequest.put("discount" ,  toRequestBody(null));
                        }

                        continue;
                    } else {
                        if (((EditTextModel) pair.getValue()).getField().getType().equalsIgnoreCase("title")) {
                            // Naziv oglasa
                            if (((EditTextModel) pair.getValue()).getField().isRequired()) {
                                if (((EditTextModel) pair.getValue()).getEditText().getText() != null && !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty() && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    mapRequest.put("title" , toRequestBody(((EditTextModel) pair.getValue()).getEditText().getText().toString()));
                                } else if (((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenEditText(((EditTextModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((EditTextModel) pair.getValue()).getEditText().getText() != null && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                mapRequest.put("title" , toRequestBody(((EditTextModel) pair.getValue()).getEditText().getText().toString()));
                            }
                        } else if (((EditTextModel) pair.getValue()).getField().getType().equalsIgnoreCase("price")) {
                            // Price
                            if (((EditTextModel) pair.getValue()).getField().isRequired()) {
                                if (((EditTextModel) pair.getValue()).getEditText().getText() != null && !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty()) {
                                    // Float.parseFloat throws NumberFormatException on text such
                                    // as "12,5" or "abc". The per-entry catch below logs that and
                                    // moves on to the next edit text, so the request is built
                                    // without a "price" part.
                                    float price = Float.parseFloat("" + ((EditTextModel) pair.getValue()).getEditText().getText().toString());

                                    if (editTextList.get("oldPrice") == null || editTextList.get("oldPrice").getEditText() == null) {
                                        mapRequest.put("price" , toRequestBody(price));
                                        mapRequest.put("oldPrice" , toRequestBody("null"));
                                    } else {
                                        String oldPriceTemp = editTextList.get("oldPrice").getEditText().getText().toString();
                                        if (oldPriceTemp.isEmpty()) {
                                            mapRequest.put("price" ,  toRequestBody(price));
                                            mapRequest.put("oldPrice" , toRequestBody("null"));
                                        } else {
                                            float oldPrice = Float.parseFloat("" + oldPriceTemp);
                                            // When an old-price value is present, the request's
                                            // "price" part carries the number typed in the
                                            // oldPrice field and the "oldPrice" part carries the
                                            // number from this price field. For example, price 900
                                            // and oldPrice 1000 send price=1000 and oldPrice=900.
                                            // When oldPrice is absent or empty, the typed price
                                            // goes to "price" unchanged.
                                            mapRequest.put("price" ,toRequestBody(oldPrice));
                                            mapRequest.put("oldPrice" , toRequestBody(price));
                                        }
                                    }
                                } else if (((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenEditText(((EditTextModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (((EditTextModel) pair.getValue()).getEditText().getText() != null && !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty()) {
                                    float price = Float.parseFloat("" + ((EditTextModel) pair.getValue()).getEditText().getText().toString());
                                    if (editTextList.get("oldPrice") == null || editTextList.get("oldPrice").getEditText() == null) {
                                        mapRequest.put("price" , toRequestBody(price));
                                        mapRequest.put("oldPrice" , toRequestBody("null"));
                                    } else {
                                        String oldPriceTemp = editTextList.get("oldPrice").getEditText().getText().toString();
                                        if (oldPriceTemp.isEmpty()) {
                                            mapRequest.put("price" ,toRequestBody(price));
                                            mapRequest.put("oldPrice" , toRequestBody("null"));
                                        } else {
                                            float oldPrice = Float.parseFloat("" + oldPriceTemp);
                                            // This does the same swap as the required branch: the
                                            // oldPrice field's number is sent as "price" and this
                                            // field's number is sent as "oldPrice".
                                            mapRequest.put("price" ,toRequestBody(oldPrice));
                                            mapRequest.put("oldPrice" , toRequestBody(price));
                                        }
                                    }
                                }
                            }
                        } else if (((EditTextModel) pair.getValue()).getField().getType().equalsIgnoreCase("description")) {
                            // Opis oglasa
                            if (((EditTextModel) pair.getValue()).getEditText().getText() != null && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                if (!((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty()) {
                                    mapRequest.put("description" , toRequestBody(((EditTextModel) pair.getValue()).getEditText().getText().toString()));
                                }
                            }
                        } else if (((EditTextModel) pair.getValue()).getField().getGroup() != null) {
                            if (((EditTextModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("security")
                                    || ((EditTextModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("history")
                                    || ((EditTextModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("addition")
                            ) {
                                // Prikljucci
                                List<Option> opremaOptions = ((EditTextModel) pair.getValue()).getOptions();
                                for (Option opt : opremaOptions
                                ) {
                                    if (opt.isChecked()) {
                                        // This casts each checked option to Equipment. An option
                                        // of any other type throws, and the entry is skipped by
                                        // the catch.
                                        selEquipmentsEditText.add(((Equipment) opt.getOptionObject()).getId());
                                    }
                                }
                                if (!selEquipmentsEditText.isEmpty() && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    mapRequest.put("equipment" ,  toRequestBody(selEquipmentsEditText));
                                }
                            } else if (((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> forgottenEditText(((EditTextModel) pair.getValue())));
                                }
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        } else if (((EditTextModel) pair.getValue()).getField().getType().equalsIgnoreCase("specification")) {
                            if (((EditTextModel) pair.getValue()).getField().isRequired()) {

                                if (((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("multiselect") && ((EditTextModel) pair.getValue()).getOptions() != null) {
                                    List<String> selectedItems = new ArrayList<>();
                                    for (Option option : ((EditTextModel) pair.getValue()).getOptions()) {
                                        if (option.isChecked()) {
                                            selectedItems.add(option.getTitle());
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((EditTextModel) pair.getValue()).getField().getSpecification().getId());
                                    // Multiselect values are sent as a JSON array of the checked
                                    // titles, e.g. ["A","B"]. If nothing is checked, "[]" is sent.
                                    specificationsAddAd.setValue(new Gson().toJson(selectedItems));
                                    specifikacije.add(specificationsAddAd);
                                } else if (!((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("input") || (((EditTextModel) pair.getValue()).getEditText().getText() == null || ((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty() || !((EditTextModel) pair.getValue()).getEditText().isShown())) {
                                    if (((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                        if (getActivity() != null) {
                                            forgottenEditText(((EditTextModel) pair.getValue()));
                                        }
                                        showToastOnThread("Polja sa * su obavezna.");
                                        return;
                                    }
                                } else if (((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("input") &&
                                        (((EditTextModel) pair.getValue()).getEditText().getText() != null) &&
                                        !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty() &&
                                        ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((EditTextModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(((EditTextModel) pair.getValue()).getEditText().getText().toString());
                                    specifikacije.add(specificationsAddAd);
                                }

                            } else {
                                if (((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("multiselect") && ((EditTextModel) pair.getValue()).getOptions() != null) {
                                    List<String> selectedItems = new ArrayList<>();
                                    for (Option option : ((EditTextModel) pair.getValue()).getOptions()) {
                                        if (option.isChecked()) {
                                            selectedItems.add(option.getTitle());
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((EditTextModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(new Gson().toJson(selectedItems));
                                    specifikacije.add(specificationsAddAd);
                                } else if (((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("input") && (((EditTextModel) pair.getValue()).getEditText().getText() != null) && !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty() && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((EditTextModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(((EditTextModel) pair.getValue()).getEditText().getText().toString());
                                    specifikacije.add(specificationsAddAd);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                }
            }

            // Specifications from both the spinner and edit text loops are sent together as one
            // part.
            if (!specifikacije.isEmpty()) {
                mapRequest.put("specifications" ,  toRequestBody(specifikacije));
            }

            if (checkBoxList != null) {
                Iterator it = checkBoxList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    try {
                        // Every checkbox is sent under its own map key as a boolean, whether it is
                        // checked or not.
                        mapRequest.put((String)pair.getKey(),toRequestBody(((CheckboxModel)pair.getValue()).isChecked()));
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
            }

            // Swapp rows use spinner keys made of a base name, the underscore suffix and an index
            // from 1 to 10. Rows that have no spinner are skipped because every lookup returns
            // null. A failure in one row is logged and does not stop the other rows.
            for (int i = 1; i <= 10; i++) {
                try {
                    SwappAddAd swappAddAd = new SwappAddAd();

                    if (spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                        TextViewModel sc = spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (sc.getClickedItemSpinner() != null) {
                            swappAddAd.setCategory(sc.getClickedItemId());
                        }
                    }

                    if (spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                        TextViewModel sc = spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (sc.getClickedItemSpinner() != null) {
                            int brandId = sc.getClickedItemId();
                            if (brandId > 0) {
                                swappAddAd.setBrand(brandId);
                            } else {
                                // When no brand id was picked (id 0 or below), the picked text is
                                // matched case-insensitively against the category's two swapp
                                // specification option lists. If both lists contain the text, both
                                // specification slots are filled.
                                if (sc.getCategory() != null && sc.getCategory().getSwappSpecification1() != null && sc.getCategory().getSwappSpecification1().getOptions() != null) {
                                    for (String opt : sc.getCategory().getSwappSpecification1().getOptions()) {
                                        if (sc.getClickedItemSpinner().toString().equalsIgnoreCase(opt)) {
                                            swappAddAd.setSpecification1(sc.getCategory().getSwappSpecification1().getId());
                                            swappAddAd.setSpecificationValue1(opt);
                                        }
                                    }
                                }

                                if (sc.getCategory() != null && (sc.getCategory().getSwappSpecification2() != null && sc.getCategory().getSwappSpecification2().getOptions() != null)) {
                                    for (String opt : sc.getCategory().getSwappSpecification2().getOptions()) {
                                        if (sc.getClickedItemSpinner().toString().equalsIgnoreCase(opt)) {
                                            swappAddAd.setSpecification2(sc.getCategory().getSwappSpecification2().getId());
                                            swappAddAd.setSpecificationValue2(opt);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                        TextViewModel sc = spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (sc.getClickedItemSpinner() != null) {
                            int productId = sc.getClickedItemId();
                            if (productId > 0) {
                                swappAddAd.setProduct(productId);
                            } else {
                                // Unlike the brand branch above, sc.getCategory() is used here
                                // without a null check. A null category throws, and the per-row
                                // catch skips this row.
                                if (sc.getCategory().getSwappSpecification1() != null && sc.getCategory().getSwappSpecification1().getOptions() != null) {
                                    for (String opt : sc.getCategory().getSwappSpecification1().getOptions()) {
                                        if (sc.getClickedItemSpinner().toString().equalsIgnoreCase(opt)) {
                                            swappAddAd.setSpecification1(sc.getCategory().getSwappSpecification1().getId());
                                            swappAddAd.setSpecificationValue1(opt);
                                        }
                                    }
                                }
                                if (sc.getCategory().getSwappSpecification2() != null && sc.getCategory().getSwappSpecification2().getOptions() != null) {
                                    for (String opt : sc.getCategory().getSwappSpecification2().getOptions()) {
                                        if (sc.getClickedItemSpinner().toString().equalsIgnoreCase(opt)) {
                                            swappAddAd.setSpecification2(sc.getCategory().getSwappSpecification2().getId());
                                            swappAddAd.setSpecificationValue2(opt);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A row is kept only if at least one of its fields was filled. An untouched
                    // row adds nothing.
                    if (swappAddAd.getCategory() == null && swappAddAd.getBrand() == null && swappAddAd.getProduct() == null && swappAddAd.getService() == null && swappAddAd.getSpecification1() == null && swappAddAd.getSpecification2() == null) {
                        // pass
                    } else {
                        newSwapps.add(swappAddAd);
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            List<SwappAddAd> toSend = new ArrayList<>();
            // Only the entries kept in the swapps field are sent; null slots are dropped. An empty
            // result leaves out the "swapps" part altogether.
            for (SwappAddAd swapp : swapps) {
                if (swapp != null) {
                    toSend.add(swapp);
                }
            }

            if (!toSend.isEmpty()) {
                mapRequest.put("swapps" , toRequestBody(toSend));
            }

            if (spinnersList.get("Swapp") != null && spinnersList.get("Swapp").getSpinnerObject() != null && spinnersList.get("Swapp").getSpinnerObject().isShown()) {
                // When the Swapp spinner is on screen, a swapp answer must have been chosen;
                // otherwise the user is prompted and nothing is sent. When the spinner is hidden
                // or missing, "No" is always sent.
                if (swapp == null) {
                    // popunite opcije za swapp
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onSwappNotSelected());
                    }
                    return;
                } else {
                    mapRequest.put("swapp" ,  toRequestBody(swapp));
                }
            } else {
               mapRequest.put("swapp" ,  toRequestBody("No"));
            }

            if (adForEditLocal == null) {
                // A new ad must have a listing package chosen. An edited ad reuses its existing
                // listing.
                if (odabraniPaket == null) {
                    showToastOnThread("Odaberite vrstu paketa.");
                    return;
                } else {
                    mapRequest.put("listing" ,  toRequestBody(odabraniPaket.getId()));
                }
            } else {
               mapRequest.put("listing" ,  toRequestBody(adForEditLocal.getListing()));
            }
            if(selectedPriceType != null) {
                // The no-price checkbox for a price type is looked up under "noPrice_" followed by
                // the type's price-on-request name. A missing checkbox sends false.
                CheckboxModel cbm = checkBoxList.get("noPrice_" + selectedPriceType.getPriceOnRequestName());
                mapRequest.put("noPrice", toRequestBody((cbm != null && cbm.isChecked())));
                mapRequest.put("typeOfPrice" ,  toRequestBody(selectedPriceType.getId()));
                // When a price type is chosen, "priceType" is always sent as 1. This replaces any
                // value that the priceType spinner branch put in earlier.
                mapRequest.put("priceType" ,  toRequestBody(1));
                if(adForEditLocal != null){
                    if( adForEditLocal.getTypeOfPrice() != null && adForEditLocal.getTypeOfPrice().getAdditionalSpecification() != null && adForEditLocal.getTypeOfPrice().getAdditionalSpecification() != null) {
                        // When editing an ad whose old price type has an additional specification,
                        // that specification's mapping name is sent as the literal text "null".
                        // This clears it on the ad.
                        mapRequest.put(adForEditLocal.getTypeOfPrice().getMappingName(), toRequestBody( "null"));
                    }
                }
            } else {
                // With no price type chosen, the literal text "null" is sent for typeOfPrice, not
                // an empty or absent part.
                mapRequest.put("typeOfPrice" , toRequestBody("null"));
                if(adForEditLocal != null){
                    if(adForEditLocal.getTypeOfPrice() != null) {
                        PriceType typeOfPrice = adForEditLocal.getTypeOfPrice();
                        // Here the plain "noPrice" checkbox key is used, not the per-type key used
                        // above.
                        CheckboxModel cbm = checkBoxList.get("noPrice");
                        mapRequest.put("noPrice", toRequestBody((cbm != null && cbm.isChecked())));
                        if (typeOfPrice.getAdditionalSpecification() != null) {
                            mapRequest.put(typeOfPrice.getMappingName() , toRequestBody( "null"));
                        }
                    }
                }
            }

            if (!StorageManager.getInstance().isUserLoggedIn()) {
                // A guest must provide name, phone, country, city and location before the phone
                // code step.
                Editable ime = user_ime.getText();
                Editable telefon = user_telefon.getText();

                if (ime == null || ime.toString().isEmpty()
                        || country == null || city == null || location == null
                        || telefon == null || telefon.toString().isEmpty()) {
                    showToastOnThread("Polja sa * su obavezna.");
                    return;
                } else if (codeEntryShown && (kod == null)) {
                    showToastOnThread("Polja sa * su obavezna.");
                    return;
                } else if (codeEntryShown && kod.toString().isEmpty()) {
                    showToastOnThread("Polja sa * su obavezna.");
                    return;
                } else {
                    // This builds the international number from the dial code and the digits the
                    // user typed, e.g. dial code "382" and "67123456" give "+38267123456". Any
                    // leading zero in the typed part is kept as it is.
                    currentText = "+" + country.getDialCode() + telefon.toString();
                }

                String phoneNum = currentText;
                // This repeats the outer guest check and is always true inside this block.
                if (!StorageManager.getInstance().isUserLoggedIn()) {
                    // loggedIn check
                    if ((user_kod.getText() == null || user_kod.getText().toString().isEmpty()) && !codeEntryShown) {
                        // no code yet: ask for it and stop here
                        codeEntryShown = true;
                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> onCodeEntryRequested(phoneNum));
                            }
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                        return;
                    }

                    if (codeEntryShown) {
                        // This is only reached when codeEntryShown is true, and the kod null and
                        // empty checks above have already passed. So only a wrong length is left
                        // to reject here: "12345" fails and "123456" passes.
                        if (kod.toString().length() != 6) {
                            showToastOnThread("Kod mora imati 6 cifara.");
                            return;
                        }
                    }
                }

                NewUser user = new NewUser();
                user.setName(ime.toString());
                // phoneNum always starts with the "+" added to currentText above. substring(1)
                // drops it, so "+" + "382" + "67123456" is sent as "38267123456".
                user.setPhone(phoneNum.substring(1));
                // The country id is a String on Drzava and is parsed as a whole number here. A
                // non-numeric id throws, and the outer catch then hides the progress bar and
                // nothing is sent.
                user.setCountry(Integer.parseInt(country.getId()));
                user.setCity(city.getId());
                user.setLocation(location.getId());
                // If codeEntryShown is still false at this point, the user_kod check above found
                // text in user_kod. kod is a separate field from that text, and it is read here
                // without a null check.
                user.setCode(kod.toString());
                mapRequest.put("newUser" ,  toRequestBody(user));
            }

            // New images are packed after all validation, so an early return does not pack them.
            spakujNoveSlike();

            // For a new ad, an active "oglasi.me" sync entry diverts to a confirmation instead of
            // sending. Edits skip this check.
            if (adForEditLocal == null) {
                if (StorageManager.getInstance().getSyncInfo() != null && !StorageManager.getInstance().getSyncInfo().isEmpty()) {
                    boolean shown = false;
                    for (SyncInfo s : StorageManager.getInstance().getSyncInfo()) {
                        if ("oglasi.me".equals(s.getName()) && s.isActive()) {
                            shown = true;
                        }
                    }

                    if (shown) {
                        getActivity().runOnUiThread(() -> onActiveSyncFound());
                        return;
                    }
                }
            }
            posaljiPodatke();
        } catch (Exception e) {
            hideProgressBar();
            System.out.println("Error: " + e.getMessage());
            System.out.println("Stack trace!");
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement sl : elements) {
                System.out.println(sl.toString());
            }
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "proveriSpakujPodatke" , e);
        }
    }

    private void showImages() {
        try {
            int photosNumber = 0;
            slikeLayout.removeAllViews();
            // Hidden images are skipped, both from the layout and from the count shown to the
            // user.
            for (MediaSlike slikaObject : slike) {
                if (slikaObject.getVisible() == false)
                    continue;

                photosNumber++;

                View slikaView = layoutInflater
                        .inflate(R.layout.image_scroll,
                                null,
                                false);
                ImageView imageView = slikaView
                        .findViewById(R.id.imageView);
                // Sources are tried in order: an in-memory bitmap, then a file, then a file
                // descriptor.
                if (slikaObject.getBitmap() != null) {
                    imageView.setImageBitmap(slikaObject.getBitmap());
                } else {
                    if (slikaObject.getFile() != null) {
                        // Glide needs a live activity; while detached the image view is added but
                        // stays empty.
                        if (getActivity() != null) {
                            // Disk and memory caching are off, so a file that changed under the
                            // same path is always read again.
                            RequestBuilder<Drawable> builder
                                    = Glide.with(getActivity())
                                    .load(slikaObject.getFile())
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                    .apply(RequestOptions.skipMemoryCacheOf(true));

                            builder.into(imageView);
                        }
                    } else {
                        if (getActivity() != null) {
                            RequestBuilder<Drawable> builder
                                    = Glide.with(getActivity())
                                    .load(slikaObject.getFd())
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                    .apply(RequestOptions.skipMemoryCacheOf(true));

                            builder.into(imageView);
                        }
                    }
                }
                slikeLayout.addView(slikaView);
            }
            // Picks the Montenegrin wording by count: 0 shows none added, 1 the singular, and
            // anything else the plural with the number, e.g. "Dodali ste 3 fotografija".
            if (photosNumber == 0) {
                broj_slika.setText("Nemate ni jednu fotografiju");
            } else if (photosNumber == 1) {
                broj_slika.setText("Dodali ste 1 fotografiju");
            } else {
                broj_slika.setText("Dodali ste " + photosNumber + " fotografija");
            }
        } catch (Exception ex) {
            System.out.println("SlikePager - DodajNoviOglas");
            LogUtil.printExceptions(ex);
        }
    }

    private void showToastOnThread(final String toastText) {
        // Posting to the main looper lets this be called from background threads, and the
        // application context keeps the toast working after the fragment is gone.
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(SyviriaApp.getInstance().getApplicationContext(),
                        toastText, Toast.LENGTH_LONG).show());
    }

    private void spakujNoveSlike() {
        try {
            mediaMeta.clear();

            List<Medium> mediaList = new LinkedList<>();
            for (int index = 0; index < slike.size(); index++) {
                Medium med = slike.get(index);
                if (slike.get(index).getFile() != null) {
                    Medium newMed = new Medium();

                    newMed.setMain(med.getMain());
                    newMed.setPriority(med.getPriority());
                    newMed.setVisible(med.getVisible());

                    // Files not yet uploaded go to the front of mediaMeta, so each new one lands
                    // ahead of the ones before it and new images come out in reverse order, ahead
                    // of every existing medium. They carry no id, only main, priority and
                    // visibility.
                    mediaMeta.add(0, newMed);
                } else {
                    // Already stored media are sent by id, keep their original order and also go
                    // into the "media" list.
                    Medium mediumId = new Medium();
                    mediumId.setId(med.getId());
                    mediumId.setMain(med.getMain());
                    mediumId.setPriority(med.getPriority());
                    mediumId.setVisible(med.getVisible());
                    mediaList.add(mediumId);

                    mediaMeta.add(mediumId);
                }
            }

            // Upload results kept in LocalCache are attached as "uploadedImages" whenever present,
            // for both new and edited ads.
            if (LocalCache.getInstance().getAdImages() != null) {
                mapRequest.put("uploadedImages",
                        toRequestBody(LocalCache.getInstance().getAdImages()));
            }
            // "media" is sent only when editing an existing ad, and then even if the list is
            // empty.
            if (adForEditLocal != null) {
                    this.mapRequest.put("media",
                            toRequestBody(mediaList));
            }
            // An empty mediaMeta falls back to the ad's stored meta, so editing without touching
            // images keeps its previous image metadata.
            if (!mediaMeta.isEmpty()) {
                mapRequest.put("mediaMeta", toRequestBody(mediaMeta));
            } else if (adForEditLocal != null && adForEditLocal.getMediaMeta().isEmpty() == false) {
                mapRequest.put("mediaMeta", toRequestBody(adForEditLocal.getMediaMeta()));
            }
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext())
                    .add(2, TAG, "spakujNoveSlike", ex);
        }
    }

    private Bitmap takeScreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // The cache is copied before it is disabled, since turning the drawing cache off releases
        // its bitmap.
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Strings are sent raw, and anything else is sent as JSON text, e.g. a list of media becomes
     * "[{...},...]", all under text/plain.
     */
    public static RequestBody toRequestBody(Object value) {
        if (value instanceof String) {
            return RequestBody.create(
                    MediaType.parse("text/plain"), String.valueOf(value));
        } else {
            return RequestBody.create(
                    MediaType.parse("text/plain"), gson.toJson(value));
        }
    }

    /**
     * Pads to two digits, e.g. 0 gives "00", 7 gives "07" and 12 gives "12".
     */
    private String twoDigitString(long number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    public void checkAddonsForPrice() {
        try {
            if (getActivity() == null) {
                return;
            }
            LinearLayout addonsLinear = new LinearLayout(getActivity());
            addonsLinear.setOrientation(LinearLayout.VERTICAL);
            View viewPrice = layoutInflater
                    .inflate(R.layout.item_filter_spinner_komponenta, null);
            TextView labela = (TextView) viewPrice.findViewById(R.id.labela);
            PopupTextView spinnerSirina = (PopupTextView) viewPrice.findViewById(R.id.spinner);

            labela.setText("Vrtsta cijene");
            if (viewPrice.getParent() != null) {
                ((ViewGroup) viewPrice.getParent()).removeView(viewPrice);
            }
            TextViewModel mapa = new TextViewModel();
            mapa.setSpinnerObject(spinnerSirina);
            mapa.setViewSpinner(viewPrice);
            mapa.setParentView(viewPrice);
            // The key is fixed, so running this again replaces the earlier entry in the shared
            // static map.
            spinnersList.put("vrstaCijene", mapa);

            // The price type row goes in just before the last two children of the container, while
            // the addons layout is added at the very end.
            filteri_container_linear.addView(viewPrice, filteri_container_linear.getChildCount() - 2);

            filteri_container_linear.addView(addonsLinear);
            PriceTypeController.getPriceTypes(new CallbackInterfaceResponse<List<PriceType>>() {
                @Override
                public void getResponseObject(List<PriceType> responseObject) {
                    checkAddonsForPrice(addonsLinear,
                            viewPrice,
                            spinnerSirina,
                            responseObject);
                }

                // On error the rows are still finished with an empty price type list, so the
                // layout is built either way.
                @Override
                public void onError() {
                    checkAddonsForPrice(addonsLinear,
                            viewPrice,
                            spinnerSirina,
                            new ArrayList<>());
                }
            });
        } catch (Exception ex) {
            LogUtil.printExceptions(ex);
        }
    }
    String currentValue = "";

    /**
     * Builds the price section. Retail price is always the first option. Each active addon among
     * "priceRange", "partnerPriceDiscount" and "priceFrom" adds its input row to mainLayout and an
     * option. Every price type then adds an option, plus a price-on-request checkbox when it
     * defines one. Any exception is logged and the section stays as far as it got.
     */
    public void checkAddonsForPrice(LinearLayout mainLayout, View viewTitle, PopupTextView view, List<PriceType> priceTypes) {
        try {
            this.priceTypes = priceTypes;
            final HashMap<String, VoidFunction> pricesMap = new HashMap<>();
            LinkedList<String> options = new LinkedList<>();
            // The same literal is used in the select call at the end to choose retail price by
            // default. Both must stay equal.
            String optionKey = "Maloprodajna cijena";
            options.add(optionKey);
            pricesMap.put(optionKey, () -> selectRetailPrice(mainLayout));
            // A null addon list is skipped, so only retail price and the price types are offered.
            if (StorageManager.getInstance().getUserData().getActiveAddons() != null)
                for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                    // Each addon gets its own try, so a failure on one addon is logged and the
                    // loop goes on with the next.
                    try {
                        if ("priceRange".equals(addon.getAction().getLabel())) {
                            final View viewEditText = layoutInflater.inflate(R.layout.item_filter_range_editext_komponenta, null);
                            final TextView labelText = (TextView) viewEditText.findViewById(R.id.labela);
                            labelText.setText("Cijena od-do");
                            labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                            EditText from = (EditText) viewEditText.findViewById(R.id.from);
                            from.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            EditText to = (EditText) viewEditText.findViewById(R.id.to);
                            to.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            EditTextModel editTextModel = new EditTextModel();
                            EditTextRangeModel rangeModel = new EditTextRangeModel();
                            rangeModel.setEditTextRangeFrom(from);
                            rangeModel.setEditTextRangeTo(to);
                            editTextModel.setEditTextRangeModel(rangeModel);
                            editTextModel.setViewEditText(viewEditText);
                            editTextModel.setParentView(viewEditText);
                            TextView mernaLabelLijevo = (TextView) viewEditText.findViewById(R.id.merna_jedinica_left);
                            TextView mernaLabelDesno = (TextView) viewEditText.findViewById(R.id.merna_jedinica_right);
                            mernaLabelLijevo.setVisibility(View.VISIBLE);
                            mernaLabelLijevo.setText("€");

                            mernaLabelDesno.setVisibility(View.VISIBLE);
                            mernaLabelDesno.setText("€");

                            // each watcher is kept under its own key so it can be detached while the text is rewritten
                            TextWatcher textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Empty text is ignored, so clearing the field is never
                                    // rewritten.
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String value = s.toString();
                                        try {
                                            double realValue = 0;
                                            // More than 15 characters: the last typed character is
                                            // dropped and commas become dots, then the method
                                            // returns before any parsing. This caps the input
                                            // length.
                                            if (value.length() > 15) {
                                                from.removeTextChangedListener(watchers.get(-590));
                                                from.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                from.addTextChangedListener(watchers.get(-590));
                                                // Puts the cursor back at the end after the rewrite,
                                                // since setText moves it.
                                                from.setSelection(from.getText().toString().length());
                                                return;
                                            }

                                            // Commas are removed, not turned into dots. "1,5"
                                            // becomes "15".
                                            value = value.replaceAll(",", "");

                                            // A single dot that is the last character is left as
                                            // typed, so "12." can still be followed by decimals.
                                            // Rewriting now would drop the dot.
                                            if (value.endsWith(".") && value.indexOf(".") == value.length() - 1)
                                                return;

                                            // Reached only when more than one dot is present. The
                                            // final dot is cut before parsing.
                                            if (value.endsWith("."))
                                                value = value.substring(0, value.length() - 1);

                                            // Stays -1 without a dot. Otherwise it counts the dot
                                            // plus the digits after it. For "12.345", indexOf is 2
                                            // and length is 6, giving 4.
                                            int numberDecimal = -1;
                                            if (value.indexOf(".") != -1) {
                                                numberDecimal = value.length() - value.indexOf(".");
                                            }

                                            // A value above 3 means more than two decimals. They
                                            // are cut, not rounded: "12.345" becomes "12.34".
                                            if (numberDecimal > 3) {
                                                value = value.substring(0, value.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(value);

                                            // A leading minus is accepted by parseDouble, so the
                                            // sign is flipped to keep the price non-negative.
                                            if (realValue < 0)
                                                realValue *= -1;
                                            from.removeTextChangedListener(watchers.get(-590));
                                            // "#.##" prints at most two decimals and no trailing
                                            // zeros: 12.50 is shown as "12.5". The locale may use
                                            // a comma as the separator, so it is turned back into
                                            // a dot.
                                            from.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            from.addTextChangedListener(watchers.get(-590));
                                        } catch (Exception ex) {
                                            // Parsing failed, for example on a second dot or a
                                            // lone "-".
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                // If the last two characters do not parse as an
                                                // integer, the last character is removed. Two
                                                // trailing digits leave the text untouched. So does
                                                // text of two characters or fewer, since ex2 is then
                                                // never thrown.
                                                if (value.length() > 2) {
                                                    Integer.parseInt(value.substring(value.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                from.removeTextChangedListener(watchers.get(-590));
                                                from.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                from.addTextChangedListener(watchers.get(-590));
                                            }
                                        }
                                        from.setSelection(from.getText().toString().length());
                                    }
                                }
                            };
                            // Must be registered before the watcher is added, because the callback
                            // looks itself up under -590 to detach.
                            watchers.put(-590, textWatcher);
                            from.addTextChangedListener(watchers.get(-590));

                            textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String value = s.toString();
                                        try {
                                            double realValue = 0;
                                            // Same rules as the "from" watcher above, applied to
                                            // the upper bound under key -509.
                                            if (value.length() > 15) {
                                                to.removeTextChangedListener(watchers.get(-509));
                                                to.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                to.addTextChangedListener(watchers.get(-509));
                                                to.setSelection(to.getText().toString().length());
                                                return;
                                            }

                                            value = value.replaceAll(",", "");

                                            if (value.endsWith(".") && value.indexOf(".") == value.length() - 1)
                                                return;

                                            if (value.endsWith("."))
                                                value = value.substring(0, value.length() - 1);

                                            int numberDecimal = -1;
                                            if (value.indexOf(".") != -1) {
                                                numberDecimal = value.length() - value.indexOf(".");
                                            }

                                            if (numberDecimal > 3) {
                                                value = value.substring(0, value.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(value);

                                            if (realValue < 0)
                                                realValue *= -1;
                                            to.removeTextChangedListener(watchers.get(-509));
                                            to.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            to.addTextChangedListener(watchers.get(-509));
                                        } catch (Exception ex) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                if (value.length() > 2) {
                                                    Integer.parseInt(value.substring(value.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                to.removeTextChangedListener(watchers.get(-509));
                                                to.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                to.addTextChangedListener(watchers.get(-509));
                                            }
                                        }
                                        to.setSelection(to.getText().toString().length());
                                    }
                                }
                            };
                            // Registered under -509 first, so the callback can find and detach
                            // itself.
                            watchers.put(-509, textWatcher);
                            to.addTextChangedListener(watchers.get(-509));

                            // The range row is stored under the addon label "priceRange" and added
                            // to the layout right away. selectPriceRange decides how it is shown.
                            editTextList.put(addon.getAction().getLabel(), editTextModel);
                            mainLayout.addView(viewEditText);
                            optionKey = "Cijena od-do";
                            options.add(optionKey);
                            pricesMap.put(optionKey, () -> selectPriceRange(mainLayout, viewEditText));
                        } else if ("partnerPriceDiscount".equals(addon.getAction().getLabel())) {
                            final View viewEditText = layoutInflater.inflate(R.layout.item_filter_range_editext_komponenta, null);
                            final TextView labelText = (TextView) viewEditText.findViewById(R.id.labela);
                            labelText.setText("Cijena uz Popust Karticu");
                            labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                            EditText from = (EditText) viewEditText.findViewById(R.id.from);
                            from.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            EditText to = (EditText) viewEditText.findViewById(R.id.to);
                            to.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            EditTextModel editTextModel = new EditTextModel();
                            EditTextRangeModel rangeModel = new EditTextRangeModel();
                            // Hints are cleared because both boxes hold derived numbers: a percent
                            // on the left and an amount on the right.
                            from.setHint("");
                            to.setHint("");
                            rangeModel.setEditTextRangeFrom(from);
                            rangeModel.setEditTextRangeTo(to);
                            editTextModel.setEditTextRangeModel(rangeModel);
                            editTextModel.setViewEditText(viewEditText);
                            editTextModel.setParentView(viewEditText);
                            TextView mernaLabelLijevo = (TextView) viewEditText.findViewById(R.id.merna_jedinica_left);
                            TextView mernaLabelDesno = (TextView) viewEditText.findViewById(R.id.merna_jedinica_right);
                            mernaLabelLijevo.setVisibility(View.VISIBLE);
                            // Left field is the discount percent and right field the discounted
                            // price, as the unit labels show.
                            mernaLabelLijevo.setText("%");

                            mernaLabelDesno.setVisibility(View.VISIBLE);
                            mernaLabelDesno.setText("€");

                            TextWatcher textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String value = s.toString();
                                        try {
                                            double realValue = 0;

                                            if (value.length() > 15) {
                                                from.removeTextChangedListener(watchers.get(-580));
                                                from.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                from.addTextChangedListener(watchers.get(-580));
                                                from.setSelection(from.getText().toString().length());
                                                return;
                                            }

                                            value = value.replaceAll(",", "");

                                            if (value.endsWith(".") && value.indexOf(".") == value.length() - 1)
                                                return;

                                            if (value.endsWith("."))
                                                value = value.substring(0, value.length() - 1);

                                            int numberDecimal = -1;
                                            if (value.indexOf(".") != -1) {
                                                numberDecimal = value.length() - value.indexOf(".");
                                            }

                                            if (numberDecimal > 3) {
                                                value = value.substring(0, value.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(value);

                                            if (realValue < 0)
                                                realValue *= -1;
                                            // The percent is capped at 99, so the discounted price
                                            // stays above zero.
                                            if (realValue > 99)
                                                realValue = 99;
                                            // Recomputes the discounted price only when a base
                                            // price has been entered. "oldPrice", when filled and
                                            // parseable, replaces "price" as the base. With base
                                            // 1000 and 15 %, the field shows 1000 × 85 / 100 =
                                            // "850".
                                            if (editTextList.get("price") != null && editTextList.get("price").getEditText() != null
                                                    && editTextList.get("price").getEditText().getText() != null && !editTextList.get("price").getEditText().getText().toString().isEmpty()) {
                                                try {
                                                    double priceRealValue = Double.parseDouble(editTextList.get("price").getEditText().getText().toString());
                                                    if (editTextList.get("oldPrice") != null && editTextList.get("oldPrice").getEditText() != null
                                                            && editTextList.get("oldPrice").getEditText().getText() != null && !editTextList.get("oldPrice").getEditText().getText().toString().isEmpty()) {
                                                        try {
                                                            priceRealValue = Double.parseDouble(editTextList.get("oldPrice").getEditText().getText().toString());
                                                        } catch (Exception ex) {
                                                        }
                                                    }

                                                    // The amount field's watcher (-508) is detached, so
                                                    // writing the derived amount does not trigger the
                                                    // reverse calculation back into this field.
                                                    to.removeTextChangedListener(watchers.get(-508));
                                                    to.setText(new DecimalFormat("#.##").format((priceRealValue * (100 - realValue)) / 100).replaceAll(",", "."));
                                                    to.addTextChangedListener(watchers.get(-508));
                                                } catch (Exception ex) {
                                                }
                                            }
                                            from.removeTextChangedListener(watchers.get(-580));
                                            from.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            from.addTextChangedListener(watchers.get(-580));
                                        } catch (Exception ex) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                if (value.length() > 2) {
                                                    Integer.parseInt(value.substring(value.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                from.removeTextChangedListener(watchers.get(-580));
                                                from.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                from.addTextChangedListener(watchers.get(-580));
                                            }
                                        }
                                        from.setSelection(from.getText().toString().length());
                                    } else {
                                        to.removeTextChangedListener(watchers.get(-508));
                                        to.setText("");
                                        to.addTextChangedListener(watchers.get(-508));
                                    }
                                }
                            };
                            watchers.put(-580, textWatcher);
                            from.addTextChangedListener(watchers.get(-580));


                            textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Reverse direction: the typed amount drives the percent.
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String value = s.toString();
                                        try {
                                            double realValue = 0;
                                            if (value.length() > 15) {
                                                to.removeTextChangedListener(watchers.get(-508));
                                                to.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                to.addTextChangedListener(watchers.get(-508));
                                                to.setSelection(to.getText().toString().length());
                                                return;
                                            }

                                            value = value.replaceAll(",", "");

                                            if (value.endsWith(".") && value.indexOf(".") == value.length() - 1)
                                                return;

                                            if (value.endsWith("."))
                                                value = value.substring(0, value.length() - 1);

                                            int numberDecimal = -1;
                                            if (value.indexOf(".") != -1) {
                                                numberDecimal = value.length() - value.indexOf(".");
                                            }

                                            if (numberDecimal > 3) {
                                                value = value.substring(0, value.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(value);

                                            if (realValue < 0)
                                                realValue *= -1;

                                            // Same base-price rule as the percent watcher:
                                            // "oldPrice" wins over "price" when present and
                                            // parseable.
                                            if (editTextList.get("price") != null && editTextList.get("price").getEditText() != null
                                                    && editTextList.get("price").getEditText().getText() != null && !editTextList.get("price").getEditText().getText().toString().isEmpty()) {
                                                try {
                                                    double priceRealValue = Double.parseDouble(editTextList.get("price").getEditText().getText().toString());
                                                    if (editTextList.get("oldPrice") != null && editTextList.get("oldPrice").getEditText() != null
                                                            && editTextList.get("oldPrice").getEditText().getText() != null && !editTextList.get("oldPrice").getEditText().getText().toString().isEmpty()) {
                                                        try {
                                                            priceRealValue = Double.parseDouble(editTextList.get("oldPrice").getEditText().getText().toString());
                                                        } catch (Exception ex) {
                                                        }
                                                    }

                                                    // An amount above the base is lowered to base − 1.
                                                    // With base 1000 and 1200 typed, the amount becomes
                                                    // 999.
                                                    if (realValue > priceRealValue) {
                                                        realValue = priceRealValue - 1;
                                                    }

                                                    from.removeTextChangedListener(watchers.get(-580));
                                                    // Percent is 100 − amount / base × 100. With base
                                                    // 1000 and amount 850: 100 − 85 = "15". The percent
                                                    // watcher (-580) is detached, so it does not
                                                    // recompute the amount.
                                                    from.setText(new DecimalFormat("#.##").format(100 - (realValue / priceRealValue) * 100).replaceAll(",", "."));
                                                    from.addTextChangedListener(watchers.get(-580));
                                                } catch (Exception ex) {
                                                }
                                            }
                                            to.removeTextChangedListener(watchers.get(-508));
                                            to.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            to.addTextChangedListener(watchers.get(-508));
                                        } catch (Exception ex) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                if (value.length() > 2) {
                                                    Integer.parseInt(value.substring(value.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                to.removeTextChangedListener(watchers.get(-508));
                                                to.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                to.addTextChangedListener(watchers.get(-508));
                                            }
                                        }
                                        to.setSelection(to.getText().toString().length());
                                    } else {
                                        from.removeTextChangedListener(watchers.get(-580));
                                        from.setText("");
                                        from.addTextChangedListener(watchers.get(-580));
                                    }
                                }
                            };
                            // Registered under -508 before use. The percent watcher also detaches
                            // this key when it writes the amount.
                            watchers.put(-508, textWatcher);
                            to.addTextChangedListener(watchers.get(-508));

                            // Stored under the label "partnerPriceDiscount".
                            editTextList.put(addon.getAction().getLabel(), editTextModel);
                            mainLayout.addView(viewEditText);
                            optionKey = "Cijena uz Popust Karticu";
                            options.add(optionKey);
                            pricesMap.put(optionKey, () -> selectPartnerPriceDiscount(mainLayout, viewEditText));
                        } else if ("priceFrom".equals(addon.getAction().getLabel())) {
                            // Single-value layout, unlike the two-field range rows above. The
                            // field is exposed through setEditText rather than a range model.
                            final View viewEditText = layoutInflater.inflate(R.layout.item_filter_dodaj_oglas_edittext_komponenta, null);
                            final TextView labelText = (TextView) viewEditText.findViewById(R.id.labela);
                            labelText.setText("Već od");
                            labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                            EditText value = (EditText) viewEditText.findViewById(R.id.value);
                            value.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            value.setHint("");
                            EditTextModel editTextModel = new EditTextModel();

                            editTextModel.setViewEditText(viewEditText);
                            editTextModel.setParentView(viewEditText);
                            editTextModel.setEditText(value);
                            TextView mernaLabel = (TextView) viewEditText.findViewById(R.id.merna_jedinica_txt);
                            mernaLabel.setVisibility(View.VISIBLE);
                            mernaLabel.setText("€");


                            TextWatcher textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Same sanitizing as the range watchers: length cap of 15,
                                    // commas removed, at most two decimals cut, sign dropped, key
                                    // -550.
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String valueTmp = s.toString();
                                        try {
                                            double realValue = 0;
                                            if (valueTmp.length() > 15) {
                                                value.removeTextChangedListener(watchers.get(-550));
                                                value.setText(valueTmp.substring(0, valueTmp.length() - 1).replaceAll(",", "."));
                                                value.addTextChangedListener(watchers.get(-550));
                                                value.setSelection(value.getText().toString().length());
                                                return;
                                            }

                                            valueTmp = valueTmp.replaceAll(",", "");

                                            if (valueTmp.endsWith(".") && valueTmp.indexOf(".") == valueTmp.length() - 1)
                                                return;

                                            if (valueTmp.endsWith("."))
                                                valueTmp = valueTmp.substring(0, valueTmp.length() - 1);

                                            int numberDecimal = -1;
                                            if (valueTmp.indexOf(".") != -1) {
                                                numberDecimal = valueTmp.length() - valueTmp.indexOf(".");
                                            }

                                            if (numberDecimal > 3) {
                                                valueTmp = valueTmp.substring(0, valueTmp.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(valueTmp);

                                            if (realValue < 0)
                                                realValue *= -1;
                                            value.removeTextChangedListener(watchers.get(-550));
                                            value.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            value.addTextChangedListener(watchers.get(-550));
                                        } catch (Exception ex) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                if (valueTmp.length() > 2) {
                                                    Integer.parseInt(valueTmp.substring(valueTmp.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                value.removeTextChangedListener(watchers.get(-550));
                                                value.setText(valueTmp.substring(0, valueTmp.length() - 1).replaceAll(",", "."));
                                                value.addTextChangedListener(watchers.get(-550));
                                            }
                                        }
                                        value.setSelection(value.getText().toString().length());
                                    }
                                }
                            };
                            // Registered under -550 before being attached, so the callback can
                            // detach itself when rewriting.
                            watchers.put(-550, textWatcher);
                            value.addTextChangedListener(watchers.get(-550));

                            editTextList.put(addon.getAction().getLabel(), editTextModel);
                            mainLayout.addView(viewEditText);
                            optionKey = "Već od";
                            options.add(optionKey);
                            pricesMap.put(optionKey, () -> selectPriceFrom(mainLayout, viewEditText));
                        }
                    } catch (Exception ex) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                    }
                }
            // Runs even when the addon list was null. The option label is the type name, so a name
            // equal to an earlier option key replaces that key's action in pricesMap.
            for (final PriceType priceType : priceTypes) {
                // For example id 3 and name "Po dogovoru" give "priceType_3_Po dogovoru". The key
                // is passed on to selectPriceType.
                String priceTypeKey = "priceType_" + priceType.getId() + "_" + priceType.getName();
                // Built for every type, even ones without price on request. Such a type then
                // passes a key with no matching checkbox entry.
                String cijenaUponuKey = "noPrice_" + priceType.getPriceOnRequestName();
                // A checkbox row is added only when the type has price on request and a non-empty
                // name for it.
                if (priceType.isHasPriceOnRequest() && priceType.getPriceOnRequestName() != null && !priceType.getPriceOnRequestName().isEmpty()) {
                    View checkboxView = layoutInflater.inflate(R.layout.item_filter_checkbox_komponenta, null);
                    TextView secondValue = checkboxView.findViewById(R.id.labela);
                    CheckBox main = checkboxView.findViewById(R.id.check_box);
                    CheckboxModel checkboxModel = new CheckboxModel();
                    checkboxModel.setViewCheckbox(checkboxView);
                    checkboxModel.setChecked(false);
                    checkboxModel.setCheckBoxObject(main);
                    // Tapping anywhere on the row is routed with the checkbox, so the row acts as
                    // one toggle target.
                    checkboxView.setOnClickListener(clickedView -> onPriceOnRequestRowClick(main, clickedView));
                    secondValue.setText(priceType.getPriceOnRequestName());
                    checkboxModel.setTitle(priceType.getPriceOnRequestName());
                    // The tag lets the checked-change handler find which "noPrice_" entry in
                    // checkBoxList it belongs to.
                    main.setTag(cijenaUponuKey);
                    main.setOnCheckedChangeListener((buttonView, isChecked) -> onPriceOnRequestCheckedChanged(buttonView, isChecked));

                    checkBoxList.put(cijenaUponuKey, checkboxModel);
                    mainLayout.addView(checkboxView);
                }

                options.add(priceType.getName());
                // The lambda captures the final loop variable, so each option selects its own
                // type.
                pricesMap.put(priceType.getName(), () -> selectPriceType(priceType, mainLayout, cijenaUponuKey, priceTypeKey));
            }

            // only the retail price is available, so the price selector is hidden
            if (pricesMap.size() == 1) {
                filteri_container_linear.removeView(viewTitle);
                filteri_container_linear.removeView(mainLayout);
            }
            view.setItems(SelectView.toObjectItemArray(options));
            view.setCloseOnSelect(true);
            // The "NoSelect" listener is given the map of actions. onPriceOptionSelected
            // dispatches the chosen label to the matching VoidFunction.
            view.setOnItemSelectedListenerNoSelect((popupView, item, position) -> onPriceOptionSelected(pricesMap, popupView, item, position));
            // Retail price is selected by default. It always exists, since it was added first.
            view.select(view.getPosition(new ObjectItem("Maloprodajna cijena")));
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
        }
    }

    @Override
    public void dodajOglasFailure(String message) {
        if (message != null) {
            // A server message that mentions oldPrice is replaced with a readable text about the
            // discount price. Any other message is shown as it is. A null message shows no toast,
            // but the failure UI still runs.
            ToastManager.showToast(message.contains("oldPrice")
                    ? "Cijena sa popustom ne može biti ista ili veća od redovne cijene. Ako ne želite da imate cijenu sa popustom, obrišite je."
                    : message);
        }

        try {
            if (getActivity() != null) {
                // The failure callback can come from a background thread, so the UI update is
                // posted to the main thread.
                getActivity().runOnUiThread(this::onDodajOglasFailureUi);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void dodajOglasSuccess(Ad ad, DodajOglasResponse.SimpleUser user) {
        try {
            if (StorageManager.getInstance().isUserLoggedIn()) {
                List<Fragment> fragments = FragmentHandler.FRAGMENTS;

                // Skidam sa back stacka sve fragmente iz toka dodavanja oglasa
                while (!fragments.isEmpty()) {
                    Fragment last = fragments.get(fragments.size() - 1);
                    if (last == null || !(last instanceof DodajNoviOglasFragment
                            || last instanceof ListaSlikaFragment
                            || last instanceof GrupeFragment)) {
                        break;
                    }

                    if (getActivity() != null) {
                        FragmentSetter.getInstance(getActivity()).getFragmentManager().popBackStack();
                    }
                    // The entry is removed even when there is no activity to pop from. Without
                    // this, the loop would never end, because the last element would never change.
                    fragments.remove(fragments.size() - 1);
                }

                // Clears the cached images only after the flow is unwound, so a later new ad
                // starts with no images.
                LocalCache.getInstance().setAdImages(new LinkedList<>());

                if (getActivity() != null) {
                    // The second argument tells the next screen whether this was an edit, which is
                    // when adForEditLocal is set.
                    FragmentSetter.getInstance(getActivity()).setMojiOglasiFragment(ad, adForEditLocal != null);
                }
                return;
            }

            // Users who are not logged in skip the back stack cleanup and go straight to the list
            // of all ads.
            gotoAllAds(user, ad);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    public TextViewModel napraviDropdownSelect(String key, String name, LinkedList<ObjectItem> listaPodataka, LinearLayout main_container, PopupTextView.OnItemSelected onItemSelectedListener) {
        return napraviDropdownSelect(key, name, listaPodataka, main_container, false, onItemSelectedListener);
    }

    /**
     * Inflates one labelled dropdown, appends it to main_container and records it in spinnersList.
     * A mandatory field gets a star icon on the right of its label.
     */
    public TextViewModel napraviDropdownSelect(String key, String name, LinkedList<ObjectItem> listaPodataka, LinearLayout main_container, boolean mandatory, PopupTextView.OnItemSelected onItemSelectedListener) {
        View view = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
        TextView labela = view.findViewById(R.id.labela);
        PopupTextView spinnerObject = view.findViewById(R.id.spinner);
        TextViewModel spinnerModel = new TextViewModel();

        // Dodajem na vrh izaberi, donji se ne moze deseliktovati
        ObjectItem objectItem = new ObjectItem("Izaberi");
        // Prepends "Izaberi" only when the list is non-empty and does not already start with it.
        // This keeps repeated calls on the same list from adding it twice. Note that the caller's
        // list is changed in place.
        if (!listaPodataka.isEmpty() && !listaPodataka.get(0).toString().equals("Izaberi")) {
            listaPodataka.add(0, objectItem);
        }

        labela.setText(name);

        // Ukoliko je potrebno (ukoliko je glavna komponenta spinnera i ne moze korisnik forwardati bez da je ovo popunjeno) onda postavljam zvezdicu
        if (mandatory) {
            labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
        }

        spinnerObject.setTag(name);
        spinnerModel.setSpinnerObject(spinnerObject);
        spinnerModel.setSpinnerName(name);
        spinnerModel.setViewSpinner(view);

        spinnerObject.setItems(listaPodataka);
        spinnerObject.setCloseOnSelect(true);
        spinnerObject.setOnItemSelectedListener(onItemSelectedListener);

        // Registered under key, so a later call with the same key replaces the earlier model in
        // spinnersList.
        spinnersList.put(key, spinnerModel);
        main_container.addView(view);

        return spinnerModel;
    }

    /**
     * Builds one swap row: a red remove link and a category dropdown keyed "Swapps-Category-" plus
     * objectCounter. It returns null without adding anything when the fragment is detached. The
     * returned layout is not added to main_container here.
     */
    public View napraviSwappDropdown(LinkedList<ObjectItem> listaPodataka, LinearLayout main_container, int objectCounter, View.OnClickListener clickListener) {
        if (getActivity() == null) return null;

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView removeModelTV = new TextView(getActivity());
        removeModelTV.setText("[-] Obriši model");
        removeModelTV.setTextColor(Color.RED);
        removeModelTV.setOnClickListener(v -> onSwappRemoveClick(objectCounter, main_container, removeModelTV, linearLayout, clickListener, v));
        main_container.addView(removeModelTV);


        // napraviDropdownSelect already stores the model under this key, so this put writes the
        // same entry again.
        spinnersList.put("Swapps-Category-" + objectCounter, napraviDropdownSelect("Swapps-Category-" + objectCounter, "Kategorija", listaPodataka, main_container, (spinnerModel, oldObject, newObject) -> onSwappCategorySelected(objectCounter, linearLayout, spinnerModel, oldObject, newObject)));

        return linearLayout;
    }

    /**
     * Loads all categories and keeps only the children with swap enabled. On error nothing is
     * built, so the swap section does not appear.
     */
    public void napraviSwappDropdown(Category category, int position, LinearLayout main_container, LayoutInflater layoutInflater){
        // Zovem api call koji mi vraca sve kategorije
        KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object responseObject) {
                KategorijaResponse kategorijaResponse = (KategorijaResponse) responseObject;
                List<Child> categories = new ArrayList<>();

                // Prolazim kroz sve kategorije
                for (GlavnaKategorija glavna : kategorijaResponse.getCategories()) {
                    // Gledah koje kategorije imaju omogucen swapp, i dodajem te kategorije u privremenu listu
                    for (Child child : glavna.getChildren()) {
                        if(child.isSwappPresence()){
                            categories.add(child);
                        }
                    }
                }

                // Pozivam stvaranje dropdown menija
                napraviSwappDropdown(category, SelectView.toObjectItemArray(categories), position, main_container, layoutInflater);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Builds the "ZAMJENA" section in this order: the title, the mandatory "Zamjena" dropdown, the
     * container for the swap rows, and a hidden add-more button. This order fixes where each part
     * appears in main_container.
     */
    public void napraviSwappDropdown(Category category, LinkedList<ObjectItem> listaKategorijaNaSwappovima, int objectCounter, LinearLayout main_container, LayoutInflater layoutInflater) {
        try {
            if (getActivity() == null) return;

            View itemview = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
            TextView titleSekcije = itemview.findViewById(R.id.title_sekcije);

            titleSekcije.setText("ZAMJENA");

            main_container.addView(itemview);


            add_more_button = layoutInflater.inflate(R.layout.add_more_button, null, false);

            // Ovaj linear layout se listi sa itemima koje pravim spinner dropdown
            LinearLayout swappListContainer = new LinearLayout(getActivity());
            swappListContainer.setOrientation(LinearLayout.VERTICAL);

            // Ovo je lista sa opcijama za svaki SWAPP dropdown koji je prisutan na sceni
            LinkedList<ObjectItem> list = new LinkedList<ObjectItem>();
            list.add(new ObjectItem("Bez zamjene"));
            list.add(new ObjectItem("Zamjena za jeftinije"));
            list.add(new ObjectItem("Zamjena u istoj cijeni"));
            list.add(new ObjectItem("Zamjena za skuplje"));
            list.add(new ObjectItem("Svejedno"));

            // Kreiram action listener za clickeve koji zove metodu za obradu klika
            View.OnClickListener clickListener = v -> onSwappListenerClick(objectCounter, v);

            // Kreiram SWAPP dropdown, trebace mi listener zato sto moram postaviti onSpinerSelected
            TextViewModel textViewModel = napraviDropdownSelect("Swapp", "Zamjena", list, main_container, true, (spinnerModel, oldObject, newObject) -> onSwappSpinnerSelected(swappListContainer, listaKategorijaNaSwappovima, clickListener, objectCounter, spinnerModel, oldObject, newObject));

            // Same key that napraviDropdownSelect has just stored, so the entry is written again.
            spinnersList.put("Swapp", textViewModel);

            // postavljam default vrijednost
            if (textViewModel != null && textViewModel.getSpinnerObject() != null) {
                PopupTextView spinnerObject = textViewModel.getSpinnerObject();

                ObjectItem bez_zamjene = new ObjectItem("Bez zamjene");

                // Relies on ObjectItem equality by text to find the "Bez zamjene" position in the
                // list.
                spinnerObject.setSelection(spinnerObject.getPosition(bez_zamjene));
            }

            // Kreiram add more dugme i postavljam mu click
            add_more_button.setOnClickListener(v -> onSwappAddMoreClick(objectCounter, swappListContainer, listaKategorijaNaSwappovima, clickListener, v));

            // Sakrivam dugme
            add_more_button.setVisibility(View.GONE);

            // Container sa swappovima dodajem u main container fragmenta
            main_container.addView(swappListContainer);

            // Dodajem u main_container i dugme za add more
            main_container.addView(add_more_button);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * When adding a new ad, back returns to the image list with the current images and reports the
     * event as handled. When editing, it returns false so the default back handling runs.
     */
    public boolean onBackPressed() {
        if (getActivity() != null && adForEditLocal == null) {
            FragmentSetter.getInstance(getActivity()).addListaSlikaFragment(this, seoLocal, adForEditLocal, slike);
            return true;
        }
        return false;
    }

    /**
     * Shows zero time and enables the resend button with the normal blue background. The
     * background is only changed while the fragment is attached.
     */
    public void onCountdownFinished() {
        try {
            timeRemaining.setText("SAČEKAJTE 00:00");
            posaljiPonovo.setClickable(true);

            if(getActivity() != null) {
                posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
            }
        } catch (Exception ignore) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ignore);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the view hierarchy of the layout
        View v = inflater.inflate(R.layout.fragment_dodaj_novi_oglas, container, false);
        // Kept for later dropdown inflation. getActivity() must be non-null here, otherwise this
        // line throws.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Bind views using ButterKnife
        try {
            ButterKnife.bind(this, v);
        } catch (Exception ignored) {
            System.out.println("DodajNoviOglasFragment onCreateView");
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ignored);
        }

        progressBarManager = new ProgressBarManager(getActivity());

        // The message depends on the mode: new ads are uploading images, edits are loading the ad.
        progressBarManager.displayProgressDialogMessage(adForEditLocal == null ? "Šalju se slike" : "Oglas se učitava");

        // koristim za SMS Retriever verifikaciju
        messageReceiver = new MessageReceiver();

        try {
            // Pravim klijenta za Sms Verifikaciju
            Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();

            // Ukoliko je uspjesno pokrenut listener pozivamo listener za success i failure
            task.addOnSuccessListener(this::onSmsRetrieverSuccess);
            task.addOnFailureListener(DodajNoviOglasFragment::onSmsRetrieverFailure);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            String tag = "Sms Retriever Verifikacija";
            String opis = "Error Happened";

            CrashlyticsReport.log(Log.ERROR, tag, opis);
            CrashlyticsReport.logException(e);
        }

        // The static image list survives between instances and is only created when it is still
        // missing.
        if (slike == null) {
            slike = new LinkedList<>();
        }

        // Inicijalizacija presentera (mvp)
        dodajNoviOglasFragmentPresenter = new DodajNoviOglasFragmentPresenter(this);
        dodajNoviOglasFragmentPresenter.setLayoutData();

        // A response that was cached statically is used directly instead of reloading the filters.
        // It is cleared in onDestroy and onDestroyView so it is used only once.
        if (gottenResponse != null) {
            categoryResponseLocal = gottenResponse;
            ucitajFiltereZaDodavanjeOglasaSuccess(gottenResponse);
        } else {
            dodajNoviOglasFragmentPresenter.ucitajFiltereZaDodavanjeOglasa(seoLocal);
        }

        if (adForEditLocal != null) {
            main_title.setText(getString(R.string.izmeni_oglas_title));
            // The loggedIn send button is hidden in edit mode.
            posalji_oglas_btn_loggedIn.setVisibility(View.GONE);
        } else {
            main_title.setText(getString(R.string.dodaj_oglas_title));
        }

        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Listener koji omogucava swapping slika tako sto pozivam startDrag i njemu dokazemo koji item treba draggati
        // umjesto da mu dam pravo da vuce sve iteme unutar recycler view-a
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Starts a one-second countdown and shows the remaining time as minutes:seconds. For example,
     * 125000 ms shows as 02:05. When the countdown ends, onCountdownFinished makes the resend
     * button clickable again.
     */
    public void pokreniBrojac(long milliseconds) {
        try {
            countDownTimer = new CountDownTimer(milliseconds, 1000) {
                public void onFinish() {
                    onCountdownFinished();
                }

                public void onTick(long millisUntilFinished) {

                    // The remaining millis are cast to int before dividing. Minutes are taken
                    // modulo 60, so any whole hours do not show in the text.
                    int hundredMillis = (int) millisUntilFinished;

                    int seconds = (hundredMillis / 1000) % 60;
                    int minutes = ((hundredMillis / (1000 * 60)) % 60);

                    showCurrentTime(twoDigitString(minutes) + ":" + twoDigitString(seconds));
                }
            }.start();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "pokreniBrojac", e);
            System.out.println("pokreniBrojac Error: " + e.getMessage());

            System.out.println("Stack trace!");
            for (StackTraceElement element : e.getStackTrace()) {
                System.out.println(element.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing this forces the next instance to request the filters again.
        gottenResponse = null;

        try {
            if (getActivity() == null) return;

            Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(ListaSlikaFragment.TAG);
            // Passes the current images back to the image list fragment so it shows the same list.
            if (fragment != null && fragment instanceof ListaSlikaFragment) {
                ((ListaSlikaFragment) fragment).updateAdapterImages(slike);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            gottenResponse = null;

            SpinnerDodajOglasGenerator.clear();
            EditTextDodajOglasGenerator.clear();

            spinnersList.clear();
            editTextList.clear();

            selectedCompCat = null;

            productBrandIdMap.clear();
            productObjectItemBrandIdMap.clear();

            compatibilityModels = null;

            compBrands.clear();

            listaDodatihSlika.clear();

            filteri_container_linear.removeAllViews();
            filteri_container_linear.invalidate();

            dodavanjeSlikaNaOglasGridAdapter = null;
            // The adapter is set to null first, so podesiAdapterZaSlike builds a fresh one.
            podesiAdapterZaSlike();

            if (kodDialog != null) {
                kodDialog.dismiss();
            }

            progressBarManager.dismissProgressDialog();

            // Cancels the pending send and the presenter request, so no callback reaches a view
            // that has been destroyed.
            if (sendRequest != null) {
                sendRequest.cancel(true);
            }

            if (dodajNoviOglasFragmentPresenter != null) {
                dodajNoviOglasFragmentPresenter.ponistiZahtev();
            }

            dodajNoviOglasFragmentPresenter = null;

            sakrijProgresBar();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Starts a countdown that ticks once per second. Each tick reports the remaining time twice:
     * as an "mm:ss" string and as raw milliseconds.
     */
    public void pokreniBrojac(long preostaloVreme, final TimerFunctions functions)
    {
        try {
            countDownTimer = new CountDownTimer(preostaloVreme, 1000)
            {
                public void onTick(long millis)
                {
                    // The cast applies to millis before the division. For example, 125000 ms gives
                    // 125 % 60 = 5 seconds and 2 % 60 = 2 minutes, which shows as "02:05". Minutes
                    // wrap at 60, so hours are never shown.
                    int seconds = (int) millis / 1000 % 60;
                    int minutes = (int) millis / 60000 % 60;
                    functions.onTick(twoDigitString(minutes) + ":" + twoDigitString(seconds));
                    // Casting to int only keeps the value exact for durations that fit in an int
                    // of milliseconds, which easily covers the three-minute resend timer.
                    functions.onTick((int) millis);
                }

                public void onFinish()
                {
                    functions.onFinish();
                }
            }.start();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "pokreniBrojac", e);
            System.out.println("pokreniBrojac Error: " + e.getMessage());
            System.out.println("Stack trace!");
            for (StackTraceElement s : e.getStackTrace()) {
                System.out.println(s.toString());
            }
        }
    }

    /**
     * Shows the shared application progress dialog on the UI thread, so it is safe to call from
     * background callbacks. Nothing happens if the fragment is detached or the dialog does not
     * exist.
     */
    @Override public void prikaziProgresBar(final String message)
    {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {

                    if (SyviriaApp.getInstance().getProgressDialogInstance() != null) {
                        SyviriaApp.getInstance().getProgressDialogInstance().setMessage(message);
                        SyviriaApp.getInstance().getProgressDialogInstance().show();
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Counterpart of prikaziProgresBar, with the same detach and null guards.
     */
    @Override public void sakrijProgresBar()
    {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {

                    if (SyviriaApp.getInstance().getProgressDialogInstance() != null) {
                        SyviriaApp.getInstance().getProgressDialogInstance().hide();
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Wires up all click handlers and visibility rules. For users who are not logged in it also
     * loads countries and sets up phone verification.
     */
    @Override public void setLayout()
    {
        showImages();

        nazad.setOnClickListener(view -> {
            getFragmentManager().popBackStack();
        });

        // In edit mode only the edit button stays visible; both send buttons and the second step
        // are hidden.
        if (adForEditLocal != null) {
            posalji_oglas_btn.setVisibility(View.GONE);
            posalji_oglas_btn_loggedIn.setVisibility(View.GONE);
            drugiKorakLL.setVisibility(View.GONE);
            edit_oglas_btn.setVisibility(View.VISIBLE);
        }


        // The short and long form toggles exclude each other. Selecting one deselects the other
        // and shows only its own send button. Deselecting the current one brings back the edit
        // button.
        kratka_forma.setOnClickListener(v -> {
            if (kratka_forma.isSelected()) {
                kratka_forma.setSelected(false);
                edit_oglas_btn.setVisibility(View.VISIBLE);
            } else {
                kratka_forma.setSelected(true);
                drugiKorakLL.setVisibility(View.GONE);
                posalji_oglas_btn.setVisibility(View.VISIBLE);
                duga_forma.setSelected(false);
                posalji_oglas_btn_loggedIn.setVisibility(View.GONE);
                edit_oglas_btn.setVisibility(View.GONE);
            }
        });

        duga_forma.setOnClickListener(v -> {
            if (duga_forma.isSelected()) {
                duga_forma.setSelected(false);
                edit_oglas_btn.setVisibility(View.VISIBLE);
            } else {
                duga_forma.setSelected(true);
                posalji_oglas_btn.setVisibility(View.GONE);
                kratka_forma.setSelected(false);
                drugiKorakLL.setVisibility(View.VISIBLE);
                posalji_oglas_btn_loggedIn.setVisibility(View.VISIBLE);
                edit_oglas_btn.setVisibility(View.GONE);
            }
        });

        ponisti.setOnClickListener(v -> {
            FragmentManager fm = getFragmentManager();
            fm.popBackStack();
        });

        // Any request still running is cancelled before a new one starts, so at most one
        // SendRequest runs at a time from these buttons.
        posalji_oglas_btn.setOnClickListener(view -> {
            if (sendRequest != null) {
                sendRequest.cancel(true);
                sendRequest = null;
            }
            sendRequest = new SendRequest();
            sendRequest.execute();
        });

        posalji_oglas_btn_loggedIn.setOnClickListener(view -> {
            if (sendRequest != null) {
                sendRequest.cancel(true);
                sendRequest = null;
            }
            sendRequest = new SendRequest();
            sendRequest.execute();
        });

        edit_oglas_btn.setOnClickListener(view -> {
            if (sendRequest != null) {
                sendRequest.cancel(true);
                sendRequest = null;
            }
            sendRequest = new SendRequest();
            sendRequest.execute();
        });

        // The images are edited in the image list (ListaSlikaFragment), which hands them back.
        edituj_slike.setOnClickListener(this::openAddImagesList);

        // The extra contact fields and verification code are only shown to users who are not
        // logged in.
        if (!StorageManager.getInstance().isUserLoggedIn()) {
            posalji_oglas_btn_loggedIn.setVisibility(View.GONE);
            novi_user_linear.setVisibility(View.VISIBLE);

            user_telefon.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // A leading zero is not allowed, because the dial code comes from the chosen
                    // country. Clearing the text runs this watcher again with an empty value,
                    // which is harmless.
                    if (s.toString().startsWith("0")) {
                        user_telefon.setText(null);
                    }
                }
            });

            user_lokacija.setCloseOnSelect(true);
            user_lokacija.setOnItemSelectedListener((view, item, position) -> {
                user_lokacija.setText(item.toString());
                onLocationSelected(view, item, position);
            });

            user_grad.setCloseOnSelect(true);
            user_grad.setOnItemSelectedListener((view, item, position) -> {
                onCitySelected(view, item, position);
                user_grad.setText(item.toString());
            });

            // Loads the country list. Each country's parent is read as a 1-based position in the
            // list built so far. So a child only resolves if its parent came earlier in the
            // response. Otherwise get() throws, and the rest of the loop is skipped.
            RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(
                    new CallbackInterfaceResponse() {
                        @Override public void getResponseObject(Object response)
                        {
                            final DrzavaResponse res = (DrzavaResponse) response;
                            countries = res.getCountries();
                            LinkedList<ObjectItem> countriesWithParent = new LinkedList<>();

                            try {
                                for (Drzava country : countries) {
                                    ObjectItem o;
                                    if (country.getParent() != null) {
                                        // A country that has children becomes a non-clickable
                                        // group header.
                                        countriesWithParent.get(Integer.parseInt(country.getParent()) - 1).isParent = true;
                                        countriesWithParent.get(Integer.parseInt(country.getParent()) - 1).isClickable = false;
                                        o = new ObjectItem(country, countriesWithParent.get(Integer.parseInt(country.getParent()) - 1).item);
                                    } else {
                                        o = new ObjectItem(country);
                                    }
                                    countriesWithParent.add(o);
                                }
                            } catch (Exception e) {
                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                            }

                            // The "Izaberi" placeholder is inserted only after the loop. This
                            // keeps the parent positions above lined up with the server order.
                            countriesWithParent.add(0, new ObjectItem("Izaberi"));
                            user_drzava.setItems(countriesWithParent);
                            user_drzava.setCloseOnSelect(true);
                            user_drzava.setOnItemSelectedListener((view, item, position) -> {
                                try {
                                    // Choosing the placeholder clears the country, the dial code
                                    // and both dependent lists.
                                    if (position == 0) {
                                        country = null;
                                        call_numer.setText("+");
                                        user_grad.setItems(null);
                                        user_lokacija.setItems(null);
                                    } else {
                                        country = (Drzava) item.item;
                                        call_numer.setText("+" + country.getDialCode());
                                        // Loads cities grouped by region for the selected country.
                                        // Regions are added as non-clickable headers, each
                                        // followed by its cities.
                                        RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(Integer.parseInt(country.getId()), new CallbackInterfaceResponse() {
                                            @Override public void getResponseObject(Object response)
                                            {
                                                GradoviSaRegionimaResponse gradoviSaRegionimaResponse = (GradoviSaRegionimaResponse) response;
                                                cities = new ArrayList<>();
                                                LinkedList<ObjectItem> objectList = new LinkedList<>();
                                                objectList.add(new ObjectItem("Izaberi"));

                                                ObjectItem o;
                                                for (Region region : gradoviSaRegionimaResponse.getRegions()) {
                                                    o = new ObjectItem<>(region, true);
                                                    o.isClickable = false;
                                                    objectList.add(o);
                                                    for (City city : region.getCities()) {
                                                        o = new ObjectItem(city, region);
                                                        objectList.add(o);
                                                    }
                                                }
                                                user_grad.setItems(objectList);
                                            }

                                            @Override public void onError()
                                            {

                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            });
                        }

                        @Override public void onError()
                        {
                        }
                    });


            // Once the code reaches exactly six characters it is submitted automatically. Unlike
            // the buttons, this path does not cancel a request that is already running.
            user_kod.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    if (s == null) {
                        return;
                    }
                    if (s.toString().length() == 6) {
                        sendRequest = new SendRequest();
                        sendRequest.execute();
                    }
                }
            });

            promeniBroj.setOnClickListener(view -> {
                getFragmentManager().popBackStack();
            });
            // Restarts a three-minute countdown (1000 * 60 * 3 = 180000 ms) before another code
            // can be requested.
            posaljiPonovo.setOnClickListener(view -> {
                long preostaloVreme = 1000 * 60 * 3;
                pokreniBrojac(preostaloVreme, new TimerFunctions() {
                    @Override
                    public void onTick(String millis)
                    {
                        showCurrentTime(millis);
                    }

                    @Override
                    public void onTick(int millis)
                    {
                    }

                    @Override
                    public void onFinish()
                    {
                        // The timer can finish after the fragment has been detached. At that point
                        // getActivity() and getString() cannot be used, so this returns early.
                        if (!isAdded()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                timeRemaining.setText(getString(R.string.resend_pass));
                            }
                        });
                    }
                });
            });
        }

    }

    /**
     * Shows the countdown text with a "wait" prefix. It must be called on the UI thread;
     * CountDownTimer callbacks run on the thread that started the timer, which here is the click
     * handler's thread.
     */
    public void showCurrentTime(String currentTime)
    {
        timeRemaining.setText("SA\u010cEKAJTE " + currentTime);
    }

    @Override public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    /**
     * A null response is ignored. Otherwise it is kept in a static field and used to build the
     * form fields dynamically.
     */
    @Override
    public void ucitajFiltereZaDodavanjeOglasaSuccess(CategoryResponse categoryResponse)
    {
        if (categoryResponse != null) {
            categoryResponseLocal = categoryResponse;
            kreirajFormuDinamicki(categoryResponse);
        }
    }

    @Override
    public void ucitajFiltereZaDodavanjeOglasaFailure()
    {
        
    }


    /**
     * Routes spinner data by target. A missing target or the compatibility category fills the
     * compatibility multiselect. Any other target fills its named spinner, and only while the
     * fragment has an activity.
     */
    @Override
    public void ucitajListuZaSpinnereSuccess(Object response, TextViewModel currentTarget)
    {
        if (response != null) {
            try {
                if (currentTarget == null) { //ostale kategorije...
                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).ucitajCompatibilityMultiselectIzResponsa(response, null, -1);
                } else if (currentTarget.getSpinnerName().equalsIgnoreCase(SpinnerDodajOglasGenerator.KATEGORIJA_COMPAT)) { //pickuj compatibilty responsa
                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).ucitajCompatibilityMultiselectIzResponsa(response, null, -1);
                } else {
                    if (getActivity() != null) {
                        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).popuniSpinnerIzApiResponsa(response, currentTarget, getActivity());
                    }
                }
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }
        }
    }

    /**
     * Fills the compatibility multiselect for the spinner and position that requested the products
     * of a brand.
     */
    @Override
    public void ucitajListuProduktaPoBrenduSuccess(Object response, String spinnerName, int position)
    {
        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).ucitajCompatibilityMultiselectIzResponsa(response, spinnerName, position);
    }

    /**
     * Replaces the shared static image list and redraws the images.
     */
    public void updateImages(LinkedList<MediaSlike> slike)
    {
        DodajNoviOglasFragment.slike = slike;
        showImages();
    }
}
