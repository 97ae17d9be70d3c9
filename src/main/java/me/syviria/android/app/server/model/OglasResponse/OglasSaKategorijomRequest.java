/*
 * Pairs a category id with a new24 flag for Gson. Both are primitives, so both are always written,
 * as 0 and false when never set.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OglasSaKategorijomRequest {
  @Expose
  @SerializedName("category")
  private int category;
  @Expose
  @SerializedName("new24")
  private boolean new24;

  public int getCategory() {
    return category;
  }

  public boolean isNew24() {
    return new24;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public void setNew24(boolean new24) {
    this.new24 = new24;
  }
}
