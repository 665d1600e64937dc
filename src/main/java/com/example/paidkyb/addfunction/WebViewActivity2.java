package com.example.paidkyb.addfunction;

import com.example.paidkyb.main.loan.activity.WebViewActivity;

//推荐产品的网页,与 WebViewActivity 相同
public class WebViewActivity2 extends WebViewActivity {
}
