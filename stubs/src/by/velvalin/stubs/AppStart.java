/*
 * The start, not a test: stands in for the phone and its launcher. Under Robolectric it starts the
 * stand-in backend with stubs/backend-data.json, opens the app's launcher activity (through the
 * manifest's application), visits each tab and prints what it shows. Run it as the README says.
 */
package by.velvalin.stubs;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import by.velvalin.app.R;
import by.velvalin.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActionBar actionBar = activity.getActionBar();
        int[] lists = {R.id.lv_resort_feed, R.id.lv_resort_from, R.id.lv_resort_to, R.id.lv_resort_bookmark};
        String[] tabs = {"Feed", "From", "To", "Bookmarks"};
        for (int tab = 0; tab < lists.length; tab++) {
            actionBar.selectTab(actionBar.getTabAt(tab));
            AdapterView<?> list = activity.findViewById(lists[tab]);
            Host.idleUntil(() -> list.getAdapter() != null);
            System.out.println("== " + tabs[tab] + " tab");
            if (list instanceof ExpandableListView) {
                ExpandableListAdapter groups = ((ExpandableListView) list).getExpandableListAdapter();
                for (int group = 0; group < groups.getGroupCount(); group++) {
                    System.out.println(texts(groups.getGroupView(group, true, null, list)));
                    for (int child = 0; child < groups.getChildrenCount(group); child++) {
                        System.out.println("    " + texts(groups.getChildView(group, child, false, null, list)));
                    }
                }
            } else if (list.getAdapter() != null) {
                for (int row = 0; row < list.getAdapter().getCount(); row++) {
                    String texts = texts(list.getAdapter().getView(row, null, list));
                    if (!texts.isEmpty()) {
                        System.out.println(texts);
                    }
                }
            }
            TextView empty = activity.findViewById(R.id.tv_resort_bookmark);
            if (tab == 3 && empty.getVisibility() == View.VISIBLE) {
                System.out.println(empty.getText());
            }
        }
    }

    /** The texts of a row, joined. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return texts.toString();
    }
}
