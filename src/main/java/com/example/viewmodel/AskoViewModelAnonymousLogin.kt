/*
 * Logs in anonymously with AppConfig.jhlDevSirial, stores the returned access token in
 * AppConfig.anonymousLoginToken, and then runs the account request chosen by requestFun with the
 * vararg arguments. On failure it clears the stored token and turns the loading state off, and it
 * runs no account request. Callers must pass the arguments in the count and order that their
 * branch casts.
 */
package com.example.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

//匿名登陆  用于获取token 设备申请登录
fun AskoViewModel.anonymousLoginWork(requestFun: Int, vararg arg: Any?) {
    viewModelScope.launch {
        HiSmart.instance.accountService()
                .anonymousLogin(AppConfig.jhlDevSirial) {
                    it.success {
                        AppConfig.anonymousLoginToken = it.accessToken
                        Log.d("AccModel", "it.accessToken received")
                        Log.d("AccModel", "AppConfig.anonymousLoginToken updated")
                        // An unmatched requestFun stores the token and runs no request, and
                        // nothing here turns the loading state off.
                        when (requestFun) {
                            CHECK_EMAIL_REGISTER -> {
                                // Each branch reads arg by position, so a short array throws an
                                // index error and a null or non-String element fails the cast.
                                this@anonymousLoginWork.checkLoginNameSign(arg[0] as String)
                            }
                            CHECK_EMAIL_AUTH_CODE -> {
                                this@anonymousLoginWork.checkAuthCode(arg[0] as String, arg[1] as String, arg[2] as String)
                            }
                            EMAIL_REGISTER -> {
                                // signUp needs four arguments, so passing three, for example,
                                // throws when arg[3] is read.
                                this@anonymousLoginWork.signUp(arg[0] as String, arg[1] as String, arg[2] as String, arg[3] as String)
                            }
                            EMAIL_LOGIN -> {
                                this@anonymousLoginWork.signIn(arg[0] as String, arg[1] as String)
                            }
                            RESET_PWD_AUTH_CODE -> {
                                this@anonymousLoginWork.resetPassword(arg[0] as String, arg[1] as String, arg[2] as String)
                            }
                            PROCOTO_GET -> {
                                this@anonymousLoginWork.getJHLRegisterProtocol(arg[0] as String)
                            }
                            PROCOTO_USER_GET -> {
                                this@anonymousLoginWork.getJHLUserRegisterProtocol(arg[0] as String)
                            }
                            PROCOTO_REGISTER_UPDATE -> {
                                this@anonymousLoginWork.updateJHLUserRegisterProtocol(arg[0] as String, arg[1] as String)
                            }

                        }

                    }

                    it.failure {
                        // The token is reset to empty so an earlier token does not stay stored
                        // after a failed login.
                        AppConfig.anonymousLoginToken=""
                        updateLoadingStatus(false)
                        LoggerUtil.e("getVerificationCode failure: $it")
                    }
                }
    }
}
