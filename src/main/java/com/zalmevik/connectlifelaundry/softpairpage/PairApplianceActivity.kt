/*
 * Runs a screen where the user unlocks or books an appliance by scanning a QR code or typing the
 * code into four fields. The code ends up in bindAddress and is passed to the view-model. Scan
 * type 1 goes through getDeviceIdWithHeidi and unLockDevice. Scan type 2 goes through
 * scanCodePastAvailableTime and then getLaundryDetails, which either opens CalendarNewActivity or
 * calls directUseAppliance. Each step answers through a view-model LiveData, and the observers
 * registered in subscribeObservable chain the next request. Values left on those LiveData are set
 * to null before observing and again on destroy, because a LiveData hands its current value to
 * every new observer.
 */
package com.zalmevik.connectlifelaundry.softpairpage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.example.utils.GsonStringConvertUtils
import com.example.utils.StringUtils
import com.google.gson.Gson
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.hismart.networks.request.device.model.ApplianceBookRecord
import com.zalmevik.connect_life.hismart.networks.request.device.model.UserDeviceDetail
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.utils.gone
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connect_life.hismart.utils.visible
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.AddApplianceActivityNext
import com.zalmevik.connectlifelaundry.activity.CalendarNewActivity
import com.zalmevik.connectlifelaundry.activity.UnlockApplianceResultActivity

import kotlinx.android.synthetic.main.activity_pairappliance.*

import org.json.JSONArray

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Receives the scanner's callbacks through QRCodeView.Delegate; the camera is started in gotoScan
 * and stopped in onStop.
 */
class PairApplianceActivity : BaseAskoVMActivity(), QRCodeView.Delegate {
    /**
     * Vibration length in milliseconds, passed to Vibrator.vibrate on each successful scan.
     */
    private val vibrateTime = 200L
    private var inBundle: Bundle? = null
    /**
     * Tracks whether the flashlight is on, so the light button knows which way to toggle and the
     * light can be turned off before a request is sent.
     */
    private var isLight = false
    /**
     * Picks the route for a code. 1 sends a scan to getDeviceIdWithHeidi, and 2 sends it to
     * scanCodePastAvailableTime through toNext. Any other value makes a scan only vibrate and show
     * the animation.
     */
    private var sweepCodeFucType = 0
    private var wifiId = ""
    private var deviceId = ""
    private var bookId: Long = 0L
    /**
     * Loaded only on the first successful scan, when iv_anim first starts it.
     */
    private val anim: Animation by lazy {
        AnimationUtils.loadAnimation(applicationContext, R.anim.anim_scan_code)
    }
    /**
     * The free period and device id from the scan response, kept for the laundry-details observer;
     * 0 is sent onward when a time is null.
     */
    private var defaultStartTime: Long? = null
    private var defaultEndTime: Long? = null
    private var targetDeviceId: String? = null
    /**
     * The code being processed: the four typed parts joined, a scan result, or the code handed
     * back by AddApplianceActivityNext.
     */
    private var bindAddress = ""
    /**
     * Null only when the intent carries no "BUNDLE"; a missing key in a present bundle reads as
     * false. It is always compared with true, so null behaves like false.
     */
    private var uc1Mode: Boolean? = null
    /**
     * Set by the getDeviceIdWithHeidi observer, then used to find the matching booking record when
     * the unlock succeeds.
     */
    private var uc1TargetDeviceId: String = ""
    private var isUnLock = false

    fun chooseSelectedTimes(timeSlot: Int) {
    }

    override fun initData() {
        super.initData()
        // Every setting except "unLock" comes from the nested "BUNDLE" extra. Without that bundle,
        // the ids stay empty and sweepCodeFucType stays 0, so toNext sends nothing.
        inBundle = intent.getBundleExtra("BUNDLE")
        wifiId = inBundle?.getString("WIFI_ID") ?: ""
        deviceId = inBundle?.getString("DEVICE_ID") ?: ""
        sweepCodeFucType = inBundle?.getInt("SWEEP_CODE_FUNC_TYPE") ?: 0
        bookId = inBundle?.getLong("BookId") ?: 0L
        uc1Mode = inBundle?.getBoolean("UC1_MODE")
        // The booking screens open this one with the plain extra "unLock"="1": the code is scanned
        // or typed in AddApplianceActivityNext, which hands it back as "tmpCode".
        isUnLock = intent.getStringExtra("unLock") == "1"
        if (isUnLock) {
            // Request code 0; whatever the child returns is handled in onActivityResult, which
            // finishes this screen in unlock mode.
            startActivityForResult(Intent(this, AddApplianceActivityNext::class.java).putExtra("unLock", "1"), 0)
        }
        logE("PairApplianceActivity界面:wifiId:$wifiId")
        logE("PairApplianceActivity界面:deviceId:$deviceId")
    }

    override fun bindLayout(): Int = R.layout.activity_pairappliance

    override fun initWidgets() {
        super.initWidgets()
        // Makes this activity the receiver of onScanQRCodeSuccess and the other scanner callbacks.
        zxingview.setDelegate(this)
        top_back.visibility = View.VISIBLE
        top_title.text = string(R.string.temp_unlock_appliance)
        top_back.singleClickListener {
            onBackPressed()
        }
    }

    override fun setListeners() {
        // Closes the screen without setting a result.
        mTvCancel.setOnClickListener {
            finish()
        }
        // Each branch flips isLight after switching the torch and recolouring the text: white
        // means off, black means on.
        mTvLight.setOnClickListener {
            if (isLight) {
                mTvLight.setTextColor(resources.getColor(R.color.colorWhite))
                zxingview.closeFlashlight()
                isLight = !isLight
            } else {
                mTvLight.setTextColor(resources.getColor(R.color.colorBlack))
                zxingview.openFlashlight()
                isLight = !isLight
            }
        }
        // All four fields must be non-empty; their texts are joined in order into one code, e.g.
        // "A"+"B"+"C"+"D" gives "ABCD".
        mTvNext.singleClickListener {
            if (TextUtils.isEmpty(mEtFirst.text) || TextUtils.isEmpty(mEtTwo.text) || TextUtils.isEmpty(mEtThree.text) || TextUtils.isEmpty(
                    mEtFour.text
                )
            ) {
                ToastUtils.showShort(getString(R.string.write_37_code))
            } else {
                bindAddress =
                    mEtFirst.text.toString() + mEtTwo.text.toString() + mEtThree.text.toString() + mEtFour.text.toString()
                Log.d("bindAddress?", "BindAddress-==>$bindAddress")
                if (bindAddress.isNotEmpty()) {
                    toNext()
                } else {
                    ToastUtils.showShort(getString(R.string.write_37_code))
                }
            }
        }
    }

    private fun toNext() {
        // Turns the torch off before the request, so it does not stay lit while the screen waits
        // for the answer.
        if (isLight) {
            mTvLight.setTextColor(resources.getColor(R.color.colorWhite))
            zxingview.closeFlashlight()
            isLight = !isLight
        }
        if (bindAddress.isNotEmpty()) {
            // Only scan type 2 sends the code here, with an empty first argument; for other types
            // this method changes only the flashlight.
            if (sweepCodeFucType == 2) {
                mViewModel.scanCodePastAvailableTime("", bindAddress)
            }
        }
    }

    private fun setEditChange() {
        mEtFirst.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                LoggerUtil.e("tag111")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (count == 37) {
                    tempText = s.toString()
                } else {
                    if (s.toString().length > 18) {
                        mEtTwo.isFocusable = true
                        mEtTwo.isFocusableInTouchMode = true
                        mEtTwo.requestFocus()
                        mEtTwo.setSelection(mEtTwo.text.length)
                        mEtFirst.setText(s.toString().substring(0, 18))
                    }
                }
            }
        })

        mEtTwo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                LoggerUtil.e("tag222")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (count == 37) {
                    tempText = s.toString()
                } else {
                    if (s.toString().length > 4) {
                        mEtThree.isFocusable = true
                        mEtThree.isFocusableInTouchMode = true
                        mEtThree.requestFocus()
                        mEtThree.setSelection(mEtThree.text.length)
                        mEtTwo.setText(s.toString().substring(0, 4))
                    }
                }
            }
        })

        mEtThree.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                LoggerUtil.e("tag333")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (count == 37) {
                    tempText = s.toString()
                } else {
                    if (s.toString().length > 4) {
                        mEtFour.isFocusable = true
                        mEtFour.isFocusableInTouchMode = true
                        mEtFour.requestFocus()
                        mEtFour.setSelection(mEtFour.text.length)
                        mEtThree.setText(s.toString().substring(0, 4))
                    }
                }
            }

        })


        mEtFour.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                LoggerUtil.e("tag444")
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (count == 37) {
                    tempText = s.toString()
                } else {
                    if (s.toString().length > 11) {
                        mEtFour.setText(s.toString().substring(0, 11))
                        mEtFour.isFocusable = true
                        mEtFour.isFocusableInTouchMode = true
                        mEtFour.requestFocus()
                        mEtFour.setSelection(mEtFour.text.length)
                    }
                }
            }
        })


        mEtFirst.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                LoggerUtil.e("tag---- - ")
            }
            false
        }

        mEtTwo.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                LoggerUtil.e("tag---- - ")
                if (mEtTwo.text.isNotEmpty()) {
                } else {
                    mEtFirst.isFocusable = true
                    mEtFirst.isFocusableInTouchMode = true
                    mEtFirst.requestFocus()
                    mEtFirst.setSelection(mEtFirst.text.length)
                }
            }
            false
        }
        mEtThree.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                LoggerUtil.e("tag---- - ")
                if (mEtThree.text.isNotEmpty()) {
                } else {
                    mEtTwo.isFocusable = true
                    mEtTwo.isFocusableInTouchMode = true
                    mEtTwo.requestFocus()
                    mEtTwo.setSelection(mEtTwo.text.length)
                }
            }
            false
        }

        mEtFour.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                LoggerUtil.e("tag---- - ")
                if (mEtFour.text.isNotEmpty()) {
                } else {
                    mEtThree.isFocusable = true
                    mEtThree.isFocusableInTouchMode = true
                    mEtThree.requestFocus()
                    mEtThree.setSelection(mEtThree.text.length)
                }
            }
            false
        }
    }

    private var tempText: String = ""

    private fun setAllEditContent(tempText: String) {
        if (TextUtils.isEmpty(tempText)) {
            return
        }
        if (tempText.length == 37) {
            mEtFirst.setText(tempText.substring(0, 18))
            mEtTwo.setText(tempText.substring(18, 22))
            mEtThree.setText(tempText.substring(22, 26))
            mEtFour.setText(tempText.substring(26, 37))
            mEtFour.isFocusable = true
            mEtFour.isFocusableInTouchMode = true
            mEtFour.requestFocus()
            mEtFour.setSelection(mEtFour.text.length)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Constant.BIND_SUCCESS == resultCode) {
            // The child hands back the code it read, if any.
            bindAddress = data?.getStringExtra("tmpCode") ?: bindAddress
            // Passes the same result code up to the caller with "tmpCode". If the child sent no
            // code, the current bindAddress is passed instead.
            this.setResult(resultCode, Intent().putExtra("tmpCode", bindAddress))
            finish()
        } else if (isUnLock) {
            // The unlock scan was left without a code: so is this screen.
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so scanning resumes after onStop has stopped the camera; with
        // permission already held it goes straight to gotoScan.
        requestCameraPermission()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the camera also turns the torch off, so isLight and the button colour are reset
        // to match, and the next tap opens the light again.
        zxingview.stopCamera()
        if (isLight) {
            mTvLight.setTextColor(resources.getColor(R.color.colorWhite))
            isLight = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        zxingview.onDestroy()
        // Clears these results so a later screen observing the same LiveData does not receive them
        // again; the unlock and device-id LiveData are cleared in subscribeObservable instead.
        mViewModel.unLockDeviceLiveData.value = null
        mViewModel.liveDataScanCodePastAvailableTimeResponse.value = null
        mViewModel.liveDataDirectUseApplianceSuccess.value = null
        mViewModel.getLaundryDetailsLiveData.value = null
    }

    private fun vibrate() {
        // Looks up the platform vibrator service and runs it for vibrateTime milliseconds.
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(vibrateTime)
    }

    override fun onScanQRCodeSuccess(result: String) {
        Log.i("", "result:$result")
        // Swaps the camera frame for the waiting animation while the request for the scanned code
        // is pending.
        ll_scan_container.gone()
        anim_container.visible()
        iv_anim.startAnimation(anim)
        // The raw result is kept for scan type 1; the other branch replaces it with a trimmed copy
        // below.
        bindAddress = result
        if (sweepCodeFucType == 1) {
            mViewModel.getDeviceIdWithHeidi(bindAddress)
        } else {
            logE("扫码结果:$result")
            // Only the last 37 characters of the scanned code are used for pairing
            bindAddress = if (result.isNotEmpty() && result.length > 37) {
                result.subSequence(result.length - 37, result.length).toString()
            } else {
                result
            }
            Log.d("bindAddress?", "BindAddress-==>$bindAddress")
            // Stops recognition so no further scan callback arrives while the request is pending;
            // gotoScan starts it again.
            zxingview.stopSpot()
            if (bindAddress.isNotEmpty() && bindAddress.length > 0) {
                toNext()
            } else {
                // An empty result restarts scanning through requestCameraPermission, which calls
                // gotoScan when permission is held.
                ToastUtils.showShort(getString(R.string.unrecognized_code))
                requestCameraPermission()
            }
        }
        // Runs after either branch, so every scan callback vibrates, even one that yields no
        // usable code.
        vibrate()
    }


    override fun onScanQRCodeOpenCameraError() {
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    private fun requestCameraPermission() {
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.CAMERA)) {
            gotoScan()
        } else {
            // Request code 1 is the value that onPermissionsGranted and onPermissionsDenied check;
            // the rationale and button texts come from string resources.
            val params = PermissionRequest.Builder(this, 1, android.Manifest.permission.CAMERA)
                .setRationale(R.string.camera_permissions)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .build()
            EasyPermissions.requestPermissions(params)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (1 == requestCode) {
            // Starts scanning once the user grants the camera permission from the request above.
            gotoScan()
        }
    }

    private fun gotoScan() {
        // The reverse of the swap in onScanQRCodeSuccess: the camera frame is shown again and the
        // animation is hidden.
        ll_scan_container.visible()
        anim_container.gone()
        zxingview.startCamera()
        zxingview.startSpotAndShowRect()
    }

    override fun onPermissionsDenied(requestCode: Int, list: MutableList<String>) {
        if (1 == requestCode) {
            // Only a toast is shown when the user refuses; the user can try again later, because
            // onStart asks again.
            ToastUtils.showShort(R.string.pt_camera)
        }

    }

    override fun subscribeObservable() {
        super.subscribeObservable()

        // Set to null before observing, since each observer would otherwise fire at once with a
        // value left from an earlier request.
        mViewModel.unLockDeviceLiveData.value = null
        mViewModel.liveDataScanCodePastAvailableTimeResponse.value = null
        mViewModel.liveDataDirectUseApplianceSuccess.value = null
        // In uc1 mode the details value is kept, but the details observer discards it and clears
        // it in that mode anyway.
        if (uc1Mode != true) {
            mViewModel.getLaundryDetailsLiveData.value = null
        }
        mViewModel.liveDataUnlockSuccess.value = null
        mViewModel.liveDataGetDeviceIdWithHeidi.value = null

        mViewModel.liveDataUnlockSuccess.observe(this, {
            // A null value is the cleared state; false is ignored, and only true leads to the
            // result screen.
            if (it == null) return@observe
            if (it) {
                ToastUtils.showShort("UnLock Success !")
                if (uc1Mode == true) {
                    // Looks up the booking record for the device that getDeviceIdWithHeidi
                    // returned. When none matches, the intent's ids are sent with an empty name
                    // and type.
                    val bookedList =
                        inBundle?.getSerializable("BOOKED_DEVICES") as List<ApplianceBookRecord>
                    val targetDevice = bookedList.firstOrNull { appliance ->
                        appliance.deviceId == uc1TargetDeviceId
                    }
                    var finalDeviceName = ""
                    var finalDeviceType = ""
                    if (null != targetDevice) {
                        deviceId = targetDevice.deviceId
                        wifiId = targetDevice.wifiId
                        finalDeviceName =
                            coverSpace(targetDevice.applianceCode)
                        finalDeviceType = targetDevice.deviceType
                    }
                    val bundle = Bundle()
                    bundle.putString("WIFI_ID", wifiId)
                    bundle.putString("DEVICE_ID", deviceId)
                    bundle.putString("DEVICE_NAME", finalDeviceName)
                    bundle.putString("DEVICE_TYPE", finalDeviceType)
                    // Clears these results before leaving, so the next screen using this
                    // view-model does not replay them.
                    mViewModel.unLockDeviceLiveData.postValue(null)
                    mViewModel.liveDataScanCodePastAvailableTimeResponse.postValue(null)
                    mViewModel.getLaundryDetailsLiveData.postValue(null)
                    go(UnlockApplianceResultActivity::class.java, bundle)
                    finish()
                    mViewModel.unLockDeviceLiveData.postValue(null)
                } else {
                    // Outside uc1 mode, the ids come from the intent, and the name and type are
                    // copied from the incoming bundle.
                    val bundle = Bundle()
                    bundle.putString("WIFI_ID", wifiId)
                    bundle.putString("DEVICE_ID", deviceId)
                    bundle.putString("DEVICE_NAME", inBundle?.getString("DEVICE_NAME") ?: "")
                    bundle.putString("DEVICE_TYPE", inBundle?.getString("DEVICE_TYPE"))
                    mViewModel.unLockDeviceLiveData.postValue(null)
                    go(UnlockApplianceResultActivity::class.java, bundle)
                    finish()
                }
            }
        })

        mViewModel.liveDataScanCodePastAvailableTimeResponse.observe(this, {
            // Returns early on null, the cleared state; in uc1 mode this response is ignored.
            if (null == it) return@observe
            if (uc1Mode == true) {
                return@observe
            }
            // A null resultCode counts as success, like 0; any other code is an error, and its
            // errorDesc is shown when present.
            if (it.resultCode != null && it.resultCode != 0) {
                it.errorDesc?.let { errorDesc ->
                    ToastUtils.showLong(errorDesc)
                }
                // Back to scanning, as for an unrecognised code.
                requestCameraPermission()
            } else {
                logE("扫码返回的时间:startTime:" + it.startTime + " , endTime:" + it.endTime)
                // The tag "pairApplianceActivity" is what the details observer checks, so details
                // requested by other screens are ignored; booking is true only when the response
                // says "1".
                mViewModel
                    .getLaundryDetails(it.laundryId, null, null, null, it.booking == "1", "pairApplianceActivity")

                // The details observer reads these three values, so they must be set before its
                // response is delivered.
                defaultStartTime = it.startTime
                defaultEndTime = it.endTime
                targetDeviceId = it.deviceId
                mViewModel.liveDataScanCodePastAvailableTimeResponse.value =
                    null
            }

        })

        mViewModel.liveDataDirectUseApplianceSuccess.observe(this, {
            // Answers directUseAppliance: opens the result screen with the device data from the
            // response, then clears both results and closes this screen.
            if (null == it) return@observe
            val bundle = Bundle()
            bundle.putString("WIFI_ID", it.wifiId)
            bundle.putString("DEVICE_ID", it.deviceId)
            bundle.putString("DEVICE_NAME", it.applianceCode)
            bundle.putString("DEVICE_TYPE", it.devType)
            go(UnlockApplianceResultActivity::class.java, bundle)
            mViewModel.liveDataDirectUseApplianceSuccess.value = null
            mViewModel.unLockDeviceLiveData.value = null
            finish()
        })

        mViewModel.getLaundryDetailsLiveData.observe(this, { laundryDetails ->
            if (null == laundryDetails) return@observe
            // Drops details requested under any other tag, since the LiveData may also carry other
            // screens' requests.
            if (laundryDetails.requestTag != "pairApplianceActivity") return@observe

            if (uc1Mode == true) {
                mViewModel.getLaundryDetailsLiveData.value = null
                return@observe

            }
            // Booking on opens the calendar, booking off uses the appliance directly, and a null
            // bookingON does nothing.
            if (laundryDetails.bookingON == true) {
                var day_timing = ""
                for (i in laundryDetails.openDaysList) {
                    // Appends each day number minus one, e.g. open days 1, 3 and 7 give "026". A
                    // day outside 1 to 7 is still appended, but no hours are stored for it.
                    day_timing = day_timing + (i.day.toInt() - 1)
                    // Stores each day's hours in the shared Constant fields; day 1 goes to the SUN
                    // fields. For example, day "2" with start "8" and end "20" sets MON_START=8
                    // and MON_STOP=20. A non-numeric value makes toInt throw
                    // NumberFormatException.
                    when (i.day.toInt()) {
                        1 -> {
                            Constant.SUN_START = i.start.toInt()
                            Constant.SUN_STOP = i.end.toInt()
                        }
                        2 -> {
                            Constant.MON_START = i.start.toInt()
                            Constant.MON_STOP = i.end.toInt()
                        }
                        3 -> {
                            Constant.TU_START = i.start.toInt()
                            Constant.TU_STOP = i.end.toInt()
                        }
                        4 -> {
                            Constant.WEN_START = i.start.toInt()
                            Constant.WEN_STOP = i.end.toInt()
                        }
                        5 -> {
                            Constant.TH_START = i.start.toInt()
                            Constant.TH_STOP = i.end.toInt()
                        }
                        6 -> {
                            Constant.FR_START = i.start.toInt()
                            Constant.FR_STOP = i.end.toInt()
                        }
                        7 -> {
                            Constant.SA_START = i.start.toInt()
                            Constant.SA_STOP = i.end.toInt()
                        }
                    }
                }
                // Keeps only each holiday's value, written to a shared Constant field rather than
                // to the intent.
                Constant.list = laundryDetails.holidayList.map { it.value }
                log("跳转日历界面PairApplianceActivity")
                // The appliance list sent to the calendar is filtered to the scanned device
                // (targetDeviceId) and serialised as a JSON array. The scan's free period is the
                // default range, with 0 when absent.
                startActivity(
                    Intent(applicationContext, CalendarNewActivity::class.java)
                        .putExtra("reservation_slot", "" + laundryDetails.reservation_slot)
                        .putExtra("LaundryId", "" + laundryDetails.id)
                        .putExtra(
                            "Location",
                            laundryDetails.street +
                                    " " +
                                    StringUtils.getNullOrStr(laundryDetails.houseNum) +
                                    ", " +
                                    laundryDetails.city
                        )
                        .putExtra("firstStartR", "")
                        .putExtra("firstEndR", "")
                        .putExtra("LaundryName", laundryDetails.name)
                        .putExtra("BookId", "")
                        .putExtra("weeks", day_timing)
                        .putExtra("imgUrl", laundryDetails.pic)
                        .putExtra(
                            "applianceList",
                            JSONArray(
                                Gson().toJson(
                                    laundryDetails.applianceList.filter { appliance ->
                                        appliance.deviceId == targetDeviceId
                                    }
                                )
                            ).toString()
                        )
                        .putExtra(
                            "openDaysListStr",
                            GsonStringConvertUtils.gsonConvertToString(laundryDetails.openDaysList)
                        )
                        .putExtra("DEFAULT_START_TIME", defaultStartTime ?: 0L)
                        .putExtra("DEFAULT_END_TIME", defaultEndTime ?: 0L)
                        .putExtra("UC2_MODE", true)
                )
                // Cleared before finishing, so the details are not replayed to the next observer.
                mViewModel.getLaundryDetailsLiveData.value = null
                finish()
            } else if (laundryDetails.bookingON == false) {
                // Uses the first appliance whose deviceId matches the scanned one. If none
                // matches, no request is made and the details value stays set.
                laundryDetails.applianceList?.firstOrNull { appliance -> appliance.deviceId == targetDeviceId }
                    ?.let {
                        mViewModel.directUseAppliance(
                            UserDeviceDetail(
                                it.deviceId, it.wifiId, it.devType, it.applianceCode,
                                it.deviceStatus, "0"
                            ).apply {
                                // the free period the scan answered
                                startTime = defaultStartTime ?: 0L
                                // Both times fall back to 0 when the scan response had none.
                                endTime = defaultEndTime ?: 0L
                            }, false
                        )
                        // Cleared only when a matching appliance was found and the request was
                        // sent.
                        mViewModel.getLaundryDetailsLiveData.value = null
                    }
            }

        })
        mViewModel.liveDataGetDeviceIdWithHeidi.observe(this, {
            if (it == null) return@observe
            // Kept in a field because the unlock-success observer later needs it to find the
            // booking record.
            uc1TargetDeviceId = it.deviceId
            val bookedList =
                inBundle?.getSerializable("BOOKED_DEVICES") as List<ApplianceBookRecord>
            if (bookedList.isNotEmpty()) {
                val bookId = bookedList.firstOrNull { appliance ->
                    appliance.deviceId == uc1TargetDeviceId
                }?.id
                // Without a booking record for this device, no unlock request is made.
                bookId?.let { it1 -> mViewModel.unLockDevice("", uc1TargetDeviceId, it1, false) }
            } else {
                // With an empty booking list, the method returns before the value is cleared, so
                // it stays on the LiveData.
                return@observe
            }
            mViewModel.liveDataGetDeviceIdWithHeidi.value = null
        })
    }

    /**
     * Left-pads a code to four characters with zeros, e.g. "42" becomes "0042". An empty string
     * gives emptyDeviceName, and codes of four or more characters are returned unchanged.
     */
    private fun coverSpace(str: String): String {
        if (str.isEmpty()) {
            return emptyDeviceName
        }
        return when (str.length) {
            1 -> "000$str"
            2 -> "00$str"
            3 -> "0$str"
            else -> str
        }
    }

    /**
     * Returned by coverSpace for an empty code.
     */
    private val emptyDeviceName = "0000"
}
