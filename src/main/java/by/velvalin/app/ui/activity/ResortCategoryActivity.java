/*
 * Shows one category's feed as a list. The category URL and name arrive as intent extras, a loader
 * fetches the Resort entries, and tapping an entry opens ResortItemActivity for it. The URL
 * travels from getExtras through startLoader's bundle to onCreateLoader under the key arg_url. The
 * fetched list is kept in mCatFeedList, which item clicks also index into. The screen is reported
 * to the analytics tracker under the category name.
 */
package by.velvalin.app.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import by.velvalin.app.R;
import by.velvalin.app.app.VdApplication;
import by.velvalin.app.db.entity.Resort;
import by.velvalin.app.ui.adapter.ResortFeedAdapter;
import by.velvalin.app.util.Constants;
import by.velvalin.app.util.NetworkUtil;
import by.velvalin.app.util.api.RetrieveResortFeedTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ResortCategoryActivity extends FragmentActivity implements
        LoaderManager.LoaderCallbacks<ArrayList<Resort>>, AdapterView.OnItemClickListener {

    private static final String LOG_TAG = ResortCategoryActivity.class.getSimpleName();

    private ActionBar mActionBar;
    private ListView mLvCategory;
    private ProgressBar mPb;

    private ResortFeedAdapter mCatFeedAdapter;
    private ArrayList<Resort> mCatFeedList;
    private String mCategoryContentUrl;
    private String mCategoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        mActionBar = getActionBar();
        mActionBar.show();

        setContentView(R.layout.activity_category);

        // Order matters here. findViews must run before setListeners, and getExtras must run
        // before customizeActionBar, startLoader and setGaTracker, which read the values it
        // stores.
        findViews();
        getExtras();
        setListeners();
        customizeActionBar();
        // Start loader
        startLoader(mCategoryContentUrl);
        setGaTracker();
        checkNetwork();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Positions map directly onto mCatFeedList, the same list handed to the adapter in
     * populateListView. The entry's URL is encoded after url= in the backend query. No
     * bookmark extra is set, so ResortItemActivity runs in its loading mode.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(this, ResortItemActivity.class);

        intent.putExtra("item_title", mCatFeedList.get(position).getTitle());
        intent.putExtra("PAGE_URL", mCatFeedList.get(position).getUrl());
        intent.putExtra("item_content_url", Constants.API.HOST + Constants.API.SELECTED_PAGE_PARAM
                + Uri.encode(mCatFeedList.get(position).getUrl()));

        startActivity(intent);
    }

    /**
     * args is the bundle built in startLoader, which carries the category URL under arg_url.
     */
    @Override
    public Loader<ArrayList<Resort>> onCreateLoader(int id, Bundle args) {
        // To show cat feed
        return new RetrieveResortFeedTask(this, args.get("arg_url").toString(), null);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<Resort>> resortLoader, ArrayList<Resort> data) {
        // A null result leaves the progress bar showing and the list empty.
        if (data != null) {
            mCatFeedList = data;
            mPb.setVisibility(View.GONE);
            populateListView(mCatFeedList);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<Resort>> resortLoader) {
    }

    private void checkNetwork() {
        // Check network connectivity
        if (!NetworkUtil.getInstance(ResortCategoryActivity.this).isNetworkConnected())
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet),
                    Toast.LENGTH_LONG).show();
    }

    private void setGaTracker() {
        Tracker mTracker = ((VdApplication) getApplication())
                .getTracker(VdApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(mCategoryName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * The launching intent must carry extras. A missing cat_content_url or cat_name key yields
     * null for that field.
     */
    public void getExtras() {
        mCategoryContentUrl = getIntent().getExtras().getString("cat_content_url");
        mCategoryName = getIntent().getExtras().getString("cat_name");
    }

    private void customizeActionBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);

        mActionBar.setTitle(mCategoryName);
    }

    private void findViews() {
        mLvCategory = (ListView) findViewById(R.id.lv_category);
        mPb = (ProgressBar) findViewById(R.id.pb_category);
    }

    /**
     * restartLoader discards any loader with id 4 and starts a fresh one, so a recreated activity
     * fetches again instead of reusing an earlier result.
     */
    private void startLoader(String url) {
        Bundle args = new Bundle();
        args.putString("arg_url", url);
        getSupportLoaderManager().restartLoader(Constants.Loader.RESORT_CATEGORY_LOADER, args, this);
    }

    /**
     * A new adapter is built for every load result rather than updating the previous one.
     */
    private void populateListView(ArrayList<Resort> catFeedList) {
        mCatFeedAdapter = new ResortFeedAdapter(this, catFeedList);
        mLvCategory.setAdapter(mCatFeedAdapter);
        mCatFeedAdapter.notifyDataSetChanged();
    }

    private void setListeners() {
        mLvCategory.setOnItemClickListener(this);
    }
}
