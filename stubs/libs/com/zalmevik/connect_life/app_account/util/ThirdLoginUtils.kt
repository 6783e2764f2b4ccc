// Stand-in for Google sign-in (Play services' GoogleSignInClient and its account picker), which
// can't run here: the signed-in Google account is the device's first account of type "com.google"
// (AccountManager), and, as after a first Google sign-in, the app goes on to the e-mail step.
package com.zalmevik.connect_life.app_account.util

import android.accounts.AccountManager
import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter

object ThirdLoginUtils {
    fun googleSignIn(activity: Activity) {
        val accountManager = AccountManager.get(activity)
        val account = accountManager.getAccountsByType("com.google").firstOrNull() ?: return
        ARouter.getInstance().build("/account/ThirdFirstLoginInputEmaliActiviy")
            .withString("thirdPlatformId", "1100")
            .withString("thirdLoginType", "google")
            .withString("token", accountManager.peekAuthToken(account, "id_token") ?: "")
            .withString("id", account.name)
            .withString("displayName", account.name.substringBefore("@"))
            .withString("photoUrl", "")
            .withString("thirdCallBackParams", "")
            .navigation(activity)
    }
}
