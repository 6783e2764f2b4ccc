package com.zalmevik.connect_life.hismart.networks.request.device.model

import com.google.gson.annotations.SerializedName

import com.zalmevik.connect_life.hismart.utils.AutoField

/**
 * 设备状态
 */
data class DevicePropertie(
    @SerializedName("DeviceStatus") val deviceStatus: Int,
    @SerializedName("SelectedProgram") val selectedProgram: Long,
    @SerializedName("TimeRemaining") val timeRemaining: Long,
    @SerializedName("SelectedBasicID") val selectedBasicID: Int,
    @SerializedName("SelectedDeviceId") val selectedDeviceId: Int,
    @SerializedName("ProgramRemainingTime") val programRemainingTime: Long,
    val IDCode:String,
    val IDMachine:String,
    @AutoField("Error0")
    var Error0: String,
    @AutoField("Error1")
    var Error1: String,
    @AutoField("Error2")
    var Error2: String,
    @AutoField("Error3")
    var Error3: String,
    @AutoField("Error4")
    var Error4: String,
    @AutoField("Error5")
    var Error5: String,
    @AutoField("Error6")
    var Error6: String,
    @AutoField("Error7")
    var Error7: String,
    @AutoField("Error8")
    var Error8: String,
    @AutoField("Error9")
    var Error9: String,
    @AutoField("Error10")
    var Error10: String,
    @AutoField("Error11")
    var Error11: String,
    @AutoField("Error12")
    var Error12: String,
    @AutoField("Error13")
    var Error13: String,
    @AutoField("Error14")
    var Error14: String,
    @AutoField("Error15")
    var Error15: String,
    @AutoField("Error16")
    var Error16: String,
    @AutoField("Error17")
    var Error17: String,
    @AutoField("Error18")
    var Error18: String,
    @AutoField("Error19")
    var Error19: String,
    @AutoField("Error20")
    var Error20: String,
    @AutoField("Error21")
    var Error21: String,
    @AutoField("Error22")
    var Error22: String,
    @AutoField("Error23")
    var Error23: String,
    @AutoField("Error24")
    var Error24: String,
    @AutoField("Error25")
    var Error25: String,
    @AutoField("Error26")
    var Error26: String,
    @AutoField("Error27")
    var Error27: String,
    @AutoField("Error28")
    var Error28: String,
    @AutoField("Error29")
    var Error29: String,
    @AutoField("Error30")
    var Error30: String,
    @AutoField("Error31")
    var Error31: String,
    @AutoField("Error32")
    var Error32: String,
    @AutoField("Error33")
    var Error33: String,
    @AutoField("Error34")
    var Error34: String,
    @AutoField("Error35")
    var Error35: String,
    @AutoField("Error36")
    var Error36: String,
    @AutoField("Error37")
    var Error37: String,
    @AutoField("Error38")
    var Error38: String,
    @AutoField("Error39")
    var Error39: String,
    @AutoField("Error40")
    var Error40: String,
    @AutoField("Error41")
    var Error41: String,
    @AutoField("Error42")
    var Error42: String,
    @AutoField("Error43")
    var Error43: String,
    @AutoField("Error44")
    var Error44: String,
    @AutoField("Error45")
    var Error45: String,
    @AutoField("Error46")
    var Error46: String,
    @AutoField("Error47")
    var Error47: String,
    @AutoField("Error48")
    var Error48: String,
    @AutoField("Error49")
    var Error49: String,
    @AutoField("Error50")
    var Error50: String
)
