/*
 * Form-POST client for the server. Both post methods start a new thread per request and hand off
 * to call. call sends the fields through request, checks ret, and parses the JSON into the target
 * type with Gson. md5_encrypt and getService build the sign field that callers add to their
 * parameters.
 */
package com.example.paidkyb.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.paidkyb.CallBack.ObjCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;

public class Http {
    private static final String TAG = "Http";
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    //请求结果以 what 发给 handler,失败时 obj 为 null
    public static void post(Context context, final String url, final Map params, final Handler handler, final Class bean, final int what) {
        // The message is handled on the thread that owns handler's looper; with a null handler the
        // result is discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object data = call(url, params, bean);
                if (handler != null) {
                    handler.obtainMessage(what, data).sendToTarget();
                }
            }
        }).start();
    }

    //成功时在主线程回调,数据解析成回调的泛型类型
    public static <T> void post(final String url, final Map params, final ObjCallBack<T> callBack) {
        // callBack must be a subclass with a concrete type argument, such as new
        // ObjCallBack<HotListBean>() { ... }. Otherwise this cast fails on the calling thread
        // before any request starts.
        final Type type = ((ParameterizedType) callBack.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object data = call(url, params, type);
                // Nothing runs when the request fails, so callers get no failure signal.
                if (data != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess((T) data);
                        }
                    });
                }
            }
        }).start();
    }

    //ret 不为 200 或请求出错时返回 null
    private static Object call(String url, Map params, Type type) {
        try {
            String body = request(url, params);
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            // A missing ret makes get return null and throws; the catch turns that into null like
            // any other error.
            if (json.get("ret").getAsInt() != 200) {
                Log.w(TAG, url + " " + json.get("msg"));
                return null;
            }
            // Asking for String.class returns the raw body without parsing it.
            return type == String.class ? body : new Gson().fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, url, e);
            return null;
        }
    }

    private static String request(String url, Map<Object, Object> params) throws Exception {
        StringBuilder form = new StringBuilder();
        // Fields are joined in the map's iteration order, for example phone=123&sign=ab;
        // URLEncoder turns spaces into +.
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // getInputStream throws for HTTP error statuses, which call catches and turns into null.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    //32位小写 md5
    public static String md5_encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x keeps leading zeros, so a digest whose first byte is 0x0a still gives 32
            // characters, beginning "0a".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    //签名的接口部分: "service" + 接口名 + 密钥
    public static String getService(String name) {
        // Callers add this after their key-value pairs, so it forms the tail of the hashed text.
        return "service" + name + SIGN_KEY;
    }
}
