package me.syviria.android.app.server.model.testRegistracijaKorisnika;

/**
 * The registration reply as LocalDataRegistration keeps it. Nothing fills it or reads its values,
 * so no fields are mapped.
 */
public class Example {
}
