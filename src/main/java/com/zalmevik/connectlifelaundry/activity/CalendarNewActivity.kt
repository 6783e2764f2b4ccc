/*
 * Hosts a two-tab booking calendar for one laundry: initWidgets reads the intent extras and
 * bundles them into identical arguments for a washing fragment and a drying fragment. Both
 * fragments are added to one container and then shown or hidden by index. Tab index 0 is washing
 * and 1 is drying in both mStack and mStackLL, so a click, a local broadcast or the initial
 * appliance list picks the same index for the button color and the visible fragment. Activity
 * results either push selections back into the fragments or close this screen. On leaving, the
 * PREFERENCE_NAME preferences and the shared temporary booking id are cleared, and after state is
 * saved a reflection helper calls the fragment manager's noteStateNotSaved.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.LogUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.chinasoft.BookSelectionBean
import com.example.fragment.DryingFragment
import com.example.fragment.WashingFragment
import com.example.utils.CommonTmpBookRecordId
import com.example.utils.Constant
import com.google.gson.Gson
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.device.model.Appliance
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.R

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Calendar
import java.util.Date
import java.util.Stack

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_calendarnew.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class CalendarNewActivity : BaseAskoVMActivity() {
    /**
     * Requests status for LaundryId over a window from now to the same moment one year later, both
     * as epoch-millisecond strings, and turns on the loading indicator. Calendar.add moves a Feb
     * 29 start to Feb 28 of the next year. The start comes from a second clock read, so it can be
     * a few milliseconds after the instant the end was based on.
     */
    fun getStatusInfoPublic() {
        val nowDate = Date()
        val calendar = Calendar.getInstance()
        calendar.time = nowDate
        calendar.add(Calendar.YEAR, 1)
        mViewModel.getStatusInfoPublic(LaundryId, System.currentTimeMillis().toString(), calendar.timeInMillis.toString())
        mViewModel.updateLoadingStatus(true)
    }
    var dryerSize = 0
    var washerSize = 0
    var washerBookSelectionList: ArrayList<BookSelectionBean> = ArrayList()
    var dryerBookSelectionList: ArrayList<BookSelectionBean> = ArrayList()
    var washerBookSelectionListStr = ""
    var dryerBookSelectionListStr = ""

    /**
     * Slot count passed to both fragments; it stays 2 unless the "reservation_slot" extra is
     * present.
     */
    private var reservation_slot = 2
    var LaundryId = ""
    private var Location = ""
    private var LaundryName = ""
    private var firstStartR = ""
    private var BookId = ""
    private var sWeeks = ""
    private var firstEndR = ""
    private val mStack = Stack<Fragment>()
    private val mStackLL = Stack<TextView>()
    private val mWashingFrame by lazy { WashingFragment() }
    private val mDryingFrame by lazy { DryingFragment() }
    var tmpBookRecord = 0 // 临时预定记录id
    private var dryerTotalList: ArrayList<BookSelectionBean> = ArrayList()
    private var washerTotalList: ArrayList<BookSelectionBean> = ArrayList()

    var applianceList = ""
    var openDaysListStr = ""
    var imgUrl: String? = null
    /**
     * Three cases are checked in this order. A resultCode of EDIT_BOOKING_RECORD stores the
     * returned tmpBookId, or 0 if it is missing. A requestCode of ADD_BOOK_SUCCESS_CANCEL
     * refreshes the fragment selections. A requestCode of CANCEL_BOOK_SUCCESS passes that code
     * back and closes this screen. Because the first test is on resultCode, it wins even when the
     * requestCode matches a later branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("onActResultCal","onActivityResult=requestCode=>>"+requestCode+"<<==resultCode==>>"+resultCode)
        if(resultCode== Constant.EDIT_BOOKING_RECORD ){
            if(data!=null){
                tmpBookRecord = data!!.getIntExtra("tmpBookId", 0)
                Log.e("SxktmpBookId","tmpBookId= CalendarNewActivity = 4 =>>>>"+tmpBookRecord)
            }
        }else if(requestCode== Constant.ADD_BOOK_SUCCESS_CANCEL ){
            if(data!=null){
                val tmpResult = data!!.getStringExtra("bookSelectionListTmp") ?: ""
                Log.e("onActResultCal","onActivityResult=tmpResult=>>"+tmpResult)
                // An empty string or the literal text "null" leaves both lists and both fragments
                // untouched; any other value must be a JSON array or JSONArray throws.
                if (!"".equals(tmpResult) && tmpResult != "null") {
                    val jsonData = JSONArray(tmpResult)
                    val gson = Gson()
                    val userDTOS: List<BookSelectionBean> =
                        gson.fromJson(jsonData.toString(), Array<BookSelectionBean>::class.java)
                            .asList()

                    // Both lists are rebuilt from scratch, so entries from an earlier result do
                    // not survive. Entries whose devType is "003" go to the washer list and every
                    // other devType goes to the dryer list; types [003, 004, 003] give two washer
                    // entries and one dryer entry.
                    washerTotalList.clear()
                    dryerTotalList.clear()
                    for (i in userDTOS.indices) {
                        if (userDTOS.get(i).devType == "003") {
                            washerTotalList.add(userDTOS.get(i))
                        } else {
                            dryerTotalList.add(userDTOS.get(i))
                        }
                    }

                    // The refresh runs on a new background thread. A fragment whose list came out
                    // empty is not refreshed and keeps its previous selection.
                    thread {
                        if (washerTotalList.size > 0) {
                            mWashingFrame.refreshTimeSelectedList(washerTotalList)
                        }
                        if (dryerTotalList.size > 0) {
                            mDryingFrame.refreshTimeSelectedList(dryerTotalList)
                        }

                    }

                }


            }

        }else if(requestCode== Constant.CANCEL_BOOK_SUCCESS ){
            setResult(Constant.CANCEL_BOOK_SUCCESS)
            finish()
        }

    }
    override fun initWidgets() {
        super.initWidgets()

        Log.e("tag", "slotCalendar" + reservation_slot)
        // A missing extra gives 2; a present value must be an integer string, or toInt throws
        // NumberFormatException.
        reservation_slot = intent.getStringExtra("reservation_slot")?.toInt() ?: 2
        LaundryId = intent.getStringExtra("LaundryId") ?: ""
        Location = intent.getStringExtra("Location") ?: ""
        LaundryName = intent.getStringExtra("LaundryName") ?: ""
        firstStartR = intent.getStringExtra("firstStartR") ?: ""
        firstEndR = intent.getStringExtra("firstEndR") ?: ""

        Location = intent.getStringExtra("Location") ?: ""
        BookId = intent.getStringExtra("BookId") ?: ""
        sWeeks = intent.getStringExtra("weeks") ?: ""
        imgUrl = intent.getStringExtra("imgUrl")
        applianceList = intent.getStringExtra("applianceList") ?: ""
        openDaysListStr = intent.getStringExtra("openDaysListStr") ?: ""
        // A BookId that is empty or the text "null" leaves tmpBookRecord at 0. Any other value
        // must be an integer string, or toInt throws.
        if (BookId != "null" && BookId.isNotEmpty()) {
            tmpBookRecord = BookId.toInt()
            CommonTmpBookRecordId.tmpBookRecordId = tmpBookRecord//存储id在CommonTmpBookRecordId
        }

        // getLongExtra defaults to 0, so after these lines both times are non-null and
        // initFragment always puts them, as 0 when the extras are absent.
        defaultStartTime = intent.getLongExtra("DEFAULT_START_TIME",0);
        defaultEndTime = intent.getLongExtra("DEFAULT_END_TIME",0);
        uc2Mode = intent.getBooleanExtra("UC2_MODE",false)
        logE("CalendarNewActivity: defaultStartTime:${defaultStartTime} , defaultEndTime:${defaultEndTime}")
        Log.d("applianceList","applianceList==>>"+applianceList)
        // applianceList must hold a JSON array, and an empty string makes JSONArray throw. The
        // parsed list is only logged and used to choose the first tab.
        val jsonData = JSONArray(applianceList)
        val gson = Gson()
        val userDTOS: List<Appliance> =
            gson.fromJson(jsonData.toString(), Array<Appliance>::class.java).asList()
        for (i in userDTOS.indices) {
            Log.d("applianceCode","applianceCode==>>"+userDTOS.get(i).applianceCode);
        }

        // initFragment must run before changeFragment, and initBottomNav before changeBottomBtn,
        // because both switchers index into the stacks these fill.
        initFragment()
        initBottomNav()

        // Opens on the drying tab (index 1) only when the first appliance has devType "004"; an
        // empty list or any other type opens washing (index 0).
        if(userDTOS.isNotEmpty() && userDTOS[0].devType == "004"){
            changeFragment(1)
            changeBottomBtn(1)
        } else {
            changeFragment(0)
            changeBottomBtn(0)
        }
        findViewById<TextView>(R.id.top_title).setText("Calendar")
        findViewById<IconFontView>(R.id.top_back).visibility = View.VISIBLE
        // The toolbar back button clears the same preferences as onBackPressed but leaves the
        // receiver registered until onDestroy.
        findViewById<IconFontView>(R.id.top_back).singleClickListener {
            val sp = getSharedPreferences("PREFERENCE_NAME", MODE_PRIVATE)
            val editor = sp.edit()
            editor.clear()
            editor.commit()

            finish()
        }
        //增加广播，监听结果回调传进来的 前往洗涤/烘干
        val intentFilter = IntentFilter().apply {
            addAction("changetabtowasher")
            addAction("changetabtodryer")
        }
        // The receiver is unregistered in onBackPressed and onDestroy.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(receiver,intentFilter);

        getStatusInfoPublic()

    }
    /**
     * Grays every tab, then whites the one at index i, which must be 0 or 1 or mStackLL throws.
     * Both fragments are told to redraw their selection state whichever tab is chosen.
     */
    private fun changeBottomBtn(i: Int) {
        setGrayAllBtn()
        val tvBottom = mStackLL[i]
        setColor(tvBottom, resources.getColor(R.color.colorWhite))
        mWashingFrame.mNotifySelectedStateAdapter()
        mDryingFrame.mNotifySelectedStateAdapter()
    }
    /**
     * Clears the status LiveData and the PREFERENCE_NAME preferences, and resets
     * CommonTmpBookRecordId to 0, undoing the id that initWidgets stored there.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(receiver)
        mViewModel.getStatusInfoPublicLiveData.value = null
        val sp = getSharedPreferences(
            "PREFERENCE_NAME",
            Context.MODE_PRIVATE
        )
        val editor = sp.edit()
        editor.clear()
        editor.commit()

        CommonTmpBookRecordId.tmpBookRecordId = 0

    }
    /**
     * Does not call super. It clears the preferences synchronously with commit and unregisters the
     * receiver before finishing.
     */
    override fun onBackPressed() {
        val sp = getSharedPreferences(
            "PREFERENCE_NAME",
            Context.MODE_PRIVATE
        )
        val editor = sp.edit()
        editor.clear()
        editor.commit()
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(receiver);

        finish()
    }
    override fun bindLayout(): Int {
        return R.layout.activity_calendarnew
    }
    override fun setListeners() {
    }

    override fun subscribeObservable() {
    }

    override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle
    ) {
    }

    /**
     * EventBus 接收消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: Any) {
        //走到这里代表eventbus被触发了
        LogUtils.e("eventBus被触发了")
    }
    private fun setGrayAllBtn() {
        for (tvBottom in mStackLL) {
            setColor(tvBottom, resources.getColor(R.color.colorText_7b))
        }
    }

    private fun setColor(textView: TextView, color: Int) {
        textView.setTextColor(color)
    }

    /**
     * Both fragments receive the same Bundle instance, so they start from identical arguments.
     * They are added to one container in the order washing then drying, and mStack records that
     * order, so index 0 is washing and 1 is drying.
     */
    private fun initFragment() {
        val bundle = Bundle()
        bundle.putInt("reservation_slot", reservation_slot)
        bundle.putString("laundryId", LaundryId)
        bundle.putString("applianceList", applianceList)
        bundle.putString("Location", Location)
        bundle.putString("BookId", BookId)
        bundle.putString("LaundryName", LaundryName)
        bundle.putString("openDaysListStr", openDaysListStr)
        bundle.putString("sWeeks", sWeeks)
        bundle.putString("imgUrl", imgUrl)
        bundle.putString("firstStartR", firstStartR)
        bundle.putString("firstEndR", firstEndR)
        defaultStartTime?.apply { bundle.putLong("DEFAULT_START_TIME", this) }
        defaultEndTime?.apply { bundle.putLong("DEFAULT_END_TIME", this) }
        bundle.putBoolean("UC2_MODE",intent.getBooleanExtra("UC2_MODE",false))
        mWashingFrame.arguments = bundle
        mDryingFrame.arguments = bundle
        supportFragmentManager.beginTransaction()
            .add(R.id.mCalendarNewContainer, mWashingFrame)
            .add(R.id.mCalendarNewContainer, mDryingFrame)
            .commit()
        mStack.add(mWashingFrame)
        mStack.add(mDryingFrame)
    }

    /**
     * Switches tabs for the two actions registered in initWidgets, and unlike tab clicks it is not
     * blocked by uc2Mode. Any other action only updates commonIntent.
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if(intent == null) return
            commonIntent = intent
            if (intent.action == "changetabtowasher"){
                changeBottomBtn(0)
                changeFragment(0)
            } else if(intent.action == "changetabtodryer"){
                changeBottomBtn(1)
                changeFragment(1)
            }
        }
    }
    var commonIntent: Intent?= null

    /**
     * Every child of mLLCalendarNewContainer must be a TextView, or the cast throws. The child's
     * position becomes its tab index, so the layout order must match mStack, with washing first.
     */
    private fun initBottomNav() {
        for (index in 0 until mLLCalendarNewContainer.childCount) {
            val tvBottom = mLLCalendarNewContainer.getChildAt(index) as TextView
            tvBottom.setOnClickListener {
                // In UC2 mode tab clicks are ignored, so the screen stays on its initial tab
                // unless a broadcast switches it.
                if(uc2Mode) return@setOnClickListener
                changeBottomBtn(index)
                changeFragment(index)
            }
            mStackLL.add(tvBottom)
        }
    }

    /**
     * Hides every fragment and then shows the one at position, so exactly one is visible.
     * commitAllowingStateLoss lets the switch run even after state has been saved, as when a
     * broadcast arrives while the screen is in the background.
     */
    private fun changeFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (frag in mStack) {
            transaction.hide(frag)
        }
        LogUtils.e("当前位置:${position}")
        transaction.show(mStack[position])
        transaction.commitAllowingStateLoss()
    }
    private var defaultStartTime:Long ?= null
    private var defaultEndTime:Long ?= null
    private var uc2Mode:Boolean = false
    //解决Activity异常崩溃：Can not perform this action after onSaveInstanceState
    var noteStateNotSavedMethod: Method? = null
    lateinit var fragmentMgr: Any
    /**
     * Superclass simple names at which the upward search for the mFragments field stops.
     */
    var activityClassName = arrayOf("Activity", "FragmentActivity")
    /**
     * Saves state normally and then calls noteStateNotSaved on the fragment manager, so fragment
     * transactions made afterwards are not rejected as coming after onSaveInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        invokeFragmentManagerNoteStateNotSaved();
    }
    /**
     * 解决异常
     * android.app.IllegalStateException: Can not perform this action after onSaveInstanceState
     */
    private fun invokeFragmentManagerNoteStateNotSaved() {

        //仅对3.0以上有效
        if (Build.VERSION.SDK_INT < 11) {
            return
        }

        // Any reflection failure is caught and ignored, and state saving goes on without the call.
        try {
            // Fast path that reuses the cached manager and method. The method is checked first, so
            // the lateinit fragmentMgr is read only once it has been set.
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }

            // Climbs from the runtime class until it reaches a superclass named Activity or
            // FragmentActivity, then reads the mFragments field declared there.
            var cls: Class<*> = javaClass
            do {
                cls = cls.superclass
            } while (activityClassName[0] != cls.getSimpleName() && activityClassName[1] != cls.getSimpleName())

            val fragmentMgrField = prepareField(cls, "mFragments")
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField!!.get(this)
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved")

                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            }

        } catch (ex: Exception) {
        }

    }

    /**
     * Returns the field named fieldName declared on c, made accessible. If c does not declare it,
     * the NoSuchFieldException from getDeclaredField propagates, and a null c throws a new
     * NoSuchFieldException.
     */
    @Throws(NoSuchFieldException::class)
    private fun prepareField(c: Class<*>?, fieldName: String): Field? {
        var c = c
        while (c != null) {
            try {
                val result = c.getDeclaredField(fieldName)
                result.isAccessible = true
                return result
            } finally {
                c = c.superclass
            }

        }
        throw NoSuchFieldException()
    }

    /**
     * Searches the object's class and its superclasses, stopping before Object, for a declared
     * method with this name and these parameter types. It returns the first match, or null when
     * none is found, so a method declared only on Object is never found.
     */
    private fun getDeclaredMethod(`object`: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var clazz: Class<*> = `object`.javaClass
        while (clazz != Any::class.java) {
            try {
                return clazz.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: Exception) {
                //在父类中根据名字查找方法
            }

            clazz = clazz.superclass
        }
        return null
    }

}
