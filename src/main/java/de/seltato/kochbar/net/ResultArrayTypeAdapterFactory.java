/*
 * Gson factory that applies to every type and unwraps response envelopes when reading. It parses
 * the input into a JSON tree and replaces a top-level object with its "result" member when that
 * member is an object or array. It then replaces the result with its "payload" object when that
 * object has more than one entry, and finally lets the normal adapter map the tree. Writing is
 * delegated unchanged.
 */
package de.seltato.kochbar.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResultArrayTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // The delegate is the adapter Gson would use without this factory; asking for it this way
        // keeps the factory from returning itself and recursing.
        final TypeAdapter<T> delegate =
                gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter =
                gson.getAdapter(JsonElement.class);
        TypeAdapter typeAdapter = new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {

                JsonElement jsonElement = elementAdapter.read(in);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    // Non-object tops, such as bare arrays, skip all unwrapping; a "result"
                    // holding a primitive is also left in place.
                    if (jsonObject.has("result") && (jsonObject.get("result").isJsonArray()
                            || jsonObject.get("result").isJsonObject())) {
                        jsonElement = jsonObject.get("result");
                    }
                    // Also runs when no "result" was found, so a top-level object's own "payload"
                    // can be unwrapped.
                    if(jsonElement.isJsonObject()) {
                        JsonObject payloadObject = jsonElement.getAsJsonObject();
                        // Example: {"result":{"payload":{"a":1,"b":2}}} yields {"a":1,"b":2}, but
                        // with a single-entry payload {"a":1} the whole result object is kept.
                        if (payloadObject != null && payloadObject.has("payload")
                                && payloadObject.get("payload").isJsonObject()
                                && payloadObject.get("payload").getAsJsonObject().entrySet().size() > 1) {
                            jsonElement = payloadObject.get("payload");
                        }
                    }
                }
                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();

        return typeAdapter;
    }

}
