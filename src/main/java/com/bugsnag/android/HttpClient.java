/*
 * Posts a JSON body, streamed from a Streamable, to a URL over HttpURLConnection and reports the
 * outcome through two checked exceptions. Any IOException raised while connecting, writing or
 * reading the status becomes a NetworkException that wraps the cause. A status outside 200–299
 * becomes a BadResponseException that carries the code. The connection is closed in every case.
 */
package com.bugsnag.android;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

class HttpClient {

    static class NetworkException extends IOException {
        public NetworkException(final String address, final Exception cause) {
            super(String.format("Network error when posting to %s", address));
            initCause(cause);
        }
    }

    static class BadResponseException extends Exception {
        public BadResponseException(final String address, final int statusCode) {
            super(String.format(Locale.US,
                    "Got non-200 response code (%d) from %s", statusCode, address));
        }
    }

    static void post(final String urlString, final JsonStream.Streamable streamable)
            throws NetworkException, BadResponseException {
        HttpURLConnection conn = null;
        try {
            final URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);

            // A chunk length of 0 asks for the default chunk size, so the body streams out without
            // its length being known in advance.
            conn.setChunkedStreamingMode(0);
            conn.addRequestProperty("Content-Type", "application/json");

            OutputStream out = null;
            try {
                out = conn.getOutputStream();

                final JsonStream stream = new JsonStream(new OutputStreamWriter(out));
                streamable.toStream(stream);
                // Closing the JsonStream flushes the writer before the status is read; the finally
                // below still closes the raw stream if toStream throws.
                stream.close();
            } finally {
                IOUtils.closeQuietly(out);
            }

            final int statusCode = conn.getResponseCode();

            // Integer division accepts any 2xx code: 204/100 is 2 and passes, 301/100 is 3 and
            // throws. BadResponseException is not an IOException, so the catch below does not
            // rewrap it.
            if (statusCode / 100 != 2) {
                throw new BadResponseException(urlString, statusCode);
            }
        } catch (final IOException e) {
            throw new NetworkException(urlString, e);
        } finally {
            IOUtils.close(conn);
        }
    }
}
