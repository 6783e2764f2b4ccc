/*
 * Shows an account-deletion tip screen whose only behaviour is a visible back icon that calls
 * onBackPressed. It adds no other listeners and observes nothing beyond what the base class sets
 * up.
 */
package com.zalmevik.connectlifelaundry.activity

import android.view.View
import android.widget.ImageView

import com.example.businessbase.BaseAskoVMActivity
import com.example.dialog.AlertDialog
import com.example.viewmodel.AskoViewModel
import com.zalmevik.connectlifelaundry.R

class DeleteAccountTipActivity : BaseAskoVMActivity() {
    var dialog: AlertDialog? = null

    override fun bindLayout(): Int = R.layout.act_deleteaccounttip

    override fun initWidgets() {
        findViewById<ImageView>(R.id.tv_goback).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_goback).setOnClickListener { onBackPressed() }
    }

    override fun setListeners() {

    }

    override fun subscribeObservable() {
        super.subscribeObservable()

    }
}
