/*
 * Starts MainActivity after TestApp.start and checks two things. With a network, the action bar's
 * four tabs and the view pager follow each other in both directions and no toast appears. With no
 * active network, the activity shows the no_internet string as a toast.
 */
package by.velvalin.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import by.velvalin.app.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void tabsAndPagerStayInStep() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        ViewPager pager = activity.findViewById(R.id.main_viewpager);

        assertEquals(4, actionBar.getTabCount());
        assertEquals(4, pager.getAdapter().getCount());
        // Selecting a tab moves the pager, and moving the pager selects the tab; both directions
        // are checked.
        actionBar.selectTab(actionBar.getTabAt(2));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, actionBar.getSelectedNavigationIndex());
        // A null text means that no toast was shown at all while the network was up.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkTheNoInternetToastShows() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the connectivity check sees the device as offline; this is
        // set before the activity is built, so its start sees it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
