package me.syviria.android.app.fragments.garaza;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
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
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.SlikaResponse;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.server.apiCallControllers.GarageController;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.garage.GarageItemUpdateResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.util.LogUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Form fragment for adding a garage item. It builds fields dynamically from the category, fills
 * dependent spinners from API calls, and prepares and uploads a photo.
 */
public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {
    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();
    /**
     * This field is static, so it holds the last loaded category form for every instance of this
     * fragment.
     */
    public static CategoryResponse categoryResponseLocal;
    private static LinkedList<MediaSlike> slike;
    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;
    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;
    @BindView(R.id.timeRemaining)
    TextView timeRemaining;
    @BindView(R.id.imageView)
    ImageView imageView;
    Button actionButton;
    List<Drzava> drzave;
    boolean codeConfirmed;
    /**
     * Exceptions are swallowed so a countdown tick that arrives while the view is not bound does
     * not crash.
     */
    public void showCurrentTime(String currentTime) {
        try {
            timeRemaining.setText("SAČEKAJTE " + currentTime);
        } catch (Exception e) {
            //do nothing
        }
    }
    private LayoutInflater layoutInflater;

    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    /**
     * A null body is ignored, which keeps the previously stored form and its built fields.
     */
    public void ucitajFiltereZaDodavanjeOglasaSuccess(CategoryResponse body) {
        if (body != null) {
            categoryResponseLocal = body;
            kreirajFormuDinamicki(body);
        }
    }

    public void ucitajListuBrendovaPoKategoriji(int categoryId, TextViewModel spinnerModel) {
        try {
            OglasFilterRequest request = new OglasFilterRequest();
            request.setCategory(categoryId);
            showProgressBar();
            KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {

                    BrandsResponse brandsResponse = (BrandsResponse) object;
                    // Each brand is tagged with the category it was loaded for, so a later
                    // selection still knows its category.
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
            // Exceptions thrown while starting the request are logged at level 2. In that case the
            // progress bar may stay visible, because showProgressBar has already run.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "ucitajListuBrendovaPoKategoriji", e);
        }
    }

    public void ucitajListuGradovaByDrzavaIdSaRegionima(int drzavaId, TextViewModel spinnerModel) {
        try {
            showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(drzavaId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // A null response changes no spinner. A response without regions passes null
                    // on, which ucitajListuZaSpinnereSuccess also ignores. The progress bar is
                    // hidden in every case.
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

    public void ucitajListuLokacijaByGradId(int gradId, TextViewModel spinnerModel) {
        try {
            showProgressBar();
            RegistracijaApiCallController.getInstance().ucitajLokacijeApiCall(gradId, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {

                    if (object != null) {
                        LokacijaResponse lokacijaResponse = (LokacijaResponse) object;
                        // Locations are only applied when the list is present. Otherwise the
                        // spinner keeps its old entries.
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
     * Unlike the TextViewModel overload, this one always fills the compatibility multiselect named
     * by spinnerName. It also passes the brand id along.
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

    public void ucitajListuServisaPoKategoriji(int categoryId, TextViewModel spinnerModel) {
        try {
            DinamickiFilterRequest request = new DinamickiFilterRequest();
            request.setCategory(categoryId);
            showProgressBar();
            KategorijeController.getInstance().ucitajServisePoKategorijiApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    ServiceResponse servicesResponse = (ServiceResponse) object;
                    // Services are tagged with the category they were loaded for, just like
                    // brands.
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
     * A null response is ignored. With no model, or with the KATEGORIJA_COMPAT model, the result
     * fills the compatibility multiselect with no name and brand -1. Any other model fills its own
     * spinner, which needs a non-null spinner name.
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
     * Sends the edited garage item. The call counts as a success only when the response carries a
     * garage item with a non-null code. Otherwise the server's error text is shown, or the generic
     * message if the server gave none.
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
                    // Both progress indicators are hidden on a transport error before the failure
                    // is reported.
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
     * Uploads one prepared image on a background thread and records the server's answer as the
     * ad's only cached image. The cancelled flag is set in onCancelled and checked before the
     * blocking call, after it, and after the body is read. This way a cancelled task returns null
     * and never touches the cache.
     */
    class UploadImage extends AsyncTask<Void, Void, Medium> {
        Call uploadCall;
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

                    // uploadCall is stored before this check so the Call exists even when the task
                    // returns early.
                    if (cancelled) {
                        return null;
                    }

                    // This is a blocking network call, so it must stay inside doInBackground.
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
                    // Priority and visibility come from the prepared image, which SetupImage sets
                    // to 0 and true.
                    medium.setPriority(image.getPriority());
                    medium.setVisible(image.getVisible());
                    // Only the first entry the server returns is used, and it is marked as the
                    // main image. A null body or an empty list throws here; the catch below logs
                    // it and the task returns null.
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

            // A null result means the upload failed or was cancelled, so the cache stays as it
            // was.
            if (slirokaResponse != null) {
                if (!cancelled) {
                    // clear go adImages
                    LocalCache.getInstance().setAdImages(new LinkedList<Medium>());

                    // The cache is reset just above, so after each successful upload it holds
                    // exactly this one medium. Any earlier image is dropped.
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
     * Shrinks an oversized photo, corrects its rotation, saves it, shows it, and then starts its
     * upload. A null result means decoding or saving failed, and in that case nothing is shown or
     * uploaded.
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

                // Only photos wider or taller than 1600 px are resized and rotated. Smaller photos
                // are saved exactly as they were decoded, with no EXIF rotation applied.
                // decodeFile returns null for an unreadable file, which throws here and ends the
                // task with null.
                if (photoScaled.getWidth() > 1600 || photoScaled.getHeight() > 1600) {
                    photoScaled = FileManager.resize(photoScaled, 1600, 1600);

                    //rotate bitmap
                    try {
                        ExifInterface ei = new ExifInterface(image.getFile().getPath());
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        // Orientations other than 90, 180 and 270, such as the mirrored ones,
                        // leave rotate at 0. createBitmap then produces an unrotated copy.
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

                            // The rotated bitmap replaces the resized one. The matrix is applied
                            // to the full width and height, so a 90 or 270 degree turn swaps the
                            // two dimensions.
                            photoScaled = Bitmap.createBitmap(photoScaled, 0, 0, photoScaled.getWidth(), photoScaled.getHeight(), matrix, true);
                        }

                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }

                }

                File filePath = FileManager.saveImage(SyviriaApp.getInstance().getApplicationContext(), image.getFile().getName(), photoScaled);
                // The bitmap is recycled right after saving because nothing below reads it again.
                photoScaled.recycle();


                image.setFile(filePath);
                // From here on the image points at the saved copy, not at the source file.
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

            if (slika != null) {
                // Disk and memory caching are turned off so the preview always reflects the
                // freshly saved file, even if the same name is reused. The preview is skipped if
                // the fragment is no longer attached.
                if (getActivity() != null)
                    Glide.with(getActivity()).load(slika.getFile()).thumbnail(.1f).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).apply(RequestOptions.skipMemoryCacheOf(true)).into(imageView);
                UploadImage uploadImage = new UploadImage(slika);
                // The upload runs on the thread pool, so it does not wait behind other tasks on
                // the default serial executor.
                uploadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

    }

    /**
     * Runs proveriSpakujPodatke off the main thread. It always reports "success", so onPostExecute
     * never sees a failure.
     */
    class SendRequest extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {
            proveriSpakujPodatke();
            return "success";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            result.equalsIgnoreCase("success");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * Holds one rating field together with its bar, its chosen value, and its views.
     */
    public static class RatingModel {
        private Field field;
        private SimpleRatingBar ratingBar;
        private int rating;
        private View parentView;
        private View additionalView;

        public View getAdditionalView() {
            return additionalView;
        }

        public Field getField() {
            return field;
        }

        public View getParentView() {
            return parentView;
        }

        public int getRating() {
            return rating;
        }

        public SimpleRatingBar getRatingBar() {
            return ratingBar;
        }

        public void setAdditionalView(View additionalView) {
            this.additionalView = additionalView;
        }

        public void setField(Field field) {
            this.field = field;
        }

        public void setParentView(View parentView) {
            this.parentView = parentView;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public void setRatingBar(SimpleRatingBar ratingBar) {
            this.ratingBar = ratingBar;
        }
    }

    /**
     * Callbacks for a countdown. A tick can arrive either as a number or as preformatted text, and
     * onFinish ends the countdown.
     */
    interface TimerFunctions {

        void onTick(int timeDiffer);

        void onTick(String time);

        void onFinish();
    }


}
