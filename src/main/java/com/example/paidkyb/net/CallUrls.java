/*
 * Full endpoint URLs: the server_url string resource, then "?service=", then an interface name;
 * for example, HOMEDATA ends in "?service=Prod.getIndex". A request's sign must pass the same name
 * to Http.getService.
 */
package com.example.paidkyb.net;

import com.example.paidkyb.R;

import org.xutils.x;

//接口地址:服务器地址见 res/values/strings.xml 的 server_url
public class CallUrls {
    /**
     * Built when the class first loads, so nothing may touch CallUrls before x.Ext.init runs in
     * MyApplication.onCreate.
     */
    private static final String HOST = x.app().getString(R.string.server_url) + "?service=";

    public static final String HOMEDATA = HOST + "Prod.getIndex";
    public static final String PRODINFO = HOST + "Prod.getProdInfo";
    public static final String CLICKAPPLY = HOST + "Prod.clickApply";
    public static final String PRODDETAIL = HOST + "Prod.getProdDetail";
    public static final String HOMEAD = HOST + "Prod.homeAd";
    public static final String GETBACKPRODUCT = HOST + "Prod.getBackProduct";
    public static final String STAT_DOWNLOAD = HOST + "Prod.statDownload";
    public static final String HOTLIST = HOST + "Prod.gethotList";
    public static final String CHECK_IF_APPLY = HOST + "Apply.checkifapply";
    public static final String BASIC_CONFIG2 = HOST + "Apply.getBasicConfig";
    public static final String MSGSTATE = HOST + "User.MsgState";
    public static final String LOGIN = HOST + "User.login";
}
