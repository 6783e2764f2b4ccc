/*
 * Calls HiSmart's device, account, language and cloud services directly against a local
 * CloudServer, signed in through the token that setUp installs, and checks both each reply and the
 * server state the call changed. Every call goes through await, with the success callback as the
 * deliver function and a failure callback that throws, so an error reply fails the test at that
 * call rather than waiting out the timeout. Tests read or seed server.state directly, such as
 * appliances, bookings, profiles and language choices, to prepare a case or to confirm what a call
 * stored.
 */
package com.zalmevik.connect_life.hismart

import android.app.Application
import android.os.Environment
import android.os.Looper
import com.blankj.utilcode.util.PathUtils
import com.example.viewmodel.AskoViewModel
import com.google.gson.JsonParser
import com.zalmevik.connect_life.app_account.viewmodel.AccountViewModel
import com.zalmevik.connect_life.core.global.setCustomerId
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceListResult2
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceProfile
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.DevicePropertyBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.DeviceStatusBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.JHKUserAgreementBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.UpgradeInfo
import com.zalmevik.connect_life.hismart.networks.request.language.model.LanguageId
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult
import com.zalmevik.connect_life.server.Booking
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connect_life.server.accountState
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/** The calls no screen makes, made through HiSmart's services as a caller would. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HiSmartCallsTest {
    private lateinit var server: CloudServer
    /**
     * Getters, so each use asks the HiSmart instance that startCloud has just initialized.
     */
    private val deviceService get() = HiSmart.instance.deviceService()
    private val accountService get() = HiSmart.instance.accountService()

    @Before
    fun setUp() {
        server = startCloud()
        // Sets only the token; the booking test sets the customer id itself.
        HiSmart.instance.updateToken("token-1001")
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * first throws if no seeded appliance has this device id.
     */
    private fun appliance(deviceId: String) = server.state.appliances.first { it.deviceId == deviceId }

    private fun boundList() = await<List<DeviceInfo>> { done -> deviceService.getApplianceList(done) { throw it } }

    @Test
    fun boundAppliancesComeWithTheirOnlineStateAndProperties() {
        val devices = boundList().map { SimpleDeviceBean(it.deviceId, it.wifiId) }
        val online = await<List<DeviceStatusBean>> { done -> deviceService.queryDeviceOnline(devices, done) { throw it } }
        val properties = await<List<DevicePropertyBean>> { done -> deviceService.queryDeviceProperty(devices, done) { throw it } }

        // Only D-1001 and D-1003 are bound to this user; both are online, with DeviceStatus 0 and
        // 6 in that order.
        assertEquals(listOf("D-1001", "D-1003"), devices.map { it.deviceid })
        assertEquals(listOf(1, 1), online.map { it.onlineStatus.mainOnline })
        assertEquals(listOf("0", "6"), properties.map { it.properties!!.get("DeviceStatus").asString })
    }

    @Test
    fun applianceProfileIsKeptAndTheApplianceRenamedAndUnbound() {
        // A lambda, so each call queries the server again.
        val profile = { await<ApplianceProfile?> { done -> deviceService.getApplianceProfile("D-1001", "W-1001", done) { throw it } } }
        // No profile is stored for this appliance until the update below.
        assertNull(profile())
        assertEquals(true, await<Boolean> { done ->
            deviceService.updateApplianceProfile("W-1001", "AU-7", "2024-03-01", "2026-03-01", """{"receipt":"r.jpg"}""", done) { throw it }
        })
        assertNotNull(profile())
        // The update lands in the appliance's profile on the server with the given warranty end
        // date.
        assertEquals("2026-03-01", appliance("D-1001").profile!!.get("warrantyEndDate").asString)

        assertEquals(true, await<Boolean> { done -> deviceService.updateDeviceCustomInfo("W-1001", "D-1001", "Left washer", done) { throw it } })
        val listed = await<ApplianceListResult2> { done -> deviceService.get_customer_device_list_info("1001", done) { throw it } }
        // The nickname set through updateDeviceCustomInfo comes back in the customer's device
        // list.
        assertEquals("Left washer", listed.deviceInfoList.first { it.deviceId == "D-1001" }.deviceNickName)

        assertEquals(true, await<Boolean> { done -> deviceService.unbindAppliance("W-1001", "D-1001", done) { throw it } })
        // After unbinding, D-1003 is the only appliance left in the bound list.
        assertEquals(listOf("D-1003"), boundList().map { it.deviceId })
    }

    /** The profile, the firmware news and the default language come with the values the server holds. */
    @Test
    fun profileFirmwareAndLanguageCarryTheServersValues() {
        val media = JsonParser.parseString("""{"receipt":"r.jpg"}""").asJsonObject
        synchronized(server.state) {
            // Seeds the profile directly in server state under the lock, bypassing the update
            // call, so the read below shows only what the server holds.
            appliance("D-1001").profile = JsonParser.parseString(
                """{"wifiId":"W-1001","auId":"AU-7","purchaseDate":"2024-03-01","warrantyEndDate":"2026-03-01","applianceMedia":$media}"""
            ).asJsonObject
            server.state.accountState.defaultLanguages["1001"] = "11"
        }

        assertEquals(ApplianceProfile("W-1001", "AU-7", "2024-03-01", "2026-03-01", media),
            await<ApplianceProfile?> { done -> deviceService.getApplianceProfile("D-1001", "W-1001", done) { throw it } })
        // W-1001 is reported at version 1.2.0 with the server's latest firmware as the target.
        assertEquals(listOf(UpgradeInfo("W-1001", "1.2.0", server.state.latestFirmware)),
            await<List<UpgradeInfo>> { done -> deviceService.otaCheckWifiDeviceVersion(listOf("W-1001"), done) { throw it } })
        assertEquals(LanguageId("11"), await<LanguageId> { done -> HiSmart.instance.languageService().getDefaultLanguage(done) { throw it } })
    }

    @Test
    fun commandSessionAndStartChangeTheMachine() {
        assertEquals(0, await<HiResponse> { done -> deviceService.openSession("W-1001", "D-1001", done) { throw it } }.resultCode)
        // Opening a session turns the appliance's pairing flag to 1.
        assertEquals(1, appliance("D-1001").sessionPairingActive)

        assertEquals(true, await<Boolean> { done -> deviceService.sendCommand("D-1001", "W-1001", mapOf("SelectedProgram" to "3"), done) { throw it } })
        assertEquals(0, await<HiResponse> { done -> deviceService.startMachine("W-1001", "D-1001", done) { throw it } }.resultCode)

        val properties = await<List<DevicePropertyBean>> { done ->
            deviceService.queryDeviceProperty(listOf(SimpleDeviceBean("D-1001", "W-1001")), done) { throw it }
        }.single().properties!!
        // After the command and the start, the properties show program 3, DeviceStatus 2 and
        // TimeRemaining 30, and the session flag is back to 0.
        assertEquals(listOf("3", "2", "30"), listOf("SelectedProgram", "DeviceStatus", "TimeRemaining").map { properties.get(it).asString })
        assertEquals(0, appliance("D-1001").sessionPairingActive)
    }

    @Test
    fun confirmedUpgradeLeavesOnlyTheOtherModuleOutdated() {
        val outdated = { await<List<UpgradeInfo>> { done -> deviceService.otaCheckWifiDeviceVersion(listOf("W-1001", "W-1003"), done) { throw it } } }
        // Both modules start outdated, so both are listed.
        assertEquals(2, outdated().size)

        assertEquals(true, await<Boolean> { done -> deviceService.otaConfirmUpgrade("W-1001", done) { throw it } })
        assertEquals(1, outdated().size)
        // Confirming the W-1001 upgrade sets D-1001's firmware to the latest version, leaving only
        // W-1003 outdated.
        assertEquals(server.state.latestFirmware, appliance("D-1001").firmware)
    }

    @Test
    fun bookingsOfTheLaundryBetweenTwoDatesReachTheViewModel() {
        // The bookings added below belong to customer 1001, which is set here as the current
        // customer.
        setCustomerId("1001")
        // Laundry 1 is under maintenance 2030-01-01 06:00-10:00 UTC in the seed.
        val maintenanceStart = 1893477600000
        // Booking 1 runs from two hours to one hour before the maintenance starts (7_200_000 and
        // 3_600_000 ms).
        server.state.bookings.add(Booking(1, "1001", 1, 1, maintenanceStart - 7_200_000, maintenanceStart - 3_600_000))
        // Booking 2 runs from 24 to 25 hours after the maintenance starts, outside the window
        // queried below.
        server.state.bookings.add(Booking(2, "1001", 1, 1, maintenanceStart + 86_400_000, maintenanceStart + 90_000_000))
        val viewModel = AskoViewModel()

        // Queries from 12 hours before to 12 hours after the maintenance start (43_200_000 ms),
        // which covers booking 1 and the maintenance but not booking 2.
        viewModel.getBookInfoByDate("1", (maintenanceStart - 43_200_000).toString(), (maintenanceStart + 43_200_000).toString())
        val deadline = System.currentTimeMillis() + 10_000
        // The LiveData is set through the main looper, so the loop idles it until a value appears
        // or 10 s pass; a timeout leaves null and fails at the !! below.
        while (viewModel.getBookInfoByDateLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        val taken = viewModel.getBookInfoByDateLiveData.value!!
        assertEquals(listOf(1, 2), taken.map { it.mType })
        // The results come in time order: booking 1 at 2 hours before, then the maintenance entry
        // starting at maintenanceStart.
        assertEquals(listOf(maintenanceStart - 7_200_000, maintenanceStart), taken.map { it.start_time })
    }

    @Test
    fun defaultLanguageIsSetAndRegionsFollowTheLanguage() {
        val languageService = HiSmart.instance.languageService()
        assertEquals(true, await<Boolean> { done -> languageService.setDefaultLanguage("11", done) { throw it } })
        // The setting is stored for customer 1001, the owner of token-1001.
        assertEquals("11", server.state.accountState.defaultLanguages["1001"])
        assertNotNull(await<LanguageId> { done -> languageService.getDefaultLanguage(done) { throw it } })

        val regions = await<RegionResult> { done -> languageService.getRegionByLang("11", "token-1001", done) { throw it } }
        // Regions for the language come back sorted by name.
        assertEquals(listOf("Bayern", "Berlin", "Hamburg"), regions.regionList.map { it.name })
    }

    @Test
    fun accountCallsKeepTheUsersDataAndProtocolVersions() {
        val profile = UserProfile().apply { firstName = "Erik" }
        assertEquals(true, await<Boolean> { done -> accountService.addUserProfile(profile, done) { throw it } })
        assertEquals(true, await<Boolean> { done -> accountService.saveLoginLog("1001", 1700000000000, "Pixel 8", done) { throw it } })
        // The stored login log keeps the phone model it was sent with.
        assertEquals("Pixel 8", server.state.accountState.loginLogs.getValue("1001").single().get("phoneModel").asString)

        // The host's storage is mounted, as on a device, so the file goes to the app's external files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Asked on the main thread first, where utilcode's Utils finds the app, as it does on a device.
        val file = File(PathUtils.getExternalAppFilesPath(), "user-data.json")
        // getUserData answers with an address on the local server from which the user's data can
        // be downloaded.
        val url = await<String?> { done -> HiSmart.instance.clifeService(server.url).getUserData(done) { throw it } }!!
        // runBlocking waits for the suspend download to finish, so the file exists before it is
        // read.
        runBlocking { AccountViewModel().downloadFileWithDynamicUrlSync(url, file.name) }
        val written = JsonParser.parseString(file.readText()).asJsonObject
        // The exported data holds the first name stored by addUserProfile earlier in this test.
        assertEquals("Erik", written.getAsJsonObject("response").getAsJsonObject("userProfile").get("firstName").asString)

        assertEquals(true, await<Boolean> { done -> accountService.deleteUserData("app", "1001", done) { throw it } })
        // Deleting the user data removes the customer's profile from the server.
        assertNull(server.state.profiles["1001"])

        // A new user's token has accepted neither document until it updates both.
        val token = await<ClientLoginInfo> { done -> accountService.anonymousLogin("serial") { success(done) } }.accessToken
        val userProtocol = { await<JHKUserAgreementBean> { done -> accountService.getJHKUserRegisterProtocol(token, "1") { success(done) } } }
        // updateCount is "2" for the new token, and "0" once both versions from
        // getJHKRegisterProtocol have been sent back.
        assertEquals("2", userProtocol().updateCount)
        val current = await<JHKUserAgreementBean> { done -> accountService.getJHKRegisterProtocol { success(done) } }
        assertEquals(true, await<Boolean> { done -> accountService.updateJHKUserRegisterProtocol(token, current.tosVersion, current.ppVersion) { success(done) } })
        assertEquals("0", userProtocol().updateCount)
    }
}
