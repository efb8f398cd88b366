/*
 * Displays one resort article as HTML in a WebView, in one of two modes chosen by the boolean
 * bookmark extra. Opened from a feed, it fetches the item with a loader from item_content_url and
 * offers bookmark and share menu actions. Opened as a bookmark, it renders the item_description
 * extra directly, with no network check, no loader and no menu. In both modes the fixed image size
 * in the HTML is swapped for full width before loading. The screen is reported to analytics under
 * the item title.
 */
package by.velvalin.app.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import by.velvalin.app.R;
import by.velvalin.app.app.VdApplication;
import by.velvalin.app.db.entity.ResortItem;
import by.velvalin.app.db.entity.VdDataBase;
import by.velvalin.app.util.Constants;
import by.velvalin.app.util.NetworkUtil;
import by.velvalin.app.util.ShareUtil;
import by.velvalin.app.util.api.RetrieveResortItemTask;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ResortItemActivity extends FragmentActivity implements
        LoaderManager.LoaderCallbacks<ResortItem> {

    /**
     * Replacement works by exact text match. An <img ... width="580" height="320"> becomes <img
     * ... style="width: 100%;">, while any other size or attribute order is left untouched.
     */
    public static final String OLD_IMAGE_SIZE = "width=\"580\" height=\"320\"";
    public static final String NEW_IMAGE_SIZE = "style=\"width: 100%;\"";

    private static final String LOG_TAG = ResortItemActivity.class.getSimpleName();

    private ActionBar mActionBar;
    private WebView mWvFeedItem;
    private ProgressBar mPb;

    private ResortItem mResortItem;
    private String mItemContentUrl;
    private String mItemName;
    private String mDescription;
    private String mPageUrl;
    /**
     * This is false when the extra is absent, since getBoolean defaults to false.
     * ResortCategoryActivity never sets it, so items opened from a category always load over the
     * network.
     */
    private boolean mBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR); // Use action bar

        // Set action bar
        mActionBar = getActionBar();
        mActionBar.show();

        setContentView(R.layout.activity_resort_item);

        findViews();
        getExtras();
        customizeActionBar();
        setGaTracker();

        if (!mBookmark) {
            checkNetwork();
            // Start loader
            startLoader(mItemContentUrl);
        } else {
            // Replace the fixed image size with full width
            loadPage(mDescription.replace(OLD_IMAGE_SIZE, NEW_IMAGE_SIZE));
        }
    }

    /**
     * Without the inflated menu, the bookmark and share cases in onOptionsItemSelected can never
     * be reached in bookmark mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Not opened from bookmarks
        if (!mBookmark) {
            // Show options menu
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // mResortItem is set only once the loader delivers, so taps before then just ask the
            // user to wait. The confirmation toast appears even when the database skips the insert
            // as a duplicate title and published pair.
            case R.id.bookmark:
                if (mResortItem != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.added_to_bookmark), Toast.LENGTH_SHORT).show();
                    VdDataBase.getInstance(this).addResortItemToBookmarks(mResortItem);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.wait),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share:
                // Sharing needs both the loaded item, for its title, and a non-empty PAGE_URL
                // extra.
                if (mResortItem != null && mPageUrl != null && !mPageUrl.isEmpty())
                    ShareUtil.shareInfo(this, mResortItem.getTitle(), mPageUrl);
                 else
                    Toast.makeText(getApplicationContext(), getString(R.string.wait),
                            Toast.LENGTH_SHORT).show();
                break;
        }
        // Both menu cases break out to here, so their return value comes from the superclass
        // rather than being true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<ResortItem> onCreateLoader(int id, Bundle args) {
        return new RetrieveResortItemTask(this, args.get("arg_url").toString(), null);
    }

    /**
     * A null item leaves the spinner visible and mResortItem unset, which keeps both menu actions
     * showing the wait message.
     */
    @Override
    public void onLoadFinished(Loader<ResortItem> resortItemLoader, ResortItem item) {
        // Get data
        if (item != null) {
            mResortItem = item;
            // Replace the fixed image size with full width
            loadPage(item.getDescription().replace(OLD_IMAGE_SIZE, NEW_IMAGE_SIZE));
        }
    }

    @Override
    public void onLoaderReset(Loader<ResortItem> resortItemLoader) {
    }

    // Check network connectivity
    private void checkNetwork() {
        if (!NetworkUtil.getInstance(ResortItemActivity.this).isNetworkConnected())
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet),
                    Toast.LENGTH_LONG).show();
    }

    private void setGaTracker() {
        Tracker mTracker = ((VdApplication) getApplication())
                .getTracker(VdApplication.TrackerName.APP_TRACKER);
        mTracker.setScreenName(mItemName);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * With a null base URL the HTML is loaded as plain data. The spinner is hidden as soon as
     * loading is requested, not when rendering finishes.
     */
    private void loadPage(String item) {
        mWvFeedItem.loadDataWithBaseURL(null, item, "text/html", "UTF-8", null);

        mPb.setVisibility(View.GONE);
    }

    /**
     * The launching intent must carry extras. item_description is read only in bookmark mode, and
     * item_content_url only otherwise.
     */
    public void getExtras() {
        mItemContentUrl = getIntent().getExtras().getString("item_content_url");
        mItemName = getIntent().getExtras().getString("item_title");
        mBookmark = getIntent().getExtras().getBoolean("bookmark");
        mDescription = getIntent().getExtras().getString("item_description");
        mPageUrl = getIntent().getExtras().getString("PAGE_URL");
    }

    private void customizeActionBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);

        mActionBar.setTitle(mItemName);
    }

    private void findViews() {
        mWvFeedItem = (WebView) findViewById(R.id.wv_item);

        mWvFeedItem.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mWvFeedItem.setBackgroundResource(R.drawable.background_semi);
        mPb = (ProgressBar) findViewById(R.id.pb_item);
    }

    /**
     * Uses loader id 3 with restartLoader, so each onCreate, including after rotation, starts a
     * new fetch.
     */
    private void startLoader(String url) {
        Bundle args = new Bundle();
        args.putString("arg_url", url);
        getSupportLoaderManager().restartLoader(Constants.Loader.RESORT_ITEM_LOADER, args, this);
    }
}
