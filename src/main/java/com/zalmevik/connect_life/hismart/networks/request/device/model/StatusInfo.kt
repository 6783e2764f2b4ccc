/*
 * Groups one device's booking, maintenance and unavailability records under its ID; each list is
 * empty rather than null when there are none.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class StatusInfo(
    //设备ID
    var deviceId:String,
    //预约单（列表，如果⽆则为空）
    var applianceBookList:List<ApplianceBookRecord>,
    //设备保修单（列表，如果⽆则为空）
    var maintenanceList:List<MaintenanceRecord>,
    //设备不可用记录（列表，如果⽆则为空）
    var unavailableList:List<UnavailableRecord>
)
