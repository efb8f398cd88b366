/*
 * Names the request for the departure places list. RetrieveTask calls load on its background
 * thread with the url and token given to the constructor, and load hands them, with the loader's
 * context, to RequestManager.loadResortFromList.
 */
package by.velvalin.app.util.api;

import android.content.Context;

import by.velvalin.app.db.entity.DestinationFrom;
import by.velvalin.app.util.rest.RequestManager;

import java.util.ArrayList;

/**
 * Loader that fetches the departure places once and caches them.
 */
public class RetrieveResortFromTask extends RetrieveTask<ArrayList<DestinationFrom>> {

    public RetrieveResortFromTask(Context context, String url, String token) {
        super(context, url, token);
    }

    @Override
    protected ArrayList<DestinationFrom> load(String url, String token) {
        return RequestManager.loadResortFromList(getContext(), url, token);
    }
}
