/*
 * Turns a URL and an optional token into Apache HttpClient GET and POST requests. RequestManager
 * builds one per call and hands the GET to RestHttpClient.
 */
package by.velvalin.app.util.rest;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public class HttpRequestBuilder {

    private static final String LOG_TAG = HttpRequestBuilder.class.getSimpleName();

    private String mRequestUrl;
    private String mRequestToken;


    public HttpRequestBuilder(String requestUrl, String requestToken) {
        this.mRequestUrl = requestUrl;
        this.mRequestToken = requestToken;
    }

    public HttpPost buildPostRequest(){
        HttpPost postRequest = new HttpPost(mRequestUrl);
        // With a token, the Authorization header is "Token " followed by the token. Without one,
        // only Content-Type is set, so a POST always declares JSON.
        if (mRequestToken != null) {
            postRequest.addHeader("Content-Type", "application/json");
            postRequest.addHeader("Authorization", "Token " + mRequestToken);
        } else {
            postRequest.addHeader("Content-Type", "application/json");
        }

        return postRequest;
    }
    public HttpGet buildGetRequest(){
        HttpGet getRequest = new HttpGet(mRequestUrl);

        // A GET without a token carries no headers at all, while a POST always sends Content-Type.
        if (mRequestToken != null) {
            getRequest.addHeader("Content-Type", "application/json");
            getRequest.addHeader("Authorization", "Token " + mRequestToken);
        }

        return getRequest;
    }

}
