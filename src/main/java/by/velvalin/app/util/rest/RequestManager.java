/*
 * Fetches resort data over REST in four steps. HttpRequestBuilder makes a GET with the optional
 * token, RestHttpClient sends it, HttpResponseUtil gathers the body, and Gson maps it to entities.
 * Three loaders return lists of Resort, DestinationFrom or DestinationTo, and one returns a single
 * ResortItem, all following the same sequence.
 */
package by.velvalin.app.util.rest;

import android.content.Context;
import android.util.Log;

import by.velvalin.app.db.entity.DestinationFrom;
import by.velvalin.app.db.entity.DestinationTo;
import by.velvalin.app.db.entity.Resort;
import by.velvalin.app.db.entity.ResortItem;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * Each loader runs a GET request, reads the whole body and parses it with Gson into the requested
 * type. An answer other than 200 OK gives null. Failures show up as RuntimeExceptions: a
 * NullPointerException from a missing response, or a Gson parse error.
 */
public class RequestManager {

    private static String LOG_TAG = RequestManager.class.getSimpleName();

    public static ArrayList<Resort> loadResortFeedList(Context context, String url, String token) {
        HttpRequestBuilder builder = new HttpRequestBuilder(url, token);
        HttpResponse httpResponse = RestHttpClient.executeGetRequest(builder.buildGetRequest());
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return null;
        StringBuilder responseStrBuilder = HttpResponseUtil.readResponse(httpResponse);
        // The body is logged again here, after readResponse has already logged it once.
        Log.i(LOG_TAG, responseStrBuilder.toString());

        // The anonymous TypeToken subclass keeps the element type List<Resort> at runtime. Gson
        // needs it to build Resort objects instead of generic maps.
        Type listType = new TypeToken<List<Resort>>(){}.getType();
        // The assignment to ArrayList works because Gson builds an ArrayList for a List type by
        // default. An empty body makes fromJson return null.
        ArrayList<Resort> data = new Gson().fromJson(responseStrBuilder.toString(), listType);
        return data;
    }

    public static ArrayList<DestinationFrom> loadResortFromList(Context context, String url, String token) {
        HttpRequestBuilder builder = new HttpRequestBuilder(url, token);
        HttpResponse httpResponse = RestHttpClient.executeGetRequest(builder.buildGetRequest());
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return null;
        StringBuilder responseStrBuilder = HttpResponseUtil.readResponse(httpResponse);
        Log.i(LOG_TAG, responseStrBuilder.toString());

        // These are the same steps as loadResortFeedList; only the element type in the TypeToken
        // differs.
        Type listType = new TypeToken<List<DestinationFrom>>(){}.getType();
        ArrayList<DestinationFrom> data = new Gson().fromJson(responseStrBuilder.toString(), listType);
        return data;
    }

    public static ArrayList<DestinationTo> loadResortToList(Context context, String url, String token) {
        HttpRequestBuilder builder = new HttpRequestBuilder(url, token);
        HttpResponse httpResponse = RestHttpClient.executeGetRequest(builder.buildGetRequest());
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return null;
        StringBuilder responseStrBuilder = HttpResponseUtil.readResponse(httpResponse);
        Log.i(LOG_TAG, responseStrBuilder.toString());

        // The element type here is DestinationTo; apart from that, the steps match
        // loadResortFromList.
        Type listType = new TypeToken<List<DestinationTo>>(){}.getType();
        ArrayList<DestinationTo> data = new Gson().fromJson(responseStrBuilder.toString(), listType);
        return data;
    }

    public static ResortItem loadResortItem(Context context, String url, String token) {
        HttpRequestBuilder builder = new HttpRequestBuilder(url, token);
        HttpResponse httpResponse = RestHttpClient.executeGetRequest(builder.buildGetRequest());
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) return null;
        StringBuilder responseStrBuilder = HttpResponseUtil.readResponse(httpResponse);
        Log.i(LOG_TAG, responseStrBuilder.toString());

        // A single object needs no TypeToken, since ResortItem.class carries the full type. A JSON
        // array body makes Gson throw here.
        ResortItem data = new Gson().fromJson(responseStrBuilder.toString(), ResortItem.class);
        return data;
    }
}
