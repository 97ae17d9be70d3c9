package me.syviria.android.app.fragments.dodajNoviOglas;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.EditTextDodajOglasGenerator;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.fragments.handler.FragmentHandler;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityAddAd;
import me.syviria.android.app.server.model.dodajOglas.DodajOglasResponse;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.MessageReceiver;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {
    public static final String TAG = DodajNoviOglasFragment.class.getSimpleName();
    public static DodajNoviOglasFragmentPresenter dodajNoviOglasFragmentPresenter;
    public static Category selectedCompCat;
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;
    @BindView(R.id.main_title)
    TextView main_title;
    @BindView(R.id.posalji_oglas_btn_loggedIn)
    Button posalji_oglas_btn_loggedIn;
    @BindView(R.id.timeRemaining)
    TextView timeRemaining;
    @BindView(R.id.posaljiPonovo)
    Button posaljiPonovo;
    private LinkedList<MediaSlike> listaDodatihSlika = new LinkedList<>();

    public static List<CompatibilityAddAd> compatibilityModels = null;
    public static Map<Integer, List<Product>> productBrandIdMap = new HashMap<>();
    public static Map<Integer, LinkedList<ObjectItem>> productObjectItemBrandIdMap = new HashMap<>();
    public static List<Brand> compBrands = new ArrayList<>();

    public static CategoryResponse gottenResponse;
    private static LinkedList<MediaSlike> slike;
    City city;

    private static Ad adForEditLocal;
    private static String seoLocal;
    public static CategoryResponse categoryResponseLocal;

    private MessageReceiver messageReceiver;

    private View add_more_button;

    private ItemTouchHelper mItemTouchHelper;
    private DodavanjeSlikaNaOglasGridAdapter dodavanjeSlikaNaOglasGridAdapter;
    private SendRequest sendRequest = null;

    private LayoutInflater layoutInflater;
    private ProgressBarManager progressBarManager;

    private Dialog kodDialog;
    private CountDownTimer countDownTimer;
    String currentText = "";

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
}
