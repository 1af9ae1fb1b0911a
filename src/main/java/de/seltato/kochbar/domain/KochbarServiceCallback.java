/*
 * Base Retrofit callback: success does nothing and failure only logs, so subclasses override
 * success.
 */
package de.seltato.kochbar.domain;

import android.util.Log;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class KochbarServiceCallback<T> implements Callback<T> {
    @Override
    public void success(T o, Response response) {

    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Concatenating "" logs a null message as the text null.
        Log.e("CallbackError", retrofitError.getMessage() + "");
    }
}
