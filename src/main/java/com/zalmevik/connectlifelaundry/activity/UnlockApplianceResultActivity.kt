/*
 * Shows the result of unlocking a laundry appliance and leads on to the wash-or-dry screen.
 * initData reads the device identifiers from the "BUNDLE" extra, then requests the door status
 * and, only when no name was passed, the laundry details. Both requests carry the tag
 * "unlockApplianceResultActivity" so the observers in subscribeObservable skip results meant for
 * other screens. The observers fill the fields and views, and the wash-now button passes those
 * fields on. A failed status or remote control mode 0 schedules a return to the first activity
 * through the view model's timer.
 */
package com.zalmevik.connectlifelaundry.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.AppActivityManager
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.utils.click
import com.zalmevik.connect_life.hismart.utils.visible
import com.zalmevik.connectlifelaundry.R

class UnlockApplianceResultActivity : BaseAskoVMActivity() {

    private var wifiId = ""
    private var deviceId = ""
    private var deviceName = ""
    private var deviceType = "003"
    /**
     * Both stay -1 until a successful door status arrives, and are passed on unchanged if the
     * button is used before then.
     */
    private var doorStatus = -1
    private var remoteControlMode = -1

    override fun initData() {
        super.initData()
        //    页面传参
        val bundle = this.intent.getBundleExtra("BUNDLE")
        wifiId = bundle?.getString("WIFI_ID") ?: ""
        deviceId = bundle?.getString("DEVICE_ID") ?: ""
        deviceName = bundle?.getString("DEVICE_NAME") ?: ""
        // A missing type becomes "" and not the "003" default, so showTypeTexts treats it as the
        // dry case until the details observer supplies devType.
        deviceType = bundle?.getString("DEVICE_TYPE") ?: ""

        // The details observer fills in the name and type when this request returns.
        if (deviceName.isEmpty()) {
            mViewModel.getLaundryDetails(
                deviceId,
                requestTag = "unlockApplianceResultActivity"
            )
        }
        mViewModel.getDeviceDoorStatus(
            wifiId,
            deviceId,
            requestTag = "unlockApplianceResultActivity"
        )
    }

    override fun initWidgets() {
        super.initWidgets()
        // back
        findViewById<IconFontView>(R.id.top_back).visible()
        findViewById<TextView>(R.id.top_title).text = string(R.string.temp_unlock_appliance)
        findViewById<IconFontView>(R.id.top_back).click {
            onBackPressed()
        }

        // content
        findViewById<ExtraboldTextView>(R.id.result_appliance_name).text =
            "$deviceName ${string(R.string.temp_unlock)}!"
        // Uses the type from the intent for now; the details observer calls it again once the real
        // type is known.
        showTypeTexts()
        findViewById<Button>(R.id.wash_now).click {
            val bundle = Bundle()
            bundle.putString("DEVICE_NAME", deviceName)
            bundle.putString("WIFI_ID", wifiId)
            bundle.putString("DEVICE_ID", deviceId)
            bundle.putInt("DOOR_STATUS", doorStatus)
            bundle.putInt("REMOTE_CONTROL_MODE", remoteControlMode)
            // True only for mode exactly 1; for example, a mode of -1 (no status yet) or 2 gives
            // false.
            bundle.putBoolean("IS_LV3_DEVICE", remoteControlMode == 1)
            bundle.putString("DEVICE_TYPE", deviceType)
            go(WashOrDryNowActivity::class.java, bundle)
            finish()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.asko_activity_unlock_appliance_result
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.also {
            // LiveData hands its last value to a new observer, so earlier results held by the view
            // model are cleared before observing to keep them from being applied here.
            it.liveDataGetDeviceDoorStatus.value = null
            it.getLaundryDetailsLiveData.value = null
        }
        mViewModel.liveDataGetDeviceDoorStatus.observe(this, Observer { doorStatus ->
            doorStatus ?: return@Observer
            // Drops results requested under another tag.
            if (doorStatus.tag != "unlockApplianceResultActivity") return@Observer
            doorStatus.resultCode ?: return@Observer
            when (doorStatus.resultCode) {
                0 -> {
                    this.doorStatus = doorStatus.doorStatus
                    this.remoteControlMode = doorStatus.remoteControlMode
                    // Clearing the value stops the same result from being handled again when the
                    // observer is attached anew.
                    mViewModel.liveDataGetDeviceDoorStatus.value = null
                    // Any mode other than 0 reveals the button and content text; mode 0 instead
                    // returns to the first activity when the timer fires.
                    if (this.remoteControlMode != 0) {
                        findViewById<Button>(R.id.wash_now).visible()
                        findViewById<RegularTextView>(R.id.tv_content).visible()
                    } else {
                        // go back to the first page once the timer fires
                        mViewModel.funcTimer(1, 2000, successEvent = {
                            AppActivityManager.get().removeAllOnlyRetainFirstActivity()
                        }) { }
                    }
                }

                else -> {
                    // On any nonzero result code, shows errorDesc when present, swaps the content
                    // text for the monitor-only message and schedules the same return to the first
                    // activity.
                    val errorDesc = doorStatus.errorDesc
                    if (errorDesc != null) {
                        runOnMainThread {
                            ToastUtils.showShort(errorDesc)
                        }
                    }
                    findViewById<RegularTextView>(R.id.tv_content).text =
                        string(R.string.temp_unlock_result_remot_only_monitor)
                    findViewById<RegularTextView>(R.id.tv_content).visible()
                    mViewModel.liveDataGetDeviceDoorStatus.value = null
                    mViewModel.funcTimer(1, 2000, successEvent = {
                        AppActivityManager.get().removeAllOnlyRetainFirstActivity()
                    }) { }
                }
            }
        })
        mViewModel.getLaundryDetailsLiveData.observe(this, Observer {
            it ?: return@Observer
            if (it.requestTag == "unlockApplianceResultActivity") {
                // An empty list returns before the value is cleared below.
                if (it.applianceList.isNullOrEmpty()) return@Observer
                // Matches on deviceId, and applianceCode then becomes the displayed name.
                val appliance = it.applianceList.find { e ->
                    e.deviceId == deviceId
                }
                if (appliance != null) {
                    deviceName = appliance.applianceCode
                    findViewById<ExtraboldTextView>(R.id.result_appliance_name).text =
                        "$deviceName ${string(R.string.temp_unlock)}!"
                    deviceType = appliance.devType
                    showTypeTexts()
                }
                // Cleared whether or not a matching appliance was found, once the tag matches and
                // the list is non-empty.
                mViewModel.getLaundryDetailsLiveData.value = null
            }
        })
    }

    /** The button and the text for the device type: wash for a washer ("003"), dry otherwise. */
    private fun showTypeTexts() {
        findViewById<Button>(R.id.wash_now).text =
            string(if (deviceType == "003") R.string.temp_wash_now_upper_case else R.string.temp_dry_now_uppercase)
        findViewById<RegularTextView>(R.id.tv_content).text =
            if (deviceType == "003") string(R.string.temp_unlock_wash_content) else string(R.string.temp_unlock_dry_content)
    }
}
