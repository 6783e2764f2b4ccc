/*
 * Robolectric tests of the DoLaundryFragment tab against the local cloud server. Each test shows
 * the tab in a bare host activity and waits until its appliance cards and their states have
 * arrived. The tests then check card texts and alpha, removal by group, the book-and-wash jump
 * into the calendar, and binding a new appliance through the three add screens. Server state is
 * read and changed directly, under its lock where other threads may touch it at the same time.
 */
package com.example.fragment

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.zalmevik.connect_life.hismart.waitUntil
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.AddApplianceActivity
import com.zalmevik.connectlifelaundry.activity.AddApplianceActivityNext
import com.zalmevik.connectlifelaundry.activity.AddApplianceEndActivity
import com.zalmevik.connectlifelaundry.activity.CalendarNewActivity
import com.zalmevik.connectlifelaundry.activity.LaundryScreenTestBase
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Do laundry tab: the seed user's appliances (WM 1 and TD 1 of laundry 1, and more). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DoLaundryFragmentTest : LaundryScreenTestBase() {

    /** The main screen that holds the tab. */
    class Host : BaseAskoVMActivity() {
        /**
         * Uses a built-in one-line layout, so the host draws nothing of its own and the tab fills
         * android.R.id.content.
         */
        override fun bindLayout() = android.R.layout.simple_list_item_1
    }

    /**
     * Set anew by each showTab call; the helpers below need it set first.
     */
    private lateinit var tab: DoLaundryFragment

    /** The tab shown, as the main screen shows it after hiding it, once its rows and their states are there. */
    private fun showTab(rows: Int) {
        val host = launch(Host::class.java)
        tab = DoLaundryFragment()
        // The fragment is added hidden and then shown in a second commit, so the show reaches it
        // as a change from hidden, as it does on the main screen.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).hide(tab).commitNow()
        host.supportFragmentManager.beginTransaction().show(tab).commitNow()
        // Each round idles the looper for 100 ms so replies and animations can move on, until the
        // expected number of cards is there.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); cards().size == rows }
        // every row is dimmed (and its button does nothing) until the states the list asks for arrive
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); card("WM 1").alpha == 1f }
    }

    /**
     * Each CardView under the tab is one appliance row.
     */
    private fun cards() = tab.requireView().all(CardView::class.java)

    /**
     * single throws when no card, or more than one, has the code, so a missing or duplicated row
     * fails the test.
     */
    private fun card(code: String) = cards().single { it.findViewById<TextView>(R.id.tv_machine_id).text == code }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun myAppliancesWithTheirStatesAndButtons() {
        // TD 2 of laundry 3 is offline
        synchronized(server.state) { server.state.boundDevices["1001"]!!.add("D-3004") }
        // Three rows: the seed user's two appliances plus the device bound just above.
        showTab(3)
        assertEquals(listOf("Standby", "BOOK & WASH"), card("WM 1").let { listOf(it.text(R.id.tv_machine_status), it.text(R.id.btn_jump)) })
        assertEquals(listOf("Standby (Wi-Fi)", "BOOK & DRY"), card("TD 1").let { listOf(it.text(R.id.tv_machine_status), it.text(R.id.btn_jump)) })
        assertEquals("Program finished", card("TD 2").text(R.id.tv_machine_status))
        // The offline dryer's card is drawn at a quarter of full opacity.
        assertEquals(0.25f, card("TD 2").alpha)
    }

    @Test
    fun removeTwoAppliances() {
        showTab(2)
        // Each group's remove link puts that group into selection mode; the checkboxes tick cards
        // and btn_remove sends the removal.
        tap(tab.requireView().findViewById(R.id.tv_remove_washing_machine))
        card("WM 1").findViewById<CheckBox>(R.id.checkbox).performClick()
        tap(tab.requireView().findViewById(R.id.tv_remove_dry_machine))
        card("TD 1").findViewById<CheckBox>(R.id.checkbox).performClick()
        tap(tab.requireView().findViewById(R.id.btn_remove))
        // Removal goes through the server, so the test waits until the cards are gone.
        waitUntil { cards().isEmpty() }
        // Both devices are unbound on the server, which leaves the user with an empty list rather
        // than no entry.
        assertEquals(emptyList<String>(), server.state.boundDevices["1001"])
        // The confirmation is looked for among every text in the window, wherever the screen shows
        // it.
        val texts = tab.requireActivity().window.decorView.all(TextView::class.java).map { it.text.toString() }
        assertTrue("Appliances were successfully removed." in texts)
    }

    /** A group taken out of removal mode keeps its appliances, even one ticked before. */
    @Test
    fun dryerLeftOutOfTheRemovalIsKept() {
        showTab(2)
        // Tapping the dryer link twice enters and then leaves selection for that group, which
        // drops the tick already set on TD 1.
        tap(tab.requireView().findViewById(R.id.tv_remove_dry_machine))
        card("TD 1").findViewById<CheckBox>(R.id.checkbox).performClick()
        tap(tab.requireView().findViewById(R.id.tv_remove_dry_machine))
        tap(tab.requireView().findViewById(R.id.tv_remove_washing_machine))
        card("WM 1").findViewById<CheckBox>(R.id.checkbox).performClick()
        tap(tab.requireView().findViewById(R.id.btn_remove))
        waitUntil { cards().size == 1 }
        assertEquals(listOf("TD 1"), cards().map { it.text(R.id.tv_machine_id) })
        // Only the washer was unbound; the remaining device D-1003 is the one behind TD 1.
        assertEquals(listOf("D-1003"), server.state.boundDevices["1001"])
    }

    @Test
    fun bookAndWashFromARow() {
        // a new session: no laundry's details screen has set the holidays
        Constant.list = null
        // open all day, so that a slot of now is offered at any hour the test runs
        synchronized(server.state) { server.state.laundries.single { it.id == 1 }.openDaysList.forEach { it.addProperty("start", "0"); it.addProperty("end", "24") } }
        showTab(2)
        // BOOK & WASH jumps to the calendar for the row's laundry, with a default slot already
        // set.
        tap(card("WM 1").findViewById<Button>(R.id.btn_jump))
        val calendar = tab.requireActivity().started()
        assertEquals(CalendarNewActivity::class.java.name, calendar.component?.className)
        assertTrue(calendar.getBooleanExtra("UC2_MODE", false))
        assertEquals("1", calendar.getStringExtra("LaundryId"))
        // Only the order of the two default times is checked, since their values depend on the
        // hour the test runs.
        assertTrue(calendar.getLongExtra("DEFAULT_END_TIME", 0L) > calendar.getLongExtra("DEFAULT_START_TIME", 0L))
        // the calendar opens with the slot of now ticked for WM 1
        val washers = launch(CalendarNewActivity::class.java, calendar).supportFragmentManager.fragments.filterIsInstance<WashingFragment>().single()
        // The calendar's washing fragment selects exactly one slot once its data has loaded.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); washers.selectedList.size == 1 }
    }

    @Test
    fun bindANewApplianceFromTheTab() {
        showTab(2)
        // The pair link starts the add flow: AddApplianceActivity, then the code entry, then the
        // end screen that does the binding.
        tap(tab.requireView().findViewById(R.id.tv_pair_appliance))
        val add = launch(AddApplianceActivity::class.java, tab.requireActivity().started())
        tap(add.findViewById(R.id.mRlAdd))
        val next = launch(AddApplianceActivityNext::class.java, shadowOf(add).nextStartedActivityForResult.intent)
        // The four fields together make the device code D-1002, which the server check below
        // expects.
        listOf(R.id.mEtFirst to "D-", R.id.mEtTwo to "1", R.id.mEtThree to "0", R.id.mEtFour to "02").forEach { (id, part) ->
            next.findViewById<EditText>(id).setText(part)
        }
        tap(next.findViewById(R.id.mTvNext))
        val endIntent = shadowOf(next).nextStartedActivityForResult.intent
        val end = launch(AddApplianceEndActivity::class.java, endIntent)
        // The OK button becomes visible only after the bind reply has come in.
        waitUntil { end.findViewById<View>(R.id.mTvNext).visibility == View.VISIBLE }
        assertEquals("OK", end.text(R.id.mTvNext))
        assertTrue("D-1002" in server.state.boundDevices["1001"]!!)
        tap(end.findViewById(R.id.mTvNext))
        // The end screen reports BIND_SUCCESS as its result.
        assertEquals(Constant.BIND_SUCCESS, shadowOf(end).resultCode)
        // the success closes the code screen, which hands it on
        shadowOf(next).receiveResult(endIntent, Constant.BIND_SUCCESS, null)
        assertTrue(next.isFinishing)
    }
}
