/*
 * Deletes one row on the UI thread. It moves the item at the captured position from totalList to
 * deleteTotalList, refreshes the adapter and the dependent selection state, and stores the result
 * with the cancel code. When no items remain, the activity finishes.
 */
package com.zalmevik.connectlifelaundry.activity

import com.example.utils.Constant
import com.google.gson.Gson
import org.json.JSONArray

internal class DeleteRunnable(private val lambda: DeleteLambda) : Runnable {
    override fun run() {
        var activity = lambda.activity
        var mPos = lambda.mPos
        var bean = activity.totalList[mPos]
        activity.deleteTotalList.add(bean)
        activity.totalList.removeAt(mPos)
        activity.dialogTimeDurationAdapter.notifyDataSetChanged()
        activity.removeNextPageParam(bean)

        activity.chooseDatas()

        // The extra holds every deletion made so far, not just this one, so repeated deletes
        // accumulate in the result.
        val data = Gson().toJson(activity.deleteTotalList)
        val listToJson = JSONArray(data).toString()
        activity.mTmpIntent.putExtra("bookSelectionListTmp", listToJson)
        activity.setResult(Constant.ADD_BOOK_SUCCESS_CANCEL, activity.mTmpIntent)

        if (activity.totalList == null || activity.totalList.size <= 0) {
            activity.finish()
        }

    }
}
