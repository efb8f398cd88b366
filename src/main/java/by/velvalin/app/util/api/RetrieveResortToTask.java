/*
 * Names the request for the destination groups. RetrieveTask calls load on its background thread
 * with the url and token given to the constructor, and load passes them to
 * RequestManager.loadResortToList.
 */
package by.velvalin.app.util.api;

import android.content.Context;

import by.velvalin.app.db.entity.DestinationTo;
import by.velvalin.app.util.rest.RequestManager;

import java.util.ArrayList;

/**
 * Loader that fetches the destination groups once and caches them.
 */
public class RetrieveResortToTask extends RetrieveTask<ArrayList<DestinationTo>> {

    public RetrieveResortToTask(Context context, String url, String token) {
        super(context, url, token);
    }

    @Override
    protected ArrayList<DestinationTo> load(String url, String token) {
        return RequestManager.loadResortToList(getContext(), url, token);
    }
}
