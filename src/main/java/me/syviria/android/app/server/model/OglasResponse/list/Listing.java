package me.syviria.android.app.server.model.OglasResponse.list;

/**
 * A listing package as it comes inside an ad or an ad form field. It is the same entity as the
 * one the listing list call returns, so it adds nothing to that class.
 */
public class Listing extends me.syviria.android.app.server.model.listing.Listing {
}
