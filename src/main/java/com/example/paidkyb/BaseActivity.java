/*
 * Base for the app's screens. onCreate lets xUtils inject the layout and annotated views first,
 * then calls initView and initListener, so both can use the injected fields. onStart and onStop
 * keep MyApplication.startedCount in step.
 */
package com.example.paidkyb;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initListener();
    }

    protected abstract void initView();

    protected void initListener() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        MyApplication.startedCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyApplication.startedCount--;
    }

    public void Toast(String msg) {
        android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
