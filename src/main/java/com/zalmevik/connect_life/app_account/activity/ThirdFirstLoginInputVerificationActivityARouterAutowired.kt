/*
 * Copies string extras from the activity's launching intent into its lateinit properties, one
 * extra per property under the same key. Values are only assigned, never checked, so an empty
 * string is stored like any other.
 */
package com.zalmevik.connect_life.app_account.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ThirdFirstLoginInputVerificationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // inject accepts only this activity type; a null or any other target throws on this cast
        // before any extra is read.
        val substitute = target as ThirdFirstLoginInputVerificationActivity
        // Missing extras leave the property uninitialized
        substitute.getIntent().getStringExtra("email")?.let { substitute.email = it }
        // Each key string must equal the extra name placed on the intent. A mismatch is skipped
        // without error and only fails later, on first read of the property.
        substitute.getIntent().getStringExtra("thirdPlatformId")?.let { substitute.thirdPlatformId = it }
        substitute.getIntent().getStringExtra("thirdLoginType")?.let { substitute.thirdLoginType = it }
        substitute.getIntent().getStringExtra("token")?.let { substitute.token = it }
        substitute.getIntent().getStringExtra("id")?.let { substitute.id = it }
        substitute.getIntent().getStringExtra("displayName")?.let { substitute.displayName = it }
        substitute.getIntent().getStringExtra("photoUrl")?.let { substitute.photoUrl = it }
        substitute.getIntent().getStringExtra("thirdCallBackParams")
            ?.let { substitute.thirdCallBackParams = it }
    }
}
