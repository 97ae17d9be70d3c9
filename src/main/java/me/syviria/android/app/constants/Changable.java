/*
 * Holds one mutable static flag shared across the app, starting false.
 */
package me.syviria.android.app.constants;

public class Changable {

    public static boolean blockAdOpening = false;
}
