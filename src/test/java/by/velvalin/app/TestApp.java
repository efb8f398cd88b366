package by.velvalin.app;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import by.velvalin.app.db.entity.VdDataBase;
import by.velvalin.stubs.Host;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The host's part for each test, and the few reads that the tests share.
 */
public final class TestApp {

    /** The host's part, and a fresh bookmark store. */
    public static void start() throws Exception {
        Host.install();
        // VdDataBase keeps its first helper, bound to an earlier test's files.
        Field instance = VdDataBase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", Host.idleUntil(done));
    }

    /** Rows of a list, footers included. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The text of a view in row position of a list, as its adapter binds it. */
    public static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString();
    }
}
