/*
 * Shows one list that joins the user's collected laundries with laundries near the device, with a
 * section label over each group. A pull-to-refresh, showing the fragment again, returning from a
 * detail screen or a call to getCollectedLaundry all start the same chain. The chain first asks
 * the view model for collected laundries. That observer keeps the type-2 entries and calls
 * getNearByDatas, which gets a location and requests nearby laundries. The nearby observer stores
 * the page and calls refreshData, which rebuilds mDatas with collected entries first and nearby
 * entries after, then redraws the adapter.
 */
package com.example.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.businessbase.BaseAskoVMFragment
import com.example.utils.LocationUtil
import com.example.utils.log.MyLogUtil
import com.example.widget.RegularTextView
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryDetails
import com.zalmevik.connect_life.hismart.utils.hideKeyboard
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.GoogleMapActivity
import com.zalmevik.connectlifelaundry.activity.LocationDetailsActivity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_public_book_now.*
import pub.devrel.easypermissions.EasyPermissions

class PublicBookNowFrame : BaseAskoVMFragment() {

    /**
     * Counts collected-laundry responses; once more than two have arrived, refreshData ends the
     * refresh and sets it back to zero.
     */
    private var loadCount: Int = 0
    private var mAdapter: HomeAdpter2? = null
    /**
     * Page index passed to getnearlaundry; the refresh listener resets it to 0 so the nearby
     * observer replaces its list rather than appending.
     */
    private var mPage= 0
    /**
     * Set true when a nearby page returns fewer than 10 entries and reset to false on every
     * refresh.
     */
    private var isLoadFinish = false
    /**
     * Backs the adapter and holds every LaundryDetails entry before every LaundryBean entry; the
     * adapter's label logic depends on that order.
     */
    private val mDatas: ArrayList<Any> = arrayListOf()

    /**
     * Coordinates are kept as strings and stay "0" until a location callback succeeds; they are
     * sent to the nearby request and to the map screen.
     */
    private var latitude: String = "0"
    private var longitude: String = "0"

    var isFirstIn = true

    /**
     * Holds only collected entries whose type is 2, as filtered in the collected observer.
     */
    private var mCollectionLaundryList :ArrayList<LaundryDetails> = ArrayList()
    /**
     * Collects nearby pages; refreshData removes from it any entry whose id matches a collected
     * entry.
     */
    private var mNearLaundryList :ArrayList<LaundryBean> = ArrayList()
    override fun bindLayout(): Int {
        return R.layout.fragment_public_book_now
    }

    override fun initData() {

    }

    override fun initWidgets() {
        mAdapter = HomeAdpter2(context, mDatas)
        mRecyclerView_public_book_now.layoutManager = LinearLayoutManager(context)
        mRecyclerView_public_book_now.adapter = mAdapter
        mRecyclerView_public_book_now.itemAnimator = DefaultItemAnimator()
        refreshLayout_public_book_now.setRefreshHeader(ClassicsHeader(activity))
        refreshLayout_public_book_now.setRefreshFooter(ClassicsFooter(activity))
        // Opens the map screen with the last known coordinates and the trimmed search keyword.
        imgview_mapsearch.setOnClickListener {
            val intent = Intent(context, GoogleMapActivity::class.java)
                .putExtra("latitude", latitude)
                .putExtra("longitude", longitude)
            startActivity(intent.putExtra("keyword",txt_keyword.text.toString().trim()))
        }
        // The IME search action hides the keyboard and reuses the map button's click; it returns
        // false so default handling continues, while every other action returns true and is
        // treated as handled.
        txt_keyword.setOnEditorActionListener{ v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    txt_keyword.hideKeyboard()
                    imgview_mapsearch.performClick()
                    false
                }
                else -> {
                    true
                }
            }
        }

        // Starts the fetch chain with collected laundries only; the nearby request follows from
        // that observer.
        refreshLayout_public_book_now.setOnRefreshListener {
            mPage = 0
            isLoadFinish = false
            mViewModel.getCollectedLaundry()
        }
    }

    override fun setListeners() {

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("Sxxx", "PublicBookNowFrame-> onHiddenChanged==>>>$hidden")
        // Each time the fragment becomes visible, autoRefresh fires the refresh listener above.
        if (!hidden)
        {
            refreshLayout_public_book_now.autoRefresh()
        }
    }

    fun getCollectedLaundry() {
        refreshLayout_public_book_now.autoRefresh()
    }

    /**
     * Without fine-location permission, or when the location lookup fails, the request goes out
     * with whatever coordinates are already stored, which is "0" on first use.
     */
    fun getNearByDatas(){
        //带回经纬度信息，根据经纬度查找附近洗衣点
        if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
        {
            LocationUtil.getCurrentLocation(requireActivity(),object :LocationUtil.LocationCallBack{
                override fun onSuccess(location: Location?) {
                    // A null location turns both strings into "null" rather than "0".
                    latitude = location?.latitude.toString()
                    longitude = location?.longitude.toString()
                    MyLogUtil.log("LocationUtil.LocationCallBack-------->latitude:$latitude"+":longitude"+longitude)
                    mViewModel.getnearlaundry(mPage,2, latitude,longitude)
                }

                override fun onFail(msg: String?) {
                    mViewModel.getnearlaundry(mPage,2, latitude,longitude)
                }
            })
        }
        else{
            mViewModel. getnearlaundry(mPage,2, latitude,longitude)
        }

    }

    /**
     * Example: collected ids [5, 7] and nearby ids [3, 5, 9] give mDatas [5, 7, 3, 9], and id 5 is
     * dropped from mNearLaundryList itself, not only from the display.
     */
    private fun refreshData(){
        if (loadCount>2){
            refreshLayout_public_book_now.finishRefresh()
            loadCount = 0
        }
        mDatas .clear()
        mDatas.addAll(mCollectionLaundryList)
        var iterator = mNearLaundryList.iterator()
        while (iterator.hasNext())    //不能用foreach循环的方式来移除元素，否则会出错
        {
            val next = iterator.next()
            mCollectionLaundryList.let {
                for (index in 0 until it.size){
                    if (it.get(index).id ==next.id){
                        iterator.remove()
                    }
                }
            }
        }
        mDatas.addAll(mNearLaundryList)
        mAdapter?.notifyDataSetChanged()
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // Null emissions are ignored. An empty list clears the collected entries, and the nearby
        // lookup runs either way.
        mViewModel.getCollectedLaundryLiveData.observe(this) { it ->
            if (it==null) return@observe
            loadCount ++
            if (it!!.size > 0) {
                mCollectionLaundryList .clear()
                for (index in 0 until it!!.size){
                    if (it.get(index).type == 2){
                        mCollectionLaundryList.add(it.get(index))
                    }
                }
            }else{
                mCollectionLaundryList .clear()
            }
            getNearByDatas()
            // While no coordinates have been stored, the spinner is ended here without waiting for
            // the nearby response.
            if(latitude=="0"||longitude=="0")
                refreshLayout_public_book_now.finishRefresh()
        }

        // A null response or a null list leaves mNearLaundryList as it was, but the display is
        // still rebuilt. Example: page 0 returning 4 entries replaces the list, shows "no more
        // data" and sets isLoadFinish.
        mViewModel.getnearlaundryLiveData.observe(this, Observer {
            refreshLayout_public_book_now.finishRefresh(true)
            if (it == null||it?.mongoLaundryList == null) {
                refreshLayout_public_book_now.finishRefresh(false)
            } else {
                if (it?.mongoLaundryList != null) {
                    if (it.mongoLaundryList!!.size < 10) {
                        refreshLayout_public_book_now.finishLoadMoreWithNoMoreData()
                        isLoadFinish = true
                    }
                    if (mPage == 0) {
                        mNearLaundryList .clear()
                        mNearLaundryList.addAll(it.mongoLaundryList!!)
                    } else
                        mNearLaundryList.addAll(it.mongoLaundryList!!)
                }
            }
            refreshLayout_public_book_now.finishRefresh(true)
            refreshData()
        })

        // Shows a success toast or the server's error text for adding a collection.
        mViewModel.addCustomerLaundryLiveData.observe(this) {
            if (it==null)return@observe
            if (it.hiResponse.resultCode == 0) {
                ToastUtils.showShort(getString(R.string.collect_success))
            } else {
                ToastUtils.showShort(it.hiResponse.errorDesc)
            }
            for (data in mDatas){
            }
        }

        // Does the same for removing a collection.
        mViewModel.removeCustomerLaundryLiveData.observe(this) {
            if (it==null)return@observe
            if (it.hiResponse.resultCode == 0) {
                ToastUtils.showShort(getString(R.string.cancel_collect_success))
            } else {
                ToastUtils.showShort(it.hiResponse.errorDesc)
            }
            val targetId = it.id
            for (data in mDatas){
            }
        }
    }

    /**
     * Each row gets a group label. The label is shown on the first row of a group and hidden when
     * the row before it belongs to the same group.
     */
    inner class HomeAdpter2(context: Context?, data: List<Any>) :
        CommonRecyclerAdapter<Any>(
            context,
            data,
            R.layout.listitem_fragment_public_book_now
        ) {
        override fun convert(holder: ViewHolder, item: Any) {
            Log.d("layoutPosition","holder.layoutPosition==>>"+holder.layoutPosition+"<<"+"=holder.position=>"+holder.position)
            if (item is LaundryDetails) {
                holder.getView<TextView>(R.id.tv_extraIdTypeName).text="FAVOURITES"
                // Position 0 is always the first collected entry, because refreshData adds
                // collected entries first.
                if (holder.position==0){
                    holder.getView<TextView>(R.id.tv_extraIdTypeName).visibility=VISIBLE
                }else{
                    if (mDatas.get(holder.position-1) is LaundryDetails){
                        holder.getView<TextView>(R.id.tv_extraIdTypeName).visibility= GONE
                    }
                }
                holder.getView<RegularTextView>(R.id.mItemLaundryName).text= ""+item.name
                // Example: street "Elm Road", houseNum "12", city "Leeds" gives "Elm Road 12,
                // Leeds"; with no street it starts with " 12".
                var address =""
                if (!item.street.isNullOrEmpty())
                    address += item.street
                if (!item.houseNum.isNullOrEmpty())
                    address += " " + item.houseNum
                if (!item.city.isNullOrEmpty())
                    address += ", " + item.city
                holder.getView<RegularTextView>(R.id.mItemLaundryAddress).text = address
                // Opens the details screen with request code 0 and always marks the laundry as
                // collected; onActivityResult refreshes on return.
                holder.setOnIntemClickListener(onClickListener = { _ ->
                    startActivityForResult(
                        Intent(
                            this@PublicBookNowFrame.context,
                            LocationDetailsActivity::class.java
                        ).putExtra("LaundryId", item.id.toString()).putExtra("lastPage", "publicBookNow").putExtra("collected", true),0
                    )
            })
            }
            if (item is LaundryBean) {
                holder.getView<TextView>(R.id.tv_extraIdTypeName).text="Near"
                // The first nearby row sits at the index equal to the collected count.
                if(holder.position==mCollectionLaundryList.size){
                    holder.getView<TextView>(R.id.tv_extraIdTypeName).visibility=VISIBLE
                }else{
                    // Checks that a previous row exists and lies within mDatas before reading it.
                    if ( holder.position-1 !=-1&&holder.position - 1<mDatas.size){

                        if (mDatas.get(holder.position-1) is LaundryBean){
                            holder.getView<TextView>(R.id.tv_extraIdTypeName).visibility= GONE
                        }
                    }
                }
                holder.getView<RegularTextView>(R.id.mItemLaundryName).text= ""+item.laundryName
                var address =""
                if (!item.street.isNullOrEmpty())
                    address += item.street
                if (!item.house_num.isNullOrEmpty())
                    address += " " + item.house_num
                if (!item.city.isNullOrEmpty())
                    // The nearby address puts two spaces after the comma before the city.
                    address += ",  " + item.city
                holder.getView<RegularTextView>(R.id.mItemLaundryAddress).text = address

                // Passes the bean's own collected flag rather than a fixed true.
                holder.setOnIntemClickListener(onClickListener = { _ ->
                    startActivityForResult(
                        Intent(
                            this@PublicBookNowFrame.context,
                            LocationDetailsActivity::class.java
                        ).putExtra("LaundryId", item.id.toString()).putExtra("lastPage", "publicBookNow").putExtra("collected", item.collected),0
                    )
                })
            }

        }

    }

    /**
     * Refreshes after any returning activity, whatever its request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshLayout_public_book_now.autoRefresh()
    }
}
