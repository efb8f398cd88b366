/*
 * Checks that a OneSignal push handed to NotificationExtenderExample ends as one notification
 * whose title and text come from the app, not from the push. The test builds the service with
 * Robolectric and gets the SDK's work Intent for it by reflection. It adds the push as
 * json_payload and invokes onHandleWork, then reads what Robolectric's NotificationManager shadow
 * recorded.
 */
package by.velvalin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import by.velvalin.app.ui.activity.MainActivity;
import by.velvalin.app.util.NotificationExtenderExample;

import com.onesignal.NotificationExtenderService;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void aPushIsReplacedByTheLocalNotification() throws Exception {
        NotificationExtenderExample service =
                Robolectric.buildService(NotificationExtenderExample.class).create().get();
        // The push says "Resort" and "Sale", so the expected "Hello" and "Good Day" can only come
        // from the extender. "custom" is put as a string of JSON, not as a nested object.
        String push = new JSONObject().put("alert", "Sale").put("title", "Resort")
                .put("custom", new JSONObject().put("i", "push-1").toString()).toString();

        // The SDK finds the extender through the manifest, then its job engine hands each push to
        // onHandleWork.
        Method getIntent = NotificationExtenderService.class.getDeclaredMethod("getIntent", Context.class);
        getIntent.setAccessible(true);
        // The null receiver means getIntent is static; the assertion checks that the SDK aims it
        // at the extender class.
        Intent work = (Intent) getIntent.invoke(null, service);
        assertEquals(NotificationExtenderExample.class.getName(), work.getComponent().getClassName());
        Method onHandleWork = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        // putExtra returns the same Intent, so the payload travels on the work Intent that
        // onHandleWork receives.
        onHandleWork.invoke(service, work.putExtra("json_payload", push));

        List<Notification> posted = shadowOf((NotificationManager)
                service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Hello", shadowOf(notification).getContentTitle());
        assertEquals("Good Day", shadowOf(notification).getContentText());
        // FLAG_AUTO_CANCEL makes a tap dismiss the notification.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent recovers the Intent wrapped in the PendingIntent, so the test can check
        // where a tap leads.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from outside an activity context,
        // as a notification tap does.
        assertTrue((opens.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(opens.getBooleanExtra("DATE", false));
    }
}
