/*
 * Chains three view-model results. signInLiveData starts the terms request,
 * getJHLUserRegisterProtocolLiveData either asks for the profile or leaves for the policy screen,
 * and queryUpLiveData picks the next screen. email and psw are the state carried into both
 * follow-on routes, and each screen registers with LoginActivityManager while it is open.
 */
package com.zalmevik.connect_life.app_account.activity

import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.app_account.util.LoginActivityManager
import com.zalmevik.connect_life.app_account.viewmodel.AccountViewModel
import com.zalmevik.connect_life.app_account.viewmodel.getUserProfile
import com.zalmevik.connect_life.core.base.BaseVmActivity
import com.zalmevik.connect_life.core.global.Paths
import com.zalmevik.connect_life.core.multilingual.LanguageListManager
import com.zalmevik.connect_life.core.utils.SPUtils

/**
 * What follows a sign-in on every login screen: the terms the user has accepted are checked first
 * (newer ones open the policy screen), then the profile; with one the main screen opens, without
 * one the user-info step of registration. The e-mail and password a caller puts are kept.
 */
abstract class BaseSignInActivity : BaseVmActivity<AccountViewModel>() {
    /**
     * Filled from the launching intent, then replaced by the values of the last signIn call; an
     * absent extra leaves it empty.
     */
    protected var email = ""
    protected var psw = ""

    override fun initViewModelClz() = AccountViewModel::class.java

    override fun initWidgets() {
        // Registers this screen so the manager's removeAllActivity, called after a found profile,
        // covers it.
        LoginActivityManager.get().addActivity(this)
        email = intent.getStringExtra("email") ?: ""
        psw = intent.getStringExtra("psw") ?: ""
    }

    /**
     * Stores the credentials before the request, so the observers below forward the ones actually
     * used.
     */
    protected fun signIn(email: String, psw: String) {
        this.email = email
        this.psw = psw
        mViewModel.signIn(email, psw)
    }

    /**
     * super runs first so the base class's observers stay in place.
     */
    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.signInLiveData.observe(this, Observer {
            // On failure, it.second is compared with the code 600709 to choose between the two
            // messages.
            if (it.first) {
                mViewModel.getJHLUserRegisterProtocol(LanguageListManager.getLanguageCode())
            } else {
                // 600709: the password does not match the account
                ToastUtils.showShort(getString(if ("600709" == it.second) R.string.wrong_password else R.string.sign_in_fail))
            }
        })
        mViewModel.getJHLUserRegisterProtocolLiveData.observe(this, Observer {
            val agreement = it.second
            // A failed request or a missing agreement ends the loading state and is reported as no
            // connection.
            if (!it.first || agreement == null) {
                mViewModel.updateLoadingStatus(false)
                ToastUtils.showShort(getString(R.string.no_internet_connection))
            } else if (agreement.updateCount.isNullOrEmpty() || agreement.updateCount == "0") {
                // Reached when updateCount is null, empty or "0", meaning there are no newer terms
                // to accept, so the profile is requested next.
                mViewModel.getUserProfile(true)
            } else {
                mViewModel.updateLoadingStatus(false)
                // The versions are stored, as "" when absent, before the policy screen opens with
                // origin "login" and the kept credentials.
                SPUtils.put("jhl_tos_version", agreement.tosVersion ?: "")
                SPUtils.put("jhl_pp_version", agreement.ppVersion ?: "")
                // This path must match a key registered in the account route group.
                ARouter.getInstance().build("/account/PrivacyPolicyActivity")
                    .withString("origin", "login")
                    .withString("termsConditionsUrl", agreement.tosUrl)
                    .withString("connetlifePrivacyPolicyUrl", agreement.ppUrl)
                    .withString("email", email)
                    .withString("psw", psw)
                    .navigation()
            }
        })
        mViewModel.queryUpLiveData.observe(this, Observer {
            // it.first false means the query failed, while a true result with a null second means
            // the account has no profile yet.
            if (!it.first) {
                ToastUtils.showShort(getString(R.string.access_failed))
            } else if (it.second != null) {
                LoginActivityManager.get().removeAllActivity()
                Paths.Jump.jumpToMain(this)
            } else {
                // With no profile, registration's user-info step opens with origin "register" and
                // the kept credentials.
                ARouter.getInstance().build("/account/RegisterInputUserInfoActivity")
                    .withString("email", email)
                    .withString("psw", psw)
                    .withString("origin", "register")
                    .navigation()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addActivity in initWidgets, so a destroyed screen does not stay
        // registered.
        LoginActivityManager.get().removeActivity(this)
    }
}
