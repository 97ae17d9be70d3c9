/*
 * Draws a ShowcaseView highlight: a transparent circle, whose radius comes from a dimension
 * resource, is punched into the overlay buffer at the given point, and a drawable image is painted
 * onto the same buffer at a fixed offset. The interface methods share this buffer: erase fills it
 * with the stored background colour, drawShowcase cuts the hole and adds the image, and
 * drawToCanvas copies the finished buffer onto the given canvas.
 */
package me.syviria.android.app.fragments.sviOglasi.showcase;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.github.amlcurran.showcaseview.ShowcaseDrawer;

import me.syviria.android.app.R;

public class CustomShowcaseDrawer implements ShowcaseDrawer {

    private final float radius;
    private final Paint eraserPaint;
    private final Paint basicPaint;
    private int backgroundColor;
    private Resources resources;

    public CustomShowcaseDrawer(Resources resources) {
        this.resources = resources;
        radius = resources.getDimension(R.dimen.showcase_radius_material);

        eraserPaint = new Paint();
        eraserPaint.setColor(0xFFFFFF);
        eraserPaint.setAlpha(0);
        // MULTIPLY gives result alpha = source alpha times buffer alpha; with a source alpha of 0,
        // every pixel inside the circle ends at alpha 0, so the overlay becomes fully transparent
        // there.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        eraserPaint.setAntiAlias(true);

        basicPaint = new Paint();
        basicPaint.setColor(0xFFFF0000);
    }

    @Override
    public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {
        Canvas bufferCanvas = new Canvas(buffer);
        bufferCanvas.drawCircle(x, y, radius, eraserPaint);

        //Add image
        Drawable alertDrawable = resources.getDrawable(R.drawable.ic_nazad_red, null);
        Bitmap alertImg = drawableToBitmap(alertDrawable);
        if(alertImg != null){
            // The image is placed at a fixed (100, 100) in the buffer, not at x, y.
            bufferCanvas.drawBitmap(alertImg, 100,100, null);
            // A bitmap rendered here is recycled right after drawing, so the next call must obtain
            // a fresh one; a drawable's own shared bitmap is kept.
            if (!(alertDrawable instanceof BitmapDrawable)) {
                alertImg.recycle();
            }
        }
    }

    @Override
    public void drawToCanvas(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, basicPaint);
    }

    @Override
    public void erase(Bitmap bitmapBuffer) {
        bitmapBuffer.eraseColor(backgroundColor);
    }

    @Override
    public void setShowcaseColour(int color) {

    }

    @Override
    public void setBackgroundColour(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public float getBlockedRadius() {
        return radius;
    }

    @Override
    public int getShowcaseWidth() {
        // The diameter is truncated to an int; for example, a radius of 40.5 gives 81.
        return (int) (radius * 2);
    }

    @Override
    public int getShowcaseHeight() {
        return (int) (radius * 2);
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Non-bitmap drawables are rendered at three times their intrinsic size, so 24 by 24
        // becomes 72 by 72. createBitmap rejects a size of zero or less, so a drawable that
        // reports an intrinsic size of -1 throws here.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth()*3, drawable.getIntrinsicHeight()*3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
}
