package cn.dorbetec.zzlcd.utils.req;

import com.lzy.okgo.model.Response;

import cn.dorbetec.zzlcd.utils.Xutils;

/**
 * Answer of a gateway call, on the main thread. onResult gets every answer the gateway gave; a
 * call that got none reaches onError(Response), which hands on to onError(Integer, String).
 */
public abstract class CallRet {

    public abstract void onResult(ResultEx ret);

    public void onError(Response<String> response) {
        onError(response.code(), response.message());
    }

    public void onError(Integer code, String msg) {
        Xutils.debug("req-error:" + code + " " + msg);
    }
}
