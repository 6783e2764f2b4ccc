/*
 * Handles the "pair an appliance" tap by opening PairApplianceActivity through the dashboard
 * fragment. It passes a bundle whose SWEEP_CODE_FUNC_TYPE is set to 2.
 */
package com.example.fragment

import android.os.Bundle
import android.view.View
import com.zalmevik.connectlifelaundry.softpairpage.PairApplianceActivity

//监听事件 我要绑定设备
class PairApplianceClickListener(val fragment: DashBoardFragment.HomeAdapterMainPage) :
    View.OnClickListener {

    /**
     * 功能：我要绑定的跳转事件
     */
    override fun onClick(v: View) {

        fragment.fragment.let {
            val b = Bundle()
            // The receiving activity reads this integer under the exact same key.
            b.putInt("SWEEP_CODE_FUNC_TYPE", 2)
            it.go(
                PairApplianceActivity::class.java,
                b
            )
        }
    }
}
