/*
 * Drives the booking screens as Robolectric activities against a cloud server started for each
 * test, with the default time zone set to Europe/Berlin and restored afterwards. `setUp` signs in
 * the seed user, resets the process-wide singletons the screens share and sets opening hours of 7
 * to 22 in `Constant`. Each test opens either the private room's `CalendarActivity` or the public
 * room's `CalendarNewActivity` with its washer and dryer fragments, ticks slots and submits them.
 * It then checks `server.state.bookings` and the intents the screens started. Bookings written
 * straight into server state set up conflicts, and the helpers idle the main looper, find views by
 * their text and turn a day and hour into a timestamp.
 */
package com.zalmevik.connectlifelaundry.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.fragment.DryingFragment
import com.example.fragment.WashingFragment
import com.example.businessbase.AskoViewModelProvider
import com.example.utils.AppActivityManager
import com.example.utils.CommonTmpBookRecordId
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.await
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecrodListResult
import com.zalmevik.connect_life.hismart.signInSeedUser
import com.zalmevik.connect_life.hismart.forgetLastClick
import com.zalmevik.connect_life.hismart.startCloud
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connect_life.server.Booking
import com.zalmevik.connect_life.server.CloudServer
import com.zalmevik.connect_life.server.Slot
import com.zalmevik.connectlifelaundry.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

/** Booking rooms and machines through the booking screens, against the cloud server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingTest {
    private lateinit var server: CloudServer
    private val application get() = RuntimeEnvironment.getApplication()

    /**
     * Captured when the instance is created, before `setUp` changes the default; JUnit creates one
     * instance per test method, so `tearDown` restores the zone that was in effect before that
     * test.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // The phone is where the rooms are.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        server = startCloud()
        try {
            // `WorkManager.initialize` throws `IllegalStateException` if it has already been
            // initialised in the process, and that case is ignored.
            WorkManager.initialize(application, Configuration.Builder().build())
        } catch (alreadyInitialized: IllegalStateException) {
        }
        AppConfig.anonymousLoginToken = ""
        // Signs in the seed user, whose bookings carry customer id 1001 in the tests below.
        signInSeedUser()
        ARouter.init(application)
        // A fresh process: no shared view model, screen stack or last click left by another test.
        AskoViewModelProvider.clearAskoViewModel()
        AppActivityManager.get().removeAllActivity()
        CommonTmpBookRecordId.tmpBookRecordId = 0
        forgetLastClick()
        // What the room's details screen leaves for the calendars: open 7 to 22 every day, no holidays.
        Constant.list = arrayListOf()
        Constant.SUN_START = 7; Constant.MON_START = 7; Constant.TU_START = 7; Constant.WEN_START = 7
        Constant.TH_START = 7; Constant.FR_START = 7; Constant.SA_START = 7
        Constant.SUN_STOP = 22; Constant.MON_STOP = 22; Constant.TU_STOP = 22; Constant.WEN_STOP = 22
        Constant.TH_STOP = 22; Constant.FR_STOP = 22; Constant.SA_STOP = 22
    }

    @After
    fun tearDown() {
        server.shutdown()
        TimeZone.setDefault(zone)
    }

    /**
     * Advances the paused main looper's clock by 600 ms and runs every task that falls due in that
     * time, delayed posts included.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * A lazy pre-order walk that yields the view itself first and then each child's subtree, in
     * child order.
     */
    private fun View.all(): Sequence<View> =
        if (this is ViewGroup) sequenceOf(this) + (0 until childCount).asSequence().flatMap { getChildAt(it).all() } else sequenceOf(this)

    /**
     * Matches exact text on a view whose own visibility is VISIBLE, regardless of its parents;
     * `first` throws `NoSuchElementException` if there is no such view.
     */
    private fun View.text(text: String) = all().first { it is TextView && it.text.toString() == text && it.visibility == View.VISIBLE }

    /**
     * One calendar day ahead in the default zone, which `setUp` has made Europe/Berlin, keeping
     * the current time of day.
     */
    private fun tomorrow() = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }

    /**
     * Clones the day so the caller's `Calendar` is not changed; for example, at(day, 9) is
     * 09:00:00.000 on that day in Berlin time, in epoch milliseconds.
     */
    private fun at(day: Calendar, hour: Int) =
        (day.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    /** The extras LocationDetailsActivity hands the calendars for a room, from its details. */
    private fun roomIntent(activity: Class<*>, laundryId: String, slot: String) = Intent(application, activity)
        .putExtra("LaundryId", laundryId).putExtra("LaundryName", "Lindenhof laundry room").putExtra("Location", "Sendlinger Strasse 12")
        .putExtra("reservation_slot", slot).putExtra("BookId", "").putExtra("firstStartR", "").putExtra("firstEndR", "")
        .putExtra("weeks", "1234560").putExtra("imgUrl", "")
        .putExtra("openDaysListStr", (2..8).joinToString(",", "[", "]") { """{"day":"${(it - 1) % 7 + 1}","start":"7","end":"22"}""" })

    /** The private room's calendar on the day, as LocationDetailsActivity opens it for the Lindenhof room. */
    private fun openPrivateRoom(day: Calendar): CalendarActivity {
        // Laundry 1 with reservation slot "2" gives the two-hour slots checked below; `roomIntent`
        // lists open days by mapping 2..8 through (it - 1) % 7 + 1, which gives 2 through 7 and
        // then 1, each open from 7 to 22.
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, roomIntent(CalendarActivity::class.java, "1", "2")).setup().get()
        // The calendar is ready once its view model holds the private room's status.
        waitUntil { AskoViewModelProvider.getAskoViewModel(calendar).getStatusInfoPrivateLiveData.value != null }
        // `Calendar.MONTH` counts from 0 and `mMonth` from 1, hence the +1; if tomorrow falls in
        // the next month, the calendar is moved there before the day is tapped.
        if (day.get(Calendar.MONTH) + 1 != calendar.mMonth) calendar.isNextPicker(day)
        (calendar.findViewById<View>(R.id.viewPager).text("${day.get(Calendar.DAY_OF_MONTH)}").parent as View).performClick()
        // Lets the day's slots load and show before the caller reads them.
        idle()
        return calendar
    }

    /** Ticks the slot in the row and books it from the bottom sheet. */
    private fun CalendarActivity.book(row: Int) {
        // Rows are adapter positions in the slot list, so with slots from 07:00 every two hours,
        // row 2 is 11:00; the `!!` fails if that row has not been laid out.
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(row)!!
            .itemView.findViewById<View>(R.id.mRlCalendarReserved).performClick()
        // This tap opens the bottom sheet, and `mTvNext` in that dialog submits the booking.
        findViewById<View>(R.id.mRlAni).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvNext).performClick()
    }

    @Test
    fun privateSlotBookedAndConfirmedTakenSlotNotOffered() {
        val day = tomorrow()
        // Another customer's booking in the same room from 9 to 11, so the 09:00 slot shows as
        // reserved.
        server.state.bookings.add(Booking(5, "2002", 1, 1, at(day, 9), at(day, 11)))
        val calendar = openPrivateRoom(day)

        val slots = calendar.mDatasNew!!
        // Only the opening hours are offered: 7-9 ... 19-21; 21-22 is too short for a slot.
        assertEquals(listOf("07:00", "09:00", "11:00", "13:00", "15:00", "17:00", "19:00"), slots.map { it.startReservationHour })
        assertEquals("21:00", slots.last().endReservationHour)
        // The slot that another customer's booking covers is marked as reserved.
        assertTrue(slots.first { it.startReservationHour == "09:00" }.isReservation)
        val free = slots.first { it.startReservationHour == "11:00" }
        assertTrue(!free.isReservation)

        val list = calendar.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView)
        // Row 1 is the 09:00 slot, which is taken, so tapping it must leave the selection empty.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mRlCalendarReserved).performClick()
        assertEquals(emptyList<Int>(), calendar.selectedList)
        // Row 2 is 11:00 to 13:00.
        calendar.book(2)

        waitUntil { shadowOf(calendar).peekNextStartedActivity() != null }
        val confirmation = shadowOf(calendar).nextStartedActivity
        assertEquals(BookingConfirmationActivity::class.java.name, confirmation.component!!.className)
        // `single` also checks that customer 1001 has exactly one booking.
        val booking = server.state.bookings.single { it.customerId == "1001" }
        assertEquals(listOf(1, 1), listOf(booking.laundryId, booking.type))
        // The booking spans the one ticked two-hour slot.
        assertEquals(listOf(at(day, 11), at(day, 13)), listOf(booking.startTime, booking.endTime))
        val confirmed = Robolectric.buildActivity(BookingConfirmationActivity::class.java, confirmation).setup().get()
        // The confirmation is passed the server's id for the new booking.
        assertEquals("${booking.id}", confirmation.getStringExtra("BookId"))
        assertEquals("Lindenhof laundry room", confirmed.findViewById<TextView>(R.id.extra_bookcomfirm_laundryname).text.toString())

        // Edit: back in the calendar, the next slot is added and the booking is cancelled and made again for both.
        confirmed.findViewById<View>(R.id.top_next1).performClick()
        // Lets the menu opened by `top_next1` appear before its edit entry is tapped.
        idle()
        tapInDialog(R.id.linear_editbooking)
        // Hands the calendar the confirmation's result as if the user had returned to it, after
        // which row 3, the 13:00 slot, is booked as well.
        shadowOf(calendar).receiveResult(confirmation, shadowOf(confirmed).resultCode, null)
        calendar.book(3)
        // Waits until the first booking has been replaced: its id is gone, and only the new
        // booking and customer 2002's remain.
        waitUntil { server.state.bookings.none { it.id == booking.id } && server.state.bookings.size == 2 }
        // The new booking covers both slots, from 11 to 15.
        assertEquals(listOf(at(day, 11), at(day, 15)), server.state.bookings.last().let { listOf(it.startTime, it.endTime) })
    }

    @Test
    fun secondBookingInOneSession() {
        val day = tomorrow()
        val first = openPrivateRoom(day)
        first.book(2)
        // Takes the confirmation intent off the queue, so the later checks see only what the
        // second calendar starts.
        waitUntil { shadowOf(first).nextStartedActivity != null }
        // The calendar opened again in the same session books another slot.
        val calendar = openPrivateRoom(day)
        // Row 4 is 15:00 to 17:00.
        calendar.book(4)
        waitUntil { shadowOf(calendar).peekNextStartedActivity() != null }
        // The confirmation carries the id of the booking made last.
        assertEquals("${server.state.bookings.last().id}", shadowOf(calendar).nextStartedActivity.getStringExtra("BookId"))
        assertEquals(listOf(at(day, 15), at(day, 17)), server.state.bookings.last().let { listOf(it.startTime, it.endTime) })
    }

    @Test
    fun slotTakenMeanwhileIsRefused() {
        val day = tomorrow()
        val calendar = openPrivateRoom(day)
        // The conflicting booking is added after the calendar has loaded, so the calendar still
        // offers 11:00 and only the server can refuse it.
        server.state.bookings.add(Booking(5, "2002", 1, 1, at(day, 11), at(day, 13)))
        calendar.book(2)
        // The refusal reaches the view model as an error description.
        waitUntil { AskoViewModelProvider.getAskoViewModel(calendar).addBookInfoWithApplianceLiveData.value?.errorDesc == "the room is booked" }
        idle()
        // No confirmation screen is opened.
        assertEquals(null, shadowOf(calendar).nextStartedActivity)
        // Only the other customer's booking exists on the server.
        assertEquals(listOf("2002"), server.state.bookings.map { it.customerId })
    }

    /** Ticks the slot of the grid row (1 is the first slot) for each appliance column of the calendar fragment. */
    private fun WashingFragment.tick(day: Calendar, row: Int, vararg columns: Int) {
        (requireView().findViewById<View>(R.id.viewPager).text("${day.get(Calendar.DAY_OF_MONTH)}").parent as View).performClick()
        // Lets the tapped day's grid load before its rows are looked up.
        idle()
        val grid = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_room)
        // Grid rows start with the first slot at position 1, so with one-hour slots from 7, row 4
        // is 10:00; each child of the cell is one appliance column.
        val cells = grid.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<ViewGroup>(R.id.linear_selecttimeduration)
        columns.forEach { cells.getChildAt(it).performClick() }
        idle()
    }

    /** The public room's calendar (City Wash, laundry 3) on the day's month, with its washers' and dryers' fragments. */
    private fun openPublicRoom(day: Calendar): Triple<CalendarNewActivity, WashingFragment, WashingFragment> {
        // Builds the appliance list the calendar expects from the server's own appliances for
        // laundry 3, each with an empty device status.
        val appliances = server.state.appliances.filter { it.laundryId == 3 }
            .joinToString(",", "[", "]") { """{"deviceId":"${it.deviceId}","wifiId":"${it.wifiId}","devType":"${it.devType}","applianceCode":"${it.applianceCode}","deviceStatus":""}""" }
        val calendar = Robolectric.buildActivity(CalendarNewActivity::class.java,
            roomIntent(CalendarNewActivity::class.java, "3", "1").putExtra("applianceList", appliances)).setup().get()
        // The washers' `WashingFragment` is attached directly to the activity, while the dryers'
        // one sits in `DryingFragment`'s child fragment manager; `single` requires exactly one of
        // each.
        val washers = calendar.supportFragmentManager.fragments.filterIsInstance<WashingFragment>().single()
        val dryers = calendar.supportFragmentManager.fragments.filterIsInstance<DryingFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<WashingFragment>().single()
        // The fragments are ready once each holds a status for its two appliances.
        waitUntil { washers.statusList!!.size == 2 && dryers.statusList!!.size == 2 }
        // Both fragments keep their own month, so both are moved when tomorrow falls in the next
        // month.
        if (day.get(Calendar.MONTH) + 1 != washers.mMonth) { washers.isNextPicker(day); dryers.isNextPicker(day) }
        return Triple(calendar, washers, dryers)
    }

    @Test
    fun washerAndDryerBookedInOneGo() {
        val day = tomorrow()
        val (calendar, washers, dryers) = openPublicRoom(day)

        // Ticks the 10:00 slot of the first washer.
        washers.tick(day, 4, 0)
        // Only the opening hours are offered, 7 to 22 in one-hour slots.
        assertEquals((7..21).map { "%02d:00".format(it) }, washers.mCalendarNewBeanList[0].deviceStatus.map { it.startReservationHour })
        // Taps the container's second child before the dryers' fragment is ticked.
        calendar.findViewById<ViewGroup>(R.id.mLLCalendarNewContainer).getChildAt(1).performClick()
        idle()
        dryers.tick(day, 4, 0)
        // The activity counts one washer and one dryer selected.
        assertEquals(listOf(1, 1), listOf(calendar.washerSize, calendar.dryerSize))
        // The dryers' bottom bar opens the selection sheet as a separate activity, whose intent is
        // taken next.
        dryers.requireView().findViewById<View>(R.id.mLinearBottom).performClick()

        val selection = shadowOf(calendar).nextStartedActivity
        val dialog = Robolectric.buildActivity(CommonBottomDialogActivity::class.java, selection).setup().get()
        dialog.findViewById<View>(R.id.mTvSubmitDialog).performClick()
        waitUntil { shadowOf(dialog).peekNextStartedActivity() != null }
        assertEquals(BookingConfirmationActivity::class.java.name, shadowOf(dialog).nextStartedActivity.component!!.className)
        val booking = server.state.bookings.single()
        // Laundry 3 with booking type 2.
        assertEquals(listOf(3, 2), listOf(booking.laundryId, booking.type))
        // Sorted by device id so the check does not depend on the order in which the server stored
        // the slots.
        assertEquals(listOf("D-3001" to at(day, 10), "D-3003" to at(day, 10)), booking.slots.map { it.deviceId to it.startTime }.sortedBy { it.first })
        // Every slot ends one hour after it starts.
        assertTrue(booking.slots.all { it.endTime == at(day, 11) })
    }

    /** A row taken off the sheet with its minus is not booked. */
    @Test
    fun slotRemovedFromTheSheetIsNotBooked() {
        val day = tomorrow()
        val (calendar, washers, _) = openPublicRoom(day)
        // Ticks 10:00 for both washer columns.
        washers.tick(day, 4, 0, 1)
        washers.requireView().findViewById<View>(R.id.mLinearBottom).performClick()
        val dialog = Robolectric.buildActivity(CommonBottomDialogActivity::class.java, shadowOf(calendar).nextStartedActivity).setup().get()
        (dialog.findViewById<View>(R.id.mRVBookSelectionDialog).text("WM 2").parent as View).findViewById<View>(R.id.img_delete).performClick()
        idle()
        dialog.findViewById<View>(R.id.mTvSubmitDialog).performClick()
        waitUntil { shadowOf(dialog).peekNextStartedActivity() != null }
        // Only the first washer's slot is booked.
        assertEquals(listOf("D-3001" to at(day, 10)), server.state.bookings.single().slots.map { it.deviceId to it.startTime })
    }

    /** A month that begins on a Sunday offers its 1st: the day is picked and its slot ticked. */
    @Test
    fun firstOfAMonthBeginningOnASundayOffered() {
        // Starts from the 1st of the current month and advances at least one month until the 1st
        // falls on a Sunday, so the date always lies in the future.
        val day = tomorrow().apply { set(Calendar.DAY_OF_MONTH, 1); do add(Calendar.MONTH, 1) while (get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) }
        val (_, washers, _) = openPublicRoom(day)
        washers.tick(day, 4, 0)
        // The tapped day is the 1st, and its slot is in the selection.
        assertEquals(1, washers.mDay)
        assertEquals(1, washers.selectedList.size)
    }

    /** The sheet floats over the calendar, so the calendar it finishes still stands while the confirmation reads the booked date. */
    @Test
    fun pairOnAPublicConfirmationUnlocksTheBookedWasher() {
        val day = tomorrow()
        val (calendar, washers, _) = openPublicRoom(day)
        washers.tick(day, 4, 0)
        washers.requireView().findViewById<View>(R.id.mLinearBottom).performClick()
        val dialog = Robolectric.buildActivity(CommonBottomDialogActivity::class.java, shadowOf(calendar).nextStartedActivity).setup().get()
        // The sheet's window is floating.
        assertTrue(dialog.window.isFloating)
        dialog.findViewById<View>(R.id.mTvSubmitDialog).performClick()
        waitUntil { shadowOf(dialog).peekNextStartedActivity() != null }
        val confirmation = Robolectric.buildActivity(BookingConfirmationActivity::class.java, shadowOf(dialog).nextStartedActivity).setup().get()
        idle()
        // the booked hour has begun
        synchronized(server.state) {
            server.state.bookings.single().slots.replaceAll { Slot(it.id, it.deviceId, it.wifiId, System.currentTimeMillis() - 60_000, it.endTime) }
        }
        // Tapping Pair starts an activity for result; its intent is read back so that a result can
        // be delivered for it.
        confirmation.window.decorView.text("Pair").performClick()
        val pair = shadowOf(confirmation).nextStartedActivityForResult.intent
        // Answers the pairing as successful for D-3001, the washer that was booked.
        shadowOf(confirmation).receiveResult(pair, Constant.BIND_SUCCESS, Intent().putExtra("tmpCode", "D-3001"))
        // The server marks D-3001's door status as 1.
        waitUntil { server.state.appliances.single { it.deviceId == "D-3001" }.doorStatus == 1 }
    }

    /** Taps the view with the id in the dialog on top. */
    private fun tapInDialog(id: Int) {
        // Uses the most recently shown dialog; the click throws if that dialog has no view with
        // this id.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun confirmationCancelled() {
        val day = tomorrow()
        // A private booking of customer 1001, with id 7, from 11 to 13.
        server.state.bookings.add(Booking(7, "1001", 1, 1, at(day, 11), at(day, 13)))
        // What CalendarActivity hands the confirmation of a private booking.
        val confirmation = Robolectric.buildActivity(BookingConfirmationActivity::class.java, Intent(application, BookingConfirmationActivity::class.java)
            .putExtra("BookId", "7").putExtra("recordId", 7L).putExtra("laundryRoomType", "1").putExtra("laundryId", "1")
            .putExtra("LaundryName", "Lindenhof laundry room").putExtra("firstTime", "11:00-13:00").putExtra("secondTime", "")
            .putExtra("startR", at(day, 11)).putExtra("endR", at(day, 13))).setup().get()

        // Opens the booking's menu, then choose cancel, confirm with yes, and dismiss the final
        // notice once it appears.
        confirmation.findViewById<View>(R.id.top_next1).performClick()
        idle()
        tapInDialog(R.id.linear_cancelbooking)
        tapInDialog(R.id.regulartv_yes)
        // The notice is shown only after the server has answered, so the test waits for its
        // `regulartv_ok` button.
        waitUntil { ShadowDialog.getLatestDialog().findViewById<View>(R.id.regulartv_ok) != null }
        tapInDialog(R.id.regulartv_ok)

        assertTrue(server.state.bookings.isEmpty())
        // The screen reports the cancellation through its result code and finishes.
        assertEquals(Constant.CANCEL_BOOK_SUCCESS, shadowOf(confirmation).resultCode)
        assertTrue(confirmation.isFinishing)
    }

    @Test
    fun bookingOpenedFromTheDashboardAndCancelled() {
        val day = tomorrow()
        // A public booking in laundry 3 with one washer slot from 10 to 11.
        server.state.bookings.add(Booking(9, "1001", 3, 2, at(day, 10), at(day, 11)).apply {
            slots.add(Slot(10, "D-3001", "W-3001", at(day, 10), at(day, 11)))
        })
        // The record is read back through the device service so the bundle holds what the server
        // returns; the failure handler does nothing, so a failed request leaves the await waiting.
        val record = await<BookRecrodListResult> { done -> HiSmart.instance.deviceService().getBookInfoByCustomerid("1001", done) {} }
            .bookRecordList.single()
        // The bundle the dashboard's tap on a public booking hands BookingDetailActivity.
        val bundle = Bundle().apply {
            putInt("LaundryId", record.laundryId); putString("LaundryName", record.name); putString("STREET", record.street)
            putString("HOUSE_NUM", record.house_num); putString("CITY", record.city); putString("PROVINCE", record.province)
            putString("COUNTRY", record.country); putLong("BOOK_TIME", record.startTime)
            // Wrapped in an `ArrayList`, which is `Serializable`.
            putSerializable("applianceList", ArrayList(record.applianceBookRecordList))
        }
        val detail = Robolectric.buildActivity(BookingDetailActivity::class.java, Intent(application, BookingDetailActivity::class.java)
            .putExtra("BUNDLE", bundle)).setup().get()
        // The detail screen is ready once it lists the booking's one appliance.
        waitUntil { detail.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount == 1 }
        // The room's name comes from the fetched record.
        assertEquals("City Wash Marienplatz", detail.findViewById<TextView>(R.id.appliance_name).text.toString())

        detail.findViewById<View>(R.id.top_next1).performClick()
        idle()
        tapInDialog(R.id.linear_cancelbooking)
        tapInDialog(R.id.regulartv_yes)
        // Cancelling removes the booking on the server.
        waitUntil { server.state.bookings.isEmpty() }
    }

    @Test
    fun privateBookingOpenedFromTheDashboardAndCancelled() {
        val day = tomorrow()
        // A private booking of customer 1001, with id 8, from 11 to 13.
        server.state.bookings.add(Booking(8, "1001", 1, 1, at(day, 11), at(day, 13)))
        // The extras of the dashboard's tap on a private booking.
        val detail = Robolectric.buildActivity(ReservationDetailsActivity::class.java, Intent(application, ReservationDetailsActivity::class.java)
            .putExtra("firstTime", "11:00 - 13:00").putExtra("firstStartR", "${at(day, 11)}").putExtra("firstEndR", "${at(day, 13)}")
            .putExtra("street", "Sendlinger Strasse,  Munich").putExtra("BookId", "8").putExtra("LaundryId", "1")
            .putExtra("LaundryName", "Lindenhof laundry room").putExtra("reservation_slot", "2").putExtra("mtype", "1").putExtra("frompath", "1")
            .putExtra("tmpApplianceBookRecordId", """[{"startTime":${at(day, 11)},"endTime":${at(day, 13)}}]""")).setup().get()
        // Waits until the screen has read the private room type before its views are checked.
        waitUntil { detail.mLaundryRoomType == 1 }
        assertEquals("Lindenhof laundry room", detail.findViewById<TextView>(R.id.mTvLaundryName).text.toString())

        // The private booking's screen opens its menu with `top_nextrs`, not `top_next1`.
        detail.findViewById<View>(R.id.top_nextrs).performClick()
        idle()
        tapInDialog(R.id.linear_cancelbooking)
        tapInDialog(R.id.regulartv_yes)
        // Confirming the cancellation removes the booking on the server.
        waitUntil { server.state.bookings.isEmpty() }
    }
}
