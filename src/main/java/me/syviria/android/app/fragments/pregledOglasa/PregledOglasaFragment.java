/*
 * Shows the full detail screen for one classified ad and its seller. A visitor can save, share,
 * call, message or report the ad, while the ad's owner gets edit, refresh, sold and promotion
 * controls instead. newInstance puts the ad into the static oglasZaPregled and the instance field
 * oglas; onCreateView copies oglas back, binds views with ButterKnife, creates the presenter,
 * calls its setLayoutData and adds two banner ads, and setLayout fills every section from
 * oglasZaPregled. Old-style compatibilities load asynchronously: loadBrand fills the static brands
 * cache, loadModels walks the brand ids one request at a time into the static products cache, and
 * createCompatibilities draws each brand once its models arrive. The layoutInflater field is set
 * partway through setLayout, and the phone dialogs, the seller card and compatibility drawing all
 * depend on setLayout having reached that point.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.constants.Changable;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.mojiOglasi.MojiOglasiFragmentPresenter;
import me.syviria.android.app.fragments.pregledOglasa.views.ViewPagerWrapper;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.interfaces.RefreshDrawerCallbackInterface;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ToastManager;
import me.syviria.android.app.managers.ads.AdManager;
import me.syviria.android.app.server.apiCallControllers.AdUnitController;
import me.syviria.android.app.server.apiCallControllers.ChatController;
import me.syviria.android.app.server.apiCallControllers.KategorijeController;
import me.syviria.android.app.server.apiCallControllers.OglasiController;
import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteProfilRequest;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserAddress;
import me.syviria.android.app.server.model.chat.Conversation;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityAddAd;
import me.syviria.android.app.server.model.listing.Listing;
import me.syviria.android.app.server.model.newCompatibilities.CompatibilityBrand;
import me.syviria.android.app.server.model.newCompatibilities.CompatibilityProduct;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.server.model.prodavnice.Location;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.Share;
import me.syviria.android.app.util.Utils;

import org.json.JSONArray;

/**
 * Implements the presenter's View interface: setLayout builds the screen, and the dodaj/ukloni
 * success and failure methods update the save controls after a favorite request. Click handlers
 * read the ad from the static oglasZaPregled when they run, not from a copy captured when the
 * handler was set.
 */
public class PregledOglasaFragment extends Fragment implements PregledOglasaFragmentPresenter.View {

    /**
     * Log tag passed to LogUtil.add in the catch blocks of the dialogs and of setLayout.
     */
    public static final String TAG = PregledOglasaFragment.class.getSimpleName();
    private static int currentPage = 0;
    /**
     * The ad of the screen being built. Each instance keeps its own ad in oglas and puts it back
     * here when its view is built again, e.g. on the way back from another ad.
     */
    public static Ad oglasZaPregled;
    /**
     * Set only in newInstance. An instance created any other way keeps null here, and onCreateView
     * then leaves the static ad as it finds it.
     */
    private Ad oglas;
    /**
     * Rebuilt on every setSlikeAdapter call; the page listener reads its page count for the
     * counter text.
     */
    PregledOglasaImageAdapterPager imageAdapter;
    /**
     * Created in onCreateView before setLayoutData is called. The save buttons call into it, so it
     * is null until the view has been created.
     */
    private PregledOglasaFragmentPresenter pregledOglasaFragmentPresenter;
    /**
     * Assigned in onAttach from the host activity, which must implement this interface or
     * attaching fails.
     */
    private RefreshDrawerCallbackInterface refreshDrawerCallbackInterface;
    /**
     * Assigned from the activity's inflater service in the middle of setLayout. The phone dialogs,
     * the seller card, loadBrand and createCompatibilities all inflate through it, so they need
     * setLayout to have passed that point first.
     */
    private LayoutInflater layoutInflater;
    /**
     * Holds either a FreeUserViewHolder or a PaidUserViewHolder, chosen in setLayout from the
     * seller's type. fillAddress casts it back to the matching subtype, and the favorite callbacks
     * write to its save controls.
     */
    UserViewHolder userViewHolder;
    /**
     * Last number opened in a phone dialog. onRequestPermissionsResult dials it when request code
     * 1 is granted.
     */
    private String telefonZaPoziv = null;
    /**
     * Brand id to Brand cache shared by all instances. loadBrand only adds to it, and
     * createCompatibilities reads names and logos from it, showing an empty name for ids it lacks.
     */
    private static Map<Integer, Brand> brands = new HashMap<>();
    /**
     * Product id to Product cache shared by all instances. loadModels adds to it, and
     * createCompatibilities skips any compatibility whose product id is set but not present here.
     */
    private static Map<Integer, Product> products = new HashMap<>();
    /**
     * Photo pager. onDestroyView sets it to null, and the ad-failure listener in setSlikeAdapter
     * checks for that before rebuilding.
     */
    @BindView(R.id.slike_pager)
    ViewPagerWrapper slike_pager;
    @BindView(R.id.naslov_txt)
    TextView naslov_txt;
    @BindView(R.id.tvNazad)
    TextView tvNazad;
    @BindView(R.id.tvProOznaka)
    TextView tvProOznaka;
    /**
     * Page counter in the form "current/total". setSlikeAdapter parses the number before the slash
     * to restore the page after the ad page has been dropped.
     */
    @BindView(R.id.broj_slika)
    TextView broj_slika;
    /**
     * Save-ad heart. It is hidden for logged-out viewers and tinted red while the ad is among the
     * stored favorites.
     */
    @BindView(R.id.sacuvajOglasSlika)
    ImageView sacuvajOglasSlika;

    @BindView(R.id.svi_oglasi_title)
    TextView svi_oglasi_title;
    /**
     * The new-price view receives every price text built in setLayout. The old-price view is
     * hidden unless an old price is shown beside it.
     */
    @BindView(R.id.svi_oglasi_new_price)
    TextView svi_oglasi_new_price;

    @BindView(R.id.svi_oglasi_old_price)
    TextView svi_oglasi_old_price;
    /**
     * Discounted price, shown inside popustCijenaLL only when the ad has a discount.
     */
    @BindView(R.id.popustCijena)
    TextView popustCijena;
    @BindView(R.id.popustCijenaLL)
    LinearLayout popustCijenaLL;

    /**
     * Grid of up to six specification tiles. It is used only when the ad's category has specsShown
     * set.
     */
    @BindView(R.id.specifikacije)
    LinearLayout specifikacijeLayout;
    /**
     * Each iconN, titleN, subtitleN and specN group forms tile N. The tile is filled from
     * specification N-1, or hidden when fewer tiles are allowed.
     */
    @BindView(R.id.icon1)
    ImageView icon1;
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.subtitle1)
    TextView subtitle1;
    @BindView(R.id.spec1)
    LinearLayout spec1;

    @BindView(R.id.icon2)
    ImageView icon2;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.subtitle2)
    TextView subtitle2;
    @BindView(R.id.spec2)
    LinearLayout spec2;

    @BindView(R.id.icon3)
    ImageView icon3;
    @BindView(R.id.title3)
    TextView title3;
    @BindView(R.id.subtitle3)
    TextView subtitle3;
    @BindView(R.id.spec3)
    LinearLayout spec3;

    @BindView(R.id.icon4)
    ImageView icon4;
    @BindView(R.id.title4)
    TextView title4;
    @BindView(R.id.subtitle4)
    TextView subtitle4;
    @BindView(R.id.spec4)
    LinearLayout spec4;

    @BindView(R.id.icon5)
    ImageView icon5;
    @BindView(R.id.title5)
    TextView title5;
    @BindView(R.id.subtitle5)
    TextView subtitle5;
    @BindView(R.id.spec5)
    LinearLayout spec5;

    @BindView(R.id.icon6)
    ImageView icon6;
    @BindView(R.id.title6)
    TextView title6;
    @BindView(R.id.subtitle6)
    TextView subtitle6;
    @BindView(R.id.spec6)
    LinearLayout spec6;

    @BindView(R.id.osnovne)
    LinearLayout osnovneLinear;
    /**
     * Rows are appended here in this order: date, code, view count and condition, then non-tile
     * specifications, swap rows and service rows.
     */
    @BindView(R.id.osnovne_info_linear)
    LinearLayout osnovne_info_linear;

    /**
     * Each of the three equipment sections pairs a header layout with a container. The header is
     * made visible when its group has items, and the container receives two items per row.
     */
    @BindView(R.id.dodata_oprema)
    LinearLayout dodata_opremaLinear;
    @BindView(R.id.dodatna_oprema_linear)
    LinearLayout dodatna_oprema_linear;

    @BindView(R.id.sigurnost)
    LinearLayout sigurnostLinear;
    @BindView(R.id.sigurnost_linear)
    LinearLayout sigurnost_linear;

    @BindView(R.id.istorija)
    LinearLayout istorijaLinear;
    @BindView(R.id.istorija_linear)
    LinearLayout istorija_linear;

    /**
     * registracijaCenaTV holds the formatted registration cost. Its two surrounding layouts become
     * visible only for a non-zero cost.
     */
    @BindView(R.id.registracijaCenaTV)
    TextView registracijaCenaTV;

    @BindView(R.id.registracijaCena)
    LinearLayout registracijaCena;
    @BindView(R.id.registracijaCena_linear)
    LinearLayout registracijaCenaLinear;

    @BindView(R.id.opis_oglasa)
    TextView opis_oglasa;
    @BindView(R.id.opis_oglasa_linear)
    LinearLayout opis_oglasa_linear;

    /**
     * Receives the country, city and location rows; each row is added only when its name is
     * non-empty.
     */
    @BindView(R.id.lokacijaOglasa_linear)
    LinearLayout lokacijaOglasa_linear;

    @BindView(R.id.podeli)
    TextView podeli;

    @BindView(R.id.sendMessage)
    LinearLayout sendMessage;

    @BindView(R.id.pozovite_btn)
    TextView pozovite_btn;
    /**
     * Visitor footer with the call toggle. For the ad's owner it is hidden, and myAdFooter with
     * edit, refresh, sell and promotions is shown instead.
     */
    @BindView(R.id.footer)
    LinearLayout footer;
    @BindView(R.id.myAdFooter)
    LinearLayout myAdFooter;
    @BindView(R.id.edit)
    RelativeLayout edit;
    @BindView(R.id.refresh)
    RelativeLayout refresh;
    @BindView(R.id.sell)
    RelativeLayout sell;
    /**
     * Promotion buttons for 5 and 10 days. For some statuses their listeners are replaced with
     * no-ops rather than the buttons being disabled.
     */
    @BindView(R.id.promo5)
    LinearLayout promo5;
    @BindView(R.id.promo10)
    LinearLayout promo10;
    /**
     * The share row and its divider are hidden when the owner's ad is not published.
     */
    @BindView(R.id.share)
    LinearLayout share;
    @BindView(R.id.share_line)
    View share_line;
    @BindView(R.id.share_facebook)
    RelativeLayout share_facebook;
    @BindView(R.id.share_instagram)
    RelativeLayout share_instagram;

    /**
     * Holds the seller card. It is cleared before the card's root view is added, so a rebuild
     * leaves a single card.
     */
    @BindView(R.id.profil_linear)
    LinearLayout profil_linear;
    /**
     * Phone numbers listed under the footer; a tap on the footer shows or hides this container.
     */
    @BindView(R.id.pozovite_tel_container_lin)
    LinearLayout pozovite_tel_container_lin;
    @BindView(R.id.scroll)
    ScrollView scrollView;
    /**
     * kompatibilnost is the compatibility header. kompatibilnost_linear is the container that
     * receives either the new-style or the old-style compatibility rows.
     */
    @BindView(R.id.kompatibilnost)
    LinearLayout kompatibilnost;
    @BindView(R.id.kompatibilnost_linear)
    LinearLayout kompatibilnost_linear;
    /**
     * Opens the partners screen when tapped.
     */
    @BindView(R.id.ustediDugme)
    LinearLayout ustediDugme;
    /**
     * Banner containers, filled in onCreateView when an ad unit id exists for their slot.
     */
    @BindView(R.id.topBannerLayout)
    LinearLayout topBannerLayout;
    @BindView(R.id.bottomBannerLayout)
    LinearLayout bottomBannerLayout;

    /**
     * Sets both the static ad and this instance's field to the response's ad, so the new screen
     * and any later return to it show the same ad. The arguments bundle is left empty; the ad
     * travels only through these two fields. A null ad makes onCreateView show the missing-ad
     * layout.
     */
    public static PregledOglasaFragment newInstance(OglasDetaljiPregledResponse oglasDetalji) {
        PregledOglasaFragment pregledOglasaFragment = new PregledOglasaFragment();
        Bundle args = new Bundle();
        oglasZaPregled = oglasDetalji.getAdPRegled();
        pregledOglasaFragment.oglas = oglasZaPregled;
        pregledOglasaFragment.setArguments(args);
        return pregledOglasaFragment;
    }

    /**
     * Shows a dialog with the number and buttons to close, copy and dial. The shown text and the
     * dial URI both get a single leading "+": "123" becomes "+123", while "+123" stays as it is.
     * The shown text is then formatted with PhoneNumberUtils for region "ME". The method needs
     * layoutInflater from setLayout. Any exception, including one from a null number, is logged
     * and no dialog appears.
     */
    private void dialogBrojPrikaz(final String telefonZaPoziv) {
        try {
            View view = layoutInflater.inflate(R.layout.dialog_prikazi_broj, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setView(view);
            AlertDialog alertDialog = dialogBuilder.create();

            TextView zatvori = view.findViewById(R.id.zatvori);
            Button kopiraj_btn = view.findViewById(R.id.kopiraj_btn);
            Button pozovi_broj_btn = view.findViewById(R.id.pozovi_broj_btn);
            TextView broj = view.findViewById(R.id.tvBrojMobilnog);
            broj.setText(PhoneNumberUtils.formatNumber((telefonZaPoziv.startsWith("+") ? "" : "+") + telefonZaPoziv, "ME"));
            // Kept so onRequestPermissionsResult can dial the same number.
            this.telefonZaPoziv = telefonZaPoziv;

            zatvori.setOnClickListener(view1 -> {
                alertDialog.dismiss();
            });

            kopiraj_btn.setOnClickListener(view1 -> {
                alertDialog.dismiss();

                // Copies the raw number as stored, without the added "+" or any formatting.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("telefon", telefonZaPoziv);
                clipboard.setPrimaryClip(clip);
            });

            pozovi_broj_btn.setOnClickListener(view1 -> {
                alertDialog.dismiss();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + (telefonZaPoziv.startsWith("+") ? "" : "+") + telefonZaPoziv));
                startActivity(intent);
            });

            alertDialog.show();

        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dialogBrojPrikaz", ex);
        }
    }

    /**
     * Shows a read-only dialog telling whether the number has the messaging app named by type. A
     * type of "viber", in any letter case, selects the first icon and texts; any other value, null
     * included, selects the other app's. aktivan picks the active or inactive wording. Only a
     * close button is offered, and exceptions are logged without anything being shown.
     */
    private void dialogViberWhatsUp(final String telefonZaPoziv, boolean aktivan, String type) {
        try {
            View view = layoutInflater.inflate(R.layout.dialog_prikazi_viber, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setView(view);
            AlertDialog alertDialog = dialogBuilder.create();

            ImageView ikonica = view.findViewById(R.id.ikonica);
            TextView zatvori = view.findViewById(R.id.zatvori);
            TextView aktivan_txt = view.findViewById(R.id.viber_aktivan_txt);
            TextView viber_text = view.findViewById(R.id.viber_text);
            TextView broj = view.findViewById(R.id.tvBrojMobilnog);
            // Applies the same single-"+" rule as the number dialog before formatting for region
            // "ME".
            broj.setText(PhoneNumberUtils.formatNumber(telefonZaPoziv.startsWith("+") ? telefonZaPoziv : "+" + telefonZaPoziv, "ME"));


            if (type != null && type.equalsIgnoreCase("viber")) {
                ikonica.setImageResource(R.drawable.ic_viber);
                viber_text.setText(getString(R.string.pregled_oglasa_viber_aktivan_text));
                aktivan_txt.setText(aktivan ? getString(R.string.pregled_oglasa_viber_aktivan) : getString(R.string.pregled_oglasa_viber_neaktivan));
            } else {
                ikonica.setImageResource(R.drawable.ic_whatsapp);
                viber_text.setText(getString(R.string.pregled_oglasa_whatsapp_aktivan_text));
                aktivan_txt.setText(aktivan ? getString(R.string.pregled_oglasa_whatsapp_aktivan) : getString(R.string.pregled_oglasa_whatsapp_neaktivan));
            }

            this.telefonZaPoziv = telefonZaPoziv;

            zatvori.setOnClickListener(view1 -> {
                alertDialog.dismiss();
            });

            alertDialog.show();
        } catch (Exception ex) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "dialogBrojPrikaz", ex);
        }
    }

    /**
     * Fills the whole screen from oglasZaPregled in two independent try blocks. The first builds
     * the owner controls, photos, price, details, equipment, description, contacts and
     * compatibilities; the second builds the seller card. A failure in the first is logged and the
     * second still runs, although the second inflates through layoutInflater, which the first sets
     * partway through. The view is scrolled to the top at the end.
     */
    @Override
    public void setLayout() {

        try {
            tvNazad.setOnClickListener(view1 -> getActivity().onBackPressed());


            // With no ad, only the back button is wired and the first block adds nothing.
            if (oglasZaPregled != null) {

                boolean isLoggedIn = StorageManager.getInstance().isUserLoggedIn();
                // Owner check: the viewer is logged in and the ad's user id equals the stored
                // user's id. Only then does the owner footer replace the visitor footer.
                if (isLoggedIn && oglasZaPregled.getUser().getId().equals(StorageManager.getInstance().getUserData().getId())) {
                    footer.setVisibility(View.GONE);
                    myAdFooter.setVisibility(View.VISIBLE);

                    // The logged-in user is captured for the promotion popups, which receive this
                    // user's first phone, or null when the user has no phones.
                    User user = StorageManager.getInstance().getUserData();
                    edit.setOnClickListener(v -> {
                        // Converts every medium to a MediaSlike, silently dropping any that throw.
                        // It then sorts them by MediaSlike's natural order and opens the edit
                        // screen with the category seo, the ad and the photos.
                        LinkedList<MediaSlike> slike = new LinkedList<>();
                        for (Medium medium : oglasZaPregled.getMedia()) {
                            try {
                                slike.add(new MediaSlike(medium));
                            } catch (Exception e) {
                                System.out.println("MojiOglasi - ucitajDetaljeOglasaZaPregledSuccess");
                            }
                        }
                        Collections.sort(slike);
                        FragmentSetter.getInstance(getActivity()).addDodajNoviOglasFragment(this, oglasZaPregled.getCategory().getSeo(), oglasZaPregled, slike);
                    });

                    refresh.setOnClickListener(v -> {
                        try {
                            DodajUFavoriteOglasRequest body = new DodajUFavoriteOglasRequest();
                            body.setUserId(StorageManager.getInstance().getUserData().getId());
                            body.setToken(StorageManager.getInstance().getToken());
                            body.setAdId(oglasZaPregled.getId());
                            // The response status decides the outcome. Status 0 shows
                            // moji_oglasi_uspesno_obnovljen, -1 shows
                            // moji_oglasi_nemozete_obnoviti_neobjavljen, -2 shows
                            // moji_oglasi_vec_jednom_obnovljen, and -3 opens the limit dialog. A
                            // null response or any other status shows nothing, and errors are only
                            // printed.
                            OglasiController.getInstance().obnoviOglasApiCall(body, new CallbackInterfaceResponse() {
                                @Override
                                public void getResponseObject(Object response) {
                                    DodajUFavoriteOglasRequest oglasRezponse = (DodajUFavoriteOglasRequest) response;
                                    if (oglasRezponse != null && oglasRezponse.getStatus() == 0) {
                                        ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_uspesno_obnovljen));
                                    } else if (oglasRezponse != null && oglasRezponse.getStatus() == -1) {
                                        ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_nemozete_obnoviti_neobjavljen));
                                    } else if (oglasRezponse != null && oglasRezponse.getStatus() == -2) {
                                        ToastManager.showToast(SyviriaApp.getInstance().getApplicationContext().getString(R.string.moji_oglasi_vec_jednom_obnovljen));
                                    } else if (oglasRezponse != null && oglasRezponse.getStatus() == -3) {
                                        MojiOglasiFragmentPresenter.dostignutLimitObnoveOglasaDialog(getActivity());
                                    }
                                }

                                @Override
                                public void onError() {
                                    System.out.println("Refresh error");
                                }
                            });
                        } catch (Exception ex) {
                            LogUtil.printExceptions(ex);
                        }
                    });

                    sell.setOnClickListener(v -> {
                        // Asks for confirmation first; denying does nothing.
                        PopupManager.confirmPopup(getActivity(), "Da li ste sigurni?", "Da li ste sigurni da želite da stavite oglas kao prodat?", "Da", "Ne", new PopupManager.ConfirmClick() {
                            @Override
                            public void onConfirm() {
                                DodajUFavoriteOglasRequest body = new DodajUFavoriteOglasRequest();
                                body.setUserId(StorageManager.getInstance().getUserData().getId());
                                body.setToken(StorageManager.getInstance().getToken());
                                body.setAdId(oglasZaPregled.getId());
                                // Any response, including null, counts as success. A toast shows,
                                // and the sell button is disabled and dimmed to 0.2 for the rest
                                // of this screen; errors are only printed.
                                OglasiController.getInstance().postaviKaoProdatoApiCall(body, new CallbackInterfaceResponse() {
                                    @Override
                                    public void getResponseObject(Object response) {
                                        ToastManager.showToast("Oglas je stavljen kao prodat.");
                                        sell.setEnabled(false);
                                        sell.setAlpha(0.2f);
                                    }

                                    @Override
                                    public void onError() {
                                        System.out.println("Sell error");
                                    }
                                });
                            }

                            @Override
                            public void onDeny() {

                            }
                        });
                    });

                    // Five-day promotion at price 10.0. The popup receives the ad code, this
                    // listing, the owner's first phone or null, and an empty callback.
                    promo5.setOnClickListener(v -> {
                        Listing listing = new Listing();
                        listing.setDuration(5);
                        listing.setPrice(10.0);
                        PopupManager.promoSuccessPopup(oglasZaPregled.getCode(), listing, user != null && user.getPhones() != null && !user.getPhones().isEmpty() ? user.getPhones().get(0).getPhone() : null, getActivity(), () -> {

                        });
                    });

                    // Ten-day promotion at price 15.0; otherwise the same as the five-day one.
                    promo10.setOnClickListener(v -> {
                        Listing listing = new Listing();
                        listing.setDuration(10);
                        listing.setPrice(15.0);
                        PopupManager.promoSuccessPopup(oglasZaPregled.getCode(), listing, user != null && user.getPhones() != null && !user.getPhones().isEmpty() ? user.getPhones().get(0).getPhone() : null, getActivity(), () -> {

                        });
                    });

                    // Status is compared ignoring case. Only "Published" ads get the two share
                    // targets; any other status removes the share row and its divider.
                    if ("Published".equalsIgnoreCase(oglasZaPregled.getStatus())) {
                        share_facebook.setOnClickListener(v -> {
                            Share.shareAd(oglasZaPregled.getSeo(), "facebook", getActivity());
                        });

                        share_instagram.setOnClickListener(v -> {
                            Share.shareAd(oglasZaPregled.getSeo(), "instagram", getActivity());
                        });
                    } else {
                        share.setVisibility(View.GONE);
                        share_line.setVisibility(View.GONE);
                    }

                    // These status checks must follow the listeners above, because they overwrite
                    // the promotion listeners with empty ones; if they ran first, the real
                    // listeners would replace the empty ones. For "Rejected" or "Sold", sell and
                    // refresh are also disabled and dimmed to 0.5.
                    if (oglasZaPregled.getStatus().equalsIgnoreCase("Rejected") || oglasZaPregled.getStatus().equalsIgnoreCase("Sold")) {
                        sell.setEnabled(false);
                        sell.setAlpha(0.5f);
                        refresh.setEnabled(false);
                        refresh.setAlpha(0.5f);
                        promo5.setAlpha(0.5f);
                        promo5.setOnClickListener(v -> {
                        });
                        promo10.setAlpha(0.5f);
                        promo10.setOnClickListener(v -> {
                        });
                    }

                    // Unpublished ads keep sell and promotions but cannot be refreshed.
                    if (oglasZaPregled.getStatus().equalsIgnoreCase("Unpublished")) {
                        refresh.setEnabled(false);
                        refresh.setAlpha(0.5f);
                    }

                    // Paused or expired ads keep sell and refresh, but their promotion buttons are
                    // dimmed and do nothing.
                    if (oglasZaPregled.getStatus().equalsIgnoreCase("Paused") || oglasZaPregled.getStatus().equalsIgnoreCase("Expired")) {
                        promo5.setAlpha(0.5f);
                        promo5.setOnClickListener(v -> {
                        });
                        promo10.setAlpha(0.5f);
                        promo10.setOnClickListener(v -> {
                        });
                    }
                }

                // Only media flagged visible become pages.
                List<Medium> media = new ArrayList<>();
                for (Medium medium : oglasZaPregled.getMedia()) {
                    if (medium.getVisible()) {
                        media.add(medium);
                    }
                }
                // A trailing Medium with id -1 is appended after the photos. When the pager's ad
                // fails to load, setSlikeAdapter drops the last list entry, which is this one. Its
                // priority is the photo count times 5, e.g. 15 for three visible photos.
                Medium ogIzgled = new Medium();
                ogIzgled.setId(-1);
                ogIzgled.setPriority(media.size() * 5);
                media.add(ogIzgled);
                setSlikeAdapter(media, 0);

                svi_oglasi_title.setText(oglasZaPregled.getTitleCompiled());

                // A price type takes precedence over everything below. An on-request ad shows the
                // type's own label; otherwise the type's format string has its "{price}" token
                // replaced by Utils.parseDouble of the price. The old price stays hidden, and the
                // discount row is never reached in this branch.
                if (oglasZaPregled.getTypeOfPrice() != null) {
                    PriceType priceType = oglasZaPregled.getTypeOfPrice();
                    svi_oglasi_old_price.setVisibility(View.GONE);
                    if (oglasZaPregled.isPriceOnRequest()) {
                        svi_oglasi_new_price.setText(priceType.getPriceOnRequestName());
                    } else {
                        svi_oglasi_new_price.setText(priceType.getActualFormat().replace("{price}", Utils.parseDouble(oglasZaPregled.getPrice().doubleValue())));
                    }
                } else {
                    // Without a price type, an on-request ad shows the fixed upper-case label and
                    // skips the suffix and discount.
                    if (oglasZaPregled.isPriceOnRequest()) {
                        svi_oglasi_new_price.setText("CIJENA NA UPIT");
                        svi_oglasi_old_price.setVisibility(View.GONE);
                    } else {
                        // priceType 3, 1 and 2 each append a space and their matching string
                        // resource to every price text below; any other value appends nothing.
                        String fixDog = "";
                        if (oglasZaPregled.getPriceType() == 3)
                            fixDog = " " + getString(R.string.dodaj_oglas_hitno_cena);
                        else if (oglasZaPregled.getPriceType() == 1)
                            fixDog = " " + getString(R.string.dodaj_oglas_fixna_cena);
                        else if (oglasZaPregled.getPriceType() == 2)
                            fixDog = " " + getString(R.string.dodaj_oglas_dogovor_cena);

                        // Both bounds set and non-zero give a range: from 100 and to 250 yield
                        // Utils.parseDouble of 100, then "€ do ", then that of 250, then "€" and
                        // the suffix. A zero bound counts as missing.
                        if (oglasZaPregled.getPriceFrom() != null && oglasZaPregled.getPriceFrom() != 0 && oglasZaPregled.getPriceTo() != null && oglasZaPregled.getPriceTo() != 0) {
                            svi_oglasi_old_price.setVisibility(View.GONE);
                            svi_oglasi_new_price.setText(Utils.parseDouble(oglasZaPregled.getPriceFrom().doubleValue()) + "€ do " + Utils.parseDouble(oglasZaPregled.getPriceTo().doubleValue()) + "€" + fixDog);
                        } else {
                            // Only a lower bound gives "Već od …€", and only an upper bound gives
                            // "do …€". With neither bound, the single price is used.
                            if (oglasZaPregled.getPriceFrom() != null && oglasZaPregled.getPriceFrom() != 0) {
                                svi_oglasi_old_price.setVisibility(View.GONE);
                                svi_oglasi_new_price.setText("Već od " + Utils.parseDouble(oglasZaPregled.getPriceFrom()) + "€" + fixDog);
                            } else if (oglasZaPregled.getPriceTo() != null && oglasZaPregled.getPriceTo() != 0) {
                                svi_oglasi_old_price.setVisibility(View.GONE);
                                svi_oglasi_new_price.setText("do " + Utils.parseDouble(oglasZaPregled.getPriceTo()) + "€" + fixDog);
                            } else {

                                // With an old price, the old value goes into its own view and the
                                // new text starts with " / ", so the two read side by side.
                                if (oglasZaPregled.getOldPrice() != null) {
                                    svi_oglasi_old_price.setText(Utils.parseDouble(oglasZaPregled.getOldPrice().doubleValue()) + "€");
                                    svi_oglasi_new_price.setText(" / " + Utils.parseDouble(oglasZaPregled.getPrice()) + "€" + fixDog);
                                } else {
                                    svi_oglasi_old_price.setVisibility(View.GONE);
                                    svi_oglasi_new_price.setText(Utils.parseDouble(oglasZaPregled.getPrice()) + "€" + fixDog);
                                }


                            }
                        }

                        // The discounted price is price × (100 − discount) / 100; e.g. price 200
                        // with discount 15 gives 170. It is shown in addition to the price text,
                        // not instead of it.
                        if (oglasZaPregled.getDiscount() != null) {
                            popustCijenaLL.setVisibility(View.VISIBLE);

                            popustCijena.setText(Utils.parseDouble(oglasZaPregled.getPrice() * (100 - oglasZaPregled.getDiscount()) / 100) + "€");
                        }
                    }
                }

                ustediDugme.setOnClickListener(v -> {
                    FragmentSetter.getInstance(getActivity()).setPartneriFragment(true);
                });

                // The heart is hidden for logged-out viewers, but its listener still checks login
                // and would show the login popup.
                if (!StorageManager.getInstance().isUserLoggedIn())
                    sacuvajOglasSlika.setVisibility(View.GONE);
                sacuvajOglasSlika.setOnClickListener(v -> {
                    if (StorageManager.getInstance().isUserLoggedIn()) {
                        DodajUFavoriteOglasRequest body = new DodajUFavoriteOglasRequest();
                        body.setUserId(StorageManager.getInstance().getUserData().getId());
                        body.setToken(StorageManager.getInstance().getToken());
                        body.setAdId(oglasZaPregled.getId());

                        // Toggles using the stored favorite ids: an id already present is removed,
                        // otherwise it is added. The view changes only in the presenter's success
                        // or failure callbacks.
                        if (StorageManager.getInstance().getFavoriteAds().contains(oglasZaPregled.getId())) {
                            pregledOglasaFragmentPresenter.ukloniIzFavoriteOglas(body);
                        } else {
                            pregledOglasaFragmentPresenter.dodajUFavoriteOglas(body);
                        }
                    } else {
                        PopupManager.createLogInPopup(getActivity());
                    }

                });

                // Gives an already saved ad its initial red tint; unsaved ads keep the layout's
                // default look.
                if (StorageManager.getInstance().getFavoriteAds().contains(oglasZaPregled.getId())) {
                    sacuvajOglasSlika.setColorFilter(Color.parseColor("#f00000"));
                    sacuvajOglasSlika.setAlpha(0.75f);
                }

                // From here on the inflater field is usable by the rest of setLayout, by the
                // seller card, and by later dialogs and compatibility loading.
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The four basic-info rows share one row layout. The order of the addView calls
                // below fixes their order on screen, ahead of any specification rows.
                View vDatumObjaveLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                View vSifraLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                View vPregledaLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                View vStanjeLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);

                TextView tvDatumObjaveLabele = vDatumObjaveLabele.findViewById(R.id.labela);
                TextView tvDatumObjaveValue = vDatumObjaveLabele.findViewById(R.id.value);
                tvDatumObjaveValue.setTypeface(tvDatumObjaveValue.getTypeface(), Typeface.BOLD);

                TextView tvSifraLabele = vSifraLabele.findViewById(R.id.labela);
                TextView tvSifraValue = vSifraLabele.findViewById(R.id.value);
                tvSifraValue.setTypeface(tvSifraValue.getTypeface(), Typeface.BOLD);

                TextView tvPregledaLabele = vPregledaLabele.findViewById(R.id.labela);
                TextView tvPregledaValue = vPregledaLabele.findViewById(R.id.value);
                tvPregledaValue.setTypeface(tvPregledaValue.getTypeface(), Typeface.BOLD);

                TextView tvStanjeeLabele = vStanjeLabele.findViewById(R.id.labela);
                TextView tvStanjeValue = vStanjeLabele.findViewById(R.id.value);
                tvStanjeValue.setTypeface(tvStanjeValue.getTypeface(), Typeface.BOLD);

                tvDatumObjaveLabele.setText(getString(R.string.pregled_oglasa_datum_objave));
                tvDatumObjaveValue.setText(DateUtil.prikaziSamoDatum(oglasZaPregled.getActivated()));
                osnovne_info_linear.addView(vDatumObjaveLabele);

                tvSifraLabele.setText(getString(R.string.pregled_oglasa_sifra));
                tvSifraValue.setText(oglasZaPregled.getCode());
                osnovne_info_linear.addView(vSifraLabele);

                tvPregledaLabele.setText(getString(R.string.pregled_oglasa_broj_pregleda));
                // The view count is the count of the first entry in the ad's views list; a null or
                // empty list shows "0".
                if (oglasZaPregled.getViews() == null || oglasZaPregled.getViews().isEmpty())
                    tvPregledaValue.setText("0");
                else {
                    tvPregledaValue.setText(String.valueOf(oglasZaPregled.getViews().get(0).getCount()));
                }

                osnovne_info_linear.addView(vPregledaLabele);

                // The condition row is left out only when a category exists and has condition
                // disabled; a missing category still shows it.
                if (oglasZaPregled.getCategory() != null && !oglasZaPregled.getCategory().isCondition()) {
                    vStanjeLabele.setVisibility(View.GONE);
                } else {
                    tvStanjeeLabele.setText(getString(R.string.pregled_oglasa_stanje));

                    // Only "new", ignoring case, shows the new label; any other value, null
                    // included, shows the used label.
                    String condition = oglasZaPregled.getCondition() != null ? oglasZaPregled.getCondition() : "";
                    if (condition.equalsIgnoreCase("new"))
                        tvStanjeValue.setText(getString(R.string.pregled_oglasa_stanje_novo));
                    else
                        tvStanjeValue.setText(getString(R.string.pregled_oglasa_stanje_polovno));
                    osnovne_info_linear.addView(vStanjeLabele);
                }

                // Number of specifications shown before the remaining ones are listed as rows
                int postavljeno = 6;
                // The category's iconCount overrides the default of 6 when present. A missing
                // category keeps the default.
                Integer iconCount = oglasZaPregled.getCategory() != null ? oglasZaPregled.getCategory().getIconCount() : null;
                if (iconCount != null) {
                    postavljeno = iconCount;
                }
                // Caps the tile count at the number of specifications, so the get(0)..get(5) calls
                // below stay in range. For example, iconCount 8 with 3 specifications gives 3, and
                // tiles 4 to 6 are hidden. A null specification list counts as empty.
                postavljeno = Math.min(postavljeno, oglasZaPregled.getAdsspecifications() != null ? oglasZaPregled.getAdsspecifications().size() : 0);

                // Categories with specsShown put the first postavljeno specifications into the
                // tile grid; other categories turn them into plain rows. In both cases,
                // specifications from index postavljeno onward are added as rows by the loop
                // further down.
                if (oglasZaPregled.getCategory() != null && oglasZaPregled.getCategory().isSpecsShown()) {
                    specifikacijeLayout.setVisibility(View.VISIBLE);
                    try {
                        // An ad with no specifications hides the grid entirely.
                        if (oglasZaPregled.getAdsspecifications() == null || oglasZaPregled.getAdsspecifications().isEmpty()) {
                            specifikacijeLayout.setVisibility(View.GONE);
                        } else {
                            // Tiles 1 to 6 repeat the same steps for specifications 0 to 5. Each
                            // fetches the SVG icon from the image host, puts the specification's
                            // title in the subtitle view and its value plus measure in the title
                            // view. A tile is hidden when postavljeno is below its number.
                            if (postavljeno < 1) {
                                spec1.setVisibility(View.GONE);
                            } else {
                                Utils.fetchSvg(getActivity(), "https://img.listings.example/" + oglasZaPregled.getAdsspecifications().get(0).getSpecification().getIconSvg(), icon1);
                                subtitle1.setText(oglasZaPregled.getAdsspecifications().get(0).getSpecification().getTitle());
                                String measure = oglasZaPregled.getAdsspecifications().get(0).getSpecification().getMeasure() != null ? oglasZaPregled.getAdsspecifications().get(0).getSpecification().getMeasure() : "";
                                String value = oglasZaPregled.getAdsspecifications().get(0).getValue();
                                // A value shaped like a JSON array is flattened in its given
                                // order; e.g. ["A","B"] becomes "A, B". For "[]" the substring
                                // call throws, the catch logs it, and the raw "[]" is kept.
                                // Invalid JSON is handled the same way.
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    try {
                                        JSONArray specsJson = new JSONArray(value);
                                        String temp = "";
                                        for (int j = 0; j < specsJson.length(); j++) {
                                            temp += specsJson.getString(j) + ", ";
                                        }
                                        value = temp.substring(0, temp.length() - 2);
                                    } catch (Exception ex) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                    }
                                }
                                // A missing measure leaves a trailing space after the value.
                                title1.setText(value + " " + measure);
                            }

                            if (postavljeno < 2) {
                                spec2.setVisibility(View.GONE);
                            } else {
                                Utils.fetchSvg(getActivity(), "https://img.listings.example/" + oglasZaPregled.getAdsspecifications().get(1).getSpecification().getIconSvg(), icon2);
                                subtitle2.setText(oglasZaPregled.getAdsspecifications().get(1).getSpecification().getTitle());
                                String measure = oglasZaPregled.getAdsspecifications().get(1).getSpecification().getMeasure() != null ? oglasZaPregled.getAdsspecifications().get(1).getSpecification().getMeasure() : "";
                                String value = oglasZaPregled.getAdsspecifications().get(1).getValue();
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    try {
                                        JSONArray specsJson = new JSONArray(value);
                                        String temp = "";
                                        for (int j = 0; j < specsJson.length(); j++) {
                                            temp += specsJson.getString(j) + ", ";
                                        }
                                        value = temp.substring(0, temp.length() - 2);
                                    } catch (Exception ex) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                    }
                                }
                                title2.setText(value + " " + measure);
                            }

                            if (postavljeno < 3) {
                                spec3.setVisibility(View.GONE);
                            } else {
                                Utils.fetchSvg(getActivity(), "https://img.listings.example/" + oglasZaPregled.getAdsspecifications().get(2).getSpecification().getIconSvg(), icon3);
                                subtitle3.setText(oglasZaPregled.getAdsspecifications().get(2).getSpecification().getTitle());
                                String measure = oglasZaPregled.getAdsspecifications().get(2).getSpecification().getMeasure() != null ? oglasZaPregled.getAdsspecifications().get(2).getSpecification().getMeasure() : "";
                                String value = oglasZaPregled.getAdsspecifications().get(2).getValue();
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    try {
                                        JSONArray specsJson = new JSONArray(value);
                                        String temp = "";
                                        for (int j = 0; j < specsJson.length(); j++) {
                                            temp += specsJson.getString(j) + ", ";
                                        }
                                        value = temp.substring(0, temp.length() - 2);
                                    } catch (Exception ex) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                    }
                                }
                                title3.setText(value + " " + measure);
                            }

                            if (postavljeno < 4) {
                                spec4.setVisibility(View.GONE);
                            } else {
                                Utils.fetchSvg(getActivity(), "https://img.listings.example/" + oglasZaPregled.getAdsspecifications().get(3).getSpecification().getIconSvg(), icon4);
                                subtitle4.setText(oglasZaPregled.getAdsspecifications().get(3).getSpecification().getTitle());
                                String measure = oglasZaPregled.getAdsspecifications().get(3).getSpecification().getMeasure() != null ? oglasZaPregled.getAdsspecifications().get(3).getSpecification().getMeasure() : "";
                                String value = oglasZaPregled.getAdsspecifications().get(3).getValue();
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    try {
                                        JSONArray specsJson = new JSONArray(value);
                                        String temp = "";
                                        for (int j = 0; j < specsJson.length(); j++) {
                                            temp += specsJson.getString(j) + ", ";
                                        }
                                        value = temp.substring(0, temp.length() - 2);
                                    } catch (Exception ex) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                    }
                                }
                                title4.setText(value + " " + measure);
                            }

                            if (postavljeno < 5) {
                                spec5.setVisibility(View.GONE);
                            } else {
                                Utils.fetchSvg(getActivity(), "https://img.listings.example/" + oglasZaPregled.getAdsspecifications().get(4).getSpecification().getIconSvg(), icon5);
                                subtitle5.setText(oglasZaPregled.getAdsspecifications().get(4).getSpecification().getTitle());
                                String measure = oglasZaPregled.getAdsspecifications().get(4).getSpecification().getMeasure() != null ? oglasZaPregled.getAdsspecifications().get(4).getSpecification().getMeasure() : "";
                                String value = oglasZaPregled.getAdsspecifications().get(4).getValue();
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    try {
                                        JSONArray specsJson = new JSONArray(value);
                                        String temp = "";
                                        for (int j = 0; j < specsJson.length(); j++) {
                                            temp += specsJson.getString(j) + ", ";
                                        }
                                        value = temp.substring(0, temp.length() - 2);
                                    } catch (Exception ex) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                    }
                                }
                                title5.setText(value + " " + measure);
                            }

                            if (postavljeno < 6) {
                                spec6.setVisibility(View.GONE);
                            } else {
                                Utils.fetchSvg(getActivity(), "https://img.listings.example/" + oglasZaPregled.getAdsspecifications().get(5).getSpecification().getIconSvg(), icon6);
                                subtitle6.setText(oglasZaPregled.getAdsspecifications().get(5).getSpecification().getTitle());
                                String measure = oglasZaPregled.getAdsspecifications().get(5).getSpecification().getMeasure() != null ? oglasZaPregled.getAdsspecifications().get(5).getSpecification().getMeasure() : "";
                                String value = oglasZaPregled.getAdsspecifications().get(5).getValue();
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    try {
                                        JSONArray specsJson = new JSONArray(value);
                                        String temp = "";
                                        for (int j = 0; j < specsJson.length(); j++) {
                                            temp += specsJson.getString(j) + ", ";
                                        }
                                        value = temp.substring(0, temp.length() - 2);
                                    } catch (Exception ex) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                    }
                                }
                                title6.setText(value + " " + measure);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a null value, stops filling the remaining tiles. It
                        // is logged and the rest of setLayout continues.
                        LogUtil.getInstance(getActivity()).printException(e);
                    }
                } else {
                    // Without tiles, the first postavljeno specifications become rows in the
                    // basic-info list. The loop's bound and its break agree, so it covers indexes
                    // 0 to postavljeno − 1.
                    specifikacijeLayout.setVisibility(View.GONE);
                    for (int i = 0; i < postavljeno; i++) {
                        try {
                            View vSpecifikaikajLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                            TextView tvSpecifikacijaLabele = vSpecifikaikajLabele.findViewById(R.id.labela);
                            TextView tvSpecifikacijaValue = vSpecifikaikajLabele.findViewById(R.id.value);
                            // The bold style is taken from the date value's typeface, which was
                            // made bold above.
                            tvSpecifikacijaValue.setTypeface(tvDatumObjaveValue.getTypeface(), Typeface.BOLD);

                            tvSpecifikacijaLabele.setText(oglasZaPregled.getAdsspecifications().get(i).getSpecification().getTitle());
                            // A specification with a null or empty value adds no row at all, not
                            // even its title.
                            if (oglasZaPregled.getAdsspecifications().get(i).getValue() != null && !oglasZaPregled.getAdsspecifications().get(i).getValue().isEmpty()) {
                                String measure = oglasZaPregled.getAdsspecifications().get(i).getSpecification().getMeasure() != null ? oglasZaPregled.getAdsspecifications().get(i).getSpecification().getMeasure() : "";
                                String value = oglasZaPregled.getAdsspecifications().get(i).getValue();
                                if (value.startsWith("[") && value.endsWith("]")) {
                                    try {
                                        List<String> specs = new ArrayList<String>();
                                        JSONArray specsJson = new JSONArray(value);
                                        for (int j = 0; j < specsJson.length(); j++) {
                                            specs.add(specsJson.getString(j));
                                        }
                                        // Unlike tiles, row values sort the array entries first;
                                        // e.g. ["red","blue"] becomes "blue, red".
                                        Collections.sort(specs);
                                        String temp = "";
                                        for (int j = 0; j < specs.size(); j++) {
                                            temp += specs.get(j) + ", ";
                                        }
                                        value = temp.substring(0, temp.length() - 2);
                                    } catch (Exception ex) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                    }
                                }
                                tvSpecifikacijaValue.setText(value + " " + measure);
                                osnovne_info_linear.addView(vSpecifikaikajLabele);
                            }
                            // Stops after index postavljeno - 1. The remaining specifications are
                            // handled by the loop after this block. If postavljeno is 0, this loop
                            // adds no rows.
                            if (i == postavljeno - 1) {
                                break;
                            }

                        } catch (Exception e) {
                            // A failing specification is logged and the loop moves on to the next
                            // index.
                            LogUtil.getInstance(getActivity()).printException(e);
                        }
                    }
                }

                // Adds the specifications beyond postavljeno as rows in both layouts; e.g. 9
                // specifications with postavljeno 6 give rows for indexes 6, 7 and 8. A null list
                // skips the loop through its own condition.
                for (int i = postavljeno; oglasZaPregled.getAdsspecifications() != null && i < oglasZaPregled.getAdsspecifications().size(); i++) {
                    try {
                        View vSpecifikaikajLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                        TextView tvSpecifikacijaLabele = vSpecifikaikajLabele.findViewById(R.id.labela);
                        TextView tvSpecifikacijaValue = vSpecifikaikajLabele.findViewById(R.id.value);
                        tvSpecifikacijaValue.setTypeface(tvSpecifikacijaValue.getTypeface(), Typeface.BOLD);

                        tvSpecifikacijaLabele.setText(oglasZaPregled.getAdsspecifications().get(i).getSpecification().getTitle());
                        if (oglasZaPregled.getAdsspecifications().get(i).getValue() != null && !oglasZaPregled.getAdsspecifications().get(i).getValue().isEmpty()) {
                            String measure = oglasZaPregled.getAdsspecifications().get(i).getSpecification().getMeasure() != null ? oglasZaPregled.getAdsspecifications().get(i).getSpecification().getMeasure() : "";
                            String value = oglasZaPregled.getAdsspecifications().get(i).getValue();
                            if (value.startsWith("[") && value.endsWith("]")) {
                                try {
                                    List<String> specs = new ArrayList<String>();
                                    JSONArray specsJson = new JSONArray(value);
                                    for (int j = 0; j < specsJson.length(); j++) {
                                        specs.add(specsJson.getString(j));
                                    }
                                    Collections.sort(specs);
                                    String temp = "";
                                    for (int j = 0; j < specs.size(); j++) {
                                        temp += specs.get(j) + ", ";
                                    }
                                    value = temp.substring(0, temp.length() - 2);
                                } catch (Exception ex) {
                                    LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                }
                            }
                            tvSpecifikacijaValue.setText(value + " " + measure);
                            osnovne_info_linear.addView(vSpecifikaikajLabele);
                        }
                    } catch (Exception e) {
                        LogUtil.getInstance(getActivity()).printException(e);
                    }
                }

                // Location rows go into their own container, each added only when its name is
                // non-null and non-empty, so any subset of the three can appear.
                Drzava drzava = oglasZaPregled.getCountry();
                City grad = oglasZaPregled.getCity();
                Location lokacija = oglasZaPregled.getLocation();
                if (drzava != null && drzava.getName() != null && !drzava.getName().isEmpty()) {
                    View vDrzavaLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                    TextView tvDrzavaLabele = vDrzavaLabele.findViewById(R.id.labela);
                    TextView tvDrzavaValue = vDrzavaLabele.findViewById(R.id.value);
                    tvDrzavaValue.setTypeface(tvDrzavaValue.getTypeface(), Typeface.BOLD);
                    tvDrzavaLabele.setText("Država");
                    tvDrzavaValue.setText(drzava.getName());
                    lokacijaOglasa_linear.addView(vDrzavaLabele);
                }
                if (grad != null && grad.getName() != null && !grad.getName().isEmpty()) {
                    View vGradLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                    TextView tvGradLabele = vGradLabele.findViewById(R.id.labela);
                    TextView tvGradValue = vGradLabele.findViewById(R.id.value);
                    tvGradValue.setTypeface(tvGradValue.getTypeface(), Typeface.BOLD);
                    tvGradLabele.setText("Grad");
                    tvGradValue.setText(grad.getName());
                    lokacijaOglasa_linear.addView(vGradLabele);
                }
                if (lokacija != null && lokacija.getName() != null && !lokacija.getName().isEmpty()) {
                    View vLokacijaLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                    TextView tvLokacijaLabele = vLokacijaLabele.findViewById(R.id.labela);
                    TextView tvLokacijaValue = vLokacijaLabele.findViewById(R.id.value);
                    tvLokacijaValue.setTypeface(tvLokacijaValue.getTypeface(), Typeface.BOLD);
                    tvLokacijaLabele.setText("Lokacija");
                    tvLokacijaValue.setText(lokacija.getName());
                    lokacijaOglasa_linear.addView(vLokacijaLabele);
                }

                try {
                    // The swap row appears only for a non-empty swap value, and only when the
                    // category is missing or allows swaps. "Yes" and "Any" share one text, and any
                    // value outside the six listed adds no row.
                    if (oglasZaPregled.getSwapp() != null && !oglasZaPregled.getSwapp().isEmpty()) {
                        if (oglasZaPregled.getCategory() == null || oglasZaPregled.getCategory().isSwappPresence()) {

                            View vSwappLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                            TextView tvSwappLabele = vSwappLabele.findViewById(R.id.labela);
                            tvSwappLabele.setText(getString(R.string.pregled_oglasa_zamena));
                            TextView tvSwappValue = vSwappLabele.findViewById(R.id.value);
                            String tempSwap = oglasZaPregled.getSwapp() != null ? oglasZaPregled.getSwapp() : "";
                            if (tempSwap.equalsIgnoreCase("Cheaper")) {
                                tvSwappValue.setText(getString(R.string.pretrage_sacuvane_za_jeftinije));
                                osnovne_info_linear.addView(vSwappLabele);
                            } else if (tempSwap.equalsIgnoreCase("Same")) {
                                tvSwappValue.setText(getString(R.string.pretrage_sacuvane_u_istoj_ceni));
                                osnovne_info_linear.addView(vSwappLabele);
                            } else if (tempSwap.equalsIgnoreCase("Expensive")) {
                                tvSwappValue.setText(getString(R.string.pretrage_sacuvane_za_skuplje));
                                osnovne_info_linear.addView(vSwappLabele);
                            } else if (tempSwap.equalsIgnoreCase("Yes")) {
                                tvSwappValue.setText(getString(R.string.pretrage_sacuvane_svejedno));
                                osnovne_info_linear.addView(vSwappLabele);
                            } else if (tempSwap.equalsIgnoreCase("Any")) {
                                tvSwappValue.setText(getString(R.string.pretrage_sacuvane_svejedno));
                                osnovne_info_linear.addView(vSwappLabele);
                            } else if (tempSwap.equalsIgnoreCase("No")) {
                                tvSwappValue.setText(getString(R.string.pretrage_sacuvane_bez_zamjene));
                                osnovne_info_linear.addView(vSwappLabele);
                            }

                        }
                    }
                } catch (Exception ex) {
                }

                // Builds one line per swap wish as " - category - brand - model", followed by the
                // specification values. For example, category Phones, brand X, no product and
                // value1 "64GB" give " - Phones - X - 64GB". Wishes without a category title are
                // skipped, and the row is still added if every wish was skipped.
                if (oglasZaPregled.getAdsSwapps() != null && !oglasZaPregled.getAdsSwapps().isEmpty()) {
                    StringBuilder swappovi = new StringBuilder();
                    View vSwapZaMeneLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                    TextView tvSwappZaMeneLabele = vSwapZaMeneLabele.findViewById(R.id.labela);
                    tvSwappZaMeneLabele.setText(getString(R.string.pregled_oglasa_zamena_za));
                    TextView tvSwappZaMeneValue = vSwapZaMeneLabele.findViewById(R.id.value);
                    for (AdsSwapps swap : oglasZaPregled.getAdsSwapps()) {
                        if (swap != null && swap.getCategory() != null && swap.getCategory().getTitle() != null) {
                            // value2 gets ", " before it only when value1 exists; value1 itself is
                            // appended straight after the model with no separator.
                            swappovi
                                    .append(" - ").append(swap.getCategory().getTitle())
                                    .append(" - ").append(swap.getBrand() != null ? swap.getBrand().getName() : "")
                                    .append(" - ").append(swap.getProduct() != null ? swap.getProduct().getModel() : "")
                                    .append(swap.getSpecificationValue1() != null ? swap.getSpecificationValue1() : "")
                                    .append(swap.getSpecificationValue2() != null ? ((swap.getSpecificationValue1() != null ? ", " : "") + swap.getSpecificationValue2()) : "")
                                    .append("\n");
                        }
                    }
                    tvSwappZaMeneValue.setText(swappovi.toString());
                    osnovne_info_linear.addView(vSwapZaMeneLabele);
                }

                // Picks the items of group "security", ignoring case, and lays them out two per
                // row. The even index goes in the left view and the next one, if any, in the right
                // view, both with the ic_ima icon; five items give rows (0,1), (2,3) and (4).
                if (oglasZaPregled.getEquipment() != null && !oglasZaPregled.getEquipment().isEmpty()) {
                    List<Equipment> equipmenti = new ArrayList<>();
                    for (Equipment equipment : oglasZaPregled.getEquipment()) {
                        if (equipment != null && equipment.getGrupa() != null) {
                            if (equipment.getGrupa().equalsIgnoreCase("security"))
                                equipmenti.add(equipment);
                        }
                    }

                    if (equipmenti.size() > 0) {
                        sigurnostLinear.setVisibility(View.VISIBLE);
                        for (int e = 0; e < equipmenti.size(); e += 2) {
                            View line = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                            TextView left = line.findViewById(R.id.labela);
                            left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ima, 0, 0, 0);
                            left.setText(equipmenti.get(e).getTitle());
                            if (e + 1 < equipmenti.size()) {
                                TextView right = line.findViewById(R.id.value);
                                right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ima, 0, 0, 0);
                                right.setText(equipmenti.get(e + 1).getTitle());
                            }
                            sigurnost_linear.addView(line);
                        }
                    }
                }

                // Same pairing for the "history" group into the history section.
                if (oglasZaPregled.getEquipment() != null && !oglasZaPregled.getEquipment().isEmpty()) {
                    List<Equipment> equipmenti = new ArrayList<>();
                    for (Equipment equipment : oglasZaPregled.getEquipment()) {
                        if (equipment.getGrupa() != null) {
                            if (equipment.getGrupa().equalsIgnoreCase("history"))
                                equipmenti.add(equipment);
                        }
                    }

                    if (equipmenti.size() > 0) {
                        istorijaLinear.setVisibility(View.VISIBLE);
                        for (int e = 0; e < equipmenti.size(); e += 2) {
                            View line = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                            TextView left = line.findViewById(R.id.labela);
                            left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ima, 0, 0, 0);
                            left.setText(equipmenti.get(e).getTitle());
                            if (e + 1 < equipmenti.size()) {
                                TextView right = line.findViewById(R.id.value);
                                right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ima, 0, 0, 0);
                                right.setText(equipmenti.get(e + 1).getTitle());
                            }
                            istorija_linear.addView(line);
                        }
                    }
                }

                // Same pairing for the "addition" group into the added-equipment section.
                if (oglasZaPregled.getEquipment() != null && !oglasZaPregled.getEquipment().isEmpty()) {
                    List<Equipment> equipmenti = new ArrayList<>();
                    for (Equipment equipment : oglasZaPregled.getEquipment()) {
                        if (equipment.getGrupa() != null) {
                            if (equipment.getGrupa().equalsIgnoreCase("addition"))
                                equipmenti.add(equipment);
                        }
                    }

                    if (equipmenti.size() > 0) {
                        dodata_opremaLinear.setVisibility(View.VISIBLE);
                        for (int e = 0; e < equipmenti.size(); e += 2) {
                            View line = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                            TextView left = line.findViewById(R.id.labela);
                            left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ima, 0, 0, 0);
                            left.setText(equipmenti.get(e).getTitle());
                            if (e + 1 < equipmenti.size()) {
                                TextView right = line.findViewById(R.id.value);
                                right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ima, 0, 0, 0);
                                right.setText(equipmenti.get(e + 1).getTitle());
                            }
                            dodatna_oprema_linear.addView(line);
                        }
                    }
                }

                // The literal text "null" counts as no description. Runs of blank lines collapse
                // to single line breaks, and the loop repeats because one pass is not enough:
                // "a\n\n\nb" becomes "a\n\nb" and then "a\nb".
                if (oglasZaPregled.getDescription() != null && !oglasZaPregled.getDescription().equalsIgnoreCase("null")) {
                    opis_oglasa_linear.setVisibility(View.VISIBLE);
                    String oglasPretTekst = oglasZaPregled.getDescription();
                    while (oglasPretTekst.contains("\n\n")) {
                        oglasPretTekst = oglasPretTekst.replaceAll("\n\n", "\n");
                    }
                    opis_oglasa.setText(oglasPretTekst);
                }

                try {
                    if (oglasZaPregled.getRegistrationCost() != null) {
                        // The cost is parsed from its string form, and zero hides the section.
                        // DecimalFormat "#0.00" gives two decimals in the default locale; e.g.
                        // 45.5 becomes "45.50", then "45.50 €".
                        double cenaRegistracije = Double.parseDouble(oglasZaPregled.getRegistrationCost().toString());
                        if (cenaRegistracije != 0) {
                            DecimalFormat df = new DecimalFormat("#0.00");
                            String konacno = df.format(cenaRegistracije) + " €";
                            String kakoTrebaPrikazati = getString(R.string.cena_registracije_text);
                            String formatirano = String.format(kakoTrebaPrikazati, konacno);

                            SpannableStringBuilder str = new SpannableStringBuilder(formatirano);
                            // The bold span starts two characters before the template's end. That
                            // is where the inserted amount begins when the template ends with its
                            // %s placeholder: the template "Cost: %s" (8 chars) bolds from index
                            // 6, the "45.50 €" part.
                            str.setSpan(new StyleSpan(Typeface.BOLD), (kakoTrebaPrikazati.length() - 2), formatirano.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            registracijaCenaTV.setText(str);

                            registracijaCenaLinear.setVisibility(View.VISIBLE);
                            registracijaCena.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Error ex) {
                }


                // Shares the ad's link as plain text through the system chooser, with the subject
                // "Oglasnik".
                podeli.setOnClickListener(v -> {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Oglasnik");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, oglasZaPregled.getLink().startsWith("http://") || oglasZaPregled.getLink().startsWith("https://") ? oglasZaPregled.getLink() : "https://listings.example/" + oglasZaPregled.getLink());
                    startActivity(Intent.createChooser(sendIntent, "Izaberi"));
                });

                // The message button is hidden only when the seller explicitly disallows messages;
                // a null setting keeps it.
                if (oglasZaPregled.getUser().isAllowMessages() != null && !oglasZaPregled.getUser().isAllowMessages()) {
                    sendMessage.setVisibility(View.GONE);
                } else {
                    sendMessage.setOnClickListener(view1 -> {
                        if (!StorageManager.getInstance().isUserLoggedIn()) {
                            PopupManager.createLogInPopup(getActivity());
                            return;
                        }
                        // Looks up an existing conversation with the seller. A null result and an
                        // error both open a fresh conversation with id -1, built from the seller's
                        // id, username and name, and pass the ad id along. An existing
                        // conversation opens without the ad id.
                        ChatController.getConversationByUser(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), oglasZaPregled.getUser().getId(), new CallbackInterfaceResponse<Conversation>() {
                            @Override
                            public void getResponseObject(Conversation response) {
                                if (response == null) {
                                    Conversation conversation = new Conversation();
                                    Conversation.User user = new Conversation.User();
                                    user.setUsername(oglasZaPregled.getUser().getUsername());
                                    user.setName(oglasZaPregled.getUser().getName());
                                    user.setId(oglasZaPregled.getUser().getId());
                                    conversation.setUser(user);
                                    conversation.setMessages(new ArrayList<>());
                                    conversation.setId(-1);

                                    FragmentSetter.getInstance(getActivity()).setChatFragment(conversation, oglasZaPregled.getId());
                                } else {
                                    FragmentSetter.getInstance(getActivity()).setChatFragment(response);
                                }
                            }

                            @Override
                            public void onError() {
                                Conversation conversation = new Conversation();
                                Conversation.User user = new Conversation.User();
                                user.setUsername(oglasZaPregled.getUser().getUsername());
                                user.setName(oglasZaPregled.getUser().getName());
                                user.setId(oglasZaPregled.getUser().getId());
                                conversation.setUser(user);
                                conversation.setMessages(new ArrayList<>());
                                conversation.setId(-1);

                                FragmentSetter.getInstance(getActivity()).setChatFragment(conversation, oglasZaPregled.getId());
                            }
                        });
                    });
                }

                // A footer tap toggles the phone list: a list in any state other than GONE becomes
                // GONE, and a GONE list becomes VISIBLE. Only phones flagged visible get a row,
                // and each row opens the dialer when tapped.
                if (oglasZaPregled.getUser().getPhones() != null) {

                    footer.setOnClickListener(view1 -> {
                        pozovite_tel_container_lin.setVisibility(pozovite_tel_container_lin.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                    });
                    for (Phone phone : oglasZaPregled.getUser().getPhones()) {
                        if (!phone.isVisible())
                            continue;
                        View layout = layoutInflater.inflate(R.layout.item_pregled_oglasa_pozovite_tel, null);
                        TextView tvTelefon = layout.findViewById(R.id.pozovite_tel_txt);
                        // The number is displayed and dialled with one "+" in front.
                        tvTelefon.setText((phone.getPhone().startsWith("+") ? "" : "+") + PhoneNumberUtils.formatNumber(phone.getPhone(), "ME"));
                        pozovite_tel_container_lin.addView(layout);

                        tvTelefon.setOnClickListener(view1 -> {
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + (phone.getPhone().startsWith("+") ? "" : "+") + phone.getPhone()));
                                startActivity(intent);
                            } catch (Exception ee) {
                                LogUtil.printExceptions(ee);
                            }
                        });
                    }
                }

                // New-style compatibilities use only the first group: a category row, a blank
                // spacer row, then one entry per brand. A brand with products becomes a
                // collapsible card of product rows; a brand without products becomes a single row
                // showing its own years.
                if (oglasZaPregled.getCompatibilitiesNew() != null && !oglasZaPregled.getCompatibilitiesNew().isEmpty()) {
                    kompatibilnost_linear.setVisibility(View.VISIBLE);
                    kompatibilnost.setVisibility(View.VISIBLE);

                    View layoutCategory = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                    TextView labelCategory = layoutCategory.findViewById(R.id.labela);
                    TextView valueCategory = layoutCategory.findViewById(R.id.value);
                    labelCategory.setText("Kategorija");
                    valueCategory.setText(oglasZaPregled.getCompatibilitiesNew().get(0).getCategory());
                    kompatibilnost_linear.addView(layoutCategory);

                    View layoutEmpty = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                    TextView labelEmpty = layoutEmpty.findViewById(R.id.labela);
                    TextView valueEmpty = layoutEmpty.findViewById(R.id.value);
                    labelEmpty.setText("");
                    valueEmpty.setText("");
                    kompatibilnost_linear.addView(layoutEmpty);

                    for (CompatibilityBrand brand : oglasZaPregled.getCompatibilitiesNew().get(0).getBrands()) {
                        try {
                            if (brand.getProducts() != null && !brand.getProducts().isEmpty()) {
                                View layoutBrand = layoutInflater.inflate(R.layout.item_element_pregled_oglasa_compatibility_brand, null);
                                LinearLayout item = layoutBrand.findViewById(R.id.item);
                                ImageView logo = layoutBrand.findViewById(R.id.brandLogo);
                                TextView name = layoutBrand.findViewById(R.id.brandName);
                                LinearLayout productsLL = layoutBrand.findViewById(R.id.productsLL);
                                TextView productsText = layoutBrand.findViewById(R.id.buttonText);
                                ImageView productsIcon = layoutBrand.findViewById(R.id.buttomIcon);

                                name.setText(brand.getName());
                                // A logo with no "http" in it is treated as a path on the image
                                // host. Glide loads it without disk caching.
                                if (brand.getLogo() != null && !brand.getLogo().isEmpty()) {
                                    String logoContent = brand.getLogo();
                                    if (!logoContent.contains("http") && !logoContent.contains("https"))
                                        logoContent = "https://img.listings.example/" + logoContent;
                                    Glide
                                            .with(getActivity())
                                            .load(logoContent)
                                            .apply(RequestOptions
                                                    .diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                            .into(logo);
                                    logo.setVisibility(View.VISIBLE);
                                } else {
                                    logo.setVisibility(View.GONE);
                                }

                                // The open state lives on the brand object. The toggle flips it,
                                // then sets the list visibility, button text and arrow rotation
                                // from it.
                                item.setOnClickListener(view12 -> {
                                    brand.areProductsShown = !brand.areProductsShown;
                                    productsLL.setVisibility(brand.areProductsShown ? View.VISIBLE : View.GONE);
                                    productsText.setText(brand.areProductsShown ? "ZATVORI" : "PRIKAŽI MODELE");
                                    productsIcon.setRotation(brand.areProductsShown ? 180f : 0f);
                                });
                                // Product lists start collapsed; a single-brand group is opened
                                // below by a simulated click.
                                productsLL.setVisibility(View.GONE);


                                for (CompatibilityProduct product : brand.getProducts()) {
                                    try {
                                        View layout = layoutInflater.inflate(R.layout.item_element_pregled_oglasa_compatibility, null);
                                        TextView labela = layout.findViewById(R.id.labela);
                                        LinearLayout right = layout.findViewById(R.id.rightSide);
                                        TextView value = layout.findViewById(R.id.value);
                                        LinearLayout buttonMore = layout.findViewById(R.id.buttonMore);
                                        LinearLayout buttonLess = layout.findViewById(R.id.buttonLess);
                                        ImageView icon = layout.findViewById(R.id.brandLogo);

                                        icon.setPadding(5, 5, 5, 5);
                                        icon.setImageDrawable(getActivity().getDrawable(R.drawable.ic_enter));

                                        labela.setText(product.getName());

                                        // Years display by count. One year is shown as is, and two
                                        // show as "a, b". Three or more sort the product's list in
                                        // place and show "first - last" with a more button: 2012,
                                        // 2010, 2011 show "2010 - 2012", and a tap switches to
                                        // "2010, 2011, 2012" and back. Products without years hide
                                        // the right side.
                                        if (product.getYears() != null && !product.getYears().isEmpty()) {
                                            if (product.getYears().size() == 1) {
                                                value.setText(product.getYears().get(0));
                                            } else if (product.getYears().size() == 2) {
                                                value.setText(product.getYears().get(0) + ", " + product.getYears().get(1));
                                            } else {
                                                buttonMore.setVisibility(View.VISIBLE);
                                                Collections.sort(product.getYears());
                                                String tempOpis = "";
                                                for (String s : product.getYears()) {
                                                    tempOpis += s + ", ";
                                                }
                                                tempOpis = tempOpis.substring(0, tempOpis.length() - 2);
                                                String from = product.getYears().get(0) + " - " + product.getYears().get(product.getYears().size() - 1);
                                                value.setText(from);

                                                String finalTempOpis = tempOpis;
                                                layout.setOnClickListener(view -> {
                                                    product.areYearsOpen = !product.areYearsOpen;
                                                    value.setText(product.areYearsOpen ? finalTempOpis : from);
                                                    buttonMore.setVisibility(product.areYearsOpen ? View.GONE : View.VISIBLE);
                                                    buttonLess.setVisibility(product.areYearsOpen ? View.VISIBLE : View.GONE);
                                                });
                                            }
                                        } else {
                                            right.setVisibility(View.GONE);
                                        }

                                        productsLL.addView(layout);
                                    } catch (Exception e) {
                                        LogUtil.printExceptions(e);
                                    }
                                }
                                // Opens the only brand automatically when the group has exactly
                                // one. The click runs before the card is added to the container.
                                if (oglasZaPregled.getCompatibilitiesNew().get(0).getBrands().size() == 1)
                                    item.performClick();


                                kompatibilnost_linear.addView(layoutBrand);
                            } else {
                                View layout = layoutInflater.inflate(R.layout.item_element_pregled_oglasa_compatibility, null);
                                TextView labela = layout.findViewById(R.id.labela);
                                LinearLayout right = layout.findViewById(R.id.rightSide);
                                TextView value = layout.findViewById(R.id.value);
                                LinearLayout buttonMore = layout.findViewById(R.id.buttonMore);
                                LinearLayout buttonLess = layout.findViewById(R.id.buttonLess);

                                labela.setText(brand.getName());
                                // Brand years follow the same one, two or many rule; the many case
                                // reuses areProductsShown as its expanded flag.
                                if (brand.getYears() != null && !brand.getYears().isEmpty()) {
                                    if (brand.getYears().size() == 1) {
                                        value.setText(brand.getYears().get(0));
                                    } else if (brand.getYears().size() == 2) {
                                        value.setText(brand.getYears().get(0) + ", " + brand.getYears().get(1));
                                    } else {
                                        buttonMore.setVisibility(View.VISIBLE);
                                        Collections.sort(brand.getYears());
                                        String tempOpis = "";
                                        for (String s : brand.getYears()) {
                                            tempOpis += s + ", ";
                                        }
                                        tempOpis = tempOpis.substring(0, tempOpis.length() - 2);
                                        String from = brand.getYears().get(0) + " - " + brand.getYears().get(brand.getYears().size() - 1);
                                        value.setText(from);

                                        String finalTempOpis = tempOpis;
                                        layout.setOnClickListener(view -> {
                                            brand.areProductsShown = !brand.areProductsShown;
                                            value.setText(brand.areProductsShown ? finalTempOpis : from);
                                            buttonMore.setVisibility(brand.areProductsShown ? View.GONE : View.VISIBLE);
                                            buttonLess.setVisibility(brand.areProductsShown ? View.VISIBLE : View.GONE);
                                        });
                                    }
                                } else {
                                    right.setVisibility(View.GONE);
                                }

                                kompatibilnost_linear.addView(layout);
                            }
                        } catch (Exception e) {
                            LogUtil.printExceptions(e);
                        }
                    }
                } else if (oglasZaPregled.getCompatibilities() != null && !oglasZaPregled.getCompatibilities().isEmpty()) {
                    kompatibilnost_linear.setVisibility(View.VISIBLE);
                    kompatibilnost.setVisibility(View.VISIBLE);

                    if (StorageManager.getInstance().getCategoriesMap() != null && !StorageManager.getInstance().getCategoriesMap().isEmpty()) {
                        // This local list shadows the static brands cache inside the block.
                        List<Integer> brands = new ArrayList<>();
                        for (CompatibilityAddAd modelPospozivao : oglasZaPregled.getCompatibilities()) {
                            if (!brands.contains(modelPospozivao.getBrand())) {
                                brands.add(modelPospozivao.getBrand());
                            }
                        }
                        loadBrand(oglasZaPregled.getCompatibilities().get(0).getCategory(), brands);
                    } else {
                        // Categories are not loaded yet, retry shortly
                        Timer timer = new Timer();
                        // The task runs once, on the Timer's thread, after 1500 ms and switches to
                        // the UI thread. It gives up if the fragment has no activity by then, and
                        // it does not check the categories again before calling loadBrand.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(() -> {
                                    try {
                                        List<Integer> brandovi = new ArrayList<>();
                                        for (CompatibilityAddAd s : oglasZaPregled.getCompatibilities()) {
                                            if (!brandovi.contains(s.getBrand())) {
                                                brandovi.add(s.getBrand());
                                            }
                                        }
                                        loadBrand(oglasZaPregled.getCompatibilities().get(0).getCategory(), brandovi);
                                    } catch (Exception ex) {
                                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(ex);
                                    }

                                });
                            }
                        };
                        timer.schedule(timerTask, 1500);
                    }
                }

                // Service and service-type rows are appended only when both are present.
                if (oglasZaPregled.getService() != null && oglasZaPregled.getServiceType() != null) {
                    View vServiceLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                    TextView tvServiceLabele = vServiceLabele.findViewById(R.id.labela);
                    TextView tvServiceValue = vServiceLabele.findViewById(R.id.value);

                    tvServiceLabele.setText("Usluga");
                    tvServiceValue.setText(oglasZaPregled.getService().getName());

                    View vServiceTypeLabele = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                    TextView tvServiceTypeLabele = vServiceTypeLabele.findViewById(R.id.labela);
                    TextView tvServiceTypeValue = vServiceTypeLabele.findViewById(R.id.value);

                    tvServiceTypeLabele.setText("Tip usluge");
                    tvServiceTypeValue.setText(oglasZaPregled.getServiceType().getName());

                    osnovne_info_linear.addView(vServiceLabele);
                    osnovne_info_linear.addView(vServiceTypeLabele);
                }
            }

        } catch (Exception ee) {
            // The failure is logged twice: once printed, once recorded through LogUtil.add.
            LogUtil.printExceptions(ee);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "setLayout", ee);
        }

        try {
            // The seller card needs an ad with a user; otherwise the block adds nothing.
            Ad ad = oglasZaPregled;
            if (ad != null && ad.getUser() != null) {

                // The seller counts as a free user unless the type and its name are both present
                // and the name is something other than "Korisnik", ignoring case. A null type or a
                // name of "korisnik" gives true, and a name of "Shop" gives false.
                boolean isFreeUser = ((oglasZaPregled.getUser().getType() != null && oglasZaPregled.getUser().getType().getName() != null) && !"Korisnik".equalsIgnoreCase(oglasZaPregled.getUser().getType().getName())) ? false : true;
                User user = oglasZaPregled.getUser();
                if (isFreeUser) {
                    // Free users get the personal layout, a fixed "Korisnik" header, and name and
                    // surname joined by a space after Utils.checkNull. They also get a gender
                    // icon, where only "f" selects the female one.
                    View view = layoutInflater.inflate(R.layout.item_profil_korisnik_pregled_oglasa, null);
                    userViewHolder = new FreeUserViewHolder(view);

                    naslov_txt.setText("Korisnik");
                    userViewHolder.name.setText(Utils.concatStrings(Utils.checkNull(user.getName()), " ", Utils.checkNull(user.getSurname())));
                    userViewHolder.logo.setImageResource("f".equals(user.getGender()) ? R.drawable.ic_pol_zensko_selected : R.drawable.ic_pol_musko_selected);
                } else {
                    // Other users get the shop layout with their type name as header. Their logo
                    // is loaded with full disk caching and no memory caching, or the gender icon
                    // is shown when no logo is set.
                    View view = layoutInflater.inflate(R.layout.item_profil_prodavnica_pregled_oglasa, null);
                    userViewHolder = new PaidUserViewHolder(view);

                    naslov_txt.setText(oglasZaPregled.getUser().getType().getName());
                    userViewHolder.name.setText(user.getName());

                    if (user.getLogo() != null && user.getLogo().getFdLogo() != null && !user.getLogo().getFdLogo().isEmpty()) {
                        String slika = oglasZaPregled.getUser().getLogo().getFdLogo();
                        if (!slika.contains("http") && !slika.contains("https")) {
                            slika = "https://img.listings.example/" + slika;
                        }
                        Glide
                                .with(getActivity())
                                .load(slika)
                                .apply(RequestOptions
                                        .diskCacheStrategyOf(DiskCacheStrategy.ALL)
                                )
                                .apply(RequestOptions.skipMemoryCacheOf(true))
                                .into(userViewHolder.logo);
                    } else
                        userViewHolder.logo.setImageResource("f".equals(user.getGender()) ? R.drawable.ic_pol_zensko_selected : R.drawable.ic_pol_musko_selected);
                }

                // Must follow the holder's creation, since fillAddress casts userViewHolder to the
                // subtype matching isFreeUser.
                fillAddress(user, isFreeUser);

                // The username is shown in parentheses, e.g. "(name)"; a null username leaves the
                // layout's text.
                if (user.getUsername() != null)
                    userViewHolder.username.setText(Utils.concatStrings("(", user.getUsername(), ")"));

                if (user.isEmailVerified()) {
                    userViewHolder.verifiedEmail.setText(getString(R.string.pregled_oglasa_email_verifikovan2));
                    userViewHolder.verifiedEmail.setAlpha(1f);
                } else {
                    userViewHolder.verifiedEmail.setText(getString(R.string.pregled_oglasa_email_neverifikovan));
                    userViewHolder.verifiedEmail.setAlpha(.5f);
                }

                // Opens the seller's store details with a new User built from the ad's seller.
                userViewHolder.listUserAds.setOnClickListener(v -> {
                    FragmentSetter.getInstance(getActivity()).setProdavnicaDetaljiFragment(new User(oglasZaPregled.getUser()));
                });

                // Nearby ads use the logged-in viewer's first address city. Without a city id
                // other than 0 the tap does nothing, and logged-out viewers get the login popup.
                userViewHolder.listNearbyAds.setOnClickListener(v -> {
                    if (StorageManager.getInstance().isUserLoggedIn()) {
                        if (StorageManager.getInstance().getUserData().getUserAddresses() != null && !StorageManager.getInstance().getUserData().getUserAddresses().isEmpty() && StorageManager.getInstance().getUserData().getUserAddresses().get(0) != null && StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity() != null && StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId() != 0)
                            FragmentSetter.getInstance(getActivity()).setOglasiFragment(-1, null, null, StorageManager.getInstance().getUserData().getUserAddresses().get(0).getCity().getId(), null);
                    } else {
                        PopupManager.createLogInPopup(getActivity());
                    }
                });

                // Same toggle as the heart above, so both controls send the same request and both
                // are updated by the presenter callbacks.
                userViewHolder.saveAd.setOnClickListener(v -> {
                    if (StorageManager.getInstance().isUserLoggedIn()) {
                        DodajUFavoriteOglasRequest body = new DodajUFavoriteOglasRequest();
                        body.setUserId(StorageManager.getInstance().getUserData().getId());
                        body.setToken(StorageManager.getInstance().getToken());
                        body.setAdId(oglasZaPregled.getId());

                        if (StorageManager.getInstance().getFavoriteAds().contains(oglasZaPregled.getId())) {
                            pregledOglasaFragmentPresenter.ukloniIzFavoriteOglas(body);
                        } else {
                            pregledOglasaFragmentPresenter.dodajUFavoriteOglas(body);
                        }
                    } else {
                        PopupManager.createLogInPopup(getActivity());
                    }

                });

                // The initial saved state is set only for viewers with a token; otherwise the
                // layout's unsaved look stays.
                if (StorageManager.getInstance().getToken() != null) {
                    if (StorageManager.getInstance().getFavoriteAds().contains(oglasZaPregled.getId())) {
                        userViewHolder.saveAdText.setText(getString(R.string.pregled_oglasa_sacuvan_oglas));
                        userViewHolder.saveAdIcon.setTextColor(Color.parseColor("#f00000"));
                    }
                }

                // Saves or removes the seller by the seller's user id, depending on whether that
                // id is already among the stored favorite users.
                userViewHolder.saveUser.setOnClickListener(v -> {
                    if (StorageManager.getInstance().isUserLoggedIn()) {
                        DodajUFavoriteProfilRequest body = new DodajUFavoriteProfilRequest();
                        body.setUserId(StorageManager.getInstance().getUserData().getId());
                        body.setToken(StorageManager.getInstance().getToken());
                        body.setUserToAddId(oglasZaPregled.getUser().getId());

                        if (StorageManager.getInstance().getFavoriteUsers().contains(oglasZaPregled.getUser().getId())) {
                            pregledOglasaFragmentPresenter.ukloniIzFavoriteProfil(body);
                        } else {
                            pregledOglasaFragmentPresenter.dodajUFavoriteProfil(body);
                        }
                    } else {
                        PopupManager.createLogInPopup(getActivity());
                    }

                });

                if (StorageManager.getInstance().getToken() != null) {
                    if (StorageManager.getInstance().getFavoriteUsers().contains(oglasZaPregled.getUser().getId())) {
                        userViewHolder.saveUserText.setText(getString(R.string.pregled_oglasa_sacuvan_prodavac));
                        userViewHolder.saveUserIcon.setTextColor(Color.parseColor("#f00000"));
                    }
                }

                // Reporting the ad needs login; logged-out viewers get the login popup.
                userViewHolder.reportAd.setOnClickListener(v -> {
                    if (StorageManager.getInstance().isUserLoggedIn()) {
                        FragmentSetter.getInstance(getActivity()).setPrijavaOglasaFragment(oglasZaPregled);
                    } else {
                        PopupManager.createLogInPopup(getActivity());
                    }
                });

                // Cleared first so a rebuilt card does not repeat numbers.
                userViewHolder.phoneList.removeAllViews();
                if (user.getPhones() != null && !user.getPhones().isEmpty()) {
                    for (Phone p : oglasZaPregled.getUser().getPhones()) {
                        // Only visible, non-empty numbers get a row. Its three parts open the
                        // number dialog or the messaging dialog with this phone's flag. The row
                        // shows the number with a single leading "+" but without formatting.
                        if (p.isVisible() && p.getPhone() != null && !p.getPhone().isEmpty()) {
                            View itemView = layoutInflater.inflate(R.layout.item_korisnik_phone_view_pregled_oglasa, null);
                            LinearLayout callContainer = itemView.findViewById(R.id.korisnik_mobilni_lin);
                            LinearLayout viberContainer = itemView.findViewById(R.id.korisnik_viber_lin);
                            LinearLayout whatsappContainer = itemView.findViewById(R.id.korisnik_whatsapp_lin);

                            callContainer.setOnClickListener(v -> dialogBrojPrikaz(p.getPhone()));
                            viberContainer.setOnClickListener(v -> dialogViberWhatsUp(p.getPhone(), p.isViber(), "viber"));
                            whatsappContainer.setOnClickListener(v -> dialogViberWhatsUp(p.getPhone(), p.isWhatsapp(), "whatsApp"));

                            TextView tvPhone = itemView.findViewById(R.id.korisnik_mob_value);
                            TextView tvViber = itemView.findViewById(R.id.korisnik_viber_value);
                            TextView tvWhatsapp = itemView.findViewById(R.id.korisnik_whatsapp_value);

                            tvPhone.setText((p.getPhone().startsWith("+") ? "" : "+") + p.getPhone());
                            tvViber.setText(p.isViber() ? getString(R.string.pregled_oglasa_ima) : getString(R.string.pregled_oglasa_nema));
                            tvWhatsapp.setText(p.isWhatsapp() ? getString(R.string.pregled_oglasa_ima) : getString(R.string.pregled_oglasa_nema));

                            userViewHolder.phoneList.addView(itemView);
                        }
                    }
                }

                profil_linear.removeAllViews();
                profil_linear.addView(userViewHolder.itemView);
            }

        } catch (Exception ee) {
            LogUtil.printExceptions(ee);
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "setLayout", ee);
        }

        // Runs after both blocks, even when they failed.
        if (scrollView != null)
            scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Toggle for an old-style compatibility row. When xxxxx is true the row already shows its full
     * year list, so taps do nothing. Otherwise the open flag on the compatibility flips, the more
     * and less buttons swap, and the text switches between the full list and the range.
     */
    public static void toggleCompatibility(boolean xxxxx, CompatibilityAddAd kompatibilnost, LinearLayout buttonMore, LinearLayout buttonLess, TextView value, String finalTempOpis, String from, View layout) {
        if (xxxxx) {
            return;
        }
        kompatibilnost.isOpen = !kompatibilnost.isOpen;
        buttonMore.setVisibility(kompatibilnost.isOpen ? View.GONE : View.VISIBLE);
        buttonLess.setVisibility(kompatibilnost.isOpen ? View.VISIBLE : View.GONE);
        if (kompatibilnost.isOpen)
            value.setText(finalTempOpis);
        else
            value.setText(from);
    }

    /**
     * Puts the media list into the photo pager at page indeksSlike, clamped to the last page;
     * index 5 with 3 pages becomes 2. The AdListener given to the adapter handles a failed ad page
     * by removing the last entry and calling this method again with the shorter list.
     */
    private void setSlikeAdapter(List<Medium> mediumArrayList, int indeksSlike) {
        if (indeksSlike >= mediumArrayList.size())
            indeksSlike = mediumArrayList.size() - 1;

        imageAdapter = new PregledOglasaImageAdapterPager(getActivity(), mediumArrayList, false, new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                try {
                    super.onAdFailedToLoad(loadAdError);

                    // Skips the rebuild once the view is destroyed or the pager has no adapter.
                    if (slike_pager == null || slike_pager.getAdapter() == null)
                        return;

                    // Removes the trailing ad placeholder and restores the page from the counter:
                    // "2/4" reopens page index 1 of the remaining three.
                    mediumArrayList.remove(mediumArrayList.size() - 1);
                    setSlikeAdapter(mediumArrayList, Integer.parseInt(broj_slika.getText().toString().split("/")[0]) - 1);
                } catch (Exception e) {
                    LogUtil.printExceptions(e);
                }
            }
        });
        slike_pager.setAdapter(imageAdapter);
        slike_pager.setCurrentItem(indeksSlike, true);
        // Keeps every page alive, one per medium including the ad page.
        slike_pager.setOffscreenPageLimit(mediumArrayList.size());
        // Clears listeners from a previous call so rebuilds do not stack counter updaters.
        slike_pager.clearOnPageChangeListeners();
        // Keeps the image counter text in sync with the selected page
        slike_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The third of four pages shows "3/4".
                broj_slika.setText((position + 1) + "/" + imageAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sets the counter for the starting page, since no page-change event fires for it.
        broj_slika.setText((indeksSlike + 1) + "/" + imageAdapter.getCount());
    }

    /**
     * Draws the rows of each old-style compatibility with the given brand: a blank spacer row, a
     * brand row with name, logo and model, and a "Godišta" row with the years. Brand details come
     * from the static brands cache and models from products. loadModels calls this on the UI
     * thread once per brand. A failure is printed and logged and ends the loop.
     */
    public void createCompatibilities(int brand) {
        try {
            for (CompatibilityAddAd kompatibilnost : oglasZaPregled.getCompatibilities()) {
                if (kompatibilnost.getBrand() != brand) {
                    continue;
                }
                View item = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
                TextView label = item.findViewById(R.id.labela);
                TextView value = item.findViewById(R.id.value);

                label.setText("");
                value.setText("");

                View compLayout = layoutInflater.inflate(R.layout.item_element_pregled_oglasa_compatibility, null);
                TextView compLabel = compLayout.findViewById(R.id.labela);
                View borderBottom = compLayout.findViewById(R.id.bottomBorder);
                ImageView compIcon = compLayout.findViewById(R.id.brandLogo);

                // A brand missing from the cache shows an empty name and hides its logo.
                compLabel.setText(brands.get(kompatibilnost.getBrand()) == null ? "" : brands.get(kompatibilnost.getBrand()).getName());

                TextView compValue = compLayout.findViewById(R.id.value);

                if (brands.get(kompatibilnost.getBrand()) != null && brands.get(kompatibilnost.getBrand()).getLogo() != null && !brands.get(kompatibilnost.getBrand()).getLogo().isEmpty()) {
                    String logoContent = brands.get(kompatibilnost.getBrand()).getLogo();
                    if (!logoContent.contains("http") && !logoContent.contains("https"))
                        logoContent = "https://img.listings.example/" + logoContent;
                    Glide
                            .with(getActivity())
                            .load(logoContent)
                            .apply(RequestOptions
                                    .diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .into(compIcon);
                } else {
                    compIcon.setVisibility(View.GONE);
                }

                View layout = layoutInflater.inflate(R.layout.item_element_pregled_oglasa_compatibility, null);
                View models = layout.findViewById(R.id.brandLogo);
                models.setVisibility(View.GONE);
                LinearLayout buttonMore = layout.findViewById(R.id.buttonMore);
                LinearLayout buttonLess = layout.findViewById(R.id.buttonLess);
                TextView tvNaslov = layout.findViewById(R.id.labela);
                TextView tvOpis = layout.findViewById(R.id.value);
                tvNaslov.setText("Godišta");
                boolean xxxxx = false;
                String tempOpis = "";
                String from = "";
                // Sorts the compatibility's years in place. Up to two years show the full list and
                // cannot be toggled; more years show "first - last" until tapped. For example,
                // 2015 and 2013 show "2013, 2015", while 2013, 2014 and 2015 show "2013 - 2015"
                // and expand to "2013, 2014, 2015".
                if (kompatibilnost.getYears() != null && !kompatibilnost.getYears().isEmpty()) {
                    Collections.sort(kompatibilnost.getYears());
                    xxxxx = kompatibilnost.getYears().size() <= 2;
                    if (kompatibilnost.getYears().size() == 1)
                        from = kompatibilnost.getYears().get(0);
                    else
                        from = kompatibilnost.getYears().get(0) + " - " + kompatibilnost.getYears().get(kompatibilnost.getYears().size() - 1);
                    for (String s : kompatibilnost.getYears()) {
                        tempOpis += s + ", ";
                    }
                }
                // Drops the final ", " left by the loop. With no years the text stays empty and
                // the years row is not added.
                if (!tempOpis.isEmpty())
                    tempOpis = tempOpis.substring(0, tempOpis.length() - 2);
                String finalTempOpis = tempOpis;

                boolean finalXxxxxx = xxxxx;
                String finalFrom = from;

                tvOpis.setText(xxxxx ? finalTempOpis : from);

                // The years row and the brand row share one toggle, so tapping either expands or
                // collapses the years.
                layout.setOnClickListener(v -> toggleCompatibility(finalXxxxxx, kompatibilnost, buttonMore, buttonLess, tvOpis, finalTempOpis, finalFrom, v));
                compLayout.setOnClickListener(view -> toggleCompatibility(finalXxxxxx, kompatibilnost, buttonMore, buttonLess, tvOpis, finalTempOpis, finalFrom, view));

                // Entries without a product id still show. Those whose product id is set but not
                // yet in the cache are left out entirely.
                if (kompatibilnost.getProduct() != null && !products.containsKey(kompatibilnost.getProduct()))
                    continue;
                kompatibilnost_linear.addView(item);
                kompatibilnost_linear.addView(compLayout);
                if (products.containsKey(kompatibilnost.getProduct()))
                    compValue.setText(products.get(kompatibilnost.getProduct()).getModel());

                if (!tempOpis.isEmpty()) {
                    if (!xxxxx)
                        buttonMore.setVisibility(View.VISIBLE);
                    // With a years row below it, the brand row's bottom border is hidden so the
                    // two read as one block.
                    borderBottom.setVisibility(View.GONE);
                    kompatibilnost_linear.addView(layout);
                }
            }
        } catch (Exception e) {
            System.out.println("Error in createCompatibilities");
            LogUtil.getInstance(getActivity()).printException(e);
        }
    }

    /**
     * Adds the category row from MainActivity.categoryMap, then requests the category's brands and
     * caches them by id. Success and error both continue to loadModels with the same brand ids.
     * After an error the rows still appear, but with brand names only if an earlier load cached
     * them.
     */
    public void loadBrand(int category, List<Integer> brandOvi) {
        View item = layoutInflater.inflate(R.layout.item_element_pregled_oglasa, null);
        TextView label = item.findViewById(R.id.labela);
        TextView value = item.findViewById(R.id.value);

        label.setText("Kategorija");
        value.setText(MainActivity.categoryMap.get(category).toString());
        kompatibilnost_linear.addView(item);

        OglasFilterRequest brend = new OglasFilterRequest();
        brend.setCategory(category);
        KategorijeController.getInstance().ucitajBrendovePoKategorijiApiCall(brend, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object response) {
                BrandsResponse brands_response = (BrandsResponse) response;
                for (Brand brand : brands_response.getBrands()) {
                    brands.put(brand.getId(), brand);
                }
                loadModels(category, brandOvi);
            }

            @Override
            public void onError() {
                loadModels(category, brandOvi);
            }
        });
    }

    /**
     * Loads products one brand at a time. It removes the first id from brandOvi, requests that
     * brand's products and caches them. It then posts createCompatibilities for that brand to the
     * UI thread if an activity is attached, and recurses on the shortened list. A failed or
     * throwing response skips to the next id, and an empty list ends the chain. For example, [7,
     * 3] requests brand 7, draws it, then requests 3. The caller's list is consumed.
     */
    public void loadModels(int category, List<Integer> brandOvi) {
        if (brandOvi.isEmpty())
            return;

        OglasFilterRequest model = new OglasFilterRequest();
        model.setCategory(category);
        model.setBrand(brandOvi.get(0));
        brandOvi.remove(0);
        KategorijeController.getInstance().ucitajProduktePoBrenduApiCall(model, new CallbackInterfaceResponse() {
            @Override
            public void getResponseObject(Object response) {
                try {
                    ProductsResponse models_response = (ProductsResponse) response;
                    for (Product product : models_response.getProducts()) {
                        products.put(product.getId(), product);
                    }
                    if (getActivity() != null)
                        getActivity().runOnUiThread(() -> {
                            createCompatibilities(model.getBrand());
                        });
                    loadModels(category, brandOvi);
                } catch (Exception e) {
                    loadModels(category, brandOvi);
                }
            }

            @Override
            public void onError() {
                loadModels(category, brandOvi);
            }
        });
    }

    /**
     * No progress indicator is shown on this screen.
     */
    @Override
    public void showProgressBar() {
    }

    @Override
    public void hideProgressBar() {
    }

    /**
     * Called after an ad is saved. Marks the card's save control and the heart as saved, calls
     * SplashActivity's refreshSavedAds, refreshSavedUsers and refreshSavedSearch, and shows a
     * toast. Needs the seller card to exist.
     */
    @Override
    public void dodajUFavoriteOglasSuccess() {
        userViewHolder.saveAdText.setText(getString(R.string.pregled_oglasa_sacuvan_oglas));
        userViewHolder.saveAdIcon.setTextColor(Color.parseColor("#f00000"));
        if (sacuvajOglasSlika != null) {
            sacuvajOglasSlika.setColorFilter(Color.parseColor("#f00000"));
            sacuvajOglasSlika.setAlpha(0.75f);
        }
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
        ToastManager.showToast("Sačuvan.");
    }

    /**
     * Reverses the saved look: the card control returns to black text, and the heart turns black
     * at 0.2 alpha. It then makes the same three SplashActivity calls.
     */
    @Override
    public void ukloniIzFavoriteOglasSuccess() {
        userViewHolder.saveAdText.setText(getString(R.string.pregled_oglasa_sacuvaj_oglas));
        userViewHolder.saveAdIcon.setTextColor(Color.BLACK);
        if (sacuvajOglasSlika != null) {
            sacuvajOglasSlika.setColorFilter(Color.BLACK);
            sacuvajOglasSlika.setAlpha(0.2f);
        }
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
        ToastManager.showToast("Uklonjen.");
    }

    /**
     * Shows the generic failure toast and makes the same three SplashActivity calls; the save
     * controls are left unchanged.
     */
    @Override
    public void dodajUFavoriteOglasFailure() {
        ToastManager.showToast(getString(R.string.nije_moguce_izvrsiti_operaciju));
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
    }

    /**
     * Same handling as the ad failure, for a seller save or removal.
     */
    @Override
    public void dodajUFavoriteProfilFailure() {
        ToastManager.showToast(getString(R.string.nije_moguce_izvrsiti_operaciju));
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
    }

    /**
     * Marks the save-seller control as saved with red text and makes the three SplashActivity
     * calls.
     */
    @Override
    public void dodajUFavoriteProfilSucces() {
        userViewHolder.saveUserText.setText(getString(R.string.pregled_oglasa_sacuvan_prodavac));
        userViewHolder.saveUserIcon.setTextColor(Color.parseColor("#f00000"));
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
        ToastManager.showToast("Sačuvan.");
    }

    /**
     * Returns the save-seller control to its unsaved text and black icon.
     */
    @Override
    public void ukloniIzFavoriteProfilSucces() {
        userViewHolder.saveUserText.setText(getString(R.string.pregled_oglasa_sacuvaj_prodavca));
        userViewHolder.saveUserIcon.setTextColor(Color.BLACK);
        SplashActivity.refreshSavedAds();
        SplashActivity.refreshSavedUsers();
        SplashActivity.refreshSavedSearch();
        ToastManager.showToast("Uklonjen.");
    }

    /**
     * Only request code 1 is handled. When granted, the dialer opens with the last dialog number,
     * given a single leading "+". When denied or when the results are empty, a toast asks for the
     * permission. A null number throws and is logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case 1:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + (telefonZaPoziv.startsWith("+") ? "" : "+") + telefonZaPoziv));
                        startActivity(intent);
                    } else {
                        ToastManager.showToast(getResources().getString(R.string.morat_odobriti_poziv));
                    }
                    break;
            }
        } catch (Exception ex) {
            LogUtil.printExceptions(ex);
        }
    }

    /**
     * The host activity must implement RefreshDrawerCallbackInterface; otherwise the
     * ClassCastException is logged and rethrown with the activity's name. If the view already
     * exists, it is scrolled to the top.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            refreshDrawerCallbackInterface = (RefreshDrawerCallbackInterface) activity;
        } catch (ClassCastException e) {
            System.out.println("On Attach");
            LogUtil.getInstance(activity).printException(e);
            throw new ClassCastException(activity.toString() + " must implement RefreshDrawerCallbackInterface");
        }

        if (scrollView != null)
            scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Builds the full screen when an ad is available after oglas has been copied back. Otherwise
     * it shows the missing-ad screen, whose button goes back. Any exception while building also
     * returns the missing-ad layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            View root;
            if (oglas != null) oglasZaPregled = oglas;

            if (oglasZaPregled != null) {
                root = inflater.inflate(R.layout.fragment_pregled_oglasa, container, false);
                // Binding must precede any call of setLayout, which reads the bound views.
                ButterKnife.bind(this, root);
                pregledOglasaFragmentPresenter = new PregledOglasaFragmentPresenter(this);

                pregledOglasaFragmentPresenter.setLayoutData();

                setHasOptionsMenu(true);

                // Each banner slot is filled only when AdUnitController has a unit id for it.
                // Clearing the container first keeps one ad view per slot.
                String topBanner = AdUnitController.getUnitId("AD_INFO_TOP", 0);
                if (topBannerLayout != null && topBanner != null) {
                    topBannerLayout.removeAllViews();
                    AdManagerAdView mAdView = new AdManagerAdView(getActivity());
                    mAdView.setVisibility(View.VISIBLE);
                    mAdView.setAdSizes(AdUnitController.getUnitSizes("AD_INFO_TOP"));
                    mAdView.setAdUnitId(topBanner);
                    mAdView.loadAd(AdManager.getInstance().defaultFiltes().build());
                    topBannerLayout.addView(mAdView);
                }

                String bottomBanner = AdUnitController.getUnitId("AD_INFO_BOTTOM", 0);
                if (bottomBannerLayout != null && bottomBanner != null) {
                    bottomBannerLayout.removeAllViews();
                    AdManagerAdView mAdView = new AdManagerAdView(getActivity());
                    mAdView.setVisibility(View.VISIBLE);
                    mAdView.setAdSizes(AdUnitController.getUnitSizes("AD_INFO_BOTTOM"));
                    mAdView.setAdUnitId(bottomBanner);
                    mAdView.loadAd(AdManager.getInstance().defaultFiltes().build());
                    bottomBannerLayout.addView(mAdView);
                }

                if (scrollView != null)
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
            } else {
                root = inflater.inflate(R.layout.fragment_nepostojeci_oglas, container, false);
                root.findViewById(R.id.vrati_na_pocetnu).setOnClickListener(btn -> {
                    getActivity().onBackPressed();
                });
            }


            return root;
        } catch (Exception e) {
            LogUtil.getInstance(getActivity()).printException(e);
        }
        return inflater.inflate(R.layout.fragment_nepostojeci_oglas, container, false);
    }

    /**
     * Releases the pager and sets it to null, so a late ad failure does not rebuild it. It then
     * resets Changable.blockAdOpening to false, clears Glide's memory cache and removes this
     * fragment from FragmentSetter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (slike_pager != null) {
            slike_pager.removeAllViews();
            slike_pager.invalidate();
            slike_pager = null;
        }

        Changable.blockAdOpening = false;
        Glide.get(getActivity()).clearMemory();

        FragmentSetter.getInstance(getActivity()).removeFragment(this);
    }

    /**
     * A period counts as open only when both times are non-empty and neither is the text "null" or
     * a bare ":". For example, "08:00" and "16:00" give true, while "08:00" and ":" give false.
     */
    public boolean isOpen(String from, String to) {
        return !(from == null
                || to == null
                || from.isEmpty()
                || to.isEmpty()
                || "null".equals(from)
                || "null".equals(to)
                || ":".equals(from)
                || ":".equals(to));
    }

    /**
     * Joins the first two elements as "from - to", e.g. "08:00 - 16:00"; the array needs at least
     * two elements.
     */
    public String getOpenTimeString(String[] time) {
        return Utils.concatStrings(time[0], " - ", time[1]);
    }

    /**
     * Fills the address part of the seller card from the first address only. A missing address, or
     * a missing country, city or location, hides the address, and for shops also the working
     * hours; INVISIBLE is used, so the space stays. Free users get country, city and location in
     * separate views. Shops get a combined line, the street, a count of extra locations and
     * working hours.
     */
    public void fillAddress(User user, boolean isFreeUser) {
        if (user.getUserAddresses() == null || user.getUserAddresses().isEmpty() || user.getUserAddresses().get(0) == null) {
            if (!isFreeUser)
                ((PaidUserViewHolder) userViewHolder).workingTime.setVisibility(View.INVISIBLE);
            userViewHolder.address.setVisibility(View.INVISIBLE);
            return;
        }

        UserAddress userAddressData = user.getUserAddresses().get(0);
        if (userAddressData.getCountry() == null || userAddressData.getCity() == null || userAddressData.getLocation() == null) {
            if (!isFreeUser)
                ((PaidUserViewHolder) userViewHolder).workingTime.setVisibility(View.INVISIBLE);
            userViewHolder.address.setVisibility(View.INVISIBLE);
            return;
        }

        String state = userAddressData.getCountry().getName(), municipality = userAddressData.getCity().getName(), location = userAddressData.getLocation().getName();
        if (isFreeUser) {
            ((FreeUserViewHolder) userViewHolder).country.setText(state);
            ((FreeUserViewHolder) userViewHolder).city.setText(municipality);
            ((FreeUserViewHolder) userViewHolder).location.setText(location);
        } else {
            // Counts the other addresses. None hides the extra-locations view; otherwise counts of
            // 2 to 4 get "Lokacije" and any other count "Lokacjia". For example, 3 addresses give
            // "+2 Lokacije" and 2 addresses give "+1 Lokacjia".
            int count = user.getUserAddresses().size() - 1;
            if (count == 0) {
                ((PaidUserViewHolder) userViewHolder).otherLocations.setVisibility(View.INVISIBLE);
            } else {
                ((PaidUserViewHolder) userViewHolder).otherLocationsCount.setText(Utils.concatStrings("+", String.valueOf(count), (count >= 2 && count <= 4) ? " Lokacije" : " Lokacjia"));
            }
            ((PaidUserViewHolder) userViewHolder).countryCityLocation.setText(Utils.concatStrings(state, " - ", municipality, ", ", location));
            ((PaidUserViewHolder) userViewHolder).street.setText(userAddressData.getStreet());

            String monFriFrom = userAddressData.getMonfriFrom(), monFriTo = userAddressData.getMonfriTo();
            String satFrom = userAddressData.getSaturdayFrom(), satTo = userAddressData.getSaturdayTo();
            String sunFrom = userAddressData.getSundayFrom(), sunTo = userAddressData.getSundayTo();
            String[] monFri = {monFriFrom, monFriTo};
            String[] saturday = {satFrom, satTo};
            String[] sunday = {sunFrom, sunTo};
            boolean monFriOpen = isOpen(monFriFrom, monFriTo);
            boolean saturdayOpen = isOpen(satFrom, satTo);
            boolean sundayOpen = isOpen(sunFrom, sunTo);

            // Hours are hidden when all three periods are closed. Otherwise each closed period
            // shows the same resource text, and each open period shows its range.
            if (!monFriOpen && !saturdayOpen && !sundayOpen) {
                ((PaidUserViewHolder) userViewHolder).workingTime.setVisibility(View.GONE);
            } else {
                String radnoVreme = getString(R.string.pregled_oglasa_radno_vreme_nedelja_neradna);
                if (monFriOpen)
                    ((PaidUserViewHolder) userViewHolder).mondayFridayTime.setText(getOpenTimeString(monFri));
                else ((PaidUserViewHolder) userViewHolder).mondayFridayTime.setText(radnoVreme);

                if (saturdayOpen)
                    ((PaidUserViewHolder) userViewHolder).saturdayTime.setText(getOpenTimeString(saturday));
                else ((PaidUserViewHolder) userViewHolder).saturdayTime.setText(radnoVreme);

                if (sundayOpen)
                    ((PaidUserViewHolder) userViewHolder).sundayTime.setText(getOpenTimeString(sunday));
                else ((PaidUserViewHolder) userViewHolder).sundayTime.setText(radnoVreme);
            }
        }
    }

    /**
     * Views common to the personal and shop seller cards. It extends RecyclerView.ViewHolder only
     * to keep the root view in itemView. ButterKnife binds against the runtime class, so this
     * constructor also binds the subclasses' extra fields.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.verifiedEmail)
        TextView verifiedEmail;
        @BindView(R.id.verifiedAddress)
        TextView verifiedAddress;
        @BindView(R.id.listUserAds)
        LinearLayout listUserAds;
        @BindView(R.id.listNearbyAds)
        LinearLayout listNearbyAds;
        @BindView(R.id.isOnline)
        ImageView isOnline;
        @BindView(R.id.address)
        View address;

        @BindView(R.id.reportAd)
        LinearLayout reportAd;
        @BindView(R.id.saveUser)
        LinearLayout saveUser;
        @BindView(R.id.saveAd)
        LinearLayout saveAd;

        @BindView(R.id.saveUserIcon)
        TextView saveUserIcon;

        @BindView(R.id.saveUserText)
        TextView saveUserText;

        @BindView(R.id.saveAdIcon)
        TextView saveAdIcon;

        @BindView(R.id.saveAdText)
        TextView saveAdText;

        @BindView(R.id.phoneList)
        LinearLayout phoneList;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Personal-seller card, with separate country, city and location fields filled by fillAddress.
     */
    class FreeUserViewHolder extends UserViewHolder {

        @BindView(R.id.country)
        TextView country;
        @BindView(R.id.city)
        TextView city;
        @BindView(R.id.location)
        TextView location;

        public FreeUserViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shop card with working hours, an extra-location count, a combined location line and the
     * street, all filled by fillAddress.
     */
    class PaidUserViewHolder extends UserViewHolder {

        @BindView(R.id.workingTime)
        LinearLayout workingTime;
        @BindView(R.id.mondayFridayTime)
        TextView mondayFridayTime;
        @BindView(R.id.saturdayTime)
        TextView saturdayTime;
        @BindView(R.id.sundayTime)
        TextView sundayTime;
        @BindView(R.id.otherLocations)
        LinearLayout otherLocations;
        @BindView(R.id.otherLocationsCount)
        TextView otherLocationsCount;
        @BindView(R.id.countryCityLocation)
        TextView countryCityLocation;
        @BindView(R.id.street)
        TextView street;

        public PaidUserViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
