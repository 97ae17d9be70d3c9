/*
 * Routes the app's navigation requests to screen fragments, all into one container,
 * R.id.main_fragment_container, through the inherited FragmentHandler helpers. Each public method
 * follows one pattern: ask getFragmentFromBackStack with the target screen's TAG, and only when
 * that returns false build the screen with its newInstance factory and pass it to replaceFragment,
 * or to addFragment for the add variants. Overloads of one screen share one TAG, so the guard
 * ignores the arguments: a second request for the same screen is dropped even when its data
 * differs. One instance is shared through a static field that getInstance fills lazily and clear()
 * empties.
 */
package me.syviria.android.app.fragments.handler;

import android.app.Activity;
import android.app.Fragment;

import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.aktivniDodaci.AktivniDodaciFragment;
import me.syviria.android.app.fragments.chat.conversation.MessagesFragment;
import me.syviria.android.app.fragments.chat.list.ChatListFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.DodajNoviOglasFragment;
import me.syviria.android.app.fragments.dodajNoviOglas.listaSlika.ListaSlikaFragment;
import me.syviria.android.app.fragments.garaza.DodajNoviItemFragment;
import me.syviria.android.app.fragments.garaza.GarazaFragment;
import me.syviria.android.app.fragments.grupe.GrupeFragment;
import me.syviria.android.app.fragments.mojPaket.MojPaketFragment;
import me.syviria.android.app.fragments.mojProfil.KontaktPodaciFragment;
import me.syviria.android.app.fragments.mojProfil.MojaAdresaFragment;
import me.syviria.android.app.fragments.mojProfil.OsnovneInformacijeFragment;
import me.syviria.android.app.fragments.mojiOglasi.MojiOglasiFragment;
import me.syviria.android.app.fragments.notifications.NotificationFragment;
import me.syviria.android.app.fragments.notifications.NotificationsFragment;
import me.syviria.android.app.fragments.partneri.PartnerDetaljiFragment;
import me.syviria.android.app.fragments.partneri.PartneriFragment;
import me.syviria.android.app.fragments.podesavanja.PodesavanjaFragment;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.pregledOglasa.prijavaOglasa.PrijavaOglasaFragment;
import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.fragments.pretraga.TekstualnaPretragaFragment;
import me.syviria.android.app.fragments.prodavnice.PretragaProdavniceFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavnicaDetaljiFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavniceFragment;
import me.syviria.android.app.fragments.promenaLozinke.PromenaLozinkeFragment;
import me.syviria.android.app.fragments.promoOnline.PromoOnlineFragment;
import me.syviria.android.app.fragments.sacuvanePretrage.SacuvanePretrageFragment;
import me.syviria.android.app.fragments.sacuvaniOglasi.SacuvaniOglasiFragment;
import me.syviria.android.app.fragments.sacuvaniProfili.SacuvaniProfiliFragment;
import me.syviria.android.app.fragments.smsOglasi.SmsOglasiFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.fragments.tehnickiPregled.TehnickiPregledFragment;
import me.syviria.android.app.fragments.transfer.TransferFragment;
import me.syviria.android.app.fragments.webview.WebViewFragment;
import me.syviria.android.app.server.model.OglasResponse.OglasDetaljiPregledResponse;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.OglasResponse.list.MediaSlike;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.chat.Conversation;
import me.syviria.android.app.server.model.dodajOglas.CategoryResponse;
import me.syviria.android.app.server.model.notifications.Notification;
import me.syviria.android.app.server.model.partners.Partner;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.sacuvanePretrage.SacuvanaPretraga;

/**
 * State lives in the FragmentHandler base built from the activity; the only state here is the
 * static shared instance.
 */
public class FragmentSetter extends FragmentHandler {
	private static final String TAG = "FragmentSetter";

	/**
	 * Shared instance for getInstance; it stays null until the first getInstance call or after
	 * clear().
	 */
	private static FragmentSetter instance = null;

	/**
	 * The constructor is public, so an object made here directly is separate from the one
	 * getInstance hands out.
	 */
	public FragmentSetter(Activity activity) {
		super(activity);
	}

	/**
	 * Drops the cached instance so the next getInstance call builds a fresh one from whatever
	 * activity it receives.
	 */
	public static void clear() {
		instance = null;
	}

	/**
	 * Lazily creates the shared object. The activity argument is used only on the call that
	 * creates it. Later calls return the cached object and ignore their argument until clear()
	 * runs. For example, getInstance(a1) followed by getInstance(a2) returns an object built from
	 * a1.
	 */
	public static FragmentSetter getInstance(Activity activity) {
		// Null is the only trigger for construction, both before first use and after clear().
		if (instance == null) {
			instance = new FragmentSetter(activity);
		}
		return instance;
	}

	/*
	 * Aktivni Dodaci
	 */

	public void setAktivniDodaciFragment() {
		// The guard and the call to replaceFragment appear in this same form in every set method
		// below. Only the factory, its arguments and the TAG change.
		if (!getFragmentFromBackStack(AktivniDodaciFragment.TAG)) {
			replaceFragment(
					AktivniDodaciFragment.newInstance(),
					AktivniDodaciFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void addChatFragment(Fragment fragment, Conversation conversation) {
		// Uses the add path and passes the caller's fragment through as the first argument. It
		// checks MessagesFragment.TAG, the same tag both setChatFragment overloads check, so a
		// conversation screen opened by either route blocks the others.
		if (!getFragmentFromBackStack(MessagesFragment.TAG)) {
			addFragment(fragment, MessagesFragment.newInstance(conversation),
					MessagesFragment.TAG, R.id.main_fragment_container);
		}
	}

	/*
	 * Garaza
	 */

	public void setGarazaFragment() {
		// No arguments reach GarazaFragment.newInstance, so the screen built here never depends on
		// caller data.
		if (!getFragmentFromBackStack(GarazaFragment.TAG)) {
			replaceFragment(GarazaFragment.newInstance(),
					GarazaFragment.TAG, R.id.main_fragment_container);
		}
	}

	/*
	 * Chat
	 */

	public void setChatFragment(Conversation conversation) {
		// If a MessagesFragment is already found under its tag, this conversation is not shown.
		// The request is silently dropped, not switched to the new conversation.
		if (!getFragmentFromBackStack(MessagesFragment.TAG)) {
			replaceFragment(
					MessagesFragment.newInstance(conversation),
					MessagesFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setChatFragment(Conversation conversation, int userId) {
		// Same as the one-argument overload, but userId also goes to the factory. The tag check
		// still ignores both values.
		if (!getFragmentFromBackStack(MessagesFragment.TAG)) {
			replaceFragment(
					MessagesFragment.newInstance(conversation, userId),
					MessagesFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Chat List
	 */

	public void setChatListFragment() {
		// Opens the conversation list with no arguments, under ChatListFragment.TAG.
		if (!getFragmentFromBackStack(ChatListFragment.TAG)) {
			replaceFragment(ChatListFragment.newInstance(),
					ChatListFragment.TAG, R.id.main_fragment_container);
		}
	}

	public void setChatListFragment(int userId) {
		// Shares its tag with the no-argument overload, so a list already opened for any user, or
		// for none, blocks this call.
		if (!getFragmentFromBackStack(ChatListFragment.TAG)) {
			replaceFragment(
					ChatListFragment.newInstance(userId),
					ChatListFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Dodaj novi item
	 */

	public void setDodajNoviItemFragment(
			CategoryResponse category,
			Ad ad, LinkedList<MediaSlike> mediaSlikaList) {
		// The category, ad and image list go to DodajNoviItemFragment.newInstance unchanged.
		// Nothing is checked or copied here, so the fragment receives the caller's own LinkedList.
		if (!getFragmentFromBackStack(DodajNoviItemFragment.TAG)) {
			replaceFragment(
					DodajNoviItemFragment.newInstance(category,
							ad, mediaSlikaList),
					DodajNoviItemFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Dodaj novi oglas
	 */

	public void setDodajNoviOglasFragment(
			String path, Ad ad) {
		// This and the next three methods all check DodajNoviOglasFragment.TAG. If a screen opened
		// by path is already found, a request by category with a new image list does nothing.
		if (!getFragmentFromBackStack(DodajNoviOglasFragment.TAG)) {
			replaceFragment(
					DodajNoviOglasFragment.newInstance(path, ad),
					DodajNoviOglasFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setDodajNoviOglasFragment(
			String path, Ad ad, LinkedList<MediaSlike> mediaSlikaList) {
		if (!getFragmentFromBackStack(DodajNoviOglasFragment.TAG)) {
			// Overload that also passes the image list to the factory. The tag guard is the same
			// as the others.
			replaceFragment(
					DodajNoviOglasFragment.newInstance(path, ad,
							mediaSlikaList),
					DodajNoviOglasFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setDodajNoviOglasFragment(
			CategoryResponse category,
			Ad ad, LinkedList<MediaSlike> mediaSlikaList) {
		// Builds the screen from a CategoryResponse instead of a path string. The screen's tag is
		// unchanged, so it counts as the same screen.
		if (!getFragmentFromBackStack(DodajNoviOglasFragment.TAG)) {
			replaceFragment(
					DodajNoviOglasFragment.newInstance(category, ad,
							mediaSlikaList),
					DodajNoviOglasFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void addDodajNoviOglasFragment(Fragment fragment,
			String path, Ad ad, LinkedList<MediaSlike> mediaSlikaList) {
		// Add variant of the path overload. It passes the caller's fragment first and then the new
		// screen, tag and container, in the order addFragment takes.
		if (!getFragmentFromBackStack(DodajNoviOglasFragment.TAG)) {
			addFragment(fragment, DodajNoviOglasFragment.newInstance(path, ad,
					mediaSlikaList), DodajNoviOglasFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Grupe Pretraga
	 */

	public void setGrupePretragaFragment(
			boolean isFromProdavnice, User prodavnica, List<Integer> parentCategories, boolean isManufacturer,
			boolean isFilterList) {
		if (!getFragmentFromBackStack(GrupeFragment.TAG)) {
			// All five arguments go straight to GrupeFragment.newInstance in the order received.
			// The two trailing booleans are positional, so swapping isManufacturer and
			// isFilterList at a call site compiles but changes meaning.
			replaceFragment(
					GrupeFragment.newInstance(
							isFromProdavnice, prodavnica, parentCategories, isManufacturer,
							isFilterList),
					GrupeFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Kontakt Podaci
	 */

	public void setKontaktPodaciFragment() {
		if (!getFragmentFromBackStack(KontaktPodaciFragment.TAG)) {
			// Opens the contact-data screen with no arguments, under KontaktPodaciFragment.TAG.
			replaceFragment(
					KontaktPodaciFragment.newInstance(),
					KontaktPodaciFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Lista Slika Oglas
	 */

	public void setListaSlikaFragment(String path,
			Ad ad) {
		if (!getFragmentFromBackStack(ListaSlikaFragment.TAG)) {
			// Builds the image list screen from path and ad only. The add variant below also
			// passes an image list.
			replaceFragment(
					ListaSlikaFragment.newInstance(path, ad),
					ListaSlikaFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void addListaSlikaFragment(Fragment fragment,
			String path,
			Ad ad, LinkedList<MediaSlike> mediaSlikaList) {
		if (!getFragmentFromBackStack(ListaSlikaFragment.TAG)) {
			// Add variant with the extra image list. It shares ListaSlikaFragment.TAG with the set
			// variant, so either one blocks the other.
			addFragment(fragment, ListaSlikaFragment.newInstance(path, ad,
					mediaSlikaList), ListaSlikaFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Moj Paket
	 */

	public void setMojPaketFragment() {
		if (!getFragmentFromBackStack(MojPaketFragment.TAG)) {
			// Opens the package screen with no arguments, under MojPaketFragment.TAG.
			replaceFragment(MojPaketFragment.newInstance(),
					MojPaketFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Moja Adresa
	 */

	public void setMojaAdresaFragment() {
		if (!getFragmentFromBackStack(MojaAdresaFragment.TAG)) {
			// Opens the address screen with no arguments, under MojaAdresaFragment.TAG.
			replaceFragment(MojaAdresaFragment.newInstance(),
					MojaAdresaFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Moji oglasi
	 */

	public void setMojiOglasiFragment(
			String param1, String param2) {
		if (!getFragmentFromBackStack(MojiOglasiFragment.TAG)) {
			// Both strings are forwarded as given. The method adds no meaning of its own to param1
			// and param2.
			replaceFragment(
					MojiOglasiFragment.newInstance(
							param1, param2),
					MojiOglasiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setMojiOglasiFragment(
			Ad oglas, boolean update) {
		if (!getFragmentFromBackStack(MojiOglasiFragment.TAG)) {
			// Overload taking an ad and an update flag. It uses the same tag as the string
			// overload, so only one of them can open the screen at a time.
			replaceFragment(MojiOglasiFragment.newInstance(oglas, update),
					MojiOglasiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Notification
	 */

	public void setNotificationFragment(Notification notification) {
		if (!getFragmentFromBackStack(NotificationFragment.TAG)) {
			// Opens a single notification's screen. NotificationFragment has its own tag, separate
			// from the list below, so opening one does not block the other.
			replaceFragment(
					NotificationFragment.newInstance(notification),
					NotificationFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Notifications
	 */

	public void setNotificationsFragment() {
		if (!getFragmentFromBackStack(NotificationsFragment.TAG)) {
			// Opens the notifications list under NotificationsFragment.TAG, distinct from the
			// single-notification tag above.
			replaceFragment(
					NotificationsFragment.newInstance(),
					NotificationsFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Oglasi
	 */

	public void setOglasiFragment(
			int listType, String additionalFilters, String searchString,
			int user, SacuvanaPretraga pretraga) {
		if (!getFragmentFromBackStack(OglasiFragment.TAG)) {
			// Five positional values are forwarded. listType and user are both ints, so mixing
			// them up at a call site is not caught by the compiler.
			replaceFragment(
					OglasiFragment.newInstance(
							listType, additionalFilters, searchString,
							user, pretraga),
					OglasiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Osnovne informacije
	 */

	public void setOsnovneInformacijeFragment() {
		if (!getFragmentFromBackStack(OsnovneInformacijeFragment.TAG)) {
			// Opens the basic-information screen with no arguments, under
			// OsnovneInformacijeFragment.TAG.
			replaceFragment(
					OsnovneInformacijeFragment.newInstance(),
					OsnovneInformacijeFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Partner detalji
	 */

	public void setPartnerDetaljiFragment(Partner partner) {
		if (!getFragmentFromBackStack(PartnerDetaljiFragment.TAG)) {
			// Replace variant for partner details. The add variant below shares
			// PartnerDetaljiFragment.TAG, so details for a second partner are not opened while one
			// is found.
			replaceFragment(
					PartnerDetaljiFragment.newInstance(partner),
					PartnerDetaljiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void addPartnerDetaljiFragment(Fragment fragment, Partner partner) {
		if (!getFragmentFromBackStack(PartnerDetaljiFragment.TAG)) {
			// Passes the caller's fragment through to addFragment along with the new details
			// screen.
			addFragment(fragment, PartnerDetaljiFragment
					.newInstance(partner), PartnerDetaljiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Partneri
	 */

	public void setPartneriFragment() {
		if (!getFragmentFromBackStack(PartneriFragment.TAG)) {
			// Opens the partner list with no arguments. The boolean overload below shares its tag.
			replaceFragment(
					PartneriFragment.newInstance(),
					PartneriFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setPartneriFragment(boolean fromProdavnice) {
		// The fromProdavnice flag only reaches the factory. It does not take part in the back
		// stack check.
		if (!getFragmentFromBackStack(PartneriFragment.TAG)) {
			replaceFragment(
					PartneriFragment.newInstance(fromProdavnice),
					PartneriFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Podesavanja
	 */

	public void setPodesavanjaFragment() {
		if (!getFragmentFromBackStack(PodesavanjaFragment.TAG)) {
			// Opens the settings screen with no arguments, under PodesavanjaFragment.TAG.
			replaceFragment(PodesavanjaFragment.newInstance(),
					PodesavanjaFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Pregled oglasa
	 */

	public void setPregledOglasaFragment(OglasDetaljiPregledResponse oglas) {
		if (!getFragmentFromBackStack(PregledOglasaFragment.TAG)) {
			// Opens the ad preview from a full OglasDetaljiPregledResponse. The add variant below
			// uses the same tag.
			replaceFragment(
					PregledOglasaFragment.newInstance(oglas),
					PregledOglasaFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void addPregledOglasaFragment(Fragment fragment,
			OglasDetaljiPregledResponse oglas) {
		if (!getFragmentFromBackStack(PregledOglasaFragment.TAG)) {
			// Add variant of the ad preview. The caller's fragment goes first, then the new
			// preview.
			addFragment(
					fragment,
					PregledOglasaFragment.newInstance(
							oglas),
					PregledOglasaFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Pretraga po kategorijama
	 */

	public void setPretragaPoKategorijiFragment(
			String category, String searchText) {
		if (!getFragmentFromBackStack(PretragaPoKategorijiFragment.TAG)) {
			// This and the next two overloads share PretragaPoKategorijiFragment.TAG. For example,
			// a search started from a saved search blocks a later request by category and text.
			replaceFragment(
					PretragaPoKategorijiFragment.newInstance(category,
							searchText), PretragaPoKategorijiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setPretragaPoKategorijiFragment(
			String category, String searchText, User prodavnica) {
		if (!getFragmentFromBackStack(PretragaPoKategorijiFragment.TAG)) {
			// Same as the two-string overload, with the store user also forwarded to the factory.
			replaceFragment(
					PretragaPoKategorijiFragment.newInstance(category,
							searchText, prodavnica),
					PretragaPoKategorijiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setPretragaPoKategorijiFragment(
			SacuvanaPretraga pretraga) {
		if (!getFragmentFromBackStack(PretragaPoKategorijiFragment.TAG)) {
			// Rebuilds the category search from a saved search object, under the shared tag.
			replaceFragment(
					PretragaPoKategorijiFragment.newInstance(pretraga),
					PretragaPoKategorijiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Pretraga prodavnice
	 */

	public void setPretragaProdavniceFragment(User prodavnica,
			String searchString) {
		if (!getFragmentFromBackStack(PretragaProdavniceFragment.TAG)) {
			// Forwards the store user and search text together, under
			// PretragaProdavniceFragment.TAG.
			replaceFragment(
					PretragaProdavniceFragment.newInstance(prodavnica, searchString),
					PretragaProdavniceFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setPrijavaOglasaFragment(Ad oglas) {
		// Opens the report screen for the given ad under PrijavaOglasaFragment.TAG.
		if (!getFragmentFromBackStack(PrijavaOglasaFragment.TAG)) {
			replaceFragment(
					PrijavaOglasaFragment.newInstance(oglas),
					PrijavaOglasaFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Prodavnice
	 */

	public void setProdavniceFragment(int type) {
		if (!getFragmentFromBackStack(ProdavniceFragment.TAG)) {
			// The type int is forwarded as is. No range is checked here, so any int reaches the
			// factory.
			replaceFragment(
					ProdavniceFragment.newInstance(type),
					ProdavniceFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Prodavnica detalji
	 */

	public void setProdavnicaDetaljiFragment(User prodavnica) {
		if (!getFragmentFromBackStack(ProdavnicaDetaljiFragment.TAG)) {
			// This and the next three methods share ProdavnicaDetaljiFragment.TAG, whether the
			// store is given as a User object or an account id string.
			replaceFragment(
					ProdavnicaDetaljiFragment.newInstance(prodavnica),
					ProdavnicaDetaljiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setProdavnicaDetaljiFragment(String accountId) {
		if (!getFragmentFromBackStack(ProdavnicaDetaljiFragment.TAG)) {
			// Opens store details from an id string instead of a loaded User.
			replaceFragment(
					ProdavnicaDetaljiFragment.newInstance(accountId),
					ProdavnicaDetaljiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setProdavnicaDetaljiFragment(
			User prodavnica,
			DinamickiFilterRequest filterList) {
		if (!getFragmentFromBackStack(ProdavnicaDetaljiFragment.TAG)) {
			// Also forwards a DinamickiFilterRequest. The tag check ignores the filter, so an
			// already-found details screen keeps its old filter.
			replaceFragment(
					ProdavnicaDetaljiFragment.newInstance(
							prodavnica, filterList),
					ProdavnicaDetaljiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void addProdavnicaDetaljiFragment(Fragment fragment,
			User prodavnica) {
		if (!getFragmentFromBackStack(ProdavnicaDetaljiFragment.TAG)) {
			// Add variant of store details. The caller's fragment goes first, then the new screen.
			addFragment(fragment, ProdavnicaDetaljiFragment
					.newInstance(prodavnica), ProdavnicaDetaljiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Promena lozinke
	 */

	public void setPromenaLozinkeFragment() {
		if (!getFragmentFromBackStack(PromenaLozinkeFragment.TAG)) {
			// Opens the password change screen with no arguments, under
			// PromenaLozinkeFragment.TAG.
			replaceFragment(PromenaLozinkeFragment.newInstance(),
					PromenaLozinkeFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Promo Online
	 */

	public void setPromoOnlineFragment() {
		if (!getFragmentFromBackStack(PromoOnlineFragment.TAG)) {
			// Opens the promo screen with no arguments, under PromoOnlineFragment.TAG.
			replaceFragment(PromoOnlineFragment.newInstance(),
					PromoOnlineFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Sacuvane pretrage
	 */

	public void setSacuvanePretrageFragment() {
		if (!getFragmentFromBackStack(SacuvanePretrageFragment.TAG)) {
			// Opens the saved searches list with no arguments.
			replaceFragment(SacuvanePretrageFragment.newInstance(),
					SacuvanePretrageFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Sacuvani oglasi
	 */

	public void setSacuvaniOglasiFragment() {
		if (!getFragmentFromBackStack(SacuvaniOglasiFragment.TAG)) {
			// Opens the saved ads list with no arguments.
			replaceFragment(
					SacuvaniOglasiFragment.newInstance(),
					SacuvaniOglasiFragment.TAG, R.id.main_fragment_container);
		}
	}

	/*
	 * Sacuvani profili
	 */

	public void setSacuvaniProfiliFragment() {
		if (!getFragmentFromBackStack(SacuvaniProfiliFragment.TAG)) {
			// Opens the saved profiles list with no arguments.
			replaceFragment(SacuvaniProfiliFragment.newInstance(),
					SacuvaniProfiliFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Sms oglasi
	 */

	public void setSmsOglasiFragment() {
		if (!getFragmentFromBackStack(SmsOglasiFragment.TAG)) {
			// Opens the SMS ads screen with no arguments, under SmsOglasiFragment.TAG.
			replaceFragment(SmsOglasiFragment.newInstance(),
					SmsOglasiFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Tehnicki pregled
	 */

	public void setTehnickiPregledFragment() {
		if (!getFragmentFromBackStack(TehnickiPregledFragment.TAG)) {
			// Opens the technical inspection screen with no arguments. The overload below shares
			// its tag.
			replaceFragment(TehnickiPregledFragment.newInstance(),
					TehnickiPregledFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	public void setTehnickiPregledFragment(String engineNumber) {
		// Prefills the screen with engineNumber. It is still skipped whenever a
		// TehnickiPregledFragment is found under the tag.
		if (!getFragmentFromBackStack(TehnickiPregledFragment.TAG)) {
			replaceFragment(
					TehnickiPregledFragment.newInstance(engineNumber),
					TehnickiPregledFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Tekstualna Pretraga
	 */

	public void setTekstualnaPretragaFragment() {
		if (!getFragmentFromBackStack(TekstualnaPretragaFragment.TAG)) {
			replaceFragment(TekstualnaPretragaFragment.newInstance(),
					TekstualnaPretragaFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Transfer
	 */

	public void setTransferFragment(String price) {
		if (!getFragmentFromBackStack(TransferFragment.TAG)) {
			// The price is passed on as a String, and no number parsing happens here.
			replaceFragment(TransferFragment.newInstance(price),
					TransferFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/*
	 * Web View
	 */

	public void setWebViewFragment(String webUrl) {
		if (!getFragmentFromBackStack(WebViewFragment.TAG)) {
			// The URL is forwarded without any checks. A second URL is not loaded while a
			// WebViewFragment is found under its tag.
			replaceFragment(
					WebViewFragment.newInstance(webUrl),
					WebViewFragment.TAG,
					R.id.main_fragment_container);
		}
	}

	/**
	 * Clear fragments back stack
	 */

	public void clearPopStack() {
		// Delegates entirely to the inherited clearBackStack and leaves the shared instance in
		// place. Only clear() resets that instance.
		clearBackStack();
	}
}
