/*
 * Screen for buying a paid promotion package. It loads a country list into a dial-code picker and
 * pre-fills the picker and the number from the logged-in user's first phone. It also loads listing
 * packages into a two-column grid, keeping only those with a positive price. Tapping a package or
 * a country stores it in selectedListing or selectedCountry. The pay button validates those
 * choices and the phone number, builds a payment-link request with metadata, and passes the
 * returned link to a web view fragment. The back text first unwinds any web view fragments left on
 * top of the fragment list.
 */
package me.syviria.android.app.fragments.promoOnline;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.create.CustomViewObjectItem;
import me.syviria.android.app.fragments.handler.FragmentHandler;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.mojiOglasi.ListingAdapter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.fragments.webview.WebViewFragment;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.apiCallControllers.TransferController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.listing.Listing;
import me.syviria.android.app.server.model.listing.ListingResponse;
import me.syviria.android.app.server.model.transfer.CreateLinkRequest;
import me.syviria.android.app.views.PopupTextView;

public class PromoOnlineFragment extends Fragment {

    public static final String TAG = PromoOnlineFragment.class.getSimpleName();

    @BindView(R.id.nazad)
    TextView nazad;
    @BindView(R.id.callNumber)
    PopupTextView callNumber;
    @BindView(R.id.countryFlag)
    ImageView countryFlag;
    @BindView(R.id.adCode)
    EditText adCode;
    @BindView(R.id.payNow)
    Button payNow;
    @BindView(R.id.phoneNumber)
    EditText phoneNumber;
    @BindView(R.id.promoList)
    RecyclerView promoList;

    /**
     * Null until a package card is tapped; the pay button refuses to proceed while it is null.
     */
    Listing selectedListing;
    /**
     * Null until a country is chosen from the picker, either by the user or by the automatic match
     * against the saved phone.
     */
    Drzava selectedCountry;
    ListingAdapter listingAdapter;
    GridLayoutManager gridLayoutManager;
    private ProgressBarManager progressBarManager;
    private LayoutInflater layoutInflater;

    public static PromoOnlineFragment newInstance() {
        PromoOnlineFragment fragment = new PromoOnlineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promo, container, false);

        // Stored from the activity's system service rather than from the inflater passed in.
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        progressBarManager = new ProgressBarManager(getActivity());

        // Any exception from binding or wiring is printed to standard output, and the inflated
        // view is still returned, so the screen can appear with parts of it unwired.
        try {
            ButterKnife.bind(this, view);
            setLayout();

        } catch (Exception e) {
            System.out.println("WebView Error: " + e.getMessage());
            System.out.println("Stack trace!");
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                System.out.println(stackTraceElement.toString());
            }
        }

        return view;
    }


    public void setLayout() {
        // Pops each WebViewFragment from the end of the shared fragment list, and pops the
        // fragment manager's back stack once for each when an activity is present. Only then does
        // it run the normal back press, so the press acts on whatever sits below those web views.
        nazad.setOnClickListener(v -> {
            List<Fragment> listaFrgamenata = FragmentHandler.FRAGMENTS;
            while(listaFrgamenata.size() != 0 && listaFrgamenata.get(listaFrgamenata.size() - 1) != null &&
                    listaFrgamenata.get(listaFrgamenata.size() - 1) instanceof WebViewFragment){

                if(getActivity() != null) {
                    FragmentSetter.getInstance(getActivity()).getFragmentManager().popBackStack();
                }
                listaFrgamenata.remove(listaFrgamenata.size() - 1);
            }
            getActivity().onBackPressed();
        });

        // The country list arrives asynchronously; a failure leaves the picker as it was.
        RegistracijaApiCallController.getInstance().ucitajListDrzavaApiCall(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                // Returns early when the fragment is no longer attached, since building the
                // country views needs the activity.
                if (getActivity() == null) {
                    return;
                }
                DrzavaResponse drzaveResponse = (DrzavaResponse) object;
                // Countries are sorted before their picker views are built, so the item order
                // below follows that sorted order.
                callNumber.setItems(PopupManager.createCountryViews(PopupManager.sortCountries(drzaveResponse.getCountries()), getActivity()));
                if (StorageManager.getInstance().isUserLoggedIn()) {
                    User person = StorageManager.getInstance().getUserData();
                    // Only the first saved phone is used. The picker is scanned in order, and the
                    // first country whose dial code prefixes that phone wins: its code is stripped
                    // and the rest goes into the number field. For example, with a stored phone of
                    // 38267123456 and a dial code of 382, the field gets 67123456.
                    if (person.getPhones() != null && !person.getPhones().isEmpty()) {
                        Phone number = (Phone) person.getPhones().get(0);
                        for (int i = 0; i < callNumber.getItems().size(); ++i) {
                            ObjectItem obj = callNumber.getItem(i);
                            // Picker items come in two shapes: custom-view items carry the country
                            // in object, plain items carry it in item.
                            if (obj instanceof CustomViewObjectItem) {
                                CustomViewObjectItem customViewObjectItem = (CustomViewObjectItem) obj;
                                Drzava drzava = (Drzava) customViewObjectItem.object;
                                String dial = drzava.getDialCode();
                                if (number.getPhone().startsWith(dial)) {
                                    phoneNumber.setText(number.getPhone().substring(dial.length()));
                                    // Selecting the item runs the selection listener below, which
                                    // sets selectedCountry, the dial text and the flag.
                                    callNumber.select(i);
                                    break;
                                }
                            } else {
                                Drzava drzava = (Drzava) obj.item;
                                String dial = drzava.getDialCode();
                                if (number.getPhone().startsWith(dial)) {
                                    phoneNumber.setText(number.getPhone().substring(dial.length()));
                                    callNumber.select(i);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });

        // The picker allows a single country and closes as soon as one is picked.
        callNumber.setMultiselect(false);
        callNumber.setCloseOnSelect(true);

        callNumber.setOnItemSelectedListener((popuView, item, position) -> {

            if (item instanceof CustomViewObjectItem) {
                CustomViewObjectItem customViewObjectItem = (CustomViewObjectItem) item;
                selectedCountry = (Drzava) customViewObjectItem.object;
                // Custom-view items display the dial code with a leading plus, while plain items
                // display the country's own toString.
                callNumber.setText("+" + selectedCountry.getDialCode());
                // A country without a flag URL hides the image, so no stale flag from a previous
                // choice stays on screen.
                if (selectedCountry.getFlag() == null) {
                    countryFlag.setVisibility(View.GONE);
                } else {
                    countryFlag.setVisibility(View.VISIBLE);
                    // Flags are loaded with both the disk cache and the memory cache turned off,
                    // so each selection fetches the image again.
                    Glide.with(getActivity())
                            .load(selectedCountry.getFlag())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .apply(RequestOptions.skipMemoryCacheOf(true))
                            .into(countryFlag);
                }
            } else {
                selectedCountry = (Drzava) item.item;
                callNumber.setText("" + selectedCountry.toString());
                if (selectedCountry.getFlag() == null) {
                    countryFlag.setVisibility(View.GONE);
                } else {
                    countryFlag.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).load(selectedCountry.getFlag()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .apply(RequestOptions.skipMemoryCacheOf(true)).into(countryFlag);
                }
            }
        });

        // Packages are laid out two per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        promoList.setLayoutManager(gridLayoutManager);
        // Tapping a card records that listing and restyles every bound holder: the tapped one
        // reads "Izabrano" on blue, and all others read "Izaberi" on black. Only one card
        // therefore appears selected.
        listingAdapter = new ListingAdapter(new ArrayList<>(), getActivity(), ((listing, listingViewHolderList, position) -> {
            selectedListing = listing;
            for (int i = 0; i < listingViewHolderList.size(); ++i) {
                if (i == position) {
                    ((ListingAdapter.ViewHolder) listingViewHolderList.get(i)).izaberi_btn.setText("Izabrano");
                    ((ListingAdapter.ViewHolder) listingViewHolderList.get(i)).izaberi_btn.setBackground(getActivity().getDrawable(R.drawable.blue_btn_normal));
                } else {
                    ((ListingAdapter.ViewHolder) listingViewHolderList.get(i)).izaberi_btn.setText("Izaberi");
                    ((ListingAdapter.ViewHolder) listingViewHolderList.get(i)).izaberi_btn.setBackground(getActivity().getDrawable(R.drawable.black_btn_normal));
                }
            }
        }));
        promoList.setAdapter(listingAdapter);

        OglasiController.getInstance().listaListinga(new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object object) {
                ListingResponse listingResponse = (ListingResponse) object;
                ArrayList<Listing> newListingList = new ArrayList<>();
                for (Listing listing : listingResponse.getListings()) {
                    // Packages with a price of zero or less never reach the grid, so only paid
                    // packages can be chosen.
                    if (listing.getPrice() > 0) {
                        newListingList.add(listing);
                    }
                }
                listingAdapter.updateItems(newListingList);
            }

            @Override
            public void onError() {
                System.out.println("Listings Error!");
            }
        });

        // The checks run in order, and the first that fails shows its toast and stops: package,
        // then country, then a non-empty phone number.
        payNow.setOnClickListener(v -> {
            if (selectedListing == null) {
                ToastManager.showToast("Morate izabrati PROMO paket!");
                return;
            }
            if (selectedCountry == null) {
                ToastManager.showToast("Morate izabrati državu!");
                return;
            }
            if (phoneNumber == null || phoneNumber.getText() == null || phoneNumber.getText().toString().isEmpty()) {
                ToastManager.showToast("Morate uneti broj telefona!");
                return;
            }
            List<String> metadata = new ArrayList();
            // The dial code and the typed number are joined with no plus and no separator, so code
            // 382 with 67123456 gives phone_38267123456.
            metadata.add("phone_" + selectedCountry.getDialCode() + phoneNumber.getText().toString());
            metadata.add("packageName_" + selectedListing.getName());
            // The ad code is added only when one is typed, so the metadata holds two or three
            // entries.
            if (adCode != null && adCode.getText() != null && !adCode.getText().toString().isEmpty()) {
                metadata.add("adCode_" + adCode.getText().toString());
            }
            // The request carries the package price, a reference made of the current time in
            // milliseconds followed directly by the package name, and the metadata list.
            CreateLinkRequest createLinkRequest = new CreateLinkRequest(selectedListing.getPrice(), System.currentTimeMillis() + selectedListing.getName(), metadata);
            TransferController.createLink(createLinkRequest, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // The string form of the reply is handed to the fragment setter as the web
                    // view's target; a failed link request does nothing.
                    FragmentSetter.getInstance(getActivity()).setWebViewFragment(object.toString());
                }

                @Override
                public void onError() {

                }
            });
        });

    }

}
