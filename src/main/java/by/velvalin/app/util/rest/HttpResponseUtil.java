/*
 * Reads a whole HTTP response body line by line into one StringBuilder and logs it; RequestManager
 * passes the result to Gson.
 */
package by.velvalin.app.util.rest;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class HttpResponseUtil {

    private static final String LOG_TAG = HttpResponseUtil.class.getSimpleName();

    public static StringBuilder readResponse(HttpResponse httpResponse) {
        // Null is returned when getContent or a read throws IOException, because the builder is
        // created only after the first line has been read.
        StringBuilder responseStrBuilder = null;
        try {
            InputStream httpResponseStream = httpResponse.getEntity().getContent();
            InputStreamReader inputStreamReader = new InputStreamReader(httpResponseStream);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String tempLine = br.readLine();

            responseStrBuilder = new StringBuilder();
            // Lines are joined without separators, so "a" and "b" on two lines become "ab". JSON
            // is unaffected, since line breaks between its tokens are only whitespace.
            while (tempLine != null) {
                responseStrBuilder.append(tempLine);
                tempLine = br.readLine();
            }
            Log.i(LOG_TAG, responseStrBuilder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseStrBuilder;
    }
}
