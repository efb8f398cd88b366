/*
 * Hosts the main screen: a ViewPager filled by TabsPagerAdapter and mirrored by four icon tabs in
 * the action bar. The two controls are kept in step both ways. Swiping selects the matching tab,
 * and picking a tab moves the pager, so tab indices and page indices must stay aligned. A toast
 * warns when there is no network, but nothing else is stopped.
 */
package by.velvalin.app.ui.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.Toast;

import by.velvalin.app.R;
import by.velvalin.app.ui.adapter.TabsPagerAdapter;
import by.velvalin.app.util.NetworkUtil;

public class MainActivity extends FragmentActivity implements
        ActionBar.TabListener {

    private static final String LOG_TAG = MainActivity.class.getSimpleName();

    private TabsPagerAdapter mTabsPagerAdapter;
    private ActionBar mActionBar;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar feature must be requested before setContentView, or the window rejects
        // the request.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        mActionBar = getActionBar();
        mActionBar.hide();

        setContentView(R.layout.activity_main);

        mActionBar.show();
        mActionBar.setHomeButtonEnabled(false);
        // Tab navigation mode is set before any tabs are added below.
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);

        // Initialization
        mTabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        mViewPager.setAdapter(mTabsPagerAdapter);
        // Tabs are added in page order, so the page position received here is also the tab index
        // to select.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // on changing the page
                // make respected tab selected
                mActionBar.setSelectedNavigationItem(position);
            }
        });

        // Adding Tabs
        mActionBar.addTab(mActionBar.newTab().setIcon(R.drawable.selector_tab_feed).setTabListener(this));
        mActionBar.addTab(mActionBar.newTab().setIcon(R.drawable.selector_tab_from).setTabListener(this));
        mActionBar.addTab(mActionBar.newTab().setIcon(R.drawable.selector_tab_to).setTabListener(this));
        mActionBar.addTab(mActionBar.newTab().setIcon(R.drawable.selector_tab_bm).setTabListener(this));

        checkNetwork();
    }

    /**
     * Tab positions follow the addTab order, so tab n shows pager page n.
     */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // on tab selected
        // show respected fragment view
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * This only warns the user. The pager and its pages are still set up whether or not a network
     * is present.
     */
    private void checkNetwork() {
        // Check network connectivity
        if (!NetworkUtil.getInstance(MainActivity.this).isNetworkConnected())
            Toast.makeText(getApplicationContext(), getString(R.string.no_internet),
                    Toast.LENGTH_LONG).show();
    }
}
