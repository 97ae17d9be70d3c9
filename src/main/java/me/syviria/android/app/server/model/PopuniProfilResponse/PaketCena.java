package me.syviria.android.app.server.model.PopuniProfilResponse;

/**
 * An entry of the "packagePrice" list of /package/listByUserType. The app only checks that the
 * list is present and reads none of its entries' values, so no fields are mapped.
 */
public class PaketCena {
}
