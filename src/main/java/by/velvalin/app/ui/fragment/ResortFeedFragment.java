/*
 * Shows a paged feed of Resort entries fetched from a remote API through one loader, with
 * pull-to-refresh and automatic loading of the next page when the list is scrolled to its footer.
 * Every request goes through startOrRestartLoader under the same loader id. mLoaderOption, set
 * just before each request, tells onLoadFinished whether to replace the list (initial load or
 * refresh) or append to it (next page). The root view is built once and kept, so the fragment
 * reuses its views and data when its view is asked for again.
 */
package by.velvalin.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import by.velvalin.app.R;
import by.velvalin.app.app.VdApplication;
import by.velvalin.app.db.entity.Resort;
import by.velvalin.app.ui.activity.ResortItemActivity;
import by.velvalin.app.ui.adapter.ResortFeedAdapter;
import by.velvalin.app.util.Constants;
import by.velvalin.app.util.api.RetrieveResortFeedTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ResortFeedFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<Resort>>,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    private static final String LOG_TAG = ResortFeedFragment.class.getSimpleName();
    private static final int FIRST_PAGE = 1;
    private static final String FEED_SCREEN = "Feed screen";

    private View mRootView;
    private ListView mLvFeed;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ResortFeedAdapter mResortFeedAdapter;
    private ArrayList<Resort> mResortFeedList;
    /**
     * The last page number requested. It starts at FIRST_PAGE, goes up by one per next-page
     * request, returns to FIRST_PAGE on refresh, and goes back down by one when a next-page load
     * returns null.
     */
    private int mPageNumber;
    private ProgressBar mPbFeed;
    private ProgressBar mPbFeedPaginate;
    private View mFooterView;
    private int mTopLvPosition;
    private int mIndexLvPosition;
    /**
     * Which kind of load was started last; onLoadFinished reads it to decide between replacing the
     * list and appending to it.
     */
    private int mLoaderOption;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible and its view exists, the first page is requested again
        // if nothing has been loaded yet.
        if (isVisibleToUser && mRootView != null) {
            if (mResortFeedList == null) {
                initialLoading(Constants.API.RESORT_FEED_URL + Constants.API.PAGE_PARAM + FIRST_PAGE);
            } else if (mResortFeedList.isEmpty()) {
                initialLoading(Constants.API.RESORT_FEED_URL + Constants.API.PAGE_PARAM + FIRST_PAGE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setGaTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, footer and list are set up only on the first call; later calls return the
        // kept root view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_resort_feed, container, false);
            findViews(mRootView);
            // The list object is created after the first request starts; the initial result then
            // replaces it in onLoadFinished.
            initialLoading(Constants.API.RESORT_FEED_URL + Constants.API.PAGE_PARAM + FIRST_PAGE);
            setListeners();
            mResortFeedList = new ArrayList<>();
            // The footer holds the paging spinner and is added as not selectable. Once a footer is
            // added, getAdapter() returns a wrapper whose count includes the footer.
            mLvFeed.addFooterView(mFooterView, null, false);
            mPageNumber = FIRST_PAGE;
        }
        return mRootView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This branch runs when the last adapter position, which is the footer, is visible and its
        // bottom fits within the list height, meaning the list is scrolled fully down. For
        // example, 10 resorts plus the footer give a count of 11, so position 10 must be the last
        // one visible.
        if (mLvFeed.getAdapter() != null && mLvFeed.getChildAt(mLvFeed.getChildCount() - 1) != null
                && mLvFeed.getLastVisiblePosition() == mLvFeed.getAdapter().getCount() - 1
                && mLvFeed.getChildAt(mLvFeed.getChildCount() - 1).getBottom() <= mLvFeed.getHeight()) {

            mPbFeedPaginate.setVisibility(View.VISIBLE);
            // Only one page is requested at a time. While any loader is running, repeated scroll
            // callbacks just keep the spinner shown, and the page number goes up only when a
            // request actually starts.
            if (!getActivity().getSupportLoaderManager().hasRunningLoaders()) {
                mPageNumber++;
                nextLoading(Constants.API.RESORT_FEED_URL + Constants.API.PAGE_PARAM + String.valueOf(mPageNumber));
            }
        }
        disableSwipeToRefreshIfNotTop();
    }

    @Override
    public void onRefresh() {
        // An empty list means no load has filled it yet, so the swipe spinner is simply stopped.
        // Otherwise page 1 is reloaded and paging starts over from it.
        if (mResortFeedList.isEmpty()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            updateLoading(Constants.API.RESORT_FEED_URL + Constants.API.PAGE_PARAM + FIRST_PAGE);
            mPageNumber = FIRST_PAGE;
        }
    }

    @Override
    public Loader<ArrayList<Resort>> onCreateLoader(int id, Bundle args) {
        // The URL comes from the args bundle under arg_url, which startOrRestartLoader always
        // fills.
        return new RetrieveResortFeedTask(getActivity(), args.get("arg_url").toString(), null);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Resort>> loader, ArrayList<Resort> resortArrayList) {
        if (resortArrayList != null) {
            if (mLoaderOption == Constants.Loader.LoadOption.INITIAL_LOADING) {
                // Initial and refresh results replace the whole list, dropping any pages loaded
                // before.
                mResortFeedList = resortArrayList;
                mPbFeed.setVisibility(View.GONE);
                populateListView(mResortFeedList);
            } else if (mLoaderOption == Constants.Loader.LoadOption.UPDATE_LOADING) {
                mPbFeed.setVisibility(View.GONE);
                mResortFeedList = resortArrayList;
                populateListView(mResortFeedList);
                mSwipeRefreshLayout.setRefreshing(false);
            } else if (mLoaderOption == Constants.Loader.LoadOption.NEXT_LOADING) {
                mPbFeedPaginate.setVisibility(View.GONE);
                mResortFeedList.addAll(resortArrayList);
                // Setting a new adapter scrolls the list back to the top. Saving the position
                // before and restoring it after leaves the user where they were, with the new rows
                // appended below.
                saveListPosition();
                populateListView(mResortFeedList);
                restoreListPosition();
            }
        } else {
            // A null result stops both spinners; a failed next page is asked for again on the
            // next scroll.
            if (mLoaderOption == Constants.Loader.LoadOption.NEXT_LOADING) mPageNumber--;
            mPbFeedPaginate.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            Log.i(LOG_TAG, getActivity().getString(R.string.no_data));
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Resort>> loader) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ResortItemActivity.class);
        intent.putExtra("item_title", (mResortFeedList.get(position).getTitle()));
        intent.putExtra("item_published", mResortFeedList.get(position).getPublished());
        intent.putExtra("item_image_url", mResortFeedList.get(position).getImage());
        intent.putExtra("PAGE_URL", mResortFeedList.get(position).getUrl());
        // Rows come before the footer, so the position matches the list index, and the extras hand
        // the chosen entry's fields to ResortItemActivity.
        intent.putExtra("item_short_description", mResortFeedList.get(position).getDescription());
        // The page URL is encoded as one query value.
        intent.putExtra("item_content_url", Constants.API.HOST + Constants.API.SELECTED_PAGE_PARAM
                + Uri.encode(mResortFeedList.get(position).getUrl()));
        startActivity(intent);
    }

    private void restoreListPosition() {
        mLvFeed.setSelectionFromTop(mIndexLvPosition, mTopLvPosition);
    }

    private void saveListPosition() {
        mIndexLvPosition = mLvFeed.getFirstVisiblePosition();
        View v = mLvFeed.getChildAt(0);
        mTopLvPosition = (v == null) ? 0 : (v.getTop());
    }

    private void findViews(View view) {
        mPbFeed = (ProgressBar) view.findViewById(R.id.pb_resort_feed);
        mLvFeed = (ListView) view.findViewById(R.id.lv_resort_feed);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.black, android.R.color.darker_gray,
                R.color.black, android.R.color.darker_gray);
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterView = mLayoutInflater.inflate(R.layout.footer_layout, null, false);
        mPbFeedPaginate = (ProgressBar) mFooterView.findViewById(R.id.pb_resort_feed_paginate);
    }

    private void initialLoading(String url) {
        mLoaderOption = Constants.Loader.LoadOption.INITIAL_LOADING;
        startOrRestartLoader(url);
    }

    private void nextLoading(String nextUrl) {
        mLoaderOption = Constants.Loader.LoadOption.NEXT_LOADING;
        startOrRestartLoader(nextUrl);
    }

    private void updateLoading(String url) {
        mLoaderOption = Constants.Loader.LoadOption.UPDATE_LOADING;
        startOrRestartLoader(url);
    }

    private void startOrRestartLoader(String url) {
        Bundle args = new Bundle();
        args.putString("arg_url", url);
        // restartLoader replaces any loader with this id, so a request still in flight is dropped,
        // and onCreateLoader builds a new task for the new URL.
        getActivity().getSupportLoaderManager().restartLoader(Constants.Loader.RESORT_FEED_LOADER, args, this);
    }

    private void populateListView(ArrayList<Resort> resortArrayList) {
        // A new adapter is created around the list each time rather than notifying the old one.
        // Callers that care about the scroll position therefore have to save and restore it.
        mResortFeedAdapter = new ResortFeedAdapter(getActivity(), resortArrayList);
        mLvFeed.setAdapter(mResortFeedAdapter);
        mResortFeedAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        mLvFeed.setOnItemClickListener(this);
        mLvFeed.setOnScrollListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Swipe-to-refresh is enabled only while the first visible child's top is at or below the top
     * of the list. A child at -12 px means the list is scrolled, so the gesture goes to the list
     * instead.
     */
    private void disableSwipeToRefreshIfNotTop() {
        View childView = mLvFeed.getChildAt(0);
        int top = (childView == null) ? 0 : childView.getTop();
        if (top >= 0) {
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    private void setGaTracker() {
        // Sends one screen-view hit to the app's analytics tracker each time the fragment is
        // created.
        Tracker t = ((VdApplication) getActivity().getApplication()). getTracker
                (VdApplication.TrackerName.APP_TRACKER);
        t.setScreenName(FEED_SCREEN);
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
