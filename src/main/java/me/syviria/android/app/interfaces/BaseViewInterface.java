/*
 * Contract for screens that build their layout and show or hide a progress bar.
 */
package me.syviria.android.app.interfaces;

public interface BaseViewInterface {

    void setLayout();

    void showProgressBar();

    void hideProgressBar();
}
