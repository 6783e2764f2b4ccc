/*
 * Opens LocationDetailsActivity for a collected laundry room and waits for a result back in the
 * dashboard fragment. It sends the room id, whether the room is private or public, and a collected
 * flag.
 */
package com.example.fragment

import android.content.Intent
import android.view.View
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails
import com.zalmevik.connectlifelaundry.activity.LocationDetailsActivity
import kotlin.jvm.internal.Ref

class MyLaundryRoomDetailsClickListener(
    private val fragment: DashBoardFragment.HomeAdapterMainPage,
    private val mCollect: Ref.ObjectRef<LaundryDetails>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only type 1 counts as private; every other value, for example 2, gives "publicBookNow".
        var lastPage =
            if (mCollect.element.type == 1) "privateBookNow" else "publicBookNow"

        // Request code 0 routes the result to the fragment; the id is sent as a string and
        // "collected" is always true.
        fragment.fragment.startActivityForResult(
            Intent(fragment.context, LocationDetailsActivity::class.java)
                .putExtra("LaundryId", "${mCollect.element.id}")
                .putExtra("lastPage", lastPage)
                .putExtra("collected", true),
            0
        )
    }

}
