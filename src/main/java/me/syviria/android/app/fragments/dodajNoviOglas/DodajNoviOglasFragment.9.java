package me.syviria.android.app.fragments.dodajNoviOglas;

import android.app.Fragment;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Listing;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityAddAd;
import me.syviria.android.app.server.model.dodajOglas.NewUser;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAd;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAdMultiselect;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.EditTextRangeModel;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.server.model.sync.SyncInfo;
import me.syviria.android.app.util.LogUtil;
import okhttp3.RequestBody;

/**
 * Screen for creating or editing an ad. The static maps hold the generated form fields, keyed by
 * field name, in insertion order.
 */
public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View, DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {

    public static final String TAG = DodajNoviOglasFragment.class.getSimpleName();
    /**
     * These maps are static, so they are shared by every instance of the fragment and last across
     * them.
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();
    public static Category selectedCompCat;
    public static List<CompatibilityAddAd> compatibilityModels = null;
    public static CategoryResponse categoryResponseLocal;

    @BindView(R.id.user_kod)
    EditText user_kod;
    @BindView(R.id.user_ime)
    EditText user_ime;
    @BindView(R.id.user_telefon)
    EditText user_telefon;
    Drzava country;
    City city;
    Lokacija location;
    PriceType selectedPriceType;
    List<PriceType> priceTypes;
    private Listing odabraniPaket = null;
    private static Ad adForEditLocal;
    private List<Object> specifikacije = new ArrayList<>();
    private Map<String, RequestBody> mapRequest = new HashMap<>();
    String currentText = "";
    boolean codeEntryShown = false;
    private Editable kod;
    private String swapp = null;
    private List<SwappAddAd> swapps = new ArrayList<>(3);

    /**
     * Checks every form input and collects the request parts into mapRequest. On the first missing
     * required value it shows a message and returns without sending. posaljiPodatke runs only when
     * every check passes.
     */
    private void proveriSpakujPodatke() {
        try {
            // Both collections are reused between calls. They are cleared first so that values
            // from an earlier, aborted attempt are not sent again.
            specifikacije.clear();
            mapRequest.clear();
            List<SwappAddAd> newSwapps = new ArrayList<>();
            String tok = StorageManager.getInstance().getToken();
            // userId and token are attached only for a logged-in user. Guests instead send a
            // newUser part further down.
            if (StorageManager.getInstance().isUserLoggedIn()) {
                mapRequest.put("userId" ,toRequestBody(StorageManager.getInstance().getUserData().getId()));
                mapRequest.put("token" , toRequestBody(tok));
            }
            mapRequest.put("category" , toRequestBody(categoryResponseLocal.getCategory().getId()));
            // adId is present only when editing, which tells the request to update that ad instead
            // of creating a new one.
            if(adForEditLocal != null){
                mapRequest.put("adId" , toRequestBody(adForEditLocal.getId()));
            }

            // A null list means the category has no compatibility section. An empty list means the
            // section exists but is unfilled, and that blocks submission.
            if (compatibilityModels != null) {
                if (compatibilityModels.size() == 0) {
                    showToastOnThread("Popunite kompatibilnost!");
                    return;
                }

                if (selectedCompCat == null) {
                    showToastOnThread("Izaberite kategoriju za kompatibilnost!");
                    return;
                }

                // A universal part with a single compatibility row is sent with only the
                // compatibility category set. Brand, product and years are cleared.
                if (SpinnerDodajOglasGenerator.univerzalan_chck.isChecked() && compatibilityModels.size() == 1) {
                    compatibilityModels.get(0).setCategory(selectedCompCat.getId());
                    compatibilityModels.get(0).setBrand(null);
                    compatibilityModels.get(0).setProduct(null);
                    compatibilityModels.get(0).setYears(null);
                } else {
                    for (CompatibilityAddAd compatibilityAddAd : compatibilityModels) {
                        // Brand, model and years are each required only when the category's
                        // compatibility settings ask for them. Model is also required only if the
                        // chosen compatibility category lists "Model" among its required ad
                        // options.
                        if (categoryResponseLocal.getCategory().getCompatibilityBrandsQuantity() >= 1) {
                            if (compatibilityAddAd.getBrand() == null) {
                                showToastOnThread("Proizvođač je obavezan!");
                                return;
                            }
                        }

                        if (selectedCompCat.getRequiredAdOptions().contains("Model")) {
                            if (categoryResponseLocal.getCategory().getCompatibilityModelsQuantity() >= 1) {
                                if (compatibilityAddAd.getProduct() == null) {
                                    showToastOnThread("Model je obavezan!");
                                    return;
                                }
                            }
                        }
                        if (categoryResponseLocal.getCategory().getCompatibilityYears()) {
                            if (compatibilityAddAd.getYears() == null || compatibilityAddAd.getYears().isEmpty()) {
                                showToastOnThread("Godišta su obavezna!");
                                return;
                            }
                        }
                    }
                }
                if(!compatibilityModels.isEmpty()) {
                    mapRequest.put("compatibilities" ,toRequestBody(compatibilityModels));
                }

            }
            if(spinnersList != null) {
                List<Integer> selEquipmentsSpinners = new ArrayList<>();
                Iterator it = spinnersList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    // Each spinner entry is handled on its own. An exception is logged and the
                    // loop goes on, so a broken entry sends nothing for that field instead of
                    // stopping submission.
                    try {
                    // Entries with no field are only layout helpers, such as the swapp spinners
                    // read further down, and carry nothing to send here.
                    if (((TextViewModel) pair.getValue()).getField() == null) {
                        continue;
                    } else {
                        if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("brand")) {
                            // Brand
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                // A required brand must have a positive id when its spinner is
                                // shown. A hidden required brand is left out without an error.
                                if (((TextViewModel) pair.getValue()).getClickedItemId() > 0) {
                                    mapRequest.put("brand" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("brand" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("product")) {
                            // Product
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                // Unlike brand, a required product value is sent only while its
                                // spinner is shown.
                                if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("product" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("product" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("condition")) {
                            // Condition
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("condition" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemSpinner().toString()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("condition" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemSpinner().toString()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("country")) {
                            // Country
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("country" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    //loggedIn check
                                    if (StorageManager.getInstance().isUserLoggedIn()) {
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                                !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() &&
                                                StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry() != null &&
                                                StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId() != 0) {
                                            mapRequest.put("country" , toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId()));
                                        }
                                    } else {
                                        if (country != null && country.getId() != null) {
                                            mapRequest.put("country", toRequestBody(country.getId()));
                                        }
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("country" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    //loggedIn check
                                    if (StorageManager.getInstance().isUserLoggedIn()) {
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                                !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() &&
                                                StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry() != null &&
                                                StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId() != 0) {
                                            mapRequest.put("country" ,  toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId()));
                                        }
                                    } else {
                                        if (country != null && country.getId() != null) {
                                           mapRequest.put("country" ,  toRequestBody(country.getId()));
                                        }
                                    }
                                }
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("city")) {
                            // City
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("city" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                    mapRequest.put("region" , toRequestBody(((TextViewModel) pair.getValue()).getRegion()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    //loggedIn check
                                    if (StorageManager.getInstance().isUserLoggedIn()) {
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                                !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() != null &&
                                                    StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() != 0) {
                                                mapRequest.put("city" ,toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId()));
                                                mapRequest.put("region" ,toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getRegion()));
                                            }
                                        }
                                    } else {
                                        if (city != null && city.getId() != 0) {
                                            mapRequest.put("city",toRequestBody(city.getId()));
                                        }
                                        if(city != null && city.getRegion() != 0){
                                            mapRequest.put("region",toRequestBody(city.getRegion()));
                                        }
                                    }
                                }
                            } else {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("city" ,toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                    mapRequest.put("region" , toRequestBody(((TextViewModel) pair.getValue()).getRegion()));
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    //loggedIn check
                                    if (StorageManager.getInstance().isUserLoggedIn()) {
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                                !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() != null &&
                                                    StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() != 0) {
                                                mapRequest.put("city" ,toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId()));
                                                mapRequest.put("region" ,toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getRegion()));
                                            }
                                        }
                                    } else {
                                        if (city != null && city.getId() != 0) {
                                            mapRequest.put("city" ,toRequestBody(city.getId()));
                                        }
                                        if(city != null && city.getRegion() != 0){
                                            mapRequest.put("region" ,toRequestBody(city.getRegion()));
                                        }
                                    }
                                }
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("location")) {
                            // location
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("location" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown() && StorageManager.getInstance().isUserLoggedIn()) {
                                    if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                            !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() &&
                                            StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation() != null &&
                                            StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId() != 0) {
                                        mapRequest.put("location" ,  toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId()));
                                    }
                                } else {
                                    if (location != null && location.getId() != null) {
                                        mapRequest.put("location" ,  toRequestBody(location.getId()));
                                    }
                                }
                            } else {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("location" ,  toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown() && StorageManager.getInstance().isUserLoggedIn()) {
                                    if (StorageManager.getInstance().getUserData().getUserAddresses() != null &&
                                            !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() &&
                                            StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation() != null &&
                                            StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId() != 0) {
                                        mapRequest.put("location" ,  toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId()));
                                    }
                                } else if (!((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (location != null && location.getId() != null) {
                                        mapRequest.put("location" ,  toRequestBody(location.getId()));
                                    }
                                }
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("priceType")) {
                            // priceType
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    // The picked spinner item's text is parsed as an integer. Text
                                    // that is not a number throws, and the entry is skipped by the
                                    // per-entry catch.
                                    mapRequest.put("priceType" ,  toRequestBody(Integer.valueOf(((TextViewModel) pair.getValue()).getClickedItemSpinner().toString())));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("priceType" ,  toRequestBody(Integer.valueOf(((TextViewModel) pair.getValue()).getClickedItemSpinner().toString())));
                                }
                            }
                        } else if (((TextViewModel) pair.getValue()).getField().getGroup() != null) {
                            if (((TextViewModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("security")
                                    || ((TextViewModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("history")
                                    || ((TextViewModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("addition")) {


                                // Oprema
                                if (((TextViewModel) pair.getValue()).getSpinnerObject() == null) {
                                    continue;
                                }

                                List<ObjectItem> opremaSpinnerItems = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItems();
                                if (opremaSpinnerItems == null) {
                                    continue;
                                }
                                for (ObjectItem item :
                                        opremaSpinnerItems) {
                                    if (item.item instanceof Equipment) {
                                        Equipment equipment = (Equipment) item.item;
                                        // selEquipmentsSpinners is shared by all equipment
                                        // spinners, so each "equipment" put sends every id
                                        // gathered so far. Because of this, the last shown
                                        // equipment spinner sends the full list.
                                        selEquipmentsSpinners.add(equipment.getId());
                                    }
                                }

                                if (!selEquipmentsSpinners.isEmpty() && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("equipment" , toRequestBody(selEquipmentsSpinners));
                                }
                            } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> forgottenSpinner(((TextViewModel) pair.getValue())));
                                }
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("duration")) {
                            // The duration field always sends 0, whatever the user picked.
                            mapRequest.put("duration" , toRequestBody(0));
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("service")) {
                            // Vrsta rada
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("service" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("service" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField() != null && ((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("serviceType")) {
                            // Vrsta rada
                            if (((TextViewModel) pair.getValue()).getField().isRequired()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    mapRequest.put("serviceType" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                                } else if (((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemId() > 0 && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                mapRequest.put("serviceType" , toRequestBody(((TextViewModel) pair.getValue()).getClickedItemId()));
                            }
                        } else if (((TextViewModel) pair.getValue()).getField().getType().equalsIgnoreCase("specification")) {
                            //Check do li vec imamo taj tip u PriceType
                            if (priceTypes != null && !priceTypes.isEmpty()) {
                                int specificationId = ((TextViewModel) pair.getValue()).getField().getSpecification().getId();
                                boolean found = false;
                                for (PriceType priceType : priceTypes) {
                                    if (priceType.getAdditionalSpecification() == null || priceType.getAdditionalSpecification().getId() != specificationId) {
                                        continue;
                                    }
                                    found = true;
                                    break;
                                }

                                if (found) {
                                    continue;
                                }
                            }
                            // A required specification spinner that is on screen accepts either a
                            // single pick or a non-empty multi pick; with neither, submission
                            // stops. A hidden required spinner is skipped without an error.
                            if (((TextViewModel) pair.getValue()).getField().isRequired() && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {
                                    String spinnerValue = ((TextViewModel) pair.getValue()).getClickedItemSpinner().toString();

                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((TextViewModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(spinnerValue);
                                    specifikacije.add(specificationsAddAd);
                                } else if (((TextViewModel) pair.getValue()).getClickedItemsSpinner() != null && !((TextViewModel) pair.getValue()).getClickedItemsSpinner().isEmpty()) {
                                    SpecificationsAddAdMultiselect specificationsAddAd = new SpecificationsAddAdMultiselect();
                                    specificationsAddAd.setId(((TextViewModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(((TextViewModel) pair.getValue()).getClickedItemsSpinner());
                                    specifikacije.add(specificationsAddAd);
                                } else {
                                    if (getActivity() != null) {
                                        forgottenSpinner(((TextViewModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null && ((TextViewModel) pair.getValue()).getSpinnerObject().isShown()) {
                                String spinnerValue = ((TextViewModel) pair.getValue()).getClickedItemSpinner().toString();

                                SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                specificationsAddAd.setId(((TextViewModel) pair.getValue()).getField().getSpecification().getId());
                                specificationsAddAd.setValue(spinnerValue);
                                specifikacije.add(specificationsAddAd);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                }
            }

            if (editTextList != null) {
                List<Integer> selEquipmentsEditText = new ArrayList<>();
                Iterator it = editTextList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    try {
                    // Edit texts without a field are the price inputs, identified by their map
                    // key. Hidden ones (GONE) do not block submission, but priceRange and discount
                    // are then sent as empty parts.
                    if (((EditTextModel) pair.getValue()).getField() == null) {
                        if (((EditTextModel) pair.getValue()).getParentView().getVisibility() != View.GONE) {
                            if ("priceFrom".equals(pair.getKey())) {
                                EditText editText = ((EditTextModel) pair.getValue()).getEditText();
                                if (editText.getText() != null && editText.getText().toString() != null && !editText.getText().toString().isEmpty()) {
                                    mapRequest.put("priceFrom" ,  toRequestBody(editText.getText().toString()));
                                } else {
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if ("priceRange".equals(pair.getKey())) {
                                EditTextRangeModel editTextRangeModel = ((EditTextModel) pair.getValue()).getEditTextRangeModel();

                                boolean partnerPrices = false;

                                // The "priceRangeSeparate" addon relaxes the price range rule: at
                                // least one bound must be filled instead of both.
                                for (Addon a : StorageManager.getInstance().getUserData().getActiveAddons()) {
                                    if (a.getAction() == null) {
                                        continue;
                                    }
                                    if ("priceRangeSeparate".equals(a.getAction().getLabel())) {
                                        partnerPrices = true;
                                        break;
                                    }
                                }

                                if (partnerPrices) {
                                    if ((editTextRangeModel.getEditTextRangeFrom().getText() == null || editTextRangeModel.getEditTextRangeFrom().getText().toString().isEmpty())
                                            && (editTextRangeModel.getEditTextRangeTo().getText() == null || editTextRangeModel.getEditTextRangeTo().getText().toString().isEmpty())) {
                                        showToastOnThread("Polja sa * su obavezna.");
                                        return;
                                    }
                                } else {
                                    if (editTextRangeModel.getEditTextRangeFrom().getText() == null || editTextRangeModel.getEditTextRangeFrom().getText().toString().isEmpty()
                                            || editTextRangeModel.getEditTextRangeTo().getText() == null || editTextRangeModel.getEditTextRangeTo().getText().toString().isEmpty()) {
                                        showToastOnThread("Polja sa * su obavezna.");
                                        return;
                                    }
                                }

                                if (editTextRangeModel.getEditTextRangeFrom().getText() != null && !editTextRangeModel.getEditTextRangeFrom().getText().toString().isEmpty()) {
                                    mapRequest.put("priceFrom" ,  toRequestBody(editTextRangeModel.getEditTextRangeFrom().getText().toString()));
                                } else {
                                    // An empty bound is sent as the literal text "null".
                                    mapRequest.put("priceFrom" ,  toRequestBody("null"));
                                }
                                if (editTextRangeModel.getEditTextRangeTo().getText() != null && !editTextRangeModel.getEditTextRangeTo().getText().toString().isEmpty()) {
                                    mapRequest.put("priceTo" , toRequestBody(editTextRangeModel.getEditTextRangeTo().getText().toString()));
                                } else {
                                    mapRequest.put("priceTo" , toRequestBody("null"));
                                }
                            } else if ("partnerPriceDiscount".equals(pair.getKey())) {
                                EditTextRangeModel editTextRangeModel = ((EditTextModel) pair.getValue()).getEditTextRangeModel();

                                if (editTextRangeModel.getEditTextRangeFrom().getText() != null && !editTextRangeModel.getEditTextRangeFrom().getText().toString().isEmpty()) {
                                    mapRequest.put("discount" ,  toRequestBody(editTextRangeModel.getEditTextRangeFrom().getText().toString()));
                                } else {
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            }
                        } else if ("priceRange".equals(pair.getKey()) && !mapRequest.containsKey("priceFrom") && !mapRequest.containsKey("priceTo")) {
                            mapRequest.put("priceFrom" , toRequestBody(null));

                            mapRequest.put("priceTo" , toRequestBody(null));
                        } else if ("partnerPriceDiscount".equals(pair.getKey())) {
                            mapRequest.put("discount" ,  toRequestBody(null));
                        }

                        continue;
                    } else {
                        if (((EditTextModel) pair.getValue()).getField().getType().equalsIgnoreCase("title")) {
                            // Naziv oglasa
                            if (((EditTextModel) pair.getValue()).getField().isRequired()) {
                                if (((EditTextModel) pair.getValue()).getEditText().getText() != null && !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty() && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    mapRequest.put("title" , toRequestBody(((EditTextModel) pair.getValue()).getEditText().getText().toString()));
                                } else if (((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenEditText(((EditTextModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else if (((EditTextModel) pair.getValue()).getEditText().getText() != null && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                mapRequest.put("title" , toRequestBody(((EditTextModel) pair.getValue()).getEditText().getText().toString()));
                            }
                        } else if (((EditTextModel) pair.getValue()).getField().getType().equalsIgnoreCase("price")) {
                            // Price
                            if (((EditTextModel) pair.getValue()).getField().isRequired()) {
                                if (((EditTextModel) pair.getValue()).getEditText().getText() != null && !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty()) {
                                    // Float.parseFloat throws NumberFormatException on text such
                                    // as "12,5" or "abc". The per-entry catch below logs that and
                                    // moves on to the next edit text, so the request is built
                                    // without a "price" part.
                                    float price = Float.parseFloat("" + ((EditTextModel) pair.getValue()).getEditText().getText().toString());

                                    if (editTextList.get("oldPrice") == null || editTextList.get("oldPrice").getEditText() == null) {
                                        mapRequest.put("price" , toRequestBody(price));
                                        mapRequest.put("oldPrice" , toRequestBody("null"));
                                    } else {
                                        String oldPriceTemp = editTextList.get("oldPrice").getEditText().getText().toString();
                                        if (oldPriceTemp.isEmpty()) {
                                            mapRequest.put("price" ,  toRequestBody(price));
                                            mapRequest.put("oldPrice" , toRequestBody("null"));
                                        } else {
                                            float oldPrice = Float.parseFloat("" + oldPriceTemp);
                                            // When an old-price value is present, the request's
                                            // "price" part carries the number typed in the
                                            // oldPrice field and the "oldPrice" part carries the
                                            // number from this price field. For example, price 900
                                            // and oldPrice 1000 send price=1000 and oldPrice=900.
                                            // When oldPrice is absent or empty, the typed price
                                            // goes to "price" unchanged.
                                            mapRequest.put("price" ,toRequestBody(oldPrice));
                                            mapRequest.put("oldPrice" , toRequestBody(price));
                                        }
                                    }
                                } else if (((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    if (getActivity() != null) {
                                        forgottenEditText(((EditTextModel) pair.getValue()));
                                    }
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (((EditTextModel) pair.getValue()).getEditText().getText() != null && !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty()) {
                                    float price = Float.parseFloat("" + ((EditTextModel) pair.getValue()).getEditText().getText().toString());
                                    if (editTextList.get("oldPrice") == null || editTextList.get("oldPrice").getEditText() == null) {
                                        mapRequest.put("price" , toRequestBody(price));
                                        mapRequest.put("oldPrice" , toRequestBody("null"));
                                    } else {
                                        String oldPriceTemp = editTextList.get("oldPrice").getEditText().getText().toString();
                                        if (oldPriceTemp.isEmpty()) {
                                            mapRequest.put("price" ,toRequestBody(price));
                                            mapRequest.put("oldPrice" , toRequestBody("null"));
                                        } else {
                                            float oldPrice = Float.parseFloat("" + oldPriceTemp);
                                            // This does the same swap as the required branch: the
                                            // oldPrice field's number is sent as "price" and this
                                            // field's number is sent as "oldPrice".
                                            mapRequest.put("price" ,toRequestBody(oldPrice));
                                            mapRequest.put("oldPrice" , toRequestBody(price));
                                        }
                                    }
                                }
                            }
                        } else if (((EditTextModel) pair.getValue()).getField().getType().equalsIgnoreCase("description")) {
                            // Opis oglasa
                            if (((EditTextModel) pair.getValue()).getEditText().getText() != null && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                if (!((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty()) {
                                    mapRequest.put("description" , toRequestBody(((EditTextModel) pair.getValue()).getEditText().getText().toString()));
                                }
                            }
                        } else if (((EditTextModel) pair.getValue()).getField().getGroup() != null) {
                            if (((EditTextModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("security")
                                    || ((EditTextModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("history")
                                    || ((EditTextModel) pair.getValue()).getField().getGroup().equalsIgnoreCase("addition")
                            ) {
                                // Prikljucci
                                List<Option> opremaOptions = ((EditTextModel) pair.getValue()).getOptions();
                                for (Option opt : opremaOptions
                                ) {
                                    if (opt.isChecked()) {
                                        // This casts each checked option to Equipment. An option
                                        // of any other type throws, and the entry is skipped by
                                        // the catch.
                                        selEquipmentsEditText.add(((Equipment) opt.getOptionObject()).getId());
                                    }
                                }
                                if (!selEquipmentsEditText.isEmpty() && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    mapRequest.put("equipment" ,  toRequestBody(selEquipmentsEditText));
                                }
                            } else if (((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> forgottenEditText(((EditTextModel) pair.getValue())));
                                }
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        } else if (((EditTextModel) pair.getValue()).getField().getType().equalsIgnoreCase("specification")) {
                            if (((EditTextModel) pair.getValue()).getField().isRequired()) {

                                if (((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("multiselect") && ((EditTextModel) pair.getValue()).getOptions() != null) {
                                    List<String> selectedItems = new ArrayList<>();
                                    for (Option option : ((EditTextModel) pair.getValue()).getOptions()) {
                                        if (option.isChecked()) {
                                            selectedItems.add(option.getTitle());
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((EditTextModel) pair.getValue()).getField().getSpecification().getId());
                                    // Multiselect values are sent as a JSON array of the checked
                                    // titles, e.g. ["A","B"]. If nothing is checked, "[]" is sent.
                                    specificationsAddAd.setValue(new Gson().toJson(selectedItems));
                                    specifikacije.add(specificationsAddAd);
                                } else if (!((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("input") || (((EditTextModel) pair.getValue()).getEditText().getText() == null || ((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty() || !((EditTextModel) pair.getValue()).getEditText().isShown())) {
                                    if (((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                        if (getActivity() != null) {
                                            forgottenEditText(((EditTextModel) pair.getValue()));
                                        }
                                        showToastOnThread("Polja sa * su obavezna.");
                                        return;
                                    }
                                } else if (((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("input") &&
                                        (((EditTextModel) pair.getValue()).getEditText().getText() != null) &&
                                        !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty() &&
                                        ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((EditTextModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(((EditTextModel) pair.getValue()).getEditText().getText().toString());
                                    specifikacije.add(specificationsAddAd);
                                }

                            } else {
                                if (((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("multiselect") && ((EditTextModel) pair.getValue()).getOptions() != null) {
                                    List<String> selectedItems = new ArrayList<>();
                                    for (Option option : ((EditTextModel) pair.getValue()).getOptions()) {
                                        if (option.isChecked()) {
                                            selectedItems.add(option.getTitle());
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((EditTextModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(new Gson().toJson(selectedItems));
                                    specifikacije.add(specificationsAddAd);
                                } else if (((EditTextModel) pair.getValue()).getField().getSpecification().getType().equals("input") && (((EditTextModel) pair.getValue()).getEditText().getText() != null) && !((EditTextModel) pair.getValue()).getEditText().getText().toString().isEmpty() && ((EditTextModel) pair.getValue()).getEditText().isShown()) {
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(((EditTextModel) pair.getValue()).getField().getSpecification().getId());
                                    specificationsAddAd.setValue(((EditTextModel) pair.getValue()).getEditText().getText().toString());
                                    specifikacije.add(specificationsAddAd);
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
                }
            }

            // Specifications from both the spinner and edit text loops are sent together as one
            // part.
            if (!specifikacije.isEmpty()) {
                mapRequest.put("specifications" ,  toRequestBody(specifikacije));
            }

            if (checkBoxList != null) {
                Iterator it = checkBoxList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    try {
                        // Every checkbox is sent under its own map key as a boolean, whether it is
                        // checked or not.
                        mapRequest.put((String)pair.getKey(),toRequestBody(((CheckboxModel)pair.getValue()).isChecked()));
                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }
            }

            // Swapp rows use spinner keys made of a base name, the underscore suffix and an index
            // from 1 to 10. Rows that have no spinner are skipped because every lookup returns
            // null. A failure in one row is logged and does not stop the other rows.
            for (int i = 1; i <= 10; i++) {
                try {
                    SwappAddAd swappAddAd = new SwappAddAd();

                    if (spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                        TextViewModel sc = spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (sc.getClickedItemSpinner() != null) {
                            swappAddAd.setCategory(sc.getClickedItemId());
                        }
                    }

                    if (spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                        TextViewModel sc = spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (sc.getClickedItemSpinner() != null) {
                            int brandId = sc.getClickedItemId();
                            if (brandId > 0) {
                                swappAddAd.setBrand(brandId);
                            } else {
                                // When no brand id was picked (id 0 or below), the picked text is
                                // matched case-insensitively against the category's two swapp
                                // specification option lists. If both lists contain the text, both
                                // specification slots are filled.
                                if (sc.getCategory() != null && sc.getCategory().getSwappSpecification1() != null && sc.getCategory().getSwappSpecification1().getOptions() != null) {
                                    for (String opt : sc.getCategory().getSwappSpecification1().getOptions()) {
                                        if (sc.getClickedItemSpinner().toString().equalsIgnoreCase(opt)) {
                                            swappAddAd.setSpecification1(sc.getCategory().getSwappSpecification1().getId());
                                            swappAddAd.setSpecificationValue1(opt);
                                        }
                                    }
                                }

                                if (sc.getCategory() != null && (sc.getCategory().getSwappSpecification2() != null && sc.getCategory().getSwappSpecification2().getOptions() != null)) {
                                    for (String opt : sc.getCategory().getSwappSpecification2().getOptions()) {
                                        if (sc.getClickedItemSpinner().toString().equalsIgnoreCase(opt)) {
                                            swappAddAd.setSpecification2(sc.getCategory().getSwappSpecification2().getId());
                                            swappAddAd.setSpecificationValue2(opt);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i) != null) {
                        TextViewModel sc = spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (sc.getClickedItemSpinner() != null) {
                            int productId = sc.getClickedItemId();
                            if (productId > 0) {
                                swappAddAd.setProduct(productId);
                            } else {
                                // Unlike the brand branch above, sc.getCategory() is used here
                                // without a null check. A null category throws, and the per-row
                                // catch skips this row.
                                if (sc.getCategory().getSwappSpecification1() != null && sc.getCategory().getSwappSpecification1().getOptions() != null) {
                                    for (String opt : sc.getCategory().getSwappSpecification1().getOptions()) {
                                        if (sc.getClickedItemSpinner().toString().equalsIgnoreCase(opt)) {
                                            swappAddAd.setSpecification1(sc.getCategory().getSwappSpecification1().getId());
                                            swappAddAd.setSpecificationValue1(opt);
                                        }
                                    }
                                }
                                if (sc.getCategory().getSwappSpecification2() != null && sc.getCategory().getSwappSpecification2().getOptions() != null) {
                                    for (String opt : sc.getCategory().getSwappSpecification2().getOptions()) {
                                        if (sc.getClickedItemSpinner().toString().equalsIgnoreCase(opt)) {
                                            swappAddAd.setSpecification2(sc.getCategory().getSwappSpecification2().getId());
                                            swappAddAd.setSpecificationValue2(opt);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A row is kept only if at least one of its fields was filled. An untouched
                    // row adds nothing.
                    if (swappAddAd.getCategory() == null && swappAddAd.getBrand() == null && swappAddAd.getProduct() == null && swappAddAd.getService() == null && swappAddAd.getSpecification1() == null && swappAddAd.getSpecification2() == null) {
                        // pass
                    } else {
                        newSwapps.add(swappAddAd);
                    }
                } catch (Exception e) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                }
            }

            List<SwappAddAd> toSend = new ArrayList<>();
            // Only the entries kept in the swapps field are sent; null slots are dropped. An empty
            // result leaves out the "swapps" part altogether.
            for (SwappAddAd swapp : swapps) {
                if (swapp != null) {
                    toSend.add(swapp);
                }
            }

            if (!toSend.isEmpty()) {
                mapRequest.put("swapps" , toRequestBody(toSend));
            }

            if (spinnersList.get("Swapp") != null && spinnersList.get("Swapp").getSpinnerObject() != null && spinnersList.get("Swapp").getSpinnerObject().isShown()) {
                // When the Swapp spinner is on screen, a swapp answer must have been chosen;
                // otherwise the user is prompted and nothing is sent. When the spinner is hidden
                // or missing, "No" is always sent.
                if (swapp == null) {
                    // popunite opcije za swapp
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> onSwappNotSelected());
                    }
                    return;
                } else {
                    mapRequest.put("swapp" ,  toRequestBody(swapp));
                }
            } else {
               mapRequest.put("swapp" ,  toRequestBody("No"));
            }

            if (adForEditLocal == null) {
                // A new ad must have a listing package chosen. An edited ad reuses its existing
                // listing.
                if (odabraniPaket == null) {
                    showToastOnThread("Odaberite vrstu paketa.");
                    return;
                } else {
                    mapRequest.put("listing" ,  toRequestBody(odabraniPaket.getId()));
                }
            } else {
               mapRequest.put("listing" ,  toRequestBody(adForEditLocal.getListing()));
            }
            if(selectedPriceType != null) {
                // The no-price checkbox for a price type is looked up under "noPrice_" followed by
                // the type's price-on-request name. A missing checkbox sends false.
                CheckboxModel cbm = checkBoxList.get("noPrice_" + selectedPriceType.getPriceOnRequestName());
                mapRequest.put("noPrice", toRequestBody((cbm != null && cbm.isChecked())));
                mapRequest.put("typeOfPrice" ,  toRequestBody(selectedPriceType.getId()));
                // When a price type is chosen, "priceType" is always sent as 1. This replaces any
                // value that the priceType spinner branch put in earlier.
                mapRequest.put("priceType" ,  toRequestBody(1));
                if(adForEditLocal != null){
                    if( adForEditLocal.getTypeOfPrice() != null && adForEditLocal.getTypeOfPrice().getAdditionalSpecification() != null && adForEditLocal.getTypeOfPrice().getAdditionalSpecification() != null) {
                        // When editing an ad whose old price type has an additional specification,
                        // that specification's mapping name is sent as the literal text "null".
                        // This clears it on the ad.
                        mapRequest.put(adForEditLocal.getTypeOfPrice().getMappingName(), toRequestBody( "null"));
                    }
                }
            } else {
                // With no price type chosen, the literal text "null" is sent for typeOfPrice, not
                // an empty or absent part.
                mapRequest.put("typeOfPrice" , toRequestBody("null"));
                if(adForEditLocal != null){
                    if(adForEditLocal.getTypeOfPrice() != null) {
                        PriceType typeOfPrice = adForEditLocal.getTypeOfPrice();
                        // Here the plain "noPrice" checkbox key is used, not the per-type key used
                        // above.
                        CheckboxModel cbm = checkBoxList.get("noPrice");
                        mapRequest.put("noPrice", toRequestBody((cbm != null && cbm.isChecked())));
                        if (typeOfPrice.getAdditionalSpecification() != null) {
                            mapRequest.put(typeOfPrice.getMappingName() , toRequestBody( "null"));
                        }
                    }
                }
            }

            if (!StorageManager.getInstance().isUserLoggedIn()) {
                // A guest must provide name, phone, country, city and location before the phone
                // code step.
                Editable ime = user_ime.getText();
                Editable telefon = user_telefon.getText();

                if (ime == null || ime.toString().isEmpty()
                        || country == null || city == null || location == null
                        || telefon == null || telefon.toString().isEmpty()) {
                    showToastOnThread("Polja sa * su obavezna.");
                    return;
                } else if (codeEntryShown && (kod == null)) {
                    showToastOnThread("Polja sa * su obavezna.");
                    return;
                } else if (codeEntryShown && kod.toString().isEmpty()) {
                    showToastOnThread("Polja sa * su obavezna.");
                    return;
                } else {
                    // This builds the international number from the dial code and the digits the
                    // user typed, e.g. dial code "382" and "67123456" give "+38267123456". Any
                    // leading zero in the typed part is kept as it is.
                    currentText = "+" + country.getDialCode() + telefon.toString();
                }

                String phoneNum = currentText;
                // This repeats the outer guest check and is always true inside this block.
                if (!StorageManager.getInstance().isUserLoggedIn()) {
                    // loggedIn check
                    if ((user_kod.getText() == null || user_kod.getText().toString().isEmpty()) && !codeEntryShown) {
                        // no code yet: ask for it and stop here
                        codeEntryShown = true;
                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> onCodeEntryRequested(phoneNum));
                            }
                        } catch (Exception e) {
                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                        }
                        return;
                    }

                    if (codeEntryShown) {
                        // This is only reached when codeEntryShown is true, and the kod null and
                        // empty checks above have already passed. So only a wrong length is left
                        // to reject here: "12345" fails and "123456" passes.
                        if (kod.toString().length() != 6) {
                            showToastOnThread("Kod mora imati 6 cifara.");
                            return;
                        }
                    }
                }

                NewUser user = new NewUser();
                user.setName(ime.toString());
                // phoneNum always starts with the "+" added to currentText above. substring(1)
                // drops it, so "+" + "382" + "67123456" is sent as "38267123456".
                user.setPhone(phoneNum.substring(1));
                // The country id is a String on Drzava and is parsed as a whole number here. A
                // non-numeric id throws, and the outer catch then hides the progress bar and
                // nothing is sent.
                user.setCountry(Integer.parseInt(country.getId()));
                user.setCity(city.getId());
                user.setLocation(location.getId());
                // If codeEntryShown is still false at this point, the user_kod check above found
                // text in user_kod. kod is a separate field from that text, and it is read here
                // without a null check.
                user.setCode(kod.toString());
                mapRequest.put("newUser" ,  toRequestBody(user));
            }

            // New images are packed after all validation, so an early return does not pack them.
            spakujNoveSlike();

            // For a new ad, an active "oglasi.me" sync entry diverts to a confirmation instead of
            // sending. Edits skip this check.
            if (adForEditLocal == null) {
                if (StorageManager.getInstance().getSyncInfo() != null && !StorageManager.getInstance().getSyncInfo().isEmpty()) {
                    boolean shown = false;
                    for (SyncInfo s : StorageManager.getInstance().getSyncInfo()) {
                        if ("oglasi.me".equals(s.getName()) && s.isActive()) {
                            shown = true;
                        }
                    }

                    if (shown) {
                        getActivity().runOnUiThread(() -> onActiveSyncFound());
                        return;
                    }
                }
            }
            posaljiPodatke();
        } catch (Exception e) {
            hideProgressBar();
            System.out.println("Error: " + e.getMessage());
            System.out.println("Stack trace!");
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement sl : elements) {
                System.out.println(sl.toString());
            }
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "proveriSpakujPodatke" , e);
        }
    }
}
