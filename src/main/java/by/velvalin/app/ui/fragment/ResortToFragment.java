/*
 * Shows arrival places grouped under headings and opens a category screen for the child item the
 * user taps. The flow matches the departure screen: onCreateView inflates once and starts the
 * loader, and onLoadFinished stores the list and hides the progress bar. It then calls
 * populateListView, which splits the list into a header list and a name-to-items map for the
 * expandable adapter. onChildClick reads those two structures, so they must be filled before any
 * click. A screen-view hit is sent to the analytics tracker in onCreate.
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
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import by.velvalin.app.R;
import by.velvalin.app.app.VdApplication;
import by.velvalin.app.db.entity.DestinationTo;
import by.velvalin.app.db.entity.DestinationToItem;
import by.velvalin.app.ui.activity.ResortCategoryActivity;
import by.velvalin.app.ui.adapter.ResortDestinationToAdapter;
import by.velvalin.app.util.Constants;
import by.velvalin.app.util.api.RetrieveResortToTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ResortToFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<ArrayList<DestinationTo>>,
        ExpandableListView.OnChildClickListener {

    private static final String LOG_TAG = ResortToFragment.class.getSimpleName();

    private static final String TO_SCREEN = "To screen";

    private View mRootView;
    private ProgressBar mPb;
    private ExpandableListView mLvDestinationTo;

    private ArrayList<DestinationTo> mDestinationToArrayList;
    /**
     * Maps a group name to its child items; filled only by populateListView.
     */
    private HashMap<String, ArrayList<DestinationToItem>> mDestinationToHashMap;
    /**
     * Holds group names in server order; a group position indexes this list, and the name found
     * there is the key into the map.
     */
    private ArrayList<String> mDestinationToHeaders;

    private ResortDestinationToAdapter mDestinationToAdapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Retries the load only when the view exists and no list has been stored yet, for example
        // after a null result.
        if (mRootView != null && isVisibleToUser && mDestinationToArrayList == null) {
            startLoader(Constants.API.RESORT_DESTINATION_TO_URL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGaTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_resort_to, container, false);

            findViews(mRootView);

            startLoader(Constants.API.RESORT_DESTINATION_TO_URL);

            setListeners();
        }
        return mRootView;
    }

    @Override
    public Loader<ArrayList<DestinationTo>> onCreateLoader(int id, Bundle args) {
        return new RetrieveResortToTask(getActivity(), args.get(Constants.Loader.ARG_URL).toString(), null);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<DestinationTo>> loader, ArrayList<DestinationTo> destinationToArrayList) {
        // A null result leaves the progress bar showing and the stored list null, so a later
        // visible hint loads again.
        if (destinationToArrayList != null) {
            mDestinationToArrayList = destinationToArrayList;
            mPb.setVisibility(View.GONE);
            populateListView(mDestinationToArrayList);
        } else {
            Log.i(LOG_TAG, getActivity().getString(R.string.no_data));
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<DestinationTo>> loader) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(getActivity(), ResortCategoryActivity.class);
        // Looks up the group's name by groupPosition, then that group's items in the map, then the
        // child at childPosition.
        intent.putExtra(Constants.Extras.CATEGORY_FROM_NAME, getString(R.string.to_) +
                mDestinationToHashMap.get(mDestinationToHeaders.get(groupPosition)).get(childPosition).getName());
        intent.putExtra(Constants.Extras.CATEGORY_FROM_CONTENT_URL,
                Constants.API.HOST + Constants.API.CATEGORY_PAGE_PARAM +
                        Uri.encode(mDestinationToHashMap.get(mDestinationToHeaders.get(groupPosition)).get(childPosition).getUrl()));
        startActivity(intent);
        // Returning false reports the click as not handled to the ExpandableListView.
        return false;
    }

    private void findViews(View view) {
        mPb = (ProgressBar) view.findViewById(R.id.pb_resort_to);
        mLvDestinationTo = (ExpandableListView) view.findViewById(R.id.lv_resort_to);
    }

    private void startLoader(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.Loader.ARG_URL, url);

        // Restarts the loader with this screen's own id, so it does not replace the loaders of
        // other screens that share the activity.
        getActivity().getSupportLoaderManager()
                .restartLoader(Constants.Loader.RESORT_TO_LOADER, bundle, this);
    }

    private void populateListView(ArrayList<DestinationTo> destinationToArrayList) {
        // Both structures are rebuilt from scratch, so data from an earlier load is discarded.
        mDestinationToHashMap = new HashMap<>();
        mDestinationToHeaders = new ArrayList<>();

        for (DestinationTo destinationTo : destinationToArrayList) {
            // With duplicate group names the map keeps only the last group's items. For example,
            // groups A(x), B(z), A(y) give headers [A, B, A] and the map A→[y], so both A groups
            // show y.
            mDestinationToHashMap.put(destinationTo.getName(), destinationTo.getItems());
            mDestinationToHeaders.add(destinationTo.getName());
        }

        mDestinationToAdapter = new ResortDestinationToAdapter(getActivity(), mDestinationToHeaders, mDestinationToHashMap);
        mLvDestinationTo.setAdapter(mDestinationToAdapter);
    }

    private void setListeners() {
        mLvDestinationTo.setOnChildClickListener(this);
    }

    private void setGaTracker() {
        // Sends one screen-view hit labelled TO_SCREEN each time the fragment is created.
        Tracker mTracker = ((VdApplication) getActivity().getApplication())
                .getTracker(VdApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(TO_SCREEN);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
