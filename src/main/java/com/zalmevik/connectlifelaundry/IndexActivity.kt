/*
 * Serves as a splash screen that picks the first screen to show. It counts the saved login users
 * on the IO dispatcher and then waits two seconds. On the main thread it opens the first-login
 * screen when the count is zero, or the user-picker screen with the count attached. It then closes
 * itself.
 */
package com.zalmevik.connectlifelaundry

import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.core.base.BaseActivity
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IndexActivity : BaseActivity() {

    override fun initWidgets() {
        // The Room query runs on the IO dispatcher because it must stay off the main thread.
        launch(Dispatchers.IO) {
            var userNum = 0
            try {
                val allUserInfo = LoginUserInfoRoom.loginUserInfoProvider().getAll()
                // A null list counts as zero users.
                userNum = allUserInfo?.size ?: 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The splash stays up at least two seconds, plus the query time.
            delay(2000)
            // Navigation and finish() touch the UI, so they switch back to the main dispatcher.
            launch(Dispatchers.Main) {
                if (userNum == 0) {
                    navigation("/account/LoginFirstActivity")
                } else {
                    ARouter.getInstance()
                        .build("/account/LoginUsersActivity")
                        .withInt("userNum", userNum)
                        .navigation()
                }
                // Finishing removes the splash, so Back does not return to it.
                finish()
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_main
    }

    override fun setListeners() {
    }

}
