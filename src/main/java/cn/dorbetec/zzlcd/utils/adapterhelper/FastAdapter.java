/*
 * Base adapter over a private list. setItems copies rows in and refreshes the list. getView
 * inflates a new row wrapped in a BaseAdapterHelper, or takes the helper from a recycled row's
 * tag, then calls bindingData with the item and position.
 */
package cn.dorbetec.zzlcd.utils.adapterhelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout; subclasses fill a row in bindingData.
 */
public abstract class FastAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * Own list, so changes to the list given to setItems reach the rows only when setItems is
     * called again.
     */
    private final List<T> items = new ArrayList<>();

    public FastAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract void bindingData(BaseAdapterHelper helper, T item, int index);

    /**
     * Replaces the rows with a copy of the list; null empties it.
     */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view must come from this adapter, whose helper set itself as the tag; any
        // other tag would fail the cast.
        BaseAdapterHelper helper = convertView == null
                ? new BaseAdapterHelper(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (BaseAdapterHelper) convertView.getTag();
        bindingData(helper, getItem(position), position);
        return helper.getConvertView();
    }
}
