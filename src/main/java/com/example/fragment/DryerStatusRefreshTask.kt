/*
 * A Runnable that, after a dryer status update, asks the dashboard's view model for the parameters
 * of the program selected in that status.
 */
package com.example.fragment

import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatus

/**
 * 烘干机状态更新后,获取当前所选程序的参数
 */
class DryerStatusRefreshTask(
    private val status: DeviceStatus,
    private val fragment: DashBoardFragment
) : Runnable {
    override fun run() {
        // The device id, the selected program as a string and the wifi id are passed in that
        // order.
        fragment.mViewModel.getProgramParams(
            status.deviceid,
            "${status.properties.selectedProgram}",
            status.wifiid
        )
    }

}
