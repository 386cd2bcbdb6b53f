/*
 * Base class for data objects that round-trip through fastjson: toString serializes the instance,
 * and the static helpers parse a single object or an array.
 */
package cn.dorbetec.zzlcd.data;

import cn.dorbetec.zzlcd.utils.Xutils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class BaseData {

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    /**
     * Returns null on empty input or on any parse error; the cast to T is unchecked.
     */
    public static <T extends BaseData> T fromString(Class<? extends BaseData> c, String strJson) {
        if (Xutils.isEmptyOrNull(strJson))
            return null;
        try {
            return (T) JSON.parseObject(strJson, c);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Unlike fromString, this screens out only null and lets parse exceptions propagate.
     */
    public static <T extends BaseData> List<T> fromList(Class<T> c, String strJson) {
        if (strJson == null)
            return null;
        return JSON.parseArray(strJson, c);
    }
}
