/*
 * Builds the rows of the ad-entry form. For each Field it inflates a labelled EditText and chooses
 * the label, hint, tag, keyboard and text watcher by field type. It then registers an
 * EditTextModel in DodajNoviOglasFragment's static maps and appends the row to the given layout.
 * The singleton holds the watchers map; each numeric watcher uses it to detach itself before
 * rewriting its own text, so setText does not run it again. Specification watchers also write
 * scaled values into dependent fields, and price watchers re-set the discount text. Every text
 * change first calls resetForgotten.
 */
package me.syviria.android.app.fragments.filterGenerator.dodajOglas;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.pretraga.PrikazMultiselektDialogaAdapter;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.EditTextRangeModel;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.util.LogUtil;

public class EditTextDodajOglasGenerator {
    public static final String TAG = "EditTextDodajOglasGenerator";

    private EditTextDodajOglasGenerator() {
        listaOpcija = new ArrayList<>();

    }

    private static EditTextDodajOglasGenerator instance;

    /**
     * Drops the singleton, so the next getInstance builds a fresh object whose watchers map starts
     * empty.
     */
    public static void clear() {
        instance = null;
    }

    public static EditTextDodajOglasGenerator getInstance() {
        if (instance == null) {
            instance = new EditTextDodajOglasGenerator();
        }
        return instance;
    }

    private List<Option> listaOpcija;
    private PrikazMultiselektDialogaAdapter prikazMultiselektDialogaAdapter;

    /**
     * Keys are the specification id for specification rows, -500 for price and -1000 for oldPrice.
     * A put with an existing key replaces the earlier watcher.
     */
    private HashMap<Integer, TextWatcher> watchers = new HashMap<>();

    /**
     * Adds nothing when the type is null, and returns early for a specification field without a
     * specification. Any exception thrown before addView is logged by the outer catch and leaves
     * the row out.
     */
    public void kreirajNoviEditText(Field field, LayoutInflater inflater, LinearLayout linearLayoutGroup, Activity activity) {
        try {
            // Inflating with a null root means layout params from the XML root element are not
            // applied to the row.
            final View view = inflater.inflate(R.layout.item_filter_dodaj_oglas_edittext_komponenta, null);
            TextView labela = (TextView) view.findViewById(R.id.labela);
            final TextView merna_jedinica_txt = (TextView) view.findViewById(R.id.merna_jedinica_txt);
            final EditText valueEdittext = (EditText) view.findViewById(R.id.value);
            EditTextModel editTextModel = new EditTextModel();
            editTextModel.setViewEditText(view);
            editTextModel.setEditText(valueEdittext);
            editTextModel.setField(field);
            editTextModel.setParentView(view);
            editTextModel.setLabelaTextView(labela);
            if (field.isRequired()) {
                // Required fields get a star drawable on the right of the label.
                labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
            }

            // Uses the EditText tag as a string key into editTextList, so the tag must be set
            // before any text change reaches this watcher.
            valueEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    resetForgotten(valueEdittext.getTag().toString(), activity);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (field.getType() != null) {
                if (field.getType().equalsIgnoreCase("specification")) {
                    if (field.getSpecification() == null)
                        return;
                    // Capitalises the first letter, so "weight" becomes "Weight". An empty title
                    // makes substring throw, and the row is dropped by the outer catch.
                    labela.setText(field.getSpecification().getTitle().substring(0, 1).toUpperCase() + field.getSpecification().getTitle().substring(1));
                    editTextModel.setEditTextName(field.getSpecification().getTitle());
                    // The tag is the Integer id, and its toString is the key resetForgotten looks
                    // up.
                    valueEdittext.setTag(field.getSpecification().getId());
                    valueEdittext.setHint(field.getSpecification().getPlaceholder());
                    if (field.getSpecification().getDefaultValue() != null) {
                        // This default value triggers only the resetForgotten watcher, because the
                        // numeric watcher is attached further down and so does not reformat it.
                        valueEdittext.setText(field.getSpecification().getDefaultValue());
                    }
                    // Only specifications with a measure get the unit label, a numeric keyboard
                    // and the normalising watcher; the others hide the unit text.
                    if (field.getSpecification().getMeasure() != null) {
                        merna_jedinica_txt.setText(field.getSpecification().getMeasure());

                        if (field.getSpecification().getAllowedCharacters().contains("rational")) {
                            valueEdittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        } else if (field.getSpecification().getAllowedCharacters().contains("natural") || field.getSpecification().getAllowedCharacters().contains("numbers")) {
                            // 2 is the value of InputType.TYPE_CLASS_NUMBER, which gives digits
                            // only with no decimal flag.
                            valueEdittext.setRawInputType(2);
                        }

                        final TextWatcher textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Empty text is left alone, so clearing the field neither
                                // reformats it nor changes dependent fields.
                                if (s == null || s.toString() == null || s.toString().length() == 0)
                                    return;
                                String text = s.toString();

                                try {
                                    // Past 15 characters, this trims one character per call with
                                    // the watcher detached so setText does not re-enter it. It
                                    // then puts the cursor at the end.
                                    if (text.length() > 15) {

                                        valueEdittext.removeTextChangedListener(watchers.get(field.getSpecification().getId()));
                                        valueEdittext.setText(text.substring(0, text.length() - 1));
                                        valueEdittext.addTextChangedListener(watchers.get(field.getSpecification().getId()));
                                        valueEdittext.setSelection(valueEdittext.getText().toString().length());
                                        return;
                                    }


                                    // Drops commas, so "1,234" becomes "1234".
                                    text = text.replaceAll(",", "");


                                    // Without "rational", points are stripped as well, so "12.5"
                                    // is read as 125.
                                    if (!field.getSpecification().getAllowedCharacters().contains("rational"))
                                        text = text.replaceAll("\\.", "");


                                    // A single point at the very end, as in "12.", returns
                                    // untouched so the user can go on typing decimals.
                                    if (text.endsWith(".") && text.indexOf(".") == text.length() - 1) {

                                        return;
                                    }


                                    // Here an earlier point exists, so "1.2." becomes "1.2", and
                                    // the extra point vanishes when the text is rewritten.
                                    if (text.endsWith("."))
                                        text = text.substring(0, text.length() - 1);

                                    int indexToPoint = -1;


                                    if (text.indexOf(".") != -1)
                                        indexToPoint = text.length() - text.indexOf(".");

                                    if (indexToPoint > 3) {
                                        text = text.substring(0, text.indexOf(".") + 3);
                                    }

                                    // Throws for text such as "1.2.3" or letters; the catch below
                                    // handles that.
                                    double number = Double.parseDouble(text);

                                    if (number < 0) {
                                        // A leading minus is dropped, so "-5" is kept as 5.
                                        number = number * (-1);
                                    }


                                    valueEdittext.removeTextChangedListener(watchers.get(field.getSpecification().getId()));
                                    String res;

                                    if (field.getSpecification().getAllowedCharacters().contains("rational")) {
                                        // For "3.10" the output is "3.1"; a comma from the default
                                        // locale is swapped back to a point so the next pass does
                                        // not strip it.
                                        DecimalFormat df = new DecimalFormat("#.##");
                                        res = df.format(number).replaceAll(",", ".");
                                    } else {
                                        // The cast truncates. Past Integer.MAX_VALUE it clamps, so
                                        // "12345678901" is shown as "2147483647".
                                        int roundingNumber = (int) number;
                                        res = String.valueOf(roundingNumber);
                                    }
                                    // Rewrites the field with the watcher detached; only the
                                    // resetForgotten watcher runs on this change.
                                    valueEdittext.setText(res);
                                    valueEdittext.addTextChangedListener(watchers.get(field.getSpecification().getId()));
                                    Specification specification = field.getSpecification();
                                    // The depend map runs factor key → token → dependent
                                    // specifications. For each numeric key and the token "same",
                                    // each dependent field is set to the typed number times the
                                    // factor. For example, 3 with key "0.5" gives "1.5" in a
                                    // rational field and "1" in a natural one.
                                    if (specification.getDependent() > 0 && DodajNoviOglasFragment.depend.get(specification.getId()) != null) {
                                        HashMap<String, HashMap<String, List<Specification>>> mainDepend = DodajNoviOglasFragment.depend.get(specification.getId());
                                        for (String key : mainDepend.keySet()) {
                                            double condition = 0;
                                            if (key == null) {
                                                continue;
                                            }
                                            try {
                                                condition = Double.parseDouble(key);
                                            } catch (Exception e) {
                                                // Keys that are not numbers are skipped rather than
                                                // aborting the loop.
                                                continue;
                                            }

                                            HashMap<String, List<Specification>> map = mainDepend.get(key);

                                            for (String mapToken : map.keySet()) {
                                                if (mapToken.equalsIgnoreCase("same")) {
                                                    if (map.get(mapToken) == null) {
                                                        continue;
                                                    }
                                                    for (Specification spec : map.get(mapToken)) {

                                                        // Dependents are looked up by their id string, so a
                                                        // dependent registered under a customId is not found
                                                        // and is skipped.
                                                        EditTextModel editTextModel = DodajNoviOglasFragment.editTextList.get(String.valueOf(spec.getId()));

                                                        if (editTextModel == null) {
                                                            continue;
                                                        }

                                                        if (editTextModel.getEditText() != null) {

                                                            // The dependent's own watcher is detached while its
                                                            // text is set, so that dependent's dependents are
                                                            // not recalculated from this change.
                                                            editTextModel.getEditText().removeTextChangedListener(watchers.get(spec.getId()));
                                                            String dependValue;
                                                            if (spec.getAllowedCharacters().contains("rational")) {
                                                                DecimalFormat df = new DecimalFormat("#.##");
                                                                dependValue = df.format(number * condition).replaceAll(",", ".");
                                                            } else {
                                                                int roundingNumber = (int) (number * condition);
                                                                dependValue = String.valueOf(roundingNumber);
                                                            }
                                                            
                                                            editTextModel.getEditText().setText(dependValue);
                                                            // Only dependents that have a measure own a watcher,
                                                            // so the reattach happens only when one exists.
                                                            if (watchers.get(spec.getId()) != null)
                                                                editTextModel.getEditText().addTextChangedListener(watchers.get(spec.getId()));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtil.getInstance(activity).printException(e);

                                    try {
                                        // Parsing the last two characters is only a test. If they
                                        // are not an integer, as in "12a", the last character is
                                        // removed with the watcher detached, giving "12". Text of
                                        // two characters or fewer is never trimmed here.
                                        if (text.length() > 2) {
                                            int lastTwo = Integer.parseInt(text.substring(text.length() - 2));
                                        }


                                    } catch (Exception e1) {

                                        valueEdittext.removeTextChangedListener(watchers.get(field.getSpecification().getId()));
                                        valueEdittext.setText(text.substring(0, text.length() - 1));
                                        valueEdittext.addTextChangedListener(watchers.get(field.getSpecification().getId()));
                                    }
                                }

                                // Puts the cursor at the end after each rewrite. The early returns
                                // above skip this step.
                                valueEdittext.setSelection(valueEdittext.getText().toString().length());
                            }
                        };

                        // Stored before it is attached, so the watcher can find itself under this
                        // key when it runs.
                        watchers.put(field.getSpecification().getId(), textWatcher);

                        valueEdittext.addTextChangedListener(watchers.get(field.getSpecification().getId()));
                    } else {
                        merna_jedinica_txt.setVisibility(View.GONE);
                    }
                    String editTextKeyMap = null;

                    // The row is keyed by customId when one is given, otherwise by the
                    // specification id string. Both fragment maps get the same model.
                    if (field.getCustomId() == null) {
                        editTextKeyMap = String.valueOf(field.getSpecification().getId());
                    } else {
                        editTextKeyMap = field.getCustomId();
                    }

                    DodajNoviOglasFragment.editTextList.put(editTextKeyMap, editTextModel);
                    DodajNoviOglasFragment.dependEditTextList.put(editTextKeyMap, editTextModel);
                } else if (field.getType().equalsIgnoreCase("price")) {

                    merna_jedinica_txt.setText("€");
                    labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena));
                    // Price is always starred, whatever isRequired says.
                    labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);

                    valueEdittext.setTag(field.getType());
                    valueEdittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    final TextWatcher textWatcher = new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {


                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            if (s == null || s.toString() == null || s.toString().length() == 0)
                                return;
                            String text = s.toString();


                            try {
                                if (text.length() > 15) {

                                    // Unlike the specification watcher, commas left in the trimmed
                                    // text are turned into points.
                                    valueEdittext.removeTextChangedListener(watchers.get(-500));
                                    valueEdittext.setText(text.substring(0, text.length() - 1).replaceAll(",", "."));
                                    valueEdittext.addTextChangedListener(watchers.get(-500));
                                    valueEdittext.setSelection(valueEdittext.getText().toString().length());

                                    return;
                                }


                                // This runs the same clean-up as the rational specification path.
                                // "1,234.567" becomes "1234.567", is cut to "1234.56" because the
                                // point is 4 from the end, then is formatted with #.##.
                                text = text.replaceAll(",", "");

                                if (text.endsWith(".") && text.indexOf(".") == text.length() - 1) {

                                    return;
                                }


                                if (text.endsWith("."))
                                    text = text.substring(0, text.length() - 1);

                                int indexToPoint = -1;


                                if (text.indexOf(".") != -1)
                                    indexToPoint = text.length() - text.indexOf(".");

                                if (indexToPoint > 3) {
                                    text = text.substring(0, text.indexOf(".") + 3);
                                }

                                double number = Double.parseDouble(text);

                                if (number < 0) {
                                    number = number * (-1);
                                }


                                valueEdittext.removeTextChangedListener(watchers.get(-500));
                                DecimalFormat df = new DecimalFormat("#.##");
                                String text1 = df.format(number).replaceAll(",", ".");

                                valueEdittext.setText(text1);
                                valueEdittext.addTextChangedListener(watchers.get(-500));

                                // This block runs only when oldPrice is missing or empty and the
                                // partnerPriceDiscount "from" field holds text.
                                if (!((DodajNoviOglasFragment.editTextList.get("oldPrice") != null && (DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText() != null || DodajNoviOglasFragment.editTextList
                                        .get("oldPrice").getEditText().getText() != null) && !DodajNoviOglasFragment.editTextList
                                        .get("oldPrice").getEditText().getText().toString().isEmpty()) || DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount") == null || DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount").getEditTextRangeModel().getEditTextRangeFrom() == null || DodajNoviOglasFragment.editTextList
                                        .get("partnerPriceDiscount").getEditTextRangeModel().getEditTextRangeFrom().getText() == null
                                        || DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount").getEditTextRangeModel().getEditTextRangeFrom().getText().toString()
                                        .isEmpty())) {
                                    // Re-set the discount text so its own listeners run again
                                    try {
                                        // Any failure while re-setting the discount is ignored.
                                        EditTextRangeModel editTextRangeModel = DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount").getEditTextRangeModel();
                                        EditText editTextRangeFrom = editTextRangeModel.getEditTextRangeFrom();
                                        editTextRangeFrom.setText(editTextRangeFrom.getText().toString());
                                    } catch (Exception e) {

                                    }
                                }

                            } catch (Exception e) {
                                LogUtil.getInstance(activity).printException(e);

                                try {
                                    // Same fallback as the specification watcher: text whose last
                                    // two characters do not parse as an integer loses its last
                                    // character.
                                    if (text.length() > 2) {
                                        int lastTwo = Integer.parseInt(text.substring(text.length() - 2));
                                    }


                                } catch (Exception e1) {
                                    valueEdittext.removeTextChangedListener(watchers.get(-500));
                                    String substring = text.substring(0, text.length() - 1);
                                    valueEdittext.setText(substring.replaceAll(",", "."));
                                    valueEdittext.addTextChangedListener(watchers.get(-500));
                                }
                            }

                            valueEdittext.setSelection(valueEdittext.getText().toString().length());

                        }
                    };

                    // Every price row uses this one key.
                    watchers.put(-500, textWatcher);

                    valueEdittext.addTextChangedListener(watchers.get(-500));

                    DodajNoviOglasFragment.editTextList.put(field.getType(), editTextModel);
                } else if (field.getType().equalsIgnoreCase("oldPrice")) {
                    merna_jedinica_txt.setText("€");
                    labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_cena_popust));
                    // Clears any drawables, which also removes the star the required check may
                    // have added.
                    labela.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    valueEdittext.setTag(field.getType());
                    valueEdittext.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    final TextWatcher textWatcher = new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {


                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            if (s == null || s.toString() == null || s.toString().length() == 0)
                                return;
                            String text = s.toString();


                            try {
                                if (text.length() > 15) {

                                    // Trims past 15 characters like the other watchers, but
                                    // without turning commas into points.
                                    valueEdittext.removeTextChangedListener(watchers.get(-1000));
                                    valueEdittext.setText(text.substring(0, text.length() - 1));
                                    valueEdittext.addTextChangedListener(watchers.get(-1000));
                                    valueEdittext.setSelection(valueEdittext.getText().toString().length());

                                    return;
                                }


                                text = text.replaceAll(",", "");

                                if (text.endsWith(".") && text.indexOf(".") == text.length() - 1) {

                                    return;
                                }


                                if (text.endsWith("."))
                                    text = text.substring(0, text.length() - 1);

                                int indexToPoint = -1;


                                if (text.indexOf(".") != -1)
                                    indexToPoint = text.length() - text.indexOf(".");

                                if (indexToPoint > 3) {
                                    text = text.substring(0, text.indexOf(".") + 3);
                                }

                                double number = Double.parseDouble(text);

                                if (number < 0) {
                                    number = number * (-1);
                                }


                                valueEdittext.removeTextChangedListener(watchers.get(-1000));
                                DecimalFormat df = new DecimalFormat("#.##");
                                String text1 = df.format(number).replaceAll(",", ".");

                                valueEdittext.setText(text1);
                                valueEdittext.addTextChangedListener(watchers.get(-1000));

                                // Unlike price, this block ignores the oldPrice state and runs
                                // whenever the discount "from" field holds text.
                                if (!(DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount") == null || DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount").getEditTextRangeModel().getEditTextRangeFrom() == null || DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount").getEditTextRangeModel().getEditTextRangeFrom().getText() == null
                                        || DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount").getEditTextRangeModel().getEditTextRangeFrom().getText().toString()
                                        .isEmpty())) {
                                    // Re-set the discount text so its own listeners run again
                                    try {
                                        EditTextRangeModel editTextRangeModel = DodajNoviOglasFragment.editTextList.get("partnerPriceDiscount").getEditTextRangeModel();
                                        EditText editTextRangeFrom = editTextRangeModel.getEditTextRangeFrom();
                                        editTextRangeFrom.setText(editTextRangeFrom.getText().toString());
                                    } catch (Exception e) {

                                    }
                                }

                            } catch (Exception e) {
                                LogUtil.getInstance(activity).printException(e);

                                try {
                                    if (text.length() > 2) {
                                        int lastTwo = Integer.parseInt(text.substring(text.length() - 2));
                                    }


                                } catch (Exception e1) {
                                    valueEdittext.removeTextChangedListener(watchers.get(-1000));
                                    String substring = text.substring(0, text.length() - 1);
                                    valueEdittext.setText(substring);
                                    valueEdittext.addTextChangedListener(watchers.get(-1000));
                                }
                            }

                            valueEdittext.setSelection(valueEdittext.getText().toString().length());

                        }
                    };

                    // Every oldPrice row uses this one key.
                    watchers.put(-1000, textWatcher);

                    valueEdittext.addTextChangedListener(watchers.get(-1000));

                    DodajNoviOglasFragment.editTextList.put(field.getType(), editTextModel);
                } else if (field.getType().equalsIgnoreCase("description")) {
                    labela.setText(SyviriaApp.getInstance().getResources().getString(R.string.dodaj_oglas_opis));
                    merna_jedinica_txt.setVisibility(View.GONE);
                    valueEdittext.setTag(field.getType());
                    // The description is multi-line and scrolls inside its own box, and it has no
                    // unit.
                    valueEdittext.setSingleLine(false);
                    valueEdittext.setMovementMethod(new ScrollingMovementMethod());
                    DodajNoviOglasFragment.editTextList.put(field.getType(), editTextModel);
                } else {
                    if (field.getType().equalsIgnoreCase("title")) {
                        labela.setText("Naslov oglasa");
                        // Caps the title at 160 characters. The setText inside calls this watcher
                        // again, but the text is then exactly 160, so it stops.
                        valueEdittext.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (s != null && s.toString().length() > 160) {
                                    valueEdittext.setText(s.toString().substring(0, 160));
                                    valueEdittext.setSelection(160);
                                }
                            }
                        });

                        if (field.getCategories() != null && !field.getCategories().isEmpty()) {
                            if (field.getCategories().get(0) != null && field.getCategories().get(0).getFillerText() != null) {
                                // The hint comes from the first category's filler text when one is
                                // present.
                                editTextModel.getEditText().setHint(field.getCategories().get(0).getFillerText());
                            }
                        }
                    } else {
                        // Any other type uses its name, with the first letter capitalised, as the
                        // label, so "email" shows "Email".
                        labela.setText(field.getType().substring(0, 1).toUpperCase() + field.getType().substring(1));
                    }
                    editTextModel.setEditTextName(field.getType());
                    valueEdittext.setTag(field.getType());
                    merna_jedinica_txt.setVisibility(View.GONE);
                    DodajNoviOglasFragment.editTextList.put(field.getType(), editTextModel);
                }
                // Only rows with a non-null type reach this line.
                linearLayoutGroup.addView(view);
            }
        } catch (Exception e) {
            // Logged with this class's TAG and the method name; the partly built row is discarded.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "kreirajNoviEditText", e);

        }

    }


    /**
     * Restores the normal look of a row flagged as not filled in: default background, label
     * colour, zero padding, and the star again for required fields. An unknown key returns, and
     * any exception is logged.
     */
    public void resetForgotten(String key, Activity activity) {
        try {
            if (DodajNoviOglasFragment.editTextList.get(key) == null)
                return;
            // Assumes the EditText sits two levels inside a ViewGroup in the inflated row;
            // otherwise the cast throws and is logged.
            ViewGroup viewGroup = (ViewGroup) DodajNoviOglasFragment.editTextList.get(key).getEditText().getParent().getParent();
            viewGroup.setBackgroundColor(activity.getResources().getColor(R.color.defaultBackgroundColor));
            DodajNoviOglasFragment.editTextList.get(key).getLabelaTextView().setTextColor(activity.getResources().getColor(R.color.black_transparent));
            DodajNoviOglasFragment.editTextList.get(key).getLabelaTextView().setPadding(0, 0, 0, 0);
            if (DodajNoviOglasFragment.editTextList.get(key).getField().isRequired()) {

                DodajNoviOglasFragment.editTextList.get(key).getLabelaTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }


}
