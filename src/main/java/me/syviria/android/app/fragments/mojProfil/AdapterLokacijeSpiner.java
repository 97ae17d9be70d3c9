/*
 * Supplies Lokacija rows to a spinner, using one builder for both the closed view and the
 * drop-down list. When no recycled view is passed in, item_spiner_drzava is inflated and its
 * tvDrzavaSpinner TextView is stored in a ViewHolder tagged on the row. Later calls that pass a
 * recycled view read the holder back from the tag instead of searching the layout again.
 */
package me.syviria.android.app.fragments.mojProfil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.PopuniProfilResponse.Lokacija;

public class AdapterLokacijeSpiner extends ArrayAdapter<Lokacija> {

    LayoutInflater layoutInflater;
    Context context;
    List<Lokacija> locations;


    public AdapterLokacijeSpiner(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<Lokacija> locations) {
        super(context, resource, textViewResourceId, locations);
          locations = locations;
          this.context = context;
    }


    private class ViewHolder{
        TextView nameView;

    }

    private View rowview(View convertView, int position){
        Lokacija item = getItem(position);
        ViewHolder holder = null;
        View rowView = convertView;
        // A recycled convertView must carry a ViewHolder tag, which holds as long as every row
        // passed back was built by this method.
        if(rowView == null){
            holder = new ViewHolder();
            layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.item_spiner_drzava, null, false);
            holder.nameView= (TextView) rowView.findViewById(R.id.tvDrzavaSpinner);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets the text, a fixed 68-pixel height at full width, a 20-pixel left
        // padding and full opacity, so a reused row shows nothing of its previous item.
        holder.nameView.setText(item.getName());
        holder.nameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 68));
        holder.nameView.setPadding(20,0, 0, 0);
        holder.nameView.setAlpha(1.0f);
        return rowView;

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return rowview(convertView, position);
    }
}
