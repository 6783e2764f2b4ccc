// Cloud server stand-in (test sources): the device, laundry, booking, machine, message and PDF
// operations of the stand-in for the cloud, answered from its State and the request. The user's data
// file (/clife-svc/user_data) is the JSON reply with the customer's profile, favourites, devices and bookings.
package com.zalmevik.connect_life.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class DeviceOps(private val server: CloudServer) {
    private val state = server.state
    private val gson = server.gson

    fun register() {
        registerLaundries()
        registerBookings()
        registerMachines()
        registerDevices()
        registerOthers()
    }

    private fun now() = System.currentTimeMillis()

    private fun overlaps(start: Long, end: Long, otherStart: Long, otherEnd: Long) = start < otherEnd && otherStart < end

    private fun laundry(id: String) = state.laundries.firstOrNull { it.id.toString() == id }

    private fun appliance(deviceId: String) = state.appliances.firstOrNull { it.deviceId == deviceId }

    private fun appliancesOf(laundry: Laundry) = state.appliances.filter { it.laundryId == laundry.id }

    private fun json(vararg pairs: Pair<String, Any?>): JsonObject = gson.toJsonTree(mapOf(*pairs)).asJsonObject

    private fun favourites(customerId: String) = state.favourites.getOrPut(customerId) { LinkedHashSet() }

    private fun bound(customerId: String) = state.boundDevices.getOrPut(customerId) { ArrayList() }

    // ---- laundries and favourites ----

    private fun details(laundry: Laundry, customerId: String): JsonObject {
        val details = gson.toJsonTree(laundry).asJsonObject
        val appliances = appliancesOf(laundry)
        details.addProperty("collected", laundry.id in favourites(customerId))
        details.add("applianceList", gson.toJsonTree(appliances.map {
            mapOf("deviceId" to it.deviceId, "wifiId" to it.wifiId, "devType" to it.devType,
                "applianceCode" to it.applianceCode, "deviceStatus" to it.properties["DeviceStatus"].orEmpty())
        }))
        details.addProperty("wmNum", appliances.count { it.devType == WASHER })
        details.addProperty("dmNum", appliances.count { it.devType == DRYER })
        return details
    }

    /** Great-circle distance in km. */
    private fun distance(latitude: Double, longitude: Double, laundry: Laundry): Double {
        val toRadians = Math.PI / 180
        val a = sin((laundry.latitude - latitude) * toRadians / 2).pow(2) +
                cos(latitude * toRadians) * cos(laundry.latitude * toRadians) *
                sin((laundry.longtitude - longitude) * toRadians / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    private fun registerLaundries() {
        server.route("/device/getnearlaundry") { call ->
            val latitude = call.text("latitude").toDoubleOrNull() ?: return@route server.fail("no position")
            val longitude = call.text("longitude").toDoubleOrNull() ?: return@route server.fail("no position")
            val pageSize = call.text("pageSize").toIntOrNull() ?: 20
            val page = (call.text("pageNum").toIntOrNull() ?: 0).coerceAtLeast(0)
            val near = state.laundries
                .filter { it.type.toString() == call.text("type") }
                .map { it to distance(latitude, longitude, it) }
                .filter { it.second <= call.text("distance").toDouble() }
                .sortedBy { it.second }
                .drop(page * pageSize).take(pageSize)
            json("mongoLaundryList" to near.map { (laundry, distance) ->
                mapOf("id" to laundry.id, "laundryName" to laundry.name,
                    "location" to listOf(laundry.longtitude, laundry.latitude), "distance" to distance,
                    "country" to laundry.country, "province" to laundry.province, "city" to laundry.city,
                    "street" to laundry.street, "house_num" to laundry.houseNum, "postal_code" to laundry.postalCode,
                    "type" to laundry.type, "collected" to (laundry.id in favourites(call.customerId)))
            })
        }
        server.route("/device/getLaundryDetails") { call ->
            val laundry = laundry(call.text("laundryId")) ?: return@route server.fail("no such laundry")
            json("laundry" to details(laundry, call.customerId))
        }
        server.route("/device/addCustomerLaundry") { call ->
            val laundry = laundry(call.text("laundryId")) ?: return@route server.fail("no such laundry")
            favourites(call.customerId).add(laundry.id)
            json()
        }
        server.route("/device/removeCustomerLaundry") { call ->
            if (!favourites(call.customerId).remove(call.text("laundryId").toIntOrNull())) {
                return@route server.fail("not a favourite")
            }
            json()
        }
        server.route("/device/getCollectedLaundry") { call ->
            json("laundryList" to favourites(call.customerId).mapNotNull { laundry(it.toString()) }
                .map { details(it, call.customerId) })
        }
    }

    // ---- bookings ----

    private fun record(slot: Slot, booking: Booking): Map<String, Any?> {
        val appliance = appliance(slot.deviceId)
        return mapOf("id" to slot.id, "deviceId" to slot.deviceId, "wifiId" to slot.wifiId, "bookId" to booking.id,
            "startTime" to slot.startTime, "endTime" to slot.endTime, "applianceBookId" to slot.id,
            "applianceCode" to appliance?.applianceCode, "deviceType" to appliance?.devType)
    }

    private fun bookRecord(booking: Booking): Map<String, Any?> {
        val laundry = laundry(booking.laundryId.toString())
        return mapOf("id" to booking.id, "ownerId" to booking.customerId, "endUserId" to booking.customerId,
            "laundryId" to booking.laundryId, "startTime" to booking.startTime, "endTime" to booking.endTime,
            "validFlag" to 1, "name" to laundry?.name, "country" to laundry?.country, "province" to laundry?.province,
            "city" to laundry?.city, "street" to laundry?.street, "house_num" to laundry?.houseNum,
            "type" to booking.type, "applianceBookRecordList" to booking.slots.map { record(it, booking) },
            "reservation_slot" to laundry?.reservation_slot)
    }

    /** Why the room of the laundry can't be booked for the period, or null. */
    private fun roomTaken(laundry: Laundry, start: Long, end: Long): String? = when {
        end <= start -> "the period is empty"
        state.bookings.any { it.laundryId == laundry.id && it.slots.isEmpty() && overlaps(start, end, it.startTime, it.endTime) } -> "the room is booked"
        (laundry.maintenanceList + laundry.unavailableList).any { overlaps(start, end, it.startTime, it.endTime) } -> "the room is not available"
        else -> null
    }

    /** Why the appliance can't be booked for the period, or null. */
    private fun applianceTaken(laundry: Laundry, deviceId: String, start: Long, end: Long): String? = when {
        appliance(deviceId)?.laundryId != laundry.id -> "no such appliance in the laundry"
        end <= start -> "the period is empty"
        state.bookings.flatMap { it.slots }.any { it.deviceId == deviceId && overlaps(start, end, it.startTime, it.endTime) } -> "the appliance is booked"
        (laundry.maintenanceList + laundry.unavailableList).any { overlaps(start, end, it.startTime, it.endTime) } -> "the appliance is not available"
        else -> null
    }

    private fun book(call: CloudServer.Call, laundry: Laundry, type: Int, start: Long, end: Long, records: List<JsonObject>): Booking {
        val booking = Booking(state.newId(), call.customerId, laundry.id, type, start, end, call.text("timezone"))
        records.forEach {
            booking.slots.add(Slot(state.newId(), it.get("deviceId").asString, it.get("wifiId").asString,
                it.get("startTime").asLong, it.get("endTime").asLong))
        }
        state.bookings.add(booking)
        return booking
    }

    /** The laundry's maintenance and unavailable periods that overlap the given one. */
    private fun closed(laundry: Laundry, start: Long, end: Long): Array<Pair<String, Any>> = arrayOf(
        "maintenanceList" to laundry.maintenanceList.filter { overlaps(start, end, it.startTime, it.endTime) }
            .map { mapOf("maintenanceId" to it.id, "startTime" to it.startTime, "endTime" to it.endTime) },
        "unavailableList" to laundry.unavailableList.filter { overlaps(start, end, it.startTime, it.endTime) }
            .map { mapOf("unavailableId" to it.id, "startTime" to it.startTime, "endTime" to it.endTime) })

    private fun cancel(call: CloudServer.Call): Any {
        val booking = state.bookings.firstOrNull { it.id == call.long("bookId") && it.customerId == call.customerId }
            ?: return server.fail("no such booking")
        state.bookings.remove(booking)
        return json()
    }

    private fun registerBookings() {
        server.route("/device/addBookInfo") { call ->
            val laundry = laundry(call.text("laundryId")) ?: return@route server.fail("no such laundry")
            roomTaken(laundry, call.long("startTime"), call.long("endTime"))?.let { return@route server.fail(it) }
            json("bookRecord" to bookRecord(book(call, laundry, call.text("type").toInt(), call.long("startTime"), call.long("endTime"), emptyList())))
        }
        server.route("/device/addBookInfoWithAppliance") { call ->
            val laundry = laundry(call.text("laundryId")) ?: return@route server.fail("no such laundry")
            val records = call.array("applianceBookList").map { it.asJsonObject }
            val taken = if (records.isEmpty()) {
                roomTaken(laundry, call.long("startTime"), call.long("endTime"))
            } else {
                records.firstNotNullOfOrNull {
                    applianceTaken(laundry, it.get("deviceId").asString, it.get("startTime").asLong, it.get("endTime").asLong)
                }
            }
            taken?.let { return@route server.fail(it) }
            val booking = book(call, laundry, call.text("type").toInt(), call.long("startTime"), call.long("endTime"), records)
            json("bookId" to booking.id, "applianceBookRecordList" to booking.slots.map { record(it, booking) })
        }
        server.route("/device/cancelBook") { call -> cancel(call) }
        server.route("/device/cancelBookNew") { call -> cancel(call) }
        server.route("/device/getBookInfoByCustomerid") { call ->
            json("bookRecordList" to state.bookings.filter { it.customerId == call.customerId && it.startTime > now() }
                .sortedBy { it.startTime }.map { bookRecord(it) })
        }
        server.route("/device/getUsingBookInfoByCustomerid") { call ->
            json("bookRecordList" to state.bookings.filter { it.customerId == call.customerId && it.startTime <= now() && now() < it.endTime }
                .map { bookRecord(it) })
        }
        server.route("/device/getBookInfoByDate") { call ->
            val laundry = laundry(call.text("laundryId")) ?: return@route server.fail("no such laundry")
            val start = call.long("startTime")
            val end = call.long("endTime")
            fun taken(periods: List<Pair<Long, Long>>, type: Int) = periods.filter { overlaps(start, end, it.first, it.second) }
                .map { mapOf("start_time" to it.first, "end_time" to it.second, "isReservation" to (type == 1), "mType" to type) }
            json("list" to taken(state.bookings.filter { it.laundryId == laundry.id }.map { it.startTime to it.endTime }, 1) +
                    taken(laundry.maintenanceList.map { it.startTime to it.endTime }, 2) +
                    taken(laundry.unavailableList.map { it.startTime to it.endTime }, 3))
        }
        server.route("/device/getStatusInfoPrivate") { call ->
            val laundry = laundry(call.text("laundryId")) ?: return@route server.fail("no such laundry")
            val start = call.long("startTime")
            val end = call.long("endTime")
            json("bookRecList" to state.bookings.filter { it.laundryId == laundry.id && overlaps(start, end, it.startTime, it.endTime) }
                .map { mapOf("startTime" to it.startTime, "endTime" to it.endTime) },
                *closed(laundry, start, end))
        }
        server.route("/device/getStatusInfoPublic") { call ->
            val laundry = laundry(call.text("laundryId")) ?: return@route server.fail("no such laundry")
            val start = call.long("startTime")
            val end = call.long("endTime")
            json("statusList" to appliancesOf(laundry).map { appliance ->
                mapOf("deviceId" to appliance.deviceId,
                    "applianceBookList" to state.bookings.flatMap { booking -> booking.slots.map { it to booking } }
                        .filter { it.first.deviceId == appliance.deviceId && overlaps(start, end, it.first.startTime, it.first.endTime) }
                        .map { record(it.first, it.second) }, *closed(laundry, start, end))
            })
        }
        server.route("/device/scanCodePastAvailableTime") { call ->
            val appliance = appliance(call.text("deviceId")) ?: return@route server.fail("no such appliance")
            val slots = state.bookings.flatMap { booking -> booking.slots.map { it to booking.customerId } }
                .filter { it.first.deviceId == appliance.deviceId && it.first.endTime > now() }
            val current = slots.firstOrNull { it.first.startTime <= now() }
            if (current != null && current.second != call.customerId) return@route server.fail("the appliance is in use")
            val start = current?.first?.startTime ?: now()
            val end = current?.first?.endTime ?: (slots.map { it.first.startTime }.minOrNull() ?: (now() + FREE_WINDOW))
            json("startTime" to start, "endTime" to end, "booking" to laundry(appliance.laundryId.toString())?.booking,
                "laundryId" to appliance.laundryId.toString(), "deviceId" to appliance.deviceId)
        }
        server.route("/device/directUseAppliance") { call ->
            val appliance = appliance(call.text("deviceId")) ?: return@route server.fail("no such appliance")
            val laundry = laundry(appliance.laundryId.toString()) ?: return@route server.fail("no such laundry")
            val record = json("deviceId" to appliance.deviceId, "wifiId" to appliance.wifiId,
                "startTime" to call.long("startTime"), "endTime" to call.long("endTime"))
            applianceTaken(laundry, appliance.deviceId, call.long("startTime"), call.long("endTime"))?.let { return@route server.fail(it) }
            book(call, laundry, laundry.type, call.long("startTime"), call.long("endTime"), listOf(record))
            json()
        }
    }

    // ---- the machines ----

    private fun pushStatus(appliance: Appliance) {
        server.push(3, "device_status", json("deviceid" to appliance.deviceId, "wifiid" to appliance.wifiId,
            "properties" to appliance.properties))
    }

    fun pushDoor(appliance: Appliance) {
        server.push(8, "common_msg", json("wifiId" to appliance.wifiId, "deviceId" to appliance.deviceId,
            "data" to mapOf("msgType" to "door_session_msg", "DoorStatus" to appliance.doorStatus.toString(),
                "SessionPairingActive" to appliance.sessionPairingActive.toString())))
    }

    fun setProperties(appliance: Appliance, properties: Map<String, String>) {
        properties["DeviceStatus"]?.takeIf { it != appliance.properties["DeviceStatus"] }?.let {
            appliance.statusSince[it] = now()
        }
        appliance.properties.putAll(properties)
        pushStatus(appliance)
    }

    private fun program(appliance: Appliance, programId: String) =
        state.programs[appliance.devType].orEmpty().firstOrNull { it.programId.toString() == programId }

    /** A machine command: the appliance, if it exists, is online and takes remote control at the level. */
    private fun command(call: CloudServer.Call, level: Int, action: (Appliance) -> Any): Any {
        val appliance = appliance(call.text("deviceId").ifEmpty { call.text("deviceid") }) ?: return server.fail("no such appliance")
        return when {
            appliance.online != 1 -> server.fail("the appliance is offline")
            appliance.remoteControlMode < level -> server.fail("remote control is off")
            else -> action(appliance)
        }
    }

    private fun registerMachines() {
        server.route("/device/unLockDevice") { call ->
            command(call, 0) { appliance ->
                val slot = state.bookings.filter { it.customerId == call.customerId }.flatMap { it.slots }
                    .firstOrNull { it.id == call.long("applianceBookId") && it.deviceId == appliance.deviceId }
                    ?: return@command server.fail("no such booking of the appliance")
                if (now() < slot.startTime || now() >= slot.endTime) return@command server.fail("the booking is not now")
                state.unlockJobs[slot.id] = UnlockJob(slot.id, appliance.deviceId, UNLOCKED)
                appliance.doorStatus = 1
                pushDoor(appliance)
                json()
            }
        }
        server.route("/device/getUnlockStatus") { call ->
            val job = state.unlockJobs[call.long("applianceBookId")] ?: return@route server.fail("no unlock request")
            json("unlockStatus" to job.status)
        }
        server.route("/device/getDeviceDoorStatus") { call ->
            val appliance = appliance(call.text("deviceId")) ?: return@route server.fail("no such appliance")
            json("doorStatus" to appliance.doorStatus, "remoteControlMode" to appliance.remoteControlMode)
        }
        server.route("/device/getAvailableProgramList") { call ->
            val appliance = appliance(call.text("deviceId")) ?: return@route server.fail("no such appliance")
            json("program" to state.programs[appliance.devType].orEmpty().map { mapOf("programId" to it.programId, "name" to it.name) })
        }
        server.route("/device/setProgramToDevice") { call ->
            command(call, 1) { appliance ->
                program(appliance, call.text("programId")) ?: return@command server.fail("no such program")
                setProperties(appliance, mapOf("SelectedProgram" to call.text("programId"),
                    "DeviceStatus" to if (appliance.devType == WASHER) "1" else "0"))
                json()
            }
        }
        server.route("/device/startMachine") { call ->
            command(call, 2) { appliance ->
                val program = program(appliance, appliance.properties["SelectedProgram"].orEmpty())
                    ?: return@command server.fail("no program selected")
                appliance.doorStatus = 0
                appliance.sessionPairingActive = 0
                pushDoor(appliance)
                setProperties(appliance, mapOf("DeviceStatus" to if (appliance.devType == WASHER) "2" else "1",
                    "TimeRemaining" to program.duration.toString(), "ProgramRemainingTime" to program.duration.toString()))
                json()
            }
        }
        for (path in listOf("/device/applyPreSession", "/device/openSession")) {
            server.route(path) { call ->
                command(call, 0) { appliance ->
                    appliance.sessionPairingActive = 1
                    pushDoor(appliance)
                    json()
                }
            }
        }
        server.route("/device-control/sendCommand") { call ->
            command(call, 1) { appliance ->
                setProperties(appliance, call.params.getAsJsonObject("properties").entrySet().associate { it.key to it.value.asString })
                json()
            }
        }
        server.route("/device/getProgramParams") { call ->
            val appliance = appliance(call.text("deviceId")) ?: return@route server.fail("no such appliance")
            val program = program(appliance, call.text("positionId")) ?: return@route server.fail("no such program")
            json("duration" to program.duration, "wifiid" to appliance.wifiId, "name" to program.name)
        }
        server.route("/device/getStatusTransferTime") { call ->
            val appliance = state.appliances.firstOrNull { it.wifiId == call.text("wifiId") } ?: return@route server.fail("no such appliance")
            val since = appliance.statusSince[call.text("statusValue")] ?: return@route server.fail("the appliance never had the status")
            json("statusInfo" to mapOf("createdate" to (since / 1000).toString(), "deviceid" to appliance.deviceId, "wifiid" to appliance.wifiId))
        }
    }

    // ---- the user's devices and their state ----

    private fun requested(call: CloudServer.Call, key: String) = call.array(key).mapNotNull {
        val device = it.asJsonObject
        appliance((device.get("deviceid") ?: device.get("deviceId")).asString)
    }

    private fun statusTime(appliance: Appliance) =
        ((appliance.statusSince[appliance.properties["DeviceStatus"]] ?: 0L) / 1000).toString()

    private fun registerDevices() {
        server.route("/device/getApplianceList") { call ->
            json("deviceInfoList" to bound(call.customerId).mapNotNull { appliance(it) }
                .map { mapOf("deviceId" to it.deviceId, "wifiId" to it.wifiId) })
        }
        server.route("/device-control/queryDeviceOnline") { call ->
            json("devicesOnlineStatus" to requested(call, "devices").map {
                mapOf("deviceid" to it.deviceId, "wifiid" to it.wifiId, "onlineStatus" to mapOf("mainOnline" to it.online, "subOnline" to it.online))
            })
        }
        server.route("/device-control/queryDeviceProperty") { call ->
            json("devicesProperties" to requested(call, "devices").map {
                mapOf("deviceid" to it.deviceId, "wifiid" to it.wifiId, "properties" to it.properties)
            })
        }
        server.route("/device/get_appliance_status") { call ->
            json("devicesProperties" to requested(call, "devices").map {
                mapOf("deviceid" to it.deviceId, "wifiid" to it.wifiId, "onlineStatus" to it.online,
                    "statusTime" to statusTime(it), "properties" to it.properties)
            })
        }
        server.route("/device/get_customer_device_list_info") { call ->
            json("deviceInfoList" to bound(call.customerId).mapNotNull { appliance(it) }.map {
                it.properties + mapOf("wifiId" to it.wifiId, "deviceId" to it.deviceId, "deviceNickName" to it.nickName,
                    "deviceName" to it.applianceCode, "deviceTypeCode" to it.devType, "roomId" to it.laundryId,
                    "roomName" to laundry(it.laundryId.toString())?.name, "ownerId" to call.customerId,
                    "deviceStatus" to it.properties["DeviceStatus"], "statusTime" to statusTime(it), "onlineStatus" to it.online,
                    "duration" to program(it, it.properties["SelectedProgram"].orEmpty())?.duration)
            })
        }
        server.route("/device/getUserDeviceDetails") { call ->
            val details = bound(call.customerId).mapNotNull { appliance(it) }.map {
                mapOf("deviceId" to it.deviceId, "wifiId" to it.wifiId, "devType" to it.devType, "applianceCode" to it.applianceCode,
                    "deviceStatus" to it.properties["DeviceStatus"].orEmpty(), "booking" to laundry(it.laundryId.toString())?.booking)
            }
            json("wmDetails" to details.filter { it["devType"] == WASHER }, "dmDetails" to details.filter { it["devType"] == DRYER })
        }
        server.route("/device/bindAppliance") { call ->
            val appliance = appliance(call.text("deviceId")) ?: return@route server.fail("no such appliance")
            if (appliance.deviceId !in bound(call.customerId)) bound(call.customerId).add(appliance.deviceId)
            json()
        }
        server.route("/device/unbindAppliance") { call ->
            if (!bound(call.customerId).remove(call.text("deviceId"))) return@route server.fail("the appliance is not bound")
            json()
        }
        server.route("/device/deleteBindDevices") { call ->
            bound(call.customerId).removeAll(requested(call, "applianceList").map { it.deviceId })
            json()
        }
        server.route("/device/updateDeviceCustomInfo") { call ->
            val appliance = appliance(call.text("deviceId")) ?: return@route server.fail("no such appliance")
            appliance.nickName = call.text("deviceNickName")
            json()
        }
        server.route("/device/getDeviceId") { call ->
            val appliance = state.appliances.firstOrNull { it.heidi == call.text("heidi") } ?: return@route server.fail("unknown code")
            json("deviceId" to appliance.deviceId)
        }
        server.route("/device/getApplianceProfile") { call ->
            val appliance = appliance(call.text("deviceId")) ?: return@route server.fail("no such appliance")
            json("applianceProfile" to appliance.profile)
        }
        server.route("/device/updateApplianceProfile") { call ->
            val appliance = state.appliances.firstOrNull { it.wifiId == call.text("wifiId") } ?: return@route server.fail("no such appliance")
            appliance.profile = json("wifiId" to appliance.wifiId, "auId" to call.text("auId"), "purchaseDate" to call.text("purchaseDate"),
                "warrantyEndDate" to call.text("warrantyEndDate"), "applianceMedia" to call.params.get("applianceMedia"))
            json()
        }
        server.route("/device/otaCheckWifiDeviceVersion") { call ->
            val wifiIds = call.array("wifiIds").map { it.asString }
            json("upgradeInfo" to state.appliances.filter { it.wifiId in wifiIds && it.firmware != state.latestFirmware }
                .map { mapOf("wifiId" to it.wifiId, "currentVersion" to it.firmware, "newVersion" to state.latestFirmware) })
        }
        server.route("/device/otaConfirmUpgrade") { call ->
            val appliance = state.appliances.firstOrNull { it.wifiId == call.text("wifiId") } ?: return@route server.fail("no such appliance")
            appliance.firmware = state.latestFirmware
            json()
        }
    }

    // ---- profile, regions, app update, messages, user data ----

    private fun registerOthers() {
        server.route("/device/get_user_profile") { call ->
            json("userProfile" to state.profiles[call.customerId])
        }
        server.route("/device/getRegionByLang2") { call ->
            json("regionList" to state.regions[call.text("languageId")].orEmpty())
        }
        server.route("/device/getAppUpdateInfo") { call ->
            val versionCode = call.text("versionCode").toInt()
            val release = state.appRelease
            json("needUpdate" to when {
                versionCode < release.minVersionCode -> 1
                versionCode < release.latestVersionCode -> 2
                else -> 0
            }, "updateDescription" to release.updateDescription)
        }
        server.route("/msg/get_msg_and_channels") { call ->
            json("pushChannels" to listOf(mapOf("pushChannel" to call.customerId)),
                "msgList" to state.messages[call.customerId].orEmpty().filter { it.get("expireTime").asLong > now() },
                "pushServerIp" to call.host, "pushServerPort" to server.pushPort.toString(), "hbInterval" to 30, "hbFailTimes" to 3)
        }
        server.route("/clife-svc/get_user_data") { call ->
            json("url" to "http://${call.host}:${call.port}/clife-svc/user_data?accessToken=${call.text("accessToken")}")
        }
        server.route("/clife-svc/user_data") { call ->
            json("userProfile" to state.profiles[call.customerId], "favourites" to favourites(call.customerId),
                "boundDevices" to bound(call.customerId), "bookings" to state.bookings.filter { it.customerId == call.customerId }.map { bookRecord(it) })
        }
    }

    companion object {
        const val WASHER = "003"
        const val DRYER = "004"
        const val UNLOCKED = 4
        /** How long a free appliance is offered when nothing is booked after now. */
        const val FREE_WINDOW = 2 * 3600 * 1000L
    }
}
