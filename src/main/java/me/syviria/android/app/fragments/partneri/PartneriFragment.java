/*
 * Shows approved partners in a paged list that loads more as it scrolls, and lets the user filter
 * by city, category or free text. loadItems sends the shared PartnersRequest for the current page
 * and appends the results to items, which the adapter displays. clearAdapterData resets the page,
 * the items and the scroll state. Pull-to-refresh, the search dialog and the adapter's search
 * callback all call it before loadItems, while the endless scroll listener only advances the page
 * and loads. Filters stored in request stay in effect for every later load until something changes
 * them.
 */
package me.syviria.android.app.fragments.partneri;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.CustomViewObjectItem;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.apiCallControllers.PartnerController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.partners.Partner;
import me.syviria.android.app.server.model.partners.PartnerCategoryResponse;
import me.syviria.android.app.server.model.partners.PartnerCategoryResponse.Category;
import me.syviria.android.app.server.model.partners.PartnersRequest;
import me.syviria.android.app.server.model.partners.PartnersResponse;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.util.EndlessRecyclerViewScrollListener;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class PartneriFragment extends Fragment {
    public static final String TAG = PartneriFragment.class.getSimpleName();
    @BindView(R.id.nazad)
    TextView nazad;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.lista_garaza_oglasa)
    RecyclerView listaOglasa;
    @BindView(R.id.empty_view)
    TextView empty_view;
    /**
     * Rows the adapter shows: after each reset, position 0 holds a placeholder row with null data,
     * and partner rows from every loaded page follow it.
     */
    private List<ObjectItem> items = new ArrayList<>();
    private PartneriListAdapter adapter;
    private ProgressBarManager progressBarManager;
    /**
     * One request object shared with the adapter and the search dialog. Its page, filters and text
     * are changed in place and reused by each load.
     */
    private PartnersRequest request = new PartnersRequest();
    private List<Partner> allPartners = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Page number sent with the next load: 1 after a reset, then raised by the scroll listener.
     */
    int page = 1; //current page
    private String verifyLink = "";
    private LayoutInflater layoutInflater;
    private boolean hasCard = false;
    /**
     * True while the empty view replaces the list, so showItems runs only to undo a previous
     * noItems.
     */
    private boolean isEmpty = false;
    private boolean isLoadingMore = false;
    /**
     * Taken from the "open" argument in onCreateView and passed to each new adapter.
     */
    private boolean open = false;

    /**
     * Both flags are read only when setAdapter builds an adapter. The adapter callbacks set them
     * and every successful response clears them.
     */
    private boolean keepTextOpen = false;
    private boolean keepSearchOpen = false;

    @BindView(R.id.posaljiKod)
    TextView posaljiKod;

    /**
     * After this, items holds only the placeholder, the page is 1 and a fresh adapter is attached.
     * Partners from earlier loads disappear at once instead of staying visible until the next
     * response.
     */
    private void clearAdapterData() {
        page = 1;

        adapter = null;
        isLoadingMore = false;
        items.clear();

        items.add(new CustomViewObjectItem(null));

        // The adapter was set to null just above, so this always builds a new one with the current
        // open and keep flags.
        setAdapter();

        // Lets the endless scroll listener count from the start again. The listener is null until
        // setLayout has run.
        if (scrollListener != null) {
            scrollListener.resetState();
        }
    }

    /**
     * Loads one page of 20 approved partners with whatever city, category and text are in request.
     * Each call changes the shared request before sending it.
     */
    private void loadItems() {
        request.setPage(page);
        request.setLimit(20);
        request.setStatus("Approved");
        PartnerController.listPartners(request, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                try {
                    // The response can arrive after the views are unbound, so the refresh spinner
                    // is stopped only while the view still exists.
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(false);
                    }
                    // A response of another type throws ClassCastException here, which the catch
                    // below only logs.
                    PartnersResponse response = (PartnersResponse) object;
                    if (response.getPartners() == null) {
                        if(items.isEmpty()) {
                            noItems();
                        }
                        return;
                    }
                    // Pages accumulate: the new partners are converted into rows and appended
                    // after those already shown.
                    items.addAll(SelectView.toObjectItemArray(response.getPartners()));

                    if (response.getPartners().size() != 0) {
                        isLoadingMore = false;
                    }

                    // Builds an adapter only if none exists. Otherwise the whole list is redrawn
                    // with the appended rows.
                    if (adapter == null) {
                        setAdapter();
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // The keep flags last only until a page arrives, so an adapter built after
                    // this receives false for both.
                    keepSearchOpen = keepTextOpen = false;
                    if (items.isEmpty()) {
                        noItems();
                    } else if (isEmpty) {
                        showItems();
                    }
                } catch (Exception e) {
                    // Any failure while handling the response is logged through LogUtil and
                    // printed, and the list keeps its current rows.
                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    e.printStackTrace();
                }

            }

            // On failure the loaded rows stay in place; only the spinner stops, and the empty view
            // appears only if there are no rows.
            @Override
            public void onError() {
                if (swipeContainer != null) {
                    swipeContainer.setRefreshing(false);
                }
                if(items.isEmpty()) {
                    noItems();
                }
            }
        });
    }

    /**
     * An empty Bundle is still set so getArguments in onCreateView is not null; open then defaults
     * to false.
     */
    public static PartneriFragment newInstance() {
        PartneriFragment fragment = new PartneriFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The flag is stored under "open", the key onCreateView reads.
     */
    public static PartneriFragment newInstance(boolean open) {
        PartneriFragment fragment = new PartneriFragment();
        Bundle args = new Bundle();
        args.putBoolean("open", open);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swaps the list for the empty-state text and records it so a later non-empty load can swap
     * back.
     */
    private void noItems() {
        listaOglasa.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);

        isEmpty = true;
    }

    /**
     * Builds a full-width dialog whose city and category pickers write straight into request. The
     * pick lists are filled by two independent server calls, so they may appear after the dialog
     * is shown.
     */
    private void openSearchPopup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.partner_search_popup);
        // The window attributes are widened to MATCH_PARENT and set back as
        // WindowManager.LayoutParams so the dialog spans the screen width.
        ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

        final PopupTextView gradSpn = dialog.findViewById(R.id.gradSpn);
        final PopupTextView categorySpn = dialog.findViewById(R.id.categorySpn);
        Button pretrazi = dialog.findViewById(R.id.pretrazi);

        RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(1, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                GradoviSaRegionimaResponse response = (GradoviSaRegionimaResponse) object;
                LinkedList<ObjectItem> itemsCity = new LinkedList<>();
                // Row 0 is a no-choice entry; picking it clears the city filter through the
                // listener below.
                itemsCity.add(new ObjectItem("Izaberi"));

                for (Region region :
                        response.getRegions()) {
                    // Each region becomes a header row that cannot be clicked, followed by its
                    // cities. For regions A{x,y} and B{z} the rows are Izaberi, A, x, y, B, z.
                    ObjectItem itm = new ObjectItem(region, true);
                    itm.isClickable = false;
                    itemsCity.add(itm);
                    for (City city :
                            region.getCities()) {
                        itemsCity.add(new ObjectItem(city, region));
                    }
                }
                gradSpn.setItems(itemsCity, false);
                // Preselects the row of the city already in request; return skips the reset to row
                // 0. With the rows above and z as the filter, index 5 is selected.
                if (request.getCity() != null) {
                    for (int i = 0; i < itemsCity.size(); i++) {
                        try {
                            if (itemsCity.get(i).item instanceof City && ((City) itemsCity.get(i).item).getId() == request.getCity()) {
                                gradSpn.select(i);
                                return;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
                // With no city filter, or no matching row, the no-choice entry is selected.
                gradSpn.select(0);
            }

            @Override
            public void onError() {

            }
        });
        gradSpn.setCloseOnSelect(true);
        // Only a City row sets the filter; any other row, such as the no-choice entry, sets it to
        // null.
        gradSpn.setOnItemSelectedListener((clickedView, item, position) -> {
            if (item.item instanceof City) {
                request.setCity(((City) item.item).getId());
            } else {
                request.setCity(null);
            }
        });

        PartnerController.listPartnerCategories(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                PartnerCategoryResponse response = (PartnerCategoryResponse) object;
                LinkedList<ObjectItem> itemsCategory = SelectView.toObjectItemArray(response.getCategories());
                // The no-choice entry is inserted ahead of the converted categories so it takes
                // index 0, like the city list.
                itemsCategory.add(0, new ObjectItem("Izaberi"));
                categorySpn.setItems(itemsCategory, false);
                // Same preselection as for cities: the matching Category row is selected,
                // otherwise row 0.
                if (request.getCategory() != null) {
                    for (int i = 0; i < itemsCategory.size(); i++) {
                        try {
                            if (itemsCategory.get(i).item instanceof Category && ((Category) itemsCategory.get(i).item).getId() == request.getCategory()) {
                                categorySpn.select(i);
                                return;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                }
                categorySpn.select(0);
            }

            @Override
            public void onError() {

            }
        });


        categorySpn.setCloseOnSelect(true);
        // Only a Category row sets the category filter; any other row clears it.
        categorySpn.setOnItemSelectedListenerNoSelect((clickedView, item, position) -> {
            if (item.item instanceof Category) {
                request.setCategory(((Category)item.item).getId());
            } else {
                request.setCategory(null);
            }
        });

        // Restarts from page 1 with the filters chosen in the dialog, then closes it.
        pretrazi.setOnClickListener(v -> {
            clearAdapterData();
            loadItems();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Needs the bound views, so it runs after binding; it creates scrollListener before
     * clearAdapterData resets it.
     */
    private void setLayout() {
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        listaOglasa.setLayoutManager(gridLayoutManager);

        nazad.setOnClickListener(view -> {
            getActivity().onBackPressed();
        });

        // Reloads from page 1, keeping the filters already in request.
        swipeContainer.setOnRefreshListener(() -> {
            clearAdapterData();

            loadItems();
        });

        // The listener's page is advanced by one and copied into the fragment field before
        // loading. If it reports page 1, page 2 is requested.
        scrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                page = page + 1;
                // The parameter named page hides the field, so the field must be reached through
                // PartneriFragment.this.
                PartneriFragment.this.page = page;
                loadItems();
            }

            @Override
            public void onScrollStateChangedCallback(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolledCallback(RecyclerView recyclerView, int dx, int dy) {

            }

        };
        listaOglasa.addOnScrollListener(scrollListener);


        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    /**
     * Reverses noItems: the list is shown again and the empty text is hidden.
     */
    private void showItems() {
        listaOglasa.setVisibility(View.VISIBLE);
        empty_view.setVisibility(View.GONE);
        isEmpty = false;
    }

    /**
     * Reads the arguments, binds views and loads the first page. getArguments is assumed non-null,
     * which holds when the fragment comes from newInstance.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partneri, container, false);
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(getArguments().getBoolean("open", false)) {
            open = true;
        }
        progressBarManager = new ProgressBarManager(getActivity());
        // If binding fails, the view is returned without listeners, adapter or loading.
        try {
            ButterKnife.bind(this, view);
        } catch (Exception e) {
            System.out.println("PartneriFragment onCreateView");
            LogUtil.getInstance(getActivity()).printException(e);
            return view;
        }

        page = 1;
        // Starts from a clean list even if this instance is reused with a new view. request is not
        // reset, so earlier filters carry over into the first load.
        if (items != null) items.clear();
        adapter = null;
        listaOglasa.clearOnScrollListeners();
        listaOglasa.setAdapter(null);
        setLayout();
        clearAdapterData();
        loadItems();

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Builds a new adapter around the shared items and request on every call. Its callbacks send
     * the adapter's actions back to this fragment.
     */
    public void setAdapter() {
        adapter = new PartneriListAdapter(items, getActivity(), open, request, keepSearchOpen, keepTextOpen,  new PartneriListAdapter.onClickItemListener() {
            @Override
            public void clearAdapterData() {
                PartneriFragment.this.clearAdapterData();
            }

            @Override
            public void loadItems() {
                PartneriFragment.this.loadItems();
            }

            @Override
            public void refreshCode(String code) {
                verifyLink = code;
            }

            @Override
            public void viseDetalja(Partner item, int position) {
                // Opens the detail screen for the tapped partner, passing this fragment as the
                // origin.
                FragmentSetter.getInstance(getActivity()).addPartnerDetaljiFragment(PartneriFragment.this, item);
            }

            // setCategory, setCity and setText only change request and the keep flags. The change
            // takes effect on the next load.
            @Override
            public void setCategory(Integer category) {
                keepSearchOpen = true;
                request.setCategory(category);
            }

            @Override
            public void setCity(Integer city) {
                keepSearchOpen = true;
                request.setCity(city);
            }

            @Override
            public void setText(String text) {
                keepTextOpen = true;
                request.setFullText(text);
            }

            @Override
            public void search(String fullText) {
                // Text shorter than two characters is sent as null: "a" searches without text,
                // "ab" is kept. Category and city are cleared so only the text filters the
                // results.
                request.setFullText(fullText==null || fullText.length() < 2 ? null : fullText);
                request.setCategory(null);
                request.setCity(null);
                keepTextOpen = true;
                clearAdapterData();
                loadItems();

                hideSoftKeyboard();
            }

            // Shows the send-code view and gives it the adapter's click handler.
            @Override
            public void setPosaljiKod(View.OnClickListener listener) {
                posaljiKod.setOnClickListener(listener);
                posaljiKod.setVisibility(View.VISIBLE);
            }
        });
        listaOglasa.setAdapter(adapter);
    }

    /**
     * If no view has focus, getCurrentFocus returns null and the resulting exception is swallowed,
     * so the keyboard is left as it is.
     */
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }
}
