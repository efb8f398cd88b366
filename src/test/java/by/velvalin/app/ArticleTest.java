/*
 * Drives ResortItemActivity through its intent extras. The tests check what the WebView shows, how
 * the bookmark and share menu items behave, and what happens before an article has loaded. open
 * and shown are shared with the other test classes, and open waits until the WebView has received
 * data.
 */
package by.velvalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import by.velvalin.app.db.entity.VdDataBase;
import by.velvalin.app.ui.activity.ResortItemActivity;
import by.velvalin.app.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * Used by the other test classes as well, so it must stay a url the backend serves an article
     * for.
     */
    static final String URL = "http://resort.example/news/13-hurghada";
    /**
     * The title the backend gives this article. Other tests compare list rows and the tracker
     * against it.
     */
    static final String TITLE = "Hurghada: Visa rules eased";

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    /** The intent that a feed or category row's tap builds. */
    static Intent article(String title, String contentUrl, String pageUrl) {
        // The extra names must match what ResortItemActivity reads. PAGE_URL may be null, which
        // the share item treats as not ready.
        return new Intent(RuntimeEnvironment.getApplication(), ResortItemActivity.class)
                .putExtra("item_title", title).putExtra("item_content_url", contentUrl)
                .putExtra("PAGE_URL", pageUrl);
    }

    /** Opens an article of the stand-in backend and waits until it shows. */
    static ResortItemActivity open(String url, String title, String pageUrl) throws Exception {
        // The content url is HOST plus SELECTED_PAGE_PARAM plus the page url. The article loader
        // requests it in the background.
        ResortItemActivity activity = Robolectric.buildActivity(ResortItemActivity.class,
                article(title, Constants.API.HOST + Constants.API.SELECTED_PAGE_PARAM + url, pageUrl))
                .setup().get();
        // The loader delivers on its own thread, so the test polls until the WebView has been
        // given HTML.
        TestApp.await(() -> shown(activity) != null);
        return activity;
    }

    static String shown(ResortItemActivity activity) {
        WebView webView = activity.findViewById(R.id.wv_item);
        // Null until loadDataWithBaseURL has been called, which is how open knows the article is
        // shown.
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void loadsTheArticleWithFullWidthImages() throws Exception {
        ResortItemActivity activity = open(URL, TITLE, URL);

        // The shown HTML starts with the title as a heading, and each image gets a full-width
        // style added.
        assertTrue(shown(activity).startsWith("<h2>" + TITLE + "</h2>"));
        assertTrue(shown(activity).contains("<img src=\"img/resort.png\" style=\"width: 100%;\">"));
        // The progress bar is hidden only once the article is delivered.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_item).getVisibility());
    }

    @Test
    public void bookmarkSavesOnceAndShareSendsTitleAndPageUrl() throws Exception {
        ResortItemActivity activity = open(URL, TITLE, URL);

        // Bookmarking twice must store one row, while the toast after the second tap still says
        // the item was added.
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals(activity.getString(R.string.added_to_bookmark), ShadowToast.getTextOfLatestToast());
        assertEquals(1, VdDataBase.getInstance(activity).getAllBookmarkedResortItems().size());

        shadowOf(activity).clickMenuItem(R.id.share);
        // Share starts a chooser, not the send intent itself. The send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is the title, a newline and the page url, as ShareUtil builds it.
        assertEquals(TITLE + "\n" + URL, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutPageUrlAsksToWait() throws Exception {
        // Without a page url, share shows the wait toast and starts nothing.
        ResortItemActivity activity = open(URL, TITLE, null);

        shadowOf(activity).clickMenuItem(R.id.share);

        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The url points where no backend answers, so the loader finishes without an article, and both
     * menu items must refuse to act.
     */
    @Test
    public void beforeTheArticleLoadsBothItemsAskToWait() throws Exception {
        // The backend is down, so the loader delivers null and the article never loads.
        ResortItemActivity activity = Robolectric.buildActivity(ResortItemActivity.class,
                article(TITLE, "http://127.0.0.1:1/velvalin/api.php?action=get-page&url=" + URL, URL))
                .setup().get();
        // Waiting for the loader to stop makes sure its null result has been delivered before the
        // menu is tried.
        TestApp.await(() -> !activity.getSupportLoaderManager().hasRunningLoaders());

        shadowOf(activity).clickMenuItem(R.id.bookmark);
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.share);
        // Two toasts, one for each tap, both asking to wait.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Nothing was saved, checked with the article's title and a published value.
        assertFalse(VdDataBase.getInstance(activity).isItemAlreadyAddedToBookmarks(TITLE, "2026-12-13 10:00"));
        // The progress bar stays visible, since no article arrived to hide it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_item).getVisibility());
    }
}
