/*
 * Renders saved user profiles in a RecyclerView, one row per User from items. Each row shows the
 * name, an online or offline status based on the user's last-active time followed by the username,
 * the total of ad categories and ad services, the city of the first address, pro and partner
 * markers taken from active add-ons, and a logo loaded with Glide. Tapping the row's wrapper
 * passes the User to the listener given in the constructor. items holds the list reference passed
 * in, not a copy, so changes the caller makes to that list show up after the next notify.
 */
package me.syviria.android.app.fragments.sacuvaniProfili;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.RegistracijaKorisnika.UserAddress;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.util.DateUtil;

public class SacuvaniProfiliFragmentListAdapter extends RecyclerView.Adapter<SacuvaniProfiliFragmentListAdapter.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvProOznaka)
        TextView tvProOznaka;

        @BindView(R.id.llKorisnikWrapper)
        LinearLayout llKorisnikWrapper;

        @BindView(R.id.tvImeProdavnice)
        TextView tvImeProdavnice;

        @BindView(R.id.ivProdavnicaLogoItem)
        ImageView ivLogoKorisnika;

        @BindView(R.id.ivIsOnlineStatusLight)
        ImageView ivIsOnlineStatusLight;

        @BindView(R.id.tvOnlineStatusText)
        TextView tvOnlineStatusText;

        @BindView(R.id.tvBrojArtikala)
        TextView tvBrojArtikala;

        @BindView(R.id.tvProdavnicaGrad)
        TextView tvProdavnicaGrad;

        @BindView(R.id.tvBrojProdavnica)
        TextView tvBrojProdavnica;

        @BindView(R.id.isPartnerLL)
        LinearLayout isPartnerLL;

        @BindView(R.id.header)
        RelativeLayout header;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //Interface metode
    public interface onClickItemListener {
        public void onItemClick(Object item);
    }

    private Activity activity;

    private List<User> items;

    private onClickItemListener onClickItemListener;

    public SacuvaniProfiliFragmentListAdapter(List<User> items, Activity activity,  onClickItemListener onClickItemListener) {
        // Stores the caller's list directly; it must not be null, because getItemCount calls size
        // on it.
        this.items = items;
        this.activity = activity;
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    public void notifyData(List<User> lista){
        // An empty list is ignored and the current items stay displayed.
        if(!lista.isEmpty()){
            this.items = lista;

            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        User itemValues = items.get(position);

        viewHolder.tvImeProdavnice.setText(itemValues.getName());

        // Chooses the offline text and drawable when DateUtil's check on getActive() is true,
        // otherwise the online ones.
        if(DateUtil.isElapsedMoreThen5Minutes(itemValues.getActive())){
            viewHolder.tvOnlineStatusText.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.sacuvani_profili_offline));
            viewHolder.ivIsOnlineStatusLight.setBackground(ContextCompat.getDrawable(SyviriaApp.getInstance().getApplicationContext(), R.drawable.krug_crveni_bgd));
        }else{
            viewHolder.tvOnlineStatusText.setText(SyviriaApp.getInstance().getApplicationContext().getString(R.string.sacuvani_profili_onlinee));
            viewHolder.ivIsOnlineStatusLight.setBackground(ContextCompat.getDrawable(SyviriaApp.getInstance().getApplicationContext(), R.drawable.krug_zeleni_bgd));
        }

        // The username is appended to the status just set, for example the online string, then a
        // space, then the username.
        viewHolder.tvOnlineStatusText.append(" " + itemValues.getUsername());
        // Shows the sum of the two counts; 3 ad categories and 2 ad services display as "5".
        viewHolder.tvBrojArtikala.setText(String.valueOf(itemValues.getAdsCategories().getCount() + itemValues.getAdsServices().getCount()));
        // Without a usable first address the city text is left unchanged.
        if (itemValues.getUserAddresses() != null && !itemValues.getUserAddresses().isEmpty() && itemValues.getUserAddresses().get(0) != null) {
            viewHolder.tvProdavnicaGrad.setText(((UserAddress) itemValues.getUserAddresses().get(0)).getCity().getName());
        }
        if (itemValues.getActiveAddons() != null && !itemValues.getActiveAddons().isEmpty()) {
            boolean isPro = false;
            boolean isPartner = false;
            // The loop stops at the first "pro" label, so a "partner" label is counted only if it
            // comes before that. Add-ons [partner, pro] show both markers, while [pro, partner]
            // show only pro.
            for (Addon addon : itemValues.getActiveAddons()) {
                if (addon.getAction().getLabel().equalsIgnoreCase("pro")) {
                    viewHolder.tvProOznaka.setVisibility(View.VISIBLE);
                    viewHolder.header.setBackgroundColor(Color.parseColor("#ffe842"));
                    isPro = true;
                    break;
                } else if ("partner".equalsIgnoreCase(addon.getAction().getLabel())) {
                    isPartner = true;
                }
            }
            // A non-pro row resets the marker and header background, since the pro branch changes
            // both.
            if (!isPro) {
                viewHolder.tvProOznaka.setVisibility(View.GONE);
                viewHolder.header.setBackground(activity.getDrawable(R.drawable.edit_text_border));
            }
            if (isPartner) {
                viewHolder.isPartnerLL.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isPartnerLL.setVisibility(View.GONE);
            }
        } else {
            viewHolder.isPartnerLL.setVisibility(View.GONE);
            viewHolder.tvProOznaka.setVisibility(View.GONE);
            viewHolder.header.setBackground(activity.getDrawable(R.drawable.edit_text_border));
        }

        if(itemValues.getLogo()!=null && itemValues.getLogo().getFdLogo()!=null){
            String url = itemValues.getLogo().getFdLogo();

            // Paths without "http" get the fixed base address prepended; full URLs are used as
            // given.
            if(!url.contains("http") &&
                    !url.contains("https"))
                url = "https://images.example/" + url;

            // Loads a one-tenth-size thumbnail first, skips the memory cache and shows the
            // fallback icon if the model is null.
            Glide.with(activity).load(url)
                    .thumbnail(0.1f)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC))
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .fallback(R.drawable.ic_nema_logo).into(viewHolder.ivLogoKorisnika);
        }

        // The listener is reattached on every bind and captures this row's User.
        viewHolder.llKorisnikWrapper.setOnClickListener(view -> onClickItemListener.onItemClick(itemValues));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every view type inflates the same row layout; the view-type argument is not used here.
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_prodavnice_item, viewGroup, false);

        return new ViewHolder(convertView);
    }
}
