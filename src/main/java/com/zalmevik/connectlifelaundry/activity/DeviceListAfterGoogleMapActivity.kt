/*
 * Shows a list of laundries near a location, filters it locally as the user types, and lets the
 * user switch to the map screen or open a laundry's details. Start-up reads coordinates from the
 * intent, then initLocation either gets a location fix or asks for location permission, and each
 * path ends in mViewModel.getnearlaundry. The observer copies each result into mDatas, which the
 * adapter shows, and into mDatasTmp, which keeps the full set. searchContentForShow rebuilds
 * mDatas from mDatasTmp on each edit or search tap.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.LocationUtil
import com.example.widget.RegularTextView
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryListResult
import com.zalmevik.connectlifelaundry.R
import kotlinx.android.synthetic.main.activity_devicelistaftergooglemap.*
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class DeviceListAfterGoogleMapActivity : BaseAskoVMActivity(), EasyPermissions.PermissionCallbacks,
    TextWatcher {
    /**
     * Only read, so every request here asks for page 0.
     */
    private var mPage: Int = 0
    var tmpLaundryRoomId:Int=0
    /**
     * Coordinates are kept as strings: empty at first, then taken from the intent extras, then
     * replaced by a location fix if one arrives.
     */
    private var latitude: String = ""
    private var longitude: String = ""

    /**
     * Rows the adapter shows. It is only cleared and refilled, never reassigned, and each change
     * is followed by notifyDataSetChanged.
     */
    private var mDatas = ArrayList<LaundryBean>()
    /**
     * Full copy of the last server result; filtering always starts from here, so clearing the
     * search brings back every row.
     */
    private var mDatasTmp:ArrayList<LaundryBean>?=ArrayList()
    private var mAdapter: HomeAdpter2? = null

    override fun initWidgets() {
        super.initWidgets()
        mAdapter = HomeAdpter2(applicationContext, mDatas)
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView_DeviceList.layoutManager = linearLayoutManager
        mRecyclerView_DeviceList.adapter = mAdapter

        latitude = intent.getStringExtra("latitude") ?: ""
        longitude = intent.getStringExtra("longitude") ?: ""
        initLocation()
    }

    /**
     * Empty text copies everything back. Other text keeps items whose name or street contains it,
     * ignoring case: "main" keeps a laundry on "Main St" but not one on "Oak Ave".
     */
    fun searchContentForShow(searchContent:String) {
        mDatas.clear()
        if(searchContent.equals("")) {
            if (mDatasTmp != null && mDatasTmp!!.size > 0 ){
                for (item in mDatasTmp!!) {
                    mDatas.add(item)
                }
            }
        }else{
            if (mDatasTmp != null && mDatasTmp!!.size > 0 ){
                for (item in mDatasTmp!!) {
                    if(item.laundryName.toLowerCase().contains(searchContent.toLowerCase())||item.street.toLowerCase().contains(searchContent.toLowerCase())){
                        mDatas.add(item)
                    }
                }
            }
        }
        // The adapter only redraws after this call, because mDatas is changed in place.
        mAdapter?.notifyDataSetChanged()
    }

    override fun setListeners() {
        extrabold_searchcontent.addTextChangedListener(this)

        // Passes the current coordinates to the map screen and finishes this one, so Back does not
        // return to the list.
        tv_seelist.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(applicationContext, GoogleMapActivity::class.java)
                        .putExtra("latitude", latitude)
                        .putExtra("longitude", longitude)
                )
                finish()
            }
        })

        img_seelist.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(applicationContext, GoogleMapActivity::class.java)
                        .putExtra("latitude", latitude)
                        .putExtra("longitude", longitude)
                )
                finish()
            }
        })

        imgview_mapclose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // An empty box only shows a toast here, although clearing the box through typing already
        // restores the full list via afterTextChanged.
        imgview_mapsearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val searchContent = extrabold_searchcontent.text.toString()
                if(searchContent.isEmpty()){
                    ToastUtils.showLong("Please input content!")
                }else{
                    searchContentForShow(searchContent)
                }
            }
        })
    }


    fun initLocation() {
        // Both callbacks send the same request. On failure it uses whatever coordinates are held,
        // from the extras or empty.
        if (EasyPermissions.hasPermissions(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Already have permission, do the thing
            LocationUtil.getCurrentLocation(applicationContext, object : LocationUtil.LocationCallBack {
                override fun onSuccess(location: Location?) {
                    // A null Location turns both values into the string "null", which is then sent
                    // as is.
                    latitude = location?.latitude.toString()
                    longitude = location?.longitude.toString()
                    LogUtils.e("latitude:$latitude:longitude$longitude")
                    mViewModel.getnearlaundry(mPage, 2,latitude, longitude)

                }

                override fun onFail(msg: String?) {
                    mViewModel.getnearlaundry(mPage, 2,latitude, longitude)
                }
            })
        } else {
            // Do not have permissions, request them now
            val perms = PermissionRequest.Builder(
                this as Activity,
                2,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
                .setRationale(R.string.pt_location)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .build()
            EasyPermissions.requestPermissions(perms)
        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()

        // A non-null result replaces both lists unfiltered, even if search text is present; a null
        // result is ignored.
        mViewModel.getnearlaundryLiveData.observe(this, object : Observer<LaundryListResult> {
            override fun onChanged(t: LaundryListResult?) {
                if (t != null) {
                    mDatas.clear()
                    mDatas.addAll(t.mongoLaundryList)

                    mDatasTmp?.clear()
                    mDatasTmp?.addAll(t.mongoLaundryList)

                    mAdapter?.notifyDataSetChanged()
                }
            }
        })


    }

    /**
     * No request is sent after a denial, so the list stays empty.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (2 == requestCode) {
            ToastUtils.showShort(R.string.pt_location)
        }

    }

    /**
     * After a grant, the request uses the coordinates already held, normally the intent extras,
     * without fetching a new fix.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (2 == requestCode) {
            mViewModel.getnearlaundry(mPage, 2,latitude, longitude)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_devicelistaftergooglemap
    }

    inner class HomeAdpter2(context: Context?, list: List<LaundryBean>) :
        CommonRecyclerAdapter<LaundryBean>(context, list, R.layout.listitem_deviceafter_googlemap) {

        /**
         * Binds the name and "street,  city" to each row. A row tap opens LocationDetailsActivity
         * with the id as a string, the "publicBookNow" page marker and the collected flag.
         */
        override fun convert(holder: ViewHolder, item: LaundryBean) {
            holder.getView<RegularTextView>(R.id.tv_devicename).setText(item.laundryName)
            holder.getView<RegularTextView>(R.id.tv_devicedetail).setText(item.street+",  "+item.city)
            holder.setOnIntemClickListener(View.OnClickListener {
                startActivity(
                    Intent(applicationContext, LocationDetailsActivity::class.java)
                        .putExtra("LaundryId", item.id.toString())
                        .putExtra("lastPage", "publicBookNow")
                        .putExtra("collected", item.collected)
                )
            })
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Refilters on every edit, so the list always follows the text box.
     */
    override fun afterTextChanged(s: Editable?) {
        var searchContent = s.toString()
        searchContentForShow(searchContent)
    }
}
