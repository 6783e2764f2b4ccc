/*
 * Subclasses implement the three-argument convert, which receives the holder's layout position
 * alongside the item.
 */
package com.example.adapter;

import android.content.Context;

import java.util.List;

/**
 * CommonRecyclerAdapter whose convert also gets the row's position.
 */
public abstract class CommonAdapter<T> extends CommonRecyclerAdapter<T> {

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        // The parent takes data before layoutId, the reverse of this constructor.
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, T item) {
        convert(holder, item, holder.getLayoutPosition());
    }

    public abstract void convert(ViewHolder holder, T item, int position);
}
