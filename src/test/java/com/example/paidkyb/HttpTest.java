/*
 * Exercises Http.post against the server. post sends a product-info request with one id and
 * returns the first Message the handler gets. The tests check that a known id is parsed into
 * ItemDetailsBean and that an unknown id yields no object, with what echoing 1 both times. A third
 * test checks the signing helpers.
 */
package com.example.paidkyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.paidkyb.main.loan.bean.ItemDetailsBean;
import com.example.paidkyb.net.CallUrls;
import com.example.paidkyb.net.Http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class HttpTest extends AppTestSupport {

    private Message post(String id) {
        List<Message> received = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles the delivered Message after handleMessage returns, clearing
                // its fields, so a copy is kept.
                received.add(Message.obtain(msg));
            }
        };
        // The context argument is null, so post must work without one; the final 1 is the value
        // msg.what must carry back.
        Http.post(null, CallUrls.PRODINFO, Collections.singletonMap("id", id), handler, ItemDetailsBean.class, 1);
        waitFor(() -> !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void postParsesTheAnswerIntoTheBean() {
        Message msg = post("3");
        assertEquals(1, msg.what);
        ItemDetailsBean.DataBean product = ((ItemDetailsBean) msg.obj).getData();
        assertEquals("极速贷", product.getName());
        assertEquals(7, product.getDeadline_select().get(0).getNum());
    }

    @Test
    public void anUnknownIdSendsNoBean() {
        Message msg = post("99");
        assertEquals(1, msg.what);
        assertNull(msg.obj);
    }

    @Test
    public void signsWithLowercaseMd5() {
        // The first value is the lowercase hex MD5 of "abc"; getService must prefix "service" and
        // append a fixed suffix to the method name.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Http.md5_encrypt("abc"));
        assertEquals("serviceApply.checkifapplySIGN_KEY_PLACEHOLDER", Http.getService("Apply.checkifapply"));
    }
}
