/*
 * Runs the screen that guides a user through starting a wash or a dry on one appliance, using the
 * wifi and device ids and the flags passed in the launch bundle. The view model is asked for door
 * status, laundry details, the program list and a pre-session, and the results come back through
 * LiveData observers that update shared fields and redraw the views. Two step flags gate the
 * program chooser: the door step needs door status 0 and the second step needs wifi status "2".
 * Picking a program enables the button, which sends the program to the device; on success the
 * screen opens the next screen and finishes.
 */
package com.zalmevik.connectlifelaundry.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.example.app.constant.StatusText
import com.example.businessbase.BaseAskoVMActivity
import com.example.widget.ExtraboldTextView
import com.example.widget.RegularTextView
import com.example.widget.SemiboldTextView
import com.example.widget.TextLayout
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.device.model.AvailableProgramListResponse
import com.zalmevik.connect_life.hismart.utils.click
import com.zalmevik.connect_life.hismart.utils.gone
import com.zalmevik.connect_life.hismart.utils.invisible
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connect_life.hismart.utils.makeDrawable
import com.zalmevik.connect_life.hismart.utils.visible
import com.zalmevik.connectlifelaundry.R

class WashOrDryNowActivity : BaseAskoVMActivity() {

    private var inBundle: Bundle? = null

    private var wifiId = ""
    private var deviceId = ""
    /**
     * Both steps start unfinished; step 2 is only set by a push message, while step 1 may also
     * come from the bundle or a door-status reply.
     */
    private var isStep1Finish = false
    private var isStep2Finish = false
    /**
     * 这里false表示烘干
     */
    private var isWashMode: Boolean? = null

    /**
     * Stays 0 until a program is picked; the button sends whatever value is current.
     */
    private var selectedProgramId = 0L
    private var selectedProgramName: String = ""

    /**
     * 是否是lvl 3
     */
    private var isLvl3 = false

    /**
     * 是否需要自主进行lvl3查询
     */
    private var needRequestLV3Self = false

    /**
     * 用来请求洗衣详情的laundryId
     */
    private var laundryId: String? = null


    /**
     * This list and optionsObjects are filled together in the same order, so a picker index points
     * to the same program in both.
     */
    private var options1Items: MutableList<String> = mutableListOf()//选项1
    private var optionsObjects: MutableList<AvailableProgramListResponse.ProgramParam> = mutableListOf()
    /**
     * Null until the first program list arrives, so show and dismiss calls before then do nothing.
     */
    private var pvOptions: OptionsPickerView<Any>? = null

    override fun initData() {
        super.initData()
        inBundle = intent.getBundleExtra("BUNDLE")
        wifiId = inBundle?.getString("WIFI_ID") ?: ""
        deviceId = inBundle?.getString("DEVICE_ID") ?: ""
        logE("WashOrNowActivity:deviceId=$deviceId")
        // Defaults to true only when there is no bundle at all.
        isLvl3 = inBundle?.getBoolean("IS_LV3_DEVICE") ?: true
        // With no bundle the left side is null, so step 1 is unfinished; with a bundle that lacks
        // the key, Bundle.getInt returns 0 and step 1 counts as done.
        isStep1Finish = inBundle?.getInt("DOOR_STATUS") == 0
        isWashMode =
            inBundle?.getString("DEVICE_TYPE")?.let { if (it.isEmpty()) null else it == "003" }
        needRequestLV3Self = inBundle?.getBoolean("NEED_REQUEST_LV3_SELF") ?: false
        laundryId = inBundle?.getString("LaundryId")
        // 进来后先获取可用的程序
        if (needRequestLV3Self) {
            // 需要从门状态开始一个一个来
            mViewModel.getDeviceDoorStatus(wifiId, deviceId, "WashOrDryNowActivity")
            // The details reply gives the device type and the code that is shown as the device
            // name.
            laundryId?.let {
                mViewModel.getLaundryDetails(it, requestTag = "WashOrDryNowActivity")
            }
        } else {
            // Without the self query, the program list and pre-session are requested right away,
            // and the door flag comes only from the bundle.
            mViewModel.getAvailableProgramList(wifiId, deviceId, true)
            mViewModel.applyPreSession(wifiId, deviceId, true)
        }

    }

    /**
     * Left-pads with zeros to four characters: "7" becomes "0007", "123" becomes "0123", ""
     * becomes "0000", and longer strings come back unchanged.
     */
    fun coverSpace(str: String): String {
        if (str.isEmpty()) return "0000"
        if (str.length == 1) {
            return "000$str"
        }
        if (str.length == 2) {
            return "00$str"
        }
        if (str.length == 3) {
            return "0$str"
        }
        return str
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // Clearing these values before observing keeps an earlier value from being delivered on
        // observe; each observer returns early on null.
        mViewModel.liveDataCommonPushMessage.value = null
        mViewModel.liveDataSetProgramToDeviceSuccess.value = null
        mViewModel.liveDataProgramListResponse.value = null
        mViewModel.liveDataGetDeviceDoorStatus.value = null
        // 拿到洗衣详情
        mViewModel.getLaundryDetailsLiveData.observe(this) {
            it ?: return@observe
            // The tag filters out replies that other requesters asked for.
            if (it.requestTag != "WashOrDryNowActivity") return@observe
            val appliance = it.applianceList.firstOrNull { appliance ->
                appliance.deviceId == deviceId
            }
            appliance?.let {
                isWashMode = appliance.devType == "003"
                refreshUI(coverSpace(appliance.applianceCode))
            }
        }
        // 要拿到门状态才走下一步
        mViewModel.liveDataGetDeviceDoorStatus.observe(this) {
            it ?: return@observe
            if (it.resultCode != 0) return@observe
            if (it.tag != "WashOrDryNowActivity") return@observe
            // Door status 0 finishes step 1 and remote control mode 1 marks a Lvl3 device; the
            // program list is requested only after this reply, and the value is cleared so the
            // same reply is not handled twice.
            isStep1Finish = it.doorStatus == 0
            isLvl3 = it.remoteControlMode == 1
            mViewModel.getAvailableProgramList(wifiId, deviceId, true)
            mViewModel.applyPreSession(wifiId, deviceId, true)
            refreshUI()
            mViewModel.liveDataGetDeviceDoorStatus.value = null
        }
        // 长链接推送的处理
        mViewModel.liveDataDashBoardPush.observe(this) {
            logE("=======收到长链接推送的对象======")
            it ?: return@observe
            logE(it.toString())
            val retrieveDeviceId = it.deviceId
            if (retrieveDeviceId != deviceId) return@observe
            // A status of -1 is skipped; any other status is used as an index into the wash or dry
            // status texts.
            if (it.deviceStatus == -1) return@observe
            isWashMode?.let { isWash ->
                findViewById<ExtraboldTextView>(R.id.program_select).text =
                    if (isWash) StatusText.getStatusWashText()[it.deviceStatus]
                    else StatusText.getStatusDryText()[it.deviceStatus]
            }
        }
        // 门状态和wifi状态推送的处理
        mViewModel.liveDataCommonPushMessage.observe(this) {
            it ?: return@observe
            if (it.deviceId != deviceId) {
                return@observe
            }
            // A null or blank field keeps the old value, so a push that carries only the door
            // status leaves step 2 unchanged; for example, " 2 " trims to "2" and sets it true.
            isStep2Finish = it.wifiStatus?.let { wifiStatus ->
                if (wifiStatus.trim().isEmpty()) isStep2Finish else wifiStatus.trim() == "2"
            } ?: isStep2Finish
            isStep1Finish = it.doorStatus?.let { doorStatus ->
                if (doorStatus.trim().isEmpty()) isStep1Finish else doorStatus.trim() == "0"
            } ?: isStep1Finish
            refreshButtonText()
        }
        //洗衣机程序
        mViewModel.liveDataProgramListResponse.observe(this) { programListResponse ->
            programListResponse ?: return@observe
            // A reply without programs is ignored; otherwise both lists are replaced and the
            // picker is rebuilt from scratch.
            val programs = programListResponse.program ?: return@observe
            optionsObjects.clear()
            options1Items.clear()
            optionsObjects.addAll(programs)
            options1Items.addAll(programs.map { program -> program.name })
            initOptionPicker()
            mViewModel.liveDataProgramListResponse.value = null
        }

        mViewModel.liveDataSetProgramToDeviceSuccess.observe(this) {
            it ?: return@observe
            logE("这里device成功了?")
            val data = Bundle()
            data.putString("WIFI_ID", wifiId)
            data.putString("DEVICE_ID", deviceId)
            data.putString("PROGRAM_NAME", selectedProgramName)
            data.putString("DEVICE_NAME", findViewById<ExtraboldTextView>(R.id.device_name).text.toString())
            // DEVICE_TYPE is "003" for wash, "004" for dry, or null when the mode is unknown.
            data.putString(
                "DEVICE_TYPE",
                isWashMode?.let { wash -> if (wash) "003" else "004" }
            )
            // Lvl3 devices go to a tips screen first; other devices go straight to the washing
            // screen.
            if (isLvl3) {
                go(BeforeWashLvl3TipsActivity::class.java, data)
            } else {
                go(WashingActivity::class.java, data)
            }
            // Finishing removes this screen, so going back from the next screen does not return
            // here.
            finish()
        }
    }

    /**
     * Called again after late replies, so it sets the title and re-attaches the click handlers
     * each time; the name is changed only when one is passed.
     */
    private fun refreshUI(deviceName: String? = null) {
        deviceName?.let {
            findViewById<ExtraboldTextView>(R.id.device_name).text = it
        }
        findViewById<IconFontView>(R.id.top_back).visible()
        isWashMode?.let {
            findViewById<TextView>(R.id.top_title).text = string(if (it) R.string.temp_wash_now else R.string.temp_dry_now)
        }

        findViewById<IconFontView>(R.id.top_back).click {
            onBackPressed()
        }
        // 刷新主按钮文字
        refreshButtonText()

        findViewById<Button>(R.id.button).click {
            // The id is the last one picked in the picker, and the isForLvl3 flag is sent as true
            // no matter what isLvl3 holds.
            mViewModel.setProgramToDevice(wifiId, deviceId, selectedProgramId, isForLvl3 = true)
        }

        refreshModeText()


        findViewById<TextLayout>(R.id.mChooseProgram).click({
            hideSoftKeyboard(this@WashOrDryNowActivity)
            pvOptions?.show()
        })
    }


    override fun initWidgets() {
        super.initWidgets()
        // Reads inBundle, which initData fills from the launch intent; with no DEVICE_NAME the
        // name is set to "".
        val deviceName = inBundle?.getString("DEVICE_NAME") ?: ""
        refreshUI(deviceName)
    }

    /**
     * Lvl3 takes priority over the mode, so a Lvl3 washer shows the send-to-machine text.
     */
    private fun refreshButtonText() {
        isWashMode?.let {
            findViewById<Button>(R.id.button).text =
                string(
                    when {
                        isLvl3 -> R.string.temp_send_to_machine
                        it -> R.string.temp_wash_now_upper_case
                        else -> R.string.temp_dry_now
                    }
                )
        }
        // The step-2 panel stays at 25% opacity until the door step is done.
        findViewById<LinearLayout>(R.id.ll_step_2).alpha = if (isStep1Finish) 1.0f else 0.25f
        showChooseProgram()
    }

    private fun refreshModeText() {
        isWashMode?.let {
            findViewById<SemiboldTextView>(R.id.wash_dry_title).text =
                string(if (it) R.string.temp_wash_now_step_title else R.string.temp_dry_now_step_title)
            findViewById<RegularTextView>(R.id.wash_dry_step_2).text =
                string(if (it) R.string.temp_wash_now_step_2 else R.string.temp_dry_now_step_2)
            findViewById<ImageView>(R.id.iv_wash_dry_icon).setImageDrawable(
                if (it) makeDrawable(
                    R.drawable.ic_icon_general_48_washer,
                    applicationContext
                )
                else makeDrawable(R.drawable.ic_icon_general_48_tumble_dryer, applicationContext)
            )
            findViewById<ImageView>(R.id.icon).setImageDrawable(
                if (it) makeDrawable(
                    R.drawable.ic_icon_general_48_washer,
                    applicationContext
                )
                else makeDrawable(R.drawable.ic_icon_general_48_tumble_dryer, applicationContext)
            )
        }

    }

    override fun bindLayout() = R.layout.asko_activity_wash_now

    override fun setListeners() {
    }


    /**
     * 隐藏软键盘
     */
    private fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus
        view?.run {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    /**
     * The submit callback uses the first-level index to read the label from options1Items and the
     * id and name from optionsObjects, then enables the main button.
     */
    private fun initOptionPicker() {//条件选择器初始化
        pvOptions = OptionsPickerBuilder(
            this
        ) { options1, option2, options3, v ->
            val tx = options1Items[options1]
            findViewById<TextLayout>(R.id.mChooseProgram).text = tx
            findViewById<Button>(R.id.button).alpha = 1.0f
            findViewById<Button>(R.id.button).isEnabled = true
            selectedProgramId = optionsObjects[options1].programId
            selectedProgramName = optionsObjects[options1].name
        }
            .setContentTextSize(20)
            .setSelectOptions(0, 1)
            .setBgColor(resources.getColor(R.color.colorWhite))
            .setTextColorCenter(resources.getColor(R.color.colorBlack))
            .isRestoreItem(true)
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setOutSideColor(0x00000000) //设置外部遮罩颜色
            .isDialog(false)//是否显示为对话框样式
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.ok))
            .setOptionsSelectChangeListener(object : OnOptionsSelectChangeListener {
                override fun onOptionsSelectChanged(options1: Int, options2: Int, options3: Int) {
                }
            })
            .build()
        // Only one level of options is set, so the second and third indexes in the callbacks are
        // not used.
        pvOptions?.setPicker(options1Items)
    }


    /**
     * 两步都完成后才显示选择程序
     */
    private fun showChooseProgram() {
        // The program list is fetched again only when the chooser goes from hidden to shown, not
        // on every refresh while both steps stay done.
        if (isStep1Finish && isStep2Finish) {
            if (findViewById<LinearLayout>(R.id.ll_choose_program).visibility != View.VISIBLE) {
                mViewModel.getAvailableProgramList(wifiId, deviceId, true)
            }
            findViewById<LinearLayout>(R.id.ll_step_1).invisible()
            findViewById<LinearLayout>(R.id.ll_step_2).gone()
            findViewById<LinearLayout>(R.id.ll_choose_program).visible()
        } else {
            // If either step becomes unfinished again, an open picker is closed at once and the
            // step panels come back.
            pvOptions?.dismissImmediately()
            findViewById<LinearLayout>(R.id.ll_step_1).visible()
            findViewById<LinearLayout>(R.id.ll_step_2).visible()
            findViewById<LinearLayout>(R.id.ll_choose_program).gone()
        }
    }

}
