/*
 * Shows one saved account's name, e-mail and photo, and signs it in with the typed password. The
 * name, photo URL and icon colour come from the intent extras that LoginUsersActivity sends. The
 * e-mail shown is the inherited email property, and signIn uses that same property, so the address
 * on screen is the one submitted.
 */
package com.zalmevik.connect_life.app_account.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalmevik.connect_life.app_account.R
import com.zalmevik.connect_life.core.extentions.loadRemoteCircleImage
import com.zalmevik.connect_life.core.extentions.navigation
import com.zalmevik.connect_life.core.extentions.singleClickListener

/**
 * The password of a saved account.
 */
class PasswordActivity : BaseSignInActivity() {
    override fun bindLayout() = R.layout.activity_password

    override fun initWidgets() {
        super.initWidgets()
        val photoUrl = intent.getStringExtra("photoUrl") ?: ""
        findViewById<TextView>(R.id.user_name).text =
            "${intent.getStringExtra("firstName") ?: ""} ${intent.getStringExtra("lastName") ?: ""}"
        findViewById<TextView>(R.id.user_email).text = email
        // The colour fills the photo's background, so it shows behind a transparent image or when
        // there is no URL. Without the extra the colour is 0, which is transparent.
        findViewById<ImageView>(R.id.user_photo).setBackgroundColor(intent.getIntExtra("userIconBgColor", 0))
        if (photoUrl.isNotEmpty()) {
            findViewById<ImageView>(R.id.user_photo).loadRemoteCircleImage(photoUrl)
        }
    }

    override fun setListeners() {
        singleClickListener(findViewById(R.id.sign_in)) {
            signIn(email, findViewById<EditText>(R.id.edit_password).text.toString())
        }
        singleClickListener(findViewById(R.id.other_account)) {
            navigation("/account/LoginFirstActivity")
        }
    }
}
