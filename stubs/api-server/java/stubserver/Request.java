/*
 * Stand-in for the app's recipe web API (de.seltato.kochbar), for local runs and tests.
 * Not the real service: it keeps its state in memory, seeded from seed.json.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed HTTP request. Query parameters and form fields land in the same map, because the two
 * clients send the same call both ways (r2 loginfacebook/login as form fields, r1 as query).
 */
final class Request {

    final String method;
    final String path;
    final List<String> segments = new ArrayList<>();
    final Map<String, String> headers;
    final byte[] body;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> vars = new HashMap<>();
    private JsonObject json;

    Request(String method, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.headers = headers;
        this.body = body;
        int q = target.indexOf('?');
        this.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) parseForm(target.substring(q + 1), params);
        String contentType = header("content-type");
        if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        // Split before decoding, so an encoded "/" stays inside its segment. "/a/b/" gives a, b, "".
        String[] raw = path.split("/", -1);
        for (int i = 1; i < raw.length; i++) segments.add(decode(raw[i].replace("+", "%2B")));
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** The first non-empty value among the given names, or null. */
    String param(String... names) {
        for (String n : names) {
            String v = params.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    int intParam(String name, int fallback) {
        try {
            String v = param(name);
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("INVALID_PARAMETER");
        }
    }

    int intVar(String name) {
        return Integer.parseInt(vars.get(name));
    }

    /** The JSON body as an object; an empty or non-object body gives an empty object. */
    JsonObject json() {
        if (json == null) {
            json = new JsonObject();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    json = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw ApiError.badRequest("INVALID_JSON");
                }
            }
        }
        return json;
    }

    /**
     * A string field of the JSON body under the first of the given names that is present, else the
     * same names as query/form parameters. The app's request models are partly missing, so a few
     * spellings are accepted (for example "recipeId" and "recipe_id").
     */
    String field(String... names) {
        JsonObject o = json();
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) return e.getAsString();
        }
        return param(names);
    }

    int intField(String... names) {
        String v = field(names);
        if (v == null) throw ApiError.badRequest("MISSING_" + names[0].toUpperCase());
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("INVALID_PARAMETER");
        }
    }

    /** The session token from "Cookie: kochbarde_auth=<url-encoded token>", or null. */
    String authToken() {
        String cookie = header("cookie");
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals("kochbarde_auth")) {
                String v = decode(part.substring(eq + 1).trim());
                return v.isEmpty() ? null : v;
            }
        }
        return null;
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.putIfAbsent(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
