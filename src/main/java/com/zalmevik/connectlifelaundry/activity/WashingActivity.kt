/*
 * Shows the live progress of a running washer or dryer program. initData reads the device
 * identity, mode and starting progress from the intent bundle, and initWidgets fills the header
 * and turns loading on. The dashboard push observer then updates the status text, progress bar and
 * remaining time for this device only. When a push has no duration and none is cached, it requests
 * the program params. That observer caches the duration and program name for later pushes, then
 * clears its LiveData.
 */
package com.zalmevik.connectlifelaundry.activity

import android.graphics.Paint
import android.os.Bundle
import androidx.lifecycle.Observer
import com.example.app.constant.StatusText
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.AppActivityManager
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo2ForPushMsg
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusParamsResult
import com.zalmevik.connect_life.hismart.utils.click
import com.zalmevik.connect_life.hismart.utils.invisible
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connect_life.hismart.utils.makeDrawable
import com.zalmevik.connect_life.hismart.utils.visible
import com.zalmevik.connectlifelaundry.R
import kotlinx.android.synthetic.main.asko_activity_washing.*

class WashingActivity : BaseAskoVMActivity() {
    private var inBundle: Bundle? = null
    private var wifiId: String = ""
    private var deviceId: String = ""
    private var deviceName: String = ""
    private var programName: String = ""
    // Chooses the status text table, the remaining-time field, the title and the icon between
    // washer and dryer.
    private var isWashMode: Boolean = true
    private var programId: Long = 0
    // A value of -1 means no starting progress is known; the push handler falls back to 0 in that
    // case.
    private var defaultProgress = -1
    private var first = true
    // Cached from the program params result and used when a push reports a duration of 0.
    private var duration = 0L


    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.liveDataDashBoardPush.observe(this, object : Observer<DeviceInfo2ForPushMsg> {
            override fun onChanged(it: DeviceInfo2ForPushMsg?) {
                if (null == it) {
                    return
                }

                // the first push is skipped
                if (first) {
                    first = false
                    return
                }
                // deviceStatus indexes the status text table below, so -1 must not reach it.
                if (it.deviceStatus == -1) {
                    return
                }
                if (it.deviceId != deviceId) {
                    return
                }
                tv_device_status.text =
                    if (isWashMode) StatusText.getStatusWashText()[it.deviceStatus] else StatusText.getStatusDryText()[it.deviceStatus]
                val remainTime = if (isWashMode) it.programRemainingTime else it.timeRemaining
                logE("Washing: duration:" + it.duration + " , time:" + remainTime + " , programId:" + it.selectedProgram + ",remainTime:" + remainTime)
                // Prefers the push's own duration, then the cached one, else 0.
                val d = if (it.duration > 0)
                    it.duration
                else if (duration > 0) duration else 0L
                if (d > 0) {
                    //has duration
                    val showProgress = ((d * 1000 - remainTime * 1000) * 100 / (d * 1000)).toInt()
                    device_progress.progress = showProgress
                } else if (d == 0L) {
                    //duration unknown, request the program params
                    mViewModel.getProgramParams(it.deviceId, it.selectedProgram.toString(), it.wifiId)
                    device_progress.progress = if (defaultProgress >= 0) defaultProgress else 0
                }

                // remainTime is split as minutes, so 125 gives h=2, m=5 and the text "02h05min".
                val h = remainTime / 60
                val hh = if (h < 10) "0$h" else "$h"
                val m = remainTime % 60
                val mm = if (m < 10) "0$m" else "$m"
                // When there is no time left, the label is hidden instead of showing 00h00min.
                if (h == 0L && m == 0L) {
                    tv_device_progress.invisible()
                } else {
                    tv_device_progress.visible()
                    tv_device_progress.text = "${hh}h${mm}min"
                }

                //finish loading
                mViewModel.updateLoadingStatus(false)
            }
        })

        mViewModel.getProgramParamsLiveData.observe(this, object : Observer<StatusParamsResult> {
            override fun onChanged(it: StatusParamsResult?) {
                if (null == it) {
                    return
                }
                if (it.deviceId != deviceId) {
                    return
                }

                duration = it.duration
                tv_device_program.text = it.name
                // The reset stops a stale result from being redelivered, and the null check above
                // ignores the null.
                mViewModel.getProgramParamsLiveData.postValue(null)
            }
        })
    }

    override fun initData() {
        super.initData()
        inBundle = intent.getBundleExtra("BUNDLE")
        wifiId = inBundle?.getString("WIFI_ID") ?: ""
        deviceId = inBundle?.getString("DEVICE_ID") ?: ""
        deviceName = inBundle?.getString("DEVICE_NAME") ?: "0000"
        programName = inBundle?.getString("PROGRAM_NAME") ?: ""
        // Only the exact string "003" selects wash mode; any other value or a missing bundle
        // selects dry mode.
        isWashMode = inBundle?.getString("DEVICE_TYPE") == "003"
        // Bundle.getInt returns 0 for a missing key, so -1 remains only when the bundle itself is
        // null.
        defaultProgress = inBundle?.getInt("DEFAULT_PROGRESS") ?: -1
        logE("WashingActivity:defaultProgress:$defaultProgress , duration:$duration")
    }

    override fun initWidgets() {
        super.initWidgets()
        top_back.visible()
        top_title.text = string(if (isWashMode) R.string.temp_washing else R.string.temp_drying)
        top_back.click { onBackPressed() }
        btn_ok.click {
            // Closes every activity except the first one in the manager's stack.
            AppActivityManager.get().removeAllOnlyRetainFirstActivity()
        }
        underline.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        underline.paint.isAntiAlias = true
        tv_device_name.text = deviceName
        tv_device_program.text = programName
        icon.setImageDrawable(if (isWashMode) R.drawable.ic_icon_general_48_washer.makeDrawable(this) else R.drawable.ic_icon_general_48_tumble_dryer.makeDrawable(this))
        // This may be -1 when the bundle was missing.
        device_progress.progress = defaultProgress
        //loading til get status
        mViewModel.updateLoadingStatus(true)
    }

    override fun bindLayout(): Int {
        return R.layout.asko_activity_washing
    }

    override fun setListeners() {

    }
}
