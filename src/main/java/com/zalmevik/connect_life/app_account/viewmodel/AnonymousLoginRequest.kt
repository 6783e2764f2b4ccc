package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.viewModelScope
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

/**
 * 匿名登录
 * @receiver AccountViewModel
 */
internal suspend fun AccountViewModel.anonymousLoginRequest(requestFun: Int, arg: Array<out Any?>) {
    HiSmart.instance.accountService().anonymousLogin(AppConfig.jhlDevSirial, {
        success {
            // Stored before the retries below, because the GET_LANG branch reads it back from
            // AppConfig.
            AppConfig.anonymousLoginToken = it.accessToken
            // Retry the request that needed the anonymous token
            viewModelScope.launch {
            if (requestFun==CHECK_EMAIL_REGISTER){
                // Each branch casts arg by position, so arg must hold Strings in the retried
                // call's order; too few elements throw. An unknown requestFun retries nothing.
                this@anonymousLoginRequest.checkLoginNameSign(arg[0] as String)
            }else if (requestFun==CHECK_EMAIL_AUTH_CODE){
                this@anonymousLoginRequest.checkAuthCode(arg[0] as String,arg[1] as String,arg[2] as String )
            } else if (requestFun==EMAIL_REGISTER){
                this@anonymousLoginRequest.signUp(arg[0] as String,arg[1] as String,arg[2] as String ,arg[3] as String)
            } else if (requestFun==EMAIL_LOGIN){
                this@anonymousLoginRequest.signIn(arg[0] as String,arg[1] as String)
            }else if (requestFun==RESET_PWD_AUTH_CODE){
                ResetPasswordTask(this@anonymousLoginRequest, arg[0] as String,arg[1] as String,arg[2] as String).execute()
            }else  if (requestFun ==PROCOTO_GET) {
                this@anonymousLoginRequest.requestJHLRegisterProtocol(AppConfig.anonymousLoginToken, arg[0] as String)
            }else  if (requestFun ==PROCOTO_USER_GET) {
                this@anonymousLoginRequest.requestJHLUserRegisterProtocol(AppConfig.anonymousLoginToken, arg[0] as String)
            }else  if (requestFun ==PROCOTO_REGISTER_UPDATE) {
                this@anonymousLoginRequest.updateJHLUserRegisterProtocol(AppConfig.anonymousLoginToken, arg[0] as String,arg[1] as String)

            }else if (requestFun ==GET_LANG){
                this@anonymousLoginRequest.getRegionByLang(arg[0] as String,AppConfig.anonymousLoginToken)
            }else if (requestFun ==GET_VER_CODE){
                // Uses the token straight from the response; AppConfig holds the same value.
                this@anonymousLoginRequest.sendVerificationCode(it.accessToken,arg[0] as String,arg[1] as String)

            }
            }
        }
        failure {
            // Cleared on failure so no token from an earlier login stays stored.
            AppConfig.anonymousLoginToken = ""
            updateLoadingStatus(false)
            emptyLoginData.postValue(false)
            LoggerUtil.e("anonymousLogin failure: $it")
        }
    })
}
