/*
 * Declares the app's HTTP contract with its backend as a Retrofit interface: every method is a
 * POST to the path in its annotation, and the implementation Retrofit builds returns a Call that
 * does nothing until the caller executes or enqueues it. JSON-style methods take one @Body object
 * that the configured converter serializes, and the reply is parsed into the declared response
 * type. Methods with no parameter still send a POST, with an empty body. Multipart methods build
 * form-data parts from a String-keyed map of RequestBody values, and some also add file parts.
 * Some paths are bound to more than one method, so one endpoint can be called with different
 * request or response types; no state is shared between methods, and each Call can run only once,
 * so a retry needs a clone.
 */
package me.syviria.android.app.server.apiService;

import java.util.Map;

import me.syviria.android.app.fragments.aktivniDodaci.AddonRequestResponse;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.SlikaResponse;
import me.syviria.android.app.server.apiCallControllers.search.SearchRequest;
import me.syviria.android.app.server.apiCallControllers.search.SearchResponse;
import me.syviria.android.app.server.model.DrzavaResponse;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.OglasFilterRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.DodajUFavoriteProfilRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiRequest;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniOglasiResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.SacuvaniProfiliRequest;
import me.syviria.android.app.server.model.OglasResponse.list.BrandsResponse;
import me.syviria.android.app.server.model.OglasResponse.list.OglasModel;
import me.syviria.android.app.server.model.OglasResponse.list.ProductsResponse;
import me.syviria.android.app.server.model.OglasResponse.mojiOglasi.PromoRequest;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijavaOglasaTipoviPrijaveResponse;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijaviOglasRequest;
import me.syviria.android.app.server.model.OglasResponse.prijaviOglas.PrijaviOglasResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.CityRequest;
import me.syviria.android.app.server.model.PopuniProfilResponse.Country;
import me.syviria.android.app.server.model.PopuniProfilResponse.GradoviResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.LokacijaResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.PaketiResponse;
import me.syviria.android.app.server.model.PopuniProfilResponse.UserType;
import me.syviria.android.app.server.model.PrijaviSeRequest;
import me.syviria.android.app.server.model.PrijaviSeResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciIDRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeRequest;
import me.syviria.android.app.server.model.RegistracijaKorisnika.RegistrujSeResponse;
import me.syviria.android.app.server.model.SmsCheckRequest;
import me.syviria.android.app.server.model.SmsCheckResponse;
import me.syviria.android.app.server.model.SmsRequest;
import me.syviria.android.app.server.model.SmsResponse;
import me.syviria.android.app.server.model.UserTypeResponse;
import me.syviria.android.app.server.model.adunits.AdUnitResponse;
import me.syviria.android.app.server.model.base.BaseRequest;
import me.syviria.android.app.server.model.chat.BlockConversationResponse;
import me.syviria.android.app.server.model.chat.ChatMessageRequest;
import me.syviria.android.app.server.model.chat.ChatMessageResponse;
import me.syviria.android.app.server.model.chat.ConversationRequest;
import me.syviria.android.app.server.model.chat.ConversationResponse;
import me.syviria.android.app.server.model.chat.ConversationsRequest;
import me.syviria.android.app.server.model.chat.ConversationsResponse;
import me.syviria.android.app.server.model.chat.CountUnreadResponse;
import me.syviria.android.app.server.model.chat.DeleteConversationRequest;
import me.syviria.android.app.server.model.chat.DeleteConversationResponse;
import me.syviria.android.app.server.model.chat.MarkAsReceivedRequest;
import me.syviria.android.app.server.model.discountCard.DiscountCardCodeRequest;
import me.syviria.android.app.server.model.discountCard.DiscountCardCodeResponse;
import me.syviria.android.app.server.model.discountCard.DiscountCardRequest;
import me.syviria.android.app.server.model.discountCard.DiscountCardResponse;
import me.syviria.android.app.server.model.dodaci.AddonsRequest;
import me.syviria.android.app.server.model.dodaci.AddonsResponse;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.dodajOglas.DodajOglasResponse;
import me.syviria.android.app.server.model.equipment.CategoryRequests;
import me.syviria.android.app.server.model.equipment.EquipmentResponse;
import me.syviria.android.app.server.model.firebaseId.AddFirebaseIdRequest;
import me.syviria.android.app.server.model.firebaseId.AddFirebaseIdResponse;
import me.syviria.android.app.server.model.form.FormExistsRequest;
import me.syviria.android.app.server.model.form.FormExistsResponse;
import me.syviria.android.app.server.model.garage.GarageItemDetailsResponse;
import me.syviria.android.app.server.model.garage.GarageItemRequest;
import me.syviria.android.app.server.model.garage.GarageItemUpdateResponse;
import me.syviria.android.app.server.model.garage.GarageItemsRequest;
import me.syviria.android.app.server.model.garage.GarageItemsResponse;
import me.syviria.android.app.server.model.garage.GarageRemoveItemRequest;
import me.syviria.android.app.server.model.garage.GarageStatusResponse;
import me.syviria.android.app.server.model.kategorije.CategorySpecificationResponse;
import me.syviria.android.app.server.model.kategorije.GrupaRequest;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.kategorije.SpecificationResponse;
import me.syviria.android.app.server.model.listing.ListingResponse;
import me.syviria.android.app.server.model.notifications.NotificationsRequest;
import me.syviria.android.app.server.model.notifications.NotificationsResponse;
import me.syviria.android.app.server.model.packagecategory.PackageCategoryRequest;
import me.syviria.android.app.server.model.packagecategory.PackageCategoryResponse;
import me.syviria.android.app.server.model.partners.PartnerCategoryResponse;
import me.syviria.android.app.server.model.partners.PartnersRequest;
import me.syviria.android.app.server.model.partners.PartnersResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.pretraga.GradoviSaRegionimaResponse;
import me.syviria.android.app.server.model.pretraga.PretragaFilteriResponse;
import me.syviria.android.app.server.model.pretraga.ServiceResponse;
import me.syviria.android.app.server.model.pretraga.ServiceTypeResponse;
import me.syviria.android.app.server.model.priceType.PriceTypeRequest;
import me.syviria.android.app.server.model.priceType.PriceTypeResponse;
import me.syviria.android.app.server.model.prodavnice.FilterRequestSeo;
import me.syviria.android.app.server.model.prodavnice.FilterResponse;
import me.syviria.android.app.server.model.prodavnice.ListaKorisnikaPoTipuRequest;
import me.syviria.android.app.server.model.prodavnice.ListaUseraResponse;
import me.syviria.android.app.server.model.promenaLozinke.PromenaLozinkeRequest;
import me.syviria.android.app.server.model.promoRequest.PromoRequestFull;
import me.syviria.android.app.server.model.promoRequest.PromoRequestResponse;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretragaRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanePretrageResponse;
import me.syviria.android.app.server.model.sacuvaniProfili.SacuvaniProfiliResponse;
import me.syviria.android.app.server.model.settings.SettingsResponse;
import me.syviria.android.app.server.model.smsOglasi.SMSOglasi;
import me.syviria.android.app.server.model.sync.SyncInfoResponse;
import me.syviria.android.app.server.model.tehnicki.ProveriKodRequest;
import me.syviria.android.app.server.model.tehnicki.ProveriKodResponse;
import me.syviria.android.app.server.model.transfer.CreateLinkRequest;
import me.syviria.android.app.server.model.transfer.CreateLinkResponse;
import me.syviria.android.app.server.model.transfer.TransferRequest;
import me.syviria.android.app.server.model.transfer.TransferResponse;
import me.syviria.android.app.server.model.updateLog.UpdateLogRequest;
import me.syviria.android.app.server.model.updateLog.UpdateLogResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;

/**
 * The base URL is supplied when the Retrofit instance is built. Paths that start with a slash keep
 * only that URL's scheme and host and replace its path. The few paths written without a slash
 * (user/list, the two addons paths and serviceType/listByServiceAndCategory) are resolved relative
 * to the base URL's path, so moving the base URL under a prefix changes where those few go but not
 * the rest.
 */
public interface ApiService
{
    @POST("/auth/sms")
    Call<SmsResponse> zahtevajSmsKod(@Body SmsRequest smsRequest);

    /**
     * Sends /user/update as a JSON body. registrujKorisnika below posts to the same path as
     * multipart, so the server receives this endpoint in two encodings depending on which method
     * the caller picks.
     */
    @POST("/user/update")
    Call<RegistrujSeResponse> registrujSe(@Body RegistrujSeRequest registrujSeRequest);

    @POST("/auth/verifySmsCode")
    Call<SmsCheckResponse> proveriValidnostKoda(@Body SmsCheckRequest smsCheckRequest);

    @POST("/location/listByCity")
    Call<LokacijaResponse> ucitajListuLokacija(@Body CityRequest cityRequest);

    /**
     * Both city lookups take the same Country body. The regional variant below only changes the
     * path and parses the reply into GradoviSaRegionimaResponse.
     */
    @POST("/city/listByCountry")
    Call<GradoviResponse> ucitajListuGradova(@Body Country countryRequest);

    @POST("/city/listByCountryWithinRegions")
    Call<GradoviSaRegionimaResponse> ucitajListuGradovaSaRegionima(@Body Country countryRequest);

    @POST("/package/listByUserType")
    Call<PaketiResponse> ucitajListuPaketa(@Body UserType userType);

    @POST("/country/list")
    Call<DrzavaResponse> ucitajListDrzava();

    @Multipart
    @POST("/user/update")
    @Streaming
    Call<RegistrujSeResponse> registrujKorisnika(@PartMap Map<String, RequestBody> korisnickiPodaci,
                                                 @Part MultipartBody.Part file);

    @POST("/auth/login")
    Call<PrijaviSeResponse> prijaviSe(@Body PrijaviSeRequest prijaviSeRequest);

    @POST("/category/list")
    Call<KategorijaResponse> ucitajListuKategorija();

    /**
     * Because the body is typed Object, any request shape can be posted to /ads/list and
     * serialized by its runtime class, with no compile-time check. ucitajListuOglasaPoTekstu and
     * ucitajListuOglasaDinamickiFilteri post to the same path and parse into the same OglasModel,
     * and the latter accepts only a DinamickiFilterRequest.
     */
    @POST("/ads/list")
    Call<OglasModel> ucitajListuOglasa(@Body Object object);

    /**
     * ucitajFilterePoKategoriji posts the same FilterRequestSeo to this same path. Only the class
     * the reply is parsed into differs, so the caller chooses a method by the response type it
     * needs.
     */
    @POST("/category/getBySeoWithFilters")
    Call<FilterResponse> ucitajFilterkategorije(@Body FilterRequestSeo filterRequestSeo);

    /**
     * CategoryResponse is also the reply type of ucitajFormu and ucitajFormuZaKategoriji, so one
     * model class serves three different endpoints fed by the same FilterRequestSeo body.
     */
    @POST("/category/getBySeoWithAdAddingForm")
    Call<CategoryResponse> ucitajFiltereZaDodavanjeOglasa(@Body FilterRequestSeo filterRequestSeo);

    @POST("/group/list")
    Call<GrupeResponse> ucitajListuGrupa();

    @POST("/category/listByGroup")
    Call<KategorijaResponse> ucitajListuKategorijaPremaGrupi(@Body GrupaRequest grupaRequest);

    /**
     * A pure file upload with no text fields. Each element of the array becomes one part, in array
     * order, and null elements are skipped, so an empty array sends a multipart body with no
     * parts.
     */
    @Multipart
    @POST("/ads/uploadImage")
    Call<SlikaResponse> dodajSlike(@Part MultipartBody.Part[] images);

    @POST("/category/getBySeoWithFilters")
    Call<PretragaFilteriResponse> ucitajFilterePoKategoriji(@Body FilterRequestSeo filterRequestSeo);

    /**
     * The map carries the ad's text fields as named parts, and images follows as file parts.
     * updateOglasa below has the same shape aimed at /ads/update, so a change to the field keys
     * generally has to be made for both.
     */
    @Multipart
    @POST("/ads/add")
    @Streaming
    Call<DodajOglasResponse> posaljiOglas (@PartMap Map<String, RequestBody> dodajOglasRequest, @Part MultipartBody.Part[] images);

    @POST("/user/getByUsername")
    Call<KorisnickiPodaciResponse> ucitajPodatkeKorisnikaByUsername(@Body KorisnickiPodaciRequest korisnickiPodaciRequest);

    @POST("/user/getById")
    Call<KorisnickiPodaciResponse> ucitajPodatkeKorisnikaById(@Body KorisnickiPodaciIDRequest korisnickiPodaciIDRequest);

    @POST("/ads/list")
    Call<OglasModel> ucitajListuOglasaPoTekstu(@Body Object object);

    @POST("/ads/listFavourites")
    Call<SacuvaniOglasiResponse> ucitajSacuvaneOglase(@Body SacuvaniOglasiRequest sacuvaniOglasiRequest);

    @POST("/form/getFormBySeo")
    Call<CategoryResponse> ucitajFormu(@Body FilterRequestSeo filterRequestSeo);

    @POST("/user/listFavourites")
    Call<SacuvaniProfiliResponse> ucitajListuSacuvanihProfila(@Body SacuvaniProfiliRequest sacuvaniProfiliRequest);

    /**
     * This path has no leading slash, so it is appended to the base URL's path instead of
     * replacing it.
     */
    @POST("user/list")
    Call<ListaUseraResponse> ucitajListuKorisnika(@Body ListaKorisnikaPoTipuRequest listaKorisnikaPoTipuRequest);

    @POST("/equipment/listByCategory")
    Call<EquipmentResponse> ucitajOpremuPoKategoriji(@Body CategoryRequests categoryRequests);

    @POST("/adsReportType/list")
    Call<PrijavaOglasaTipoviPrijaveResponse> ucitajListuTipovaPrijaveOglasa();

    @POST("/adsReport/add")
    Call<PrijaviOglasResponse> prijaviOglas(@Body PrijaviOglasRequest prijaviOglasRequest);

    /**
     * Details are requested with the same body class that the favourite and ad-action calls below
     * use.
     */
    @POST("/ads/getBySeo")
    Call<OglasDetaljiPregledResponse> ucitajDetaljeOglasa(@Body DodajUFavoriteOglasRequest oglasRequest);

    /**
     * This call and the other ad actions (add to favourites, pause, refresh, mark sold,
     * auto-refresh and password change) parse their reply into DodajUFavoriteOglasRequest, the
     * same class used as the request body. Whatever the server returns has to fit that class.
     */
    @POST("/ads/removeFromFavourites")
    Call<DodajUFavoriteOglasRequest> ukloniOglasUFavorite(@Body DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest);

    /**
     * The profile favourite calls send DodajUFavoriteProfilRequest but still parse the reply as
     * DodajUFavoriteOglasRequest.
     */
    @POST("/user/removeFromFavourites")
    Call<DodajUFavoriteOglasRequest> ukloniProfilIzFavorite(@Body DodajUFavoriteProfilRequest dodajUFavoriteProfilRequest);

    @POST("/ads/addToFavourites")
    Call<DodajUFavoriteOglasRequest> dodajOglasUFavorite(@Body DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest);

    @POST("/user/addToFavourites")
    Call<DodajUFavoriteOglasRequest> dodajProfilUFavorite(@Body DodajUFavoriteProfilRequest dodajUFavoriteProfilRequest);

    @POST("/ads/togglePaused")
    Call<DodajUFavoriteOglasRequest> pauzirajOglas(@Body DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest);

    @POST("/ads/refresh")
    Call<DodajUFavoriteOglasRequest> obnoviOglas(@Body DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest);

    @POST("/ads/markSold")
    Call<DodajUFavoriteOglasRequest> setujKaoProdato(@Body DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest);

    @Multipart
    @POST("/ads/update")
    @Streaming
    Call<DodajOglasResponse> updateOglasa(@PartMap Map<String, RequestBody> dodajOglasRequest, @Part MultipartBody.Part[] images);

    @POST("/usertype/list")
    Call<UserTypeResponse> ucitajListuVrstaProfila();

    @POST("/user/changePass")
    Call<DodajUFavoriteOglasRequest> promeniLozinku(@Body PromenaLozinkeRequest promenaLozinkeResponse);

    @POST("/product/listByBrandAndCategory")
    Call<ProductsResponse> ucitajListuProductaPoBrendu(@Body OglasFilterRequest oglasFilterRequest);

    @POST("/brand/listByCategory")
    Call<BrandsResponse> ucitajListuBrendova(@Body OglasFilterRequest oglasFilterRequest);

    /**
     * The saved-search list is requested with an OglasFilterRequest. Removal answers with the same
     * list response type, so a caller can read the remaining list from the removal reply without a
     * second request.
     */
    @POST("/savedSearch/list")
    Call<SacuvanePretrageResponse> ucitajSacuvanePretrage(@Body OglasFilterRequest oglasFilterRequest);

    @POST("/savedSearch/remove")
    Call<SacuvanePretrageResponse> ukloniSacuvanuPretragu(@Body SacuvanaPretragaRequest sacuvanaPretragaRequest);

    /**
     * Call<Object> binds the reply to no model, so the converter decides the runtime shape and a
     * caller that reads it must cast.
     */
    @POST("/savedSearch/add")
    Call<Object> sacuvajPretragu(@Body DinamickiFilterRequest dinamickaPretragaRequest);

    /**
     * listGroups posts to this same search path but sends an empty body and parses the reply into
     * the same SearchResponse.
     */
    @POST("/elastic/searchCBP")
    Call<SearchResponse> pretraziCBP(@Body SearchRequest searchRequest);

    @POST("/smsAd/list")
    Call<SMSOglasi> ucitajSmsOglase(@Body SacuvaniOglasiRequest sacuvaniOglasiRequest);

    @POST("/garage/listCategories")
    Call<KategorijaResponse> ucitajListuKategorijaGaraza();

    @POST("/partner/list")
    Call<PartnersResponse> ucitajListuPartnera(@Body PartnersRequest partnersRequest);

    @POST("/partnercategory/list")
    Call<PartnerCategoryResponse> ucitajListuKategorijaPartnera();

    @POST("/elastic/searchCBP")
    Call<SearchResponse> listGroups();

    @POST("/promoRequest/list")
    Call<PromoRequestResponse> listaPromoOglasa(@Body PromoRequestFull promoRequestFull);

    /**
     * The reply is parsed into PromoRequest, the class that was sent as the body.
     */
    @POST("/promoRequest/add")
    Call<PromoRequest> promocijaOglasa(@Body PromoRequest promoRequest);

    /**
     * Setting and clearing auto-refresh are two separate endpoints with the same body and reply
     * classes, so the caller picks the endpoint according to the state it wants.
     */
    @POST("/ads/autoRefreshSet")
    Call<DodajUFavoriteOglasRequest> ukljuciAutoObnovuOglasa(@Body DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest);

    @POST("/ads/autoRefreshClear")
    Call<DodajUFavoriteOglasRequest> iskljuciAutoObnovuOglasa(@Body DodajUFavoriteOglasRequest dodajUFavoriteOglasRequest);

    @POST("/specification/list")
    Call<SpecificationResponse> ucitajSpecifikacije();

    @POST("/specification/listByCategory")
    Call<CategorySpecificationResponse> ucitajSpecifikacijePoKategoriji(@Body CategoryRequests specificationRequest);

    /**
     * Both addon calls take an AddonsRequest and use relative paths; the listing returns
     * AddonsResponse, while adding a request returns AddonRequestResponse.
     */
    @POST("addons/list ")
    Call<AddonsResponse> getAddonsFromApi(@Body AddonsRequest addonsRequest);
    @POST("addonsRequest/add")
    Call<AddonRequestResponse> requestAnAddon(@Body AddonsRequest addonsRequestData);
    @POST("/garage/listItems")
    Call<GarageItemsResponse> ucitajListuGaraze(@Body GarageItemsRequest garageRequest);

    /**
     * The garage add and update calls take only a part map and no file parameter, so anything
     * beyond text fields can only travel as a map entry. A map entry's part gets a form-data name
     * but no filename.
     */
    @Multipart
    @POST("/garage/add")
    @Streaming
    Call<GarageItemUpdateResponse> addGarageItem(@PartMap Map<String, RequestBody> garageRequest);

    @Multipart
    @POST("/garage/update")
    @Streaming
    Call<GarageItemUpdateResponse> updateGarageItem(@PartMap Map<String, RequestBody> garageRequest);

    /**
     * A garage item is fetched by code and removed with a separate request class, and each returns
     * a different response type.
     */
    @POST("/garage/getByCode")
    Call<GarageItemDetailsResponse> ucitajOglasGaraza(@Body GarageItemRequest garageItemRequest);
    @POST("/garage/remove")
    Call<GarageStatusResponse> ukloniOglas(@Body GarageRemoveItemRequest garageRemoveItemRequest);

    /**
     * Form data is sent as multipart map entries only, and the reply shares DodajOglasResponse
     * with the ad add and update calls.
     */
    @Multipart
    @POST("/form/add")
    @Streaming
    Call<DodajOglasResponse> dodajFormData(@PartMap Map<String, RequestBody> garageRequest);

    /**
     * Checks whether a form is attached to a category before one is loaded through
     * ucitajFormuZaKategoriji or submitted through dodajFormData.
     */
    @POST("/form/categoryHasForm")
    Call<FormExistsResponse> categoryHasForm(@Body FormExistsRequest categoryId);
    @POST("/garage/getForm")
    Call<CategoryResponse> ucitajFormuZaKategoriju(@Body FilterRequestSeo filterRequestSeo);

    /**
     * DeleteConversationRequest is also the body for blockConversation and markAsRead.
     * markAsReceived uses its own request class, yet all three of those calls parse into
     * BlockConversationResponse.
     */
    @POST("/chat/deleteConversation")
    Call<DeleteConversationResponse> deleteConversation(@Body DeleteConversationRequest deleteConversationRequest);
    @POST("/chat/sendMessage")
    Call<ChatMessageResponse> sendMessage(@Body ChatMessageRequest sendMessageRequest);

    /**
     * Same map-plus-image-array shape as posaljiOglas. Text fields go in the map, each image is a
     * separate part, and null images are skipped.
     */
    @Multipart
    @POST("/chat/sendImage")
    @Streaming
    Call<ChatMessageResponse> sendImage(@PartMap Map<String, RequestBody> garageRequest, @Part MultipartBody.Part[] images);
    /**
     * Counting unread messages takes the shared BaseRequest type rather than a chat-specific body.
     */
    @POST("/chat/countUnread")
    Call<CountUnreadResponse> countUnread(@Body BaseRequest baseRequest);

    @POST("/chat/getConversation")
    Call<ConversationResponse> getConversation(@Body ConversationRequest baseRequest);

    @POST("/chat/listConversations")
    Call<ConversationsResponse> listConversations(@Body ConversationsRequest baseRequest);

    @POST("/chat/blockConversation")
    Call<BlockConversationResponse> blockConversation(@Body DeleteConversationRequest baseRequest);
    @POST("/chat/markAsRead")
    Call<BlockConversationResponse> markAsRead(@Body DeleteConversationRequest baseRequest);

    @POST("/chat/markAsReceived")
    Call<BlockConversationResponse> markAsReceived(@Body MarkAsReceivedRequest baseRequest);
    /**
     * Adding and removing the Firebase identifier share both the request and response classes, so
     * only the path distinguishes the two operations.
     */
    @POST("/user/addFirebaseId")
    Call<AddFirebaseIdResponse> addFirebaseId(@Body AddFirebaseIdRequest baseRequest);

    @POST("/user/removeFirebaseId")
    Call<AddFirebaseIdResponse> removeFirebaseId(@Body AddFirebaseIdRequest baseRequest);

    /**
     * This call, along with getSettings, listOfListings and getSyncInfo, needs no input and sends
     * an empty POST body.
     */
    @POST("/adunit/list")
    Call<AdUnitResponse> listUnits();
    /**
     * DinamickiFilterRequest is also the body for the service-type lookups below and for the
     * dynamic ad list, so fields added to it are serialized into all of those requests.
     */
    @POST("/service/listByCategory")
    Call<ServiceResponse> ucitajListuServisaPoKategoriji(@Body DinamickiFilterRequest baseRequest);

    @POST("/settings")
    Call<SettingsResponse> getSettings();

    @POST("/packagecategory/getByPackage")
    Call<PackageCategoryResponse> kategorijePoPaketu(@Body PackageCategoryRequest baseRequest);

    /**
     * Creating a transfer link and fetching a transfer use separate request and response classes
     * under the same /transfer prefix.
     */
    @POST("/transfer/createLink")
    Call<CreateLinkResponse> createLink(@Body CreateLinkRequest baseRequest);

    @POST("/transfer/get")
    Call<TransferResponse> getTransfer(@Body TransferRequest baseRequest);

    /**
     * Code generation and card retrieval for the discount card each have their own request and
     * response classes.
     */
    @POST("/discountcard/generateCode")
    Call<DiscountCardCodeResponse> generisiKod(@Body DiscountCardCodeRequest discountCardCodeRequest);

    @POST("/discountcard/get")
    Call<DiscountCardResponse> ucitajKarticu(@Body DiscountCardRequest discountCardRequest);

    @POST("/serviceType/listByService")
    Call<ServiceTypeResponse> ucitajListuTipovaServisaPoServisId(@Body DinamickiFilterRequest baseRequest);

    /**
     * Uses a different path and response class from proveriValidnostKoda, although both post a
     * code check under /auth.
     */
    @POST("/auth/justVerifySmsCode")
    Call<ProveriKodResponse> proveriKod(@Body ProveriKodRequest baseRequest);

    /**
     * Written without a leading slash, unlike the sibling listByService call, so the two
     * service-type lookups resolve against different parts of the base URL when it has a path.
     */
    @POST("serviceType/listByServiceAndCategory")
    Call<ServiceTypeResponse> ucitajListuTipovaServisaPoServisIdIKategoriji(@Body DinamickiFilterRequest baseRequest);

    @POST("/updateLogs/get")
    Call<UpdateLogResponse> getUpdateLog(@Body UpdateLogRequest baseRequest);

    @POST("/listing/list")
    Call<ListingResponse> listOfListings();
    /**
     * Listing notifications and marking them read or unread all send NotificationsRequest and
     * parse into NotificationsResponse, so one response model has to fit all three replies.
     */
    @POST("/notifications/list")
    Call<NotificationsResponse> getNotifications(@Body NotificationsRequest baseRequest);

    @POST("/notifications/read")
    Call<NotificationsResponse> readNotifications(@Body NotificationsRequest baseRequest);
    @POST("/notifications/unread")
    Call<NotificationsResponse> unreadNotifications(@Body NotificationsRequest baseRequest);
    /**
     * Price types are requested with their own request class, unlike most other lookup lists here,
     * which send no body.
     */
    @POST("/priceType/list")
    Call<PriceTypeResponse> getPriceTypes(@Body PriceTypeRequest baseRequest);

    @POST("/ads/list")
    Call<OglasModel> ucitajListuOglasaDinamickiFilteri(@Body DinamickiFilterRequest baseRequest);

    @POST("/sync/info")
    Call<SyncInfoResponse> getSyncInfo();

}
