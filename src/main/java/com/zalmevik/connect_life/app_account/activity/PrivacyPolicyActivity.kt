/*
 * Shows the terms and privacy-policy URLs passed in the intent and records the user's acceptance.
 * Accepting sends the policy and terms versions kept in the "sp_wine_cooler" preferences. The
 * result comes back through updateJHLUserRegisterProtocolLiveData. Only a success goes on to load
 * the user profile; a failure shows a toast and stays on this screen.
 */
package com.zalmevik.connect_life.app_account.activity

import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.app_account.viewmodel.getUserProfile
import com.zalmevik.connect_life.app_account.viewmodel.updateJHLUserRegisterProtocol

/**
 * 隐私政策: the updated terms and privacy policy; accepting them goes on with the sign-in.
 */
class PrivacyPolicyActivity : BaseSignInActivity() {
    override fun bindLayout() = R.layout.activity_privacy_policy

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.terms_url).text = intent.getStringExtra("termsConditionsUrl")
        findViewById<TextView>(R.id.privacy_url).text = intent.getStringExtra("connetlifePrivacyPolicyUrl")
    }

    override fun setListeners() {
        singleClickListener(findViewById(R.id.top_back)) {
            finish()
        }
        singleClickListener(findViewById(R.id.accept)) {
            val sp = SPUtils.getInstance("sp_wine_cooler")
            // The privacy-policy version goes first and the terms version second, the same order
            // RegisterSetPasswordActivity uses.
            mViewModel.updateJHLUserRegisterProtocol(sp.getString("jhl_pp_version"), sp.getString("jhl_tos_version"))
        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.updateJHLUserRegisterProtocolLiveData.observe(this, Observer {
            if (it) {
                mViewModel.getUserProfile(true)
            } else {
                ToastUtils.showShort(getString(R.string.fail))
            }
        })
    }
}
