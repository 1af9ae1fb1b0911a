// Stand-in for easydatastorelib's DatastoreBuilder (not served by any registry): implements an interface of
// @Preference methods returning ObjectEntry<X> on the given SharedPreferences.
package com.lacronicus.easydatastorelib;

import android.content.SharedPreferences;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

public class DatastoreBuilder {

    private final SharedPreferences preferences;

    public DatastoreBuilder(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> store) {
        return (T) Proxy.newProxyInstance(store.getClassLoader(), new Class<?>[]{store}, (proxy, method, args) -> {
            Preference preference = method.getAnnotation(Preference.class);
            if (preference == null) {
                return method.invoke(this, args);
            }
            ParameterizedType entryType = (ParameterizedType) method.getGenericReturnType();
            return new ObjectEntry<>(preferences, preference.value(), entryType.getActualTypeArguments()[0]);
        });
    }
}
