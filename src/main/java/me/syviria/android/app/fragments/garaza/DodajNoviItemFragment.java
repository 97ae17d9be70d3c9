package me.syviria.android.app.fragments.garaza;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;
import me.syviria.android.app.R;
import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.SlikaResponse;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.EditTextDodajOglasGenerator;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.handler.FragmentHandler;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.GarageController;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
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
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.NewUser;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAd;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAdMultiselect;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.garage.GarageItemUpdateResponse;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.Date;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for adding a new item. It builds filter and rating views from field specifications and
 * collects images, which the user can reorder by dragging.
 * <p>
 * Form fragment for adding a garage item. It builds fields dynamically from the category, fills
 * dependent spinners from API calls, and prepares and uploads a photo.
 * <p>
 * This fragment builds and toggles the dynamic ad form, the package cards and the image picker.
 * The form field models live in the static maps of DodajNoviOglasFragment, which it shares with
 * other screens.
 * <p>
 * Screen for adding or editing an ad. The field widgets are read from static maps held by
 * DodajNoviOglasFragment.
 * <p>
 * Garage item creation screen: screenshot saving, ad upload and its result handling,
 * image picking and the swap (zamjena) dropdown setup.
 */
public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    private final int GALLERY_IMAGE_REQ_CODE = 102;
    private final int PICK_IMAGE_MULTIPLE = 101;
    private final int CAMERA_IMAGE_REQ_CODE = 103;
    /**
     * Receives each view holder that the image grid adapter reports through onStartDrag, so the
     * drag itself is carried out by this helper.
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Log tag handed to LogUtil.add in the catch blocks, so a logged error names this class next
     * to the method label passed beside it.
     */
    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();
    private DodavanjeSlikaNaOglasGridAdapter dodavanjeSlikaNaOglasGridAdapter;
    /**
     * Created in onCreateView, which only shows a dialog when an ad is being edited; that dialog
     * is dismissed 500 ms after editujOglas has run. The other dismiss calls (on failure, in the
     * finally block of kreirajFormuDinamicki and in onDestroyView) run whether or not a dialog is
     * up.
     */
    private ProgressBarManager progressBarManager;
    /**
     * Oglas koji se edituje.
     * These static fields are shared by every instance and outlive any single fragment. Values
     * left by an earlier screen stay visible until they are overwritten.
     */
    private static Ad adForEditLocal = null;
    /**
     * Filled by newInstance from the category's seo value; being static, it keeps the value of the
     * most recent newInstance call for every instance.
     */
    private static String seoLocal = null;
    /**
     * Listing chosen with one of the three package buttons wired in popuniPakete, taken from index
     * 0, 1 or 2 of the field's listings. editujOglas sets it for an edit by clicking the button
     * that matches listing 1, 2 or 3.
     */
    private Listing odabraniPaket = null;
    /**
     * Specification values gathered by proveriSpakujPodatke from spinners, edit texts and rating
     * bars. It is cleared at the start of every run and sent, as one JSON array under
     * "specifications", only when at least one value was collected.
     */
    private List<Object> specifikacije = new ArrayList<>();
    /**
     * Request parts for the add or update call, keyed by the server field name.
     * proveriSpakujPodatke clears and refills it on every submit; when a required field is missing
     * it returns early, and the partly filled map is not sent because posaljiPodatke is only
     * reached at the end of a complete run.
     */
    private Map<String, RequestBody> mapRequest = new HashMap<>();
    private int odabranoBrendovaCount = 0;
    private int odabranoProduktaCount = 0;
    private LinkedList<Medium> mediaMeta = new LinkedList<>();
    private LinkedList<Medium> media = new LinkedList<>();
    private boolean isSomeErrorOccured = false;
    /**
     * The most recent background submit. Each trigger (the three send buttons and the two
     * six-digit code fields) creates and starts a new one, and onDestroyView cancels whichever one
     * is held here.
     */
    private SendRequest sendRequest = null;
    /**
     * Category response handed over by newInstance. onCreateView builds the form from it only
     * while it is non-null, and onDestroy and onDestroyView set it back to null, so a view created
     * again later does not rebuild the form from an old response.
     */
    public static CategoryResponse gottenResponse;
    /**
     * Category response the form was last built from, kept after gottenResponse is cleared.
     * resetujFormu rebuilds from it and proveriSpakujPodatke reads the category id sent with every
     * request from it.
     */
    public static CategoryResponse categoryResponseLocal;

    /**
     * screenshotAndSave hides this button, together with the button passed to it, while the root
     * view is captured, then shows both again, so neither appears in the saved image.
     */
    Button actionButton;
    Button cancelButton;
    View contentView;

    // slike
    private View add_more_button;
    /**
     * Static image list shared with the image list screen: newInstance stores the caller's list,
     * onCreateView turns null into an empty list, onActivityResult shifts the priorities of its
     * entries, and onDestroy hands it to ListaSlikaFragment when that fragment is found by tag.
     * spakujNoveSlike turns it into the media metadata of a submit.
     */
    private static LinkedList<MediaSlike> slike;
    /**
     * Images returned by the last picker result. otvoriGaleriju passes their files as excluded
     * images so a picture already picked is not offered again, and onActivityResult replaces the
     * whole list with each new result.
     */
    private ArrayList<Image> listaSlikaImage = new ArrayList<>();

    /**
     * Static handle to the newest fragment: the constructor sets it, so after a second
     * construction it points at the later object, not the one on screen.
     */
    public static DodajNoviItemFragment instance;

    /**
     * Six-character code typed into the code dialog. The dialog's text watcher stores it before
     * starting a submit; when codeConfirmed is set, proveriSpakujPodatke requires it to be
     * non-null, non-empty and exactly 6 characters long, and the dialog's change-number action
     * sets it back to null.
     */
    private Editable kod;
    /**
     * Code entry dialog built by showCodeDialog. It is not cancelable and does not close on
     * outside touches, so it goes away only through the change-number action or onDestroyView.
     */
    private Dialog kodDialog;
    /**
     * Broadcast receiver for the SMS retriever. It is registered on the application context once
     * the retriever task succeeds, and showCodeDialog binds a listener to it that writes a
     * received code into the dialog's code field.
     */
    private MessageReceiver messageReceiver;

    String currentText = "";
    long lastTime = 0L;
    int firstCounter = 0;
    int secondCounter = 0;
    boolean isFlagged = false;

    /**
     * Dugmad za izbor tipa listinga.
     */
    @BindView(R.id.besplatan_izaberi_btn)
    Button besplatan_izaberi_btn;
    @BindView(R.id.buttonDodajSliku)
    Button buttonDodajSliku;
    @BindView(R.id.buttonUkloniSliku)
    Button buttonUkloniSliku;
    @BindView(R.id.call_numer)
    TextView call_numer;
    @BindView(R.id.category_name)
    TextView category_name;
    @BindView(R.id.cena_kartica_1)
    TextView cena_kartica_1;
    @BindView(R.id.cena_kartica_2)
    TextView cena_kartica_2;
    @BindView(R.id.cena_kartica_3)
    TextView cena_kartica_3;
    @BindView(R.id.dodavanje_slika_container)
    LinearLayout dodavanje_slika_container;
    @BindView(R.id.duga_forma)
    LinearLayout duga_forma;
    @BindView(R.id.duga_forma_radio)
    ImageView duga_forma_radio;
    @BindView(R.id.duga_forma_subtitle)
    TextView duga_forma_subtitle;
    @BindView(R.id.duga_forma_title)
    TextView duga_forma_title;
    @BindView(R.id.edit_oglas_btn)
    Button edit_oglas_btn;
    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;
    @BindView(R.id.galerija_btn)
    Button galerija_btn;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.kamera_btn)
    Button kamera_btn;
    @BindView(R.id.kartica_title_1)
    TextView kartica_title_1;
    @BindView(R.id.kartica_title_2)
    TextView kartica_title_2;
    @BindView(R.id.kartica_title_3)
    TextView kartica_title_3;
    @BindView(R.id.kodPoslat)
    TextView kodPoslat;
    @BindView(R.id.kratka_duga_forma)
    LinearLayout kratka_duga_forma;
    @BindView(R.id.kratka_forma)
    LinearLayout kratka_forma;
    @BindView(R.id.kratka_forma_radio)
    ImageView kratka_forma_radio;
    @BindView(R.id.kratka_forma_subtitle)
    TextView kratka_forma_subtitle;
    @BindView(R.id.kratka_forma_title)
    TextView kratka_forma_title;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.main_title)
    TextView main_title;
    @BindView(R.id.nazad)
    TextView nazad;
    @BindView(R.id.nemaKodaTV)
    TextView nemaKodaTV;
    @BindView(R.id.novi_user_linear)
    LinearLayout novi_user_linear;
    @BindView(R.id.opis_duzi)
    TextView opis_duzi;
    @BindView(R.id.opis_duzi2)
    TextView opis_duzi2;
    @BindView(R.id.ponisti)
    TextView ponisti;
    @BindView(R.id.posaljiPonovo)
    Button posaljiPonovo;
    @BindView(R.id.posalji_oglas_btn)
    Button posalji_oglas_btn;
    @BindView(R.id.posalji_oglas_btn_loggedIn)
    Button posalji_oglas_btn_loggedIn;
    @BindView(R.id.prazna_galerija_txt)
    TextView prazna_galerija_txt;
    @BindView(R.id.promeniBroj)
    TextView promeniBroj;
    @BindView(R.id.promo_deset_izaberi_btn)
    Button promo_deset_izaberi_btn;
    @BindView(R.id.opis22)
    TextView promo_deset_opis_txt;
    @BindView(R.id.promo_paketi_linear)
    LinearLayout promo_paketi_linear;
    @BindView(R.id.promo_pet_izaberi_btn)
    Button promo_pet_izaberi_btn;
    @BindView(R.id.opis2)
    TextView promo_pet_opis_txt;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.slike_galerija)
    RecyclerView slike_galerija;
    @BindView(R.id.sms_linear)
    LinearLayout sms_linear;
    @BindView(R.id.timeRemaining)
    TextView timeRemaining;
    @BindView(R.id.user_drzava)
    PopupTextView user_drzava;
    @BindView(R.id.user_grad)
    PopupTextView user_grad;
    @BindView(R.id.user_ime)
    EditText user_ime;
    @BindView(R.id.user_kod)
    EditText user_kod;
    @BindView(R.id.user_lokacija)
    PopupTextView user_lokacija;
    @BindView(R.id.user_telefon)
    EditText user_telefon;

    /**
     * Adds No, Cheaper, Same, Expensive and Yes to swappTypesEng in that order; the order must
     * match the swap type labels built in napraviSwappDropdown, because editujOglas selects
     * position indexOf + 1, the + 1 skipping the "Izaberi" entry. Example: "Same" sits at index 2,
     * so position 3, "Zamjena u istoj cijeni", is selected. The list already exists here although
     * declared further down, since Java runs field initializers before the constructor body. Each
     * construction also overwrites the static instance field.
     */
    public DodajNoviItemFragment() {
        swappTypesEng.add("No");
        swappTypesEng.add("Cheaper");
        swappTypesEng.add("Same");
        swappTypesEng.add("Expensive");
        swappTypesEng.add("Yes");
        instance = this;
    }

    // layout
    private LayoutInflater layoutInflater;

    /**
     * Background task for a submit. Its only real work is proveriSpakujPodatke, run off the main
     * thread; that method therefore posts toasts through showToastOnThread and field highlights
     * through forgottenSpinner and forgottenEditText instead of touching the views itself.
     */
    class SendRequest extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs validation, packing and, when everything is in order, the network call or the
            // code dialog, all from this worker thread.
            proveriSpakujPodatke();
            // The returned text is the same whether validation passed or stopped early; any
            // failure has already been reported from inside proveriSpakujPodatke.
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            result.equalsIgnoreCase("success");
        }
    }

    /**
     * Data behind the guest user's pickers: drzave is replaced by the country list callback in
     * setLayout, lokacije by the locations callback in onCitySelected, and cities is reset to an
     * empty list when a country's cities arrive.
     */
    List<Drzava> drzave = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<Lokacija> lokacije = new ArrayList<>();
    /**
     * Guest user's current picks from user_drzava, user_grad and user_lokacija. Choosing position
     * 0, the "Izaberi" entry, sets the matching field back to null, and proveriSpakujPodatke
     * refuses a guest submit while any of the three is null. They also serve as fallbacks for the
     * form's country, city and location when those spinners are hidden.
     */
    Drzava country;
    City city;
    Lokacija location;
    OglasPaidFree oglasPaidFree;

    /**
     * Holder for one "stars" specification: the inflated row, its rating bar, the field it came
     * from and the last rating as a whole number. createRatingView fills it, bindRatingChange and
     * editujOglas update the rating, and proveriSpakujPodatke sends that rating as the
     * specification's value.
     */
    public static class RatingModel {
        private View parentView;
        private SimpleRatingBar ratingBar;
        private View additionalView;
        private Field field;
        /**
         * Starts at 0, which proveriSpakujPodatke treats as not rated; a required rating field
         * still at 0 stops the submit.
         */
        private int rating;

        public View getParentView() {
            return parentView;
        }

        public SimpleRatingBar getRatingBar() {
            return ratingBar;
        }

        public View getAdditionalView() {
            return additionalView;
        }

        public int getRating() {
            return rating;
        }

        public Field getField() {
            return field;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public void setParentView(View parentView) {
            this.parentView = parentView;
        }

        public void setRatingBar(SimpleRatingBar ratingBar) {
            this.ratingBar = ratingBar;
        }

        public void setAdditionalView(View additionalView) {
            this.additionalView = additionalView;
        }

        public void setField(Field field) {
            this.field = field;
        }
    }

    /* Modeli ocjena po id-u specifikacije. */
    private HashMap<String, RatingModel> ratingModels = new HashMap<>();

    /**
     * Inflates one rating row for a "stars" specification, adds the mandatory star to its label
     * when the field is required, and registers a RatingModel under the specification id. The row
     * is appended at the end of filteri_container_linear, so it lands in field order after
     * whatever kreirajFormuDinamicki has added so far.
     */
    private void createRatingView(Field field) {
        final Specification spec = field.getSpecification();
        RatingModel ratingModel = new RatingModel();
        ratingModel.setField(field);
        View ratingView;
        ratingView = layoutInflater.inflate(R.layout.item_filter_rating, null);
        TextView label = ratingView.findViewById(R.id.labela);
        if (field.isRequired()) {
            label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
        }
        SimpleRatingBar ratingBar = ratingView.findViewById(R.id.rating);
        ratingModel.setParentView(ratingView);
        // Capitalizes only the first letter of the title, e.g. "comfort" becomes "Comfort". An
        // empty title throws here; the per-field catch in kreirajFormuDinamicki logs it and this
        // row is neither added to the container nor registered.
        label.setText(spec.getTitle().substring(0, 1).toUpperCase() + spec.getTitle().substring(1));
        // the bar's tag carries the specification id
        ratingBar.setTag(String.valueOf(spec.getId()));
        // The listener passes the bar itself, so bindRatingChange can find the model through the
        // id stored in the bar's tag.
        ratingBar.setOnRatingBarChangeListener((simpleRatingBar, rating, fromUser) -> bindRatingChange(simpleRatingBar, rating, fromUser));
        ratingModel.setRatingBar(ratingBar);
        // Keyed by the same id text as the tag, so bindRatingChange, the "stars" branch of
        // editujOglas and proveriSpakujPodatke all reach this model. A second field with the same
        // specification id would replace the earlier model.
        ratingModels.put(String.valueOf(spec.getId()), ratingModel);
        filteri_container_linear.addView(ratingView);
    }

    /**
     * Lista sa svim tipovima zamjene. Pazi na redoslijed.
     */
    private List<String> swappTypesEng = new ArrayList<String>();

    /**
     * The countdown that is currently running. Every pokreniBrojac call replaces it with a new
     * timer, and onDialogChangeNumberClicked and onResetPhoneClicked cancel it.
     */
    private CountDownTimer countDownTimer;

    //NOVO SWAPP
    private String swapp = null;
    /**
     * Swap rows by row index, each entry holding the chosen category, brand, model and up to two
     * specification values. A removed row leaves a null at its index so the other rows keep their
     * positions; the 3 only sets the starting capacity. proveriSpakujPodatke sends the non-null
     * entries under "swapps".
     */
    private List<SwappAddAd> swapps = new ArrayList<>(3);

    /**
     * Set to true the first time a guest submit opens the code dialog, so the next submit takes
     * the path that builds a NewUser with the code. It goes back to false when the number is
     * changed or an SMS request fails or is rejected.
     */
    boolean codeConfirmed;
    /**
     * Guest phone built at submit as "+", the country's dial code and the typed number; NewUser
     * receives it without the leading "+".
     */
    String phone;
    /**
     * posaljiKod stores the time of the last sent request here in milliseconds and compares that
     * time plus a waiting period with the clock; the startCodeCountdown overloads compare it with
     * 3 to pick a 300000 ms countdown instead of 120000 ms. The reset actions set it to 0.
     */
    long codeType;
    /**
     * Counts resend attempts that posaljiKod refused because the waiting period had not passed. At
     * 2 the wait grows from two to five minutes, above 3 posaljiKod returns at once, and the reset
     * actions set it back to 0.
     */
    int codeState;
    /**
     * Milliseconds left on the dialog countdown, written on every tick;
     * onDialogChangeNumberClicked allows another number only once this is at most 60000.
     */
    int remainingTime;
    boolean checked;

    /**
     * Metoda za editovanje oglasa.
     * Popunjava sve elemente forme podacima oglasa.
     */
    private void editujOglas() {
        // Fills the form from adForEditLocal. It runs on the UI thread 1500 ms after
        // kreirajFormuDinamicki scheduled it and schedules further delayed steps itself, because
        // some lists only receive their items from API callbacks that follow an earlier selection,
        // for example the swap brand list requested by onSwappCategorySelected. Every field has
        // its own try block, so one failing field leaves the others filled, and several branches
        // leave a widget alone when the user has already chosen something in it.
        try {

            // Odabir tipa zamjene.
            if (adForEditLocal.getSwapp() != null) {
                // Selection is by position, indexOf + 1 of the ad's swap code. An unknown code
                // gives indexOf -1 and therefore position 0, the "Izaberi" entry.
                if (DodajNoviOglasFragment.spinnersList.get("Swapp") != null && DodajNoviOglasFragment.spinnersList.get("Swapp").getSpinnerObject() != null) {
                    DodajNoviOglasFragment.spinnersList.get("Swapp").getSpinnerObject().setSelection(swappTypesEng.indexOf(adForEditLocal.getSwapp()) + 1);
                }
                if (adForEditLocal.getAdsSwapps() != null && !adForEditLocal.getAdsSwapps().isEmpty()) {
                    // i counts every entry, null ones included, so a null entry still uses up one
                    // of the three row slots and the next swap lands on the following row index.
                    int i = 0;
                    for (AdsSwapps adsSwapps : adForEditLocal.getAdsSwapps()) {
                        if (adsSwapps == null) {
                            i++;
                            continue;
                        }
                        // Najvise tri zamjene.
                        if (i >= 3) {
                            break;
                        }
                        try {
                            // index is a fixed copy of i for the timer callbacks below, which run
                            // after the loop has moved i on.
                            final int index = new Integer(i);
                            if (index != 0) {
                                // Rows after the first are created by clicking add_more_button,
                                // which runs onAddSwappClicked and adds the next
                                // "Swapps-Category-" dropdown; row 0 is not created here.
                                add_more_button.performClick();
                            }
                            // If no dropdown exists for this index the call throws; the catch
                            // below logs it and, because i++ comes after that catch, the loop
                            // still moves on to the next row index.
                            PopupTextView wantedSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Category-" + (index)).getSpinnerObject();
                            // The swap model at this row index receives the chosen category id, so
                            // swaps is first extended to hold an entry at this index.
                            while (swapps.size() <= index) {
                                swapps.add(null);
                            }
                            if (swapps.get(index) == null) {
                                swapps.set(index, new SwappAddAd());
                            }
                            SwappAddAd tempSwappAddAd = swapps.get(index);
                            Category category = adsSwapps.getCategory();
                            final Brand brand = adsSwapps.getBrand();
                            final Product product = adsSwapps.getProduct();
                            Specification spec1 = adsSwapps.getSpecification1();
                            Specification spec2 = adsSwapps.getSpecification2();
                            Object spec1Value = adsSwapps.getSpecificationValue1();
                            Object spec2Value = adsSwapps.getSpecificationValue2();
                            boolean spinnerSet = false;
                            // Finds the category by id among the Child items and records it in
                            // this row's swap model. spinnerSet gates the delayed brand and
                            // specification steps, which only make sense once the category is
                            // chosen.
                            for (int j = 0; j < wantedSpinner.getItems().size(); j++) {
                                Object object = wantedSpinner.getItem(j).item;
                                if (object instanceof Child) {
                                    Child child = (Child) object;
                                    if (child.getId() == category.getId()) {
                                        wantedSpinner.setSelection(j);
                                        tempSwappAddAd.setCategory(child.getId());
                                        spinnerSet = true;
                                        break;
                                    }
                                }
                            }
                            if (spinnerSet && brand != null) {
                                // A swap row's brand list is created empty and only filled by the
                                // brands callback that onSwappCategorySelected starts, so the
                                // brand is chosen 1500 ms later. The task runs on the Timer's own
                                // thread, hence the detach check and the hop to the UI thread
                                // before touching any view.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(() -> {
                                            try {
                                                TextViewModel boolSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Brand-" + (index));
                                                if (boolSpinner == null) {
                                                    return;
                                                }
                                                LinkedList<ObjectItem> items = boolSpinner.getSpinnerObject().getItems();
                                                if (items == null || items.isEmpty()) {
                                                    return;
                                                }
                                                boolean brandFound = false;
                                                for (int i1 = 0; i1 < items.size(); i1++) {
                                                    Object o = items.get(i1).item;
                                                    if (o instanceof Brand) {
                                                        if (((Brand) o).getId() == brand.getId()) {
                                                            boolSpinner.getSpinnerObject().setSelection(i1);
                                                            brandFound = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                // The model list is filled by the products callback
                                                // that onSwappBrandSelected starts after a brand is
                                                // picked, so the model follows a further 1500 ms
                                                // later, about 3000 ms after the category.
                                                if (brandFound && product != null) {
                                                    new Timer().schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            if (getActivity() == null) {
                                                                return;
                                                            }
                                                            getActivity().runOnUiThread(() -> {
                                                                try {
                                                                    TextViewModel boolSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Model-" + (index));
                                                                    if (boolSpinner == null) {
                                                                        return;
                                                                    }
                                                                    LinkedList<ObjectItem> items = boolSpinner.getSpinnerObject().getItems();
                                                                    if (items == null || items.isEmpty()) {
                                                                        return;
                                                                    }
                                                                    for (int i1 = 0; i1 < items.size(); i1++) {
                                                                        Object o = items.get(i1).item;
                                                                        if (o instanceof Product) {
                                                                            if (((Product) o).getId() == product.getId()) {
                                                                                boolSpinner.getSpinnerObject().setSelection(i1);
                                                                                break;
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
                                            } catch (Exception e) {
                                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                            }
                                        });
                                    }
                                }, 1500);
                            }
                            // A swap row's specification dropdowns are created inside the
                            // specifications callback of onSwappCategorySelected; 500 ms is left
                            // for them to appear before their values are selected.
                            if (spinnerSet) {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(() -> {
                                            try {
                                                if (spec1Value != null && spec1 != null) {
                                                    TextViewModel boolSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Spec1-" + (index));
                                                    if (boolSpinner != null) {
                                                        for (int i1 = 0; i1 < boolSpinner.getSpinnerObject().getItems().size(); i1++) {
                                                            // Options match by exact, case-sensitive text, so
                                                            // the stored value must equal the option's toString
                                                            // for a selection to happen.
                                                            if (boolSpinner.getSpinnerObject().getItems().get(i1).item.toString().equals(spec1Value)) {
                                                                boolSpinner.getSpinnerObject().setSelection(i1);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (spec2Value != null && spec2 != null) {
                                                    TextViewModel boolSpinner = DodajNoviOglasFragment.spinnersList.get("Swapps-Spec2-" + (index));
                                                    if (boolSpinner != null) {
                                                        for (int i1 = 0; i1 < boolSpinner.getSpinnerObject().getItems().size(); i1++) {
                                                            if (boolSpinner.getSpinnerObject().getItems().get(i1).item.toString().equals(spec2Value)) {
                                                                boolSpinner.getSpinnerObject().setSelection(i1);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                            }
                                        });
                                    }
                                }, 500);
                            }
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                        i++;
                    }
                }
            }

            /** SPINNERI */
            if (DodajNoviOglasFragment.spinnersList != null) {
                // Walks every generated spinner and sets it from the ad according to the field
                // type. The branches exclude each other, and the equipment group check at the end
                // is only reached by types not named before it.
                for (Map.Entry<String, TextViewModel> entry : DodajNoviOglasFragment.spinnersList.entrySet()) {
                    try {
                        // Entries without a field, such as the swap dropdowns from
                        // napraviDropdownSelect, which never sets one, are skipped.
                        if (entry.getValue().getField() == null || entry.getValue().getField().getType() == null) {
                            continue;
                        }
                        // Marka
                        if (entry.getValue().getField().getType().equalsIgnoreCase("brand")) {
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            // The brand is looked up by its name; an ad without a brand throws
                            // here and only this entry is skipped.
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(adForEditLocal.getBrand().getName())));

                        }
                        // Stanje
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("condition")) {
                            // The ad's "used" or "new" is turned into the same localized label
                            // that kreirajFormuDinamicki put into the condition list, so
                            // getPosition can find it. Any other value leaves add as null.
                            if (adForEditLocal.getCondition() == null) {
                                continue;
                            }
                            String add = null;
                            if (adForEditLocal.getCondition().equalsIgnoreCase("used")) {
                                add = getString(R.string.pregled_oglasa_stanje_polovno);
                            } else if (adForEditLocal.getCondition().equalsIgnoreCase("new")) {
                                add = getString(R.string.pregled_oglasa_stanje_novo);
                            }
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(add)));
                        }
                        // Drzava
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("country")) {
                            // Only runs while nothing has been clicked in the country list, so a
                            // choice the user made during the delay is kept. Names match ignoring
                            // case, and every list entry is expected to wrap a Drzava.
                            if (entry.getValue().getSpinnerObject() != null && entry.getValue().getClickedItemSpinner() == null) {
                                List<Object> listaDrzava = entry.getValue().getListDataToPopulateSpinner();
                                if (listaDrzava != null) {
                                    for (int i = 0; i < listaDrzava.size(); i++) {
                                        Drzava drzava = (Drzava) ((ObjectItem) listaDrzava.get(i)).item;
                                        if (drzava.getName().equalsIgnoreCase(adForEditLocal.getCountry().getName())) {
                                            entry.getValue().getSpinnerObject().setSelection(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Tip cijene
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("priceType")) {
                            if (entry.getValue().getSpinnerObject() != null) {
                                // The ad's price type number is used directly as the list
                                // position, e.g. a price type of 2 selects position 2.
                                entry.getValue().getSpinnerObject().setSelection(Integer.parseInt(String.valueOf(adForEditLocal.getPriceType())));
                            }
                        }
                        // Zamjena
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("swapp")) {
                            // The ad's swap code is mapped to the label this spinner shows, and
                            // the label is then selected; an unknown code leaves add null.
                            String add = null;
                            if (adForEditLocal.getSwapp().equalsIgnoreCase("No")) {
                                add = getString(R.string.pretrage_sacuvane_bez_zamjene);
                            } else if (adForEditLocal.getSwapp().equalsIgnoreCase("Yes")) {
                                add = getString(R.string.pretrage_sacuvane_svejedno);
                            } else if (adForEditLocal.getSwapp().equalsIgnoreCase("Cheaper")) {
                                add = getString(R.string.pretrage_sacuvane_za_jeftinije);
                            } else if (adForEditLocal.getSwapp().equalsIgnoreCase("Same")) {
                                add = getString(R.string.pretrage_sacuvane_u_istoj_ceni);
                            } else if (adForEditLocal.getSwapp().equalsIgnoreCase("Expensive")) {
                                add = getString(R.string.pretrage_sacuvane_za_skuplje);
                            }
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(add)));
                        }
                        // Duration
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("duration")) {
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            // Skipped once the user has chosen a duration; otherwise the ad's
                            // duration is selected by its text, e.g. 30 by the item "30".
                            if (entry.getValue().getClickedItemSpinner() != null) {
                                continue;
                            }
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(String.valueOf(adForEditLocal.getDuration()))));
                        }
                        // Servis
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("service")) {
                            if (entry.getValue().getSpinnerObject() == null) {
                                continue;
                            }
                            if (entry.getValue().getClickedItemSpinner() != null) {
                                continue;
                            }
                            entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(String.valueOf(adForEditLocal.getService().getName()))));
                        }
                        // SPECIFIKACIJA
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("specification")) {
                            // For specification spinners the map key is the specification id as
                            // text, so the ad's specification with the same id supplies the value.
                            if (adForEditLocal.getAdsspecifications() == null || adForEditLocal.getAdsspecifications().isEmpty()) {
                                continue;
                            }
                            for (Adsspecification adsspecification : adForEditLocal.getAdsspecifications()) {
                                if (entry.getKey().equalsIgnoreCase(String.valueOf(adsspecification.getSpecification().getId()))) {
                                    if (entry.getValue().getSpinnerObject() == null) {
                                        continue;
                                    }
                                    entry.getValue().getSpinnerObject().setSelection(entry.getValue().getSpinnerObject().getPosition(new ObjectItem<String>(String.valueOf(adsspecification.getValue()))));
                                }
                            }
                        }
                        //Dodatna oprema
                        else if (entry.getValue().getField().getGroup() != null) {
                            if (entry.getValue().getField().getGroup().equalsIgnoreCase("security") ||
                                    entry.getValue().getField().getGroup().equalsIgnoreCase("history") ||
                                    entry.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
                                if (entry.getValue().getSpinnerObject() != null && entry.getValue().getSpinnerObject().getItems() != null) {
                                    if (adForEditLocal.getEquipment() != null) {
                                        if (!adForEditLocal.getEquipment().isEmpty()) {
                                            // Collects the list positions whose Equipment id
                                            // occurs in the ad and selects them all at once.
                                            // Example: ad equipment ids 4 and 9 found at positions
                                            // 2 and 5 give select([2, 5]).
                                            String group = entry.getValue().getField().getGroup();
                                            List<Integer> dodatnaOprema = new ArrayList<>();
                                            List<Integer> idEquipmenta = new ArrayList<>();
                                            for (Equipment equipment : adForEditLocal.getEquipment()) {
                                                idEquipmenta.add(equipment.getId());
                                            }
                                            for (int i = 0; i < entry.getValue().getSpinnerObject().getItems().size(); i++) {
                                                Object obj = entry.getValue().getSpinnerObject().getItem(i).item;
                                                if (obj instanceof Equipment) {
                                                    if (idEquipmenta.contains(((Equipment) obj).getId())) {
                                                        dodatnaOprema.add(i);
                                                    }
                                                }
                                            }
                                            entry.getValue().getSpinnerObject().select(dodatnaOprema);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
            }


            /** EDIT TEXTOVI */
            if (DodajNoviOglasFragment.editTextList != null) {
                for (Map.Entry<String, EditTextModel> entry : DodajNoviOglasFragment.editTextList.entrySet()) {
                    try {
                        if (entry.getValue().getField().getType() == null) {
                            continue;
                        }
                        // Naslov
                        if (entry.getValue().getField().getType().equalsIgnoreCase("title")) {
                            if (entry.getValue().getEditText() == null) {
                                continue;
                            }
                            entry.getValue().getEditText().setText(adForEditLocal.getTitle());
                        }
                        //Cijena
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("price")) {
                            if (entry.getValue().getEditText() == null) {
                                continue;
                            }
                            entry.getValue().getEditText().setText(String.valueOf(adForEditLocal.getPrice()));
                        }
                        // Opis
                        else if (entry.getValue().getField().getType().equalsIgnoreCase("description")) {
                            if (entry.getValue().getEditText() == null) {
                                continue;
                            }
                            entry.getValue().getEditText().setText(adForEditLocal.getDescription());
                        }
                        // Dodatna oprema
                        else if (entry.getValue().getField().getGroup() != null) {
                            if (entry.getValue().getField().getGroup().equalsIgnoreCase("security") ||
                                    entry.getValue().getField().getGroup().equalsIgnoreCase("history") ||
                                    entry.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
                                if (adForEditLocal.getEquipment() == null || adForEditLocal.getEquipment().isEmpty()) {
                                    continue;
                                }
                                // grupa only normalizes the group name to lower case; the
                                // comparison below ignores case anyway. Options whose title
                                // matches an equipment title of this group are checked and their
                                // titles shown in the field separated by spaces, e.g. "ABS ESP "
                                // with a trailing space.
                                String grupa = null;
                                if (entry.getValue().getField().getGroup().equalsIgnoreCase("security")) {
                                    grupa = "security";
                                } else if (entry.getValue().getField().getGroup().equalsIgnoreCase("history")) {
                                    grupa = "history";
                                } else if (entry.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
                                    grupa = "addition";
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                for (Equipment equipment : adForEditLocal.getEquipment()) {
                                    for (Option option : entry.getValue().getOptions()) {
                                        if (equipment.getGrupa().equalsIgnoreCase(grupa) && option.getTitle().equalsIgnoreCase(equipment.getTitle())) {
                                            option.setChecked(true);
                                            stringBuilder.append(option.getTitle()).append(" ");
                                        }
                                    }
                                }
                                entry.getValue().getEditText().setText(stringBuilder.toString());
                            }
                        }
                        // SPECIFIKACIJA
                        else if ("specification".equalsIgnoreCase(entry.getValue().getField().getType())) {
                            if (adForEditLocal.getAdsspecifications() == null || adForEditLocal.getAdsspecifications().isEmpty()) {
                                continue;
                            }
                            for (Adsspecification adsspecification : adForEditLocal.getAdsspecifications()) {
                                if (entry.getKey() == null) {
                                    continue;
                                }
                                if (entry.getKey().equalsIgnoreCase(String.valueOf(adsspecification.getSpecification().getId()))) {
                                    if ("input".equalsIgnoreCase(adsspecification.getType())) {
                                        entry.getValue().getEditText().setText(adsspecification.getValue());
                                    } else if ("multiselect".equalsIgnoreCase(adsspecification.getType())) {
                                        // The stored value is a JSON array of option titles. Gson
                                        // reads it into a list, the titles are joined with ", "
                                        // and the last two characters cut, e.g. ["A","B"] gives
                                        // "A, B, " and then "A, B". An empty array leaves an empty
                                        // string, the cut throws and the catch below skips this
                                        // entry.
                                        List<String> options = new Gson().fromJson(adsspecification.getValue(), List.class);
                                        String str = "";
                                        for (String option : options) {
                                            str += option + ", ";
                                        }
                                        entry.getValue().getEditText().setText(str.substring(0, str.length() - 2));
                                        for (Option option : entry.getValue().getOptions()) {
                                            for (String optionValue : options) {
                                                if (option.getTitle().equals(optionValue)) {
                                                    option.setChecked(true);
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
            }

            try {
                // Listing 1, 2 or 3 clicks the matching package button, which runs the listener
                // popuniPakete set on it; any other listing value leaves the package choice as it
                // is.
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

            // Second pass over the ad's specifications, this time by specification type. Those
            // that depend on another specification (dependent above 0) are set after 700 ms, the
            // rest right away.
            for (Adsspecification adsspecification : adForEditLocal.getAdsspecifications() != null ? adForEditLocal.getAdsspecifications() : new ArrayList<Adsspecification>()) {
                try {
                    if (adsspecification.getSpecification().getType().equalsIgnoreCase("select")) {
                        if (adsspecification.getSpecification().getDependent() > 0) {
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            try {
                                                TextViewModel model = DodajNoviOglasFragment.spinnersList.get(String.valueOf(adsspecification.getSpecification().getId()));
                                                if (model == null) {
                                                    return;
                                                }
                                                // When the list data starts with "Izaberi" the
                                                // position is shifted by one, e.g. a value at data
                                                // index 3 selects position 4; otherwise the data
                                                // index is used as is.
                                                boolean spec1Prefix = false;
                                                for (int i = 0; i < model.getListDataToPopulateSpinner().size(); i++) {
                                                    if (model.getListDataToPopulateSpinner().get(i).toString().equals(adsspecification.getValue())) {
                                                        if ("Izaberi".equals(model.getListDataToPopulateSpinner().get(0).toString())) {
                                                            spec1Prefix = true;
                                                        }
                                                        model.getSpinnerObject().setSelection(i + (spec1Prefix ? 1 : 0));
                                                        return;
                                                    }
                                                }
                                            } catch (Exception e) {
                                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                            }
                                        });
                                    }
                                }
                            }, 700);

                        } else {
                            TextViewModel model = DodajNoviOglasFragment.spinnersList.get(String.valueOf(adsspecification.getSpecification().getId()));
                            if (model == null) {
                                continue;
                            }
                            for (int i = 0; i < model.getListDataToPopulateSpinner().size(); i++) {
                                if (model.getListDataToPopulateSpinner().get(i).toString().equals(adsspecification.getValue())) {
                                    // In the non-dependent case the position is always the data
                                    // index plus one.
                                    model.getSpinnerObject().setSelection(i + 1);
                                    break;
                                }
                            }
                        }
                    } else if (adsspecification.getSpecification().getType().equalsIgnoreCase("input")) {
                        if (adsspecification.getSpecification().getDependent() > 0) {
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            try {
                                                if (DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                                                    return;
                                                }
                                                DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())).getEditText().setText(adsspecification.getValue());
                                            } catch (Exception e) {
                                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                            }
                                        });
                                    }
                                }
                            }, 700);
                        } else {
                            if (DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                                continue;
                            }
                            DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())).getEditText().setText(adsspecification.getValue());
                        }
                    } else if (adsspecification.getSpecification().getType().equalsIgnoreCase("multiselect")) {
                        if (DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                            continue;
                        }
                        EditTextModel model = DodajNoviOglasFragment.editTextList.get(String.valueOf(adsspecification.getSpecification().getId()));
                        List<String> options = new Gson().fromJson(adsspecification.getValue(), List.class);
                        String str = "";
                        for (String option : options) {
                            str += option + ", ";
                        }
                        model.getEditText().setText(str.substring(0, str.length() - 2));
                        for (Option option : model.getOptions()) {
                            for (String optionValue : options) {
                                if (option.getTitle().equals(optionValue)) {
                                    option.setChecked(true);
                                }
                            }
                        }
                    } else if (adsspecification.getSpecification().getType().equalsIgnoreCase("date")) {
                        if (DodajNoviOglasFragment.spinnersList.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                            continue;
                        }
                        // A date specification is selected through the util Date class built from
                        // the stored value text.
                        DodajNoviOglasFragment.spinnersList.get(String.valueOf(adsspecification.getSpecification().getId())).getSpinnerObject().selectDate(new Date(adsspecification.getValue()));
                    } else if (adsspecification.getSpecification().getType().equalsIgnoreCase("stars")) {
                        if (ratingModels.get(String.valueOf(adsspecification.getSpecification().getId())) == null) {
                            continue;
                        }
                        RatingModel ratingModel = ratingModels.get(String.valueOf(adsspecification.getSpecification().getId()));
                        // The stored value must be whole-number text such as "4"; anything else
                        // throws and only this specification is skipped. Model and bar are both
                        // updated so a later submit sends the rating that is shown.
                        ratingModel.setRating(Integer.parseInt(adsspecification.getValue()));
                        ratingModel.getRatingBar().setRating(ratingModel.getRating());
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            // These callbacks run on this thread's looper, timed from this point. The edited ad's
            // city is selected at 1000 ms, its product and service type at 1100 ms, and its
            // location at 2000 ms.
            new Handler().postDelayed(() -> runProductSelection(), 1100);

            new Handler().postDelayed(() -> selectEditCityOnUiThread(), 1000);

            new Handler().postDelayed(() -> selectEditLocationOnUiThread(), 2000);

            new Handler().postDelayed(() -> selectEditServiceTypeOnUiThread(), 1100);


            // This part runs synchronously. Each delayed task captures its own AdsSwapps instead
            // of reading the ad later.
            if (adForEditLocal.getAdsSwapps() == null) {
                return;
            }
            // Swap numbers here start at 1 and the keys come from the SpinnerDodajOglasGenerator
            // constants. Delays grow with the number: the first swap gets its category at 1400 ms,
            // brand at 2400, service at 2600, model and service type at 3600; the second gets them
            // at 2100, 3600, 3900 and 5400 ms.
            for (int i = 0; i < adForEditLocal.getAdsSwapps().size(); i++) {
                try {
                    final AdsSwapps adsSwapps = adForEditLocal.getAdsSwapps().get(i);
                    // swappNumber and adsSwapps are final per pass, so each posted callback keeps
                    // its own swap and number instead of reading the ad again later.
                    final int swappNumber = i + 1;


                    if (adsSwapps.getCategory() != null) {
                        new Handler().postDelayed(() -> selectEditSwappCategoryOnUiThread(swappNumber, adsSwapps), (swappNumber + 1) * 700);

                    }
                    if (adsSwapps.getBrand() != null) {
                        new Handler().postDelayed(() -> selectEditSwappBrandOnUiThread(swappNumber, adsSwapps), (swappNumber + 1) * 1200);
                    }
                    if (adsSwapps.getProduct() != null) {
                        new Handler().postDelayed(() -> selectEditSwappModelOnUiThread(swappNumber, adsSwapps), (swappNumber + 1) * 1800);
                    }

                    if (adsSwapps.getService() != null) {
                        new Handler().postDelayed(() -> selectEditSwappServiceOnUiThread(swappNumber, adsSwapps), (swappNumber + 1) * 1300);
                    }
                    if (adsSwapps.getServiceType() != null) {
                        new Handler().postDelayed(() -> selectEditSwappServiceTypeOnUiThread(swappNumber, adsSwapps), (swappNumber + 1) * 1800);
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "editujOglas", e);
        }
    }

    /**
     * Posts the missing-field highlight of an edit text to the UI thread, since the caller runs on
     * the SendRequest worker. If the fragment is detached, getActivity is null and the resulting
     * exception is caught and logged.
     */
    private void forgottenEditText(EditTextModel editTextModel) {

        try {

            getActivity().runOnUiThread(() -> highlightMissingEditText(editTextModel));

        } catch (Exception e) {

            LogUtil.printExceptions(e);
        }

    }

    /**
     * Same as forgottenEditText but for a spinner row.
     */
    private void forgottenSpinner(TextViewModel textViewModel) {

        try {

            getActivity().runOnUiThread(() -> highlightMissingSpinner(textViewModel));

        } catch (Exception e) {

            LogUtil.printExceptions(e);
        }
    }

    /**
     * Builds the whole form for a category. It resets both generators, creates one widget per
     * field in the order the server lists them, records dependencies between specifications in
     * DodajNoviOglasFragment.depend, shows the form, sets up the short and long form switch and,
     * for an edit, schedules editujOglas. It adds views, so it must run on the UI thread;
     * onCreateView and resetujFormu call it.
     */
    private void kreirajFormuDinamicki(CategoryResponse category) {

        try {

            SpinnerDodajOglasGenerator.clear();

            EditTextDodajOglasGenerator.clear();

            boolean sekcijaDodanaOcijenite = false;

            if (category.getCategory() != null && category.getCategory().getTitle() != null && !category.getCategory().getTitle().isEmpty()) {

                category_name.setVisibility(View.VISIBLE);

                category_name.setText(category.getCategory().getTitle());

            }

            if (category.getCategory() != null && category.getCategory().getFields() != null) {

                for (Field field : category.getCategory().getFields()) {

                    // Once the fragment is detached the remaining fields are not built.
                    if (getActivity() == null) {

                        break;

                    }

                    try {

                        // Every field receives the category id before its widget is created.
                        field.setCategoryId(category.getCategory().getId());

                        if (field.getType().equalsIgnoreCase("brand")) {

                            // Brand and product fields become required when the category lists
                            // "Brand" or "Model" among its required ad options; condition and
                            // equipment are made required unconditionally below.
                            if (category.getCategory().getRequiredAdOptions().contains("Brand")) field.setRequired(true);

                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                        } else if (field.getType().equalsIgnoreCase("product")) {

                            if (category.getCategory().getRequiredAdOptions().contains("Model")) field.setRequired(true);

                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                        } else if (field.getType().equalsIgnoreCase("condition")) {

                            field.setRequired(true);

                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                            // The condition list holds the used label, plus the new label only
                            // when the category allows it, so position 1 can only be the new
                            // label. setDynamicItemCondition relies on that when it stores "new"
                            // for position 1 and "used" for anything else.
                            List<String> items = new ArrayList<>();

                            items.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_polovno));

                            if (category.getCategory().isCondition())
                                items.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_novo));

                            LinkedList<ObjectItem> stanja = SelectView.toObjectItemArray(items);

                            // Assumes the generator registered this spinner under the key
                            // "condition"; otherwise the lookup throws and the catch below leaves
                            // its items unset.
                            PopupTextView conditionPopupTextView = DodajNoviOglasFragment.spinnersList.get(field.getType()).getSpinnerObject();

                            conditionPopupTextView.setItems(stanja);

                            conditionPopupTextView.setCloseOnSelect(true);

                            conditionPopupTextView.setOnItemSelectedListener((view, item, position) -> setDynamicItemCondition(conditionPopupTextView, field, view, item, position));

                        } else if (field.getType().equalsIgnoreCase("equipment")) {

                            field.setRequired(true);

                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                        } else if (field.getType().equalsIgnoreCase("specification")) {

                            // Specification subtypes: input becomes an edit text; select,
                            // multiselect and date become spinners; stars become rating rows, with
                            // a section title added before the first one only. Other subtypes get
                            // no widget but still take part in the dependency bookkeeping below.
                            if (field.getSpecification().getType().equalsIgnoreCase("input")) EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(field, layoutInflater, filteri_container_linear, getActivity());
                            else if (field.getSpecification().getType().equalsIgnoreCase("select")) SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                            else if (field.getSpecification().getType().equalsIgnoreCase("multiselect")) SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                            else if (field.getSpecification().getType().equalsIgnoreCase("date")) SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                            else if (field.getSpecification().getType().equalsIgnoreCase("stars")) {
                                if (!sekcijaDodanaOcijenite){

                                    // The section title is attempted only once, even if adding it fails
                                    sekcijaDodanaOcijenite = true;
                                    View ocijene = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                    TextView naslov = ocijene.findViewById(R.id.title_sekcije);
                                    naslov.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_ocijenite_vozilo_title));
                                    filteri_container_linear.addView(ocijene);
                                }
                                createRatingView(field);
                            }

                            Specification specification = field.getSpecification();

                            int dependent = specification.getDependent();

                            // depend maps the id of the controlling specification to a value, then
                            // to the dependency type, then to the specifications ruled by that
                            // value. Example: specification 12 depending on 5 with values A and B
                            // and type show ends up in depend[5][A][show] and depend[5][B][show].
                            // Without a value list, the text of dependentRatio is used as the only
                            // value.
                            if (dependent > 0) {

                                if (!DodajNoviOglasFragment.depend.containsKey(dependent)) DodajNoviOglasFragment.depend.put(dependent, new HashMap<>());

                                if (specification.getDependentValues() != null) {

                                    for (String value : specification.getDependentValues()) {

                                        if (!DodajNoviOglasFragment.depend.get(dependent).containsKey(value)) DodajNoviOglasFragment.depend.get(dependent).put(value, new HashMap<>());
                                        if (!DodajNoviOglasFragment.depend.get(dependent).get(value).containsKey(specification.getDependentType())) DodajNoviOglasFragment.depend.get(dependent).get(value).put(specification.getDependentType(), new ArrayList<>());
                                        DodajNoviOglasFragment.depend.get(dependent).get(value).get(specification.getDependentType()).add(specification);
                                    }

                                } else if (specification.getDependentRatio() != null) {

                                    String value = specification.getDependentRatio().toString();

                                    if (!DodajNoviOglasFragment.depend.get(dependent).containsKey(value)) DodajNoviOglasFragment.depend.get(dependent).put(value, new HashMap<>());
                                    if (!DodajNoviOglasFragment.depend.get(dependent).get(value).containsKey(specification.getDependentType()))  DodajNoviOglasFragment.depend.get(dependent).get(value).put(specification.getDependentType(), new ArrayList<>());
                                    DodajNoviOglasFragment.depend.get(dependent).get(value).get(specification.getDependentType()).add(specification);


                                }

                                // For a show dependency the widget's starting visibility follows
                                // the controlling spinner's current choice: visible when that
                                // choice is one of the listed values, hidden otherwise, including
                                // when nothing is chosen yet.
                                if (specification.getDependentType().equalsIgnoreCase("show")) {

                                    if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getDependent())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject() != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem() != null && specification.getDependentValues().contains(DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem().toString())) {

                                        if (DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())) != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())).getParentView() != null) DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.VISIBLE);

                                        if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())).getParentView() != null) DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.VISIBLE);

                                    } else {

                                        if (DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())) != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())).getParentView() != null) DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.GONE);

                                        if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())).getParentView() != null) DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.GONE);

                                    }

                                }

                            }

                        }

                    } catch (Exception e) {

                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

                    }

                }

                // The form body is made visible only when the category came with a field list.
                main.setVisibility(View.VISIBLE);

            }


            // Categories with a short form show the short and long switch. A new item starts on
            // the short form by clicking it, which hides optional widgets; an edit keeps every
            // widget visible so all pre-filled values can be seen.
            if (category.getCategory() != null && category.getCategory().isHasShortForm()) {

                kratka_duga_forma.setVisibility(View.VISIBLE);

                if (adForEditLocal == null) {

                    kratka_forma.performClick();

                }

            } else {

                kratka_duga_forma.setVisibility(View.GONE);

            }

            // For an edit the title set at the end of this branch is replaced right away when the
            // call came from onCreateView, since onCreateView sets main_title again from string
            // resources after this method returns.
            if (adForEditLocal != null) {

                // Use Timer and TimerTask to execute editujOglas() after 1500 milliseconds
                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {

                        if (getActivity() == null) return;

                        getActivity().runOnUiThread(() -> {

                            try {

                                editujOglas();

                            } catch (Exception e) {

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

                            } finally {

                                // After editujOglas() completes, dismiss progress dialog
                                new Timer().schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;

                                        getActivity().runOnUiThread(() -> {

                                            if (progressBarManager != null)
                                                progressBarManager.dismissProgressDialog();

                                        });
                                    }

                                }, 500); // Dismiss progress dialog after 500 milliseconds

                            }

                        });
                    }

                }, 1500); // Execute editujOglas() after 1500 milliseconds

                main_title.setText("Izmijeni vozilo");

            } else {

                main_title.setText("Dodaj vozilo");

            }

        } catch (Exception e) {

            e.printStackTrace();

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajFormuDinamicki", e);

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

        } finally {

            // When not editing, dismiss the progress dialog here; editing dismisses it after editujOglas()
            if (adForEditLocal == null) {

                progressBarManager.dismissProgressDialog();

            }

        }

    }

    /**
     * Keeps the rating of the bar that changed, found through the specification id in its tag. The
     * float rating is cut to a whole number, e.g. 3.5 is stored as 3. A bar with no registered
     * model is ignored.
     */
    private void bindRatingChange(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

        if (ratingModels.get(simpleRatingBar.getTag().toString()) == null) return;

        ratingModels.get(simpleRatingBar.getTag().toString()).setRating((int) rating);

    }

    /**
     * Puts the send button back after a failed add or update: dismisses the progress dialog, makes
     * the button clickable with its normal background and text again, and hides the loader. Called
     * on the UI thread from dodajOglasFailure.
     */
    private void showDodajOglasFailure() {

        try {

            if (this.progressBarManager != null) this.progressBarManager.dismissProgressDialog();

            this.posalji_oglas_btn.setClickable(true);

            if (this.getActivity() != null) this.posalji_oglas_btn.setBackground(this.getActivity().getDrawable(R.drawable.blue_btn_selector));

            this.posalji_oglas_btn.setText(this.getActivity().getString(R.string.dodaj_oglas_posalji));

            this.loader_bar.setVisibility(View.GONE);

        } catch (Exception e) {

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

        }

    }

    /**
     * Selects the edited ad's product model in the "product" spinner. It only reads static state,
     * so it can be static; it does nothing when the spinner is missing or the user has already
     * picked a product.
     */
    private static void setProductSelection() {

        try {

            if (DodajNoviOglasFragment.spinnersList.get("product") == null || DodajNoviOglasFragment.spinnersList.get("product").getSpinnerObject() == null || DodajNoviOglasFragment.spinnersList.get("product").getClickedItemSpinner() != null) return;

            DodajNoviOglasFragment.spinnersList.get("product").getSpinnerObject().setSelection(DodajNoviOglasFragment.spinnersList.get("product").getSpinnerObject().getPosition(new ObjectItem<String>(adForEditLocal.getProduct().getModel())));

        } catch (Exception e) {

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

        }
    }

    /**
     * Runs 1100 ms after editujOglas started; the detach check keeps it from using a fragment that
     * has already gone.
     */
    private void runProductSelection() {

        if (getActivity() == null) return;

        getActivity().runOnUiThread(DodajNoviItemFragment::setProductSelection);

    }

    /**
     * Selects the edited ad's city by name, ignoring case, among the City entries of the list
     * data; entries that are not City objects are skipped. Does nothing once the user has chosen a
     * city.
     */
    private static void selectEditCity() {
        try {
            if (DodajNoviOglasFragment.spinnersList.get("city") != null &&
                    DodajNoviOglasFragment.spinnersList.get("city").getSpinnerObject() != null &&
                    DodajNoviOglasFragment.spinnersList.get("city").getClickedItemSpinner() == null &&
                    DodajNoviOglasFragment.spinnersList.get("city").getListDataToPopulateSpinner() != null) {
                final List<Object> list = DodajNoviOglasFragment.spinnersList.get("city").getListDataToPopulateSpinner();
                for (int i = 0; i < list.size(); i++) {
                    if (((ObjectItem)list.get(i)).item instanceof City &&
                            ((City)((ObjectItem)list.get(i)).item).getName()!= null &&
                            ((City)((ObjectItem)list.get(i)).item).getName().equalsIgnoreCase(adForEditLocal.getCity().getName())) {
                        DodajNoviOglasFragment.spinnersList.get("city").getSpinnerObject().setSelection(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditCityOnUiThread () {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditCity());
        }
    }

    /**
     * Selects the edited ad's location by its name, unless a location was already picked.
     */
    private static void selectEditLocation () {
        try {
            if (DodajNoviOglasFragment.spinnersList.get("location") != null &&
                    DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject() != null &&
                    DodajNoviOglasFragment.spinnersList.get("location").getClickedItemSpinner() == null) {
                DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject().setSelection(DodajNoviOglasFragment.spinnersList.get("location").getSpinnerObject().getPosition(new ObjectItem<String>(adForEditLocal.getLocation().getName())));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditLocationOnUiThread () {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditLocation());
        }
    }

    /**
     * Selects the edited ad's service type by its name, unless one was already picked.
     */
    private static void selectEditServiceType () {
        try {
            if (DodajNoviOglasFragment.spinnersList.get("serviceType") != null &&
                    DodajNoviOglasFragment.spinnersList.get("serviceType").getSpinnerObject() != null &&
                    DodajNoviOglasFragment.spinnersList.get("serviceType").getClickedItemSpinner() == null) {
                DodajNoviOglasFragment.spinnersList.get("serviceType").getSpinnerObject().setSelection(DodajNoviOglasFragment.spinnersList.get("serviceType").getSpinnerObject().getPosition(new ObjectItem<String>(adForEditLocal.getServiceType().getName())));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditServiceTypeOnUiThread () {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditServiceType());
        }
    }

    /**
     * Selects a swap row's category by title, using the 1-based key built from the generator
     * constants. If this is not the ad's last swap, it clicks the generator's add button so the
     * next row's dropdown exists when that row's step runs 700 ms later. Example: with two swaps,
     * row 1 adds a row and row 2 does not, since 2 equals the list size.
     */
    private static void selectEditSwappCategory (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getCategory().getTitle()))));
                    }
                    if(i != adForEditLocal.getAdsSwapps().size()) {
                        SpinnerDodajOglasGenerator.dodaj_jos_model_relative.performClick();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Each OnUiThread wrapper checks that the fragment is attached before posting its static
     * selection method, because it is called from a delayed handler.
     */
    private void selectEditSwappCategoryOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappCategory(i, swappAd));
        }
    }

    /**
     * Selects a swap row's brand by name unless the user has already picked one.
     */
    private static void selectEditSwappBrand (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getBrand().getName()))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappBrandOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappBrand(i, swappAd));
        }
    }

    /**
     * Selects a swap row's model by the product's model name unless one was already picked.
     */
    private static void selectEditSwappModel (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getProduct().getModel()))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappModelOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappModel(i, swappAd));
        }
    }

    /**
     * Selects a swap row's service by name unless one was already picked.
     */
    private static void selectEditSwappService (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.SERVICE + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.SERVICE + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getService().getName()))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappServiceOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappService(i, swappAd));
        }
    }

    /**
     * Selects a swap row's service type by name unless one was already picked.
     */
    private static void selectEditSwappServiceType (int i, AdsSwapps swappAd) {
        try {
            if (DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.TIP_SERVISA + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.TIP_SERVISA + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                if(textViewModel != null) {
                    if (textViewModel.getClickedItemSpinner() == null) {
                        textViewModel.getSpinnerObject().setSelection((textViewModel.getSpinnerObject().getPosition(new ObjectItem<String>(swappAd.getServiceType().getName()))));
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void selectEditSwappServiceTypeOnUiThread (int i, AdsSwapps swappAd) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(() -> selectEditSwappServiceType(i, swappAd));
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                            //
    //                                   GENERISANA POLJA                                         //
    //                                                                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////


    private void highlightMissingEditText (EditTextModel editTextModel) {
        // Marks an edit text as missing: the red background goes on the edit text's grandparent,
        // the label turns white with 20 px of left padding, and a required field switches to the
        // inverted star so the mark stays visible on red.
        try {
            //EditText

            ((ViewGroup)editTextModel.getEditText().getParent().getParent())
                    .setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            //Label
            editTextModel.getLabelaTextView().setTextColor(Color.WHITE);
            editTextModel.getLabelaTextView().setPadding(20, 0, 0, 0);

            if (editTextModel.getField().isRequired()) {
                editTextModel.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory_invert, 0);
            }

        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Spinner version of the missing-field highlight; here the red goes on the spinner's direct
     * parent rather than its grandparent.
     */
    private void highlightMissingSpinner (TextViewModel textViewModel) {
        try {
            //Spinner
            ((ViewGroup)textViewModel.getSpinnerObject().getParent()).setBackgroundColor(getResources().getColor(R.color.bubble_drawer_red));
            //Label
            textViewModel.getLabelaTextView().setTextColor(Color.WHITE);
            textViewModel.getLabelaTextView().setPadding(20, 0, 0, 0);
            if (textViewModel.getField().isRequired()) {
                textViewModel.getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory_invert, 0);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Condition list listener. It restores the normal background of the row found through the
     * spinner's tag, removing an earlier missing-field highlight, and stores "new" for position 1
     * and "used" otherwise, which proveriSpakujPodatke sends as "condition". A failure while
     * storing is swallowed.
     */
    private void setDynamicItemCondition(PopupTextView nameMyModelTextField, Field fieldIterator, PopupTextView conditionTextField, ObjectItem selectedItem, int position) {
        if(DodajNoviOglasFragment.spinnersList.get(nameMyModelTextField.getTag().toString())!=null) {
            ((ViewGroup) DodajNoviOglasFragment.spinnersList.get(nameMyModelTextField.getTag().toString()).getSpinnerObject().getParent()).setBackgroundColor(getActivity().getResources().getColor(R.color.defaultBackgroundColor));
        }
        try {
            DodajNoviOglasFragment.spinnersList.get(fieldIterator.getType()).setClickedItemSpinner(position==1?"new":"used");
        } catch (Exception e) {

        }

    }

    /**
     * Click listener handed to each swap row; after a row is removed it shows add_more_button
     * again while the count of non-null rows is below the limit. Example: limit 3 and rows [A,
     * null, B] count 2, so the button appears.
     */
    private void showAddMoreIfNeeded(int garagePosition, View addSwappList) {
        int counter = 0;
        for (SwappAddAd swappAddAdRequest: swapps) {
            if(swappAddAdRequest != null) {
                counter++;
            }
        }
        if(garagePosition > counter){
            add_more_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swap type listener. The visible label is turned into the code sent as "swapp", and a label
     * outside the list leaves everything unchanged. "Bez zamjene" or "Izaberi" clears all swap
     * rows and hides the add button; any other type rebuilds from a single empty row 0 and shows
     * the button when the limit allows more rows.
     */
    private void onSwappTypeSelected(LinearLayout swappAddView, LinkedList listData, View.OnClickListener me, int counterForAll, PopupTextView vTypeTextField, ObjectItem selectedItem, int selectedPosition) {
        String swappByName = null;
        if(selectedItem.toString().equals("Bez zamjene")) {
            swappByName = "No";
        } else if (selectedItem.toString().equals("Zamjena za jeftinije")) {
            swappByName = "Cheaper";
        } else if (selectedItem.toString().equals("Zamjena u istoj cijeni")) {
            swappByName = "Same";
        } else if (selectedItem.toString().equals("Zamjena za skuplje")) {
            swappByName = "Expensive";
        } else if (selectedItem.toString().equals("Svejedno")) {
            swappByName = "Yes";
        } else if (selectedItem.toString().equals("Izaberi")) {
            swappByName = null;
        } else {
            return;
        }

        // "No" and no choice both mean there are no swap rows to show
        if(swappByName==null || swappByName.equals("No")) {
            swapp = swappByName;
            swapps.clear();
            swappAddView.removeAllViews();

            add_more_button.setVisibility(View.GONE);
        } else {
            swapp = swappByName;
            swapps.clear();
            swappAddView.removeAllViews();

            // Row 0 is rebuilt from scratch, so changing the swap type throws away rows made
            // before.
            swappAddView.addView(napraviSwappDropdown(listData, swappAddView, 0, me));
            int counter = 0;
            for (SwappAddAd swappAddAdRequest: swapps) {
                if(swappAddAdRequest != null) {
                    counter++;
                }
            }
            if(counterForAll > counter){
                add_more_button.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * add_more_button listener. A new row is added at index swapps.size() while there are fewer
     * slots than the limit or a slot is null; even with a null slot the new row takes the next
     * index, not the freed one. Example: limit 3 and swapps [A] adds row 1. The button hides once
     * the non-null rows reach the limit.
     */
    private void onAddSwappClicked(int counterForAll, LinearLayout swappAddView, LinkedList listData, View.OnClickListener me, View addSwappList) {
        int counter = 0;
        for (SwappAddAd swappAddAdRequest: swapps) {
            if(swappAddAdRequest != null) {
                counter++;
            }
        }
        if(counterForAll > swapps.size() || counterForAll > counter) {
            boolean swappIsBlank = false;
            for (int i = 0; i < swapps.size(); i++) {
                if(swapps.get(i) == null) {
                    swappIsBlank = true;
                    break;
                }
            }
            if (counterForAll > swapps.size() || swappIsBlank) {
                swappAddView.addView(napraviSwappDropdown(listData, swappAddView, swapps.size(), me));
            }
        }
        counter=0;
        for (SwappAddAd swappAddAdRequest: swapps) {
            if(swappAddAdRequest != null) {
                counter++;
            }
        }
        if(counterForAll <= counter){
            add_more_button.setVisibility(View.GONE);
        }
    }

    /**
     * Removes a swap row's widgets: the category dropdown row, the remove label and the sub-layout
     * holding brand, model and specification dropdowns. The slot is set to null instead of being
     * removed, so later rows keep their indexes, and then the show-add-more listener runs.
     */
    private void onRemoveSwappClicked(int garagePosition, LinearLayout swappAddView, TextView removeSwappButtonNew, LinearLayout swappTypeLayout, View.OnClickListener me, View removeSwappList) {
        TextViewModel cat = DodajNoviOglasFragment.spinnersList.get("Swapps-Category-"+garagePosition);
        if (cat!=null && cat.getViewSpinner()!=null) {
            swappAddView.removeView(cat.getViewSpinner());
        }
        swappAddView.removeView(removeSwappButtonNew);
        swappAddView.removeView(swappTypeLayout);

        if(swapps.size() > garagePosition) {
            swapps.set(garagePosition, null);
        }

        me.onClick(removeSwappList);
    }

    /**
     * Brand listener of a swap row. A real brand stores its id, clears the model and, when the row
     * has a model dropdown, loads that brand's products with "Izaberi" in front. "Izaberi" or
     * anything else clears brand and model and empties the model list. The row's slot must already
     * exist, which onSwappCategorySelected ensures.
     */
    private void onSwappBrandSelected(int garagePosition, Child category, PopupTextView bBrandModelFieldName, ObjectItem selectedItem, int position) {
        if (selectedItem.item instanceof Brand) {
            swapps.get(garagePosition).setBrand(((Brand)selectedItem.item).getId());
            swapps.get(garagePosition).setProduct(null);

            if (DodajNoviOglasFragment.spinnersList.keySet().contains("Swapps-Model-" + garagePosition)) {

                final OglasFilterRequest oglasFilterRequest = new OglasFilterRequest();
                oglasFilterRequest.setCategory(category.getId());
                oglasFilterRequest.setBrand(swapps.get(garagePosition).getBrand());

                KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(oglasFilterRequest, new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object response) {
                        final LinkedList<ObjectItem> data = SelectView.toObjectItemArray(((ProductsResponse) response).getProducts());
                        data.add(0, new ObjectItem("Izaberi"));
                        DodajNoviOglasFragment.spinnersList.get("Swapps-Model-" + garagePosition).getSpinnerObject().setItems(data);
                    }
                    @Override
                    public void onError() { }
                });

            }

        } else {
            swapps.get(garagePosition).setBrand(null);
            swapps.get(garagePosition).setProduct(null);

            if (DodajNoviOglasFragment.spinnersList.keySet().contains("Swapps-Model-" + garagePosition)) {
                DodajNoviOglasFragment.spinnersList.get("Swapps-Model-" + garagePosition).getSpinnerObject().setItems(new LinkedList<ObjectItem>());
            }
        }
    }

    /**
     * Stores the chosen product id of a swap row, or null when "Izaberi" or another non-product
     * entry is chosen.
     */
    private void onSwappModelSelected(int garagePosition, PopupTextView bBrandModelFieldName, ObjectItem selectedItem, int position) {
        swapps.get(garagePosition).setProduct(selectedItem.item instanceof Product ? ((Product) selectedItem.item).getId() : null);
    }

    /**
     * Callbacks for the dialog countdown: one onTick receives the remaining milliseconds, the
     * other the mm:ss text, and onFinish runs when the count reaches zero.
     */
    interface TimerFunctions {

        void onTick(int timeDiffer);

        void onTick(String time);

        void onFinish();
    }

    /** Resets the swap entry at the given index and builds its brand, model and specification dropdowns. */
    private void onSwappCategorySelected(int index, LinearLayout container, PopupTextView view, ObjectItem item, int position) {
        // Makes sure the row has a slot: a row one past the end appends one, and a freed null slot
        // is filled again.
        if (index >= swapps.size()) {
            swapps.add(new SwappAddAd());
        } else if (swapps.get(index) == null) {
            swapps.set(index, new SwappAddAd());
        }
        // Choosing a new category wipes the row's earlier brand, model and specification values
        // and removes their dropdowns.
        swapps.get(index).clear();
        container.removeAllViews();
        // Choosing "Izaberi" leaves the row with only the cleared slot.
        if (!(item.item instanceof Child)) {
            return;
        }
        final Child child = (Child) view.getItem(position).item;
        swapps.get(index).setCategory(child.getId());
        // Brand and model dropdowns appear only when the category lists "Brand" or "Model" as
        // required, and a specification dropdown for each swap specification the category defines.
        boolean hasBrand = child.getRequiredAdOptions() != null && child.getRequiredAdOptions().contains("Brand");
        boolean hasModel = child.getRequiredAdOptions() != null && child.getRequiredAdOptions().contains("Model");
        final boolean hasSpec1 = child.getSwappSpecification1() != null;
        final boolean hasSpec2 = child.getSwappSpecification2() != null;
        if (child.getRequiredAdOptions() != null) {
            child.getRequiredAdOptions().contains("Services");
        }
        if (hasBrand) {
            // The brand dropdown starts with an empty list, so napraviDropdownSelect adds no
            // "Izaberi"; the callback puts it in front of the loaded brands instead.
            final TextViewModel brandModel = napraviDropdownSelect("Swapps-Brand-" + index, "Proizvođač", new LinkedList<>(), container,
                    (brandView, brandItem, brandPosition) -> onSwappBrandSelected(index, child, brandView, brandItem, brandPosition));
            DodajNoviOglasFragment.spinnersList.put("Swapps-Brand-" + index, brandModel);
            OglasFilterRequest request = new OglasFilterRequest();
            request.setCategory(child.getId());
            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    LinkedList<ObjectItem> objectItems = SelectView.toObjectItemArray(((BrandsResponse) object).getBrands());
                    objectItems.add(0, new ObjectItem("Izaberi"));
                    brandModel.getSpinnerObject().setItems(objectItems);
                }

                @Override
                public void onError() {
                }
            });
        }
        if (hasModel) {
            TextViewModel modelModel = napraviDropdownSelect("Swapps-Model-" + index, "Model", new LinkedList<>(), container,
                    (modelView, modelItem, modelPosition) -> onSwappModelSelected(index, modelView, modelItem, modelPosition));
            DodajNoviOglasFragment.spinnersList.put("Swapps-Model-" + index, modelModel);
        }
        // All specifications are loaded and the category's one or two swap specifications are
        // picked out by id.
        if (hasSpec1 || hasSpec2) {
            KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                private void onSpecification1Selected(int swappIndex, int specificationId, PopupTextView specView, ObjectItem specItem, int specPosition) {
                    // Position 0 is "Izaberi", added by napraviDropdownSelect because the options
                    // list is not empty; choosing it clears both the specification id and its
                    // value.
                    if (specPosition == 0) {
                        swapps.get(swappIndex).setSpecification1(null);
                        swapps.get(swappIndex).setSpecificationValue1(null);
                    } else {
                        swapps.get(swappIndex).setSpecification1(specificationId);
                        swapps.get(swappIndex).setSpecificationValue1(specItem.toString());
                    }
                }

                private void onSpecification2Selected(int swappIndex, int specificationId, PopupTextView specView, ObjectItem specItem, int specPosition) {
                    if (specPosition == 0) {
                        swapps.get(swappIndex).setSpecification2(null);
                        swapps.get(swappIndex).setSpecificationValue2(null);
                    } else {
                        swapps.get(swappIndex).setSpecification2(specificationId);
                        swapps.get(swappIndex).setSpecificationValue2(specItem.toString());
                    }
                }

                @Override
                public void getResponseObject(Object object) {
                    Specification firstSpecification = null;
                    Specification secondSpecification = null;
                    for (Specification specification : ((SpecificationResponse) object).getSpecifications()) {
                        // The category's specification id is read through its text as a double, so
                        // "12" and "12.0" both give 12.
                        if (hasSpec1 && specification.getId()
                                == Double.valueOf(child.getSwappSpecification1().toString()).intValue()) {
                            firstSpecification = specification;
                        }
                        if (hasSpec2 && specification.getId()
                                == Double.valueOf(child.getSwappSpecification2().toString()).intValue()) {
                            secondSpecification = specification;
                        }
                    }
                    // A swap specification id that is not among the loaded specifications gets no
                    // dropdown.
                    if (hasSpec1 && firstSpecification != null) {
                        int id = firstSpecification.getId();
                        TextViewModel specModel = napraviDropdownSelect("Swapps-Spec1-" + index,
                                firstSpecification.getTitle(), SelectView.toObjectItemArray(firstSpecification.getOptions()), container,
                                (specView, specItem, specPosition) -> onSpecification1Selected(index, id, specView, specItem, specPosition));
                        DodajNoviOglasFragment.spinnersList.put("Swapps-Spec1-" + index, specModel);
                    }
                    if (hasSpec2 && secondSpecification != null) {
                        int id = secondSpecification.getId();
                        TextViewModel specModel = napraviDropdownSelect("Swapps-Spec2-" + index,
                                secondSpecification.getTitle(), SelectView.toObjectItemArray(secondSpecification.getOptions()), container,
                                (specView, specItem, specPosition) -> onSpecification2Selected(index, id, specView, specItem, specPosition));
                        DodajNoviOglasFragment.spinnersList.put("Swapps-Spec2-" + index, specModel);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /** Registers the SMS receiver once SMS retrieval has started. */
    private void onSmsRetrieverStarted(Void result) {
        // Registers the receiver for the SMS retriever broadcast action on the application
        // context. Nothing is registered when the fragment is already detached by the time the
        // task succeeds.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        if (getActivity() != null) {
            getActivity().getApplicationContext().registerReceiver(messageReceiver, intentFilter);
        }
    }

    private static void onSmsRetrieverFailed(Exception e) {
        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
    }

    /**
     * Turns a picker image into a File from its path, for the picker's excluded list.
     */
    private static File imageToFile(Image image) {
        return new File(image.getPath());
    }

    /** Starts the countdown; a blocked number (type 3) waits longer. */
    private void startCodeCountdown() {
        // Countdown without dialog callbacks: 120000 ms shows as 02:00 and 300000 ms as 05:00.
        try {
            if (codeType != 3) {
                pokreniBrojac(120000);
            } else {
                pokreniBrojac(300000);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Same choice of length, with ticks and the finish forwarded to the given callbacks.
     */
    private void startCodeCountdown(TimerFunctions timerFunctions) {
        try {
            if (codeType != 3) {
                pokreniBrojac(120000, timerFunctions);
            } else {
                pokreniBrojac(300000, timerFunctions);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Locks the send button in a gray state with the sending text and shows the same text in the
     * progress dialog.
     */
    private void showSendingState() {
        try {
            posalji_oglas_btn.setClickable(false);
            if (getActivity() != null) {
                posalji_oglas_btn.setBackground(getActivity().getDrawable(R.color.gray_normal));
            }
            posalji_oglas_btn.setText("Šalju se podaci");
            progressBarManager.displayProgressDialogMessage("Šalju se podaci");
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void showProgressMessage(String msg) {
        try {
            progressBarManager.displayProgressDialogMessage(msg);
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Writes a code received by SMS into the dialog's field; because that field's watcher submits
     * at exactly six characters, a six-character code submits without typing.
     */
    private static void fillReceivedCode(EditText codeInput, String code) {
        if (codeInput == null) {
            return;
        }
        codeInput.setText(code);
    }

    /** Lets the user enter another number, but only after at least one minute of the countdown has passed. */
    private void onDialogChangeNumberClicked(EditText codeInput, TextView noCodeText, Button resendButton, View v) {
        // Allows another number only while codeState is not 1 and at most 60000 ms of the
        // countdown remain; e.g. 70 seconds into a 120000 ms countdown 50000 remain, so it is
        // allowed. It then unlocks the phone field, stops the timer, resets every code state field
        // and closes the dialog.
        if (codeState != 1 && remainingTime <= 60000) {
            user_telefon.setEnabled(true);
            if (getActivity() != null)
                user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
            sms_linear.setVisibility(View.GONE);
            countDownTimer.cancel();
            phone = "";
            kod = null;
            codeInput.setText("");
            codeState = 0;
            codeType = 0;
            codeConfirmed = false;
            noCodeText.setVisibility(View.GONE);
            resendButton.setClickable(true);
            if (getActivity() != null)
                resendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
            kodDialog.dismiss();
            return;
        }
        ToastManager.showToast("Morate sačekati najmanje jedan minut da biste promenili broj telefona");
    }

    /**
     * Resend from the dialog: sends again through posaljiKod with callbacks bound to the dialog's
     * time text, change-number link and resend button.
     */
    private void onDialogResendClicked(String phoneNumber, Button resendButton, TextView noCodeText, TextView timeText, TextView changeNumberText, View v) {
        posaljiKod(phoneNumber, resendButton, noCodeText, new TimerFunctions() {
            @Override
            public void onTick(int timePassed) {
                remainingTime = timePassed;
            }

            @Override
            public void onTick(String timePassed) {
                timeText.setText(timePassed);
            }

            @Override
            public void onFinish() {
                try {
                    changeNumberText.setVisibility(View.VISIBLE);
                    timeText.setText("SAČEKAJTE 00:00");
                    resendButton.setClickable(true);
                    if (getActivity() != null)
                        resendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                } catch (Exception e) {
                }
            }
        });
    }

    /** Shows the SMS code verification dialog and sends the code to the given number. */
    private void showCodeDialog(String phoneNumber) {
        // Builds and shows the code dialog at full width, then sends the first code. Typing six
        // characters stores kod and runs a new SendRequest; proveriSpakujPodatke then sees
        // codeConfirmed set and submits with a NewUser.
        try {
            kodDialog = new Dialog(getActivity());
            kodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams attributes = kodDialog.getWindow().getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            kodDialog.getWindow().setAttributes(attributes);
            kodDialog.setContentView(R.layout.popup_verifikacija_koda_dodaj_oglas);
            kodDialog.setCancelable(false);
            kodDialog.setCanceledOnTouchOutside(false);
            Button resendButton = (Button) kodDialog.findViewById(R.id.posaljiPonovo);
            TextView noCodeText = (TextView) kodDialog.findViewById(R.id.nemaKodaTV);
            TextView timeText = (TextView) kodDialog.findViewById(R.id.timeRemaining);
            EditText codeInput = (EditText) kodDialog.findViewById(R.id.user_kod);
            TextView codeSentText = (TextView) kodDialog.findViewById(R.id.kodPoslat);
            TextView changeNumberText = (TextView) kodDialog.findViewById(R.id.promeniBroj);
            changeNumberText.setText(Html.fromHtml("Ako ste unjeli pogrešan broj <b><u>kliknite ovdje</u></b>"));
            changeNumberText.setVisibility(View.GONE);
            // On API 24 and above the number is bolded with a span over the text after the prefix,
            // whose newline is counted in its length; older versions get the same text as HTML
            // markup.
            if (Build.VERSION.SDK_INT >= 24) {
                String message = "SMS kod je poslat na broj \n" + PhoneNumberUtils.formatNumber(phoneNumber, "ME");
                SpannableStringBuilder builder = new SpannableStringBuilder(message);
                // bold the number after the 27-character prefix
                builder.setSpan(new StyleSpan(Typeface.BOLD), 27, message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                codeSentText.setText(builder);
            } else {
                codeSentText.setText(Html.fromHtml("SMS kod je poslat na broj <br><b>" + PhoneNumberUtils.formatNumber(phoneNumber, "ME")
                        + "</b>"));
            }
            // The watcher ignores any length except exactly six characters, so partial input never
            // starts a submit.
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable == null) {
                        return;
                    }
                    if (editable.toString().length() != 6) {
                        return;
                    }
                    kod = editable;
                    sendRequest = new SendRequest();
                    sendRequest.execute();
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                }
            });
            // Bound before the first send so a code arriving quickly still lands in this dialog's
            // field.
            messageReceiver.bindListener(code -> fillReceivedCode(codeInput, code));
            // The change-number link stays hidden until the countdown finishes and its onFinish
            // makes it visible.
            changeNumberText.setOnClickListener(v -> onDialogChangeNumberClicked(codeInput, noCodeText, resendButton, v));
            resendButton.setOnClickListener(v -> onDialogResendClicked(phoneNumber, resendButton, noCodeText, timeText, changeNumberText, v));
            // First send, with a countdown that updates remainingTime and the dialog's time text
            // and, at its end, reveals the change-number link and enables the resend button again.
            posaljiKod(phoneNumber, resendButton, noCodeText, new TimerFunctions() {
                @Override
                public void onTick(int timePassed) {
                    remainingTime = timePassed;
                }

                @Override
                public void onTick(String timePassed) {
                    timeText.setText(timePassed);
                }

                @Override
                public void onFinish() {
                    try {
                        changeNumberText.setVisibility(View.VISIBLE);
                        timeText.setText("SAČEKAJTE 00:00");
                        resendButton.setClickable(true);
                        if (getActivity() != null)
                            resendButton.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                    } catch (Exception e) {
                    }
                }
            });
            kodDialog.show();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private void dismissProgress() {
        try {
            if (progressBarManager != null) {
                progressBarManager.dismissProgressDialog();
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    private static void onScreenshotScanned(String path, Uri uri) {
    }

    /**
     * Edit button listener; it runs the same background submit as the other send buttons.
     */
    private void onSendClicked(View v) {
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    /**
     * Guest location picker: position 0, "Izaberi", clears the location; any other position stores
     * the chosen Lokacija.
     */
    private void onLocationSelected(PopupTextView view, ObjectItem item, int position) {
        try {
            if (position == 0) {
                location = null;
            } else {
                location = (Lokacija) item.item;
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Guest city picker. Position 0 clears the city and empties the location list; any other city
     * is stored and its locations are loaded with "Izaberi" in front.
     */
    private void onCitySelected(PopupTextView view, ObjectItem item, int position) {
        try {
            if (position == 0) {
                city = null;
                user_lokacija.setItems(null);
            } else {
                city = (City) item.item;
                RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(city.getId(), new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object object) {

                        LokacijaResponse response = (LokacijaResponse) object;
                        lokacije = response.getLocations();
                        LinkedList<ObjectItem> objectItems = new LinkedList<>();
                        objectItems.add(new ObjectItem("Izaberi"));
                        for (Lokacija lokacija : lokacije) {
                            objectItems.add(new ObjectItem(lokacija));
                        }
                        user_lokacija.setItems(objectItems);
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
     * Inline change-number action: unlocks the phone field, stops the countdown, clears the code
     * field and resets the code state so a fresh request can be sent. Unlike the dialog version it
     * has no minimum wait.
     */
    private void onResetPhoneClicked(View v) {
        user_telefon.setEnabled(true);
        if (getActivity() != null)
            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
        sms_linear.setVisibility(View.GONE);
        countDownTimer.cancel();
        phone = "";
        user_kod.setText("");
        codeState = 0;
        codeType = 0;
        codeConfirmed = false;

        nemaKodaTV.setVisibility(View.GONE);
        posaljiPonovo.setClickable(true);
        if (getActivity() != null)
            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
    }

    /**
     * Resend from the inline form, subject to the waiting rules in posaljiKod.
     */
    private void onResendClicked(View v) {
        posaljiKod(phone);
    }

    private void onImageClicked(View v) {
        otvoriGaleriju();
    }

    /** Hides all images and shows the placeholder logo. */
    private void onRemoveImagesClicked(View v) {
        // The images stay in slike; with visible and main set to false, spakujNoveSlike still
        // sends them, marked as hidden.
        for (Medium medium : slike) {
            Boolean hidden = Boolean.FALSE;
            medium.setVisible(hidden);
            medium.setMain(hidden);
        }
        if (getActivity() == null) {
            return;
        }
        imageView.setImageDrawable(getActivity().getDrawable(R.drawable.ic_nema_logo));
    }

    private void onBackClicked(View v) {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Short form: highlights the short card and hides each spinner whose field is not required,
     * plus its extra view, and each optional edit text except the specification titled "Oznaka"
     * and the description. Hidden widgets are then skipped by proveriSpakujPodatke through its
     * isShown checks.
     */
    private void odaberiKratkuFormu(View view) {
        duga_forma.setBackgroundColor(getResources().getColor(R.color.border_sivi));
        kratka_forma.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        if (getActivity() != null) {
            duga_forma_radio.setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_off));
        }
        if (getActivity() != null) {
            kratka_forma_radio.setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_on));
        }

        duga_forma_title.setTextColor(getResources().getColor(R.color.black));
        duga_forma_subtitle.setTextColor(getResources().getColor(R.color.black));

        kratka_forma_title.setTextColor(getResources().getColor(R.color.white));
        kratka_forma_subtitle.setTextColor(getResources().getColor(R.color.white));


        for (Map.Entry<String, TextViewModel> entry : DodajNoviOglasFragment.spinnersList.entrySet()) {
            TextViewModel spinner = entry.getValue();
            if (spinner.getField() != null) {

                if (!spinner.getField().isRequired()) {

                    ViewGroup vg = (ViewGroup) spinner.getViewSpinner();
                    if (vg == null) {
                        vg = (ViewGroup) spinner.getSpinnerObject().getParent();
                    }
                    vg.setVisibility(View.GONE);
                    if (spinner.getAdditionalView() != null){
                        spinner.getAdditionalView().setVisibility(View.GONE);
                    }

                }
            }
        }
        for (Map.Entry<String, EditTextModel> entry : DodajNoviOglasFragment.editTextList.entrySet()) {
            EditTextModel et = entry.getValue();
            if (et.getField() != null) {
                if (!et.getField().isRequired() && !(et.getField().getSpecification() != null && et.getField().getSpecification().getTitle().equalsIgnoreCase("Oznaka")) && !et.getField().getType().equalsIgnoreCase("description")) {

                    ViewGroup vg = (ViewGroup) et.getViewEditText();
                    if (vg == null) {
                        vg = (ViewGroup) et.getEditText().getParent();
                    }

                    vg.setVisibility(View.GONE);
                    if (et.getAdditionalView() != null){
                        et.getAdditionalView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Long form: highlights the long card and shows optional widgets again, dependent
     * specifications only when their rule allows. Required widgets were never hidden, so they are
     * not touched here.
     */
    private void odaberiDugaFormu(View view) {
        duga_forma.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        kratka_forma.setBackgroundColor(getResources().getColor(R.color.border_sivi));
        if (getActivity() != null) {
            duga_forma_radio.setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_on));
        }
        if (getActivity() != null) {
            kratka_forma_radio.setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_off));
        }

        duga_forma_title.setTextColor(getResources().getColor(R.color.white));
        duga_forma_subtitle.setTextColor(getResources().getColor(R.color.white));

        kratka_forma_title.setTextColor(getResources().getColor(R.color.black));
        kratka_forma_subtitle.setTextColor(getResources().getColor(R.color.black));


        for (Map.Entry<String, TextViewModel> entry : DodajNoviOglasFragment.spinnersList.entrySet()) {
            TextViewModel spinner = entry.getValue();
            if (spinner.getField() != null) {

                if (!spinner.getField().isRequired()) {


                    ViewGroup vg = (ViewGroup) spinner.getViewSpinner();
                    if (vg == null) {
                        vg = (ViewGroup) spinner.getSpinnerObject().getParent();
                    }
                    if (spinner.getField().getType().equalsIgnoreCase("specification")) {
                        Specification spec = spinner.getField().getSpecification();
                        if (spec.getDependent() == 0) {
                            //nije dependent

                            vg.setVisibility(View.VISIBLE);
                            if (spinner.getAdditionalView()!= null){
                                spinner.getAdditionalView().setVisibility(View.VISIBLE);
                            }
                        } else {
                            //Dependent je na listi, iscitaj Dependent Type
                            //Obradi "type"
                            String dependentType = spec.getDependentType();
                            String nameOfDependent = null;
                            //Ukoliko je depend na spiskou
                            if (DodajNoviOglasFragment.dependSpinnersList.containsKey(String.valueOf(spec.getDependent()))) {
                                // The controlling value is the dependent spinner's chosen item as
                                // text, or the controlling edit text's text. A spinner with
                                // nothing chosen gives the text "null", and no controlling widget
                                // at all leaves the value null.
                                nameOfDependent = String.valueOf(DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getDependent())).getClickedItemSpinner());
                            } else if (DodajNoviOglasFragment.dependEditTextList.containsKey(String.valueOf(spec.getDependent()))) {
                                //Ukoliko je depend na editText-u
                                nameOfDependent = DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getDependent())).getEditText().getText().toString();
                            }

                            // show: visible only when the controlling value is listed, e.g. values
                            // [A] with A chosen shows it, with B leaves it hidden. hide: visible
                            // unless the value is listed. Nothing is hidden here; a widget already
                            // hidden simply stays hidden when its rule says so.
                            if ("show".equals(dependentType)) {
                                //Ukoliko je -dependentType show-
                                if (spec.getDependentValues().contains(nameOfDependent)) {
                                    vg.setVisibility(View.VISIBLE);
                                    if (spinner.getAdditionalView()!= null){
                                        spinner.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    //Ako ne postoji vredonst u listi, nema potrebe za prikazivanjem
                                }
                            } else if ("hide".equals(dependentType)) {

                                //Ukoliko je -dependentType hide-
                                if (!spec.getDependentValues().contains(nameOfDependent)) {
                                    vg.setVisibility(View.VISIBLE);
                                    if (spinner.getAdditionalView()!= null){
                                        spinner.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        //Nije specification!

                        vg.setVisibility(View.VISIBLE);
                        if (spinner.getAdditionalView()!= null){
                            spinner.getAdditionalView().setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }
        // Optional edit texts get the same show and hide rules as the spinners above.
        for (Map.Entry<String, EditTextModel> entry : DodajNoviOglasFragment.editTextList.entrySet()) {
            EditTextModel et = entry.getValue();
            if (et.getField() != null) {
                if (!et.getField().isRequired()) {

                    ViewGroup vg = (ViewGroup) et.getViewEditText();
                    if (vg == null) {
                        vg = (ViewGroup) et.getEditText().getParent();
                    }
                    if (et.getField().getType().equalsIgnoreCase("specification")) {
                        Specification spec = et.getField().getSpecification();
                        if (spec.getDependent() == 0) {
                            //nije dependent

                            vg.setVisibility(View.VISIBLE);
                            if (et.getAdditionalView()!= null){
                                et.getAdditionalView().setVisibility(View.VISIBLE);
                            }
                        } else {
                            //Dependent je na listi, iscitaj Dependent Type
                            //Obradi "type"
                            String dependentType = spec.getDependentType();
                            String nameOfDependent = null;
                            //Ukoliko je depend na spiskou
                            if (DodajNoviOglasFragment.dependSpinnersList.containsKey(String.valueOf(spec.getDependent()))) {
                                nameOfDependent = String.valueOf(DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(spec.getDependent())).getClickedItemSpinner());
                            } else if (DodajNoviOglasFragment.dependEditTextList.containsKey(String.valueOf(spec.getDependent()))) {
                                nameOfDependent = DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(spec.getDependent())).getEditText().getText().toString();
                            }

                            if ("show".equals(dependentType)) {
                                if (spec.getDependentValues().contains(nameOfDependent)) {
                                    vg.setVisibility(View.VISIBLE);
                                    if (et.getAdditionalView() != null){
                                        et.getAdditionalView().setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    //Ako ne postoji vredonst u listi, nema potrebe za prikazivanjem
                                }
                            } else if ("hide".equals(dependentType)) {
                                if (!spec.getDependentValues().contains(nameOfDependent)) {
                                    vg.setVisibility(View.VISIBLE);
                                    if (et.getAdditionalView()!= null){
                                        et.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        //Nije specification!

                        vg.setVisibility(View.VISIBLE);
                        if (et.getAdditionalView()!= null){
                            et.getAdditionalView().setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }

    }

    /**
     * Throws the form away and rebuilds it from the last category response. The three static
     * widget maps and the container are emptied first so the rebuilt widgets do not mix with the
     * old ones; values entered so far are lost.
     */
    private void resetujFormu(View view) {
        DodajNoviOglasFragment.spinnersList.clear();
        DodajNoviOglasFragment.editTextList.clear();
        DodajNoviOglasFragment.checkBoxList.clear();

        filteri_container_linear.removeAllViews();
        filteri_container_linear.invalidate();

        kreirajFormuDinamicki(categoryResponseLocal);


    }

    /**
     * Guest and logged-in send buttons start the same background submit; proveriSpakujPodatke
     * decides which path to take.
     */
    private void posaljiOglas(View view) {
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private void posaljiOglasDrugi(View view) {

        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    /**
     * Hands over the category response, the ad to edit (null for a new item) and the image list
     * through static fields, leaving the Bundle empty. A later newInstance call replaces these
     * values for every instance, including one whose view is not created yet.
     */
    public static DodajNoviItemFragment newInstance(CategoryResponse response, Ad adForEdit, LinkedList<MediaSlike> slikeLocal) {
        DodajNoviItemFragment fragment = new DodajNoviItemFragment();
        Bundle args = new Bundle();

        seoLocal = response.getCategory().getSeo();
        gottenResponse = response;
        adForEditLocal = adForEdit;
        slike = slikeLocal;
        // A save sends only the images uploaded in this form.
        LocalCache.getInstance().setAdImages(new LinkedList<>());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the image picker for one image, with the camera offered, videos off and earlier picks
     * excluded. It is started through the activity with request code 12865, the number
     * onActivityResult checks, so the result reaches this fragment only if the activity passes it
     * on.
     */
    private void otvoriGaleriju() {
        try {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
            ImagePickerConfig config = new ImagePickerConfig();
            config.setFolderTitle("Slike");

            // Already chosen images are excluded from the picker
            config.setExcludedImages(listaSlikaImage.stream().map(image -> imageToFile(image)).collect(Collectors.toList()));
            config.setImageTitle("Klikni da selektuješ");
            config.setArrowColor(Color.BLACK);
            config.setIncludeVideo(false);
            config.setLimit(1);
            config.setShowCamera(true);
            intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);

            getActivity().startActivityForResult(intent, 12865);
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriGaleriju", ex);
        }
    }

    /**
     * Fills the three package cards from the field's first three listings and wires their buttons.
     * Fewer than three listings throw at the get calls; the catch logs it, so the texts and
     * listeners after that point are not set. Each button stores its listing in odabraniPaket,
     * marks itself chosen and greys the other two.
     */
    private void popuniPakete(Field polje) {
        try {
            if (polje != null && polje.getListings() != null) {
                ListingRoot nulti = polje.getListings().get(0);
                ListingRoot prvi = polje.getListings().get(1);
                ListingRoot drugi = polje.getListings().get(2);


                Listing lovoNulti = nulti.getListing();
                Listing lovoPrvi = prvi.getListing();
                Listing lovoDrugi = drugi.getListing();

                if (lovoNulti != null) {
                    kartica_title_1.setText(lovoNulti.getName());
                    cena_kartica_1.setText(String.valueOf(lovoNulti.getPrice()) + "€");
                }
                if (lovoPrvi != null) {
                    kartica_title_2.setText(lovoPrvi.getName());
                    cena_kartica_2.setText(String.valueOf(lovoPrvi.getPrice()) + "€");
                }
                if (lovoDrugi != null) {
                    kartica_title_3.setText(lovoDrugi.getName());
                    cena_kartica_3.setText(String.valueOf(lovoDrugi.getPrice()) + "€");
                }
            }


            // The duration line is HTML with an orange underlined part, hence Html.fromHtml and
            // the spannable buffer; the detail lines below are plain text joined with newlines.
            String vidljivost = getString(R.string.dodaj_oglas_promo_pet_trajanje_title) + " <font color=#FF7C09><u>" + getString(R.string.dodaj_oglas_promo_pet_trajanje_pet_title) + "</u></font>" + "\n";

            String iazdvojen_naslovna = getString(R.string.dodaj_oglas_promo_iazdvojen_naslovna);
            String iazdvojen_kategorija = getString(R.string.dodaj_oglas_promo_iazdvojen_kategorija);
            String oznacen_placen = getString(R.string.dodaj_oglas_promo_oznacen_placen);

            promo_pet_opis_txt.setText(Html.fromHtml(vidljivost), TextView.BufferType.SPANNABLE);
            opis_duzi.setText(iazdvojen_naslovna + "\n" + iazdvojen_kategorija + "\n" + oznacen_placen);


            String vidljivostDva = getString(R.string.dodaj_oglas_promo_pet_trajanje_title) + " <font color=#FF7C09><u>" + getString(R.string.dodaj_oglas_promo_pet_trajanje_deset_title) + "</u></font>" + "\n";

            String iazdvojen_naslovna2 = getString(R.string.dodaj_oglas_promo_iazdvojen_naslovna);
            String iazdvojen_kategorija2 = getString(R.string.dodaj_oglas_promo_iazdvojen_kategorija);
            String oznacen_placen2 = getString(R.string.dodaj_oglas_promo_oznacen_placen);

            promo_deset_opis_txt.setText(Html.fromHtml(vidljivostDva), TextView.BufferType.SPANNABLE);
            opis_duzi2.setText(iazdvojen_naslovna2 + "\n" + iazdvojen_kategorija2 + "\n" + oznacen_placen2);


            besplatan_izaberi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    odabraniPaket = polje.getListings().get(0).getListing();

                    besplatan_izaberi_btn.setText(getString(R.string.izabran));
                    promo_pet_izaberi_btn.setText(getString(R.string.izaberi));
                    promo_deset_izaberi_btn.setText(getString(R.string.izaberi));


                    besplatan_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
                    promo_pet_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                    promo_deset_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                }
            });


            promo_pet_izaberi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    odabraniPaket = polje.getListings().get(1).getListing();


                    besplatan_izaberi_btn.setText(getString(R.string.izaberi));
                    promo_pet_izaberi_btn.setText(getString(R.string.izabran));
                    promo_deset_izaberi_btn.setText(getString(R.string.izaberi));


                    besplatan_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                    promo_pet_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
                    promo_deset_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                }
            });


            promo_deset_izaberi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    odabraniPaket = polje.getListings().get(2).getListing();


                    besplatan_izaberi_btn.setText(getString(R.string.izaberi));
                    promo_pet_izaberi_btn.setText(getString(R.string.izaberi));
                    promo_deset_izaberi_btn.setText(getString(R.string.izabran));


                    besplatan_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                    promo_pet_izaberi_btn.setBackgroundResource(R.drawable.gray_btn_selector);
                    promo_deset_izaberi_btn.setBackgroundResource(R.drawable.blue_btn_selector);
                }
            });
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "popuniPakete", ex);
        }
    }

    /**
     * Sends an SMS code request for the inline form, with a waiting period between sends: 5
     * minutes when codeState is 2, otherwise 2. Example: the first call sees codeType 0, so the
     * limit of 120000 ms lies in the past and the code is sent with codeType set to now; a second
     * call 30 seconds later finds the limit 90 seconds ahead, shows a toast and raises codeState
     * to 1. Above 3 it returns without a word.
     */
    private void posaljiKod(String tel){
        if(codeState > 3){
            return;
        }
        posaljiPonovo.setClickable(true);
        if(getActivity() != null){
            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
        }

        int korak = codeState;
        if(codeState == 2){
            korak = 5;
        }else{
            korak = 2;
        }
        // korak * 60 * 1000 turns minutes into milliseconds: 2 gives 120000 and 5 gives 300000.
        long vremeDo = (codeType + ((korak)*60*1000));
        if(vremeDo > System.currentTimeMillis()){
            showToastOnThread("Nije prošao "+(codeState == 2 ? "pet" : "dva" )+" minuta od poslednjeg pokušaja.");
            if(codeState == 3){
                nemaKodaTV.setVisibility(View.VISIBLE);
            }
            codeState++;
            return;
        }else{
            codeType = System.currentTimeMillis();
        }


        if(getActivity() != null){
            posaljiPonovo.setBackground(getActivity().getDrawable(R.color.border_sivi));
        }
        posaljiPonovo.setClickable(false);
        try {
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                });
            }
        } catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        // Response handling: an error field or a failed call means the code was not sent; status 0
        // or 2 means sent; status 1 means the number is in use and -1 that a code went out in the
        // last minute, and both unlock the button and the phone field and clear codeConfirmed.
        ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(tel, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                if(((SmsResponse)object).getError() != null){
                    ToastManager.showToast("Kod nije poslat.");
                    codeConfirmed = false;
                    return;
                }
                int code = ((SmsResponse) object).getStatus();
                switch (code){
                    case 0:
                        ToastManager.showToast("Kod je poslat.");
                        break;
                    case 1:
                        ToastManager.showToast("Broj se već koristi.");
                        posaljiPonovo.setClickable(true);
                        if(getActivity() != null) {
                            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                        user_telefon.setEnabled(true);
                        if(getActivity() != null) {
                            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                        }
                        codeConfirmed = false;
                        break;
                    case -1:
                        ToastManager.showToast("Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
                        posaljiPonovo.setClickable(true);
                        if(getActivity() != null) {
                            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                        user_telefon.setEnabled(true);
                        if(getActivity() != null) {
                            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                        }
                        codeConfirmed = false;
                        break;
                    case 2:
                        ToastManager.showToast("Kod je poslat.");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError() {
                ToastManager.showToast("Kod nije poslat.");
                codeConfirmed = false;
            }
        });
    }

    /**
     * Dialog version of posaljiKod. It keeps the same waiting rules, but starts the countdown
     * through the given callbacks before sending, shows the no-code text already at codeState 2,
     * and reads the response's responseCode rather than its status without looking at an error
     * field.
     */
    private void posaljiKod(String tel, Button poslatiKod, TextView nemaKoda, TimerFunctions timerFunctions){
        if(codeState > 3){
            return;
        }
        poslatiKod.setClickable(true);
        if(getActivity() != null){
            poslatiKod.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
        }

        int korak = codeState;
        if(codeState == 2){

            korak = 5;
        }else{
            korak = 2;
        }
        long vremeDo = (codeType + ((korak)*60*1000));
        if(vremeDo > System.currentTimeMillis()){
            showToastOnThread("Nije prošao "+(codeState == 2 ? "pet" : "dva" )+" minuta od poslednjeg pokušaja.");
            if(codeState == 2){
                nemaKoda.setVisibility(View.VISIBLE);
            }
            codeState++;
            return;
        }else{
            codeType = System.currentTimeMillis();
        }


        if(getActivity() != null){
            poslatiKod.setBackground(getActivity().getDrawable(R.color.border_sivi));
        }
        poslatiKod.setClickable(false);
        try {
            if(getActivity() != null) {
                // The countdown is created on the UI thread because a CountDownTimer delivers its
                // ticks through a handler bound to the thread that creates it.
                getActivity().runOnUiThread(() -> {
                    timerFunctions.onTick(60);
                    startCodeCountdown(timerFunctions);
                });
            }
        } catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        ZahtevZaSmsController.getInstance().posaljiZahtevZaSmsApiCall(tel, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                int code = ((SmsResponse)object).getResponseCode();
                switch (code){
                    case 0:
                        ToastManager.showToast("Kod je poslat.");
                        break;
                    case 1:
                        ToastManager.showToast("Broj se već koristi.");
                        poslatiKod.setClickable(true);
                        if(getActivity() != null) {
                            poslatiKod.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                        user_telefon.setEnabled(true);
                        if(getActivity() != null) {
                            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                        }
                        codeConfirmed = false;
                        break;
                    case -1:
                        ToastManager.showToast("Kod je već poslat u poslednjem minutu. Molimo vas sačekajte minut.");
                        poslatiKod.setClickable(true);
                        if(getActivity() != null) {
                            poslatiKod.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                        }
                        user_telefon.setEnabled(true);
                        if(getActivity() != null) {
                            user_telefon.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                        }
                        codeConfirmed = false;
                        break;
                    case 2:
                        ToastManager.showToast("Kod je poslat.");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError() {
                ToastManager.showToast("Kod nije poslat.");
                codeConfirmed = false;
            }
        });
    }

    /**
     * Sends mapRequest on the SendRequest worker: an add when no ad is being edited, an update
     * otherwise.
     */
    private void posaljiPodatke() {
        try {
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                });
            }
        } catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        if(adForEditLocal == null){
            dodajOglas(mapRequest);
        }else{
           updateOglasa(mapRequest);
        }
    }

    /**
     * Debug dump of DodajNoviOglasFragment.depend to standard output, level by level, noting a
     * null or empty level instead of descending into it.
     */
    private void printDepend(){
        HashMap<Integer, HashMap<String, HashMap<String, List<Specification>>>> dep = DodajNoviOglasFragment.depend;
        if (dep == null) {
            System.out.println("Depend is null!!");
            return;
        }
        if(dep.size() == 0){
            System.out.println("Depend size is 0!!");
            return;
        }
        for (Integer depend : dep.keySet()) {
            System.out.println("Depend Key: " + depend);
            HashMap<String, HashMap<String, List<Specification>>> dependentsOnValues = dep.get(depend);
            if (dependentsOnValues == null) {
                System.out.println("dependentsOnValues is Null For Key: " + depend);
                continue;
            }
            if(dependentsOnValues.size() == 0){
                System.out.println("dependentsOnValues Size is 0 For Key: "  + depend);
                continue;
            }
            System.out.println("dependentsOnValues size: " + dependentsOnValues.size());
            for (String value : dependentsOnValues.keySet()) {
                System.out.println("Value: " + value);
                HashMap<String, List<Specification>> typeSpec = dependentsOnValues.get(value);
                if (typeSpec == null) {
                    System.out.println("typeSpec is Null For Value: " + value);
                    continue;
                }
                if(typeSpec.size() == 0){
                    System.out.println("typeSpec Size is 0 For Value: "  + value);
                    continue;
                }
                System.out.println("typeSpec size: " + typeSpec.size());
                for (String type : typeSpec.keySet()) {
                    System.out.println("Type: " + type);
                    List<Specification> specifications = typeSpec.get(type);
                    if (specifications == null) {
                        System.out.println("specifications is Null For Type: " + type);
                        continue;
                    }
                    if(specifications.size() == 0){
                        System.out.println("specifications Size is 0 For Type: " + type);
                        continue;
                    }
                    System.out.println("specifications size: " + specifications.size());
                    for (Specification spec : specifications) {
                        System.out.println("Specification ID: " + spec.getId() + ", Title: " + spec.getTitle());
                    }
                }
            }
        }
    }

    /**
     * Validates the form and packs it into mapRequest, then sends it or, for a guest without a
     * requested code, opens the code dialog. It runs on the SendRequest worker. The first shown,
     * required field left empty stops the run: it is highlighted, a toast is posted and nothing is
     * sent. Hidden widgets, such as optional fields on the short form, are skipped through isShown
     * checks and so never block a submit.
     */
    private void proveriSpakujPodatke() {
        // Both collections are cleared first so values from an earlier, stopped run do not leak
        // into this one.
        specifikacije.clear();
        mapRequest.clear();
        try {
            List<String> clickedItemsSpinner = new ArrayList<String>();
            List<SwappAddAd> swappList = new ArrayList<SwappAddAd>();
            String token = StorageManager.getInstance().getToken();

            // Logged-in users send their id and token; a guest is described later by the NewUser
            // part instead.
            if (StorageManager.getInstance().isUserLoggedIn()) {
                mapRequest.put("userId", toRequestBody(StorageManager.getInstance().getUserData().getId()));
                mapRequest.put("token", toRequestBody(token));
            }

            // The category id comes from categoryResponseLocal, so a submit needs a form that was
            // built.
            mapRequest.put("category", toRequestBody(categoryResponseLocal.getCategory().getId()));

            // adId is only added when editing; posaljiPodatke then calls updateOglasa with the
            // same map.
            if (adForEditLocal != null) {
                mapRequest.put("adId", toRequestBody(adForEditLocal.getId()));
            }


            if (DodajNoviOglasFragment.spinnersList != null) {
                List<Integer> clickedItemsSpinnerId = new ArrayList<Integer>();
                for (Map.Entry<String, TextViewModel> entry : DodajNoviOglasFragment.spinnersList.entrySet()) {
                    try {
                        if (entry.getValue().getField() == null) {
                            continue;
                        }

                        // Each type follows one pattern: a required, shown widget with a choice is
                        // packed; a required, shown widget without one stops the run; an optional
                        // widget is packed only when chosen and shown. Brand, product, service and
                        // service type choices count only when their id is above 0.
                        if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("brand")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemId() > 0) {
                                    mapRequest.put("brand", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemId() > 0 && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("brand", toRequestBody(entry.getValue().getClickedItemId()));
                                }
                            }
                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("product")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemId() > 0 && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("product", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemId() > 0) {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        mapRequest.put("product", toRequestBody(entry.getValue().getClickedItemId()));
                                    }
                                }
                            }
                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("condition")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("condition", toRequestBody(entry.getValue().getClickedItemSpinner().toString()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("condition", toRequestBody(entry.getValue().getClickedItemSpinner().toString()));
                                }
                            }

                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("country")) {
                            // Country, city and location add a fallback when their spinner is
                            // hidden: the guest's own pick from the registration pickers, or for a
                            // logged-in user the first saved address, skipped when missing or 0.
                            // Example: a hidden city spinner for a logged-in user whose first
                            // address has city 12 in region 3 sends city 12 and region 3.
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("country", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (country == null) {
                                                continue;
                                            }
                                            if (country.getId() == null) {
                                                continue;
                                            }
                                            mapRequest.put("country", toRequestBody(country.getId()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("country", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId()));
                                        continue;
                                    }
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("country", toRequestBody(entry.getValue().getClickedItemId()));
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (country == null) {
                                                continue;
                                            }
                                            if (country.getId() == null) {
                                                continue;
                                            }
                                            mapRequest.put("country", toRequestBody(country.getId()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("country", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId()));
                                        continue;
                                    }
                                }
                            }


                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("city")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("city", toRequestBody(entry.getValue().getClickedItemId()));
                                    // A chosen city also sends the region the spinner model holds
                                    // for it.
                                    mapRequest.put("region", toRequestBody(entry.getValue().getRegion()));

                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        // For a guest, city and region are handled apart: a city
                                        // id of 0 is left out, yet the city's region can still be
                                        // sent.
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (city != null) {
                                                if (city.getId() != 0) {
                                                    mapRequest.put("city", toRequestBody(city.getId()));
                                                }
                                            }
                                            if (city == null) {
                                                continue;
                                            }
                                            if (city.getRegion() == 0) {
                                                continue;
                                            }
                                            mapRequest.put("region", toRequestBody(city.getRegion()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("city", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId()));
                                        mapRequest.put("region", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getRegion()));
                                        continue;
                                    }
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("city", toRequestBody(entry.getValue().getClickedItemId()));
                                    mapRequest.put("region", toRequestBody(entry.getValue().getRegion()));
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (city != null) {
                                                if (city.getId() != 0) {
                                                    mapRequest.put("city", toRequestBody(city.getId()));
                                                }
                                            }


                                            if (city == null) {
                                                continue;
                                            }
                                            if (city.getRegion() == 0) {
                                                continue;
                                            }
                                            mapRequest.put("region", toRequestBody(city.getRegion()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("city", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId()));
                                        mapRequest.put("region", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getRegion()));
                                        continue;
                                    }
                                }
                            }

                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("location")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("location", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (location == null) {
                                                continue;
                                            }
                                            if (location.getId() == null) {
                                                continue;
                                            }
                                            mapRequest.put("location", toRequestBody(location.getId()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("location", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId()));
                                        continue;
                                    }
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("location", toRequestBody(entry.getValue().getClickedItemId()));
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (location == null) {
                                                continue;
                                            }
                                            if (location.getId() == null) {
                                                continue;
                                            }
                                            mapRequest.put("location", toRequestBody(location.getId()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("location", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId()));
                                        continue;
                                    }
                                }
                            }

                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("priceType")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {

                                    // The price type is sent as a number parsed from the chosen
                                    // item's text; text that is not a whole number throws and only
                                    // this entry is skipped.
                                    mapRequest.put("priceType", toRequestBody(Integer.valueOf(entry.getValue().getClickedItemSpinner().toString())));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("priceType", toRequestBody(Integer.valueOf(entry.getValue().getClickedItemSpinner().toString())));
                                }
                            }

                        } else if (entry.getValue().getField().getGroup() != null) {
                            // Equipment ids from the security, history and addition groups build
                            // up in one list across all three, so each put of "equipment" holds
                            // every id seen so far; e.g. [1, 2] from security and then [7] from
                            // history send [1, 2, 7]. A shown spinner of any other group stops the
                            // run as a missing field.
                            if ((entry.getValue().getField().getGroup().equalsIgnoreCase("security")) || (entry.getValue().getField().getGroup().equalsIgnoreCase("history")) || (entry.getValue().getField().getGroup().equalsIgnoreCase("addition"))) {
                                if (entry.getValue().getSpinnerObject() != null) {
                                    List<ObjectItem> items = entry.getValue().getSpinnerObject().getSelectedItems();
                                    if (items == null) {
                                        continue;
                                    }
                                    for (ObjectItem objectItem : items) {
                                        if (objectItem.item instanceof Equipment) {
                                            clickedItemsSpinnerId.add(((Equipment) objectItem.item).getId());
                                        }
                                    }

                                    if (!clickedItemsSpinnerId.isEmpty()) {

                                        if (entry.getValue().getSpinnerObject().isShown()) {
                                            mapRequest.put("equipment", toRequestBody(clickedItemsSpinnerId));
                                        }
                                    }
                                }
                            } else if (entry.getValue().getSpinnerObject().isShown()) {
                                if (getActivity() != null)
                                    forgottenSpinner(entry.getValue());
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("duration")) {
                            // Duration is sent as 90 whatever is chosen in its spinner.
                            mapRequest.put("duration", toRequestBody(90));
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("service")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemId() > 0 && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("service", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemId() > 0) {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        mapRequest.put("service", toRequestBody(entry.getValue().getClickedItemId()));
                                    }
                                }
                            }
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("serviceType")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemId() > 0 && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("serviceType", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemId() > 0) {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        mapRequest.put("serviceType", toRequestBody(entry.getValue().getClickedItemId()));
                                    }
                                }
                            }
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("specification")) {

                            // Required and shown: exactly one value, the chosen item as text, or
                            // the run stops. Otherwise a multi-choice list is sent when one
                            // exists, or else a single choice when its spinner is shown.
                            if (entry.getValue().getField().isRequired() && entry.getValue().getSpinnerObject().isShown()) {
                                if (entry.getValue().getClickedItemSpinner() != null) {
                                    String value;
                                    try {
                                        value = entry.getValue().getClickedItemSpinner().toString();
                                    } catch (Exception e2) {
                                        try {
                                            value = (String) entry.getValue().getClickedItemSpinner();
                                        } catch (Exception ex) {
                                            continue;
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(value);
                                    specifikacije.add(specificationsAddAd);
                                } else {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemsSpinner() != null && !entry.getValue().getClickedItemsSpinner().isEmpty()) {
                                    SpecificationsAddAdMultiselect specificationsAddAdMultiselect = new SpecificationsAddAdMultiselect();
                                    specificationsAddAdMultiselect.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAdMultiselect.setValue(entry.getValue().getClickedItemsSpinner());
                                    specifikacije.add(specificationsAddAdMultiselect);
                                } else if (entry.getValue().getClickedItemSpinner() != null) {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        String value = entry.getValue().getClickedItemSpinner().toString();
                                        SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                        specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                        specificationsAddAd.setValue(value);
                                        specifikacije.add(specificationsAddAd);
                                    }
                                }
                            }
                        }
                    } catch (Exception entryException) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(entryException);
                    }
                }
            }


            // Edit texts follow the same required, shown and packed pattern as the spinners;
            // checked equipment ids build up across groups here as well.
            if (DodajNoviOglasFragment.editTextList != null) {
                List<Integer> checkedEquipmentIds = new ArrayList<Integer>();
                for (Map.Entry<String, EditTextModel> entry : DodajNoviOglasFragment.editTextList.entrySet()) {
                    try {
                        if (entry.getValue().getField() == null) {
                            continue;
                        }

                        if (entry.getValue().getField().getType().equalsIgnoreCase("title")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty() && entry.getValue().getEditText().isShown()) {
                                    mapRequest.put("title", toRequestBody(entry.getValue().getEditText().getText().toString()));
                                } else if (entry.getValue().getEditText().isShown()) {
                                    if (getActivity() != null)
                                        forgottenEditText(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getEditText().getText() != null && entry.getValue().getEditText().isShown()) {
                                    mapRequest.put("title", toRequestBody(entry.getValue().getEditText().getText().toString()));
                                }
                            }
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("price")) {
                            // The price is parsed as a float. When the "oldPrice" field has text
                            // the two are crossed: "price" gets the oldPrice field's number and
                            // "oldPrice" the price field's. Example: price field 9000 and oldPrice
                            // field 8500 send price 8500.0 and oldPrice 9000.0. Text that is not a
                            // number throws and only this entry is skipped.
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty()) {
                                    float price = Float.parseFloat("" + entry.getValue().getEditText().getText().toString());
                                    if (DodajNoviOglasFragment.editTextList.get("oldPrice") != null && DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText() != null) {
                                        Editable oldPriceEditable = DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText().getText();

                                        String oldPriceString = oldPriceEditable.toString();
                                        if (!oldPriceString.isEmpty()) {
                                            float oldPrice = Float.parseFloat("" + oldPriceString);
                                            mapRequest.put("price", toRequestBody(oldPrice));
                                            mapRequest.put("oldPrice", toRequestBody(price));
                                        } else {
                                            mapRequest.put("price", toRequestBody(price));
                                        }
                                    } else {
                                        mapRequest.put("price", toRequestBody(price));
                                    }
                                } else if (entry.getValue().getEditText().isShown()) {
                                    if (getActivity() != null)
                                        forgottenEditText(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty()) {
                                    float price = Float.parseFloat("" + entry.getValue().getEditText().getText().toString());
                                    if (DodajNoviOglasFragment.editTextList.get("oldPrice") != null && DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText() != null) {
                                        Editable oldPriceEditable = DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText().getText();

                                        String oldPriceString = oldPriceEditable.toString();
                                        if (!oldPriceString.isEmpty()) {
                                            float oldPrice = Float.parseFloat("" + oldPriceString);
                                            mapRequest.put("price", toRequestBody(oldPrice));
                                            mapRequest.put("oldPrice", toRequestBody(price));
                                        } else {
                                            mapRequest.put("price", toRequestBody(price));
                                        }
                                    } else {
                                        mapRequest.put("price", toRequestBody(price));
                                    }
                                }
                            }


                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("description")) {
                            // The description is sent only when shown and not empty; it never
                            // stops a submit.
                            if (entry.getValue().getEditText().getText() != null && entry.getValue().getEditText().isShown()) {
                                if (!entry.getValue().getEditText().getText().toString().isEmpty()) {
                                    mapRequest.put("description", toRequestBody(entry.getValue().getEditText().getText().toString()));
                                }
                            }
                        } else if (entry.getValue().getField().getGroup() != null) {
                            if ((entry.getValue().getField().getGroup().equalsIgnoreCase("security")) || (entry.getValue().getField().getGroup().equalsIgnoreCase("history")) || (entry.getValue().getField().getGroup().equalsIgnoreCase("addition"))) {
                                for (Option o : entry.getValue().getOptions()) {
                                    if (o.isChecked()) {
                                        Equipment e = (Equipment) o.getOptionObject();
                                        checkedEquipmentIds.add(e.getId());
                                    }
                                }
                                if (!checkedEquipmentIds.isEmpty()) {
                                    if (entry.getValue().getEditText().isShown()) {
                                        mapRequest.put("equipment", toRequestBody(checkedEquipmentIds));
                                    }
                                }
                            } else if (entry.getValue().getEditText().isShown()) {
                                if (getActivity() != null)
                                    forgottenEditText(entry.getValue());
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("specification")) {

                            // Multi-select specifications send the checked titles as a JSON array,
                            // e.g. ["A","B"]; the entry is added even when nothing is checked, as
                            // "[]", and is not reported as missing. Input specifications send
                            // their text when shown and not empty, and a required, shown, empty
                            // input stops the run.
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getField().getSpecification().getType().equals("multiselect") && entry.getValue().getOptions() != null) {
                                    List<String> clickedItems = new ArrayList<String>();
                                    for (Option o : entry.getValue().getOptions()) {
                                        if (o.isChecked()) {
                                            clickedItems.add(o.getTitle());
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(new Gson().toJson(clickedItems));
                                    specifikacije.add(specificationsAddAd);
                                } else if (entry.getValue().getField().getSpecification().getType().equals("input") && entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty() && entry.getValue().getEditText().isShown()) {
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(entry.getValue().getEditText().getText().toString());
                                    specifikacije.add(specificationsAddAd);
                                } else if (entry.getValue().getEditText().isShown()) {
                                    if (getActivity() != null)
                                        forgottenEditText(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getField().getSpecification().getType().equals("multiselect") && entry.getValue().getOptions() != null) {
                                    List<String> clickedItems = new ArrayList<String>();
                                    for (Option o : entry.getValue().getOptions()) {
                                        if (o.isChecked()) {
                                            clickedItems.add(o.getTitle());
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(new Gson().toJson(clickedItems));
                                    specifikacije.add(specificationsAddAd);
                                } else if (entry.getValue().getField().getSpecification().getType().equals("input") && entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty() && entry.getValue().getEditText().isShown()) {
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(entry.getValue().getEditText().getText().toString());
                                    specifikacije.add(specificationsAddAd);
                                }
                            }
                        }
                    } catch (Exception entryException) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(entryException);
                    }
                }
            }

            // Each rating is sent as whole-number text, e.g. "4"; a required rating still at 0
            // stops the run with a toast but no highlight.
            if (ratingModels != null && !ratingModels.isEmpty()) {
                for (Map.Entry<String, RatingModel> entry : ratingModels.entrySet()) {
                    if (entry.getValue().getField() != null && entry.getValue().getField().getSpecification() != null) {
                        Specification s = entry.getValue().getField().getSpecification();
                        SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                        specificationsAddAd.setId(s.getId());
                        if (entry.getValue().getRating() == 0) {
                            if (entry.getValue().getField().isRequired()) {
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        }
                        specificationsAddAd.setValue(String.valueOf(entry.getValue().getRating()));
                        specifikacije.add(specificationsAddAd);
                    }
                }
            }

            // All collected specification values go out together as one JSON array.
            if (!specifikacije.isEmpty()) {
                mapRequest.put("specifications", toRequestBody(specifikacije));
            }

            // Each checkbox is sent under its own key as "true" or "false".
            if (DodajNoviOglasFragment.checkBoxList != null) {
                for (Map.Entry<String, CheckboxModel> entry : DodajNoviOglasFragment.checkBoxList.entrySet()) {
                    try {
                        mapRequest.put(entry.getKey(), toRequestBody(entry.getValue().isChecked()));
                    } catch (Exception entryException) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(entryException);
                    }
                }
            }

            for (int i = 1; i <= 10; i++) {
                try {
                    SwappAddAd swappSwappAdd = new SwappAddAd();

                    TextViewModel spinnerCategoryTextViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                    if (spinnerCategoryTextViewModel != null && DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i).getClickedItemSpinner() != null) {
                        swappSwappAdd.setCategory(DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i).getClickedItemId());
                    }

                    TextViewModel spinnerBrandTextViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                    if (spinnerBrandTextViewModel != null) {
                        TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (textViewModel.getClickedItemSpinner() != null) {
                            int id = textViewModel.getClickedItemId();
                            if (id > 0) {
                                swappSwappAdd.setBrand(id);
                            } else {
                                if (textViewModel.getCategory() != null && textViewModel.getCategory().getSwappSpecification1() != null && textViewModel.getCategory().getSwappSpecification1().getOptions() != null) {
                                    for (String s : textViewModel.getCategory().getSwappSpecification1().getOptions()) {
                                        if (textViewModel.getClickedItemSpinner().toString().equalsIgnoreCase(s)) {
                                            swappSwappAdd.setSpecification1(textViewModel.getCategory().getSwappSpecification1().getId());
                                            swappSwappAdd.setSpecificationValue1(s);
                                        }
                                    }
                                }

                                if (textViewModel.getCategory() != null && textViewModel.getCategory().getSwappSpecification2() != null && textViewModel.getCategory().getSwappSpecification2().getOptions() != null) {
                                    for (String s : textViewModel.getCategory().getSwappSpecification2().getOptions()) {
                                        if (textViewModel.getClickedItemSpinner().toString().equalsIgnoreCase(s)) {
                                            swappSwappAdd.setSpecification2(textViewModel.getCategory().getSwappSpecification2().getId());
                                            swappSwappAdd.setSpecificationValue2(s);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    TextViewModel spinnerModelTextViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                    if (spinnerModelTextViewModel != null) {
                        TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (textViewModel.getClickedItemSpinner() != null) {

                            int id = textViewModel.getClickedItemId();
                            if (id > 0) {
                                swappSwappAdd.setProduct(id);
                            } else {
                                if (textViewModel.getCategory().getSwappSpecification1() != null && textViewModel.getCategory().getSwappSpecification1().getOptions() != null) {
                                    for (String s : textViewModel.getCategory().getSwappSpecification1().getOptions()) {
                                        if (textViewModel.getClickedItemSpinner().toString().equalsIgnoreCase(s)) {
                                            swappSwappAdd.setSpecification1(textViewModel.getCategory().getSwappSpecification1().getId());
                                            swappSwappAdd.setSpecificationValue1(s);
                                        }
                                    }
                                }

                                if (textViewModel.getCategory().getSwappSpecification2() != null && textViewModel.getCategory().getSwappSpecification2().getOptions() != null) {
                                    for (String s : textViewModel.getCategory().getSwappSpecification2().getOptions()) {
                                        if (textViewModel.getClickedItemSpinner().toString().equalsIgnoreCase(s)) {
                                            swappSwappAdd.setSpecification2(textViewModel.getCategory().getSwappSpecification2().getId());
                                            swappSwappAdd.setSpecificationValue2(s);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (swappSwappAdd.getCategory() != null || swappSwappAdd.getBrand() != null || swappSwappAdd.getProduct() != null || swappSwappAdd.getService() != null || swappSwappAdd.getSpecification1() != null || swappSwappAdd.getSpecification2() != null) {
                        swappList.add(swappSwappAdd);
                    }
                } catch (Exception swappException) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(swappException);
                }
            }
            // Only non-null swap rows are sent, so removed rows drop out; "swapp" falls back to
            // "No" when no type was chosen.
            List<SwappAddAd> swappAdNoviList = new ArrayList<>();
            for (SwappAddAd c : swapps) {
                if (c != null) {
                    swappAdNoviList.add(c);
                }
            }
            if (!swappAdNoviList.isEmpty()) {
                mapRequest.put("swapps", toRequestBody(swappAdNoviList));
            }
            if (swapp == null) {
                mapRequest.put("swapp", toRequestBody("No"));
            } else {
                mapRequest.put("swapp", toRequestBody(swapp));
            }

            // Logged-in users are sent right away, images packed first. Guests must supply a name,
            // a phone number and the country, city and location picks.
            boolean ulogovanKorisnik = StorageManager.getInstance().isUserLoggedIn();

            if (ulogovanKorisnik) {
                spakujNoveSlike();
                posaljiPodatke();
            } else {

                Editable imeUsera = user_ime.getText();
                Editable brojUsera = user_telefon.getText();

                if (imeUsera == null || imeUsera.toString().isEmpty() || country == null || city == null || location == null || brojUsera == null || brojUsera.toString().isEmpty()) {
                    showToastOnThread("Polja sa * su obavezna.");
                    return;
                }

                // Once the code dialog has been shown, a typed code must be present.
                if (codeConfirmed) {
                    if (kod == null) {
                        showToastOnThread("Polja sa * su obavezna.");
                        return;
                    } else if (kod.toString().isEmpty()) {
                        showToastOnThread("Polja sa * su obavezna.");
                        return;
                    }
                }
                // Example: dial code 123 and number 4567890 give "+1234567890", and NewUser later
                // receives "1234567890".
                phone = "+" + country.getDialCode() + brojUsera.toString();
                boolean emailIsNotEmpty = user_kod.getText() != null && !user_kod.getText().toString().isEmpty();
                // A guest is sent once a code has been requested through the dialog or one is
                // typed in user_kod; otherwise this first submit opens the code dialog and sets
                // codeConfirmed, so the next submit, usually started by the dialog's watcher,
                // sends the data.
                if (StorageManager.getInstance().isUserLoggedIn() || emailIsNotEmpty || codeConfirmed) {
                    if (codeConfirmed) {
                        if (!(kod.toString().length() == 6)) {
                            showToastOnThread("Kod mora imati 6 cifara.");
                            return;
                        }
                    }
                    NewUser newUser = new NewUser();
                    newUser.setName(imeUsera.toString());
                    newUser.setPhone(phone.substring(1));
                    newUser.setCountry(Integer.parseInt(country.getId()));
                    newUser.setCity(city.getId());
                    newUser.setLocation(location.getId());
                    // kod is only checked for null when codeConfirmed is set. If this branch is
                    // reached through emailIsNotEmpty alone while kod is still null, the code is
                    // read from user_kod instead.
                    newUser.setCode(kod != null ? kod.toString() : user_kod.getText().toString());
                    mapRequest.put("newUser", toRequestBody(newUser));
                    spakujNoveSlike();
                    posaljiPodatke();
                } else {
                    codeConfirmed = true;
                    try {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> showCodeDialog(phone));
                    } catch (Exception ex) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                    }
                }
            }
        } catch (Exception ex) {
            // Any unexpected failure hides the loader on the main thread and is logged; nothing is
            // sent.
            new Handler(Looper.getMainLooper()).post(() -> hideProgressBar());
            System.out.println("Error: " + ex.getMessage());
            System.out.println("Stack trace!");
            for (StackTraceElement element : ex.getStackTrace()) {
                System.out.println(element.toString());
            }
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "proveriSpakujPodatke", ex);
        }
    }

    /**
     * Saves a screenshot of the whole screen as a PNG. Both buttons are hidden for the capture and
     * shown again after; the payment button stays disabled and gray. The file goes into a
     * subfolder of Pictures on external storage, named after oglasPaidFree's code, numbered when
     * the name is taken, and the media scanner is told about it so galleries list it.
     */
    private void screenshotAndSave(final View view, final Button uplataPlatnaKartica) {
        actionButton.setVisibility(View.GONE);
        uplataPlatnaKartica.setVisibility(View.GONE);
        final Bitmap bitmap = takeScreenshot(view.getRootView());
        actionButton.setVisibility(View.VISIBLE);
        uplataPlatnaKartica.setVisibility(View.VISIBLE);
        uplataPlatnaKartica.setClickable(false);
        if (getActivity() != null) {
            uplataPlatnaKartica.setBackground(getActivity().getDrawable(R.drawable.gray_btn_normal));
        }
        String fileName = "Uplata-" + oglasPaidFree.getCode();
        String location;
        String path = Environment.getExternalStorageDirectory().toString();
        // Create a new folder in SD Card
        File dir = new File(path);
        location = path + File.separator + "Pictures" + File.separator + "Syviria";
        File dir1 = new File(path + File.separator + "Pictures");
        File dir2 = new File(path + File.separator + "Pictures" + File.separator + "Syviria");

        // Create folder if not exists
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir1.exists()) {
            dir1.mkdirs();
        }
        if (!dir2.exists()) {
            dir2.mkdirs();
        }
        File fileScreenshot = new File(path + File.separator + "Pictures" + File.separator + "Syviria" + File.separator + fileName + ".png");
        // An existing file is not overwritten; the loop tries -1, -2 and so on. Example: if X.png
        // and X-1.png exist, -1 is taken, -2 is free, iterator ends at 3, and the image is saved
        // as X-2.png.
        if (fileScreenshot.exists()) {
            int iterator = 1;
            File fileScreenshot2;
            // iterira kroz fileove tipa Uplata-kod-1, Uplata-kod-2 ..., da ne prepisuje postojece screenshotove
            while ((fileScreenshot2 = new File(path + File.separator + "Pictures" + File.separator + "Syviria" + File.separator + fileName + "-" + iterator++ + ".png")).exists())
                ;
            FileManager.savePNGImage(location, fileName + "-" + (iterator - 1) + ".png", bitmap);
            fileName = fileName + "-" + (iterator - 1) + ".png";
        } else {
            FileManager.savePNGImage(location, fileName + ".png", bitmap);
            fileName = fileName + ".png";
        }
        String fileLocation = path + File.separator + "Pictures" + File.separator + "Syviria" + File.separator + fileName;
        // The bitmap is recycled only after the PNG has been written from it.
        bitmap.recycle();

        ToastManager.showToast(getString(R.string.sacuvan_screenshot));
        if (this.getActivity() != null) {
            MediaScannerConnection.scanFile(this.getActivity(), new String[]{fileLocation}, new String[]{null},
                    (path1, uri) -> onScreenshotScanned(path1, uri));
        }
    }

    /**
     * Posts a toast to the main looper so it can be called from the SendRequest worker.
     */
    private void showToastOnThread(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastManager.showToast(message);
            }
        });
    }

    /**
     * Turns slike into media parts. Files not uploaded yet get metadata only (main, priority,
     * visible) and go to the front of mediaMeta; images already on the server also carry their id
     * and go to the back in list order. Example: [new N1, new N2, id 7] becomes mediaMeta [N2, N1,
     * 7]. For an edit the server images also go out as "media".
     */
    private void spakujNoveSlike() {
        try {
            mediaMeta.clear();
            List<Medium> newlyAddedMedia = new LinkedList<>();
            for (int i = 0; i < slike.size(); i++) {
                Medium medium = slike.get(i);
                if (slike.get(i).getFile() != null) {
                    // nova slika za upload
                    Medium medium1 = new Medium();
                    medium1.setMain(medium.getMain());
                    medium1.setPriority(medium.getPriority());
                    medium1.setVisible(medium.getVisible());
                    // stavljamo novu sliku uvijek na prvo mjesto
                    mediaMeta.add(0, medium1);
                } else {
                    // postojeca slika, treba napraviti media sa samo id, main, prioritet i visible
                    Medium medium1 = new Medium();
                    medium1.setId(medium.getId());
                    medium1.setMain(medium.getMain());
                    medium1.setPriority(medium.getPriority());
                    medium1.setVisible(medium.getVisible());

                    newlyAddedMedia.add(medium1);
                    mediaMeta.add(medium1);
                }
            }

            // Uploads cached in LocalCache by UploadImage go out as "uploadedImages".
            if (LocalCache.getInstance().getAdImages() != null) {
                mapRequest.put("uploadedImages", toRequestBody(LocalCache.getInstance().getAdImages()));
            }
            if (adForEditLocal != null) {
                mapRequest.put("media", toRequestBody(newlyAddedMedia));
            }
            // With no images at all an edit resends the ad's own media metadata; a new item sends
            // none.
            if (!mediaMeta.isEmpty()) mapRequest.put("mediaMeta", toRequestBody(mediaMeta));
            else if (adForEditLocal != null && !adForEditLocal.getMediaMeta().isEmpty()) {
                // bez slika u listi saljemo postojece mediaMeta oglasa koji se uredjuje
                mapRequest.put("mediaMeta", toRequestBody(adForEditLocal.getMediaMeta()));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "spakujNoveSlike", e);
        }
    }

    /**
     * Reads the view's drawing cache and copies it with createBitmap before the cache is switched
     * off, because switching it off frees the cached bitmap.
     */
    private Bitmap takeScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Wraps a value as a text/plain part. Strings go as they are, anything else as JSON through
     * Gson: "abc" stays abc, 90 becomes 90, 8500f becomes 8500.0, true becomes true and a list
     * becomes a JSON array.
     */
    public static RequestBody toRequestBody(Object value) {
        Gson gson = new Gson();
        if (value instanceof String) {
            return RequestBody.create(MediaType.parse("text/plain"),
                    String.valueOf(value));
        } else {
            return RequestBody.create(MediaType.parse("text/plain"),
                    gson.toJson(value));
        }
    }

    /**
     * Pads to two digits for the countdown text: 0 gives "00", 7 gives "07" and 42 stays "42".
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

    /**
     * Sends a new item. Success requires a returned garage item with a code; a missing response, a
     * missing code or an exception all go to dodajOglasFailure, with the server's error text when
     * one is given.
     */
    public void dodajOglas(Map<String, RequestBody> map) {
        try {
            CallbackInterfaceResponse callbackDodajOglasResponse = new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object baseServerResponse) {
                    GarageItemUpdateResponse dodajOglasResponse = (GarageItemUpdateResponse) baseServerResponse;
                    if (dodajOglasResponse == null) {
                        System.out.println("dodajOglasResponse is null");
                        dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                    } else {
                        try {
                            if (dodajOglasResponse.getGarageItem() != null && dodajOglasResponse.getGarageItem().getCode() != null) {
                                dodajOglasSuccess(null);
                            } else {
                                dodajOglasFailure(dodajOglasResponse.getError() != null ? dodajOglasResponse.getError() : SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                            }
                        } catch (Exception e) {
                            System.out.println("dodajOglasResponse Error: " + e.getMessage());
                            System.out.println("Stack trace!");
                            for (StackTraceElement ste : e.getStackTrace()) {
                                System.out.println(ste.toString());
                            }
                            dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                        }
                    }
                }

                @Override
                public void onError() {
                    hideProgressBar();
                    sakrijProgresBar();
                    dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                    System.out.println("onError");
                }
            };
            GarageController.dodajOglasApiCall(map, callbackDodajOglasResponse);
        } catch (Exception e) {
            System.out.println("Exception e");
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "posaljiOglas", e);
            dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
            System.out.println("Dodaj Oglas Error: " + e.getMessage());
            System.out.println("Stack trace!");
            for (StackTraceElement ste : e.getStackTrace()) {
                System.out.println(ste.toString());
            }
        }
    }

    /**
     * Shows the failure message and restores the send button. A message mentioning oldPrice is
     * replaced by a fixed text about the discounted price; a null message shows no toast but still
     * resets the button.
     */
    public void dodajOglasFailure(String message) {
        if (message != null) {
            if (message.contains("oldPrice")) {
                message = "Cijena sa popustom ne može biti ista ili veća od redovne cijene. Ako ne želite da imate cijenu sa popustom, obrišite je.";
            }
            ToastManager.showToast(message);
        }
        try {
            if (this.getActivity() != null) {
                this.getActivity().runOnUiThread(() -> showDodajOglasFailure());
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * After 5000 ms, removes this form and any image list screens from the top of
     * FragmentHandler.FRAGMENTS, popping one back stack entry for each, and stops at the first
     * entry of another type; then it opens the garage screen.
     */
    public void dodajOglasSuccess(Ad response) {
        Timer timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Treba skloniti fragment add item iz FragmentHandlera
                        List<Fragment> fragmentList = FragmentHandler.FRAGMENTS;
                        while (fragmentList.size() != 0 && fragmentList.get(fragmentList.size() - 1) != null
                                && (fragmentList.get(fragmentList.size() - 1) instanceof DodajNoviItemFragment || fragmentList.get(fragmentList.size() - 1) instanceof ListaSlikaFragment)) {
                            FragmentSetter.getInstance(getActivity()).getFragmentManager().popBackStack();
                            fragmentList.remove(fragmentList.size() - 1);
                        }
                        FragmentSetter.getInstance(getActivity()).setGarazaFragment();
                    });
                }
            }
        };
        timer.schedule(tt, 5000);
    }

    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    /**
     * Builds one labelled dropdown row and registers it in spinnersList under spinnerId. "Izaberi"
     * is put in front only when the list already has items, so a list filled later by a callback
     * must add it itself. The passed list is changed in place, and the label also becomes the
     * spinner's tag.
     */
    public TextViewModel napraviDropdownSelect(String spinnerId, String spinnerLabela, LinkedList<ObjectItem> layoutObjekti, LinearLayout layoutZaJavanjeViewova,
                                               PopupTextView.OnItemSelected listener) {
        View spinnerKomponenta = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
        TextView labela = (TextView) spinnerKomponenta.findViewById(R.id.labela);
        PopupTextView spinner = (PopupTextView) spinnerKomponenta.findViewById(R.id.spinner);
        TextViewModel textViewModel = new TextViewModel();
        ObjectItem item = new ObjectItem("Izaberi");
        if (!layoutObjekti.isEmpty()) {
            layoutObjekti.add(0, item);
        }
        labela.setText(spinnerLabela);
        spinner.setTag(spinnerLabela);
        textViewModel.setSpinnerObject(spinner);
        textViewModel.setSpinnerName(spinnerLabela);
        textViewModel.setViewSpinner(spinnerKomponenta);
        spinner.setItems(layoutObjekti);
        spinner.setCloseOnSelect(true);
        spinner.setOnItemSelectedListener(listener);
        DodajNoviOglasFragment.spinnersList.put(spinnerId, textViewModel);
        layoutZaJavanjeViewova.addView(spinnerKomponenta);
        return textViewModel;
    }

    /**
     * Builds one swap row inside linearLayout: a red remove label followed by the
     * "Swapps-Category-" dropdown for this row index. The returned sub-layout is where the
     * category listener later places brand, model and specification dropdowns; the caller adds it
     * below the category.
     */
    public View napraviSwappDropdown(LinkedList<ObjectItem> layoutObjekti, LinearLayout linearLayout, int d, View.OnClickListener listenerShtoJePritisnuto) {

        LinearLayout swappModelLayout = new LinearLayout(getActivity());
        swappModelLayout.setOrientation(LinearLayout.VERTICAL);
        TextView addCars = new TextView(getActivity());
        addCars.setText("[-] Obriši model");
        addCars.setTextColor(Color.RED);
        addCars.setOnClickListener((View view) -> onRemoveSwappClicked(d, linearLayout, addCars, swappModelLayout,
                listenerShtoJePritisnuto, view));

        linearLayout.addView(addCars);

        DodajNoviOglasFragment.spinnersList.put("Swapps-Category-" + d,
                napraviDropdownSelect("Swapps-Category-" + d, "Kategorija", layoutObjekti, linearLayout,
                        (selectedView, item, position) -> onSwappCategorySelected(d, swappModelLayout, selectedView,
                                item, position)));

        return swappModelLayout;
    }

    /**
     * Loads all categories, keeps the children marked for swap presence and builds the swap
     * section from them.
     */
    public void napraviSwappDropdown(Category category, int d, final LinearLayout glavni_layout, final LayoutInflater layoutInflater) {
        CallbackInterfaceResponse callbackKategorijaResponse = new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object baseServerResponse) {
                KategorijaResponse response = (KategorijaResponse) baseServerResponse;
                List<Child> swappKategorije = new ArrayList<>();

                for (GlavnaKategorija g : response.getCategories()) {
                    for (Child ch : g.getChildren()) {
                        if (ch.isSwappPresence()) swappKategorije.add(ch);
                    }
                }

                LinkedList<ObjectItem> kategorije = SelectView.toObjectItemArray(swappKategorije);
                napraviSwappDropdown(category, kategorije, d, glavni_layout, layoutInflater);
            }

            @Override
            public void onError() {
            }
        };
        KategorijeController.getInstance().ucitajListuKategorijaApiCall(callbackKategorijaResponse);
    }

    /**
     * Builds the swap section: a title, the swap type dropdown with five labels in the order of
     * swappTypesEng, a container for rows and add_more_button. The type starts at "Bez zamjene",
     * so no row exists until another type is chosen; the int passed through serves the row
     * listeners as their row limit.
     */
    public void napraviSwappDropdown(Category category, LinkedList<ObjectItem> layoutObjekti, int d, LinearLayout glavni_layout, LayoutInflater layoutInflater) {
        if (getActivity() == null) return;
        try {
            View titleLayout = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
            TextView sectionTitle = (TextView) titleLayout.findViewById(R.id.title_sekcije);
            sectionTitle.setText("ZAMJENA");
            glavni_layout.addView(titleLayout);
            add_more_button = layoutInflater.inflate(R.layout.add_more_button, null, false);
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ObjectItem bez = new ObjectItem("Bez zamjene");
            ObjectItem zaZadovoljavajucu = new ObjectItem("Zamjena za jeftinije");
            ObjectItem srednjaCijena = new ObjectItem("Zamjena u istoj cijeni");
            ObjectItem zaNovije = new ObjectItem("Zamjena za skuplje");
            ObjectItem svejedno = new ObjectItem("Svejedno");
            LinkedList<ObjectItem> zamjenaItems = new LinkedList();
            zamjenaItems.add(bez);
            zamjenaItems.add(zaZadovoljavajucu);
            zamjenaItems.add(srednjaCijena);
            zamjenaItems.add(zaNovije);
            zamjenaItems.add(svejedno);

            View.OnClickListener listener = v -> showAddMoreIfNeeded(d, v);
            TextViewModel addZamjenaView = napraviDropdownSelect("Swapp", "Zamjena", zamjenaItems, glavni_layout,
                    (selectedView, item, position) -> onSwappTypeSelected(linearLayout, layoutObjekti, listener, d,
                            selectedView, item, position));
            DodajNoviOglasFragment.spinnersList.put("Swapp", addZamjenaView);
            if (addZamjenaView != null && addZamjenaView.getSpinnerObject() != null) {
                PopupTextView popupTextView = addZamjenaView.getSpinnerObject();
                popupTextView.setSelection(popupTextView.getPosition(new ObjectItem("Bez zamjene")));
            }
            add_more_button.setOnClickListener(v -> onAddSwappClicked(d, linearLayout, layoutObjekti, listener, v));
            add_more_button.setVisibility(View.GONE);
            glavni_layout.addView(linearLayout);
            glavni_layout.addView(add_more_button);

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Handles the picker result for request 12865. Each picked image shifts every existing image
     * one priority down and hides it, then takes priority 0 and is visible itself; e.g. priorities
     * 0 and 1 become 1 and 2. The preview shows at once with Glide caches off, and SetupImage then
     * scales the file and starts its upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent it) {
        if (requestCode == 12865 && it != null && resultCode == Activity.RESULT_OK) {
            try {
                ArrayList<Image> images = it.getParcelableArrayListExtra("selectedImages");
                if (images == null || images.size() == 0) {
                    return;
                }

                for (int i = 0; i < images.size(); i++) {
                    try {
                        Image image = images.get(i);

                        for (MediaSlike sl : slike) {
                            sl.setPriority(sl.getPriority() + 1);
                            sl.setVisible(false);
                        }

                        final Uri uri = Uri.parse(image.getPath());
                        if (getActivity() == null) return;
                        File f = FileManager.getFile(getActivity(), uri);
                        MediaSlike mediaSlika = new MediaSlike();
                        mediaSlika.setFile(f);
                        mediaSlika.setImageUri(uri);
                        mediaSlika.setPriority(0);
                        mediaSlika.setVisible(true);
                        Glide.with(getActivity()).load(mediaSlika.getFile()).thumbnail(0.1f).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(true)).into(imageView);

                        SetupImage setupImageTask = new SetupImage(mediaSlika);
                        setupImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
                // The picked list replaces the previous one for the next picker's exclusions.
                listaSlikaImage.clear();
                listaSlikaImage.addAll(images);

            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }
        }
        super.onActivityResult(requestCode, resultCode, it);
    }

    /**
     * Countdown end for the inline form: shows 00:00 and enables the resend button again.
     */
    public void onCountdownFinished() {
        timeRemaining.setText("SAČEKAJTE 00:00");
        posaljiPonovo.setClickable(true);
        if (getActivity() != null) {
            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
        }
    }

    /**
     * Creates the form view. setLayout has to run before the form is built, because
     * kreirajFormuDinamicki clicks kratka_forma and needs its listener, and shows
     * kratka_duga_forma after setLayout hid it. An edit shows a loading dialog first, and the
     * titles and button texts set at the end replace those set while building.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dodaj_novi_item, container, false);

        // This inflater, from the activity's system service, is the one the generators and rating
        // rows use for their rows.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            ButterKnife.bind(this, rootView);
        } catch (Exception e) {
            System.out.println("DodajNoviItemFragment onCreateView");
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        progressBarManager = new ProgressBarManager(getActivity());
        if (adForEditLocal != null) {
            progressBarManager.displayProgressDialogMessage("Vozilo se učitava");
        }


        messageReceiver = new MessageReceiver();

        try {
            // Starts the SMS retriever; on success the receiver is registered, on failure the
            // error is only logged.
            SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(v -> onSmsRetrieverStarted(v));
            task.addOnFailureListener(e -> onSmsRetrieverFailed(e));
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            CrashlyticsReport.log(Log.ERROR, "Sms Retriever Verifikacija", "Error Happened");
            CrashlyticsReport.logException(e);
        }
        // slike is never left null, because onActivityResult and spakujNoveSlike iterate over it.
        if (slike == null)
            slike = new LinkedList<>();

        setLayout();

        // The form is built only while a handed-over response is waiting.
        if (gottenResponse != null) {
            categoryResponseLocal = gottenResponse;
            ucitajFiltereZaDodavanjeOglasaSuccess(gottenResponse);
        }

        if (adForEditLocal != null) {
            main_title.setText(getString(R.string.izmeni_item_title));
            posalji_oglas_btn_loggedIn.setVisibility(View.GONE);
            posalji_oglas_btn.setText("Izmijeni vozilo");
            posalji_oglas_btn_loggedIn.setText("Izmijeni vozilo");
            edit_oglas_btn.setText("Izmijeni vozilo");
        } else {
            main_title.setText(getString(R.string.dodaj_item_title));
            posalji_oglas_btn.setText("Dodaj vozilo");
            posalji_oglas_btn_loggedIn.setText("Dodaj vozilo");
            edit_oglas_btn.setText("Dodaj vozilo");
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Clears the static hand-off and, when the image list screen is found by its tag, gives it the
     * current images.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        gottenResponse = null;
        try {
            if (getActivity() == null)
                return;
            FragmentManager fm = getActivity().getFragmentManager();
            Fragment fragment = fm.findFragmentByTag(ListaSlikaFragment.TAG);
            if (fragment != null && fragment instanceof ListaSlikaFragment) {
                ((ListaSlikaFragment) fragment).updateAdapterImages(slike);
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Clears generator state and the shared widget maps so the next screen using them starts
     * empty, then closes the code dialog and progress and cancels a pending submit.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            gottenResponse = null;
            SpinnerDodajOglasGenerator.clear();
            EditTextDodajOglasGenerator.clear();
            DodajNoviOglasFragment.spinnersList.clear();
            DodajNoviOglasFragment.editTextList.clear();
            filteri_container_linear.removeAllViews();
            filteri_container_linear.invalidate();
            dodavanjeSlikaNaOglasGridAdapter = null;
            if (kodDialog != null)
                kodDialog.dismiss();
            progressBarManager.dismissProgressDialog();
            if (sendRequest != null)
                sendRequest.cancel(true);
            sakrijProgresBar();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Permission results: 1 opens the gallery; 178 saves the screenshot; 187 saves it as well, but
     * first asks for write access under 178 when that is still missing. Denials show a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            if (requestCode == 1) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    otvoriGaleriju();
                } else {
                    ToastManager.showToast("Potrebno je odobriti dodavanje slika.");
                }
            } else if (requestCode == 178) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    screenshotAndSave(contentView, cancelButton);
                } else {
                    ToastManager.showToast("Potrebno je odobriti sačuvanje screenshot-a.");
                }
            } else if (requestCode == 187) {
                if (getActivity() == null)
                    return;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // the screenshot also needs write access before it can be saved
                    int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Write access is requested separately, and its result under 178 saves the
                    // screenshot.
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 178);
                    } else {
                        screenshotAndSave(contentView, cancelButton);
                    }
                } else {
                    ToastManager.showToast("Potrebno je odobriti sačuvanje screenshot-a.");
                }
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Called by the image grid adapter when a drag starts; hands the holder to the touch helper.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Starts a countdown that ticks every second and shows the remaining time as mm:ss in
     * timeRemaining.
     */
    public void pokreniBrojac(final long time) {
        try {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {
                    // Example: 95000 ms left gives 95 seconds, 35 after % 60, and 1 minute, shown
                    // as 01:35; any hours are dropped by the % 60.
                    int aa = (int) l;
                    int second = (aa / 1000) % 60;
                    int minute = (aa / (1000 * 60)) % 60;

                    String text = twoDigitString(minute) + ":" + twoDigitString(second);
                    showCurrentTime(text);
                }

                @Override
                public void onFinish() {
                    onCountdownFinished();
                }

            };
            countDownTimer.start();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "pokreniBrojac", e);
            System.out.println("pokreniBrojac Error: " + e.getMessage());
            System.out.println("Stack trace!");
            for (StackTraceElement element : e.getStackTrace()) {
                System.out.println(element.toString());
            }
        }
    }

    /**
     * Same countdown, but ticks go to the callbacks, first as the mm:ss text and then as
     * milliseconds left.
     */
    public void pokreniBrojac(final long time, final TimerFunctions timerFunctions) {
        try {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {
                    int aa = (int) l;
                    int second = (aa / 1000) % 60;
                    int minute = (aa / (1000 * 60)) % 60;

                    String text = twoDigitString(minute) + ":" + twoDigitString(second);
                    timerFunctions.onTick(text);
                    timerFunctions.onTick(aa);
                }

                @Override
                public void onFinish() {
                    timerFunctions.onFinish();
                }

            };
            countDownTimer.start();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "pokreniBrojac", e);
            System.out.println("pokreniBrojac Error: " + e.getMessage());
            System.out.println("Stack trace!");
            for (StackTraceElement element : e.getStackTrace()) {
                System.out.println(element.toString());
            }
        }
    }

    /**
     * Shows a progress message from any thread.
     */
    public void prikaziProgresBar(final String text) {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> showProgressMessage(text));
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Dismisses the progress dialog from any thread.
     */
    public void sakrijProgresBar() {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> dismissProgress());
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Wires buttons and listeners. For an edit it swaps the add buttons for the edit button and
     * previews the ad's first visible image. For a guest it shows the new user section and loads
     * countries, then cities and locations as picks are made.
     */
    public void setLayout() {
        try {
            buttonDodajSliku.setOnClickListener(v -> onImageClicked(v));
            buttonUkloniSliku.setOnClickListener(v -> onRemoveImagesClicked(v));

            nazad.setOnClickListener(v -> onBackClicked(v));

            promo_paketi_linear.setVisibility(View.GONE);

            kratka_duga_forma.setVisibility(View.GONE);

            if(adForEditLocal != null) {
                posalji_oglas_btn.setVisibility(View.GONE);
                posalji_oglas_btn_loggedIn.setVisibility(View.GONE);
                edit_oglas_btn.setVisibility(View.VISIBLE);
                if (adForEditLocal.getMedia() != null && !adForEditLocal.getMedia().isEmpty()){
                    for(Medium m : adForEditLocal.getMedia()){
                        try {
                            if(getActivity() == null)
                                break;
                            // Only the first visible medium is previewed; the loop stops there.
                            if(m.getVisible()) {
                                Glide.with(getActivity())
                                        .load(m.getFd())
                                        .thumbnail(0.1f)
                                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                        .apply(RequestOptions.skipMemoryCacheOf(true))
                                        .into(imageView);
                                break;
                            }
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                    }
                }

            }

            kratka_forma.setOnClickListener(view -> odaberiKratkuFormu(view));

            duga_forma.setOnClickListener(view -> odaberiDugaFormu(view));
            ponisti.setOnClickListener(view -> resetujFormu(view));
            if (adForEditLocal != null)
                kratka_duga_forma.setVisibility(View.GONE);
            posalji_oglas_btn.setOnClickListener(view -> posaljiOglas(view));

            posalji_oglas_btn_loggedIn.setOnClickListener(view -> posaljiOglasDrugi(view));

            edit_oglas_btn.setOnClickListener(view -> onSendClicked(view));

            if (!StorageManager.getInstance().isUserLoggedIn()) {
                novi_user_linear.setVisibility(View.VISIBLE);
                posalji_oglas_btn_loggedIn.setVisibility(View.GONE);


                user_telefon.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A number starting with 0 is cleared entirely, e.g. typing "0" empties
                        // the field, so the number is entered without a leading zero.
                        if (s.toString().startsWith("0"))
                            user_telefon.setText(null);

                    }
                });

                user_lokacija.setCloseOnSelect(true);
                user_lokacija.setOnItemSelectedListener((view, o, i) -> onLocationSelected(view, o, i));

                user_grad.setCloseOnSelect(true);
                user_grad.setOnItemSelectedListener((view, ooo, i) -> onCitySelected(view, ooo, i));

                RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object o) {
                        drzave = ((DrzavaResponse) o).getCountries();
                        LinkedList<ObjectItem> items = new LinkedList<>();

                        try {
                            for (Drzava d : drzave) {
                                ObjectItem temp;
                                // A country's parent is read as a 1-based position in the items
                                // read so far: parent "2" marks items[1] as a non-clickable header
                                // and nests this country under it. A parent beyond the items read
                                // so far throws, and the catch keeps the countries read before it.
                                if (d.getParent() != null) {
                                    items.get(Integer.parseInt(d.getParent()) - 1).isParent = true;
                                    items.get(Integer.parseInt(d.getParent()) - 1).isClickable = false;
                                    temp = new ObjectItem(d, items.get(Integer.parseInt(d.getParent()) - 1).item);
                                } else
                                    temp = new ObjectItem(d);

                                items.add(temp);
                            }
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                        // "Izaberi" is added only after the loop, so the parent positions above
                        // stay 1-based.
                        items.add(0, new ObjectItem("Izaberi"));


                        user_drzava.setItems(items);

                        user_drzava.setCloseOnSelect(true);
                        user_drzava.setOnItemSelectedListener((view, o1, i) -> {
                            try {
                                // Position 0 clears the country, resets the dial code text to "+"
                                // and empties the city and location lists; another country shows
                                // its dial code and loads its cities grouped by region.
                                if (i == 0) {
                                    country = null;
                                    call_numer.setText("+");
                                    user_grad.setItems(null);
                                    user_lokacija.setItems(null);
                                } else {
                                    country = (Drzava) o1.item;
                                    call_numer.setText("+" + country.getDialCode());
                                    RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(Integer.parseInt(country.getId()), new CallbackInterfaceResponse() {
                                        @Override
                                        public void getResponseObject(Object o) {
                                            GradoviSaRegionimaResponse response = (GradoviSaRegionimaResponse) o;
                                            cities = new ArrayList<>();

                                            LinkedList<ObjectItem> items = new LinkedList<>();
                                            items.add(new ObjectItem("Izaberi"));
                                            for (Region region : response.getRegions()) {
                                                // Each region becomes a non-clickable header with
                                                // its cities listed after it.
                                                ObjectItem parent = new ObjectItem(region, true);
                                                parent.isClickable = false;
                                                items.add(parent);
                                                for (City city : region.getCities())
                                                    items.add(new ObjectItem(city, region));
                                            }
                                            user_grad.setItems(items);

                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        });

                    }

                    @Override
                    public void onError() {

                    }
                });


                user_kod.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (editable == null)
                            return;
                        // Exactly six characters in the inline code field start a submit.
                        if (editable.toString().length() != 6)
                            return;


                        sendRequest = new SendRequest();
                        sendRequest.execute();
                    }
                });


                promeniBroj.setOnClickListener(view -> onResetPhoneClicked(view));

                posaljiPonovo.setOnClickListener(view -> onResendClicked(view));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Puts the remaining time after the wait label; errors, such as a view already gone, are
     * ignored.
     */
    public void showCurrentTime(String currentTime) {
        try {
            timeRemaining.setText("SAČEKAJTE " + currentTime);
        } catch (Exception e) {
            //do nothing
        }
    }

    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the response for later rebuilds and builds the form; a null response is ignored.
     */
    public void ucitajFiltereZaDodavanjeOglasaSuccess(CategoryResponse body) {
        if (body != null) {
            categoryResponseLocal = body;
            kreirajFormuDinamicki(body);
        }
    }

    /**
     * Loads a category's brands into a spinner, tagging each brand with the category id first. The
     * loader bar shows during the call and hides on either outcome.
     */
    public void ucitajListuBrendovaPoKategoriji(int categoryId, TextViewModel spinnerModel) {
        try {
            OglasFilterRequest request = new OglasFilterRequest();
            request.setCategory(categoryId);
            showProgressBar();
            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {

                    BrandsResponse brandsResponse = (BrandsResponse) object;
                    if (brandsResponse != null && brandsResponse.getBrands() != null) {
                        for (Brand brand : brandsResponse.getBrands()) {
                            brand.setCategoryId(categoryId);
                        }
                    }

                    hideProgressBar();

                    ucitajListuZaSpinnereSuccess(brandsResponse, spinnerModel);

                }

                @Override
                public void onError() {
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuBrendovaPoKategoriji", e);
        }
    }

    /**
     * Loads a country's cities grouped by region. A response without regions passes null on, which
     * ucitajListuZaSpinnereSuccess ignores, so the list stays as it was.
     */
    public void ucitajListuGradovaByDrzavaIdSaRegionima(int drzavaId, TextViewModel spinnerModel) {
        try {
            showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(drzavaId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    if (object != null) {
                        GradoviSaRegionimaResponse regionimaResponse = (GradoviSaRegionimaResponse) object;
                        if (regionimaResponse.getRegions() != null) {
                            ucitajListuZaSpinnereSuccess(object, spinnerModel);
                        } else {
                            ucitajListuZaSpinnereSuccess(null, spinnerModel);
                        }
                    }

                    hideProgressBar();

                }

                @Override
                public void onError() {
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuGradovaByDrzavaId", e);
        }
    }

    /**
     * Loads a city's locations; a response without locations leaves the spinner unchanged.
     */
    public void ucitajListuLokacijaByGradId(int gradId, TextViewModel spinnerModel) {
        try {
            showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(gradId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {

                    if (object != null) {
                        LokacijaResponse lokacijaResponse = (LokacijaResponse) object;
                        if (lokacijaResponse.getLocations() != null) {
                            ucitajListuZaSpinnereSuccess(object, spinnerModel);
                        }
                    }
                    hideProgressBar();

                }

                @Override
                public void onError() {
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuLokacijaByGradId", e);
        }
    }

    /**
     * Loads a brand's products into the compatibility multi-select named spinnerName.
     */
    public void ucitajListuProduktaPoBrendu(int brandId, int categoryId, String spinnerName) {
        try {
            OglasFilterRequest request = new OglasFilterRequest();
            request.setCategory(categoryId);
            request.setBrand(brandId);
            showProgressBar();
            KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {

                    hideProgressBar();

                    ucitajListuProduktaPoBrenduSuccess(object, spinnerName, brandId);
                }

                @Override
                public void onError() {
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuProduktaPoBrendu", e);
        }
    }

    /**
     * Loads a brand's products into the given spinner.
     */
    public void ucitajListuProduktaPoBrendu(int brandId, int categoryId, TextViewModel spinnerModel) {
        try {
            OglasFilterRequest request = new OglasFilterRequest();
            request.setCategory(categoryId);
            request.setBrand(brandId);
            showProgressBar();
            KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {

                    hideProgressBar();

                    ucitajListuZaSpinnereSuccess(object, spinnerModel);
                }

                @Override
                public void onError() {
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuProduktaPoBrendu", e);
        }
    }

    public void ucitajListuProduktaPoBrenduSuccess(Object object, String spinnerName, int brandId) {
        SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).ucitajCompatibilityMultiselectIzResponsa(object, spinnerName, brandId);
    }

    /**
     * Loads a category's services, tagging each service with the category id.
     */
    public void ucitajListuServisaPoKategoriji(int categoryId, TextViewModel spinnerModel) {
        try {
            DinamickiFilterRequest request = new DinamickiFilterRequest();
            request.setCategory(categoryId);
            showProgressBar();
            KategorijeController.getInstance().ucitajServisePoKategorijiApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    ServiceResponse servicesResponse = (ServiceResponse) object;
                    if (servicesResponse != null && servicesResponse.getServices() != null) {
                        for (Service service : servicesResponse.getServices()) {
                            service.setCategoryId(categoryId);
                        }
                    }

                    hideProgressBar();

                    ucitajListuZaSpinnereSuccess(object, spinnerModel);

                }

                @Override
                public void onError() {
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuServisaPoKategoriji", e);
        }
    }

    /**
     * Loads the service types of a service within a category.
     */
    public void ucitajListuTipovaServisaPoServisuIKategoriji(int serviceId, int categoryId, TextViewModel spinnerModel) {
        try {
            DinamickiFilterRequest request = new DinamickiFilterRequest();
            request.setService(serviceId);
            request.setCategory(categoryId);

            showProgressBar();
            KategorijeController.getInstance().ucitajTipoveServisaPoServisuICategoryIdApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    hideProgressBar();

                    ServiceTypeResponse serviceTypeResponse = (ServiceTypeResponse) object;

                    ucitajListuZaSpinnereSuccess(serviceTypeResponse, spinnerModel);

                }

                @Override
                public void onError() {
                    hideProgressBar();
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuTipovaServisaPoServisuIKategoriji", e);
        }
    }

    /**
     * Routes a loaded list: with no spinner, or with the compatibility category spinner, it goes
     * to the compatibility multi-select; otherwise it fills the given spinner. A null response
     * changes nothing.
     */
    public void ucitajListuZaSpinnereSuccess(Object object, TextViewModel textViewModel) {
        if (object != null) {
            if (textViewModel == null) {
                // popuni compatibility listu na produkte
                SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).ucitajCompatibilityMultiselectIzResponsa(object, null, -1);
            } else {
                if (textViewModel.getSpinnerName().equalsIgnoreCase(SpinnerDodajOglasGenerator.KATEGORIJA_COMPAT)) {
                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).ucitajCompatibilityMultiselectIzResponsa(object, null, -1);

                } else {
                    SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).popuniSpinnerIzApiResponsa(object, textViewModel, getActivity());
                }
            }
        }
    }

    /**
     * Sends the edit; success and failure follow the same rules as dodajOglas.
     */
    public void updateOglasa(Map<String, RequestBody> fields) {
        try {
            GarageController.updateOglasApiCall(fields, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    GarageItemUpdateResponse response = (GarageItemUpdateResponse) object;
                    if (response != null) {
                        if (response.getGarageItem() != null && response.getGarageItem().getCode() != null) {
                            dodajOglasSuccess(null);
                        } else {
                            String error = SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju);
                            if (response.getError() != null)
                                error = response.getError();

                            dodajOglasFailure(error);
                        }
                    } else {
                        String error = SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju);
                        dodajOglasFailure(error);
                    }
                }

                @Override
                public void onError() {
                    //greska
                    hideProgressBar();
                    sakrijProgresBar();
                    String error = SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju);
                    dodajOglasFailure(error);
                }
            });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "updateOglasa", e);
        }
    }

    /**
     * Uploads one picked image as the multipart part "images" on a worker thread and turns the
     * first returned path into a main, visible Medium.
     */
    class UploadImage extends AsyncTask<Void, Void, Medium> {
        Call uploadCall;
        /**
         * Set by onCancelled and checked between the upload steps, so a cancelled task returns
         * null without using the response.
         */
        boolean cancelled = false;
        MediaSlike image;

        public UploadImage(MediaSlike image) {
            this.image = image;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Medium doInBackground(Void... voids) {
            try {
                MultipartBody.Part[] body = new MultipartBody.Part[1];

                RequestBody photo = RequestBody.create(MediaType.parse("image/*"), image.getFile());
                body[0] = MultipartBody.Part.createFormData("images", image.getFile().getName(), photo);

                try {
                    SystemClock.uptimeMillis();
                    Call call = OglasiController.getInstance().dodajSlike(body);
                    uploadCall = call;

                    if (cancelled) {
                        return null;
                    }

                    Response response = call.execute();

                    if (cancelled) {
                        return null;
                    }

                    SlikaResponse slikaResponse = (SlikaResponse) response.body();

                    if (cancelled) {
                        return null;
                    }

                    Medium medium = new Medium();
                    medium.setMain(true);
                    medium.setPriority(image.getPriority());
                    medium.setVisible(image.getVisible());
                    // Only the first returned path is used; an empty or failed response throws and
                    // the task returns null.
                    medium.setFd(slikaResponse.slike.get(0));

                    return medium;


                } catch (Exception ex) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                    return null;
                }

            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Medium slirokaResponse) {
            super.onPostExecute(slirokaResponse);

            if (slirokaResponse != null) {
                if (!cancelled) {
                    // clear go adImages
                    LocalCache.getInstance().setAdImages(new LinkedList<Medium>());

                    // The cache is emptied before this upload is added, so it holds only the
                    // latest one; e.g. two images uploaded one after another leave only the
                    // second.
                    LocalCache.getInstance().addAdImage(slirokaResponse);
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            cancelled = true;
        }
    }

    /**
     * Prepares a picked file on a worker thread: decodes it, scales images larger than 1600 px on
     * a side to fit 1600 by 1600, turns those by their EXIF orientation, saves the result and
     * points the image at the saved file.
     */
    class SetupImage extends AsyncTask<Void, Void, MediaSlike> {
        MediaSlike image;

        public SetupImage(MediaSlike image) {
            this.image = image;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected MediaSlike doInBackground(Void... voids) {
            try {
                Bitmap photoScaled = BitmapFactory.decodeFile(image.getFile().getPath());

                if (photoScaled.getWidth() > 1600 || photoScaled.getHeight() > 1600) {
                    photoScaled = FileManager.resize(photoScaled, 1600, 1600);

                    //rotate bitmap
                    try {
                        ExifInterface ei = new ExifInterface(image.getFile().getPath());
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        // Orientations 90, 180 and 270 turn the bitmap; any other non-normal
                        // orientation, such as a mirrored one, leaves a turn of 0.
                        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                            float rotate = 0.00f;
                            Matrix matrix = new Matrix();

                            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                                rotate = 90.00f;
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                                rotate = 180.00f;
                            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                                rotate = 270.00f;
                            }

                            matrix.postRotate(rotate);

                            photoScaled = Bitmap.createBitmap(photoScaled, 0, 0, photoScaled.getWidth(), photoScaled.getHeight(), matrix, true);
                        }

                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }

                }

                // Saved under the original file name; the bitmap is recycled right after.
                File filePath = FileManager.saveImage(SyviriaApp.getInstance().getApplicationContext(), image.getFile().getName(), photoScaled);
                photoScaled.recycle();


                image.setFile(filePath);
                image.setImageUri(Uri.parse(filePath.getPath()));
                image.setPriority(0);
                image.setVisible(true);

                return image;
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(MediaSlike slika) {
            super.onPostExecute(slika);

            // A failed preparation returns null, so neither the preview nor the upload runs.
            if (slika != null) {
                if (getActivity() != null)
                    Glide.with(getActivity()).load(slika.getFile()).thumbnail(.1f).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(true)).into(imageView);
                UploadImage uploadImage = new UploadImage(slika);
                uploadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

    }
}
