/*
 * Lets the user supply an appliance bind code either by scanning a QR code with the camera or by
 * typing it into four text fields, then hands that code on. Both paths store the code in
 * bindAddress. When the screen was opened with the "unLock" extra equal to "1", the code goes back
 * to the caller as "tmpCode" with result Constant.BIND_SUCCESS. Otherwise toNext starts
 * AddApplianceEndActivity with it, and a BIND_SUCCESS coming back from there is passed up the same
 * way before this screen closes. Scanning is restarted from onStart through the camera permission
 * check and stopped in onStop, while isLight tracks the flashlight toggle and sets its button
 * colour.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.content.Intent
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import com.zalmevik.connectlifelaundry.R

import kotlinx.android.synthetic.main.asko_activity_add_appliance_next.*

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Registers itself as the delegate of zxingview in initWidgets, so scan results and camera events
 * arrive through the QRCodeView.Delegate overrides below.
 */
class AddApplianceActivityNext : BaseAskoVMActivity(), QRCodeView.Delegate {

    /**
     * 闪光灯
     */
    private var isLight: Boolean = false

    /**
     * bindid
     */
    private var bindAddress = ""
    /**
     * "1" puts the screen in return mode, where the code is sent back to the caller. Any other
     * value, including "", sends the code forward to AddApplianceEndActivity.
     */
    var isUnLock = ""
    override fun initWidgets() {
        super.initWidgets()
        zxingview.setDelegate(this)
        // The extra may be missing, so a null or empty value is normalised to "" before the "1"
        // checks elsewhere.
        var extra = intent.getStringExtra("unLock")
        isUnLock = if (extra.isNullOrEmpty()) {
            ""
        } else {
            extra
        }
    }

    override fun setListeners() {
        mTvCancel.setOnClickListener {
            finish()
        }
        /**
         * 闪光灯开关
         */
        mTvLight.setOnClickListener {
            // White text means the light is off and the highlight colour means it is on. The flag
            // flips after each camera call, so it always matches the last command sent.
            if (isLight) {
                mTvLight.setTextColor(resources.getColor(R.color.colorWhite))
                zxingview.closeFlashlight() //关闭闪光灯
                isLight =!isLight
            } else {
                mTvLight.setTextColor(resources.getColor(R.color.bottomTextSelecterColor))
                zxingview.openFlashlight() //开启闪光灯
                isLight = !isLight
            }
        }

        // All four fields must be non-empty. Their texts are joined in order without separators,
        // so "A", "B", "C" and "D" give "ABCD". If any field is blank, the same hint toast as
        // below is shown.
        this.mTvNext.singleClickListener {
            if (!TextUtils.isEmpty(mEtFirst.text)
                && !TextUtils.isEmpty(mEtTwo.text)
                && !TextUtils.isEmpty(mEtThree.text)
                && !TextUtils.isEmpty(mEtFour.text)
            ) {

                bindAddress= mEtFirst.text.toString().plus(mEtTwo.text.toString())
                    .plus(mEtThree.text.toString()).plus(mEtFour.text.toString())
                Log.d("bindAddress?", "BindAddress-==>$bindAddress")
                if (bindAddress.isEmpty().not()) {
                    toNext()
                } else {
                    ToastUtils.showShort(getString(R.string.write_37_code))
                }

            } else {
                ToastUtils.showShort(getString(R.string.write_37_code))
            }
        }

    }

    /**
     * 执行下一步 并关闭闪光灯
     */
    private fun toNext() {
        // Turns the flashlight and its button colour off before the code is handed on, whichever
        // branch follows.
        if (isLight) {
            //关闭灯
            mTvLight.setTextColor(resources.getColor(R.color.colorWhite))
            zxingview.closeFlashlight()
            isLight = !isLight
        }
        if (!TextUtils.isEmpty(bindAddress) && this.isUnLock == "1") {
            // A typed code is handed back to the unlock as a scanned one is.
            setResult(Constant.BIND_SUCCESS, Intent().putExtra("tmpCode", bindAddress))
            finish()
        } else if (!TextUtils.isEmpty(bindAddress)) {
            // Request code 0. The answer is handled in onActivityResult, which reacts only to the
            // result code.
            startActivityForResult(
                Intent(this, AddApplianceEndActivity::class.java).putExtra(
                    "BindAddress",
                    bindAddress
                ), 0
            )
        }
    }

    /**
     * Holds the whole text of a field when the watchers below see exactly 37 characters inserted
     * in one change.
     */
    private var tempText: String = ""
    /**
     * The four fields are capped at 18, 4, 4 and 11 characters, 37 in total. Typing past a cap
     * trims the field and moves focus to the next one. A delete key press in an already empty
     * field moves focus back to the previous one.
     */
    private fun setEditChange() {
        mEtFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                LoggerUtil.e("tag111")
            }

            override fun onTextChanged(
                p0: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // count is the number of characters just inserted. An insertion of exactly 37
                // characters, such as a pasted full code, is kept in tempText and skips the
                // trimming below.
                if (count == 37) {
                    tempText = p0.toString()
                } else {
                    // Example: typing a 19th character gives length 19 > 18, so focus moves to
                    // mEtTwo and mEtFirst is reset to its first 18 characters. The extra character
                    // is dropped, not carried over. setText fires this watcher again with length
                    // 18, which ends the chain.
                    if (p0.toString().length > 18) {
                        mEtTwo.isFocusable = true
                        mEtTwo.isFocusableInTouchMode = true
                        mEtTwo.requestFocus()
                        mEtTwo.setSelection(mEtTwo.text.length)
                        mEtFirst.setText(p0.toString().substring(0, 18))
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        mEtTwo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                LoggerUtil.e("tag222")
            }

            override fun onTextChanged(
                p0: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (count == 37) {
                    tempText = p0.toString()
                } else {
                    // The same cap-and-advance rule as the first field, with a limit of 4 that
                    // passes focus to mEtThree.
                    if (p0.toString().length > 4) {
                        mEtThree.isFocusable = true
                        mEtThree.isFocusableInTouchMode = true
                        mEtThree.requestFocus()
                        mEtThree.setSelection(mEtThree.text.length)
                        mEtTwo.setText(p0.toString().substring(0, 4))
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        mEtThree.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                LoggerUtil.e("tag333")
            }

            override fun onTextChanged(
                p0: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                if (count == 37) {
                    tempText = p0.toString()
                } else {
                    // A limit of 4 that passes focus to mEtFour.
                    if (p0.toString().length > 4) {
                        mEtFour.isFocusable = true
                        mEtFour.isFocusableInTouchMode = true
                        mEtFour.requestFocus()
                        mEtFour.setSelection(mEtFour.text.length)
                        mEtThree.setText(p0.toString().substring(0, 4))
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })

        mEtFour.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                LoggerUtil.e("tag444")
            }

            override fun onTextChanged(
                p0: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (count == 37) {
                    tempText = p0.toString()
                } else {
                    // mEtFour is the last field, so an overflow is trimmed to 11 characters and
                    // focus stays in it with the cursor at the end.
                    if (p0.toString().length > 11) {
                        mEtFour.setText(p0.toString().substring(0, 11))
                        mEtFour.isFocusable = true
                        mEtFour.isFocusableInTouchMode = true
                        mEtFour.requestFocus()
                        mEtFour.setSelection(mEtFour.text.length)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })
        mEtFirst.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == KeyEvent.KEYCODE_DEL) { //按下删除键
                    LoggerUtil.e("tag---- - ")
                }
                // Returning false leaves the key unconsumed, so the field still performs its
                // normal deletion.
                return false
            }
        })

        mEtTwo.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == KeyEvent.KEYCODE_DEL) { //按下删除键
                    LoggerUtil.e("tag---- - ")
                    // Only when mEtTwo is already empty does delete jump back to mEtFirst, placing
                    // the cursor after its last character so the next delete removes text there.
                    if (mEtTwo.text.isNotEmpty().not()) {
                        mEtFirst.isFocusable = true
                        mEtFirst.isFocusableInTouchMode = true
                        mEtFirst.requestFocus()
                        mEtFirst.setSelection(mEtFirst.text.length)
                    }
                }
                return false
            }
        })

        mEtThree.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == KeyEvent.KEYCODE_DEL) { //按下删除键
                    LoggerUtil.e("tag---- - ")
                    if (mEtThree.text.isNotEmpty().not()) {
                        mEtTwo.isFocusable = true
                        mEtTwo.isFocusableInTouchMode = true
                        mEtTwo.requestFocus()
                        mEtTwo.setSelection(mEtTwo.text.length)
                    }
                }
                return false
            }
        })

        mEtFour.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, p1: Int, p2: KeyEvent?): Boolean {
                if (p1 == KeyEvent.KEYCODE_DEL) { //按下删除键
                    LoggerUtil.e("tag---- - ")
                    if (mEtFour.text.isNotEmpty().not()) {
                        mEtThree.isFocusable = true
                        mEtThree.isFocusableInTouchMode = true
                        mEtThree.requestFocus()
                        mEtThree.setSelection(mEtThree.text.length)
                    }
                }
                return false
            }
        })
    }

    /**
     * Splits a 37-character code at indices 18, 22 and 26. For example, characters 0–17 go to
     * mEtFirst, 18–21 to mEtTwo, 22–25 to mEtThree and 26–36 to mEtFour, and then focus moves to
     * the end of mEtFour. Any other length leaves the fields unchanged.
     */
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

    /**
     * Any request code is accepted. A BIND_SUCCESS from the next screen is forwarded without data,
     * and this screen closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Constant.BIND_SUCCESS == resultCode) {
            setResult(Constant.BIND_SUCCESS)
            finish()
        }
    }

    override fun bindLayout(): Int = R.layout.asko_activity_add_appliance_next

    /**
     * Running the permission check on every onStart means scanning resumes each time the screen
     * returns to the foreground after onStop stopped the camera.
     */
    override fun onStart() {
        super.onStart()
        requestCameraPermission()
    }

    /**
     * The flag and button colour are reset here, so the toggle starts in the off state after the
     * camera restarts.
     */
    override fun onStop() {
        super.onStop()
        zxingview.stopCamera()
        if (isLight) {
            mTvLight.setTextColor(resources.getColor(R.color.colorWhite))
            isLight = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        zxingview.onDestroy() // 销毁二维码扫描控件
    }

    /**
     * 震动
     */
    private fun vibrate() {
        // Vibrates for 200 milliseconds as feedback for a handled scan.
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    /**
     * In return mode the result goes straight back to the caller, without stopping spotting and
     * without vibrating.
     */
    override fun onScanQRCodeSuccess(result: String) {
        Log.i("", "result:$result")
        bindAddress = result
        if (this.isUnLock == "1") {
            setResult(Constant.BIND_SUCCESS, Intent().putExtra("tmpCode", bindAddress))
            finish()
        } else {
            // Stops recognition so that no further results arrive while the code is handed on.
            zxingview.stopSpot()
            if (bindAddress.isEmpty().not()) {
                toNext()
            } else {
                ToastUtils.showShort(getString(R.string.unrecognized_code))
                // An empty result re-runs the permission check, which restarts the camera and
                // recognition when permission is already held.
                requestCameraPermission()
            }
            vibrate()
        }
    }

    override fun onScanQRCodeOpenCameraError() {
    }

    private fun requestCameraPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            gotoScan()
        } else {
            // Request code 1 is the only code that onPermissionsGranted and onPermissionsDenied
            // react to. The rationale dialog uses the camera_permissions text.
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    1,
                    Manifest.permission.CAMERA
                )
                    .setRationale(R.string.camera_permissions)
                    .setPositiveButtonText(R.string.ok)
                    .setNegativeButtonText(R.string.cancel)
                    .build()
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Permission granted through the dialog starts scanning the same way as the direct path in
        // requestCameraPermission.
        if (1 == requestCode) gotoScan()
    }


    private fun gotoScan() {
        // The camera has to be running before recognition and the scan frame are started.
        zxingview.startCamera()
        zxingview.startSpotAndShowRect()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denial only shows a toast, and no camera is started.
        if (1 == requestCode) ToastUtils.showShort(R.string.pt_camera)
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }


}
