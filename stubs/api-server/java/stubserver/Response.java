/*
 * Stand-in for the app's recipe web API (de.seltato.kochbar), for local runs and tests.
 * Not the real service: it keeps its state in memory, seeded from seed.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/** One HTTP answer: status, reason phrase, content type and body bytes. */
final class Response {

    /** serializeNulls keeps "next": null in meta.cursor, which the app's pagers stop on. */
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int status;
    final String reason;
    final String contentType;
    final byte[] body;

    Response(int status, String reason, String contentType, byte[] body) {
        this.status = status;
        this.reason = reason;
        this.contentType = contentType;
        this.body = body;
    }

    /** A JSON object from key/value pairs; values may be JsonElement, String, Number, Boolean or null. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /**
     * A success answer in the envelope the app's ResultArrayTypeAdapterFactory unwraps:
     * {"success":true,"result":<value>}, where value is an object or array.
     */
    static Response ok(JsonElement value) {
        return json(200, "OK", obj("success", true, "result", value));
    }

    /** {"success":false,"errornumber":status,"errormessage":code}, the code also as reason phrase. */
    static Response error(int status, String code) {
        return json(status, code, obj("success", false, "errornumber", status, "errormessage", code));
    }

    static Response json(int status, String reason, JsonElement value) {
        return new Response(status, reason, "application/json; charset=utf-8",
                GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
