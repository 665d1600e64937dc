/*
 * Turns an incoming Umeng push into a tappable system notification. onMessage parses the JSON
 * body, picks a target activity and extras from the "extra" object's "type", reports the message
 * as read to the server and as clicked to Umeng, then hands the prepared Intent to
 * showNotification. Any missing key or bad number aborts the whole message inside the catch, so
 * nothing is shown.
 */
package com.example.paidkyb.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.paidkyb.BaseData2;
import com.example.paidkyb.EmptyActivity;
import com.example.paidkyb.MyApplication;
import com.example.paidkyb.R;
import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;
import com.example.paidkyb.main.loan.activity.WebViewActivity;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {

    private static final String TAG = MyPushIntentService.class.getName();

    @Override
    public void onMessage(Context context, Intent intent) {

        try {
            String message = intent.getStringExtra("body");
            Intent mIntent = new Intent();
            // The activity is started from a notification rather than an activity, so it needs its
            // own task.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            JSONObject json = new JSONObject(message);
            UMessage uMessage = new UMessage(json);
            // getString throws when a key is absent, so every listed field is required even if
            // this type never uses it.
            JSONObject extra = json.getJSONObject("extra");
            String type = extra.getString("type"); // 1借钱2网页
            String data = extra.getString("data");
            String title = extra.getString("title");
            String content = extra.getString("content"); //消息内容
            String msgId = extra.getString("msg_id"); //系统消息Id

            String web_title = extra.getString("web_title");//web标题
            // Integer.valueOf throws for a non-numeric type. For example, type "1" opens
            // ItemDetailsActivity with data as "id", and "2" opens WebViewActivity with data as
            // "url".
            switch (Integer.valueOf(type)) {
                case 1://借钱
                    mIntent.setClass(context, ItemDetailsActivity.class);
                    mIntent.putExtra("id", data);
                    break;
                case 2://网页
                    mIntent.setClass(context, WebViewActivity.class);
                    mIntent.putExtra("url", data);
                    mIntent.putExtra("title", web_title);
                    break;
                // EmptyActivity is set only while MyApplication.isStop() returns false; otherwise
                // the Intent keeps no target class.
                case 3:

                    if (!MyApplication.isStop())
                        mIntent.setClass(context, EmptyActivity.class);

                    break;
            }
            //调用接口更新已读
            updateMsgState(msgId);
            //友盟统计消息点击
            UTrack.getInstance(getApplicationContext()).trackMsgClick(uMessage);
            showNotification(this, title, content, mIntent);
        } catch (Exception e) {
            Log.e("TAG", e.getMessage());
        }
    }

    // 调用接口将消息标记为已读
    private void updateMsgState(String msgId) {
        Map<String, Object> params = new HashMap<>();
        // The sign is the MD5 of "id", then msgId, then a fixed suffix. For msgId "42" the hashed
        // text starts with "id42".
        String sign = Http.md5_encrypt("id" + msgId + "serviceUser.MsgStateYOUR_SIGN_KEY");
        params.put("id", msgId);
        params.put("sign", sign);
        // This runs before the notification is posted, so the message counts as read when it
        // arrives, not when it is tapped.
        Http.post(this, CallUrls.MSGSTATE, params, null, BaseData2.class, 2);
    }

    //通知显示 content 显示的内容
    public void showNotification(Context aContext, String title, String content, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On 8.0 and later, notifications posted to the "push" channel do not appear unless the
        // channel has been created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0起没有渠道的通知不显示
            notificationManager.createNotificationChannel(new NotificationChannel("push", "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(aContext, "push");
        builder.setAutoCancel(true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras with this message's.
        PendingIntent pIntent = PendingIntent.getActivity(aContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(MyApplication.getApplicationName(aContext) + title)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pIntent)
                .build();
        //开启通知声音
        notification.defaults |= Notification.DEFAULT_SOUND;
        //开启通知震动
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // Plain assignment leaves FLAG_AUTO_CANCEL as the only flag, replacing any flags the
        // builder set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;//通知之后是否自动删除
        notification.contentIntent = pIntent;
        // The fixed id makes each push replace the previous notification instead of stacking.
        notificationManager.notify(103, notification);
    }

}
