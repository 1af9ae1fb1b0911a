/*
 * Stand-in for the app's recipe web API (de.seltato.kochbar), for local runs and tests.
 * Not the real service: it keeps its state in memory, seeded from seed.json.
 */
package stubserver;

/**
 * An error answer. The app reads the code from the JSON body ("errormessage") and, where a caller
 * only sees HttpException.getMessage() = "HTTP <status> <reason>", from the reason phrase, so the
 * code is sent in both places.
 */
final class ApiError extends RuntimeException {

    final int status;
    final String code;

    ApiError(int status, String code) {
        super(status + " " + code);
        this.status = status;
        this.code = code;
    }

    static ApiError badRequest(String code) {
        return new ApiError(400, code);
    }

    static ApiError notLoggedIn() {
        return new ApiError(401, "NOT_LOGGED_IN");
    }

    static ApiError notFound(String code) {
        return new ApiError(404, code);
    }
}
