/*
 * Names the request for a single article. RetrieveTask runs load off the main thread with the
 * constructor's url and token, and load passes them to RequestManager.loadResortItem with the
 * loader's context.
 */
package by.velvalin.app.util.api;

import android.content.Context;

import by.velvalin.app.db.entity.ResortItem;
import by.velvalin.app.util.rest.RequestManager;

/**
 * Loader that fetches one article once and caches it.
 */
public class RetrieveResortItemTask extends RetrieveTask<ResortItem> {

    public RetrieveResortItemTask(Context context, String url, String token) {
        super(context, url, token);
    }

    @Override
    protected ResortItem load(String url, String token) {
        return RequestManager.loadResortItem(getContext(), url, token);
    }
}
