package me.syviria.android.app.server.model.promoRequest;

/**
 * A promo request as the promo list call takes and returns it. Nothing in the app makes that call
 * or reads the list, so the class has no members yet.
 */
public class PromoRequestFull {
}
