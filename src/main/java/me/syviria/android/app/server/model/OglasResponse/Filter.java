/*
 * Describes one filter entry from JSON that ties an Equipment, a Specification and a category id
 * together, plus an unannotated checked flag. compareTo orders entries by ascending position.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.syviria.android.app.server.model.OglasResponse.list.Specification;

public class Filter implements Serializable, Comparable<Filter> {

  @Expose
  @SerializedName("id")
  private int id;
  @Expose
  @SerializedName("equipment")
  private Equipment equipment;
  @Expose
  @SerializedName("name")
  private String name;
  @Expose
  @SerializedName("input")
  private String input;
  @Expose
  @SerializedName("category")
  private int category;
  @Expose
  @SerializedName("position")
  private int position;
  @Expose
  @SerializedName("rank")
  private String rank;
  @Expose
  @SerializedName("type")
  private String type;
  @Expose
  @SerializedName("specification")
  private Specification specification;
  @Expose
  @SerializedName("createdAt")
  private String createdAt;
  @Expose
  @SerializedName("updatedAt")
  private String updatedAt;
  private boolean checked;

  /**
   * The only constructor; it sets just name and input, leaving the numbers at 0 and the other
   * references null. With no no-argument constructor available, Gson creates instances without
   * running this one.
   */
  public Filter(String name, String input) {
    this.name = name;
    this.input = input;
  }

  /**
   * Integer.compare avoids the overflow a subtraction could hit with extreme values. Example:
   * positions 2 and 5 give a negative result, so 2 sorts first. Equal positions give 0, so a
   * sorted set would keep only one of them.
   */
  @Override
  public int compareTo(Filter filter) {
    return Integer.compare(this.position, filter.position);
  }

  public int getCategory() {
    return category;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public Equipment getEquipment() {
    return equipment;
  }

  public int getId() {
    return id;
  }

  public String getInput() {
    return input;
  }

  public String getName() {
    return name;
  }

  public int getPosition() {
    return position;
  }

  public String getRank() {
    return rank;
  }

  public Specification getSpecification() {
    return specification;
  }

  public String getType() {
    return type;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public void setCreatedAt(String createdAt) {
    this.createdAt = createdAt;
  }

  public void setEquipment(Equipment equipment) {
    this.equipment = equipment;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setInput(String input) {
    this.input = input;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setRank(String rank) {
    this.rank = rank;
  }

  public void setSpecification(Specification specification) {
    this.specification = specification;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }
}
