/*
 * Stand-in for com.iarcuschin.simpleratingbar.SimpleRatingBar (the SimpleRatingBar view library),
 * which no registry here serves. A platform RatingBar in whole stars whose change listener receives
 * the SimpleRatingBar itself, as the library's listener does.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {

    public interface OnRatingBarChangeListener extends RatingBar.OnRatingBarChangeListener {

        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);

        @Override
        default void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            onRatingChanged((SimpleRatingBar) ratingBar, rating, fromUser);
        }
    }

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStepSize(1f);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        super.setOnRatingBarChangeListener(listener);
    }
}
