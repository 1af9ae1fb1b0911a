/*
 * Runs one HTTP GET on a background thread and returns the response body as a string, or null when
 * the URL is empty, the status is not 200 or an I/O error occurs. The user agent comes from the
 * given config. An optional cookie store is attached to the request context, so requests that
 * share the store also share cookies. Each run builds its own client and shuts it down afterwards.
 */
package de.seltato.videoplayer.utils;

import android.os.AsyncTask;

import de.seltato.utils.RTLiLog;
import de.seltato.videoplayer.VideoPlayerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * Class implementation of an async http request.
 */
public class AsyncHttpRequest extends AsyncTask<String, String, String> {

    private static final String TAG = "AsyncHttpRequest";
    /**
     * Null unless setCookieStore is called; it is only read in doInBackground, so it must be set
     * before the task is executed.
     */
    private CookieStore cookieStore;

    private final VideoPlayerConfig videoPlayerConfig;

    public AsyncHttpRequest(VideoPlayerConfig videoPlayerConfig) {
        this.videoPlayerConfig = videoPlayerConfig;
    }

    /**
     * Optional call to use a custom {@link CookieStore}
     *
     * @param cookieStore
     */
    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * Execute the async http request
     */
    protected String doInBackground(String... url) {
        // Only the first parameter is used; an empty one yields null before any client is created.
        if (url[0].isEmpty()) {
            return null;
        }

        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, this.videoPlayerConfig.getUserAgent());

        String responseString = null;

        try {
            RTLiLog.i(TAG, "Calling: " + url[0]);
            HttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
            if (this.cookieStore != null) {
                httpContext.setAttribute(ClientContext.COOKIE_STORE, this.cookieStore);
            }
            HttpResponse response = httpclient.execute(new HttpGet(url[0]), httpContext);
            StatusLine statusLine = response.getStatusLine();
            // Only exactly 200 is accepted; any other status, including other 2xx codes, takes the
            // error branch.
            if (statusLine.getStatusCode() == 200) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                out.close();
                responseString = out.toString(Charset.defaultCharset().name());
            } else {
                // Closes the connection.
                if (response.getEntity() != null) {
                    response.getEntity().getContent().close();
                }
                // Thrown only to reach the catch below, which logs the reason phrase and leaves
                // responseString null.
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (IOException e) {
            RTLiLog.e(TAG, "exception: " + e.getMessage());
        } finally {
            // Runs on success and failure alike and releases the connections of this per-call
            // client.
            httpclient.getConnectionManager().shutdown();
        }

        RTLiLog.i(TAG, responseString + "");
        return responseString;
    }
}
