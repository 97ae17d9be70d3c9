package me.syviria.android.app.fragments.dodajNoviOglas;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.filterGenerator.dodajOglas.SpinnerDodajOglasGenerator;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.ActionBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Adsspecification;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityModel;
import me.syviria.android.app.server.model.dodajOglas.DodajOglasResponse;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.util.Date;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class DodajNoviOglasFragment extends Fragment implements DodajNoviOglasFragmentPresenter.View,
		DodavanjeSlikaNaOglasGridAdapter.OnStartDragListener {
    public static final String TAG = DodajNoviOglasFragment.class.getSimpleName();
    @BindView(R.id.filteri_container_linear)
    LinearLayout filteri_container_linear;
    @BindView(R.id.promo_pet_izaberi_btn)
    Button promo_pet_izaberi_btn;
    @BindView(R.id.promo_deset_izaberi_btn)
    Button promo_deset_izaberi_btn;
    @BindView(R.id.besplatan_izaberi_btn)
    Button besplatan_izaberi_btn;
    private static Ad adForEditLocal;
    private LayoutInflater layoutInflater;
    /**
     * Spinners list
     */
    public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();
    /**
     * EditText list
     */
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();
    /**
     * CheckBox list
     */
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();
	Drzava country;
	City city;
    private LinkedList<MediaSlike> listaDodatihSlika = new LinkedList<>();
    List<Drzava> countries = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<Lokacija> locations = new ArrayList<>();
    private List<String> swappTypesEng = new ArrayList<>();
    /**
     * Compatibility object carrying all data (all parts)
     */
    public static CompatibilityModel compatibilityModel = new CompatibilityModel();
    /**
     * Static cache of compatibility product items keyed by brand id. It is cleared before the
     * compatibilities are filled again during editing.
     */
    public static Map<Integer, LinkedList<ObjectItem>> productObjectItemBrandIdMap = new HashMap<>();
    private View add_more_button;
    String currentText ="";
    /**
     * Holds one entry per swapp row. At most three rows are restored.
     */
    private List<SwappAddAd> swapps = new ArrayList<>(3);

	/**
	 * Fills the add-ad form from the static adForEditLocal, which must be set before this runs.
	 * The form's spinners, edit texts and checkboxes are reached through the static maps, keyed by
	 * field name or by specification id.
	 */
	private void editujOglas() {
		try {
			// Swapp rows are restored only when the ad has a swapp type. The block that follows
			// does the same restore without that condition.
			if (adForEditLocal.getSwapp() != null) {
				// indexOf gives -1 when the swapp type is not in swappTypesEng, so the +1 makes a
				// missing value select position 0. A known value lands one slot later than its
				// index in the list.
				if (spinnersList.get("Swapp") != null && spinnersList.get("Swapp").getSpinnerObject() != null)
					spinnersList.get("Swapp").getSpinnerObject().setSelection(swappTypesEng.indexOf(adForEditLocal.getSwapp()) + 1);
				if (adForEditLocal.getAdsSwapps() != null && !adForEditLocal.getAdsSwapps().isEmpty()) {
					// i is the position of the swapp row. It advances for every entry, null ones
					// included, so row keys stay aligned with the ad's list order.
					Integer i = 0;
					for (AdsSwapps item : adForEditLocal.getAdsSwapps()) {
						if (item != null) {
							try {
								// At most three swapp rows are restored (i = 0, 1, 2), matching
								// the size the swapps list was created with.
								if (item.getCategory() != null && i < 3) {

									// Row 0 exists already. Each later row is created by clicking
									// the add-more button, which must register its "Swapps-...-i"
									// spinners before they are looked up below.
									if (i != 0) {
										add_more_button.performClick();
									}

									PopupTextView spinnerCategory = spinnersList.get("Swapps-Category-" + i).getSpinnerObject();
									// Requires swapps to already hold an entry at index i.
									// Otherwise get throws, and the catch skips the whole row.
									SwappAddAd currentSwap = swapps.get(i);
									Category category = item.getCategory();
									Brand brand = item.getBrand();
									Product product = item.getProduct();
									Specification spec1 = item.getSpecification1();
									Specification spec2 = item.getSpecification2();
									Object specValue1 = item.getSpecificationValue1();
									Object specValue2 = item.getSpecificationValue2();

									boolean found = false;
									// Categories are matched by id against Child items. Other item
									// types, such as a prompt entry, are skipped.
									for (int iterator = 0; iterator < spinnerCategory.getItems().size(); iterator++) {

										Object itemScat = spinnerCategory.getItem(iterator).item;
										if (itemScat instanceof Child && ((Child) itemScat).getId() == category.getId()) {
											found = true;
											spinnerCategory.setSelection(iterator);

											currentSwap.setCategory(((Child) itemScat).getId());
											break;
										}
									}
									// A final copy of the row index, so the timer callbacks below
									// can use it.
									final int a = new Integer(i);
									if (found) {
										if (brand != null) {
											// We need to give some time for it to populate it's spinner
											new Timer().schedule(new TimerTask() {
												@Override
												public void run() {
													if (getActivity() == null) {
														return;
													}

													getActivity().runOnUiThread(() -> {
														try {
															TextViewModel spinner = spinnersList.get("Swapps-Brand-" + a);
															if (spinner != null) {
																LinkedList<ObjectItem> data = spinner.getSpinnerObject().getItems();

																if (data != null && !data.isEmpty()) {
																	// Find
																	boolean foundItem = false;
																	for (int iterator = 0; iterator < data.size(); iterator++) {

																		Object itemBrand = data.get(iterator).item;
																		if (itemBrand instanceof Brand && ((Brand) itemBrand).getId() == brand.getId()) {
																			spinner.getSpinnerObject().setSelection(iterator);
																			foundItem = true;
																			break;
																		}
																	}
																	// Model
																	if (foundItem) {
																		if (product != null) {
																			// We need to give some time for it to populate it's spinner
																			new Timer().schedule(new TimerTask() {
																				@Override
																				public void run() {
																					if (getActivity() == null) {
																						return;
																					}

																					getActivity().runOnUiThread(() -> {
																						try {
																							TextViewModel spinnerProduct = spinnersList.get("Swapps-Model-" + a);


																							if (spinnerProduct != null) {
																								LinkedList<ObjectItem> data = spinnerProduct.getSpinnerObject().getItems();

																								if (data != null && !data.isEmpty()) {
																									for (int iterator = 0; iterator < data.size(); iterator++) {

																										Object itemProduct = data.get(iterator).item;
																										if (itemProduct instanceof Product && ((Product) itemProduct).getId() == product.getId()) {
																											spinnerProduct.getSpinnerObject().setSelection(iterator);
																											break;
																										}
																									}
																								}

																							}

																						} catch (Exception e1) {
																							LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
																						}
																					});
																				}
																			}, 1500);
																		}

																	}


																}
															}

														} catch (Exception e) {
															LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
														}
													});
												}
											}, 1500);
										}
									}
									if (found) {
										// Make a time schedule to populate specs
										new Timer().schedule(new TimerTask() {
											@Override
											public void run() {
												if (getActivity() == null) {
													return;
												}

												getActivity().runOnUiThread(() -> {
													try {
														if (specValue1 != null && spec1 != null) {
															TextViewModel textView = spinnersList.get("Swapps-Spec1-" + a);
															if (textView != null) {
																for (int iterator = 0; iterator < textView.getSpinnerObject().getItems().size(); iterator++) {
																	String itemSpecName = textView.getSpinnerObject().getItems().get(iterator).item.toString();
																	if (itemSpecName.equals(specValue1)) {
																		textView.getSpinnerObject().setSelection(iterator);
																		break;
																	}
																}
															}
														}
														if (specValue2 != null && spec2 != null) {
															TextViewModel textView = spinnersList.get("Swapps-Spec2-" + a);
															if (textView != null) {
																for (int iterator = 0; iterator < textView.getSpinnerObject().getItems().size(); iterator++) {
																	String itemSpecName = textView.getSpinnerObject().getItems().get(iterator).item.toString();
																	if (itemSpecName.equals(specValue2)) {
																		textView.getSpinnerObject().setSelection(iterator);
																		break;
																	}
																}
															}
														}
													} catch (Exception e1) {
														LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
													}
												});
											}
										}, 500);
									}
								}
							} catch (Exception e1) {
								LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
							}
						}
						i++;
					}


				}
			}
			// Also runs when the ad has no swapp type set
			if (adForEditLocal.getAdsSwapps() != null && !adForEditLocal.getAdsSwapps().isEmpty()) {
				Integer i = 0;
				if (spinnersList.get("Swapp") != null && spinnersList.get("Swapp").getSpinnerObject() != null)
					spinnersList.get("Swapp").getSpinnerObject().setSelection(swappTypesEng.indexOf(adForEditLocal.getSwapp()) + 1);
				if (adForEditLocal.getAdsSwapps() != null && !adForEditLocal.getAdsSwapps().isEmpty()) {
					for (AdsSwapps item : adForEditLocal.getAdsSwapps()) {
						if (item != null) {
							try {
								if (item.getCategory() != null && i < 3) {

									if (i != 0) {
										add_more_button.performClick();
									}

									PopupTextView spinnerCategory = spinnersList.get("Swapps-Category-" + i).getSpinnerObject();
									SwappAddAd currentSwap = swapps.get(i);
									Category category = item.getCategory();
									Brand brand = item.getBrand();
									Product product = item.getProduct();
									Specification spec1 = item.getSpecification1();
									Specification spec2 = item.getSpecification2();
									Object specValue1 = item.getSpecificationValue1();
									Object specValue2 = item.getSpecificationValue2();

									boolean found = false;
									for (int iterator = 0; iterator < spinnerCategory.getItems().size(); iterator++) {

										Object itemScat = spinnerCategory.getItem(iterator).item;
										if (itemScat instanceof Child && ((Child) itemScat).getId() == category.getId()) {
											found = true;
											spinnerCategory.setSelection(iterator);
											currentSwap.setCategory(((Child)itemScat).getId());
											break;
										}
									}
									final int a = new Integer(i);
									if (found) {
										if (brand != null) {
											// We need to give some time for it to populate it's spinner
											new Timer().schedule(new TimerTask() {
												@Override
												public void run() {
													if (getActivity() == null) {
														return;
													}

													getActivity().runOnUiThread(() -> {
														try {
															TextViewModel spinner = spinnersList.get("Swapps-Brand-" + a);
															if (spinner != null) {
																LinkedList<ObjectItem> data = spinner.getSpinnerObject().getItems();

																if (data != null && !data.isEmpty()) {
																	// Find
																	boolean foundItem = false;
																	for (int iterator = 0; iterator < data.size(); iterator++) {

																		Object itemBrand = data.get(iterator).item;
																		if (itemBrand instanceof Brand && ((Brand) itemBrand).getId() == brand.getId()) {
																			spinner.getSpinnerObject().setSelection(iterator);
																			foundItem = true;
																			break;
																		}
																	}
																	// Model
																	if (foundItem) {
																		if (product != null) {
																			// We need to give some time for it to populate it's spinner
																			new Timer().schedule(new TimerTask() {
																				@Override
																				public void run() {
																					if (getActivity() == null) {
																						return;
																					}

																					getActivity().runOnUiThread(() -> {
																						try {
																							TextViewModel spinnerProduct = spinnersList.get("Swapps-Model-" + a);
																							if (spinnerProduct != null) {
																								LinkedList<ObjectItem> data = spinnerProduct.getSpinnerObject().getItems();

																								if (data != null && !data.isEmpty()) {
																									for (int iterator = 0; iterator < data.size(); iterator++) {

																										Object itemProduct = data.get(iterator).item;
																										if (itemProduct instanceof Product && ((Product) itemProduct).getId() == product.getId()) {
																											spinnerProduct.getSpinnerObject().setSelection(iterator);
																											break;
																										}
																									}
																								}
																							}

																						} catch (Exception e1) {
																							LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
																						}
																					});
																				}
																			}, 1500);
																		}

																	}


																}
															}

														} catch (Exception e) {
															LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
														}
													});
												}
											}, 1500);
										}
									}
									if (found) {
										// Make a time schedule to populate specs
										new Timer().schedule(new TimerTask() {
											@Override
											public void run() {
												if (getActivity() == null) {
													return;
												}

												getActivity().runOnUiThread(() -> {
													try {
														if (specValue1 != null && spec1 != null) {
															TextViewModel textView = spinnersList.get("Swapps-Spec1-" + a);
															if (textView != null) {
																for (int iterator = 0; iterator < textView.getSpinnerObject().getItems().size(); iterator++) {
																	String itemSpecName = textView.getSpinnerObject().getItems().get(iterator).item.toString();
																	if (itemSpecName.equals(specValue1)) {
																		textView.getSpinnerObject().setSelection(iterator);
																		break;
																	}
																}
															}
														}
														if (specValue2 != null && spec2 != null) {
															TextViewModel textView = spinnersList.get("Swapps-Spec2-" + a);
															if (textView != null) {
																for (int iterator = 0; iterator < textView.getSpinnerObject().getItems().size(); iterator++) {
																	String itemSpecName = textView.getSpinnerObject().getItems().get(iterator).item.toString();
																	if (itemSpecName.equals(specValue2)) {
																		textView.getSpinnerObject().setSelection(iterator);
																		break;
																	}
																}
															}
														}
													} catch (Exception e1) {
														LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
													}
												});
											}
										}, 500);
									}
								}
							} catch (Exception e1) {
								LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
							}
						}
						i++;
					}


				}
			}

			// Each spinner is restored according to its field type. A failure in one entry is
			// logged, and the loop moves on to the next.
			if (spinnersList != null) {
				/**
				 * Spinners
				 */
				for (Map.Entry<String, TextViewModel> pair : spinnersList.entrySet()) {
					try {
						if (pair.getValue().getField() == null || pair.getValue().getField().getType() == null) {
							continue;
						}
						if (pair.getValue().getField().getType().equalsIgnoreCase("brand")) {
							if (pair.getValue().getSpinnerObject() != null) {
								// getPosition compares ObjectItems, so the brand is found by its
								// display name, not its id.
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(adForEditLocal.getBrand().getName())));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("condition")) {
							if (adForEditLocal.getCondition() == null) {
								continue;
							}
							String c = null;
							// Condition values "used" and "new" map to localized labels. Any other
							// value leaves c null, so nothing matches.
							if (adForEditLocal.getCondition().equalsIgnoreCase("used")) {
								c = getString(R.string.pregled_oglasa_stanje_polovno);
							} else if (adForEditLocal.getCondition().equalsIgnoreCase("new")) {
								c = getString(R.string.pregled_oglasa_stanje_novo);
							}
							if (pair.getValue().getSpinnerObject() != null) {
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(c)));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("country")) {
							// Country and the other guarded fields are left alone once the user
							// has already picked an item (getClickedItemSpinner is set).
							if (pair.getValue().getSpinnerObject() != null && pair.getValue().getClickedItemSpinner() == null) {
								List<Object> spinnerDataList = pair.getValue().getListDataToPopulateSpinner();
								if (spinnerDataList != null) {
									for (int i = 0; i < spinnerDataList.size(); i++) {
										Object item = spinnerDataList.get(i);
										if (((Drzava) ((ObjectItem) item).item).getName().equalsIgnoreCase(adForEditLocal.getCountry().getName())) {
											pair.getValue().getSpinnerObject().setSelection(i);
											break;
										}
									}
								}
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("priceType")) {
							if (pair.getValue().getSpinnerObject() != null) {
								// The stored priceType is used directly as the spinner position,
								// so the spinner order must match the server's price type
								// numbering.
								pair.getValue().getSpinnerObject().setSelection(Integer.parseInt(String.valueOf(adForEditLocal.getPriceType())));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("swapp")) {
							String s = null;
							// Maps the server swapp value to the label shown in the swapp spinner.
							// An unknown value leaves s null.
							if (adForEditLocal.getSwapp().equalsIgnoreCase("No")) {
								s = getString(R.string.pretrage_sacuvane_bez_zamjene);
							} else if (adForEditLocal.getSwapp().equalsIgnoreCase("Yes")) {
								s = getString(R.string.pretrage_sacuvane_svejedno);
							} else if (adForEditLocal.getSwapp().equalsIgnoreCase("Cheaper")) {
								s = getString(R.string.pretrage_sacuvane_za_jeftinije);
							} else if (adForEditLocal.getSwapp().equalsIgnoreCase("Same")) {
								s = getString(R.string.pretrage_sacuvane_u_istoj_ceni);
							} else if (adForEditLocal.getSwapp().equalsIgnoreCase("Expensive")) {
								s = getString(R.string.pretrage_sacuvane_za_skuplje);
							}
							if (pair.getValue().getSpinnerObject() != null) {
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(s)));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("duration")) {
							if (pair.getValue().getSpinnerObject() != null && pair.getValue().getClickedItemSpinner() == null) {
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(String.valueOf(adForEditLocal.getDuration()))));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("service")) {
							if (pair.getValue().getSpinnerObject() != null && pair.getValue().getClickedItemSpinner() == null) {
								pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(String.valueOf(adForEditLocal.getService().getName()))));
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("specification")) {
							if (adForEditLocal.getAdsspecifications() != null && !adForEditLocal.getAdsspecifications().isEmpty()) {
								for (Adsspecification item : adForEditLocal.getAdsspecifications()) {
									// Specification spinners are keyed by the specification id as
									// a string.
									if (pair.getKey().equalsIgnoreCase(String.valueOf(item.getSpecification().getId()))) {
										if (pair.getValue().getSpinnerObject() != null) {
											pair.getValue().getSpinnerObject().setSelection(pair.getValue().getSpinnerObject().getPosition(new ObjectItem<Object>(String.valueOf(item.getValue()))));
										}
									}
								}
							}

						} else if (pair.getValue().getField().getGroup() != null) {
							// Equipment groups use a multi-select spinner. Every item whose
							// Equipment id appears in the ad is selected in a single select call.
							if (pair.getValue().getField().getGroup().equalsIgnoreCase("security") ||
									pair.getValue().getField().getGroup().equalsIgnoreCase("history") ||
									pair.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
								if (pair.getValue().getSpinnerObject() != null && pair.getValue().getSpinnerObject().getItems() != null) {
									if (adForEditLocal.getEquipment() == null) {
										continue;
									}
									if (adForEditLocal.getEquipment() != null && !adForEditLocal.getEquipment().isEmpty()) {
										String group = pair.getValue().getField().getGroup();
										List<Integer> item = new ArrayList<>();
										List<Integer> ids = new ArrayList<>();
										for (Equipment equipment : adForEditLocal.getEquipment()) {
											ids.add(equipment.getId());
										}
										for (int i = 0; i < pair.getValue().getSpinnerObject().getItems().size(); i++) {
											Object o = pair.getValue().getSpinnerObject().getItem(i).item;
											if (o instanceof Equipment && ids.contains(((Equipment) o).getId())) {
												item.add(i);
											}
										}
										pair.getValue().getSpinnerObject().select(item);
									}
								}
							}
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			}

			// End of spinners

			if (editTextList != null) {

				/**
				 * Edit Text
				 */
				for (Map.Entry<String, EditTextModel> pair : editTextList.entrySet()) {
					try {
						// Entries without a field are the price-type inputs, keyed by name. Each
						// one also switches the "vrstaCijene" spinner to the matching label.
						if (pair.getValue().getField() == null) {
							if ("priceFrom".equals(pair.getKey())) {
								if (adForEditLocal.getPriceFrom() == null) {
									continue;
								}
								pair.getValue().getEditText().setText(String.valueOf(adForEditLocal.getPriceFrom()));
								if (spinnersList.get("vrstaCijene") != null && spinnersList.get("vrstaCijene").getSpinnerObject() != null) {
									PopupTextView spinner = spinnersList.get("vrstaCijene").getSpinnerObject();
									// These literal labels must equal the spinner's item text
									// exactly. If they don't, getPosition returns a negative value
									// and the selection is skipped.
									ObjectItem<Object> text = new ObjectItem<Object>("Ve\u0107 od");
									int position = spinner.getPosition(text);
									if (position >= 0) {
										spinner.select(position);
									}
								}
							} else if ("priceRange".equals(pair.getKey())) {
								// A price range is restored only when both the lower and the upper
								// bound are present.
								if (adForEditLocal.getPriceFrom() == null) {
									continue;
								}
								if (adForEditLocal.getPriceTo() == null) {
									continue;
								}
								pair.getValue().getEditTextRangeModel().getEditTextRangeFrom().setText(String.valueOf(adForEditLocal.getPriceFrom() == null ? "" : adForEditLocal.getPriceFrom()));
								pair.getValue().getEditTextRangeModel().getEditTextRangeTo().setText(String.valueOf(adForEditLocal.getPriceTo() == null ? "" : adForEditLocal.getPriceTo()));
								if (spinnersList.get("vrstaCijene") != null && spinnersList.get("vrstaCijene").getSpinnerObject() != null) {
									PopupTextView spinner = spinnersList.get("vrstaCijene").getSpinnerObject();
									ObjectItem<Object> text = new ObjectItem<Object>("Cijena od-do");
									int position = spinner.getPosition(text);
									if (position >= 0) {
										spinner.select(position);
									}
								}
							} else if ("partnerPriceDiscount".equals(pair.getKey())) {
								if (adForEditLocal.getDiscount() == null) {
									continue;
								}
								pair.getValue().getEditTextRangeModel().getEditTextRangeFrom().setText(String.valueOf(adForEditLocal.getDiscount()));
								if (spinnersList.get("vrstaCijene") != null && spinnersList.get("vrstaCijene").getSpinnerObject() != null) {
									PopupTextView spinner = spinnersList.get("vrstaCijene").getSpinnerObject();
									ObjectItem<Object> text = new ObjectItem<Object>("Cijena uz Popust Karticu");
									int position = spinner.getPosition(text);
									if (position >= 0) {
										spinner.select(position);
									}
								}
							}
							// Fieldless entries never reach the type checks below.
							continue;
						}
						if (pair.getValue().getField().getType() == null) {
							continue;
						}
						if (pair.getValue().getField().getType().equalsIgnoreCase("title")) {
							if (pair.getValue().getEditText() == null) {
								continue;
							}
							pair.getValue().getEditText().setText(adForEditLocal.getTitle());
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("price")) {
							if (pair.getValue().getEditText() == null) {
								continue;
							}
							if (adForEditLocal.getPrice() == null) {
								continue;
							}
							// When an old price exists, the price input shows the old price, and
							// the oldPrice input (next branch) shows the current price.
							pair.getValue().getEditText().setText(String.valueOf(adForEditLocal.getOldPrice() != null ? adForEditLocal.getOldPrice() : adForEditLocal.getPrice()));
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("oldPrice")) {
							if (pair.getValue().getEditText() == null) {
								continue;
							}
							if (adForEditLocal.getOldPrice() == null) {
								continue;
							}
							pair.getValue().getEditText().setText(String.valueOf(adForEditLocal.getPrice()));
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("description")) {
							if (pair.getValue().getEditText() == null) {
								continue;
							}
							pair.getValue().getEditText().setText(adForEditLocal.getDescription());
						} else if (pair.getValue().getField().getGroup() != null) {
							if (pair.getValue().getField().getGroup().equalsIgnoreCase("security") ||
									pair.getValue().getField().getGroup().equalsIgnoreCase("history") ||
									pair.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
								if (adForEditLocal.getEquipment() != null && !adForEditLocal.getEquipment().isEmpty()) {
									String group = null;
									if (pair.getValue().getField().getGroup().equalsIgnoreCase("security")) {
										group = "security";
									} else if (pair.getValue().getField().getGroup().equalsIgnoreCase("history")) {
										group = "history";
									} else if (pair.getValue().getField().getGroup().equalsIgnoreCase("addition")) {
										group = "addition";
									}
									StringBuilder builder = new StringBuilder();

									for (Equipment item : adForEditLocal.getEquipment()) {
										for (Option option : pair.getValue().getOptions()) {
											// Equipment is matched to options by group and by
											// case-insensitive title. The text shows the matched
											// titles joined with spaces, for example "ABS ESP ".
											if (item.getGrupa().equalsIgnoreCase(group)) {
												if (option.getTitle().equalsIgnoreCase(item.getTitle())) {
													option.setChecked(true);
													builder.append(option.getTitle()).append(" ");
												}
											}
										}
									}
									pair.getValue().getEditText().setText(builder.toString());
								}
							}
						} else if (pair.getValue().getField().getType().equalsIgnoreCase("specification")) {
							if (adForEditLocal.getAdsspecifications() != null && !adForEditLocal.getAdsspecifications().isEmpty()) {
								for (Adsspecification item : adForEditLocal.getAdsspecifications()) {
									if (pair.getKey() == null) {
										continue;
									}
									if (pair.getKey().equalsIgnoreCase(String.valueOf(item.getSpecification().getId()))) {
										if ("input".equalsIgnoreCase(item.getType())) {
											pair.getValue().getEditText().setText(item.getValue());
										} else if ("multiselect".equalsIgnoreCase(item.getType())) {
											Gson gson = new Gson();
											// Gson parses the stored JSON array, for example
											// ["A","B"], into a raw List of strings.
											List<String> stringList = gson.fromJson(item.getValue(), List.class);
											String transformed = "";
											for (String string : stringList) {
												transformed += string + ", ";
											}
											// Removes the trailing ", ", so ["A","B"] gives "A,
											// B". An empty list makes substring throw, and the
											// catch ends this entry.
											pair.getValue().getEditText().setText(transformed.substring(0, transformed.length() - 2));// Transform List<String> into a single string
											for (Option option : pair.getValue().getOptions()) {
												for (String checkString : stringList) {
													if (option.getTitle().equals(checkString)) {
														option.setChecked(true);
													}
												}
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			} // end of edit text

			try {
				// Checkboxes are only ever checked here, never unchecked.
				if (adForEditLocal.isPriceOnRequest()) {
					if (checkBoxList.containsKey("noPrice")) {
						if (checkBoxList.get("noPrice").getCheckBoxObject() != null)
							checkBoxList.get("noPrice").getCheckBoxObject().setChecked(true);

					}
				}
			} catch (Exception e) {
				LogUtil.printExceptions(e);
			}

			try {
				if (adForEditLocal.isUseTitleForCompiledTitle()) {
					if (checkBoxList.containsKey("useTitleForCompiledTitle")) {
						if (checkBoxList.get("useTitleForCompiledTitle").getCheckBoxObject() != null)
							checkBoxList.get("useTitleForCompiledTitle").getCheckBoxObject().setChecked(true);
					}
				}
			} catch (Exception e) {
				LogUtil.printExceptions(e);
			}
			/**
			 * Populate photos list
			 */
			if (adForEditLocal.getMedia() != null) {
				// Server media are copied into MediaSlike items. The photo adapter is set up only
				// if at least one item was added.
				if (!adForEditLocal.getMedia().isEmpty()) {
					for (Medium item : adForEditLocal.getMedia()) {
						try {
							MediaSlike slika = new MediaSlike();
							slika.setId(item.getId());
							slika.setVisible(item.getVisible());
							slika.setMain(item.getMain());
							slika.setPriority(item.getPriority());
							slika.setFd(item.getFd());
							slika.setTitle(item.getTitle());
							this.listaDodatihSlika.add(slika);
						} catch (Exception e) {
							LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
						}
					}
					try {
						if (listaDodatihSlika != null && !listaDodatihSlika.isEmpty()) {
							podesiAdapterZaSlike();
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}

			}


			if (adForEditLocal.getCompatibilities() != null && !adForEditLocal.getCompatibilities().isEmpty() && compatibilityModel != null) {

				// Compatibility state is reset before it is filled from the ad, so entries from an
				// earlier edit do not remain.
				SpinnerDodajOglasGenerator.areCompatibilitiesComplete.clear();

				productObjectItemBrandIdMap.clear();

				if (getActivity() != null) {
					SpinnerDodajOglasGenerator.getInstance(layoutInflater, filteri_container_linear).popuniCompatibility(adForEditLocal.getCompatibilities(), getActivity());
				}
			}

			final DodajNoviOglasFragment fragment = this;
			// Runs 1000 ms later, giving the compatibility views time to be built.
			new Handler().postDelayed(() -> fragment.podesiAdapterZaKompatibilnosti(), 1000);

			try {
				// Listing 1 is the free option, 2 the "pet" promo and 3 the "deset" promo. It is
				// applied by clicking the matching button.
				if (adForEditLocal.getListing() == 1) {
					besplatan_izaberi_btn.performClick();
				} else if (adForEditLocal.getListing() == 2) {
					promo_pet_izaberi_btn.performClick();
				} else if (adForEditLocal.getListing() == 3) {
					promo_deset_izaberi_btn.performClick();
				}
			} catch (Exception e) {
				LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
			}

			// Dependent specifications (getDependent() > 0) are filled 700 ms later, after the
			// spinner they depend on has loaded its options. Independent ones are filled right
			// away.
			for (Adsspecification item : adForEditLocal.getAdsspecifications()) {
				try {
					if (item.getSpecification().getType().equalsIgnoreCase("select")) {
						if (item.getSpecification().getDependent() > 0) {
							// We need to give some time for it to populate it's spinner
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									if (getActivity() == null) {
										return;
									}

									getActivity().runOnUiThread(() -> {
										try {
											final Adsspecification sp = item;
											TextViewModel spinner = spinnersList.get(String.valueOf(sp.getSpecification().getId()));
											if (spinner == null) {
												return;
											}
											int index = 0;
											for (int i = 0; i < spinner.getListDataToPopulateSpinner().size(); i++) {
												if (spinner.getListDataToPopulateSpinner().get(i).toString().equals(sp.getValue())) {

													// When the first entry is the "Izaberi" prompt, the
													// selection is shifted by one.
													if ("Izaberi".equals(spinner.getListDataToPopulateSpinner().get(0).toString())) {
														index++;// Takes into account the prompt item
													}
													spinner.getSpinnerObject().setSelection(i + index);
													break;
												}
											}
										} catch (Exception e1) {
											LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e1);
										}
									});
								}
							}, 700);
						} else {
							TextViewModel spinner = spinnersList.get(String.valueOf(item.getSpecification().getId()));
							if (spinner == null) {
								// A return here leaves editujOglas entirely. Later specifications,
								// the delayed handlers and the swapp restore below are all
								// skipped.
								return;
							}
							for (int i = 0; i < spinner.getListDataToPopulateSpinner().size(); i++) {
								if (spinner.getListDataToPopulateSpinner().get(i).toString().equals(item.getValue())) {
									// Independent select spinners always add 1, which assumes a
									// prompt item at position 0.
									spinner.getSpinnerObject().setSelection(i + 1);
									break;
								}

							}
						}
					} else if (item.getSpecification().getType().equalsIgnoreCase("input")) {
						if (item.getSpecification().getDependent() > 0) {
							new Timer().schedule(new TimerTask() {
								@Override
								public void run() {
									if (getActivity() == null) {
										return;
									}

									getActivity().runOnUiThread(() -> {
										try {
											final Adsspecification sp = item;
											EditTextModel editTextModel = editTextList.get(String.valueOf(sp.getSpecification().getId()));
											if (editTextModel == null) {
												return;
											}
											editTextList.get(String.valueOf(sp.getSpecification().getId())).getEditText().setText(item.getValue());

										} catch (Exception e) {
											LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
										}
									});
								}
							}, 700);
						} else {
							EditTextModel editTextModel = editTextList.get(String.valueOf(item.getSpecification().getId()));
							if (editTextModel == null) {
								return;
							}
							editTextList.get(String.valueOf(item.getSpecification().getId())).getEditText().setText(item.getValue());
						}
					} else if (item.getSpecification().getType().equalsIgnoreCase("multiselect")) {
						EditTextModel editTextModel = editTextList.get(String.valueOf(item.getSpecification().getId()));
						if (editTextModel == null) {
							return;
						}
						EditTextModel pair = editTextList.get(String.valueOf(item.getSpecification().getId()));
						Gson gson = new Gson();
						List<String> stringList = gson.fromJson(item.getValue(), List.class);
						String transformed = "";
						for (String string : stringList) {
							transformed += string + ", ";
						}
						pair.getEditText().setText(transformed.substring(0, transformed.length() - 2));// Transform List<String> into a single string
						for (Option option : pair.getOptions()) {
							for (String test :
									stringList) {
								if (option.getTitle().equals(test)) {
									option.setChecked(true);
								}
							}
						}
					}

					else if (item.getSpecification().getType().equalsIgnoreCase("date")) {
						if (spinnersList.get(String.valueOf(item.getSpecification().getId())) == null) {
							continue;
						}
						// The date value is parsed with the app's own Date class and applied with
						// selectDate.
						Date itemDate = new Date(item.getValue());
						spinnersList.get(String.valueOf(item.getSpecification().getId())).getSpinnerObject().selectDate(itemDate);
						continue;
					}
				} catch (Exception e) {
					LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
				}
			}

			// These follow-up steps run on the main-thread Handler after the fixed delays, from
			// 1000 to 2000 ms.
			new Handler().postDelayed(() -> fragment.podesiModelAkoImaPoruka(), 1100);
			new Handler().postDelayed(() -> fragment.podesliItemeZaPregledSve(), 1000);
			new Handler().postDelayed(() -> fragment.desposlitiSwappDropoviOnItemSelection(), 2000);
			new Handler().postDelayed(() -> fragment.podesiServiceAkoImaPoruka(), 1100);

			if (adForEditLocal.getAdsSwapps() != null) {
				for (int it = 0; it < adForEditLocal.getAdsSwapps().size(); it++) {
					try {
						final AdsSwapps item = adForEditLocal.getAdsSwapps().get(it);
						// index is one-based. Delays grow with it, so later rows are set after
						// earlier ones. For example, the first row's category fires at (1+1)*700 =
						// 1400 ms and the second row's at 2100 ms.
						final int index = it + 1;
						if ( item.getCategory() != null) {
							new Handler().postDelayed(() -> fragment.podesiKategorijuAkoImaPoruka(index, item), (index + 1) * 700 );
						}
						if ( item.getBrand() != null) {
							// Within a row, brand (1200 per step) is scheduled after category (700
							// per step), and model (1800 per step) after brand. For row 1 that is
							// 2400 ms, then 3600 ms.
							new Handler().postDelayed(() -> fragment.podesiBrandAkoImaPoruka(index, item), (index + 1) * 1200 );
						}
						if ( item.getProduct() != null) {
							new Handler().postDelayed(() -> fragment.podesiModelAkoImaPoruka(index, item), (index + 1) * 1800 );
						}
						if ( item.getService() != null) {
							new Handler().postDelayed(() -> fragment.podesiServiceAkoImaPoruka(index, item), (index + 1) * 1300 );
						}
						if ( item.getServiceType() != null) {
							new Handler().postDelayed(() -> fragment.podesiServiceTypeAkoImaPoruka(index, item), (index + 1) * 1800 );
						}

					} catch (Exception e){
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);

					}
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "editujOglas", e);
		}
	}

	/**
	 * Runs the handling on the UI thread. If the fragment is detached, getActivity is null, and
	 * the resulting exception is only logged.
	 */
	private void forgottenEditText(final EditTextModel forgetItem) {
		try {
			final DodajNoviOglasFragment fragment = this;
			getActivity().runOnUiThread(() -> fragment.handleForgottenEditText(forgetItem));
		} catch (Exception e) {
			LogUtil.printExceptions(e);
		}
	}

	private void forgottenSpinner(final TextViewModel forgetItem) {
		try {
			final DodajNoviOglasFragment fragment = this;
			getActivity().runOnUiThread(() -> fragment.handleForgottenSpinner(forgetItem));
		} catch (Exception e) {
			LogUtil.printExceptions(e);
		}
	}

	/**
	 * Saves the ad into StorageManager first. When a user is returned, all stored state is
	 * replaced by that user's token and id, and the app restarts from the splash screen in a new
	 * task. Without a user, it just opens the ads list.
	 */
	private void gotoAllAds(DodajOglasResponse.SimpleUser user, Ad ada) {
		try {

			// Load current ad into memory
			StorageManager.getInstance().setFromAd(ada);
			// In case we accidentally remove instance of main activity
			if (MainActivity.getInstance() != null) {
				if (user != null) {

					// Setting new user
					StorageManager.getInstance().clearAll();
					FragmentSetter.getInstance(MainActivity.getInstance()).clearPopStack();
					FragmentSetter.clear();
					ActionBarManager.clear();
					StorageManager.getInstance().clearAll();
					StorageManager.getInstance().saveAccessToken(user.getToken());
					User userLocal = new User();
					userLocal.setId(user.getId());
					StorageManager.getInstance().saveUserData(userLocal);


					// Restart the app from the splash screen
					Intent intent = new Intent(MainActivity.getInstance(), SplashActivity.class);
					// CLEAR_TASK combined with NEW_TASK removes every existing activity, so the
					// splash screen starts on a fresh back stack.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MainActivity.getInstance().startActivity(intent);
					MainActivity.getInstance().finish();
					return;
				}
				// -1 and null are the arguments this call receives when no specific filter is
				// given.
				FragmentSetter.getInstance(MainActivity.getInstance()).setOglasiFragment(-1, null, null, -1, null);
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}
	}
}
