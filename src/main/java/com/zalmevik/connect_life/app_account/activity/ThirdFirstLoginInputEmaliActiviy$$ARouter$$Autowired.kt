/*
 * Fills the string properties of ThirdFirstLoginInputEmaliActiviy from the extras of its launching
 * intent, using the same key names that the properties have. Each extra is read on its own, so one
 * absent key does not stop the others from being assigned.
 */
package com.zalmevik.connect_life.app_account.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ThirdFirstLoginInputEmaliActiviy$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The unchecked cast throws ClassCastException if inject receives any other type, so this
        // injector only works for that activity.
        val substitute = `object` as ThirdFirstLoginInputEmaliActiviy
        // Missing extras leave the property uninitialized instead of failing here
        substitute.intent.getStringExtra("thirdPlatformId")?.let { substitute.thirdPlatformId = it }
        substitute.intent.getStringExtra("thirdLoginType")?.let { substitute.thirdLoginType = it }
        substitute.intent.getStringExtra("token")?.let { substitute.token = it }
        substitute.intent.getStringExtra("id")?.let { substitute.id = it }
        substitute.intent.getStringExtra("displayName")?.let { substitute.displayName = it }
        substitute.intent.getStringExtra("photoUrl")?.let { substitute.photoUrl = it }
        substitute.intent.getStringExtra("thirdCallBackParams")?.let { substitute.thirdCallBackParams = it }
    }
}
