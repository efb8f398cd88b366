package by.velvalin.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.os.Looper;

import by.velvalin.app.db.entity.VdDataBase;
import by.velvalin.stubs.StubBackend;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the host does for the app in the tests: the backend, the install's permissions, a fresh
 * bookmark store, and time for the loaders' threads.
 */
public final class TestApp {

    private static StubBackend sBackend;

    /**
     * Starts the stand-in backend once and points Constants.API at it; call before any screen
     * opens. Also grants the permissions that an install grants, and empties the bookmark store.
     */
    public static void start() throws IOException, ReflectiveOperationException {
        if (sBackend == null) {
            sBackend = StubBackend.start(new File("stubs/backend-data.json"));
            System.setProperty("velvalin.api.host", sBackend.host());
        }
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE);
        // VdDataBase keeps its first helper, bound to an earlier test's files.
        Field instance = VdDataBase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the loaders' background work has delivered. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
