/*
 * Stand-in for com.pixplicity.sharp.Sharp (the Sharp SVG library), which no registry here serves.
 * It hands the SVG to AndroidSVG (com.caverock:androidsvg, served) and shows the result as a
 * PictureDrawable. The SVG is read in into(), on the caller's thread, because the caller closes the
 * stream right after; the drawable is set on the main thread.
 */
package com.pixplicity.sharp;

import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

public class Sharp {

    private final InputStream svgData;

    private Sharp(InputStream svgData) {
        this.svgData = svgData;
    }

    public static Sharp loadInputStream(InputStream svgData) {
        return new Sharp(svgData);
    }

    /**
     * Throws IllegalArgumentException when the data is no valid SVG.
     */
    public void into(ImageView view) {
        final PictureDrawable drawable;
        try {
            drawable = new PictureDrawable(SVG.getFromInputStream(svgData).renderToPicture());
        } catch (SVGParseException e) {
            throw new IllegalArgumentException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> view.setImageDrawable(drawable));
    }
}
