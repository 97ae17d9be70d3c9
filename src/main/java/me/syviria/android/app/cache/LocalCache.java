/*
 * Keeps app-wide state in one instance, created on first use through getInstance: a
 * LocalDataRegistration, an SMS code and attempt counter, a chosen category and group, dynamic
 * filter maps, swap values, ad images and a free-form key/value map. Callers store values with
 * setters and read them back later. Setters keep the passed object itself, so every caller shares
 * it, and nothing is written to storage. ocistiDinamickiFilterKes empties the filter maps in
 * place, and clearAll calls it and then resets most other fields; since the instance cannot be
 * replaced, clearAll is the only bulk reset.
 */
package me.syviria.android.app.cache;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.LocalDataRegistration;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.UserType;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.server.model.pretraga.CheckboxModel;
import me.syviria.android.app.server.model.pretraga.EditTextModel;
import me.syviria.android.app.server.model.pretraga.TextViewModel;

public class LocalCache {

    public static final String TAG = "LocalCache";
    /**
     * Static, so the single instance and everything it holds live as long as the class stays
     * loaded.
     */
    private static LocalCache instance;
    private LocalDataRegistration localDataRegistration;
    private Child odabranaKategorija;
    private int brojPokusajaSlanjaSMS = 0;
    private List<UserType> userTypes;
    private Drzava drzavaSaVerifikacijeNaloga;
    private int idDrzaveSaVerifikacijeNaloga;
    private String smsCode;

    // za dinamicke filtere
    private LinkedHashMap<String, TextViewModel> spinnersList;
    private LinkedHashMap<String, EditTextModel> editTextList;
    private LinkedHashMap<String, CheckboxModel> checkBoxList;

    // za konkretno sacuvanu pretragu potrebna je ova grupa
    private Integer selectedGroup;
    // zamene
    private String swapp;
    private SwappAddAd swapps;

    private LinkedList<Medium> adImageList;


    /**
     * For storing simple shared values as data type.
     */
    private LinkedHashMap<String, Object> map;

    /**
     * Disable creating instance using a new operator to enforce the singleton
     * principle.
     */
    private LocalCache() {
        // Starts as an empty object rather than null, so getLocalDataRegistration returns non-null
        // until clearLocalDataRegistration or a null setter call; the filter maps, swap values and
        // adImageList start null.
        localDataRegistration = new LocalDataRegistration();
        userTypes = null;
        // Created here so get2 and set2 work at once; clearAll only empties it and never replaces
        // it.
        map = new LinkedHashMap<>();
    }

    /**
     * Obtains the singleton instance of this class.
     *
     * @return an instance of <tt>LocalCache</tt>.
     */
    public static LocalCache getInstance() {
        // Creates the object on the first call only; every later call returns that same object.
        if (null == instance) {
            instance = new LocalCache();
        }
        return instance;
    }

    public int getBrojPokusajaSlanjaSMS() {
        return brojPokusajaSlanjaSMS;
    }

    public void setBrojPokusajaSlanjaSMS(int brojPokusajaSlanjaSMS) {
        this.brojPokusajaSlanjaSMS = brojPokusajaSlanjaSMS;
    }

    /**
     * LocalRegistrationData Code
     */
    public LocalDataRegistration getLocalDataRegistration() {
        return localDataRegistration;
    }

    public void setLocalDataRegistration(LocalDataRegistration localDataRegistration) {
        this.localDataRegistration = localDataRegistration;
    }

    public void clearLocalDataRegistration() {
        // Leaves the field null, unlike clearAll, which puts in a fresh LocalDataRegistration, so
        // a getter call after this returns null.
        this.localDataRegistration = null;
    }
    /**
     * UserType Code
     */
    public List<UserType> getUserTypes() {
        return userTypes;
    }

    public void setUserTypes(List<UserType> userTypes) {
        this.userTypes = userTypes;
    }

    public Child getOdabranaKategorija() {
        return odabranaKategorija;
    }

    public void setOdabranaKategorija(Child odabranaKategorija) {
        this.odabranaKategorija = odabranaKategorija;
    }

    public Drzava getDrzavaSaVerifikacijeNaloga() {
        return drzavaSaVerifikacijeNaloga;
    }

    public void setDrzavaSaVerifikacijeNaloga(Drzava drzavaSaVerifikacijeNaloga) {
        this.drzavaSaVerifikacijeNaloga = drzavaSaVerifikacijeNaloga;
    }

    public int getIdDrzaveSaVerifikacijeNaloga() {
        return idDrzaveSaVerifikacijeNaloga;
    }

    public void setIdDrzaveSaVerifikacijeNaloga(int idDrzaveSaVerifikacijeNaloga) {
        this.idDrzaveSaVerifikacijeNaloga = idDrzaveSaVerifikacijeNaloga;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    /**
     * Filters
     */
    public void ocistiDinamickiFilterKes() {
        // Empties the maps in place and keeps the references, so a map a caller passed to a setter
        // or got from a getter is emptied too; a map never set stays null and is skipped.
        if (spinnersList != null)
            spinnersList.clear();

        if (editTextList != null)
            editTextList.clear();
        if (checkBoxList != null)
            checkBoxList.clear();
    }

    public LinkedHashMap<String, TextViewModel> getSpinnersList() {
        return spinnersList;
    }

    /**
     * Stores the caller's map itself, not a copy, so later edits made through either reference
     * show on both.
     */
    public void setSpinnersList(LinkedHashMap<String, TextViewModel> spinnersList) {
        this.spinnersList = spinnersList;
    }

    public LinkedHashMap<String, EditTextModel> getEditTextList() {
        return editTextList;
    }

    public void setEditTextList(LinkedHashMap<String, EditTextModel> editTextList) {
        this.editTextList = editTextList;
    }

    public LinkedHashMap<String, CheckboxModel> getCheckBoxList() {
        return checkBoxList;
    }

    public void setCheckBoxList(LinkedHashMap<String, CheckboxModel> checkBoxList) {
        this.checkBoxList = checkBoxList;
    }

    public Integer getSelectedGroup() {
        return selectedGroup;
    }

    public void setSelectedGroup(Integer selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    /**
     * Zamene
     */
    public String getSwapp() {
        return swapp;
    }

    public void setSwapp(String swapp) {
        this.swapp = swapp;
    }

    public SwappAddAd getSwapps() {
        return swapps;
    }

    public void setSwapps(SwappAddAd swapps) {
        this.swapps = swapps;
    }

    /**
     * Images
     */
    public LinkedList<Medium> getAdImages() {
        return adImageList;
    }

    public void setAdImages(LinkedList<Medium> adImageList) {
        this.adImageList = adImageList;
    }

    /**
     * Appends in list order to the stored adImageList, which must first be set through
     * setAdImages, because the constructor leaves it null and appending to null throws
     * NullPointerException.
     */
    public void addAdImage(List<Medium> imageList) {
        adImageList.addAll(imageList);
    }

    public void addAdImage(Medium... image) {
        adImageList.addAll(Arrays.asList(image));
    }

    /**
     * Resets the verification, SMS, category, group, registration and map state, but leaves swapp,
     * swapps and adImageList as they are, and keeps the filter maps as emptied objects rather than
     * null.
     */
    public void clearAll() {
        // clear other lists

        ocistiDinamickiFilterKes();

        drzavaSaVerifikacijeNaloga = null;
        idDrzaveSaVerifikacijeNaloga = 0;
        smsCode = null;
        userTypes = null;
        brojPokusajaSlanjaSMS = 0;


        // A fresh object rather than null, so getLocalDataRegistration stays usable after a reset.
        localDataRegistration = new LocalDataRegistration();
        userTypes = null;

        odabranaKategorija = null;
        selectedGroup = null;

        map.clear();
    }


    public <T> T get2(String key, Class<T> clazz) {
        // The cast is unchecked under erasure, so a stored value of another type fails with
        // ClassCastException only where the caller uses the result as T; a missing key gives null.
        T result = (T) map.get(key);
        return result == null ? null : result;
    }

    public void set2(String key, Object value) {
        // Putting an existing key replaces its value but keeps its first insertion position in the
        // LinkedHashMap; clearAll drops all entries.
        map.put(key, value);
    }

    public <T> T get(String key, Class<T> clazz) {
        return null;
    }

    public void set(String key, Object value) {
    }
}
