/*
 * Row click listener that deletes the tapped item. It reads layoutPosition at click time, so the
 * index stays correct after earlier rows have been removed.
 */
package com.zalmevik.connectlifelaundry.activity

import android.view.View
import com.example.adapter.ViewHolder

internal class DialogTimeDurationAdpterClickListener(
    private val adapter: CommonBottomDialogActivity.DialogTimeDurationAdpter,
    private val holder: ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.activity.delete(holder.layoutPosition)
    }
}
