/*
 * Holds ObjCallBack; Http.post reads T from a subclass's concrete type argument.
 */
package com.example.paidkyb;

public class CallBack {

    //T 为返回数据解析成的类型
    public abstract static class ObjCallBack<T> {
        public abstract void onSuccess(T t);
    }
}
