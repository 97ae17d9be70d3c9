/*
 * Collects images for an ad from the image picker's gallery or camera screens, shows them in a
 * reorderable list, shrinks and rotates each one in the background, and uploads the local ones
 * when the user continues. Fragment state (seo, ad, existing images, edit flag) travels through
 * static fields set by newInstance, so newInstance must run before onCreateView reads them, and
 * onDestroy resets part of them. New picks enter listaSlika at index 0 and push older items'
 * priority up, hiding any that pass the limit. Upload results are appended to the ad image list in
 * LocalCache, which this fragment empties when its view is built.
 */
package me.syviria.android.app.fragments.dodajNoviOglas.listaSlika;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.cameraonly.CameraOnlyConfig;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.FileManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.util.LogUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ListaSlikaFragment extends Fragment {
    public static final String TAG = ListaSlikaFragment.class.getSimpleName();
    /**
     * Static and true by default; the continue button clears it so onDestroy keeps seo, the ad and
     * the image files, then onDestroy sets it back to true.
     */
    private static boolean shouldDestroy = true;
    /**
     * These statics are shared by every instance, so the latest newInstance call wins; slike being
     * non-null marks the flow that edits an existing image list.
     */
    private static String seo;
    private static Child category;
    private static Ad adForEdit;
    private static boolean isEdit;
    private static List<MediaSlike> slike;
    /**
     * Static so that uploads started by an earlier instance can still be cancelled when a later
     * instance builds its view.
     */
    private static List<UploadImage> imageUploadList = new ArrayList<>();

    @BindView(R.id.ponisti)
    TextView ponisti;
    @BindView(R.id.nazad)
    TextView nazad;
    @BindView(R.id.toHide)
    LinearLayout toHide;
    @BindView(R.id.slike_galerija)
    RecyclerView slike_galerija;

    @BindView(R.id.first_step_layout)
    LinearLayout first_step_layout;
    @BindView(R.id.first_step_image)
    ImageView first_step_image;

    @BindView(R.id.galerija_btn)
    Button galerija_btn;
    @BindView(R.id.kamera_btn)
    Button kamera_btn;
    @BindView(R.id.nastavi_btn)
    Button nastavi_btn;

    /**
     * Backing list handed to the adapter; the newest image is always inserted at index 0.
     */
    private LinkedList<MediaSlike> listaSlika = new LinkedList<>();
    /**
     * Picker images kept newest first, in step with picks added to listaSlika, and passed to the
     * picker as excluded so they are not offered twice.
     */
    private ArrayList<Image> listaSlikaImage = new ArrayList<>();

    /**
     * Most images that may stay visible: 15 per instance, raised by a matching addon, or forced to
     * 1 when seo is null.
     */
    private int limit = 15;
    /**
     * Set once the edit flow has continued, so onBackPressed stops popping extra back stack
     * entries.
     */
    private boolean pass = false;

    private ListaSlikaAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Fetches the whole category tree and stores the first child whose seo equals the static seo
     * ignoring case; errors are ignored, and with no match category keeps its old value and
     * categorySetup is not run.
     */
    private void loadCategory() {
        KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                KategorijaResponse response = (KategorijaResponse) object;
                // The label lets the inner break leave both loops at the first match.
                outer:
                for (GlavnaKategorija gl : response.getCategories()) {
                    for (Child c : gl.getChildren()) {
                        if (c.getSeo() != null)
                            if (c.getSeo().equalsIgnoreCase(seo)) {
                                category = c;
                                // The response can arrive after the fragment has left its
                                // activity; then category is stored but no UI work is scheduled.
                                if (getActivity() == null) return;
                                getActivity().runOnUiThread(() -> categorySetup());
                                break outer;
                            }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    public static ListaSlikaFragment newInstance(String seo, Ad ad) {
        return newInstance(seo, ad, false);
    }

    /**
     * The arguments bundle stays empty; every value goes into the static fields instead.
     */
    public static ListaSlikaFragment newInstance(String seo, Ad ad, boolean isEdit) {
        ListaSlikaFragment f = new ListaSlikaFragment();

        Bundle args = new Bundle();
        ListaSlikaFragment.seo = seo;
        adForEdit = ad;
        ListaSlikaFragment.isEdit = isEdit;

        f.setArguments(args);

        return f;
    }

    /**
     * This overload sets slike but leaves isEdit at whatever an earlier call stored.
     */
    public static ListaSlikaFragment newInstance(String seo, Ad ad, List<MediaSlike> slike) {
        ListaSlikaFragment f = new ListaSlikaFragment();

        Bundle args = new Bundle();
        ListaSlikaFragment.seo = seo;
        adForEdit = ad;
        ListaSlikaFragment.slike = slike;

        f.setArguments(args);

        return f;
    }

    /**
     * Opens the multi-select picker; its limit is what is left of the quota, e.g. limit 15 with 4
     * visible images lets the user pick 11 more.
     */
    private void otvoriGaleriju() {
        try {
            Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
            ImagePickerConfig config = new ImagePickerConfig();
            config.setFolderTitle("Slike");
            config.setExcludedImages(listaSlikaImage.stream().map(image -> new File(image.getPath())).collect(Collectors.toList()));
            config.setImageTitle("Klikni da selektuješ");
            config.setArrowColor(Color.BLACK);
            config.setIncludeVideo(false);

            config.setLimit(limit - (adapter != null ? adapter.getVisibleCount() : 0));

            config.setShowCamera(true);
            intent.putExtra(ImagePickerConfig.class.getSimpleName(), config);

            // The request code must match the 12865 checked in onActivityResult, or picked images
            // are ignored.
            getActivity().startActivityForResult(intent, 12865);
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Camera-only capture; refused with a toast once the visible count has reached the limit.
     */
    private void otvoriKameru() {
        try {
            if (adapter != null && adapter.getVisibleCount() >= limit) {
                ToastManager.showToast("Imate maksimalan broj slika.");
            } else {
                Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
                CameraOnlyConfig config = new CameraOnlyConfig();
                intent.putExtra(CameraOnlyConfig.class.getSimpleName(), config);

                getActivity().startActivityForResult(intent, 12865);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Replaces the empty placeholder with the list and wires drag, visibility, removal and move
     * callbacks back to the counter and scrolling.
     */
    private void podesiAdapter() {
        toHide.setVisibility(View.GONE);
        slike_galerija.setVisibility(View.VISIBLE);

        // The drag callback reads mItemTouchHelper lazily, so it only needs to be assigned before
        // the first drag, which happens after this method returns.
        adapter = new ListaSlikaAdapter(viewHolder -> mItemTouchHelper.startDrag(viewHolder), listaSlika, getActivity(), new ListaSlikaAdapter.onClickItemListener() {
            @Override
            public void onChangeVisibility(String position, boolean visible) {
                updateImageCounter();
            }

            @Override
            public void onRemove(int position) {
                // Drops the picker entry at the same index to keep the exclusion list aligned; the
                // size check covers items restored from slike, which have no picker entry.
                if (listaSlikaImage != null && !listaSlikaImage.isEmpty()) {
                    if (position < listaSlikaImage.size())
                        listaSlikaImage.remove(position);
                }
                updateImageCounter();
            }

            @Override
            public void onMoved(int position) {
                if (slike_galerija == null) return;
                slike_galerija.scrollToPosition(position);
            }
        });
        slike_galerija.setAdapter(adapter);
        slike_galerija.setLayoutManager(new LinearLayoutManager(getActivity()));

        SlikeTouchHelper slikeTouchHelper = new SlikeTouchHelper(adapter);
        mItemTouchHelper = new ItemTouchHelper(slikeTouchHelper);
        mItemTouchHelper.attachToRecyclerView(slike_galerija);
    }

    private void setLayout() {
        galerija_btn.setOnClickListener(view -> otvoriGaleriju());
        kamera_btn.setOnClickListener(view -> otvoriKameru());
        nazad.setOnClickListener(v -> {
            if (getActivity() != null) getActivity().onBackPressed();
        });
        toHide.setOnClickListener(view -> otvoriGaleriju());

        nastavi_btn.setOnClickListener(v -> {
            // At least one visible image is needed to go on.
            if (adapter == null || adapter.getVisibleCount() == 0) {
                ToastManager.showToast("Morate dodati najmanje jednu sliku da bi nastavili");
            } else {
                shouldDestroy = false;
                // Edit flow: start uploads, push the current items into the existing
                // DodajNoviOglasFragment found by its tag, then mark pass and go back.
                if (slike != null) {
                    uploadImages();
                    FragmentManager fm = getActivity().getFragmentManager();
                    Fragment f = fm.findFragmentByTag(DodajNoviOglasFragment.TAG);
                    if (f != null) try {
                        if (f instanceof DodajNoviOglasFragment) {
                            DodajNoviOglasFragment fragment = (DodajNoviOglasFragment) f;
                            fragment.updateImages(adapter.getItems());
                        }
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                    }

                    pass = true;
                    getActivity().onBackPressed();
                } else {
                    // New ad flow: add the next fragment with the current items, then post the
                    // uploads to this thread's looper about 1500 ms later.
                    FragmentSetter.getInstance(getActivity()).addDodajNoviOglasFragment(ListaSlikaFragment.this, seo, adForEdit, adapter.getItems());
                    Handler handler = new Handler();
                    handler.postAtTime(() -> uploadImages(), SystemClock.uptimeMillis() + 1500);
                }
            }
        });

        // Restores images passed in through newInstance, creating the adapter on first use.
        if (slike != null) {
            listaSlika.addAll(slike);
            if (adapter != null) adapter.notifyDataSetChanged();
            else podesiAdapter();
        }
        updateImageCounter();
        // Starts an empty upload result list so only this session's uploads are collected.
        LocalCache.getInstance().setAdImages(new LinkedList<>());
    }

    /**
     * Shows visible over allowed, e.g. "3 / 15".
     */
    private void updateImageCounter() {
        int count = adapter == null ? 0 : adapter.getVisibleCount();
        ponisti.setText(count + " / " + limit);
    }

    /**
     * Only items with a local file are sent; items without one are skipped, and each task is kept
     * in imageUploadList so a later onCreateView can cancel it.
     */
    private void uploadImages() {
        for (MediaSlike media : adapter.getItems()) {
            if (media.getFile() == null) continue;
            UploadImage upTask = new UploadImage(media);
            upTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            imageUploadList.add(upTask);
        }
    }

    /**
     * Requires category to be set; shows the first step URL through Glide, or the bundled drawable
     * when there are no steps or loading fails.
     */
    public void categorySetup() {
        if (category.getUrlSteps() == null || category.getUrlSteps().isEmpty()) {
            Drawable drawable = getActivity().getDrawable(R.drawable.ic_prvi_korak_dodaj_fotografije);
            first_step_image.setImageDrawable(drawable);
        } else {
            Glide.with(getActivity()).load(category.getUrlSteps().get(0))
                    .placeholder(R.drawable.ic_prvi_korak_dodaj_fotografije).error(R.drawable.ic_prvi_korak_dodaj_fotografije)
                    .into(first_step_image);
        }
    }

    /**
     * For each picked image, every existing item's priority rises by one and any item above limit
     * is hidden; the new item gets priority 0 at index 0. Example: with limit 15, an item at
     * priority 15 becomes 16 and is hidden.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12865 && data != null && resultCode == Activity.RESULT_OK) {
            try {
                List<Image> images = data.getParcelableArrayListExtra("selectedImages");
                if (images == null || images.size() == 0) return;
                for (Image image : images) {
                    try {
                        for (MediaSlike medium : listaSlika) {
                            medium.setPriority(medium.getPriority() + 1);
                            if (medium.getPriority() > limit) {
                                medium.setVisible(false);
                            }
                        }
                        Uri uri = Uri.parse(image.getPath());
                        File f = FileManager.getFile(getActivity(), uri);

                        MediaSlike slika1 = new MediaSlike();
                        slika1.setFile(f);
                        slika1.setImageUri(uri);
                        slika1.setPriority(0);
                        slika1.setVisible(true);
                        listaSlika.add(0, slika1);
                        listaSlikaImage.add(0, image);

                        // Resizing runs off the UI thread and the item is refreshed in the list
                        // when it finishes.
                        SetupImage setupImage = new SetupImage(slika1);
                        setupImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                    }
                }
                // The adapter is created on the first successful pick; later picks hand it the
                // updated list.
                if (adapter == null) podesiAdapter();
                else adapter.notifyData(listaSlika);
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            } finally {
                // The counter is refreshed whether or not the picks were processed.
                updateImageCounter();
            }
        } else {
            updateImageCounter();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when it consumed the back press, which happens only in the edit flow before
     * continuing; it then pops three back stack entries.
     */
    public boolean onBackPressed() {
        if (getActivity() != null && !pass && slike != null) {
            if (slike != null) {
                getActivity().getFragmentManager().popBackStack();
                getActivity().getFragmentManager().popBackStack();
                getActivity().getFragmentManager().popBackStack();
            }
            return true;
        } else return false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_lista_slika, container, false);

        // Cancels uploads left running by an earlier instance before this one starts.
        for (UploadImage uploadImage : imageUploadList) {
            uploadImage.cancel(true);
        }
        imageUploadList.clear();

        if (seo != null) {
            // Only the first addon labelled moreImages counts; its action count is parsed as a
            // double and the compound add truncates it, e.g. "5.0" turns 15 into 20.
            if (StorageManager.getInstance().getUserData() != null && StorageManager.getInstance().getUserData().getActiveAddons() != null)
                for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                    if (addon.getAction().getLabel().equalsIgnoreCase("moreImages")) {
                        limit += Double.valueOf(addon.getActionCount().toString());
                        break;
                    }
                }
        } else limit = 1;

        // If binding fails the bare layout is returned with no listeners or category loading.
        try {
            ButterKnife.bind(this, rootView);
        } catch (Exception e) {
            LogUtil.printExceptions(e);
            return rootView;
        }
        LocalCache.getInstance().setAdImages(new LinkedList<>());
        setLayout();
        // Runs after setLayout because categorySetup writes into the bound image view.
        loadCategory();

        setHasOptionsMenu(true);

        return rootView;
    }

    /**
     * Unless the user continued, clears seo and the ad and deletes the adapter's local image files
     * on a background thread; slike is always cleared.
     */
    @Override
    public void onDestroy() {
        if (shouldDestroy) {
            seo = null;
            adForEdit = null;
            if (adapter != null) {
                List<MediaSlike> images = adapter.getItems();
                // The item list is captured first so deletion works from the list as it stood when
                // the fragment was destroyed.
                new Thread(() -> {
                    for (MediaSlike media : images) {
                        if (media.getFile() == null) continue;
                        media.getFile().delete();
                    }
                }).start();
            }
        }
        shouldDestroy = true;
        slike = null;
        super.onDestroy();
    }

    /**
     * Request code 1 opens the gallery once the first permission is granted; otherwise a toast
     * asks for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            switch (requestCode) {
                case 1:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        otvoriGaleriju();
                    } else {
                        ToastManager.showToast("Potrebno je odobriti dodavanje slika.");
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }

    /**
     * Replaces the list shown by the adapter and refreshes the counter; does nothing before the
     * adapter exists.
     */
    public void updateAdapterImages(LinkedList<MediaSlike> list) {
        if (adapter == null) return;
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
        updateImageCounter();
    }


    /**
     * Decodes the picked file, shrinks it to fit 1600 by 1600 when either side is larger and then
     * applies the EXIF rotation, saves the result under the same file name, and points the item at
     * the saved file.
     */
    class SetupImage extends AsyncTask<Void, Void, MediaSlike> {
        MediaSlike mediaSlike;

        public SetupImage(MediaSlike mediaSlike) {
            this.mediaSlike = mediaSlike;
        }

        @Override
        protected MediaSlike doInBackground(Void... voids) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(mediaSlike.getFile().getPath());
                // Images already within 1600 pixels skip both resizing and rotation and are only
                // re-saved.
                if (bitmap.getWidth() > 1600 || bitmap.getHeight() > 1600) {
                    bitmap = FileManager.resize(bitmap, 1600, 1600);

                    try {
                        ExifInterface exif = new ExifInterface(mediaSlike.getFile().getPath());
                        // Orientation is read from the file on disk, which is still the original
                        // at this point.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        if (orientation != ExifInterface.ORIENTATION_NORMAL) {
                            int rotate = 0;
                            // Orientations other than these three, such as mirrored ones, leave
                            // rotate at 0 and only copy the bitmap.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    rotate = 270;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    rotate = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    rotate = 90;
                                    break;
                            }
                            Matrix matrix = new Matrix();
                            matrix.postRotate(rotate);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                    } catch (Exception e) {
                        LogUtil.printExceptions(e);
                    }
                }

                File f = FileManager.saveImage(SyviriaApp.getInstance().getApplicationContext(), mediaSlike.getFile().getName(), bitmap);
                // The bitmap is recycled after saving, so it must not be used afterwards.
                bitmap.recycle();
                mediaSlike.setFile(f);
                mediaSlike.setImageUri(Uri.parse(f.getPath()));
                // The priority assigned on the UI thread is kept.
                mediaSlike.setVisible(true);

                return mediaSlike;
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
            // A null result means decoding or saving failed, and onPostExecute then leaves the
            // item as it was.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(MediaSlike media) {
            super.onPostExecute(media);
            if (media == null) return;

            // The index is looked up now because the item may have moved since the task began.
            adapter.notifyItemChanged(listaSlika.indexOf(media));
        }
    }

    /**
     * Sends one local image file as a single multipart "images" part with a blocking call on a
     * pool thread, and turns the reply's first entry into a Medium carrying the item's main,
     * priority and visible values.
     */
    class UploadImage extends AsyncTask<Void, Void, Medium> {
        MediaSlike mediaSlike;
        boolean cancelled = false;
        /** Set when the upload throws or the server answers without a body. */
        boolean failed = false;

        Call uploadCall;

        public UploadImage(MediaSlike mediaSlike) {
            this.mediaSlike = mediaSlike;
        }

        @Override
        protected Medium doInBackground(Void... voids) {
            try {
                MultipartBody.Part[] imagesList = new MultipartBody.Part[1];

                RequestBody surveyBody = RequestBody.create(MediaType.parse("image/*"), mediaSlike.getFile());
                MultipartBody.Part imageList = MultipartBody.Part.createFormData("images", mediaSlike.getFile().getName(), surveyBody);
                imagesList[0] = imageList;

                try {
                    uploadCall = OglasiController.getInstance().dodajSlike(imagesList);
                    // Each check lets a cancelled task return before doing more work or producing
                    // a result.
                    if (cancelled) return null;
                    Response<SlikaResponse> uploadedImage = uploadCall.execute();
                    if (cancelled) return null;
                    SlikaResponse temp = uploadedImage.body();
                    if (cancelled) return null;

                    // A Medium is produced only while the ad image list in LocalCache exists.
                    if (LocalCache.getInstance().getAdImages() != null) {
                        Medium media = new Medium();
                        media.setMain(mediaSlike.getMain());
                        media.setPriority(mediaSlike.getPriority());
                        media.setVisible(mediaSlike.getVisible());
                        media.setFd(temp.slike.get(0));

                        return media;
                    }
                } catch (Exception e) {
                    failed = true;
                    LogUtil.printExceptions(e);
                }
            } catch (Exception e) {
                failed = true;
                LogUtil.printExceptions(e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Medium medium) {
            super.onPostExecute(medium);
            // A failed upload is reported, so the user knows the image is not in the ad.
            if (failed && !cancelled) ToastManager.showToast("Slika nije poslata. Molimo vas probajte ponovo.");
            if (medium == null) return;
            if (!cancelled) {
                // Results are appended in completion order, not in list order; each Medium carries
                // its own priority.
                LocalCache.getInstance().addAdImage(medium);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Read by doInBackground and onPostExecute to drop the result.
            cancelled = true;
        }
    }
}
