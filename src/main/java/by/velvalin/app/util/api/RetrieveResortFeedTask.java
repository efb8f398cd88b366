/*
 * Loads the resort feed: the load hook passes the URL and token to
 * RequestManager.loadResortFeedList, which returns the parsed list, or null on an answer other
 * than 200.
 */
package by.velvalin.app.util.api;

import android.content.Context;

import by.velvalin.app.db.entity.Resort;
import by.velvalin.app.util.rest.RequestManager;

import java.util.ArrayList;

public class RetrieveResortFeedTask extends RetrieveTask<ArrayList<Resort>> {

    public RetrieveResortFeedTask(Context context, String url, String token) {
        super(context, url, token);
    }

    @Override
    protected ArrayList<Resort> load(String url, String token) {
        return RequestManager.loadResortFeedList(getContext(), url, token);
    }
}
