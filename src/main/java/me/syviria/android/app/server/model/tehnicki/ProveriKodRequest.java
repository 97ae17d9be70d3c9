package me.syviria.android.app.server.model.tehnicki;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of /auth/justVerifySmsCode: the phone the SMS went to and the code typed in. It only checks
 * the code, without logging in.
 */
public class ProveriKodRequest {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Both values go into the body as given; Gson leaves a null field out of the body by default.
     */
    public ProveriKodRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
