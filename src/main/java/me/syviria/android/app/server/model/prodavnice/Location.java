package me.syviria.android.app.server.model.prodavnice;

import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;

/**
 * A location (part of a city) as an ad or a saved search carries it. It is the same entity as
 * Lokacija and adds nothing to it.
 */
public class Location extends Lokacija {
}
