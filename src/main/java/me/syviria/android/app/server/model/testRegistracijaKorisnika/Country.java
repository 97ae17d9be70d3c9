package me.syviria.android.app.server.model.testRegistracijaKorisnika;

/**
 * The country of an address in this draft of the registration reply; it is the same record as
 * RegistracijaKorisnika.Country.
 */
public class Country extends me.syviria.android.app.server.model.RegistracijaKorisnika.Country {
}
