package me.syviria.android.app.server.model.dodajOglas;

/**
 * Contact data of a guest who posts an ad or a garage item without an account, with the SMS code
 * that confirms the phone. It goes into the form as one JSON part, "newUser".
 */
public class NewUser {
    private String name;
    private String phone;
    /**
     * The ids are boxed, so unset ones stay null and Gson leaves them out.
     */
    private Integer country;
    private Integer city;
    private Integer location;
    private String code;

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
