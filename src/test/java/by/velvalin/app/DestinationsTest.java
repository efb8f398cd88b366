/*
 * Tests the from and to tabs of MainActivity, which is built afresh before each test. Each tab
 * lists what its loader fetched, and a tap on a place or destination starts
 * ResortCategoryActivity. The intent carries the category name and a get-category-pages url built
 * from the item's url.
 */
package by.velvalin.app;

import static by.velvalin.app.TestApp.rows;
import static by.velvalin.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import by.velvalin.app.ui.activity.MainActivity;
import by.velvalin.app.ui.activity.ResortCategoryActivity;
import by.velvalin.app.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DestinationsTest {

    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestApp.start();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fromTabListsPlacesAndOpensACategory() throws Exception {
        mActivity.getActionBar().selectTab(mActivity.getActionBar().getTabAt(1));
        ListView from = mActivity.findViewById(R.id.lv_resort_from);
        // The from list fills after its loader delivers, so the test polls until three places
        // show.
        TestApp.await(() -> rows(from) == 3);

        assertEquals("From Minsk", text(from, 0, 0));
        assertEquals("Brest", text(from, 1, 0));
        // Tapping the row shown as "Brest" opens a category named "From Brest", so the intent's
        // name is not just the row text.
        from.performItemClick(null, 1, 1);

        assertCategoryOpened("From Brest", "from-brest");
    }

    @Test
    public void toTabGroupsDestinationsAndOpensACategory() throws Exception {
        mActivity.getActionBar().selectTab(mActivity.getActionBar().getTabAt(2));
        ExpandableListView to = mActivity.findViewById(R.id.lv_resort_to);
        // The adapter is set only once the destination groups arrive.
        TestApp.await(() -> to.getExpandableListAdapter() != null);

        // Three groups, with Egypt at index 1, in the order the backend sent them.
        assertEquals(3, to.getExpandableListAdapter().getGroupCount());
        assertEquals("Egypt", to.getExpandableListAdapter().getGroup(1));
        to.expandGroup(1);
        // Flat positions: Turkey, Egypt, Hurghada, Sharm el-Sheikh, Bulgaria.
        assertEquals("Sharm el-Sheikh", text(to, 3, 0));
        // Expanding Egypt puts its two children at flat positions 2 and 3, so position 3 is Sharm
        // el-Sheikh.
        to.performItemClick(null, 3, 3);

        assertCategoryOpened("To Sharm el-Sheikh", "to-sharm");
    }

    private void assertCategoryOpened(String name, String url) {
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ResortCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra("cat_name"));
        // The category url is HOST with the get-category-pages action and the item's url as
        // category_url.
        assertEquals(Constants.API.HOST + "?action=get-category-pages&category_url=" + url,
                intent.getStringExtra("cat_content_url"));
    }
}
