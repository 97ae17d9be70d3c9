package me.syviria.android.app.server.model.OglasResponse.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Products (models) of a brand in a category.
 */
public class ProductsResponse {

    @SerializedName("products")
    @Expose
    private List<Product> products;

    /**
     * Copies the list for the cache; the Product objects are shared, not cloned. A null list gives
     * an empty one.
     */
    public ProductsResponse copy() {
        ProductsResponse copy = new ProductsResponse();
        // A new list each time. The products inside are shared.
        copy.products = products == null ? new ArrayList<>() : new ArrayList<>(products);
        return copy;
    }

    /**
     * The parsed list itself, possibly null. copy() gives one that is never null.
     */
    public List<Product> getProducts() {
        return products;
    }
}
