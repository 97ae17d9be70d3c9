package me.syviria.android.app.fragments.dodajNoviOglas;
import android.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.EditTextRangeModel;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View,
        DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    /**
     * Static, so every instance of this fragment shares it. Keys are addon labels such as
     * "priceRange", "partnerPriceDiscount" and "priceFrom", so a later put with the same label
     * replaces the earlier model. The discount watchers read the "price" and "oldPrice" entries
     * from here.
     */
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    /**
     * Static and shared like editTextList. Price-on-request rows are stored under "noPrice_" plus
     * the type's price-on-request name, so two types with the same name overwrite one entry.
     */
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();
    Drzava country;
    City city;
    List<Drzava> countries = new ArrayList<>();

    List<Lokacija> locations = new ArrayList<>();

    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;
    List<PriceType> priceTypes;
    private LayoutInflater layoutInflater;

    /**
     * Holds each price field's TextWatcher under a fixed negative key, so a watcher can detach
     * itself from its own EditText while rewriting the text. Without this, setText would call
     * afterTextChanged again and loop. Keys: -590/-509 range from/to, -580/-508 discount
     * percent/amount, -550 "Već od".
     */
    private HashMap<Integer, TextWatcher> watchers = new HashMap<>();
    String currentValue = "";

    /**
     * A no-argument callback stored per price option, run when that option is picked in the popup.
     */
    private interface VoidFunction {
        void run();
    }

    /**
     * Builds the price section. Retail price is always the first option. Each active addon among
     * "priceRange", "partnerPriceDiscount" and "priceFrom" adds its input row to mainLayout and an
     * option. Every price type then adds an option, plus a price-on-request checkbox when it
     * defines one. Any exception is logged and the section stays as far as it got.
     */
    public void checkAddonsForPrice(LinearLayout mainLayout, View viewTitle, PopupTextView view, List<PriceType> priceTypes) {
        try {
            this.priceTypes = priceTypes;
            final HashMap<String, VoidFunction> pricesMap = new HashMap<>();
            LinkedList<String> options = new LinkedList<>();
            // The same literal is used in the select call at the end to choose retail price by
            // default. Both must stay equal.
            String optionKey = "Maloprodajna cijena";
            options.add(optionKey);
            pricesMap.put(optionKey, () -> selectRetailPrice(mainLayout));
            // A null addon list is skipped, so only retail price and the price types are offered.
            if (StorageManager.getInstance().getUserData().getActiveAddons() != null)
                for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons()) {
                    // Each addon gets its own try, so a failure on one addon is logged and the
                    // loop goes on with the next.
                    try {
                        if ("priceRange".equals(addon.getAction().getLabel())) {
                            final View viewEditText = layoutInflater.inflate(R.layout.item_filter_range_editext_komponenta, null);
                            final TextView labelText = (TextView) viewEditText.findViewById(R.id.labela);
                            labelText.setText("Cijena od-do");
                            labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                            EditText from = (EditText) viewEditText.findViewById(R.id.from);
                            from.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            EditText to = (EditText) viewEditText.findViewById(R.id.to);
                            to.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            EditTextModel editTextModel = new EditTextModel();
                            EditTextRangeModel rangeModel = new EditTextRangeModel();
                            rangeModel.setEditTextRangeFrom(from);
                            rangeModel.setEditTextRangeTo(to);
                            editTextModel.setEditTextRangeModel(rangeModel);
                            editTextModel.setViewEditText(viewEditText);
                            editTextModel.setParentView(viewEditText);
                            TextView mernaLabelLijevo = (TextView) viewEditText.findViewById(R.id.merna_jedinica_left);
                            TextView mernaLabelDesno = (TextView) viewEditText.findViewById(R.id.merna_jedinica_right);
                            mernaLabelLijevo.setVisibility(View.VISIBLE);
                            mernaLabelLijevo.setText("€");

                            mernaLabelDesno.setVisibility(View.VISIBLE);
                            mernaLabelDesno.setText("€");

                            // each watcher is kept under its own key so it can be detached while the text is rewritten
                            TextWatcher textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Empty text is ignored, so clearing the field is never
                                    // rewritten.
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String value = s.toString();
                                        try {
                                            double realValue = 0;
                                            // More than 15 characters: the last typed character is
                                            // dropped and commas become dots, then the method
                                            // returns before any parsing. This caps the input
                                            // length.
                                            if (value.length() > 15) {
                                                from.removeTextChangedListener(watchers.get(-590));
                                                from.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                from.addTextChangedListener(watchers.get(-590));
                                                // Puts the cursor back at the end after the rewrite,
                                                // since setText moves it.
                                                from.setSelection(from.getText().toString().length());
                                                return;
                                            }

                                            // Commas are removed, not turned into dots. "1,5"
                                            // becomes "15".
                                            value = value.replaceAll(",", "");

                                            // A single dot that is the last character is left as
                                            // typed, so "12." can still be followed by decimals.
                                            // Rewriting now would drop the dot.
                                            if (value.endsWith(".") && value.indexOf(".") == value.length() - 1)
                                                return;

                                            // Reached only when more than one dot is present. The
                                            // final dot is cut before parsing.
                                            if (value.endsWith("."))
                                                value = value.substring(0, value.length() - 1);

                                            // Stays -1 without a dot. Otherwise it counts the dot
                                            // plus the digits after it. For "12.345", indexOf is 2
                                            // and length is 6, giving 4.
                                            int numberDecimal = -1;
                                            if (value.indexOf(".") != -1) {
                                                numberDecimal = value.length() - value.indexOf(".");
                                            }

                                            // A value above 3 means more than two decimals. They
                                            // are cut, not rounded: "12.345" becomes "12.34".
                                            if (numberDecimal > 3) {
                                                value = value.substring(0, value.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(value);

                                            // A leading minus is accepted by parseDouble, so the
                                            // sign is flipped to keep the price non-negative.
                                            if (realValue < 0)
                                                realValue *= -1;
                                            from.removeTextChangedListener(watchers.get(-590));
                                            // "#.##" prints at most two decimals and no trailing
                                            // zeros: 12.50 is shown as "12.5". The locale may use
                                            // a comma as the separator, so it is turned back into
                                            // a dot.
                                            from.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            from.addTextChangedListener(watchers.get(-590));
                                        } catch (Exception ex) {
                                            // Parsing failed, for example on a second dot or a
                                            // lone "-".
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                // If the last two characters do not parse as an
                                                // integer, the last character is removed. Two
                                                // trailing digits leave the text untouched. So does
                                                // text of two characters or fewer, since ex2 is then
                                                // never thrown.
                                                if (value.length() > 2) {
                                                    Integer.parseInt(value.substring(value.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                from.removeTextChangedListener(watchers.get(-590));
                                                from.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                from.addTextChangedListener(watchers.get(-590));
                                            }
                                        }
                                        from.setSelection(from.getText().toString().length());
                                    }
                                }
                            };
                            // Must be registered before the watcher is added, because the callback
                            // looks itself up under -590 to detach.
                            watchers.put(-590, textWatcher);
                            from.addTextChangedListener(watchers.get(-590));

                            textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String value = s.toString();
                                        try {
                                            double realValue = 0;
                                            // Same rules as the "from" watcher above, applied to
                                            // the upper bound under key -509.
                                            if (value.length() > 15) {
                                                to.removeTextChangedListener(watchers.get(-509));
                                                to.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                to.addTextChangedListener(watchers.get(-509));
                                                to.setSelection(to.getText().toString().length());
                                                return;
                                            }

                                            value = value.replaceAll(",", "");

                                            if (value.endsWith(".") && value.indexOf(".") == value.length() - 1)
                                                return;

                                            if (value.endsWith("."))
                                                value = value.substring(0, value.length() - 1);

                                            int numberDecimal = -1;
                                            if (value.indexOf(".") != -1) {
                                                numberDecimal = value.length() - value.indexOf(".");
                                            }

                                            if (numberDecimal > 3) {
                                                value = value.substring(0, value.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(value);

                                            if (realValue < 0)
                                                realValue *= -1;
                                            to.removeTextChangedListener(watchers.get(-509));
                                            to.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            to.addTextChangedListener(watchers.get(-509));
                                        } catch (Exception ex) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                if (value.length() > 2) {
                                                    Integer.parseInt(value.substring(value.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                to.removeTextChangedListener(watchers.get(-509));
                                                to.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                to.addTextChangedListener(watchers.get(-509));
                                            }
                                        }
                                        to.setSelection(to.getText().toString().length());
                                    }
                                }
                            };
                            // Registered under -509 first, so the callback can find and detach
                            // itself.
                            watchers.put(-509, textWatcher);
                            to.addTextChangedListener(watchers.get(-509));

                            // The range row is stored under the addon label "priceRange" and added
                            // to the layout right away. selectPriceRange decides how it is shown.
                            editTextList.put(addon.getAction().getLabel(), editTextModel);
                            mainLayout.addView(viewEditText);
                            optionKey = "Cijena od-do";
                            options.add(optionKey);
                            pricesMap.put(optionKey, () -> selectPriceRange(mainLayout, viewEditText));
                        } else if ("partnerPriceDiscount".equals(addon.getAction().getLabel())) {
                            final View viewEditText = layoutInflater.inflate(R.layout.item_filter_range_editext_komponenta, null);
                            final TextView labelText = (TextView) viewEditText.findViewById(R.id.labela);
                            labelText.setText("Cijena uz Popust Karticu");
                            labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                            EditText from = (EditText) viewEditText.findViewById(R.id.from);
                            from.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            EditText to = (EditText) viewEditText.findViewById(R.id.to);
                            to.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            EditTextModel editTextModel = new EditTextModel();
                            EditTextRangeModel rangeModel = new EditTextRangeModel();
                            // Hints are cleared because both boxes hold derived numbers: a percent
                            // on the left and an amount on the right.
                            from.setHint("");
                            to.setHint("");
                            rangeModel.setEditTextRangeFrom(from);
                            rangeModel.setEditTextRangeTo(to);
                            editTextModel.setEditTextRangeModel(rangeModel);
                            editTextModel.setViewEditText(viewEditText);
                            editTextModel.setParentView(viewEditText);
                            TextView mernaLabelLijevo = (TextView) viewEditText.findViewById(R.id.merna_jedinica_left);
                            TextView mernaLabelDesno = (TextView) viewEditText.findViewById(R.id.merna_jedinica_right);
                            mernaLabelLijevo.setVisibility(View.VISIBLE);
                            // Left field is the discount percent and right field the discounted
                            // price, as the unit labels show.
                            mernaLabelLijevo.setText("%");

                            mernaLabelDesno.setVisibility(View.VISIBLE);
                            mernaLabelDesno.setText("€");

                            TextWatcher textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String value = s.toString();
                                        try {
                                            double realValue = 0;

                                            if (value.length() > 15) {
                                                from.removeTextChangedListener(watchers.get(-580));
                                                from.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                from.addTextChangedListener(watchers.get(-580));
                                                from.setSelection(from.getText().toString().length());
                                                return;
                                            }

                                            value = value.replaceAll(",", "");

                                            if (value.endsWith(".") && value.indexOf(".") == value.length() - 1)
                                                return;

                                            if (value.endsWith("."))
                                                value = value.substring(0, value.length() - 1);

                                            int numberDecimal = -1;
                                            if (value.indexOf(".") != -1) {
                                                numberDecimal = value.length() - value.indexOf(".");
                                            }

                                            if (numberDecimal > 3) {
                                                value = value.substring(0, value.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(value);

                                            if (realValue < 0)
                                                realValue *= -1;
                                            // The percent is capped at 99, so the discounted price
                                            // stays above zero.
                                            if (realValue > 99)
                                                realValue = 99;
                                            // Recomputes the discounted price only when a base
                                            // price has been entered. "oldPrice", when filled and
                                            // parseable, replaces "price" as the base. With base
                                            // 1000 and 15 %, the field shows 1000 × 85 / 100 =
                                            // "850".
                                            if (editTextList.get("price") != null && editTextList.get("price").getEditText() != null
                                                    && editTextList.get("price").getEditText().getText() != null && !editTextList.get("price").getEditText().getText().toString().isEmpty()) {
                                                try {
                                                    double priceRealValue = Double.parseDouble(editTextList.get("price").getEditText().getText().toString());
                                                    if (editTextList.get("oldPrice") != null && editTextList.get("oldPrice").getEditText() != null
                                                            && editTextList.get("oldPrice").getEditText().getText() != null && !editTextList.get("oldPrice").getEditText().getText().toString().isEmpty()) {
                                                        try {
                                                            priceRealValue = Double.parseDouble(editTextList.get("oldPrice").getEditText().getText().toString());
                                                        } catch (Exception ex) {
                                                        }
                                                    }

                                                    // The amount field's watcher (-508) is detached, so
                                                    // writing the derived amount does not trigger the
                                                    // reverse calculation back into this field.
                                                    to.removeTextChangedListener(watchers.get(-508));
                                                    to.setText(new DecimalFormat("#.##").format((priceRealValue * (100 - realValue)) / 100).replaceAll(",", "."));
                                                    to.addTextChangedListener(watchers.get(-508));
                                                } catch (Exception ex) {
                                                }
                                            }
                                            from.removeTextChangedListener(watchers.get(-580));
                                            from.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            from.addTextChangedListener(watchers.get(-580));
                                        } catch (Exception ex) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                if (value.length() > 2) {
                                                    Integer.parseInt(value.substring(value.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                from.removeTextChangedListener(watchers.get(-580));
                                                from.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                from.addTextChangedListener(watchers.get(-580));
                                            }
                                        }
                                        from.setSelection(from.getText().toString().length());
                                    } else {
                                        to.removeTextChangedListener(watchers.get(-508));
                                        to.setText("");
                                        to.addTextChangedListener(watchers.get(-508));
                                    }
                                }
                            };
                            watchers.put(-580, textWatcher);
                            from.addTextChangedListener(watchers.get(-580));


                            textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Reverse direction: the typed amount drives the percent.
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String value = s.toString();
                                        try {
                                            double realValue = 0;
                                            if (value.length() > 15) {
                                                to.removeTextChangedListener(watchers.get(-508));
                                                to.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                to.addTextChangedListener(watchers.get(-508));
                                                to.setSelection(to.getText().toString().length());
                                                return;
                                            }

                                            value = value.replaceAll(",", "");

                                            if (value.endsWith(".") && value.indexOf(".") == value.length() - 1)
                                                return;

                                            if (value.endsWith("."))
                                                value = value.substring(0, value.length() - 1);

                                            int numberDecimal = -1;
                                            if (value.indexOf(".") != -1) {
                                                numberDecimal = value.length() - value.indexOf(".");
                                            }

                                            if (numberDecimal > 3) {
                                                value = value.substring(0, value.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(value);

                                            if (realValue < 0)
                                                realValue *= -1;

                                            // Same base-price rule as the percent watcher:
                                            // "oldPrice" wins over "price" when present and
                                            // parseable.
                                            if (editTextList.get("price") != null && editTextList.get("price").getEditText() != null
                                                    && editTextList.get("price").getEditText().getText() != null && !editTextList.get("price").getEditText().getText().toString().isEmpty()) {
                                                try {
                                                    double priceRealValue = Double.parseDouble(editTextList.get("price").getEditText().getText().toString());
                                                    if (editTextList.get("oldPrice") != null && editTextList.get("oldPrice").getEditText() != null
                                                            && editTextList.get("oldPrice").getEditText().getText() != null && !editTextList.get("oldPrice").getEditText().getText().toString().isEmpty()) {
                                                        try {
                                                            priceRealValue = Double.parseDouble(editTextList.get("oldPrice").getEditText().getText().toString());
                                                        } catch (Exception ex) {
                                                        }
                                                    }

                                                    // An amount above the base is lowered to base − 1.
                                                    // With base 1000 and 1200 typed, the amount becomes
                                                    // 999.
                                                    if (realValue > priceRealValue) {
                                                        realValue = priceRealValue - 1;
                                                    }

                                                    from.removeTextChangedListener(watchers.get(-580));
                                                    // Percent is 100 − amount / base × 100. With base
                                                    // 1000 and amount 850: 100 − 85 = "15". The percent
                                                    // watcher (-580) is detached, so it does not
                                                    // recompute the amount.
                                                    from.setText(new DecimalFormat("#.##").format(100 - (realValue / priceRealValue) * 100).replaceAll(",", "."));
                                                    from.addTextChangedListener(watchers.get(-580));
                                                } catch (Exception ex) {
                                                }
                                            }
                                            to.removeTextChangedListener(watchers.get(-508));
                                            to.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            to.addTextChangedListener(watchers.get(-508));
                                        } catch (Exception ex) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                if (value.length() > 2) {
                                                    Integer.parseInt(value.substring(value.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                to.removeTextChangedListener(watchers.get(-508));
                                                to.setText(value.substring(0, value.length() - 1).replaceAll(",", "."));
                                                to.addTextChangedListener(watchers.get(-508));
                                            }
                                        }
                                        to.setSelection(to.getText().toString().length());
                                    } else {
                                        from.removeTextChangedListener(watchers.get(-580));
                                        from.setText("");
                                        from.addTextChangedListener(watchers.get(-580));
                                    }
                                }
                            };
                            // Registered under -508 before use. The percent watcher also detaches
                            // this key when it writes the amount.
                            watchers.put(-508, textWatcher);
                            to.addTextChangedListener(watchers.get(-508));

                            // Stored under the label "partnerPriceDiscount".
                            editTextList.put(addon.getAction().getLabel(), editTextModel);
                            mainLayout.addView(viewEditText);
                            optionKey = "Cijena uz Popust Karticu";
                            options.add(optionKey);
                            pricesMap.put(optionKey, () -> selectPartnerPriceDiscount(mainLayout, viewEditText));
                        } else if ("priceFrom".equals(addon.getAction().getLabel())) {
                            // Single-value layout, unlike the two-field range rows above. The
                            // field is exposed through setEditText rather than a range model.
                            final View viewEditText = layoutInflater.inflate(R.layout.item_filter_dodaj_oglas_edittext_komponenta, null);
                            final TextView labelText = (TextView) viewEditText.findViewById(R.id.labela);
                            labelText.setText("Već od");
                            labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_mandatory, 0);
                            EditText value = (EditText) viewEditText.findViewById(R.id.value);
                            value.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            value.setHint("");
                            EditTextModel editTextModel = new EditTextModel();

                            editTextModel.setViewEditText(viewEditText);
                            editTextModel.setParentView(viewEditText);
                            editTextModel.setEditText(value);
                            TextView mernaLabel = (TextView) viewEditText.findViewById(R.id.merna_jedinica_txt);
                            mernaLabel.setVisibility(View.VISIBLE);
                            mernaLabel.setText("€");


                            TextWatcher textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Same sanitizing as the range watchers: length cap of 15,
                                    // commas removed, at most two decimals cut, sign dropped, key
                                    // -550.
                                    if (s != null && s.toString() != null && s.toString().length() != 0) {
                                        String valueTmp = s.toString();
                                        try {
                                            double realValue = 0;
                                            if (valueTmp.length() > 15) {
                                                value.removeTextChangedListener(watchers.get(-550));
                                                value.setText(valueTmp.substring(0, valueTmp.length() - 1).replaceAll(",", "."));
                                                value.addTextChangedListener(watchers.get(-550));
                                                value.setSelection(value.getText().toString().length());
                                                return;
                                            }

                                            valueTmp = valueTmp.replaceAll(",", "");

                                            if (valueTmp.endsWith(".") && valueTmp.indexOf(".") == valueTmp.length() - 1)
                                                return;

                                            if (valueTmp.endsWith("."))
                                                valueTmp = valueTmp.substring(0, valueTmp.length() - 1);

                                            int numberDecimal = -1;
                                            if (valueTmp.indexOf(".") != -1) {
                                                numberDecimal = valueTmp.length() - valueTmp.indexOf(".");
                                            }

                                            if (numberDecimal > 3) {
                                                valueTmp = valueTmp.substring(0, valueTmp.indexOf(".") + 3);
                                            }

                                            realValue = Double.parseDouble(valueTmp);

                                            if (realValue < 0)
                                                realValue *= -1;
                                            value.removeTextChangedListener(watchers.get(-550));
                                            value.setText(new DecimalFormat("#.##").format(realValue).replaceAll(",", "."));
                                            value.addTextChangedListener(watchers.get(-550));
                                        } catch (Exception ex) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                            try {
                                                if (valueTmp.length() > 2) {
                                                    Integer.parseInt(valueTmp.substring(valueTmp.length() - 2));
                                                }
                                            } catch (Exception ex2) {
                                                value.removeTextChangedListener(watchers.get(-550));
                                                value.setText(valueTmp.substring(0, valueTmp.length() - 1).replaceAll(",", "."));
                                                value.addTextChangedListener(watchers.get(-550));
                                            }
                                        }
                                        value.setSelection(value.getText().toString().length());
                                    }
                                }
                            };
                            // Registered under -550 before being attached, so the callback can
                            // detach itself when rewriting.
                            watchers.put(-550, textWatcher);
                            value.addTextChangedListener(watchers.get(-550));

                            editTextList.put(addon.getAction().getLabel(), editTextModel);
                            mainLayout.addView(viewEditText);
                            optionKey = "Već od";
                            options.add(optionKey);
                            pricesMap.put(optionKey, () -> selectPriceFrom(mainLayout, viewEditText));
                        }
                    } catch (Exception ex) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                    }
                }
            // Runs even when the addon list was null. The option label is the type name, so a name
            // equal to an earlier option key replaces that key's action in pricesMap.
            for (final PriceType priceType : priceTypes) {
                // For example id 3 and name "Po dogovoru" give "priceType_3_Po dogovoru". The key
                // is passed on to selectPriceType.
                String priceTypeKey = "priceType_" + priceType.getId() + "_" + priceType.getName();
                // Built for every type, even ones without price on request. Such a type then
                // passes a key with no matching checkbox entry.
                String cijenaUponuKey = "noPrice_" + priceType.getPriceOnRequestName();
                // A checkbox row is added only when the type has price on request and a non-empty
                // name for it.
                if (priceType.isHasPriceOnRequest() && priceType.getPriceOnRequestName() != null && !priceType.getPriceOnRequestName().isEmpty()) {
                    View checkboxView = layoutInflater.inflate(R.layout.item_filter_checkbox_komponenta, null);
                    TextView secondValue = checkboxView.findViewById(R.id.labela);
                    CheckBox main = checkboxView.findViewById(R.id.check_box);
                    CheckboxModel checkboxModel = new CheckboxModel();
                    checkboxModel.setViewCheckbox(checkboxView);
                    checkboxModel.setChecked(false);
                    checkboxModel.setCheckBoxObject(main);
                    // Tapping anywhere on the row is routed with the checkbox, so the row acts as
                    // one toggle target.
                    checkboxView.setOnClickListener(clickedView -> onPriceOnRequestRowClick(main, clickedView));
                    secondValue.setText(priceType.getPriceOnRequestName());
                    checkboxModel.setTitle(priceType.getPriceOnRequestName());
                    // The tag lets the checked-change handler find which "noPrice_" entry in
                    // checkBoxList it belongs to.
                    main.setTag(cijenaUponuKey);
                    main.setOnCheckedChangeListener((buttonView, isChecked) -> onPriceOnRequestCheckedChanged(buttonView, isChecked));

                    checkBoxList.put(cijenaUponuKey, checkboxModel);
                    mainLayout.addView(checkboxView);
                }

                options.add(priceType.getName());
                // The lambda captures the final loop variable, so each option selects its own
                // type.
                pricesMap.put(priceType.getName(), () -> selectPriceType(priceType, mainLayout, cijenaUponuKey, priceTypeKey));
            }

            // only the retail price is available, so the price selector is hidden
            if (pricesMap.size() == 1) {
                filteri_container_linear.removeView(viewTitle);
                filteri_container_linear.removeView(mainLayout);
            }
            view.setItems(SelectView.toObjectItemArray(options));
            view.setCloseOnSelect(true);
            // The "NoSelect" listener is given the map of actions. onPriceOptionSelected
            // dispatches the chosen label to the matching VoidFunction.
            view.setOnItemSelectedListenerNoSelect((popupView, item, position) -> onPriceOptionSelected(pricesMap, popupView, item, position));
            // Retail price is selected by default. It always exists, since it was added first.
            view.select(view.getPosition(new ObjectItem("Maloprodajna cijena")));
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
        }
    }
}
