/*
 * Gathers app-wide values as static members: hosts and links built by string concatenation,
 * broadcast action names, ad-unit position keys and AdSize lists, HTTP header values, filter,
 * field-type and status keys, numeric ids for categories, price types and user kinds, and display
 * labels. Most members are constant strings and ints. The rest are objects built once when the
 * class initializes: a default UserType, four SortBy values, two AdSize arrays and a placeholder
 * ObjectItem. These objects are shared instances, so changing one through its setters or array
 * slots changes it for every reader.
 */
package me.syviria.android.app.constants;

import com.google.android.gms.ads.AdSize;

import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.server.model.UserType;
import me.syviria.android.app.server.model.sacuvanePretrage.SortBy;

public class Constants {

    public static final String SITE_HOST = "carmarket.example";
    public static final String SITE_LINK = "http://" + SITE_HOST;
    public static final String OGLASI_PLATFORM = "oglasi.me";

    public static final String EURO = "\u20ac";
    public static final String CUSTOM_FONT_PATH = "fonts/autodilericons.ttf";
    public static final String OPEN_SANS_BOLDFONT_PATH = "fonts/open_sans_bold.ttf";
    public static final String OPEN_SANS_FONT_PATH = "fonts/open_sans_regular.ttf";
    public static final String TAHOMA_BOLD_FONT_PATH = "fonts/tahoma_bold.ttf";
    public static final String ACTION_PREFIX = "me.syviria.actions.";
    public static final String ACTION_OPEN_NOTIFICATION = ACTION_PREFIX + "notifications";
    public static final String ACTION_CHAT_MESSAGE = ACTION_PREFIX + "chat.";
    /**
     * ACTION_CHAT_MESSAGE and this constant end with a dot, so appending a word gives a dotted
     * name such as "me.syviria.actions.chat.received".
     */
    public static final String ACTION_CHAT_MESSAGE_MARK = ACTION_CHAT_MESSAGE + "mark.";
    public static final String ACTION_CHAT_MESSAGE_RECEIVED = ACTION_CHAT_MESSAGE + "received";
    public static final String ACTION_CHAT_MESSAGE_MARK_RECEIVED = ACTION_CHAT_MESSAGE_MARK + "received";
    /**
     * A receiver must match the full string: this one is "me.syviria.actions.chat.mark.read",
     * while ACTION_CHAT_MESSAGE_MARK_AS_READ is the different "me.syviria.actions.chat.read".
     */
    public static final String ACTION_CHAT_MESSAGE_MARK_READ = ACTION_CHAT_MESSAGE_MARK + "read";
    public static final String ACTION_CHAT_MESSAGE_MARK_AS_READ = ACTION_CHAT_MESSAGE + "read";
    public static final String ACTION_CHAT_MESSAGE_BLOCK = ACTION_CHAT_MESSAGE + "block";
    public static final String ACTION_OPEN_REJECTED = ACTION_PREFIX + "rejected";
    /**
     * Not built from ACTION_PREFIX; it is the bare key "edit".
     */
    public static final String ACTION_OPEN_REJECTED_KEY_EDIT = "edit";

    /**
     * Valid routes paths
     * for Open Ads On App
     */
    public static final String DYNAMIC_LINK_BASE = "https://cm-short.example";
    /**
     * The host constants repeat the base URLs without the scheme as separate literals, so changing
     * a base does not change its host; keep each pair in step.
     */
    public static final String DYNAMIC_LINK_HOST = "cm-short.example";
    public static final String DYNAMIC_LINK_BASE_DOT_LINK = "https://cm-links.example";
    public static final String DYNAMIC_LINK_HOST_DOT_LINK = "cm-links.example";
    public static final String DYNAMIC_MEDIA_LINK = DYNAMIC_LINK_BASE_DOT_LINK + "/marketing";
    public static final String DYNAMIC_REGISTRACIJA_VOZILA_LINK = DYNAMIC_LINK_BASE_DOT_LINK + "/registracija-vozila";
    public static final String DYNAMIC_TEHNIČKI_PREGLED_LINK = DYNAMIC_LINK_BASE_DOT_LINK + "/zakazi-tehnicki-pregled";

    // Ads: unit positions
    public static final String AD_UNIT_POSITION_GALLERY_LAST_IMAGE = "GALLERY_LAST_IMAGE";
    public static final String AD_UNIT_POSITION_GALLERY_BOTTOM = "GALLERY_BOTTOM";
    public static final String AD_UNIT_POSITION_IMAGE_FOOTER = "IMAGE_FOOTER";

    public static final String AD_UNIT_POSITION_AD_LIST_TOP = "AD_LIST_TOP";
    public static final String AD_UNIT_POSITION_AD_LIST_INBETWEEN = "AD_LIST_INBETWEEN";
    public static final String AD_UNIT_POSITION_AD_LIST_NATIVE = "AD_LIST_NATIVE";

    public static final String AD_UNIT_POSITION_USER_LIST_TOP = "USER_LIST_TOP";
    public static final String AD_UNIT_POSITION_USER_LIST_INBETWEEN = "USER_LIST_INBETWEEN";

    public static final String AD_UNIT_POSITION_AD_INFO_TOP = "AD_INFO_TOP";
    public static final String AD_UNIT_POSITION_AD_INFO_BOTTOM = "AD_INFO_BOTTOM";


    /**
     * SMS types
     */
    public static final int SMS_TYPE_SELLING = 0;
    public static final int SMS_TYPE_BUYING = 1;
    public static final int SMS_TYPE_ALL = -1;

    /**
     * Ad Types
     */
    public static final String TIP_OGLASA_ALL = "all";
    public static final String TIP_OGLASA_FREE = "free";
    public static final String TIP_OGLASA_PAID = "paid";

    /**
     * Sort By & Search Ad Names
     */
    public static final String DATE_ASC = "dateAsc";
    public static final String DATE_DESC = "dateDesc";
    public static final String PRICE_ASC = "priceAsc";
    public static final String PRICE_DESC = "priceDesc";

    /**
     * Ranks
     */

    public static final String RANK_DETAILED = "detailed";
    public static final String RANK_BASIC = "basic";

    /**
     * Telefon
     */

    public static final String TELEFON_SUPPORT = "+000 00 000 000";


    /**
     * FORMULE ZA RAČUNANJE KONJSKE SNAGE
     */
    public static final double JEDAN_KS_IMA_KW = 0.735;
    public static final double JEDAN_KW_IMA_KS = 1.36;
    public static final String MERNA_JEDINICA_KW = "kW";
    public static final String MERNA_JEDINICA_KS = "KS";

    /**
     * Mnogokorisista obiljezja
     */
    public static final String GRUPA_ADDITION = "addition";
    public static final String GRUPA_HISTORY = "history";
    public static final String GRUPA_SECURITY = "security";

    /**
     * Display titles, unlike the lower-case key strings that follow.
     */
    public static final String POREKLO_VOZILA_TITLE = "Porijeklo vozila";
    public static final String KS_TITLE = "Konjska snaga";
    public static final String KW_TITLE = "Kilovata";

    public static final String FILTER_NAME_BRAND = "brand";
    public static final String FILTER_NAME_PRODUCT = "product";
    public static final String FILTER_NAME_CONDITION = "condition";
    public static final String FILTER_NAME_PRICE = "price";
    public static final String FILTER_NAME_TITLE = "title";
    public static final String FILTER_NAME_CITY = "city";
    public static final String FILTER_NAME_COUNTRY = "country";
    public static final String FILTER_NAME_LOCATION = "location";
    public static final String FILTER_NAME_OLD_PRICE = "oldPrice";
    public static final String FILTER_NAME_COMPATIBILITY = "compatibility";
    public static final String FILTER_NAME_SERVICE_TYPE = "serviceType";
    public static final String FILTER_NAME_SERVICE = "service";
    public static final String FILTER_NAME_MODEL = "model";
    public static final String FILTER_NAME_LISTINGS = "listings";


    /**
     * Some values differ from their names: single select is "select", single range is "range" and
     * date-time uses an underscore, so matching code should compare against these constants rather
     * than spellings built from the names.
     */
    public static final String FIELD_TYPE_TEXT = "text";
    public static final String FIELD_TYPE_SINGLE_SELECT = "select";
    public static final String FIELD_TYPE_MULTI_SELECT = "multiselect";
    public static final String FIELD_TYPE_SINGLE_RANGE_SELECT = "range";
    public static final String FIELD_TYPE_INPUT = "input";
    public static final String FIELD_TYPE_CHECKBOX = "checkbox";
    public static final String FIELD_TYPE_DATE = "date";
    public static final String FIELD_TYPE_TIME = "time";
    public static final String FIELD_TYPE_NUMBER = "number";
    public static final String FIELD_TYPE_DATE_TIME = "date_time";
    public static final String FIELD_TYPE_DATE_FROM_TO_TIME = "date_from_to_time";
    public static final String FIELD_TYPE_STARS = "stars";


    /**
     * Autoplaci
     */
    public static final String VODI_SE_NA_MENE_TITLE = "Vodi se na mene";
    public static final String REGISTROVAN_DO_TITLE = "Registrovan do";
    public static final String EMISIONI_STANDARD_TITLE = "Emisioni standard";
    public static final String DOMET_BATERIJE = "Domet baterije";
    public static final String DOMET_CIJENA = "Cijena od-do";
    public static final String POPUST_CIJENA = "Cijena uz Popust Karticu";
    public static final String MAKSIMALNA_BRZINA = "Maksimalna brzina";
    public static final String GORIVO_TITLE = "Gorivo";
    public static final String NORMALNA_CIJENA = "Maloprodajna cijena";
    public static final String VEC_OD = "Ve\u0107 od";
    public static final String JPEG = ".jpg";

    public static final int TIP_CENE_FIXNO = 1;
    public static final int TIP_CENE_DOGOVOR = 2;
    public static final int TIP_CENE_HITNO = 3;
    public static final int SVI_PROFILI = 0;


    // Drzava
    public static final String DRZAVA_ID = "drzava";
    public static final String KOD_DRZAVE = "kod_drzave";

    public static final String PROFIL_KORISNIKA = "profil_korisnika";
    // user
    public static final String BUSINESS_NAME = "business_name";
    public static final String BUSINESS_USERNAME = "business_username";
    public static final String BROJ_TELEFONA = "broj_telefona";
    // podkategorija
    public static final String LISTA_SLIKA = "listaSlikaGalerija";

    /**
     * Header name and media-type values; only the plain-text type carries an explicit UTF-8
     * charset.
     */
    public static final String USER_AGENT = "PrijaviSeResponse-Agent";
    public static final String TYPE_JSON = "application/json";
    public static final String TYPE_TEXT_PLAIN = "text/plain;charset=UTF-8";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";

    // Amazon
    public static final String AMAZON_BASE = "https://cm-media.example/";
    public static final String AMAZON_BASE_URL_THUMB = AMAZON_BASE + "thumbnails/";
    // CDN
    public static final String mCLOUD_BASE = "https://images.carmarket.example/";

    // Broadcast receivers
    public static final String BROADCAST_KEY_NETWORK_STATE_LISTENER = "me.autodilernetworkStateListenerInFrag";

    /**
     * Each AdSize takes a width and then a height in density-independent pixels. The second array
     * holds only the two 320-wide sizes that also appear in the first. final fixes the array
     * reference but not its slots, so assigning an element would change the sizes for every user.
     */
    public static final AdSize[] AD_SIZES_1 = {
            new AdSize(200, 200),
            new AdSize(250, 250),
            new AdSize(300, 250),
            new AdSize(320, 50),
            new AdSize(320, 100),
            new AdSize(336, 280),
    };
    public static final AdSize[] AD_SIZES_2 = {
            new AdSize(320, 50),
            new AdSize(320, 100),
    };


    // uz kategorijuId
    public static final int KATEGORIJA_SVI = -1;
    public static final int KATEGORIJA_OSTALE = 8;
    public static final int KATEGORIJA_AUTA = 1;
    public static final int KATEGORIJA_MOTORI_BICIKLI = 2;
    public static final int KATEGORIJA_POLJOPRIVREDA =         4;
    public static final int KATEGORIJA_TRANSPORT =             3;
    public static final int KATEGORIJA_NAUTIKA =               6;
    public static final int KATEGORIJA_RADNE_MASINE =          5;
    public static final int KATEGORIJA_SERVIS_USLUGE =         7;

    /**
     * Subcategory Ids
     */
    public static final int SERVISI_I_USLUGE_ID = 30;

    /**
     * Label Types
     */
    // Boolean type
    public static final String FILTER_TYPE_EMPTY = "empty";

    // RadioButton labels
    public static final String FILTER_TYPE_MODEL = "model";
    public static final String FILTER_TYPE_DURATION = "duration";

    // Spinner labels
    public static final String FILTER_TYPE_PRICE_DESCRIPTION = "priceAndDescription";
    public static final String FILTER_TYPE_SPECIFICATION = "specification";
    public static final String FILTER_TYPE_PROPERTY = "property";
    public static final String FILTER_TYPE_EQUIPMENT = "equipment";
    public static final String FILTER_TYPE_SWAP = "swapp";
    public static final String FILTER_TYPE_PRICE_TYPE = "priceType";
    public static final String FILTER_TYPE_DESCRIPTION = "description";
    public static final String FILTER_TYPE_GEO = "geo";

    public static final String REQUIRED_AD_OPTIONS_BRAND_MODEL = "BrandModel";
    public static final String REQUIRED_AD_OPTIONS_BRAND_ONLY = "BrandOnly";
    public static final String REQUIRED_AD_OPTIONS_SERVICES = "Services";

    public static final String FILTER_TITLE_PRICE = "price";
    /**
     * FILTER_TITLE_MODEL holds "product", matching FILTER_NAME_PRODUCT rather than
     * FILTER_NAME_MODEL; the price and brand titles equal their FILTER_NAME counterparts.
     */
    public static final String FILTER_TITLE_MODEL = "product";
    public static final String FILTER_TITLE_BRAND = "brand";

    // Ad Status
    public static final String STATUS_PUBLISHED = "Published";
    public static final String STATUS_UNPUBLISHED = "Unpublished";
    public static final String STATUS_PENDING = "Pending";
    public static final String STATUS_RENEWED = "Renewed";
    public static final String STATUS_EXPIRED = "Expired";
    public static final String STATUS_PAUSED = "Paused";
    public static final String STATUS_REJECTED = "Rejected";
    public static final String STATUS_SOLD = "Sold";
    public static final String STATUS_STOPPED = "Stopped";
    public static final String STATUS_ACTIVE = "Active";

    public static final String STATUS_ALL = "all";

    // dynamic fields depended on value
    // (for example: if select "Da" display this editText)
    public static final String VRSTA_CIJENE = "vrstaCijene";
    public static final String DOMET_CIJENA_ADDON = "priceRange";
    public static final String VEC_OD_ADDON = "priceFrom";
    public static final String POPUST_CIJENA_ADDON = "partnerPriceDiscount";
    public static final String DEPENDENT_TYPE_HIDE = "hide";
    public static final String DEPENDENT_TYPE_SAME = "same";
    public static final String DEPENDENT_TYPE_SHOW = "show";

    // Addon actions
    public static final String ADDON_ACTION_AUTO_REFRESH = "autoRefresh";
    public static final String ADDON_ACTION_DISCOUNT_CARD = "rewardCard";

    public static final String STANJE_NOVO = "new";
    public static final String STANJE_POLOVNO = "used";

    public static final String NA_IME_KUPCA_SPN = "Na ime kupca";
    public static final String STRANE_TABLICE_SPN = "Strane tablice";
    /**
     * Unicode escapes keep the source ASCII while the strings hold the accented letters.
     */
    public static final String DOMACE_TABLICE_SPN = "Doma\u0107e tablice";

    /**
     * Services obiljezja Id's
     */
    // Autoservisi
    public static final String EL_POGON_SPN = "Elektri\u010dno";
    // Gume
    public static final String TIP_ZAMENA_SVI = "Any";

    // Zamene
    public static final String SWAPP_YES = "Yes";
    public static final String SWAPP_NO = "No";
    public static final String SWAPP_SAME = "Same";
    public static final String SWAPP_CHEPER = "Cheaper";
    public static final String SWAPP_EXPENSIVE = "Expensive";


    public static final String FILTER_NAME_GROUP_ADDITIONAL = "addition";
    public static final String FILTER_NAME_GROUP_SECURITY = "security";
    public static final String FILTER_NAME_GROUP_HISTORY = "history";


    // BUNDLE Keys / tags
    public static final String SPINNER_TAG_SUFIX_TO = "_to";
    public static final String SPINNER_TAG_SUFIX_FROM = "_from";

    public static final String AUTO_PLAC = "Auto plac";
    public static final String AUTO_SALON = "Auto salon";
    public static final String ADRESAR = "Adresar";
    public static final String ADRESAR_USLUGA = "Adresar usluga";
    public static final String AUTO_OTPAD = "Auto otpad";
    public static final String PRODAVNICA = "Prodavnica";
    public static final String KORISNIK = "Korisnik";
    public static final String SERVISI_USLUGE = "Servisi i Usluge";
    public static final String OSIGURANJA = "";

    // ids
    public static final int KORISNIK_FIZICKO_LICE = 1;
    public static final int KORISNIK_PRODAVNICA = 2;
    public static final int KORISNIK_AUTOPLAC = 3;
    public static final int KORISNIK_AUTOSALON = 4;
    public static final int KORISNIK_AUTOOTPAD = 5;
    public static final int KORISNIK_ADRESAR = 6;

    public static final int LIMIT_RESULTS = 20;
    public static final int REFRESHED_PERIOD = 48;


    // Default free user type
    public static final UserType FREE_KORISNIK = createFreeKorisnik();

    public static final UserType createFreeKorisnik() {
        UserType createdType = new UserType();
        createdType.setName("Korisnik");
        createdType.setWeight(1);
        createdType.setIcon("ico-registracija-korisnik ico");
        createdType.setDescription("Besplatnan profil za sva fizička lica sa ukupno 10 besplatnih oglasa u različitim kategorijama...");
        createdType.setSeo("korisnik");
        // seoPlu is set to null explicitly while namePlu gets a value, so readers of seoPlu on
        // this object get null.
        createdType.setSeoPlu(null);
        createdType.setNamePlu("korisnika");
        createdType.setId(1);
        return createdType;
    }


    /**
     * Built at class initialization: the date objects sort by "activated" and the price objects by
     * "price", each with order "asc" or "desc".
     */
    public static final SortBy DATE_ASC_OBJ = createSortByDate("asc");
    public static final SortBy DATE_DESC_OBJ = createSortByDate("desc");
    public static final SortBy PRICE_ASC_OBJ = createSortByPrice("asc");
    public static final SortBy PRICE_DESC_OBJ = createSortByPrice("desc");

    public static SortBy createSortByDate(String type) {
        SortBy object = new SortBy();
        object.setBy("activated");
        // Any string equal to "asc" ignoring case gives "asc", and anything else gives "desc":
        // "ASC" gives "asc" and "up" gives "desc". A null type throws NullPointerException because
        // equalsIgnoreCase is called on it.
        object.setOrder(type.equalsIgnoreCase("asc") ? "asc" : "desc");
        return object;
    }

    public static SortBy createSortByPrice(String type) {
        SortBy object = new SortBy();
        object.setBy("price");
        object.setOrder(type.equalsIgnoreCase("asc") ? "asc" : "desc");
        return object;
    }

    // ostali podesavanja
    public static final ObjectItem OBJECT_IZABERI = new ObjectItem(new Object() {
        @Override
        public String toString() {
            return "Izaberi";
        }
    });

    // dynamic pages links public

    public static final String O_POPUST_KARTICI = DYNAMIC_LINK_BASE_DOT_LINK + "/o-popust-kartici";
    public static final String POLITIKA_PRIVATNOSTI = DYNAMIC_LINK_BASE_DOT_LINK + "/politika-privatnosti";
    public static final String USLOVI_KORISTENJA = DYNAMIC_LINK_BASE_DOT_LINK + "/uslovi-koriscenja";
    public static final String USLOVI_KORISCENJA_POPUST_KARTICA = DYNAMIC_LINK_BASE_DOT_LINK + "/uslovi-koriscenja-popust-kartica";
}
