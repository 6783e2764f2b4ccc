package com.example.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder for the app's lists: finds the row's views by id.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <T : View> getView(viewId: Int): T = itemView.findViewById(viewId)

    fun setText(viewId: Int, text: CharSequence?) {
        getView<TextView>(viewId).text = text
    }

    fun setImageResource(viewId: Int, resId: Int) {
        getView<ImageView>(viewId).setImageResource(resId)
    }

    /**
     * A tap anywhere on the row.
     */
    fun setOnIntemClickListener(onClickListener: View.OnClickListener) {
        itemView.setOnClickListener(onClickListener)
    }
}
