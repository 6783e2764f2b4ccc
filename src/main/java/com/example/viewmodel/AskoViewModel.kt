package com.example.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.utils.Constant
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.launch

open class AskoViewModel : ViewModel() {

    /** 修改密码2 */
    fun changePassword2(loginName: String, oldPassword: String, newPassword: String) {
        viewModelScope.launch {
            HiSmart.getInstance().accountService().resetPasswordByOldPsw(loginName, oldPassword, newPassword) {
                success {
                    updateLoadingStatus(false)
                    // The second value is empty on success and holds the error code as text on
                    // failure.
                    changePsw2LiveData.postValue(Pair(true, ""))
                }
                failure {
                    updateLoadingStatus(false)
                    changePsw2LiveData.postValue(Pair(false, "${it.errorCode}"))
                }
            }
        }
    }

    val changePsw2LiveData: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData<Pair<Boolean, String>>() }

    /** 校验登录号是否存在 */
    fun checkLoginNameSign(loginName: String) {
        viewModelScope.launch {
            HiSmart.getInstance().accountService().checkLoginNameSign(loginName, AppConfig.anonymousLoginToken) {
                success {
                    updateLoadingStatus(false)
                    checkLoginNameSignLiveData.postValue(Pair(true, it))
                }
                failure {
                    updateLoadingStatus(false)
                    checkLoginNameSignLiveData.postValue(Pair(false, "${it.errorCode}"))
                }
            }
        }
    }

    val checkLoginNameSignLiveData: MutableLiveData<Pair<Boolean, String>> by lazy {
        MutableLiveData<Pair<Boolean, String>>()
    }

    /** 验证码校验 */
    fun checkAuthCode(loginName: String, authCode: String, delFlag: String) {
        viewModelScope.launch {
            HiSmart.getInstance().accountService().checkAuthCode(loginName, authCode, delFlag, AppConfig.jhlDevSirial, delFlag, AppConfig.anonymousLoginToken) {
                success {
                    updateLoadingStatus(false)
                    // Only resultCode 0 counts as a valid code; a failed call also posts false, so
                    // observers cannot tell a rejected code from a failed request.
                    checkAuthCodeLiveData.postValue(it.resultCode == 0)
                }
                failure {
                    updateLoadingStatus(false)
                    checkAuthCodeLiveData.postValue(false)
                }
            }
        }
    }

    val checkAuthCodeLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** 取消预约（新） */
    fun cancelBookNew(type: Long, bookId: Long,isShowDialog : Boolean = true) {
        viewModelScope.launch {
            HiSmart.getInstance().deviceService().cancelBookNew(type,bookId,{ result ->
                if (isShowDialog) {
                    updateLoadingStatus(false)
                }
                // A logged-out error code sends the user to login and posts nothing, so observers
                // of cancelBookNewLiveData get no value in that case.
                if (result.errorCode.toInt() == Constant.LOG_OUT) {
                    gotoLogin()
                    return@cancelBookNew
                } else {
                    val success = result.resultCode == 0
                    cancelBookNewLiveData.postValue(success)
                }
            }, {
                // The failure path always posts false, but it hides the loading state only when
                // isShowDialog is true, as the success path does.
                cancelBookNewLiveData.postValue(false)
                if (isShowDialog) {
                    updateLoadingStatus(false)
                }

            })
        }
    }

    val cancelBookNewLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** 删除账号 */
    val deleteAccountLiveData: MutableLiveData<Pair<Boolean, String>> by lazy { MutableLiveData<Pair<Boolean, String>>() }

    /**
     * The Pair argument is ignored, and success always posts an empty message.
     */
    private val deleteAccountSuccess: (Pair<Boolean, Int>) -> Unit = {
        updateLoadingStatus(false)
        deleteAccountLiveData.postValue(Pair(true, ""))
    }

    /**
     * The Throwable is ignored and observers always get the same fixed message.
     */
    private val deleteAccountFailure: (Throwable) -> Unit = {
        updateLoadingStatus(false)
        deleteAccountLiveData.postValue(Pair(false, "delete faild"))
    }


}
