/*
 * Fills the route map that ARouter hands to loadInto with one ACTIVITY entry for each of the eight
 * account screens, all in group "account". ARouter$$Root$$app_account maps that group name to this
 * class, which is how a lookup reaches it. Each key repeats the path passed to RouteMeta.build.
 * BaseSignInActivity navigates by two of these keys, so renaming a path means changing those
 * strings too.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zalmevik.connect_life.app_account.activity.LoginFirstActivity
import com.zalmevik.connect_life.app_account.activity.LoginUsersActivity
import com.zalmevik.connect_life.app_account.activity.PasswordActivity
import com.zalmevik.connect_life.app_account.activity.PrivacyPolicyActivity
import com.zalmevik.connect_life.app_account.activity.RegisterInputUserInfoActivity
import com.zalmevik.connect_life.app_account.activity.RegisterSetPasswordActivity
import com.zalmevik.connect_life.app_account.activity.ThirdFirstLoginInputEmaliActiviy
import com.zalmevik.connect_life.app_account.activity.ThirdFirstLoginInputVerificationActivity

/**
 * The account screens by path, as ARouter's annotation processor writes them.
 */
class `ARouter$$Group$$account` : IRouteGroup {
    /**
     * Writes into the caller's map, and an existing entry with the same key is overwritten rather
     * than merged.
     */
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // The arguments are route type, target class, path, group, no parameter-type map, priority
        // -1 and extra Int.MIN_VALUE, which are the defaults @Route leaves when none are given.
        atlas["/account/LoginFirstActivity"] = RouteMeta.build(RouteType.ACTIVITY, LoginFirstActivity::class.java, "/account/LoginFirstActivity", "account", null, -1, Int.MIN_VALUE)
        atlas["/account/LoginUsersActivity"] = RouteMeta.build(RouteType.ACTIVITY, LoginUsersActivity::class.java, "/account/LoginUsersActivity", "account", null, -1, Int.MIN_VALUE)
        atlas["/account/PasswordActivity"] = RouteMeta.build(RouteType.ACTIVITY, PasswordActivity::class.java, "/account/PasswordActivity", "account", null, -1, Int.MIN_VALUE)
        atlas["/account/PrivacyPolicyActivity"] = RouteMeta.build(RouteType.ACTIVITY, PrivacyPolicyActivity::class.java, "/account/PrivacyPolicyActivity", "account", null, -1, Int.MIN_VALUE)
        atlas["/account/RegisterInputUserInfoActivity"] = RouteMeta.build(RouteType.ACTIVITY, RegisterInputUserInfoActivity::class.java, "/account/RegisterInputUserInfoActivity", "account", null, -1, Int.MIN_VALUE)
        atlas["/account/RegisterSetPasswordActivity"] = RouteMeta.build(RouteType.ACTIVITY, RegisterSetPasswordActivity::class.java, "/account/RegisterSetPasswordActivity", "account", null, -1, Int.MIN_VALUE)
        atlas["/account/ThirdFirstLoginInputEmaliActiviy"] = RouteMeta.build(RouteType.ACTIVITY, ThirdFirstLoginInputEmaliActiviy::class.java, "/account/ThirdFirstLoginInputEmaliActiviy", "account", null, -1, Int.MIN_VALUE)
        atlas["/account/ThirdFirstLoginInputVerificationActivity"] = RouteMeta.build(RouteType.ACTIVITY, ThirdFirstLoginInputVerificationActivity::class.java, "/account/ThirdFirstLoginInputVerificationActivity", "account", null, -1, Int.MIN_VALUE)
    }
}
