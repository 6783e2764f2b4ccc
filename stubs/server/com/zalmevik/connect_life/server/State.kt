// Cloud server stand-in (test sources): the state the stand-in for the cloud holds in memory,
// first read from seed.json beside this file. Times are epoch milliseconds.
package com.zalmevik.connect_life.server

import com.google.gson.JsonObject

class Account(val email: String = "", var password: String = "", val customerId: String = "")

class Session(val customerId: String = "", val expiresAt: Long = 0L)

class Period(val id: Long = 0L, val startTime: Long = 0L, val endTime: Long = 0L)

class Laundry(
    val id: Int = 0, val name: String = "", val desc: String = "", val status: Int = 1,
    val country: String = "", val province: String = "", val city: String = "", val postalCode: String = "",
    val houseNum: String = "", val street: String = "", val timezone: String = "",
    val latitude: Double = 0.0, val longtitude: Double = 0.0,
    /** 1 private room, 2 public laundry. */
    val type: Int = 1, val reservation_slot: Int = 1, val pic: String = "", val contact: String = "",
    val email: String = "", val mobile: String = "",
    /** "1" when the laundry takes bookings. */
    val booking: String = "1",
    val openDaysList: List<JsonObject> = emptyList(), val holidayList: List<JsonObject> = emptyList(),
    val maintenanceList: List<Period> = emptyList(), val unavailableList: List<Period> = emptyList()
)

/**
 * A washer (devType "003") or dryer ("004"). properties are the machine's live values as strings
 * (DeviceStatus, SelectedProgram, TimeRemaining, ...); statusSince holds when DeviceStatus last took
 * each value.
 */
class Appliance(
    val deviceId: String = "", val wifiId: String = "", val heidi: String = "", val devType: String = "003",
    val applianceCode: String = "", val laundryId: Int = 0, var nickName: String = "",
    /** 1 online, 2 offline. */
    var online: Int = 1, var firmware: String = "",
    /** 1 open, 0 closed. */
    var doorStatus: Int = 0,
    /** 0 monitor only, 1 commands, 2 commands and remote start. */
    var remoteControlMode: Int = 2,
    var sessionPairingActive: Int = 0,
    val properties: MutableMap<String, String> = LinkedHashMap(),
    val statusSince: MutableMap<String, Long> = HashMap(),
    var profile: JsonObject? = null
)

class Program(val programId: Long = 0L, val name: String = "", val duration: Long = 0L)

class Slot(val id: Long = 0L, val deviceId: String = "", val wifiId: String = "", val startTime: Long = 0L, val endTime: Long = 0L)

class Booking(
    val id: Long = 0L, val customerId: String = "", val laundryId: Int = 0, val type: Int = 1,
    val startTime: Long = 0L, val endTime: Long = 0L, val timezone: String = "",
    val slots: MutableList<Slot> = ArrayList()
)

class UnlockJob(val applianceBookId: Long = 0L, val deviceId: String = "", var status: Int = 1)

class AppRelease(val latestVersionCode: Int = 0, val minVersionCode: Int = 0, val updateDescription: String = "")

class State(
    val accounts: MutableList<Account> = ArrayList(),
    /** token -> session */
    val sessions: MutableMap<String, Session> = HashMap(),
    /** customerId -> profile (the UserProfile fields) */
    val profiles: MutableMap<String, JsonObject> = HashMap(),
    /** the current policy: ppVersion, tosVersion, ppUrl, tosUrl */
    val policy: JsonObject = JsonObject(),
    /** customerId -> the ppVersion and tosVersion the customer accepted */
    val acceptedPolicyVersions: MutableMap<String, JsonObject> = HashMap(),
    val laundries: MutableList<Laundry> = ArrayList(),
    val appliances: MutableList<Appliance> = ArrayList(),
    /** devType -> programs */
    val programs: MutableMap<String, List<Program>> = HashMap(),
    /** languageId -> regions (code, name) */
    val regions: MutableMap<String, List<JsonObject>> = HashMap(),
    val appRelease: AppRelease = AppRelease(),
    val latestFirmware: String = "",
    /** customerId -> favourite laundry ids */
    val favourites: MutableMap<String, MutableSet<Int>> = HashMap(),
    /** customerId -> bound device ids */
    val boundDevices: MutableMap<String, MutableList<String>> = HashMap(),
    val bookings: MutableList<Booking> = ArrayList(),
    val unlockJobs: MutableMap<Long, UnlockJob> = HashMap(),
    /** customerId -> messages pushed to the customer */
    val messages: MutableMap<String, MutableList<JsonObject>> = HashMap(),
    var nextId: Long = 1000L
) {
    fun customerOf(token: String?): String? =
        sessions[token]?.takeIf { it.expiresAt > System.currentTimeMillis() }?.customerId

    fun newId() = nextId++
}
