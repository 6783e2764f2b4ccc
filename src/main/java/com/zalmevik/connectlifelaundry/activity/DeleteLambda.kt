/*
 * Deferred delete action that posts a DeleteRunnable for mPos to the activity's UI thread.
 */
package com.zalmevik.connectlifelaundry.activity

internal class DeleteLambda(val activity: CommonBottomDialogActivity, val mPos: Int) : () -> Unit {
    override fun invoke() {
        activity.runOnUiThread(DeleteRunnable(this))
    }
}
