/*
 * Plain holder for values gathered during registration: chosen country id and code, phone number,
 * user status, user info, selected user type profile and the registration response. It has no Gson
 * annotations and no logic; each field is set and read through its own accessor pair.
 */
package me.syviria.android.app.server.model;

import me.syviria.android.app.server.model.testRegistracijaKorisnika.Example;

public class LocalDataRegistration {
    private String countryId;
    private String countryCode;
    private String phoneNumber;
    /**
     * Primitive, so it reads 0 until setUserStatus is called.
     */
    private int userStatus;
    private UserInfo userInfo;
    private UserType selectedUserTypeProfile;

    /**
     * Registration response stored as the Example type from the testRegistracijaKorisnika package;
     * null until set.
     */
    private Example registrujSeResponse;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Example getRegistrujSeResponse() {
        return registrujSeResponse;
    }

    public UserType getSelectedUserTypeProfile() {
        return selectedUserTypeProfile;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRegistrujSeResponse(Example registrujSeResponse) {
        this.registrujSeResponse = registrujSeResponse;
    }

    public void setSelectedUserTypeProfile(UserType selectedUserTypeProfile) {
        this.selectedUserTypeProfile = selectedUserTypeProfile;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }
}
