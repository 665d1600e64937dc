/*
 * Base for the fragments. onCreateView inflates getLayoutID() without attaching it to the
 * container, because the fragment manager attaches it. It then runs initView on that view, then
 * initListener. Call Toast only while the fragment is attached, since it uses getActivity() as the
 * context.
 */
package com.example.paidkyb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        initView(view);
        initListener();
        return view;
    }

    protected abstract int getLayoutID();

    protected abstract void initView(View view);

    protected void initListener() {
    }

    public void Toast(String msg) {
        android.widget.Toast.makeText(getActivity(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
