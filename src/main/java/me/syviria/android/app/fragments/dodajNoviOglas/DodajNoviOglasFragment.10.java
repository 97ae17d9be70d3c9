package me.syviria.android.app.fragments.dodajNoviOglas;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.server.apiCallControllers.PriceTypeController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DodajNoviOglasFragment extends Fragment
        implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    public static final String TAG = DodajNoviOglasFragment.class.getSimpleName();
    @BindView(R.id.broj_slika)
    TextView broj_slika;
    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;
    @BindView(R.id.slikeLayout)
    LinearLayout slikeLayout;
    private Map<String, RequestBody> mapRequest = new HashMap<>();
    private LayoutInflater layoutInflater;
    private LinkedList<Medium> mediaMeta = new LinkedList<>();
    City city;
    /**
     * These statics are shared by every instance of the fragment and outlive any single one.
     */
    private static LinkedList<MediaSlike> slike;
    private static Ad adForEditLocal;
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();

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

    public static Gson gson = new Gson();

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

    List<Drzava> countries = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<Lokacija> locations = new ArrayList<>();
    String currentText = "";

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
}
