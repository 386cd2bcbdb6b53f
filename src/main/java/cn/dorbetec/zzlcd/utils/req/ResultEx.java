package cn.dorbetec.zzlcd.utils.req;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The gateway's answer: {"success": bool, "msg": text, "data": object, array or null}.
 */
public class ResultEx {
    private final JSONObject json;

    public ResultEx(String body) {
        json = JSON.parseObject(body);
        if (json == null) {
            throw new IllegalArgumentException("empty answer");
        }
    }

    public boolean isSuccess() {
        return json.getBooleanValue("success");
    }

    /**
     * The data as T, or null when the answer failed or holds none.
     */
    public <T> T getDataObject(Class<T> c) {
        if (!isSuccess() || json.get("data") == null) {
            return null;
        }
        return json.getObject("data", c);
    }

    public <T> List<T> getDataArray(Class<T> c) {
        if (!isSuccess()) {
            return null;
        }
        JSONArray data = json.getJSONArray("data");
        return data == null ? null : data.toJavaList(c);
    }

    @Override
    public String toString() {
        return json.toJSONString();
    }
}
