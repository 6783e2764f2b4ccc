/*
 * Takes the first and last name of a newly registered account and sends them as a UserProfile.
 * When addUPLiveData reports success, the user profile is reloaded. A failure shows a toast and
 * leaves the form in place for another try.
 */
package com.zalmevik.connect_life.app_account.activity

import android.widget.EditText
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.app_account.viewmodel.addUserProfileRequest
import com.zalmevik.connect_life.app_account.viewmodel.getUserProfile
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import kotlinx.coroutines.launch

/**
 * 填写用户信息: the name of a new account; then on to the main screen.
 */
class RegisterInputUserInfoActivity : BaseSignInActivity() {
    override fun bindLayout() = R.layout.activity_register_input_user_info

    override fun setListeners() {
        singleClickListener(findViewById(R.id.next)) {
            val profile = UserProfile()
            profile.firstName = findViewById<EditText>(R.id.first_name).text.toString().trim()
            profile.lastName = findViewById<EditText>(R.id.last_name).text.toString().trim()
            // The request runs in a coroutine launched from the activity, and its outcome arrives
            // through addUPLiveData. Empty names are sent as they are; nothing here checks them.
            launch { mViewModel.addUserProfileRequest(profile) }
        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.addUPLiveData.observe(this, Observer {
            if (it) {
                mViewModel.getUserProfile(true)
            } else {
                ToastUtils.showShort(getString(R.string.fail))
            }
        })
    }
}
