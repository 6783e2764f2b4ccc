/*
 * Builds fixed sample values of the laundry network model types: a laundry with two washers, a
 * scan-code time window and a device id. Each function creates new objects on every call, so a
 * caller can change the returned lists without affecting later calls. The scan-code response
 * refers to the second appliance built in mockLaundryDetails, which ties those two functions
 * together. mockDeviceId matches neither appliance.
 */
package com.example.utils

import com.zalmevik.connect_life.hismart.networks.request.device.model.Appliance
import com.zalmevik.connect_life.hismart.networks.request.device.model.Holiday
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails
import com.zalmevik.connect_life.hismart.networks.request.device.model.OpenTime
import com.zalmevik.connect_life.hismart.networks.request.device.model.ScanCodePastAvailableTimeResponse

/**
 * Returns fixed data except startTime, which is read at each call. The deviceId equals the id of
 * the second appliance in mockLaundryDetails.
 */
fun mockScanCodeData(): ScanCodePastAvailableTimeResponse {
    return ScanCodePastAvailableTimeResponse(
        startTime = System.currentTimeMillis(),
        endTime = 1638777000000,
        booking = "1",
        laundryId = "123",
        deviceId = "0000000000007359110001202000001230002"
    )
}

/**
 * Returns one laundry with seven open-day entries, an empty holiday list and two appliances, both
 * of devType "003".
 */
fun mockLaundryDetails(): LaundryDetails {
    val openTimes = arrayListOf<OpenTime>()
    val holidays = mutableListOf<Holiday>()
    val appliances = mutableListOf<Appliance>()
    // Every open-time entry passes the same "0" and "24" strings. Only the first argument differs,
    // running from "1" to "7".
    openTimes.add(OpenTime("1", "0", "24"))
    openTimes.add(OpenTime("2", "0", "24"))
    openTimes.add(OpenTime("3", "0", "24"))
    openTimes.add(OpenTime("4", "0", "24"))
    openTimes.add(OpenTime("5", "0", "24"))
    openTimes.add(OpenTime("6", "0", "24"))
    openTimes.add(OpenTime("7", "0", "24"))
    // The first appliance has a deviceId that differs from its wifiId, and status "904". The
    // second appliance below uses one string for both ids, with status "0000".
    appliances.add(
        Appliance(
            wifiId = "2000000000005748670001202000003990005",
            deviceId = "8650021000100020002000000263fe616e05",
            devType = "003",
            deviceStatus = "904",
            applianceCode = "",
        )
    )
    appliances.add(
        Appliance(
            wifiId = "0000000000007359110001202000001230002",
            deviceId = "0000000000007359110001202000001230002",
            devType = "003",
            deviceStatus = "0000",
            applianceCode = "",
        )
    )
    // wmNum is a literal 2 matching the two washers added above. Adding or removing an appliance
    // does not update it.
    return LaundryDetails(
        id = 123,
        name = "test_public",
        desc = "",
        status = 1,
        country = "中国",
        province = "",
        city = "青岛市",
        houseNum = "12",
        postalCode = "1234",
        street = "示例路1",
        timezone = "Asia/Shanghai",
        latitude = 36.1194774,
        longtitude = 120.48011,
        type = 2,
        reservation_slot = 60,
        pic = "https://test-app-resources.example/laundry/c7d1f4294b244169b10b82c6880c49f5.png",
        contact = "",
        email = "test@mail.example",
        mobile = "1234555",
        collected = false,
        openDaysList = openTimes,
        holidayList = holidays,
        applianceList = appliances,
        wmNum = 2,
        dmNum = 0
    )
}

/**
 * Returns a constant that equals neither appliance's deviceId nor the scan-code deviceId.
 */
fun mockDeviceId(): String {
    return "0000000000007486740001201800000000005"
}
