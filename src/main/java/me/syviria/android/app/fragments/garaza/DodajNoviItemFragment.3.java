package me.syviria.android.app.fragments.garaza;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.EditTextDodajOglasGenerator;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();
    private ProgressBarManager progressBarManager;
    public static DodajNoviItemFragment instance;
    private LayoutInflater layoutInflater;
    City city;

    @BindView(R.id.main_title)
    TextView main_title;

    @BindView(R.id.main)
    LinearLayout main;

    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;

    @BindView(R.id.category_name)
    TextView category_name;

    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;

    @BindView(R.id.kratka_forma)
    LinearLayout kratka_forma;

    @BindView(R.id.kratka_duga_forma)
    LinearLayout kratka_duga_forma;

    @BindView(R.id.posalji_oglas_btn)
    Button posalji_oglas_btn;

    private static Ad adForEditLocal;
    List<Drzava> drzave;
    private HashMap<String, RatingModel> ratingModels;


    /**
     * Posts the update to the UI thread; failures are logged, including when the fragment has no
     * activity.
     */
    private void forgottenEditText(EditTextModel editTextModel) {

        try {

            getActivity().runOnUiThread(() -> applyForgottenEditText(editTextModel));

        } catch (Exception e) {

            LogUtil.printExceptions(e);
        }

    }

    private void forgottenSpinner(TextViewModel textViewModel) {

        try {

            getActivity().runOnUiThread(() -> applyForgottenSpinner(textViewModel));

        } catch (Exception e) {

            LogUtil.printExceptions(e);
        }
    }

    private void kreirajFormuDinamicki(CategoryResponse category) {

        try {

            // Both generators keep static state, so they are cleared first; otherwise views and
            // fields from a previously built form would carry over into this one.
            SpinnerDodajOglasGenerator.clear();

            EditTextDodajOglasGenerator.clear();

            boolean sekcijaDodanaOcijenite = false;

            if (category.getCategory() != null && category.getCategory().getTitle() != null && !category.getCategory().getTitle().isEmpty()) {

                category_name.setVisibility(View.VISIBLE);

                category_name.setText(category.getCategory().getTitle());

            }

            // The form is built only when the category has a field list; with no fields, main
            // stays in its current visibility.
            if (category.getCategory() != null && category.getCategory().getFields() != null) {

                for (Field field : category.getCategory().getFields()) {

                    // The fragment can be detached while the form is being built; once there is no
                    // activity, the remaining fields are skipped rather than inflated without a
                    // context.
                    if (getActivity() == null) {

                        break;

                    }

                    // Each field has its own try/catch, so one malformed field is logged and
                    // skipped while the rest of the form is still built.
                    try {

                        // Every field is tagged with the owning category id before any view is
                        // created for it.
                        field.setCategoryId(category.getCategory().getId());

                        if (field.getType().equalsIgnoreCase("brand")) {

                            // Brand and product become required only when the category lists
                            // "Brand" or "Model" in its required ad options; condition and
                            // equipment are always required.
                            if (category.getCategory().getRequiredAdOptions().contains("Brand")) field.setRequired(true);

                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                        } else if (field.getType().equalsIgnoreCase("product")) {

                            if (category.getCategory().getRequiredAdOptions().contains("Model")) field.setRequired(true);

                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                        } else if (field.getType().equalsIgnoreCase("condition")) {

                            field.setRequired(true);

                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                            // The "used" option is always offered, and "new" is added only when
                            // the category allows condition. For example, a category with
                            // condition off shows a single-item list.
                            List<String> items = new ArrayList<>();

                            items.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_polovno));

                            if (category.getCategory().isCondition())
                                items.add(SyviriaApp.getInstance().getResources().getString(R.string.pregled_oglasa_stanje_novo));

                            LinkedList<ObjectItem> stanja = SelectView.toObjectItemArray(items);

                            // This lookup relies on kreirajNoviSpinner having registered the
                            // spinner in spinnersList under the field type ("condition") just
                            // above.
                            PopupTextView conditionPopupTextView = DodajNoviOglasFragment.spinnersList.get(field.getType()).getSpinnerObject();

                            conditionPopupTextView.setItems(stanja);

                            conditionPopupTextView.setCloseOnSelect(true);

                            conditionPopupTextView.setOnItemSelectedListener((view, item, position) -> onConditionSelected(conditionPopupTextView, field, view, item, position));

                        } else if (field.getType().equalsIgnoreCase("equipment")) {

                            field.setRequired(true);

                            SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());

                        } else if (field.getType().equalsIgnoreCase("specification")) {

                            if (field.getSpecification().getType().equalsIgnoreCase("input")) EditTextDodajOglasGenerator.getInstance().kreirajNoviEditText(field, layoutInflater, filteri_container_linear, getActivity());
                            else if (field.getSpecification().getType().equalsIgnoreCase("select")) SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                            else if (field.getSpecification().getType().equalsIgnoreCase("multiselect")) SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                            else if (field.getSpecification().getType().equalsIgnoreCase("date")) SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).kreirajNoviSpinner(field, getActivity());
                            else if (field.getSpecification().getType().equalsIgnoreCase("stars")) {
                                // Only the first "stars" specification adds the rating section
                                // title; later star fields are appended under that same title.
                                if (!sekcijaDodanaOcijenite){

                                    // The section title is attempted only once, even if adding it fails
                                    sekcijaDodanaOcijenite = true;
                                    View ocijene = layoutInflater.inflate(R.layout.item_dodaj_oglas_title, null);
                                    TextView naslov = ocijene.findViewById(R.id.title_sekcije);
                                    naslov.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_ocijenite_vozilo_title));
                                    filteri_container_linear.addView(ocijene);
                                }
                                createRatingView(field);
                            }

                            Specification specification = field.getSpecification();

                            // A dependent value above zero means this specification hangs off
                            // another specification with that id; zero or a negative value means
                            // it is independent.
                            int dependent = specification.getDependent();

                            // depend is nested as dependent id -> trigger value -> dependent type
                            // -> specifications. For example, a spec with dependent 12, values
                            // ["Dizel"] and type "show" ends up in depend[12]["Dizel"]["show"].
                            if (dependent > 0) {

                                // The outer map for this dependent id is created here, so both
                                // branches below can look it up without a null check.
                                if (!DodajNoviOglasFragment.depend.containsKey(dependent)) DodajNoviOglasFragment.depend.put(dependent, new HashMap<>());

                                // Explicit dependent values take precedence; the ratio is used as
                                // the key only when no value list is present.
                                if (specification.getDependentValues() != null) {

                                    for (String value : specification.getDependentValues()) {

                                        if (!DodajNoviOglasFragment.depend.get(dependent).containsKey(value)) DodajNoviOglasFragment.depend.get(dependent).put(value, new HashMap<>());
                                        if (!DodajNoviOglasFragment.depend.get(dependent).get(value).containsKey(specification.getDependentType())) DodajNoviOglasFragment.depend.get(dependent).get(value).put(specification.getDependentType(), new ArrayList<>());
                                        DodajNoviOglasFragment.depend.get(dependent).get(value).get(specification.getDependentType()).add(specification);
                                    }

                                } else if (specification.getDependentRatio() != null) {

                                    // The ratio is stored as its string form, so it shares the
                                    // same string-keyed map as the value lists.
                                    String value = specification.getDependentRatio().toString();

                                    if (!DodajNoviOglasFragment.depend.get(dependent).containsKey(value)) DodajNoviOglasFragment.depend.get(dependent).put(value, new HashMap<>());
                                    if (!DodajNoviOglasFragment.depend.get(dependent).get(value).containsKey(specification.getDependentType()))  DodajNoviOglasFragment.depend.get(dependent).get(value).put(specification.getDependentType(), new ArrayList<>());
                                    DodajNoviOglasFragment.depend.get(dependent).get(value).get(specification.getDependentType()).add(specification);


                                }

                                // For "show" dependencies, the field starts visible only when the
                                // parent spinner already has a selection that is in this spec's
                                // dependent values; in every other case it starts hidden.
                                if (specification.getDependentType().equalsIgnoreCase("show")) {

                                    if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getDependent())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject() != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem() != null && specification.getDependentValues().contains(DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getDependent())).getSpinnerObject().getSelectedItem().toString())) {

                                        if (DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())) != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())).getParentView() != null) DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.VISIBLE);

                                        if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())).getParentView() != null) DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.VISIBLE);

                                    } else {

                                        if (DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())) != null && DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())).getParentView() != null) DodajNoviOglasFragment.dependEditTextList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.GONE);

                                        if (DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())) != null && DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())).getParentView() != null) DodajNoviOglasFragment.dependSpinnersList.get(String.valueOf(specification.getId())).getParentView().setVisibility(View.GONE);

                                    }

                                }

                            }

                        }

                    } catch (Exception e) {

                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

                    }

                }

                // The form container is revealed only after all fields have been added, so a
                // partly built form is not shown.
                main.setVisibility(View.VISIBLE);

            }


            if (category.getCategory() != null && category.getCategory().isHasShortForm()) {

                kratka_duga_forma.setVisibility(View.VISIBLE);

                // A new ad opens in the short form by clicking its toggle; when editing, the form
                // is left as built so the loaded ad values decide it.
                if (adForEditLocal == null) {

                    kratka_forma.performClick();

                }

            } else {

                kratka_duga_forma.setVisibility(View.GONE);

            }

            // The edit path fills the form after a delay, so the spinners created above can finish
            // populating first. Timer runs off the UI thread, so the work is posted back and
            // skipped if the fragment has detached.
            if (adForEditLocal != null) {

                // Use Timer and TimerTask to execute editujOglas() after 1500 milliseconds
                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {

                        if (getActivity() == null) return;

                        getActivity().runOnUiThread(() -> {

                            try {

                                editujOglas();

                            } catch (Exception e) {

                                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

                            } finally {

                                // After editujOglas() completes, dismiss progress dialog
                                new Timer().schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        if (getActivity() == null) return;

                                        getActivity().runOnUiThread(() -> {

                                            if (progressBarManager != null)
                                                progressBarManager.dismissProgressDialog();

                                        });
                                    }

                                }, 500); // Dismiss progress dialog after 500 milliseconds

                            }

                        });
                    }

                }, 1500); // Execute editujOglas() after 1500 milliseconds

                main_title.setText("Izmijeni vozilo");

            } else {

                main_title.setText("Dodaj vozilo");

            }

        } catch (Exception e) {

            e.printStackTrace();

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajFormuDinamicki", e);

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

        } finally {

            // When not editing, dismiss the progress dialog here; editing dismisses it after editujOglas()
            if (adForEditLocal == null) {

                progressBarManager.dismissProgressDialog();

            }

        }

    }

    /**
     * The bar's tag is the key into ratingModels; bars with no model are ignored. The float rating
     * is truncated, so 3.5 stars is stored as 3.
     */
    private void bindRatingChange(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

        if (ratingModels.get(simpleRatingBar.getTag().toString()) == null) return;

        ratingModels.get(simpleRatingBar.getTag().toString()).setRating((int) rating);

    }
    /**
     * Restores the send button and hides the loader, so the user can submit again after a failure.
     */
    private void showDodajOglasFailure() {

        try {

            if (this.progressBarManager != null) this.progressBarManager.dismissProgressDialog();

            this.posalji_oglas_btn.setClickable(true);

            if (this.getActivity() != null) this.posalji_oglas_btn.setBackground(this.getActivity().getDrawable(R.drawable.blue_btn_selector));

            this.posalji_oglas_btn.setText(this.getActivity().getString(R.string.dodaj_oglas_posalji));

            this.loader_bar.setVisibility(View.GONE);

        } catch (Exception e) {

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

        }

    }

    /**
     * Static so it can be posted as a method reference. It does nothing when there is no product
     * spinner, or when the user has already clicked an item, so a manual choice is never
     * overwritten by the ad being edited.
     */
    private static void setProductSelection() {

        try {

            if (DodajNoviOglasFragment.spinnersList.get("product") == null || DodajNoviOglasFragment.spinnersList.get("product").getSpinnerObject() == null || DodajNoviOglasFragment.spinnersList.get("product").getClickedItemSpinner() != null) return;

            // Selects the model of the ad being edited by matching a new ObjectItem that wraps the
            // model string.
            DodajNoviOglasFragment.spinnersList.get("product").getSpinnerObject().setSelection(DodajNoviOglasFragment.spinnersList.get("product").getSpinnerObject().getPosition(new ObjectItem<String>(adForEditLocal.getProduct().getModel())));

        } catch (Exception e) {

            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

        }
    }

    /**
     * Spinner selection has to happen on the UI thread, and it is skipped once the fragment is no
     * longer attached.
     */
    private void runProductSelection() {

        if (getActivity() == null) return;

        getActivity().runOnUiThread(DodajNoviItemFragment::setProductSelection);

    }

}
