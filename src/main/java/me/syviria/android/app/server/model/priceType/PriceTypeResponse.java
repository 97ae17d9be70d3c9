/*
 * Wraps the list of PriceType entries; the list is null when never assigned.
 */
package me.syviria.android.app.server.model.priceType;

import java.util.List;

public class PriceTypeResponse {

    List<PriceType> priceTypes;

    public List<PriceType> getPriceTypes() {
        return priceTypes;
    }
}
