/*
 * Tests ResortCategoryActivity, which loads one category's entries from its content url into a
 * list. It shows the category name as its title and opens an entry's article on tap. When no
 * backend answers, no adapter is ever set and the progress bar stays visible.
 */
package by.velvalin.app;

import static by.velvalin.app.TestApp.rows;
import static by.velvalin.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import by.velvalin.app.ui.activity.ResortCategoryActivity;
import by.velvalin.app.ui.activity.ResortItemActivity;
import by.velvalin.app.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** The intent that the from tab builds for a place. */
    static Intent category(String name, String url) {
        // The extra names must match what ResortCategoryActivity reads: cat_name becomes the
        // action bar title, and cat_content_url is the request url.
        return new Intent(RuntimeEnvironment.getApplication(), ResortCategoryActivity.class)
                .putExtra("cat_name", name).putExtra("cat_content_url", url);
    }

    @Test
    public void listsTheCategoryAndOpensAnEntry() throws Exception {
        Activity activity = Robolectric.buildActivity(ResortCategoryActivity.class, category("From Minsk",
                Constants.API.HOST + Constants.API.CATEGORY_PAGE_PARAM + "from-minsk")).setup().get();
        ListView list = activity.findViewById(R.id.lv_category);
        // The list fills after the loader delivers on another thread, so the test polls until the
        // five entries show.
        TestApp.await(() -> rows(list) == 5);

        assertEquals("From Minsk", activity.getActionBar().getTitle());
        assertEquals("Hurghada: Visa rules eased", text(list, 0, R.id.iv_resort_feed_tem_title));
        assertEquals(View.GONE, activity.findViewById(R.id.pb_category).getVisibility());
        list.performItemClick(null, 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResortItemActivity.class.getName(), intent.getComponent().getClassName());
        // The article request is HOST with the get-page action and the entry's page url
        // URL-encoded as the url parameter.
        assertEquals(Constants.API.HOST + "?action=get-page&url=http%3A%2F%2Fresort.example%2Fnews%2F13-hurghada",
                intent.getStringExtra("item_content_url"));
        // PAGE_URL keeps the page url unencoded, for sharing from the article screen.
        assertEquals("http://resort.example/news/13-hurghada", intent.getStringExtra("PAGE_URL"));
    }

    /**
     * The content url points where no backend answers, so the loader finishes with null.
     */
    @Test
    public void withTheBackendDownTheProgressBarStays() throws Exception {
        ResortCategoryActivity activity = Robolectric.buildActivity(ResortCategoryActivity.class,
                category("From Minsk", "http://127.0.0.1:1/velvalin/api.php?action=get-category-pages"))
                .setup().get();
        ListView list = activity.findViewById(R.id.lv_category);

        // The loader has delivered its null once it no longer runs.
        TestApp.await(() -> !activity.getSupportLoaderManager().hasRunningLoaders());

        // Null data never gives the list an adapter.
        assertNull(list.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_category).getVisibility());
    }
}
