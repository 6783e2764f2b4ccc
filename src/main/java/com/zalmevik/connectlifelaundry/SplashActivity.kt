/*
 * Decides the first screen after launch: on an IO coroutine it counts the saved login accounts
 * from the Room provider and waits two seconds. It then switches to the main thread to open either
 * the first-login route or the saved-users route with the count, and finishes itself so back
 * navigation skips the splash.
 */
package com.zalmevik.connectlifelaundry

import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.core.base.BaseActivity
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.hismart.sql.account.LoginUserInfoRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_main
    }

    /**
     * Accounts
     * 0：No account password saved
     * > = 1: accounts and passwords are saved
     */
    override fun initWidgets() {
        launch(Dispatchers.IO){
            var userNum = 0
            try {
                // A failing query leaves userNum at 0, so any error leads to the first-login
                // screen. For example, 3 saved accounts open LoginUsersActivity with userNum 3.
                userNum = LoginUserInfoRoom.loginUserInfoProvider().all.size
            }catch (e: Exception){
                e.printStackTrace()
            }
            delay(2000)
            launch(Dispatchers.Main){
                if(userNum == 0){
                    navigation("/account/LoginFirstActivity")
                }else{
                    val migrate = ARouter.getInstance().build("/account/LoginUsersActivity")
                    migrate.withInt("userNum",userNum)
                    migrate.navigation()
                }
                finish()
            }
        }
    }

    override fun setListeners() {

    }
}
