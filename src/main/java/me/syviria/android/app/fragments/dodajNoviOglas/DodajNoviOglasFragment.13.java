package me.syviria.android.app.fragments.dodajNoviOglas;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

/**
 * Fragment for creating a new ad or editing an existing one. It switches between a short and a
 * long form, and for users who are not logged in it also collects phone, country, city and a
 * verification code.
 */
public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener
{

    public static final String TAG = DodajNoviOglasFragment.class.getSimpleName();

    /**
     * Static, so every instance of this fragment shares it. While it is non-null, setLayout puts
     * the screen in edit mode.
     */
    private static Ad adForEditLocal;
    /**
     * Static image list that updateImages replaces, shared by all instances in the same way as
     * adForEditLocal.
     */
    private static LinkedList<MediaSlike> slike;

    @BindView(R.id.loader_bar) ProgressBar loader_bar;

    @BindView(R.id.filteri_container_linear) LinearLayout filteri_container_linear;
    @BindView(R.id.posalji_oglas_btn) Button posalji_oglas_btn;
    @BindView(R.id.posalji_oglas_btn_loggedIn) Button posalji_oglas_btn_loggedIn;
    @BindView(R.id.kratka_forma) LinearLayout kratka_forma;
    @BindView(R.id.duga_forma) LinearLayout duga_forma;
    @BindView(R.id.drugiKorakLL) LinearLayout drugiKorakLL;
    @BindView(R.id.ponisti) TextView ponisti;
    @BindView(R.id.nazad) TextView nazad;

    public static CategoryResponse categoryResponseLocal;
    private LayoutInflater layoutInflater;
    private SendRequest sendRequest = null;
    Drzava country;
    City city;
    List<Drzava> countries = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    @BindView(R.id.novi_user_linear) LinearLayout novi_user_linear;
    @BindView(R.id.user_kod) EditText user_kod;
    @BindView(R.id.user_telefon) EditText user_telefon;
    @BindView(R.id.user_drzava) PopupTextView user_drzava;
    @BindView(R.id.user_grad) PopupTextView user_grad;
    @BindView(R.id.call_numer) TextView call_numer;
    @BindView(R.id.user_lokacija) PopupTextView user_lokacija;
    @BindView(R.id.edit_oglas_btn) Button edit_oglas_btn;
    @BindView(R.id.edituj_slike) Button edituj_slike;
    @BindView(R.id.promeniBroj) TextView promeniBroj;
    @BindView(R.id.posaljiPonovo) Button posaljiPonovo;

    String currentText = "";
    private CountDownTimer countDownTimer;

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

    @BindView(R.id.timeRemaining) TextView timeRemaining;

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

        edituj_slike.setOnClickListener(view -> {
            getFragmentManager().beginTransaction()
                    .replace(R.id.framelayout, new MediaZafiltEditFragment())
                    .addToBackStack(null)
                    .commit();
        });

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
            });

            user_grad.setCloseOnSelect(true);
            user_grad.setOnItemSelectedListener((view, item, position) -> {
                city = (City) item.item;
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
                            List<ObjectItem> countriesWithParent = new LinkedList<>();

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
                                                List<ObjectItem> objectList = new LinkedList<>();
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
     * Runs proveriSpakujPodatke on a background thread. doInBackground always returns "success".
     */
    class SendRequest extends AsyncTask<Void, Integer, String>
    {
        @Override protected String doInBackground(Void... voids)
        {
            proveriSpakujPodatke();
            return "success";
        }

        @Override protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            result.equalsIgnoreCase("success");
        }

        @Override protected void onPreExecute()
        {
            super.onPreExecute();
        }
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
     * Callbacks for pokreniBrojac. Despite its name, the String overload receives the formatted
     * "mm:ss" text.
     */
    interface TimerFunctions
    {
        void onTick(String millis);

        void onTick(int millis);

        void onFinish();
    }

    private interface VoidFunction
    {
        void run();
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
