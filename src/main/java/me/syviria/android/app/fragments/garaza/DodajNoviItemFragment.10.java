package me.syviria.android.app.fragments.garaza;
import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.EditTextDodajOglasGenerator;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    public static CategoryResponse gottenResponse;
    public static CategoryResponse categoryResponseLocal;

    private static LinkedList<MediaSlike> slike;
    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();

    Button cancelButton;

    @BindView(R.id.buttonDodajSliku)
    Button buttonDodajSliku;
    @BindView(R.id.buttonUkloniSliku)
    Button buttonUkloniSliku;

    @BindView(R.id.posalji_oglas_btn)
    Button posalji_oglas_btn;

    @BindView(R.id.posalji_oglas_btn_loggedIn)
    Button posalji_oglas_btn_loggedIn;
    private MessageReceiver messageReceiver;

    @BindView(R.id.nazad)
    TextView nazad;


    View contentView;

    @BindView(R.id.call_numer)
    TextView call_numer;

    @BindView(R.id.user_kod)
    EditText user_kod;

    private Dialog kodDialog;

    @BindView(R.id.ponisti)
    TextView ponisti;

    @BindView(R.id.promeniBroj)
    TextView promeniBroj;

    @BindView(R.id.posaljiPonovo)
    Button posaljiPonovo;

    @BindView(R.id.kratka_forma)
    LinearLayout kratka_forma;

    @BindView(R.id.duga_forma)
    LinearLayout duga_forma;

    @BindView(R.id.kratka_duga_forma)
    LinearLayout kratka_duga_forma;

    @BindView(R.id.novi_user_linear)
    LinearLayout novi_user_linear;

    @BindView(R.id.promo_paketi_linear)
    LinearLayout promo_paketi_linear;

    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;

    @BindView(R.id.user_drzava)
    PopupTextView user_drzava;

    @BindView(R.id.user_lokacija)
    PopupTextView user_lokacija;

    @BindView(R.id.user_grad)
    PopupTextView user_grad;

    @BindView(R.id.user_telefon)
    EditText user_telefon;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.edit_oglas_btn)
    Button edit_oglas_btn;

    private DodavanjeSlikaNaOglasGridAdapter dodavanjeSlikaNaOglasGridAdapter;
    private ItemTouchHelper mItemTouchHelper;

    private static Ad adForEditLocal;


    private LayoutInflater layoutInflater;

    private CountDownTimer countDownTimer;

    private ProgressBarManager progressBarManager;

    @BindView(R.id.main_title)
    TextView main_title;

    private SendRequest sendRequest;

    List<Drzava> drzave;
    Drzava country;
    List<City> cities;
    City city;
    boolean checked;

    class SendRequest extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // This runs on a background thread, so proveriSpakujPodatke must not touch views
            // directly; the UI work goes through prikaziProgresBar and sakrijProgresBar, which
            // post to the UI thread.
            proveriSpakujPodatke();
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("success")) {
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dodaj_novi_item, container, false);

        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            ButterKnife.bind(this, rootView);
        } catch (Exception e) {
            System.out.println("DodajNoviItemFragment onCreateView");
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
        progressBarManager = new ProgressBarManager(getActivity());
        // Editing an existing ad shows a loading dialog while its data is fetched; it is dismissed
        // in onDestroyView at the latest.
        if (adForEditLocal != null) {
            progressBarManager.displayProgressDialogMessage("Vozilo se učitava");
        }


        messageReceiver = new MessageReceiver();

        try {
            // The SMS Retriever is started before the layout is built so the verification SMS can
            // be received while the user fills in the form; failure to start is only logged.
            SmsRetrieverClient client = SmsRetriever.getClient(getActivity());
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(v -> onSmsRetrieverStarted(v));
            task.addOnFailureListener(e -> onSmsRetrieverFailed(e));
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            CrashlyticsReport.log(Log.ERROR, "Sms Retriever Verifikacija", "Error Happened");
            CrashlyticsReport.logException(e);
        }
        // The image list is static so the pictures picked survive this fragment being recreated;
        // it is created only once and otherwise reused.
        if (slike == null)
            slike = new LinkedList<>();

        setLayout();

        // A category response handed in before the view was created is kept as the local copy and
        // used to build the filter fields right away.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static response is cleared so the next instance of this fragment does not reuse this
        // category's filters.
        gottenResponse = null;
        try {
            if (getActivity() == null)
                return;
            // Hands the current image list back to an open ListaSlikaFragment so it shows the
            // pictures chosen here.
            FragmentManager fm = getActivity().getFragmentManager();
            Fragment fragment = fm.findFragmentByTag(ListaSlikaFragment.TAG);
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
            // The generators and the spinner and edit-text lists are static, so they must be
            // cleared along with the view; otherwise the next form would keep references to views
            // of this destroyed one.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Request code 1 is the gallery permission; 178 is the storage write for the
            // screenshot; 187 is a first permission for the screenshot, which, once granted, is
            // followed by the storage write request under 178 if that is still missing.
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
                // Permission results can arrive after the fragment has detached, so there is no
                // activity to check against or request from.
                if (getActivity() == null)
                    return;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // the screenshot also needs write access before it can be saved
                    int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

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

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }


    interface TimerFunctions {
        void onFinish();

        void onTick(String time);

        void onTick(int a);
    }

    public void pokreniBrojac(final long time) {
        try {
            // The timer ticks once a second for the given number of milliseconds; the field is
            // overwritten on each call, so a previous timer keeps running unless it was cancelled
            // first.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {
                    // Narrowing to int is fine here: an int of milliseconds holds about 24 days,
                    // far beyond any countdown this shows.
                    int aa = (int) l;
                    // Remaining milliseconds become an mm:ss label; 125000 ms gives minute 2,
                    // second 5, shown as "02:05". Minutes wrap at 60, so an hour or more would
                    // lose its hours.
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

    public void pokreniBrojac(final long time, final TimerFunctions timerFunctions) {
        try {
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {
                    // Same mm:ss conversion as above; the raw millisecond value is also passed on
                    // so the caller can act on the exact remainder.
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
     * Both progress helpers may be called from the background task, so they post to the UI thread
     * and do nothing once the fragment is detached.
     */
    public void prikaziProgresBar(final String text) {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> prikaziProgresBarNaUiNiti(text));
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    public void sakrijProgresBar() {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> sakrijProgresBarNaUiNiti());
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    public void setLayout() {
        try {
            buttonDodajSliku.setOnClickListener(v -> onDodajSlikuClick(v));
            buttonUkloniSliku.setOnClickListener(v -> onUkloniSlikuClick(v));

            nazad.setOnClickListener(v -> onNazadClick(v));

            promo_paketi_linear.setVisibility(View.GONE);

            kratka_duga_forma.setVisibility(View.GONE);

            // In edit mode only the edit button is shown, and the first visible picture of the ad
            // is loaded without disk or memory caching so a changed image on the server is not
            // masked by a cached copy.
            if(adForEditLocal != null) {
                posalji_oglas_btn.setVisibility(View.GONE);
                posalji_oglas_btn_loggedIn.setVisibility(View.GONE);
                edit_oglas_btn.setVisibility(View.VISIBLE);
                if (adForEditLocal.getMedia() != null && !adForEditLocal.getMedia().isEmpty()){
                    for(Medium m : adForEditLocal.getMedia()){
                        try {
                            // Glide needs a live activity; once it is gone no further pictures are
                            // tried.
                            if(getActivity() == null)
                                break;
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

            kratka_forma.setOnClickListener(view -> onKratkaFormaClick(view));

            duga_forma.setOnClickListener(view -> onDugaFormaClick(view));
            ponisti.setOnClickListener(view -> onPonistiClick(view));
            if (adForEditLocal != null)
                kratka_duga_forma.setVisibility(View.GONE);
            posalji_oglas_btn.setOnClickListener(view -> onPosaljiOglasClick(view));

            posalji_oglas_btn_loggedIn.setOnClickListener(view -> onPosaljiOglasLoggedInClick(view));

            edit_oglas_btn.setOnClickListener(view -> onEditOglasClick(view));

            // Users who are not logged in get the extra contact form (country, region, city, phone
            // and SMS code); logged-in users skip all of these listeners and the country request.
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
                        // A phone number starting with 0 is wiped as soon as it is typed, because
                        // the dial code is shown separately in call_numer.
                        if (s.toString().startsWith("0"))
                            user_telefon.setText(null);

                    }
                });

                user_lokacija.setCloseOnSelect(true);
                user_lokacija.setOnItemSelectedListener((view, o, i) -> onLokacijaSelected(view, o, i));

                user_grad.setCloseOnSelect(true);
                user_grad.setOnItemSelectedListener((view, ooo, i) -> onGradSelected(view, ooo, i));

                RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
                    @Override
                    public void getResponseObject(Object o) {
                        drzave = ((DrzavaResponse) o).getCountries();
                        LinkedList<ObjectItem> items = new LinkedList<>();

                        try {
                            for (Drzava d : drzave) {
                                ObjectItem temp;
                                if (d.getParent() != null) {
                                    // A parent's value is read as a 1-based position among the
                                    // countries already added, so a parent must come earlier in
                                    // the list than its children; a parent of "3" marks
                                    // items.get(2). A parent that is not yet present throws, and
                                    // the catch keeps only the countries added before it.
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
                        // The "Izaberi" placeholder goes in only after the loop, so the parent
                        // lookups above index the countries without it, while the listener below
                        // treats position 0 as "nothing chosen".
                        items.add(0, new ObjectItem("Izaberi"));


                        user_drzava.setItems(items);

                        user_drzava.setCloseOnSelect(true);
                        user_drzava.setOnItemSelectedListener((view, o1, i) -> {
                            try {
                                // Position 0 is the placeholder: clearing the country, dial code,
                                // cities and regions keeps a stale city list from surviving a
                                // deselect.
                                if (i == 0) {
                                    country = null;
                                    call_numer.setText("+");
                                    user_grad.setItems(null);
                                    user_lokacija.setItems(null);
                                } else {
                                    country = (Drzava) o1.item;
                                    call_numer.setText("+" + country.getDialCode());
                                    // Country ids are parsed as integers; a non-numeric id throws
                                    // and is swallowed by the empty catch below, leaving the dial
                                    // code set but the city list unchanged.
                                    RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(Integer.parseInt(country.getId()), new CallbackInterfaceResponse() {
                                        @Override
                                        public void getResponseObject(Object o) {
                                            GradoviSaRegionimaResponse response = (GradoviSaRegionimaResponse) o;
                                            cities = new ArrayList<>();

                                            LinkedList<ObjectItem> items = new LinkedList<>();
                                            // Each region is added as a non-clickable parent
                                            // followed by its cities, so only cities can be
                                            // picked; position 0 is again the placeholder.
                                            items.add(new ObjectItem("Izaberi"));
                                            for (Region region : response.getRegions()) {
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
                        // The request fires only when the code reaches exactly six characters, so
                        // typing further or deleting does not send it again until the length
                        // returns to six.
                        if (editable.toString().length() != 6)
                            return;


                        // A new task is created per attempt because an AsyncTask can be executed
                        // only once; the field keeps the latest one so onDestroyView can cancel
                        // it.
                        sendRequest = new SendRequest();
                        sendRequest.execute();
                    }
                });


                promeniBroj.setOnClickListener(view -> onPromeniBrojClick(view));

                posaljiPonovo.setOnClickListener(view -> onPosaljiPonovoClick(view));
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }



}
