/*
 * Lists the user's saved addresses from the stored user profile and opens screens to add or edit
 * them. The address list mDatas is handed to the HomeAdpter2 adapter, then refilled in place from
 * the profile and redrawn with notifyDataSetChanged. Each card shows its country code as a region
 * name looked up in listLanguage. listLanguage is filled first from the cached region list and
 * again each time regionByLangLiveData emits, and each fresh list is also written back to the
 * cache. onResume reloads the addresses so the list matches the stored profile whenever the screen
 * returns to the front.
 */
package com.zalmevik.connectlifelaundry.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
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
import com.zalmevik.connect_life.hismart.networks.request.account.model.UpAddress
import com.zalmevik.connect_life.hismart.networks.request.language.model.Region
import com.zalmevik.connect_life.hismart.utils.logE
import com.zalmevik.connectlifelaundry.R

class AddressBookActivity : BaseAskoVMActivity() {
    override fun bindLayout(): Int = R.layout.asko_address_book_activity

    private var mAdapter: HomeAdpter2? = null
    /**
     * Passed to the adapter at construction and afterwards only mutated, never reassigned, so
     * every update is followed by notifyDataSetChanged.
     */
    private var mDatas: MutableList<UpAddress> = mutableListOf()

    val userProfile = SpUserProfileUtils.getUserProfile(this)


    override fun initWidgets() {
        findViewById<IconFontView>(R.id.top_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title).text = this.resources.getString(R.string.address_book)
        findViewById<IconFontView>(R.id.top_back).setOnClickListener {
            onBackPressed()
        }

        mAdapter = HomeAdpter2(this, mDatas)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView).itemAnimator = DefaultItemAnimator()
        // Shows country names from the cached region list before getRegionByLang answers; with an
        // empty or missing cache the names stay blank until the live data arrives.
        var regionResult = SpUserProfileUtils.getRegionResult(this)
        if (regionResult != null && regionResult.size > 0) {
            setCountryItemValue(regionResult)
        }

    }

    override fun initData() {
        if (userProfile != null) {
            mDatas?.addAll(userProfile.addresses)
            Log.i("", "")
        }
        // The answer is handled by the regionByLangLiveData observer in subscribeObservable, not
        // returned here.
        mViewModel.getRegionByLang()
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.regionByLangLiveData.observe(this, Observer {
            // Null or empty results are ignored, so they neither overwrite the cache nor wipe
            // names already on screen.
            if (it != null && it.size > 0) {
                SpUserProfileUtils.putRegionResult(this, it)
                setCountryItemValue(it)
            }
        })
    }

    private fun setCountryItemValue(it: List<Region>) {
        listLanguage.clear()
        listLanguage.addAll(it)
        // Guards the case where this runs before initWidgets has created the adapter; because the
        // adapter reads listLanguage on every bind, a redraw is enough to update country names.
        if (mAdapter != null){
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        val userProfile = SpUserProfileUtils.getUserProfile(this)
        if (userProfile != null) {
            // Clearing first keeps the addresses added in initData from showing twice when
            // onResume follows, and re-reading the profile makes the list match whatever is stored
            // now.
            mDatas?.clear()
            mDatas?.addAll(userProfile.addresses)
            Log.i("", "")
        }
        if (mAdapter != null){
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun setListeners() {

        findViewById<ExtraboldTextView>(R.id.mTvAddressBook).setOnClickListener {
            logE("点击了添加地址按钮")
            var intent = Intent(this,AddNewAddressBooktActivity::class.java)
            intent.putExtra("type",Constant.ADD_TYPE)
            this.startActivity(intent)
        }
    }

    private var listLanguage = arrayListOf<Region>()
    inner class HomeAdpter2(context: Context, data: MutableList<UpAddress>) :
        CommonRecyclerAdapter<UpAddress>(context, data, R.layout.item_address_book_card) {

        override fun convert(holder: ViewHolder?, item: UpAddress?) {
            // The heading shows the profile owner's first and last name, identical on every card,
            // rather than anything taken from the address.
            holder?.itemView?.findViewById<ExtraboldTextView>(R.id.mTvAddressType)?.text = userProfile.firstName+" "+userProfile.lastName
            holder?.itemView?.findViewById<SemiboldTextView>(R.id.mTvStreet)?.text = item?.street
            holder?.itemView?.findViewById<SemiboldTextView>(R.id.mTvHouseNumber)?.text = item?.houseNumber
            holder?.itemView?.findViewById<SemiboldTextView>(R.id.mTvCity)?.text = item?.city
            // No break: if several regions share a code, the last one wins; if none matches,
            // mTvCountry stays empty.
            holder?.itemView?.findViewById<SemiboldTextView>(R.id.mTvCountry)?.text = ""
            for (region in listLanguage) {
                if (region.code == item?.country) {
                    holder?.itemView?.findViewById<SemiboldTextView>(R.id.mTvCountry)?.text = region.name
                }
            }
            // When gpsInfo is null, both halves become the text null, since toString on a null
            // receiver returns that string.
            holder?.itemView?.findViewById<SemiboldTextView>(R.id.mTvGpsInfo)?.text = item?.gpsInfo?.latitude.toString()+",  "+ item?.gpsInfo?.longitude.toString()

            holder?.setOnIntemClickListener(View.OnClickListener {
                var intent = Intent(this@AddressBookActivity,EditAddressBooktActivity::class.java)
                intent.putExtra("type",Constant.MODIFY_TYPE)
                // The position works as an index into the profile's addresses because mDatas is
                // filled from that list in the same order.
                intent.putExtra("item",holder.adapterPosition)
                this@AddressBookActivity.startActivity(intent)
            })
        }
    }
}
