package by.velvalin.app.util;

import android.content.Context;
import android.content.Intent;

/**
 * Shares an article's title and page URL as text through the system chooser.
 */
public class ShareUtil {

    public static void shareInfo(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + Constants.Symbol.NEW_LINE + url);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
