package me.syviria.android.app.fragments.garaza;

import android.app.Dialog;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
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
import com.esafirm.imagepicker.model.Image;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Listing;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;
import okhttp3.RequestBody;

/**
 * Screen for adding a new item. It builds filter and rating views from field specifications and
 * collects images, which the user can reorder by dragging.
 */
public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    /**
     * The three request codes must stay distinct, because each result is routed back to its source
     * by its code alone.
     */
    private final int GALLERY_IMAGE_REQ_CODE = 102;
    private final int PICK_IMAGE_MULTIPLE = 101;
    private final int CAMERA_IMAGE_REQ_CODE = 103;
    private ItemTouchHelper mItemTouchHelper;
    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();
    private DodavanjeSlikaNaOglasGridAdapter dodavanjeSlikaNaOglasGridAdapter;
    private ProgressBarManager progressBarManager;
    /**
     * These static fields are shared by every instance and outlive any single fragment. Values
     * left by an earlier screen stay visible until they are overwritten.
     */
    private static Ad adForEditLocal = null;
    private static String seoLocal = null;
    private Listing odabraniPaket = null;
    private List<Object> specifikacije = new ArrayList<>();
    private Map<String, RequestBody> mapRequest = new HashMap<>();
    private int odabranoBrendovaCount = 0;
    private int odabranoProduktaCount = 0;
    private LinkedList<Medium> mediaMeta = new LinkedList<>();
    private LinkedList<Medium> media = new LinkedList<>();
    private boolean isSomeErrorOccured = false;
    private SendRequest sendRequest = null;
    public static CategoryResponse gottenResponse;
    public static CategoryResponse categoryResponseLocal;

    Button actionButton;
    Button cancelButton;
    View contentView;

    // slike
    private View add_more_button;
    private static LinkedList<MediaSlike> slike;
    private ArrayList<Image> listaSlikaImage = new ArrayList<>();

    /**
     * Set by the constructor, so it always refers to the most recently constructed instance, not
     * necessarily the one on screen.
     */
    public static DodajNoviItemFragment instance;

    private Editable kod;
    private Dialog kodDialog;
    private MessageReceiver messageReceiver;

    String currentText = "";
    long lastTime = 0L;
    int firstCounter = 0;
    int secondCounter = 0;
    boolean isFlagged = false;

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
     * The field initializer for swappTypesEng runs before this body even though it is declared
     * further down, so the list already exists here. The insertion order fixes each option's
     * index, from "No" at 0 to "Yes" at 4.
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
     * Runs the packing of form data on a background thread, so proveriSpakujPodatke must not touch
     * views that require the main thread.
     */
    class SendRequest extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            proveriSpakujPodatke();
            // Returns "success" whatever proveriSpakujPodatke did.
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            result.equalsIgnoreCase("success");
        }
    }

    List<Drzava> drzave = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<Lokacija> lokacije = new ArrayList<>();
    Drzava country;
    City city;
    Lokacija location;
    OglasPaidFree oglasPaidFree;

    /**
     * Holder tying one rating field to its inflated row, its bar and the last rating recorded for
     * it.
     */
    public static class RatingModel {
        private View parentView;
        private SimpleRatingBar ratingBar;
        private View additionalView;
        private Field field;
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

    private HashMap<String, RatingModel> ratingModels = new HashMap<>();

    /**
     * Requires layoutInflater and filteri_container_linear to be set before the call.
     */
    private void createRatingView(Field field) {
        final Specification spec = field.getSpecification();
        RatingModel ratingModel = new RatingModel();
        ratingModel.setField(field);
        View ratingView;
        // Inflated without a parent, so the root layout params from the XML are not applied until
        // addView gives it the container's defaults.
        ratingView = layoutInflater.inflate(R.layout.item_filter_rating, null);
        TextView label = ratingView.findViewById(R.id.labela);
        // Required fields get a mandatory star drawn to the right of the label.
        if (field.isRequired()) {
            label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
        }
        SimpleRatingBar ratingBar = ratingView.findViewById(R.id.rating);
        ratingModel.setParentView(ratingView);
        // Capitalizes only the first letter, so "boja" becomes "Boja". An empty title makes
        // substring(0, 1) throw.
        label.setText(spec.getTitle().substring(0, 1).toUpperCase() + spec.getTitle().substring(1));
        // the bar's tag carries the specification id
        ratingBar.setTag(String.valueOf(spec.getId()));
        // The listener receives the bar itself, and the bar's tag lets it find the matching entry
        // in ratingModels.
        ratingBar.setOnRatingBarChangeListener((simpleRatingBar, rating, fromUser) -> onRatingBarChange(simpleRatingBar, rating, fromUser));
        ratingModel.setRatingBar(ratingBar);
        // The key matches the bar's tag. A second field with the same specification id replaces
        // the earlier model, while both rows stay in the container.
        ratingModels.put(String.valueOf(spec.getId()), ratingModel);
        filteri_container_linear.addView(ratingView);
    }

    private List<String> swappTypesEng = new ArrayList<String>();

    private CountDownTimer countDownTimer;

    private String swapp = null;
    /**
     * 3 is only the initial capacity. The list can still grow past it.
     */
    private List<SwappAddAd> swapps = new ArrayList<>(3);

}
