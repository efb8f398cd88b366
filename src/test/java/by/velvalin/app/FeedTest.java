/*
 * Checks MainActivity's resort feed through its list view, against the backend that TestApp.start
 * installs. setUp builds the activity and waits until page one and its footer are bound. One test
 * reads the first row, scrolls to load page two and then refreshes back to one page. The other
 * taps the first row and reads the Intent that the tap starts. Each wait goes through
 * TestApp.await, which idles the main looper until the condition holds or fails with "timed out".
 */
package by.velvalin.app;

import static by.velvalin.app.TestApp.rows;
import static by.velvalin.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;

import by.velvalin.app.ui.activity.MainActivity;
import by.velvalin.app.ui.activity.ResortItemActivity;
import by.velvalin.app.ui.fragment.ResortFeedFragment;
import by.velvalin.app.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /** Page size of the stand-in backend, and one row more for the paging footer. */
    private static final int PAGE = 10 + 1;
    /** The sample data holds 14 articles. */
    private static final int ALL = 14 + 1;
    private static final String NEWEST_URL = "http://resort.example/news/14-sharm";

    private MainActivity mActivity;
    private ListView mFeed;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        // setup() takes the activity through create, start, resume and visible, so the feed's list
        // exists before findViewById runs.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mFeed = mActivity.findViewById(R.id.lv_resort_feed);
        // 11 rows means ten articles of page one plus the footer.
        TestApp.await(() -> rows(mFeed) == PAGE);
    }

    @Test
    public void listsPageOneThenAppendsTheNextPageAndRefreshes() throws Exception {
        // text() binds the row through the adapter with no recycled view, so it reads the data
        // even for rows that are not laid out.
        assertEquals("Sharm el-Sheikh: Last-minute tours", text(mFeed, 0, R.id.iv_resort_feed_tem_title));
        assertEquals("Last-minute tours, flights from Brest",
                text(mFeed, 0, R.id.iv_resort_feed_tem_blog_name));
        assertEquals("2026-12-14 10:00", text(mFeed, 0, R.id.iv_resort_feed_tem_publication_date));
        // The photo comes from a laid-out child, because the image is set on that view later, when
        // its load ends.
        ImageView photo = mFeed.getChildAt(0).findViewById(R.id.iv_resort_feed_tem_photo);
        TestApp.await(() -> photo.getDrawable() != null);

        // Row 9 (PAGE - 2) is the last article of page one; selecting it and idling is what the
        // test expects to start the load of page two, which ends at 15 rows.
        mFeed.setSelection(PAGE - 2);
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.await(() -> rows(mFeed) == ALL);
        // ALL - 2 = 13 is the last of the 14 articles, rows 0 to 13; row 14 is the footer.
        assertEquals("2026-12-01 10:00", text(mFeed, ALL - 2, R.id.iv_resort_feed_tem_publication_date));

        // Calling onRefresh on the feed fragment and then waiting for 11 rows shows that the
        // appended page is dropped and page one is loaded again.
        for (Fragment fragment : mActivity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ResortFeedFragment) {
                ((ResortFeedFragment) fragment).onRefresh();
            }
        }
        TestApp.await(() -> rows(mFeed) == PAGE);
    }

    @Test
    public void tapOpensTheArticle() {
        // Position 0 is the newest article; the view argument may be null here.
        mFeed.performItemClick(null, 0, 0);

        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ResortItemActivity.class.getName(), intent.getComponent().getClassName());
        // The article URL goes in as an encoded query value of get-page, so ':' becomes %3A and
        // '/' becomes %2F.
        assertEquals(Constants.API.HOST + "?action=get-page&url=http%3A%2F%2Fresort.example%2Fnews%2F14-sharm",
                intent.getStringExtra("item_content_url"));
        assertEquals(NEWEST_URL, intent.getStringExtra("PAGE_URL"));
        // The paging footer takes no tap: a list hands one on to onItemClick only on an enabled row.
        assertFalse(mFeed.getAdapter().isEnabled(PAGE - 1));
    }
}
