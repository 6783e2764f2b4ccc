/*
 * Holds a ready screen for one washer or dryer until that device reports it is running, then moves
 * on to WashingActivity. initData reads the device id, name and type from the BUNDLE extra.
 * initWidgets uses the type to choose the title and a WM or TD prefix for the heading. Each
 * dashboard push is checked against the device id, and a Running status from the enum for the
 * current mode forwards the same bundle and closes this screen.
 */
package com.zalmevik.connectlifelaundry.activity

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer

import com.example.app.constant.EnumDeviceStatus_Dryer
import com.example.app.constant.EnumDeviceStatus_Washer
import com.example.businessbase.BaseAskoVMActivity
import com.example.widget.ExtraboldTextView
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.utils.click
import com.zalmevik.connect_life.hismart.utils.visible
import com.zalmevik.connectlifelaundry.R

class BeforeWashLvl3TipsActivity : BaseAskoVMActivity() {

    private var inBundle: Bundle? = null
    private var deviceId: String? = null
    private var isWashMode: Boolean? = null
    private var deviceName = ""


    override fun bindLayout(): Int = R.layout.asko_activity_before_wash_lvl3_tips

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.liveDataDashBoardPush.observe(this, Observer { msg ->
            msg ?: return@Observer
            // Pushes are ignored until initData has set deviceId and isWashMode, and pushes for
            // other devices are skipped.
            val deviceIdMem = deviceId ?: return@Observer
            val rightType = isWashMode ?: return@Observer
            if (deviceIdMem == msg.deviceId) {
                //转入下一个界面的条件，运行中
                if ((rightType && msg.deviceStatus == EnumDeviceStatus_Washer.Running.value) ||
                    (!rightType && msg.deviceStatus == EnumDeviceStatus_Dryer.Running.value)
                ) {
                    go(WashingActivity::class.java, inBundle)
                    // Finishing takes this screen off the back stack, so going back from
                    // WashingActivity does not return here.
                    finish()
                }
            }
        })
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back).visible()
        isWashMode?.let { isWm ->
            findViewById<TextView>(R.id.top_title).text =
                string(if (isWm) R.string.temp_wash_now else R.string.temp_dry_now)
        }
        findViewById<IconFontView>(R.id.top_back).click {
            onBackPressed()
        }

        // initData always assigns a Boolean, false when the bundle or type is absent, so the empty
        // prefix applies only if this runs before initData.
        val tempType = if (isWashMode == null) {
            ""
        } else if (isWashMode!!) {
            "WM"
        } else {
            "TD"
        }
        findViewById<ExtraboldTextView>(R.id.before_appliance_name).text = "$tempType $deviceName ${string(R.string.temp_ready)}!"

    }

    override fun initData() {
        super.initData()
        inBundle = intent.getBundleExtra("BUNDLE")
        deviceId = inBundle?.getString("DEVICE_ID")
        // Any other DEVICE_TYPE, including a missing bundle or key, leaves the screen in dryer
        // mode.
        isWashMode = inBundle?.getString("DEVICE_TYPE") == "003"
        deviceName = inBundle?.getString("DEVICE_NAME") ?: ""
    }

    override fun setListeners() {

    }

}
