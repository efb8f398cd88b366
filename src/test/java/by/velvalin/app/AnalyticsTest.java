/*
 * Checks that each screen reports its name to the one app tracker. The test walks through the main
 * tabs, a category screen and an article, reading after each step what the tracker holds under
 * "&cd".
 */
package by.velvalin.app;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;

import by.velvalin.app.app.VdApplication;
import by.velvalin.app.ui.activity.MainActivity;
import by.velvalin.app.ui.activity.ResortCategoryActivity;
import by.velvalin.app.util.Constants;

import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void everyScreenReportsItsNameToTheAppTracker() throws Exception {
        // getTracker returns the same tracker on every call, so this reference sees the names that
        // the screens set later.
        Tracker tracker = ((VdApplication) RuntimeEnvironment.getApplication())
                .getTracker(VdApplication.TrackerName.APP_TRACKER);

        ActionBar actionBar = Robolectric.buildActivity(MainActivity.class).setup().get().getActionBar();
        // The pager creates the page shown and the ones beside it.
        assertEquals("From screen", tracker.get("&cd"));
        // Selecting a tab makes its screen report, so the value changes from the one set during
        // setup.
        actionBar.selectTab(actionBar.getTabAt(1));
        assertEquals("To screen", tracker.get("&cd"));
        actionBar.selectTab(actionBar.getTabAt(3));
        assertEquals("Bookmark screen", tracker.get("&cd"));

        // A category screen reports the name passed in its intent, here "To Varna".
        Robolectric.buildActivity(ResortCategoryActivity.class, CategoryTest.category("To Varna",
                Constants.API.HOST + Constants.API.CATEGORY_PAGE_PARAM + "to-varna")).setup();
        assertEquals("To Varna", tracker.get("&cd"));
        // An article reports its title once it opens. A null page url does not stop this.
        ArticleTest.open(ArticleTest.URL, ArticleTest.TITLE, null);
        assertEquals(ArticleTest.TITLE, tracker.get("&cd"));
    }
}
