package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

/**
 * The route groups of the account module, as ARouter's annotation processor writes them.
 */
class `ARouter$$Root$$app_account` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        routes["account"] = `ARouter$$Group$$account`::class.java
    }
}
