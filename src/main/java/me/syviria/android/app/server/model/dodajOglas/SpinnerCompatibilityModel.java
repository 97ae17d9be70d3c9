/*
 * Holds brand, product and year lists and a universality flag in private fields, with no
 * constructor or accessors. Only reflection or code inside the class can reach them.
 */
package me.syviria.android.app.server.model.dodajOglas;

import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;

public class SpinnerCompatibilityModel {
    private List<Brand> brendoviList;
    private List<Product> modeliLista;
    private List<String> godistaList;
    private boolean  isCompatibilityUniversality;
}
