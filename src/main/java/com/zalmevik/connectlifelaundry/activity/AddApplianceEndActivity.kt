/*
 * Final step of binding an appliance: it reads a BindAddress extra, asks the view model to bind
 * it, and spins an icon until bindApplianceLiveData emits. The observer stops the spin and shows
 * success or failure. It sets BIND_SUCCESS or BIND_FAILURE as this activity's result, so earlier
 * screens close or stay open. The next button only finishes.
 */
package com.zalmevik.connectlifelaundry.activity

import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.example.widget.ASKOIconFontView
import com.example.widget.ExtraboldTextView
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceBean
import com.zalmevik.connectlifelaundry.R

class AddApplianceEndActivity : BaseAskoVMActivity() {
    /**
     * Stays empty when the extra is missing, in which case initData makes no bind request.
     */
    private var bindAddress: String = ""
    override fun bindLayout(): Int  = R.layout.asko_activity_add_appliance_end

    override fun initWidgets() {
        super.initWidgets()

    }

    public override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.bindApplianceLiveData.observe(this){
            findViewById<ASKOIconFontView>(R.id.mTvAnim).clearAnimation()
            // A null emission counts as failure, the same as a non-zero resultCode. Only
            // resultCode 0 counts as success.
            if (it == null){
                showFailure()
            }
            it?.let {
                if (it.resultCode == 0){
                    showSuccess()
                }else{
                    showFailure()
                }
            }
        }
    }
    private fun showSuccess(){
        findViewById<LinearLayout>(R.id.mLLErrorContent).visibility = View.GONE
        findViewById<ASKOIconFontView>(R.id.mTvAnim).text = getString(R.string.icon_success_64)
        findViewById<RelativeLayout>(R.id.mRlAdd).background = resources.getDrawable(R.drawable.asko_oval_100_blue)
        // The result is set as soon as the outcome is shown, so it is already in place when the
        // next button calls finish.
        setResult(Constant.BIND_SUCCESS)
        findViewById<ExtraboldTextView>(R.id.mTvNext).visibility = View.VISIBLE
        findViewById<ExtraboldTextView>(R.id.mTvNext).text = getString(R.string.ok)

    }
    private fun showFailure(){
        findViewById<LinearLayout>(R.id.mLLErrorContent).visibility = View.VISIBLE
        findViewById<ASKOIconFontView>(R.id.mTvAnim).text = resources.getText(R.string.icon_error_51)
        findViewById<RelativeLayout>(R.id.mRlAdd).background = resources.getDrawable(R.drawable.asko_oval_100_red)
        setResult(Constant.BIND_FAILURE)
        findViewById<ExtraboldTextView>(R.id.mTvNext).visibility = View.VISIBLE
        findViewById<ExtraboldTextView>(R.id.mTvNext).text = getString(R.string.try_again)
    }
    override fun initData() {
        super.initData()
        bindAddress = intent.getStringExtra("BindAddress") ?: ""
        Log.d("bindAddress?","BindAddress-==>$bindAddress")
        val simple = SimpleDeviceBean("","")
        if (bindAddress.isNotEmpty()) {
            simple.deviceid = bindAddress
            mViewModel.bindAppliance(bindAddress)
        }

        // Rotates from 0 to 359 degrees about the view's centre (0.5 of its width and height),
        // taking 1000 ms per turn at constant speed through the linear interpolator.
        val animation = RotateAnimation(0f, 359f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f);
        val lin = LinearInterpolator()
        animation.interpolator = lin
        animation.duration =1000
        // A repeat count of -1 loops without end, until clearAnimation in the observer stops it.
        animation.repeatCount = -1
        //一直循环动画
        animation.fillAfter = true
        //加载动画
        findViewById<ASKOIconFontView>(R.id.mTvAnim).animation = animation
    }


    override fun setListeners() {
        // Only closes the screen, and the caller sees the result chosen earlier by showSuccess or
        // showFailure.
        findViewById<ExtraboldTextView>(R.id.mTvNext).setOnClickListener {
            finish()
        }
    }
}
