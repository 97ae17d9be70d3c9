/*
 * Holds limit, page, status and type values that Gson maps from JSON.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OglasBase {
  @Expose
  @SerializedName("limit")
  private Integer limit;
  @Expose
  @SerializedName("page")
  private Integer page;
  @Expose
  @SerializedName("status")
  private String status;
  @Expose
  @SerializedName("type")
  private String type;

  /**
   * Unboxes the Integer, so it throws NullPointerException when the JSON lacked "limit"; getPage
   * does the same when "page" is missing.
   */
  public int getLimit() {
    return limit;
  }

  public int getPage() {
    return page;
  }

  public String getStatus() {
    return status;
  }

  public String getType() {
    return type;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setType(String type) {
    this.type = type;
  }
}
