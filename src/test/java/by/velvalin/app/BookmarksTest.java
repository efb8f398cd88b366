/*
 * Covers the bookmarks tab and the bookmark store behind it. The first test saves two articles
 * through the article screen, then lists, opens and deletes them from the fourth tab. The second
 * test calls VdDataBase directly to show how it treats duplicates, ids and removal.
 */
package by.velvalin.app;

import static by.velvalin.app.TestApp.rows;
import static by.velvalin.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import by.velvalin.app.db.entity.ResortItem;
import by.velvalin.app.db.entity.VdDataBase;
import by.velvalin.app.ui.activity.MainActivity;
import by.velvalin.app.ui.activity.ResortItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void savedArticlesListNewestFirstOpenAndDelete() throws Exception {
        // A null title is passed because the saved title comes from the loaded article, not from
        // the intent.
        for (String url : new String[]{ArticleTest.URL, "http://resort.example/news/1-antalya"}) {
            shadowOf(ArticleTest.open(url, null, url)).clickMenuItem(R.id.bookmark);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getActionBar().selectTab(activity.getActionBar().getTabAt(3));
        ListView list = activity.findViewById(R.id.lv_resort_bookmark);
        View empty = activity.findViewById(R.id.tv_resort_bookmark);

        // The Antalya article, bookmarked second, is listed first, so the newest bookmark comes
        // first.
        assertEquals(2, rows(list));
        assertEquals("Antalya: Early booking opens", text(list, 0, R.id.iv_resort_bookmark_tem_title));
        assertEquals(ArticleTest.TITLE, text(list, 1, R.id.iv_resort_bookmark_tem_title));
        assertEquals(View.GONE, empty.getVisibility());

        // Position 1 is the older Hurghada bookmark. Its intent carries bookmark=true instead of a
        // content url to load.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("bookmark", false));
        // Bookmark mode renders the stored description at once, with no loader.
        ResortItemActivity article = Robolectric.buildActivity(ResortItemActivity.class, intent).setup().get();
        // The stored description is shown with images widened, and no loader runs.
        assertTrue(ArticleTest.shown(article).contains("style=\"width: 100%;\""));
        assertFalse(article.getSupportLoaderManager().hasRunningLoaders());

        // The neutral button deletes only the pressed row, row 0 (Antalya), leaving Hurghada.
        longPressAndChoose(list, 0, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, rows(list));
        assertEquals(ArticleTest.TITLE, text(list, 0, R.id.iv_resort_bookmark_tem_title));
        // The positive button on the last row leaves the list empty, so the empty text appears.
        longPressAndChoose(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, rows(list));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static void longPressAndChoose(ListView list, int position, int button) {
        // The listener is called directly with a null view, which the bookmarks screen must
        // tolerate.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs work the dialog button posted, so the list shows its new
        // rows before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void storeSkipsDuplicatesAndRemovesByTitle() {
        VdDataBase store = VdDataBase.getInstance(RuntimeEnvironment.getApplication());
        // Rows count as duplicates only when title and published both match, so the second "Sea"
        // is skipped. The third is kept, because its published value differs.
        store.addResortItemToBookmarks(new ResortItem(0, "Sea", "<p>a</p>", "i.png", "2026-12-01"));
        store.addResortItemToBookmarks(new ResortItem(0, "Sea", "<p>b</p>", "i.png", "2026-12-01"));
        store.addResortItemToBookmarks(new ResortItem(0, "Sea", "<p>c</p>", "i.png", "2026-12-02"));
        store.addResortItemToBookmarks(new ResortItem(0, "Sun", "<p>d</p>", "i.png", "2026-12-02"));

        // Four adds, with one duplicate skipped, leave three rows.
        assertEquals(3, store.getAllBookmarkedResortItems().size());
        assertTrue(store.isItemAlreadyAddedToBookmarks("Sea", "2026-12-02"));
        // Ids start at 1 in insertion order. Row 1 keeps the first description, "<p>a</p>", since
        // the duplicate did not replace it.
        assertEquals("<p>a</p>", store.getBookmarkedResortItem("1").getDescription());
        assertEquals("Sun", store.getBookmarkedResortItem("3").getTitle());
        // An id with no row gives null.
        assertNull(store.getBookmarkedResortItem("9"));

        // Removal matches by title alone. Both "Sea" rows go, even though neither has this item's
        // published value, leaving only "Sun".
        store.removeResortItemFromBookmark(new ResortItem(0, "Sea", null, null, "2026-12-09"));
        assertEquals(1, store.getAllBookmarkedResortItems().size());
        assertFalse(store.isItemAlreadyAddedToBookmarks("Sea", "2026-12-01"));
        store.removeAllResortItemsFromBookmark();
        assertEquals(0, store.getAllBookmarkedResortItems().size());
    }
}
