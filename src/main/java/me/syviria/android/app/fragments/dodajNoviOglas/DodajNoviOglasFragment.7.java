package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.helper.SimpleItemTouchHelperCallback;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;

/**
 * Fragment for creating or editing an ad. It builds the form from a category response and switches
 * between a long form and a short form. The form models are kept in static maps, so every instance
 * of this fragment shares them until resetFormAndRebuild clears them.
 */
public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    /**
     * Static, so this value outlives any single fragment instance and is shared by all of them.
     */
    public static CategoryResponse categoryResponseLocal;
    public static CategoryResponse gottenResponse;
    public static final String TAG = DodajNoviOglasFragment.class.getSimpleName();

    /**
     * Form widget models keyed by field name. LinkedHashMap keeps insertion order, so the
     * visibility loops walk fields in the order they were added.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<String, TextViewModel>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<String, EditTextModel>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<String, CheckboxModel>();
    /**
     * Models of the fields that other fields depend on. The long form reads their current value to
     * decide whether a dependent field is shown.
     */
    public static LinkedHashMap<String, TextViewModel> dependSpinnersList = new LinkedHashMap<String, TextViewModel>();
    public static LinkedHashMap<String, EditTextModel> dependEditTextList = new LinkedHashMap<>();



    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;

    @BindView(R.id.duga_forma)
    LinearLayout duga_forma;
    @BindView(R.id.duga_forma_title)
    TextView duga_forma_title;
    @BindView(R.id.duga_forma_subtitle)
    TextView duga_forma_subtitle;
    @BindView(R.id.duga_forma_radio)
    ImageView duga_forma_radio;

    @BindView(R.id.kratka_forma)
    LinearLayout kratka_forma;
    @BindView(R.id.kratka_forma_title)
    TextView kratka_forma_title;
    @BindView(R.id.kratka_forma_subtitle)
    TextView kratka_forma_subtitle;
    @BindView(R.id.kratka_forma_radio)
    ImageView kratka_forma_radio;


    @BindView(R.id.prazna_galerija_txt) TextView prazna_galerija_txt;
    @BindView(R.id.slike_galerija) RecyclerView slike_galerija;
    private DodavanjeSlikaNaOglasGridAdapter dodavanjeSlikaNaOglasGridAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private LinkedList<MediaSlike> listaDodatihSlika = new LinkedList<>();

    City city;


    private SendRequest sendRequest = null;
    /**
     * Runs proveriSpakujPodatke off the main thread. doInBackground always returns "success", so
     * the branch in onPostExecute is always taken.
     */
    class SendRequest extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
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


    /**
     * Short form: every optional spinner and edit text is set to GONE, together with its
     * additional view. Required fields are never touched. Models with a null field are skipped.
     */
    private void selectShortFormAndHideOptionalFields(View v){

        // Any exception is logged and swallowed. A failure part way through leaves the form partly
        // restyled.
        try {
            duga_forma.setBackgroundColor(getResources().getColor(R.color.border_sivi));
            kratka_forma.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            if(getActivity() != null)
                duga_forma_radio .setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_off));
            if(getActivity() != null)
                kratka_forma_radio .setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_on));

            duga_forma_title.setTextColor(getResources().getColor(R.color.black));
            duga_forma_subtitle.setTextColor(getResources().getColor(R.color.black));
            kratka_forma_title.setTextColor(getResources().getColor(R.color.white));
            kratka_forma_subtitle.setTextColor(getResources().getColor(R.color.white));

            for (Map.Entry<String, TextViewModel> entry : spinnersList.entrySet()) {
                TextViewModel tempTextViewModel = entry.getValue();
                if(tempTextViewModel.getField() != null) {
                    if (!tempTextViewModel.getField().isRequired()) {
                        // A model's own view is hidden when it has one; otherwise the spinner's
                        // parent layout is hidden, so its label goes with it.
                        View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                        spinnerParentLayout.setVisibility(View.GONE);
                        if(tempTextViewModel.getAdditionalView() != null)
                            tempTextViewModel.getAdditionalView().setVisibility(View.GONE);
                    }
                }
            }

            for (Map.Entry<String, EditTextModel> entry : editTextList.entrySet()) {
                EditTextModel tempEditTextModel = entry.getValue();
                if(tempEditTextModel.getField() != null) {
                    // Three kinds of optional edit text stay visible even on the short form: a
                    // specification titled "Oznaka" and the "description" type. Required fields
                    // are the third kind.
                    if (!tempEditTextModel.getField().isRequired() && (!(tempEditTextModel.getField().getSpecification() != null && tempEditTextModel.getField().getSpecification().getTitle().equalsIgnoreCase("Oznaka"))) && (!tempEditTextModel.getField().getType().equalsIgnoreCase("description"))) {
                        View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                        editTextParentLayout.setVisibility(View.GONE);
                        if(tempEditTextModel.getAdditionalView() != null)
                            tempEditTextModel.getAdditionalView().setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Long form: optional fields are made visible again. This method only ever sets VISIBLE, and
     * GONE only for oldPrice. A dependent field whose condition fails keeps whatever visibility it
     * had before.
     */
    private void selectLongFormAndShowFields(View v){

        try {

            duga_forma.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            kratka_forma.setBackgroundColor(getResources().getColor(R.color.border_sivi));

            if(getActivity() != null)
                duga_forma_radio .setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_on));
            if(getActivity() != null)
                kratka_forma_radio .setImageDrawable(getActivity().getDrawable(R.drawable.radio_form_off));

            duga_forma_title.setTextColor(getResources().getColor(R.color.white));
            duga_forma_subtitle.setTextColor(getResources().getColor(R.color.white));
            kratka_forma_title.setTextColor(getResources().getColor(R.color.black));
            kratka_forma_subtitle.setTextColor(getResources().getColor(R.color.black));

            for (Map.Entry<String, TextViewModel> entry : spinnersList.entrySet()) {
                TextViewModel tempTextViewModel = entry.getValue();
                if (tempTextViewModel.getField() != null) {
                    if (!tempTextViewModel.getField().isRequired()) {
                        if (tempTextViewModel.getField().getType().equalsIgnoreCase("specification")) {
                            Specification spec = tempTextViewModel.getField().getSpecification();
                            // A dependent value of 0 means the field does not depend on anything
                            // and is always shown.
                            if (spec.getDependent() != 0) {

                                // A dependent field is shown or kept hidden by the current value of the field it depends on
                                String dependFieldType = spec.getDependentType();

                                // This stays null when the controlling field is in neither depend
                                // map. Then "show" leaves the field as it is, and "hide" shows it
                                // unless the dependent values contain null.
                                String valueOfDependedField = null;

                                if (dependSpinnersList.containsKey(spec.getDependent())){
                                    valueOfDependedField = dependSpinnersList.get(spec.getDependent()).getClickedItemSpinner().toString();
                                }
                                else if (dependEditTextList.containsKey(spec.getDependent())){
                                    valueOfDependedField = dependEditTextList.get(spec.getDependent()).getEditText().getText().toString();
                                }

                                if ("show".equals(dependFieldType)) {

                                    // "show": visible only when the controlling value is one of
                                    // the listed values. For example, with listed values [A, B], a
                                    // value of A shows the field.
                                    if (spec.getDependentValues().contains(valueOfDependedField)) {
                                        View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                                        spinnerParentLayout.setVisibility(View.VISIBLE);
                                        if(tempTextViewModel.getAdditionalView() != null)
                                            tempTextViewModel.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                } else if("hide".equals(dependFieldType)) {

                                    // "hide" is the inverse. With listed values [A, B], a value of
                                    // C shows the field, while A leaves it as it was.
                                    if (!spec.getDependentValues().contains(valueOfDependedField)) {
                                        View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                                        spinnerParentLayout.setVisibility(View.VISIBLE);
                                        if(tempTextViewModel.getAdditionalView() != null)
                                            tempTextViewModel.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                                spinnerParentLayout.setVisibility(View.VISIBLE);
                                if(tempTextViewModel.getAdditionalView() != null)
                                    tempTextViewModel.getAdditionalView().setVisibility(View.VISIBLE);
                            }

                        } else {
                            View spinnerParentLayout = (tempTextViewModel.getViewSpinner() == null ? (ViewGroup) tempTextViewModel.getSpinnerObject().getParent() : (View) tempTextViewModel.getViewSpinner());
                            spinnerParentLayout.setVisibility(View.VISIBLE);
                            if(tempTextViewModel.getAdditionalView() != null)
                                tempTextViewModel.getAdditionalView().setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            for (Map.Entry<String, EditTextModel> entry : editTextList.entrySet()) {
                EditTextModel tempEditTextModel = entry.getValue();
                if(tempEditTextModel.getField() != null) {
                    if (!tempEditTextModel.getField().isRequired()) {

                        if(tempEditTextModel.getField().getType().equalsIgnoreCase("specification")) {

                            Specification spec = tempEditTextModel.getField().getSpecification();

                            // Same dependency rules as the spinner loop above, applied to the edit
                            // texts.
                            if(spec.getDependent() != 0) {
                                String dependFieldType = spec.getDependentType();

                                String valueOfDependedField = null;

                                if (dependSpinnersList.containsKey(spec.getDependent())){
                                    valueOfDependedField = dependSpinnersList.get(spec.getDependent()).getClickedItemSpinner().toString();
                                }
                                else if (dependEditTextList.containsKey(spec.getDependent())){
                                    valueOfDependedField = dependEditTextList.get(spec.getDependent()).getEditText().getText().toString();
                                }


                                if ("show".equals(dependFieldType)) {

                                    if (spec.getDependentValues().contains(valueOfDependedField)) {

                                        View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                                        editTextParentLayout.setVisibility(View.VISIBLE);
                                        if(tempEditTextModel.getAdditionalView() != null)
                                            tempEditTextModel.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                } else if("hide".equals(dependFieldType)) {

                                    if (!spec.getDependentValues().contains(valueOfDependedField)) {
                                        View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                                        editTextParentLayout.setVisibility(View.VISIBLE);
                                        if(tempEditTextModel.getAdditionalView() != null)
                                            tempEditTextModel.getAdditionalView().setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            else {
                                View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                                editTextParentLayout.setVisibility(View.VISIBLE);
                                if(tempEditTextModel.getAdditionalView() != null)
                                    tempEditTextModel.getAdditionalView().setVisibility(View.VISIBLE);
                            }
                        }
                        else if(tempEditTextModel.getField().getType().equalsIgnoreCase("oldPrice")
                                && checkBoxList.containsKey("noPrice") && checkBoxList.get("noPrice").getCheckBoxObject() != null && checkBoxList.get("noPrice").getCheckBoxObject().isChecked()) {
                            editTextList.get("oldPrice").getParentView().setVisibility(View.GONE);
                        }
                        else {
                            View editTextParentLayout = (tempEditTextModel.getViewEditText() == null ? (ViewGroup) tempEditTextModel.getEditText().getParent() : (View) tempEditTextModel.getViewEditText());
                            editTextParentLayout.setVisibility(View.VISIBLE);
                            if(tempEditTextModel.getAdditionalView() != null)
                                tempEditTextModel.getAdditionalView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }
    }

    /**
     * Clears the static maps and the image list before rebuilding. kreirajFormuDinamicki then
     * repopulates them for categoryResponseLocal, and the clearing keeps entries from being
     * duplicated or left stale. The depend maps are not cleared here.
     */
    private void resetFormAndRebuild(View v){

        spinnersList.clear();
        editTextList.clear();
        checkBoxList.clear();
        listaDodatihSlika.clear();
        // The old views are removed before the rebuild, so the container holds only the new form.
        filteri_container_linear.removeAllViews();
        filteri_container_linear.invalidate();
        kreirajFormuDinamicki(categoryResponseLocal);
        podesiAdapterZaSlike();

    }


    /**
     * Each submit creates a new SendRequest, because an AsyncTask instance can be executed only
     * once.
     */
    private void submitAd(View v){
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private void submitAdFromSecondButton(View v){
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private void submitAdFromThirdButton(View v){
        sendRequest = new SendRequest();
        sendRequest.execute();
    }

    private static void showToastMessage(String message){
        ToastManager.showToast(message);
    }

    /**
     * Converts the ad's media to MediaSlike and sorts them. A medium whose conversion throws is
     * skipped. When response is null, an empty list is passed on.
     */
    public static DodajNoviOglasFragment newInstance(String seo, Ad response){
        LinkedList<MediaSlike> medijaSlike = new LinkedList<MediaSlike>();
        if(response != null)
        {
            // Assumes getMedia() is non-null whenever the ad itself is.
            for (Medium m : response.getMedia()) {
                try {
                    medijaSlike.add(new MediaSlike(m));
                } catch (Exception e) {
                    System.out.println("DodajNoviOglasFragment - newInstance");
                }
            }
            // Relies on MediaSlike's natural ordering.
            Collections.sort(medijaSlike);
        }
        return newInstance(seo, response, medijaSlike);
    }


    private static Ad adForEditLocal;
    private static String seoLocal;
    private static LinkedList<MediaSlike> slike;

    /**
     * The arguments Bundle stays empty. The seo, the ad and the images go into static fields, so
     * the most recent newInstance call wins for every instance.
     */
    public static DodajNoviOglasFragment newInstance(String seo, Ad ad, LinkedList<MediaSlike> medijaSlike) {
        DodajNoviOglasFragment fragment = new DodajNoviOglasFragment();
        Bundle args = new Bundle();

        seoLocal = seo;
        adForEditLocal = ad;
        slike = medijaSlike;

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires s and s.getCategory() to be non-null, because the seo is read from the category.
     */
    public static DodajNoviOglasFragment newInstance(CategoryResponse s, Ad ad, LinkedList<MediaSlike> medijaSlike) {
        DodajNoviOglasFragment fragment = new DodajNoviOglasFragment();
        Bundle args = new Bundle();

        seoLocal = s.getCategory().getSeo();
        gottenResponse = s;
        adForEditLocal = ad;
        slike = medijaSlike;

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the image grid when there are images and the empty-gallery text otherwise. It returns
     * early without an activity, because the adapter needs one as its context.
     */
    private void podesiAdapterZaSlike(){

        try {

            if (getActivity() == null)
                return;

            if (listaDodatihSlika != null && !listaDodatihSlika.isEmpty()) {
                prazna_galerija_txt.setVisibility(View.GONE);
                slike_galerija.setVisibility(View.VISIBLE);

                // The grid's size does not depend on its content, so RecyclerView can skip
                // relayout when items change.
                slike_galerija.setHasFixedSize(true);

                dodavanjeSlikaNaOglasGridAdapter = new DodavanjeSlikaNaOglasGridAdapter(this, listaDodatihSlika, getActivity(), new DodavanjeSlikaNaOglasGridAdapter.onClickItemListener() {
                    @Override
                    public void onChangeOrderPriority() {

                    }

                    @Override
                    public void onChangeVisibility(String id, boolean isSkrivena) {

                    }
                });
                slike_galerija.setAdapter(dodavanjeSlikaNaOglasGridAdapter);
                // The touch helper is attached after the adapter, and its callback wraps that same
                // adapter, so drag-reordering acts on listaDodatihSlika.
                ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(dodavanjeSlikaNaOglasGridAdapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(slike_galerija);
            } else {

                prazna_galerija_txt.setVisibility(View.VISIBLE);
                slike_galerija.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "podesiAdapterZaSlike", e);
        }
    }

}
