/*
 * Feeds a RecyclerView that lists discount partners under a discount-card header row. Items are
 * ObjectItem wrappers. getItemViewType sends those holding a Partner to ViewHolder rows filled by
 * createPartnerView, and a CustomViewObjectItem to the CardViewHolder, whose setLayout builds the
 * card, ad, search and info controls. The header reports user actions such as search text, city,
 * category, reloads and code sharing through the onClickItemListener callbacks. It restores search
 * state from the PartnersRequest given to the constructor. The flags open, keepSearchOpen and
 * keepTextOpen are read once during that layout and then cleared.
 */
package me.syviria.android.app.fragments.partneri;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.zxing.WriterException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.constants.Constants;
import me.syviria.android.app.fragments.create.CustomViewObjectItem;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.managers.ads.AdManager;
import me.syviria.android.app.server.apiCallControllers.DiscountCardController;
import me.syviria.android.app.server.apiCallControllers.PartnerController;
import me.syviria.android.app.server.apiCallControllers.RegistracijaApiCallController;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.discountCard.DiscountCard;
import me.syviria.android.app.server.model.discountCard.DiscountCardCodeResponse;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.partners.Partner;
import me.syviria.android.app.server.model.partners.PartnerCategoryResponse;
import me.syviria.android.app.server.model.partners.PartnersRequest;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.views.PopupTextView;

public class PartneriListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "PartneriListAdapter";

    /**
     * Backing list; notifyData swaps in a longer list rather than appending to this one.
     */
    private List<ObjectItem> items;
    private LayoutInflater inflater;
    private PartneriListAdapter.onClickItemListener onClickItemListener;
    private Activity activity;
    /**
     * One-shot flags read when the card header is laid out: open expands the info panel,
     * keepSearchOpen opens the filter panel and keepTextOpen the text-search panel, with the
     * filter panel winning when both are set. setLayout resets all three to false afterwards.
     */
    private boolean open, keepSearchOpen, keepTextOpen;
    /**
     * Current search request; its full text, city and category are written back into the header's
     * controls so that a rebuilt list shows the same filters.
     */
    private PartnersRequest request;
    /**
     * View type ids returned by getItemViewType and checked again in onCreateViewHolder and
     * onBindViewHolder.
     */
    public final static int
        TYPE_PARTNER    = 0,
            TYPE_CARD   = 1;

    public PartneriListAdapter(List<ObjectItem> items, Activity activity, boolean open, PartnersRequest request, boolean keepSearchOpen, boolean keepTextOpen, PartneriListAdapter.onClickItemListener onClickItemListener) {
        this.items = items;
        this.activity = activity;
        this.open = open;
        this.request = request;
        this.keepSearchOpen = keepSearchOpen;
        this.keepTextOpen = keepTextOpen;
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A wrapped Partner is checked first, so a CustomViewObjectItem holding a Partner still
        // gets a partner row; an item that is neither also falls back to a partner row.
        if (items.get(position).item instanceof Partner)
            return TYPE_PARTNER;
        else if (items.get(position) instanceof CustomViewObjectItem)
            return TYPE_CARD;
        else return TYPE_PARTNER;
    }

    /**
     * Returns the adapter's own list object, so changes made by the caller show up in the adapter.
     */
    public List<ObjectItem> getItems() {
        return items;
    }

    /**
     * Expects the new list to begin with the current items. It swaps in the whole list and reports
     * only the tail as inserted. With 10 current items and a 25-item list, positions 10 to 24 are
     * reported as new. An empty list is ignored and the old list kept.
     */
    public void notifyData(LinkedList<ObjectItem> items) {
        if (!items.isEmpty()) {
            int size = this.items.size();
            this.items = items;
            notifyItemRangeInserted(size, items.size() - size);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            if (getItemViewType(position) == TYPE_CARD) {
                // The card header is laid out only once; the holder is stored as a marker
                if (items.get(position).item == null) {
                    ((PartneriListAdapter.CardViewHolder)holder).setLayout();
                    items.get(position).item = holder;
                }
            } else
                createPartnerView((PartneriListAdapter.ViewHolder)holder, position);
        }
        catch (Exception e) {
            // Any failure while binding is logged and swallowed, so one malformed item does not
            // stop the list from binding the others.
            LogUtil.printExceptions(e);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later row.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());

        // The card holder receives the adapter's activity, which the header uses for the ad view,
        // intents and fragment navigation.
        if (viewType == TYPE_CARD)
            return new PartneriListAdapter.CardViewHolder(inflater.inflate(R.layout.fragment_partneri_card_item, parent, false), activity);

        return new PartneriListAdapter.ViewHolder(inflater.inflate(R.layout.fragment_partneri_item, parent, false));
    }

    /**
     * Holds the views of one partner row; createPartnerView refills all of them on every bind
     * because rows are reused.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.naziv)
        TextView naziv;
        @BindView(R.id.vise_informacija)
        TextView vise_informacija;
        @BindView(R.id.cover_img)
        ImageView cover_img;
        @BindView(R.id.web)
        TextView web;
        @BindView(R.id.mail)
        TextView mail;
        @BindView(R.id.tel)
        TextView tel;
        @BindView(R.id.popust)
        TextView popust;
        @BindView(R.id.premiumPartner)
        TextView premiumPartner;
        @BindView(R.id.layoutLL)
        LinearLayout layoutLL;


        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the annotated fields from the row view; the fields are null before
            // this call.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row holding the discount card, QR code, info buttons, an ad and the text and filter
     * search panels. None of its listeners exist until setLayout runs, and onBindViewHolder calls
     * setLayout only while the item's marker is still null.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.kartica)
        RelativeLayout kartica;
        @BindView(R.id.kartica_bg)
        LinearLayout kartica_bg;
        @BindView(R.id.pretraga)
        LinearLayout pretraga;
        @BindView(R.id.tekstualnaPretraga)
        LinearLayout tekstualnaPretraga;
        @BindView(R.id.tv)
        RelativeLayout tv;
        @BindView(R.id.search_edittext)
        EditText searchEditText;
        @BindView(R.id.clearSearch)
        ImageView clearSearch;
        @BindView(R.id.btn_trazi)
        Button btn_trazi;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.cardNumber)
        TextView cardNumber;
        @BindView(R.id.vaziOd)
        TextView vaziOd;
        @BindView(R.id.vaziDo)
        TextView vaziDo;
        @BindView(R.id.buttonsLL)
        LinearLayout buttonsLL;
        @BindView(R.id.oPopustKartici)
        Button oPopustKartici;
        @BindView(R.id.posaljiQRCode)
        Button posaljiQRCode;
        @BindView(R.id.usloviKoriscenja)
        Button usloviKoriscenja;
        @BindView(R.id.postaniPartnerButton)
        Button postaniPartnerButton;
        @BindView(R.id.vise_informacija)
        TextView vise_informacija;
        @BindView(R.id.adLL)
        LinearLayout adLL;
        @BindView(R.id.cardData)
        LinearLayout cardData;
        @BindView(R.id.karticaNijeAktivna)
        RelativeLayout karticaNijeAktivnaRL;
        @BindView(R.id.pozoviViseInfo)
        LinearLayout pozoviViseInfo;
        @BindView(R.id.qrCode)
        ImageView qrCode;
        @BindView(R.id.kartica_nije_aktivna)
        LinearLayout karticaNijeAktivna;
        @BindView(R.id.searchLL)
        LinearLayout searchLL;

        @BindView(R.id.gradSpn)
        PopupTextView grad;
        @BindView(R.id.categorySpn)
        PopupTextView category;

        Activity activity;

        /**
         * Kept so that programmatic text changes can detach it and avoid being reported as user
         * edits.
         */
        private TextWatcher textWatcher;

        /**
         * Resolved targets of the two short links. They stay null until a lookup succeeds, and a
         * click on either button while its link is still null starts its own lookup before opening
         * the page.
         */
        private String infoLink = null;
        private String usloviLink = null;

        /**
         * Toggle states of the extra info buttons, the text-search panel and the filter panel, all
         * starting collapsed; hasCard becomes true only when the user has an active rewardCard
         * addon.
         */
        private boolean infoHidden = true,
                textSearchHidden = true,
                searchHidden = true,
                hasCard = false;
        /**
         * Verification link for the current code; it stays empty until the first refreshCode
         * response arrives, and the share action sends whatever value it holds at that moment.
         */
        private String verifyLink = "";

        /**
         * Asks the server for a fresh card code using the stored user id and token. The callback
         * builds the verification link, hands it to the listener and draws it as a QR bitmap into
         * qrCode. The bitmap side is the display density times 100 pixels, so a density of 2 gives
         * 200 pixels. An error response leaves the previous code and image in place.
         */
        private void refreshCode() {
            DiscountCardController.generirajKodApiCall(StorageManager.getInstance().getUserData().getUserId(), StorageManager.getInstance().getToken(), new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    DiscountCardCodeResponse dccr = (DiscountCardCodeResponse) object;
                    String code = dccr.getCode();

                    DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                    verifyLink = "https://www.site.example/verifikacija/popust-kartica/" + code;
                    onClickItemListener.refreshCode(verifyLink);

                    QRGEncoder qrgEncoder = new QRGEncoder(verifyLink, null, QRGContents.Type.TEXT, (int) (metrics.density * 100));
                    try {
                        Bitmap bitmap = qrgEncoder.encodeAsBitmap();
                        qrCode.setImageBitmap(bitmap);
                    } catch (WriterException e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }

                @Override
                public void onError() {

                }
            });
        }

        /**
         * Fills the card face for a logged-in user: hides the inactive overlay, loads the card
         * data, requests a code and wires the share action. Guests return at once and the card
         * keeps its layout defaults.
         */
        private void setupCard() {
            if (!StorageManager.getInstance().isUserLoggedIn())
                return;

            kartica_bg.setAlpha(1f);
            karticaNijeAktivnaRL.setVisibility(View.GONE);

            DiscountCardController.ucitajKarticuApiCall(StorageManager.getInstance().getUserData().getUserId(), StorageManager.getInstance().getToken(), new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    try {
                        DiscountCard discountCard = (DiscountCard) object;
                        User korisnik = StorageManager.getInstance().getUserData();
                        // The card's own name takes priority, and the stored user name is used
                        // only when the card has none; the username is always appended in
                        // parentheses.
                        String name = discountCard.getName() == null ? korisnik.getName(): discountCard.getName();
                        CardViewHolder.this.name.setText(name + " (" + korisnik.getUsername() + ")");

                        // The number is shown in four-character groups separated by two spaces, so
                        // 1234567812345678 becomes 1234  5678  1234  5678. A number shorter than
                        // twelve characters throws here, is logged by the catch below, and leaves
                        // the number and validity texts unset.
                        String cardNumber = discountCard.getNumber(), p1, p2, p3, p4;
                        p1 = cardNumber.substring(0, 4);
                        p2 = cardNumber.substring(4, 8);
                        p3 = cardNumber.substring(8, 12);
                        p4 = cardNumber.substring(12);

                        CardViewHolder.this.cardNumber.setText(p1 + "  " + p2 + "  " + p3 + "  " +p4);

                        // The activation timestamp has its T replaced by a space and is cut before
                        // the fractional seconds. Because the replacement keeps the string length,
                        // the dot's index in the original string still cuts at the same place. The
                        // remainder is parsed as yyyy-MM-dd HH:mm:ss.
                        String activatedOn = discountCard.getActivated().replace("T", " ");
                        activatedOn = activatedOn.substring(0, discountCard.getActivated().indexOf("."));
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(activatedOn));

                        // Validity is shown as month/year, with Calendar's zero-based month raised
                        // by one. The end date is the same month one year later, so an activation
                        // in month index 4 of year Y shows 5/Y to 5/Y+1.
                        vaziOd.setText((calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
                        calendar.add(Calendar.YEAR, 1);
                        vaziDo.setText((calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));

                    } catch (Exception e) {
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                }

                @Override
                public void onError() {

                }
            });
            // A first code is requested right away, so the QR image and share link fill in without
            // any user action.
            refreshCode();
            // Sharing sends the current verification link as plain text through a chooser and then
            // requests a new code, so the next share carries a newer code.
            View.OnClickListener onClickListener = v -> {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "CarPortal");
                sendIntent.putExtra(Intent.EXTRA_TEXT, verifyLink);
                getActivity().startActivity(Intent.createChooser(sendIntent, "Izaberi"));
                refreshCode();
            };
            qrCode.setOnClickListener(onClickListener);
            // The same handler is given to the host and attached to both the QR image and the send
            // button, so all three entry points share and refresh in the same way.
            PartneriListAdapter.this.onClickItemListener.setPosaljiKod(onClickListener);
            posaljiQRCode.setOnClickListener(onClickListener);
        }

        /**
         * Binds the header's views and stores the activity for setLayout and the listeners; both
         * panel flags start hidden.
         */
        public CardViewHolder(View kartica, Activity activity) {
            super(kartica);
            this.activity = activity;
            ButterKnife.bind(this, kartica);
            infoHidden = true;
            textSearchHidden = true;
        }

        public Activity getActivity() {
            return activity;
        }

        /**
         * Lays out the header: starts the link lookups and the ad, sets up the card if the user
         * owns one, and attaches every listener. It then restores state from the one-shot flags
         * and the request, and finally loads the city and category choices. The listeners must be
         * attached before the performClick calls further down, which depend on them.
         */
        public void setLayout() {
            // Resolve the dynamic links up front so the buttons can open them directly
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(Uri.parse("https://short.example/o-popust-kartici"))
                    .addOnSuccessListener(linkData -> {
                        if (linkData != null && linkData.getLink() != null)
                            infoLink = linkData
                                    .getLink()
                                    .toString();
                    });

            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(Uri.parse("https://short.example/uslovi-koriscenja-popust-kartica"))
                    .addOnSuccessListener(linkData -> {
                        if (linkData != null && linkData.getLink() != null)
                            usloviLink = linkData
                                    .getLink()
                                    .toString();
                    });
            // Each call adds another ad view to adLL; the marker stored in onBindViewHolder keeps
            // this to a single call per header item.
            AdManagerAdView mAdView = new AdManagerAdView(getActivity());
            mAdView.setAdUnitId("/00000000/ad_unit_placeholder");
            mAdView.setAdSizes(Constants.AD_SIZES_1);
            mAdView.loadAd(AdManager.getInstance().defaultFiltes().build());
            adLL.addView(mAdView);

            // The card counts as owned when any active addon's action label is rewardCard. An
            // addon missing its action or label is skipped by the inner catch, and a failure
            // reading the addon list leaves hasCard false.
            if (StorageManager.getInstance().isUserLoggedIn()) {
                try {
                    for (Addon addon : StorageManager.getInstance().getUserData().getActiveAddons())
                        try {
                            if (addon.getAction().getLabel().equals("rewardCard")) {
                                hasCard = true;
                                setupCard();
                                break;
                            }
                        } catch (Exception e) { }
                } catch (Exception e) { }
            }

            // If the early lookup has not finished, the click starts its own lookup and opens the
            // page only once it resolves; a lookup that returns no link opens nothing.
            oPopustKartici.setOnClickListener(v -> {
                if (infoLink != null)
                    FragmentSetter.getInstance(getActivity()).setWebViewFragment(infoLink);
                else
                    FirebaseDynamicLinks.getInstance()
                            .getDynamicLink(Uri.parse("https://short.example/o-popust-kartici"))
                            .addOnSuccessListener(linkData -> {
                                if (linkData != null && linkData.getLink() != null) {
                                    infoLink = linkData
                                            .getLink()
                                            .toString();
                                    FragmentSetter.getInstance(getActivity()).setWebViewFragment(infoLink);
                                }
                            });
            });

            // Same pattern for the terms-of-use link: use the cached value if present, otherwise
            // resolve it, cache it and then open it.
            usloviKoriscenja.setOnClickListener(v -> {
                if (usloviLink != null)
                    FragmentSetter.getInstance(getActivity()).setWebViewFragment(usloviLink);
                else
                    FirebaseDynamicLinks.getInstance()
                            .getDynamicLink(Uri.parse("https://short.example/uslovi-koriscenja-popust-kartica"))
                            .addOnSuccessListener(linkData -> {
                                if (linkData != null && linkData.getLink() != null) {
                                    usloviLink = linkData
                                            .getLink()
                                            .toString();
                                    FragmentSetter.getInstance(getActivity()).setWebViewFragment(usloviLink);
                                }
                            });
            });

            postaniPartnerButton.setOnClickListener(v -> FragmentSetter.getInstance(getActivity()).setTehnickiPregledFragment("postani-partner"));
            // The text-search and filter panels exclude each other, so opening one first clicks
            // the other closed if it is open. Each toggle shows its panel and hides the card data,
            // or the reverse, and greys the button while its panel is open. For example, with the
            // text panel open, a tap on the filter button first closes the text panel, which
            // brings the card data back. It then opens the filter panel and hides the card data
            // again.
            tekstualnaPretraga.setOnClickListener(v -> {
                if (!searchHidden)
                    pretraga.performClick();
                textSearchHidden = !textSearchHidden;
                tv.setVisibility(textSearchHidden ? View.GONE: View.VISIBLE);
                cardData.setVisibility(textSearchHidden ? View.VISIBLE : View.GONE);
                if (textSearchHidden)
                    tekstualnaPretraga.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                else
                    tekstualnaPretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.border_sivi));
            });
            this.pretraga.setOnClickListener(v -> {
                if (!textSearchHidden)
                    tekstualnaPretraga.performClick();
                searchHidden = !searchHidden;
                searchLL.setVisibility(searchHidden ? View.GONE: View.VISIBLE);
                cardData.setVisibility(searchHidden ? View.VISIBLE : View.GONE);
                if (searchHidden)
                    pretraga.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));
                else
                    pretraga.setBackgroundColor(getActivity().getResources().getColor(R.color.border_sivi));
            });
            // Clearing the field passes through the text watcher, which hides this button again
            // because the text is now empty.
            clearSearch.setOnClickListener(v -> searchEditText.setText(""));

            // Shows the clear button only while the field holds text and reports each change to
            // the listener's setText.
            searchEditText.addTextChangedListener(textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null && !s.toString().isEmpty()) {
                        onClickItemListener.setText(null);
                        clearSearch.setVisibility(View.VISIBLE);
                    } else {
                        onClickItemListener.setText(s.toString());
                        clearSearch.setVisibility(View.GONE);
                    }
                }
            });
            // A search passes the typed text to the listener and resets both picker labels to
            // their prompts; the listener's stored city and category are not changed here.
            btn_trazi.setOnClickListener(v -> {
                String s = searchEditText.getText().toString();
                onClickItemListener.search(s);
                grad.setText("Izaberi grad");
                category.setText("Izaberi kategoriju");
            });

            // The keyboard's search action does the same as the search button and consumes the
            // event; any other action returns false so the system handles it.
            searchEditText.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = searchEditText.getText().toString();
                    onClickItemListener.search(s);
                    grad.setText("Izaberi grad");
                    category.setText("Izaberi kategoriju");
                    return true;
                }
               return false;
            });

            // Toggles the extra buttons, swapping the arrow icon on both ends and switching the
            // label between its open and close wording.
            vise_informacija.setOnClickListener(v -> {
                    infoHidden = !infoHidden;
                buttonsLL.setVisibility(infoHidden ? View.GONE: View.VISIBLE);
                int ic = infoHidden ? R.drawable.ic_strelica_partneri_otvori : R.drawable.ic_strelica_partneri_zatvori;
                vise_informacija.setCompoundDrawablesRelativeWithIntrinsicBounds(ic, 0, ic, 0);
                vise_informacija.setText(infoHidden ? "OTVORI VIŠE INFORMACIJA O POPUST KARTICI" : "ZATVORI VIŠE INFORMACIJA O POPUST KARTICI");
            });

            // Card data starts visible; the performClick calls below may hide it again when a
            // search panel is restored.
            cardData.setVisibility(View.VISIBLE);

            // Without the card, the face is dimmed to 20 percent opacity and an overlay is shown
            // whose tap opens the card application form.
            if (!hasCard) {
                kartica_bg.setAlpha(0.2f);
                karticaNijeAktivnaRL.setVisibility(View.VISIBLE);
                karticaNijeAktivna.setOnClickListener(v -> FragmentSetter.getInstance(getActivity()).setTehnickiPregledFragment("popust-kartica-forma"));
            }

            // keepSearchOpen wins over keepTextOpen, and performClick runs the same toggle as a
            // tap. Clearing the flags afterwards stops a later layout from reopening the panels.
            if (keepSearchOpen)
                pretraga.performClick();
            else if (keepTextOpen)
                tekstualnaPretraga.performClick();
            keepSearchOpen = keepTextOpen = false;

            if (request.getFullText() != null) {
                // Detach the watcher so restoring the text does not trigger it
                if (textWatcher != null) searchEditText.removeTextChangedListener(textWatcher);
                searchEditText.setText(request.getFullText());
                clearSearch.setVisibility(View.VISIBLE);
                if (textWatcher != null) searchEditText.addTextChangedListener(textWatcher);
            }

            // The info panel is expanded once if requested, and the flag is then cleared.
            if (open)
                vise_informacija.performClick();
            open = false;
            initSearch();
        }

        /**
         * Loads the regions with their cities and the partner categories in two requests and fills
         * the two pickers. On each pick it resets the text search and has the host reload the list
         * with the chosen filter.
         */
        private void initSearch() {
            RegistracijaApiCallController.getInstance().ucitajGradoveSaRegionimaApiCall(1, new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    GradoviSaRegionimaResponse gsr = (GradoviSaRegionimaResponse) object;
                    // The picker list starts with a prompt, followed by each region as a
                    // non-clickable heading and then that region's cities. A city matching the
                    // request's city is shown on the picker and reported to the listener as the
                    // active filter.
                    LinkedList<ObjectItem> items = new LinkedList<>();
                    items.add(new ObjectItem("Izaberi grad"));
                    for (Region region : gsr.getRegions()) {
                        ObjectItem item = new ObjectItem<>(region, true);
                        item.isClickable = false;
                        items.add(item);
                        for (City city : region.getCities()) {
                            if (request != null && request.getCity() != null && request.getCity().intValue() == city.getId()) {
                                grad.setText(city.getName());
                                onClickItemListener.setCity(city.getId());
                            }
                            items.add(new ObjectItem(city, region));
                        }
                    }
                    grad.setItems(items, false);
                }

                @Override
                public void onError() {

                }
            });
            grad.setCloseOnSelect(true);
            // Picking a city passes its id; the prompt or any non-city entry clears the city
            // filter with null. The search field is emptied with the watcher detached, the text
            // filter is cleared, and the host empties and reloads the list.
            grad.setOnItemSelectedListener((parent, item, position) -> {
                if (item.item instanceof City)
                    onClickItemListener.setCity(((City) item.item).getId());
                else
                    onClickItemListener.setCity(null);

                if (textWatcher != null) searchEditText.removeTextChangedListener(textWatcher);
                searchEditText.setText("");
                clearSearch.setVisibility(View.GONE);
                if (textWatcher != null) searchEditText.addTextChangedListener(textWatcher);

                onClickItemListener.setText(null);
                onClickItemListener.clearAdapterData();
                onClickItemListener.loadItems();
            });

            PartnerController.listPartnerCategories(new CallbackInterfaceResponse() {
                @Override
                public void getResponseObject(Object object) {
                    // The prompt is inserted at index 0 ahead of the server's categories. The
                    // first category whose id matches the request is shown on the picker and
                    // reported to the listener, and the loop stops there.
                    PartnerCategoryResponse categoryResponse = (PartnerCategoryResponse) object;
                    LinkedList<ObjectItem> categories = SelectView.toObjectItemArray(categoryResponse.getCategories());
                    categories.add(0, new ObjectItem("Izaberi kategoriju"));
                    category.setItems(categories, false);
                    for (ObjectItem i: categories)
                        if (i.item instanceof PartnerCategoryResponse.Category)
                            if (request != null && request.getCategory() != null && request.getCategory() == ((PartnerCategoryResponse.Category) i.item).getId()) {
                                category.setText(((PartnerCategoryResponse.Category) i.item).getTitle());
                                onClickItemListener.setCategory(((PartnerCategoryResponse.Category) i.item).getId());
                                break;
                            }
                }

                @Override
                public void onError() {

                }
            });
            category.setCloseOnSelect(true);
            // Same reset and reload as the city picker, passing the category id, or null for the
            // prompt.
            category.setOnItemSelectedListenerNoSelect((parent, item, position) -> {
                if (item.item instanceof PartnerCategoryResponse.Category)
                    onClickItemListener.setCategory(((PartnerCategoryResponse.Category)item.item).getId());
                else
                    onClickItemListener.setCategory(null);
                if (textWatcher != null) searchEditText.removeTextChangedListener(textWatcher);
                searchEditText.setText("");
                clearSearch.setVisibility(View.GONE);
                if (textWatcher != null) searchEditText.addTextChangedListener(textWatcher);
                onClickItemListener.setText(null);
                onClickItemListener.clearAdapterData();
                onClickItemListener.loadItems();
            });

            // Both pickers start on their prompts, and a matching request value replaces the
            // prompt when its list arrives.
            grad.setText("Izaberi grad");
            category.setText("Izaberi kategoriju");
        }
    }

    /**
     * Callbacks from the list to its host. Row taps open partner details, and the header reports
     * search text and the city and category filters. The header also asks the host to clear and
     * reload the list and passes on its verification link and share handler.
     */
    public interface onClickItemListener {
        void viseDetalja(Partner partner, int idx);
        void search(String s);
        void loadItems();
        void clearAdapterData();
        void setText(String s);
        void setCity(Integer city);
        void setCategory(Integer cat);
        void refreshCode(String verifyLink);
        void setPosaljiKod(View.OnClickListener onClickListener);
    }

    /**
     * Fills one partner row from the Partner at the given position: typeface, logo, premium badge,
     * name, discount line, and at most one website, e-mail address and phone number. Both the info
     * button and the whole row open details for that partner and position. Errors are logged,
     * which can leave the row partly filled.
     */
    public void createPartnerView(PartneriListAdapter.ViewHolder holder, final int position) {
        try {
            final Partner partner = (Partner)items.get(position).item;
            // Typefaces are created from the app's assets on each bind.
            Typeface tahoma_bold = Typeface.createFromAsset(activity.getAssets(), "fonts/tahoma_bold.ttf");
            Typeface open_sans_regular = Typeface.createFromAsset(activity.getAssets(), "fonts/open_sans_regular.ttf");

            holder.naziv.setTypeface(tahoma_bold);

            // The logo path is joined to the image host with one leading slash dropped, so
            // "/a.png" and "a.png" give the same URL. With no logo, the placeholder logo is shown.
            if (partner.getLogo() != null)
                Glide.with(activity)
                        .load("https://images.site.example/" +
                                (partner.getLogo().startsWith("/") ? partner.getLogo().substring(1) : partner.getLogo()))
                        .thumbnail(0.1f)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                        .skipMemoryCache(true)
                        .into(holder.cover_img);
            else {
                // Clearing cancels any pending load into this reused image view, so an earlier
                // partner's logo cannot overwrite the placeholder.
                Glide.with(activity).clear(holder.cover_img);
                holder.cover_img.setImageResource(R.drawable.ic_nema_logo);
            }

            if (partner.isPriority())
                holder.premiumPartner.setVisibility(View.VISIBLE);
            else
                holder.premiumPartner.setVisibility(View.GONE);

            // The short name is preferred, and the full name is used only when there is none.
            holder.naziv.setText(partner.getShortName() != null ? partner.getShortName() : partner.getName());

            // For example, a maximum discount of 20 shows POPUSTI DO 20%.
            holder.popust.setText("POPUSTI DO " + partner.getMaxDiscount() + "%");

            // Each contact line is shown only for a non-empty list, and only its first entry is
            // displayed; otherwise the line is hidden, so a reused row does not keep another
            // partner's value.
            if (partner.getSite() != null && !partner.getSite().isEmpty()) {
                holder.web.setVisibility(View.VISIBLE);
                holder.web.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_www, 0, 0, 0);
                holder.web.setText(partner.getSite().get(0));
            } else
                holder.web.setVisibility(View.GONE);

            if (partner.getMails() != null && !partner.getMails().isEmpty()) {
                holder.mail.setVisibility(View.VISIBLE);
                holder.mail.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_email, 0, 0, 0);
                holder.mail.setText(partner.getMails().get(0));
            } else
                holder.mail.setVisibility(View.GONE);

            if (partner.getPhone() != null && !partner.getPhone().isEmpty()) {
                holder.tel.setVisibility(View.VISIBLE);
                holder.tel.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_tel, 0, 0, 0);
                // A plus sign is added when missing, so the number is formatted in international
                // form, with ME as the default region.
                String tel = partner.getPhone().get(0).startsWith("+") ? partner.getPhone().get(0) : "+" + partner.getPhone().get(0);
                holder.tel.setText(PhoneNumberUtils.formatNumber(tel, "ME"));
            } else
                holder.tel.setVisibility(View.GONE);

            // Both clicks pass the position captured at bind time together with the partner.
            holder.vise_informacija.setOnClickListener(v -> onClickItemListener.viseDetalja(partner, position));
            holder.layoutLL.setOnClickListener(v -> onClickItemListener.viseDetalja(partner, position));
        } catch (Exception e) {
            LogUtil.getInstance(activity).printException(e);
        }
    }
}
