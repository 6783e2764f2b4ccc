/*
 * First step of adding an appliance: a back button and two add targets that both open
 * AddApplianceActivityNext for a result, with unLock set to "0" and request code 0. When a later
 * step reports Constant.BIND_SUCCESS, this screen passes that result on to its own caller and
 * closes, so the flow unwinds.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.example.widget.ASKOIconFontView
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connectlifelaundry.R

class AddApplianceActivity : BaseAskoVMActivity() {
    override fun bindLayout(): Int = R.layout.asko_activity_add_appliance

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title).text = resources.getString(R.string.add_appliance)

        findViewById<IconFontView>(R.id.top_back).singleClickListener {
            onBackPressed()
        }
    }

    override fun setListeners() {
        // The icon and its surrounding layout launch the same intent, so tapping either starts the
        // same step.
        findViewById<ASKOIconFontView>(R.id.mTvAdd).setOnClickListener {
            startActivityForResult(Intent(this,AddApplianceActivityNext::class.java).putExtra("unLock","0"),0)
        }
        findViewById<RelativeLayout>(R.id.mRlAdd).setOnClickListener {
            startActivityForResult(Intent(this,AddApplianceActivityNext::class.java).putExtra("unLock","0"),0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, and requestCode and data are ignored. Any other result
        // leaves this screen open.
        if (Constant.BIND_SUCCESS == resultCode){//绑定成功
            setResult(Constant.BIND_SUCCESS)
            finish()
        }
    }
}
