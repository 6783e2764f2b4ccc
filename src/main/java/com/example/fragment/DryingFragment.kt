/*
 * Shows the dryer booking screen by hosting a WashingFragment in a FrameLayout built in code, and
 * forwards the selection calls to it. The WashingFragment gets this fragment's arguments plus
 * devType "004". Alongside it keeps a month picker, day clicks and a slot adapter that all share
 * selectedList. Picking another month or day asks before clearing a non-empty list, then resets
 * mYear, mMonth or mDay and redraws the adapter. The adapter rows toggle slots in and out of
 * selectedList and clear their own ticks once that list is empty.
 */
package com.example.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ThreadUtils
import com.example.adapter.CommonAdapter
import com.example.adapter.ViewHolder
import com.example.chinasoft.BookSelectionBean
import com.example.chinasoft.CalendarReservationNew
import com.example.dialog.AlertDialog
import com.zalmevik.connectlifelaundry.R
import java.util.Calendar

class DryingFragment : Fragment() {
    /**
     * mMonth holds a 1-based month (January is 1), unlike Calendar.MONTH; mYear and mMonth start
     * at 0, so the first pick never counts as the same month.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mDay = 0
    /**
     * When true, day clicks wired by setonClick are ignored; null or false lets them through.
     */
    private var uc2Mode: Boolean? = null

    /**
     * Slots the user has ticked for the current month and day. It is emptied whenever the month or
     * day changes, which also makes the adapter drop its ticks.
     */
    val selectedList: ArrayList<CalendarReservationNew> = arrayListOf()
    private var selectStateAdapter: SelectTimeDurationAdpter? = null
    private var pvTime: TimePickerView? = null

    /**
     * Redraws the local slot adapter, if one is set, on the main thread so it can be called from
     * any thread. Calling refreshTimeSelectedList() with no arguments resolves to this lambda, not
     * to the overload that takes a list.
     */
    private val refreshTimeSelectedList: () -> Unit = {
        ThreadUtils.runOnUiThread { selectStateAdapter?.notifyDataSetChanged() }
    }

    /** The dryers' calendar: WashingFragment's screen for the room's appliances of type "004". */
    private val dryerFrame by lazy {
        // The bundle copies this fragment's arguments before adding devType, so the child's extra
        // key does not change this fragment's own arguments.
        WashingFragment().apply { arguments = Bundle(this@DryingFragment.arguments).apply { putString("devType", "004") } }
    }

    /**
     * The id is generated at runtime so onViewCreated can use this container as the child's host
     * without an XML layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // commitNow adds the child synchronously, so dryerFrame.isAdded is already true when this
        // returns and forwarded calls reach it.
        childFragmentManager.beginTransaction().replace(view.id, dryerFrame).commitNow()
    }

    fun mNotifySelectedStateAdapter() {
        // Calls made before the view exists, or after the child is removed, are dropped rather
        // than forwarded.
        if (dryerFrame.isAdded) dryerFrame.mNotifySelectedStateAdapter()
    }

    fun refreshTimeSelectedList(list: ArrayList<BookSelectionBean>) {
        dryerFrame.refreshTimeSelectedList(list)
    }

    //    关于 ---------------- 时间选择器 Picker -------

    fun initTimePicker() {
        // Builds the picker but does not show it. The listener compares the picked year and
        // 1-based month with the stored ones; for example a date in March gives Calendar.MONTH 2,
        // compared as 3.
        pvTime = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            val calendar = Calendar.getInstance()
            calendar.time = date
            // same year and month as the current one: nothing to change
            if (mYear == calendar.get(Calendar.YEAR) && mMonth == calendar.get(Calendar.MONTH) + 1) {
                return@OnTimeSelectListener
            }
            if (selectedList.size > 0) {
                // ask before discarding the slots already selected
                var isOk = false
                var dialog = AlertDialog.Builder(context).setCancelable(false)
                    .setContentView(R.layout.dialog_delete_address_book).create()
                dialog.getView<TextView>(R.id.mTvDialogContent).text = getString(R.string.delete_current_time)
                dialog.getView<TextView>(R.id.mTvCancel).setOnClickListener {
                    isOk = false
                    dialog.dismiss()
                }
                dialog.getView<TextView>(R.id.mTvOk).setOnClickListener {
                    isOk = true
                    dialog.dismiss()
                }
                dialog.setOnDismissListener {
                    if (isOk) {
                        isNextPicker(calendar)
                    }
                }
                dialog.show()
            } else {
                isNextPicker(calendar)
            }
        })
            .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .build()
    }

    /**
     * Stores the picked year and month, drops every selected slot and redraws the list, whose rows
     * then clear their ticks.
     */
    private fun isNextPicker(calendar: Calendar) {
        mYear = calendar.get(Calendar.YEAR)
        mMonth = calendar.get(Calendar.MONTH) + 1
        selectedList.clear()
        refreshTimeSelectedList()
    }

    fun setonClick(llSelected: LinearLayout) {
        llSelected.setOnClickListener {
            if (uc2Mode != null && uc2Mode!!) {
                return@setOnClickListener
            }
            // The day number is read from the layout's first child, which must be a TextView or
            // the cast throws.
            val tvSelected = llSelected.getChildAt(0) as TextView
            val textSelected = tvSelected.text.toString()
            // Clicking the day already stored does nothing, so no confirmation appears.
            if (textSelected == mDay.toString()) {
                return@setOnClickListener
            }
            if (selectedList.size > 0) {
                // ask before discarding the slots already selected
                var isOk = false
                var dialog = AlertDialog.Builder(context).setCancelable(false)
                    .setContentView(R.layout.dialog_delete_address_book).create()
                dialog.getView<TextView>(R.id.mTvDialogContent).text = getString(R.string.delete_current_time)
                dialog.getView<TextView>(R.id.mTvCancel).setOnClickListener {
                    isOk = false
                    dialog.dismiss()
                }
                dialog.getView<TextView>(R.id.mTvOk).setOnClickListener {
                    isOk = true
                    dialog.dismiss()
                }
                dialog.setOnDismissListener {
                    if (isOk) {
                        isNextClick(tvSelected, textSelected)
                    }
                }
                dialog.show()
            } else {
                isNextClick(tvSelected, textSelected)
            }
        }
    }

    private fun isNextClick(tvSelected: TextView, textSelected: String) {
        tvSelected.isSelected = true
        // A label that is not a number, such as an empty one, keeps the previous day, while "15"
        // sets mDay to 15. The TextView is marked selected either way.
        mDay = textSelected.toIntOrNull() ?: mDay
        selectedList.clear()
        refreshTimeSelectedList()
    }

    inner class SelectTimeDurationAdpter(slotList: List<CalendarReservationNew>) :
        CommonAdapter<CalendarReservationNew>(context, R.layout.item_select_state, slotList) {

        /**
         * Adapter positions of ticked rows, kept in step with selectedList by onSlotClick.
         */
        private val selectedPos = HashSet<Int>()

        override fun convert(holder: ViewHolder, item: CalendarReservationNew, position: Int) {
            settingSlotStatusUI(holder, item, position)
        }

        private fun settingSlotStatusUI(
            holder: ViewHolder,
            calendarReservation: CalendarReservationNew,
            position: Int
        ) {
            var tmpPos = position
            // Slots dropped by a change of month or day leave no ticked rows behind.
            if (selectedList.isEmpty()) selectedPos.clear()
            // The row label is the start and end hour joined by a dash, for example 9-10.
            holder.setText(R.id.mTvTime, "${calendarReservation.startReservationHour}-${calendarReservation.endReservationHour}")
            holder.setImageResource(
                R.id.mIvSelectState,
                if (selectedPos.contains(tmpPos)) R.mipmap.select else R.mipmap.unchecked
            )
            // tmpPos is captured at bind time, so a click toggles the position this row was last
            // bound to.
            holder.itemView.setOnClickListener {
                onSlotClick(calendarReservation, holder, tmpPos)
            }
        }

        fun onSlotClick(
            calendarReservation: CalendarReservationNew,
            holder: ViewHolder,
            tmpPos: Int
        ) {
            // Toggles both the position set and selectedList, then sets the icon directly instead
            // of rebinding the row. Removal from selectedList relies on how CalendarReservationNew
            // defines equality.
            if (selectedPos.contains(tmpPos)) {
                selectedPos.remove(tmpPos)
                selectedList.remove(calendarReservation)
            } else {
                selectedPos += tmpPos
                selectedList += calendarReservation
            }
            holder.setImageResource(
                R.id.mIvSelectState,
                if (selectedPos.contains(tmpPos)) R.mipmap.select else R.mipmap.unchecked
            )
        }
    }
    //    关于 ---------------- 时间选择器 Picker -------
}
