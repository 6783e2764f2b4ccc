/*
 * Shows one laundry location fetched by ID (picture, address, contacts, machine counts and grouped
 * opening hours), lets the user toggle it as a favourite, and hands the loaded data on to a
 * booking calendar screen. initData reads the intent extras and requests the details. The details
 * observer then fills the views and fields, writes each open day's start and end into the static
 * fields of Constant, and builds the weeks and openDaysListStr strings through updateWeekInfo and
 * setText. The mNext click forwards those fields as extras, so pressing it before the details
 * arrive sends their empty defaults. The favourite icon follows collected, which only the add and
 * remove response observers change after the intent sets it.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.example.utils.GsonStringConvertUtils
import com.example.utils.StringUtils
import com.example.utils.addZero
import com.example.viewmodel.AskoViewModel
import com.google.gson.Gson
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails
import com.zalmevik.connect_life.hismart.networks.request.device.model.OpenTime
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.UnFavoriteResponse
import kotlinx.android.synthetic.main.asko_activity_location_details.*
import org.json.JSONArray
import kotlin.math.abs

class LocationDetailsActivity : BaseAskoVMActivity() {

    /**
     * Picture URL taken from the details; it is loaded into img_content and forwarded to either
     * calendar screen.
     */
    var imgUrl: String? = null

    /**
     * Whether this laundry is a favourite. The intent extra sets it first, then only the
     * add/remove response observers change it; it picks both the icon and which request a tap on
     * the icon sends.
     */
    var collected: Boolean = false

    /**
     * JSON array text of details.applianceList, forwarded only to CalendarNewActivity.
     */
    var applianceList: String? = null

    /**
     * Incremented once per appliance whose devType is "003"; sent to CalendarActivity only.
     */
    var washingCount = 0

    /**
     * Incremented once per appliance whose devType is "004"; sent to CalendarActivity only.
     */
    var dryingCount = 0

    /**
     * Starts as the "LaundryId" extra and is replaced by details.id once details load; every
     * favourite request and calendar intent uses the current value.
     */
    private var LaundryId = ""

    /**
     * devType of each appliance in server order; cleared and refilled on each non-empty appliance
     * list.
     */
    private var listAppliance = ArrayList<String>()

    /**
     * wifiId of each appliance, added in step with listAppliance.
     */
    private var listApplianceWifiId = ArrayList<String>()

    /**
     * Address text as "street houseNum,  city", shown in mTvAddress and passed to the calendar as
     * "Location".
     */
    private var location = ""

    private var LaundryName = ""
    /**
     * Expected to be "privateBookNow" or "publicBookNow"; it picks the placeholder image, the tag
     * text and the calendar screen. Any other value loads no picture, shows PUBLIC and makes mNext
     * do nothing.
     */
    private var lastPage = ""
    /**
     * One digit per open day in openDaysList order, Sunday = 0 up to Saturday = 6; e.g. days "2",
     * "3", "1" give "120".
     */
    private var weeks: String = ""
    /**
     * reservation_slot from the details, sent to the calendar as a string.
     */
    private var mReservationSlot = 0

    /**
     * JSON of the open days after updateWeekInfo moves a leading Sunday to the end.
     */
    var openDaysListStr: String = ""


    /**
     * Reads the extras before the request, so LaundryId is set when getLaundryDetails runs.
     */
    override fun initData() {
        super.initData()
        LaundryId = intent.getStringExtra("LaundryId") ?: ""

        lastPage = intent.getStringExtra("lastPage") ?: ""

        collected = intent.getBooleanExtra("collected", false)
        // LiveData hands its current value to new observers, so clearing it means the observer
        // only handles details from the request that follows.
        mViewModel.getLaundryDetailsLiveData.value = null
        // The observer handles a value only when its requestTag equals this same string.
        mViewModel.getLaundryDetails(LaundryId,requestTag = "LocationDetailsActivity")
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // Handles one details response: fills the fields and views, rebuilds weeks and the
        // opening-hours rows, then clears the LiveData at the end so the same details are not
        // handled again.
        mViewModel.getLaundryDetailsLiveData.observe(this, object : Observer<LaundryDetails> {
            override fun onChanged(details: LaundryDetails?) {
                if (details != null && "LocationDetailsActivity" == details.requestTag) {
                    if (details.applianceList != null) {
                        // Serialises the appliance list with Gson and re-reads it as a JSONArray
                        // to get JSON text for the CalendarNewActivity extra.
                        var gson = Gson()
                        var jsonval = gson.toJson(details.applianceList)
                        var jsonArray = JSONArray(jsonval)
                        applianceList = jsonArray.toString()
                        Log.d("applianceList", "applianceList==>>" + applianceList)
                    }
                    imgUrl = details.pic

                    // Each branch requests the image at img_content's current width and height,
                    // with a private or public fallback drawable on load error.
                    if (lastPage == "privateBookNow") {
                        Glide.with(this@LocationDetailsActivity)
                            .load(imgUrl)
                            .error(R.drawable.default_img_private)
                            .override(img_content.width, img_content.height)
                            .into(img_content)
                    } else if (lastPage == "publicBookNow") {
                        Glide.with(this@LocationDetailsActivity)
                            .load(imgUrl)
                            .error(R.drawable.default_img_public)
                            .override(img_content.width, img_content.height)
                            .into(img_content)
                    }

                    // E.g. street "Main St", house number "12" and city "Town" give "Main St 12,
                    // Town", with two spaces after the comma.
                    location = details.street + " " + StringUtils.getNullOrStr(details.houseNum) + ",  " + details.city
                    mTvAddress.text = location
                    mReservationSlot = details.reservation_slot
                    // The server id replaces the intent value, so later favourite and booking
                    // calls use the id returned by the server.
                    LaundryId = details.id.toString()
                    LaundryName = details.name
                    mTvLaundryName.text = LaundryName

                    // Only a non-null, non-empty list rebuilds listAppliance; otherwise the
                    // previous contents stay.
                    if (details.applianceList != null) {
                        if (details.applianceList!!.isNotEmpty()) {
                            listAppliance.clear()
                            for (appliance in details.applianceList!!) {
                                listAppliance.add(appliance.devType)
                                listApplianceWifiId.add(appliance.wifiId)
                            }

                            // Joins the washing and drying labels, each at most once. E.g. types
                            // "003", "004", "003" give "washing,  drying" with washingCount +2 and
                            // dryingCount +1. If the first type is neither code, nickName starts
                            // as that raw code.
                            var nickName = ""

                            for (applianceId in listAppliance) {
                                if (applianceId == "003") {
                                    washingCount++
                                    if (TextUtils.isEmpty(nickName)) {
                                        nickName = resources.getString(R.string.washing)
                                    } else {
                                        if (!nickName.contains(resources.getString(R.string.washing))) {
                                            nickName += (",  " + resources.getString(R.string.washing))
                                        }
                                    }
                                }
                                if (applianceId == "004") {
                                    dryingCount++
                                    if (TextUtils.isEmpty(nickName)) {
                                        nickName = resources.getString(R.string.drying)
                                    } else {
                                        if (!nickName.contains(resources.getString(R.string.drying))) {
                                            nickName += (",  " + resources.getString(R.string.drying))
                                        }
                                    }
                                }
                                if (TextUtils.isEmpty(nickName)) {
                                    nickName = applianceId
                                }
                            }
                            //替换暂位符
                            nickName.replace("003", resources.getString(R.string.washing), true)
                            nickName.replace("004", resources.getString(R.string.drying), true)

                        }
                    }

                    // A null or empty mobile becomes "", so the label reads "Telephone: " rather
                    // than showing null; the email below is handled the same way.
                    val phone = if (details.mobile.isNullOrEmpty()) {
                        ""
                    } else {
                        details.mobile
                    }

                    val email = if (details.email.isNullOrEmpty()) {
                        ""
                    } else {
                        details.email
                    }
                    mTvServices.text = "Telephone: $phone"
                    regulartv_email.text = "E-mail: $email"

                    // Reset before rebuilding, so a second delivery does not append to the
                    // previous digits.
                    weeks = ""

                    // Holiday values are collected here but stored into Constant.list only when
                    // openDaysList is non-null.
                    var list = ArrayList<String> ()
                    if (details.holidayList != null){
                        for (item in details.holidayList!!.iterator()){
                            list.add(item.value)
                        }

                    }

                    if (details.openDaysList != null) {
                        Constant.list = list
                        // Called before the loop below, so openDaysListStr and the grouped rows
                        // come from the same list that fills weeks.
                        updateWeekInfo(details.openDaysList!!)
                        // Maps day "1".."7" to weeks digit "0".."6" and stores start/end in
                        // Constant as Ints. toInt throws NumberFormatException on non-integer
                        // text. Day codes outside "1".."7" are skipped, and Constant fields of
                        // days missing from the list are not touched here.
                        for (mOpenTime in details.openDaysList!!) {
                            when (mOpenTime.day) {
                                "1" -> {
                                    weeks += "0"
                                    Constant.SUN_START = mOpenTime.start.toInt()
                                    Constant.SUN_STOP = mOpenTime.end.toInt()
                                }
                                "2" -> {
                                    weeks += "1"
                                    Constant.MON_START = mOpenTime.start.toInt()
                                    Constant.MON_STOP = mOpenTime.end.toInt()
                                }
                                "3" -> {
                                    weeks += "2"
                                    Constant.TU_START = mOpenTime.start.toInt()
                                    Constant.TU_STOP = mOpenTime.end.toInt()
                                }
                                "4" -> {
                                    weeks += "3"
                                    Constant.WEN_START = mOpenTime.start.toInt()
                                    Constant.WEN_STOP = mOpenTime.end.toInt()
                                }
                                "5" -> {
                                    weeks += "4"
                                    Constant.TH_START = mOpenTime.start.toInt()
                                    Constant.TH_STOP = mOpenTime.end.toInt()
                                }
                                "6" -> {
                                    weeks += "5"
                                    Constant.FR_START = mOpenTime.start.toInt()
                                    Constant.FR_STOP = mOpenTime.end.toInt()
                                }
                                "7" -> {
                                    weeks += "6"
                                    Constant.SA_START = mOpenTime.start.toInt()
                                    Constant.SA_STOP = mOpenTime.end.toInt()
                                }
                            }
                        }
                    }

                    // wmNum and dmNum are shown as e.g. "3 x".
                    mTvWashingNumber.text = details.wmNum.toString() + " x"
                    mTvDryingNumber.text = details.dmNum.toString() + " x"
                    mViewModel.getLaundryDetailsLiveData.value = null
                }
            }
        })

        // resultCode 0 counts as success and sets collected true. Any other code shows the failure
        // toast and leaves collected false. The icon is refreshed either way, and clearing the
        // value stops the toast from repeating for a later observer.
        mViewModel.addCustomerLaundryLiveData.observe(this, object : Observer<UnFavoriteResponse> {
            override fun onChanged(respene: UnFavoriteResponse?) {
                if (respene == null) return
                if (respene.hiResponse.resultCode == 0) {
                    ToastUtils.showShort(getString(R.string.collect_success))
                    collected = true
                } else {
                    ToastUtils.showShort(getString(R.string.collect_fail))
                    collected = false
                }

                changeFavoriteStatus()
                mViewModel.addCustomerLaundryLiveData.value = null
            }
        })

        // Mirror of the add observer: success clears collected, while failure keeps it true and
        // toasts the server's errorDesc.
        mViewModel.removeCustomerLaundryLiveData.observe(this, object : Observer<UnFavoriteResponse> {
            override fun onChanged(respene: UnFavoriteResponse?) {
                if (respene == null) return
                if (respene.hiResponse.resultCode == 0) {
                    ToastUtils.showShort(getString(R.string.cancel_collect_success))
                    collected = false
                } else {
                    ToastUtils.showShort(respene.hiResponse.errorDesc)
                    collected = true
                }
                changeFavoriteStatus()
                mViewModel.removeCustomerLaundryLiveData.value = null
            }
        })
    }


    /**
     * Merges days that follow each other and share the same start and end into runs, then shows
     * each run as one row. E.g. Sun 8-20, Mon 8-20, Tue 8-20, Wed 9-17 is reordered to Mon, Tue,
     * Wed, Sun and grouped as [Mon, Tue], [Wed], [Sun]. An empty list returns after the logging,
     * leaving openDaysListStr and the rows unchanged.
     */
    private fun updateWeekInfo(openDays: ArrayList<OpenTime>) {
        for (mOpenTime in openDays.indices) {
            Log.d("LocUpdateWeekInfo", "mOpenTime.day=>" + openDays[mOpenTime].day + "<<=start=>" + openDays[mOpenTime].start + "<=end=>" + openDays[mOpenTime].end)
        }
        /**
         * 比较并合并数据
         */
        if (openDays.size <= 0) return
        /**
         * 如果第一项是周日  则从集合中移除  并添加至集合的最后
         */
        var openDaysValue = ArrayList<OpenTime>()
        // Only a Sunday in the first position is moved to the end; a Sunday anywhere else keeps
        // its place.
        if (openDays[0].day == "1") {
            //所谓比较合并 ，就是把集合 周1 至 周日 ，时间相同的数据合并时间段 day 为周几[1-7]
            var timeTemp = openDays.get(0)
            // 将周日的集合值外的数据先保存到新集合中
            for (index in 1..openDays.size-1){
                openDaysValue.add(openDays[index])
            }
            //并在最后添加周日集合值
            openDaysValue.add(timeTemp)

        }else{
            // This assigns the same list object, not a copy.
            openDaysValue = openDays
        }

        // Saved before grouping and sent to the calendar as "openDaysListStr".
        openDaysListStr = GsonStringConvertUtils.gsonConvertToString(openDaysValue)

        var timeList = ArrayList<OpenTime>()
        val openTimes = ArrayList<List<OpenTime>>()
        // With one entry the loop range 0..-1 is empty and would add nothing, so the single day is
        // added directly.
        if (openDaysValue.size == 1) { // 集合仅有一条数据 ，直接添加
            timeList.add(openDaysValue.get(0))
        } else {
            // Compares each entry with the next one. Index 0 seeds the first run, and each entry
            // after it is added exactly once, either to the current run or as the start of a new
            // run.
            for (i in 0..openDaysValue.size - 2) {
                if (i == 0)
                    timeList.add(openDaysValue.get(i))

                // Joins the current run only when the start, the end and day order all match; a
                // gap in days breaks the run even if the hours are equal.
                if (openDaysValue.get(i).start == openDaysValue.get(i + 1).start && openDaysValue.get(i).end == openDaysValue.get(i + 1).end
                        && compareWeek(openDaysValue.get(i).day.toInt(), openDaysValue.get(i + 1).day.toInt())
                ) {
                    timeList.add(openDaysValue.get(i + 1))
                } else {
                    // Closes the current run and starts a new one with the next day.
                    openTimes.add(timeList)
                    timeList = ArrayList<OpenTime>()
                    timeList.add(openDaysValue.get(i + 1))
                }
            }
        }
        // Adds the last open run, so openTimes has at least one run whenever this line is reached.
        openTimes.add(timeList)
        /**
         * 合并完成之后 赋值
         */
        setText(openTimes)
    }
    /**
     * Run i goes to the i-th fixed row pair: the first run to tvMon/mMonTime, the second to
     * tvTue/mTueTime and so on, whatever days it holds. Rows become visible only when a run fills
     * them. Runs past the seventh are ignored, and an empty run returns from the whole method.
     */
    private fun setText(openTimes: ArrayList<List<OpenTime>>) {
        for (index in openTimes.indices) {

            when (index) {
                // A one-day run shows that day's name. Three or more days show the first and last
                // names joined by "-". The time always comes from the first entry as
                // addZero(start) + "-" + addZero(end).
                0 -> {
                    val openTimeList: List<OpenTime> = openTimes[index]
                    if (openTimeList.isEmpty()) return
                    tvMon.visibility = View.VISIBLE
                    mMonTime.visibility = View.VISIBLE
                    if (openTimeList.size == 1) { // 仅有一条数据
                        tvMon.text = getIndexWeek(openTimeList.get(0).day)
                        mMonTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                    } else {
                        // Two days differing by 1, or by 6 (Sun "1" with Sat "7"), are joined with
                        // "-"; any other pair is joined with "、".
                        if (openTimeList.size == 2) { // 仅有两条数据
                            // 两条数据相邻 或者 一周头尾相连  则1至2，否则 使用 、
                            if (openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt() == 1 || abs(openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt()) == 6) {
                                tvMon.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(1).day)
                            } else {
                                tvMon.text = "${getIndexWeek(openTimeList.get(0).day)}、${getIndexWeek(openTimeList.get(1).day)}"
                            }
                            mMonTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        } else { // 多条数据，直接首尾设置范围即可
                            tvMon.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(openTimeList.size - 1).day)
                            mMonTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        }
                    }
                }
                // Second run, same formatting as the first, written to tvTue and mTueTime.
                1 -> {
                    val openTimeList: List<OpenTime> = openTimes.get(index)
                    if (openTimeList.isEmpty()) return
                    tvTue.visibility = View.VISIBLE
                    mTueTime.visibility = View.VISIBLE
                    if (openTimeList.size == 1) {
                        tvTue.text = getIndexWeek(openTimeList.get(0).day)
                        mTueTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                    } else {
                        if (openTimeList.size == 2) {
                            if (openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt() == 1 || abs(openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt()) == 6) {
                                tvTue.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(1).day)
                            } else {
                                tvTue.text = "${getIndexWeek(openTimeList.get(0).day)}、${getIndexWeek(openTimeList.get(1).day)}"
                            }
                            mTueTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)

                        } else {
                            tvTue.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(openTimeList.size - 1).day)
                            mTueTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        }
                    }
                }
                // Third run, written to tvWen and mWenTime.
                2 -> {
                    val openTimeList: List<OpenTime> = openTimes.get(index)
                    if (openTimeList.isEmpty()) return
                    tvWen.visibility = View.VISIBLE
                    mWenTime.visibility = View.VISIBLE
                    if (openTimeList.size == 1) {
                        tvWen.text = getIndexWeek(openTimeList.get(0).day)
                        mWenTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                    } else {
                        if (openTimeList.size == 2) {
                            if (openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt() == 1 || abs(openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt()) == 6) {
                                tvWen.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(1).day)
                            } else {
                                tvWen.text = "${getIndexWeek(openTimeList.get(0).day)}、${getIndexWeek(openTimeList.get(1).day)}"
                            }
                            mWenTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)

                        } else {
                            tvWen.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(openTimeList.size - 1).day)
                            mWenTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        }
                    }
                }
                // Fourth run, written to tvThu and mThuTime.
                3 -> {
                    val openTimeList: List<OpenTime> = openTimes.get(index)
                    if (openTimeList.isEmpty()) return
                    tvThu.visibility = View.VISIBLE
                    mThuTime.visibility = View.VISIBLE
                    if (openTimeList.size == 1) {
                        tvThu.text = getIndexWeek(openTimeList.get(0).day)
                        mThuTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                    } else {
                        if (openTimeList.size == 2) {
                            if (openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt() == 1 || abs(openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt()) == 6) {
                                tvThu.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(1).day)
                            } else {
                                tvThu.text = "${getIndexWeek(openTimeList.get(0).day)}、${getIndexWeek(openTimeList.get(1).day)}"
                            }
                            mThuTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        } else {
                            tvThu.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(openTimeList.size - 1).day)
                            mThuTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        }
                    }
                }
                // Fifth run, written to tvFri and mFriTime.
                4 -> {
                    val openTimeList: List<OpenTime> = openTimes.get(index)
                    if (openTimeList.isEmpty()) return
                    tvFri.visibility = View.VISIBLE
                    mFriTime.visibility = View.VISIBLE
                    if (openTimeList.size == 1) {
                        tvFri.text = getIndexWeek(openTimeList.get(0).day)
                        mFriTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                    } else {
                        if (openTimeList.size == 2) {
                            if (openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt() == 1 || abs(openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt()) == 6) {
                                tvFri.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(1).day)
                            } else {
                                tvFri.text = "${getIndexWeek(openTimeList.get(0).day)}、${getIndexWeek(openTimeList.get(1).day)}"
                            }
                            mFriTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        } else {
                            tvFri.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(openTimeList.size - 1).day)
                            mFriTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        }
                    }
                }
                // Sixth run, written to tvSat and mSatTime.
                5 -> {
                    val openTimeList: List<OpenTime> = openTimes.get(index)
                    if (openTimeList.isEmpty()) return
                    tvSat.visibility = View.VISIBLE
                    mSatTime.visibility = View.VISIBLE
                    if (openTimeList.size == 1) {
                        tvSat.text = getIndexWeek(openTimeList.get(0).day)
                        mSatTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                    } else {
                        if (openTimeList.size == 2) {
                            if (openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt() == 1 || abs(openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt()) == 6) {
                                tvSat.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(1).day)
                            } else {
                                tvSat.text = "${getIndexWeek(openTimeList.get(0).day)}、${getIndexWeek(openTimeList.get(1).day)}"
                            }

                            mSatTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        } else {
                            tvSat.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(openTimeList.size - 1).day)
                            mSatTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        }
                    }
                }
                // Seventh run, written to tvSun and mSunTime; this is the last row, since the when
                // has no else.
                6 -> {
                    val openTimeList: List<OpenTime> = openTimes.get(index)
                    if (openTimeList.isEmpty()) return
                    tvSun.visibility = View.VISIBLE
                    mSunTime.visibility = View.VISIBLE
                    if (openTimeList.size == 1) {
                        tvSun.text = getIndexWeek(openTimeList.get(0).day)
                        mSunTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                    } else {
                        if (openTimeList.size == 2) {
                            if (openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt() == 1 || abs(openTimeList.get(1).day.toInt() - openTimeList.get(0).day.toInt()) == 6) {
                                tvSun.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(1).day)
                            } else {
                                tvSun.text = "${getIndexWeek(openTimeList.get(0).day)}、${getIndexWeek(openTimeList.get(1).day)}"
                            }
                            mSunTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        } else {
                            tvSun.text = getIndexWeek(openTimeList.get(0).day) + "-" + getIndexWeek(openTimeList.get(openTimeList.size - 1).day)
                            mSunTime.text = addZero(openTimeList.get(0).start) + "-" + addZero(openTimeList.get(0).end)
                        }
                    }
                }

            }
        }
    }

    /**
     * True when nextDay comes right after currDay in the 1 (Sun) to 7 (Sat) numbering, with
     * Saturday wrapping to Sunday: (7,1) and (2,3) are true, (2,4) and (1,7) are false.
     */
    private fun compareWeek(currDay: Int, nextDay: Int): Boolean {
        return if (nextDay == 1) { // 周六、周日特殊处理
            currDay == 7
        } else {
            currDay + 1 == nextDay
        }
    }

    /**
     * Maps "1".."7" to the Sunday..Saturday string resources; any other code gives "", which
     * leaves that part of the label blank.
     */
    private fun getIndexWeek(day: String): String {
        return when (day) {
            "1" -> {
            getString(R.string.sun)
            }
            "2" -> {
            getString(R.string.mon)
            }
            "3" -> {
            getString(R.string.tue)
            }
            "4" -> {
            getString(R.string.wen)
            }
            "5" -> {
            getString(R.string.thu)
            }
            "6" -> {
            getString(R.string.fri)
            }
            "7" -> {
            getString(R.string.sat)
            }
            else -> {
                ""
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.asko_activity_location_details
    }

    /**
     * The tag and the icon depend on lastPage and collected from initData. If this ran first, they
     * would still be "" and false, giving PUBLIC and the add icon.
     */
    override fun initWidgets() {
        super.initWidgets()
        top_back.visibility = View.VISIBLE
        top_title.text = resources.getString(R.string.location_details)

        top_back.singleClickListener {
            onBackPressed()
        }
        if (lastPage == "privateBookNow") {
            regular_tag.text = "PRIVATE"
        } else {
            regular_tag.text = "PUBLIC"
        }

        changeFavoriteStatus()
    }

    /**
     * Called at start-up and after every favourite response, so the icon always matches the
     * current collected value.
     */
    fun changeFavoriteStatus() {
        if (collected) {
            img_addto_favorite.setBackgroundResource(R.drawable.ic_collected)
        } else {
            img_addto_favorite.setBackgroundResource(R.drawable.ic_icon_general_24_favourites_add)
        }
    }

    override fun setListeners() {
        // collected changes only when the add or remove response arrives, so until then each tap
        // sends the same kind of request again.
        img_addto_favorite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (collected) {
                    mViewModel.removeCustomerLaundry(LaundryId)
                } else {
                    mViewModel.addCustomerLaundry(LaundryId)
                }
            }
        })

        mNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // mNext's y position, relative to its parent, and its height are passed as
                // "bottomPoint" and "BtHeight".
                var bottomPoint = mNext.y
                var height = mNext.getHeight()

                logE("lastPage=" + lastPage)
                // The private flow opens CalendarActivity with the machine counts and request code
                // 0. The public flow opens CalendarNewActivity with the appliance JSON and request
                // code Constant.ADD_BOOK_SUCCESS_CANCEL. BookId, firstStartR and firstEndR are
                // sent empty in both.
                if (lastPage == "privateBookNow") {
                    Log.e("mReservation", "mReservationSlot==>>>" + mReservationSlot.toString())
                    startActivityForResult(
                        Intent(applicationContext, CalendarActivity::class.java)
                            .putExtra("bottomPoint", bottomPoint)
                            .putExtra("reservation_slot", mReservationSlot.toString())
                            .putExtra("BtHeight", height)
                            .putExtra("LaundryId", LaundryId)
                            .putExtra("Location", location)
                            .putExtra("firstStartR", "")
                            .putExtra("firstEndR", "")
                            .putExtra("LaundryName", LaundryName)
                            .putExtra("BookId", "")
                            .putExtra("weeks", weeks)
                            .putExtra("imgUrl", imgUrl)
                            .putExtra("washingCount", washingCount)
                            .putExtra("dryingCount", dryingCount)
                            .putExtra("openDaysListStr", openDaysListStr)
                        , 0
                    )
                } else if (lastPage == "publicBookNow") {
                    log("跳转日历界面LocationDetailsActivity")
                    startActivityForResult(
                        Intent(applicationContext, CalendarNewActivity::class.java)
                            .putExtra("bottomPoint", bottomPoint)
                            .putExtra("reservation_slot", mReservationSlot.toString())
                            .putExtra("BtHeight", height)
                            .putExtra("LaundryId", LaundryId)
                            .putExtra("Location", location)
                            .putExtra("firstStartR", "")
                            .putExtra("firstEndR", "")
                            .putExtra("LaundryName", LaundryName)
                            .putExtra("BookId", "")
                            .putExtra("weeks", weeks)
                            .putExtra("imgUrl", imgUrl)
                            .putExtra("applianceList", applianceList)
                            .putExtra("openDaysListStr", openDaysListStr)
                        , Constant.ADD_BOOK_SUCCESS_CANCEL
                    )
                }
            }
        })
    }


    /**
     * Closes this screen when the calendar returns resultCode ADD_BOOK_SUCCESS_CANCEL, for any
     * request, or when the requestCode is CANCEL_BOOK_SUCCESS. The resultCode check is a separate
     * condition from the request code that started the calendar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Constant.ADD_BOOK_SUCCESS_CANCEL == resultCode) {
            finish()
        }
        if (requestCode == Constant.CANCEL_BOOK_SUCCESS) {
            finish()
        }
    }
}
