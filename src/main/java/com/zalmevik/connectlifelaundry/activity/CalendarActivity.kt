/*
 * Shows a laundry room's month as week rows in a pager, with the chosen day's time slots below,
 * and books the one or two slots the user picks. Intent extras give the room, the opening hours
 * per weekday as JSON, the slot length in hours and, when a booking is being changed, its id and
 * its start and end in epoch milliseconds. caculateTimeDuration splits the day's opening hours
 * into slots in mDatasNew and marks the taken ones from status lists fetched once for the coming
 * year. selectedList holds indices into mDatasNew and is shared by the slot list, the selection
 * lists and the bottom bar.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.adapter.ViewPagerAdapter
import com.example.businessbase.BaseAskoVMActivity
import com.example.chinasoft.BookSelectionBean
import com.example.utils.CalendarReminderUtils
import com.example.utils.Constant
import com.example.utils.DensityUtil
import com.example.utils.addZero
import com.example.utils.GsonStringConvertUtils
import com.example.utils.TimeUtils
import com.example.widget.ASKOIconFontView
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.device.model.AddBookInfoWithApplianceResult
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookByDeteInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.BookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.CalendarReservation
import com.zalmevik.connect_life.hismart.networks.request.device.model.MaintenanceRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.OpenTime
import com.zalmevik.connect_life.hismart.networks.request.device.model.UnavailableRecord
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import com.zalmevik.connectlifelaundry.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import kotlin.concurrent.thread

import pub.devrel.easypermissions.EasyPermissions

/**
 * initWidgets, subscribeObservable, setListeners and bindLayout override hooks of
 * BaseAskoVMActivity, which also supplies mViewModel. A new booking opens
 * BookingConfirmationActivity from the view model's result. A changed booking is first cancelled,
 * then booked again once the cancel succeeds.
 */
class CalendarActivity : BaseAskoVMActivity() {
    /**
     * Date helpers that need no activity state. They work in the device's default time zone
     * through Calendar and SimpleDateFormat. Months here are 1-based, with 1 as January, unlike
     * Calendar.MONTH.
     */
    companion object {
        //得到当月的天数
        fun getMonthDays(year: Int, month: Int): Int {
            // A month above 12 is treated as January of the next year, and one below 1 as December
            // of the previous year, so the table index stays within 0 to 11. Examples: (2024, 2)
            // gives 29 through the leap-year rule below. (1900, 2) gives 28, because 1900 is
            // divisible by 100 but not by 400. (2023, 13) gives January 2024's 31.
            var year = year
            var month = month
            if (month > 12) {
                month = 1
                year++
            } else if (month < 1) {
                month = 12
                year--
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

        // 某月第一天是星期几(0为星期天)
        fun getFirstDayWeekPosition(year: Int, month: Int): Int {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1
            // gives 0 for Sunday through 6 for Saturday. For example, a month whose first day is a
            // Wednesday gives 3.
            var cal = Calendar.getInstance()
            cal.time = getDateFromString(year, month)
            return (cal.get(Calendar.DAY_OF_WEEK) - 1)
        }

        // 某天是星期几(0为星期天)
        fun getDayWeekPosition(year: Int, month: Int, day: Int): Int {
            // Uses the same 0 = Sunday numbering as getFirstDayWeekPosition. getWeekDay, the
            // sWeeks check and the per-weekday Constant bounds in the slot builders all compare
            // against this value.
            val cal = Calendar.getInstance()
            cal.time = getDateFromString(year, month, day)
            return (cal.get(Calendar.DAY_OF_WEEK) - 1)
        }

        //某年某月 的日期
        fun getDateFromString(year: Int, month: Int): Date {
            // Builds a zero-padded yyyy-MM-01 string and parses it as local midnight; for example,
            // (2025, 3) becomes 2025-03-01. If parsing fails, the message is printed and the
            // current moment is returned instead.
            var dateString = year.toString() + "-"
            dateString += if (month > 9) month.toString() else ("0$month")
            dateString += "-01"
            var date = Date()

            try {
                date = SimpleDateFormat("yyyy-MM-dd").parse(dateString)
            } catch (e: ParseException) {
                val message = e.message
                println(message)
            }

            return date
        }

        //某年某月某天 的日期
        fun getDateFromString(year: Int, month: Int, day: Int): Date {
            // The day part comes from the imported addZero helper, not from the activity's addZero
            // member, because companion code has no activity instance to call it on. A parse
            // failure again falls back to the current moment.
            var dateString = year.toString() + "-"
            dateString += if (month > 9) month.toString() else ("0$month")
            dateString += "-" + addZero(day)
            var date = Date()

            try {
                date = SimpleDateFormat("yyyy-MM-dd").parse(dateString)

                Log.e("", "")
            } catch (e: ParseException) {
                val message = e.message
                println(message)
            }

            return date
        }
    }

    /**
     * mCurrrentYear, mCurrrentMonth and mToday are set once in initWidgets to the device's date.
     * Paging and picking never change them. initDateView, setText and isNextClick compare the
     * shown month with them to hide past days and draw today's dot.
     */
    private var mCurrrentMonth: Int = 0
    private var mCurrrentYear: Int = 0
    //年月日
    var mYear: Int = 0
    /**
     * mYear, mMonth and mDay give the day whose slots are listed, with mMonth 1-based. Date
     * clicks, the month picker and the jump to an existing booking change them. Every slot
     * timestamp, and the dates shown in the dialog rows, are built from them.
     */
    var mMonth: Int = 0
    var mDay: Int = 0
    private var mToday: Int = 0
    //第一周的天数
    private var mFirstWeekDays: Int = 0
    //最后一周的天数
    private var mLastWeekDays: Int = 0
    //每个月多少天
    private var mMonthDays: Int = 0
    //一共几个周
    private var mWeeks: Int = 0
    /**
     * Set in initWidgets before initData2 and initView run, because initDateView and
     * showBottomDialog inflate through it with !!.
     */
    private var mInflater: LayoutInflater? = null

    /**
     * mDownPoint comes from the bottomPoint extra and is the Y of the lowered bottom panel mRl.
     * mUpPoint stays 0, so the raised position is the top edge. mBtHeight, from the BtHeight
     * extra, is added to mDownPoint to size the panel in onWindowFocusChanged.
     */
    private var mDownPoint = 0F
    private var mUpPoint = 0F
    private var mBtHeight = 0

    /**
     * Makes onWindowFocusChanged place and hide the panel only on the first focus gain, not every
     * time the window regains focus.
     */
    private var isInit = false
    private var pagerAdapter: ViewPagerAdapter? = null
    // 放数字的ListView
    private var listViews: MutableList<ViewGroup>? = null
    // 显示的布局
    private var viewPager: ViewPager? = null

    //上一页/下一页按钮
    private var btLast: TextView? = null
    private var btNext: TextView? = null
    // 当前选中的在ListView中的行索引
    private var curIndex: Int = 0
    /**
     * Slot length in whole hours. For example, 3 with opening hours 9 to 18 gives three slots:
     * 9-12, 12-15 and 15-18.
     */
    private var mReservationSlot = 2

    /**
     * These fields are filled from intent extras in initWidgets and are empty when the extra is
     * absent. A non-empty BookId means an existing booking is being changed: both Next buttons
     * then cancel it before booking again, and onActivityResult clears it after a cancel result.
     */
    private var LaundryId = ""//洗衣房Id
    private var Location = ""//街道名
    private var LaundryName = ""//洗衣房名
    /**
     * firstStartR and firstEndR hold the existing booking's start and end as epoch-millisecond
     * strings. When firstStartR is set, the calendar opens on that booking's day, and every slot
     * that overlaps the range starts out selected.
     */
    private var firstStartR = ""//起始时间
    private var BookId = ""//修改预约id

    private var firstEndR = ""//结束时间

    /**
     * Created by showBottomDialog. Only that dialog's own listeners dismiss it, so it is always
     * initialised when they run.
     */
    private lateinit var dialog: Dialog

    /**
     * imgUrl, washingCount and dryingCount come from the intent and are shown only in the bottom
     * selection dialog.
     */
    var imgUrl: String? = null
    var washingCount = 0
    var dryingCount = 0

    /**
     * The epoch-millisecond span of the booking being sent, set by either Next button just before
     * its request. The cancel observers read it afterwards to book the same span again once the
     * old booking is gone.
     */
    private var startReservation: Long = 0
    private var endReservation: Long = 0

    private var mDatas=ArrayList<CalendarReservation>()
    /**
     * Slots of the shown day in time order, which back HomeAdpter2. The list object is kept and
     * refilled in place by clear and addAll, and HomeAdpter2 uses a row's position as an index
     * into it.
     */
    var mDatasNew: ArrayList<CalendarReservation>? = ArrayList()
    /**
     * The selected slots in selectedList order, rebuilt after each change. DialogListAdpter and
     * the dialog's DialogTimeDurationAdpter are both built on this list.
     */
    var mDialogDatas: ArrayList<CalendarReservation>? = ArrayList()
    /**
     * Weekday digits from the weeks extra, in getDayWeekPosition's 0 = Sunday numbering. A day
     * whose digit appears here and whose date is not in Constant.list has its slots checked
     * against that weekday's Constant hours.
     */
    var sWeeks: String = ""
    /**
     * True while the opening jump to an existing booking's day is pending. This makes
     * updateYearMonth keep that day instead of moving the current month back to today. It is
     * cleared after that one use.
     */
    var isJump = false
    var mAdapter: HomeAdpter2? = null

    var mDialogAdapter: DialogListAdpter? = null

    /**
     * Booked, maintenance and unavailable intervals as BookByDeteInfo, with mType 1, 2 and 3 in
     * that order. It is rebuilt from the three status lists and then used to mark overlapping
     * slots as taken.
     */
    var list: ArrayList<BookByDeteInfo> = ArrayList()

    /**
     * The year-and-month picker built by initTimePicker. Confirming a month calls updateYearMonth.
     */
    internal var pvTime: TimePickerView? = null

    /**
     * Opening hours of the last matched weekday: the Int pair is in whole hours, the Long pair
     * holds timestamps for the shown day, and tmpDuration is the number of whole slots that fit
     * between them.
     */
    var tmpStartTime: Long = 0
    var tmpEndTime: Long = 0
    var tmpDuration: Int = 0

    var tmpStartTimeInt: Int = 0
    var tmpEndTimeInt: Int = 0
    var tmpReservationSlot: Int = 2//预约槽

    /**
     * Indices into mDatasNew of the chosen slots, in the order they were chosen. The booking paths
     * take the span from the earlier to the later of the first two, whatever order they were
     * picked in. The dialog rows follow this order.
     */
    var selectedList = ArrayList<Int>()

    var openDaysListStr = ""
    /**
     * Parsed from openDaysListStr in initWidgets. Each OpenTime has a day digit string and start
     * and end hour strings that are turned into Int values.
     */
    var openDaysList = ArrayList<OpenTime>()

    /**
     * Set only when showBottomDialog runs, which is why refreshUIAfterDeleteTimeDuration checks
     * isInitialized before using it.
     */
    lateinit var dialogTimeDurationAdapter: DialogTimeDurationAdpter
   /**
    * Weekday of the shown day, with 0 as Sunday. It is recomputed through getWeekDay before each
    * caculateTimeDuration call.
    */
   var whichWeekDay: Int= 0
   /**
    * Status lists from getStatusInfoPrivateLiveData, empty until that request answers.
    * caculateTimeDuration reuses them for each later day, since the request covers now to one year
    * ahead.
    */
   var bookRecList: List<BookRecord> = ArrayList()
   var maintenanceList: List<MaintenanceRecord> = ArrayList()
   var unavailableList: List<UnavailableRecord> = ArrayList()
   private var bookSelectionList = ArrayList<BookSelectionBean>()

   /**
    * Rebuilds mDatasNew for mYear, mMonth and mDay from the opening hours that match weekDay,
    * marks slots as taken, reapplies an existing booking's selection and refreshes the slot list.
    * It must run after mYear, mMonth, mDay and mReservationSlot are set. It clears selectedList
    * and hides the bottom bar, so any earlier slot choice is dropped.
    */
   fun caculateTimeDuration(weekDay: Int){
    mDatasNew?.clear()
       // OpenTime.day is matched as weekDay + 1 in both branches, so day "1" is Sunday and "7" is
       // Saturday; if several entries share a day, the last one wins. Example: 8 to 20 with 2-hour
       // slots gives a tmpDuration of 6. 8 to 21 also gives 6, because the integer division drops
       // the odd hour.
       for (mTimeDur in openDaysList){
           Log.d("caculatDura","mTimeDur.start==>>>>${mTimeDur.start}")
           if (weekDay==0){//如果如果等于0默认为星期天
               if (mTimeDur.day.equals("1")){
                   tmpStartTimeInt=mTimeDur.start.toInt()
                   tmpEndTimeInt=mTimeDur.end.toInt()
                   tmpStartTime=TimeUtils.format(mYear,mMonth,mDay,mTimeDur.start!!.toInt())
                   tmpEndTime=TimeUtils.format(mYear,mMonth,mDay,mTimeDur.end!!.toInt())
                   tmpDuration=(mTimeDur.end!!.toInt()-mTimeDur.start!!.toInt())/mReservationSlot
               }
           }else{
               if (mTimeDur.day.toInt().minus(1)==weekDay){
                   tmpStartTimeInt=mTimeDur.start.toInt()
                   tmpEndTimeInt=mTimeDur.end.toInt()
                   tmpStartTime=TimeUtils.format(mYear,mMonth,mDay,mTimeDur.start!!.toInt())
                   tmpEndTime=TimeUtils.format(mYear,mMonth,mDay,mTimeDur.end!!.toInt())
                   tmpDuration=(mTimeDur.end!!.toInt()-mTimeDur.start!!.toInt())/mReservationSlot
               }

           }

       }
       Log.d("caculatDura","tmpStartTimeInt ==>>>>${tmpStartTimeInt}<<==tmpEndTimeInt==>${tmpEndTimeInt}<<==tmpStartTime==>>${tmpStartTime}<<==tmpEndTime==>>${tmpEndTime}<<==tmpDuration==>>${tmpDuration}")
       var mlist: ArrayList<CalendarReservation> = ArrayList()
       // Slot m runs from tmpStartTimeInt + m * slot to one slot later. With an 8 o'clock opening
       // and 2-hour slots, m = 0 is 8-10 and m = 5 is 18-20.
       for (m in 0..tmpDuration - 1) {
           Log.d("caculatDura","tmpDuration ==>>>>${tmpDuration}")
           val startReservation = m * mReservationSlot+tmpStartTimeInt
           val endReservation = (m + 1) * mReservationSlot+tmpStartTimeInt
           // 可预约日期
           var isReserve = true
           if (sWeeks.contains("${getDayWeekPosition(mYear, mMonth, mDay)}")) {
               isReserve = Constant.list?.contains(getHoliday(mYear, mMonth, mDay))!!
           }

           // 如果可以预约
           if (!isReserve) {
               // On such a day, a slot that starts before that weekday's Constant start hour, or
               // ends after its stop hour, turns isReserve back to true. Slots fully inside the
               // bounds keep false.
               when (getDayWeekPosition(mYear, mMonth, mDay)) {
                   0 -> {
                       //0为星期天
                       if (startReservation < Constant.SUN_START)
                           isReserve = true
                       if (endReservation > Constant.SUN_STOP)
                           isReserve = true
                   }
                   1 -> {
                       //1为星期一
                       if (startReservation < Constant.MON_START)
                           isReserve = true
                       if (endReservation > Constant.MON_STOP)
                           isReserve = true
                   }
                   2 -> {
                       //2为星期二
                       if (startReservation < Constant.TU_START)
                           isReserve = true
                       if (endReservation > Constant.TU_STOP)
                           isReserve = true
                   }
                   3 -> {
                       //3为星期三
                       if (startReservation < Constant.WEN_START)
                           isReserve = true
                       if (endReservation > Constant.WEN_STOP)
                           isReserve = true
                   }
                   4 -> {
                       //4为星期四
                       if (startReservation < Constant.TH_START)
                           isReserve = true
                       if (endReservation > Constant.TH_STOP)
                           isReserve = true
                   }
                   5 -> {

                       //5为星期五
                       if (startReservation < Constant.FR_START)
                           isReserve = true
                       if (endReservation > Constant.FR_STOP)
                           isReserve = true
                   }
                   6 -> {
                       //6为星期六
                       if (startReservation < Constant.SA_START)
                           isReserve = true
                       if (endReservation > Constant.SA_STOP)
                           isReserve = true
                   }
                   else ->{

                   }
               }
           }
           val bookRecord = CalendarReservation(
               TimeUtils.format(mYear, mMonth, mDay, startReservation),
               TimeUtils.format(mYear, mMonth, mDay, endReservation),
               addZero(startReservation), addZero(endReservation), isReserve, false,
               m, 0
           )
           // A slot whose start has already passed is marked taken, so earlier slots of today
           // cannot be picked. For example, at 11:30 the 10-12 slot is taken even though it has
           // not ended.
           if (System.currentTimeMillis() > bookRecord.startReservation) {
               bookRecord.isReservation=true
           }
           // Here, maintenance and unavailable records match only on an identical start timestamp.
           // Partial overlaps with them are caught later by the interval pass over list.
           var indexM = 0
           val listlistM= maintenanceList.size-1
           while (indexM < (listlistM)+1) {
               if (bookRecord.startReservation == maintenanceList.get(indexM).startTime) {
                   bookRecord.isReservation=true
               }
               indexM += 1
           }
           var indexN = 0
           val listlistN= unavailableList.size-1
           while (indexN < (listlistN)+1) {
               if (bookRecord.startReservation == unavailableList.get(indexN).startTime) {
                   bookRecord.isReservation=true
               }
               indexN += 1
           }
           mlist!!.add(bookRecord)
       }

    // The old selection indices are cleared along with the refill, because they would point at the
    // previous day's slots.
    mDatasNew?.clear()
    mDatasNew?.addAll(mlist!!)
    selectedList!!.clear()
    findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.GONE)
    list.clear()
    // list is rebuilt from the stored status lists in the same way the status observer builds it,
    // so a day change needs no new request.
    val listB= bookRecList.size-1
    var indexB = 0
    while (indexB < (listB)+1) {
        val mB = BookByDeteInfo(0,0,true,1)
        mB.setStart_time(bookRecList.get(indexB).startTime)
        mB.setEnd_time(bookRecList.get(indexB).endTime)
        mB.isReservation=true
        list.add(mB)
        indexB += 1
    }

    val listM= maintenanceList.size-1
    var indexM = 0
    while (indexM < (listM)+1) {
        val mM = BookByDeteInfo(0,0,false,2)
        mM.setStart_time(maintenanceList.get(indexM).startTime)
        mM.setEnd_time(maintenanceList.get(indexM).endTime)
        list.add(mM)
        indexM += 1
    }

    val listN= unavailableList.size-1
    var indexN = 0
    while (indexN < (listN)+1) {
        val mUN = BookByDeteInfo(0,0,false,3)
        mUN.setStart_time(unavailableList.get(indexN).startTime)
        mUN.setEnd_time(unavailableList.get(indexN).endTime)
        list.add(mUN)
        indexN += 1
    }
    // A slot is marked taken, with the record's mType, if it shares a start or an end with the
    // record, or if an edge of one lies strictly inside the other. Examples: slot 10-12 against a
    // booking 11-13 is taken, 10-12 against 12-14 stays free, and 10-12 inside 9-13 is taken.
    // Later records overwrite mType, so the last overlapping record decides it.
    val listList= list.size-1
    var index = 0
    while (index < (listList)+1) {
        for (item in mDatasNew.orEmpty()) {
            if (item.startReservation == list.get(index).getStart_time()||item.endReservation == list.get(index).getEnd_time()) {
                item.isReservation = true
                item.mType = list.get(index).mType
            } else {
                if (item.startReservation < list.get(index).getStart_time() && list.get(index).getStart_time() < item.endReservation || item.startReservation < list.get(index).getEnd_time() && list.get(index).getEnd_time() < item.endReservation
                    || list.get(index).getStart_time() < item.startReservation && item.startReservation < list.get(index).getEnd_time() || list.get(
                        index
                    ).getStart_time() < item.endReservation && item.endReservation < list.get(index).getEnd_time()) {
                    item.isReservation = true
                    item.mType = list.get(index).mType
                }
            }
        }
        index += 1
    }
       // For a booking being changed, every slot that overlaps firstStartR to firstEndR by the
       // same rules is selected and added to selectedList. The bottom bar and the dialog list are
       // rebuilt after each hit. A non-numeric firstStartR or firstEndR throws on toLong and is
       // only logged.
       if (!TextUtils.isEmpty(firstStartR) ){

           selectedList?.clear()
           try {
               if (mDatasNew != null && mDatasNew!!.size > 0) {
                   val list= mDatasNew!!.size-1
                   var index = 0
                   while (index < (list)+1) {

                       if (mDatasNew!!.get(index).startReservation == firstStartR.toLong() ||mDatasNew!!.get(index).endReservation == firstEndR.toLong() ||(mDatasNew!!.get(index).startReservation <firstStartR.toLong()&&firstStartR.toLong() < mDatasNew!!.get(index).endReservation) ||
                           (mDatasNew!!.get(index).startReservation<firstEndR.toLong()&& firstEndR.toLong() <mDatasNew!!.get(index).endReservation) ||(firstStartR.toLong() < mDatasNew!!.get(
                           index
                       ).startReservation && mDatasNew!!.get(
                           index
                       ).startReservation < firstEndR.toLong() ||(firstStartR.toLong() < mDatasNew!!.get(
                           index
                       ).endReservation && mDatasNew!!.get(
                           index
                       ).endReservation < firstEndR.toLong() ))){
                           mDatasNew?.get(index)?.isSelected = true
                           LoggerUtil.e("tag" + mDatasNew!!.get(index).startReservation + "-" + mDatasNew!!.get(index).endReservation.toString() + "确实被选中")
                           selectedList!!.add(index)
                           findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.VISIBLE)
                           findViewById<RegularTextView>(R.id.regulartv_bookselectionnumber).setText("${"Book Selection"}(${selectedList!!.size})")
                           mDialogDatas?.clear()
                           val listS= selectedList!!.size-1
                           var indexS = 0
                           while (indexS < (listS)+1) {
                               var cur_time_index = selectedList!![indexS]
                               val reservation = mDatasNew?.get(cur_time_index)
                               if (reservation != null) {
                                   mDialogDatas?.add(reservation)
                               }
                               indexS += 1
                           }
                           if (mDialogDatas!!.size > 0) {
                               mDialogAdapter?.notifyDataSetChanged()
                           }
                       }
                       index += 1
                   }
               }
           } catch (e: Exception) {
               LoggerUtil.e(e.toString())
           }
       }

    // Rebinding HomeAdpter2 also sets the bottom bar's visibility from selectedList.
    mAdapter?.notifyDataSetChanged()
    }

    /**
     * Sets up both lists, today's date, the picker and the first month, then reads the intent.
     * mYear, mMonth and mDay must hold today before initData2 and initView build the pager. The
     * slot length and the opening hours must be read before the jump to an existing booking, or
     * initListData, computes slots.
     */
    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title).text = resources.getString(R.string.scedule)
        findViewById<IconFontView>(R.id.top_back).singleClickListener {
            onBackPressed()
        }

        // The slot list and the dialog list get their adapters once, here. Later code refills
        // mDatasNew and mDialogDatas and calls notifyDataSetChanged rather than creating new
        // adapters.
        mAdapter = HomeAdpter2(this, mDatasNew!!)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

        findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = DefaultItemAnimator()

        mDialogAdapter = DialogListAdpter(this, mDialogDatas!!)
        findViewById<RecyclerView>(R.id.mRecyclerViewDialog).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerViewDialog).adapter = mDialogAdapter

        findViewById<RecyclerView>(R.id.mRecyclerViewDialog).itemAnimator = DefaultItemAnimator()

        // Tapping the bottom bar opens the selection dialog with the current selection.
        findViewById<LinearLayout>(R.id.mRlAni).setOnClickListener {
            showBottomDialog(selectedList!!.size)
        }


        // Today is captured once, both as the shown day and as the fixed current date.
        // Calendar.MONTH is 0-based, hence the + 1.
        val cal = Calendar.getInstance()
        cal.time = Date()
        mYear = (cal.get(Calendar.YEAR))
        mMonth = (cal.get(Calendar.MONTH) + 1)
        mDay = cal.get(Calendar.DATE)
        mCurrrentMonth = mMonth
        mCurrrentYear = mYear
        mToday = mDay

        // initTimePicker, just below, sets pvTime before any tap can reach this listener.
        findViewById<ASKOIconFontView>(R.id.mTvChevronDown).setOnClickListener {
            if (pvTime != null && pvTime!!.isShowing) {
                pvTime!!.dismiss()
            }
            pvTime!!.show()
        }

        initTimePicker()

        mInflater = LayoutInflater.from(this)
        initData2()
        initView()

        mDownPoint = getIntent().getFloatExtra("bottomPoint", 0f)
        mBtHeight = getIntent().getIntExtra("BtHeight", 0)
        // A missing, empty or non-numeric reservation_slot falls back to 2-hour slots. A value
        // that does not parse throws into the catch.
        try{
            val slot=getIntent().getStringExtra("reservation_slot")
            if (!TextUtils.isEmpty(slot)){
                mReservationSlot= slot?.toInt() ?: 2
            }else{
                mReservationSlot=2
            }
        }catch (e:Exception){
            mReservationSlot=2
        }
        Log.e("tag","slotCalendar"+mReservationSlot)

        LaundryId = getIntent().getStringExtra("LaundryId") ?: ""
        Location = getIntent().getStringExtra("Location") ?: ""
        LaundryName = getIntent().getStringExtra("LaundryName") ?: ""
        firstStartR = getIntent().getStringExtra("firstStartR") ?: ""
        firstEndR = getIntent().getStringExtra("firstEndR") ?: ""
        BookId = getIntent().getStringExtra("BookId") ?: ""
        sWeeks = getIntent().getStringExtra("weeks") ?: ""

        imgUrl = getIntent().getStringExtra("imgUrl")
        washingCount = getIntent().getIntExtra("washingCount", 0)
        dryingCount = getIntent().getIntExtra("dryingCount", 0)

        openDaysListStr = getIntent().getStringExtra("openDaysListStr") ?: ""
        Log.d("CalTime","firstStartR==>>${firstStartR}<<==firstEndR==>>>${firstEndR}")

       // Only a non-empty string is parsed. Otherwise openDaysList stays empty, tmpDuration stays
       // 0, and no slots are listed for any day.
       if (openDaysListStr.length > 0){
           openDaysList.addAll(GsonStringConvertUtils.stringConvertToGson(openDaysListStr))
       }
        Log.d("openDaysListStr","openDaysList.size()==>>${openDaysList.size}")
        run {
            var index = 0
            val size=openDaysList.size
            while (index < size) {
                Log.d("openDaysList","openDaysList=day=>>${openDaysList[index].day}<<=openDaysList=start=>>${openDaysList[index].start}<<=openDaysList=end=>>${openDaysList[index].end}")
                index += 1
            }
        }

        // An existing booking's start moves the calendar to that booking's year, month and day
        // through updateYearMonth, which also rebuilds the pager and the slots.
        isJump = !TextUtils.isEmpty(firstStartR)
        if (isJump) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = firstStartR.toLong()
            updateYearMonth(calendar)
        }

        findViewById<RegularTextView>(R.id.mTvStreet).text = Location
        findViewById<RegularTextView>(R.id.mTvLaundryName).text = LaundryName
        initListData()

         // c is one year from now and bounds the status request, matching the picker's one-year
         // range. The answer arrives in getStatusInfoPrivateLiveData and marks the slots already
         // built.
         val c = Calendar.getInstance()
         c.time = Date()
         c.add(Calendar.YEAR,1)
         whichWeekDay = getWeekDay()
         caculateTimeDuration(whichWeekDay)
         Log.d("whichWeekDay","whichWeekDay=1=>>${whichWeekDay}")
         mViewModel.getStatusInfoPrivate(LaundryId,System.currentTimeMillis().toString(),c.getTimeInMillis().toString())
    }

    /**
     * Weekday of the shown day, with 0 as Sunday.
     */
    fun getWeekDay(): Int {
        return getDayWeekPosition(mYear, mMonth, mDay)
    }

    //展开/收起底部布局
    private fun setAnotationUpDown(isHidder: Boolean = false) {
        // If the panel sits lower than Y 100, it slides up from mDownPoint to mUpPoint; otherwise
        // it slides back down. isHidder is passed on so that the bottom bar can be hidden once the
        // slide ends.
        if (findViewById<LinearLayout>(R.id.mRl).getY() > 100f) {
            //上滑动画(手指从下向上滑动)
            startAnotation(mDownPoint, mUpPoint, isHidder)
        } else {
            //下滑动画(手指从上向下滑动)
            startAnotation(mUpPoint, mDownPoint, isHidder)
        }
    }

    /**
     * Observers for the status request and the booking chain. The bottom dialog's Next books
     * through addBookInfoWithAppliance, or through cancelBookNew and then a new booking. The top
     * Next goes through cancelBook and addBookInfo, and its id is forwarded into the same
     * confirmation observer.
     */
    override fun subscribeObservable() {
        super.subscribeObservable()
        // Stores the three status lists and marks the slots already in mDatasNew. It does not
        // rebuild the slots, so the past-slot and start-equality marks from caculateTimeDuration
        // stay as they were. The interval pass and the booking reselect below repeat
        // caculateTimeDuration's rules.
        mViewModel.getStatusInfoPrivateLiveData.observe(this,  {
            if (it == null) return@observe
            bookRecList= it.bookRecList
            maintenanceList= it.maintenanceList
            unavailableList= it.unavailableList
            list.clear()
            val listB= bookRecList.size-1
            var indexB = 0
            while (indexB < (listB)+1) {
                val mB = BookByDeteInfo(0,0,true,1)
                mB.setStart_time(bookRecList.get(indexB).startTime)
                mB.setEnd_time(bookRecList.get(indexB).endTime)
                mB.isReservation=true
                list.add(mB)
                indexB += 1
            }

            val listM= maintenanceList.size-1
            var indexM = 0
            while (indexM < (listM)+1) {
                val mM = BookByDeteInfo(0,0,false,2)
                mM.setStart_time(maintenanceList.get(indexM).startTime)
                mM.setEnd_time(maintenanceList.get(indexM).endTime)
                list.add(mM)
                indexM += 1
            }

            val listN= unavailableList.size-1
            var indexN = 0
            while (indexN < (listN)+1) {
                val mUN = BookByDeteInfo(0,0,false,3)
                mUN.setStart_time(unavailableList.get(indexN).startTime)
                mUN.setEnd_time(unavailableList.get(indexN).endTime)

                list.add(mUN)
                indexN += 1
            }

            Log.d("TestmDatas","step Three mDatas!!.size == >>> ${mDatasNew!!.size}")

            val listList= list.size-1
            var index = 0
            while (index < (listList)+1) {
                for (item in mDatasNew.orEmpty()) {
                    if (item.startReservation == list.get(index).getStart_time()||item.endReservation == list.get(index).getEnd_time()) {
                        item.isReservation = true
                        item.mType = list.get(index).mType
                    } else {
                        if (item.startReservation < list.get(index).getStart_time() && list.get(index).getStart_time() < item.endReservation || item.startReservation < list.get(index).getEnd_time() && list.get(index).getEnd_time() < item.endReservation
                            || list.get(index).getStart_time() < item.startReservation && item.startReservation < list.get(index).getEnd_time() || list.get(
                                index
                            ).getStart_time() < item.endReservation && item.endReservation < list.get(index).getEnd_time()) {
                            item.isReservation = true
                            item.mType = list.get(index).mType
                        }
                    }
                }
                index += 1
            }
            if (!TextUtils.isEmpty(firstStartR) ){

                selectedList?.clear()
                try {
                    if (mDatasNew != null && mDatasNew!!.size > 0) {
                        val list= mDatasNew!!.size-1
                        var index = 0
                        while (index < (list)+1) {

                            //确保进入全屏遮罩日历页,能够选中已经被预约的时间段
                            if (mDatasNew!!.get(index).startReservation == firstStartR.toLong() ||mDatasNew!!.get(index).endReservation == firstEndR.toLong() ||(mDatasNew!!.get(index).startReservation <firstStartR.toLong()&&firstStartR.toLong() < mDatasNew!!.get(index).endReservation) ||
                                (mDatasNew!!.get(index).startReservation<firstEndR.toLong()&& firstEndR.toLong() <mDatasNew!!.get(index).endReservation) ||(firstStartR.toLong() < mDatasNew!!.get(
                                    index
                                ).startReservation && mDatasNew!!.get(
                                    index
                                ).startReservation < firstEndR.toLong() ||(firstStartR.toLong() < mDatasNew!!.get(
                                    index
                                ).endReservation && mDatasNew!!.get(
                                    index
                                ).endReservation < firstEndR.toLong() ))){
                                mDatasNew?.get(index)?.isSelected = true
                                LoggerUtil.e("tag" + mDatasNew!!.get(index).startReservation + "-" + mDatasNew!!.get(index).endReservation.toString() + "确实被选中")
                                selectedList!!.add(index)
                                findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.VISIBLE)
                                findViewById<RegularTextView>(R.id.regulartv_bookselectionnumber).setText("${"Book Selection"}(${selectedList!!.size})")
                                mDialogDatas?.clear()
                                val listS= selectedList!!.size-1
                                var indexS = 0
                                while (indexS < (listS)+1) {
                                    var cur_time_index = selectedList!![indexS]
                                    val reservation = mDatasNew?.get(cur_time_index)
                                    if (reservation != null) {
                                        mDialogDatas?.add(reservation)
                                    }
                                    indexS += 1
                                }
                                if (mDialogDatas!!.size > 0) {
                                    mDialogAdapter?.notifyDataSetChanged()
                                }
                            }
                            index += 1
                        }
                    }
                } catch (e: Exception) {
                    LoggerUtil.e(e.toString())
                }
            }

            mAdapter?.notifyDataSetChanged()
        })
        // After a successful cancel, the device calendar entry titled with the laundry name is
        // deleted. The span saved by mNextBottomButton is then booked again with no appliances and
        // the default zone's short daylight-time name. A failed cancel only shows a toast.
        mViewModel.cancelBookNewLiveData.observe(this, Observer {
            if (it == null) return@Observer
            //重新下单
            if (it) {
                //delete old order
                val zone: TimeZone = TimeZone.getDefault()
                CalendarReminderUtils.deleteCalendarEvent(this, LaundryName)
                mViewModel.addBookInfoWithAppliance(
                    LaundryId, 1, startReservation, endReservation,
                    ArrayList<ApplianceBookRecord>(), zone.getDisplayName(true, TimeZone.SHORT)
                )
            } else {
                ToastUtils.showShort(getString(R.string.cancel_book_fail))
            }
            // Posting null clears the stored value, so an observer attached later does not receive
            // this cancel result again.
            mViewModel.cancelBookNewLiveData.postValue(null)
        })
        mViewModel.addBookInfoWithApplianceLiveData.observe(this, Observer {
            // A refused booking (resultCode 1) was already told with a toast, as in CommonBottomDialogActivity.
            if (it == null || it.resultCode == 1) return@Observer
            // Builds the confirmation extras from the first one or two selected slots and the
            // shown day as dd.MM.yyyy through addZeroForDate; for example, day 5, month 3 and year
            // 2025 give 05.03.2025. It reads selectedList[0], so a slot must be selected when a
            // booking result arrives.
            var secondTimeReservation: CalendarReservation? = null
            var secondTime = ""
            val firstTimeReservation: CalendarReservation =
                mDatasNew!!.get(selectedList!!.get(0))
            if (selectedList!!.size == 2) {
                secondTimeReservation =
                    mDatasNew!!.get(selectedList!!.get(1))
                secondTime =
                    "${addZero(secondTimeReservation.startReservationHour)}" + "-" + "${addZero(
                        secondTimeReservation.endReservationHour
                    )}"
                Log.e("CalBookId2", "secondTime==>>>$secondTime")
            }
            val firstTime =
                "${addZero(firstTimeReservation.startReservationHour)}" + "-" + "${addZero(
                    firstTimeReservation.endReservationHour
                )}"
            Log.e("CalBookId2", "firstTime==>>>$firstTime")
            var Date = "${addZeroForDate(mDay)}." + "${addZeroForDate(mMonth)}." + "${addZeroForDate(
                mYear
            )}"
            // BookId now names the new booking, so a later Next on this screen cancels it first
            // instead of adding a second one.
            BookId = it.bookId.toString()
            Log.e("CalBookId", "BookId==>>>$BookId")
            // The request code is 0. onActivityResult looks only at the result code: it finishes
            // on Constant.ADD_BOOK_SUCCESS_CANCEL and clears BookId on
            // Constant.CANCEL_BOOK_SUCCESS.
            startActivityForResult(
                Intent(this, BookingConfirmationActivity::class.java)
                    .putExtra("secondTime", secondTime)
                    .putExtra("firstTime", firstTime)
                    .putExtra("street", "")
                    .putExtra("Date", Date)
                    .putExtra("startR", startReservation)
                    .putExtra("endR", endReservation)
                    .putExtra("recordId", it.bookId)
                    .putExtra("BookId", BookId)
                    .putExtra("Location", Location)
                    .putExtra("LaundryName", LaundryName)
                    .putExtra("laundryId", LaundryId)
                    .putExtra("washerSize", 0)
                    .putExtra("dryerSize", 0)
                    .putExtra("washerSelectionList", "")
                    .putExtra("dryerSelectionList", "")
                    .putExtra("tmpApplianceBookRecordId", "")
                    .putExtra("laundryRoomType", "1"),0
            )
            // Reset to null, as above, so the next calendar's observer is not handed this booking.
            mViewModel.addBookInfoWithApplianceLiveData.postValue(null)
        })
        // This is the top Next's path for a changed booking. After the old booking is cancelled,
        // its calendar entry is removed through requestCalendarPermission, and the saved span is
        // booked with addBookInfo, room type "1".
        mViewModel.cancelBookLiveData.observe(this, Observer {
            if (it) {
                requestCalendarPermission()
                mViewModel.addBookInfo(
                    LaundryId,
                    startReservation.toString(),
                    endReservation.toString(), "1"
                )
            } else {
                ToastUtils.showShort(getString(R.string.cancel_book_fail))
            }
        })
        // The top Next books the room alone: its new booking id opens the confirmation as above.
        mViewModel.addBookInfoLiveData.observe(this, Observer {
            if (it == null) return@Observer
            // Clearing the value first stops the same id from being delivered again. Setting
            // value, rather than posting it, hands the wrapped result to the confirmation observer
            // at once, from this main-thread callback.
            mViewModel.addBookInfoLiveData.value = null
            mViewModel.addBookInfoWithApplianceLiveData.value = AddBookInfoWithApplianceResult(0, 0, null, it.toLong(), emptyList())
        })
    }

    /**
     * Asks for no permission. It deletes the calendar entry titled laundry name, colon, BookId
     * only when both calendar permissions are already granted, and otherwise does nothing.
     */
    private fun requestCalendarPermission() {
        if(EasyPermissions.hasPermissions(this,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR)){
            CalendarReminderUtils.deleteCalendarEvent(this, "$LaundryName:$BookId")
        }
    }

    /**
     * Sets the month-and-year title from the month string resources, then recomputes the shown
     * day's slots.
     */
    private fun initListData() {
        findViewById<ExtraboldTextView>(R.id.mTvMonthYear).text = month2English(mMonth) + " " + mYear.toString()

        val list = ArrayList<Any>()
        whichWeekDay = getWeekDay()
        caculateTimeDuration(whichWeekDay)
    }

    /**
     * For the top Next, one selected slot books its own span, and two book from the earlier start
     * to the later end, whichever was picked first. For example, picking 14-16 and then 12-14
     * sends the 12 o'clock start and the 16 o'clock end. Without a BookId it books directly; with
     * one, it cancels that booking, and cancelBookLiveData books the span afterwards.
     */
    override fun setListeners() {
        //in日历页
        findViewById<ExtraboldTextView>(R.id.mNext).setOnClickListener {
            if (selectedList!!.size == 1) {
                startReservation = mDatasNew!!.get(selectedList!!.get(0)).startReservation
                endReservation = mDatasNew!!.get(selectedList!!.get(0)).endReservation
            } else if (selectedList!!.size == 2) {
                if (mDatasNew!!.get(selectedList!!.get(0)).startReservation > mDatasNew!!.get(
                        selectedList!!.get(1)
                    ).startReservation
                ) {
                    startReservation = mDatasNew!!.get(selectedList!!.get(1)).startReservation
                    endReservation = mDatasNew!!.get(selectedList!!.get(0)).endReservation
                } else {
                    startReservation = mDatasNew!!.get(selectedList!!.get(0)).startReservation
                    endReservation = mDatasNew!!.get(selectedList!!.get(1)).endReservation
                }
            }
            setAnotationUpDown(false)

            if (TextUtils.isEmpty(BookId)) {
                //add  book
                mViewModel.addBookInfo(
                    LaundryId,
                    startReservation.toString(),
                    endReservation.toString(), "1"
                )
            } else {
                //cancel order
                mViewModel.cancelBook(BookId)
            }
        }
    }

    /**
     * A confirmation that ended with ADD_BOOK_SUCCESS_CANCEL is passed on to this screen's caller,
     * and the screen closes. CANCEL_BOOK_SUCCESS clears BookId, so the next Next adds a booking
     * instead of cancelling first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Constant.ADD_BOOK_SUCCESS_CANCEL==resultCode){
            setResult(Constant.ADD_BOOK_SUCCESS_CANCEL)
            finish()
        }else if (Constant.CANCEL_BOOK_SUCCESS ==resultCode){

            BookId=""
        }


    }

    /**
     * Computes the month's week layout for initDateView, with weeks running Monday to Sunday. It
     * must run before initView on every month change, because it also gives listViews a new empty
     * list. Example: a 31-day month starting on a Wednesday (position 3) has a first week of 8 - 3
     * = 5 days, 26 days left, a last week of 26 % 7 = 5 days, and 26 / 7 + 2 = 5 weeks.
     */
    private fun initData2() {
        //装ListView数组
        listViews  = ArrayList()
        // 本月天数
        mMonthDays = getMonthDays(mYear, mMonth)
        //本月第一天是星期几
        val firstDayWeekPosition = getFirstDayWeekPosition(mYear, mMonth)

        // 每周从星期一开始, 第一天是星期天时第一周只有一天
        mFirstWeekDays = if (firstDayWeekPosition == 0) 1 else 8 - firstDayWeekPosition
        mLastWeekDays = (mMonthDays - mFirstWeekDays) % 7
        // A remainder of 0 means the month ends on a Sunday, so the last week is full. Example: a
        // 28-day February starting on a Monday gives a first week of 7, 21 days left, a last week
        // of 7, and 21 / 7 + 1 = 4 weeks.
        mWeeks = if (mLastWeekDays == 0) {
            mLastWeekDays = 7
            (mMonthDays - mFirstWeekDays) / 7 + 1
        } else
            (mMonthDays - mFirstWeekDays) / 7 + 2

        Log.i(
            "tag",
            "  第一周天数:" + mFirstWeekDays + "  最后一周的天数" + mLastWeekDays +
                    "  多少个周：" + mWeeks + "  本月第一天是周" + firstDayWeekPosition
        )
    }

    /**
     * The panel is placed only on the first focus gain: its top goes to mDownPoint, its height
     * becomes mBtHeight + mDownPoint, and it is then hidden.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (!isInit) {
            DensityUtil.getHeight(this)
            findViewById<LinearLayout>(R.id.mRl).setY(mDownPoint)

            val layoutParams = findViewById<LinearLayout>(R.id.mRl).getLayoutParams()
            layoutParams.height = mBtHeight + mDownPoint.toInt()
            findViewById<LinearLayout>(R.id.mRl).setLayoutParams(layoutParams)

            findViewById<LinearLayout>(R.id.mRl).setVisibility(View.GONE)
            isInit = true
        }
    }

    /**
     * Wires the previous and next buttons to move the pager one week, then rebuilds the pager from
     * listViews. It runs again on each month change, with a new adapter. curIndex stays 0, so the
     * first kept week is shown.
     */
    private fun initView() {
        viewPager = findViewById<ViewPager>(R.id.viewPager)
        btLast = findViewById<TextView>(R.id.btLast)
        btNext = findViewById<TextView>(R.id.btNext)

        btNext!!.setOnClickListener {
            viewPager!!.currentItem = viewPager!!.currentItem + 1
        }

        btLast!!.setOnClickListener {
            viewPager!!.currentItem = viewPager!!.currentItem - 1
        }
        initDateView()

        pagerAdapter = ViewPagerAdapter(listViews)
        viewPager!!.adapter = pagerAdapter
        viewPager!!.currentItem = curIndex
        viewPager!!.offscreenPageLimit = 2

    }

    //设置首页的日历布局和数据
    internal fun initDateView() {
        // Inflates one row of day cells per week, numbers the cells and adds to listViews only the
        // weeks kept below. Example for a 31-day month starting on a Wednesday: week 1 shows two
        // blanks and then 1-5. Week 2 shows 6-12, as 5 + 0 * 7 + 1 through 7. Week 5 shows 27-31
        // followed by two blanks.
        for (j in 1..mWeeks) {
            val contentView = mInflater!!.inflate(R.layout.calendar, null) as ViewGroup
            val childCount = contentView.childCount
            if (j == 1) {
                if (mFirstWeekDays == 7) {
                    for (i in 1..childCount) {
                        val tmpLl = contentView.getChildAt(i - 1) as LinearLayout
                        // 设置P类中的控件
                        setText(tmpLl, "" + i.toString(), View.VISIBLE)
                    }
                } else {
                    for (i in 1..childCount) {
                        // With 5 days in the first week, cells 1 and 2 are blank and hidden, and
                        // cell 3 gets 3 - (7 - 5) = 1.
                        if (i <= 7 - mFirstWeekDays) {
                            val tmpLl = contentView.getChildAt(i - 1) as LinearLayout

                            // 設置空的不顯示不可點击
                            setText(tmpLl, "", View.INVISIBLE)
                        } else {
                            val l = i - (7 - mFirstWeekDays)
                            val tmpLl = contentView.getChildAt(i - 1) as LinearLayout

                            // 設置P類中的控件
                            setText(tmpLl, "" + l.toString(), View.VISIBLE)
                        }
                    }
                }
            } else if (j == mWeeks) {
                // A full last week counts back from the month's end; for example, a 28-day month
                // gives 22-28. Otherwise cell i gets mMonthDays - mLastWeekDays + i while that is
                // still within the month; for example, 27 to 31 for a 5-day last week in a 31-day
                // month.
                if (mLastWeekDays == 7) {
                    for (i in 1..childCount) {
                        val tmpLl = contentView.getChildAt(i - 1) as LinearLayout

                        // 設置P類中的控件
                        setText(tmpLl, "" + (mMonthDays - childCount + i).toString(), View.VISIBLE)
                    }
                } else {

                    for (i in 1..childCount) {
                        if (mMonthDays - mLastWeekDays + i <= mMonthDays) {

                            val tmpLl = contentView.getChildAt(i - 1) as LinearLayout
                            // 設置P類中的控件
                            setText(
                                tmpLl,
                                "" + (mMonthDays - mLastWeekDays + i).toString(),
                                View.VISIBLE
                            )
                        } else {
                            val tmpLl = contentView.getChildAt(i - 1) as LinearLayout
                            // 設置空的不顯示不可點击
                            setText(tmpLl, "", View.INVISIBLE)
                        }
                    }
                }

            } else {
                for (i in 1..childCount) {

                    val tmpLl = contentView.getChildAt(i - 1) as LinearLayout
                    // 設置P類中的控件
                    setText(tmpLl,
                        (mFirstWeekDays + (j - 2) * childCount + i).toString(), View.VISIBLE
                    )
                }
            }


            // In the current month, a week is kept if its seventh cell, the Sunday, is today or
            // later, and its days before today are hidden; blank cells parse as -1 and stay
            // hidden. The last week is also kept when its Sunday cell is blank, with its past days
            // hidden. Other weeks are dropped. Example with today the 15th, in a month starting on
            // a Wednesday: the weeks ending on the 5th and the 12th are dropped, and the week
            // 13-19 shows only 15-19.
            if (mCurrrentMonth == mMonth && mCurrrentYear == mYear) {
                val tv11 = contentView.getChildAt(6) as LinearLayout

                val tv1 = tv11.getChildAt(0) as TextView

                LoggerUtil.e("tv:" + tv1.text.toString())

                if ("${try {
                        Integer.parseInt(tv1.text.toString())

                    } catch (e: NumberFormatException) {
                        -1
                    }
                    }".toInt() >= mToday.toInt()
                ) {

                    for (i in 0..6) {
                        val tv = contentView.getChildAt(i) as LinearLayout

                        val tv2 = tv.getChildAt(0) as TextView
                        LoggerUtil.e("tvCurrent:" + tv2.text.toString())

                        if (!TextUtils.isEmpty(tv1.text.toString())) {
                            try {

                                if (tv2.text.toString().toInt() < mToday) {

                                    tv2.visibility = View.INVISIBLE

                                }
                            } catch (e: NumberFormatException) {
                                tv2.visibility = View.INVISIBLE
                            }
                        }
                    }
                    listViews!!.add(contentView)
                } else if (j == mWeeks) {
                    for (i in 0..6) {
                        val tv2 = (contentView.getChildAt(i) as LinearLayout).getChildAt(0) as TextView
                        val day = tv2.text.toString().toIntOrNull()
                        if (day != null && day < mToday) {
                            tv2.visibility = View.INVISIBLE
                        }
                    }
                    listViews!!.add(contentView)

                }


            } else if (mCurrrentMonth == mMonth && mCurrrentYear + 1 == mYear) {
                // For the same month one year ahead, the end of the picker's range, a week is kept
                // if its first cell, the Monday, is blank or before today's day number, and its
                // days from today on are hidden. The last week is kept as it is, and other weeks
                // are dropped. Example with today the 15th: the week 10-16 shows only 10-14.
                val tv11 = contentView.getChildAt(0) as LinearLayout

                val tv1 = tv11.getChildAt(0) as TextView

                LoggerUtil.e("tv:" + tv1.text.toString())

                if (("${try {
                        Integer.parseInt(tv1.text.toString())

                    } catch (e: NumberFormatException) {
                        -1
                    }
                    }").toInt() < mToday
                ) {

                    for (i in 0..6) {
                        val tv = contentView.getChildAt(i) as LinearLayout

                        val tv2 = tv.getChildAt(0) as TextView
                        LoggerUtil.e("tvCurrent:" + tv2.text.toString())

                        if (!TextUtils.isEmpty(tv1.text.toString())) {
                            try {

                                if (tv2.text.toString().toInt() >= mToday) {

                                    tv2.visibility = View.INVISIBLE

                                }
                            } catch (e: NumberFormatException) {
                                tv2.visibility = View.INVISIBLE
                            }
                        }
                    }
                    listViews!!.add(contentView)
                } else if (j == mWeeks) {
                    listViews!!.add(contentView)

                }



            } else {
                // Any other month keeps all of its weeks unchanged.
                listViews!!.add(contentView)
            }

        }
    }

    /**
     * @param ll        incude控件,自定义的
     * @param text      展示的文本
     * @param isVisible 可见性
     */
    private fun setText(ll: LinearLayout, text: String, isVisible: Int) {
        // Fills one day cell and attaches its click listener. Today's date in the current month
        // gets the today dot. The cell equal to mDay gets the selected dot, which is applied last
        // and so replaces the today dot when mDay is today. Blank cells get neither dot.
        val tv = ll.getChildAt(0) as TextView
        tv.text = text
        tv.visibility = isVisible
        setonClick(ll)

        if (mCurrrentMonth == mMonth && mCurrrentYear == mYear && !TextUtils.isEmpty(text)) {
            if (text.toInt() == mToday) {
                tv.background=resources.getDrawable(R.drawable.dot_normal_today)
                tv.setTextColor(resources.getColor(R.color.colorBlack))

            }
        }

        if (!TextUtils.isEmpty(text)) {
            if (text.toInt() == mDay) {
                tv.background=resources.getDrawable(R.drawable.dot_selected)
                tv.setTextColor(resources.getColor(R.color.colorWhite))

            }
        }
    }

    /**
     * Every cell gets a listener, blank or not. isNextClick ignores taps on cells that are not
     * visible.
     */
    private fun setonClick(llSelected: LinearLayout) {
        llSelected.setOnClickListener {
            val tvSelected = llSelected.getChildAt(0) as TextView
            isNextClick(tvSelected, tvSelected.text.toString())
        }
    }

    /**
     * 点击日期后刷新时间段和日期的选中状态
     */
    fun isNextClick(tvSelected: TextView, textSelected: String) {

        // Only visible cells change the day. Hidden past or out-of-range days keep the current
        // selection. The slot selection is dropped only when the day changes, because it covers one day only.
        if (tvSelected.visibility == View.VISIBLE) {
            selectedList?.clear()
            // 在展示数字的ListView中定位到点击到的那个天数
            mDay = textSelected.toInt()
            Log.e(
                "tag",
                mYear.toString() + "年" + mMonth.toString() + "月" + mDay.toString() + "日"
            )
            // The slots are rebuilt for the new day's weekday, which also drops the old slot
            // indices.
            whichWeekDay = getWeekDay()
            caculateTimeDuration(whichWeekDay)
            // Every numbered cell in the kept weeks is then repainted with the selected dot, the
            // normal dot or, for today in the current month, the today dot.
            if (listViews != null && listViews!!.size > 0) {
                var tmpTb: ViewGroup
                var tv3: TextView

                //如果列表不为空
                var l = 0
                while (l < listViews!!.size) {
                    tmpTb = listViews!![l]
                    var k = 0
                    while (k < 7) {
                        val tmpLl = tmpTb.getChildAt(k) as LinearLayout
                        tv3 = tmpLl.getChildAt(0) as TextView

                        val tv = tv3.text.toString()
                        if (!TextUtils.isEmpty(tv) && tv === textSelected) {
                            tv3.setBackgroundResource(R.drawable.dot_selected)

                            tv3.setTextColor(resources.getColor(R.color.colorWhite))

                        } else if (!TextUtils.isEmpty(tv)) {
                            tv3.setBackgroundResource(R.drawable.dot_normal)
                            tv3.setTextColor(resources.getColor(R.color.dateNumberColor))
                            if (tv == mToday.toString() && mCurrrentYear == mYear && mCurrrentMonth == mMonth) {
                                tv3.background=resources.getDrawable(R.drawable.dot_normal_today)
                            }
                        }
                        ++k
                    }
                    ++l
                }
            }
        }
    }

    /**
     * Slides the panel mRl's Y from start to end over 300 ms, accelerating. When the slide ends,
     * the bottom bar is hidden if isHidder is set. The chevron then shows the up icon if the panel
     * ends with Y over 100, and the down icon otherwise.
     */
    private fun startAnotation(start: Float, end: Float, isHidder: Boolean) {
        val traslationAnimator = ValueAnimator.ofFloat(start, end)
        traslationAnimator.duration = 300
        traslationAnimator.interpolator = AccelerateInterpolator()
        traslationAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            findViewById<LinearLayout>(R.id.mRl).setY(value)
        }
        traslationAnimator.start()
        traslationAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                if (isHidder) {
                    findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.GONE)
                }
                if (findViewById<LinearLayout>(R.id.mRl).getY() > 100f) {
                    findViewById<ASKOIconFontView>(R.id.mTvCalendarChevon).text =
                        resources.getText(R.string.icon_chevon_up)

                } else {
                    findViewById<ASKOIconFontView>(R.id.mTvCalendarChevon).text =
                        resources.getText(R.string.icon_chevon_down)

                }
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })

    }

    /**
     * Builds a year-and-month wheel limited to the range from today to one year ahead, which
     * matches the status request's range. A confirmed choice goes through isNextPicker to
     * updateYearMonth. If the picker has a dialog, it is placed full width at the bottom with a
     * slide animation and a 0.3 dim.
     */
    private fun initTimePicker() {

        Calendar.getInstance()

        val startDate = Calendar.getInstance()
        startDate.time = Date()

        val endDate = Calendar.getInstance()
        endDate.time = Date()
        endDate.add(Calendar.YEAR, 1)

        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val calendar = Calendar.getInstance()
            calendar.time = date
            isNextPicker(calendar)
        })
            .setTimeSelectChangeListener(OnTimeSelectChangeListener { })
            .setType(booleanArrayOf(true, true, false, false, false, false)) //年月
            .setRangDate(startDate, endDate)
            .isDialog(true)
            .addOnCancelClickListener(View.OnClickListener { })
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.ok))
            .isAlphaGradient(true)
            .setLabel("", "", "", "", "", "")
            .isDialog(false) //是否显示为对话框样式

            .build()
        this.pvTime = pvTime

        val mDialog = this.pvTime!!.dialog
        if (mDialog != null) {

            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )

            params.leftMargin = 0
            params.rightMargin = 0
            this.pvTime!!.dialogContainerLayout.layoutParams = params

            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
    }

    /**
     * 选择年月后刷新日历
     */
    fun isNextPicker(calendar: Calendar) {
        updateYearMonth(calendar)
    }

    private fun updateYearMonth(calendar: Calendar) {
        // Moves the shown date to the calendar's year, month and day, then recomputes the slots,
        // the title and the pager. In the current month the day goes back to today, except once
        // for the jump to an existing booking, whose own day is kept. The slot selection is
        // dropped together with the old slots.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        mYear = year
        mMonth = month
        mDay = day

        if (mYear == mCurrrentYear && mMonth == mCurrrentMonth) {
            if (!isJump) {
                mDay = mToday
            } else {
                isJump = false
            }
        }

        Log.e(
            "tag",
            mYear.toString() + "年" + mMonth.toString() + "月" + mDay.toString() + "日"
        )

        whichWeekDay = getWeekDay()
        caculateTimeDuration(whichWeekDay)
        findViewById<ExtraboldTextView>(R.id.mTvMonthYear).text = month2English(mMonth) + " " + mYear.toString()

        initData2()
        initView()
    }

    /**
     * Builds the unpadded day.month.year key that is looked up in Constant.list; for example, 5, 3
     * and 2025 give 5.3.2025.
     */
    fun getHoliday(year: Int, month: Int, day: Int): String {

        return day.toString() + "." + month + "." + year
    }

    /**
     * Builds whole-day slots from midnight, 24 / mReservationSlot of them. For example, 2-hour
     * slots give 12 slots from 0-2 to 22-24, and 5-hour slots give 4 slots ending at 20. Unlike
     * caculateTimeDuration, it ignores opening hours and marks slots from the current list without
     * rebuilding it, then reapplies an existing booking's selection.
     */
    private fun updateList() {
        val timeHourNum = (24 / mReservationSlot)//时间段数量
        var mlist: ArrayList<CalendarReservation> = ArrayList()
        for (m in 0..timeHourNum - 1) {
            val startReservation = m * mReservationSlot
            val endReservation = (m + 1) * mReservationSlot

            // 可预约日期
            var isReserve = true
            if (sWeeks.contains("${getDayWeekPosition(mYear, mMonth, mDay)}")) {
                isReserve = Constant.list?.contains(getHoliday(mYear, mMonth, mDay))!!
            }

            // 如果可以预约
            if (!isReserve) {
                when (getDayWeekPosition(mYear, mMonth, mDay)) {
                    0 -> {
                        //0为星期天
                        if (startReservation < Constant.SUN_START)
                            isReserve = true
                        if (endReservation > Constant.SUN_STOP)
                            isReserve = true
                    }
                    1 -> {
                        //1为星期一
                        if (startReservation < Constant.MON_START)
                            isReserve = true
                        if (endReservation > Constant.MON_STOP)
                            isReserve = true
                    }
                    2 -> {
                        //2为星期二
                        if (startReservation < Constant.TU_START)
                            isReserve = true
                        if (endReservation > Constant.TU_STOP)
                            isReserve = true
                    }
                    3 -> {
                        //3为星期三
                        if (startReservation < Constant.WEN_START)
                            isReserve = true
                        if (endReservation > Constant.WEN_STOP)
                            isReserve = true
                    }
                    4 -> {
                        //4为星期四
                        if (startReservation < Constant.TH_START)
                            isReserve = true
                        if (endReservation > Constant.TH_STOP)
                            isReserve = true
                    }
                    5 -> {

                        //5为星期五
                        if (startReservation < Constant.FR_START)
                            isReserve = true
                        if (endReservation > Constant.FR_STOP)
                            isReserve = true
                    }
                    6 -> {
                        //6为星期六
                        if (startReservation < Constant.SA_START)
                            isReserve = true
                        if (endReservation > Constant.SA_STOP)
                            isReserve = true
                    }
                }
            }

            val bookRecord = CalendarReservation(
                TimeUtils.format(mYear, mMonth, mDay, startReservation),
                TimeUtils.format(mYear, mMonth, mDay, endReservation),
                addZero(startReservation), addZero(endReservation), isReserve, false,
                m, 0
            )
            if (System.currentTimeMillis() > bookRecord.startReservation) {
                bookRecord.isReservation=true
            }
            mlist!!.add(bookRecord)
        }

        mDatasNew?.clear()
        mDatasNew?.addAll(mlist!!)
        selectedList!!.clear()
        findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.GONE)
        val listList= list.size-1
        var index = 0
        while (index < (listList)+1) {
            for (item in mDatasNew.orEmpty()) {
                if (item.startReservation == list.get(index).getStart_time()||item.endReservation == list.get(index).getEnd_time()) {
                    item.isReservation = true
                    item.mType = list.get(index).mType
                } else {
                    if (item.startReservation < list.get(index).getStart_time() && list.get(index).getStart_time() < item.endReservation || item.startReservation < list.get(index).getEnd_time() && list.get(index).getEnd_time() < item.endReservation
                        || list.get(index).getStart_time() < item.startReservation && item.startReservation < list.get(index).getEnd_time() || list.get(
                            index
                        ).getStart_time() < item.endReservation && item.endReservation < list.get(index).getEnd_time()) {
                        item.isReservation = true
                        item.mType = list.get(index).mType
                    }
                }
            }
            index += 1
        }
        if (!TextUtils.isEmpty(firstStartR) ){

            selectedList?.clear()
            try {
                if (mDatasNew != null && mDatasNew!!.size > 0) {
                    val list= mDatasNew!!.size-1
                    var index = 0
                    while (index < (list)+1) {

                        //确保进入全屏遮罩日历页,能够选中已经被预约的时间段
                        if (mDatasNew!!.get(index).startReservation == firstStartR.toLong() || mDatasNew!!.get(index).endReservation == firstEndR.toLong() || (mDatasNew!!.get(index).startReservation < firstStartR.toLong() && firstStartR.toLong() < mDatasNew!!.get(index).endReservation) ||
                            (mDatasNew!!.get(index).startReservation < firstEndR.toLong() && firstEndR.toLong() < mDatasNew!!.get(index).endReservation) || (
                            firstStartR.toLong() < mDatasNew!!.get(
                                index
                            ).startReservation && mDatasNew!!.get(
                                index
                            ).startReservation < firstEndR.toLong() || (firstStartR.toLong() < mDatasNew!!.get(
                                index
                            ).endReservation && mDatasNew!!.get(
                                index
                            ).endReservation < firstEndR.toLong())
                            )
                        ){
                            mDatasNew?.get(index)?.isSelected = true
                            LoggerUtil.e("tag" + mDatasNew!!.get(index).startReservation + "-" + mDatasNew!!.get(index).endReservation.toString() + "确实被选中")
                            selectedList!!.add(index)
                            findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.VISIBLE)
                            findViewById<RegularTextView>(R.id.regulartv_bookselectionnumber).setText("${"Book Selection"}(${selectedList!!.size})")
                            mDialogDatas?.clear()
                            val listS= selectedList!!.size-1
                            var indexS = 0
                            while (indexS < (listS)+1) {
                                var cur_time_index = selectedList!![indexS]
                                val reservation = mDatasNew?.get(cur_time_index)
                                if (reservation != null) {
                                    mDialogDatas?.add(reservation)
                                }
                                indexS += 1
                            }
                            if (mDialogDatas!!.size > 0) {
                                mDialogAdapter?.notifyDataSetChanged()
                            }
                        }
                        index += 1
                    }
                }
            } catch (e: Exception) {
                LoggerUtil.e(e.toString())
            }
        }

        Log.d("TestmDatas","step One mDatas!!.size == >>> ${mDatasNew!!.size}")

        var indexMD = 0
        val listIndexMD= mDatasNew!!.size-1
        while (indexMD < (listIndexMD)+1) {
            Log.d("TestmDatas","step Two mDatas!![indexM].isReservation == >>> ${mDatasNew!![indexMD].isReservation}")
            indexMD += 1
        }
        mAdapter?.notifyDataSetChanged()
    }


    /**
     * Maps 1 to 12 to the full month-name string resources, and anything else to an empty string.
     */
    private fun month2English(mMonth: Int):String{
        when (mMonth) {
            1 -> {
                return resources.getText(R.string.january_complete).toString()
            }
            2 -> {
                return resources.getText(R.string.february_complete).toString()
            }
            3 -> {
                return resources.getText(R.string.march_complete).toString()
            }
            4 -> {
                return resources.getText(R.string.april_complete).toString()
            }
            5 -> {
                return resources.getText(R.string.may_complete).toString()
            }
            6 -> {
                return resources.getText(R.string.jun_complete).toString()
            }
            7 -> {
                return resources.getText(R.string.july_complete).toString()
            }
            8 -> {
                return resources.getText(R.string.august_complete).toString()
            }
            9 -> {
                return resources.getText(R.string.september_complete).toString()
            }
            10 -> {
                return resources.getText(R.string.october_complete).toString()
            }
            11 -> {
                return resources.getText(R.string.november_complete).toString()
            }
            12 -> {
                return resources.getText(R.string.december_complete).toString()
            }
            else -> return ""
        }
    }
    /**
     * The two status helpers both paint the row background white and hide the third view. They
     * differ only in text colour: white for the selected state, black otherwise.
     */
    fun setSelectedStatus(
        relativeLayout: RelativeLayout?,
        textView: TextView?,
        imageView: TextView?
    ) {
        //监听 选中状态
        textView?.setTextColor(resources.getColor(R.color.colorWhite))
        relativeLayout?.setBackgroundColor(resources.getColor(R.color.colorWhite))
        imageView?.setVisibility(View.GONE)
    }

    fun setNoSelectedStatus(
        relativeLayout: RelativeLayout?,
        textView: TextView?,
        imageView: TextView?
    ) {
        //监听 选中状态
        textView?.setTextColor(resources.getColor(R.color.colorBlack))
        relativeLayout?.setBackgroundColor(resources.getColor(R.color.colorWhite))
        imageView?.setVisibility(View.GONE)
    }

    /**
     * Turns an hour into an HH:00 label. One character is padded, so 8 gives 08:00. Two characters
     * get :00, so 14 gives 14:00. Anything longer, such as an already formatted 08:00, is returned
     * unchanged.
     */
    fun addZero(text: Any): String {
        var strValue=text.toString()
        if (strValue.length == 1) {
            strValue= "0" + strValue+":00"


        } else if (strValue.length == 2) {

            strValue= strValue+":00"
        }
        return strValue
    }
    /**
     * Pads a one-character value with a leading zero, so 5 gives 05. Longer values are returned
     * unchanged, so 2025 stays 2025.
     */
    fun addZeroForDate(text: Any): String {
        var strValue=text.toString()
        if (strValue.length == 1) {
            strValue= "0" + strValue


        } else if (strValue.length == 2) {


        }
        return strValue
    }


    /**
     * Binds the slot rows and handles their selection. The row's layout position is used directly
     * as an index into mDatasNew and is stored in selectedList, which relies on this adapter
     * showing mDatasNew in its own order, as passed in initWidgets.
     */
    inner class HomeAdpter2(context: Context, data: List<CalendarReservation>) :
        CommonRecyclerAdapter<CalendarReservation>(
            context,
            data,
            R.layout.item_calendar_list
        ) {
        /** The screen that holds this list, for the row listeners. */
        val activity get() = this@CalendarActivity

        override fun convert(holder: ViewHolder, item: CalendarReservation) {
            holder.getView<TextView>(R.id.mTvCalendarReservation).text =
                "${addZero(item.startReservationHour)}" + " - \n" + "${addZero(item.endReservationHour)}"

            // Taken slots are drawn grey with the tick hidden. A taken slot that is also selected,
            // as happens for the slots of a booking being changed, is drawn white with a selected
            // tick and has isReservation cleared on bind, so the user can deselect it.
            if (item.isReservation==true) {//如果已预约
                //设置为灰色
                holder.getView<TextView>(R.id.mTvCalendarReserved)
                    .setTextColor(resources.getColor(R.color.color_6d7278))
                holder.getView<RelativeLayout>(R.id.mRlCalendarReserved)
                    .setBackgroundColor(resources.getColor(R.color.color_bebebe))
                holder.getView<TextView>(R.id.mIvReservedSelected).visibility =
                    View.GONE

                if (item.mType==1){
                    holder.getView<RelativeLayout>(R.id.mRlCalendarReserved)
                        .setBackgroundColor(resources.getColor(R.color.color_bebebe))
                    holder.getView<TextView>(R.id.mIvReservedSelected).text=resources.getString(R.string.icon_general_24_radiobt2_sel)
                    holder.getView<TextView>(R.id.mIvReservedSelected).visibility =
                        View.GONE
                }
                if (item.isSelected) {
                    holder.getView<RelativeLayout>(R.id.mRlCalendarReserved)
                        .setBackgroundColor(resources.getColor(R.color.color_f3f3f3))
                    holder.getView<TextView>(R.id.mIvReservedSelected).visibility =
                        View.VISIBLE
                    holder.getView<TextView>(R.id.mIvReservedSelected).text=resources.getString(R.string.icon_general_24_radiobt2_sel)

                    holder.getView<RelativeLayout>(R.id.mRlCalendarReserved)
                        .setBackgroundColor(resources.getColor(R.color.colorWhite))
                    item.isReservation = false

                }

            }
            else{
                holder.getView<TextView>(R.id.mIvReservedSelected).visibility =
                    View.VISIBLE
                if (item.isSelected) {
                    holder.getView<RelativeLayout>(R.id.mRlCalendarReserved)
                        .setBackgroundColor(resources.getColor(R.color.colorWhite))
                    holder.getView<TextView>(R.id.mIvReservedSelected).text=resources.getString(R.string.icon_general_24_radiobt2_sel)

                }else{
                    holder.getView<TextView>(R.id.mTvCalendarReserved)
                        .setTextColor(resources.getColor(R.color.colorBlack))
                    holder.getView<RelativeLayout>(R.id.mRlCalendarReserved)
                        .setBackgroundColor(resources.getColor(R.color.colorWhite))
                    holder.getView<TextView>(R.id.mIvReservedSelected).text=resources.getString(R.string.icon_general_24_radiobt2_unsel)

                }
            }

            // A tap toggles the slot. Its index is added to selectedList, or removed from it by
            // value, since remove on a list of Int values removes the matching element rather than
            // the entry at that index. Then mDialogDatas is rebuilt in selection order, and the
            // count and both lists are refreshed.
            holder.itemView.findViewById<RelativeLayout>(R.id.mRlCalendarReserved)
                .setOnClickListener {
                    // 已预约的时间段不能选择
                    if (item.isReservation) return@setOnClickListener
                    val position = holder.layoutPosition
                    item.isSelected = !item.isSelected
                    if (item.isSelected) {
                        selectedList.add(position)
                    } else {
                        selectedList.remove(position)
                    }
                    mDialogDatas?.clear()
                    for (index in selectedList) {
                        mDatasNew?.get(index)?.let { mDialogDatas?.add(it) }
                    }
                    findViewById<RegularTextView>(R.id.regulartv_bookselectionnumber).setText("${"Book Selection"}(${selectedList.size})")
                    notifyDataSetChanged()
                    mDialogAdapter?.notifyDataSetChanged()
                }

            // Each bind sets the bottom bar's visibility from selectedList, so the bar shows
            // whenever at least one slot is chosen.
            if (selectedList!!.size < 1) {
                findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.VISIBLE)
            }
        }
    }



    /**
     * Shows each selected slot with the shown day as dd.MM.yyyy and its times joined by a dash.
     * Close unselects that slot through refreshUIAfterDeleteTimeDuration.
     */
    inner class DialogListAdpter(context: Context, data: List<CalendarReservation>) :
        CommonRecyclerAdapter<CalendarReservation>(context, data, R.layout.item_calendar_list_dialog) {
        /** The screen that holds this list, for the row listeners. */
        val activity get() = this@CalendarActivity

        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder, item: CalendarReservation) {
            holder.getView<TextView>(R.id.mTvDate).text =
                "${addZeroForDate(mDay)}" + "." + "${addZeroForDate(mMonth)}" + "." + mYear.toString()
            Log.d("CalendarAct","startReservation=>>${addZero(item.startReservationHour)}<<==endReservation==>>${addZero(item.endReservationHour)}")
            holder.getView<TextView>(R.id.mTvTime).text =
                "${addZero(item.startReservationHour)}" + "—" + "${addZero(item.endReservationHour)}"
            holder.getView<TextView>(R.id.mIvClose).setOnClickListener {
                refreshUIAfterDeleteTimeDuration(item)
            }
        }
    }


    /**
     * Shows the same selection list inside the bottom dialog. Only the first row shows the date,
     * unpadded as d.M.yyyy, and the hours appear as stored, without addZero. Close removes the
     * slot in the same way as in DialogListAdpter.
     */
    inner class DialogTimeDurationAdpter(context: Context, data: List<CalendarReservation>) :
        CommonRecyclerAdapter<CalendarReservation>(context, data, R.layout.listitem_bookselection_private) {
        /** The screen that holds this list, for the row listeners. */
        val activity get() = this@CalendarActivity

        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder, item: CalendarReservation) {

            if (holder.layoutPosition==0) {
                holder.getView<RegularTextView>(R.id.tv_deviceId).text = "${mDay}" + "." + "${mMonth}" + "." + "${mYear}"
                holder.getView<RegularTextView>(R.id.tv_timeDuration).text= "${item.startReservationHour}"+"-"+"${item.endReservationHour}"

            }else{
                holder.getView<RegularTextView>(R.id.tv_deviceId).text = ""
                holder.getView<RegularTextView>(R.id.tv_timeDuration).text= "${item.startReservationHour}"+"-"+"${item.endReservationHour}"

            }
            holder.getView<TextView>(R.id.mIvClose).setOnClickListener {
                refreshUIAfterDeleteTimeDuration(item)
            }

        }
    }

    private fun showDelDialog(click: delClick) {
    }

    interface delClick{
        fun delete(isDelete: Boolean)
    }

    /**
     * Opens a full-screen bottom dialog that summarises the room and the chosen slots, and builds
     * it anew on each tap of the bottom bar. The slot rows come from mDialogDatas through a new
     * DialogTimeDurationAdpter, which refreshUIAfterDeleteTimeDuration then also refreshes.
     */
    private fun showBottomDialog (mCount: Int){
        dialog = Dialog(this, R.style.dialog_from_bottom_anim_fullscreen)
        dialog.setCancelable(false)   //点击屏幕以外的区域   不会取消弹框
        val dialogView = mInflater!!.inflate(R.layout.dialog_bottom_bookselection_private, null) //初始化视图
        val btnCancel=dialogView.findViewById<LinearLayout>(R.id.mLlMenual)
        val mRecyclerView=dialogView.findViewById<RecyclerView>(R.id.mRVBookSelectionDialog)
        val mTvNext=dialogView.findViewById<ExtraboldTextView>(R.id.mTvNext)
        val mWashingMachineCount=dialogView.findViewById<RegularTextView>(R.id.mWashingMachineCount)
        val mDryingMachineCount=dialogView.findViewById<RegularTextView>(R.id.mDryingMachineCount)

        val mConSqareImg=dialogView.findViewById<ImageView>(R.id.mConSqareImg)
        val mTxSqareName=dialogView.findViewById<ExtraboldTextView>(R.id.extra_laundryroomname)
        val mTxSqareStreet=dialogView.findViewById<RegularTextView>(R.id.extra_laundryroomaddress)
        val mTvNotice=dialogView.findViewById<TextView>(R.id.tv_nospecialdevicetype)

        Glide.with(this).load(imgUrl).override(mConSqareImg.width,mConSqareImg.height).into(mConSqareImg)

        // Next does nothing without a selected slot, because get(0) throws on an empty list.
        mTvNext.setOnClickListener {//next
            if (selectedList!!.isEmpty()) return@setOnClickListener
            dialog!!.dismiss()
            // The first and second time strings are only logged. The booking itself is started by
            // mNextBottomButton from selectedList.
            val firstTimeReservation: CalendarReservation? =
                mDatasNew!!.get(selectedList!!.get(0))
            if (selectedList!!.size == 2) {
                val secondTimeReservation: CalendarReservation =
                    mDatasNew!!.get(selectedList!!.get(1))
                val secondTime =
                    "${addZero(secondTimeReservation.startReservationHour)}"  + ":00-" + "${addZero(
                        secondTimeReservation.endReservationHour
                    )}"  + ":00"
                Log.e("CalBookId", "secondTime==>>>$secondTime")
            }
            val firstTime =
                "${addZero(firstTimeReservation!!.startReservationHour)}"  + "-" + "${addZero(
                    firstTimeReservation.endReservationHour
                )}"
            Log.e("CalBookId", "firstTime==>>>$firstTime")

            mNextBottomButton()

        }

         mTxSqareName.text="${LaundryName}"
        mTxSqareStreet.text="${Location}"
        mWashingMachineCount.text="${washingCount}x"
        mDryingMachineCount.text="${dryingCount}x"

        //保存  关闭dialog
        btnCancel.setOnClickListener {
            // Closing keeps the selection and only brings the bottom bar in line with the current
            // count.
            dialog!!.dismiss()
          Log.e("CalSize","selectedList.size=1==>>>${selectedList!!.size}")
            if (selectedList!!.size <= 0) {
                findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.GONE)
            } else {
                findViewById<LinearLayout>(R.id.mRlAni).setVisibility(View.VISIBLE)
                findViewById<RegularTextView>(R.id.regulartv_bookselectionnumber).setText("${"Book Selection"}(${selectedList!!.size})")

            }
        }
        //设置布局管理器
        val linearLayoutManager =
            LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        dialogTimeDurationAdapter=DialogTimeDurationAdpter(this, mDialogDatas!!)
        mRecyclerView.layoutManager = linearLayoutManager
        //设置适配器
        mRecyclerView.adapter = dialogTimeDurationAdapter

        dialog!!.setContentView(dialogView)
        dialog!!.show() //显示一切准备就绪。

        var indexMD = 0
        val listIndexMD= mDialogDatas!!.size-1
        while (indexMD < (listIndexMD)+1) {
            Log.d("mDialogP","startReservation=>>${mDialogDatas!![indexMD].startReservationHour}<<==endReservation==>>${mDialogDatas!![indexMD].endReservationHour}")
            indexMD += 1
        }
    }


    /**
     * Unselects a slot from either dialog list; the background thread only hands the work back to
     * the main thread. The slot's index is removed from selectedList by value. If the slot is no
     * longer in mDatasNew, indexOf gives -1 and nothing is removed. Every adapter that shows the
     * selection is then refreshed.
     */
    fun refreshUIAfterDeleteTimeDuration(item: CalendarReservation) {
        //删除选中的时间段后，刷新UI
        thread {
            runOnUiThread {
                item.isSelected = false
                mDialogDatas?.remove(item)
                val position = mDatasNew?.indexOf(item) ?: -1
                selectedList.remove(position)
                refreshBottomSpace()

                if (::dialogTimeDurationAdapter.isInitialized) {
                    dialogTimeDurationAdapter.notifyDataSetChanged()
                }
                mDialogAdapter?.notifyDataSetChanged()
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    fun refreshBottomSpace() {
    }

    /**
     * Handles Next in the bottom dialog. It computes the span as the top Next does: one slot's own
     * span, or the earlier start to the later end for two. It then either books the span with no
     * appliances and the default zone's short daylight-time name, or, when BookId is set, cancels
     * that booking first and lets cancelBookNewLiveData book the span.
     */
    fun mNextBottomButton(){
        if (selectedList!!.size == 1) {
            startReservation = mDatasNew!!.get(selectedList!!.get(0)).startReservation
            endReservation = mDatasNew!!.get(selectedList!!.get(0)).endReservation
        } else if (selectedList!!.size == 2) {
            if (mDatasNew!!.get(selectedList!!.get(0)).startReservation > mDatasNew!!.get(
                    selectedList!!.get(1)
                ).startReservation
            ) {
                startReservation = mDatasNew!!.get(selectedList!!.get(1)).startReservation
                endReservation = mDatasNew!!.get(selectedList!!.get(0)).endReservation
            } else {
                startReservation = mDatasNew!!.get(selectedList!!.get(0)).startReservation
                endReservation = mDatasNew!!.get(selectedList!!.get(1)).endReservation
            }
        }
        setAnotationUpDown(false)

        if (TextUtils.isEmpty(BookId)) {
            //add  book
            Log.e("CalBookId", "LaundryId==>>>$LaundryId")

            val zone: TimeZone = TimeZone.getDefault()
            mViewModel.addBookInfoWithAppliance(
                LaundryId, 1, startReservation, endReservation,
                ArrayList<ApplianceBookRecord>(), zone.getDisplayName(true, TimeZone.SHORT)
            )


        } else {
            //cancel order
            mViewModel.cancelBookNew(1,BookId.toLong())
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_calendar
    }

}
