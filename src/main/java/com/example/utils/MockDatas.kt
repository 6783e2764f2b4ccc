package com.example.utils

import com.zalmevik.connect_life.hismart.networks.request.device.model.Appliance
import com.zalmevik.connect_life.hismart.networks.request.device.model.Holiday
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails
import com.zalmevik.connect_life.hismart.networks.request.device.model.OpenTime
import com.zalmevik.connect_life.hismart.networks.request.device.model.ScanCodePastAvailableTimeResponse

/**
 * Returns fixed data except pastTime, which is read at each call. The deviceId equals the id of
 * the second appliance in mockLaundryDetails.
 */
fun mockScanCodeData(): ScanCodePastAvailableTimeResponse {
    return ScanCodePastAvailableTimeResponse(
        pastTime = System.currentTimeMillis(),
        availabilityTime = 1638777000000,
        code = "1",
        msg = "123",
        deviceId = "0000000000007359110001202000001230002"
    )
}

fun mockLaundryDetails(): LaundryDetails {
    val openTimes = mutableListOf<OpenTime>()
    val holidays = mutableListOf<Holiday>()
    val appliances = mutableListOf<Appliance>()
    // There are seven open-time entries keyed "1" to "7", all with the same "0" and "24" values.
    // The holidays list stays empty.
    openTimes.add(OpenTime("1", "0", "24"))
    openTimes.add(OpenTime("2", "0", "24"))
    openTimes.add(OpenTime("3", "0", "24"))
    openTimes.add(OpenTime("4", "0", "24"))
    openTimes.add(OpenTime("5", "0", "24"))
    openTimes.add(OpenTime("6", "0", "24"))
    openTimes.add(OpenTime("7", "0", "24"))
    appliances.add(
        Appliance(
            id = "2000000000005748670001202000003990005",
            deviceId = "8650021000100020002000000263fe616e05",
            btCode = "003",
            status = "904",
            scanCodePastAvailableTime = "",
        )
    )
    appliances.add(
        Appliance(
            id = "0000000000007359110001202000001230002",
            deviceId = "0000000000007359110001202000001230002",
            btCode = "003",
            status = "0000",
            scanCodePastAvailableTime = "",
        )
    )
    // deviceNumber is a literal 2 matching the two appliances added above. Adding or removing an
    // appliance does not update it.
    return LaundryDetails(
        id = 123,
        name = "test_public",
        location = "",
        status = 1,
        country = "中国",
        timeZone = "",
        sellPrice = "青岛市",
        sellCurrencyCode = "12",
        postCode = "1234",
        street = "示例路1",
        ianaTz = "Asia/Shanghai",
        geoLat = 36.1194774,
        geoLng = 120.48011,
        vendingEnabled = 2,
        allowEdit = 1,
        storeImage = "https://test-app-resources.example/laundry/c7d1f4294b244169b10b82c6880c49f5.png",
        sellerPic = "",
        mail = "test@mail.example",
        mobile = "1234555",
        mobileShow = false,
        openTimes = openTimes,
        holidays = holidays,
        appliances = appliances,
        deviceNumber = 2,
        favoriteProgramNum = 0
    )
}

/**
 * This id differs from the ids used in mockScanCodeData and mockLaundryDetails.
 */
fun mockDeviceId(): String {
    return "0000000000007486740001201800000000005"
}
