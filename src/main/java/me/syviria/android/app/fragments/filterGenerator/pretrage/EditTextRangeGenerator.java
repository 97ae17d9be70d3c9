/*
 * Builds "from/to" range input rows for search filters. Each row is inflated once, its model is
 * registered in PretragaPoKategorijiFragment.editTextList (and, for specification filters, in
 * dependEditTextList by specification id), and the row is added to a given layout.
 * kreirajEditTextInputRangeProvera is the entry point: it reuses a row already registered under
 * the filter's name or specification title, and otherwise builds a new one through
 * kreirajNoviEditTextInputRange. Rows measured in kW or KS get watchers that convert typed values
 * into the other unit's row, which they look up in the shared map by fixed keys. Those watchers
 * also record values the user types on the row's model.
 */
package me.syviria.android.app.fragments.filterGenerator.pretrage;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.EditTextRangeModel;
import me.syviria.android.app.util.CrashlyticsReport;
import me.syviria.android.app.util.LogUtil;

public class EditTextRangeGenerator {


    /**
     * Log and crash-report tag used by both catch blocks.
     */
    public static final String TAG = EditTextRangeGenerator.class.getSimpleName();
    /**
     * Created lazily on the first getInstance call and then reused, so the watcher fields below
     * outlive any single row build.
     */
    private static EditTextRangeGenerator instance;
    /**
     * Pattern "0.#" prints at most one fraction digit and drops it when zero. Every value
     * formatted here is cast to int first, so the output is always a whole number.
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.#");
    /**
     * Watcher on the kW "from" field. Building a new kW row overwrites it. The KS watchers read
     * this field at the moment text changes, not when they were created.
     */
    private TextWatcher textWatcherKWFrom;
    /**
     * Watcher on the kW "to" field, kept so the KS "to" watcher can detach and reattach it around
     * its own setText.
     */
    private TextWatcher textWatcherKWTo;
    /**
     * Watcher on the KS "from" field, read by the kW "from" watcher when it mirrors a value.
     */
    private TextWatcher textWatcherKSFrom;
    /**
     * Watcher on the KS "to" field, read by the kW "to" watcher when it mirrors a value.
     */
    private TextWatcher textWatcherKSTo;


    private EditTextRangeGenerator() {

    }


    /**
     * Returns the one shared generator, constructing it on the first call.
     */
    public static EditTextRangeGenerator getInstance() {

        if (instance == null) {

            instance = new EditTextRangeGenerator();

        }
        return instance;

    }

    private void addTextChangedListenerSetup(EditText editText, String vrstaTextWatchera) {

        if (vrstaTextWatchera.equalsIgnoreCase("KW")) {

            editText.addTextChangedListener(textWatcherKWFrom);
            editText.addTextChangedListener(textWatcherKWTo);

        } else if (vrstaTextWatchera.equalsIgnoreCase("KS")) {

            editText.addTextChangedListener(textWatcherKSFrom);
            editText.addTextChangedListener(textWatcherKSTo);


        }


    }

    /**
     * Inflates one range row, wires its two EditTexts into an EditTextModel, and sets the input
     * type and unit labels. For kW or KS measures it attaches converting watchers. It then
     * registers the model under the filter name, or else under the specification title, and
     * appends the row to the layout. Any exception aborts the whole build: the row is never added,
     * and the exception is only logged.
     */
    private void kreirajNoviEditTextInputRange(final Filter filter, LayoutInflater inflater, LinearLayout layout, final Activity activity) {

        try {

            // With a null root, the row's own root layout params are not applied. addView at the
            // end gives it the layout's default params.
            View viewEditText = inflater.inflate(R.layout.item_filter_range_editext_komponenta, null);

            final TextView labela = (TextView) viewEditText.findViewById(R.id.labela);

            EditText editTextRangeFrom = (EditText) viewEditText.findViewById(R.id.from);
            EditText editTextRangeTo = (EditText) viewEditText.findViewById(R.id.to);

            EditTextModel editTextModel = new EditTextModel();

            EditTextRangeModel editTextRangeModel = new EditTextRangeModel();
            editTextRangeModel.setEditTextRangeFrom(editTextRangeFrom);
            editTextRangeModel.setEditTextRangeTo(editTextRangeTo);

            editTextModel.setEditTextRangeModel(editTextRangeModel);
            editTextModel.setViewEditText(viewEditText);
            editTextModel.setFilter(filter);
            // The inflated row is stored both as the view that kreirajEditTextInputRangeProvera
            // reuses and as the parent view.
            editTextModel.setParentView(viewEditText);

            final TextView mernaJedinicaLijevo = (TextView) viewEditText.findViewById(R.id.merna_jedinica_left);
            final TextView mernaJedinicRight = (TextView) viewEditText.findViewById(R.id.merna_jedinica_right);


            // "range" and "number" both give a plain number keyboard without decimal or sign
            // flags. "text" gives a text keyboard. Any other input value keeps whatever type the
            // layout declares.
            if (filter.getInput().equalsIgnoreCase("range") || filter.getInput().equalsIgnoreCase("number")) {

                editTextRangeFrom.setInputType(InputType.TYPE_CLASS_NUMBER);
                editTextRangeTo.setInputType(InputType.TYPE_CLASS_NUMBER);

            } else if (filter.getInput().equalsIgnoreCase("text")) {

                editTextRangeFrom.setInputType(InputType.TYPE_CLASS_TEXT);
                editTextRangeTo.setInputType(InputType.TYPE_CLASS_TEXT);


            }


            if (filter.getSpecification() != null) {

                // The unit labels appear only for a non-empty measure. The "price" branch further
                // down can show them again with a euro sign.
                if (filter.getSpecification().getMeasure() != null && !filter.getSpecification().getMeasure().isEmpty()) {

                    mernaJedinicaLijevo.setVisibility(View.VISIBLE);
                    mernaJedinicRight.setVisibility(View.VISIBLE);

                    mernaJedinicaLijevo.setText(filter.getSpecification().getMeasure());
                    mernaJedinicRight.setText(filter.getSpecification().getMeasure());

                    // kW entries are mirrored into the horsepower field (1 kW = 1.36 KS)
                    if (filter.getSpecification().getMeasure().equalsIgnoreCase("kW")) {

                        textWatcherKWFrom = (new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                if (charSequence.length() != 0) {

                                    // Double.valueOf throws NumberFormatException when the text is
                                    // not a number. This runs inside the text-change callback,
                                    // outside the try block of the method that built the row.
                                    double chars = Double.valueOf(String.valueOf(charSequence));

                                    // Looks up the horsepower row by the fixed key "Konjska
                                    // snaga". If that row has not been registered yet, nothing is
                                    // mirrored.
                                    EditTextModel konjskaSnagaModel = PretragaPoKategorijiFragment.editTextList.get("Konjska snaga");

                                    if (konjskaSnagaModel == null) {
                                        return;
                                    }

                                    // Example: typing 75 gives 75 × 1.36 = 102.0, which becomes
                                    // "102". Typing 74 gives 100.64, and the int cast truncates it
                                    // to "100".
                                    String rezultat = String.valueOf(decimalFormat.format((int) (chars * 1.36)));

                                    if (PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeFrom() == null) {
                                        return;
                                    }

                                  // The horsepower field's own watcher is detached before setText.
                                  // Otherwise that watcher would convert the value back into this
                                  // kW field while it is still being edited, and the two watchers
                                  // would keep triggering each other.
                                  PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeFrom().removeTextChangedListener(textWatcherKSFrom);
                                    PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeFrom().setText(rezultat);

                                } else {

                                    // Emptying the kW field clears the horsepower field, under the
                                    // same detach-and-reattach guard as a typed value.
                                    if (PretragaPoKategorijiFragment.editTextList.get("Konjska snaga") == null) {

                                        return;

                                    } else {

                                        if (PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeFrom() == null) {
                                            return;
                                        }

                                        PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeFrom().removeTextChangedListener(textWatcherKSFrom);
                                        PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeFrom().setText(null);

                                    }
                                }
                                // This is reached only after the horsepower model and its field
                                // were found non-null, because every earlier failed lookup returns
                                // first. It restores the KS "from" watcher on the field whose
                                // watcher was detached above.
                                PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeFrom().addTextChangedListener(textWatcherKSFrom);

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                                // Only the view that holds focus counts as user input. Text
                                // written into the other unit's row by a converting watcher is not
                                // recorded this way.
                                View focusedChild = activity.getCurrentFocus();


                                if (focusedChild != null) {


                                    EditText editTextRangeFrom = (EditText) focusedChild.findViewById(R.id.from);

                                    // findViewById also matches the focused view itself. The
                                    // edited text is stored only when the focused "from" field
                                    // holds exactly that text.
                                    if (editTextRangeFrom != null && editTextRangeFrom.getText().toString().equals(editable.toString())) {

                                        // The tag set further down equals the key under which this
                                        // row's model is registered. The lookup therefore finds
                                        // the model of the row that was typed into.
                                        EditTextModel editTextModel1 = PretragaPoKategorijiFragment.editTextList.get(editTextRangeFrom.getTag().toString());

                                        editTextModel1.getEditTextRangeModel().setEditTextRangeFromClicked(editable.toString());

                                    }

                                }

                            }
                        });

                        // Mirror of the "from" watcher for the upper bound. It writes into the
                        // horsepower row's "to" field and records values via
                        // setEditTextRangeToClicked.
                        textWatcherKWTo = (new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                if (charSequence.length() != 0) {

                                    double chars = Double.valueOf(String.valueOf(charSequence));

                                    EditTextModel konjskaSnagaModel = PretragaPoKategorijiFragment.editTextList.get("Konjska snaga");

                                    if (konjskaSnagaModel == null) {
                                        return;
                                    }

                                    // Same conversion as the "from" side: 100 kW gives 136.0,
                                    // which becomes "136".
                                    String rezultat = String.valueOf(decimalFormat.format((int) (chars * 1.36)));

                                    if (PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeTo() == null) {
                                        return;
                                    }

                                // The KS "to" watcher is detached for the same reason as on the
                                // "from" side, so the converted value does not convert back into
                                // this field.
                                PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeTo().removeTextChangedListener(textWatcherKSTo);
                                    PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeTo().setText(rezultat);

                                } else {

                                    if (PretragaPoKategorijiFragment.editTextList.get("Konjska snaga") == null) {

                                        return;

                                    } else {

                                        if (PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeTo() == null) {
                                            return;
                                        }

                                        PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeTo().removeTextChangedListener(textWatcherKSTo);
                                        PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeTo().setText(null);

                                    }
                                }
                                // Reattaches the KS "to" watcher. Every path that fails a lookup
                                // has already returned, so the entry and its "to" field are
                                // present here.
                                PretragaPoKategorijiFragment.editTextList.get("Konjska snaga").getEditTextRangeModel().getEditTextRangeTo().addTextChangedListener(textWatcherKSTo);


                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                                // As on the "from" side, a value is stored only when the focused
                                // view's "to" field holds the edited text.
                                View focusedChild = activity.getCurrentFocus();

                                if (focusedChild != null) {

                                    EditText editTextRangeTo = (EditText) focusedChild.findViewById(R.id.to);

                                    if (editTextRangeTo != null && editTextRangeTo.getText().toString().equals(editable.toString())) {

                                        EditTextModel editTextModel1 = PretragaPoKategorijiFragment.editTextList.get(editTextRangeTo.getTag().toString());

                                        editTextModel1.getEditTextRangeModel().setEditTextRangeToClicked(editable.toString());

                                    }

                                }

                            }
                        });

                        // The kW watchers are attached to this row's own fields. Their effect
                        // reaches the horsepower row only through the shared map when text
                        // changes.
                        editTextRangeFrom.addTextChangedListener(textWatcherKWFrom);
                        editTextRangeTo.addTextChangedListener(textWatcherKWTo);


                    // horsepower entries are mirrored into the kW field (1 KS = 0.735 kW)
                    } else if (filter.getSpecification().getMeasure().equalsIgnoreCase("KS")) {

                        textWatcherKSFrom = (new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                                if (charSequence.length() != 0) {

                                    double chars = Double.valueOf(String.valueOf(charSequence));

                                    // This direction looks fields up in
                                    // PretragaPoKategorijiFragment.editTextList, like the kW
                                    // direction. Without a
                                    // "Kilovata" entry in that map, nothing is mirrored.
                                    EditTextModel kilovataModel = PretragaPoKategorijiFragment.editTextList.get("Kilovata");

                                    if (kilovataModel != null) {

                                        // Example: typing 150 gives 150 × 0.735 = 110.25, which
                                        // the int cast reduces to "110". Converting back would
                                        // then show 110 × 1.36 = 149.6, or 149.
                                        String rezultat = String.valueOf(decimalFormat.format((int) (chars * 0.735)));

                                        if (PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeFrom() != null) {

                                            (PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeFrom()).removeTextChangedListener(textWatcherKWFrom);
                                            (PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeFrom()).setText(rezultat);
                                            // Unlike the kW direction, the reattach sits inside
                                            // the null checks, so it runs only when the kW "from"
                                            // field was found.
                                            PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeFrom().addTextChangedListener(textWatcherKWFrom);
                                        }

                                    }

                                } else {

                                    // Emptying the KS "from" field also empties the kW "from"
                                    // field, with the kW watcher detached during the change.
                                    if (PretragaPoKategorijiFragment.editTextList.get("Kilovata") != null) {


                                        if (PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeFrom() != null) {

                                            PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeFrom().removeTextChangedListener(textWatcherKWFrom);
                                            PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeFrom().setText(null);
                                            PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeFrom().addTextChangedListener(textWatcherKWFrom);

                                        }
                                    }
                                }


                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                                View focusedChild = activity.getCurrentFocus();

                                if (focusedChild != null) {

                                    // For horsepower fields, the focus check reads the "from" field
                                    // of the focused view. It compares that field's text with the
                                    // edited text before storing anything.
                                    EditText editTextRangeFrom = (EditText) focusedChild.findViewById(R.id.from);

                                    if (editTextRangeFrom != null && editTextRangeFrom.getText().toString().equals(editable.toString())) {

                                        EditTextModel editTextModel1 = PretragaPoKategorijiFragment.editTextList.get(editTextRangeFrom.getTag().toString());

                                        editTextModel1.getEditTextRangeModel().setEditTextRangeFromClicked(editable.toString());

                                    }

                                }

                            }
                        });

                        // Upper-bound counterpart of the KS "from" watcher. It mirrors into the kW
                        // row's "to" field.
                        textWatcherKSTo = (new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                if (charSequence.length() != 0) {

                                    double chars = Double.valueOf(String.valueOf(charSequence));

                                    EditTextModel kilovataModel = PretragaPoKategorijiFragment.editTextList.get("Kilovata");

                                    if (kilovataModel != null) {

                                        // Same conversion as the "from" side, for example 200 ×
                                        // 0.735 = 147.0, which becomes "147".
                                        String rezultat = String.valueOf(decimalFormat.format((int) (chars  * 0.735)));

                                        if (PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeTo() != null) {
                                            (PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeTo()).removeTextChangedListener(textWatcherKWTo);
                                            (PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeTo()).setText(rezultat);
                                            PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeTo().addTextChangedListener(textWatcherKWTo);
                                        }

                                    }

                                } else {

                                    if (PretragaPoKategorijiFragment.editTextList.get("Kilovata") != null) {
                                        if (PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeTo() != null) {

                                            PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeTo().removeTextChangedListener(textWatcherKWTo);
                                            PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeTo().setText(null);
                                            // Putting the kW "to" watcher back here keeps later
                                            // typing in the kW "to" field converting into this
                                            // row.
                                            PretragaPoKategorijiFragment.editTextList.get("Kilovata").getEditTextRangeModel().getEditTextRangeTo().addTextChangedListener(textWatcherKWTo);

                                        }
                                    }


                                }

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                                View focusedChild = activity.getCurrentFocus();

                                if (focusedChild != null) {

                                    // Checks the focused view's "to" field, matching the
                                    // upper-bound field this watcher is attached to.
                                    EditText editTextRangeTo = (EditText) focusedChild.findViewById(R.id.to);

                                    if (editTextRangeTo != null && editTextRangeTo.getText().toString().equals(editable.toString())) {

                                        EditTextModel editTextModel1 = PretragaPoKategorijiFragment.editTextList.get(editTextRangeTo.getTag().toString());

                                        editTextModel1.getEditTextRangeModel().setEditTextRangeToClicked(editable.toString());

                                    }

                                }

                            }
                        });

                        // The KS watchers are attached to this row's own fields. The kW watchers
                        // look them up through the fields above when text changes.
                        editTextRangeFrom.addTextChangedListener(textWatcherKSFrom);
                        editTextRangeTo.addTextChangedListener(textWatcherKSTo);

                    }
                }
            }

            // A name takes precedence over the specification. A filter with both is keyed, tagged
            // and labelled by its name.
            if (filter.getName() != null) {

                labela.setText(setujImeLabele(filter.getName()));
                editTextModel.setEditTextName(filter.getName());

                // Both fields carry the same tag. The afterTextChanged handlers use it as the key
                // to find this row's model.
                editTextRangeFrom.setTag(filter.getName());
                editTextRangeTo.setTag(filter.getName());

                // "price" always shows a euro sign on both sides, overriding any measure label set
                // above.
                if (filter.getName().equalsIgnoreCase("price")) {
                    mernaJedinicaLijevo.setVisibility(View.VISIBLE);
                    mernaJedinicRight.setVisibility(View.VISIBLE);
                    mernaJedinicaLijevo.setText("\u20AC");
                    mernaJedinicRight.setText("\u20AC");
                }

                // put replaces any model already stored under the same name. A row rebuilt for a
                // name therefore becomes the one that is reused.
                PretragaPoKategorijiFragment.editTextList.put(filter.getName(), editTextModel);

            } else if (filter.getSpecification() != null) {

                // The label is the title with its first letter upper-cased, plus the measure in
                // parentheses when there is one. For example, title "snaga" with measure "kW"
                // gives "Snaga (kW)". An empty title makes substring throw, which lands in the
                // catch block, and no row is added.
                labela.setText(filter.getSpecification().getMeasure() == null || filter.getSpecification().getMeasure().isEmpty() ?
                        filter.getSpecification().getTitle().substring(0, 1).toUpperCase() + filter.getSpecification().getTitle().substring(1) :
                        filter.getSpecification().getTitle().substring(0, 1).toUpperCase() + filter.getSpecification().getTitle().substring(1)
                                + " (" + filter.getSpecification().getMeasure() + ")");


                editTextModel.setEditTextName(filter.getSpecification().getTitle());

                editTextRangeFrom.setTag(filter.getSpecification().getTitle());
                editTextRangeTo.setTag(filter.getSpecification().getTitle());

                PretragaPoKategorijiFragment.editTextList.put(filter.getSpecification().getTitle(), editTextModel);
                // Specification rows are indexed a second time, by their specification id as a
                // string.
                PretragaPoKategorijiFragment.dependEditTextList.put(String.valueOf(filter.getSpecification().getId()), editTextModel);

            }

            // Reached only when every earlier step succeeded, so a failed build leaves the layout
            // unchanged.
            layout.addView(viewEditText);

        } catch (Exception e) {

            // Reports the failure to Crashlytics and to LogUtil, then continues without
            // rethrowing. The caller gets no signal that the row is missing.
            CrashlyticsReport.log(Log.ERROR, TAG, "kreirajSpinnerRangeProvera");
            CrashlyticsReport.logException(e);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "kreirajSpinnerRangeProvera" , e);
        }
    }

    /**
     * Maps the filter name "price" (case-insensitive) to the localized search label. Every other
     * name is shown unchanged.
     */
    private String setujImeLabele(String label) {

        if (label.equalsIgnoreCase("price")) {

            return SyviriaApp.getInstance().getApplicationContext().getString(R.string.pretraga_cijena);
        } else
            return label;
    }


    /**
     * Adds a range row for the filter to the layout. It reuses the view already registered under
     * the same name or title, and builds a new row only when none exists. A filter with neither a
     * name nor a specification gets no row.
     */
    public void kreirajEditTextInputRangeProvera(Filter filter, LinearLayout linearLayoutProperty, LayoutInflater inflaterAttributeView, Activity activity) {

        try {

            View viewEditText;

            if (filter.getName() != null) {

                if (PretragaPoKategorijiFragment.editTextList.get(filter.getName()) != null) {

                    // The cached view is attached to the new layout as is. Android's addView
                    // throws IllegalStateException if the view still has a parent, and that
                    // exception ends in the catch below.
                    viewEditText = PretragaPoKategorijiFragment.editTextList.get(filter.getName()).getViewEditText();
                    linearLayoutProperty.addView(viewEditText);

                } else {

                    kreirajNoviEditTextInputRange(filter, inflaterAttributeView, linearLayoutProperty, activity);

                }

            } else {

                // With no name, the title is the only possible key, so a filter without a
                // specification is skipped.
                if (filter.getSpecification() == null) {
                    return;
                }

                // The lookup uses the same title key that kreirajNoviEditTextInputRange registers
                // under when the name is null.
                if (PretragaPoKategorijiFragment.editTextList.get(filter.getSpecification().getTitle()) != null) {

                    viewEditText = PretragaPoKategorijiFragment.editTextList.get(filter.getSpecification().getTitle()).getViewEditText();
                    linearLayoutProperty.addView(viewEditText);

                } else {

                    kreirajNoviEditTextInputRange(filter, inflaterAttributeView, linearLayoutProperty, activity);

                }

            }

        } catch (Exception e) {

            // Failures here go only to LogUtil, not to Crashlytics, and nothing is rethrown.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(Log.VERBOSE, TAG, "kreirajEditTextInputRangeProvera" , e);

        }
    }


}
