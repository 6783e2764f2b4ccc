/*
 * Shows nearby laundries on a Google map, with a horizontal card list underneath, and keeps the
 * map and the list pointed at the same laundry when the user searches, taps a card or taps a
 * marker. Once the location permission is granted, the device position goes to the view model's
 * nearby-laundry request. If the lookup fails, the coordinates from the intent are sent instead.
 * The LiveData result replaces mDatas, which holds the data for both the adapter and the markers.
 * Because the map arrives asynchronously, onMapReady draws markers from data that came first, and
 * the observer draws them for data that comes after the map. Each laundry marker is titled with
 * its list index, which links marker taps to cards, and an optional keyword extra is replayed as a
 * search once results arrive.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.adapter.CommonRecyclerAdapter
import com.example.adapter.ViewHolder
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.LocationUtil
import com.example.utils.log.CrashHandler
import com.example.utils.log.MyLogUtil
import com.example.widget.ExtraboldEdittext
import com.example.widget.ExtraboldTextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zalmevik.connect_life.hismart.networks.request.device.model.LaundryBean
import com.zalmevik.connect_life.hismart.utils.hideKeyboard
import com.zalmevik.connectlifelaundry.R

import java.util.Formatter
import java.util.Locale

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Acts as its own map-ready, permission and marker-click callback, so the map fragment,
 * EasyPermissions and GoogleMap all call back into this instance.
 */
class GoogleMapActivity : BaseAskoVMActivity(),
    OnMapReadyCallback,
    EasyPermissions.PermissionCallbacks,
    GoogleMap.OnMarkerClickListener {

    //初始化变量
    private var mPage: Int = 0                              //默认页数
    /**
     * Cleared and refilled in place rather than reassigned; marker titles and tmpLaundryRoomId are
     * indices into it.
     */
    private var mDatas: MutableList<LaundryBean> = mutableListOf()          //洗衣房列表数据
    private var mAdapter: HomeAdpter2? = null                    //洗衣房设备列表界面适配器
    /**
     * Kept as text: first filled from the intent extras, then replaced by the device fix; a null
     * fix becomes the text "null", which onMapReady rejects.
     */
    private var latitude: String = ""
    private var longitude: String = ""
    private var keyword: String = ""
    /**
     * Index into mDatas of the last search match; it keeps its previous value (0 at first) when a
     * search finds nothing.
     */
    var tmpLaundryRoomId: Int = 0
    private var fragTransaction: FragmentTransaction? = null
    /**
     * Cleared at the start of each search, then receives the coordinate pair of every matching
     * laundry, one after another.
     */
    var tmpLocation = ArrayList<Double>()           //备份数据，用于搜索框输入内容时，定位mapView用

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUncaughtExceptionHandler()
    }

    /**
     * 初始化应用异常捕获类
     */
    fun initUncaughtExceptionHandler() {
        CrashHandler.getInstance().init(this)
    }

    //数据初始化，显示洗衣房设备
    fun initDatas() {
        //默认初始化数据为null
        mViewModel.getnearlaundryLiveData.value = null

        val TvSearchContent: ExtraboldEdittext = findViewById(R.id.tv_searchcontent)
        // The keyboard's search key is routed through the search icon's click handler, so both
        // paths share the empty-input toast and the keyboard hiding; any other editor action
        // returns true and counts as handled.
        TvSearchContent.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                findViewById<ImageView>(R.id.imgview_mapsearch).performClick()
                return@OnEditorActionListener false
            }
            true
        })

        //初始化洗衣房设备列表
        mAdapter = HomeAdpter2(applicationContext, mDatas)
        val mLinearLayoutManager = LinearLayoutManager(applicationContext)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList).layoutManager =
            mLinearLayoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList).adapter = mAdapter
        // Both list buttons open the list screen with the coordinates held at click time, which
        // may already be the device fix rather than the intent values, and then close the map.
        findViewById<ExtraboldTextView>(R.id.tv_seelist).setOnClickListener {
            startActivity(
                Intent(
                    applicationContext,
                    DeviceListAfterGoogleMapActivity::class.java
                ).putExtra("latitude", latitude).putExtra("longitude", longitude)
            )
            finish()
        }//跳转列表界面

        findViewById<ImageView>(R.id.img_seelist).setOnClickListener {
            startActivity(
                Intent(
                    applicationContext,
                    DeviceListAfterGoogleMapActivity::class.java
                ).putExtra("latitude", latitude).putExtra("longitude", longitude)
            )
            finish()
        }//跳转列表界面

        // Read before initLocation runs, so these intent values are what a failed location lookup
        // sends to the server.
        latitude = intent.getStringExtra("latitude") ?: ""
        longitude = intent.getStringExtra("longitude") ?: ""
        keyword = intent.extras?.getString("keyword", "") ?: ""

        MyLogUtil.log("GoogleMapActivity-------latitude==>>" + latitude + "<<==longitude==>>" + longitude)

        // If R.id.map is not a SupportMapFragment, this cast throws; initWidgets catches it and
        // shows a toast, and initLocation is then skipped.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * initDatas must run before initLocation, because it reads the intent coordinates and clears
     * the LiveData that the location callback later fills.
     */
    override fun initWidgets() {
        try {
            //初始化变量
            initDatas()
            //初始化定位
            initLocation()
        } catch (e: Exception) {
            ToastUtils.showLong("error:" + e.message)
        }
    }

    override fun setListeners() {
        //点击按钮-关闭页面
        findViewById<ImageView>(R.id.imgview_mapclose).setOnClickListener {
            //退出当前界面
            finish()
        }

        //点击按钮-搜索洗衣房设备
        findViewById<ImageView>(R.id.imgview_mapsearch).setOnClickListener {
            val searchContent = findViewById<ExtraboldEdittext>(R.id.tv_searchcontent).text.toString()
            // An empty query only shows a toast, yet the list below is still made visible and
            // focused.
            if (searchContent.isEmpty()) {
                ToastUtils.showLong("Please input content!")
            } else {
                //收起键盘
                findViewById<ImageView>(R.id.imgview_mapsearch).hideKeyboard()
                //根据搜索内容进行地址定位
                searchContentForMapShow(searchContent)
            }
            //显示列表
            findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList).requestFocus()

        }
    }

    /**
     * 根据搜索内容，在mapView上进行定位
     */
    fun searchContentForMapShow(searchContent: String){
        if(mDatas.size>0){
            tmpLocation.clear()
            // Example: names "Alpha Wash" and "Beta" with streets "Main St" and "Wash Rd"; the
            // query "wash" matches entry 0 by name and entry 1 by street. tmpLaundryRoomId ends as
            // 1 and both pairs go into tmpLocation, so the last match wins.
            for ((index, laundryBean) in mDatas.withIndex()){
                if (laundryBean.laundryName.toLowerCase().contains(searchContent.toLowerCase())){
                    tmpLocation.addAll(laundryBean.location)
                    tmpLaundryRoomId = index
                }else if (laundryBean.street.toLowerCase().contains(searchContent.toLowerCase())){
                    tmpLocation.addAll(laundryBean.location)
                    tmpLaundryRoomId = index
                }
            }
            findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList).scrollToPosition(tmpLaundryRoomId)
            mDatas[tmpLaundryRoomId].location?.apply {
                // Location pairs are stored as [longitude, latitude], hence the swapped indices;
                // the camera moves only for a two-element pair.
                if(size == 2){
                    moveLocalCamera(this[1],this[0])
                }
            }
        }else{
            ToastUtils.showLong("No Laundry rooms for searching!")
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_googlemap
    }

    /**
     * 初始化定位信息
     */
    fun initLocation() {
        // Without the fine-location grant, the request uses code 2, and onPermissionsGranted
        // re-enters this method for that code, so the nearby fetch starts only once permission
        // exists.
        if (EasyPermissions.hasPermissions(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            LocationUtil.getCurrentLocation(applicationContext, object : LocationUtil.LocationCallBack {
                override fun onSuccess(location: Location?) {
                    // A null fix turns both fields into the text "null", which the check in
                    // onMapReady rejects.
                    latitude = location?.latitude.toString()
                    longitude = location?.longitude.toString()
                    LogUtils.e("latitude:$latitude:longitude$longitude")
                    //获取附近洗衣房设备
                    mViewModel.getnearlaundry(mPage, 2, latitude, longitude)
                }

                // On failure the request still goes out with whatever coordinates are held, which
                // are the intent extras or empty strings.
                override fun onFail(msg: String?) {
                    //获取附近洗衣房设备
                    mViewModel.getnearlaundry(mPage, 2, latitude, longitude)
                }

            })
        } else {
            //请求获取定位权限
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(
                    this,
                    2, Manifest.permission.ACCESS_FINE_LOCATION
                )
                    .setRationale(R.string.pt_location)
                    .setPositiveButtonText(R.string.ok)
                    .setNegativeButtonText(R.string.cancel)
                    .build()
            )
        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()

        // 获取附近洗衣房设备-监听事件
        mViewModel.getnearlaundryLiveData.observe(this, Observer { result ->
            if (result != null) {
                // Markers are drawn here only once onMapReady has run; otherwise onMapReady
                // draws them from mDatas.
                try {
                    //第一次的是[]，避免重复加载，先移除集合中的对象
                    mDatas.clear()
                    //将获取的数据暂存起来
                    mDatas.addAll(result.mongoLaundryList)

                    if (::mMap.isInitialized) {
                    mMap.clear()
                    for ((index,laundryBean) in mDatas.withIndex()){
                        // location[1] is the latitude and location[0] the longitude; a laundry
                        // with fewer than two entries throws, and the catch below ends this update
                        // with a toast.
                        addMarkerForGoogleMap(laundryBean.location[1],laundryBean.location[0],index)
                    }
                    }

                    // Runs after mDatas is refilled, so the cards match the markers just drawn.
                    mAdapter?.notifyDataSetChanged()

                    //回显搜索关键字，并根据关键字定位
                    if(!TextUtils.isEmpty(keyword)){
                        // The keyword extra is replayed on every non-null result: it refills the
                        // search box and moves to its match.
                        findViewById<ExtraboldEdittext>(R.id.tv_searchcontent).setText(keyword)
                        searchContentForMapShow(keyword)
                    }
                } catch (e: Exception) {
                    ToastUtils.showLong("error:" + e.message)
                }
            }
        })
    }

    /**
     * Only request code 2, used by initLocation, is handled; on denial no nearby fetch has been
     * started.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (2 == requestCode) {
            ToastUtils.showShort(R.string.pt_location)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (2 == requestCode) {
            //获取附近洗衣房设备
            initLocation()
        }
    }

    private lateinit var mMap: GoogleMap

    /**
     * Set only when onMapReady has usable coordinates; reading it otherwise throws, because it is
     * lateinit.
     */
    lateinit var currentPosition: LatLng
    /**
     * google地图初始化
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Log.d("GoogleMap", "onMapReady(googleMap: GoogleMap?)")
        try{
            mMap = googleMap

            // 加入放大缩小按钮
            mMap.uiSettings.isZoomControlsEnabled = true
            //google地图添加定位按钮
            mMap.uiSettings.isMyLocationButtonEnabled = true

            // 在当前位置添加一个标记并移动相机
            if(latitude!="null"&&latitude.isNotEmpty()&&longitude!="null"&&longitude.isNotEmpty()){
                currentPosition = LatLng(latitude.toDouble(), longitude.toDouble())
                // This marker's title is not a number, so onMarkerClick ignores taps on it.
                mMap.addMarker(MarkerOptions().position(currentPosition).title("Marker in Sydney"))
                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition))
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 17f),2000,null) //通过设置zoom控制显示范围
            }else{
                ToastUtils.showShort("Open location permission please !")
            }
            // The marker listener is registered whether or not a position is known.
            mMap.setOnMarkerClickListener(this)
            // Draws markers for results that arrived before the map; if none have arrived, mDatas
            // is empty and the observer draws them later.
            for ((index,laundryBean) in mDatas.withIndex()){
                addMarkerForGoogleMap(laundryBean.location[1],laundryBean.location[0],index)
            }
        }catch (e: Exception){
            ToastUtils.showLong("error:"+e.message)
        }
    }

    /**
     * 显示地图中心点
     */
    fun moveLocalCamera(mLat: Double,mLon: Double){
        // Returns quietly while the map is not ready, so card taps and searches made earlier
        // simply leave the camera alone.
        if (!::mMap.isInitialized) return
        val point = LatLng(mLat, mLon)
        mMap.moveCamera(CameraUpdateFactory.newLatLng(point))
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 17f),2000,null) //通过设置zoom控制显示范围
    }

    /**
     * 在地图上添加标记，并移至该点
     */
    fun addMarkerForGoogleMap(mLat: Double, mLon: Double, mPos: Int){
        // Requires mMap to be set; the callers check isInitialized or run from onMapReady.
        val point = LatLng(mLat, mLon)
        // The list index used as the title is what onMarkerClick parses to scroll the cards; each
        // call also moves the camera, so after a full loop the view rests on the last laundry
        // drawn.
        mMap.addMarker(MarkerOptions().position(point).title(""+mPos.toString()))
        mMap.moveCamera(CameraUpdateFactory.newLatLng(point))
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 17f),2000,null) //通过设置zoom控制显示范围
    }

    /**
     * 将数值保留两位小数（四舍五入）
     */
    fun format4(value: Double): String {
        MyLogUtil.log("格式化之前value is $value")
        // Example: 3.14159 gives "3.14" and 2.0 gives "2.00"; Locale.ENGLISH keeps a dot as the
        // decimal separator whatever the device locale is.
        val formatter = Formatter()
        formatter.format(Locale.ENGLISH, "%.2f", value)
        val value2 = formatter.toString()
        MyLogUtil.log("格式化之后value is $value2")
        return value2
    }

    /**
     * 点击mapView中的标志点marker事件
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        if(mDatas.size>0){
            //只有洗衣房标记的标题是列表位置
            marker?.title?.toIntOrNull()?.let {
                // A title of "3" scrolls the list to the fourth card.
                findViewById<RecyclerView>(R.id.mRecyclerView_DeviceList).scrollToPosition(it)
            }
        }
        // Returning true consumes the tap, so the map's default marker behaviour does not run.
        return true
    }

    /**
     * 适配器，界面，数据，呈现数据
     */
    inner class HomeAdpter2 constructor(context: Context, data: List<LaundryBean>) :
        CommonRecyclerAdapter<LaundryBean>(
            context,
            data,
            R.layout.listitem_googlemap_devicelist
        ) {
        override fun convert(
            holder: ViewHolder,
            item: LaundryBean
        ) {
            holder.getView<ExtraboldTextView>(R.id.tv_devicename).text =
                item.laundryName//洗衣房名字            //Location Name
            holder.getView<ExtraboldTextView>(R.id.tv_deviceidletimedata).text =
                item.street + ",  " + item.city//洗衣房地址    //Location Address
            holder.getView<ExtraboldTextView>(R.id.tv_devicebooknow)
                .setOnClickListener {
                    // The id is sent as a string extra, and this screen stays open underneath,
                    // unlike the list buttons, which call finish.
                    startActivity(            //跳转洗衣房详情页
                        Intent(
                            applicationContext,
                            LocationDetailsActivity::class.java
                        ).putExtra("LaundryId", "" + item.id)
                            .putExtra("lastPage", "publicBookNow")
                            .putExtra("collected", item.collected)
                    )
                }

            // Tapping a card centres and zooms the map on that laundry, using the same [longitude,
            // latitude] order.
            holder.setOnIntemClickListener {//显示设备位置并放大
                moveLocalCamera(item.location[1],item.location[0])
            }
        }
    }
}
