/*
 * Runs the app's main screen: four fragments share one container and a bottom bar switches between
 * them by index, with tab 2 also reachable through a local broadcast and on restart. On creation
 * it clears view-model data and installs a crash handler; after the layout is built it asks for
 * the app policy, which may open an update dialog, and fetches an FCM token to subscribe to push.
 * mStack and mStackLL must be filled before changeFragment or changeBottomBtn run, because both
 * index into them. It can also download an APK and open the installer, and after state is saved it
 * calls the fragment manager's noteStateNotSaved through reflection.
 */
package com.zalmevik.connectlifelaundry.activity

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.fragment.BookNowFragment
import com.example.fragment.DashBoardFragment
import com.example.fragment.DoLaundryFragment
import com.example.fragment.MenuFragment
import com.example.utils.AppActivityManager
import com.example.utils.Constant
import com.example.utils.log.CrashHandler
import com.example.utils.log.MyLogUtil
import com.example.widget.ExtraboldTextView
import com.google.firebase.iid.FirebaseInstanceId
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart
import com.zalmevik.connectlifelaundry.R
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Objects
import java.util.Stack
import kotlin.system.exitProcess

class MainActivity : BaseAskoVMActivity() {
    /**
     * Fragments in fixed order (dashboard, wash now, book now, menu); position i is shown when the
     * i-th child of mLLContainer is tapped.
     */
    private val mStack = Stack<Fragment>()

    /**
     * Tab layouts in the child order of mLLContainer; each must hold TextViews at children 0 and
     * 1, because setColor casts both.
     */
    private val mStackLL: Stack<LinearLayout> = Stack()

    /**
     * The tag lookup reuses a fragment the FragmentManager restored after recreation, so no second
     * copy is added; each tag must match the one used in initFragment.
     */
    private val mDashBoardFragment: DashBoardFragment by lazy { supportFragmentManager.findFragmentByTag("dashboard") as? DashBoardFragment ?: DashBoardFragment() }
    private val mWashNowFragment: DoLaundryFragment by lazy { supportFragmentManager.findFragmentByTag("washnow") as? DoLaundryFragment ?: DoLaundryFragment() }
    private val mBookNowFragment: BookNowFragment by lazy { supportFragmentManager.findFragmentByTag("booknow") as? BookNowFragment ?: BookNowFragment() }
    private val mMenuFragment: MenuFragment by lazy { supportFragmentManager.findFragmentByTag("menu") as? MenuFragment ?: MenuFragment() }

    /**
     * Download-complete receivers that have not yet matched their download; onDestroy unregisters
     * whatever is left here.
     */
    private val downloadReceivers = mutableListOf<BroadcastReceiver>()

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press show the
     * toast instead of exiting.
     */
    private var pressTime = 0L

    /**
     * Package name that the market intent in transferToGooglePlay is restricted to.
     */
    val googlePlay = "com.android.vending"
    /**
     * needUpdate value that makes the update dialog mandatory; value 2 gives the optional form.
     */
    val forceUpdate = 1
    var mUrl: String? = null

    /**
     * Cached by invokeFragmentManagerNoteStateNotSaved; fragmentMgr is only read once
     * noteStateNotSavedMethod is non-null, and it is assigned before that method is looked up.
     */
    lateinit var fragmentMgr: Any
    var noteStateNotSavedMethod: Method? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 每次在主界面都清除之前的数据
        mViewModel.clearAllLiveData()
        // Installed on each creation of this activity, before any policy or push request starts.
        initUncaughtExceptionHandler()
        mViewModel.getMsgAndChannels()
    }

    fun initUncaughtExceptionHandler() {
        val crashHandler = CrashHandler.getInstance()
        crashHandler.init(this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only request code 2 gets feedback; denials for other codes are ignored.
        if (2 == requestCode) {
            // 相机权限被拒绝
            ToastUtils.showShort(R.string.pt_camera)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.asko_activity_main
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // 不调用父类实现
    }

    override fun initWidgets() {
        super.initWidgets()
        // Order matters: initFragment fills mStack, initBottomNav fills mStackLL, then index 0 is
        // selected in both.
        initFragment()
        initBottomNav()
        //默认显示DashBoard Fragment
        changeFragment(0)
        changeBottomBtn(0)
        // Resetting both shared indices to 0 keeps onRestart's -2 check from firing on this
        // screen.
        Constant.itemIndex = 0
        Constant.preItemIndex = 0

        // The reply arrives through getAppPolicyLiveData, observed in subscribeObservable, which
        // decides whether showAppUpdateTip runs.
        mViewModel.getAppPolicyUpdateInfo(
            getVersionCode(applicationContext),
            Integer.parseInt(HiSmart.getInstance().hiSystemParameter?.languageId.toString()),
            HiSmart.getInstance().hiSystemParameter?.jhkAppKey.toString(),
            "Android"
        )
        // The token request is started off the main thread; the listener added without an executor
        // is called back on the main thread by the Tasks API.
        Thread {
            sendMsg()
        }.start()
    }

    fun sendMsg() {
        val instance = FirebaseInstanceId.getInstance()
        instance.instanceId.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                MyLogUtil.log("FcmToken ----getInstanceId failed。" + task.exception)
                return@addOnCompleteListener
            }
            val token = task.result?.token.toString()
            MyLogUtil.log("FcmToken==>>>$token")
            // A non-empty token is stored globally in AppConfig before subscribing, so other code
            // can read it even if subscription fails.
            if (!TextUtils.isEmpty(token)) {
                AppConfig.fcmToken = token
                mViewModel.subscribePush(token)
            }
        }
    }
    /**
     * 获取 versionCode
     */
    @Synchronized
    fun getVersionCode(context: Context): Int {
        // Returns 0 when the package lookup throws, so the policy request then reports version 0.
        var versionCode = 0
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

    override fun setListeners() {

    }
    // 是否需要更新，0表示不需要更新，1表示需要强制更新，2表示非强制更新
    fun showAppUpdateTip(needUpdate: Int, versionDescript: String) {
        //1.得到需要显示的Activity
        val activity = this@MainActivity

        //2.创建Dialog
        val button1Dialog = Dialog(activity, R.style.ActionSheetDialogStyle)

        //3.得到加载的View
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_updatetip, null)

        //4.将View添加到Dialog中
        button1Dialog.setContentView(view)

        // cbCheckbox is looked up but has no listener here; its state is never read.
        val tvVersionDescription = view.findViewById<TextView>(R.id.tv_versiondescription)
        val cbCheckbox = view.findViewById<CheckBox>(R.id.cb_checkbox_noask)
        val linearAsktip = view.findViewById<LinearLayout>(R.id.linear_asktip)
        val tvTiplater = view.findViewById<ExtraboldTextView>(R.id.tv_tiplater)
        val tvTipupdate = view.findViewById<ExtraboldTextView>(R.id.tv_tipupdate)

        tvVersionDescription.text = versionDescript

        // Mandatory update (1) hides the later row and button; with setCancelable(false) below,
        // the dialog cannot be left without the update button.
        if (needUpdate == forceUpdate) {
            linearAsktip.visibility = View.GONE
            tvTiplater.visibility = View.GONE
        }

        tvTiplater.setOnClickListener {
            button1Dialog.dismiss()
        }

        // For 2 the dialog closes after opening the store; for 1 it stays open, so the user keeps
        // seeing it on return.
        tvTipupdate.setOnClickListener {
            transferToGooglePlay(applicationContext)
            if (needUpdate == 2) {
                button1Dialog.dismiss()
            }
        }

        //获取Window对象
        val dialogWindow = button1Dialog.window

        val dm = resources.displayMetrics

        //设置宽、高
        val params = view.layoutParams
        // Dialog width is the screen width minus 100 px, e.g. 1080 px gives 980 px.
        params.width = dm.widthPixels - 100
        view.layoutParams = params

        if (needUpdate == forceUpdate) {
            button1Dialog.setCancelable(false)
        }

        //设置对齐方式
        dialogWindow?.setGravity(Gravity.CENTER)

        //设置动画
        dialogWindow?.setWindowAnimations(R.style.ActionSheetDialogAnimation)
        //显示
        button1Dialog.show()
    }

    /**
     * Tries the market URI limited to the Play Store app first; if no activity resolves it, a
     * second intent with the web URL and no package lets any browser handle it; if neither
     * resolves, a toast is shown. Any exception is shown as its text in a toast.
     */
    fun transferToGooglePlay(context: Context) {
        try {
            val uri = Uri.parse("market://details?id=com.zalmevik.connectlifelaundry")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(googlePlay)
            if (intent.resolveActivity(context.packageManager) != null) {
                startActivity(intent)
            } else {
                val intentWithoutMarket = Intent(Intent.ACTION_VIEW, uri)
                intentWithoutMarket.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.zalmevik.connectlifelaundry")
                if (intentWithoutMarket.resolveActivity(context.packageManager) != null) {
                    startActivity(intentWithoutMarket)
                } else {
                    Toast.makeText(
                            context,
                            "You don't have an app market installed, not even a browser!",
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Enqueues the download, then registers a receiver keyed to the returned id, so only this
     * download's completion opens the installer.
     */
    fun updateApp(context: Context, title: String, url: String) {
        val downloadId = downLoadApk(context, title, url)
        listener(downloadId)
    }

    fun downLoadApk(context: Context, title: String, url: String): Long {
        // Downloads only over Wi-Fi, into the app's external Downloads folder under one fixed file
        // name, with a notification left after completion.
        val request = DownloadManager.Request(Uri.parse(url))
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
                .setDestinationInExternalFilesDir(
                        context, Environment.DIRECTORY_DOWNLOADS,
                        "ConnectLife_Laundry.apk"
                )
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setTitle(title)
                .setDescription("Open it after download!")
                .setVisibleInDownloadsUi(true)
        request.allowScanningByMediaScanner()
        request.setMimeType("application/vnd.android.package-archive")

        // The returned id is what listener compares against EXTRA_DOWNLOAD_ID.
        return (Objects.requireNonNull(
                applicationContext.getSystemService(Context.DOWNLOAD_SERVICE),
                "null cannot be cast to non-null type android.app.DownloadManager"
        ) as DownloadManager).enqueue(request)
    }

    /**
     * Each call registers its own receiver for every completion broadcast; broadcasts for other
     * ids, or without the extra (read as -1), are ignored.
     */
    private fun listener(downloadId: Long) {
        val intentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        val downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val manager = (Objects.requireNonNull(
                        context.getSystemService(Context.DOWNLOAD_SERVICE),
                        "null cannot be cast to non-null type android.app.DownloadManager"
                ) as DownloadManager)
                val extras = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (extras == downloadId) {
                    // Unregistering on a match, and removing it from the list, keeps onDestroy
                    // from unregistering it a second time.
                    downloadReceivers.remove(this)
                    this@MainActivity.unregisterReceiver(this)
                    val query = DownloadManager.Query()
                    query.setFilterById(downloadId)
                    val cursor = manager.query(query)
                    // The cursor is queried by id; a missing row or a null local URI means nothing
                    // is opened, and the cursor is closed either way.
                    if (cursor.moveToFirst()) {
                        val localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                        if (localUri != null) {
                            openAPK(localUri)
                        }
                    }
                    cursor.close()
                }
            }

        }
        downloadReceivers.add(downloadReceiver)
        registerReceiver(downloadReceiver, intentFilter)
    }

    /**
     * The local URI from DownloadManager is turned back into a file path; on Android N and later a
     * FileProvider content URI with a read grant is used, since file URIs cannot be passed to
     * other apps there.
     */
    private fun openAPK(fileSavePath: String) {
        val urlUri = Uri.parse(fileSavePath)
        val path = urlUri.path
        val file = File(path)
        val absolutePath = file.absolutePath
        val intent = Intent(Intent.ACTION_VIEW)
        val contentUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a provider declared for this app, or getUriForFile
            // throws.
            contentUri = FileProvider.getUriForFile(
                    this, "com.zalmevik.connect_life.app_account.fileprovider",
                    File(absolutePath)
            )
            // 给目标应用一个临时授权
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        } else {
            contentUri = Uri.fromFile(file)
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        startActivity(intent)
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.getAppPolicyLiveData.observe(this, Observer {
            if (it == null) {
                return@Observer
            }

            it.needUpdate
            // 0 and any value other than 1 or 2 show nothing.
            when (it.needUpdate) {
                0 -> {
                }
                forceUpdate -> {
                    showAppUpdateTip(forceUpdate, it.updateDescription)
                }
                2 -> {
                    showAppUpdateTip(2, it.updateDescription)
                }
            }
        })

        mViewModel.subscribePushLiveData.observe(this, Observer {
            if (it == null) {
                return@Observer
            }

            // Only success is logged; a false result is ignored.
            if (it) {
                MyLogUtil.log(MyLogUtil.tag_FcmReceiverService, "FcmReceiverService token 注册成功")
            }
        })
    }

    /**
     * Grays every tab, then colors tab i; i must be below mStackLL's size.
     */
    private fun changeBottomBtn(i: Int) {
        setGrayAllBtn()
        val linearLayout = mStackLL[i]
        setColor(linearLayout, ContextCompat.getColor(this, R.color.bottomTextSelecterColor))
    }

    private fun setGrayAllBtn() {
        for (i in mStackLL) {
            setColor(i, ContextCompat.getColor(this, R.color.bottomTextUnSelecterColor))
        }
    }

    private fun setColor(linearLayout: LinearLayout, color: Int) {
        val view = linearLayout.getChildAt(0) as TextView
        val view1 = linearLayout.getChildAt(1) as TextView
        view.setTextColor(color)
        view1.setTextColor(color)
    }

    private fun initFragment() {
        val fm = supportFragmentManager
        val beginTransaction = fm.beginTransaction()
        // Fragments restored with the activity are already added, so only missing ones are added;
        // the one commit runs asynchronously, before the hide/show transaction from
        // changeFragment.
        if (!mDashBoardFragment.isAdded) beginTransaction.add(R.id.mContainer, mDashBoardFragment, "dashboard")
        if (!mWashNowFragment.isAdded) beginTransaction.add(R.id.mContainer, mWashNowFragment, "washnow")
        if (!mBookNowFragment.isAdded) beginTransaction.add(R.id.mContainer, mBookNowFragment, "booknow")
        if (!mMenuFragment.isAdded) beginTransaction.add(R.id.mContainer, mMenuFragment, "menu")
        beginTransaction.commit()

        // Stack order defines the indices used by changeFragment, independent of which fragments
        // were just added.
        mStack.add(mDashBoardFragment)
        mStack.add(mWashNowFragment)
        mStack.add(mBookNowFragment)
        mStack.add(mMenuFragment)
    }

    private fun initBottomNav() {
        //遍历获取底部tab的View
        val mLLContainer = findViewById<LinearLayout>(R.id.mLLContainer)
        val childCount = mLLContainer.childCount
        // Each click listener captures its own i; the current index is copied to preItemIndex
        // before being replaced.
        for (i in 0 until childCount) {
            val childAt = findViewById<LinearLayout>(R.id.mLLContainer).getChildAt(i) as LinearLayout
            childAt.setOnClickListener {
                Constant.preItemIndex = Constant.itemIndex
                Constant.itemIndex = i
                changeBottomBtn(i)
                changeFragment(i)
            }
            mStackLL.add(childAt)
        }
        // 注册广播
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(receiver, IntentFilter("changetabtobook"))
    }
    /**
     * On "changetabtobook" it selects tab 2, sets both indices to 2, then sends
     * "changetabtopublic" for other local listeners.
     */
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Constant.preItemIndex = 2
            Constant.itemIndex = 2
            changeBottomBtn(2)
            changeFragment(2)
            val intent1 = Intent("changetabtopublic")
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent1)
        }
    }

    /**
     * Hides every fragment and shows one in a single transaction; commitAllowingStateLoss lets a
     * switch run after state was saved (for example from a broadcast) without throwing, though
     * that switch may be lost from saved state.
     */
    fun changeFragment(position: Int) {
        val fm = supportFragmentManager
        val beginTransaction = fm.beginTransaction()
        for (i in mStack) {
            beginTransaction.hide(i)
        }
        LogUtils.e("当前位置:$position")
        beginTransaction.show(mStack[position])
        beginTransaction.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: a press at 10000 ms sets pressTime; one at 11500 ms (1500 apart) exits, one at
        // 12500 ms (2500 apart) shows the toast again and resets pressTime.
        if (currentTime - pressTime <= 2000) {
            //2秒内按下返回键，退出程序
            LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(receiver)
            // Every activity tracked by AppActivityManager is removed before exitProcess ends the
            // process.
            AppActivityManager.get().removeAllActivity()
            exitProcess(0)
        } else {
            ToastUtils.showShort(getString(R.string.pressagainttoexitprogram))
            pressTime = currentTime
        }
    }

    /**
     * Simple class names at which the superclass walk in invokeFragmentManagerNoteStateNotSaved
     * stops.
     */
    var activityClassName = arrayOf("Activity", "FragmentActivity")
    override fun onRestart() {
        super.onRestart()
        // Only when both shared indices hold -2 does restart switch to tab 2; setting them to 2
        // keeps this from repeating on the next restart.
        if (Constant.preItemIndex == -2 && Constant.itemIndex == -2) {
            Constant.preItemIndex = 2
            Constant.itemIndex = 2
            changeBottomBtn(2)
            changeFragment(2)
        }
    }

    override fun onDestroy() {
        // Unregisters the local tab receiver, then any download receivers still waiting for their
        // download.
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(receiver)
        for (r in downloadReceivers) {
            unregisterReceiver(r)
        }
        downloadReceivers.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The superclass saves state first; noteStateNotSaved then clears the manager's saved
        // flag, so later commits do not throw IllegalStateException.
        super.onSaveInstanceState(outState)
        invokeFragmentManagerNoteStateNotSaved()
    }

    /**
     * 通过反射调用 FragmentManager 的 noteStateNotSaved
     */
    private fun invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < 11) {
            return
        }
        // After the first success, later calls reuse the cached manager and method; any exception
        // during lookup or invoke is swallowed, so a missing field or method just does nothing.
        try {
            if (noteStateNotSavedMethod != null) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }
            var cls: Class<*>? = javaClass
            // Walks up from the runtime class to the first ancestor whose simple name is
            // "Activity" or "FragmentActivity" and reads mFragments from it.
            while (activityClassName[0] != cls!!.simpleName && activityClassName[1] != cls.simpleName) {
                cls = cls.superclass
            }
            val fragmentManagerField = prepareField(cls, "mFragments")
            if (fragmentManagerField != null) {
                fragmentMgr = fragmentManagerField.get(this)
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved")
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Searches only the given class, not its superclasses, and makes the field accessible; a null
     * class or a missing field throws, and the caller catches it.
     */
    private fun prepareField(cls: Class<*>?, fieldName: String): Field? {
        var cls = cls
        if (cls == null) {
            throw NoSuchFieldException()
        }
        try {
            val field = cls.getDeclaredField(fieldName)
            field.isAccessible = true
            return field
        } finally {
            cls = cls!!.superclass
        }
    }

    /**
     * Walks up from the object's runtime class, returning the first declared method with that name
     * and those parameter types; Object itself is not searched, and null is returned if nothing
     * matches below it.
     */
    private fun getDeclaredMethod(obj: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var method: Method? = null

        var cls: Class<*>? = obj.javaClass

        while (cls != Any::class.java) {
            try {
                method = cls!!.getDeclaredMethod(methodName, *parameterTypes)
                break
            } catch (e: Exception) {
                cls = cls!!.superclass
            }

        }

        return method
    }
}
