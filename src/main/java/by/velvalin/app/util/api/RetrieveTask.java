package by.velvalin.app.util.api;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

/**
 * Loader that fetches its data once and caches it in mData, so a restart hands back the cached
 * data without another network call. Each subclass names the RequestManager call in load.
 */
public abstract class RetrieveTask<D> extends AsyncTaskLoader<D> {

    private D mData;
    private String mRequestUrl;
    private String mRequestToken;

    private String LOG_TAG = getClass().getSimpleName();

    public RetrieveTask(Context context, String url, String token) {
        super(context);
        mRequestUrl = url;
        mRequestToken = token;
    }

    /**
     * Runs the request on the loader's background thread.
     */
    protected abstract D load(String url, String token);

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        Log.d(LOG_TAG, "onStartLoading");

        // Hand any cached list straight back so the UI has data while a reload may still be
        // running.
        if(mData != null) {
            deliverResult(mData);
        }

        // Reload only when there is no cached list or a content change was flagged.
        if(takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    public D loadInBackground() {
        Log.d(LOG_TAG, "loadInBackground");
        // Only RuntimeException is caught, so a failed request (for example a null response from
        // the client) leaves mData as it was and that old value, possibly null, is returned.
        try {
            mData = load(mRequestUrl, mRequestToken);
        } catch (RuntimeException re){
            re.printStackTrace();
        }
        return mData;
    }

    @Override
    public void deliverResult(D data) {
        Log.d(LOG_TAG, "deliverResult");
        if (isReset()) {
            // An async query came in while the loader is reset.  We
            // don't need the result.
            if (data != null) {
                onReleaseResources(data);
            }
        }

        // Swap in the new list before delivering; the previous one is released after the swap, not
        // before.
        D oldData = mData;
        mData = data;

        // A stopped loader keeps the result in mData and does not deliver it; onStartLoading hands
        // it over later.
        if (isStarted()) {
            super.deliverResult(data);
        }

        // At this point we can release the resources associated with
        // 'oldData' if needed; now that the new result is delivered we
        // know that it is no longer in use.
        if (oldData != null) {
            onReleaseResources(oldData);
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        Log.d(LOG_TAG, "onStopLoading");
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        Log.d(LOG_TAG, "onCanceled");

        // At this point we can release the resources associated with 'data'
        // if needed.
        onReleaseResources(data);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();
        Log.d(LOG_TAG, "onReset");
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'mData'
        // if needed.
        if (mData != null) {
            onReleaseResources(mData);
            // Clearing the cache makes the next onStartLoading start a fresh load.
            mData = null;
        }
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void onReleaseResources(D data) {
        Log.d(LOG_TAG, "onReleaseResources");
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }
}
