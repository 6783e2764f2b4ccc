package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zalmevik.connectlifelaundry.activity.MainActivity

/**
 * The app module's screens by path, as ARouter's annotation processor writes them.
 */
class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/app/MainActivity"] = RouteMeta.build(RouteType.ACTIVITY, MainActivity::class.java, "/app/MainActivity", "app", null, -1, Int.MIN_VALUE)
    }
}
