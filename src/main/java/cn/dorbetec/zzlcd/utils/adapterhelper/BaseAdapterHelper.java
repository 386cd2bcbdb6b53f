/*
 * View holder for one row. The constructor stores the holder as the row's tag, so FastAdapter can
 * get it back from a recycled row, and getView caches each child lookup by id.
 */
package cn.dorbetec.zzlcd.utils.adapterhelper;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds one row view and caches the child views looked up in it.
 */
public class BaseAdapterHelper {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    BaseAdapterHelper(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    View getConvertView() {
        return convertView;
    }

    /**
     * The cast to the caller's type is unchecked. An id that is not found is cached as null, so it
     * is searched again on every call.
     */
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }
}
