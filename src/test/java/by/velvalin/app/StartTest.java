package by.velvalin.app;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import by.velvalin.app.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void tabsAndPagerStayInStep() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        assertEquals(4, actionBar.getTabCount());
        actionBar.selectTab(actionBar.getTabAt(2));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals(3, actionBar.getSelectedNavigationIndex());
        ListView feed = activity.findViewById(R.id.lv_resort_feed);
        TestApp.await(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1);
        System.out.println("rows " + feed.getAdapter().getCount());
    }
}
