/*
 * Stand-in for the app's recipe web API (de.seltato.kochbar), for local runs and tests.
 * Not the real service: it keeps its state in memory, seeded from seed.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.Response.obj;

/**
 * The endpoints of net/KochbarApi.java (r2) and domain/KochbarService.java (r1). Where the two
 * clients send one call in different forms (v2/v3 paths, query parameters or form fields), both
 * are accepted. Success answers use the {"result": ...} envelope, errors carry an "errormessage"
 * code (see ApiError).
 */
final class Api {

    private interface Handler {
        Response handle(Request r);
    }

    /** pattern: the path's segments, "{name}" for a variable ("{id}" matches digits only). */
    private record Route(String method, String[] pattern, Handler handler) {
    }

    /** A recipe view found by a search, with its score. */
    private record Hit(JsonObject recipe, int score) {
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private final Media media = new Media();
    /** The player's heartbeat and event reports (GET /video/event), each as its query parameters. */
    final List<Map<String, String>> videoReports = new CopyOnWriteArrayList<>();
    /** The web pages the seed's config and netID's privacy centre point at: file name → title. */
    private static final Map<String, String> WEB_PAGES = Map.of(
            "faq.html", "Häufige Fragen",
            "agb.html", "Allgemeine Geschäftsbedingungen",
            "agb-aenderungen.html", "Änderungen der AGB",
            "datenschutz.html", "Datenschutzerklärung",
            "privacy-center", "netID Privacy Center");

    Api(Store store) {
        this.store = store;
        // recipes and tips
        get("/v3/recipe/recipe-of-the-day", r -> Response.ok(store.recipeView(store.recipeOfTheDay)));
        get("/v3/recipe/suggest", this::suggest);
        get("/v3/recipe/{id}", this::recipe);
        get("/v3/recipe/{id}/similar", r -> similar(r, false));
        get("/v3/recipe/{id}/tip", r -> similar(r, true));
        // votes, favourites, comments
        get("/v3/recipe/{id}/voting", this::votings);
        get("/v3/recipe/{id}/uservoting", this::userVoting);
        post("/v3/recipe/voting", this::vote);
        post("/v3/recipe/favor", this::favor);
        get("/v3/recipe/{id}/comment", this::comments);
        get("/v3/recipe/comment/{id}/answer", this::answers);
        post("/v3/recipe/comment", r -> writeComment(r, false));
        post("/v3/recipe/comment/answer", r -> writeComment(r, true));
        // search and lists
        get("/v3/search/recipe/category/{id}|/v2/search/recipe/category/{id}", this::categorySearch);
        get("/v3/search/recipe/{name}|/v2/search/recipe/{name}|/v3/search/recipe|/v2/search/recipe", this::nameSearch);
        get("/v3/user/{id}/recipe", this::userRecipes);
        get("/v3/user/{id}/favorite", this::userFavorites);
        // app data
        get("/v2/app/config", this::config);
        get("/v2/app/config/category", r -> Response.ok(store.categories));
        get("/v3/compilation/group/home", r -> compilations(true));
        get("/v2/compilation/group/home", r -> compilations(false));
        get("/v2/unit/list|/v3/unit/list", r -> Response.ok(store.units));
        // users
        post("/v3/user/login", this::login);
        post("/v3/user/register", this::register);
        post("/v3/user/loginfacebook", this::loginFacebook);
        post("/v3/user/registerfacebook", this::registerFacebook);
        post("/v3/user/loginnetid", this::loginNetId);
        post("/v3/user/registernetid", this::registerNetId);
        get("/v3/user/nickname", this::nicknameCheck);
        get("/v3/user/me", r -> Response.ok(store.meView(user(r))));
        post("/v3/user/passwordforget", this::passwordForget);
        post("/v3/user/password", this::changePassword);
        post("/v3/user/data", this::changeUserData);
        post("/v3/user/validation-email", this::validateEmail);
        post("/v3/user/agb", this::acceptAgb);
        // netID's authorisation page, token and user-info endpoints (res/raw/auth_config.json)
        get("/netid/authorize", this::netIdAuthorize);
        post("/netid/token", this::netIdToken);
        get("/netid/userinfo", this::netIdUserInfo);
        // the web pages the seed's config (webviews) and res/raw/auth_config.json name
        get("/web/{page}", r -> webPage(r.vars.get("page")));
        get("/netid/privacy-center", r -> webPage("privacy-center"));
        // media the seed's URLs point at
        get("/img/{file}", r -> media.image(r.vars.get("file")));
        get("/video/event", this::videoReport);
        get("/video/{file}", r -> media.video(r.vars.get("file")));
    }

    private void get(String paths, Handler h) {
        for (String p : paths.split("\\|")) routes.add(new Route("GET", p.substring(1).split("/", -1), h));
    }

    private void post(String paths, Handler h) {
        for (String p : paths.split("\\|")) routes.add(new Route("POST", p.substring(1).split("/", -1), h));
    }

    Response handle(Request r) {
        for (Route route : routes) {
            if (!matches(route, r)) continue;
            try {
                synchronized (store) {
                    return route.handler().handle(r);
                }
            } catch (ApiError e) {
                return Response.error(e.status, e.code);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Response.error(500, "ERROR_UNKNOWN");
            }
        }
        return Response.error(404, "NOT_FOUND");
    }

    private static boolean matches(Route route, Request r) {
        boolean methodOk = route.method().equals(r.method) || (route.method().equals("GET") && r.method.equals("HEAD"));
        if (!methodOk || route.pattern().length != r.segments.size()) return false;
        r.vars.clear();
        for (int i = 0; i < route.pattern().length; i++) {
            String p = route.pattern()[i];
            String s = r.segments.get(i);
            if (p.startsWith("{")) {
                String name = p.substring(1, p.length() - 1);
                if (name.equals("id") && !s.matches("\\d{1,9}")) return false;
                r.vars.put(name, s);
            } else if (!p.equals(s)) {
                return false;
            }
        }
        return true;
    }

    /** GET /video/event?…: records a heartbeat or event report of the video player; the answer is empty. */
    private Response videoReport(Request r) {
        videoReports.add(new LinkedHashMap<>(r.params));
        return new Response(200, "OK", "text/plain", new byte[0]);
    }

    /** A small HTML page (title and a line of text) for each page that WEB_PAGES names, else 404. */
    private static Response webPage(String page) {
        String title = WEB_PAGES.get(page);
        if (title == null) return Response.error(404, "NOT_FOUND");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>Diese Seite kommt vom lokalen Stand-in-Server.</p></body></html>";
        return new Response(200, "OK", "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ----- helpers -----

    /** The logged-in user from the kochbarde_auth cookie, else 401. */
    private Store.User user(Request r) {
        Store.User u = store.sessionUser(r.authToken());
        if (u == null) throw ApiError.notLoggedIn();
        return u;
    }

    /** Favourites and votes need a verified e-mail address; the app reads 422 as "not verified". */
    private static void requireVerified(Store.User u) {
        if (!u.emailVerified) throw new ApiError(422, "EMAIL_NOT_VERIFIED");
    }

    private JsonObject recipeJson(int id) {
        JsonObject r = store.recipes.get(id);
        if (r == null) throw ApiError.notFound("RECIPE_NOT_FOUND");
        return r;
    }

    private static String lower(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().toLowerCase();
    }

    private static List<String> ingredientNames(JsonObject recipe) {
        List<String> names = new ArrayList<>();
        JsonArray list = recipe.getAsJsonArray("ingredients");
        if (list == null) return names;
        for (JsonElement e : list) {
            JsonObject i = e.getAsJsonObject();
            if ("ingredient".equals(i.get("type").getAsString())) names.add(i.get("name").getAsString());
        }
        return names;
    }

    private static Set<Integer> categoryIds(JsonObject recipe) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement c : recipe.getAsJsonArray("categories")) ids.add(c.getAsJsonObject().get("id").getAsInt());
        return ids;
    }

    private static List<String> csv(String value) {
        List<String> list = new ArrayList<>();
        if (value == null) return list;
        for (String s : value.split(",")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    /**
     * How well a recipe matches a search text: every word must occur in the name (3 points), a
     * category (2) or the info or an ingredient (1). -1 when a word is missing; 0 for an empty text.
     */
    private static int score(JsonObject recipe, String term) {
        if (term == null || term.trim().isEmpty()) return 0;
        String name = lower(recipe, "name") + " " + lower(recipe, "display_name");
        StringBuilder cats = new StringBuilder();
        for (JsonElement c : recipe.getAsJsonArray("categories")) cats.append(lower(c.getAsJsonObject(), "name")).append(' ');
        String rest = lower(recipe, "info") + " " + String.join(" ", ingredientNames(recipe)).toLowerCase();
        int score = 0;
        for (String w : term.toLowerCase().trim().split("\\s+")) {
            if (name.contains(w)) score += 3;
            else if (cats.toString().contains(w)) score += 2;
            else if (rest.contains(w)) score += 1;
            else return -1;
        }
        return score;
    }

    /** Recipe views (with performance) of one kind, matching a search text. */
    private List<Hit> find(boolean tips, String term) {
        List<Hit> hits = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : store.recipes.entrySet()) {
            if (store.isTip(e.getValue()) != tips) continue;
            int score = score(e.getValue(), term);
            if (score >= 0) hits.add(new Hit(store.recipeView(e.getKey()), score));
        }
        return hits;
    }

    private static int perf(Hit h, String key) {
        return h.recipe().getAsJsonObject("performance").get(key).getAsInt();
    }

    private static double rating(Hit h) {
        return h.recipe().getAsJsonObject("performance").get("rating").getAsDouble();
    }

    /**
     * Sorts by "_score" (text score, then calls), "length" (total cooking time), "rates" (rating,
     * then votes) or "create" (publish date). Without an order, "length" runs ascending and the
     * others descending, as the app expects.
     */
    private static void sort(List<Hit> hits, String sort, String order) {
        if (sort == null || sort.isEmpty()) sort = "_score";
        Comparator<Hit> c;
        switch (sort) {
            case "_score":
                c = Comparator.comparingInt((Hit h) -> h.score()).thenComparingInt(h -> perf(h, "calls"));
                break;
            case "length":
                c = Comparator.comparingInt(h -> h.recipe().getAsJsonObject("cooking_time").get("total").getAsInt());
                break;
            case "rates":
                c = Comparator.comparingDouble(Api::rating).thenComparingInt(h -> perf(h, "votes"));
                break;
            case "create":
                c = Comparator.comparing(h -> h.recipe().getAsJsonObject("publish_date").get("date").getAsString());
                break;
            default:
                throw ApiError.badRequest("INVALID_SORT");
        }
        boolean ascending;
        if (order == null || order.isEmpty()) ascending = sort.equals("length");
        else if (order.equalsIgnoreCase("asc") || order.equalsIgnoreCase("desc")) ascending = order.equalsIgnoreCase("asc");
        else throw ApiError.badRequest("INVALID_ORDER");
        hits.sort((ascending ? c : c.reversed()).thenComparingInt(h -> h.recipe().get("id").getAsInt()));
    }

    /**
     * One page of a list plus meta.cursor: "next" is the offset of the following page, or null on
     * the last page; "count" is the total.
     */
    private static JsonObject page(Request r, List<? extends JsonElement> items, int defaultLimit) {
        int offset = Math.max(0, r.intParam("offset", 0));
        int limit = r.intParam("limit", defaultLimit);
        if (limit <= 0) limit = defaultLimit;
        limit = Math.min(limit, 100);
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++) results.add(items.get(i));
        Integer next = offset + limit < items.size() ? Integer.valueOf(offset + limit) : null;
        return obj("meta", obj("cursor", obj("next", next, "count", items.size())), "results", results);
    }

    private static List<JsonObject> views(List<Hit> hits) {
        List<JsonObject> list = new ArrayList<>();
        for (Hit h : hits) list.add(h.recipe());
        return list;
    }

    // ----- recipes and tips -----

    private Response recipe(Request r) {
        int id = r.intVar("id");
        recipeJson(id);
        store.calls.merge(id, 1, Integer::sum);
        return Response.ok(store.recipeView(id));
    }

    /** Recipes (or tips) sharing the most categories with the given one, best rated first. */
    private Response similar(Request r, boolean tips) {
        int id = r.intVar("id");
        Set<Integer> cats = categoryIds(recipeJson(id));
        List<Hit> hits = new ArrayList<>();
        for (Hit h : find(tips, "")) {
            if (h.recipe().get("id").getAsInt() == id) continue;
            Set<Integer> shared = categoryIds(h.recipe());
            shared.retainAll(cats);
            hits.add(new Hit(h.recipe(), shared.size()));
        }
        hits.sort(Comparator.comparingInt((Hit h) -> h.score()).thenComparingDouble(Api::rating).reversed());
        int limit = Math.max(1, r.intParam("limit", 4));
        JsonArray results = new JsonArray();
        for (Hit h : hits.subList(0, Math.min(limit, hits.size()))) results.add(h.recipe());
        return Response.ok(obj("results", results));
    }

    /** Recipe names containing the typed text, those starting with it first. */
    private Response suggest(Request r) {
        String text = r.param("name") == null ? "" : r.param("name").trim().toLowerCase();
        List<Hit> hits = new ArrayList<>();
        if (!text.isEmpty()) {
            for (JsonObject recipe : store.recipes.values()) {
                String name = lower(recipe, "name");
                if (!store.isTip(recipe) && name.contains(text)) hits.add(new Hit(recipe, name.startsWith(text) ? 1 : 0));
            }
        }
        hits.sort(Comparator.comparingInt((Hit h) -> -h.score()).thenComparing(h -> h.recipe().get("name").getAsString()));
        JsonArray list = new JsonArray();
        for (Hit h : hits.subList(0, Math.min(10, hits.size()))) {
            list.add(obj("id", h.recipe().get("id"), "name", h.recipe().get("name"), "type", "recipe"));
        }
        return Response.ok(list);
    }

    // ----- search -----

    /** GET /v3/search/recipe/{name}: text search with ingredient includes and excludes. */
    private Response nameSearch(Request r) {
        String term = r.vars.getOrDefault("name", "").trim();
        List<String> includes = csv(r.param("includes"));
        List<String> excludes = csv(r.param("excludes"));
        List<Hit> matched = find(false, term);
        List<Hit> hits = new ArrayList<>();
        for (Hit h : matched) {
            List<String> ingredients = ingredientNames(h.recipe());
            if (includes.stream().allMatch(i -> containsIgnoreCase(ingredients, i))
                    && excludes.stream().noneMatch(x -> containsIgnoreCase(ingredients, x))) {
                hits.add(h);
            }
        }
        JsonObject search = searchBlock(term, includes, excludes, matched);
        return Response.ok(searchResult(r, hits, search, 0, term.isEmpty() ? "Top-Rezepte" : "Top-Rezepte zu \"" + term + "\""));
    }

    private static boolean containsIgnoreCase(List<String> names, String part) {
        for (String n : names) if (n.toLowerCase().contains(part.toLowerCase())) return true;
        return false;
    }

    /** GET /v3/search/recipe/category/{id}: recipes in the category or any of its subcategories. */
    private Response categorySearch(Request r) {
        int id = r.intVar("id");
        JsonObject node = findCategory(store.categories.getAsJsonArray("categories"), id);
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        if (node != null) collectIds(node, ids);
        List<Hit> hits = new ArrayList<>();
        for (Hit h : find(false, "")) {
            Set<Integer> cats = categoryIds(h.recipe());
            cats.retainAll(ids);
            if (!cats.isEmpty()) hits.add(h);
        }
        if (node == null) throw ApiError.notFound("CATEGORY_NOT_FOUND");
        String name = node.get("name").getAsString();
        JsonObject search = searchBlock(name, Collections.emptyList(), Collections.emptyList(), hits);
        return Response.ok(searchResult(r, hits, search, id, "Top-Rezepte: " + name));
    }

    private static JsonObject findCategory(JsonArray items, int id) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("category_id").getAsInt() == id) return item;
            JsonObject found = findCategory(item.getAsJsonArray("children"), id);
            if (found != null) return found;
        }
        return null;
    }

    private static void collectIds(JsonObject node, Set<Integer> ids) {
        ids.add(node.get("category_id").getAsInt());
        for (JsonElement child : node.getAsJsonArray("children")) collectIds(child.getAsJsonObject(), ids);
    }

    /**
     * The "search" part of a SearchResult. The filter chips (suggested_*) are the ingredients met
     * most often in the text matches, leaving out those already chosen.
     */
    private static JsonObject searchBlock(String query, List<String> includes, List<String> excludes, List<Hit> matched) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Hit h : matched) for (String n : ingredientNames(h.recipe())) counts.merge(n, 1, Integer::sum);
        List<String> chosen = new ArrayList<>();
        for (String s : includes) chosen.add(s.toLowerCase());
        for (String s : excludes) chosen.add(s.toLowerCase());
        List<String> names = new ArrayList<>(counts.keySet());
        names.removeIf(n -> chosen.contains(n.toLowerCase()));
        names.sort(Comparator.comparingInt((String n) -> -counts.get(n)).thenComparing(n -> n));
        List<String> suggested = names.subList(0, Math.min(8, names.size()));
        return obj("query", query, "includes", strings(includes), "excludes", strings(excludes),
                "suggested_includes", strings(suggested), "suggested_excludes", strings(suggested));
    }

    /** A SearchResult page; the first page also gets an editorial with the best rated hits and their videos. */
    private JsonObject searchResult(Request r, List<Hit> hits, JsonObject search, int editorialId, String headline) {
        sort(hits, r.param("sort"), r.param("order"));
        JsonObject o = page(r, views(hits), 20);
        o.add("search", search);
        if (r.intParam("offset", 0) > 0 || hits.isEmpty()) {
            o.add("editorial", JsonNull.INSTANCE);
            return o;
        }
        List<Hit> best = new ArrayList<>(hits);
        best.sort(Comparator.comparingDouble(Api::rating).reversed());
        JsonArray top = new JsonArray();
        JsonArray videos = new JsonArray();
        for (Hit h : best.subList(0, Math.min(2, best.size()))) {
            top.add(obj("id", h.recipe().get("id"), "headline", h.recipe().get("name"), "text", h.recipe().get("info"), "recipe", h.recipe()));
        }
        for (Hit h : hits) {
            if (h.recipe().has("video") && videos.size() < 3) videos.add(h.recipe().getAsJsonObject("video").get("url"));
        }
        o.add("editorial", obj("id", editorialId, "headline", headline, "text", hits.size() + " Rezepte", "recipes", top, "videos", videos));
        return o;
    }

    private Store.User userOr404(int id) {
        Store.User u = store.users.get(id);
        if (u == null) throw ApiError.notFound("USER_NOT_FOUND");
        return u;
    }

    /** GET /v3/user/{id}/recipe: the user's own recipes, filtered by "search", newest first by default. */
    private Response userRecipes(Request r) {
        Store.User owner = userOr404(r.intVar("id"));
        List<Hit> hits = find(false, r.param("search"));
        hits.removeIf(h -> h.recipe().get("user_id").getAsInt() != owner.id);
        String sort = r.param("sort");
        sort(hits, sort == null ? "create" : sort, r.param("order"));
        return Response.ok(page(r, views(hits), 20));
    }

    /** GET /v3/user/{id}/favorite: the user's favourites, last added first, filtered by "search". */
    private Response userFavorites(Request r) {
        Store.User u = userOr404(r.intVar("id"));
        List<Integer> ids = new ArrayList<>(u.favorites);
        Collections.reverse(ids);
        List<JsonObject> list = new ArrayList<>();
        for (int id : ids) {
            if (store.recipes.containsKey(id) && score(store.recipes.get(id), r.param("search")) >= 0) list.add(store.recipeView(id));
        }
        return Response.ok(page(r, list, 20));
    }

    // ----- votes, favourites, comments -----

    /** GET /v3/recipe/{id}/voting: RecipeVoter entries, newest first, paged. */
    private Response votings(Request r) {
        int id = r.intVar("id");
        recipeJson(id);
        List<Store.Vote> list = new ArrayList<>();
        for (Store.Vote v : store.votes) if (v.recipeId == id) list.add(v);
        list.sort(Comparator.comparing((Store.Vote v) -> v.date).thenComparingInt(v -> v.id).reversed());
        List<JsonObject> voters = new ArrayList<>();
        for (Store.Vote v : list) {
            Store.User u = store.users.get(v.userId);
            voters.add(obj("id", v.userId, "nickname", u == null ? null : u.nickname, "image_url", store.userImage(v.userId),
                    "rating", v.points, "date", obj("date", v.date)));
        }
        return Response.ok(page(r, voters, 20));
    }

    /** GET /v3/recipe/{id}/uservoting: the caller's own vote; "no vote" is a 404 (the app needs an error there). */
    private Response userVoting(Request r) {
        Store.User u = user(r);
        int id = r.intVar("id");
        recipeJson(id);
        Store.Vote v = store.voteOf(id, u.id);
        if (v == null) throw ApiError.notFound("NO_VOTING");
        return Response.ok(obj("id", v.id, "voter_id", v.userId, "points", v.points));
    }

    /** POST /v3/recipe/voting {"recipeId", "rating": 1..5}. */
    private Response vote(Request r) {
        Store.User u = user(r);
        int id = r.intField("id", "recipeId", "recipe_id");
        recipeJson(id);
        requireVerified(u);
        int points = r.intField("rating", "points");
        if (points < 1 || points > 5) throw ApiError.badRequest("VOTING_INVALID_RATING");
        if (store.ownerOf(id) == u.id) throw ApiError.badRequest("VOTING_OWN_RECIPE");
        if (store.voteOf(id, u.id) != null) throw ApiError.badRequest("VOTING_ALREADY_VOTED");
        boolean ownsRecipe = store.recipes.values().stream()
                .anyMatch(x -> !store.isTip(x) && x.get("user_id").getAsInt() == u.id);
        if (!ownsRecipe) throw ApiError.badRequest("VOTING_MIN_RECIPE_COUNT");
        store.addVote(id, u.id, points, Store.now());
        return Response.ok(obj("recipe_id", id, "points", points, "rating", store.rating(id), "votes", store.voteCount(id)));
    }

    /** POST /v3/recipe/favor {"recipeId"}: toggles the favourite; answers the new state and count. */
    private Response favor(Request r) {
        Store.User u = user(r);
        int id = r.intField("recipeId", "recipe_id", "id");
        recipeJson(id);
        requireVerified(u);
        boolean favor = !u.favorites.remove(id);
        if (favor) u.favorites.add(id);
        return Response.ok(store.favoriteView(id, favor));
    }

    /** GET /v3/recipe/{id}/comment: the comments on a recipe (not the answers), newest first. */
    private Response comments(Request r) {
        int id = r.intVar("id");
        recipeJson(id);
        JsonArray list = new JsonArray();
        for (int i = store.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = store.comments.get(i);
            if (c.recipeId == id && c.parentId == 0) list.add(store.commentView(c));
        }
        return Response.ok(obj("results", list));
    }

    /** GET /v3/recipe/comment/{id}/answer: the answers to a comment, oldest first. */
    private Response answers(Request r) {
        int id = r.intVar("id");
        if (store.comment(id) == null) throw ApiError.notFound("COMMENT_NOT_FOUND");
        JsonArray list = new JsonArray();
        for (Store.Comment c : store.comments) if (c.parentId == id) list.add(store.commentView(c));
        return Response.ok(obj("results", list));
    }

    /**
     * POST /v3/recipe/comment {"recipeId", "comment"} and POST /v3/recipe/comment/answer
     * {"commentId", "comment"}. An answer to an answer is attached to the comment it belongs to.
     */
    private Response writeComment(Request r, boolean answer) {
        Store.User u = user(r);
        String text = r.field("comment", "commentContent", "comment_content", "text", "content");
        int recipeId;
        int parentId = 0;
        if (answer) {
            Store.Comment parent = store.comment(r.intField("commentId", "comment_id", "parentId", "parent_id", "id"));
            if (parent == null) throw ApiError.notFound("COMMENT_NOT_FOUND");
            parentId = parent.parentId != 0 ? parent.parentId : parent.id;
            recipeId = parent.recipeId;
        } else {
            recipeId = r.intField("recipeId", "recipe_id", "id");
            recipeJson(recipeId);
        }
        if (text == null || text.trim().isEmpty()) throw ApiError.badRequest("COMMENT_EMPTY");
        Store.Comment c = store.addComment(recipeId, u.id, parentId, text.trim(), Store.now());
        return Response.ok(store.commentView(c));
    }

    // ----- app data -----

    /** GET /v2/app/config: the seeded config, with appVersion/deviceOS/deviceType taken from the X- headers. */
    private Response config(Request r) {
        JsonObject c = store.config.deepCopy();
        if (r.header("x-app-version") != null) c.addProperty("appVersion", r.header("x-app-version"));
        if (r.header("x-device-os") != null) c.addProperty("deviceOS", r.header("x-device-os"));
        if (r.header("x-device-type") != null) c.addProperty("deviceType", r.header("x-device-type"));
        return Response.ok(c);
    }

    /** The home compilations with their items expanded to full recipes; v2 (without tips) leaves tip items out. */
    private Response compilations(boolean withTips) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.compilations) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            JsonArray ids = new JsonArray();
            for (JsonElement i : c.remove("items").getAsJsonArray()) {
                String type = i.getAsJsonObject().get("item_type").getAsString();
                int id = i.getAsJsonObject().get("recipe_id").getAsInt();
                if ((!withTips && type.equals("tip")) || !store.recipes.containsKey(id)) continue;
                items.add(obj("item_type", type, "recipe", store.recipeView(id)));
                ids.add(id);
            }
            c.add("containing_recipe_ids", ids);
            c.add("items", items);
            list.add(c);
        }
        return Response.ok(obj("compilations", list));
    }

    // ----- users -----

    private Response login(Store.User u) {
        return Response.ok(store.loginView(u, store.newSession(u)));
    }

    /** POST /v3/user/login, user (nickname or e-mail) and password as form fields (r2) or query (r1). */
    private Response login(Request r) {
        String name = r.field("user", "email", "nickname");
        String password = r.field("password");
        Store.User u = name == null ? null : store.userByLogin(name.trim());
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new ApiError(401, "USERNAME_PASSWORD_WRONG");
        }
        return login(u);
    }

    private void checkNewAccount(String nickname, String email) {
        String problem = store.nicknameProblem(nickname, null);
        if (problem == null) problem = store.emailProblem(email, null);
        if (problem != null) throw ApiError.badRequest(problem);
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6) throw ApiError.badRequest("PASSWORD_TOOSHORT");
    }

    /** POST /v3/user/register {"nickname","email","password"}: a new, not yet verified account, logged in. */
    private Response register(Request r) {
        String nickname = r.field("nickname");
        String email = r.field("email");
        String password = r.field("password");
        checkNewAccount(nickname, email);
        checkPassword(password);
        return login(store.createUser(nickname, email.trim(), password, null));
    }

    /** POST /v3/user/loginfacebook, fb_access_token and fb_user_id as form fields (r2) or query (r1). */
    private Response loginFacebook(Request r) {
        return socialLogin(r.field("fb_access_token", "fbAccessToken"), r.field("fb_user_id", "fbUserId"), "facebook");
    }

    /** POST /v3/user/loginnetid {"netIdAccessToken","netIdUserId"}. */
    private Response loginNetId(Request r) {
        return socialLogin(r.field("netIdAccessToken"), r.field("netIdUserId"), "netid");
    }

    /** POST /v3/user/registerfacebook {"fbAccessToken","fbUserId","nickname","email"}. */
    private Response registerFacebook(Request r) {
        return socialRegister(r.field("fbAccessToken", "fb_access_token"), r.field("fbUserId", "fb_user_id"),
                r.field("nickname"), r.field("email"), "facebook");
    }

    /** POST /v3/user/registernetid {"nickname","mail","netIdAccessToken","netIdUserId"}. */
    private Response registerNetId(Request r) {
        return socialRegister(r.field("netIdAccessToken"), r.field("netIdUserId"),
                r.field("nickname"), r.field("mail", "email"), "netid");
    }

    private Store.User socialUser(String providerUserId, String provider) {
        for (Store.User u : store.users.values()) {
            String id = provider.equals("facebook") ? u.facebookUserId : u.netIdUserId;
            if (providerUserId.equals(id)) return u;
        }
        return null;
    }

    /** Logs in the account linked to the provider's user id; 401 (the app then offers registration) when there is none. */
    private Response socialLogin(String token, String providerUserId, String provider) {
        if (token == null || providerUserId == null) throw ApiError.badRequest(provider.toUpperCase() + "_DATA_MISSING");
        Store.User u = socialUser(providerUserId, provider);
        if (u == null) throw new ApiError(401, "USER_NOT_FOUND");
        return login(u);
    }

    /** A new account linked to the provider's user id, without a password, e-mail counted as verified. */
    private Response socialRegister(String token, String providerUserId, String nickname, String email, String provider) {
        if (token == null || providerUserId == null) throw ApiError.badRequest(provider.toUpperCase() + "_DATA_MISSING");
        if (socialUser(providerUserId, provider) != null) throw ApiError.badRequest(provider.toUpperCase() + "_USER_EXISTS");
        checkNewAccount(nickname, email);
        Store.User u = store.createUser(nickname, email.trim(), null, provider);
        if (provider.equals("facebook")) u.facebookUserId = providerUserId;
        else u.netIdUserId = providerUserId;
        return login(u);
    }

    /** GET /v3/user/nickname?nickname=...: 200 when free, else 400 with the reason. */
    private Response nicknameCheck(Request r) {
        String value = r.param("nickname");
        String problem = store.nicknameProblem(value, null);
        if (problem != null) throw ApiError.badRequest(problem);
        return Response.ok(obj("nickname", value, "available", true));
    }

    /** netID grants by code and by access token: the signed-in account (sub, email) and the request's nonce. */
    private final Map<String, JsonObject> netIdGrants = new LinkedHashMap<>();

    /**
     * GET /netid/authorize (the page the browser shows; the account signs in at once): answers
     * {"redirect": "<redirect_uri>?code=..&state=.."}, the address the browser would be sent to.
     * The account is sub / email if given, else a netID account the recipe site doesn't know yet.
     */
    private Response netIdAuthorize(Request r) {
        String code = "code-" + (netIdGrants.size() + 1);
        netIdGrants.put(code, obj("sub", r.param("sub") == null ? "netid-0815" : r.param("sub"),
                "email", r.param("email") == null ? "netid.neu@example.org" : r.param("email"),
                "nonce", r.param("nonce"), "client_id", r.param("client_id")));
        String redirect = r.param("redirect_uri") + "?code=" + code + "&state=" + r.param("state");
        return Response.json(200, "OK", obj("redirect", redirect));
    }

    /** POST /netid/token (form grant_type=authorization_code, code): an access token and an unsigned ID token. */
    private Response netIdToken(Request r) {
        JsonObject grant = netIdGrants.remove(String.valueOf(r.param("code")));
        if (grant == null) return Response.json(400, "invalid_grant", obj("error", "invalid_grant"));
        String token = "netid-token-" + grant.get("sub").getAsString();
        netIdGrants.put(token, grant);
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = obj("iss", store.base + "netid", "sub", grant.get("sub"), "aud", grant.get("client_id"),
                "exp", now + 3600, "iat", now, "nonce", grant.get("nonce"));
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String idToken = b64.encodeToString("{\"alg\":\"none\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(Response.GSON.toJson(claims).getBytes(java.nio.charset.StandardCharsets.UTF_8)) + ".";
        return Response.json(200, "OK", obj("access_token", token, "token_type", "Bearer", "expires_in", 3600,
                "id_token", idToken));
    }

    /** GET /netid/userinfo with "Authorization: Bearer <token>": sub, email, email_verified. */
    private Response netIdUserInfo(Request r) {
        String auth = r.header("authorization");
        JsonObject grant = auth == null ? null : netIdGrants.get(auth.replaceFirst("^Bearer ", ""));
        if (grant == null) return Response.json(401, "invalid_token", obj("error", "invalid_token"));
        return Response.json(200, "OK", obj("sub", grant.get("sub"), "email", grant.get("email"), "email_verified", true));
    }

    /** POST /v3/user/passwordforget {"email"}: records a reset request for a known address. */
    private Response passwordForget(Request r) {
        String email = r.field("email");
        if ("EMAIL_INVALID_FORMAT".equals(store.emailProblem(email, null))) {
            throw ApiError.badRequest("EMAIL_INVALID_FORMAT");
        }
        Store.User u = store.userByEmail(email.trim());
        if (u == null) throw ApiError.notFound("EMAIL_UNKNOWN");
        u.passwordResetRequests++;
        return Response.ok(obj("email", u.email, "sent", true));
    }

    /** POST /v3/user/password {"password","passwordOld"}. */
    private Response changePassword(Request r) {
        Store.User u = user(r);
        if (u.password == null || !u.password.equals(r.field("passwordOld"))) {
            throw ApiError.badRequest("USERNAME_PASSWORD_WRONG");
        }
        String password = r.field("password");
        checkPassword(password);
        u.password = password;
        return Response.ok(obj("changed", true));
    }

    /**
     * POST /v3/user/data {"nickname","email","password","token"}: changes nickname and/or e-mail
     * after checking the current password. A new e-mail address is unverified again.
     */
    private Response changeUserData(Request r) {
        Store.User u = user(r);
        if (u.password == null || !u.password.equals(r.field("password"))) {
            throw ApiError.badRequest("USERNAME_PASSWORD_WRONG");
        }
        String nickname = r.field("nickname");
        String email = r.field("email");
        boolean newNickname = nickname != null && !nickname.equals(u.nickname);
        boolean newEmail = email != null && !email.trim().equalsIgnoreCase(u.email);
        String problem = newNickname ? store.nicknameProblem(nickname, u) : null;
        if (problem == null && newEmail) problem = store.emailProblem(email, u);
        if (problem != null) throw ApiError.badRequest(problem);
        if (newNickname) u.nickname = nickname;
        if (newEmail) {
            u.email = email.trim();
            u.emailVerified = false;
        }
        return Response.ok(obj("user", store.userView(u)));
    }

    /**
     * POST /v3/user/validation-email: would mail a confirmation link. The stand-in sends no mail and
     * marks the address verified right away, as if the link had been followed.
     */
    private Response validateEmail(Request r) {
        Store.User u = user(r);
        u.emailVerified = true;
        return Response.ok(obj("user", store.userView(u)));
    }

    /** POST /v3/user/agb {"agbVersion"}: records the accepted terms version. */
    private Response acceptAgb(Request r) {
        Store.User u = user(r);
        String version = r.field("agbVersion", "agb_version");
        if (version == null) throw ApiError.badRequest("AGB_VERSION_MISSING");
        u.agbVersion = version;
        return Response.ok(obj("agb", store.agbView(u)));
    }
}
