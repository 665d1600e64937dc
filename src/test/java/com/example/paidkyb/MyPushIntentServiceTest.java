/*
 * Feeds MyPushIntentService a push body as a JSON string extra and inspects the notification it
 * posts under id 103. message builds a body whose extra object holds type, data, title, content,
 * msg_id and web_title, all as strings. Type 1 must open product details for the id in data. Type
 * 2 must open the URL in data in WebViewActivity, titled with web_title. A body that is not JSON
 * posts nothing.
 */
package com.example.paidkyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.service.MyPushIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyPushIntentServiceTest extends AppTestSupport {

    private Notification push(String body) {
        Intent intent = new Intent().putExtra("body", body);
        Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted under 103, which the non-JSON test relies on.
        return shadowOf(manager).getNotification(103);
    }

    private static String message(int type, String data, String msgId) {
        return "{\"extra\":{\"type\":\"" + type + "\",\"data\":\"" + data + "\",\"title\":\"新品上线\",\"content\":\"快来看看\","
                + "\"msg_id\":\"" + msgId + "\",\"web_title\":\"活动\"}}";
    }

    @Test
    public void productMessageOpensItsDetailsAndIsMarkedRead() {
        Notification notification = push(message(1, "4", "m1"));
        assertEquals("新品上线", shadowOf(notification).getContentTitle());
        assertEquals("快来看看", shadowOf(notification).getContentText());
        // A channel matching the notification's channel id must exist, as notifications need one
        // from Android 8 on.
        assertNotNull(((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));
        // getSavedIntent recovers the Intent wrapped by the PendingIntent, so its target and
        // extras can be checked.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("id"));
        // Posting must also mark the message read: the server has to record a User.MsgState
        // request whose id is m1. It is polled because it completes after the service returns.
        waitFor(() -> server.records("User.MsgState").stream().anyMatch(r -> r.get("id").equals("m1")));
    }

    @Test
    public void webMessageOpensItsPage() {
        Intent intent = shadowOf(push(message(2, "http://127.0.0.1:18631/page/event", "m2")).contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18631/page/event", intent.getStringExtra("url"));
        assertEquals("活动", intent.getStringExtra("title"));
    }

    @Test
    public void bodyThatIsNotJsonShowsNothing() {
        assertEquals(null, push("not json"));
    }
}
