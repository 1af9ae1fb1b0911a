/*
 * Gson factory that wraps the adapter for every type so API envelopes are removed before mapping:
 * it reads the raw JSON tree, unwraps a "result" array or object, then unwraps a "payload" object
 * that has more than one entry, and passes what is left to the regular adapter. Writing goes
 * straight to that adapter unchanged.
 */
package de.seltato.kochbar.domain;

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

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {

                JsonElement jsonElement = elementAdapter.read(in);
                if (jsonElement.isJsonObject()) {
                    final JsonObject rootObject = jsonElement.getAsJsonObject();

                    // A result that is a string, number or null is not unwrapped, so
                    // {"result":"ok"} is passed on whole.
                    if (rootObject.has("result") && (rootObject.get("result").isJsonArray() || rootObject.get("result").isJsonObject())) {
                        jsonElement = rootObject.get("result");
                    }

                    // The payload check runs on the unwrapped result or, when nothing was
                    // unwrapped, on the root, so {"result":{"payload":{"a":1,"b":2}}} becomes
                    // {"a":1,"b":2}.
                    if (jsonElement.isJsonObject()) {
                        final JsonObject resultObject = jsonElement.getAsJsonObject();

                        if (resultObject != null) {
                            if (resultObject.has("payload") && resultObject.get("payload").isJsonObject()) {
                                // A payload with a single entry stays wrapped:
                                // {"payload":{"id":1}} is kept as is, while
                                // {"payload":{"id":1,"count":2}} becomes {"id":1,"count":2}.
                                if (resultObject.get("payload").getAsJsonObject().entrySet().size() > 1) {
                                    jsonElement = resultObject.get("payload");
                                }
                            }
                        }

                    }
                }

                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
