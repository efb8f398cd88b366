/*
 * Sends prebuilt Apache HttpClient requests, creating a new DefaultHttpClient for each call. It
 * returns the raw response, or null when execution throws IOException, which is only printed.
 */
package by.velvalin.app.util.rest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class RestHttpClient {

    public static HttpResponse executePostRequest(HttpPost postRequest, String attachingValue) {
        HttpResponse httpResponse = null;
        HttpClient httpClient = new DefaultHttpClient();
        try {
            // A null value sends the POST without any body.
            if (attachingValue != null) {
                // The body goes into a StringEntity as UTF-8. The Content-Type header set by
                // HttpRequestBuilder describes it, since the request's own header wins.
                StringEntity stringEntity = new StringEntity(attachingValue, "UTF-8");
                postRequest.setEntity(stringEntity);
            }
            // The response entity is left unread here; callers consume it through
            // HttpResponseUtil.
            httpResponse = httpClient.execute(postRequest);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResponse;
    }
    public static HttpResponse executeGetRequest(HttpGet getRequest) {
        // This stays null when execute throws IOException. RequestManager then fails when it reads
        // the status line of the missing response.
        HttpResponse httpResponse = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            httpResponse = httpClient.execute(getRequest);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpResponse;
    }
}
