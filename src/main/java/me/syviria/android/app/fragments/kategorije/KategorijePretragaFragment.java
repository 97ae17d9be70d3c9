/*
 * Category search screen. On view creation it reads its arguments and binds its views. Its
 * presenter then calls back setLayout to wire the group button and the text filter, and requests
 * the full category list. A successful response is flattened into header and child rows for
 * KategorijePretragaListAdapter, shown in a two-column grid in which header rows span both
 * columns, and its main categories are kept for the group dialog. Confirming a group in that
 * dialog reloads the list through the presenter. The result comes back through the same success
 * method and replaces the grid. Tapping a child row opens another fragment through FragmentSetter,
 * chosen by fromProdavnica and the two static mode flags.
 */
package me.syviria.android.app.fragments.kategorije;

import android.app.Dialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.kategorije.GlavnaKategorija;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;
import me.syviria.android.app.util.LogUtil;

public class KategorijePretragaFragment extends Fragment implements KategorijePretragaFragmentPresenter.View {
    public static final String TAG = KategorijePretragaFragment.class.getSimpleName();
    public static String IS_FROM_PRODAVNICA = "is_from_prodavnica";
    public static String LISTA_ID_KATEGORIJA = "lista_id_kategorija";
    public static String KORISNIK = "korisnik_objekat";

    /**
     * These flags are static and set only by newInstance, so they hold for every instance of the
     * class and the most recent newInstance call decides the mode; unlike the other inputs they
     * are not stored in the arguments Bundle.
     */
    private static boolean isDodavanjeOglasaLocal = false;
    private static boolean isPretragaLocal = false;

    @BindView(R.id.lista_kategorija)
    RecyclerView lista_kategorija;
    @BindView(R.id.pretrazi_edit)
    EditText pretrazi_edit;
    @BindView(R.id.grupa)
    TextView grupa;
    @BindView(R.id.empty_view)
    TextView empty_view;

    @BindView(R.id.loader_bar)
    ProgressBar loader_bar;

    private GridLayoutManager layoutManager;
    private KategorijePretragaFragmentPresenter kategorijePretragaFragmentPresenter;
    private KategorijePretragaListAdapter kategorijePretragaListAdapter;

    /**
     * Main categories from the latest response that had any; null until the first such response,
     * and the group dialog refuses to open while it is null or empty.
     */
    private List<GlavnaKategorija> categoriesGlavne;

    /**
     * Set when a row is tapped in the group dialog and kept afterwards, so a later confirm with no
     * new tap reuses the earlier choice.
     */
    private GlavnaKategorija selektovanaKategorija;

    /**
     * These three come from the arguments and are reread every time the view is created.
     */
    boolean fromProdavnica;
    List<Integer> listaIdKategorija;
    User korisnik;

    public KategorijePretragaFragment() {
    }

    public static KategorijePretragaFragment newInstance(boolean fromProdavnica, User user, List<Integer> listaIdKategorija, boolean isDodavanjeOglasaLocal, boolean isPretragaLocal) {

        KategorijePretragaFragment fragment = new KategorijePretragaFragment();

        Bundle args = new Bundle();
        args.putBoolean(IS_FROM_PRODAVNICA, fromProdavnica);
        args.putSerializable(KORISNIK, user);
        // The cast needs the list to be Serializable (ArrayList or LinkedList are), otherwise
        // ClassCastException is thrown here; a null list is stored as null.
        args.putSerializable(LISTA_ID_KATEGORIJA, (Serializable) listaIdKategorija);

        KategorijePretragaFragment.isDodavanjeOglasaLocal = isDodavanjeOglasaLocal;
        KategorijePretragaFragment.isPretragaLocal = isPretragaLocal;

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void hideProgressBar() {
        loader_bar.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A missing flag reads as false, meaning the non-shop branches are used when building rows
        // and handling taps.
        fromProdavnica = getArguments().getBoolean(IS_FROM_PRODAVNICA, false);
        listaIdKategorija = (List<Integer>) getArguments().getSerializable(LISTA_ID_KATEGORIJA);
        korisnik = (User) getArguments().getSerializable(KORISNIK);

        View view = inflater.inflate(R.layout.fragment_kategorije, container, false);
        // Views must be bound before the presenter is created, because setLayoutData and
        // showProgressBar immediately touch the bound fields.
        ButterKnife.bind(this, view);

        // setLayoutData runs before the category request so the listeners exist before any data
        // arrives.
        kategorijePretragaFragmentPresenter = new KategorijePretragaFragmentPresenter(this);
        kategorijePretragaFragmentPresenter.setLayoutData();
        kategorijePretragaFragmentPresenter.getListaKategorija();

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void setLayout() {


        grupa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otvoriGrupeDialog();

            }
        });



        // The hint is replaced only in ad-adding mode; otherwise the layout's own hint stays.
        if (isDodavanjeOglasaLocal)
            pretrazi_edit.setHint("Upiši ili izaberi šta prodaješ...");

        pretrazi_edit.setHintTextColor(Color.GRAY);
        pretrazi_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // The list adapter is null until the first non-empty response is shown, so text
                // typed before then filters nothing.
                if (kategorijePretragaListAdapter != null)
                    kategorijePretragaListAdapter.filter(s.toString());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * Builds a fresh dialog on each call, listing categoriesGlavne in a vertical RecyclerView with
     * a confirm button.
     */
    private void otvoriGrupeDialog() {

        try {

            // The dialog needs the main categories from a successful load; without them only a
            // toast is shown.
            if (categoriesGlavne == null || categoriesGlavne.isEmpty()) {
                ToastManager.showToast(getString(R.string.nije_moguce_izvrsiti_operaciju));
                return;
            }

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_kategorije_grupa);

            RecyclerView lista_glavnih_kategorija = dialog.findViewById(R.id.lista_glavnih_kategorija);

            Button potvrdi_btn = dialog.findViewById(R.id.potvrdi_btn);

            lista_glavnih_kategorija.setHasFixedSize(true);
            lista_glavnih_kategorija.setLayoutManager(new LinearLayoutManager(getActivity()));
            potvrdi_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Confirming without a chosen group only closes the dialog
                    if (selektovanaKategorija != null) {
                        System.out.println("selektovanaKategorija: " + selektovanaKategorija.getId());

                        // The group id is sent to the presenter; its result replaces the grid
                        // through ucitajListuKategorijaSuccess.
                        kategorijePretragaFragmentPresenter.getKategorijaByGrupa(selektovanaKategorija.getId());
                    }

                    dialog.dismiss();

                }
            });


            // The adapter writes checked flags straight into categoriesGlavne, so the last checked
            // group is still marked when the dialog opens again.
            KategorijeGrupaFilterdapter filterAdapter = new KategorijeGrupaFilterdapter(categoriesGlavne, getActivity(), new KategorijeGrupaFilterdapter.onClickItemListener() {
                @Override
                public void onItemClick(GlavnaKategorija item) {

                    selektovanaKategorija = item;

                }
            });

            lista_glavnih_kategorija.setAdapter(filterAdapter);

            dialog.show();


        } catch (Exception e) {

            // Any failure while building the dialog is logged with level 2 and no dialog is shown.
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "otvoriGrupeDialog", e);

        }

    }

    @Override
    public void showProgressBar() {
        loader_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void ucitajListuKategorijaFailure() {
        ToastManager.showToast(getString(R.string.nije_moguce_izvrsiti_operaciju));
    }

    /**
     * The grid is rebuilt first; categoriesGlavne is replaced only when the response has at least
     * one category, so an empty result keeps the previous groups for the dialog.
     */
    @Override
    public void ucitajListuKategorijaSuccess(KategorijaResponse response) {
        podesiAdapterListu(response);

        if (response.getCategories() != null && !response.getCategories().isEmpty()) {
            this.categoriesGlavne = response.getCategories();
        }

    }

    private void podesiAdapterListu(KategorijaResponse kategorijeResponse) {

        try {

            // Both a missing response and an empty category list hide the grid and show the empty
            // view, and the old list adapter stays in place.
            if (kategorijeResponse == null) {
                lista_kategorija.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                return;
            }


            if (kategorijeResponse.getCategories() == null || kategorijeResponse.getCategories().isEmpty()) {
                lista_kategorija.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
                return;
            }

            // Two columns: getSpanSize gives 2 to rows whose view type in
            // KategorijePretragaListAdapter is 0 and 1 to all others.
            layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (kategorijePretragaListAdapter.getItemViewType(position) == 0) ? 2 : 1;
                }
            });

            lista_kategorija.setLayoutManager(layoutManager);

            lista_kategorija.setVisibility(View.VISIBLE);
            empty_view.setVisibility(View.GONE);

            // Flattened rows, each main category contributing one header row followed by its child
            // rows.
            List<Child> childOnly = new ArrayList<>();

            // In shop mode each category's children are copied and filtered by listaIdKategorija,
            // where null keeps all. A header is added only when something remains. Example:
            // children 5, 6, 7 and ids [6] give a header then 6, while a category with no kept
            // child adds nothing.
            if (fromProdavnica) {

                for (GlavnaKategorija glavnaKategorija : kategorijeResponse.getCategories()) {

                    List<Child> glavnaChildKategorija = new ArrayList<>();

                    for (Child child : glavnaKategorija.getChildren()) {

                        if (listaIdKategorija == null || listaIdKategorija.contains(child.getId()))
                            glavnaChildKategorija.add(child);

                    }

                    if (!glavnaChildKategorija.isEmpty()) {
                        Child childGlavna = new Child();
                        childGlavna.setTitleKategorijeHeader(glavnaKategorija.getTitle());
                        glavnaChildKategorija.add(0, childGlavna);
                        childOnly.addAll(glavnaChildKategorija);
                    }

                }

            } else {
                // Here the header is inserted at index 0 of the category's own children list, so
                // the response objects themselves change; a category with null children adds no
                // header and no rows.
                for (GlavnaKategorija glavnaKategorija : kategorijeResponse.getCategories()) {

                    Child childGlavna = new Child();
                    childGlavna.setTitleKategorijeHeader(glavnaKategorija.getTitle());

                    if (glavnaKategorija.getChildren() != null) {
                        glavnaKategorija.getChildren().add(0, childGlavna);
                        childOnly.addAll(glavnaKategorija.getChildren());
                    }

                }
            }

            // Tap handling: shop mode wins first and opens the ad list with a saved search for
            // that shop user and category. Otherwise search mode clears LocalCache's dynamic
            // filter data and opens search by category using the seo. Ad-adding mode opens the
            // picture list with the seo, and the last case opens the ad list with no saved search.
            kategorijePretragaListAdapter = new KategorijePretragaListAdapter(childOnly, getActivity(), item -> {
                SacuvanaPretraga sp = null;
                    if (fromProdavnica) {

                        sp = new SacuvanaPretraga();
                        sp.setCategory(item.toCategory());
                        sp.setProdavnica(korisnik);

                        DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();
                        // The filter request carries only the shop user's id and the tapped
                        // category id.
                        dinamickiFilterRequest.setAdUser(korisnik.getUserId());
                        dinamickiFilterRequest.setCategory(item.getId());

                        sp.setDinamickiFilterRequest(dinamickiFilterRequest);

                        FragmentSetter.getInstance(getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(),
                                -1, sp);

                    } else {
                        if (isPretragaLocal) {

                            LocalCache.getInstance().ocistiDinamickiFilterKes();

                            FragmentSetter.getInstance(getActivity()).setPretragaPoKategorijiFragment(item.getSeo(), null);

                        } else {
                            if (isDodavanjeOglasaLocal)
                                FragmentSetter.getInstance(getActivity()).setListaSlikaFragment(item.getSeo(), null);
                            else
                                FragmentSetter.getInstance(getActivity()).setOglasiFragment(item.getId(), item.getTitle(), item.getSeo(), -1, null);

                        }

                    }

            });
            // The adapter is set last, after the grid layout manager; getSpanSize reads
            // kategorijePretragaListAdapter, which is assigned just above.
            lista_kategorija.setAdapter(kategorijePretragaListAdapter);

        } catch (Exception e) {
            // Errors are printed and logged with level 2; whatever was configured before the
            // failure stays on screen.
            e.printStackTrace();
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "podesiAdapterListu", e);
        }

    }


}
