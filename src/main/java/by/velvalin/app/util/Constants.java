/*
 * Groups string and number constants into nested classes used as namespaces: intent extra keys,
 * text symbols, backend URL pieces, loader ids and load modes, and HTTP or HTML settings. A sender
 * and a receiver must use the same key from here. The loader ids must stay distinct because the
 * fragments share one activity loader manager.
 */
package by.velvalin.app.util;

public class Constants {

    public class Extra {
        public static final String DATE = "DATE";
    }

    /**
     * The CATEGORY_FROM_* keys serve both the departure and the arrival screens, which put a title
     * and a content URL under them.
     */
    public class Extras {
        public static final String PAGE_URL = "PAGE_URL";
        public static final String ITEM_TITLE = "item_title";
        public static final String ITEM_IMAGE_URL = "item_image_url";
        public static final String ITEM_SHORT_DESCRIPTION = "item_short_description";
        public static final String ITEM_DESCRIPTION = "item_description";
        public static final String ITEM_PUBLISHED = "item_published";
        public static final String ITEM_CONTENT_URL = "item_content_url";
        public static final String CATEGORY_FROM_NAME = "cat_name";
        public static final String CATEGORY_FROM_CONTENT_URL = "cat_content_url";
        public static final String BOOKMARK = "bookmark";
    }

    public class Symbol {
        public static final String NULL = "";
        public static final String SPACE = " ";
        public static final String DOT = ".";
        public static final String COMMA = ",";
        public static final String COLON = ":";
        public static final String BRACKET_OPEN = " (";
        public static final String BRACKET_CLOSE = ")";
        public static final String DASH = "-";
        public static final String UNDERLINE = "_";
        public static final String ASTERISK = "*";
        public static final String SLASH = "/";
        public static final String AT = "@";
        public static final String SPACE_CHARACTER = "%20";
        public static final String NEW_LINE = "\n";
        public static final String NEW_LINES = "\n\n";
    }

    /**
     * HOST comes from a system property, so it is not a compile-time constant. HOST and the full
     * URLs built from it are fixed when API is first initialised, and the property must be set
     * before that.
     */
    public class API {
        /**
         * Fixed paths are HOST + "/?action=..."; the CATEGORY_PAGE_PARAM and SELECTED_PAGE_PARAM
         * strings start with "?" and are appended to HOST directly. The system property
         * velvalin.api.host points the app at another backend.
         */
        public static final String HOST = System.getProperty("velvalin.api.host",
                "http://api.example/velvalin/api.php");
        /**
         * Ends in a space so a value appended to it stays a separate word.
         */
        public static final String TOKEN = "Token ";
        public static final String TYPE = "application/json";
        public static final String AUTHORIZATION = "Authorization";
        public static final String RESORT_FEED_URL = HOST + "/?action=get-main";
        public static final String RESORT_DESTINATION_FROM_URL = HOST + "/?action=get-fly-from";
        public static final String RESORT_DESTINATION_TO_URL = HOST + "/?action=get-fly-to";
        public static final String CATEGORY_PAGE_PARAM = "?action=get-category-pages&category_url=";
        /**
         * Begins with "&", so it can only extend a query that already has a "?".
         */
        public static final String PAGE_PARAM = "&page=";
        public static final String SELECTED_PAGE_PARAM = "?action=get-page&url=";
    }

    /**
     * One id per loader; the From and To fragments use 1 and 2 in the same activity, and a shared
     * id would make one restart cancel the other.
     */
    public class Loader {
        public static final int RESORT_FEED_LOADER = 0;
        public static final int RESORT_FROM_LOADER = 1;
        public static final int RESORT_TO_LOADER = 2;
        public static final int RESORT_ITEM_LOADER = 3;
        public static final int RESORT_CATEGORY_LOADER = 4;
        public static final String ARG_URL = "arg_url";

        /**
         * Load modes kept as distinct small integers.
         */
        public class LoadOption {
            public static final int INITIAL_LOADING = 0;
            public static final int UPDATE_LOADING = 1;
            public static final int NEXT_LOADING = 2;
        }
    }

    public class Utils {
        public static final String HTML_MIME_TYPE = "text/html";
        public static final String UTF_ENCODING = "UTF-8";
        public static final String UA = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
    }
}
