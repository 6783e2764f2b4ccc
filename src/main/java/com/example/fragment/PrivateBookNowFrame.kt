/*
 * Shows a paged, pull-to-refresh list of nearby laundries. Rows are fetched from the view model
 * using the device's last known coordinates. Three pieces of state are shared by the listeners,
 * the permission callbacks and the LiveData observers: mPage, the stored latitude/longitude
 * strings, and mDatas. The list observer replaces mDatas when mPage is 0 and appends otherwise.
 * The favorite observers flip the collected flag on matching rows. Opening a row's details for
 * result and coming back triggers a full refresh.
 */
package com.example.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.businessbase.BaseAskoVMFragment
import com.example.utils.LocationUtil
import com.example.utils.StringUtils
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryBean
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.LocationDetailsActivity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

import kotlinx.android.synthetic.main.fragment_private_book_now.*

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class PrivateBookNowFrame : BaseAskoVMFragment() {

    override fun bindLayout(): Int = R.layout.fragment_private_book_now
    override fun setListeners() {

    }

    /**
     * Page index sent to getnearlaundry and read by the list observer: 0 replaces the list,
     * anything higher appends. Pull-to-refresh resets it and load-more increments it.
     */
    internal var mPage = 0

    /**
     * Backing list handed to the adapter at construction and mutated in place, so changes appear
     * only after notifyDataSetChanged.
     */
    private var mDatas = ArrayList<LaundryBean>()
    private var mAdapter: HomeAdpter2? = null


    /**
     * Set once a page returns fewer than 10 entries, and cleared again on pull-to-refresh.
     */
    internal var isLoadFinish = false

    /**
     * Coordinates are kept as strings and are empty until a fix arrives. A null Location stores
     * the text "null", because Kotlin's toString on null returns it.
     */
    internal var latitude = ""
    internal var longitude = ""

    override fun initWidgets() {

        mAdapter = HomeAdpter2(context, mDatas)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        mRecyclerView.itemAnimator= DefaultItemAnimator()

        refreshLayout.setRefreshHeader(ClassicsHeader(activity))
        refreshLayout.setRefreshFooter(ClassicsFooter(activity))
        // Pull-to-refresh restarts at page 0. It fetches a fresh fix only when location permission
        // is already held, and never asks for the permission here. If the fix fails, the request
        // reuses whatever coordinates are stored.
        refreshLayout.setOnRefreshListener {
            mPage = 0
            isLoadFinish = false
            if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationUtil.getCurrentLocation(requireActivity(), object : LocationUtil.LocationCallBack {
                    override fun onSuccess(location: Location?) {
                        latitude = location?.latitude.toString()
                        longitude = location?.longitude.toString()
                        LogUtils.e("latitude:" + latitude +":longitude"+ longitude  )
                        mViewModel.getnearlaundry(mPage, 1, latitude, longitude)

                    }

                    override fun onFail(msg: String?) {
                        mViewModel.getnearlaundry(mPage, 1, latitude, longitude)
                    }

                })
            } else {
                mViewModel.getnearlaundry(mPage, 1, latitude, longitude)
            }


        }
        // Load-more reuses the stored coordinates without a new fix, so every page of one listing
        // shares the same position.
        refreshLayout.setOnLoadMoreListener {
            mPage++
            mViewModel.getnearlaundry(mPage, 1, latitude, longitude)


        }

        // Issues a first request with the coordinates held right now, which are the empty strings
        // unless set earlier.
        mViewModel.getnearlaundry(mPage, 1, latitude, longitude)

    }

    /**
     * With permission, a fresh fix drives the request. Without it, an EasyPermissions dialog
     * opens, and the outcome arrives in onPermissionsGranted or onPermissionsDenied.
     */
    override fun initData() {
        if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationUtil.getCurrentLocation(requireActivity(), object : LocationUtil.LocationCallBack {
                override fun onSuccess(location: Location?) {
                    latitude = location?.latitude.toString()
                    longitude = location?.longitude.toString()
                    LogUtils.e("latitude:" + latitude +":longitude"+ longitude  )
                    mViewModel.getnearlaundry(mPage, 1, latitude, longitude)

                }

                override fun onFail(msg: String?) {
                    mViewModel.getnearlaundry(mPage, 1, latitude, longitude)
                }

            })
        } else {
            // Request code 0x2 must match the checks in onPermissionsDenied and
            // onPermissionsGranted, or the result is ignored.
            PermissionRequest.Builder(this, 0x2, Manifest.permission.ACCESS_FINE_LOCATION)
                    .setRationale(R.string.pt_location)
                    .setPositiveButtonText(R.string.ok)
                    .setNegativeButtonText(com.zalmevik.connect_life.core.R.string.cancel)
                    .build().apply {
                        EasyPermissions.requestPermissions(this)
                    }

        }



    }

    /**
     * Reloads each time the fragment becomes visible again, that is, when hidden turns false.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("Sxxx", "PrivateBookNowFrame == onHiddenChanged==>>>${hidden}")
        if (!hidden){
            refreshMore()
        }
    }

    /**
     * Same flow as initData. mPage is left unchanged, so the observer replaces the list only while
     * mPage is still 0, and otherwise appends the returned page.
     */
    fun refreshMore(){
        if (EasyPermissions.hasPermissions(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationUtil.getCurrentLocation(requireActivity(), object : LocationUtil.LocationCallBack {
                override fun onSuccess(location: Location?) {
                    latitude = location?.latitude.toString()
                    longitude = location?.longitude.toString()
                    LogUtils.e("latitude:" + latitude +":longitude"+ longitude  )
                    mViewModel.getnearlaundry(mPage, 1, latitude, longitude)

                }

                override fun onFail(msg: String?) {
                    mViewModel.getnearlaundry(mPage, 1, latitude, longitude)
                }

            })
        } else {
            PermissionRequest.Builder(this, 0x2, Manifest.permission.ACCESS_FINE_LOCATION)
                    .setRationale(R.string.pt_location)
                    .setPositiveButtonText(R.string.ok)
                    .setNegativeButtonText(com.zalmevik.connect_life.core.R.string.cancel)
                    .build().apply {
                        EasyPermissions.requestPermissions(this)
                    }

        }
    }

    /**
     * Denial only shows the rationale text as a toast. No request is sent, so the refresh
     * indicators are not finished here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if ( 0x2==requestCode){
            ToastUtils.showShort(R.string.pt_location)
        }
    }

    /**
     * After a grant, the request goes out with the stored coordinates rather than a new fix.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if ( 0x2==requestCode){
            mViewModel.getnearlaundry(mPage, 1, latitude, longitude)

        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // A null response or a null list finishes both refresh and load-more as failed. Otherwise
        // both are finished as successful before the list is updated.
        mViewModel.getnearlaundryLiveDataPrivate.observe(this, Observer {

            if (it != null) {
                if (it.mongoLaundryList != null) {

                    refreshLayout.finishRefresh(true)
                    refreshLayout.finishLoadMore(true)
                    // Fewer than 10 entries ends paging. For example, a page of 7 disables further
                    // load-more, while exactly 10 leaves it enabled.
                    if (it.mongoLaundryList != null && it.mongoLaundryList.size < 10) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                        isLoadFinish = true
                    }
                    if (0 == mPage)  {
                        mDatas?.clear()
                        mDatas?.addAll(it.mongoLaundryList)
                        mAdapter?.notifyDataSetChanged()
                    } else {

                        mDatas?.addAll(it.mongoLaundryList)
                        mAdapter?.notifyDataSetChanged()
                    }
                }else{
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                }

            }else{
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
            }
        })
        // Shows the server's result as a toast. Rows are then matched by comparing the response id
        // string with each row's id converted to a string.
        mViewModel.addCustomerLaundryLiveData.observe(this, Observer {
            if (it==null){
                return@Observer
            }
            if (it.hiResponse.resultCode==0){
                ToastUtils.showShort(getString(R.string.collect_success))
            }else{
                ToastUtils.showShort(it.hiResponse.errorDesc)
            }
            val laundryId = it.id
            mDatas?.forEach {
                if (laundryId==it.id.toString()){
                    it.collected=true
                    mAdapter?.notifyDataSetChanged()
                }
            }

        })
        // Mirror of the add observer: matching rows get collected set to false.
        mViewModel.removeCustomerLaundryLiveData.observe(this, Observer {
            if (it==null){
                return@Observer
            }
            if (it.hiResponse.resultCode==0){
                ToastUtils.showShort(getString(R.string.cancel_collect_success))
            }else{
                ToastUtils.showShort(it.hiResponse.errorDesc)
            }
            val laundryId = it.id
            mDatas?.forEach {
                if (laundryId==it.id.toString()){
                    it.collected=false
                    mAdapter?.notifyDataSetChanged()

                }
            }

        })
    }



    /**
     * Chooses the remove glyph for a favorite and the add glyph otherwise. The two strings come
     * from different R classes.
     */
    private fun setValue(tv: TextView, isFavorite: Boolean) {
        if (isFavorite) {
            tv.text = resources.getText(com.zalmevik.connectlifelaundry.R.string.icon_general_24_fav_remove)
        } else {
            tv.text = resources.getText(com.zalmevik.connect_life.core.R.string.icon_general_fav_add)
        }
    }

    /**
     * Any returning activity, whatever its request or result code, triggers autoRefresh. That runs
     * the refresh listener, which reloads from page 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshLayout.autoRefresh()
    }

    /**
     * Declared as an inner class so its click handler can call the fragment's
     * startActivityForResult.
     */
    inner class HomeAdpter2(context: Context?, datas: List<LaundryBean>?) :
        CommonRecyclerAdapter<LaundryBean>(context, datas, R.layout.item_home) {
        override fun convert(holder: ViewHolder, item: LaundryBean) {
            // The old-content block is always hidden. The second text line joins street, house
            // number and city, with two spaces after the comma.
            holder.getView<RelativeLayout>(R.id.rel_oldcontent).visibility = View.GONE
            holder.getView<AppCompatTextView>(R.id.tv_content).text = item.laundryName.trim()
            holder.getView<AppCompatTextView>(R.id.tv_contentsec).text = item.street + " " + StringUtils.getNullOrStr(item.house_num) + ",  " + item.city


            // The details screen receives the id as a string and the tag "privateBookNow".
            // collected is passed as true only when the flag equals true, so null becomes false.
            // Request code 0 comes back through onActivityResult.
            holder.setOnIntemClickListener(View.OnClickListener {
                startActivityForResult(Intent(this@PrivateBookNowFrame.context, LocationDetailsActivity::class.java)
                    .putExtra("LaundryId", item.id.toString())
                    .putExtra("lastPage", "privateBookNow")
                    .putExtra("collected", item.collected == true

                    ), 0)

            })
        }

    }
}
