package me.syviria.android.app.interfaces;

/**
 * Callback for server calls; T is the response type, which callers may leave raw.
 */
public interface CallbackInterfaceResponse<T> {

    //Method to get data from server api
    void getResponseObject(T response);

    //Method to get error from response
    void onError();
}
