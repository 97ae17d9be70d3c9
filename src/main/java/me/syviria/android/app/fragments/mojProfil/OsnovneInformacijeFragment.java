/*
 * Lets a user edit basic profile data: for free users their name, surname, gender and birthday,
 * and for other users a shop name and a logo. onCreateView binds the views, creates a
 * MojProfilPresenter and shows any stored birthday and gender. setLayout, the presenter's view
 * callback, switches field visibility and wires the listeners. On save, setujPodatkeZaslanje fills
 * a RegistrujSeRequest and a map of multipart text parts from the inputs, and the click handler
 * picks one of two presenter calls. The fields pol, isPolSelected, logo and isRemovedLogo carry
 * the user's choices from the listeners and onActivityResult to that handler.
 */
package me.syviria.android.app.fragments.mojProfil;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.exception.NoConnectivityException;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.managers.InternetManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiService.ApiService;
import me.syviria.android.app.server.controlers.APIHelper;
import me.syviria.android.app.server.controlers.RetrofitNetworkConfigurator;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciIDRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The spinner, progress-bar and country-list callbacks of MojProfilPresenter.View are empty here,
 * so presenter calls to them have no visible effect on this screen.
 */
public class OsnovneInformacijeFragment extends Fragment implements  MojProfilPresenter.View {

    public static final String TAG = OsnovneInformacijeFragment.class.getSimpleName();

    @BindView(R.id.etIme)
    EditText etIme;
    @BindView(R.id.etPrezime)
    EditText etPrezime;
    @BindView(R.id.tvPrezimeLabel)
    TextView tvPrezimeLabel;
    @BindView(R.id.tvIme)
    TextView tvIme;
    @BindView(R.id.ivMuski)
    ImageView ivMuski;
    @BindView(R.id.ivZenski)
    ImageView ivZenski;

    @BindView(R.id.btnSacuvaj)
    Button btnSacuvaj;

    @BindView(R.id.nazad)
    TextView nazad;

    @BindView(R.id.pol_linear)
    LinearLayout pol_linear;

    @BindView(R.id.dateWrapper)
    RelativeLayout dateWrapper;

    @BindView(R.id.datePicker)
    DatePicker datePicker;


    @BindView(R.id.llLogoWrapper)
    LinearLayout llLogoWrapper;

    @BindView(R.id.ivLogoFirme)
    ImageView ivLogoFirme;

    @BindView(R.id.dodaj_logo_btn)
    Button dodaj_logo_btn;
    @BindView(R.id.ukloni_logo_btn)
    Button ukloni_logo_btn;

    /**
     * Set to true by the date-change listener, which is registered only on Android O and later.
     */
    private boolean isDateChanged;
    /**
     * Becomes true once a gender is known, either from stored user data in onCreateView or from a
     * tap on either icon. For free users, save stops while it is false.
     */
    private boolean isPolSelected;
    private User userLocal;
    /**
     * Holds the text parts for the logo update and is filled on every save. The map is never
     * cleared, so each put replaces the earlier value for its key, and other keys stay as they
     * were.
     */
    private Map<String ,RequestBody> mapRequest = new HashMap<>();
    /**
     * Holds the compressed image part from the last gallery pick. While it is non-null, a save by
     * a non-free user sends it through updejtujPodatkeILogo and ignores isRemovedLogo.
     */
    private MultipartBody.Part logo = null;
    /**
     * Matches the gallery chooser started from dodaj_logo_btn with its result in onActivityResult.
     */
    private final int GALLERY_IMAGE_REQ_CODE = 102;

    private RegistrujSeRequest registrujSeRequest;
    /**
     * A tap sets this to "m" or "f". When it is loaded from stored user data, it holds the saved
     * gender string exactly as stored.
     */
    private String pol;
    private MojProfilPresenter mojProfilPresenter;
    /**
     * Set only by ukloni_logo_btn. At save it makes the request send a null logo, but only when no
     * new logo was picked.
     */
    private boolean isRemovedLogo = false;

    /**
     * Picker values captured at save. month is zero-based as DatePicker returns it, so July is 6.
     */
    int dayOfMonth;
    int month ;
    int year;


    /**
     * The call most recently started by ucitajPodatkeKorisnikaById.
     */
    private Call<KorisnickiPodaciResponse> activeAddonSCall;

    /**
     * Attaches an empty argument Bundle. The fragment reads no arguments; all its data comes from
     * StorageManager.
     */
    public static OsnovneInformacijeFragment newInstance() {
        OsnovneInformacijeFragment myFrag = new OsnovneInformacijeFragment();
        Bundle args = new Bundle();
        myFrag.setArguments(args);
        return myFrag;
    }

    /**
     * Copies the cached name and surname into the inputs when they are non-null. The birthday is
     * read as a fixed-position date prefix: for "1990-07-15", substring(0,4) gives 1990, (5,7)
     * gives 7 and (8,10) gives 15. A null or empty birthday leaves the picker unchanged.
     */
    private void prepopulateFields(){
        String userNameLocal = StorageManager.getInstance().getUserData().getName();
        String userSurnameLocal = StorageManager.getInstance().getUserData().getSurname();
        if(userNameLocal != null) etIme.setText(userNameLocal);
        if(userSurnameLocal != null) etPrezime.setText(userSurnameLocal);

        String birthday = StorageManager.getInstance().getUserData().getBirthday();
        if( birthday != null && !birthday.equals("")){
            int year = Integer.valueOf(birthday.substring(0,4));
            int month = Integer.valueOf(birthday.substring(5,7));
            int dayOfMonth = Integer.valueOf(birthday.substring(8,10));

            // DatePicker months are zero-based, so month 7 from the string is passed as 6.
            datePicker.init(year,month-1,dayOfMonth,null);
        }

    }

    /**
     * Builds both forms of the save payload from the current inputs, field by field and in
     * parallel. The surname, gender and birthday are added only for free users. Any exception is
     * logged and swallowed, so the request and map keep whatever was set before it.
     */
    private void setujPodatkeZaslanje(){
        dayOfMonth = datePicker.getDayOfMonth();
        month = datePicker.getMonth();
        year = datePicker.getYear();

        // Calendar.getInstance starts at the current moment, and only year, month and day are
        // replaced. The birthday sent therefore carries the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        try{
            registrujSeRequest = new RegistrujSeRequest();
            registrujSeRequest.setUserId(String.valueOf(StorageManager.getInstance().getDrawerProfileCounters().
                    getUser().getId()));
            registrujSeRequest.setToken(StorageManager.getInstance().getToken());
            registrujSeRequest.setUser(StorageManager.getInstance().getDrawerProfileCounters().getUser().getId());
            registrujSeRequest.setName(etIme.getText().toString());

            // An empty surname is sent as the literal text "null" rather than being left out.
            if(MainActivity.isFreeKorisnik)     registrujSeRequest.setSurname( etPrezime.getText().toString() != null && !etPrezime.getText().toString().isEmpty() ?
                    etPrezime.getText().toString() : "null");

            // userId is converted with String.valueOf and goes as plain text. user gets the raw
            // value of getId, which toRequestBody encodes with Gson unless it is a String.
            mapRequest.put("userId" , toRequestBody(String.valueOf(StorageManager.getInstance().getDrawerProfileCounters().getUser().getId())));
            mapRequest.put("token" , toRequestBody(StorageManager.getInstance().getToken()));
            mapRequest.put("user" , toRequestBody(StorageManager.getInstance().getDrawerProfileCounters().getUser().getId()));
            mapRequest.put("name" , toRequestBody(etIme.getText().toString()));
            if(MainActivity.isFreeKorisnik)mapRequest.put("surname" , toRequestBody( etPrezime.getText().toString() != null && !etPrezime.getText().toString().isEmpty() ?
                    etPrezime.getText().toString() : "null"));

            if(MainActivity.isFreeKorisnik){
                // pol may still be null if no gender was loaded or tapped; the save handler stops
                // before sending in that case.
                registrujSeRequest.setGender(pol);
                mapRequest.put("gender" , toRequestBody(pol));
            }


            if(MainActivity.isFreeKorisnik){
                registrujSeRequest.setBirthday(calendar.getTime());
                // A Date is not a String, so toRequestBody sends its Gson JSON form rather than a
                // formatted plain date.
                mapRequest.put("birthday" , toRequestBody(calendar.getTime()));
            }


        } catch (Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Strings go out unchanged as text/plain. Anything else is serialized with Gson, so a number
     * becomes its digits and null becomes the text "null"; the save handler relies on the latter
     * to clear the logo.
     */
    public static RequestBody toRequestBody(Object value) {
        Gson gson = new Gson();
        RequestBody requestBody;
        if(value instanceof String){
            requestBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
        } else  requestBody = RequestBody.create(MediaType.parse("text/plain"), gson.toJson(value));

        return requestBody;
    }

    @Override
    public void handleErrorFromResponse() {
        // Called by the presenter when a save request fails. It shows a generic could-not-complete
        // message.
        ToastManager.showToast(getResources().getString(R.string.nije_moguce_izvrsiti_operaciju));
    }

    @Override
    public void hideProgressBar() {

    }

    /**
     * Acts only on a successful gallery result that carries a Uri. FileManager.getFile turns the
     * Uri into a File, and a null file leaves the preview and logo unchanged. The file is read
     * whole into a buffer sized by its length, compressed by FileManager.compressCapture and kept
     * as a "logo" form part under the file's own name. It is uploaded only on the next save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == GALLERY_IMAGE_REQ_CODE && resultCode == Activity.RESULT_OK && data!=null && data.getData() != null) {

            final Uri data1 = data.getData();
            File file = FileManager.getFile(this.getActivity(),data1);
            if(file != null){
                // Disk and memory caching are both skipped, so picking a new file at the same path
                // still shows the new image.
                Glide.with(this.getActivity()).load(file.getPath()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).
                        apply(RequestOptions.skipMemoryCacheOf(true)).placeholder(R.drawable.ic_syviria_logo).into(ivLogoFirme);

                byte[] buff = new byte[(int) file.length()];
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    inputStream.read(buff); //read file  into bytes[]
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] bytes = FileManager.compressCapture(buff,250);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), bytes);
                logo = MultipartBody.Part.createFormData("logo", file.getName(), requestBody);
            }
        }}

    /**
     * Setup order matters here. ButterKnife.bind must run before the presenter is set up, because
     * every view field stays null until it is bound, and userLocal is cached before setujLayout
     * runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_osnovne_informacije, container, false);
        ButterKnife.bind(this, view);
        userLocal = StorageManager.getInstance().getUserData();
        mojProfilPresenter = new MojProfilPresenter(this);
        mojProfilPresenter.setujLayout();

        try {
            // Only java.lang.Error is caught here; an Exception from the refresh would propagate
            // out of onCreateView.
            SplashActivity.getAllUserData();
        } catch (Error exception) {
            System.out.println(("Couldn't get user data: "+exception.getMessage()));
            exception.printStackTrace();
        }


        //Set date if user exists

        {
            // Uses the same fixed-position parsing as prepopulateFields, and again passes the
            // month minus one to the picker.
            if(StorageManager.getInstance().getUserData()!= null
                    && StorageManager.getInstance().getUserData().getBirthday() != null){
                String birthday = StorageManager.getInstance().getUserData().getBirthday();
                int year = Integer.valueOf(birthday.substring(0,4));
                int month = Integer.valueOf(birthday.substring(5,7));
                int dayOfMonth = Integer.valueOf(birthday.substring(8,10));

                datePicker.init(year,month-1,dayOfMonth,null);
            }

            // getUserData() is not null-checked here, unlike the birthday check above it. This
            // assignment sets the field pol that is sent, so a saved gender counts as selected
            // and is kept on save even if no icon is tapped.
            if( StorageManager.getInstance().getUserData().getGender() != null && ! StorageManager.getInstance().getUserData().getGender().equals("")){
                pol = StorageManager.getInstance().getUserData().getGender();
                isPolSelected = true;
                // Only the icon matching the stored code is highlighted. Any other stored value
                // still marks gender as selected, without highlighting either icon.
                if(pol.equals("m")){
                    ivMuski.setImageDrawable(getResources().getDrawable(R.drawable.ic_pol_musko_selected));
                    pol = "m";
                }
                if(pol.equals("f")){
                    ivZenski.setImageDrawable(getResources().getDrawable(R.drawable.ic_pol_zensko_selected));
                }

            }
        }

        // On versions before O no date listener is set, so isDateChanged stays false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged( DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    isDateChanged = true;


                }
            });

        }


        return view;
    }

    @Override
    public void popunSpinerLokacije(List<Lokacija> listaLokacija , PopupTextView popupTextView) {

    }

    @Override
    public void popuniSpinerListaDrzava(List<Drzava> listaDrzava , PopupTextView popupTextViewDrzava, PopupTextView popupTextViewRegion, PopupTextView popupTextViewGrad ) {

    }

    @Override
    public void popuniSpinerListaGradova(GradoviSaRegionimaResponse gradoviSaRegionimaResponse, PopupTextView PopUpGrad ,  PopupTextView PopUpRegion) {

    }

    /**
     * Splits the screen on MainActivity.isFreeKorisnik. Free users get the gender row and the
     * surname and date inputs, with the logo section hidden. Other users get the logo section, the
     * name label reads as a shop name, and the surname, gender and date controls are hidden. The
     * save listener is shared by both branches, and prepopulateFields runs last.
     */
    @Override
    public void setLayout() {

        nazad.setOnClickListener(v -> getActivity().onBackPressed());

        if(MainActivity.isFreeKorisnik){
            pol_linear.setVisibility(View.VISIBLE);
            llLogoWrapper.setVisibility(View.GONE);
            // Each tap sets both icons, so exactly one of them appears selected afterwards.
            ivMuski.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPolSelected = true;
                    pol = "m";
                    ivMuski.setImageDrawable(getResources().getDrawable(R.drawable.ic_pol_musko_selected));
                    ivZenski.setImageDrawable(getResources().getDrawable(R.drawable.ic_pol_zensko));

                }
            });

            ivZenski.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPolSelected = true;
                    pol = "f";
                    ivMuski.setImageDrawable(getResources().getDrawable(R.drawable.ic_pol_musko));
                    ivZenski.setImageDrawable(getResources().getDrawable(R.drawable.ic_pol_zensko_selected));

                }
            });
        }else {
            llLogoWrapper.setVisibility(View.VISIBLE);
            pol_linear.setVisibility(View.GONE);
            etPrezime.setVisibility(View.GONE);
            tvPrezimeLabel.setVisibility(View.GONE);
            dateWrapper.setVisibility(View.GONE);
            tvIme.setText(getResources().getString(R.string.registracija_ime_prodavnica));

            // Shows the first media item as the current logo. A stored value without "http" in it
            // is treated as a relative path and prefixed with the media host.
            if( userLocal != null && userLocal.getMedia() != null && ! userLocal.getMedia().isEmpty()){
                String logoUrl = ((Medium) userLocal.getMedia().get(0)).getFd();
                if(!logoUrl.contains("http") && !logoUrl.contains("https")){
                    logoUrl = "https://media.example/" + logoUrl;
                }
               Glide.with(this.getActivity()).load(logoUrl).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                               .error(R.drawable.ic_nema_logo)
                                .placeholder(R.drawable.ic_nema_logo) .into(ivLogoFirme);
            }

            dodaj_logo_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If read access to storage is not granted, the tap only requests it, with
                    // request code 1. The picker opens only on a tap made while the permission is
                    // held.
                    if (ContextCompat.checkSelfPermission(OsnovneInformacijeFragment.this.getActivity(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(OsnovneInformacijeFragment.this.getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    } else {
                        // Opens a chooser for a single image. Its result comes back to
                        // onActivityResult under GALLERY_IMAGE_REQ_CODE.
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Odaberi"), GALLERY_IMAGE_REQ_CODE);
                    }

                }
            });

            ukloni_logo_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes only the preview and the flag; the server is updated on the next
                    // save.
                    isRemovedLogo  = true;
                    ivLogoFirme.setImageDrawable(getActivity().getDrawable(R.drawable.ic_nema_logo));
                }
            });
        }



        // setujPodatkeZaslanje runs first so that both payloads match the current inputs. The
        // checks then decide what is sent. An empty name shows a toast, focuses the input and
        // sends nothing. A free user without a gender gets a toast and nothing is sent. A non-free
        // user with a picked logo sends the map and logo; with only a removal, sends logo "null"
        // and no file part; otherwise, like a valid free user, falls through to
        // updateLicnePodatke. For example, a free user named "Ana" with "f" selected goes to
        // updateLicnePodatke.
        btnSacuvaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setujPodatkeZaslanje();
                if(etIme.getText().toString().equals("") ){
                    ToastManager.showToast(getResources().getString(R.string.informacije_unesite_ime));
                    etIme.requestFocus();
                }
                if( MainActivity.isFreeKorisnik && !isPolSelected ){
                    ToastManager.showToast(getResources().getString(R.string.informacije_odaberite_pol));
                }

                // Only an exactly empty name is rejected, so a name of spaces passes both checks.
                if(!etIme.getText().toString().isEmpty()){

                    if(MainActivity.isFreeKorisnik){
                        if(!isPolSelected)return;
                    }else{
                        if(logo != null){

                            mojProfilPresenter.updejtujPodatkeILogo(mapRequest , logo);
                            return;
                        }else{
                            if(isRemovedLogo){
                                // toRequestBody(null) yields the text "null", which the request
                                // sends for the logo part.
                                mapRequest.put("logo" , toRequestBody( null));
                                mojProfilPresenter.updejtujPodatkeILogo(mapRequest , null);
                                return;
                            }
                        }

                    }
                    mojProfilPresenter.updateLicnePodatke(registrujSeRequest);
                }
            }
        });

        prepopulateFields();
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void ucitajListuDrzavaFailure() {

    }

    /**
     * Fetches the user's profile by the cached id, which is sent as both userId and id along with
     * the token. It fills the birthday picker and gender icons from the reply. Without
     * connectivity, no call is made.
     */
    public  void ucitajPodatkeKorisnikaById() throws Error{
        KorisnickiPodaciIDRequest korisnickiPodaciIDRequest = new KorisnickiPodaciIDRequest();
        korisnickiPodaciIDRequest.setUserId(StorageManager.getInstance().getUserData().getId());
        korisnickiPodaciIDRequest.setId(StorageManager.getInstance().getUserData().getId());
        korisnickiPodaciIDRequest.setToken(StorageManager.getInstance().getToken());
        if (InternetManager.isInternetAvailable()) {
            Call<KorisnickiPodaciResponse> call = RetrofitNetworkConfigurator.getInstance().getRetrofit(SyviriaApp.getInstance().getApplicationContext()).create(ApiService.class).ucitajPodatkeKorisnikaById(korisnickiPodaciIDRequest);
            activeAddonSCall = call;
            APIHelper.enqueueWithRetry(call,3, new Callback<KorisnickiPodaciResponse>() {
                @Override
                public void onFailure(Call<KorisnickiPodaciResponse> call, Throwable t) {
                    // A cancelled call is logged as a cancellation. A NoConnectivityException
                    // shows the no-internet toast. Every failure is also logged through
                    // addJsonSyntaxError.
                    if (call.isCanceled()) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "addonsCall - onFailure - request canceled ", null);
                    } else {
                        if(t instanceof NoConnectivityException){
                            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
                        }
                    }
                    System.out.println(t.getStackTrace());
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).addJsonSyntaxError(Log.VERBOSE, TAG, "addonsCall - onFailure  ", t.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call<KorisnickiPodaciResponse> call, Response<KorisnickiPodaciResponse> response) {
                    // An unsuccessful response or a null body changes nothing. The birthday uses
                    // the same fixed-position parsing as onCreateView.
                    if(response.isSuccessful()){
                        if(response.body() == null){
                            return;
                        }else{
                            KorisnickiPodaciResponse korisnickiPodaciResponse = response.body();
                            if(korisnickiPodaciResponse.getUser() != null && korisnickiPodaciResponse.getUser().getBirthday() != null ){
                                String birthday = korisnickiPodaciResponse.getUser().getBirthday();
                                int year = Integer.valueOf(birthday.substring(0,4));
                                int month = Integer.valueOf(birthday.substring(5,7));
                                int dayOfMonth = Integer.valueOf(birthday.substring(8,10));

                                datePicker.init(year,month-1,dayOfMonth,null);
                            }

                            // Sets isPolSelected and highlights the icon for "m" or "f", using the
                            // same matching as onCreateView.
                            if( korisnickiPodaciResponse.getUser().getGender() != null && ! korisnickiPodaciResponse.getUser().getGender().equals("")){
                                String pol = korisnickiPodaciResponse.getUser().getGender();
                                isPolSelected = true;
                                if(pol.equals("m")){
                                    ivMuski.setImageDrawable(getResources().getDrawable(R.drawable.ic_pol_musko_selected));
                                    pol = "m";
                                }
                                if(pol.equals("f")){
                                    ivZenski.setImageDrawable(getResources().getDrawable(R.drawable.ic_pol_zensko_selected));
                                }

                            }
                        }
                    }
                }
            });
        } else {
            // Offline, the no-internet message is shown and nothing is queued.
            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));
            ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.message_no_internet));

        }

    }
    @Override
    public void uspesnoSuSacuvaniPodaci() {
        SplashActivity.getAllUserData();
        ToastManager.showToast(getResources().getString(R.string.informacije_uspesno_su_sacuvani_podaci));
    }
}
