/*
 * Shows the signed-in user's garage as a paged, pull-to-refresh list and routes each row's actions
 * to other screens or server calls. onCreateView resets the state, wires the views through
 * setLayout, then calls loadItems, which fetches 20 items per page and appends them to the shared
 * items list. The adapter is built once, on the first successful response, and later pages only
 * notify it. Row actions share the blockClicks flag, which setClickTimer releases after five
 * seconds if a callback does not. The add buttons open a category picker whose choice loads a form
 * and opens the add-item screen.
 */
package me.syviria.android.app.fragments.garaza;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.GarageController;
import me.syviria.android.app.server.model.OglasResponse.Compatibility;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.OglasPaidFree;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.garage.GarageItemDetailsResponse;
import me.syviria.android.app.server.model.garage.GarageItemsResponse;
import me.syviria.android.app.server.model.garage.GarageStatusResponse;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;

public class GarazaFragment extends Fragment {

	public static final String TAG = GarazaFragment.class.getSimpleName();

	@BindView(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;
	@BindView(R.id.lista_garaza_oglasa) RecyclerView listaOglasa;
	@BindView(R.id.nazad) TextView nazad;
	@BindView(R.id.dodaj_u_garazu) Button dodaj_u_garazu;
	@BindView(R.id.dodaj_oglas_title) TextView dodaj_oglas_title;
	@BindView(R.id.empty_view) RelativeLayout empty_view;

	/**
	 * Backing list handed to the adapter; loadItems appends each page to it and removal deletes
	 * from it, and each change is followed by notifyDataSetChanged.
	 */
	List<OglasPaidFree> items = new ArrayList<>();

	/**
	 * Stays null until the first response that carries items, and clearAdapterData sets it back to
	 * null so the next loadItems builds a fresh one.
	 */
	GarageItemListAdapter adapter;
	LinearLayoutManager linearLayoutManager;
	private EndlessRecyclerViewScrollListener scrollListener;

	private ProgressBarManager progressBarManager;
	private LayoutInflater layoutInflater;

	private Dialog kategorijeDialog;
	/**
	 * Set while a row action is in progress so repeated taps are ignored; cleared by that action's
	 * callbacks or by setClickTimer after 5000 ms.
	 */
	boolean blockClicks = false;

	/**
	 * Page number sent with the next loadItems call; 1 after a reset, then set by the scroll
	 * listener's onLoadMore.
	 */
	int page = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_garaza, container, false);

		layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		progressBarManager = new ProgressBarManager(getActivity());

		// If binding fails, the inflated view is returned without listeners or data, because every
		// later step uses the bound views.
		try {
			ButterKnife.bind(this, view);
		}catch (Exception e){
			System.out.println("GarazaFragment onCreateView");
			LogUtil.getInstance(getActivity()).printException(e);
			return view;
		}

		// A retained instance can keep items, the adapter and the flag from an earlier view, so
		// all of them are reset before the new RecyclerView is wired.
		page = 1;
		blockClicks = false;
		if(items != null){
			items.clear();
		}
		adapter = null;

		// Removing the old scroll listeners keeps setLayout's new
		// EndlessRecyclerViewScrollListener from being registered a second time.
		listaOglasa.clearOnScrollListeners();
		listaOglasa.setAdapter(null);
		setLayout();

		loadItems();

		setHasOptionsMenu(true);

		return view;
	}

	/**
	 * Used by pull-to-refresh before reloading: page 1, an empty list, and a reset scroll listener
	 * make the next loadItems start from the first page.
	 */
	private void clearAdapterData(){
		page = 1;
		items.clear();
		if (adapter != null) adapter.notifyDataSetChanged();
		// Dropping the adapter makes loadItems build a new one and set it on the list again.
		adapter = null;
		if(scrollListener != null) scrollListener.resetState();
	}

	/**
	 * Hides the list and shows the empty view; loadItems shows the list again whenever items is
	 * non-empty.
	 */
	final void noItems() {
		listaOglasa.setVisibility(View.GONE);
		empty_view.setVisibility(View.VISIBLE);
	}

	private void loadItems(){
		// Requests one page of 20 garage items with the stored user id and token; the callback
		// runs once per request and ends the refresh spinner on both paths.
		GarageController.ucitajListuOglasaApiCall(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), page, 20, new CallbackInterfaceResponse() {
			@Override
			public void getResponseObject(Object responseObject) {
				try {
					if (swipeContainer != null) swipeContainer.setRefreshing(false);
					final GarageItemsResponse resp = (GarageItemsResponse) responseObject;

					// The stored garage count comes from the server on every page, and
					// MainActivity then refreshes its saved-items display.
					StorageManager.getInstance().setGarageItemsCount(resp.getCount());
					if (MainActivity.getInstance() != null) MainActivity.getInstance().updateSavedStuff();

					// A null item list ends the load; the empty view appears only if nothing was
					// loaded before, so a null later page keeps the rows already shown.
					if (resp.getItems() == null) {
						if (items.isEmpty()) {
							noItems();
						}
						return;
					}

					items.addAll(resp.getItems());

					if (adapter == null) {
						adapter = new GarageItemListAdapter(items, getActivity(), new GarageItemListAdapter.onClickItemListener() {
							@Override
							public void ukloni(final OglasPaidFree item, final int position) {
								// Remove flow: the flag and the five-second timer are set before
								// the confirm popup, so choosing No or an API error leaves further
								// taps blocked until the timer fires.
								if(blockClicks) return;

								try {
									blockClicks = true;
									setClickTimer();

									PopupManager.confirmPopup(getActivity(), "Da li ste sigurni?", "Da li ste sigurni da želite da uklonite vozilo?", "Da", "Ne", new PopupManager.ConfirmClick() {
										@Override
										public void onConfirm() {
											GarageController.ukloniOglasApiCall(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), item.getId(), new CallbackInterfaceResponse() {
												@Override
												public void getResponseObject(Object responseObject) {
													try {
														blockClicks = false;
														GarageStatusResponse r = (GarageStatusResponse) responseObject;
														// A status of 0 is treated as success; any other
														// value or a null status shows the failure toast and
														// leaves the list unchanged.
														if (r.getStatus() != null && r.getStatus() == 0) {
															if (items != null) {
																int size = items.size();
																// The row is removed only while position is not
																// above the list size; the adapter is then fully
																// refreshed rather than told about a single removed
																// row.
																if (size >= position) {
																	items.remove(position);
																}
															}
															if (adapter != null) adapter.notifyDataSetChanged();
															SplashActivity.garageItemsCount();
															// The stored count is lowered by one locally instead
															// of waiting for the next page response.
															StorageManager.getInstance().setGarageItemsCount(StorageManager.getInstance().getGarageItemsCount() - 1);
															if (MainActivity.getInstance() != null)
																MainActivity.getInstance().updateSavedStuff();

															if (items.isEmpty()) {
																noItems();
															}
														} else {
															ToastManager.showToast("Nije moguće izvršiti akciju.");
														}
													} catch (Exception e) {
														blockClicks = false;
														LogUtil.printExceptions(e);
													}
												}

												@Override
												public void onError() {
													ToastManager.showToast("Nije moguće izvršiti akciju.");
												}
											});
										}
										@Override
										public void onDeny() { }
									});
								} catch (Exception e) {
									blockClicks = false;
									LogUtil.printExceptions(e);
								}
							}

								@Override
							public void izmeni(final OglasPaidFree item) {
								// Edit flow: loads the full ad by its code, then loads the form
								// for that ad's category, and only then opens the add-item screen
								// with both.
								if(blockClicks) return;

								try {
									blockClicks = true;
									setClickTimer();

									GarageController.ucitajOglasApiCall(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), item.getCode(), new CallbackInterfaceResponse() {
										@Override
										public void getResponseObject(Object responseObject) {
											try {
												final GarageItemDetailsResponse oglas = (GarageItemDetailsResponse) responseObject;
												// Missing details or a missing category end the flow
												// quietly, and blockClicks stays set until the timer
												// clears it.
												if (oglas == null || oglas.getAdPRegled() == null || oglas.getAdPRegled().getCategory() == null){
													return;
												}

												GarageController.ucitajFormuZaKategorijuApiCall(oglas.getAdPRegled().getCategory().getSeo(), new CallbackInterfaceResponse() {
													@Override
													public void getResponseObject(Object responseObject) {
														try {
															LinkedList<MediaSlike> files = new LinkedList<>();
															if (oglas != null && oglas.getAdPRegled() != null) {
																// Each media entry becomes a MediaSlike; an entry
																// that throws is logged and skipped, so one bad
																// entry does not stop the edit screen from opening.
																for (Medium med : oglas.getAdPRegled().getMedia()) {
																	try {
																		files.add(new MediaSlike(med));
																	} catch (Exception e) {
																		LogUtil.getInstance(getActivity()).printException(e);
																	}
																}
																// Sorting uses MediaSlike's own ordering, so the
																// edit screen gets the media in that order.
																Collections.sort(files);
															}
															// otvaranje dodavanje novog
															FragmentSetter.getInstance(getActivity()).setDodajNoviItemFragment((CategoryResponse) responseObject, oglas.getAdPRegled(), files);
															blockClicks = false;
														}catch (Exception e){
															blockClicks = false;
															LogUtil.printExceptions(e);
														}
													}

													@Override
													public void onError() {
														ToastManager.showToast("Nije moguće izvršiti akciju.");
														blockClicks = false;
													}
												});
											} catch (Exception e) {
												blockClicks = false;
												LogUtil.printExceptions(e);
											}
										}

										@Override
										public void onError() {
											ToastManager.showToast("Nije moguće editovati ovaj oglas");
											blockClicks = false;
										}
									});
								} catch (Exception e) {
									blockClicks = false;
									LogUtil.printExceptions(e);
								}
							}

							@Override
							public void oprema(final OglasPaidFree item, final int position) {
								// Equipment search: builds a compatibility filter from the item's
								// category, brand and product ids and opens the ads list with it.
								if(blockClicks) return;

								try {
									SacuvanaPretraga filterPretrage = new SacuvanaPretraga();
									DinamickiFilterRequest filterRequest = new DinamickiFilterRequest();

									Compatibility compatibility = new Compatibility();

									if (item.getActualCategory() != null)
										compatibility.setCategory(item.getActualCategory().getId());
									if (item.getBrand() != null)
										compatibility.setBrand(item.getBrand().getId());
									if (item.getActualProduct() != null)
										compatibility.setProduct(item.getActualProduct().getId());
									// The year is the value of the first specification whose id is
									// 8; if none has that id, the year is set to null, and if the
									// item has no specification list, setYear is not called.
									if (item.getAllSpecifications() != null) {
										String year = null;
										for (Specification spec : item.getAllSpecifications()) {
											if (spec.getId() == 8) {
												year = spec.getValue();
												break;
											}
										}
										compatibility.setYear(year);
									}

									filterRequest.setCompatibility(compatibility);
									filterPretrage.setDinamickiFilterRequest(filterRequest);

									FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, filterPretrage);

									blockClicks = false;
								} catch (Exception e) {
									blockClicks = false;
									LogUtil.printExceptions(e);
								}
							}

							@Override
							public void zamena(final OglasPaidFree item, final int position) {
								// Swap search: copies the same category, brand and product ids
								// into a swap filter and sorts the results by
								// Constants.DATE_DESC_OBJ.
								if(blockClicks) return;

								try {
									SacuvanaPretraga filterPretrage = new SacuvanaPretraga();
									DinamickiFilterRequest filterRequest = new DinamickiFilterRequest();
									SwappAddAd swappAddAd = new SwappAddAd();

									if (item.getActualCategory() != null)
										swappAddAd.setCategory(item.getActualCategory().getId());
									if (item.getBrand() != null)
										swappAddAd.setBrand(item.getBrand().getId());
									if (item.getActualProduct() != null)
										swappAddAd.setProduct(item.getActualProduct().getId());

									filterRequest.setSwapps(swappAddAd);
									filterRequest.setSortBy(Constants.DATE_DESC_OBJ);
									filterPretrage.setDinamickiFilterRequest(filterRequest);

									FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, filterPretrage);

									blockClicks = false;
								} catch (Exception e) {
									blockClicks = false;
									LogUtil.printExceptions(e);
								}
							}

							@Override
							public void slicniOglasi(final OglasPaidFree item, final int position) {
								// Similar-ads search sets category, brand and product directly on
								// the filter, with no compatibility or swap part and no sort.
								if(blockClicks) return;

								try {
									SacuvanaPretraga filterPretrage = new SacuvanaPretraga();
									DinamickiFilterRequest filterRequest = new DinamickiFilterRequest();

									if (item.getActualCategory() != null)
										filterRequest.setCategory(item.getActualCategory().getId());
									if (item.getBrand() != null)
										filterRequest.setBrand(item.getBrand().getId());
									if (item.getActualProduct() != null)
										filterRequest.setProduct(item.getActualProduct().getId());

									filterPretrage.setDinamickiFilterRequest(filterRequest);

									FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, filterPretrage);

									blockClicks = false;
								} catch (Exception e) {
									blockClicks = false;
									LogUtil.printExceptions(e);
								}
							}
						});

						// The shared layout manager is set only when the adapter is first created;
						// the scroll listener was built with this same instance in setLayout.
						listaOglasa.setLayoutManager(linearLayoutManager);
						listaOglasa.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}

					// Runs after every non-null page, so the list and the empty view swap
					// visibility to match the current contents.
					if (items.isEmpty()) {
						noItems();
					} else {
						listaOglasa.setVisibility(View.VISIBLE);
						empty_view.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Errors in this callback are only logged, so a bad response leaves the list
					// as it was.
					LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {
				if (swipeContainer != null) swipeContainer.setRefreshing(false);
				if (items.isEmpty()) {
					noItems();
				}
			}
		});
	}

	private void otvoriKategorijePopup(){
		// Loads the category list, then opens a searchable picker; a chosen category triggers a
		// second request for its form.
		GarageController.ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
			@Override
			public void getResponseObject(Object responseObject) {
				KategorijaResponse resp = (KategorijaResponse) responseObject;

				final List<ObjectItem> listaKategorija = new ArrayList<>();
				for (GlavnaKategorija k : resp.getCategories()) {
					listaKategorija.add(new ObjectItem(k));
				}

				kategorijeDialog = SelectView.createSelectView(listaKategorija, getActivity(), "Upiši ime kategorije", (item, position) -> {
					Object o = item.item;
					// Selections that are not a GlavnaKategorija, or that have no SEO value, are
					// ignored, because the form request needs that value.
					if (!(o instanceof GlavnaKategorija)) return;

					GlavnaKategorija kat = (GlavnaKategorija) o;
					if (kat.getSeo() == null) {
						return;
					}

					GarageController.ucitajFormuZaKategorijuApiCall(kat.getSeo(), new CallbackInterfaceResponse() {
						@Override
						public void getResponseObject(Object responseObject) {
							// Opens the add-item screen with the loaded form, no existing ad and
							// an empty media list, then closes the picker; on a form error the
							// picker stays open.
							FragmentSetter.getInstance(getActivity()).setDodajNoviItemFragment((CategoryResponse) responseObject, null, new LinkedList<>());

							if (kategorijeDialog != null) kategorijeDialog.dismiss();
						}

						@Override
						public void onError() {
							ToastManager.showToast("Nije moguće izvršiti akciju.");
						}
					});
				});
			}

			@Override
			public void onError() {
				ToastManager.showToast("Nije moguće izvršiti akciju.");
			}
		});
	}

	/**
	 * Each call starts a new Timer whose task clears blockClicks 5000 ms later on the timer's
	 * thread, even if the action has already cleared it.
	 */
	final void setClickTimer() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				blockClicks = false;
			}
		}, 5000);
	}

	/**
	 * The arguments bundle is empty; it is attached only so the fragment has one.
	 */
	public static GarazaFragment newInstance() {
		GarazaFragment fragment = new GarazaFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Builds the layout manager before the scroll listener, because the listener is created with
	 * it.
	 */
	private void setLayout(){
		linearLayoutManager = new LinearLayoutManager(getActivity());

		nazad.setOnClickListener(view -> getActivity().onBackPressed());

		dodaj_u_garazu.setOnClickListener(v -> otvoriKategorijePopup());
		dodaj_oglas_title.setOnClickListener(v -> otvoriKategorijePopup());

		// Pull-to-refresh discards the loaded pages and requests page 1 again.
		swipeContainer.setOnRefreshListener(() -> {
			clearAdapterData();
			loadItems();
		});

		scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
			@Override
			public void onScrolledCallback(RecyclerView view, int dx, int dy) { }
			@Override
			public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) { }
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				// The listener's page number plus one becomes the next request, so a reported page
				// 1 loads page 2 into the same list.
				GarazaFragment.this.page = page + 1;
				loadItems();
			}
		};

		listaOglasa.addOnScrollListener(scrollListener);

		// Configure the refreshing colors
		swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

}
