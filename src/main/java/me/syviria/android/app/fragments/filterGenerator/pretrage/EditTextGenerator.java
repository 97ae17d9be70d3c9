/*
 * Builds text-field filter rows for the category search screen and the pick dialogs behind them,
 * storing each row's EditTextModel in the static editTextList map of PretragaPoKategorijiFragment
 * under the filter name or specification title. kreirajEditTextProvera re-adds a cached row or
 * calls kreirajNoviEditText, which sets the input type and label and turns city and multiselect
 * fields into non-focusable buttons. Their clicks open prikaziDialogGradova or
 * prikaziDialogMultiselekt, which find the model again through the EditText's tag and write the
 * choice into both the field text and the model. Errors are logged through LogUtil rather than
 * thrown.
 */
package me.syviria.android.app.fragments.filterGenerator.pretrage;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.fragments.pretraga.PrikazGradovaSaRegionomListaAdapter;
import me.syviria.android.app.fragments.pretraga.PrikazMultiselektDialogaAdapter;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.util.LogUtil;

public class EditTextGenerator {
    public static final String TAG = "EditTextGenerator";
    private static EditTextGenerator instance;

    private EditTextGenerator() {
    }

    public static EditTextGenerator getInstance() {
        if (instance == null) {
            instance = new EditTextGenerator();
        }
        return instance;
    }


    /**
     * Held on the singleton and replaced each time a multiselect dialog opens, so only the latest
     * dialog's adapter is kept.
     */
    private PrikazMultiselektDialogaAdapter prikazMultiselektDialogaAdapter;
    /**
     * Scratch list shared by all filters. It is cleared and refilled whenever a field with no
     * stored options opens its dialog, so it holds one filter's options at a time.
     */
    private List<Option> listaOpcija = new ArrayList<>();

    /**
     * Does nothing unless the fragment has already cached the city response with its regions. The
     * list given to the adapter is flat, with a header entry before each region's cities.
     */
    private void prikaziDialogGradova(EditText editText, Activity activity) {
        try {
            if (PretragaPoKategorijiFragment.gradoviSaRegionimaResponseLocal == null
                    || PretragaPoKategorijiFragment.gradoviSaRegionimaResponseLocal.getRegions() == null) {
                return;
            }
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_gradovi_filteri);

            RecyclerView listaGradova = dialog.findViewById(R.id.lista_gradova);
            listaGradova.setLayoutManager(new LinearLayoutManager(activity));

            List<City> totalCities = new ArrayList<>();
            for(Region region: PretragaPoKategorijiFragment.gradoviSaRegionimaResponseLocal.getRegions()) {
                // Copies the region's cities so that inserting the header leaves the cached
                // response unchanged.
                List<City> regionCities = new ArrayList<>(region.getCities());
                // A City that carries only the region name serves as the header row. For example,
                // regions A{x, y} and B{z} give [header A, x, y, header B, z].
                City city = new City();
                city.setRegionLocalHeader(region.getName());
                regionCities.add(0, city);
                totalCities.addAll(regionCities);
            }

            listaGradova.setAdapter(new PrikazGradovaSaRegionomListaAdapter(totalCities, activity, city -> {
                editText.setText(city.getName());
                // The tag set in kreirajNoviEditText is the map key, so the chosen city lands on
                // this field's model.
                PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).setSelectedCity(city);
                dialog.dismiss();
            }));
            dialog.show();
            // Runs right after show and before any pick. It gives the model a list holding the
            // cached Region objects, either by refilling the model's existing list or by creating
            // a new one.
            if (PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getRegions() != null) {
                PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getRegions().clear();
                PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getRegions().addAll(PretragaPoKategorijiFragment.gradoviSaRegionimaResponseLocal.getRegions());

            } else {
                PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).setRegions(new ArrayList<>(PretragaPoKategorijiFragment.gradoviSaRegionimaResponseLocal.getRegions()));
            }

        } catch (Exception e) {
            LogUtil.getInstance(activity).printException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "prikaziDialogGradova", e);
        }
    }

    private void prikaziDialogMultiselekt(Filter filter, EditText editText, Activity activity) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_multiselect_filteri);
            RecyclerView listaGradova = dialog.findViewById(R.id.lista_opcija);
            Button potvrdiBtn = dialog.findViewById(R.id.potvrdi_btn);

            listaGradova.setLayoutManager(new LinearLayoutManager(activity));

            // A model that already has options is shown directly, so ticks made in an earlier
            // opening of this field's dialog appear again.
            if (PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions() != null
                    && !PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions().isEmpty()) {
                prikazMultiselektDialogaAdapter = new PrikazMultiselektDialogaAdapter(
                        PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions(),
                        activity,
                        new PrikazMultiselektDialogaAdapter.onClickItemListener() {
                            @Override
                            public void onItemClick(boolean isChecked, int position) {
                                PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions().get(position).setChecked(isChecked);
                            }
                        });

            } else {
                // On the first opening for this field, unchecked options are built from the
                // specification's option strings.
                if (listaOpcija != null) {
                    listaOpcija.clear();
                } else {
                    listaOpcija = new ArrayList<>();
                }

                for (String str : filter.getSpecification().getOptions()) {
                    Option option = new Option();
                    option.setChecked(false);
                    option.setTitle(str);
                    listaOpcija.add(option);
                }

                // The listener writes by position into the model's list, not into listaOpcija.
                // Both lists hold the same Option objects in the same order, because the ArrayList
                // copy below is shallow, so a tick reaches both.
                prikazMultiselektDialogaAdapter = new PrikazMultiselektDialogaAdapter(
                        listaOpcija,
                        activity,
                        new PrikazMultiselektDialogaAdapter.onClickItemListener() {
                            @Override
                            public void onItemClick(boolean isChecked, int position) {
                                PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions().get(position).setChecked(isChecked);
                            }
                        });

                if (PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions() != null) {
                    PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions().clear();
                }
                // The new list keeps the model's options apart from listaOpcija, which the next
                // field's opening will clear.
                PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions().addAll(new ArrayList<>(listaOpcija));
            }

            listaGradova.setAdapter(prikazMultiselektDialogaAdapter);
            dialog.show();

            // The field text changes only on confirm. Closing the dialog any other way leaves the
            // text as it was, while ticks already made stay in the model.
            potvrdiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StringBuilder berry = new StringBuilder();
                    for (Option option : PretragaPoKategorijiFragment.editTextList.get(editText.getTag().toString()).getOptions()) {
                        if (option.isChecked()) {
                            berry.append(option.getTitle());
                            berry.append(", ");
                        }
                    }
                    String berryString = berry.toString();
                    // Drops the trailing separator. For example, ticked 'a' and 'c' give 'a, c, '
                    // and then 'a, c'. With nothing ticked, the field is set to an empty string.
                    if (berryString.length() != 0) {
                        berryString = berry.toString().substring(0, berry.toString().length() - 2);
                    }
                    editText.setText(berryString);
                    dialog.dismiss();
                }
            });

        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "prikaziDialogMultiselekt", ex);
        }
    }


    /**
     * Only the name and the specification title serve as lookup keys here, and a filter with
     * neither gets no row. As in the checkbox path, a non-null name alone decides the key.
     */
    public void kreirajEditTextProvera(Filter filter, LinearLayout parent, LayoutInflater layoutInflater, Activity activity) {
        try {
            View child;
            if (filter.getName() != null) {
                if (PretragaPoKategorijiFragment.editTextList.get(filter.getName()) != null) {
                    child = PretragaPoKategorijiFragment.editTextList.get(filter.getName()).getViewEditText();
                    parent.addView(child);
                    return;
                }
            } else if (filter.getSpecification() != null) {
                if (PretragaPoKategorijiFragment.editTextList.get(filter.getSpecification().getTitle()) != null) {
                    child = PretragaPoKategorijiFragment.editTextList.get(filter.getSpecification().getTitle()).getViewEditText();
                    parent.addView(child);
                    return;
                }
            } else {
                return;
            }

            kreirajNoviEditText(filter, layoutInflater, parent, activity);
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajEditTextProvera", ex);
        }
    }


    public void kreirajNoviEditText(Filter filter, LayoutInflater inflater, LinearLayout parent, Activity activity) {
        try {
            // Inflated with no parent. The same view is stored on the model as both viewEditText
            // and parentView.
            View child = inflater.inflate(R.layout.item_filter_edittext_komponenta, null);

            TextView labela = child.findViewById(R.id.labela);
            EditText value = child.findViewById(R.id.value);

            EditTextModel editTextModel = new EditTextModel();
            editTextModel.setViewEditText(child);
            editTextModel.setEditText(value);
            editTextModel.setFilter(filter);
            editTextModel.setParentView(child);

            // Any input value other than these leaves the layout's input type unchanged.
            if (filter.getInput().equalsIgnoreCase("range") || filter.getInput().equalsIgnoreCase("number")) {
                value.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (filter.getInput().equalsIgnoreCase("text")) {
                value.setInputType(InputType.TYPE_CLASS_TEXT);
            }
            // A named filter is registered before its click handlers are wired, and those handlers
            // reach the model through the tag set here.
            if (filter.getName() != null) {
                labela.setText(filter.getName().substring(0, 1).toUpperCase() + filter.getName().substring(1));
                editTextModel.setEditTextName(filter.getName());
                value.setTag(filter.getName());
                PretragaPoKategorijiFragment.editTextList.put(filter.getName(), editTextModel);
                value.setText("Izaberi");
                // The city filter replaces the capitalized name with a string-resource label and
                // opens the city dialog instead of taking typed input.
                if (filter.getName().equalsIgnoreCase("city")) {
                    labela.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.dodaj_oglas_grad));
                    value.setBackgroundResource(R.drawable.spinner_style);
                    value.setClickable(true);
                    value.setFocusable(false);
                    value.setOnClickListener(v -> prikaziDialogGradova((EditText) v, activity));
                }

                if (filter.getInput() != null && filter.getInput().equalsIgnoreCase("multiselect")) {
                    value.setBackgroundResource(R.drawable.spinner_style);
                    value.setClickable(true);
                    value.setFocusable(false);
                    value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            prikaziDialogMultiselekt(filter, (EditText) view, activity);
                        }
                    });
                }

            } else if (filter.getSpecification() != null) {
                // The measure is appended in parentheses only when it is present and non-empty.
                // For example, title 'snaga' with measure 'kW' gives 'Snaga (kW)'.
                labela.setText(filter.getSpecification().getMeasure() != null && !filter.getSpecification().getMeasure().isEmpty()
                        ? filter.getSpecification().getTitle().substring(0, 1).toUpperCase() + filter.getSpecification().getTitle().substring(1) + " (" + filter.getSpecification().getMeasure() + ")"
                        : filter.getSpecification().getTitle().substring(0, 1).toUpperCase() + filter.getSpecification().getTitle().substring(1));

                if (filter.getInput() != null && filter.getInput().equalsIgnoreCase("multiselect")) {
                    value.setText("Izaberi");
                    value.setBackgroundResource(R.drawable.spinner_style);
                    value.setClickable(true);
                    value.setFocusable(false);
                    value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            prikaziDialogMultiselekt(filter, (EditText) view, activity);

                        }
                    });
                }


                editTextModel.setEditTextName(filter.getSpecification().getTitle());
                value.setTag(filter.getSpecification().getTitle());
                PretragaPoKategorijiFragment.editTextList.put(filter.getSpecification().getTitle(), editTextModel);
                // Also indexes the same model in dependEditTextList, keyed by the specification id
                // as a string.
                PretragaPoKategorijiFragment.dependEditTextList.put(String.valueOf(filter.getSpecification().getId()), editTextModel);
            }

            // If this is called directly for a filter with neither a name nor a specification, the
            // row is still added, but it gets no label text from here and no map entry.
            parent.addView(child);

        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajNoviEditText", ex);
        }
    }

}
