package me.syviria.android.app.fragments.pretraga;

import android.app.Fragment;
import android.os.Handler;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.OglasResponse.CompatibilityCategory;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.EditTextRangeModel;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.Option;
import me.syviria.android.app.server.model.pretraga.SpinnerRangeModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

/**
 * This fragment serves for searching ads by categories
 *
 */
public class PretragaPoKategorijiFragment extends Fragment implements PretragaPoKategorijiFragmentPresenter.View {

    /**
     * "TAG" which will be used for logging.
     */
    public static final String TAG = PretragaPoKategorijiFragment.class.getSimpleName();

	/**
	 * Form with popups.
	 */
	public static LinkedHashMap<String, TextViewModel> spinnersList = new LinkedHashMap<>();

	/**
	 * Form with edit texts.
	 */
    public static LinkedHashMap<String, EditTextModel> editTextList = new LinkedHashMap<>();

    /**
     * Form with checkboxes.
     */
    public static LinkedHashMap<String, CheckboxModel> checkBoxList = new LinkedHashMap<>();

    /**
     * Whether the geo-location fields allow selecting multiple values.
     */
    private boolean isGeoMultiselect;

    /**
     * Progress bar manager.
     */
    ProgressBarManager progressBarManager;

    PretragaPoKategorijiFragment fragment;

    private String swapp;

    private List<ObjectItem> list;

    private List<String> swappTypesEng;

    private SwappAddAd swapps;

    /**
     * Restores the form's spinners, text fields and checkboxes from the values saved in LocalCache.
     */
    private void restoreCachedFormData() {

      // Any exception that reaches this outer block dismisses the progress dialog and is logged
      // under the tag "setujePodatkeNaFormu", so the screen is not left blocked.
      try {

        try {

        	/**
			 * This is used for Swapp function.
 			 */
            if (LocalCache.getInstance().getSwapp() != null) {
                // The swap value is copied and then cleared from the cache, so it is applied only
                // once and is not restored again on a later visit.
                this.swapp = new String(LocalCache.getInstance().getSwapp());
                LocalCache.getInstance().setSwapp(null);

            	TextViewModel spinnerModelSwapp = spinnersList.get("Swapp");
            	if (spinnerModelSwapp != null) {
            		// The position is offset by one because the spinner holds one entry before the
            		// swap types. For example, with types ["A", "B"] and swapp "B" the selection
            		// is 2. A value not in the list gives indexOf -1, which selects position 0.
            		spinnerModelSwapp.getSpinnerObject().setSelection(swappTypesEng.indexOf(swapp) + 1);

                    if (LocalCache.getInstance().getSwapps() != null) {
						// The swap ad is also consumed once. Its category, brand, product and two
						// specifications drive the chained selections below.
						this.swapps = new SwappAddAd(LocalCache.getInstance().getSwapps());
						LocalCache.getInstance().setSwapps(null);

                        Integer categoryId = this.swapps.getCategory();
                        Integer brandId = this.swapps.getBrand();
                        Integer modelId = this.swapps.getProduct();
                        Integer spec1Id = this.swapps.getSpecification1();
                        Integer spec2Id = this.swapps.getSpecification2();

                        String spec1Val = this.swapps.getSpecificationValue1();
                        String spec2Val = this.swapps.getSpecificationValue2();

                        if (categoryId != null) {

							// The selection runs as a chain: category after 500 ms, brand 1500 ms
							// after the category matches, model 1500 ms after the brand matches.
							// Each wait gives the next spinner time to get the items that depend
							// on the previous selection. The chain stops at the first level whose
							// id is not found or is null.
							new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Timer tasks run on a background thread and may fire after
                                    // the fragment is detached. They return when there is no
                                    // activity and post all view work to the UI thread.
                                    if (getActivity() == null) return;
                                    getActivity().runOnUiThread(() -> {
                                        try {
                                            TextViewModel textViewModel = spinnersList.get("Swapps-Category");
                                            // Records whether the cached category was found. The
                                            // brand step and the specification steps run only when
                                            // it was.
                                            boolean cat = false;
                                            if (textViewModel != null) {
                                                LinkedList<ObjectItem> llv = textViewModel.getSpinnerObject().getItems();
                                                if (llv != null && !llv.isEmpty()) {
                                                    for (int i = 0; i < llv.size(); i++) {
                                                        ObjectItem obj = llv.get(i);
                                                        if (obj.item instanceof me.syviria.android.app.server.model.kategorije.Child) {
                                                            Child swpCategory = (Child) obj.item;
                                                            if (swpCategory.getId() == categoryId) {
                                                                cat = true;
                                                                textViewModel.getSpinnerObject().setSelection(i);
                                                                break;
                                                            }

                                                        }
                                                    }
                                                }

                                                // The brand lookup is scheduled only after the
                                                // category is selected, because the brand list
                                                // depends on it.
                                                if (cat && brandId != null) {

													new Timer().schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            if (getActivity() == null) return;
                                                            getActivity().runOnUiThread(() -> {
                                                                try {
                                                                    TextViewModel textViewModel1 = spinnersList.get("Swapps-Brand");
                                                                    boolean brand = false;
                                                                    if (textViewModel1 != null) {
                                                                        LinkedList<ObjectItem> llv = textViewModel1.getSpinnerObject().getItems();
                                                                        if (llv != null && !llv.isEmpty()) {
                                                                            for (int i = 0; i < llv.size(); i++) {
                                                                                ObjectItem obj = llv.get(i);
                                                                                if (obj.item instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
                                                                                    me.syviria.android.app.server.model.OglasResponse.list.Brand swpBrand = (me.syviria.android.app.server.model.OglasResponse.list.Brand) obj.item;
                                                                                    if (swpBrand.getId() == brandId) {
                                                                                        brand = true;
                                                                                        textViewModel1.getSpinnerObject().setSelection(i);
                                                                                        break;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }

                                                                        // The model is looked up only after a matching brand
                                                                        // is selected. If the brand is not found, the model
                                                                        // stays unselected.
                                                                        if (brand && modelId != null) {

																			new Timer().schedule(new TimerTask() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (getActivity() == null) return;
                                                                                    getActivity().runOnUiThread(() -> {
                                                                                        try {
                                                                                            TextViewModel textViewModel2 = spinnersList.get("Swapps-Model");
                                                                                            if (textViewModel2 != null) {
                                                                                                LinkedList<ObjectItem> llv = textViewModel2.getSpinnerObject().getItems();
                                                                                                if (llv != null && !llv.isEmpty()) {
                                                                                                    for (int i = 0; i < llv.size(); i++) {
                                                                                                        ObjectItem obj = llv.get(i);
                                                                                                        if (obj.item instanceof me.syviria.android.app.server.model.OglasResponse.list.Product) {
                                                                                                            me.syviria.android.app.server.model.OglasResponse.list.Product swpModel = (me.syviria.android.app.server.model.OglasResponse.list.Product) obj.item;
                                                                                                            if (swpModel.getId() == modelId) {
                                                                                                                textViewModel2.getSpinnerObject().setSelection(i);
                                                                                                                break;
                                                                                                            }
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
                                                                } catch (Exception e) {
                                                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                                                }
                                                            });
                                                        }
                                                    }, 1500);
                                                }

                                                // The specifications are selected right away in the
                                                // same UI task as the category, not on a further
                                                // delay. Each is matched by comparing the item's
                                                // text with the cached specification value.
                                                if (cat) {

                                                    if (spec1Id != null) {
                                                        TextViewModel textViewModel3 = spinnersList.get("Swapps-Spec1");
                                                        if (textViewModel3 != null) {
                                                            for (int i = 0; i < textViewModel3.getSpinnerObject().getItems().size(); i++) {
                                                                ObjectItem obj = (ObjectItem) textViewModel3.getSpinnerObject().getItems().get(i);
                                                                String s1 = obj.item.toString();
                                                                if (s1.equals(spec1Val)) {
                                                                    // Selects the position that the spinner reports for
                                                                    // a new item made from the value. The loop above
                                                                    // only confirms that such an item exists.
                                                                    textViewModel3.getSpinnerObject().setSelection(textViewModel3.getSpinnerObject().getPosition(new ObjectItem(spec1Val)));
                                                                    break;
                                                                }
                                                            }

                                                        }
                                                    }

                                                    if (spec2Id != null) {
                                                        TextViewModel textViewModel4 = spinnersList.get("Swapps-Spec2");
                                                        if (textViewModel4 != null) {
                                                            for (int i = 0; i < textViewModel4.getSpinnerObject().getItems().size(); i++) {
                                                                ObjectItem obj = (ObjectItem) textViewModel4.getSpinnerObject().getItems().get(i);
                                                                String s2 = obj.item.toString();
                                                                if (s2.equals(spec2Val)) {
                                                                    textViewModel4.getSpinnerObject().setSelection(textViewModel4.getSpinnerObject().getPosition(new ObjectItem(spec2Val)));
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        } catch (Exception e) {
                                            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                                        }
                                    });
                                }
                            }, 500);
                        }
                    }
            	}
			}

		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}

        try {
			if (LocalCache.getInstance().getSpinnersList() != null) {

				for (Map.Entry<?, ?> pair: LocalCache.getInstance().getSpinnersList().entrySet()) {
					try {
						// Entries without a filter are fixed form fields and are matched by key or
						// by name. Entries with a filter are dynamic fields and are handled by
						// filter name and type further below.
						if (((TextViewModel) pair.getValue()).getFilter() == null) {
							// The sort spinner is recognised by its display name compared with the
							// localized sort title, not by its key. Its selection is restored by
							// the text of the clicked item.
							if (((TextViewModel) pair.getValue()).getSpinnerName() != null && ((TextViewModel) pair.getValue()).getSpinnerName().equalsIgnoreCase(getString(R.string.oglasi_title_sortiraj))) {
								PopupTextView newCmp = spinnersList.get(pair.getKey()).getSpinnerObject();
								if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {

									String spinnerText = ((TextViewModel) pair.getValue()).getClickedItemSpinner().toString();
									newCmp.setSelection(newCmp.getPosition(new ObjectItem(spinnerText)));
								}
							} else if (pair.getKey().equals("Comp-Category")) {

								if (spinnersList.get(pair.getKey()) != null) {

									((TextViewModel) pair.getValue()).getSpinnerObject();

									Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();

									if (obj != null && obj instanceof CompatibilityCategory) {

										// The category is matched by id, not by position, because
										// the live list may be ordered differently from the cached
										// one.
										for (int i = 0; i < spinnersList.get(pair.getKey()).getSpinnerObject().getItems().size(); i++) {

											Object chObj = spinnersList.get(pair.getKey()).getSpinnerObject().getItem(i).item;

											if (chObj instanceof CompatibilityCategory) {
												CompatibilityCategory child = (CompatibilityCategory) chObj;
												if (((CompatibilityCategory) obj).getId() == child.getId()) {

													spinnersList.get(pair.getKey()).getSpinnerObject().select(i);
													break;
												}
											}
										}
									}
								}
							} else if (pair.getKey().equals("Comp-Brand")) {
								if (spinnersList.get(pair.getKey()) != null) {

									((TextViewModel) pair.getValue()).getSpinnerObject();

									Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();

									if (obj != null && obj instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {

										PopupTextView brand = spinnersList.get(pair.getKey()).getSpinnerObject();

										// The brand list is filled after the category is selected,
										// so the match waits 1500 ms. The item scan runs on the
										// timer thread, and only the select call is posted to the
										// UI thread.
										new Timer().schedule(new TimerTask() {
											@Override
											public void run() {
												if (getActivity() == null) return;
												for (int i = 0; i < brand.getItems().size(); i++) {

													Object chObj = brand.getItem(i).item;

													if (chObj instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
														me.syviria.android.app.server.model.OglasResponse.list.Brand child = (Brand) chObj;
														if (((me.syviria.android.app.server.model.OglasResponse.list.Brand) obj).getId() == child.getId()) {
															int index = i;
															getActivity().runOnUiThread(() -> brand.select(index));
															break;
														}
													}
												}
											}
										}, 1500);
									}
								}
							} else if (pair.getKey().equals("Comp-Product")) {
								if (spinnersList.get(pair.getKey()) != null) {

									((TextViewModel) pair.getValue()).getSpinnerObject();

									Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();

									if (obj != null && obj instanceof me.syviria.android.app.server.model.OglasResponse.list.Product) {

										PopupTextView model = spinnersList.get(pair.getKey()).getSpinnerObject();

										// The product waits 3000 ms, longer than the brand,
										// because its list depends on the brand being selected
										// first.
										new Timer().schedule(new TimerTask() {
											@Override
											public void run() {
												if (getActivity() == null) return;
												for (int i = 0; i < model.getItems().size(); i++) {

													Object chObj = model.getItem(i).item;

													if (chObj instanceof me.syviria.android.app.server.model.OglasResponse.list.Product) {
														me.syviria.android.app.server.model.OglasResponse.list.Product child = (Product) chObj;
														if (((me.syviria.android.app.server.model.OglasResponse.list.Product) obj).getId() == child.getId()) {
															int index = i;
															getActivity().runOnUiThread(() -> model.select(index));
															break;
														}
													}
												}
											}
										}, 3000);
									}
								}
							} else if (pair.getKey().equals("Comp-Year")) {
									if (spinnersList.get(pair.getKey()) != null) {

										((TextViewModel) pair.getValue()).getSpinnerObject();

										Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();

										if (obj != null) {
											// The year is matched by the position of an item built
											// from the cached value.
											spinnersList.get(pair.getKey()).getSpinnerObject().select(spinnersList.get(pair.getKey()).getSpinnerObject().getPosition(new ObjectItem(obj)));
										}
									}
                            } else if (pair.getKey().equals("priceType")) {

								if (spinnersList.get(pair.getKey()) != null) {
									PopupTextView priceType = spinnersList.get(pair.getKey()).getSpinnerObject();

									Object obj = ((TextViewModel) pair.getValue()).getClickedItemSpinner();
									if (obj != null && priceType != null) {
										// For price type, the cached clicked value is the position
										// itself and is cast straight to int.
										priceType.select((int) obj);
									}

								}
							} else if (pair.getKey().equals("Sigurnost") || pair.getKey().equals("Dodatno") || pair.getKey().equals("Istorija")) {

									if (spinnersList.get(pair.getKey()) != null) {

										if (((TextViewModel) pair.getValue()).getClickedItemsSpinner() != null && !((TextViewModel) pair.getValue()).getClickedItemsSpinner().isEmpty()) {

											PopupTextView oldCmp = spinnersList.get(pair.getKey()).getSpinnerObject();
											List<Integer> positionList = new ArrayList<>();
											for (Object o : ((TextViewModel) pair.getValue()).getClickedItemsSpinner()) {
												// For these multi-select fields the cached clicked
												// items are positions, parsed from their text form.
												positionList.add(Integer.parseInt(o.toString()));
											}
											oldCmp.select(positionList);
										}
									}
							} else if (pair.getKey().equals("Geo-Country")) {
									if (spinnersList.get(pair.getKey()) != null) {

										PopupTextView country = spinnersList.get(pair.getKey()).getSpinnerObject();

										for (int i = 0; i < country.getItems().size(); i++) {
											try {
												// The country is matched by reference to the same
												// item object, not by id.
												if (country.getItem(i).item == ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItem().item) {
													country.select(i);
													break;
												}
											} catch (Exception e) {
												LogUtil.printExceptions(e);
											}
										}
									}

							} else if (pair.getKey().equals("Geo-City")) {
								if (spinnersList.get(pair.getKey()) != null) {

									final String cityKey = (String) pair.getKey();

									// Cities and locations are restored by id. The ids are
									// collected from the cached selection now, and matched against
									// the live list after a delay, once the list for the selected
									// country has loaded.
									if (isGeoMultiselect) {

										List<ObjectItem> selectedItems = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItems();

										if (selectedItems != null && !selectedItems.isEmpty()) {
											List<Integer> list1 = new ArrayList<>();
											for (ObjectItem i: selectedItems) {
												if (i.item instanceof City) list1.add(((City) i.item).getId());
											}
											// The city waits 1500 ms in multi-select mode and 1000
											// ms in single mode. Locations wait 3000 and 2000 ms,
											// so each level follows the one it depends on.
											new Timer().schedule(new TimerTask() {
												@Override
												public void run() {
													if (getActivity() == null) return;
													getActivity().runOnUiThread(() -> {
														try {

															PopupTextView city = spinnersList.get(cityKey).getSpinnerObject();

															List<Integer> selectedCitiesList = new ArrayList<>();

															for (int i = 0; i < city.getItems().size(); i++) {

																try {

																	if(city.getItem(i).item instanceof City) {
																		if (list1.contains(((City) city.getItem(i).item).getId())) {
																			selectedCitiesList.add(i);
																		}
																	}

																} catch (Exception e) {
																	LogUtil.printExceptions(e);
																}
															}
															city.select(selectedCitiesList);

														} catch (Exception e) {
															LogUtil.printExceptions(e);
														}
													});
												}
											}, 1500);
										}

									} else {

										final ObjectItem selectedCity = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItem();

										if (selectedCity != null && selectedCity.item != null) {
											if (selectedCity.item instanceof City) {
												new Timer().schedule(new TimerTask() {
													@Override
													public void run() {
														if (getActivity() == null) return;
														getActivity().runOnUiThread(() -> {
															try {

																PopupTextView city = spinnersList.get(cityKey).getSpinnerObject();
																for (int i = 0; i < city.getItems().size(); i++) {

																	try {

																		if (city.getItem(i).item instanceof City && ((City) selectedCity.item).getId() == ((City) city.getItem(i).item).getId()) {
																			city.select(i);
																			// Returns from the UI task after the first match,
																			// which ends the scan.
																			return;
																		}

																	} catch (Exception e) {
																		LogUtil.printExceptions(e);
																	}
																}
															} catch (Exception e) {
																LogUtil.printExceptions(e);
															}
														});
													}
												}, 1000);
											}
										}
									}
								}
							} else if (pair.getKey().equals("Geo-Location")) {
								if (spinnersList.get(pair.getKey()) != null) {

									final String finalLocationKey = (String) pair.getKey();

									if ((isGeoMultiselect)) {

										List<ObjectItem> selectedItems = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItems();

										if (selectedItems != null && !selectedItems.isEmpty()) {

											// Location ids are strings, unlike city ids.
											List<String> list1 = new ArrayList<>();
											for (ObjectItem i: selectedItems) {
												if (i.item instanceof Lokacija) list1.add(((Lokacija) i.item).getId());
											}

											new Timer().schedule(new TimerTask() {
												@Override
												public void run() {
													if (getActivity() == null) return;
													getActivity().runOnUiThread(() -> {
														try {

															PopupTextView location = spinnersList.get(finalLocationKey).getSpinnerObject();
															List<Integer> selectedLocationsList = new ArrayList<>();

															for (int i = 0; i < location.getItems().size(); i++) {

																try {

																	if(location.getItem(i).item instanceof Lokacija) {
																		if (list1.contains(((Lokacija) location.getItem(i).item).getId())) {
																			selectedLocationsList.add(i);
																		}
																	}


																} catch (Exception e) {
																	LogUtil.printExceptions(e);
																}
															}

															location.select(selectedLocationsList);

														} catch (Exception e) {
															LogUtil.printExceptions(e);
														}
													});
												}
											}, 3000);
										}

									} else {

										final ObjectItem selectedLocation = ((TextViewModel) pair.getValue()).getSpinnerObject().getSelectedItem();
										if (selectedLocation != null) {
											if (selectedLocation.item != null) {

												new Timer().schedule(new TimerTask() {
													@Override
													public void run() {
														if (getActivity() == null) return;
														getActivity().runOnUiThread(() -> {
															try {

																PopupTextView location = spinnersList.get(finalLocationKey).getSpinnerObject();
																for (int i = 0; i < location.getItems().size(); i++) {

																	try {

																		if(location.getItem(i).item instanceof Lokacija && ((Lokacija) selectedLocation.item).getId() == ((Lokacija) location.getItem(i).item).getId()) {
																			location.select(i);
																			return;
																		}

																	} catch (Exception e) {
																		LogUtil.printExceptions(e);
																	}
																}

															} catch (Exception e) {
																LogUtil.printExceptions(e);
															}
														});
													}
												}, 2000);
											}
										}

									}
								}
							}
						} else if("city".equalsIgnoreCase(((TextViewModel) pair.getValue()).getFilter().getName())) {
							// A city filter with nothing clicked is skipped.
							if (((TextViewModel) pair.getValue()).getClickedItemSpinner() == null) continue;

							PopupTextView city = spinnersList.get(pair.getKey()).getSpinnerObject();

							// An empty city list is first loaded from the server. Otherwise the
							// cached city is matched against the items already present.
							if (city.getItems() == null || city.getItems().isEmpty()) {

								RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(1, new CallbackInterfaceResponse() {
									@Override
									public void getResponseObject(Object mObject) {
										try {
											if (mObject != null) {
												GradoviSaRegionimaResponse gradoviSaRegionimaResponse = (GradoviSaRegionimaResponse) mObject;

												if (gradoviSaRegionimaResponse.getRegions() != null) {
													PopupTextView city = spinnersList.get(pair.getKey()).getSpinnerObject();
													LinkedList<ObjectItem> items = new LinkedList<ObjectItem>();
													// The list starts with the "Izaberi" entry at
													// position 0. Each region is added as a header that
													// cannot be clicked, followed by its cities, so the
													// positions here do not match city order alone.
													ObjectItem item = new ObjectItem("Izaberi");
													items.add(0, item);

													for (Region region : gradoviSaRegionimaResponse.getRegions()) {
														ObjectItem objItem = new ObjectItem(region, true);
														objItem.isClickable = false;
														items.add(objItem);

														for (City c : region.getCities()) {
															items.add(new ObjectItem(c, region));
														}
													}

													city.setItems(items, 0);
													// A first selection by item equality is followed by
													// the id loop below. When an id matches, the loop's
													// selection is the one that remains.
													city.select(city.getPosition(new ObjectItem(((TextViewModel) pair.getValue()).getClickedItemSpinner())));

													for (int i = 0; i < city.getItems().size(); i++) {

														try {


															// The cached clicked value is itself a list item
															// wrapping a City, so its id is read through that
															// item.
															if(city.getItems().get(i).item instanceof City && ((City) city.getItems().get(i).item).getId() == ((City) ((ObjectItem) ((TextViewModel) pair.getValue()).getClickedItemSpinner()).item).getId()) {
																city.select(i);
																break;
															}
														} catch (Exception e) {
															LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
														}
													}
												}
											}
										} catch (Exception e) {
											LogUtil.printExceptions(e);
										}
									}

									// A failed city load leaves the list empty and nothing
									// selected.
									@Override
									public void onError() {
									}
								});
							} else {
								for(int i = 0; i < city.getItems().size(); i++) {
									try {
										if(city.getItems().get(i).item instanceof City && ((City) city.getItems().get(i).item).getId() == ((City) ((ObjectItem) ((TextViewModel) pair.getValue()).getClickedItemSpinner()).item).getId()) {
											city.select(i);
											break;
										}
									} catch (Exception e) {
										LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
									}
								}
							}

						} else if (((TextViewModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("specification")) {
							if (((TextViewModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("multiselect")) {

								if (spinnersList.get(pair.getKey()) != null) {
									TextViewModel textViewModel = (TextViewModel) pair.getValue();
									PopupTextView popupTextView = spinnersList.get(pair.getKey()).getSpinnerObject();

									PopupTextView selected = textViewModel.getSpinnerObject();

									if (selected != null && selected.getSelectedItems() != null && popupTextView != null) {
										List<Integer> selectedItems = new ArrayList<>();
										for (ObjectItem item : selected.getSelectedItems()) {
											// Positions not found in the live list, reported as
											// -1, are left out, so only options that still exist
											// are selected.
											int position = popupTextView.getPosition(item);
											if (position != -1) {
												selectedItems.add(position);
											}
										}

										popupTextView.select(selectedItems);
									}
								}
							} else if (((TextViewModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("select")) {
								PopupTextView  oldCmp = null;
								if (spinnersList.get(pair.getKey()) != null) {

									oldCmp = spinnersList.get(pair.getKey()).getSpinnerObject();
								}

								if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {
									// Only text values are restored for single-select
									// specifications, matched by the position of an item with that
									// text.
									if (((TextViewModel) pair.getValue()).getClickedItemSpinner() instanceof String) {
										String spinnerText = ((TextViewModel) pair.getValue()).getClickedItemSpinner().toString();
										oldCmp.setSelection(oldCmp.getPosition(new ObjectItem(spinnerText)));
									}
								}
							} else if (((TextViewModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("range")) {
								PopupTextView oldCmpRangeFrom = null;
								PopupTextView oldCmpRangeTo = null;
								if (spinnersList.get(pair.getKey()) != null) {

									final SpinnerRangeModel spinnerRangeModel = spinnersList.get(pair.getKey()).getSpinnerRangeModel();
									if (spinnerRangeModel != null) {
										oldCmpRangeFrom = spinnerRangeModel.getSpinnerRangeFrom();
										oldCmpRangeTo = spinnerRangeModel.getSpinnerRangeTo();
									}
								}

								// The two ends of a range are restored separately. Either one can
								// be missing.
								if (((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeFrom() != null) {
									if(((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeFrom() instanceof String) {
										String spinnerText = ((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeFrom().toString();
										oldCmpRangeFrom.select(oldCmpRangeFrom.getPosition(new ObjectItem(spinnerText)));
									}
								}
								if (((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeTo() != null) {
									if(((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeTo() instanceof String) {
										String spinnerText = ((TextViewModel) pair.getValue()).getSpinnerRangeModel().getClickedItemSpinnerRangeTo().toString();
										oldCmpRangeTo.select(oldCmpRangeTo.getPosition(new ObjectItem(spinnerText)));
									}
								}

							}
						} else if (((TextViewModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("model")) {
							PopupTextView oldCmp = null;
							if (spinnersList.get(pair.getKey()) != null) {

								oldCmp = spinnersList.get(pair.getKey()).getSpinnerObject();
							}

							if(((TextViewModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("service")) {

								if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {

									if (((TextViewModel) pair.getValue()).getClickedItemSpinner() instanceof Service) {
										Service service = (Service) ((TextViewModel) pair.getValue()).getClickedItemSpinner();
										// The service and the service type are matched by name.
										int index = oldCmp.getPosition(new ObjectItem(service.getName()));
										oldCmp.setSelection(index);
									}
								}
							} else if(((TextViewModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("serviceType")) {

								if (((TextViewModel) pair.getValue()).getClickedItemSpinner() != null) {

									if (((TextViewModel) pair.getValue()).getClickedItemSpinner() instanceof ServiceType) {
										ServiceType type = (ServiceType) ((TextViewModel) pair.getValue()).getClickedItemSpinner();
										int index = oldCmp.getPosition(new ObjectItem(type.getName()));
										oldCmp.setSelection(index);
									}
								}
							} else if(((TextViewModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("brand")) {
								if (spinnersList.get(pair.getKey()) != null) {
									PopupTextView  oldCmp2 = spinnersList.get(pair.getKey()).getSpinnerObject();

									oldCmp2 = spinnersList.get(pair.getKey()).getSpinnerObject();

									// The brand is always read from the cache entry keyed "brand",
									// whatever this entry's key is. A list of several clicked
									// brands takes priority over a single clicked brand.
									if (((TextViewModel) LocalCache.getInstance().getSpinnersList().get("brand")).getClickedItemsSpinner() != null) {
										List<Integer> brands = new ArrayList<>();
										for(Object br : ((TextViewModel) LocalCache.getInstance().getSpinnersList().get("brand")).getClickedItemsSpinner()) {
											if(br instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
												me.syviria.android.app.server.model.OglasResponse.list.Brand brand = (me.syviria.android.app.server.model.OglasResponse.list.Brand) br;


												// Each cached brand adds at most one position, the
												// first live item with the same id.
												for (int i = 0; i < oldCmp2.getItems().size(); i++) {

													if(oldCmp2.getItems().get(i).item instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
														me.syviria.android.app.server.model.OglasResponse.list.Brand c = (me.syviria.android.app.server.model.OglasResponse.list.Brand) oldCmp2.getItems().get(i).item;

														if (c.getId() == brand.getId()) {
															brands.add(i);
															break;
														}
														else {
															continue;
														}
													}
												}
											}
										}

										oldCmp2.select(brands);
									}
									else if (((TextViewModel) LocalCache.getInstance().getSpinnersList().get("brand")).getClickedItemSpinner() != null) {

										// The single-brand case takes its value from this entry,
										// and the check above reads the "brand" entry.
										me.syviria.android.app.server.model.OglasResponse.list.Brand brand = (me.syviria.android.app.server.model.OglasResponse.list.Brand) ((TextViewModel) pair.getValue()).getClickedItemSpinner();

										if (brand != null) {

											for (int i = 0; i < oldCmp2.getItems().size(); i++) {

												if(oldCmp2.getItems().get(i).item instanceof me.syviria.android.app.server.model.OglasResponse.list.Brand) {
													me.syviria.android.app.server.model.OglasResponse.list.Brand c = (me.syviria.android.app.server.model.OglasResponse.list.Brand) oldCmp2.getItems().get(i).item;

													if (brand.getId() == c.getId()) {
														oldCmp2.setSelection(i);
														break;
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
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}


        try {
			if (LocalCache.getInstance().getEditTextList() != null) {

				for (Map.Entry<?, ?> pair: LocalCache.getInstance().getEditTextList().entrySet()) {
					try {
						if (((EditTextModel) pair.getValue()).getFilter() != null && ((EditTextModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("specification")) {
							if (((EditTextModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("multiselect")) {

								if(editTextList.get(pair.getKey()) == null) continue;

								EditTextModel modelLocal = (EditTextModel) pair.getValue();
								// The live model takes the cached name, filter and options, so the
								// options' checked state carries over.
								editTextList.get(pair.getKey()).setEditTextName(modelLocal.getEditTextName());
								editTextList.get(pair.getKey()).setFilter(modelLocal.getFilter());
								editTextList.get(pair.getKey()).setOptions(modelLocal.getOptions());

								// The checked option titles are joined, each followed by a space.
								// For example, checked "ABS" and "ESP" give "ABS ESP ". With none
								// checked the field shows "Izaberi".
								String selectedOptions = "";
								for(Option o : modelLocal.getOptions()) {
									try {
										if(o.isChecked()) {
											selectedOptions += o.getTitle() + " ";
										}
									} catch (Exception e) {
										LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
									}
								}

								editTextList.get(pair.getKey()).getEditText().setText(selectedOptions.isEmpty() ? "Izaberi" : selectedOptions);


							} else if (((EditTextModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("range")) {

								// Only specifications of the "input" type restore their range
								// text. Other range specifications are left as they are.
								if (((EditTextModel) pair.getValue()).getFilter().getSpecification().getType().equalsIgnoreCase("input")) {
									EditText specFrom = null;
									EditText specTo = null;
									EditTextRangeModel editTextRangeModel = null;
									if (editTextList.get(pair.getKey()) != null) {

										editTextRangeModel = editTextList.get(pair.getKey()).getEditTextRangeModel();
										if (editTextRangeModel != null) {
											specFrom = editTextRangeModel.getEditTextRangeFrom();
											specTo = editTextRangeModel.getEditTextRangeTo();
										}
									}

									if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom() != null) {
										if (specFrom != null) {
											specFrom.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText().toString());
										}
									}

									if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo() != null) {

										if (specTo != null) {
											specTo.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText().toString());
										}
									}
								}
							} else if (((EditTextModel) pair.getValue()).getFilter().getInput().equalsIgnoreCase("text")) {

									EditText edit = null;

									edit = editTextList.get(pair.getKey()).getEditText();

									if (edit != null) {
										edit.setText(((EditTextModel) pair.getValue()).getEditText().getText());
									}
							}
						} else if (((EditTextModel) pair.getValue()).getFilter() != null && ((EditTextModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("property"))
						{
							if (((EditTextModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("price")) {

								EditText price1 = null;
								EditText price2 = null;

								if (editTextList.get(pair.getKey()) != null && editTextList.get(pair.getKey()).getEditTextRangeModel() != null) {

									final EditTextRangeModel editTextRangeModel = editTextList.get(pair.getKey()).getEditTextRangeModel();

									if (editTextRangeModel != null) {

										price1 = editTextRangeModel.getEditTextRangeFrom();
										price2 = editTextRangeModel.getEditTextRangeTo();
									}
								}

								// Each end of the price range is copied from the text of the
								// cached field into the live field, when both exist.
								if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText() != null) {
									if (price1 != null) {
										price1.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText().toString());
									}
								}

								if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText() != null) {
									if (price2 != null) {
										price2.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText().toString());
									}
								}
							} else {

								EditText rangeFrom = null;
								EditText rangeTo = null;

								if (editTextList.get(pair.getKey()) != null && editTextList.get(pair.getKey()).getEditTextRangeModel() != null) {

									final EditTextRangeModel editTextRangeModel = editTextList.get(pair.getKey()).getEditTextRangeModel();

									if (editTextRangeModel != null) {

										rangeFrom = editTextRangeModel.getEditTextRangeFrom();
										rangeTo = editTextRangeModel.getEditTextRangeTo();
									}
								}

								if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText() != null) {
									if (rangeFrom != null) {
										rangeFrom.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeFrom().getText().toString());
									}
								}

								if (((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText() != null) {
									if (rangeTo != null) {
										rangeTo.setText(((EditTextModel) pair.getValue()).getEditTextRangeModel().getEditTextRangeTo().getText().toString());
									}
								}
							}
						}
						else if (((EditTextModel) pair.getValue()).getFilter() != null &&  ((EditTextModel) pair.getValue()).getFilter().getName().equalsIgnoreCase("city")) {
							// A city text field is restored only when a city was picked. It gets
							// the regions and the picked city, and shows the city's name.
							if (((EditTextModel) pair.getValue()).getSelectedCity() != null && editTextList.get(pair.getKey()) != null) {

								EditTextModel modelLocal = (EditTextModel) pair.getValue();
								editTextList.get(pair.getKey()).setEditTextName(modelLocal.getEditTextName());
								editTextList.get(pair.getKey()).setFilter(modelLocal.getFilter());
								editTextList.get(pair.getKey()).setRegions(modelLocal.getRegions());
								editTextList.get(pair.getKey()).setSelectedCity(modelLocal.getSelectedCity());
								editTextList.get(pair.getKey()).getEditText().setText(modelLocal.getSelectedCity().getName());
							}
						} else if (pair.getKey().equals("priceCreated")) {
							if (editTextList.get(pair.getKey()) != null) {

								EditTextRangeModel oldRangeModel = editTextList.get(pair.getKey()).getEditTextRangeModel();
								EditTextRangeModel newRangeModel = ((EditTextModel) pair.getValue()).getEditTextRangeModel();

								if (newRangeModel != null && oldRangeModel != null) {

									// The created-price range is restored from the clicked values,
									// not from the text of the cached fields.
									oldRangeModel.getEditTextRangeFrom().setText(newRangeModel.getEditTextRangeFromClicked());
									oldRangeModel.getEditTextRangeTo().setText(newRangeModel.getEditTextRangeToClicked());
								}
							}
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}

        try {
			if (LocalCache.getInstance().getCheckBoxList() != null) {

				for (Map.Entry<?, ?> pair: LocalCache.getInstance().getCheckBoxList().entrySet()) {
					try {

						// The universal checkbox takes its checked state directly from the cache.
						if (pair.getKey().equals("universal")) {
							final CheckboxModel model = checkBoxList.get(pair.getKey());
							model.getCheckBoxObject().setChecked(((CheckboxModel) pair.getValue()).isChecked());
						}
                        else if (((CheckboxModel) pair.getValue()).getFilter() != null && ((CheckboxModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("equipment")) {

                            if(checkBoxList.get(pair.getKey()) == null) continue;

                            CheckboxModel modelLocal = (CheckboxModel) pair.getValue();
							CheckboxModel model = (CheckboxModel) checkBoxList.get(pair.getKey());
                            // For equipment and compatibility checkboxes only the filter is copied
                            // onto the live model.
                            model.setFilter(modelLocal.getFilter());

						} else if (((CheckboxModel) pair.getValue()).getFilter() != null && ((CheckboxModel) pair.getValue()).getFilter().getType().equalsIgnoreCase("compatibility")) {

                            if(checkBoxList.get(pair.getKey()) == null) continue;

                            CheckboxModel modelLocal = (CheckboxModel) pair.getValue();
							CheckboxModel model = checkBoxList.get(pair.getKey());
                            model.setFilter(modelLocal.getFilter());
						}
					} catch (Exception e) {
						LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
		}

			// This final step decides between two endings. When the cached product spinner has a
			// product filter, the rest is handed to restoreCachedProduct and the method returns
			// before the cache is cleared. In every other case the progress dialog is dismissed
			// and the cache is cleared.
			if(LocalCache.getInstance().getSpinnersList() != null) {

				if (LocalCache.getInstance().getSpinnersList().get("product") != null) {
				if (((TextViewModel) LocalCache.getInstance().getSpinnersList().get("product")).getFilter() != null) {

						if (((TextViewModel) LocalCache.getInstance().getSpinnersList().get("product")).getFilter().getName().equalsIgnoreCase("product")) {

							if (spinnersList.get("product") != null) {

								final PopupTextView finalPopupTextView = spinnersList.get("product").getSpinnerObject();

								if (finalPopupTextView != null) {

									TextViewModel productModel = (TextViewModel) LocalCache.getInstance().getSpinnersList().get("product");
									// The Handler posts to the thread this method runs on. The
									// 1750 ms delay lets the product list fill after the brand has
									// been restored.
									Handler handler = new Handler();
									handler.postDelayed(() -> restoreCachedProduct(productModel, finalPopupTextView), 1750);
								} else {
									if (progressBarManager != null) {
										progressBarManager.dismissProgressDialog();
									}
								}
							} else {
								if (progressBarManager != null) {
									progressBarManager.dismissProgressDialog();
								}
							}
						} else {

							if (progressBarManager != null) {
								progressBarManager.dismissProgressDialog();
							}
						}
						// The cached filters are kept while the product spinner is still being restored.
						return;
					} else {

						if (progressBarManager != null) {
							progressBarManager.dismissProgressDialog();
						}
					}
				} else {

					if (progressBarManager != null) {
						progressBarManager.dismissProgressDialog();
					}
				}
			} else {

				if (progressBarManager != null) {
					progressBarManager.dismissProgressDialog();
				}
			}

			// The dynamic filter cache is cleared only on the paths that do not return early, so
			// the cached values stay available while the product is still being restored.
			LocalCache.getInstance().ocistiDinamickiFilterKes();

		} catch(Exception e) {
				if (progressBarManager != null) {
					progressBarManager.dismissProgressDialog();
				}

				LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "setujePodatkeNaFormu", e);
				LogUtil.getInstance(getActivity()).printException(e);
		}
	}
}
