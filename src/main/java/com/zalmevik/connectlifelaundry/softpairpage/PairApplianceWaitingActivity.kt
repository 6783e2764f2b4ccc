package com.zalmevik.connectlifelaundry.softpairpage

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.lifecycle.Observer

import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.hismart.networks.request.HiResponse
import com.zalmevik.connect_life.hismart.networks.request.device.model.SimpleDeviceBean
import com.zalmevik.connectlifelaundry.R
import kotlinx.android.synthetic.main.activity_pairappliancewaiting.*

class PairApplianceWaitingActivity : BaseAskoVMActivity() {
    // Holds the "BindAddress" intent extra, or an empty string when it is absent; initData sets it
    // and showSuccess reads its tail for the confirmation text.
    private var bindAddress: String = "";
    override fun initWidgets()
    {
        super.initWidgets();
        // Shows the back arrow in the top bar, and a single click on it behaves like the system
        // back button.
        top_back.visibility = View.VISIBLE;
        top_title.text = "Pair appliance";
        top_back.singleClickListener{ onBackPressed()}

    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // Each bind result first stops the spinning icon; a null response and any non-zero
        // resultCode both lead to showFailure, and only a resultCode of 0 leads to showSuccess.
        mViewModel.bindApplianceLiveData.observe(this,object : Observer<HiResponse>{
            override fun onChanged(t: HiResponse?) {
                mTvAnim.clearAnimation()
                if (t == null){
                    showFailure()
                }
                if (t != null){
                    if (t.resultCode == 0){
                        showSuccess()
                    }else{
                        showFailure()
                    }
                }

            }

        })
    }

    private fun showSuccess()
    {
        mLLErrorContent.visibility = View.GONE;
        rel_success.visibility = View.VISIBLE;
        // Takes the last four characters of the address: "AB12CD34" gives "CD34"; for a shorter
        // address maxOf keeps the start at 0, so the whole string is used, and an empty address
        // gives an empty suffix.
        val suffix = bindAddress.subSequence(maxOf(0, bindAddress.length - 4), bindAddress.length)
        extrabold_devicename.text = "$suffix paired!"
        mTvAnim.text = getString(R.string.icon_success_64)
        mRlAdd.background = getResources().getDrawable(R.drawable.asko_oval_100_blue)
        mRlAdd.visibility = View.GONE;
        // Records the success code that the calling screen receives once this activity finishes.
        setResult(Constant.BIND_SUCCESS);
        mTvNext.visibility = View.GONE
    }
    private fun showFailure()
    {
        mLLErrorContent.visibility = View.VISIBLE;

        // The failure state swaps the spinner for an error icon inside a red circle and relabels
        // mTvNext as try again.
        mTvAnim.text = getResources().getText(R.string.icon_error_51);
        mTvAnim.setTextColor(getColor(R.color.colorWhite));
        mRlAdd.visibility = View.VISIBLE;
        mRlAdd.background = getResources().getDrawable(R.drawable.asko_oval_100_red)
        setResult(Constant.BIND_FAILURE);
        mTvNext.visibility = View.VISIBLE
        mTvNext.text = getString(R.string.try_again);
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes an empty string, so later length checks never meet null.
        bindAddress = intent.getStringExtra("BindAddress") ?: "";

        var bean = SimpleDeviceBean("","");
        // The bind request is only sent for a non-empty address; otherwise the loading state below
        // is shown and no request starts here.
        if (bindAddress.length > 0){
            bean.deviceid = bindAddress
            mViewModel.bindAppliance(bindAddress);
        }
        //Animation
        var mRotateAnimation = RotateAnimation(0f,359f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)
        mRotateAnimation.setInterpolator(LinearInterpolator())
        mRotateAnimation.setDuration(1000)
        mRotateAnimation.setRepeatCount(Animation.INFINITE)
        mRotateAnimation.fillAfter = true

        mRlAdd.visibility = View.VISIBLE;
        // The starting state is a white circle holding the loading icon, until the observer
        // replaces it.
        mRlAdd.background = getResources().getDrawable(R.drawable.asko_oval_100_white)
        mTvAnim.text = getResources().getText(R.string.icon_pair_loading);
        mTvAnim.setTextColor(getColor(R.color.colorText_86));
        mTvAnim.setAnimation(mRotateAnimation);
    }

    override fun setListeners() {

        // Both buttons just close the screen, and the caller receives whichever result code was
        // set last.
        mTvNext.setOnClickListener {
            finish()
        }
        tv_ok.setOnClickListener {
            finish()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_pairappliancewaiting;
    }
}
