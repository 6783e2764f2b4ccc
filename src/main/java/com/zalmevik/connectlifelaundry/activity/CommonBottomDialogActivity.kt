/*
 * Shows a bottom dialog that lists the washer and dryer time slots picked for one laundry, lets
 * the user remove rows, and submits what is left as one booking or, in UC2 mode, as a direct use
 * of the first appliance. initWidgets reads the selections as JSON from intent extras and reads
 * the dates and reservation bounds from shared preferences. It splits any row holding a second
 * slot into two rows and builds one ApplianceBookRecord per row, with epoch start and end times.
 * Submitting cancels the booking whose id is held in CommonTmpBookRecordId when that id is
 * nonzero, and the cancel observer then books again. Results arrive through view-model LiveData: a
 * booking opens BookingConfirmationActivity, a zero bookId starts a token refresh and
 * user-agreement chain, and a direct use opens the unlock result screen.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.businessbase.BaseAskoVMActivity
import com.example.chinasoft.BookSelectionBean
import com.example.utils.AppActivityManager
import com.example.utils.CalendarReminderUtils
import com.example.utils.CommonTmpBookRecordId
import com.example.utils.Constant
import com.example.utils.log.MyLogUtil
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.google.gson.Gson
import com.zalmevik.connect_life.app_account.util.ThirdLoginUtils
import com.zalmevik.connect_life.core.multilingual.LanguageListManager
import com.zalmevik.connect_life.core.utils.LogUtilsShen
import com.zalmevik.connect_life.core.utils.NetUtils
import com.zalmevik.connect_life.core.utils.SPUtils
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.UserDeviceDetail
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connect_life.hismart.utils.makeDrawable
import com.zalmevik.connectlifelaundry.R
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray

/**
 * Builds on BaseAskoVMActivity, which provides mViewModel and the bindLayout, initWidgets,
 * setListeners and subscribeObservable steps overridden here.
 */
class CommonBottomDialogActivity : BaseAskoVMActivity() {

    /**
     * Rows shown in the dialog, in display order. The adapter is built on this list and delete
     * removes rows from it by adapter position, so an index here is meant to match a row position
     * on screen.
     */
    var totalList: ArrayList<BookSelectionBean> = arrayListOf()
    /**
     * Rows taken out by delete, with their time fields blanked. initWidgets serializes it as the
     * default result before any delete can run, so that first result is an empty JSON array.
     */
    var deleteTotalList: ArrayList<BookSelectionBean> = arrayListOf()

    /**
     * Counts come from the intent. Their sum is shown in the header, and a zero count decides
     * which tab the add-tip row opens.
     */
    var washerSize = 0
    var dryerSize = 0
    var listSize = 0
    var LaundryId = ""
    private var Location = ""
    private var BookId = ""
    private var LaundryName = ""
    private var laundryRoomType = ""
    /**
     * One record per row of totalList, in the same order, carrying epoch start and end times.
     * chooseDatas rebuilds it after every delete, and the add-book observer copies server ids into
     * it.
     */
    var mApplianceBookRecordList: ArrayList<ApplianceBookRecord> = arrayListOf()
    /**
     * Rows as first built in initWidgets. It is read once to build the first records, and delete
     * does not change it.
     */
    private var tmpTotalList: ArrayList<BookSelectionBean> = arrayListOf()
    /**
     * Date strings read from preferences: mData is stamped on dryer rows and mData1 on washer
     * rows. Their first eight characters are read as four year digits, two month digits and two
     * day digits.
     */
    private var mData = ""
    private var mData1 = ""
    /**
     * Filled only when laundryRoomType is "2". It is passed to the confirmation screen as Date
     * with "/" turned into ".", so other room types send an empty Date.
     */
    private var mDataCommon = ""
    /**
     * The intent value is replaced at submit time by CommonTmpBookRecordId.tmpBookRecordId. A
     * nonzero value means an earlier booking must be cancelled before booking again.
     */
    var tmpBookId = 0
    /**
     * JSON array of washer selections from the intent. After a booking succeeds it is replaced by
     * the serialized washerSelectionListParam whenever that differs, and it is then passed on to
     * the confirmation screen.
     */
    lateinit var washerSelectionList: String
    /**
     * Parsed by a second Gson call on the same JSON, so these beans are separate objects from the
     * displayed rows. Row splitting leaves them whole, and removeNextPageParam clears the slots
     * matching deleted rows.
     */
    var washerSelectionListParam: List<BookSelectionBean> = ArrayList()
    var dryerSelectionListParam: List<BookSelectionBean> = ArrayList()
    var imgUrl = ""
    /**
     * Overall span sent with a booking. initWidgets sets it from preferences, and doPublicBook
     * recomputes it from the records whenever any records exist.
     */
    var tmpEndReservation: Long = 0
    var tmpStartReservation: Long = 0
    private var mYear = 0
    private var mMonth = 0
    private var mDay:Int = 0
    private var userIconBgColor: Int = 0
    /**
     * Read from UC2_MODE. When true, submit calls directUseAppliance instead of booking, deleting
     * the last row closes the dialog, and no confirmation screen opens.
     */
    private var uc2Mode:Boolean = false
    /**
     * In UC2 mode this replaces the start time of the first record before the direct-use call.
     */
    private var defaultStartTime:Long = 0 ;

    /**
     * Default origin handed to the policy screen.
     */
    private var origin = "login"
    /**
     * "0" sends a failed token refresh to the password screen; any other value goes by
     * thirdPlatformId. It is overwritten from the stored user row when a booking returns bookId
     * zero.
     */
    private var loginSource = "0"
    private var thirdPlatformId = ""
    private var firstName = ""//MyProfile用
    private var lastName = ""//MyProfile用
    private var photoUrl = ""//MyProfile用
    /**
     * Set from the protocol response. gotoPolicy needs both this and connetlifePrivacyPolicyUrl to
     * be non-empty, otherwise it shows a no-connection toast.
     */
    private var termsConditionsUrl: String? = ""
    private var vidaaPrivacyPolicyUrl = ""
    private var connetlifePrivacyPolicyUrl: String? = ""
    /**
     * Parsed from updateCount in the protocol response: 0 fetches the user profile, and any other
     * value opens the policy screen.
     */
    private var jhlNeedUserAgreementCount: Int? = 0
    /**
     * Set from the first stored user row in the add-book observer just before refreshToken.
     * goPasswordActivity and refreshToken read these fields, so reaching them any other way throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var email: String
    private lateinit var psw: String
    private lateinit var refreshToken: String
    private lateinit var userName: String

    /**
     * Reads every extra and preference before building rows, because the row splitters and the
     * record builder read the dates and sizes set here. It ends by building the adapter and a
     * default result.
     */
    override fun initWidgets() {
        super.initWidgets()
        uc2Mode = intent.getBooleanExtra("UC2_MODE",false)
        defaultStartTime = intent.getLongExtra("DEFAULT_START_TIME",0)
        LaundryId = intent.getStringExtra("laundryId") ?: ""
        LaundryName = intent.getStringExtra("LaundryName") ?: ""
        Location = intent.getStringExtra("Location") ?: ""
        BookId = intent.getStringExtra("BookId") ?: ""
        laundryRoomType = intent.getStringExtra("laundryRoomType") ?: ""
        tmpBookId = intent.getIntExtra("tmpBookId", 0)
        washerSize = intent.getIntExtra("washerSize", 0)
        dryerSize = intent.getIntExtra("dryerSize", 0)
        washerSelectionList = intent.getStringExtra("washerSelectionList") ?: ""
        dryerSelectionList = intent.getStringExtra("dryerSelectionList") ?: ""
        imgUrl = intent.getStringExtra("imgUrl") ?: ""
        // Other room types leave mDataCommon empty.
        if (laundryRoomType == "2") {
            mDataCommon = intent.getStringExtra("mData") ?: ""
        }
        Log.e("SxktmpBookId", "tmpBookId== 1 =>>>>" + tmpBookId)
        Log.d("ComBotDia", "<<==mData==>>>" + mData + "<<==mData1==>>" + mData1)
        Log.d("CommonBDActivity", "initWidgets() = listSize=1=>>" + listSize)
        listSize = intent.getIntExtra("listsize",0)
        Log.d("CommonBDActivity", "initWidgets() = listSize=2=>>" + listSize)
        val mIvClose: ImageView = findViewById<ImageView>(R.id.mIvClose)
        val mRvBookSelectionDialog: RecyclerView = findViewById<RecyclerView>(R.id.mRVBookSelectionDialog)
        val mTvSubmitDialog: ExtraboldTextView = findViewById<ExtraboldTextView>(R.id.mTvSubmitDialog)
        val regularNumberText: RegularTextView = findViewById<RegularTextView>(R.id.regulartv_number)
        val laundryNameText: ExtraboldTextView = findViewById<ExtraboldTextView>(R.id.extra_laundryname)
        val laundryAddressText: RegularTextView = findViewById<RegularTextView>(R.id.extra_laundryaddress)
        val ivImg: ImageView = findViewById<ImageView>(R.id.iv_img)
        // If the image URL fails to load, Glide shows default_img_public instead.
        Glide.with(this).load(imgUrl)
            .error(R.drawable.default_img_public).override(ivImg.width, ivImg.height).into(ivImg)
        laundryNameText.text = LaundryName
        laundryAddressText.text = Location
        mIvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                finish()
            }
        })
        // The id is read from CommonTmpBookRecordId at click time because the add-book observer
        // stores each new booking id there. A nonzero id sends cancelBookNew(2, id), and the
        // cancel observer calls doPublicBook only after that cancel succeeds, so a second submit
        // replaces the earlier booking rather than adding to it.
        mTvSubmitDialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.e("SxktmpBookId", "tmpBookId== 2 =>>>>" + tmpBookId)
                tmpBookId = CommonTmpBookRecordId.tmpBookRecordId
                if (tmpBookId == 0) {
                    doPublicBook()
                } else {
                    mViewModel.cancelBookNew(2, tmpBookId.toLong())
                }
            }
        })
        // A missing reservation key reads as 0, and a missing date key reads as "".
        val preferences = getSharedPreferences("PREFERENCE_NAME", MODE_PRIVATE)
        val washerstartReservation = preferences.getLong("washerstartReservation", 0)
        val washerendReservation = preferences.getLong("washerendReservation", 0)
        preferences.getString("washerTimeZone", "")
        mData1 = preferences.getString("mData1", "").toString()
        val dryerstartReservation = preferences.getLong("dryerstartReservation", 0)
        val dryerendReservation = preferences.getLong("dryerendReservation", 0)
        preferences.getString("dryerTimeZone", "")
        mData = preferences.getString("mData", "").toString()
        Log.e("SKKK", "washerSelectionList==>>" + washerSelectionList)
        Log.e("SKKK", "<<==dryerSelectionList==>>" + dryerSelectionList)
        // The header counts washerSize plus dryerSize from the intent, not the rows, so split rows
        // do not raise it and deletes do not lower it.
        regularNumberText.text = "Book Selection(" + (dryerSize + washerSize) + ")"
        val mAddTip = findViewById<LinearLayout>(R.id.linear_addtip)
        // Opens the washer tab when there are no washers, otherwise the dryer tab when there are
        // no dryers. When both counts are above zero, the tap does nothing.
        mAddTip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (washerSize == 0) {
                    addDryerOrWasher("washer")
                } else if (dryerSize == 0) {
                    addDryerOrWasher("dryer")
                }
            }
        })
        // Earliest start. A zero counts as unset when the other value is set; otherwise the
        // smaller value wins. Example: washer 900 and dryer 800 give 800; washer 0 and dryer 800
        // give 800; both 0 give 0.
        if (washerstartReservation == 0L && dryerstartReservation != 0L) {
            tmpStartReservation = dryerstartReservation
        } else if (dryerstartReservation == 0L && washerstartReservation != 0L) {
            tmpStartReservation = washerstartReservation
        } else if (washerstartReservation >= dryerstartReservation) {
            tmpStartReservation = dryerstartReservation
        } else {
            tmpStartReservation = washerstartReservation
        }
        // Latest end, with the same zero rule. Example: washer 1000 and dryer 1100 give 1100;
        // washer 1000 and dryer 0 give 1000.
        if (washerendReservation == 0L && dryerendReservation != 0L) {
            tmpEndReservation = dryerendReservation
        } else if (dryerendReservation == 0L && washerendReservation != 0L) {
            tmpEndReservation = washerendReservation
        } else if (washerendReservation >= dryerendReservation) {
            tmpEndReservation = washerendReservation
        } else {
            tmpEndReservation = dryerendReservation
        }
        Log.e("CommBott0", "washerCount==>>" + washerSize + "<<==dryerSize==>>" + dryerSize)
        // Parsed only when the count is above zero and the string is non-empty. JSONArray throws
        // JSONException on malformed text.
        if (washerSize > 0) {
            if (washerSelectionList.isNotEmpty()) {
                val jsonArray = JSONArray(washerSelectionList)
                Log.d("washerSelectionList", "jsonArray.toString()==>>" + jsonArray.toString())
                val tmpBookList =
                    Gson().fromJson(jsonArray.toString(), Array<BookSelectionBean>::class.java).asList()
                washerSelectionListParam =
                    Gson().fromJson(jsonArray.toString(), Array<BookSelectionBean>::class.java)
                        .asList()
                if (tmpBookList != null && tmpBookList.isNotEmpty()) {
                    settingTotalListAndTmpTotalListWithWasher(tmpBookList)
                }

            }
        }
        Log.e("CommBott1", "totalList.size==>>" + totalList.size)
        // Same steps as the washer branch, using the dryer list and the dryer row splitter.
        if (dryerSize > 0) {
            if (dryerSelectionList.isNotEmpty()) {
                val jsonArray = JSONArray(dryerSelectionList)
                Log.d("dryerSelectionList", "jsonArray.toString()==>>" + jsonArray.toString())
                val tmpBookList =
                    Gson().fromJson(jsonArray.toString(), Array<BookSelectionBean>::class.java).asList()
                dryerSelectionListParam =
                    Gson().fromJson(jsonArray.toString(), Array<BookSelectionBean>::class.java)
                        .asList()
                if (tmpBookList != null && tmpBookList.isNotEmpty()) {
                    settingTotalListAndTmpTotalListWithDryer(tmpBookList)
                }

            }
        }
        Log.e("CommBott2", "totalList.size==>>" + totalList.size)
        // One record per initial row, appended in row order, so record i belongs to totalList[i].
        for (i in tmpTotalList.indices) {
            settingMapplianceBookRecordList(i)
        }
        Log.d("appliance", "mApplianceBookRecordList.size==>>>" + mApplianceBookRecordList.size)
        dialogTimeDurationAdapter =
            DialogTimeDurationAdpter(applicationContext, totalList)
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        mRvBookSelectionDialog.setLayoutManager(linearLayoutManager)
        mRvBookSelectionDialog.setAdapter(dialogTimeDurationAdapter)
        dialogTimeDurationAdapter.notifyDataSetChanged()
        Log.d("totalList", "totalList.size==>>>" + totalList.size)
        Log.d("TimeZone", "TimeZone == >>" + timeZone)
        // Sets a result before any user action, so closing the dialog still returns
        // ADD_BOOK_SUCCESS_CANCEL with an empty array. delete and onActivityResult replace this
        // result later.
        val bookSelectionListTmp = Gson().toJson(deleteTotalList)
        val jsonArrayTmp = JSONArray(bookSelectionListTmp).toString()
        mTmpIntent = Intent()
        mTmpIntent.putExtra("bookSelectionListTmp", jsonArrayTmp)
        setResult(Constant.ADD_BOOK_SUCCESS_CANCEL, mTmpIntent)
    }

    /**
     * Stamps washer rows and splits two-slot rows. The incoming beans are changed in place, and
     * every row is appended to both totalList and tmpTotalList.
     */
    private fun settingTotalListAndTmpTotalListWithWasher(washerBookSelectionListTmp: List<BookSelectionBean>){
        // 获取到的washer的List
        val tmpBookListOne: MutableList<BookSelectionBean> = mutableListOf()
        for (i in washerBookSelectionListTmp.indices) {
            val dataOne = washerBookSelectionListTmp[i]
            // The date feeds the timestamp build. "003" later selects the washer Param list and
            // the washer icon.
            dataOne.mData = mData1
            dataOne.devType = "003"
            Log.d("washerSelectionList", "mData1==>>" + mData1)
            // The literal text "null" counts as no second slot, just like an empty string.
            if (dataOne.timeTwo == "null" || !(dataOne.timeTwo.isNotEmpty())) {
                // 1个时间段的情况
            } else {
                // 2个时间段的情况，第二个时间段单独加到一组显示中
                val selectionBeanTmp = BookSelectionBean()
                // The second slot is copied into the first-slot fields, so the record builder and
                // the adapter treat the new row like any one-slot row.
                selectionBeanTmp.mData = mData1
                selectionBeanTmp.timeOne = dataOne.timeTwo
                selectionBeanTmp.applianceCode = dataOne.applianceCode
                selectionBeanTmp.startReservation1 = dataOne.startReservation2
                selectionBeanTmp.endReservation1 = dataOne.endReservation2
                selectionBeanTmp.deviceId = dataOne.deviceId
                selectionBeanTmp.wifiId = dataOne.wifiId
                selectionBeanTmp.devType = "003"
                tmpBookListOne.add(selectionBeanTmp)
                // The second slot is cleared on the original row, so its record uses only the
                // first slot.
                washerBookSelectionListTmp[i].timeTwo = ""
                washerBookSelectionListTmp[i].startReservation2 = ""
                washerBookSelectionListTmp[i].endReservation2 = ""
            }
        }
        Log.e("tmpBookListOne", "tmpBookListOne.size==>>" + tmpBookListOne.size)
        // Split-off rows are appended before all the original rows. Example: [A(08:00-09:00,
        // 14:00-15:00), B(10:00-11:00)] becomes [A(14:00-15:00), A(08:00-09:00), B(10:00-11:00)].
        if (tmpBookListOne.size > 0) {
            totalList.addAll(tmpBookListOne)
            tmpTotalList.addAll(tmpBookListOne)
        }
        Log.e("tmpBookListOne", "totalListOne.size==>>" + tmpBookListOne.size)
        totalList.addAll(washerBookSelectionListTmp)
        tmpTotalList.addAll(washerBookSelectionListTmp)
        Log.e("tmpBookListOne", "totalListTwo.size==>>" + tmpBookListOne.size)
    }

    /**
     * Works like the washer splitter but stamps mData and "004". removeNextPageParam and the
     * adapter icon treat any type other than "003" as a dryer.
     */
    private  fun settingTotalListAndTmpTotalListWithDryer(dryerBookSelectionListTmp: List<BookSelectionBean>){
        val tmpBookListOne: MutableList<BookSelectionBean> = mutableListOf()
        for (i in dryerBookSelectionListTmp.indices) {
            val dataOne = dryerBookSelectionListTmp[i]
            dataOne.mData = mData
            dataOne.devType = "004"
            if (dataOne.timeTwo == "null" || !(dataOne.timeTwo.isNotEmpty())) {
                // 1个时间段的情况
            } else {
                // 2个时间段的情况，第二个时间段单独加到一组显示中
                val selectionBeanTmp = BookSelectionBean()
                selectionBeanTmp.mData = mData
                selectionBeanTmp.timeOne = dataOne.timeTwo
                selectionBeanTmp.applianceCode = dataOne.applianceCode
                selectionBeanTmp.startReservation1 = dataOne.startReservation2
                selectionBeanTmp.endReservation1 = dataOne.endReservation2
                selectionBeanTmp.deviceId = dataOne.deviceId
                selectionBeanTmp.wifiId = dataOne.wifiId
                selectionBeanTmp.devType = "004"
                tmpBookListOne.add(selectionBeanTmp)
                dryerBookSelectionListTmp[i].timeTwo = ""
                dryerBookSelectionListTmp[i].startReservation2 = ""
                dryerBookSelectionListTmp[i].endReservation2 = ""
            }
        }
        if (tmpBookListOne.size > 0) {
            totalList.addAll(tmpBookListOne)
            tmpTotalList.addAll(tmpBookListOne)
        }
        totalList.addAll(dryerBookSelectionListTmp)
        tmpTotalList.addAll(dryerBookSelectionListTmp)

    }

    /**
     * applianceBookRecordList进行组装
     *
     * @param indexP
     */
    private  fun settingMapplianceBookRecordList(indexP: Int) {
        // Reads tmpTotalList, which is only used for the first build. Rebuilds after a delete go
        // through chooseDatas, which reads totalList.
        val customBookListInfo = tmpTotalList[indexP]
        val applianceBookRecord = ApplianceBookRecord()
        applianceBookRecord.deviceId = customBookListInfo.deviceId
        applianceBookRecord.wifiId = customBookListInfo.wifiId
        // With the colon removed, an "HH:mm" time compares as a number: "08:30" becomes 830 and
        // "14:00" becomes 1400. A null or empty time becomes 0, which means unset.
        val startL1 = if (customBookListInfo.startReservation1 == null || customBookListInfo.startReservation1.isNullOrEmpty()) {
            0L
        } else {
            customBookListInfo.startReservation1!!.replace(":", "").toLong()
        }
        val startL2 = if (customBookListInfo.startReservation2 == null || customBookListInfo.startReservation2.isNullOrEmpty()) {
            0L
        } else {
            customBookListInfo.startReservation2!!.replace(":", "").toLong()
        }
        val endL1 = if (customBookListInfo.endReservation1 == null || customBookListInfo.endReservation1.isNullOrEmpty()) {
            0L
        } else {
            customBookListInfo.endReservation1!!.replace(":", "").toLong()
        }
        val endL2 = if (customBookListInfo.endReservation2 == null || customBookListInfo.endReservation2.isNullOrEmpty()) {
            0L
        } else {
            customBookListInfo.endReservation2!!.replace(":", "").toLong()
        }
        Log.d(
            "washerSelectionList",
            "startL1==>>$startL1<==startL2=>$startL2<<==endL1=>$endL1<<==endL2=>$endL2"
        )
        val mStartTime: Long
        val mEndTime: Long
        // The start comes from start1 when start1 is not later than start2 or start2 is unset,
        // otherwise from start2. After splitting, start2 is empty: 830 against 0 takes the second
        // branch and uses start1. If both are empty, the first branch passes an empty time and
        // transToTimeStamp throws, so every row needs a start1.
        if (startL1 <= startL2) {
            mStartTime = transToTimeStamp(
                customBookListInfo.mData.substring(0, 4) + "-" + customBookListInfo.mData.substring(4, 6) + "-" + customBookListInfo.mData.substring(
                    6,
                    8
                ) + "-" + customBookListInfo.startReservation1
            )
        } else if (startL2 == 0L) {
            mStartTime = transToTimeStamp(
                customBookListInfo.mData.substring(0, 4) + "-" + customBookListInfo.mData.substring(4, 6) + "-" + customBookListInfo.mData.substring(
                    6,
                    8
                ) + "-" + customBookListInfo.startReservation1
            )
            Log.d(
                "washerSelectionList",
                "totalList[indexP].mData=startL1 >= startL2=2=>>" + customBookListInfo.mData + "<==totalList[indexP].startReservation2=>" + customBookListInfo.startReservation2
            )
        } else {
            mStartTime = transToTimeStamp(
                customBookListInfo.mData.substring(0, 4) + "-" + customBookListInfo.mData.substring(4, 6) + "-" + customBookListInfo.mData.substring(
                    6,
                    8
                ) + "-" + customBookListInfo.startReservation2
            )
            Log.d(
                "washerSelectionList",
                "totalList[indexP].mData=startL1 >= startL2=2=>>" + customBookListInfo.mData + "<==totalList[indexP].startReservation2=>" + customBookListInfo.startReservation2
            )
        }
        // The end comes from end2 when end1 is not later than end2, from end1 when end2 is unset,
        // and otherwise from end2. Example: end1 "09:00" (900) with an empty end2 (0) takes the
        // middle branch and uses end1. If both are empty, the first branch passes an empty time
        // and the parse throws.
        if (endL1 <= endL2) {
            Log.d(
                "washerSelectionList",
                "totalList[indexP].mData=endL1 <= endL2=1=>>" + customBookListInfo.mData + "<==totalList[indexP].endReservation2=>" + customBookListInfo.endReservation2
            )
            mEndTime = transToTimeStamp(
                customBookListInfo.mData.substring(0, 4) + "-" + customBookListInfo.mData.substring(4, 6) + "-" + customBookListInfo.mData.substring(
                    6,
                    8
                ) + "-" + customBookListInfo.endReservation2
            )
            Log.d(
                "washerSelectionList",
                "totalList[indexP].mData=endL1 <= endL2=2=>>" + totalList[indexP].mData + "<==totalList[indexP].endReservation2=>" + totalList[indexP].endReservation2
            )
        } else if (endL2 == 0L) {
            mEndTime = transToTimeStamp(
                customBookListInfo.mData.substring(0, 4) + "-" + customBookListInfo.mData.substring(4, 6) + "-" + customBookListInfo.mData.substring(
                    6,
                    8
                ) + "-" + customBookListInfo.endReservation1
            )
            Log.d(
                "washerSelectionList",
                "totalList[indexP].mData=endL1 >= endL2=2=>>" + customBookListInfo.mData + "<==totalList[indexP].endReservation1=>" + customBookListInfo.endReservation1
            )
        } else {
            mEndTime = transToTimeStamp(
                customBookListInfo.mData.substring(0, 4) + "-" + customBookListInfo.mData.substring(4, 6) + "-" + customBookListInfo.mData.substring(
                    6,
                    8
                ) + "-" + customBookListInfo.endReservation2
            )
            Log.d(
                "washerSelectionList",
                "totalList[indexP].mData=endL1 >= endL2=2=>>" + customBookListInfo.mData + "<==totalList[indexP].endReservation1=>" + customBookListInfo.endReservation1
            )
        }
        Log.d("washerSelectionList", "mStartTime==>>$mStartTime<==mEndTime=>$mEndTime")
        applianceBookRecord.startTime = mStartTime
        applianceBookRecord.endTime = mEndTime
        mApplianceBookRecordList.add(applianceBookRecord)
    }

    /**
     * Recomputes the overall span as the earliest start and the latest end across all records,
     * seeded from the first record. Example: records (900, 1000) and (800, 950) give 800 and 1000.
     * With no records, the values derived from preferences stay.
     */
    fun doPublicBook() {
        val tz = TimeZone.getDefault()
        Log.d("ComBotDialog", "tmpStartReservation=>>$tmpStartReservation")
        Log.d("ComBotDialog", "tmpEndReservation=>>$tmpEndReservation")
        Log.d("washerSelectionList", "mApplianceBookRecordList=Two=>>" + mApplianceBookRecordList.toString())
        for (i in mApplianceBookRecordList.indices) {
            Log.d("ComBotDialog", "tmpStartTime=>>" + mApplianceBookRecordList[i].startTime)
            Log.d("ComBotDialog", "tmpEndTime=>>" + mApplianceBookRecordList[i].endTime)
            if (i == 0) {
                tmpStartReservation = mApplianceBookRecordList[i].startTime
                tmpEndReservation = mApplianceBookRecordList[i].endTime
            } else {
                if (tmpStartReservation > mApplianceBookRecordList[i].startTime) {
                    tmpStartReservation = mApplianceBookRecordList[i].startTime
                }
                if (tmpEndReservation < mApplianceBookRecordList[i].endTime) {
                    tmpEndReservation = mApplianceBookRecordList[i].endTime
                }
            }
        }
        // Direct use sends only the first record. first() throws NoSuchElementException on an
        // empty list, and the start time is overwritten in place on the record that stays in
        // mApplianceBookRecordList.
        if(uc2Mode){
            val applianceBookRecord = mApplianceBookRecordList.first()
            applianceBookRecord.endTime = mApplianceBookRecordList.first().endTime;
            applianceBookRecord.startTime = defaultStartTime;
            logE("UCMode:list size:"+mApplianceBookRecordList.size+" , startTime: "+applianceBookRecord.startTime +" , endTime:"+applianceBookRecord.endTime)
            // The detail carries device and wifi ids plus four empty strings. The times are set
            // afterwards through apply.
            mViewModel.directUseAppliance(UserDeviceDetail(applianceBookRecord.deviceId, applianceBookRecord.wifiId, "", "", "", "").apply {
                startTime = applianceBookRecord.startTime
                endTime = applianceBookRecord.endTime
            }, true)
        }else{
            // Books every record under one laundry with the literal type 2, the overall span, and
            // the default zone's id, so the server can read the local epoch times against that
            // zone.
            mViewModel.addBookInfoWithAppliance(
                LaundryId,
                2,
                tmpStartReservation,
                tmpEndReservation,
                mApplianceBookRecordList,
                tz.id
            )
        }
    }

    /**
     * Formats the zone of a fresh Calendar through getTimeZoneText. initWidgets reads it for a log
     * line.
     */
    val timeZone: String
        get() {
            val c = Calendar.getInstance() // same as new Date()
            val leaveC = Calendar.getInstance()
            c.timeZone = leaveC.timeZone
            c[leaveC[Calendar.YEAR], Calendar.DECEMBER, 31, 13, 0] = 0
            return getTimeZoneText(leaveC.timeZone, true)
        }

    /**
     * Formats the current instant with pattern ZZZZ in the given zone, then wraps it with
     * BidiFormatter using a direction picked from the default locale's layout direction, so the
     * offset text reads correctly in right-to-left layouts.
     */
    fun getTimeZoneText(tz: TimeZone, includeName: Boolean): String {
        val date = Date()
        val nameFormat = SimpleDateFormat("ZZZZ")
        nameFormat.setTimeZone(tz)
        val result = nameFormat.format(date)
        val bidiFormatter = BidiFormatter.getInstance()
        val dir = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        val heuristic =
            if (dir == View.LAYOUT_DIRECTION_RTL) TextDirectionHeuristics.RTL else TextDirectionHeuristics.LTR
        val str = bidiFormatter.unicodeWrap(result, heuristic)
        return str
    }

    /**
     * Layout inflated by the base class before initWidgets looks up views.
     */
    override fun bindLayout() = R.layout.dialog_bottom_bookselection

    /**
     * Created in initWidgets. onActivityResult puts an extra on it, so it must not run before
     * initWidgets.
     */
    lateinit var mTmpIntent: Intent


    /**
     * Left empty because every listener is attached in initWidgets and in the adapter.
     */
    override fun setListeners() {}


    // 点击减号按钮，删除
    fun delete(mPos: Int) {
        // The Param copies are updated from the row before its time fields are blanked.
        // The list and the adapter are both changed on the UI thread.
        if (mPos < 0 || mPos >= totalList.size) return
        // The position comes from holder.adapterPosition, which can be -1 or out of range after a
        // removal. The bounds check above returns early in those cases.
        run {
            removeNextPageParam(totalList[mPos])
            // The removed row is stored with no times, so anything serializing deleteTotalList
            // sees an empty slot.
            totalList[mPos].startReservation1 = ""
            totalList[mPos].endReservation1 = ""
            totalList[mPos].startReservation2 = ""
            totalList[mPos].endReservation2 = ""
            totalList[mPos].timeOne = ""
            totalList[mPos].timeTwo = ""
            deleteTotalList.add(totalList[mPos])
            // The row is removed before chooseDatas so the rebuilt records leave it out and record
            // indexes keep matching row indexes.
            totalList.removeAt(mPos)
            chooseDatas()
            runOnUiThread {
                // notifyItemRemoved runs first, then a full refresh rebinds every row, so no
                // holder keeps a stale position.
                dialogTimeDurationAdapter.removeItem(mPos)
                dialogTimeDurationAdapter.notifyDataSetChanged()
                // When the last row goes, the result becomes an empty JSON array under
                // ADD_BOOK_SUCCESS_CANCEL. UC2 mode closes the dialog, while the other mode leaves
                // it open and empty.
                if (totalList.size == 0) {
                    val bookSelectionList: String = Gson().toJson(totalList)
                    val jsonArray = JSONArray(bookSelectionList)
                    val intent = Intent()
                    intent.putExtra("bookSelectionListTmp", jsonArray.toString())
                    setResult(Constant.ADD_BOOK_SUCCESS_CANCEL, intent)
                    if(uc2Mode){
                        finish();
                    }

                }

            }
        }

    }

    /**
     * 同步删除时间到下一页
     *
     * @param rvBean 要删除的bean
     */
    internal fun removeNextPageParam(rvBean: BookSelectionBean) {
        // Type "003" clears slots in the washer Param copies, and any other type clears the dryer
        // copies. Only beans with the same deviceId are touched.
        if (rvBean.devType == "003") {
            MyLogUtil.log("rvBean------$rvBean")
            MyLogUtil.log("washerSelectionListParam------$washerSelectionListParam")
            for (wBean in washerSelectionListParam) {
                if (wBean.deviceId == rvBean.deviceId) {
                    // The deleted row's timeOne is checked against both slots because a split-off
                    // row carries the original's second slot in timeOne. Example: Param bean
                    // (08:00-09:00, 14:00-15:00) and a deleted row "14:00-15:00" clear only
                    // timeTwo and its reservation times.
                    if (!TextUtils.isEmpty(wBean.timeOne)) {
                        if (wBean.timeOne == rvBean.timeOne) {
                            MyLogUtil.log("it.timeOne------$wBean")
                            wBean.timeOne = ""
                            wBean.startReservation1 = ""
                            wBean.endReservation1 = ""
                        }
                    }
                    // Empty texts never match here, so deleting a row with an empty timeOne leaves
                    // a bean's empty second slot alone.
                    if (!TextUtils.isEmpty(wBean.timeTwo) && !TextUtils.isEmpty(rvBean.timeOne)) {
                        if (wBean.timeTwo == rvBean.timeOne) {
                            MyLogUtil.log("it.timeTwo------$wBean")
                            wBean.timeTwo = ""
                            wBean.startReservation2 = ""
                            wBean.endReservation2 = ""
                        }
                    }
                }
            }
            MyLogUtil.log("删除后------$washerSelectionListParam")
        } else {
            // Same matching as the washer branch, applied to the dryer Param copies.
            for (wBean in dryerSelectionListParam) {
                if (wBean.deviceId == rvBean.deviceId) {
                    if (!TextUtils.isEmpty(wBean.timeOne)) {
                        if (wBean.timeOne == rvBean.timeOne) {
                            MyLogUtil.log("it.timeOne------$wBean")
                            wBean.timeOne = ""
                            wBean.startReservation1 = ""
                            wBean.endReservation1 = ""
                        }
                    }
                    if (!TextUtils.isEmpty(wBean.timeTwo) && !TextUtils.isEmpty(rvBean.timeOne)) {
                        if (wBean.timeTwo == rvBean.timeOne) {
                            MyLogUtil.log("it.timeTwo------$wBean")
                            wBean.timeTwo = ""
                            wBean.startReservation2 = ""
                            wBean.endReservation2 = ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every record from totalList using the same start and end rules as
     * settingMapplianceBookRecordList. The records are new objects, so ids copied in by an earlier
     * booking are not kept.
     */
    fun chooseDatas() {
        mApplianceBookRecordList.clear()
        Log.e("CommBott2", "totalList.size==>>" + totalList.size)
        for (indexP in totalList.indices) {
            val applianceBookRecord = ApplianceBookRecord()
            applianceBookRecord.deviceId = totalList[indexP].deviceId
            applianceBookRecord.wifiId = totalList[indexP].wifiId
            val startL1 = if (totalList[indexP].startReservation1 == null || totalList[indexP].startReservation1.isNullOrEmpty()) {
                0L
            } else {
                totalList[indexP].startReservation1!!.replace(":", "").toLong()
            }
            val startL2 = if (totalList[indexP].startReservation2 == null || totalList[indexP].startReservation2.isNullOrEmpty()) {
                0L
            } else {
                totalList[indexP].startReservation2!!.replace(":", "").toLong()
            }
            val endL1 = if (totalList[indexP].endReservation1 == null || totalList[indexP].endReservation1.isNullOrEmpty()) {
                0L
            } else {
                totalList[indexP].endReservation1!!.replace(":", "").toLong()
            }
            val endL2 = if (totalList[indexP].endReservation2 == null || totalList[indexP].endReservation2.isNullOrEmpty()) {
                0L
            } else {
                totalList[indexP].endReservation2!!.replace(":", "").toLong()
            }
            Log.d(
                "washerSelectionList",
                "startL1==>>$startL1<==startL2=>$startL2<<==endL1=>$endL1<<==endL2=>$endL2"
            )
            val mStartTime: Long
            val mEndTime: Long
            // Start rule: start1 unless start2 is set and earlier. Example: 830 against 0 uses
            // start1.
            if (startL1 <= startL2) {
                mStartTime = transToTimeStamp(
                    totalList[indexP].mData.substring(0, 4) + "-" + totalList[indexP].mData.substring(
                        4,
                        6
                    ) + "-" +
                            totalList[indexP].mData.substring(6, 8) + "-" + totalList[indexP].startReservation1
                )
            } else if (startL2 == 0L) {
                mStartTime = transToTimeStamp(
                    totalList[indexP].mData.substring(0, 4) + "-" + totalList[indexP].mData.substring(
                        4,
                        6
                    ) + "-" +
                            totalList[indexP].mData.substring(6, 8) + "-" + totalList[indexP].startReservation1
                )
                Log.d(
                    "washerSelectionList",
                    "totalList[indexP].mData=startL1 >= startL2=2=>>" + totalList[indexP].mData + "<==totalList[indexP].startReservation2=>" + totalList[indexP].startReservation2
                )
            } else {
                mStartTime = transToTimeStamp(
                    totalList[indexP].mData.substring(0, 4) + "-" + totalList[indexP].mData.substring(
                        4,
                        6
                    ) + "-" +
                            totalList[indexP].mData.substring(6, 8) + "-" + totalList[indexP].startReservation2
                )
                Log.d(
                    "washerSelectionList",
                    "totalList[indexP].mData=startL1 >= startL2=2=>>" + totalList[indexP].mData + "<==totalList[indexP].startReservation2=>" + totalList[indexP].startReservation2
                )
            }
            // End rule: end2 unless it is unset or earlier than end1. Example: 900 against 0 uses
            // end1.
            if (endL1 <= endL2) {
                Log.d(
                    "washerSelectionList",
                    "totalList[indexP].mData=endL1 <= endL2=1=>>" + totalList[indexP].mData + "<==totalList[indexP].endReservation2=>" + totalList[indexP].endReservation2
                )
                mEndTime = transToTimeStamp(
                    totalList[indexP].mData.substring(0, 4) + "-" + totalList[indexP].mData.substring(
                        4,
                        6
                    ) + "-" +
                            totalList[indexP].mData.substring(6, 8) + "-" + totalList[indexP].endReservation2
                )
                Log.d(
                    "washerSelectionList",
                    "totalList[indexP].mData=endL1 <= endL2=2=>>" + totalList[indexP].mData + "<==totalList[indexP].endReservation2=>" + totalList[indexP].endReservation2
                )
            } else if (endL2 == 0L) {
                mEndTime = transToTimeStamp(
                    totalList[indexP].mData.substring(0, 4) + "-" + totalList[indexP].mData.substring(
                        4,
                        6
                    ) + "-" +
                            totalList[indexP].mData.substring(6, 8) + "-" + totalList[indexP].endReservation1
                )
                Log.d(
                    "washerSelectionList",
                    "totalList[indexP].mData=endL1 >= endL2=2=>>" + totalList[indexP].mData + "<==totalList[indexP].endReservation1=>" + totalList[indexP].endReservation1
                )
            } else {
                mEndTime = transToTimeStamp(
                    totalList[indexP].mData.substring(0, 4) + "-" + totalList[indexP].mData.substring(
                        4,
                        6
                    ) + "-" +
                            totalList[indexP].mData.substring(6, 8) + "-" + totalList[indexP].endReservation2
                )
                Log.d(
                    "washerSelectionList",
                    "totalList[indexP].mData=endL1 >= endL2=2=>>" + totalList[indexP].mData + "<==totalList[indexP].endReservation1=>" + totalList[indexP].endReservation1
                )
            }
            Log.d("washerSelectionList", "mStartTime==>>$mStartTime<==mEndTime=>$mEndTime")
            applianceBookRecord.startTime = mStartTime
            applianceBookRecord.endTime = mEndTime
            mApplianceBookRecordList.add(applianceBookRecord)
        }
        Log.d(
            "washerSelectionList",
            "mApplianceBookRecordList==>>" + mApplianceBookRecordList.toString()
        )
    }

    // 把时间转化为时间戳
    fun transToTimeStamp(date: String): Long {
        Log.d("transToTimeStamp", "date==>>>$date")
        // Parses in the default locale and the formatter's default time zone, so the same wall
        // time gives a different epoch on a device set to another zone. Example: the date from
        // mData plus "-08:30" gives 08:30 local time. On a failed parse, parse returns null and !!
        // throws NullPointerException.
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.getDefault())
        val mDate = sdf.parse(date, ParsePosition(0))
        return mDate!!.time
    }

    /**
     * Builds an intent for cls with bottomPoint set to the y of mLLBottom plus height. Since y is
     * a Float, the extra is a Float.
     */
    fun DirectIntent(height: Int, cls: Class<*>): Intent {
        val mIntent = Intent(applicationContext, cls)
        val linearBottom: LinearLayout = findViewById<LinearLayout>(R.id.mLLBottom)
        mIntent.putExtra("bottomPoint", linearBottom.y + height)
        return mIntent
    }

    // 保证calendar的日数字11要转换成11，9转换成为09
    fun addZeroForDate(text: Any): String {
        // Pads one-character text to two characters: 9 gives "09". Two-character text such as 11
        // stays "11", and longer text stays as it is.
        var result = text.toString()
        when (result.length) {
            1 -> {
                result = "0$result"
            }
            2 -> {}
            else -> {}
        }
        return result
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Built in initWidgets. delete reaches it on the UI thread, so it must exist before any row
     * can be clicked.
     */
    lateinit var dialogTimeDurationAdapter: DialogTimeDurationAdpter
    /**
     * Set in initWidgets from the intent, and replaced by the serialized dryer Param copies after
     * a successful booking.
     */
    lateinit var dryerSelectionList:String
    /**
     * The answer arrives in getJHLUserRegisterProtocolLiveData, whose observer decides between the
     * profile and the policy screen.
     */
    private fun getJHLUserProtocol() {

        mViewModel.getJHLUserRegisterProtocol(LanguageListManager.getLanguageCode())
    }
    /**
     * Reads the lateinit email and userName, which are only set in the add-book observer before a
     * token refresh.
     */
    private fun goPasswordActivity() {
        ARouter.getInstance().build("/account/PasswordActivity")
            .withString("email", email)
            .withString("userName",userName)
            .withString("firstName",firstName)
            .withString("lastName",lastName)
            .withInt("userIconBgColor",userIconBgColor)
            .withString("photoUrl",photoUrl)
            .navigation()
    }
    /**
     * 获取 user profile
     * 再判断jhl_needUserAgreement  == 0 ，则直接获取并保存user profile；
     *
     */
    private fun getUserProfile() {
        mViewModel.getUserProfile(true)
    }

    /**
     * Turns off the loading state first. It navigates only when both the terms URL and the privacy
     * URL came back non-empty.
     */
    private fun gotoPolicy() {
        mViewModel.updateLoadingStatus(false)
        if (TextUtils.isEmpty(termsConditionsUrl) || TextUtils.isEmpty(connetlifePrivacyPolicyUrl)) {
            ToastUtils.showShort(getString(R.string.no_internet_connection))
        } else {
            ARouter.getInstance().build("/account/PrivacyPolicyActivity")
                .withString("origin", origin)
                .withString("termsConditionsUrl", termsConditionsUrl)
                .withString("vidaaPrivacyPolicyUrl", vidaaPrivacyPolicyUrl)
                .withString("connetlifePrivacyPolicyUrl", connetlifePrivacyPolicyUrl)
                .withString("thirdPlatformId", thirdPlatformId).withString("email", "")
                .withString("psw", "")
                .navigation()
        }
    }
    /**
     * Each observer is bound to this activity's lifecycle, and each one returns early on null, so
     * resetting a LiveData to null stops a value from being handled twice.
     */
    override fun subscribeObservable() {
        super.subscribeObservable()
        // The value is a pair: first tells whether the call succeeded, second holds the versions,
        // URLs and updateCount. A non-numeric updateCount makes toInt throw NumberFormatException.
        mViewModel.getJHLUserRegisterProtocolLiveData.observe(this, Observer{
            if (null == it) {
                return@Observer
            }
            if (it.first) {
                LogUtilsShen.e("jhl tosVer: ${it.second?.tosVersion}")
                LogUtilsShen.e("jhl ppVer: ${it.second?.ppVersion}")
                SPUtils.put("jhl_tos_version", it.second?.tosVersion ?: "")
                SPUtils.put("jhl_pp_version", it.second?.ppVersion ?: "")
                termsConditionsUrl = it.second?.tosUrl
                connetlifePrivacyPolicyUrl = it.second?.ppUrl
                jhlNeedUserAgreementCount =
                    if (TextUtils.isEmpty(it.second?.updateCount)) 0 else it.second?.updateCount?.toInt()
                if (jhlNeedUserAgreementCount == 0) {
                    getUserProfile()
                }else{
                    mViewModel.updateLoadingStatus(false)
                    gotoPolicy()
                }
            } else {
                mViewModel.updateLoadingStatus(false)
                ToastUtils.showShort(getString(R.string.no_internet_connection))
            }
        })
        // true continues to the protocol request. false falls back to the password screen when
        // loginSource is "0", otherwise to the matching third-party sign-in.
        mViewModel.refreshTokenLiveData.observe(this, Observer {
            if (null == it) {
                // do nothing
            } else {
                if (it) {
                    getJHLUserProtocol()
                } else {
                    if (loginSource == "0") {
                        goPasswordActivity()
                    } else {
                        // Only "1100" leads anywhere; any other platform id does nothing.
                        when (thirdPlatformId) {
                            "1100" -> {//google
                                ThirdLoginUtils.googleSignIn(this)
                            }
                        }
                    }
                }
            }
        })
        // On a successful cancel, the calendar event tied to LaundryName is deleted, any exception
        // from that is printed and ignored, and doPublicBook books again. On failure, only a toast
        // is shown.
        mViewModel.cancelBookNewLiveData.observe(this, Observer {
            if (null == it) return@Observer
            if(it){
                try {
                    CalendarReminderUtils.deleteCalendarEvent(this, LaundryName);
                } catch (e: Exception) {
                    e.printStackTrace();
                }
                doPublicBook()
            }else{
                ToastUtils.showShort(getString(R.string.cancel_book_fail))
            }

        })
        mViewModel.addBookInfoWithApplianceLiveData.observe(this, Observer {
            if (null == it) return@Observer
            // resultCode 1 does not open the confirmation screen. With an empty errorDesc and a
            // zero bookId, the credentials are reloaded from the first stored user row (all[0]
            // throws if there is none) and the token is refreshed. With an empty errorDesc and a
            // nonzero bookId, nothing happens but the reset.
            if (it.resultCode == 1) {
                if (TextUtils.isEmpty(it.errorDesc)) {
                    if (it.bookId == 0L) {
                        LoginUserInfoRoom.loginUserInfoProvider().apply {
                            photoUrl = this.all[0].photo_url
                            firstName = this.all[0].first_name
                            lastName = this.all[0].last_name
                            loginSource = this.all[0].login_source
                            thirdPlatformId = this.all[0].third_platform_id
                            email = this.all[0].email
                            psw = this.all[0].psw
                            refreshToken = this.all[0].refresh_token
                            userName = this.all[0].login_name
                        }
                        refreshToken()
                    }
                } else {
                    ToastUtils.showShort(it.errorDesc)
                }
            } else {
                // Copies each server id onto the local record whose deviceId, wifiId, startTime
                // and endTime all match. If two local records match the same server record, both
                // get its id.
                for (indexPD in it.applianceBookRecordList.indices) {
                    for (indexPXD in mApplianceBookRecordList.indices) {
                        if ((it.applianceBookRecordList[indexPD].deviceId == mApplianceBookRecordList[indexPXD].deviceId)
                            && (it.applianceBookRecordList[indexPD].wifiId == mApplianceBookRecordList[indexPXD].wifiId)
                            && (it.applianceBookRecordList[indexPD].startTime == mApplianceBookRecordList[indexPXD].startTime)
                            && (it.applianceBookRecordList[indexPD].endTime == mApplianceBookRecordList[indexPXD].endTime)
                        ) {
                            mApplianceBookRecordList[indexPXD].id = it.applianceBookRecordList[indexPD].id
                        }
                    }
                }
                // The records, now carrying ids, are passed on as ApplianceBookIdList.
                val bookIdListTmp: String = Gson().toJson(mApplianceBookRecordList)
                val jsonArrayTmp = JSONArray(bookIdListTmp).toString()
                addZeroForDate(mDay)
                addZeroForDate(mMonth)
                addZeroForDate(mYear)
                BookId = it.bookId.toString()
                // The Long bookId goes through a String to an Int, so a value beyond Int range
                // throws NumberFormatException. It is stored in CommonTmpBookRecordId so the next
                // submit cancels this booking first.
                tmpBookId = Integer.parseInt(BookId)
                CommonTmpBookRecordId.tmpBookRecordId = tmpBookId
                Log.e("SxktmpBookId", "BookId== 3 =>>>>" + BookId)
                Log.e("SxktmpBookId", "tmpBookId== 4 =>>>>" + tmpBookId)
                Log.d("BookCTest", "Date=>>" + mData)
                Log.d("TestBookId", "BookId==>>$BookId")
                // A non-empty Param copy replaces the selection string when the two differ, so the
                // confirmation screen gets the selections without the deleted slots.
                run {
                    if (washerSelectionListParam.size > 0) {
                        val washerSelectionListParamString = Gson().toJson(washerSelectionListParam)
                        if (washerSelectionList != washerSelectionListParamString) {
                            washerSelectionList = washerSelectionListParamString
                            MyLogUtil.log("删除后传参------$washerSelectionListParam")
                        }
                    }
                }
                run {
                    if (dryerSelectionListParam.size > 0) {
                        val dryerSelectionListParamString = Gson().toJson(dryerSelectionListParam)
                        if (dryerSelectionList != dryerSelectionListParamString) {
                            dryerSelectionList = dryerSelectionListParamString
                            MyLogUtil.log("删除后传参------$dryerSelectionListParam")
                        }
                    }
                }
                AppActivityManager.get().removeAllOnlyRetainFirstActivity()
                if(!uc2Mode){   //UC2模式下，不跳转到下一页Confirmation页面
                    // Request code 0. The screen's result code is handled in onActivityResult, and
                    // startR and endR are the span computed in doPublicBook.
                    startActivityForResult(Intent(
                        this,
                        BookingConfirmationActivity::class.java).putExtra("secondTime", "")
                        .putExtra("firstTime", "")
                        .putExtra("street", "")
                        .putExtra("Date", mDataCommon.replace("/", "."))
                        .putExtra("startR", tmpStartReservation).putExtra("endR", tmpEndReservation)
                        .putExtra("recordId", it.bookId).putExtra("BookId", BookId)
                        .putExtra("Location", Location).putExtra("LaundryName", LaundryName)
                        .putExtra("laundryRoomType", laundryRoomType).putExtra("dryerSelectionList", dryerSelectionList)
                        .putExtra("washerSelectionList", washerSelectionList)
                        .putExtra("ApplianceBookIdList", jsonArrayTmp).putExtra("laundryId", LaundryId), 0)
                }
            }
            // Cleared after handling so the LiveData does not hand the same result to this
            // observer again.
            mViewModel.addBookInfoWithApplianceLiveData.setValue(null)
        })

        // The name and type come from the first row with the same deviceId, falling back to "" and
        // "003". The value is cleared before navigating, and then this dialog closes.
        mViewModel.liveDataDirectUseApplianceSuccess.observe(this){result->
            if(result == null){
                return@observe
            }

            ToastUtils.showShort("UnLock Success !")

            val args = Bundle()
            args.putString("WIFI_ID", result.wifiId)
            args.putString("DEVICE_ID", result.deviceId)
            args.putString("DEVICE_NAME", totalList.firstOrNull{it-> it.deviceId == result.deviceId}?.applianceCode ?: "")
            args.putString("DEVICE_TYPE", totalList.firstOrNull{it-> it.deviceId == result.deviceId}?.devType ?: "003")
            mViewModel.liveDataDirectUseApplianceSuccess.postValue(null)
            go(UnlockApplianceResultActivity::class.java,args);
            finish();
        }
    }
    /**
     * Uses the credentials loaded from the stored user row. When NetUtils.NETWORK_ENABLE is false,
     * no call is made and a network-lost toast is shown.
     */
    private fun refreshToken() {
        LoggerUtil.e("refreshToken, email: $email")
        if (NetUtils.NETWORK_ENABLE) {
            mViewModel.refreshToken(refreshToken, email, psw, loginSource, thirdPlatformId)
        } else {
            ToastUtils.showShort(getString(R.string.network_lost))
        }
    }
    /**
     * Only the result code is checked, never the request code. Unknown codes leave the dialog
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the current tmpBookId back to the caller and closes.
        if (resultCode == Constant.EDIT_BOOKING_RECORD) {
            Log.e("SxktmpBookId", "tmpBookId= CommonBottomDialog = 4 BookId =>>>>" + BookId + "<<==tmpBookId==>>" + tmpBookId)
            setResult(Constant.EDIT_BOOKING_RECORD, Intent().putExtra("tmpBookId", tmpBookId))
            finish()
        } else if (resultCode == Constant.ADD_BOOK_SUCCESS_CANCEL) {
            // Replaces the bookSelectionListTmp extra set in initWidgets with the rows still
            // shown, then returns it.
            val bookSelectionListTmp = Gson().toJson(totalList)
            val jsonArrayTmp = JSONArray(bookSelectionListTmp).toString()
            setResult(Constant.ADD_BOOK_SUCCESS_CANCEL, mTmpIntent.putExtra("bookSelectionListTmp", jsonArrayTmp))
            finish()
        } else if (resultCode == Constant.CANCEL_BOOK_SUCCESS) {
            // Forwards the cancel result code with no data and closes.
            setResult(Constant.CANCEL_BOOK_SUCCESS)
            finish()
        }
    }

    /**
     * Turns an hour into "HH:00": 9 gives "09:00" and 14 gives "14:00". Text of any other length,
     * such as "08:30", comes back unchanged.
     */
    fun addZero(text: Any): String {
        var result = text.toString()
        when (result.length) {
            1 -> {
                result = "0$result:00"
            }
            2 -> {
                result = "$result:00"
            }
            else -> {}
        }
        return result
    }


    /**
     * Inner class so each row's delete icon can call delete on this activity. It is constructed
     * with totalList.
     */
    inner class DialogTimeDurationAdpter(mContext: Context, data: ArrayList<BookSelectionBean>) :
        CommonRecyclerAdapter<BookSelectionBean>(mContext, data as List<BookSelectionBean>, R.layout.listitem_bookselection) {
        /** The screen that holds this list, for the row listeners. */
        val activity get() = this@CommonBottomDialogActivity

        /** The row at position is already gone from the shared list: animate its removal. */
        fun removeItem(position: Int) = notifyItemRemoved(position)

        /**
         * Binds one row: the appliance code, the first-slot time, a delete click and a type icon.
         */
        override  fun convert(holder: ViewHolder, item: BookSelectionBean) {
            holder.getView<RegularTextView>(R.id.tv_deviceId).apply {
                text = item.applianceCode
            }

            holder.getView<RegularTextView>(R.id.tv_timeDuration).apply {
                text = item.timeOne
            }
            holder.getView<ImageView>(R.id.img_delete).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The position is read when the icon is clicked, not when the row is
                        // bound, so the row removed is the one on screen at click time.
                        delete(holder.adapterPosition)
                    }
                })
            }
            holder.getView<ImageView>(R.id.icon).apply {
                // "003" shows the washer icon; any other type shows the dryer icon.
                val bgDrawable = if (item.devType == "003") {
                    makeDrawable(R.drawable.ic_icon_general_48_washer, mContext!!);
                } else {
                    makeDrawable(R.drawable.ic_icon_general_48_tumble_dryer, mContext!!);
                }
                setImageDrawable(
                    bgDrawable
                )
            }

        }
    }
    /**
     * Sends a local broadcast whose action names the tab to show, then closes the dialog. Any
     * other mType does nothing.
     */
    fun addDryerOrWasher(mType: String) {
        if (mType == "washer") {
            val intent = Intent("changetabtowasher")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
            finish()
        } else if (mType == "dryer") {
            val intent = Intent("changetabtodryer")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
            finish()
        }
    }


}
