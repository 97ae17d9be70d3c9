/*
 * Supplies City rows to a spinner, and builds the same row for the closed spinner and for its
 * drop-down list. A row shows the city name, indented 35 pixels at full opacity. When the name is
 * null or empty, the row shows the region header instead, indented 15 pixels and dimmed to 0.6
 * alpha. Each call inflates a new spinner_item view, so convertView is never reused.
 */
package me.syviria.android.app.fragments.mojProfil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;

public class AdapterListaGradovaSpiner extends ArrayAdapter<City> {

    List<City> cities;
    LayoutInflater inflater;


    public AdapterListaGradovaSpiner(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<City> cities ) {
        super(context, resource, textViewResourceId, cities);
        this.cities = cities;
    }

private class viewHolder{

}
    @Override
    public int getCount() {
        // Counts the list given to the constructor, which is the same list passed to ArrayAdapter,
        // so getItem positions line up with it.
        return cities.size() ;
    }

    private View rowview(View convertView, int position) {

        City rowItem = getItem(position);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowview = inflater.inflate(R.layout.spinner_item,null,false);
        TextView txtTitle;


        // The spinner_item layout's root must itself be a TextView; any other root makes every row
        // fail with IllegalStateException.
        if(rowview instanceof TextView){
            txtTitle = (TextView) rowview;
        }else{
            throw new IllegalStateException("AdapterListaGradovaSpiner: Wasn't Text View");
        }
        float textAlpha = 1.0f;
        if(rowItem.getName()!=null && !rowItem.getName().isEmpty()) {
            txtTitle.setText(rowItem.getName());
            txtTitle.setPadding(35, 0, 0, 0);
        } else {
            txtTitle.setText(rowItem.getRegionLocalHeader());
            txtTitle.setPadding(15,0,0, 0);
            textAlpha = 0.6f;
        }

            txtTitle.setAlpha(textAlpha);

        return rowview;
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
