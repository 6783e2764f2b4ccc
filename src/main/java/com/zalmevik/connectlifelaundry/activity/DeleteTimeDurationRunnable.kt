/*
 * Removes one reservation from the time-duration dialog and from the selection, then refreshes
 * both adapters and recomputes the bottom spacing. It runs on the UI thread.
 */
package com.zalmevik.connectlifelaundry.activity

import android.util.Log

class DeleteTimeDurationRunnable(val action: DeleteTimeDurationAction) : Runnable {
    override fun run() {
        // The entry is fetched before removal so that its selected flag can be cleared afterwards.
        val deleteItem = action.activity.mDatasNew?.get(action.item.id)
        action.activity.mDialogDatas?.remove(action.item)
        action.activity.dialogTimeDurationAdapter?.notifyDataSetChanged()
        deleteItem?.isSelected = false
        action.activity.selectedList.remove(action.item.id)
        action.activity.mAdapter?.notifyDataSetChanged()
        Log.i("", "" + action.activity.mDatasNew)
        Log.i("", "" + action.activity.mDatasNew)
        action.activity.refreshBottomSpace()

    }
}
