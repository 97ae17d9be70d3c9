/*
 * Request body that gathers account fields, address and phone lists, a package and identifiers,
 * which Gson turns into JSON or reads back. Most fields are boxed or references, so anything never
 * set stays null and, under Gson's default settings, is left out of the output. Both the add and
 * update address lists hold AddressesAdd entries, and both phone lists hold Phone entries.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class RegistrujSeRequest {

    /**
     * The setter stores the list by reference, so changes the caller makes to it after
     * setAddressesAdd still appear when the request is serialized.
     */
    @SerializedName("addressesAdd")
    @Expose
    private List<AddressesAdd> addressesAdd;
    @SerializedName("addressesUpdate")
    @Expose
    private List<AddressesAdd> addressesUpdate;
    @SerializedName("allowMessages")
    @Expose
    private Boolean allowMessages;
    @SerializedName("birthday")
    Date birthday;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("firebaseId")
    @Expose
    private String firebaseId;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("phonesAdd")
    @Expose
    private List<Phone> phonesAdd;
    @SerializedName("phonesUpdate")
    @Expose
    private List<Phone> phonesUpdate;
    @SerializedName("surname")
    @Expose
    private String surname;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * type is a boxed Integer that getType returns as is, so it may be null.
     */
    @SerializedName("type")
    @Expose
    private Integer type;
    /**
     * user is boxed but getUser unboxes it, so calling getUser before any setUser, or when there
     * was no "user" key, throws NullPointerException.
     */
    @SerializedName("user")
    @Expose
    private Integer user;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userPackage")
    @Expose
    private UserPackage userPackage;

    public List<AddressesAdd> getAddressesAdd() {
        return addressesAdd;
    }

    public List<AddressesAdd> getAddressesUpdate() {
        return addressesUpdate;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public String getGender() {
        return gender;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public List<Phone> getPhonesAdd() {
        return phonesAdd;
    }

    public List<Phone> getPhonesUpdate() {
        return phonesUpdate;
    }

    public String getSurname() {
        return surname;
    }

    public String getToken() {
        return token;
    }

    public Integer getType() {
        return type;
    }

    public int getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public UserPackage getUserPackage() {
        return userPackage;
    }

    /**
     * Returns the boxed flag, so the result can be null and must be handled before it is used in a
     * condition.
     */
    public Boolean isAllowMessages() {
        return allowMessages;
    }

    public void setAddressesAdd(List<AddressesAdd> addressesAdd) {
        this.addressesAdd = addressesAdd;
    }

    public void setAddressesUpdate(List<AddressesAdd> addressesUpdate) {
        this.addressesUpdate = addressesUpdate;
    }

    public void setAllowMessages(Boolean allowMessages) {
        this.allowMessages = allowMessages;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhonesAdd(List<Phone> phonesAdd) {
        this.phonesAdd = phonesAdd;
    }

    public void setPhonesUpdate(List<Phone> phonesUpdate) {
        this.phonesUpdate = phonesUpdate;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Two setUser overloads exist: an int argument binds here, while an Integer argument,
     * including null, binds to the next one.
     */
    public void setUser(int user) {
        this.user = user;
    }

    /**
     * Accepts null, which clears user so that Gson leaves the key out.
     */
    public void setUser(Integer user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPackage(UserPackage userPackage) {
        this.userPackage = userPackage;
    }
}
