/*
 * Carries a token, a userId and a city id for Gson. The two ints are always written, as 0 when
 * unset, while a null token is left out under Gson's default settings.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OglasiIzOkolineRequest {
  @Expose
  @SerializedName("token")
  private String token;
  @Expose
  @SerializedName("userId")
  private int userId;
  @Expose
  @SerializedName("city")
  private int city;

  public int getCity() {
    return city;
  }

  public String getToken() {
    return token;
  }

  public int getUserId() {
    return userId;
  }

  public void setCity(int city) {
    this.city = city;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }
}
