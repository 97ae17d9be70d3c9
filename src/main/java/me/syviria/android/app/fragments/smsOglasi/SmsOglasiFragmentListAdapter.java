/*
 * Shows merged paid and free SMS ads as rows. Each row has its ad text, phone number, date, and a
 * background and icon chosen per ad. It reads the list object the fragment passes in, so the
 * fragment's later changes to that list show up after a notify. Two static helpers convert a
 * Drawable to a Bitmap and draw a Bitmap onto a larger, rounded-corner canvas.
 */
package me.syviria.android.app.fragments.smsOglasi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.server.model.smsOglasi.PaidSmsAd;
import me.syviria.android.app.util.DateUtil;

public class SmsOglasiFragmentListAdapter extends RecyclerView.Adapter<SmsOglasiFragmentListAdapter.ViewHolder> {
    private List<PaidSmsAd> items;
    private Activity activity;

    public SmsOglasiFragmentListAdapter(List<PaidSmsAd> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * An empty list is ignored and the current items are kept. This is why the fragment clears its
     * shared list directly instead of passing an empty list here.
     */
    public void notifyData(LinkedList<PaidSmsAd> lista_oglasa) {
        if (!lista_oglasa.isEmpty()) {
            this.items = lista_oglasa;
            notifyDataSetChanged();
        }
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_sms_oglasi_item, parent, false);
        return new SmsOglasiFragmentListAdapter.ViewHolder(view);
    }

    /**
     * Draws into a fixed 24×24 ARGB bitmap. The drawable's bounds are set to 512×512, and the
     * canvas keeps only the part that falls within the bitmap's 24×24 pixels.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, 512, 512);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Example with a 100×100 source: the output is 116×116 and rect is (8,8)-(92,92). Only the
     * source pixels inside rect are copied, to the same coordinates.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
//create a bitmap 16px larger than the source
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + 16,
                bitmap.getHeight() + 16, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

//create a smaller rectangle for binding
        Rect rect = new Rect(8, 8, bitmap.getWidth() - 8, bitmap.getHeight() - 8);
        RectF rectFScreen = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

//create a smaller rectangleF for binding.
        RectF rectF = new RectF(rect);
//set anti alias for smooth corner
        paint.setAntiAlias(true);
        // The output is cleared to transparent. A default black round rectangle then fills
        // (0,0)-(width,height), and a white one fills rect. SRC_IN keeps the source pixels only
        // where the destination is already opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        Paint paint2 = new Paint();
        canvas.drawRoundRect(rectFScreen, 2, 2, paint2);

//draw the rounded corner bitmap base on created rectangle then specify paint mode to draw our bitmap
        canvas.drawRoundRect(rectF, 2, 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Row content depends only on the item at this position.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A non-null paid value marks a paid ad, which gets the premium prefix and the paid
        // background. Free ads come through the same PaidSmsAd type with no paid value.
        if (items.get(position).getPaid() != null) {
            holder.tekst_oglasa.setText(SyviriaApp.getInstance().getApplicationContext()
                    .getString(R.string.sms_oglasi_premium) + " " + items.get(position).getContent());
            holder.main.setBackground(ContextCompat.getDrawable(SyviriaApp.getInstance().getApplicationContext(), R.drawable.placeni_sms_style));
        } else {
            holder.main.setBackground(ContextCompat.getDrawable(SyviriaApp.getInstance().getApplicationContext(), R.drawable.free_sms_style));
            holder.tekst_oglasa.setText(items.get(position).getContent());
        }
        // "+" is put before the stored number, and formatting uses the ME region.
        holder.broj_tel.setText("Tel. " + PhoneNumberUtils.formatNumber(("+" + items.get(position).getPhone()),
                "ME"));
        holder.datum.setText(DateUtil.prikaziSamoDatum(items.get(position).getPosted()));

        Drawable drawable = null;

        // Groups 1 to 8 choose an icon. Any other value leaves drawable null, and the image keeps
        // whatever it showed before.
        switch (items.get(position).getGroup()) {//1-8
            case 1://auta
                drawable = activity.getDrawable(R.drawable.ic_grupa_automobili);
                break;
            case 2://motori i bicikli
                drawable = activity.getDrawable(R.drawable.ic_grupa_motori_i_bicikli);
                break;
            case 3://transport
                drawable = activity.getDrawable(R.drawable.ic_grupa_transport);
                break;
            case 4://poljoprivreda
                drawable = activity.getDrawable(R.drawable.ic_grupa_poljoprivreda);
                break;
            case 5://radne masine
                drawable = activity.getDrawable(R.drawable.ic_grupa_radne_masine);
                break;
            case 6://nautika
                drawable = activity.getDrawable(R.drawable.ic_grupa_nautika);
                break;
            case 7://servis i usluge
                drawable = activity.getDrawable(R.drawable.ic_grupa_servis_i_usluge);
                break;
            case 8://ostale kategorije
                drawable = activity.getDrawable(R.drawable.ic_grupa_ostale_kategorije);
                break;
        }
        if (drawable != null) {
            holder.image.setImageDrawable(drawable);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.main)
        RelativeLayout main;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.tekst_oglasa)
        TextView tekst_oglasa;
        @BindView(R.id.broj_tel)
        TextView broj_tel;
        @BindView(R.id.datum)
        TextView datum;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated
            // SmsOglasiFragmentListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
