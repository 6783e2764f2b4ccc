/*
 * Lists the phone numbers stored in the saved user profile and opens EditPhoneContactActivity to
 * add or change one. The profile's numbers are copied into mDatas, the list given to the adapter.
 * This happens first in initData and again on every onResume, so changes made on the edit screen
 * appear when the user comes back. Add requests carry Constant.ADD_TYPE. Row taps carry
 * Constant.MODIFY_TYPE plus the row's adapter position as "item".
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.example.utils.SpUserProfileUtils
import com.example.widget.ExtraboldTextView
import com.example.widget.SemiboldTextView
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.account.model.UpPhone
import com.zalmevik.connectlifelaundry.R

class PhoneContactActivity : BaseAskoVMActivity() {

    private var mAdapter: HomeAdpter2? = null
    /**
     * Declared as a val and only refilled in place, so the list object handed to HomeAdpter2 stays
     * the one that changes.
     */
    private val mDatas = mutableListOf<UpPhone>()

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back).visibility = android.view.View.VISIBLE
        findViewById<TextView>(R.id.top_title).text = resources.getString(R.string.phone_contact)
        findViewById<IconFontView>(R.id.top_back).setOnClickListener { onBackPressed() }
        mAdapter = HomeAdpter2(this, mDatas)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = DefaultItemAnimator()
    }

    /**
     * If no profile is saved, the list stays empty.
     */
    override fun initData() {
        val mUserProfile = SpUserProfileUtils.getUserProfile(this)
        if (mUserProfile != null) {
            mDatas.addAll(mUserProfile.phoneNumbers)
            Log.i("", "")
        }
    }

    override fun onResume() {
        super.onResume()
        val mUserProfile = SpUserProfileUtils.getUserProfile(this)
        if (mUserProfile != null) {
            // Clearing first stops numbers already added by initData or by an earlier resume from
            // appearing twice.
            mDatas.clear()
            mDatas.addAll(mUserProfile.phoneNumbers)
            Log.i("", "")
        }
        // This runs even when there is no profile, redrawing whatever the list currently holds.
        mAdapter?.notifyDataSetChanged()
    }

    override fun setListeners() {
        //添加新号码
        findViewById<ExtraboldTextView>(R.id.mAddNewPhoneNumber).setOnClickListener {
            val mIntent = Intent(this, EditPhoneContactActivity::class.java)
            mIntent.putExtra("type", Constant.ADD_TYPE)
            // Request code 0 is shared by add and modify. The list is refreshed by onResume when
            // this screen comes back to the front.
            startActivityForResult(mIntent, 0)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.asko_phone_contact_activity
    }

    inner class HomeAdpter2(context: Context?, data: List<UpPhone?>?) : CommonRecyclerAdapter<UpPhone>(
        context, data as MutableList<UpPhone>?,
        R.layout.item_phone_contact_card
    ) {
        override fun convert(holder: ViewHolder?, item: UpPhone?) {
            holder?.itemView?.findViewById<ExtraboldTextView>(R.id.mType)?.text = item?.type
            holder?.itemView?.findViewById<SemiboldTextView>(R.id.mMboileNum)?.text = item?.number
            // A defaultNumber of 0 marks the row that shows the default badge. Any other value,
            // including a null item, hides the badge.
            if (item?.defaultNumber==0) {
                holder?.itemView?.findViewById<SemiboldTextView>(R.id.mDefault)?.visibility = android.view.View.VISIBLE
            } else {
                holder?.itemView?.findViewById<SemiboldTextView>(R.id.mDefault)?.visibility = android.view.View.GONE
            }
            holder?.setOnIntemClickListener {
                val mIntent = Intent(this@PhoneContactActivity, EditPhoneContactActivity::class.java)
                mIntent.putExtra("type", Constant.MODIFY_TYPE)
                // The position is read when the row is tapped, not when it was bound, so it
                // matches the row's current place in the list.
                mIntent.putExtra("item", holder.adapterPosition)
                startActivityForResult(mIntent, 0)
            }
        }

    }
}
