/*
 * Holds one equipment record read from JSON by Gson, and also acts as a
 * PretragaPoKategorijiFragment.ParentObject. Apart from getters and setters, its only behavior is
 * toString, which returns the title or an empty string.
 */
package me.syviria.android.app.server.model.OglasResponse;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;

public class Equipment implements Serializable, PretragaPoKategorijiFragment.ParentObject {
  @Expose
  @SerializedName("id")
  private int id;
  @Expose
  @SerializedName("title")
  private String title;
  /**
   * Object-typed, so Gson stores whatever JSON shape arrives: a text hint comes back as a String,
   * but a JSON object would arrive as a map.
   */
  @Expose
  @SerializedName("hint")
  private Object hint;
  @Expose
  @SerializedName("grupa")
  private String grupa;
  /**
   * The Java name differs from the JSON key: the value under "weight" lands in priority and is
   * reached only through getPriority and setPriority. A missing key leaves it at 0.
   */
  @Expose
  @SerializedName("weight")
  private int priority;
  /**
   * The explicit null equals the field default, so each of the three lists stays null rather than
   * empty when its key is absent, and callers must check before iterating. Elements arrive from
   * Gson as maps, strings or numbers rather than typed objects.
   */
  @Expose
  @SerializedName("categories")
  private List<Object> categories = null;
  @Expose
  @SerializedName("ads")
  private List<Object> ads = null;
  @Expose
  @SerializedName("savedSearch")
  private List<Object> savedSearch = null;
  @Expose
  @SerializedName("createdAt")
  private Object createdAt;
  @Expose
  @SerializedName("updatedAt")
  private Object updatedAt;

  public List<Object> getAds() {
    return ads;
  }

  public List<Object> getCategories() {
    return categories;
  }

  public Object getCreatedAt() {
    return createdAt;
  }

  public String getGrupa() {
    return grupa;
  }

  public Object getHint() {
    return hint;
  }

  public int getId() {
    return id;
  }

  public int getPriority() {
    return priority;
  }

  public List<Object> getSavedSearch() {
    return savedSearch;
  }

  public String getTitle() {
    return title;
  }

  public Object getUpdatedAt() {
    return updatedAt;
  }

  public void setAds(List<Object> ads) {
    this.ads = ads;
  }

  public void setCategories(List<Object> categories) {
    this.categories = categories;
  }

  public void setCreatedAt(Object createdAt) {
    this.createdAt = createdAt;
  }

  public void setGrupa(String grupa) {
    this.grupa = grupa;
  }

  public void setHint(Object hint) {
    this.hint = hint;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setSavedSearch(List<Object> savedSearch) {
    this.savedSearch = savedSearch;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setUpdatedAt(Object updatedAt) {
    this.updatedAt = updatedAt;
  }

  @NonNull
  @Override
  public String toString() {
    return title == null ? "" : title;
  }
}
