/*
 * Finishes at once; as a plain Activity it never changes MyApplication.startedCount.
 */
package com.example.paidkyb;

import android.app.Activity;
import android.os.Bundle;

//推送打开应用:启动后立即关闭,把应用带到前台
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
