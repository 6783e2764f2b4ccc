/*
 * Shows a month calendar as a pager of Monday-to-Sunday week pages and, for the picked day, a grid
 * of time slots (rows) against the appliances of one type (columns) that the user can book.
 * initWidgets fixes today, initData2 reads the arguments and works out the week layout,
 * initDateView builds the week pages, and caculateTimeDuration cuts the day's opening window into
 * slot rows held in mDatasNew. Each status result from the view model passes through
 * showWashDevices to mNotifySelectedTimeAdapter, which builds one CalendarNewBean per device with
 * a CalendarReservationNew per slot, marking bookings, maintenance, unavailable and past slots.
 * SelectTimeDurationAdpter draws that grid and onSlotClick toggles cells, after which
 * settingSelectedWashingSlot writes the selection into the host CalendarNewActivity and
 * SharedPreferences. caculateTimeDuration must run before mNotifySelectedTimeAdapter, since
 * tmpDuration and mDatasNew drive it.
 */
package com.example.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.adapter.ViewPagerAdapter
import com.example.businessbase.BaseAskoVMFragment
import com.example.chinasoft.BookSelectionBean
import com.example.chinasoft.CalendarNewBean
import com.example.chinasoft.CalendarReservationNew
import com.example.chinasoft.widgets.MyOnScrollListener
import com.example.chinasoft.widgets.MyRecyclerView
import com.example.chinasoft.widgets.ObservableHorizontalScrollView
import com.example.utils.Constant
import com.example.utils.GsonStringConvertUtils
import com.example.utils.TimeUtils
import com.example.utils.addZero
import com.example.utils.log.MyLogUtil
import com.example.widget.ASKOIconFontView
import com.example.widget.CanStopViewPager
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.google.gson.Gson
import com.zalmevik.connect_life.hismart.networks.request.device.model.Appliance
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookByDeteInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.CalendarReservation
import com.zalmevik.connect_life.hismart.networks.request.device.model.OpenTime
import com.zalmevik.connect_life.hismart.networks.request.device.model.StatusInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.GetStatusInfoPublicResult
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.CalendarNewActivity
import com.zalmevik.connectlifelaundry.activity.CommonBottomDialogActivity
import org.json.JSONArray
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/** The public-room status answer as this screen names it. */
typealias GetStatusInfoPublicResultAlias = GetStatusInfoPublicResult

/**
 * Needs a CalendarNewActivity host, since many members cast activity to it and share the washer
 * and dryer counts and selection lists through it. Its arguments carry the laundry data, the
 * opening hours and the optional default slot that initData2 reads.
 */
class WashingFragment : BaseAskoVMFragment() {
    private var viewPager: ViewPager? = null
    private var btLast: TextView? = null
    private var btNext: TextView? = null
    private var pagerAdapter: ViewPagerAdapter? = null
    /**
     * Page the week pager opens on when initViewPager sets up a new adapter.
     */
    private var curIndex = 0//当前显示的界面索引  所需要的参数
    private var dialog: Dialog? = null
    /**
     * Mirrors whether the bottom selection bar is showing, so refreshTimeSelectedList and
     * refreshBottomSelectionShow change its visibility only when the state flips.
     */
    var isShowBottom = false
    private var mRvRoom: MyRecyclerView? = null
    private var mSvRoom: ObservableHorizontalScrollView? = null
    var selectStateAdapter: SelectTimeDurationAdpter? = null
    private var timeDurationAdpter: TimeDurationAdpter? = null
    private var dialogTimeDurationAdapter: DialogTimeDurationAdpter? = null
    private var mRvLayer: RecyclerView? = null
    var mTvChevronDown: ASKOIconFontView? = null
    /**
     * Read from the "UC2_MODE" argument. When true, week and month navigation and day taps are
     * ignored, and mNotifySelectedTimeAdapter preselects the slot that contains defaultStartTime.
     */
    var uc2Mode: Boolean? = null
    /**
     * Set by caculateTimeDuration when no OpenTime entry matches the shown weekday;
     * mNotifySelectedTimeAdapter then marks every slot of that day as not bookable.
     */
    var isOpenDay = false
    /**
     * When true, updateYearMonth keeps the picked day for the current month once instead of
     * resetting it to today, and then clears the flag.
     */
    var isJump = false
    /**
     * Default slot start and end in milliseconds, from the arguments. Bundle.getLong gives 0 for a
     * missing key, so once initData2 has read the arguments these are never null.
     */
    private var defaultStartTime: Long? = null
    private var defaultEndTime: Long? = null
    lateinit var mActivity: Activity
    private var mWeeks = 0//当前月所占周
    /**
     * Opening window of the shown day. tmpStartTime and tmpEndTime hold it in milliseconds,
     * tmpStartTimeInt and tmpEndTimeInt hold it as hours, and tmpDuration holds the number of
     * mReservationSlot-hour slots that fit in it.
     */
    var tmpStartTime: Long = 0
    var tmpEndTime: Long = 0
    var tmpDuration: Int = 0
    var tmpStartTimeInt: Int = 0
    var tmpEndTimeInt: Int = 0
    /**
     * Shown year, month and day. mMonth is 1-based (Calendar.MONTH plus one), unlike
     * java.util.Calendar.
     */
    var mMonth = 0
    var mYear = 0
    var mDay = 0
    private var isInit = false

    /**
     * Laundry data from the arguments. applianceList is the JSON text that initData2 parses into
     * mListAppliance.
     */
    var laundryId = ""
    var applianceList = ""
    /**
     * Status entries of this fragment's appliance type only, in mListAppliance order. Each entry
     * is one grid column and shares its index with mCalendarNewBeanList.
     */
    var statusList: ArrayList<StatusInfo>? = ArrayList()
    var tmpDeviceId = ""
    /**
     * One bean per entry of statusList, each holding a CalendarReservationNew per slot. Slot index
     * i is shown on grid row i + 1, because row 0 is the header row.
     */
    var mCalendarNewBeanList = ArrayList<CalendarNewBean>()
    /**
     * Row placeholders for the grid adapter: tmpDuration + 1 empty beans. Only its size and
     * positions matter, since the cells are read from mCalendarNewBeanList. It is cleared and
     * refilled in place because selectStateAdapter keeps this exact list.
     */
    var mCalendarNewBeanListTmp = ArrayList<CalendarNewBean>(13)
    /**
     * Bookings of the matching devices, each stamped with its device id by showWashDevices.
     */
    var tmpApplianceBookList = ArrayList<ApplianceBookRecord>()
    /**
     * All bookings collected during a rebuild; saved as JSON under "ApplianceBookIdList".
     */
    var mApplianceBookList = ArrayList<ApplianceBookRecord>()
    /**
     * Mirrors vertical scrolling of the time-label list onto the grid list, so that labels and
     * cells stay on the same rows; mRoomOSL does the reverse.
     */
    private val mLayerOSL = object : MyOnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            mRvRoom?.scrollBy(dx, dy)
        }
    }
    private val mRoomOSL = object : MyOnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            mRvLayer?.scrollBy(dx, dy)
        }
    }

    /**
     * Laundry details from the arguments, passed on when the bottom bar opens
     * CommonBottomDialogActivity.
     */
    private var Location = ""
    private var BookId = ""
    private var LaundryName = ""

    /**
     * Week page views of the shown month, fed to the pager. initData2 resets the list and
     * initDateView fills it.
     */
    private var listViews: MutableList<ViewGroup> = ArrayList()//每页显示内容视图集合
    /**
     * Appliances parsed from applianceList. They are used to filter status entries by devType and
     * to look up applianceCode and wifiId by deviceId.
     */
    var mListAppliance: ArrayList<Appliance> = ArrayList()
    var openDaysListStr: String = ""

    /**
     * Opening times parsed from openDaysListStr. Day codes follow Calendar.DAY_OF_WEEK numbering:
     * caculateTimeDuration matches weekday w (0 for Sunday) to day code w + 1.
     */
    var openDaysList = ArrayList<OpenTime>()
    var imgUrl = ""
    /**
     * Start and end of a booking window in milliseconds, kept as text; bookings inside this window
     * are shown preselected. A missing argument becomes the text "null" through toString(), and
     * settingStatusAllowReservation checks for that text.
     */
    private var firstStartR: String = ""
    private var firstEndR: String = ""
    /**
     * Overwritten in initData2 by the "reservation_slot" argument; caculateTimeDuration divides
     * the opening hours by this value.
     */
    private var mReservationSlot: Int = 2//时长
    /**
     * Slot rows of the shown day built by caculateTimeDuration, with row 0 as a header row.
     * timeDurationAdpter renders this very list, so it is only ever changed in place.
     */
    private var mDatasNew: ArrayList<CalendarReservation>? = ArrayList()
    //底部选择启始位
    var selectedList = arrayListOf<Int>()
    /**
     * Text searched for the shown weekday's digit (0 for Sunday through 6 for Saturday). Only
     * weekdays listed here can be bookable, under the slot rule described in caculateTimeDuration.
     */
    var sWeeks: String = ""
    private var mDatas = ArrayList<CalendarReservation>()
    var list = mutableListOf<BookByDeteInfo>()
    /**
     * Filled by getComparedResult with one record per selected cell on every call;
     * settingSelectedWashingSlot reads wifiId from it by deviceId.
     */
    var mApplianceBookRecordList = ArrayList<ApplianceBookRecord>()
    /**
     * Tells getComparedResult to seed the minimum with the first selected start; it is set back to
     * true at the end of each call.
     */
    var isFirstJudgeSmall = true
    private var bookSelectionList = ArrayList<BookSelectionBean>()
    /**
     * JSON of this type's selection, as last written by settingSelectedWashingSlot.
     */
    var bookSelectionListTmp = ""
    private var mDownPoint = 60F
    private var mUpPoint = 0F
    private var mFirstWeekDays = 0
    private var mLastWeekDays = 0
    /**
     * The number is 0 for Sunday, as returned by getDayWeekPosition.
     */
    var whichWeekDay = 0//判断这天是周几
    private var mBtHeight = 60
    /**
     * Set in initWidgets; initDateView inflates week pages with it, so it must be set before
     * initDateView runs.
     */
    private var mInflater: LayoutInflater? = null
    /**
     * Day count of the shown month, plus today's year, month and day, which are fixed in
     * initWidgets. The current-month checks compare these with mYear and mMonth.
     */
    private var mMonthDays: Int = 0
    private var mCurrrentMonth: Int = 0
    private var mCurrrentYear: Int = 0
    private var mToday: Int = 0

    /** The appliance type of this calendar: washers ("003"), or dryers ("004") when DryingFragment hosts it. */
    private val devType get() = arguments?.getString("devType") ?: "003"
    /**
     * Prefix of the SharedPreferences keys written in settingSelectedWashingSlot, so that washer
     * and dryer selections do not overwrite each other.
     */
    private val prefix get() = if (devType == "003") "washer" else "dryer"
    /** The activity's selection of this calendar's type. */
    private var ownSize: Int
        get() = (activity as CalendarNewActivity).let { if (devType == "003") it.washerSize else it.dryerSize }
        set(value) = (activity as CalendarNewActivity).let { if (devType == "003") it.washerSize = value else it.dryerSize = value }
    /**
     * The activity's BookSelectionBean list for this type; settingSelectedWashingSlot clears and
     * refills it in place.
     */
    private val ownSelectionList get() = (activity as CalendarNewActivity).let { if (devType == "003") it.washerBookSelectionList else it.dryerBookSelectionList }
    /**
     * JSON text of that same list, kept on the activity and handed to the bottom dialog.
     */
    private var ownSelectionListStr: String
        get() = (activity as CalendarNewActivity).let { if (devType == "003") it.washerBookSelectionListStr else it.dryerBookSelectionListStr }
        set(value) = (activity as CalendarNewActivity).let { if (devType == "003") it.washerBookSelectionListStr = value else it.dryerBookSelectionListStr = value }


    /**
     * Redraws the whole grid from the current mCalendarNewBeanList.
     */
    fun mNotifySelectedStateAdapter() {
        selectStateAdapter?.notifyDataSetChanged()
    }

    /**
     * Keeps the activity for the SharedPreferences and runOnUiThread calls, so mActivity must be
     * set before any of those run.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mActivity = activity
    }

    /**
     * Reads the arguments and works out the Monday-first week layout of mYear and mMonth. Example:
     * a 31-day month starting on a Wednesday (position 3) gives mFirstWeekDays = (7 - 3) % 7 + 1 =
     * 5 (Wednesday to Sunday) and 26 remaining days. That is quotient 3 and remainder 5, so
     * mLastWeekDays = 5 and mWeeks = 5. It runs again on every month change and resets listViews.
     */
    private fun initData2() {
        listViews = ArrayList()
        mMonthDays = getMonthDays(mYear, mMonth)

        // Position 1 (Monday) gives 7 days in the first week, and position 0 (Sunday) gives 1.
        mFirstWeekDays = (7 - getFirstDayWeekPosition(mYear, mMonth)) % 7 + 1
        val remainDays = mMonthDays - mFirstWeekDays

        val quotient = remainDays / 7
        val remainder = remainDays % 7
        // When the remaining days fill whole weeks, the last week is full and only the first week
        // is added on top. Otherwise a partial last week is counted as well. Example: 28 days
        // starting on a Monday gives 7 first-week days and 21 remaining, so mWeeks = 3 + 1 = 4.
        if (remainder == 0) {

            mLastWeekDays = 7
            mWeeks = quotient + 1
        } else {
            mLastWeekDays = remainder
            mWeeks = quotient + 2
        }

        val c = Calendar.getInstance()
        c.time = Date()
        c.add(Calendar.YEAR, 1)

        // Every argument is read again on each call and replaces the earlier value; mListAppliance
        // is cleared first so the appliances are not added twice.
        val bundle = arguments
        if (bundle != null) {
            mListAppliance.clear()
            laundryId = bundle.getString("laundryId").toString()
            applianceList = bundle.getString("applianceList").toString()
            LaundryName = bundle.getString("LaundryName").toString()
            BookId = bundle.getString("BookId").toString()
            Location = bundle.getString("Location").toString()
            Log.d("applianceList", "applianceList==>>$applianceList")
            openDaysListStr = bundle.getString("openDaysListStr").toString()
            firstStartR = bundle.getString("firstStartR").toString()
            firstEndR = bundle.getString("firstEndR").toString()
            // getInt gives 0 when the key is missing.
            mReservationSlot = bundle.getInt("reservation_slot")
            sWeeks = bundle.getString("sWeeks").toString()
            imgUrl = bundle.getString("imgUrl").toString()

            defaultStartTime = bundle.getLong("DEFAULT_START_TIME")
            defaultEndTime = bundle.getLong("DEFAULT_END_TIME")
            "默认选中的时间段:startTime:$defaultStartTime , endTime:$defaultEndTime".logE()
            // This disables controls that initWidgets looks up, so it only takes effect once those
            // views have been found.
            uc2Mode = bundle.getBoolean("UC2_MODE")
            checkNeedDisableWidgetInUC2Mode()
            val stringConvertToGsonAppliance = GsonStringConvertUtils.stringConvertToGsonAppliance(applianceList)
            mListAppliance.addAll(stringConvertToGsonAppliance)

            // An empty opening-times string keeps the previous openDaysList.
            if (openDaysListStr.isNotEmpty()) {
                openDaysList.clear()
                openDaysList.addAll(GsonStringConvertUtils.stringConvertToGson(openDaysListStr))
            }
        }
    }

    /**
     * Turns an "HH:00" label back into its hour using the first two characters: "09:00" gives 9
     * and "17:00" gives 17. An empty label gives 0; any other label needs at least two leading
     * characters that form a number.
     */
    fun reduceZero(time: String): Int {
        return if (time == "") {
            0
        } else {
            val s = time.subSequence(0, 2).toString()
            s.toInt()
        }
    }

    /**
     * Month picker created by initTimePicker during initWidgets; the chevron button shows it.
     */
    internal var pvTime: TimePickerView? = null

    /**
     * Cuts the opening window of weekDay (0 for Sunday) into rows of mReservationSlot hours in
     * mDatasNew and resizes the grid placeholders to match. Example: open from 7 to 21 with 2-hour
     * slots gives tmpDuration = 7 and rows 0..7. Row 0 spans 5 to 7 and serves as the header, and
     * rows 1..7 run from 7-9 up to 19-21. It also clears selectedList, so selections made on
     * another day are dropped.
     */
    fun caculateTimeDuration(weekDay: Int) {
        mDatasNew?.clear()
        //计算这周开放的时间段，如17：00-19：00
        var closedCount = 0
        // return@forEach only skips the closed count for a matching entry and the loop carries on,
        // so the last matching entry sets the window. With no match, the tmp values of the
        // previous day stay, and isOpenDay then blocks them.
        openDaysList.forEach { mTimeDur ->
            Log.d("caculatDura", "mTimeDur.start==>>>>" + mTimeDur.start)
            // For Sunday (0) only day code "1" matches; any other weekday w matches code w + 1, so
            // Monday matches "2".
            if (weekDay == 0) {
                if (mTimeDur.day == "1") {
                    tmpStartTimeInt = mTimeDur.start.toInt()
                    tmpEndTimeInt = mTimeDur.end.toInt()
                    tmpStartTime = TimeUtils.format(mYear, mMonth, mDay, mTimeDur.start.toInt())
                    tmpEndTime = TimeUtils.format(mYear, mMonth, mDay, mTimeDur.end.toInt())
                    // Integer division drops a partial slot: opening from 7 to 20 with 2-hour
                    // slots gives 6 slots.
                    tmpDuration = (mTimeDur.end.toInt() - mTimeDur.start.toInt()) / mReservationSlot
                    return@forEach
                }
            } else {
                if (mTimeDur.day.toInt() - 1 == weekDay) {
                    tmpStartTimeInt = mTimeDur.start.toInt()
                    tmpEndTimeInt = mTimeDur.end.toInt()
                    tmpStartTime = TimeUtils.format(mYear, mMonth, mDay, mTimeDur.start.toInt())
                    tmpEndTime = TimeUtils.format(mYear, mMonth, mDay, mTimeDur.end.toInt())
                    tmpDuration = (mTimeDur.end.toInt() - mTimeDur.start.toInt()) / mReservationSlot
                    return@forEach
                }
            }
            closedCount++
        }
        // true when no open time entry matches this weekday
        isOpenDay = closedCount >= openDaysList.size
        //计算每列的的预约日期
        Log.d("caculatDura", "tmpStartTimeInt ==>>>>" + tmpStartTimeInt + "<<==" + "tmpEndTimeInt==>" + tmpEndTimeInt
                + "<<==" + "tmpStartTime==>>" + tmpStartTime + "<<==" + "tmpEndTime==>>" + tmpEndTime + "<<==" + "tmpDuration==>>" + tmpDuration)
        val mLists = ArrayList<CalendarReservation>()
        // The range is inclusive, giving tmpDuration + 1 rows. startR uses indexDuration - 1, so
        // row 1 starts at the opening hour.
        for (indexDuration in 0..tmpDuration) {
            Log.d("caculatDura", "tmpDuration ==>>>>" + tmpDuration)
            val startR = tmpStartTimeInt + (mReservationSlot * (indexDuration - 1))
            val endR = tmpStartTimeInt + (mReservationSlot * indexDuration)
            Log.d("caculatDura", "startR ==>>>>$startR")
            Log.d("caculatDura", "endR ==>>>>$endR")
            // Here true means not bookable. The flag is stored as is in CalendarReservation but
            // negated when the CalendarReservationNew cells are built. A slot ends up bookable
            // only when the weekday digit is in sWeeks, the day is not in Constant.list, and the
            // slot lies inside that weekday's START..STOP hours.
            var isReservation = true

            if (sWeeks.contains(getDayWeekPosition(mYear, mMonth, mDay).toString())) {
                // Holidays are matched as the "day.month.year" text built by getHoliday.
                isReservation = Constant.list?.contains(getHoliday(mYear, mMonth, mDay)) as Boolean//holiday
            }
            if (!isReservation) {
                // The branches follow getDayWeekPosition: 0 is Sunday, 1 is Monday, and so on up
                // to 6 for Saturday.
                when (getDayWeekPosition(mYear, mMonth, mDay)) {
                    0 -> {
                        if (startR < Constant.SUN_START) isReservation = true
                        if (endR > Constant.SUN_STOP) isReservation = true
                    }
                    1 -> {
                        if (startR < Constant.MON_START) isReservation = true
                        if (endR > Constant.MON_STOP) isReservation = true
                    }
                    2 -> {
                        if (startR < Constant.TU_START) isReservation = true
                        if (endR > Constant.TU_STOP) isReservation = true
                    }
                    3 -> {
                        if (startR < Constant.WEN_START) isReservation = true
                        if (endR > Constant.WEN_STOP) isReservation = true
                    }
                    4 -> {
                        if (startR < Constant.TH_START) isReservation = true
                        if (endR > Constant.TH_STOP) isReservation = true
                    }
                    5 -> {
                        if (startR < Constant.FR_START) isReservation = true
                        if (endR > Constant.FR_STOP) isReservation = true
                    }
                    6 -> {
                        if (startR < Constant.SA_START) isReservation = true
                        if (endR > Constant.SA_STOP) isReservation = true
                    }
                }
            }
            // Times are the shown day's date plus the hour. Labels come from addZero, so 7 becomes
            // "07:00".
            val mCalendarReservation = CalendarReservation(
                    TimeUtils.format(mYear, mMonth, mDay, startR),
                    TimeUtils.format(mYear, mMonth, mDay, endR),
                    addZero(startR), addZero(endR), isReservation, false, indexDuration, 0)
            mLists.add(mCalendarReservation)
        }

        mDatasNew?.clear()

        mDatasNew?.addAll(mLists)
        Log.d("ShuZuSize", "mDatasNew?.size==>>>" + mDatasNew?.size + "<<==" + "tmpDuration==>>>" + tmpDuration)
        selectedList.clear()
        // There must be tmpDuration + 1 placeholders, so that the grid has the header row plus one
        // row per slot.
        mCalendarNewBeanListTmp.clear()
        for (indexApp in 0..tmpDuration) {
            val mCalendarNewBean = CalendarNewBean()
            mCalendarNewBeanListTmp.add(mCalendarNewBean)
        }
        // Redraws only the time labels from mDatasNew; the cells are redrawn by
        // mNotifySelectedTimeAdapter.
        timeDurationAdpter?.notifyDataSetChanged()
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed. Null results
        // are skipped, and every other result rebuilds the cells.
        mViewModel.getStatusInfoPublicLiveData.observe(viewLifecycleOwner, Observer {
            if (it == null) return@Observer
            showWashDevices(it)
        })
    }

    //计算当天预约历史列表中的最早预约时间与最晚预约时间
    /**
     * @param mResult big和small
     */
    fun getComparedResult(mResult: String): Long {
        // Returns the latest endReservation among all selected cells for "big", and the earliest
        // startReservation for any other text, or 0 when nothing is selected. Each call also
        // appends an ApplianceBookRecord for every selected cell to mApplianceBookRecordList,
        // carrying the wifiId of the appliance with the same deviceId.
        var tmpTimeResult = 0L
        for (indexApp in 0..mCalendarNewBeanList.size - 1) {
            for (indexDevice in 0..mCalendarNewBeanList[indexApp].deviceStatus.size - 1) {
                val mResultTime = mCalendarNewBeanList[indexApp].deviceStatus[indexDevice]
                if (mResultTime.isSelected) {
                    val deviceId = mCalendarNewBeanList[indexApp].deviceId
                    var wifiId = ""
                    // If several appliances share the deviceId, the last one's wifiId is used; if
                    // none match, wifiId stays "".
                    for (indexAppliance in 0..mListAppliance.size - 1) {
                        if (deviceId == mListAppliance[indexAppliance].deviceId) {
                            wifiId = mListAppliance[indexAppliance].wifiId
                        }
                    }
                    val mApplianceBookRecord = ApplianceBookRecord(indexDevice, mCalendarNewBeanList[indexApp].deviceId, wifiId, mResultTime.startReservation, mResultTime.endReservation)
                    mApplianceBookRecordList.add(mApplianceBookRecord)
                    when (mResult) {
                        "big" -> { //计算预约最大值
                            if (mResultTime.endReservation > tmpTimeResult) {
                                tmpTimeResult = mResultTime.endReservation
                            }
                        }
                        else -> { //计算预约最小值
                            // The first selected start seeds the minimum, because a start value of
                            // 0 would never be beaten.
                            if (isFirstJudgeSmall == true) {
                                isFirstJudgeSmall = false
                                tmpTimeResult = mResultTime.startReservation         //赋初始值作为判断依赖
                            }
                            if (mResultTime.startReservation < tmpTimeResult) {
                                tmpTimeResult = mResultTime.startReservation
                            }
                        }
                    }
                }
            }
        }
        // Reset so that the next "small" call seeds again.
        isFirstJudgeSmall = true
        return tmpTimeResult
    }

    /**
     * For each appliance of this fragment's devType, keeps the first status entry with the same
     * deviceId, in mListAppliance order, and then rebuilds the grid. An empty or missing
     * statusList returns early and leaves the previous grid as it is.
     */
    private fun showWashDevices(result: GetStatusInfoPublicResultAlias) {
        if (result.statusList.isNullOrEmpty()) {
            return
        }
        tmpApplianceBookList.clear()
        statusList?.clear()
        for (appliance in mListAppliance) {
            var info: StatusInfo? = null
            for (statusInfo in result.statusList!!) {
                // The devType test sits in the inner loop, so appliances of the other type never
                // get a column.
                if (statusInfo.deviceId == appliance.deviceId && appliance.devType == devType) {
                    info = statusInfo
                    break
                }
            }
            info?.let {
                statusList?.add(it)
                // Each booking record is stamped with its appliance's deviceId before it is
                // collected into tmpApplianceBookList.
                it.applianceBookList.forEach { bookRecord ->
                    bookRecord.deviceId = appliance.deviceId
                    tmpApplianceBookList.add(bookRecord)
                }
            }
        }
        "statusList.size = ${statusList?.size}".log()
        mNotifySelectedTimeAdapter()
    }

    /**
     * Rebuilds mCalendarNewBeanList from statusList, tmpDuration and mDatasNew, with one column
     * per device and one cell per slot; a cell's isReservation means bookable and isSelected means
     * chosen. It then blocks past slots and closed days, applies the uc2Mode default, redraws the
     * grid after 500 ms and saves all bookings to SharedPreferences. mDatasNew must already hold
     * tmpDuration + 1 rows, since cell i reads row i + 1.
     */
    fun mNotifySelectedTimeAdapter() {
        if (firstStartR.isNullOrEmpty() || firstEndR.isNullOrEmpty()) {
            MyLogUtil.log("《《《《《《《《《《《《《《《《已预约时间有空==>>firstStartR==>>" + firstStartR + "<<==firstEndR==>" + firstEndR)
        } else {
            MyLogUtil.log("《《《《《《《《《《《《《《《《firstStartR==>>" + TimeUtils.formatHourMin(firstStartR.toLong()) + "<<==firstEndR==>" + TimeUtils.formatHourMin(firstEndR.toLong()))
        }
        mCalendarNewBeanList.clear()
        mApplianceBookList.clear()
        statusList!!.forEachIndexed { index, statusInfo ->
            statusInfo.applianceBookList.forEach {
                mApplianceBookList.add(it)
            }
            val mDeviceStatus = ArrayList<CalendarReservationNew>()
            tmpDeviceId = statusInfo.deviceId

            // Devices without bookings go through whenApplianceBookListIsEmpty, which handles
            // their maintenance and unavailable entries as well.
            if (statusInfo.applianceBookList.isNullOrEmpty()) {
                whenApplianceBookListIsEmpty(index = index, deviceStatusList = mDeviceStatus)
            } else {
                // until gives tmpDuration cells, and reading indexDuration + 1 skips the header
                // row 0 of mDatasNew.
                for (indexDuration in 0 until tmpDuration) {
                    val mCalendarReservation = mDatasNew!![indexDuration + 1]
                    val currentTimeSlotStart = reduceZero(mCalendarReservation.startReservationHour)
                    val currentTimeSlotEnd = reduceZero(mCalendarReservation.endReservationHour)
                    val currentTimeSlotStartLong = TimeUtils.format(mYear, mMonth, mDay, currentTimeSlotStart)
                    val currentTimeSlotEndLong = TimeUtils.format(mYear, mMonth, mDay, currentTimeSlotEnd)
                    // settingIsReservation returns true for a blocked slot, so the cell only
                    // starts as bookable once that result is negated below.
                    val isReservation = settingIsReservation(currentTimeSlotStart, currentTimeSlotEnd)

                    MyLogUtil.log("tmpDuration indexDuration is ==>>$indexDuration==>>  currentTimeSlotStart is ==>>" + TimeUtils.formatHourMin(currentTimeSlotStartLong) + "<<==currentTimeSlotEnd==>" + TimeUtils.formatHourMin(currentTimeSlotEndLong))
                    var maintenanceId = 0L
                    // 默认状态不可预约
                    val mReservationData = CalendarReservationNew(
                            TimeUtils.format(mYear, mMonth, mDay, currentTimeSlotStart),
                            TimeUtils.format(mYear, mMonth, mDay, currentTimeSlotEnd),
                            addZero(currentTimeSlotStart),
                            addZero(currentTimeSlotEnd),
                            !isReservation, false, statusInfo.deviceId, 0L)

                    for (indexApp in 0 until statusInfo.applianceBookList.size) {
                        val mApplianceBookRecord = statusInfo.applianceBookList[indexApp]
                        val currentBookedStartTime = mApplianceBookRecord.startTime
                        val currentBookedEndTime = mApplianceBookRecord.endTime
                        val bookedStartTimeStr = TimeUtils.formatHourMin(currentBookedStartTime)
                        val bookedEndTimeStr = TimeUtils.formatHourMin(currentBookedEndTime)

                        MyLogUtil.log("<<<<<<<<<<<<<<<mApplianceBookRecord :  currentBookedStartTime is ==>>$bookedStartTimeStr<<==currentBookedEndTime is ==>$bookedEndTimeStr")

                        // A booking whose start is not before its end never counts as overlapping.
                        val isStartBeforeEnd = currentBookedStartTime < currentBookedEndTime
                        // booking lies inside the slot, or the slot lies inside the booking
                        val isMixed = isStartBeforeEnd && currentTimeSlotStartLong <= currentBookedStartTime && currentBookedEndTime <= currentTimeSlotEndLong
                                || isStartBeforeEnd && currentBookedStartTime <= currentTimeSlotStartLong && currentTimeSlotEndLong <= currentBookedEndTime
                        MyLogUtil.log("isMixed is ==>>$isMixed==>>  mApplianceBookRecord.deviceId is ==>>${mApplianceBookRecord.deviceId}")
                        // A booking counts for a slot when it equals the slot, lies inside it, or
                        // covers it. Example: for slot 9-11, a booking from 9:30 to 10:30 matches,
                        // while a booking from 10 to 12 only partly overlaps and does not.
                        if (currentTimeSlotStartLong == currentBookedStartTime && currentTimeSlotEndLong == currentBookedEndTime || isMixed) {
                            // Every matching booking overwrites the cell's state, so when several
                            // match, the last one decides.
                            maintenanceId = settingStatusAllowReservation(bookByDateInfo = mReservationData, maintenanceId = maintenanceId, mApplianceBookRecord = mApplianceBookRecord, currentBookedStartTime = currentBookedStartTime, currentBookedEndTime = currentBookedEndTime, bookedStartTimeStr = bookedStartTimeStr, bookedEndTimeStr = bookedEndTimeStr, indexDuration = indexDuration)
                        }
                    }

                    // Maintenance and unavailable entries block a slot only on an exact start and
                    // end match. They are applied after the bookings, so they override a
                    // preselected booking, and an unavailable match overrides a maintenance one.
                    for (indexApp in 0 until statusInfo.maintenanceList.size) {
                        val mApplianceBookRecord = statusInfo.maintenanceList[indexApp]
                        val currentBookedStartTime = mApplianceBookRecord.startTime
                        val currentBookedEndTime = mApplianceBookRecord.endTime
                        if (currentTimeSlotStartLong == currentBookedStartTime && currentTimeSlotEndLong == currentBookedEndTime) {
                            mReservationData.apply {
                                isSelected = false
                                this.isReservation = false
                                bookRecordId = mApplianceBookRecord.maintenanceId
                            }
                        }
                    }
                    for (indexApp in 0 until statusInfo.unavailableList.size) {
                        val mApplianceBookRecord = statusInfo.unavailableList[indexApp]
                        val currentBookedStartTime = mApplianceBookRecord.startTime
                        val currentBookedEndTime = mApplianceBookRecord.endTime
                        if (currentTimeSlotStartLong == currentBookedStartTime && currentTimeSlotEndLong == currentBookedEndTime) {
                            mReservationData.apply {
                                isSelected = false
                                this.isReservation = false
                                bookRecordId = mApplianceBookRecord.unavailableId
                            }
                        }
                    }
                    mDeviceStatus.add(mReservationData)
                }
            }
            // Each column takes the applianceCode of the appliance with the same deviceId, which
            // becomes its header text.
            val mCalendarNewBean = CalendarNewBean()
            mCalendarNewBean.deviceId = tmpDeviceId
            mListAppliance.forEachIndexed { index, appliance ->
                if (mListAppliance[index].deviceId == tmpDeviceId && mListAppliance[index] != null && mListAppliance[index].applianceCode.isNullOrEmpty().not()) {
                    mCalendarNewBean.applianceCode = mListAppliance[index].applianceCode
                }
            }
            mCalendarNewBean.deviceStatus.addAll(mDeviceStatus)
            mCalendarNewBeanList.add(mCalendarNewBean)
            "mCalendarNewBeanList.size000: = ${mCalendarNewBeanList.size}".logE()
        }
        // A single current time is used for the whole pass.
        val mCurrrentTime = System.currentTimeMillis()

        "mCalendarNewBeanList.size111: = ${mCalendarNewBeanList.size}".logE()

        for (applianceBeanNew in mCalendarNewBeanList) {
            "==============================${applianceBeanNew.deviceId}==============================".logE()
            applianceBeanNew.deviceStatus.forEachIndexed { index, statusInfo ->
                "index:$index , startTime:${statusInfo.startReservation} , endTime:${statusInfo.endReservation}".log()
            }
        }
        for (indexAppliance in 0 until mCalendarNewBeanList.size) {
            for (indexSlot in 0 until mCalendarNewBeanList[indexAppliance].deviceStatus.size) {
                val mResultTime = mCalendarNewBeanList[indexAppliance].deviceStatus[indexSlot]
                // A slot is blocked and unselected as soon as its start has passed, even while it
                // is still running; a slot from 9 to 11 is blocked at exactly 9:00.
                if (mResultTime.endReservation <= mCurrrentTime || mResultTime.startReservation <= mCurrrentTime) {
                    mCalendarNewBeanList[indexAppliance].deviceStatus[indexSlot].apply {
                        isReservation = false
                        isSelected = false
                    }
                }
                // Closed days block every cell but leave isSelected as it was.
                if (isOpenDay) { //开放时间为空

                    mCalendarNewBeanList[indexAppliance].deviceStatus[indexSlot].apply {
                        isReservation = false
                    }
                }
            }
        }
        // This runs after the past and closed pass, so the default cell is forced to bookable,
        // selected and isDefault, and onSlotClick refuses to deselect it. The search runs over all
        // cells, device by device, and takes the first whose inclusive range holds the time, so a
        // time on a boundary picks the earlier slot. Its index in that flattened list goes to
        // selectedList: with 7 slots per device, the second device's third slot is index 9.
        if (uc2Mode == true && defaultStartTime != null) {
            val targetMillionSecond = defaultStartTime!!
            val targetDeviceTimeBean =
                    mCalendarNewBeanList.flatMap { it.deviceStatus }.find { deviceStateTimeInfo ->
                        (deviceStateTimeInfo.startReservation <= targetMillionSecond) &&
                                (targetMillionSecond <= deviceStateTimeInfo.endReservation)
                    }
            if (targetDeviceTimeBean != null) {
                targetDeviceTimeBean.isReservation = true
                targetDeviceTimeBean.isSelected = true
                targetDeviceTimeBean.isDefault = true
                val index = mCalendarNewBeanList.flatMap { it.deviceStatus }.indexOf(targetDeviceTimeBean)
                "添加元素".logE()
                selectedList.add(index)
            }
        }
        // Placeholders are rebuilt so that the grid's row count matches tmpDuration even when only
        // this method has run.
        mCalendarNewBeanListTmp.clear()
        for (indexApp in 0..tmpDuration) {
            val mCalendarNewBean = CalendarNewBean()
            mCalendarNewBeanListTmp.add(mCalendarNewBean)
        }

        // After 500 ms the grid redraws and, when something is selected, the selection is pushed
        // to the activity and SharedPreferences. Handler() posts to the Looper of the thread that
        // creates it.
        val runnable = Runnable {
            selectStateAdapter?.notifyDataSetChanged()
            if (selectedList.size > 0) {
                settingSelectedWashingSlot(selectedList.size)
            }
        }
        val handler = Handler()
        handler.postDelayed(runnable, 500)
        val gson = Gson()
        val json = gson.toJson(mApplianceBookList) //将list转为json格式数据
        val mApplianceInfoStr = JSONArray(json).toString()
        // An empty booking list still serializes to "[]" and is saved, replacing the previous
        // value.
        if (mApplianceInfoStr.isNotEmpty() && mApplianceInfoStr != "null") {
            // commit writes synchronously on the calling thread.
            val settings: SharedPreferences = mActivity.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
            val editSettings = settings.edit()
            editSettings.putString("ApplianceBookIdList", mApplianceInfoStr)
            editSettings.commit()
        }
    }

    /**
     * Applies one booking that matches a slot to that slot's cell and returns the booking's id;
     * the maintenanceId argument is only the starting value. Without a usable
     * firstStartR..firstEndR window, or when the booking lies outside it, the cell is blocked.
     * When the booking equals the window or lies inside it, the cell becomes bookable and
     * selected, and its grid position indexDuration + 1 is added to selectedList.
     */
    private fun settingStatusAllowReservation(bookByDateInfo: CalendarReservationNew, maintenanceId: Long,
                                              mApplianceBookRecord: ApplianceBookRecord, currentBookedStartTime: Long,
                                              currentBookedEndTime: Long, bookedStartTimeStr: String,
                                              bookedEndTimeStr: String, indexDuration: Int): Long {
        var maintenanceId1 = maintenanceId
        // An empty or "null" firstStartR or firstEndR means there is no window to compare against.
        maintenanceId1 = if (firstStartR == "null" || firstStartR.length == 0 || firstEndR == "null" || firstEndR.length == 0) {
            bookByDateInfo.apply {
                isSelected = false
                isReservation = false
                bookRecordId = mApplianceBookRecord.id
            }
            MyLogUtil.log("已预约时间数据异常==>>firstStartR或者firstEndR为空")

            mApplianceBookRecord.id
        } else {
            val log: String = "currentBookedStartTime:$currentBookedStartTime , currentBookEndTime:$currentBookedEndTime"
            log.logE()
            // toLong throws on text that is not a number.
            val firstStartLong = firstStartR.toLong()
            val firstEndLong = firstEndR.toLong()
            val firstStartStr: String = TimeUtils.formatHourMin(firstStartLong)
            val firstEndStr: String = TimeUtils.formatHourMin(firstEndLong)
            // Example: with a window from 9:00 to 13:00, a booking from 11:00 to 13:00 lies inside
            // and its cell is preselected; a booking from 13:00 to 15:00 does not.
            val isInFirstRange: Boolean = currentBookedStartTime < currentBookedEndTime && firstStartLong <= currentBookedStartTime && currentBookedEndTime <= firstEndLong
            if (isInFirstRange) {
                MyLogUtil.log("isInFirstRange is ==>>" + isInFirstRange + "<==" + "currentBookedStartTime is ==>" + bookedStartTimeStr + "<==" + "currentBookedEndTime is ==>" + bookedEndTimeStr)
                MyLogUtil.log("<<==" + "firstStartLong==>>" + firstStartStr + "<<==" + "firstEndLong==>>" + firstEndLong)
            }
            if (currentBookedStartTime == firstStartLong && currentBookedEndTime == firstEndLong || isInFirstRange) {
                bookByDateInfo.apply {
                    isSelected = true
                    isReservation = true
                }
                LoggerUtil.Companion.e("tag can reservate bookedStartTime is $bookedStartTimeStr<<bookedEndTime is =>$bookedEndTimeStr<==firstStartR==>$firstStartStr<=firstEndR=>$firstEndStr" + "isReservation is true")
                // The grid position is the slot index plus one, because row 0 is the header.
                selectedList.add(indexDuration + 1)
                bookByDateInfo.bookRecordId = mApplianceBookRecord.id
                mApplianceBookRecord.id
            } else {

                bookByDateInfo.apply {
                    isSelected = false
                    isReservation = false
                }
                LoggerUtil.Companion.e("tag" + bookedStartTimeStr + "-" + bookedEndTimeStr + "isReservation is false")
                bookByDateInfo.bookRecordId = mApplianceBookRecord.id
                mApplianceBookRecord.id
            }
        }

        return maintenanceId1
    }

    /**
     * Builds the cells of a device that has no bookings, choosing one of four branches by which of
     * maintenanceList and unavailableList are empty. Every branch starts each cell from the
     * weekday, holiday and hours rule of caculateTimeDuration and then blocks exact matches. In
     * the last branch, where both lists have entries, maintenance is checked first and unavailable
     * second, so an unavailable id wins on a slot that both match.
     */
    private fun whenApplianceBookListIsEmpty(index: Int, deviceStatusList: ArrayList<CalendarReservationNew>) {
        val statusInfo = statusList!![index]
        // No entries at all: every cell follows the hours rule alone, with bookRecordId 0.
        if (statusInfo.maintenanceList.isNullOrEmpty() && statusInfo.unavailableList.isNullOrEmpty()) {
            Log.d("TestDevB", "1111==三个空=tmpDuration == >>>" + tmpDuration)
            for (indexDuration in 0 until tmpDuration) {
                Log.d("getStatusInfoPublic", "reservation=1=>>$tmpDuration")
                val mCalendarReservation = mDatasNew!![indexDuration + 1]
                val mStartR = reduceZero(mCalendarReservation.startReservationHour)
                val mEndR = reduceZero(mCalendarReservation.endReservationHour)
                var isReservation = true
                if (sWeeks.contains(getDayWeekPosition(mYear, mMonth, mDay).toString())) {
                    isReservation = Constant.list?.contains(getHoliday(mYear, mMonth, mDay)) as Boolean//holiday
                }
                "isReservation:$isReservation".logE()
                if (!isReservation) {
                    when (getDayWeekPosition(mYear, mMonth, mDay)) {
                        0 -> {
                            if (mStartR < Constant.SUN_START) isReservation = true
                            if (mEndR > Constant.SUN_STOP) isReservation = true
                        }
                        1 -> {
                            ("Mon_start:" + Constant.MON_START + " , Mon_end:" + Constant.MON_STOP).logE()
                            if (mStartR < Constant.MON_START) isReservation = true
                            if (mEndR > Constant.MON_STOP) isReservation = true
                        }
                        2 -> {
                            if (mStartR < Constant.TU_START) isReservation = true
                            if (mEndR > Constant.TU_STOP) isReservation = true
                        }
                        3 -> {
                            if (mStartR < Constant.WEN_START) isReservation = true
                            if (mEndR > Constant.WEN_STOP) isReservation = true
                        }
                        4 -> {
                            if (mStartR < Constant.TH_START) isReservation = true
                            if (mEndR > Constant.TH_STOP) isReservation = true
                        }
                        5 -> {
                            if (mStartR < Constant.FR_START) isReservation = true
                            if (mEndR > Constant.FR_STOP) isReservation = true
                        }
                        6 -> {
                            if (mStartR < Constant.SA_START) isReservation = true
                            if (mEndR > Constant.SA_STOP) isReservation = true
                        }
                    }
                }
                val mReservationData = CalendarReservationNew(
                        TimeUtils.format(mYear, mMonth, mDay, mStartR),
                        TimeUtils.format(mYear, mMonth, mDay, mEndR),
                        addZero(mStartR),
                        addZero(mEndR),
                        !isReservation, false, statusInfo.deviceId, 0L)
                deviceStatusList.add(mReservationData)
                Log.d("TestDevB", "1111==三个空=deviceStatusList.size == >>>" + deviceStatusList.size)
            }

        } else if (statusInfo.maintenanceList.isNullOrEmpty().not() && statusInfo.unavailableList.isNullOrEmpty()) {
            //maintenanceList不为空时
            Log.d("TestDevB", "22222==maintenanceList不为空=tmpDuration == >>>" + tmpDuration)
            // Maintenance only: a cell whose start and end equal an entry's is blocked and takes
            // that entry's maintenanceId.
            for (index3 in 0 until tmpDuration) {
                Log.d("getStatusInfoPublic", "reservation=2=>>$tmpDuration")
                val mCalendarReservation = mDatasNew!![index3 + 1]
                val mStartR = reduceZero(mCalendarReservation.startReservationHour)
                val mEndR = reduceZero(mCalendarReservation.endReservationHour)
                var isReservation = true
                if (sWeeks.contains(getDayWeekPosition(mYear, mMonth, mDay).toString())) {
                    isReservation = Constant.list?.contains(getHoliday(mYear, mMonth, mDay)) as Boolean//holiday
                }
                if (!isReservation) {
                    when (getDayWeekPosition(mYear, mMonth, mDay)) {
                        0 -> {
                            if (mStartR < Constant.SUN_START) isReservation = true
                            if (mEndR > Constant.SUN_STOP) isReservation = true
                        }
                        1 -> {
                            if (mStartR < Constant.MON_START) isReservation = true
                            if (mEndR > Constant.MON_STOP) isReservation = true
                        }
                        2 -> {
                            if (mStartR < Constant.TU_START) isReservation = true
                            if (mEndR > Constant.TU_STOP) isReservation = true
                        }
                        3 -> {
                            if (mStartR < Constant.WEN_START) isReservation = true
                            if (mEndR > Constant.WEN_STOP) isReservation = true
                        }
                        4 -> {
                            if (mStartR < Constant.TH_START) isReservation = true
                            if (mEndR > Constant.TH_STOP) isReservation = true
                        }
                        5 -> {
                            if (mStartR < Constant.FR_START) isReservation = true
                            if (mEndR > Constant.FR_STOP) isReservation = true
                        }
                        6 -> {
                            if (mStartR < Constant.SA_START) isReservation = true
                            if (mEndR > Constant.SA_STOP) isReservation = true
                        }
                    }
                }

                // The starting record id is the booking at the same index when one exists, and 0
                // otherwise.
                val mId = if (index3 < statusInfo.applianceBookList.size) statusInfo.applianceBookList[index3].id else 0L
                val mReservationData = CalendarReservationNew(TimeUtils.format(mYear, mMonth, mDay, mStartR), TimeUtils.format(mYear, mMonth, mDay, mEndR), addZero(mStartR), addZero(mEndR), !isReservation, false, statusInfo.deviceId, mId)
                val currentTimeSlotStartLong = TimeUtils.format(mYear, mMonth, mDay, mStartR)
                val currentTimeSlotEndLong = TimeUtils.format(mYear, mMonth, mDay, mEndR)
                Log.d("statusList.size", "WashingFragment index=>>>$index<<==index3=》》$index3")

                for (indexApp in 0 until statusInfo.maintenanceList.size) {
                    val mApplianceBookRecord = statusInfo.maintenanceList[indexApp]
                    val currentBookedStartTime = mApplianceBookRecord.startTime
                    val currentBookedEndTime = mApplianceBookRecord.endTime
                    Log.e("DevA", "<<=x=maintenanceList=1=>>$currentTimeSlotStartLong<==y==>$currentTimeSlotEndLong<==startTime=>${mApplianceBookRecord.startTime}<<==endTime=>${mApplianceBookRecord.endTime}")
                    if (currentTimeSlotStartLong == currentBookedStartTime && currentTimeSlotEndLong == currentBookedEndTime) {
                        Log.e("DevA", "<<=x=maintenanceList=2=>>$currentBookedStartTime<==y==>$currentBookedEndTime<==startTime=>${mApplianceBookRecord.startTime}<<==endTime=>${mApplianceBookRecord.endTime}<==indexApp==>>$indexApp")
                        mReservationData.apply {
                            isSelected = false
                            this.isReservation = false
                            LoggerUtil.Companion.e("tag$currentBookedStartTime-${currentBookedEndTime}确实被选中")
                            bookRecordId = mApplianceBookRecord.maintenanceId
                        }
                    }
                }

                deviceStatusList.add(mReservationData)
                Log.d("TestDevB", "22222==maintenanceList不为空=deviceStatusList.size == >>>" + deviceStatusList.size)

            }

        } else if (statusInfo.maintenanceList.isNullOrEmpty() && statusInfo.unavailableList.isNullOrEmpty().not()) {
            //unavailableList不为空时
            Log.d("TestDevB", "33333333==unavailableList不为空==tmpDuration == >>>" + tmpDuration)
            // Unavailable only: a cell is blocked on an exact start and end match and takes the
            // entry's unavailableId.
            for (index3 in 0 until tmpDuration) {
                Log.d("getStatusInfoPublic", "reservation=3=>>$tmpDuration")
                val mCalendarReservation = mDatasNew!![index3 + 1]
                val mStartR = reduceZero(mCalendarReservation.startReservationHour)
                val mEndR = reduceZero(mCalendarReservation.endReservationHour)
                val currentTimeSlotStartLong = TimeUtils.format(mYear, mMonth, mDay, mStartR)
                val currentTimeSlotEndLong = TimeUtils.format(mYear, mMonth, mDay, mEndR)
                var isReservation = true
                if (sWeeks.contains(getDayWeekPosition(mYear, mMonth, mDay).toString())) {
                    isReservation = Constant.list?.contains(getHoliday(mYear, mMonth, mDay)) as Boolean//holiday
                }
                if (!isReservation) {
                    when (getDayWeekPosition(mYear, mMonth, mDay)) {
                        0 -> {
                            if (mStartR < Constant.SUN_START) isReservation = true
                            if (mEndR > Constant.SUN_STOP) isReservation = true
                        }
                        1 -> {
                            if (mStartR < Constant.MON_START) isReservation = true
                            if (mEndR > Constant.MON_STOP) isReservation = true
                        }
                        2 -> {
                            if (mStartR < Constant.TU_START) isReservation = true
                            if (mEndR > Constant.TU_STOP) isReservation = true
                        }
                        3 -> {
                            if (mStartR < Constant.WEN_START) isReservation = true
                            if (mEndR > Constant.WEN_STOP) isReservation = true
                        }
                        4 -> {
                            if (mStartR < Constant.TH_START) isReservation = true
                            if (mEndR > Constant.TH_STOP) isReservation = true
                        }
                        5 -> {
                            if (mStartR < Constant.FR_START) isReservation = true
                            if (mEndR > Constant.FR_STOP) isReservation = true
                        }
                        6 -> {
                            if (mStartR < Constant.SA_START) isReservation = true
                            if (mEndR > Constant.SA_STOP) isReservation = true
                        }
                    }
                }
                // The starting id is the unavailable entry at the same index, whether or not that
                // entry covers this slot; an exact match below replaces it.
                val mId = if (index3 < statusInfo.unavailableList.size) statusInfo.unavailableList[index3].unavailableId else 0L
                val mReservationData = CalendarReservationNew(TimeUtils.format(mYear, mMonth, mDay, mStartR), TimeUtils.format(mYear, mMonth, mDay, mEndR), addZero(mStartR), addZero(mEndR), !isReservation, false, statusInfo.deviceId, mId)

                Log.d("statusList.size", "WashingFragment index=>>>$index<<==index3=》》$index3")
                for (indexApp in 0 until statusInfo.unavailableList.size) {
                    val mApplianceBookRecord = statusInfo.unavailableList[indexApp]
                    val currentBookedStartTime = mApplianceBookRecord.startTime
                    val currentBookedEndTime = mApplianceBookRecord.endTime
                    if (currentTimeSlotStartLong == currentBookedStartTime && currentTimeSlotEndLong == currentBookedEndTime) {
                        Log.e("DevA", "<<=x=unavailableList=>>$currentBookedStartTime<==y==>$currentBookedEndTime")
                        mReservationData.apply {
                            isSelected = false
                            this.isReservation = false
                            LoggerUtil.Companion.e("tag$currentBookedStartTime-${currentBookedEndTime}确实被选中")
                            bookRecordId = mApplianceBookRecord.unavailableId
                        }
                    }
                }
                deviceStatusList.add(mReservationData)
                Log.d("TestDevB", "333333==unavailableList不为空=deviceStatusList.size == >>>" + deviceStatusList.size)
            }

        } else {
            Log.d("TestDevB", "44444==applianceBookList不为空==tmpDuration == >>>" + tmpDuration)
            // Both lists have entries: each cell starts with bookRecordId 0 and is checked against
            // maintenance and then unavailable entries.
            for (indexDuration in 0 until tmpDuration) {
                Log.d("getStatusInfoPublic", "reservation=4=>>$tmpDuration")
                val mCalendarReservation = mDatasNew!![indexDuration + 1]
                val mStartR = reduceZero(mCalendarReservation.startReservationHour)
                val mEndR = reduceZero(mCalendarReservation.endReservationHour)
                val currentTimeSlotStartLong = TimeUtils.format(mYear, mMonth, mDay, mStartR)
                val currentTimeSlotEndLong = TimeUtils.format(mYear, mMonth, mDay, mEndR)
                var isReservation = true
                if (sWeeks.contains(getDayWeekPosition(mYear, mMonth, mDay).toString())) {
                    isReservation = Constant.list?.contains(getHoliday(mYear, mMonth, mDay)) as Boolean//holiday
                }

                Log.d("DevA", "<==1==>isReservation=4=>>$isReservation")

                if (!isReservation) {
                    when (getDayWeekPosition(mYear, mMonth, mDay)) {
                        0 -> {
                            if (mStartR < Constant.SUN_START) isReservation = true
                            if (mEndR > Constant.SUN_STOP) isReservation = true
                        }
                        1 -> {
                            if (mStartR < Constant.MON_START) isReservation = true
                            if (mEndR > Constant.MON_STOP) isReservation = true
                        }
                        2 -> {
                            if (mStartR < Constant.TU_START) isReservation = true
                            if (mEndR > Constant.TU_STOP) isReservation = true
                        }
                        3 -> {
                            if (mStartR < Constant.WEN_START) isReservation = true
                            if (mEndR > Constant.WEN_STOP) isReservation = true
                        }
                        4 -> {
                            if (mStartR < Constant.TH_START) isReservation = true
                            if (mEndR > Constant.TH_STOP) isReservation = true
                        }
                        5 -> {
                            if (mStartR < Constant.FR_START) isReservation = true
                            if (mEndR > Constant.FR_STOP) isReservation = true
                        }
                        6 -> {
                            if (mStartR < Constant.SA_START) isReservation = true
                            if (mEndR > Constant.SA_STOP) isReservation = true
                        }
                    }
                }

                val mReservationData = CalendarReservationNew(TimeUtils.format(mYear, mMonth, mDay, mStartR), TimeUtils.format(mYear, mMonth, mDay, mEndR), addZero(mStartR), addZero(mEndR), !isReservation, false, statusInfo.deviceId, 0L)

                for (indexApp in 0 until statusInfo.maintenanceList.size) {
                    val mApplianceBookRecord = statusInfo.maintenanceList[indexApp]
                    val currentBookedStartTime = mApplianceBookRecord.startTime
                    val currentBookedEndTime = mApplianceBookRecord.endTime
                    Log.e("DevATest", "<<=x=maintenanceList=1=>>$currentTimeSlotStartLong<==y==>$currentTimeSlotEndLong<==startTime=>${mApplianceBookRecord.startTime}<<==endTime=>${mApplianceBookRecord.endTime}")
                    if (currentTimeSlotStartLong == currentBookedStartTime && currentTimeSlotEndLong == currentBookedEndTime) {
                        Log.e("DevATest", "<<=x=maintenanceList=2=>>$currentBookedStartTime<==y==>$currentBookedEndTime<==startTime=>${mApplianceBookRecord.startTime}<<==endTime=>${mApplianceBookRecord.endTime}<==indexApp==>>$indexApp")
                        mReservationData.apply {
                            isSelected = false
                            this.isReservation = false
                            LoggerUtil.Companion.e("tag$currentBookedStartTime-${currentBookedEndTime}确实被选中")
                            bookRecordId = mApplianceBookRecord.maintenanceId
                        }
                    }
                }
                for (indexApp in 0 until statusInfo.unavailableList.size) {
                    val mApplianceBookRecord = statusInfo.unavailableList[indexApp]
                    val currentBookedStartTime = mApplianceBookRecord.startTime
                    val currentBookedEndTime = mApplianceBookRecord.endTime
                    Log.e("DevATest", "<<=x=unavailableList=3=>>$currentTimeSlotStartLong<==y==>$currentTimeSlotEndLong<==startTime=>${mApplianceBookRecord.startTime}<<==endTime=>${mApplianceBookRecord.endTime}")
                    if (currentTimeSlotStartLong == currentBookedStartTime && currentTimeSlotEndLong == currentBookedEndTime) {
                        Log.e("DevATest", "<<=x=unavailableList=4==>>$currentBookedStartTime<==y==>$currentBookedEndTime")
                        mReservationData.apply {
                            isSelected = false
                            this.isReservation = false
                            LoggerUtil.Companion.e("tag$currentBookedStartTime-${currentBookedEndTime}确实被选中")
                            bookRecordId = mApplianceBookRecord.unavailableId
                        }
                    }
                }
                deviceStatusList.add(mReservationData)
                Log.d("TestDevB", "444441==applianceBookList不为空==deviceStatusList == >>>$deviceStatusList")
            }

        }
    }

    /**
     * Returns true when the slot from startR to endR (in hours) on the shown day is not bookable,
     * using the same rule as caculateTimeDuration. A slot is bookable only on a weekday listed in
     * sWeeks that is not a holiday in Constant.list, and only inside that weekday's START..STOP
     * hours. Ending after STOP returns at once and starting before START sets the flag, so both
     * give true.
     */
    private fun settingIsReservation(startR: Int, endR: Int): Boolean {
        var isReservation = true

        if (sWeeks.contains(getDayWeekPosition(mYear, mMonth, mDay).toString())) {
            isReservation = Constant.list?.contains(getHoliday(mYear, mMonth, mDay)) as Boolean//holiday
        }
        if (!isReservation) {
            when (getDayWeekPosition(mYear, mMonth, mDay)) {
                0 -> {
                    if (startR < Constant.SUN_START) isReservation = true
                    if (endR > Constant.SUN_STOP) return true
                }
                1 -> {
                    if (startR < Constant.MON_START) isReservation = true
                    if (endR > Constant.MON_STOP) return true
                }
                2 -> {
                    if (startR < Constant.TU_START) isReservation = true
                    if (endR > Constant.TU_STOP) return true
                }
                3 -> {
                    if (startR < Constant.WEN_START) isReservation = true
                    if (endR > Constant.WEN_STOP) return true
                }
                4 -> {
                    if (startR < Constant.TH_START) isReservation = true
                    if (endR > Constant.TH_STOP) return true
                }
                5 -> {
                    if (startR < Constant.FR_START) isReservation = true
                    if (endR > Constant.FR_STOP) return true
                }
                6 -> {
                    if (startR < Constant.SA_START) isReservation = true
                    if (endR > Constant.SA_STOP) return true
                }
            }
        }
        return isReservation
    }

    /**
     * Binds the previous and next buttons so they ignore taps in uc2Mode, and puts a new
     * ViewPagerAdapter over listViews on the pager at curIndex. It runs on every month change,
     * after initDateView has filled listViews.
     */
    private fun initViewPager() {
        viewPager = view?.findViewById(R.id.viewPager)
        btLast = view?.findViewById(R.id.btLast)
        btNext = view?.findViewById(R.id.btNext)
        btNext!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (uc2Mode != null && uc2Mode!!) {
                    return
                }
                // ViewPager clamps an out-of-range item, so pressing next on the last week stays
                // there.
                viewPager!!.currentItem = viewPager!!.currentItem + 1
            }
        })
        btLast!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (uc2Mode != null && uc2Mode!!) {
                    return
                }
                viewPager!!.currentItem = viewPager!!.currentItem - 1
            }
        })
        // 需要一个View的适配器
        pagerAdapter = ViewPagerAdapter(listViews)
        viewPager!!.setAdapter(pagerAdapter)
        viewPager!!.setCurrentItem(curIndex)
        // Up to 7 pages on each side stay alive, which is more than a month's six weeks at most,
        // so no week page is destroyed while paging.
        viewPager!!.offscreenPageLimit = 7
    }

    /**
     * Inflates one page of seven day cells per week and numbers them Monday first. In the current
     * month, a week page is kept only from the week holding today onward, with earlier days
     * hidden. In the same month one year ahead, a week is kept only while its Monday is before
     * today's day number. Every other month keeps all of its weeks.
     */
    internal fun initDateView() {
        for (j in 1..mWeeks) {
            val view: View = mInflater!!.inflate(R.layout.calendarnew, null)
            val financeRoot: ViewGroup = view as ViewGroup
            val count = financeRoot.childCount
            Log.d("mWeeks", "count == >>>$count<<==mWeeks===>>>$mWeeks")

            if (j == 1) {
                if (mFirstWeekDays == 7) {
                    for (i in 1..count) {
                        setText(financeRoot.getChildAt(i - 1) as LinearLayout, i.toString() + "", View.VISIBLE)
                    }
                } else {
                    for (i in 1..count) {
                        // In the first week, the first 7 - mFirstWeekDays cells stay blank and
                        // invisible; with 5 first-week days, Monday and Tuesday are blank and
                        // Wednesday is 1.
                        if (i <= 7 - mFirstWeekDays) {
                            setText(financeRoot.getChildAt(i - 1) as LinearLayout, "", View.INVISIBLE)
                        } else {
                            val text = i - (7 - mFirstWeekDays)
                            setText(financeRoot.getChildAt(i - 1) as LinearLayout, text.toString() + "", View.VISIBLE)
                        }
                    }
                }
            } else if (j == mWeeks) {
                //最后一周的显示规则
                if (mLastWeekDays == 7) {
                    for (i in 1..count) {
                        // A full last week counts back from the month's end: a 30-day month shows
                        // 24 to 30.
                        val text = mMonthDays - count + i
                        val tvText = financeRoot.getChildAt(i - 1) as LinearLayout
                        Log.e("text:==>>>", "text:=最后一周是7天=1=>>>$text")
                        setText(tvText, text.toString() + "", View.VISIBLE)
                    }
                } else {
                    for (i in 1..count) {
                        // In a partial last week the numbers past the month's end are blanked:
                        // with 31 days and 5 last-week days, the cells show 27 to 31 and the two
                        // after them are blank.
                        val text = mMonthDays - mLastWeekDays + i
                        if (text <= mMonthDays) {
                            val tvText = financeRoot.getChildAt(i - 1) as LinearLayout
                            Log.e("text:==>>>", "text:=最后一周=2=>>>$text")
                            setText(tvText, text.toString() + "", View.VISIBLE)
                        } else {
                            val tvText = financeRoot.getChildAt(i - 1) as LinearLayout
                            setText(tvText, "", View.INVISIBLE)
                            Log.e("text:==>>>", "text:=最后一周=2else=>>>")
                        }
                    }
                }
            } else {
                for (i in 1..count) {
                    // In a middle week j, cell i shows (j - 2) * 7 + mFirstWeekDays + i; with 5
                    // first-week days, week 2 starts at 6 and week 3 at 13.
                    val text = (j - 2) * count + mFirstWeekDays + i
                    val tvText = financeRoot.getChildAt(i - 1) as LinearLayout
                    Log.e("text:==>>>", "text:==>>>${text}")
                    setText(tvText, text.toString() + "", View.VISIBLE)
                }
            }
            Log.d("text:==>>>", "mCurrrentMonth:" + mCurrrentMonth + "<<==" + "mMonth==>>>" + mMonth + "<<==mCurrrentYear==>>" + mCurrrentYear + "<<==mYear==>>" + mYear)
            if (mCurrrentMonth == mMonth && mCurrrentYear == mYear) {
                // Cell 6 is the week's Sunday. A blank cell leaves tempText at "-1", so such a
                // week counts as lying before today.
                val llSelected: LinearLayout = financeRoot.getChildAt(6) as LinearLayout
                val tvRoot: TextView = llSelected.getChildAt(0) as TextView
                LoggerUtil.Companion.e("tv:" + tvRoot.text.toString())
                //为当前月
                var tempText = "-1"
                try {
                    tempText = tvRoot.text.toString().toInt().toString()
                } catch (ex: java.lang.NumberFormatException) {
                }
                Log.d("tempText:==>>>", "tempText==>>$tempText")
                // The week is kept when its Sunday is today or later. Within it, days before today
                // are hidden, and a blank cell that fails to parse is hidden as well.
                if ((tempText.toInt() >= mToday)) {
                    for (m in 0..6) {
                        val textCurrent: LinearLayout = financeRoot.getChildAt(m) as LinearLayout
                        val resultTv: TextView = textCurrent.getChildAt(0) as TextView
                        LoggerUtil.Companion.e("tvCurrent:" + resultTv.text.toString())
                        if (!TextUtils.isEmpty(tvRoot.text)) {
                            try {
                                if (resultTv.text.toString().toInt() < mToday) {
                                    resultTv.visibility = View.INVISIBLE
                                }
                            } catch (ex: NumberFormatException) {
                                resultTv.visibility = View.INVISIBLE
                            }
                        }
                    }
                    listViews.add(financeRoot)
                } else if (j == mWeeks) {
                    // The last week is kept even when its Sunday is blank or earlier than today,
                    // without the hiding pass.
                    listViews.add(financeRoot)
                }
            } else if (mCurrrentMonth == mMonth && mCurrrentYear + 1 == mYear) {
                val llSelected: LinearLayout = financeRoot.getChildAt(0) as LinearLayout

                val tvRoot: TextView = llSelected.getChildAt(0) as TextView
                LoggerUtil.Companion.e("tv:" + tvRoot.text.toString())
                var tempText = "-1"
                try {
                    tempText = tvRoot.text.toString().toInt().toString()
                } catch (ex: java.lang.NumberFormatException) {
                }
                // The week is kept only when its Monday is before today's day number (a blank
                // Monday reads as -1), and its days from today on are hidden.
                if ((tempText.toInt() < mToday)) {
                    for (m in 0..6) {
                        val textCurrent: LinearLayout = financeRoot.getChildAt(m) as LinearLayout
                        val resultTv: TextView = textCurrent.getChildAt(0) as TextView
                        LoggerUtil.Companion.e("tvCurrent:" + resultTv.text.toString())
                        if (!TextUtils.isEmpty(tvRoot.text)) {
                            try {
                                if (resultTv.text.toString().toInt() >= mToday) {
                                    resultTv.visibility = View.INVISIBLE
                                }
                            } catch (ex: NumberFormatException) {
                                resultTv.visibility = View.INVISIBLE
                            }
                        }
                    }
                    listViews.add(financeRoot)
                }

            } else { //不是当前月
                listViews.add(financeRoot)
            }

        }
    }

    /**
     * @param ll        LinearLayout
     * @param text      日期
     * @param isVisible 是否显示
     */
    private fun setText(ll: LinearLayout, text: String, isVisible: Int) {
        // Fills a day cell and attaches its tap handler. Today in the current month gets the today
        // dot, and the shown day mDay gets the green dot; green is applied last, so it wins when
        // both hold. Blank text skips both checks.
        val tvText: TextView = ll.getChildAt(0) as TextView
        tvText.text = text
        tvText.visibility = isVisible
        setonClick(ll)
        //当前日期状态
        if ((mCurrrentMonth == mMonth && mCurrrentYear == mYear) && !TextUtils.isEmpty(text) && text.toInt() == mToday) {
            tvText.background = resources.getDrawable(R.drawable.dot_normal_today)
            tvText.setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
        }
        //选中日期状态
        if (!TextUtils.isEmpty(text) && text.toInt() == mDay) {
            tvText.background = resources.getDrawable(R.drawable.dot_normal_green)
            tvText.setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorWhite))
        }
    }

    /**
     * Day taps are ignored in uc2Mode, and in the current month they are ignored for blank cells
     * or days before today, since a blank cell parses to -1. Every other tap goes to isNextClick.
     */
    private fun setonClick(llSelected: LinearLayout) {
        llSelected.setOnClickListener {
            if (uc2Mode != null && uc2Mode!!) {
                return@setOnClickListener
            }
            //获取当前选中行 index
            val tvSelected: TextView = llSelected.getChildAt(0) as TextView
            var tvResult = "-1"
            try {
                tvResult = tvSelected.text.toString().toInt().toString()

            } catch (ex: NumberFormatException) {

            }
            "text:==>>>${tvResult}<<==${mToday}".log()
            if (mCurrrentMonth == mMonth && mCurrrentYear == mYear) {
                if (TextUtils.isEmpty(tvSelected.text) || tvResult.toInt() < mToday) {
                    return@setOnClickListener
                }
            }
            isNextClick(tvSelected, tvSelected.text.toString())
        }
    }

    /**
     * Weekday of the shown day, from 0 for Sunday to 6 for Saturday.
     */
    fun getWeekDay(): Int {
        return getDayWeekPosition(mYear, mMonth, mDay)
    }

    /**
     * Makes a visible day the shown day: it drops the current selections, recomputes the weekday,
     * rebuilds the slots and cells, and then restyles the numbered cells of every week page. An
     * invisible cell changes nothing beyond clearing selectedList.
     */
    fun isNextClick(tvSelected: TextView, textSelected: String) {
        selectedList.clear()
        if (tvSelected.visibility == View.VISIBLE) {
            mDay = textSelected.toInt()
            selectedList.clear()
            whichWeekDay = getWeekDay()
            // Must come after mDay and whichWeekDay are updated, because both feed
            // caculateTimeDuration.
            refreshCalendarListView()
            Log.e("tag", mYear.toString() + "年" + mMonth.toString() + "月" + mDay.toString() + "日")
            if (listViews.size > 0) {
                for (i in 0 until listViews.size) {
                    val rl = listViews[i]
                    for (j in 0 until 7) {
                        val childAt: LinearLayout = rl.getChildAt(j) as LinearLayout
                        val tv: TextView = childAt.getChildAt(0) as TextView
                        val tvText: String = tv.text.toString()
                        if (!TextUtils.isEmpty(tvText) && tvText === textSelected) {
                            //当前选中,其余不动
                            tv.setBackgroundResource(R.drawable.dot_normal_green)
                            tv.setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorWhite))
                        } else if (!TextUtils.isEmpty(tvText)) {
                            tv.setBackgroundResource(R.drawable.dot_normal)
                            tv.setTextColor(resources.getColor(R.color.dateNumberColor))
                            //设置当前日期背景
                            if (tvText == mToday.toString()) {
                                if (mCurrrentYear == mYear && mCurrrentMonth == mMonth) {
                                    tv.background = resources.getDrawable(R.drawable.dot_normal)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化时间选择器样式
     *
     */
    private fun initTimePicker() { // Dialog 模式下，在底部弹出
        val selectedDate = Calendar.getInstance()

        // The picker range runs from now to the same day one year ahead; initDateView trims the
        // weeks at each end of that range to match.
        val startDate = Calendar.getInstance()
        startDate.time = Date()

        val endDate = Calendar.getInstance()
        endDate.time = Date()
        endDate.add(Calendar.YEAR, 1)

        pvTime = TimePickerBuilder(this.context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                val calendar = Calendar.getInstance()
                calendar.time = date
                isNextPicker(calendar)
            }
        })
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    override fun onTimeSelectChanged(date: Date?) {
                    }
                })
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setRangDate(startDate, endDate)
                .isDialog(true)
                .addOnCancelClickListener { }
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)
                .setCancelText(getString(com.zalmevik.connect_life.core.R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .isAlphaGradient(true)
                .setLabel("", "", "", "", "", "")
                .isDialog(false)
                .build()

        // When the picker has a dialog, it is pinned full width to the bottom with a slide
        // animation and a dim amount of 0.3.
        val mDialog: Dialog? = pvTime!!.dialog
        if (mDialog != null) {
            val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow: Window? = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
    }

    /**
     * Entry point for a month picked in the time picker.
     */
    fun isNextPicker(calendar: Calendar) {
        updateYearMonth(calendar)
    }

    /**
     * Switches the calendar to the picked year and month and rebuilds everything in order: the
     * header text, the week layout (initData2), a new status request through the activity, the
     * week pages, a new pager adapter, and the slot grid. The status answer arrives later through
     * subscribeObservable and rebuilds the cells again.
     */
    private fun updateYearMonth(calendar: Calendar) {
        mYear = calendar.get(Calendar.YEAR)
        mMonth = calendar.get(Calendar.MONTH) + 1
        mDay = calendar.get(Calendar.DAY_OF_MONTH)
        //跳转到当前月设置数据
        if (mYear == mCurrrentYear && mMonth == mCurrrentMonth) {
            // In the current month the day snaps back to today unless isJump is set, so a past day
            // is never the shown day.
            if (!isJump) {
                mDay = mToday
            } else {
                isJump = false
            }
        }
        Log.e("tag", mYear.toString() + "年" + mMonth.toString() + "月" + mDay.toString() + "日")
        view!!.findViewById<ExtraboldTextView>(R.id.mTvMonthYearFragmentWashing).text = month2English(mMonth) + " " + mYear.toString() //切换年月时，更新月视图
        initData2()
        val activity = activity as CalendarNewActivity?
        activity!!.getStatusInfoPublic()
        initDateView()
        initViewPager()
        whichWeekDay = getWeekDay()
        refreshCalendarListView()
    }

    /**
     * Order matters: the slots and tmpDuration come first, then the cells that read them.
     */
    private fun refreshCalendarListView() {
        caculateTimeDuration(whichWeekDay)
        mNotifySelectedTimeAdapter()
    }

    /**
     * Maps a 1-based month to its string resource; anything outside 1..12 gives "".
     */
    private fun month2English(mMonth: Int): String {
        return when (mMonth) {
            1 -> resources.getText(R.string.january_complete).toString()
            2 -> resources.getText(R.string.february_complete).toString()
            3 -> resources.getText(R.string.march_complete).toString()
            4 -> resources.getText(R.string.april_complete).toString()
            5 -> resources.getText(R.string.may_complete).toString()
            6 -> resources.getText(R.string.jun_complete).toString()
            7 -> resources.getText(R.string.july_complete).toString()
            8 -> resources.getText(R.string.august_complete).toString()
            9 -> resources.getText(R.string.september_complete).toString()
            10 -> resources.getText(R.string.october_complete).toString()
            11 -> resources.getText(R.string.november_complete).toString()
            12 -> resources.getText(R.string.december_complete).toString()
            else -> ""
        }
    }

    /**
     * Builds the key looked up in Constant.list from day, month and year without padding: day 5 of
     * month 3 gives "5.3." followed by the year.
     */
    fun getHoliday(year: Int, month: Int, day: Int): String {
        return day.toString() + "." + month + "." + year
    }

    /**
     * Pads one-character text with a leading zero: 3 gives "03", and 12 stays "12".
     */
    fun addZeroForMonthOrDay(txt: Any): String {
        val s = txt.toString()
        return if (s.length == 1) "0$s" else s
    }

    /**
     * Builds a slot's hour label: one digit gives "07:00" from 7, two digits give "17:00" from 17,
     * and longer text is returned unchanged. reduceZero reads the hour back from the first two
     * characters.
     */
    fun addZero(text: Any): String {
        var s = text.toString()
        if (s.length == 1) {
            s = "0$s:00"
        } else if (s.length == 2) {
            s = "$s:00"
        }
        return s
    }

    /**
     * Left column of slot labels over mDatasNew. Row 0 stays blank as the header beside the
     * appliance names, and the other rows show start and end on two lines, such as
     * "07:00-\n09:00".
     */
    inner class TimeDurationAdpter(context: Context?, data: MutableList<CalendarReservation>?) : CommonRecyclerAdapter<CalendarReservation>(context, data, R.layout.item_timeduration) {
        override fun convert(holder: ViewHolder, item: CalendarReservation) {
            if (holder.layoutPosition == 0) {
                holder.getView<RegularTextView>(R.id.tv_timeduration).setText("")
            } else {
                holder.getView<RegularTextView>(R.id.tv_timeduration).setText(item.startReservationHour + "-\n" + item.endReservationHour)
            }
        }
    }

    /**
     * Grid of cells over the placeholder list mCalendarNewBeanListTmp. Row 0 shows one header cell
     * per device with its applianceCode, and row p shows each device's cell for slot p - 1 from
     * mCalendarNewBeanList. Each bind clears the row, inflates its cells again, and refreshes the
     * bottom bar.
     */
    inner class SelectTimeDurationAdpter(context: Context?, data: ArrayList<CalendarNewBean>?) : CommonRecyclerAdapter<CalendarNewBean>(context, data, R.layout.item_selecttimeduration) {
        override fun convert(holder: ViewHolder, item: CalendarNewBean) {
            val view: LinearLayout = holder.getView<LinearLayout>(R.id.linear_selecttimeduration)
            view.orientation = LinearLayout.HORIZONTAL
            view.removeAllViews()

            if (holder.layoutPosition == 0) {  //设置第一列显示设备名称，故position==0
                for (indexSubItem in 0 until mCalendarNewBeanList.size) {
                    val subView: View = View.inflate(this@WashingFragment.context, R.layout.item_selecttimeduration_subitem, null)
                    subView.setBackgroundColor(resources.getColor(R.color.color_dcdcdc))
                    val tvDeviceName = subView.findViewById<TextView>(R.id.tv_selecttimeduration)
                    tvDeviceName.text = mCalendarNewBeanList[indexSubItem].applianceCode
                    val reservedIcon = subView.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
                    reservedIcon.visibility = View.GONE
                    view.addView(subView)
                }
            } else {
                // One cell per entry of statusList, whose index matches mCalendarNewBeanList.
                for (indexCov in statusList!!.indices) { //设置每行的状态显示在指定的co中
                    settingSlotStatusUI(indexCov, holder, view)
                }
                holder.getView<View>(R.id.view_seperateline).setBackgroundColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorDivider))
            }
            refreshBottomSelectionShow()
        }

        /**
         * Draws device roomPos's cell for this row. Bookable cells go through
         * status_allowRervation; other cells get the color_f3f3f3 background and no icon. A device
         * whose deviceStatus is empty adds no cell to the row.
         */
        private fun settingSlotStatusUI(roomPos: Int, holder: ViewHolder, llLayer: LinearLayout) {
            val room: View = View.inflate(this@WashingFragment.context, R.layout.item_selecttimeduration_subitem, null)
            val item = mCalendarNewBeanList.get(roomPos)
            if (item.deviceStatus.isNullOrEmpty().not()) {
                val mRservationStatus: CalendarReservationNew = item.deviceStatus.get(holder.layoutPosition - 1)
                if (mRservationStatus.isReservation) {
                    status_allowRervation(
                            room = room,
                            calendarReservationNew = mRservationStatus,
                            roomPos = roomPos,
                            holder = holder
                    )
                } else {
                    val reservedIcon = room.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
                    reservedIcon.visibility = View.GONE
                    room.setBackgroundColor(resources.getColor(R.color.color_f3f3f3))
                }
                llLayer.addView(room)
            }
        }

        /**
         * Bookable cell: a white background, a radio icon set to selected or unselected by
         * isSelected, and a tap handled by onSlotClick. The holder is captured, and its
         * layoutPosition is read at tap time.
         */
        private fun status_allowRervation(
                room: View,
                calendarReservationNew: CalendarReservationNew,
                roomPos: Int, holder: ViewHolder
        ) {
            val reservedIcon = room.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
            reservedIcon.visibility = View.VISIBLE
            room.setBackgroundColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorWhite))
            if (calendarReservationNew.isSelected) {
                val reservedIcon = room.findViewById<ImageView>(R.id.img_selected)
                reservedIcon.visibility = View.GONE

                val resvertIcon = room.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
                resvertIcon.visibility = View.VISIBLE
                val resverticon = room.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
                resverticon.setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                val resverttempIcon = room.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
                resverttempIcon.text = resources.getString(R.string.icon_general_24_radiobt2_sel)
            } else {
                val reservedIcon = room.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
                reservedIcon.visibility = View.VISIBLE
                val resverticon = room.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
                resverticon.setTextColor(resources.getColor(com.zalmevik.connect_life.core.R.color.colorBlack))
                val resvertIcon = room.findViewById<ImageView>(R.id.img_selected)
                resvertIcon.visibility = View.GONE
                val resverttempIcon = room.findViewById<ASKOIconFontView>(R.id.mIvReservedSelected)
                resverttempIcon.text = resources.getString(R.string.icon_general_24_radiobt2_unsel)
            }
            room.setOnClickListener {
                onSlotClick(
                        roomPos,
                        holder
                )
            }
        }

        /**
         * Toggles device roomPos's cell on grid row p = layoutPosition, which is slot p - 1; a
         * default cell cannot be deselected. Selecting allows at most two cells per device, and
         * the second must sit next to the first. Example: with row 3 selected, row 4 can be added
         * but row 6 is refused. Afterwards the activity's count and selection are updated and only
         * row p is redrawn.
         */
        fun onSlotClick(
                roomPos: Int,
                holder: ViewHolder
        ) { //预约图标点击事件
            Log.d("deviceId", "mCalendarNewBeanList[roomPos].deviceId==>>" + mCalendarNewBeanList[roomPos].deviceId)
            if (mCalendarNewBeanList[roomPos].deviceStatus[holder.layoutPosition - 1].isSelected) {
                if (mCalendarNewBeanList[roomPos].deviceStatus[holder.layoutPosition - 1].isDefault) {
                    ToastUtils.showShort("默认选中,不能被取消")
                    return
                }
                mCalendarNewBeanList[roomPos].deviceStatus[holder.layoutPosition - 1].isSelected = false
                // Removes one occurrence of the row value from selectedList, not the element at
                // that index.
                selectedList.remove(holder.layoutPosition)
                ownSize = selectedList.size
            } else {
                val mCalendarNewBean = mCalendarNewBeanList.get(roomPos)
                var tmpCount = 0
                // Only cells that are both bookable and selected count towards the limit of two.
                for (tmpPositionIndex in 0 until mCalendarNewBean.deviceStatus.size) {
                    if (mCalendarNewBean.deviceStatus[tmpPositionIndex].isReservation && mCalendarNewBean.deviceStatus[tmpPositionIndex].isSelected) {
                        tmpCount = tmpCount + 1
                    }
                }
                if (tmpCount >= 2) {
                    ToastUtils.showLong(getString(R.string.select_only_two))
                    return
                }
                if (tmpCount == 1) {
                    if (holder.layoutPosition == 1) {
                        // On row 1 the second selection must be the following slot, index 1.
                        if (mCalendarNewBean.deviceStatus[holder.layoutPosition].isSelected == false) {
                            ToastUtils.showLong("" + getString(R.string.select_next_two))
                            return
                        }
                    } else if (holder.layoutPosition == tmpDuration) {
                        // On the last row the second selection must be the preceding slot, index p
                        // - 2.
                        if (mCalendarNewBean.deviceStatus[holder.layoutPosition - 2].isSelected == false) {
                            ToastUtils.showLong("" + getString(R.string.select_next_two))
                            return
                        }
                    } else if (mCalendarNewBean.deviceStatus[holder.layoutPosition - 2].isSelected == false && mCalendarNewBean.deviceStatus[holder.layoutPosition].isSelected == false) {
                        // On a middle row the selection is refused only when neither neighbour
                        // (index p - 2 or p) is selected.
                        ToastUtils.showLong(getString(R.string.select_next_two))
                        return
                    }
                }
                "layoutPosition:".plus(holder.layoutPosition).logE()
                // selectedList stores grid positions, that is slot index plus one.
                selectedList.add(holder.layoutPosition)
                mCalendarNewBean.deviceStatus[holder.layoutPosition - 1].isSelected = true
            }
            ownSize = selectedList.size
            // The total over both types is passed on, while settingSelectedWashingSlot itself
            // reads only this type's cells.
            var mCount = (activity as CalendarNewActivity?)!!.washerSize + (activity as CalendarNewActivity?)!!.dryerSize
            if (mCount > 0) {
                settingSelectedWashingSlot(mCount)
            } else {
                settingSelectedWashingSlot(mCount)

            }
            this.notifyItemChanged(holder.layoutPosition)
        }

    }

    /**
     * Rewrites the activity's selection list for this type from the selected cells, one
     * BookSelectionBean per device, fills in each bean's wifiId and stores the list's JSON on the
     * activity. It also saves to SharedPreferences the earliest start, the latest end, the time
     * zone name and the shown date. The date is written as yyyyMMdd, so month 3 day 5 gives the
     * year followed by "0305", under "mData1" for "003" and under "mData" otherwise.
     */
    private fun settingSelectedWashingSlot(mCount: Int) {
        ownSelectionList.clear()
        var washerBookSelectionTempList = arrayListOf<BookSelectionBean>()
        getSelectedWashingSlot(washerBookSelectionTempList)
        ownSelectionList.addAll(washerBookSelectionTempList)

        var tmpWasherStartReservation = 0L
        var tmpWasherEndReservation = 0L
        // The order of these two calls does not matter, since each scans all cells; both append to
        // mApplianceBookRecordList, which the loop below reads.
        tmpWasherStartReservation = getComparedResult("small")
        tmpWasherEndReservation = getComparedResult("big")

        Log.d("mAppliance=>", "tmpWasherStartReservation ===>>>$tmpWasherStartReservation")
        Log.d("mAppliance=>", "tmpWasherEndReservation ===>>>$tmpWasherEndReservation")
        Log.d("mAppliance=>", "mApplianceBookRecordList.size===>>>" + mApplianceBookRecordList.size)
        // A bean takes the wifiId of the last record that carries its deviceId.
        for (i in 0 until ownSelectionList.size) {
            for (j in 0 until mApplianceBookRecordList.size) {

                val currentDeviceId = ownSelectionList[i].deviceId
                val tmepDeviceId = mApplianceBookRecordList[j].deviceId
                val WifiId = mApplianceBookRecordList[j].wifiId
                if (currentDeviceId == tmepDeviceId) {
                    ownSelectionList[i].wifiId = WifiId
                }
            }
        }

        val gson = Gson()
        val tmpJSONArry = gson.toJson(ownSelectionList)
        bookSelectionListTmp = JSONArray(tmpJSONArry).toString()
        ownSelectionListStr = bookSelectionListTmp
        Log.d("mAppliance=>", "bookSelectionListTmp===>>>$bookSelectionListTmp")
        val timeZone = TimeZone.getDefault()
        val settings: SharedPreferences = mActivity.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        val editSettings = settings.edit()
        editSettings.putLong(prefix + "startReservation", tmpWasherStartReservation)
        editSettings.putLong(prefix + "endReservation", tmpWasherEndReservation)
        // The short name of the default time zone in its daylight-saving form, from
        // getDisplayName(true, TimeZone.SHORT).
        editSettings.putString(prefix + "TimeZone", timeZone.getDisplayName(true, TimeZone.SHORT))
        editSettings.putString(if (devType == "003") "mData1" else "mData", mYear.toString() + addZeroForMonthOrDay(mMonth.toString()) + addZeroForMonthOrDay(mDay.toString()))
        editSettings.commit()
        ownSize = selectedList.size
    }

    /**
     * Builds one bean per device that has a selected cell, with the first selected slot as timeOne
     * and the next as timeTwo; devices without a selection are skipped. Cells are read in slot
     * order, so a third selection would replace timeTwo.
     */
    private fun getSelectedWashingSlot(washerBookSelectionTempList: ArrayList<BookSelectionBean>) {
        for (indexApp in 0..mCalendarNewBeanList.size - 1) {
            var mTime = BookSelectionBean()
            mTime.devType = devType
            val item = mCalendarNewBeanList[indexApp]
            for (indexDevice in 0 until item.deviceStatus.size) {
                val mResultTime = item.deviceStatus[indexDevice]
                if (mResultTime.isSelected) {
                    //判断第一个预约号
                    if (mTime.timeOne.isNullOrEmpty()) {
                        mTime.timeOne = mResultTime.startReservationHour + "-" + mResultTime.endReservationHour
                        mTime.startReservation1 = mResultTime.startReservationHour
                        mTime.endReservation1 = mResultTime.endReservationHour
                    } else {
                        //判断第二个预约号
                        mTime.timeTwo = mResultTime.startReservationHour + "-" + mResultTime.endReservationHour
                        mTime.startReservation2 = mResultTime.startReservationHour
                        mTime.endReservation2 = mResultTime.endReservationHour
                    }

                }
            }
            mTime.deviceId = item.deviceId
            mTime.applianceCode = item.applianceCode
            //把预约内容放入预约列表中
            if (mTime.timeOne.isNullOrEmpty().not()) {
                washerBookSelectionTempList.add(mTime)
            }
        }
    }

    /**
     * Unselects the cells listed in tmpList, matched by applianceCode and by the hour labels of
     * either range; for each match it lowers ownSize and removes the row value from selectedList.
     * It then counts the selected cells that remain. With none it hides the bottom bar; otherwise
     * it shows "Book Selection(n)" with this type's count and saves the selection again.
     */
    public fun refreshTimeSelectedList(tmpList: ArrayList<BookSelectionBean>) {
        Log.e("WashDeleteResult", "washerSize==>>${(activity as CalendarNewActivity?)!!.washerSize}<==selectedList.size==>>${selectedList.size}")
        for (indexApp in 0..mCalendarNewBeanList.size - 1) {
            for (indexDevice in 0..mCalendarNewBeanList[indexApp].deviceStatus.size - 1) {
                val mResultTime = mCalendarNewBeanList[indexApp].deviceStatus[indexDevice]
                for (index in 0..tmpList.size - 1) {
                    if (mCalendarNewBeanList[indexApp].applianceCode == tmpList[index].applianceCode) {
                        // Matching uses the hour labels, not dates, and mCalendarNewBeanList only
                        // holds the shown day.
                        if (tmpList[index].startReservation1 == mResultTime.startReservationHour && tmpList[index].endReservation1 == mResultTime.endReservationHour) {
                            mCalendarNewBeanList[indexApp].deviceStatus[indexDevice].isSelected = false
                            ownSize = ownSize - 1
                            selectedList.remove(indexDevice + 1)
                        }
                        if (tmpList[index].startReservation2 == mResultTime.startReservationHour && tmpList[index].endReservation2 == mResultTime.endReservationHour) {
                            mCalendarNewBeanList[indexApp].deviceStatus[indexDevice].isSelected = false
                            ownSize = ownSize - 1
                            selectedList.remove(indexDevice + 1)
                        }
                    }
                }

            }
        }
        Log.e("WashDeleteResult", "washerSize==>>${(activity as CalendarNewActivity?)!!.washerSize}<==selectedList.size==>>${selectedList.size}")
        // runOnUiThread makes the redraw run on the UI thread, whatever thread calls this method.
        mActivity.runOnUiThread {
            selectStateAdapter?.notifyDataSetChanged()
        }
        var tmpCount: Int = 0
        for (indexApp in 0..mCalendarNewBeanList.size - 1) {
            for (indexDevice in 0..mCalendarNewBeanList[indexApp].deviceStatus.size - 1) {
                val mResultTime = mCalendarNewBeanList[indexApp].deviceStatus[indexDevice]
                if (mResultTime.isSelected) {
                    tmpCount = tmpCount + 1
                }
            }
        }
        "tmpCount=$tmpCount".logE()
        if (tmpCount == 0) {
            isShowBottom = false
            if (view?.findViewById<LinearLayout>(R.id.mLinearBottom)!!.visibility == View.VISIBLE) {
                view?.findViewById<LinearLayout>(R.id.mLinearBottom)!!.visibility = View.GONE
            }
        } else {
            val tvNumberBottom = view!!.findViewById<RegularTextView>(R.id.regulartv_numberbottom)  //获取底部选择区域的文字

            // This counts only this type's cells, whereas refreshBottomSelectionShow shows the
            // washer plus dryer total.
            tvNumberBottom.text = "Book Selection(" + tmpCount + ")"

            if (isShowBottom == false) {
                isShowBottom = true
                view?.findViewById<LinearLayout>(R.id.mLinearBottom)!!.visibility = View.VISIBLE
            }
            settingSelectedWashingSlot(ownSize)
        }

    }

    /**
     * Called on every grid bind. With no selection it sets this type's count to zero and hides the
     * bottom bar; otherwise it sets the count to selectedList.size and shows the washer plus dryer
     * total taken from the activity.
     */
    fun refreshBottomSelectionShow() {
        if (selectedList.size < 1) {
            ownSize = 0
            isShowBottom = false
            if (view?.findViewById<LinearLayout>(R.id.mLinearBottom)!!.visibility == View.VISIBLE) {
                view?.findViewById<LinearLayout>(R.id.mLinearBottom)!!.visibility = View.GONE
            }
        } else {
            ownSize = selectedList.size

            mActivity.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
            var washCount = (activity as CalendarNewActivity?)!!.washerSize
            var dryCount = (activity as CalendarNewActivity?)!!.dryerSize
            "CalendarNewActivity: washCount:$washCount , dryCount:$dryCount".logE()
            val tvNumberBottom = view!!.findViewById<RegularTextView>(R.id.regulartv_numberbottom)  //获取底部选择区域的文字

            tvNumberBottom.text = "Book Selection(" + (washCount + dryCount) + ")"
            if (isShowBottom == false) {
                isShowBottom = true
                view?.findViewById<LinearLayout>(R.id.mLinearBottom)!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * In uc2Mode this disables the month picker button and the week buttons and stops swipes on
     * the CanStopViewPager; the click handlers check uc2Mode as well. view!! means the fragment's
     * view must already exist.
     */
    private fun checkNeedDisableWidgetInUC2Mode() {
        if (uc2Mode != null && uc2Mode!!) {
            mTvChevronDown?.isEnabled = false
            btLast?.isEnabled = false
            btNext?.isEnabled = false
            view!!.findViewById<CanStopViewPager>(R.id.viewPager)!!.noScroll = true
        }
    }

    companion object Companion {
        //根据年 月 获取对应的月份 天数
        fun getMonthDays(year: Int, month: Int): Int {
            // Days in a 1-based month. A month above 12 becomes January of the next year, and one
            // below 1 becomes December of the previous year. February has 29 days in years
            // divisible by 4 but not by 100, and in years divisible by 400.
            var year = year
            var month = month
            if (month > 12) {
                month = 1
                year += 1
            } else if (month < 1) {
                month = 12
                year -= 1
            }
            val arr = intArrayOf(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31)
            var days = 0

            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                arr[1] = 29 // 闰年2月29天
            }

            try {
                days = arr[month - 1]
            } catch (e: Exception) {
                e.stackTrace
            }

            return days
        }

        //获取当月第一天位于周几
        fun getFirstDayWeekPosition(year: Int, month: Int): Int {
            // Weekday of the month's first day, from 0 for Sunday to 6 for Saturday (DAY_OF_WEEK
            // minus one).
            val cal = Calendar.getInstance()
            cal.time = getDateFromString(year, month)
            return cal[Calendar.DAY_OF_WEEK] - 1
        }

        //获取具体某天的星期
        fun getDayWeekPosition(year: Int, month: Int, day: Int): Int {
            // Same numbering for any day; the slot rule and the open-day matching rely on it.
            val cal = Calendar.getInstance()
            cal.time = getDateFromString(year, month, day)
            return cal[Calendar.DAY_OF_WEEK] - 1
        }

        //根据year、month获取对应的日期
        fun getDateFromString(year: Int, month: Int): Date? {
            // Parses "yyyy-MM-dd" in the default time zone, with the month zero-padded so that 3
            // becomes "03". A parse failure returns the current time instead.
            val format = SimpleDateFormat("yyyy-MM-dd")
            var datetime: Date? = Date()
            val dateTime = "$year-" + (if (month > 9) "" + month else "0$month") + "-" + "01"
            try {
                datetime = format.parse(dateTime)
            } catch (e: ParseException) {
                val message = e.message
                println(message)
            }
            return datetime
        }

        //根据具体某天获取对应的日期
        fun getDateFromString(year: Int, month: Int, day: Int): Date? {
            // Same parse for a given day; a failure likewise returns the current time.
            val format = SimpleDateFormat("yyyy-MM-dd")

            var datetime: Date? = Date()
            val dateTime = "$year-" + (if (month > 9) "" + month else "0$month") + "-" + addZero(day)
            try {
                datetime = format.parse(dateTime)
                Log.e("", "")
            } catch (e: ParseException) {
                val message = e.message
                println(message)
            }
            return datetime
        }
    }

    /**
     * Row of the bottom dialog list: the appliance code, then both selected ranges joined by "-".
     */
    inner class DialogTimeDurationAdpter(context: Context?, data: MutableList<BookSelectionBean>?) : CommonRecyclerAdapter<BookSelectionBean>(context, data, R.layout.listitem_bookselection) {
        override fun convert(holder: ViewHolder, item: BookSelectionBean) {
            holder.getView<RegularTextView>(R.id.tv_deviceId).text = item.applianceCode
            holder.getView<RegularTextView>(R.id.tv_timeDuration).text = item.timeOne + "-" + item.timeTwo
        }
    }

    override fun setListeners() {
    }

    /**
     * Layout inflated by the base fragment.
     */
    override fun bindLayout(): Int {
        return R.layout.fragment_washing
    }

    /**
     * Sets things up in a fixed order. It fixes today as both the shown and the current date,
     * reads the arguments and computes the weeks, builds the week pages and the pager, and builds
     * the day's slots. Then it creates the adapters, the scroll sync and the month picker, and
     * wires the bottom bar. The cells themselves come later, when a status result reaches
     * subscribeObservable.
     */
    override fun initWidgets() {
        mInflater = LayoutInflater.from(context)
        this.mRvLayer = view?.findViewById(R.id.rv_layer)
        mRvRoom = view?.findViewById(R.id.rv_room)
        mSvRoom = view?.findViewById(R.id.sv_room)
        mTvChevronDown = view?.findViewById(R.id.mTvChevronDown)
        viewPager = view?.findViewById(R.id.viewPager)
        btLast = view?.findViewById(R.id.btLast)
        btNext = view?.findViewById(R.id.btNext)
        // initViewPager, called below, replaces these two listeners with ones that ignore taps in
        // uc2Mode.
        btNext!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewPager!!.currentItem = viewPager!!.currentItem + 1
            }
        })
        btLast!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewPager!!.currentItem = viewPager!!.currentItem - 1
            }
        })
        mTvChevronDown!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                //                时间选择
                if (uc2Mode != null && uc2Mode!!) {
                    return
                }
                // An open picker is dismissed before show is called again.
                if (pvTime != null && pvTime!!.isShowing) {
                    pvTime!!.dismiss()
                }
                pvTime!!.show()
            }
        })
        mRvLayer?.layoutManager = LinearLayoutManager(context)
        mRvRoom?.layoutManager = LinearLayoutManager(context)

        //添加联动监听
        mRvLayer?.addOnScrollListener(mLayerOSL)
        // These mirror listeners are attached once here; setSyncScrollListener's touch handlers
        // add and remove them again.
        mRvRoom?.addOnScrollListener(mRoomOSL)
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        mYear = calendar[Calendar.YEAR]
        //当前月
        mMonth = calendar[Calendar.MONTH] + 1
        //当前日
        mDay = calendar[Calendar.DAY_OF_MONTH]
        // Today's date, fixed for the life of the view, is used to hide past days and weeks.
        mCurrrentMonth = mMonth
        mCurrrentYear = mYear
        mToday = mDay
        initData2()

        view?.findViewById<ExtraboldTextView>(R.id.mTvMonthYearFragmentWashing)!!.setText(month2English(mMonth) + " " + mYear.toString())
        initDateView()
        initViewPager()
        whichWeekDay = getWeekDay()
        // The slots must exist before initDatas hands mDatasNew to the label adapter.
        caculateTimeDuration(whichWeekDay)

        initDatas()
        // 设置联动滚动监听事件
        setSyncScrollListener()
        //初始化时间选择器
        initTimePicker()
        var tmpExtraboldTextView = view!!.findViewById<ASKOIconFontView>(R.id.mTvCalendarChevonBottom)
        tmpExtraboldTextView.setText(resources.getText(R.string.icon_chevon_down))
        val bookSelectionLinearBottom = view!!.findViewById<LinearLayout>(R.id.mLinearBottom)
        // Opens CommonBottomDialogActivity through the host activity. It passes the laundry
        // details, both types' counts and selection JSON, uc2Mode, the default start, and the
        // shown date as day/month/year without padding. The result goes to the activity under
        // request code Constant.ADD_BOOK_SUCCESS_CANCEL.
        bookSelectionLinearBottom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                val tmpBookRecord = (activity as CalendarNewActivity?)!!.tmpBookRecord

                (activity as CalendarNewActivity?)!!.startActivityForResult(Intent(context, CommonBottomDialogActivity::class.java)
                        .putExtra("laundryId", laundryId)
                        .putExtra("BookId", BookId)
                        .putExtra("imgUrl", imgUrl)
                        .putExtra("LaundryName", LaundryName)
                        .putExtra("Location", Location)
                        .putExtra("laundryRoomType", "2")
                        .putExtra("tmpBookId", tmpBookRecord)
                        .putExtra("washerSize", (activity as CalendarNewActivity?)!!.washerSize)
                        .putExtra("dryerSize", (activity as CalendarNewActivity?)!!.dryerSize)
                        .putExtra("washerSelectionList", (activity as CalendarNewActivity?)!!.washerBookSelectionListStr)
                        .putExtra("dryerSelectionList", (activity as CalendarNewActivity?)!!.dryerBookSelectionListStr)
                        .putExtra("UC2_MODE", uc2Mode as Serializable?)
                        .putExtra("DEFAULT_START_TIME", defaultStartTime as Serializable?)
                        .putExtra("mData", mDay.toString() + "/" + mMonth.toString() + "/" + mYear.toString()), Constant.ADD_BOOK_SUCCESS_CANCEL)
            }
        })
    }

    /**
     * An EDIT_BOOKING_RECORD result with data stores its "tmpBookId" (0 when absent) on the
     * activity. Any result with a nonzero request code then closes the host activity with
     * ADD_BOOK_SUCCESS_CANCEL.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActResultW", "onActivityResult=requestCode=>>$requestCode<<==resultCode==>>$resultCode")
        if (resultCode == Constant.EDIT_BOOKING_RECORD && data != null) {
            (activity as CalendarNewActivity?)!!.tmpBookRecord = data.getIntExtra("tmpBookId", 0)
            Log.e("DevAtmpBookId", "tmpBookId= DryingFragment = 4 =>>>>" + (activity as CalendarNewActivity?)!!.tmpBookRecord)
        }
        if (requestCode != 0) {
            (activity as CalendarNewActivity?)!!.setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
            (activity as CalendarNewActivity?)!!.finish()
        }
    }

    /**
     * Links vertical scrolling of the label list and the grid list. A touch down on one list while
     * the other is idle attaches that list's mirror listener. A touch up with scrollY unchanged
     * detaches it, and any horizontal scroll of the grid detaches both.
     */
    private fun setSyncScrollListener() {
        mRvLayer!!.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            private var mLastY = 0
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                // Touches seen while the list is idle are forwarded to onTouchEvent; returning
                // false leaves the RecyclerView handling them as usual.
                if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e)
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                // Records the start position and attaches this list's mirror listener, but only
                // while the other list is not scrolling.
                if (e.action == MotionEvent.ACTION_DOWN && mRvRoom!!.scrollState == RecyclerView.SCROLL_STATE_IDLE) { // 记录开始滚动的位置
                    mLastY = rv.scrollY
                    // 添加滚动监听
                    rv.addOnScrollListener(mLayerOSL)
                } else if (e.action == MotionEvent.ACTION_UP) { // 判断滚动停止后
                    if (rv.scrollY == mLastY) {
                        // 去掉滚动监听
                        rv.removeOnScrollListener(mLayerOSL)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        mRvRoom!!.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            private var mLastY = 0
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    onTouchEvent(rv, e)
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                if (e.action == MotionEvent.ACTION_DOWN && mRvLayer!!.scrollState == RecyclerView.SCROLL_STATE_IDLE) { // 记录开始滚动的位置
                    mLastY = rv.scrollY
                    // 添加滚动监听
                    rv.addOnScrollListener(mRoomOSL)
                } else if (e.action == MotionEvent.ACTION_UP) { // 判断滚动停止后
                    if (rv.scrollY == mLastY) {
                        // 去掉滚动监听
                        rv.removeOnScrollListener(mRoomOSL)
                    }
                }
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        // Horizontal scrolling of the grid's scroll view detaches both mirror listeners.
        mSvRoom!!.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                mRvLayer!!.removeOnScrollListener(mLayerOSL)
                mRvRoom!!.removeOnScrollListener(mRoomOSL)
            }
        })
    }

    /**
     * Binds the label adapter to mDatasNew and the grid adapter to mCalendarNewBeanListTmp, each
     * vertical with dividers. Both lists hold tmpDuration + 1 entries, so row n of the labels
     * lines up with row n of the grid, which the scroll mirroring depends on.
     */
    private fun initDatas() {
        timeDurationAdpter = TimeDurationAdpter(context, mDatasNew)

        val layer = LinearLayoutManager(context)
        layer.orientation = LinearLayoutManager.VERTICAL
        mRvLayer?.layoutManager = layer
        mRvLayer?.adapter = timeDurationAdpter
        mRvLayer?.addItemDecoration(DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL))

        selectStateAdapter = SelectTimeDurationAdpter(context, mCalendarNewBeanListTmp)
        val room = LinearLayoutManager(context)
        room.orientation = LinearLayoutManager.VERTICAL
        mRvRoom?.layoutManager = room
        mRvRoom?.adapter = selectStateAdapter
        mRvRoom?.addItemDecoration(DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL))

    }

}
