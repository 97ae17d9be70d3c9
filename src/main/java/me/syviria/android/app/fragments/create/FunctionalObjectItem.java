/*
 * ObjectItem that carries an extra object, a free data slot and a Function callback taking an item
 * list and a FunctionalObjectItem.
 */
package me.syviria.android.app.fragments.create;

import java.util.List;

import me.syviria.android.app.fragments.pretraga.ObjectItem;

public class FunctionalObjectItem extends ObjectItem {

    public FunctionalObjectItem(Object item, Object object, Function function) {
        super(item);
        this.object = object;
        this.function = function;
    }

    public FunctionalObjectItem(String header, Object object, Function function) {
        super(header);
        this.object = object;
        this.function = function;
    }


    /**
     * data is never read or written in this class.
     */
    public Object object, data;
    public Function function;

    /**
     * String items use the base ordering; otherwise this object's text is compared against the
     * other item's text.
     */
    @Override
    public int compareTo(ObjectItem anotherString) {
        if(item instanceof String){
            return super.compareTo(anotherString);
        }else{
            // object must be non-null on this path; the result is plain String ordering, so an
            // uppercase 'Z' sorts before a lowercase 'a'.
            return  (null != anotherString) ? object.toString().compareTo(anotherString.toString()) : object.toString().compareTo(anotherString.toString());
        }
    }

    /**
     * Callback stored on each item; it receives a list of items and a FunctionalObjectItem.
     */
    public interface Function{
        void call(List<ObjectItem> items, FunctionalObjectItem functionalObjectItem);
    }


}
