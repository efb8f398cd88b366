/*
 * Stand-in for the device that hosts the app under Robolectric, for the start and the tests: it
 * starts the stand-in backend once and points the app at it, grants the permissions that an
 * install grants, keeps analytics hits on this machine (dry run), and runs the main looper while
 * the loaders' threads work.
 */
package by.velvalin.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

public final class Host {

    private static StubBackend sBackend;

    /** Call before the app's first screen opens: Constants.API reads the host once. */
    public static void install() throws IOException {
        if (sBackend == null) {
            sBackend = StubBackend.start(new File("stubs/backend-data.json"));
            System.setProperty("velvalin.api.host", sBackend.host());
        }
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).setDryRun(true);
    }

    /**
     * Lets time pass on the main looper and the app's clock until done holds, for ten seconds at
     * most; returns done.
     */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
