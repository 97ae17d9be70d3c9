/*
 * Lets the user pick an ad category, either from a list of groups and categories or by typing a
 * search, then opens the next screen for that category according to the mode flags. onCreateView
 * reads the flags and calls setLayout, which calls checkGroups; that gets groups from the
 * StorageManager cache or the server, checkCategories loads the categories, and setupGroups builds
 * the main list. Picking a group swaps in a second adapter, and picking a category goes through
 * transferTo, which navigates away or, in plain browse mode, may first show a specification or
 * equipment option list. The static selectedCategory, the two adapters, the breadcrumb row and the
 * back button are the state onBackPressed unwinds one level at a time.
 */
package me.syviria.android.app.fragments.grupe;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.create.SelectViewAdapter;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.equipment.CategoryRequests;
import me.syviria.android.app.server.model.equipment.EquipmentResponse;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.SpecificationRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.LogUtil;

public class GrupeFragment extends Fragment {
    /**
     * Per instance and read from the arguments, so each instance keeps the mode it was created
     * with, also after recreation.
     */
    private boolean isDodavanjeOglasaLocal = false;
    /**
     * When true, setupGroups uses the search ad unit name, and transferTo clears the dynamic
     * filter cache and opens the category search screen.
     */
    private boolean isPretragaLocal = false;
    /**
     * When true, setupGroups leaves out the group rows and lists only categories whose id is in
     * listaIdKategorija, and transferTo builds a saved search tied to user.
     */
    boolean isFromProdavnica;
    /**
     * Only read when isFromProdavnica is true, so it must be non-null then; otherwise setupGroups
     * throws, logs the exception and leaves the recycler without a new adapter.
     */
    List<Integer> listaIdKategorija;

    /**
     * Holds one breadcrumb row per category entered through addAlreadySelected; each back step and
     * each breadcrumb button removes the last child, not a specific one.
     */
    @BindView(R.id.alreadySelected)
    LinearLayout mAlreadySelected;
    /**
     * Top-level adapter built by setupGroups; it is restored whenever back leaves the group's
     * category list.
     */
    private GroupCategoryAdapter mGroupCategoryAdapter;
    /**
     * Non-null only while a group's category list has been opened; onBackPressed and the text
     * watcher decide which level to show from whether it is null.
     */
    private GroupCategoryAdapter mGroupCategoryAdapterChoice;

    @BindView(R.id.group_view)
    RecyclerView mGroupCategoryRecycler;

    @BindView(R.id.pretrazi_edit)
    EditText mPretraziEdit;

    /**
     * Its listener is set to call onBackPressed whenever a nested level is shown, and cleared
     * together with hiding nazad_btn_layout when the top list returns.
     */
    @BindView(R.id.nazad_btn)
    Button nazad_btn;

    @BindView(R.id.nazad_btn_layout)
    LinearLayout nazad_btn_layout;
    /**
     * Needed only in store mode, where transferTo reads getUserId from it, so it must be non-null
     * then.
     */
    User user;
    Dialog dialog = null;
    /**
     * Static, so it is shared by every instance and outlives a single fragment; non-null means
     * transferTo has been entered for that category, which makes onBackPressed step back and lets
     * setupGroups reopen it in plain browse mode.
     */
    private static Child selectedCategory = null;
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    public static String IS_FROM_PRODAVNICA = "is_from_prodavnica";
    public static String LISTA_ID_KATEGORIJA = "lista_id_kategorija";
    public static String KORISNIK = "korisnik_objekat";
    private static final String IS_DODAVANJE_OGLASA = "is_dodavanje_oglasa";
    private static final String IS_PRETRAGA = "is_pretraga";
    public static final String TAG = GrupeFragment.class.getSimpleName();

    /**
     * Stores the mode flags in the arguments and clears selectedCategory before building the
     * instance. Clearing selectedCategory also affects any instance already shown.
     */
    public static GrupeFragment newInstance(boolean isFromProdavnica, User user, List<Integer> listaIdKategorija, boolean isDodavanjeOglasa, boolean isPretraga) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FROM_PRODAVNICA, isFromProdavnica);
        bundle.putSerializable(KORISNIK, user);
        bundle.putSerializable(LISTA_ID_KATEGORIJA, (Serializable) listaIdKategorija);
        bundle.putBoolean(IS_DODAVANJE_OGLASA, isDodavanjeOglasa);
        bundle.putBoolean(IS_PRETRAGA, isPretraga);
        selectedCategory = null;
        GrupeFragment f = new GrupeFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Appends a breadcrumb row for item, inflated without a parent so its root layout parameters
     * are not applied. The row's button drops the last breadcrumb and opens the plain ad list for
     * item with no saved search; its back image behaves like the back button. transferTo calls
     * this from its server callbacks just before it shows an option list.
     */
    public void addAlreadySelected(final Child item) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.already_selected_layout, (ViewGroup) null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        Button button = (Button) view.findViewById(R.id.button);
        ImageView img = (ImageView) view.findViewById(R.id.back);
        textView.setText(item.getTitle());
        button.setOnClickListener(view2 -> {
            // Guards removeViewAt, which would fail on an index of -1 when no breadcrumb is left.
            if (this.mAlreadySelected.getChildCount() != 0) {
                this.mAlreadySelected.removeViewAt(this.mAlreadySelected.getChildCount() - 1);
            }
            FragmentSetter.getInstance(getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(), -1, null);
        });
        img.setOnClickListener(view2 -> onBackPressed());
        this.mAlreadySelected.addView(view);
    }

    public void checkCategories(final List<GrupeResponse.Group> list) {
        try {
            // The category tree is fetched on every call; onError does nothing, so a failed
            // request leaves the current list on screen.
            KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
                @Override
                public void onError() {
                }

                @Override
                public void getResponseObject(Object response) {
                    try {
                        KategorijaResponse kategorijaResponse = (KategorijaResponse) response;
                        List<Child> childList = new ArrayList<>();
                        // Flattens the children of every top-level category into one list in
                        // server order; setupGroups sorts its own copy and keeps this order for
                        // most groups.
                        Iterator<GlavnaKategorija> it2 = kategorijaResponse.getCategories().iterator();
                        while (it2.hasNext()) {
                            GlavnaKategorija gk = it2.next();
                            childList.addAll(gk.getChildren());
                        }
                        GrupeFragment.this.setupGroups(list, childList);
                    } catch (Exception e) {
                        System.out.println("checkCategories");
                        LogUtil.getInstance(GrupeFragment.this.getActivity()).printException(e);
                    }
                }
            });
        } catch (Exception e) {
            System.out.println("checkCategories");
            LogUtil.getInstance(getActivity()).printException(e);
        }
    }

    public void checkGroups() {
        try {
            // Breadcrumbs are cleared first, because the list built next is the top level.
            this.mAlreadySelected.removeAllViews();
            List<GrupeResponse.Group> groupCache = StorageManager.getInstance().getGroups();
            // An empty cached list counts as missing, so the groups are fetched again instead of
            // showing an empty group section.
            if (groupCache != null && groupCache.size() != 0) {
                checkCategories(groupCache);
            } else {
                KategorijeController.getInstance().ucitajListuGrupa(new CallbackInterfaceResponse() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void getResponseObject(Object response) {
                        try {
                            GrupeResponse grupeResponse = (GrupeResponse) response;
                            // Cached before the categories are loaded, so later calls, for example
                            // when the search text is cleared, skip the group request.
                            StorageManager.getInstance().setGroups(grupeResponse.getGroups());
                            GrupeFragment.this.checkCategories(grupeResponse.getGroups());
                        } catch (Exception e) {
                            System.out.println("GrupeResponse");
                            LogUtil.getInstance(GrupeFragment.this.getActivity()).printException(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("checkGroups");
            LogUtil.getInstance(getActivity()).printException(e);
        }
    }

    /**
     * Returns true when it handled back. Hidden fragment: false. Visible with no selectedCategory:
     * if a group list is open, return to the top list and hide the button, else false. Visible
     * with selectedCategory: clear it, drop the last breadcrumb, then show the group list if one
     * is open, or the top list. Example: open group, pick a category with an "s" next select, and
     * options appear; the first back shows the group list, the second shows the top list, and the
     * third returns false.
     */
    public boolean onBackPressed() {
        if (!isVisible() || selectedCategory == null) {
            if (isVisible() && this.mGroupCategoryAdapterChoice != null) {
                this.mGroupCategoryAdapterChoice = null;
                this.mGroupCategoryRecycler.setAdapter(this.mGroupCategoryAdapter);
                this.nazad_btn.setOnClickListener(null);
                this.nazad_btn_layout.setVisibility(View.GONE);
                return true;
            }
            return false;
        }
        selectedCategory = null;
        if (this.mAlreadySelected.getChildCount() != 0) {
            this.mAlreadySelected.removeViewAt(this.mAlreadySelected.getChildCount() - 1);
        }
        GroupCategoryAdapter groupCategoryAdapter = this.mGroupCategoryAdapterChoice;
        if (groupCategoryAdapter != null) {
            this.mGroupCategoryRecycler.setAdapter(groupCategoryAdapter);
            // The button keeps calling this method, so the next press goes up one more level to
            // the top list.
            this.nazad_btn.setOnClickListener(view -> onBackPressed());
        } else {
            this.mGroupCategoryRecycler.setAdapter(this.mGroupCategoryAdapter);
            this.nazad_btn.setOnClickListener(null);
            this.nazad_btn_layout.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups, container, false);
        // getArguments() is dereferenced, so the fragment must be made through newInstance; the
        // flags are read again on every view creation.
        this.isFromProdavnica = getArguments().getBoolean(IS_FROM_PRODAVNICA, false);
        this.listaIdKategorija = (List) getArguments().getSerializable(LISTA_ID_KATEGORIJA);
        this.user = (User) getArguments().getSerializable(KORISNIK);
        this.isDodavanjeOglasaLocal = getArguments().getBoolean(IS_DODAVANJE_OGLASA, false);
        this.isPretragaLocal = getArguments().getBoolean(IS_PRETRAGA, false);
        // Binding must come before setLayout, which uses the bound views at once.
        ButterKnife.bind(this, view);
        setLayout();
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Folds the letters ž, š, đ, č and ć to ASCII so a typed query matches titles with or without
     * them; only lowercase forms are replaced, so callers lowercase first. Example:
     * "Đak".toLowerCase() gives "đak", which becomes "djak", one character longer.
     */
    public String replaceChars(String text) {
        return text.replace("ž", "z").replace("š", "s").replace("đ", "dj").replace("č", "c").replace("ć", "c");
    }

    /**
     * Runs on every text change. It fetches the category tree again, keeps each category whose
     * toString, title or a similar word contains the folded query, sorts the matches and shows
     * them in a fresh adapter whose group callback does nothing.
     */
    public void searchCategories(final String filter) {
        try {
            KategorijeController.getInstance().ucitajListuKategorijaApiCall(new CallbackInterfaceResponse() {
                @Override
                public void onError() {
                }

                @Override
                public void getResponseObject(Object response) {
                    try {
                        KategorijaResponse gk = (KategorijaResponse) response;
                        List<ObjectItem> childList = new ArrayList<>();
                        Iterator<GlavnaKategorija> it2 = gk.getCategories().iterator();
                        while (it2.hasNext()) {
                            // Every search result is wrapped as a category item, so the instanceof
                            // checks below always see a Child.
                            for (Child child : it2.next().getChildren()) {
                                childList.add(new ObjectItem(child));
                            }
                        }
                        List<ObjectItem> filterList = new ArrayList<>();
                        for (ObjectItem item : childList) {
                            String likeQuery = GrupeFragment.this.replaceChars(filter.toLowerCase());
                            // A match on toString falls straight to the add below with no
                            // duplicate check. Otherwise a title match also reaches the add,
                            // unless the item is already listed, and a title miss tries the
                            // similar words. Example: query "Šator" folds to "sator" and matches
                            // the title "Šatori", which folds to "satori".
                            if (!(item.item instanceof Child) || !GrupeFragment.this.replaceChars(item.item.toString().toLowerCase()).contains(likeQuery)) {
                                if (!(item.item instanceof Child)) {
                                    continue;
                                }
                                Child child = (Child) item.item;
                                if (child.getTitle() == null || !GrupeFragment.this.replaceChars(child.getTitle().toLowerCase()).contains(likeQuery)) {
                                    // Fall back to the category's similar words
                                    if (child.getSimilarWords() != null) {
                                        for (String s : child.getSimilarWords()) {
                                            if (GrupeFragment.this.replaceChars(s.toLowerCase()).contains(likeQuery) && !filterList.contains(item)) {
                                                filterList.add(item);
                                            }
                                        }
                                    }
                                    continue;
                                }
                                if (filterList.contains(item)) {
                                    continue;
                                }
                            }
                            filterList.add(item);
                        }
                        // Sorted by ObjectItem's natural order, the same order setupGroups gives
                        // its category list.
                        Collections.sort(filterList);
                        // This adapter goes into neither adapter field, so back presses and
                        // clearing the text decide what to show from the earlier group state.
                        GrupeFragment.this.mGroupCategoryRecycler.setAdapter(new GroupCategoryAdapter(filterList, GrupeFragment.this.getActivity(), new GroupCategoryAdapter.Listener() {
                            @Override
                            public void onGroupSelected(GrupeResponse.Group group) {
                            }

                            @Override
                            public void onCategorySelected(Child item2) {
                                GrupeFragment.this.transferTo(item2);
                            }
                        }));
                    } catch (Exception e) {
                        System.out.println("getResponseObject for categories");
                        LogUtil.getInstance(GrupeFragment.this.getActivity()).printException(e);
                    }
                }
            });
        } catch (Exception e) {
            System.out.println("searchCategories");
            LogUtil.getInstance(getActivity()).printException(e);
        }
    }

    public void setLayout() {
        // Add-ad mode gets its own hint here; setupGroups sets it again when a group is opened.
        if (isDodavanjeOglasaLocal) {
            this.mPretraziEdit.setHint("Upiši šta prodaješ npr. gume...");
        }
        checkGroups();
        this.mPretraziEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text starts a search; the empty case below restores the browse
                // view.
                if (s != null && !s.toString().isEmpty()) {
                    GrupeFragment.this.searchCategories(s.toString());
                    return;
                }
                // If a group list was open before the search, it comes back with its back button
                // instead of the top list.
                if (GrupeFragment.this.mGroupCategoryAdapterChoice != null) {
                    GrupeFragment.this.mGroupCategoryRecycler.setAdapter(GrupeFragment.this.mGroupCategoryAdapterChoice);
                    GrupeFragment.this.nazad_btn_layout.setVisibility(View.VISIBLE);
                    GrupeFragment.this.nazad_btn.setOnClickListener(view -> GrupeFragment.this.onBackPressed());
                    return;
                }
                // No group list was open, so the top list is rebuilt; checkGroups usually hits the
                // group cache, but it reloads the categories from the server.
                GrupeFragment.this.checkGroups();
            }
        });
    }

    /**
     * Builds the top-level rows in order: a title, the groups two per row (left out in store
     * mode), an ad row, a second title, then the sorted categories (in store mode only those with
     * an allowed id). The listener opens a group's categories or sends a picked category to
     * transferTo.
     */
    public void setupGroups(final List<GrupeResponse.Group> listGroups, final List<Child> binder1) {
        int index;
        try {
            // binder2 is a sorted copy used for the "all categories" section; binder1 keeps server
            // order and is used for most group lists.
            final List binder2 = new ArrayList(binder1);
            List<ObjectItem> items = new ArrayList<>();
            Collections.sort(binder2);
            if (!this.isFromProdavnica) {
                items.add(new TitleObjectItem("IZABERI GRUPU"));
                // Pairs groups into rows. With 5 groups, i=0 adds g0 and g1; i=2 adds g2 and g3;
                // i=4 finds index 5 out of range and adds g4 alone; then i becomes 6 and the loop
                // ends.
                for (int i = 0; i < listGroups.size(); i = index + 1) {
                    List<GrupeResponse.Group> groupList = new ArrayList<>();
                    groupList.add(listGroups.get(i));
                    index = i + 1;
                    if (index < listGroups.size()) {
                        groupList.add(listGroups.get(index));
                    }
                    items.add(new ObjectItem(groupList));
                }
            }
            String nameAdUnit = "/00000000/example_android_lista_kategorija";
            // Store mode keeps the default ad unit name; otherwise search mode wins over add-ad
            // mode when both flags are set.
            if (!this.isFromProdavnica) {
                if (isPretragaLocal) {
                    nameAdUnit = "/00000000/example_android_pretraga_lista_kategorija";
                } else if (isDodavanjeOglasaLocal) {
                    nameAdUnit = "/00000000/example_android_dodavanje_oglasa_kategorije";
                }
            }
            items.add(AdObjectItem.createAdObjectItem(getActivity(), nameAdUnit, Constants.AD_SIZES_1));
            items.add(new TitleObjectItem("SVE KATEGORIJE"));
            Iterator it2 = binder2.iterator();
            while (it2.hasNext()) {
                Child child = (Child) it2.next();
                if (this.isFromProdavnica) {
                    // Boxed with Integer.valueOf so contains compares by equals against the
                    // Integer ids in the list.
                    if (this.listaIdKategorija.contains(Integer.valueOf(child.getId()))) {
                        items.add(new ObjectItem(child));
                    }
                } else {
                    items.add(new ObjectItem(child));
                }
            }
            // A one-column grid, so each item takes a full row; group pairs sit side by side
            // inside a single item.
            this.mGroupCategoryRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            // Only plain browse mode with a remembered selectedCategory skips building the list:
            // it calls transferTo with that category again, which reopens its option list or the
            // ad list. Every other case clears the selection and shows the top list.
            if (this.isFromProdavnica || isPretragaLocal || isDodavanjeOglasaLocal || selectedCategory == null) {
                selectedCategory = null;
                GroupCategoryAdapter groupCategoryAdapter = new GroupCategoryAdapter(items, getActivity(), new GroupCategoryAdapter.Listener() {
                    @Override
                    public void onGroupSelected(GrupeResponse.Group group) {
                        try {
                            List<ObjectItem> items2 = new ArrayList<>();
                            // Group id 8 lists its categories in sorted order; every other group
                            // keeps the server order from binder1.
                            List<Child> binder = group.getId() == 8 ? binder2 : binder1;
                            for (Child child : binder) {
                                if (child.getGroup() == group.getId()) {
                                    items2.add(new ObjectItem(child));
                                }
                            }
                            // A group with exactly one category skips the intermediate list and
                            // goes straight to transferTo; a group with none still shows its title
                            // row.
                            if (items2.size() == 1) {
                                GrupeFragment.this.transferTo((Child) ((ObjectItem) items2.get(0)).item);
                                return;
                            }
                            if (GrupeFragment.this.isDodavanjeOglasaLocal) {
                                GrupeFragment.this.mPretraziEdit.setHint("Upiši šta prodaješ npr. gume...");
                            }
                            // The title row is added after the size check, so the check counts
                            // only categories.
                            items2.add(0, new TitleObjectItem(group.getTitle()));
                            // The assignment inside the call stores the group adapter, which marks
                            // the group level as open for onBackPressed and the text watcher.
                            GrupeFragment.this.mGroupCategoryRecycler.setAdapter(GrupeFragment.this.mGroupCategoryAdapterChoice = new GroupCategoryAdapter(items2, GrupeFragment.this.getActivity(), new GroupCategoryAdapter.Listener() {
                                @Override
                                public void onGroupSelected(GrupeResponse.Group group2) {
                                }

                                @Override
                                public void onCategorySelected(Child item) {
                                    GrupeFragment.this.transferTo(item);
                                }
                            }));
                            GrupeFragment.this.nazad_btn_layout.setVisibility(View.VISIBLE);
                            GrupeFragment.this.nazad_btn.setOnClickListener(view -> GrupeFragment.this.onBackPressed());
                        } catch (Exception e) {
                            System.out.println("setupGroups");
                            LogUtil.getInstance(GrupeFragment.this.getActivity()).printException(e);
                        }
                    }

                    @Override
                    public void onCategorySelected(Child item) {
                        GrupeFragment.this.transferTo(item);
                    }
                });
                this.mGroupCategoryAdapter = groupCategoryAdapter;
                this.mGroupCategoryRecycler.setAdapter(groupCategoryAdapter);
                return;
            }
            transferTo(selectedCategory);
        } catch (Exception e) {
            System.out.println("setupGroups");
            LogUtil.getInstance(getActivity()).printException(e);
        }
    }

    /**
     * Stores the selection first, so every path counts as a selected category for onBackPressed
     * and setupGroups. Modes are checked in the order store, search, add-ad, then plain browse, so
     * only the first true flag counts.
     */
    public void transferTo(Child item) {
        selectedCategory = item;
        if (this.isFromProdavnica) {
            // Store mode opens the ad list with a saved search that carries the category, the
            // store's user and a filter limited to that user's ads in this category.
            SacuvanaPretraga sacuvanaPretraga = new SacuvanaPretraga();
            sacuvanaPretraga.setCategory(item.toCategory());
            sacuvanaPretraga.setProdavnica(this.user);
            DinamickiFilterRequest dinamickiFilterRequest2 = new DinamickiFilterRequest();
            dinamickiFilterRequest2.setAdUser(this.user.getUserId());
            dinamickiFilterRequest2.setCategory(item.getId());
            sacuvanaPretraga.setDinamickiFilterRequest(dinamickiFilterRequest2);
            FragmentSetter.getInstance(getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(), -1, sacuvanaPretraga);
        } else if (isPretragaLocal) {
            LocalCache.getInstance().ocistiDinamickiFilterKes();
            FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment(item.getSeo(), null);
        } else if (isDodavanjeOglasaLocal) {
            FragmentSetter.getInstance(getActivity()).setListaSlikaFragment(item.getSeo(), null);
        } else {
            String str = "";
            // A null nextSelect becomes empty, which falls through to the plain ad list at the
            // end.
            String nextSelect = item.getNextSelect() != null ? item.getNextSelect() : str;
            // "s<id>" selects a specification, "e<group>" an equipment group
            if (!nextSelect.isEmpty() && nextSelect.charAt(0) == 's') {
                try {
                    // The id follows the prefix, so "s12" gives 12; a non-numeric rest throws
                    // NumberFormatException, and the catch below opens the plain ad list.
                    final int nextSelectID = Integer.parseInt(nextSelect.substring(1));
                    KategorijeController.getInstance().ucitajSpecifikacije(new CallbackInterfaceResponse() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void getResponseObject(Object response) {
                            // The breadcrumb is added only once the specifications arrive; on
                            // error nothing changes.
                            GrupeFragment.this.addAlreadySelected(item);
                            SpecificationResponse specificationResponse = (SpecificationResponse) response;
                            Iterator<Specification> it2 = specificationResponse.getSpecifications().iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                final Specification specification = it2.next();
                                // Only the specification whose id matches the parsed number is
                                // offered; if none matches, the loop ends and the plain ad list
                                // opens below.
                                if (specification.getId() == nextSelectID) {
                                    // Picking an option opens the ad list without category title
                                    // or seo, filtered by this category and a single specification
                                    // whose value is the option's toString.
                                    GrupeFragment.this.mGroupCategoryRecycler.setAdapter(new SelectViewAdapter(SelectView.toObjectItemArray(specification.getOptions()), GrupeFragment.this.getActivity(), true, (objectItem2, position) -> {
                                        DinamickiFilterRequest dinamickiFilterRequest3 = new DinamickiFilterRequest();
                                        dinamickiFilterRequest3.setCategory(item.getId());
                                        List<SpecificationRequest> request = new ArrayList<>(1);
                                        SpecificationRequest specificationRequest = new SpecificationRequest();
                                        specificationRequest.setId(specification.getId());
                                        specificationRequest.setValue(objectItem2.item.toString());
                                        request.add(specificationRequest);
                                        dinamickiFilterRequest3.setSpecifications(request);
                                        SacuvanaPretraga sacuvanaPretraga2 = new SacuvanaPretraga();
                                        sacuvanaPretraga2.setDinamickiFilterRequest(dinamickiFilterRequest3);
                                        FragmentSetter.getInstance(GrupeFragment.this.getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga2);
                                    }));
                                    GrupeFragment.this.nazad_btn.setOnClickListener(view -> GrupeFragment.this.onBackPressed());
                                    GrupeFragment.this.nazad_btn_layout.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            // Reached only when no specification id matched nextSelectID.
                            FragmentSetter.getInstance(GrupeFragment.this.getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(), -1, null);
                        }
                    });
                } catch (Exception e) {
                    // Catches a bad number or a failure while the request is issued, and opens the
                    // plain ad list.
                    FragmentSetter.getInstance(getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(), -1, null);
                }
            } else if (!nextSelect.isEmpty() && nextSelect.charAt(0) == 'e') {
                try {
                    // The equipment group name is the rest after the prefix, compared below
                    // ignoring case.
                    final String equipmentGroup = nextSelect.substring(1);
                    CategoryRequests categoryRequests = new CategoryRequests();
                    categoryRequests.setCategory(item.getId());
                    KategorijeController.getInstance().ucitajOpremuZaKategoriju(categoryRequests, new CallbackInterfaceResponse() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void getResponseObject(Object response) {
                            GrupeFragment.this.addAlreadySelected(item);
                            EquipmentResponse equipmentResponse = (EquipmentResponse) response;
                            List<Equipment> equipmentResult = new ArrayList<>();
                            for (Equipment equipment : equipmentResponse.getEquipment()) {
                                if (equipment.getGrupa().equalsIgnoreCase(equipmentGroup)) {
                                    equipmentResult.add(equipment);
                                }
                            }
                            // With no equipment in the named group there is nothing to pick, so
                            // the plain ad list opens instead.
                            if (equipmentResult.size() != 0) {
                                // Picking an item opens the ad list filtered by this category and
                                // that single equipment id.
                                GrupeFragment.this.mGroupCategoryRecycler.setAdapter(new SelectViewAdapter(SelectView.toObjectItemArray(equipmentResult), GrupeFragment.this.getActivity(), true, (objectItem, position) -> {
                                    Equipment equipment2 = (Equipment) objectItem.item;
                                    DinamickiFilterRequest dinamickiFilterRequest3 = new DinamickiFilterRequest();
                                    dinamickiFilterRequest3.setCategory(item.getId());
                                    List<Integer> listaOpreme = new ArrayList<>(1);
                                    listaOpreme.add(Integer.valueOf(equipment2.getId()));
                                    dinamickiFilterRequest3.setEquipment(listaOpreme);
                                    SacuvanaPretraga sacuvanaPretraga2 = new SacuvanaPretraga();
                                    sacuvanaPretraga2.setDinamickiFilterRequest(dinamickiFilterRequest3);
                                    FragmentSetter.getInstance(GrupeFragment.this.getActivity()).setOglasiFragment(-1, null, null, -1, sacuvanaPretraga2);
                                }));
                                GrupeFragment.this.nazad_btn.setOnClickListener(view -> GrupeFragment.this.onBackPressed());
                                GrupeFragment.this.nazad_btn_layout.setVisibility(View.VISIBLE);
                            } else {
                                FragmentSetter.getInstance(GrupeFragment.this.getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(), -1, null);
                            }
                        }
                    });
                } catch (Exception e2) {
                    // Catches failures while the equipment request is issued and opens the plain
                    // ad list.
                    FragmentSetter.getInstance(getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(), -1, null);
                }
            } else {
                // Any other nextSelect value opens the plain ad list for the category.
                FragmentSetter.getInstance(getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(), -1, null);
            }
        }
    }
}
