package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's Response (OkGo is not served): only the members that CallRet and ReqUrils
 * use. The requests themselves go through OkHttp.
 */
public class Response<T> {
    private int code;
    private String message;

    public static <T> Response<T> error(int code, String message) {
        Response<T> response = new Response<>();
        response.code = code;
        response.message = message;
        return response;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
