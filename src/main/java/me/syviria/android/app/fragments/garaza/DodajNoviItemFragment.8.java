package me.syviria.android.app.fragments.garaza;

import android.app.Fragment;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodavanjeSlikaNaOglasGridAdapter;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.NewUser;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAd;
import me.syviria.android.app.server.model.dodajOglas.SpecificationsAddAdMultiselect;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.LogUtil;
import okhttp3.RequestBody;

/**
 * Screen for adding or editing an ad. The field widgets are read from static maps held by
 * DodajNoviOglasFragment.
 */
public class DodajNoviItemFragment extends Fragment implements DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {
    public static final String TAG = DodajNoviItemFragment.class.getSimpleName();
    public static CategoryResponse categoryResponseLocal;
    private static Ad adForEditLocal;
    @BindView(R.id.user_ime)
    EditText user_ime;
    @BindView(R.id.user_telefon)
    EditText user_telefon;
    @BindView(R.id.user_kod)
    EditText user_kod;
    private List<Object> specifikacije;
    private Map<String, RequestBody> mapRequest;
    private HashMap<String, RatingModel> ratingModels;
    private List<SwappAddAd> swapps;
    private String swapp;
    Drzava country;
    City city;
    Lokacija location;
    private Editable kod;
    boolean codeConfirmed;
    String phone;

    /**
     * Checks every generated form field, builds the multipart parts in mapRequest, and then either
     * sends the ad or, for a guest, starts or finishes phone verification. The first required
     * field found missing is highlighted where possible, and the method returns after a toast
     * without sending anything.
     */
    private void proveriSpakujPodatke() {
        // Both collections are cleared so that a repeated submit, for example after the
        // verification-code step, does not carry parts from an earlier attempt.
        specifikacije.clear();
        mapRequest.clear();
        try {
            List<String> clickedItemsSpinner = new ArrayList<String>();
            List<SwappAddAd> swappList = new ArrayList<SwappAddAd>();
            String token = StorageManager.getInstance().getToken();

            // The user id and token are sent only for a logged-in user. Guests are identified
            // later by the newUser part.
            if (StorageManager.getInstance().isUserLoggedIn()) {
                mapRequest.put("userId", toRequestBody(StorageManager.getInstance().getUserData().getId()));
                mapRequest.put("token", toRequestBody(token));
            }

            // categoryResponseLocal is static and must be set before submit. If it is null the
            // outer catch stops the whole method.
            mapRequest.put("category", toRequestBody(categoryResponseLocal.getCategory().getId()));

            // Only in edit mode is adId sent, so the request edits that ad instead of creating a
            // new one.
            if (adForEditLocal != null) {
                mapRequest.put("adId", toRequestBody(adForEditLocal.getId()));
            }


            if (DodajNoviOglasFragment.spinnersList != null) {
                // This list is created once for the whole spinner loop, so equipment ids from
                // every security, history and addition entry pile up in it. Each later put of
                // "equipment" sends the ids of all earlier groups too, and because the map keeps
                // only the last put, the final visible group's call decides what is sent.
                List<Integer> clickedItemsSpinnerId = new ArrayList<Integer>();
                for (Map.Entry<String, TextViewModel> entry : DodajNoviOglasFragment.spinnersList.entrySet()) {
                    // The try is per entry. An exception, such as a null spinner object or a
                    // non-numeric value, is logged and only that field is left out. A "return"
                    // inside the loop still aborts the whole submit with the required-fields
                    // toast.
                    try {
                        if (entry.getValue().getField() == null) {
                            continue;
                        }

                        if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("brand")) {
                            if (entry.getValue().getField().isRequired()) {
                                // An id above 0 means a brand was picked. A required brand that is
                                // unpicked while its spinner is hidden is skipped silently.
                                if (entry.getValue().getClickedItemId() > 0) {
                                    mapRequest.put("brand", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemId() > 0 && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("brand", toRequestBody(entry.getValue().getClickedItemId()));
                                }
                            }
                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("product")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemId() > 0 && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("product", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemId() > 0) {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        mapRequest.put("product", toRequestBody(entry.getValue().getClickedItemId()));
                                    }
                                }
                            }
                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("condition")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("condition", toRequestBody(entry.getValue().getClickedItemSpinner().toString()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("condition", toRequestBody(entry.getValue().getClickedItemSpinner().toString()));
                                }
                            }

                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("country")) {
                            // The country has three sources. A visible spinner with a choice sends
                            // that choice, and a visible spinner without one either stops the
                            // submit (required) or is skipped. A hidden spinner falls back to the
                            // guest form's country, or for a logged-in user to the first saved
                            // address. The guest country id is tested for null, while the address
                            // country id is tested for 0.
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("country", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (country == null) {
                                                continue;
                                            }
                                            if (country.getId() == null) {
                                                continue;
                                            }
                                            mapRequest.put("country", toRequestBody(country.getId()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("country", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId()));
                                        continue;
                                    }
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("country", toRequestBody(entry.getValue().getClickedItemId()));
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (country == null) {
                                                continue;
                                            }
                                            if (country.getId() == null) {
                                                continue;
                                            }
                                            mapRequest.put("country", toRequestBody(country.getId()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("country", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCountry().getId()));
                                        continue;
                                    }
                                }
                            }


                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("city")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("city", toRequestBody(entry.getValue().getClickedItemId()));
                                    mapRequest.put("region", toRequestBody(entry.getValue().getRegion()));

                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        // For a guest, the city id is sent whenever it is
                                        // non-zero, before the city null check below. The region
                                        // is added only when it is non-zero.
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (city != null) {
                                                if (city.getId() != 0) {
                                                    mapRequest.put("city", toRequestBody(city.getId()));
                                                }
                                            }
                                            if (city == null) {
                                                continue;
                                            }
                                            if (city.getRegion() == 0) {
                                                continue;
                                            }
                                            mapRequest.put("region", toRequestBody(city.getRegion()));
                                            continue;
                                        }

                                        // A logged-in user's fallback always reads the first saved
                                        // address. A null or empty address list, or a missing or
                                        // zero id, leaves the part out rather than failing.
                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("city", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId()));
                                        mapRequest.put("region", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getRegion()));
                                        continue;
                                    }
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("city", toRequestBody(entry.getValue().getClickedItemId()));
                                    mapRequest.put("region", toRequestBody(entry.getValue().getRegion()));
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (city != null) {
                                                if (city.getId() != 0) {
                                                    mapRequest.put("city", toRequestBody(city.getId()));
                                                }
                                            }


                                            if (city == null) {
                                                continue;
                                            }
                                            if (city.getRegion() == 0) {
                                                continue;
                                            }
                                            mapRequest.put("region", toRequestBody(city.getRegion()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("city", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId()));
                                        mapRequest.put("region", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getRegion()));
                                        continue;
                                    }
                                }
                            }

                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("location")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("location", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (location == null) {
                                                continue;
                                            }
                                            if (location.getId() == null) {
                                                continue;
                                            }
                                            mapRequest.put("location", toRequestBody(location.getId()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("location", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId()));
                                        continue;
                                    }
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("location", toRequestBody(entry.getValue().getClickedItemId()));
                                } else {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        continue;
                                    } else {
                                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                                            if (location == null) {
                                                continue;
                                            }
                                            if (location.getId() == null) {
                                                continue;
                                            }
                                            mapRequest.put("location", toRequestBody(location.getId()));
                                            continue;
                                        }

                                        if (StorageManager.getInstance().getUserData().getUserAddresses() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().isEmpty()) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation() == null) {
                                            continue;
                                        }
                                        if (StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId() == 0) {
                                            continue;
                                        }
                                        mapRequest.put("location", toRequestBody(StorageManager.getInstance().getUserData().getUserAddresses().get(0).getLocation().getId()));
                                        continue;
                                    }
                                }
                            }

                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("priceType")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {

                                    // Integer.valueOf needs the spinner text to be a whole number.
                                    // Other text throws NumberFormatException, which the per-entry
                                    // catch logs, so priceType is then left out without any toast.
                                    mapRequest.put("priceType", toRequestBody(Integer.valueOf(entry.getValue().getClickedItemSpinner().toString())));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemSpinner() != null && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("priceType", toRequestBody(Integer.valueOf(entry.getValue().getClickedItemSpinner().toString())));
                                }
                            }

                        } else if (entry.getValue().getField().getGroup() != null) {
                            if ((entry.getValue().getField().getGroup().equalsIgnoreCase("security")) || (entry.getValue().getField().getGroup().equalsIgnoreCase("history")) || (entry.getValue().getField().getGroup().equalsIgnoreCase("addition"))) {
                                if (entry.getValue().getSpinnerObject() != null) {
                                    List<ObjectItem> items = entry.getValue().getSpinnerObject().getSelectedItems();
                                    if (items == null) {
                                        continue;
                                    }
                                    for (ObjectItem objectItem : items) {
                                        if (objectItem.item instanceof Equipment) {
                                            clickedItemsSpinnerId.add(((Equipment) objectItem.item).getId());
                                        }
                                    }

                                    if (!clickedItemsSpinnerId.isEmpty()) {

                                        if (entry.getValue().getSpinnerObject().isShown()) {
                                            mapRequest.put("equipment", toRequestBody(clickedItemsSpinnerId));
                                        }
                                    }
                                }
                            } else if (entry.getValue().getSpinnerObject().isShown()) {
                                if (getActivity() != null)
                                    forgottenSpinner(entry.getValue());
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        } else if (entry.getValue().getField() != null && entry.getValue().getField().getType().equalsIgnoreCase("duration")) {
                            // The duration is always sent as 90, whatever the spinner shows.
                            mapRequest.put("duration", toRequestBody(90));
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("service")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemId() > 0 && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("service", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemId() > 0) {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        mapRequest.put("service", toRequestBody(entry.getValue().getClickedItemId()));
                                    }
                                }
                            }
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("serviceType")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getClickedItemId() > 0 && entry.getValue().getSpinnerObject().isShown()) {
                                    mapRequest.put("serviceType", toRequestBody(entry.getValue().getClickedItemId()));
                                } else if (entry.getValue().getSpinnerObject().isShown()) {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getClickedItemId() > 0) {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        mapRequest.put("serviceType", toRequestBody(entry.getValue().getClickedItemId()));
                                    }
                                }
                            }
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("specification")) {

                            // Required is enforced only while the spinner is visible. A hidden
                            // required specification falls into the optional branch below.
                            if (entry.getValue().getField().isRequired() && entry.getValue().getSpinnerObject().isShown()) {
                                if (entry.getValue().getClickedItemSpinner() != null) {
                                    String value;
                                    // If toString throws, a plain String cast is tried. If that
                                    // also fails, this field is skipped.
                                    try {
                                        value = entry.getValue().getClickedItemSpinner().toString();
                                    } catch (Exception e2) {
                                        try {
                                            value = (String) entry.getValue().getClickedItemSpinner();
                                        } catch (Exception ex) {
                                            continue;
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(value);
                                    specifikacije.add(specificationsAddAd);
                                } else {
                                    if (getActivity() != null)
                                        forgottenSpinner(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                // A multi-value selection takes precedence over a single selected
                                // value, and the multi-value path does not check visibility.
                                if (entry.getValue().getClickedItemsSpinner() != null && !entry.getValue().getClickedItemsSpinner().isEmpty()) {
                                    SpecificationsAddAdMultiselect specificationsAddAdMultiselect = new SpecificationsAddAdMultiselect();
                                    specificationsAddAdMultiselect.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAdMultiselect.setValue(entry.getValue().getClickedItemsSpinner());
                                    specifikacije.add(specificationsAddAdMultiselect);
                                } else if (entry.getValue().getClickedItemSpinner() != null) {
                                    if (entry.getValue().getSpinnerObject().isShown()) {
                                        String value = entry.getValue().getClickedItemSpinner().toString();
                                        SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                        specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                        specificationsAddAd.setValue(value);
                                        specifikacije.add(specificationsAddAd);
                                    }
                                }
                            }
                        }
                    } catch (Exception entryException) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(entryException);
                    }
                }
            }


            if (DodajNoviOglasFragment.editTextList != null) {
                // Like the spinner list, checked ids collect across every grouped edit-text entry.
                // The last visible group's put of "equipment" replaces any "equipment" value that
                // came from the spinner loop.
                List<Integer> checkedEquipmentIds = new ArrayList<Integer>();
                for (Map.Entry<String, EditTextModel> entry : DodajNoviOglasFragment.editTextList.entrySet()) {
                    try {
                        if (entry.getValue().getField() == null) {
                            continue;
                        }

                        if (entry.getValue().getField().getType().equalsIgnoreCase("title")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty() && entry.getValue().getEditText().isShown()) {
                                    mapRequest.put("title", toRequestBody(entry.getValue().getEditText().getText().toString()));
                                } else if (entry.getValue().getEditText().isShown()) {
                                    if (getActivity() != null)
                                        forgottenEditText(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getEditText().getText() != null && entry.getValue().getEditText().isShown()) {
                                    mapRequest.put("title", toRequestBody(entry.getValue().getEditText().getText().toString()));
                                }
                            }
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("price")) {
                            if (entry.getValue().getField().isRequired()) {
                                if (entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty()) {
                                    // Float.parseFloat throws on text that is not a number. The
                                    // per-entry catch swallows it, so a bad price is dropped with
                                    // no message, even for a required field.
                                    float price = Float.parseFloat("" + entry.getValue().getEditText().getText().toString());
                                    // When the oldPrice box holds text, the two numbers are sent
                                    // crossed: the "price" part gets the oldPrice box value and
                                    // "oldPrice" gets this field's value. For example, price box
                                    // 9000 and oldPrice box 10000 send price=10000 and
                                    // oldPrice=9000. With an empty oldPrice box only "price" is
                                    // sent, holding this field's value.
                                    if (DodajNoviOglasFragment.editTextList.get("oldPrice") != null && DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText() != null) {
                                        Editable oldPriceEditable = DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText().getText();

                                        String oldPriceString = oldPriceEditable.toString();
                                        if (!oldPriceString.isEmpty()) {
                                            float oldPrice = Float.parseFloat("" + oldPriceString);
                                            mapRequest.put("price", toRequestBody(oldPrice));
                                            mapRequest.put("oldPrice", toRequestBody(price));
                                        } else {
                                            mapRequest.put("price", toRequestBody(price));
                                        }
                                    } else {
                                        mapRequest.put("price", toRequestBody(price));
                                    }
                                } else if (entry.getValue().getEditText().isShown()) {
                                    if (getActivity() != null)
                                        forgottenEditText(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty()) {
                                    float price = Float.parseFloat("" + entry.getValue().getEditText().getText().toString());
                                    if (DodajNoviOglasFragment.editTextList.get("oldPrice") != null && DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText() != null) {
                                        Editable oldPriceEditable = DodajNoviOglasFragment.editTextList.get("oldPrice").getEditText().getText();

                                        String oldPriceString = oldPriceEditable.toString();
                                        if (!oldPriceString.isEmpty()) {
                                            float oldPrice = Float.parseFloat("" + oldPriceString);
                                            mapRequest.put("price", toRequestBody(oldPrice));
                                            mapRequest.put("oldPrice", toRequestBody(price));
                                        } else {
                                            mapRequest.put("price", toRequestBody(price));
                                        }
                                    } else {
                                        mapRequest.put("price", toRequestBody(price));
                                    }
                                }
                            }


                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("description")) {
                            // The description is optional. Empty or hidden text is not sent.
                            if (entry.getValue().getEditText().getText() != null && entry.getValue().getEditText().isShown()) {
                                if (!entry.getValue().getEditText().getText().toString().isEmpty()) {
                                    mapRequest.put("description", toRequestBody(entry.getValue().getEditText().getText().toString()));
                                }
                            }
                        } else if (entry.getValue().getField().getGroup() != null) {
                            if ((entry.getValue().getField().getGroup().equalsIgnoreCase("security")) || (entry.getValue().getField().getGroup().equalsIgnoreCase("history")) || (entry.getValue().getField().getGroup().equalsIgnoreCase("addition"))) {
                                for (Option o : entry.getValue().getOptions()) {
                                    if (o.isChecked()) {
                                        // Option objects in these groups are expected to be
                                        // Equipment. Any other type throws, and the per-entry
                                        // catch logs it and skips that field.
                                        Equipment e = (Equipment) o.getOptionObject();
                                        checkedEquipmentIds.add(e.getId());
                                    }
                                }
                                if (!checkedEquipmentIds.isEmpty()) {
                                    if (entry.getValue().getEditText().isShown()) {
                                        mapRequest.put("equipment", toRequestBody(checkedEquipmentIds));
                                    }
                                }
                            } else if (entry.getValue().getEditText().isShown()) {
                                if (getActivity() != null)
                                    forgottenEditText(entry.getValue());
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        } else if (entry.getValue().getField().getType().equalsIgnoreCase("specification")) {

                            if (entry.getValue().getField().isRequired()) {
                                // A required multiselect is not checked for a selection. With
                                // nothing ticked it still sends the Gson array "[]". With options
                                // "A" and "B" ticked it sends ["A","B"].
                                if (entry.getValue().getField().getSpecification().getType().equals("multiselect") && entry.getValue().getOptions() != null) {
                                    List<String> clickedItems = new ArrayList<String>();
                                    for (Option o : entry.getValue().getOptions()) {
                                        if (o.isChecked()) {
                                            clickedItems.add(o.getTitle());
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(new Gson().toJson(clickedItems));
                                    specifikacije.add(specificationsAddAd);
                                } else if (entry.getValue().getField().getSpecification().getType().equals("input") && entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty() && entry.getValue().getEditText().isShown()) {
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(entry.getValue().getEditText().getText().toString());
                                    specifikacije.add(specificationsAddAd);
                                } else if (entry.getValue().getEditText().isShown()) {
                                    if (getActivity() != null)
                                        forgottenEditText(entry.getValue());
                                    showToastOnThread("Polja sa * su obavezna.");
                                    return;
                                }
                            } else {
                                if (entry.getValue().getField().getSpecification().getType().equals("multiselect") && entry.getValue().getOptions() != null) {
                                    List<String> clickedItems = new ArrayList<String>();
                                    for (Option o : entry.getValue().getOptions()) {
                                        if (o.isChecked()) {
                                            clickedItems.add(o.getTitle());
                                        }
                                    }
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(new Gson().toJson(clickedItems));
                                    specifikacije.add(specificationsAddAd);
                                } else if (entry.getValue().getField().getSpecification().getType().equals("input") && entry.getValue().getEditText().getText() != null && !entry.getValue().getEditText().getText().toString().isEmpty() && entry.getValue().getEditText().isShown()) {
                                    SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                                    specificationsAddAd.setId(entry.getValue().getField().getSpecification().getId());
                                    specificationsAddAd.setValue(entry.getValue().getEditText().getText().toString());
                                    specifikacije.add(specificationsAddAd);
                                }
                            }
                        }
                    } catch (Exception entryException) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(entryException);
                    }
                }
            }

            // A rating of 0 means none was given. A required rating of 0 aborts the submit, but
            // unlike the spinners it does not call forgotten*. An optional rating of 0 is still
            // sent as "0".
            if (ratingModels != null && !ratingModels.isEmpty()) {
                for (Map.Entry<String, RatingModel> entry : ratingModels.entrySet()) {
                    if (entry.getValue().getField() != null && entry.getValue().getField().getSpecification() != null) {
                        Specification s = entry.getValue().getField().getSpecification();
                        SpecificationsAddAd specificationsAddAd = new SpecificationsAddAd();
                        specificationsAddAd.setId(s.getId());
                        if (entry.getValue().getRating() == 0) {
                            if (entry.getValue().getField().isRequired()) {
                                showToastOnThread("Polja sa * su obavezna.");
                                return;
                            }
                        }
                        specificationsAddAd.setValue(String.valueOf(entry.getValue().getRating()));
                        specifikacije.add(specificationsAddAd);
                    }
                }
            }

            // "specifications" is sent only when at least one spinner, edit-text or rating entry
            // added a value. The list is rebuilt on every call.
            if (!specifikacije.isEmpty()) {
                mapRequest.put("specifications", toRequestBody(specifikacije));
            }

            if (DodajNoviOglasFragment.checkBoxList != null) {
                for (Map.Entry<String, CheckboxModel> entry : DodajNoviOglasFragment.checkBoxList.entrySet()) {
                    try {
                        // Each checkbox key is used as the form part name as is. Every checkbox is
                        // sent, unticked ones as false.
                        mapRequest.put(entry.getKey(), toRequestBody(entry.getValue().isChecked()));
                    } catch (Exception entryException) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(entryException);
                    }
                }
            }

            // Swap slots are numbered 1 to 10 and looked up by the key
            // KATEGORIJA/PROIZVODJAC/MODEL + sufixUnderscore + the slot number. Missing keys leave
            // that part of the slot unset, and an exception drops only that slot.
            for (int i = 1; i <= 10; i++) {
                try {
                    SwappAddAd swappSwappAdd = new SwappAddAd();

                    TextViewModel spinnerCategoryTextViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                    if (spinnerCategoryTextViewModel != null && DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i).getClickedItemSpinner() != null) {
                        swappSwappAdd.setCategory(DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.KATEGORIJA + SpinnerDodajOglasGenerator.sufixUnderscore + i).getClickedItemId());
                    }

                    TextViewModel spinnerBrandTextViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                    if (spinnerBrandTextViewModel != null) {
                        TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.PROIZVODJAC + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (textViewModel.getClickedItemSpinner() != null) {
                            int id = textViewModel.getClickedItemId();
                            // A positive id is a real brand. Otherwise the spinner text is
                            // matched, ignoring case, against the category's swap specification
                            // options. If several options match, the last match wins, and the same
                            // text may set both specification 1 and 2.
                            if (id > 0) {
                                swappSwappAdd.setBrand(id);
                            } else {
                                if (textViewModel.getCategory() != null && textViewModel.getCategory().getSwappSpecification1() != null && textViewModel.getCategory().getSwappSpecification1().getOptions() != null) {
                                    for (String s : textViewModel.getCategory().getSwappSpecification1().getOptions()) {
                                        if (textViewModel.getClickedItemSpinner().toString().equalsIgnoreCase(s)) {
                                            swappSwappAdd.setSpecification1(textViewModel.getCategory().getSwappSpecification1().getId());
                                            swappSwappAdd.setSpecificationValue1(s);
                                        }
                                    }
                                }

                                if (textViewModel.getCategory() != null && textViewModel.getCategory().getSwappSpecification2() != null && textViewModel.getCategory().getSwappSpecification2().getOptions() != null) {
                                    for (String s : textViewModel.getCategory().getSwappSpecification2().getOptions()) {
                                        if (textViewModel.getClickedItemSpinner().toString().equalsIgnoreCase(s)) {
                                            swappSwappAdd.setSpecification2(textViewModel.getCategory().getSwappSpecification2().getId());
                                            swappSwappAdd.setSpecificationValue2(s);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    TextViewModel spinnerModelTextViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);

                    if (spinnerModelTextViewModel != null) {
                        TextViewModel textViewModel = DodajNoviOglasFragment.spinnersList.get(SpinnerDodajOglasGenerator.MODEL + SpinnerDodajOglasGenerator.sufixUnderscore + i);
                        if (textViewModel.getClickedItemSpinner() != null) {

                            int id = textViewModel.getClickedItemId();
                            if (id > 0) {
                                swappSwappAdd.setProduct(id);
                            } else {
                                if (textViewModel.getCategory().getSwappSpecification1() != null && textViewModel.getCategory().getSwappSpecification1().getOptions() != null) {
                                    for (String s : textViewModel.getCategory().getSwappSpecification1().getOptions()) {
                                        if (textViewModel.getClickedItemSpinner().toString().equalsIgnoreCase(s)) {
                                            swappSwappAdd.setSpecification1(textViewModel.getCategory().getSwappSpecification1().getId());
                                            swappSwappAdd.setSpecificationValue1(s);
                                        }
                                    }
                                }

                                if (textViewModel.getCategory().getSwappSpecification2() != null && textViewModel.getCategory().getSwappSpecification2().getOptions() != null) {
                                    for (String s : textViewModel.getCategory().getSwappSpecification2().getOptions()) {
                                        if (textViewModel.getClickedItemSpinner().toString().equalsIgnoreCase(s)) {
                                            swappSwappAdd.setSpecification2(textViewModel.getCategory().getSwappSpecification2().getId());
                                            swappSwappAdd.setSpecificationValue2(s);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A slot counts as filled when at least one of its ids is set. Value strings
                    // alone do not count.
                    if (swappSwappAdd.getCategory() != null || swappSwappAdd.getBrand() != null || swappSwappAdd.getProduct() != null || swappSwappAdd.getService() != null || swappSwappAdd.getSpecification1() != null || swappSwappAdd.getSpecification2() != null) {
                        swappList.add(swappSwappAdd);
                    }
                } catch (Exception swappException) {
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(swappException);
                }
            }
            List<SwappAddAd> swappAdNoviList = new ArrayList<>();
            // Null entries in swapps are dropped. If none remain, no "swapps" part is sent.
            for (SwappAddAd c : swapps) {
                if (c != null) {
                    swappAdNoviList.add(c);
                }
            }
            if (!swappAdNoviList.isEmpty()) {
                mapRequest.put("swapps", toRequestBody(swappAdNoviList));
            }
            // A null swapp is sent as "No", so the "swapp" part is always present.
            if (swapp == null) {
                mapRequest.put("swapp", toRequestBody("No"));
            } else {
                mapRequest.put("swapp", toRequestBody(swapp));
            }

            boolean ulogovanKorisnik = StorageManager.getInstance().isUserLoggedIn();

            // Images are packed before sending, so posaljiPodatke sees the complete request map.
            if (ulogovanKorisnik) {
                spakujNoveSlike();
                posaljiPodatke();
            } else {

                Editable imeUsera = user_ime.getText();
                Editable brojUsera = user_telefon.getText();

                // A guest must give a name, a phone number and a country, city and location
                // selection before anything is sent.
                if (imeUsera == null || imeUsera.toString().isEmpty() || country == null || city == null || location == null || brojUsera == null || brojUsera.toString().isEmpty()) {
                    showToastOnThread("Polja sa * su obavezna.");
                    return;
                }

                if (codeConfirmed) {
                    if (kod == null) {
                        showToastOnThread("Polja sa * su obavezna.");
                        return;
                    } else if (kod.toString().isEmpty()) {
                        showToastOnThread("Polja sa * su obavezna.");
                        return;
                    }
                }
                // The phone is "+" plus the country dial code plus the typed number. Dial code 382
                // with number 67123456 gives "+38267123456", and substring(1) below sends
                // "38267123456".
                phone = "+" + country.getDialCode() + brojUsera.toString();
                boolean emailIsNotEmpty = user_kod.getText() != null && !user_kod.getText().toString().isEmpty();
                // A guest's first submit with no code and an empty user_kod box sends nothing. It
                // sets codeConfirmed and asks for a verification code on the UI thread. On the
                // next submit codeConfirmed forces the non-empty and 6-character checks on kod
                // before the newUser part is built.
                if (StorageManager.getInstance().isUserLoggedIn() || emailIsNotEmpty || codeConfirmed) {
                    if (codeConfirmed) {
                        // Only the length is checked, so any 6 characters pass.
                        if (!(kod.toString().length() == 6)) {
                            showToastOnThread("Kod mora imati 6 cifara.");
                            return;
                        }
                    }
                    NewUser newUser = new NewUser();
                    newUser.setName(imeUsera.toString());
                    newUser.setPhone(phone.substring(1));
                    // The country id is a String here and must parse as an int. Otherwise the
                    // outer catch ends the submit.
                    newUser.setCountry(Integer.parseInt(country.getId()));
                    newUser.setCity(city.getId());
                    newUser.setLocation(location.getId());
                    // kod is only checked for null when codeConfirmed is set. If this branch is
                    // reached through emailIsNotEmpty alone while kod is still null, the call
                    // throws, and the outer catch hides the progress bar without sending.
                    newUser.setCode(kod.toString());
                    mapRequest.put("newUser", toRequestBody(newUser));
                    spakujNoveSlike();
                    posaljiPodatke();
                } else {
                    codeConfirmed = true;
                    try {
                        if (getActivity() != null)
                            getActivity().runOnUiThread(() -> onVerificationCodeRequested(phone));
                    } catch (Exception ex) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                    }
                }
            }
        } catch (Exception ex) {
            // The progress bar is hidden on any unexpected failure so the screen is not left
            // blocked. The error is then written to standard output and to LogUtil.
            hideProgressBar();
            System.out.println("Error: " + ex.getMessage());
            System.out.println("Stack trace!");
            for (StackTraceElement element : ex.getStackTrace()) {
                System.out.println(element.toString());
            }
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "proveriSpakujPodatke", ex);
        }
    }
    /**
     * Holds one rating widget and its field. rating 0 means no rating was given.
     */
    public static class RatingModel {
        private SimpleRatingBar ratingBar;
        private View additionalView;
        private Field field;
        private View parentView;
        private int rating;

        public SimpleRatingBar getRatingBar() {
            return ratingBar;
        }

        public void setRatingBar(final SimpleRatingBar ratingBar) {
            this.ratingBar = ratingBar;
        }

        public View getAdditionalView() {
            return additionalView;
        }

        public void setAdditionalView(final View additionalView) {
            this.additionalView = additionalView;
        }

        public Field getField() {
            return field;
        }

        public void setField(final Field field) {
            this.field = field;
        }

        public View getParentView() {
            return parentView;
        }

        public void setParentView(final View parentView) {
            this.parentView = parentView;
        }

        public int getRating() {
            return rating;
        }

        public void setRating(final int rating) {
            this.rating = rating;
        }
    }
}
