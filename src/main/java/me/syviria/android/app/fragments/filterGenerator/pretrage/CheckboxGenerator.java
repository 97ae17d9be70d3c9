/*
 * Builds filter checkboxes for the category search screen and keeps each one in the static
 * checkBoxList map of PretragaPoKategorijiFragment, so a rebuilt form reuses the earlier view and
 * its checked state. kreirajCheckBoxProvera looks up a cached model by the filter's name,
 * specification title or equipment title and re-adds its view. On a miss it falls through to
 * kreirajNoviCheckbox, which inflates a row, wraps it in a CheckboxModel and registers it.
 * Exceptions on either path are logged through LogUtil instead of being thrown.
 */
package me.syviria.android.app.fragments.filterGenerator.pretrage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.util.LogUtil;

public class CheckboxGenerator {
    public static final String TAG = "CheckboxGenerator";
    private static CheckboxGenerator instance;

    private CheckboxGenerator() { }

    public static CheckboxGenerator getInstance() {
        if (instance == null) {
            instance = new CheckboxGenerator();
        }
        return instance;
    }

    /**
     * Inflates with no parent so the row can be attached by addView. Only a filter with equipment
     * gets a label, a tag and a map entry. Any other filter gets an unregistered row with its
     * label left as inflated, so a later call for it builds a new row again.
     */
    private void kreirajNoviCheckbox(Filter filter,  LayoutInflater inflater, LinearLayout parent) {
        try{
            View child = inflater.inflate(R.layout.item_filter_checkbox_komponenta, null);
            TextView labela= child.findViewById(R.id.labela);
            CheckBox free = child.findViewById(R.id.check_box);

            CheckboxModel checkboxModel= new CheckboxModel();
            checkboxModel.setViewCheckbox(child);
            checkboxModel.setChecked(false);
            checkboxModel.setCheckBoxObject(free);


            checkboxModel.setFilter(filter);
            if(filter.getEquipment()!=null){
                // Upper-cases only the first character, e.g. 'klima' becomes 'Klima'. An empty
                // title makes substring throw, and the catch logs it before the row is added.
                labela.setText(filter.getEquipment().getTitle().substring(0,1).toUpperCase()+filter.getEquipment().getTitle().substring(1));
                checkboxModel.setTitle(filter.getEquipment().getTitle());
                free.setTag(filter.getEquipment().getTitle());

                free.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The tag is the equipment title, which is also the map key. This mirrors
                        // the box state into the stored model, so the selection survives a later
                        // rebuild.
                        if(PretragaPoKategorijiFragment.checkBoxList.get(compoundButton.getTag().toString())!=null) {
                            PretragaPoKategorijiFragment.checkBoxList.get(compoundButton.getTag().toString()).setChecked(b);
                        }
                    }
                });
                PretragaPoKategorijiFragment.checkBoxList.put(filter.getEquipment().getTitle(), checkboxModel);
            }
            parent.addView(child);

        }catch (Exception ex){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"kreirajNoviCheckbox",ex);
        }
    }



    public void kreirajCheckBoxProvera(Filter filter, LinearLayout parent, LayoutInflater layoutInflater) {
        try{
            View child;
            // The branches are exclusive: a non-null name decides the key even when it is absent
            // from the map, and the other keys are then never tried.
            if (filter.getName() != null) {
                if (PretragaPoKategorijiFragment.checkBoxList.get(filter.getName()) != null) {
                    child = PretragaPoKategorijiFragment.checkBoxList.get(filter.getName()).getViewCheckbox();
                    parent.addView(child);
                    return;
                }
            } else if (filter.getSpecification() != null) {
                if (PretragaPoKategorijiFragment.checkBoxList.get(filter.getSpecification().getTitle()) != null) {
                    child = PretragaPoKategorijiFragment.checkBoxList.get(filter.getSpecification().getTitle()).getViewCheckbox();
                    parent.addView(child);
                    return;
                }
            } else if (filter.getEquipment() != null) {
                if (PretragaPoKategorijiFragment.checkBoxList.get(filter.getEquipment().getTitle()) != null) {
                    child = PretragaPoKategorijiFragment.checkBoxList.get(filter.getEquipment().getTitle()).getViewCheckbox();
                    parent.addView(child);
                    return;
                }
            }else{
                // A filter with none of the three keys gets no view at all.
                return;
            }

            kreirajNoviCheckbox(filter, layoutInflater, parent);
        }catch (Exception ex){
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2,TAG,"kreirajEditTextProvera",ex);
        }
    }
}
