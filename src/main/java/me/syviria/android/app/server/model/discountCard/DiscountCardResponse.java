/*
 * Gson wrapper whose only content is the object under the JSON key card; getCard returns null when
 * that key is missing.
 */
package me.syviria.android.app.server.model.discountCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiscountCardResponse {
    @SerializedName("card")
    @Expose
    DiscountCard card;

    public DiscountCard getCard() {
        return card;
    }

    public void setCard(DiscountCard card) {
        this.card = card;
    }
}
