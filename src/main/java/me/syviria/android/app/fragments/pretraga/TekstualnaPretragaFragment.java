/*
 * Text search screen: it lists recent searches, or server suggestions once the query has at least
 * three characters, and starts an ad search from the typed text or from a chosen suggestion.
 * onCreateView inflates the layout, binds the views with ButterKnife and calls setLayout, which
 * wires all the listeners. Both search and transferTo build a SacuvanaPretraga holding a
 * DinamickiFilterRequest and pass it to FragmentSetter.setOglasiFragment. Recent searches live in
 * StorageManager: search adds to them and the history adapter's callbacks remove from them. If
 * binding or setup throws, the exception is logged and the root view is returned without its
 * listeners.
 */
package me.syviria.android.app.fragments.pretraga;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.search.SearchHitsListAdapter;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.search.Breadcrumb;
import me.syviria.android.app.server.apiCallControllers.search.SearchController;
import me.syviria.android.app.server.apiCallControllers.search.SearchHit;
import me.syviria.android.app.server.apiCallControllers.search.SearchResponse;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.LogUtil;

public class TekstualnaPretragaFragment extends Fragment {
    public static final String TAG = TekstualnaPretragaFragment.class.getSimpleName();
    LayoutInflater layoutInflater;
    @BindView(R.id.history)
    RecyclerView history;
    @BindView(R.id.clearSearch)
    ImageView clearSearch;
    @BindView(R.id.search_edittext)
    EditText searchEditText;
    @BindView(R.id.pretraziButton)
    Button pretraziButton;
    @BindView(R.id.sacuvajButton)
    Button sacuvajButton;
    @BindView(R.id.btn_trazi)
    Button btn_trazi;
    @BindView(R.id.filter_pretraga)
    LinearLayout filter_pretraga;
    @BindView(R.id.tvNazad)
    TextView tvNazad;

    /**
     * The arguments Bundle is empty; nothing reads arguments in this class.
     */
    public static TekstualnaPretragaFragment newInstance() {
        Bundle args = new Bundle();
        TekstualnaPretragaFragment fragment = new TekstualnaPretragaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Saves the query to recent searches first, then sends a filter with only fullText set, so
     * category, brand and product stay unset.
     */
    private void search (String query) {
        StorageManager.getInstance().addRecentSearch(new SearchHit(query));
        SacuvanaPretraga sacuvanaPretraga = new SacuvanaPretraga();
        DinamickiFilterRequest request = new DinamickiFilterRequest();
        request.setFullText(query);
        sacuvanaPretraga.setDinamickiFilterRequest(request);
        // The keyboard is hidden before navigation.
        hideSoftKeyboard();
        if (MainActivity.getInstance() != null) {
            // The ads list style is set before navigating; this screen's own style is set in
            // setLayout.
            MainActivity.getInstance().setMenuDrawerStyle(MainActivity.SVI_OGLASI_MENU);
        }
        FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga);
    }

    private void setLayout() {
        // Starts with the stored recent searches. afterTextChanged later swaps in server
        // suggestions or recent searches.
        SearchHitsListAdapter searchHitsListAdapter = new SearchHitsListAdapter(StorageManager.getInstance().getRecentSearches(), getActivity(), new SearchHitsListAdapter.onClickItemListener() {
            @Override
            public void onItemClick(SearchHit hit, boolean directSearch) {
                // directSearch runs a plain text search on the hit's title, with the cursor moved
                // to the end of the text. Otherwise transferTo turns the hit's breadcrumbs into
                // category, brand and product filters.
                if (directSearch) {
                    searchEditText.setText(hit.getTitle());
                    searchEditText.setSelection(searchEditText.getText().toString().length());
                    search(hit.getTitle());
                } else {
                    transferTo(hit);
                }
            }
            @Override
            public void removeSearch(SearchHit hit) {
                // Only the stored list changes here; the adapter's displayed list is not reset in
                // this callback.
                StorageManager.getInstance().removeRecentSearche(hit);
            }
            @Override
            public void removeAll() {
                StorageManager.getInstance().clearRecentSearches();
            }
            @Override
            public void fillText(String text) {
                // Fills in the box without searching. The text change still triggers
                // afterTextChanged and so a suggestion lookup.
                searchEditText.setText(text);
                searchEditText.setSelection(searchEditText.getText().toString().length());
            }
        });
        history.setLayoutManager(new LinearLayoutManager(getActivity()));
        history.setAdapter(searchHitsListAdapter);
        // Clearing the box runs afterTextChanged, which hides this icon and restores the
        // recent-search list.
        clearSearch.setOnClickListener(v -> searchEditText.setText(""));
        sacuvajButton.setOnClickListener(v -> {
            // A guest sees the login popup and nothing is sent, so the later logged-in check only
            // runs for logged-in users.
            if (!StorageManager.getInstance().isUserLoggedIn()) {
                PopupManager.userPopup(getActivity());
                return;
            }
            String query = searchEditText.getText().toString();
            // Minimum length is two characters: "a" is rejected, "ab" passes. The same rule
            // applies to all search triggers.
            if (query.length() < 2) {
                ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
                return;
            }
            if(!StorageManager.getInstance().isUserLoggedIn()) {
                ToastManager.showToast("Morate biti ulogovani da bi mogli da sacuvate pretrage");
                return;
            }
            DinamickiFilterRequest request = new DinamickiFilterRequest();
            // The request carries the stored user id and token, so it needs getUserData to be
            // non-null, which the logged-in check above is meant to ensure.
            request.setUserId(StorageManager.getInstance().getUserData().getUserId());
            request.setToken(StorageManager.getInstance().getToken());
            request.setFullText(query);
            // The result only shows a toast; the screen does not change.
            KategorijeController.getInstance().sacuvajPretraguApiCall(request, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    ToastManager.showToast("Pretraga sačuvana");
                }
                @Override
                public void onError() {
                    ToastManager.showToast("Pretraga nije sačuvana. Molimo vas probajte ponovo");
                }
            });
        });
        // pretraziButton and btn_trazi run identical logic.
        pretraziButton.setOnClickListener(v -> {
            String query = searchEditText.getText().toString();
            if (query.length() < 2) {
                ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
                return;
            }
            search(query);
        });

        btn_trazi.setOnClickListener(v -> {
            String query = searchEditText.getText().toString();
            if (query.length() < 2) {
                ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
                return;
            }
            search(query);
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The search key is always consumed, even when the query is too short, so the IME
                // gets no default action. Other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = searchEditText.getText().toString();
                    if (query.length() < 2) {
                        ToastManager.showToast("Pretraga mora imati najmanje 2 karaktera");
                        return true;
                    }
                    search(query);
                    return true;
                }
                return false;
            }
        });

        // Sets this screen's drawer style. search switches it to SVI_OGLASI_MENU before leaving.
        if(MainActivity.getInstance() != null){
            MainActivity.getInstance().setMenuDrawerStyle(MainActivity.TEKSTUALNA_PRETRAGA);
        }

        filter_pretraga.setOnClickListener(v -> {
            FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment("", null);
        });

        tvNazad.setOnClickListener(v -> getActivity().onBackPressed());

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while there is text.
                if (editable == null || editable.toString().isEmpty()) clearSearch.setVisibility(View.GONE);
                else clearSearch.setVisibility(View.VISIBLE);
                if (editable == null) return;
                // Below three characters the recent searches are shown: "ab" shows history, while
                // "abc" queries searchCBP. Searching needs only two characters, so a two-character
                // query can be searched but gets no suggestions.
                if (editable.length() < 3) {
                    searchHitsListAdapter.setItems(StorageManager.getInstance().getRecentSearches());
                    searchHitsListAdapter.notifyDataSetChanged();
                } else {
                    // A request is sent on every edit at or above three characters. Each response
                    // replaces the list when it arrives, so a slower earlier reply can overwrite
                    // newer results.
                    SearchController.getInstance().searchCBP(editable.toString(), new CallbackInterfaceResponse<SearchResponse>() {
                        @Override
                        public void getResponseObject(SearchResponse searchResponse) {
                            searchHitsListAdapter.setItems(searchResponse.getResult());
                            searchHitsListAdapter.notifyDataSetChanged();
                        }
                        // On error the current list is left as it is.
                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        });
    }

    public void hideSoftKeyboard() {
        try {
            // getCurrentFocus can return null when nothing has focus. The resulting exception,
            // like any failure here, is swallowed and the keyboard stays as it is.
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tekstualna_pretraga, container, false);

        try {
            layoutInflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Binding must come before setLayout because setLayout uses the bound view fields. If
            // ButterKnife.bind throws, setLayout is skipped.
            ButterKnife.bind(this, rootView);
            setLayout();
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
        }

        return rootView;
    }

    /**
     * A null hit is ignored. Results are sorted by Constants.DATE_DESC_OBJ, and the category list
     * is fetched so the hit's breadcrumb seo values can be matched to ids.
     */
    public void transferTo(SearchHit hit) {
        if (hit == null) return;
        SacuvanaPretraga sacuvanaPretraga = new SacuvanaPretraga();
        DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
        dinamickiFilterRequest.setSortBy(Constants.DATE_DESC_OBJ);

        KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                try {
                    KategorijaResponse response = (KategorijaResponse) object;
                    // Finds the main category whose seo equals the MASTER_CATEGORY breadcrumb,
                    // then the child whose seo equals the CATEGORY breadcrumb, and sets that
                    // child's id and category. The outer loop stops at the first master match,
                    // whether or not a child matched.
                    for (GlavnaKategorija glavnaKategorija : response.getCategories()) {
                        String master = hit.getBreadcrumbSeoByType(SearchHit.BreadcrumbType.MASTER_CATEGORY);
                        if (glavnaKategorija.getSeo() != null && glavnaKategorija.getSeo().equals(master)) {
                            String cat = hit.getBreadcrumbSeoByType(SearchHit.BreadcrumbType.CATEGORY);
                            if (cat != null) {
                                for (Child child : glavnaKategorija.getChildren()) {
                                    if (child.getSeo() != null && child.getSeo().equals(cat)) {
                                        dinamickiFilterRequest.setCategory(child.getId());
                                        sacuvanaPretraga.setCategory(child.toCategory());
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Lookup failures are only logged; navigation still goes ahead with whatever
                    // filters were set.
                    LogUtil.printExceptions(e);
                }

                // Brand and product ids are added whether or not a category matched.
                Breadcrumb brand = hit.getBreadcrumbByType(SearchHit.BreadcrumbType.BRAND);
                if (brand != null) {
                    dinamickiFilterRequest.setBrand(brand.getId());
                }
                Breadcrumb product = hit.getBreadcrumbByType(SearchHit.BreadcrumbType.PRODUCT);
                if (product != null) {
                    dinamickiFilterRequest.setProduct(product.getId());
                }
                sacuvanaPretraga.setDinamickiFilterRequest(dinamickiFilterRequest);
                FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga);
            }

            @Override
            public void onError() {
                // If the category list fails to load, navigation still happens with only the sort
                // order, without brand or product.
                sacuvanaPretraga.setDinamickiFilterRequest(dinamickiFilterRequest);
                FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga);
            }
        });
    }
}
