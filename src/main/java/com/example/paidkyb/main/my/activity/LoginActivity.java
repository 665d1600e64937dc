/*
 * Phone-number login. The button reads and trims the number, refuses an empty one with a toast,
 * and posts phone and sign to User.login. MyHandler receives the BaseData reply on the main
 * thread. On success it stores data as userID and the number as phoneNum in SystemParams, then
 * finishes. A failed request leaves the screen open with no message.
 */
package com.example.paidkyb.main.my.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.paidkyb.BaseActivity;
import com.example.paidkyb.BaseData;
import com.example.paidkyb.R;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;
import com.example.paidkyb.util.config.SystemParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//手机号登录
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.btn_login)
    private TextView btn_login;
    /**
     * Kept in a field so the handler can save the number that was sent; a second click before the
     * reply replaces it.
     */
    private String phone = "";
    private Handler handler = new MyHandler(this);

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast("请输入手机号");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("phone", phone);
                // The number is placed between "phone" and getService's part before hashing; for
                // phone 123 the hashed text begins "phone123serviceUser.login".
                map.put("sign", Http.md5_encrypt("phone" + phone + Http.getService("User.login")));
                Http.post(LoginActivity.this, CallUrls.LOGIN, map, handler, BaseData.class, 1);
            }
        });
    }

    private static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference = null;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = (LoginActivity) weakReference.get();
            // The weak reference lets a finished activity be collected; a reply arriving after
            // that is dropped.
            if (msg.what == 1 && msg.obj != null && activity != null) {
                SystemParams.getInstance().setString("userID", ((BaseData) msg.obj).getData());
                SystemParams.getInstance().setString("phoneNum", activity.phone);
                activity.finish();
            }
        }
    }
}
