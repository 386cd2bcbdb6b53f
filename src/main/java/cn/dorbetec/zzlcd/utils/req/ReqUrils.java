/*
 * Builds a form or multipart body, with null values sent as empty strings, picks the address
 * through url and sends it on one shared OkHttp client. Answers arrive on a background thread and
 * are moved to the main looper. A successful HTTP status whose body parses into ResultEx goes to
 * onResult, whatever its success flag. A failed status, a body that will not parse, a network
 * failure or a bad URL go to onError, with the status or -1.
 */
package cn.dorbetec.zzlcd.utils.req;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Response;

import cn.dorbetec.zzlcd.constant.Constants;
import cn.dorbetec.zzlcd.utils.SpHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts form parameters to the gateway (or a file to the upload address) and answers on the main
 * thread. With the private server setting on, both go to http://privateIp with the same paths.
 */
public class ReqUrils {
    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void call(Map<String, String> params, CallRet callRet) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value would fail in add, hence the empty string.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        post(url(Constants.BASE_URL), body.build(), callRet);
    }

    public static void callFile(Map<String, String> params, String path, CallRet callRet) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        File file = new File(path);
        // The file is read only when the request is written. A missing or unreadable file then
        // shows up as an IOException in onFailure, and so as onError with -1.
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        post(url(Constants.BASE_URL_UPLOAD), body.build(), callRet);
    }

    private static String url(String url) {
        if (SpHelper.getIsPrivateIp()) {
            return "http://" + SpHelper.getPrivateIp() + HttpUrl.get(url).encodedPath();
        }
        return url;
    }

    private static void post(String url, RequestBody body, final CallRet callRet) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            // Here onError runs at once on the caller's thread, not through the main looper as the
            // network answers do.
            callRet.onError(Response.<String>error(-1, e.getMessage()));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callRet.onError(Response.<String>error(-1, e.toString()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final int code = response.code();
                // string() reads and closes the body. It is read before the status check so that
                // the error text can reach onError.
                final String text = response.body().string();
                ResultEx ret = null;
                if (response.isSuccessful()) {
                    try {
                        ret = new ResultEx(text);
                    } catch (RuntimeException e) {
                        ret = null;
                    }
                }
                // The anonymous Runnable needs a final variable, so the result is copied here.
                final ResultEx result = ret;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callRet.onResult(result);
                        } else {
                            callRet.onError(Response.<String>error(code, text));
                        }
                    }
                });
            }
        });
    }
}
