package com.zalmevik.connect_life.app_account.util

import com.example.utils.AppActivityManager

/**
 * The screens of the login flow, kept apart from the app's other activities.
 */
class LoginActivityManager : AppActivityManager() {
    companion object {
        private val instance = LoginActivityManager()
        fun get() = instance
    }
}
