/*
 * Forwards a tap on a time-duration dialog row to activity.refreshUIAfterDeleteTimeDuration with
 * that row's reservation, so the activity does all the removal work.
 */
package com.zalmevik.connectlifelaundry.activity

import android.view.View
import com.zalmevik.connect_life.hismart.networks.request.device.model.CalendarReservation

class DialogTimeDurationAdpterOnClickListener(
        val adapter: CalendarActivity.DialogTimeDurationAdpter,
        val item: CalendarReservation
) : View.OnClickListener {

    override fun onClick(view: View?) {
        adapter.activity.refreshUIAfterDeleteTimeDuration(item)

    }

}
