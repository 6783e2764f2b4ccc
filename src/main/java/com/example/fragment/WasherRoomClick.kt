/*
 * Handles a tap on a bound washer's room item. It reads the device from the shared Ref at tap time
 * and does nothing when the device is offline. It opens WashingActivity only when the washer's
 * status is Running, passing the device ids, the displayed name and progress, and the washer type
 * code.
 */
package com.example.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.example.app.constant.ConstantConfig
import com.example.app.constant.EnumDeviceStatus_Washer
import com.example.widget.ExtraboldTextView
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo2
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.WashingActivity
import kotlin.jvm.internal.Ref

/**
 * 绑定洗衣机条目的点击:设备在线且运行中时进入洗涤页面
 */
class WasherRoomClick(val fragment: DashBoardFragment.HomeAdapterMainPage, private val room: View, private val mBindDevice: Ref.ObjectRef<DeviceInfo2>) : (View)-> Unit {
    override fun invoke(view: View) {
        // The name view is looked up on the captured room view; the view passed to invoke is not
        // used.
        val mTvItemLaundryName = room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName)
        log("点击了绑定列表的:" + mTvItemLaundryName.text.toString())
        log("点击的列表的status是:" + mBindDevice.element.deviceStatus)
        log("点击的列表的onlineStatus是:" + mBindDevice.element.onlineStatus)

        // Being offline ends the tap here, before the status is checked, whatever status the
        // device reports.
        if (mBindDevice.element.onlineStatus != ConstantConfig.onlineStatus_ON) {//离线不允许进入详情
            return
        }

        // Only EnumDeviceStatus_Washer.Running is matched. Any other status, such as idle or
        // paused values, falls through with no action.
        when (mBindDevice.element.deviceStatus) {
            EnumDeviceStatus_Washer.Running.value -> {
                var bundle = Bundle().apply {
                    putString("WIFI_ID", mBindDevice.element.wifiId)
                    putString("DEVICE_ID", mBindDevice.element.deviceId)
                    putString("PROGRAM_NAME", "")
                    val deviceName = room.findViewById<ExtraboldTextView>(R.id.mTvItemLaundryName).text.toString()
                    putString("DEVICE_NAME", deviceName)
                    putString("DEVICE_TYPE", "003")// 003 洗衣机
                    // The bar's current progress is copied so WashingActivity opens at the value
                    // the list already displays.
                    putInt(
                        "DEFAULT_PROGRESS",
                        room.findViewById<ProgressBar>(R.id.mTvItemLine).progress
                    )
                }
                // Navigation is delegated to go on the dashboard fragment, with WashingActivity
                // and the filled bundle.
                fragment.fragment.go(WashingActivity::class.java, bundle)
            }
        }

    }
}
