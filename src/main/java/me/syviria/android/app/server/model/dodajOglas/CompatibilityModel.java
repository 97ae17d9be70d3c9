/*
 * Groups the state behind one compatibility picker. It holds the brand, product and year lists,
 * the TextViewModel objects named for the category spinner and the brand, model and year inputs,
 * the chosen category id and a universal flag. Every member is a plain field with a getter and
 * setter, so nothing keeps the lists in step with the inputs. Callers must do that themselves.
 */
package me.syviria.android.app.server.model.dodajOglas;

import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.pretraga.TextViewModel;

public class CompatibilityModel {

        /**
         * The lists are stored and returned by reference, so changes made through a getter's
         * result show up here too.
         */
        private List<Brand> listaBrendova;
        private List<Product> listaModela;
        private List<String> listaGodista;


        private TextViewModel spinnerModelKategorija;
        private TextViewModel editTextModelBrand;
        private TextViewModel editTextModelModel;
        private TextViewModel editTextModelGodista;

        /**
         * Primitive int, so it reads 0, not null, until setCategoryId runs.
         */
        private int categoryId;
        /**
         * Starts false. setUniverzalan takes a parameter named universalan and writes it into this
         * field.
         */
        private boolean isUniverzalan;

    public int getCategoryId() {
        return categoryId;
    }

    public TextViewModel getEditTextModelBrand() {
        return editTextModelBrand;
    }

    public TextViewModel getEditTextModelGodista() {
        return editTextModelGodista;
    }

    public TextViewModel getEditTextModelModel() {
        return editTextModelModel;
    }

    public List<Brand> getListaBrendova() {
        return listaBrendova;
    }

    public List<String> getListaGodista() {
        return listaGodista;
    }

    public List<Product> getListaModela() {
        return listaModela;
    }

    public TextViewModel getSpinnerModelKategorija() {
        return spinnerModelKategorija;
    }

    public boolean isUniverzalan() {
        return isUniverzalan;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setEditTextModelBrand(TextViewModel editTextModelBrand) {
        this.editTextModelBrand = editTextModelBrand;
    }

    public void setEditTextModelGodista(TextViewModel editTextModelGodista) {
        this.editTextModelGodista = editTextModelGodista;
    }

    public void setEditTextModelModel(TextViewModel editTextModelModel) {
        this.editTextModelModel = editTextModelModel;
    }

    public void setListaBrendova(List<Brand> listaBrendova) {
        this.listaBrendova = listaBrendova;
    }

    public void setListaGodista(List<String> listaGodista) {
        this.listaGodista = listaGodista;
    }

    public void setListaModela(List<Product> listaModela) {
        this.listaModela = listaModela;
    }

    public void setSpinnerModelKategorija(TextViewModel spinnerModelKategorija) {
        this.spinnerModelKategorija = spinnerModelKategorija;
    }

    public void setUniverzalan(boolean universalan) {
        isUniverzalan = universalan;
    }
}
