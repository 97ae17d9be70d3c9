/*
 * Shows a detail screen for one partner passed in through the fragment arguments: logo, name,
 * description, image pager, contact rows, an offers HTML page, and one card per location with
 * address, phones, map button and weekly hours. newInstance stores the partner under the "partner"
 * key, and onCreateView reads it back, binds the views and calls setLayout. setLayout fills
 * everything and then selects the offers tab. Three tab buttons switch which of three containers
 * is visible through setTab. Images go through setupImages only when the partner has media, and
 * the offers HTML is shown in a WebView whose link navigation is blocked.
 */
package me.syviria.android.app.fragments.partneri;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaImageAdapterPager;
import me.syviria.android.app.fragments.pregledOglasa.views.ViewPagerWrapper;
import me.syviria.android.app.managers.ProgressBarManager;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.partners.Partner;
import me.syviria.android.app.server.model.partners.PartnerContact;
import me.syviria.android.app.server.model.partners.WorkTime;
import me.syviria.android.app.util.LogUtil;

/**
 * Plain platform fragment whose views are bound with ButterKnife. All state comes from the Partner
 * in its arguments.
 */
public class PartnerDetaljiFragment extends Fragment {
    public static final String TAG = PartnerDetaljiFragment.class.getSimpleName();

    /**
     * These fields stay null until binding in onCreateView succeeds, and setLayout relies on all
     * of them being set.
     */
    @BindView(R.id.logo) ImageView logo;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.otvoriUsera) TextView otvoriUsera;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.slike_pager) ViewPagerWrapper slike_pager;
    @BindView(R.id.slikeRL) RelativeLayout slikeRL;
    @BindView(R.id.broj_slika) TextView broj_slika;
    @BindView(R.id.popust) TextView popust;
    @BindView(R.id.mail) TextView mail;
    @BindView(R.id.tel) TextView tel;
    @BindView(R.id.web) TextView web;
    @BindView(R.id.informationContactData) LinearLayout informationContactData;

    @BindView(R.id.ponudaTab) LinearLayout ponudaTab;
    @BindView(R.id.ponudaTabButton) LinearLayout ponudaTabButton;

    @BindView(R.id.lokacijeTab) LinearLayout lokacijeTab;
    @BindView(R.id.lokacijeTabButton) LinearLayout lokacijeTabButton;

    @BindView(R.id.informacijeTab) LinearLayout informacijeTab;
    @BindView(R.id.informacijeTabButton) LinearLayout informacijeTabButton;

    @BindView(R.id.nazad) TextView nazad;
    @BindView(R.id.premiumPartner) TextView premiumPartner;

    @BindView(R.id.main_title) TextView main_title;
    @BindView(R.id.webView) WebView webView;

    /**
     * Tab ids handled by setTab. Any value other than the locations or information id ends up on
     * the offers tab.
     */
    private final int TAB_PONUDA = 1;
    private final int TAB_LOKACIJE = 2;
    private final int TAB_INFORMACIJE = 3;

    private int CURRENT_TAB = TAB_PONUDA;

    /**
     * Created in setupImages. The page listener reads its count to build the counter text.
     */
    private PregledOglasaImageAdapterPager adapterPager;
    private ProgressBarManager progressBarManager;

    /**
     * Set in onCreateView before setLayout runs, because setLayout inflates every contact row and
     * location card with it.
     */
    private LayoutInflater layoutInflater;

    /**
     * Holds the views of one inflated location card. setLayout creates a new holder for each
     * contact.
     */
    class ContactViewHolder{
        @BindView(R.id.title) TextView title;
        @BindView(R.id.adresa) TextView adresa;
        @BindView(R.id.gotoMap) ImageView gotoMap;
        @BindView(R.id.kontakt) LinearLayout kontakt;
        @BindView(R.id.pon) TextView pon;
        @BindView(R.id.uto) TextView uto;
        @BindView(R.id.sre) TextView sre;
        @BindView(R.id.cet) TextView cet;
        @BindView(R.id.pet) TextView pet;
        @BindView(R.id.sub) TextView sub;
        @BindView(R.id.ned) TextView ned;

        /**
         * Binding errors are logged and not rethrown, so if binding fails the fields stay null.
         */
        public ContactViewHolder(View v){
            try {
                ButterKnife.bind(this, v);
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }
        }
    }

    /**
     * Read from the arguments in onCreateView. Every other method assumes it is non-null.
     */
    private Partner partner;

    /**
     * The partner travels in the argument Bundle, so it must be Serializable. The "partner" key
     * must match the one read in onCreateView.
     */
    public static PartnerDetaljiFragment newInstance(Partner p){
        PartnerDetaljiFragment fragment = new PartnerDetaljiFragment();
        Bundle args = new Bundle();
        args.putSerializable("partner", p);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_partner_detalji, container, false);
        layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        progressBarManager = new ProgressBarManager(getActivity());
        // The partner is read before binding so it is ready when setLayout runs.
        partner = (Partner) getArguments().getSerializable("partner");

        try {
            ButterKnife.bind(this, root);
        }
        catch(Exception e){
            System.out.println("PartnerDetaljiFragment onCreateView");
            LogUtil.getInstance(this.getActivity()).printException(e);
            // If binding fails, the bare layout is returned without calling setLayout, so no data
            // is shown and the options-menu flag is never set.
            return root;
        }

        setLayout();
        setHasOptionsMenu(true);

        return root;
    }

    /**
     * Must run after binding and after layoutInflater is set. Each call appends rows to
     * informationContactData and cards to lokacijeTab rather than replacing them.
     */
    public void setLayout(){
        // A leading slash is stripped from the logo path before it is joined to the image host, so
        // "/x.png" and "x.png" give the same URL. A tenth-size thumbnail loads first, the memory
        // cache is skipped, and the disk cache uses Glide's automatic strategy.
        Glide.with(getActivity())
                .load("https://images.partners.example/" + ((partner.getLogo().startsWith("/")) ? partner.getLogo().substring(1) : partner.getLogo()))
                .thumbnail(0.1f)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                .skipMemoryCache(true)
                .into(logo);
        name.setText(partner.getName());
        main_title.setText(partner.getName());

        if (partner.isPriority()) {
            premiumPartner.setVisibility(View.VISIBLE);
        }

        // The shop link appears only when the partner has a linked user. On click, that user's
        // username is handed to the fragment setter.
        if(partner.getUser() != null) {
            otvoriUsera.setVisibility(View.VISIBLE);
            otvoriUsera.setOnClickListener(v -> FragmentSetter.getInstance(getActivity()).setProdavnicaDetaljiFragment(partner.getUser().getUsername()));
        }

        String opis = partner.getDescription();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

        // Converts 15 dp to pixels. At a density of 2.0 this gives 30 px of left padding for each
        // information row below.
        int pad = (int)(15 * metrics.density);
        String s = opis;

        // A null description is shown as empty text.
        if(opis == null) s = "";

        // One row is appended for each phone, then for each site, then for each mail address, in
        // that order, each with its own icon.
        if(partner.getPhone() != null && !partner.getPhone().isEmpty()){
            for(String sez : partner.getPhone()){
                TextView t = (TextView) layoutInflater.inflate(R.layout.textview_layout, null);
                t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tel, 0,0,0);
                t.setCompoundDrawablePadding(10);
                t.setPadding(pad, 0,0,0);
                // A missing leading plus is added before formatting, so "123" becomes "+123" and
                // formatNumber treats the value as an international number.
                sez = !sez.startsWith("+") ? "+" + sez : sez;
                t.setText(PhoneNumberUtils.formatNumber(sez, "ME"));
                informationContactData.addView(t);
            }
        }
        if(partner.getSite() != null && !partner.getSite().isEmpty()){
            for(String sez : partner.getSite()) {
                TextView t = (TextView) layoutInflater.inflate(R.layout.textview_layout, null);
                t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_www, 0,0,0);
                t.setCompoundDrawablePadding(10);
                t.setPadding(pad, 0,0,0);
                t.setText(sez);
                informationContactData.addView(t);
            }
        }
        if(partner.getMails() != null && !partner.getMails().isEmpty()){
            for(String sez : partner.getMails()) {
                TextView t = (TextView) layoutInflater.inflate(R.layout.textview_layout, null);
                t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0,0,0);
                t.setCompoundDrawablePadding(10);
                t.setPadding(pad, 0,0,0);
                t.setText(sez);
                informationContactData.addView(t);
            }
        }

        description.setText(s);

        if(partner.getMedia() == null || partner.getMedia().isEmpty())
            slikeRL.setVisibility(View.GONE);
        else
            setupImages();

        // For example, a maximum discount of 20 gives "POPUSTI DO 20%".
        popust.setText("POPUSTI DO " + partner.getMaxDiscount() + "%");

        // The single web, mail and phone fields show only the first entry of each list. When a
        // list is null or empty, only the icon is removed and the layout's own text stays.
        if(partner.getSite() == null || partner.getSite().isEmpty()){
            web.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }else{
            web.setText(partner.getSite().get(0));
        }

        if(partner.getMails() == null || partner.getMails().isEmpty()){
            mail.setCompoundDrawablesWithIntrinsicBounds(0, 0,0,0);
        }else{
            mail.setText(partner.getMails().get(0));
        }

        if(partner.getPhone() == null || partner.getPhone().isEmpty()){
            tel.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }else{
            String tt = partner.getPhone().get(0).startsWith("+") ? partner.getPhone().get(0) : "+" + partner.getPhone().get(0);
            tel.setText(PhoneNumberUtils.formatNumber(tt, "ME"));
        }

        ponudaTabButton.setOnClickListener(v -> setTab(TAB_PONUDA));
        lokacijeTabButton.setOnClickListener(v -> setTab(TAB_LOKACIJE));
        informacijeTabButton.setOnClickListener(v -> setTab(TAB_INFORMACIJE));

        nazad.setOnClickListener(v -> getActivity().onBackPressed());

        String offerz = partner.getOffers();

        // Disable links in the offers HTML
        do{
            // replaceAll treats "href=" as a regex. The loop repeats until no such text remains,
            // so anchors keep their text but lose their target.
            offerz = offerz.replaceAll("href=", "c=");
        }while(offerz.contains("href="));

        // With a null MIME type, WebView loads the string as HTML. With a null base URL, relative
        // references in it have no host to resolve against.
        webView.loadDataWithBaseURL(null, offerz, null, null, null);
        // This client stops navigation from any link that still fires in the page.
        webView.setWebViewClient(new WebClient());

        // One card per contact is inflated and appended to the locations tab.
        for(PartnerContact pc : partner.getContacts()){
            View v = (View) layoutInflater.inflate(R.layout.partner_contacts, null);

            ContactViewHolder mView = new ContactViewHolder(v);

            mView.title.setText(pc.getCity().getName());
            // The address text is the street address, then "city, country" on a second line.
            mView.adresa.setText(pc.getAddress() + "\n" + pc.getCity().getName() + ", " + pc.getCountry().getName());

            for(String s1 : pc.getPhones()){
                TextView t = (TextView) layoutInflater.inflate(R.layout.textview_layout, null);
                t.setCompoundDrawables(getActivity().getDrawable(R.drawable.ic_smaller_telefon), null, null, null);
                t.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tel, 0,0,0);
                t.setCompoundDrawablePadding(10);
                // Phones inside a card use 5 dp of left padding instead of the 15 dp used in the
                // information tab.
                t.setPadding((int)(5 * metrics.density), 0,0,0);
                s1 = !s1.startsWith("+") ? "+" + s1 : s1;

                t.setText(PhoneNumberUtils.formatNumber(s1, "ME"));
                mView.kontakt.addView(t);
            }

            // The map button is hidden when either coordinate is missing or exactly zero.
            if(pc.getLat() == null || pc.getLat() == 0 || pc.getLon() == null || pc.getLon() == 0){
                mView.gotoMap.setVisibility(View.GONE);
            }else {
                mView.gotoMap.setOnClickListener(view -> {
                    try {
                        // Builds a geo URI whose q parameter is "lat,lon(name)" and whose zoom is
                        // 15, then opens it with a view intent.
                        String geoUriString = "geo:0,0";
                        Uri geoUri = Uri.parse(geoUriString)
                                .buildUpon()
                                .appendQueryParameter("q", pc.getLat() + "," + pc.getLon() + "(" + partner.getName() + ")")
                                .appendQueryParameter("z", "15")
                                .build();

                        String mapUriString = geoUri.toString();
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapUriString));
                        // If starting the activity fails, for example because no app handles geo
                        // URIs, the error is logged and swallowed.
                        getActivity().startActivity(mapIntent);
                    }
                    catch(Exception e){
                        LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
                    }
                });
            }

            // Entries 0 to 6 of the work-time list feed pon through ned in order. All seven are
            // fetched before any text is set, so a list shorter than seven leaves every day view
            // with its layout text and only logs the error.
            try {
                WorkTime ponWT = pc.getWorkTime().get(0);
                WorkTime utoWT = pc.getWorkTime().get(1);
                WorkTime sreWT = pc.getWorkTime().get(2);
                WorkTime cetWT = pc.getWorkTime().get(3);
                WorkTime petWT = pc.getWorkTime().get(4);
                WorkTime subWT = pc.getWorkTime().get(5);
                WorkTime nedWT = pc.getWorkTime().get(6);

                // A day shows "Ne radi" when its entry is closed, when from or to is null, or when
                // either one is the text "null" in any case. Otherwise it shows from and to on two
                // lines, so "08:00" and "16:00" give "08:00\n16:00".
                TextView ponTW = mView.pon;
                TextView utoTW = mView.uto;
                TextView sreTW = mView.sre;
                TextView cetTW = mView.cet;
                TextView petTW = mView.pet;
                TextView subTW = mView.sub;
                TextView nedTW = mView.ned;

                //Ponedeljak radno vrijeme
                String pon = (ponWT.isClosed() || (ponWT.getFrom() != null && ponWT.getTo() != null && ("null".equalsIgnoreCase(ponWT.getFrom()) || "null".equalsIgnoreCase(ponWT.getTo())))) ? "Ne radi" : (ponWT.getFrom() == null || ponWT.getTo() == null ? "Ne radi" : ponWT.getFrom() + "\n" + ponWT.getTo());
                ponTW.setText(pon);

                String uto = (utoWT.isClosed() || (utoWT.getFrom() != null && utoWT.getTo() != null && ("null".equalsIgnoreCase(utoWT.getFrom()) || "null".equalsIgnoreCase(utoWT.getTo())))) ? "Ne radi" : (utoWT.getFrom() == null || utoWT.getTo() == null ? "Ne radi" : utoWT.getFrom() + "\n" + utoWT.getTo());
                utoTW.setText(uto);

                String sre = (sreWT.isClosed() || (sreWT.getFrom() != null && sreWT.getTo() != null && ("null".equalsIgnoreCase(sreWT.getFrom()) || "null".equalsIgnoreCase(sreWT.getTo())))) ? "Ne radi" : (sreWT.getFrom() == null || sreWT.getTo() == null ? "Ne radi" : sreWT.getFrom() + "\n" + sreWT.getTo());
                sreTW.setText(sre);

                String cet = (cetWT.isClosed() || (cetWT.getFrom() != null && cetWT.getTo() != null && ("null".equalsIgnoreCase(cetWT.getFrom()) || "null".equalsIgnoreCase(cetWT.getTo())))) ? "Ne radi" : (cetWT.getFrom() == null || cetWT.getTo() == null ? "Ne radi" : cetWT.getFrom() + "\n" + cetWT.getTo());
                cetTW.setText(cet);

                String pet= (petWT.isClosed() || (petWT.getFrom() != null && petWT.getTo() != null && ("null".equalsIgnoreCase(petWT.getFrom()) || "null".equalsIgnoreCase(petWT.getTo())))) ? "Ne radi" : (petWT.getFrom() == null || petWT.getTo() == null ? "Ne radi" : petWT.getFrom() + "\n" + petWT.getTo());
                petTW.setText(pet);

                String sub = (subWT.isClosed() || (subWT.getFrom() != null && subWT.getTo() != null && ("null".equalsIgnoreCase(subWT.getFrom()) || "null".equalsIgnoreCase(subWT.getTo())))) ? "Ne radi" : (subWT.getFrom() == null || subWT.getTo() == null ? "Ne radi" : subWT.getFrom() + "\n" + subWT.getTo());
                subTW.setText(sub);

                String ned = (nedWT.isClosed() || (nedWT.getFrom() != null && nedWT.getTo() != null && ("null".equalsIgnoreCase(nedWT.getFrom()) || "null".equalsIgnoreCase(nedWT.getTo())))) ? "Ne radi" : (nedWT.getFrom() == null || nedWT.getTo() == null ? "Ne radi" : nedWT.getFrom() + "\n" + nedWT.getTo());
                nedTW.setText(ned);
            }
            catch(Exception e){
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }

            // The card is added even when filling in its hours failed, so such cards still appear.
            lokacijeTab.addView(v);
        }

        // The offers tab is selected after everything is filled, whatever tab was shown before.
        setTab(TAB_PONUDA);
    }

    /**
     * Hides the other two containers, resets their buttons to the plain drawable and highlights
     * the chosen button in flat grey. The default branch handles the offers id as well as any
     * unknown value.
     */
    private void setTab(int tab){
        switch(tab){
            case TAB_INFORMACIJE:
                ponudaTab.setVisibility(View.GONE);
                ponudaTabButton.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));

                lokacijeTab.setVisibility(View.GONE);
                lokacijeTabButton.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));

                informacijeTab.setVisibility(View.VISIBLE);
                informacijeTabButton.setBackgroundColor(Color.parseColor("#DADADA"));


                break;
            case TAB_LOKACIJE:
                ponudaTab.setVisibility(View.GONE);
                ponudaTabButton.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));

                informacijeTab.setVisibility(View.GONE);
                informacijeTabButton.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));

                lokacijeTab.setVisibility(View.VISIBLE);
                lokacijeTabButton.setBackgroundColor(Color.parseColor("#DADADA"));

                break;
            default:
                lokacijeTab.setVisibility(View.GONE);
                lokacijeTabButton.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));

                informacijeTab.setVisibility(View.GONE);
                informacijeTabButton.setBackground(getActivity().getDrawable(R.drawable.spinner_style_no_arrow));

                ponudaTab.setVisibility(View.VISIBLE);
                ponudaTabButton.setBackgroundColor(Color.parseColor("#DADADA"));

                break;
        }
    }

    /**
     * Returning true tells the WebView not to load the requested URL. Nothing else handles the
     * URL, so tapping a link does nothing.
     */
    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return true;
        }
    }

    /**
     * Builds the pager list from the partner's visible media only.
     */
    private void setupImages() {

        List<Medium> images = new ArrayList<>();

        for(Medium s : partner.getMedia()){
            if(!s.getVisible())
                continue;

            // Relative paths are made absolute against the image host, with any leading slash
            // removed. This changes the Medium objects inside the partner's own list.
            if(!s.getFd().startsWith("http")){
                String net = s.getFd();

                net = (net.startsWith("/")) ? net.substring(1) : net;

                String target = "https://images.partners.example/" + net;
                s.setFd(target);
            }

            images.add(s);
        }

        // If every medium is hidden, the image area is hidden here, even though setLayout saw a
        // non-empty list.
        if (images.isEmpty()) {
            slikeRL.setVisibility(View.GONE);
        }
        else {
            adapterPager = new PregledOglasaImageAdapterPager(getActivity(), false, images, false, new AdListener() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    slike_pager.getAdapter();
                }
            });
            slike_pager.setAdapter(adapterPager);
            slike_pager.setCurrentItem(0,true);
            // Keeping as many offscreen pages as there are images holds every page in memory, so
            // swiping back does not rebuild a page.
            slike_pager.setOffscreenPageLimit(images.size());

            // Clearing first leaves exactly one listener, even if this runs again on the same
            // pager.
            slike_pager.clearOnPageChangeListeners();
            slike_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    // The position is zero-based, so selecting position 2 of 5 shows "3/5".
                    broj_slika.setText((position + 1) + "/" + adapterPager.getCount());
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
            // The counter starts at the first page, since the pager was set to item 0 above.
            broj_slika.setText(1 + "/" + adapterPager.getCount());
        }

    }
}
