/*
 * Shows the list of departure places that the backend returns and opens a category screen for the
 * one the user taps. onCreateView inflates the layout once, finds the views and starts a loader
 * with the fixed departure URL. onCreateLoader turns that URL into a RetrieveResortFromTask, and
 * onLoadFinished keeps the returned list, hides the progress bar and binds a new adapter.
 * onItemClick reads the same stored list by position, so the list must be loaded before any click.
 * setUserVisibleHint restarts the load when the page becomes visible and no list has arrived yet.
 */
package by.velvalin.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import by.velvalin.app.R;
import by.velvalin.app.app.VdApplication;
import by.velvalin.app.db.entity.DestinationFrom;
import by.velvalin.app.ui.activity.ResortCategoryActivity;
import by.velvalin.app.ui.adapter.ResortDestinationFromAdapter;
import by.velvalin.app.util.Constants;
import by.velvalin.app.util.api.RetrieveResortFromTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ResortFromFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<ArrayList<DestinationFrom>>, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = ResortFromFragment.class.getSimpleName();

    private static final String FROM_SCREEN = "From screen";

    /**
     * Kept for the life of the fragment, so a later onCreateView returns this same view instead of
     * inflating again.
     */
    private View mRootView;
    private ProgressBar mPb;
    private ListView mLvDestinationFrom;

    /**
     * Stays null until a load returns a non-null list; setUserVisibleHint treats null as "not
     * loaded yet".
     */
    private ArrayList<DestinationFrom> mDestinationFromArrayList;

    private ResortDestinationFromAdapter mResortDestinationFromAdapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Both checks are needed: the loader fills views found in onCreateView, and a loaded list
        // means there is nothing to retry.
        if (isVisibleToUser && mRootView != null && mDestinationFromArrayList == null) {
            startLoader(Constants.API.RESORT_DESTINATION_FROM_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker mTracker = ((VdApplication) getActivity().getApplication())
                .getTracker(VdApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(FROM_SCREEN);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is reused, inflating, finding views, loading and setting listeners are all
        // skipped.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_resort_from, container, false);

            findViews(mRootView);

            startLoader(Constants.API.RESORT_DESTINATION_FROM_URL);

            setListeners();
        }
        return mRootView;
    }

    @Override
    public Loader<ArrayList<DestinationFrom>> onCreateLoader(int id, Bundle args) {
        // The URL comes from the bundle that startLoader builds, so a call without ARG_URL would
        // fail here.
        return new RetrieveResortFromTask(getActivity(), args.get(Constants.Loader.ARG_URL).toString(), null);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<DestinationFrom>> loader, ArrayList<DestinationFrom> destinationFromArrayList) {
        // On a null result the progress bar stays visible and the list stays null, so the next
        // visible hint loads again.
        if (destinationFromArrayList != null) {
            mDestinationFromArrayList = destinationFromArrayList;
            mPb.setVisibility(View.GONE);
            populateListView(mDestinationFromArrayList);
        } else {
            Log.i(LOG_TAG, getActivity().getString(R.string.no_data));
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<DestinationFrom>> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ResortCategoryActivity.class);
        // The position indexes mDestinationFromArrayList, which is the list the adapter shows, so
        // rows and items line up.
        intent.putExtra(Constants.Extras.CATEGORY_FROM_NAME, getString(R.string.from_) + mDestinationFromArrayList.get(position).getName());
        // Gives HOST + "?action=get-category-pages&category_url=" + the item's URL, encoded.
        intent.putExtra(Constants.Extras.CATEGORY_FROM_CONTENT_URL,
                Constants.API.HOST + Constants.API.CATEGORY_PAGE_PARAM +
                        Uri.encode(mDestinationFromArrayList.get(position).getUrl()));
        startActivity(intent);
    }

    private void findViews(View view) {
        mPb = (ProgressBar) view.findViewById(R.id.pb_resort_from);
        mLvDestinationFrom = (ListView) view.findViewById(R.id.lv_resort_from);
    }

    private void startLoader(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.Loader.ARG_URL, url);

        // restartLoader drops any running loader with this id and starts a new one with the new
        // bundle. The activity's loader manager is shared, so this id must differ from the ids of
        // other screens in the same activity.
        getActivity().getSupportLoaderManager()
                .restartLoader(Constants.Loader.RESORT_FROM_LOADER, bundle, this);
    }

    private void populateListView(ArrayList<DestinationFrom> destinationFromArrayList) {
        // A new adapter is built on every load rather than updating the old one.
        mResortDestinationFromAdapter = new ResortDestinationFromAdapter(getActivity(), destinationFromArrayList);
        mLvDestinationFrom.setAdapter(mResortDestinationFromAdapter);
        mResortDestinationFromAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        mLvDestinationFrom.setOnItemClickListener(this);
    }
}
