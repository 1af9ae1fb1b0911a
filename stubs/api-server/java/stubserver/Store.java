/*
 * Stand-in for the app's recipe web API (de.seltato.kochbar), for local runs and tests.
 * Not the real service: it keeps its state in memory, seeded from seed.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static stubserver.Response.obj;

/**
 * The server's state: users and sessions, recipes and tips, favourites, votes and comments, plus
 * the static config parts. Everything lives in memory; callers synchronise on the store.
 * The *View methods build the JSON the app's models read (field names from their @SerializedName).
 */
final class Store {

    static final class User {
        int id;
        String nickname;
        String email;
        String password;              // null for accounts made through Facebook or netID
        boolean emailVerified;
        String facebookUserId;
        String netIdUserId;
        String socialRegistration;    // "facebook", "netid" or null
        String agbVersion;
        int passwordResetRequests;
        final LinkedHashSet<Integer> favorites = new LinkedHashSet<>();   // in the order they were added
    }

    static final class Vote {
        int id;
        int recipeId;
        int userId;
        int points;
        String date;
    }

    static final class Comment {
        int id;
        int recipeId;
        int userId;
        int parentId;                 // 0 for a comment on the recipe, else the comment it answers
        String text;
        String date;
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern NICKNAME = Pattern.compile("[A-Za-z0-9_-]+");
    private static final List<String> RESERVED = Arrays.asList("admin", "administrator", "kochbar", "moderator", "support", "root");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final String base;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    /** Recipes and tips by id, as seeded (without performance, which is computed). */
    final Map<Integer, JsonObject> recipes = new LinkedHashMap<>();
    final Map<Integer, Integer> calls = new HashMap<>();
    final List<Vote> votes = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    JsonObject config;
    JsonObject categories;
    JsonArray compilations;
    JsonArray units;
    String agbVersion;
    int recipeOfTheDay;
    private int nextUserId = 1;
    private int nextVoteId = 1;
    private int nextCommentId = 1;
    private final SecureRandom random = new SecureRandom();

    private Store(String base) {
        this.base = base;
    }

    /** Reads /stubserver/seed.json from the class path, with "{base}" replaced by the given base URL. */
    static Store load(String base) throws IOException {
        String text;
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IOException("/stubserver/seed.json is not on the class path");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        Store s = new Store(base);
        s.agbVersion = seed.get("agb_version").getAsString();
        s.recipeOfTheDay = seed.get("recipe_of_the_day").getAsInt();
        s.config = seed.getAsJsonObject("config");
        s.categories = seed.getAsJsonObject("categories");
        s.compilations = seed.getAsJsonArray("compilations");
        s.units = seed.getAsJsonArray("units");
        for (String list : new String[]{"recipes", "tips"}) {
            for (JsonElement e : seed.getAsJsonArray(list)) {
                JsonObject r = e.getAsJsonObject();
                int id = r.get("id").getAsInt();
                s.calls.put(id, r.has("calls") ? r.remove("calls").getAsInt() : 0);
                s.recipes.put(id, r);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.nickname = str(o, "nickname");
            u.email = str(o, "email");
            u.password = str(o, "password");
            u.emailVerified = o.get("email_verified").getAsInt() == 1;
            u.facebookUserId = str(o, "facebook_user_id");
            u.netIdUserId = str(o, "netid_user_id");
            u.socialRegistration = str(o, "social_registration");
            u.agbVersion = str(o, "agb_version");
            for (JsonElement f : o.getAsJsonArray("favorites")) u.favorites.add(f.getAsInt());
            s.users.put(u.id, u);
            s.nextUserId = Math.max(s.nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("votes")) {
            JsonObject o = e.getAsJsonObject();
            s.addVote(o.get("recipe_id").getAsInt(), o.get("user_id").getAsInt(), o.get("points").getAsInt(), str(o, "date"));
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = s.addComment(o.get("recipe_id").getAsInt(), o.get("user_id").getAsInt(),
                    o.has("parent_id") ? o.get("parent_id").getAsInt() : 0, str(o, "comment"), str(o, "date"));
            c.id = o.get("id").getAsInt();
            s.nextCommentId = Math.max(s.nextCommentId, c.id + 1);
        }
        return s;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String now() {
        return LocalDateTime.now().format(DATE);
    }

    // ----- users and sessions -----

    User userByLogin(String nicknameOrEmail) {
        for (User u : users.values()) {
            if (u.nickname.equalsIgnoreCase(nicknameOrEmail) || u.email.equalsIgnoreCase(nicknameOrEmail)) return u;
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    User createUser(String nickname, String email, String password, String social) {
        User u = new User();
        u.id = nextUserId++;
        u.nickname = nickname;
        u.email = email;
        u.password = password;
        u.socialRegistration = social;
        u.emailVerified = social != null;     // the provider has verified the address
        u.agbVersion = agbVersion;            // registering accepts the current terms
        users.put(u.id, u);
        return u;
    }

    String newSession(User u) {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        sessions.put(token, u.id);
        return token;
    }

    User sessionUser(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    /** The error code for an unusable nickname, or null. self is the user changing his own name. */
    String nicknameProblem(String nickname, User self) {
        if (nickname == null || nickname.trim().length() < 3) return "NICKNAME_TOOSHORT";
        if (nickname.length() > 20) return "NICKNAME_TOOLONG";
        if (!NICKNAME.matcher(nickname).matches()) return "NICKNAME_INVALID_FORMAT";
        if (RESERVED.contains(nickname.toLowerCase())) return "NICKNAME_INVALID";
        for (User u : users.values()) {
            if (u != self && u.nickname.equalsIgnoreCase(nickname)) return "NICKNAME_EXISTS";
        }
        return null;
    }

    String emailProblem(String email, User self) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) return "EMAIL_INVALID_FORMAT";
        User owner = userByEmail(email.trim());
        return owner != null && owner != self ? "EMAIL_EXISTS" : null;
    }

    // ----- recipes, votes, comments -----

    boolean isTip(JsonObject recipe) {
        return "tip".equals(str(recipe, "type"));
    }

    int ownerOf(int recipeId) {
        return recipes.get(recipeId).get("user_id").getAsInt();
    }

    Vote addVote(int recipeId, int userId, int points, String date) {
        Vote v = new Vote();
        v.id = nextVoteId++;
        v.recipeId = recipeId;
        v.userId = userId;
        v.points = points;
        v.date = date;
        votes.add(v);
        return v;
    }

    Vote voteOf(int recipeId, int userId) {
        for (Vote v : votes) if (v.recipeId == recipeId && v.userId == userId) return v;
        return null;
    }

    Comment addComment(int recipeId, int userId, int parentId, String text, String date) {
        Comment c = new Comment();
        c.id = nextCommentId++;
        c.recipeId = recipeId;
        c.userId = userId;
        c.parentId = parentId;
        c.text = text;
        c.date = date;
        comments.add(c);
        return c;
    }

    Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    int favoriteCount(int recipeId) {
        int n = 0;
        for (User u : users.values()) if (u.favorites.contains(recipeId)) n++;
        return n;
    }

    /** Average points, rounded to one decimal; 0 without votes. */
    float rating(int recipeId) {
        int sum = 0, n = 0;
        for (Vote v : votes) {
            if (v.recipeId == recipeId) {
                sum += v.points;
                n++;
            }
        }
        return n == 0 ? 0f : Math.round(sum * 10f / n) / 10f;
    }

    int voteCount(int recipeId) {
        int n = 0;
        for (Vote v : votes) if (v.recipeId == recipeId) n++;
        return n;
    }

    // ----- JSON views -----

    /** A recipe or tip with its live performance, author name and primary image. */
    JsonObject recipeView(int id) {
        JsonObject r = recipes.get(id).deepCopy();
        User owner = users.get(r.get("user_id").getAsInt());
        r.addProperty("user_name", owner == null ? null : owner.nickname);
        JsonArray images = r.getAsJsonArray("images");
        r.add("primary_image", images != null && images.size() > 0 ? images.get(0) : JsonNull.INSTANCE);
        r.add("performance", obj("rating", rating(id), "votes", voteCount(id), "calls", calls.getOrDefault(id, 0),
                "comments", comments.stream().filter(c -> c.recipeId == id).count(), "favs", favoriteCount(id)));
        return r;
    }

    JsonObject userView(User u) {
        long fb = 0;
        try {
            if (u.facebookUserId != null) fb = Long.parseLong(u.facebookUserId);
        } catch (NumberFormatException ignored) {
        }
        return obj("id", u.id, "nickname", u.nickname, "email", u.email, "email_verified", u.emailVerified ? 1 : 0,
                "facebook_user_id", fb, "social_registration", u.socialRegistration);
    }

    String userImage(int userId) {
        return base + "/img/user_" + userId + ".png";
    }

    JsonArray favoritesView(User u) {
        JsonArray list = new JsonArray();
        for (int recipeId : u.favorites) list.add(favoriteView(recipeId, true));
        return list;
    }

    JsonObject favoriteView(int recipeId, boolean favor) {
        return obj("recipe_id", recipeId, "favor_count", favoriteCount(recipeId), "favor", favor);
    }

    /** The Login model. No "errormessage" key: the r1 register caller treats a non-null one as an error. */
    JsonObject loginView(User u, String cookie) {
        return obj("success", true, "errornumber", 0, "cookie", cookie, "profile_url", base + "/profil/" + u.nickname,
                "user_image", userImage(u.id), "favorite_recipe_ids", favoritesView(u), "user", userView(u));
    }

    JsonObject agbView(User u) {
        return obj("version_current", agbVersion, "has_accepted", agbVersion.equals(u.agbVersion));
    }

    JsonObject meView(User u) {
        return obj("profile_url", base + "/profil/" + u.nickname, "user", userView(u), "user_image", userImage(u.id),
                "favorite_recipe_ids", favoritesView(u), "agb", agbView(u));
    }

    /** The KochbarComment model; commentator_voting is the author's own vote on the recipe (0 = none). */
    JsonObject commentView(Comment c) {
        User author = users.get(c.userId);
        Vote vote = voteOf(c.recipeId, c.userId);
        return obj("id", c.id, "commentator_id", c.userId, "commentator_nickname", author == null ? null : author.nickname,
                "commentator_image", userImage(c.userId), "commentator_voting", vote == null ? 0 : vote.points,
                "comment", c.text, "create_date", obj("date", c.date),
                "answers_count", comments.stream().filter(a -> a.parentId == c.id).count());
    }
}
