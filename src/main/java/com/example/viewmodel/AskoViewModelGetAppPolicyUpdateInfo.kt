package com.example.viewmodel

import com.zalmevik.connect_life.hismart.core.HiSmart

/**
 * @method zh:获取应用信息更新信息 en:Get the app information update information
 */
suspend fun AskoViewModel.getAppPolicyUpdateInfoWork(
    versionCode: Int,
    appLanguage: Int,
    appId: String,
    appOs: String
) {
    // The result arrives only through the AppPolicyUpdateSuccessCallback and AppPolicyUpdateFailureCallback
    // callbacks; nothing is returned here.
    HiSmart.instance.deviceService().getAppUpdateInfo(
        versionCode, appLanguage, appId, appOs, AppPolicyUpdateSuccessCallback(this), AppPolicyUpdateFailureCallback(this)
    )
}
