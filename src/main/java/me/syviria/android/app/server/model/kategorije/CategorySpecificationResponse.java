/*
 * Gson-mapped response holding a list of SpecificationHolder entries read from the JSON key
 * "categoryspecifications". Each entry pairs a category id with one Specification. The holder's
 * fields are public and also wrapped in getters and setters.
 */
package me.syviria.android.app.server.model.kategorije;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Specification;

public class CategorySpecificationResponse {

    /**
     * Null, not an empty list, when the key is absent from the JSON.
     */
    @SerializedName("categoryspecifications")
    @Expose
    List<SpecificationHolder> specifications;

    public List<SpecificationHolder> getSpecifications() {
        return specifications;
    }

    public void setSpecifications(List<SpecificationHolder> specifications) {
        this.specifications = specifications;
    }

    /**
     * Declared as an inner class, not a static one, so creating one with new in code needs an
     * enclosing CategorySpecificationResponse instance.
     */
    public class SpecificationHolder {

        @Expose
        @SerializedName("category")
        public int category;

        @Expose
        @SerializedName("specification")
        public Specification specification;

        public int getCategory() {
            return category;
        }

        public Specification getSpecification() {
            return specification;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public void setSpecification(Specification specification) {
            this.specification = specification;
        }
    }
}
