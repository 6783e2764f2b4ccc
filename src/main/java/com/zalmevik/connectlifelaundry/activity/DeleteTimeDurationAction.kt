/*
 * Works as a callback that, when invoked, posts the removal of one reservation to the activity's
 * UI thread through DeleteTimeDurationRunnable.
 */
package com.zalmevik.connectlifelaundry.activity

import com.zalmevik.connect_life.hismart.networks.request.device.model.CalendarReservation

class DeleteTimeDurationAction(val activity: CalendarActivity, val item: CalendarReservation) :
    () -> Unit {
    override fun invoke() {
        activity.runOnUiThread(DeleteTimeDurationRunnable(this))
    }
}
