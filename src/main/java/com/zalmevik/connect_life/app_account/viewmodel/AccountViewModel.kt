package com.zalmevik.connect_life.app_account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.zalmevik.connect_life.core.base.BaseViewModel
import com.zalmevik.connect_life.core.global.AppConfig
import com.zalmevik.connect_life.core.utils.FileUtils
import com.zalmevik.connect_life.core.utils.LoggerUtil
import com.zalmevik.connect_life.hismart.core.HiSmart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountViewModel : BaseViewModel() {
    val forgetPwdLiveData by lazy { MutableLiveData<Boolean>() }
    suspend fun getDefaultLanguage() = withContext(Dispatchers.Default) {
        // Both outcomes are only logged; nothing is posted for observers.
        HiSmart.getInstance().languageService().getDefaultLanguage({
            LoggerUtil.e("getDefaultLanguage success: $it")
        }, {
            LoggerUtil.e("getDefaultLanguage failure: $it")
        })
    }

    /**
     * 删除用户数据
     */
    suspend fun deleteUserData(
        appId: String,
        customerId: String
    ) = withContext(Dispatchers.Default){
        HiSmart.getInstance().accountService().deleteUserData(appId, customerId, {

        }, {

        })
    }

    // 删除账号
    val deleteAccountLiveData by lazy { MutableLiveData<Pair<Boolean, Int>>() }

    suspend fun deleteAccount(password: String) = withContext(Dispatchers.Default) {
        HiSmart.getInstance().accountService().deleteAccount(password, AppConfig.accessToken, {
            updateLoadingStatus(false)
            // postValue is needed because this runs on Dispatchers.Default; setValue off the main
            // thread would throw.
            deleteAccountLiveData.postValue(it)
        }, {
            updateLoadingStatus(false)
            // Failure posts (false, -1) so observers get a result on both paths, and the loading
            // state is cleared either way.
            deleteAccountLiveData.postValue(Pair(false, -1))
        })
    }

    // 检测账号是否可用
    val checkLoginNameSignLiveData by lazy { MutableLiveData<Pair<Boolean, String?>>() }

    suspend fun checkLoginNameSign(loginName: String) = withContext(Dispatchers.Default) {
        HiSmart.getInstance()
            .accountService()
            .checkLoginNameSign(
                loginName,
                AppConfig.anonymousLoginToken,
            ) {
                success {
                    updateLoadingStatus(false)
                    checkLoginNameSignLiveData.postValue(Pair(true, it))
                }
                failure {
                    updateLoadingStatus(false)
                    // resultCode 1 on the failure path is still reported as usable, with the code
                    // passed as the string "1" instead of an error description.
                    if (it.resultCode == 1) {
                        checkLoginNameSignLiveData.postValue(Pair(true, it.resultCode.toString()))
                    } else {
                        checkLoginNameSignLiveData.postValue(Pair(false, it.errorDesc))
                    }
                }
            }
    }

    val downloadFileLiveData by lazy { MutableLiveData<Boolean>() }
    /**
     * 动态文件下载
     * */
    suspend fun downloadFileWithDynamicUrlSync(fileUrl: String, fileName: String) = withContext(Dispatchers.Default) {
        HiSmart.getInstance().accountService().downloadFileWithDynamicUrlSync(
            fileUrl,
            {
                // Observers are notified before writeFileToSDCard runs.
                downloadFileLiveData.postValue(true)
                FileUtils.writeFileToSDCard(fileName, it)
            },
            {
                downloadFileLiveData.postValue(false)
            }
        )
    }
}
