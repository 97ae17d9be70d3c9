package me.syviria.android.app.fragments.garaza;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.model.Image;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.handler.FragmentHandler;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.GarageController;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.garage.GarageItemUpdateResponse;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

// Garage item creation screen: screenshot saving, ad upload and its result handling,
// image picking and the swap (zamjena) dropdown setup.
public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();


    Button actionButton;
    boolean codeConfirmed;
    private LayoutInflater layoutInflater;
    private static LinkedList<MediaSlike> slike;
    @BindView(R.id.posaljiPonovo)
    Button posaljiPonovo;
    @BindView(R.id.imageView)
    ImageView imageView;

    private View add_more_button;

    @BindView(R.id.timeRemaining)
    TextView timeRemaining;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    private static Ad adForEditLocal;
    OglasPaidFree oglasPaidFree;

    City city;

    List<Drzava> drzave;
    private LinkedList<Medium> mediaMeta;
    private ArrayList<Image> listaSlikaImage;
    private Map<String, RequestBody> mapRequest;

    private void screenshotAndSave(final View view, final Button uplataPlatnaKartica) {
        actionButton.setVisibility(View.GONE);
        uplataPlatnaKartica.setVisibility(View.GONE);
        // Action and payment buttons are hidden before capture so they do not appear in the saved
        // image, then shown again right after.
        final Bitmap bitmap = takeScreenshot(view.getRootView());
        actionButton.setVisibility(View.VISIBLE);
        uplataPlatnaKartica.setVisibility(View.VISIBLE);
        // After a screenshot the payment button stays visible but is disabled and greyed out, so
        // the same receipt is not captured again by repeated taps.
        uplataPlatnaKartica.setClickable(false);
        if (getActivity() != null) {
            uplataPlatnaKartica.setBackground(getActivity().getDrawable(R.drawable.gray_btn_normal));
        }
        // The file name is built from the ad code, so saving a second receipt for the same code
        // must not overwrite the first one.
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
        // Must match the name actually written above, including the numeric suffix, because the
        // media scanner is given this exact path.
        String fileLocation = path + File.separator + "Pictures" + File.separator + "Syviria" + File.separator + fileName;
        // The bitmap is recycled only after the PNG is written; it must not be used after this
        // line.
        bitmap.recycle();

        ToastManager.showToast(getString(R.string.sacuvan_screenshot));
        if (this.getActivity() != null) {
            // Registering the file with the media scanner makes the receipt show up in gallery
            // apps; the null mime type lets the scanner infer it from the extension.
            MediaScannerConnection.scanFile(this.getActivity(), new String[]{fileLocation}, new String[]{null},
                    (path1, uri) -> onScreenshotScanned(path1, uri));
        }
    }

    /**
     * Toasts must be shown on the main thread, so this posts to the main looper and can be called
     * from any thread.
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
     * Builds the image metadata sent with the form. New images (with a local file) are sent
     * without an id, and existing images keep their id so the server can match them.
     */
    private void spakujNoveSlike() {
        try {
            // mediaMeta is rebuilt from scratch on every call, so calling this again does not
            // duplicate entries.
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

                    // Despite its name, this list collects only the existing images with ids; it
                    // is sent as "media" when an ad is being edited.
                    newlyAddedMedia.add(medium1);
                    mediaMeta.add(medium1);
                }
            }

            if (LocalCache.getInstance().getAdImages() != null) {
                mapRequest.put("uploadedImages", toRequestBody(LocalCache.getInstance().getAdImages()));
            }
            if (adForEditLocal != null) {
                mapRequest.put("media", toRequestBody(newlyAddedMedia));
            }
            // When the image list is empty and an ad is being edited, the ad's stored metadata is
            // sent instead, so its images are kept.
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
     * Copies the drawing cache into a new bitmap before the cache is disabled, because disabling
     * it can release the cached bitmap.
     */
    private Bitmap takeScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return b;
    }


    /**
     * Strings are sent as they are, and every other value is sent as Gson JSON. Both use the
     * text/plain type, so the server reads each part as a plain form field.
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
     * Pads to two digits for countdown display: 0 gives "00", 7 gives "07", and 42 stays "42". A
     * negative single digit such as -5 gives "0-5".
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

    public void dodajOglas(Map<String, RequestBody> map) {
        try {
            CallbackInterfaceResponse callbackDodajOglasResponse = new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object baseServerResponse) {
                    // A null response and a response without a garage item code are both treated
                    // as failure; only a present code counts as success.
                    GarageItemUpdateResponse dodajOglasResponse = (GarageItemUpdateResponse) baseServerResponse;
                    if (dodajOglasResponse == null) {
                        System.out.println("dodajOglasResponse is null");
                        dodajOglasFailure(SyviriaApp.getInstance().getApplicationContext().getString(R.string.nije_moguce_izvrsiti_operaciju));
                    } else {
                        try {
                            if (dodajOglasResponse.getGarageItem() != null && dodajOglasResponse.getGarageItem().getCode() != null) {
                                dodajOglasSuccess(null);
                            } else {
                                // The server's error text is preferred over the generic message
                                // when the server provides one.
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
                    // Both progress indicators are hidden before the failure is reported, so the
                    // screen does not stay in a loading state after a network error.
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


    public void dodajOglasFailure(String message) {
        if (message != null) {
            // A server error that mentions oldPrice is replaced with a user-facing explanation
            // that the discounted price must be lower than the regular price.
            if (message.contains("oldPrice")) {
                message = "Cijena sa popustom ne može biti ista ili veća od redovne cijene. Ako ne želite da imate cijenu sa popustom, obrišite je.";
            }
            ToastManager.showToast(message);
        }
        try {
            if (this.getActivity() != null) {
                // UI changes after a failure run on the UI thread because the callback may arrive
                // on a background thread.
                this.getActivity().runOnUiThread(() -> onDodajOglasFailureUi());
            }
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    public void dodajOglasSuccess(Ad response) {
        // Navigation is delayed by 5000 ms, so the user has time to see the result before leaving
        // the screen.
        Timer timer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Treba skloniti fragment add item iz FragmentHandlera
                        List<Fragment> fragmentList = FragmentHandler.FRAGMENTS;
                        // Pops the back stack entries from the top while they belong to this flow
                        // (this fragment or the image list), keeping FragmentHandler.FRAGMENTS in
                        // step with the fragment manager. The loop stops at the first other
                        // fragment or at an empty list.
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

    public TextViewModel napraviDropdownSelect(String spinnerId, String spinnerLabela, LinkedList<ObjectItem> layoutObjekti, LinearLayout layoutZaJavanjeViewova,
                                               PopupTextView.OnItemSelected listener) {
        View spinnerKomponenta = layoutInflater.inflate(R.layout.item_filter_spinner_komponenta, null);
        TextView labela = (TextView) spinnerKomponenta.findViewById(R.id.labela);
        PopupTextView spinner = (PopupTextView) spinnerKomponenta.findViewById(R.id.spinner);
        TextViewModel textViewModel = new TextViewModel();
        ObjectItem item = new ObjectItem("Izaberi");
        // The "Izaberi" placeholder is added at index 0 only for non-empty lists. Note that this
        // changes the caller's list and shifts every position by one.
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
        // The spinner is registered under spinnerId in the shared map, so reusing an id replaces
        // the earlier entry.
        DodajNoviOglasFragment.spinnersList.put(spinnerId, textViewModel);
        layoutZaJavanjeViewova.addView(spinnerKomponenta);
        return textViewModel;
    }

    public View napraviSwappDropdown(LinkedList<ObjectItem> layoutObjekti, LinearLayout linearLayout, int d, View.OnClickListener listenerShtoJePritisnuto) {

        LinearLayout swappModelLayout = new LinearLayout(getActivity());
        swappModelLayout.setOrientation(LinearLayout.VERTICAL);
        TextView addCars = new TextView(getActivity());
        addCars.setText("[-] Obriši model");
        addCars.setTextColor(Color.RED);
        addCars.setOnClickListener((View view) -> onObrisiModelClick(d, linearLayout, addCars, swappModelLayout,
                listenerShtoJePritisnuto, view));

        linearLayout.addView(addCars);

        // The category key includes d, so each swap model row gets its own entry in spinnersList.
        DodajNoviOglasFragment.spinnersList.put("Swapps-Category-" + d,
                napraviDropdownSelect("Swapps-Category-" + d, "Kategorija", layoutObjekti, linearLayout,
                        (selectedView, item, position) -> onSwappCategorySelected(d, swappModelLayout, selectedView,
                                item, position)));

        return swappModelLayout;
    }

    public void napraviSwappDropdown(Category category, int d, final LinearLayout glavni_layout, final LayoutInflater layoutInflater) {
        CallbackInterfaceResponse callbackKategorijaResponse = new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object baseServerResponse) {
                KategorijaResponse response = (KategorijaResponse) baseServerResponse;
                List<Child> swappKategorije = new ArrayList<>();

                // Only child categories marked for swap presence are offered; top-level categories
                // are never listed themselves.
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

    public void napraviSwappDropdown(Category category, LinkedList<ObjectItem> layoutObjekti, int d, LinearLayout glavni_layout, LayoutInflater layoutInflater) {
        // The views are built with the activity as context, so nothing is built once the fragment
        // is detached.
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

            View.OnClickListener listener = v -> onSwappModelClick(d, v);
            TextViewModel addZamjenaView = napraviDropdownSelect("Swapp", "Zamjena", zamjenaItems, glavni_layout,
                    (selectedView, item, position) -> onZamjenaSelected(linearLayout, layoutObjekti, listener, d,
                            selectedView, item, position));
            DodajNoviOglasFragment.spinnersList.put("Swapp", addZamjenaView);
            if (addZamjenaView != null && addZamjenaView.getSpinnerObject() != null) {
                PopupTextView popupTextView = addZamjenaView.getSpinnerObject();
                // The selection defaults to "Bez zamjene" (no swap). This relies on ObjectItem
                // equality by label, because a new instance is passed to getPosition.
                popupTextView.setSelection(popupTextView.getPosition(new ObjectItem("Bez zamjene")));
            }
            add_more_button.setOnClickListener(v -> onAddMoreSwappClick(d, linearLayout, layoutObjekti, listener, v));
            // The add-more button starts hidden; selection handlers decide when to show it.
            add_more_button.setVisibility(View.GONE);
            glavni_layout.addView(linearLayout);
            glavni_layout.addView(add_more_button);

        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent it) {
        // Only results for request code 12865 that return OK with data are handled; other results
        // go straight to super.
        if (requestCode == 12865 && it != null && resultCode == Activity.RESULT_OK) {
            try {
                ArrayList<Image> images = (ArrayList<Image>) it.getParcelableArrayListExtra("selectedImages");
                if (images == null || images.size() == 0) {
                    return;
                }

                for (int i = 0; i < images.size(); i++) {
                    try {
                        Image image = images.get(i);

                        // For each picked image, every existing image is moved down one priority
                        // and hidden, so the newest image becomes the only visible one at priority
                        // 0.
                        for (MediaSlike sl : slike) {
                            sl.setPriority(sl.getPriority() + 1);
                            sl.setVisible(false);
                        }

                        final Uri uri = Uri.parse(image.getPath());
                        // Returns from the whole handler if the fragment detaches partway through,
                        // so the remaining images are skipped and listaSlikaImage is not updated.
                        if (getActivity() == null) return;
                        File f = FileManager.getFile(getActivity(), uri);
                        MediaSlike mediaSlika = new MediaSlike();
                        mediaSlika.setFile(f);
                        mediaSlika.setImageUri(uri);
                        mediaSlika.setPriority(0);
                        mediaSlika.setVisible(true);
                        // The preview skips both disk and memory caches, so a changed file at the
                        // same path is always reloaded.
                        Glide.with(getActivity()).load(mediaSlika.getFile()).thumbnail(0.1f).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(true)).into(imageView);

                        SetupImage setupImageTask = new SetupImage(mediaSlika);
                        setupImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
                // listaSlikaImage is replaced with the latest picker selection, not added to.
                listaSlikaImage.clear();
                listaSlikaImage.addAll(images);

            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }
        }
        super.onActivityResult(requestCode, resultCode, it);
    }

    public void onCountdownFinished() {
        timeRemaining.setText("SAČEKAJTE 00:00");
        posaljiPonovo.setClickable(true);
        if (getActivity() != null) {
            posaljiPonovo.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
        }
    }

}
