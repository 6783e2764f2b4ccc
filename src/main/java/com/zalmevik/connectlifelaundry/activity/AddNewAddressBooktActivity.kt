/*
 * Lets the user enter a new address (type, street, house number, postal code, city, country and
 * GPS coordinates) and add it to the stored user profile. The GPS field is filled from the device
 * location once fine-location permission is held, or from a geocoding search that runs when the
 * country, city or street changes. Country names come from regions cached in preferences and
 * refreshed through the view model. Saving maps the chosen name to its region code, checks every
 * field, appends the address to a copy of the stored list and asks the view model to update the
 * profile. The result arrives through updateUpLiveData, which stores the profile and closes the
 * screen on success.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.LocationUtil
import com.example.utils.SpUserProfileUtils
import com.example.utils.StringUtils
import com.example.widget.EditLayout
import com.example.widget.ExtraboldTextView
import com.example.widget.TextLayout
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.HiNetWorks
import com.zalmevik.connect_life.hismart.networks.request.account.model.UpAddress
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.language.model.Region
import com.zalmevik.connectlifelaundry.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import java.io.IOException
import java.net.URLEncoder

/**
 * The screen logic runs in the base class's hooks (initData, initWidgets, setListeners,
 * subscribeObservable), and mViewModel is inherited from BaseAskoVMActivity.
 */
class AddNewAddressBooktActivity : BaseAskoVMActivity() {


    /**
     * Picks the toast text in the update observer: 1 and 3 give save messages, 2 gives delete
     * messages, and any other value gives none. This screen only ever sets 3, right after it sends
     * an update.
     */
    private var mRequestType = 0


    private var pvTypeOptions: OptionsPickerView<Any>? = null
    private var pvCountryOptions: OptionsPickerView<Any>? = null

    /**
     * The profile read when the activity is created. On save its addresses list is replaced, and
     * after a true update result this same object is written back to preferences.
     */
    private var userProfile: UserProfile = SpUserProfileUtils.getUserProfile(this)

    /**
     * The fixed choices for the address type picker, indexed by the picker's first-level position;
     * for example, position 2 gives "BILLING".
     */
    private var optionsAddressTypeItems = listOf("HOME", "SHIPPING", "BILLING", "OTHER", "WORK")

    /**
     * Region names shown by the country picker, kept in the same order as listLanguage so a picked
     * name can be matched back to its region.
     */
    private var optionsCountryItems = ArrayList<String>()

    //上一次地址首地址
    private var mStartAddressType = ""
    private var mStartStreet = ""
    private var mStartHouseNum = ""
    private var mStartPostalCode = ""
    private var mStartCity = ""
    private var mStartCountry = ""

    //gps
    private var mStartGps = ""

    /**
     * Regions behind the country picker; on save the shown country name is looked up here to get
     * the region code.
     */
    private var listLanguage = arrayListOf<Region>()


    private var okHttpClient = OkHttpClient()
    /**
     * The key of the last geocoding search sent, which getGps uses to skip a search whose country,
     * city and street are unchanged. It starts empty, so a search with all three fields empty is
     * never sent.
     */
    private var tempUrl = ""


    override fun initData() {
        super.initData()
        // Asks for fresh regions; the cached ones loaded below fill the picker in the meantime.
        mViewModel.getRegionByLang()
        // Replaces any earlier result held in updateUpLiveData with null, which the observer
        // ignores, so an old result does not show a toast or close this screen.
        mViewModel.updateUpLiveData.value = null

        // Regions saved by an earlier fetch fill the country picker at once, before the network
        // answer arrives.
        var regions = SpUserProfileUtils.getRegionResult(this)
        if (regions != null) {
            if (regions.size > 0) {
                setCountryItemValue(regions)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so each return to this screen reads the location again and, on
        // success, overwrites whatever is in the GPS field.
        requestLocationPermission()
    }

    /**
     * 获取位置权限
     */
    private fun requestLocationPermission() {
        if (EasyPermissions.hasPermissions(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            getLocationText()
        } else {
            // Request one permission
            var build = PermissionRequest.Builder(this, 2, Manifest.permission.ACCESS_FINE_LOCATION)
                .setRationale(R.string.pt_location)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .build()
            // Request code 2 is what onPermissionsGranted and onPermissionsDenied match on; the
            // rationale, OK and cancel texts come from resources.
            EasyPermissions.requestPermissions(
                build
            )
        }
    }

    /**
     * Called by EasyPermissions once the location permission is granted; only request code 2 is
     * handled.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            2 -> {
                getLocationText()
            }
        }
    }

    private fun getLocationText() {
        LocationUtil.getCurrentLocation(this, object : LocationUtil.LocationCallBack {
            override fun onSuccess(location: Location?) {
                // The latitude and longitude go through LocationUtil.save6decimal and are written
                // as "lat,lng", the same comma form that the save check splits on.
                var lan = LocationUtil.save6decimal(location?.latitude.toString())
                var lng = LocationUtil.save6decimal(location?.longitude.toString())
                findViewById<EditLayout>(R.id.mEtGps).setText("${lan},${lng}")

            }

            override fun onFail(msg: String?) {
                ToastUtils.showShort(R.string.get_account_fail)
            }
        })

    }

    /**
     * A refusal only shows the location rationale text; the GPS field can still be typed in or
     * filled by geocoding.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            2 -> {
                ToastUtils.showShort(R.string.pt_location)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.asko_add_new_address_book_activity
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<IconFontView>(R.id.top_back).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title).text =
            resources.getString(R.string.add_new_address_book)
        findViewById<IconFontView>(R.id.top_back).singleClickListener {
            onBackPressed()
        }
        // Both pickers are built here. The country picker starts with whatever names
        // optionsCountryItems holds now and is rebuilt when regions arrive.
        initTypeOptionPicker()
        initCountryOptionPicker()
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        //更新操作返回
        mViewModel.updateUpLiveData.observe(this, Observer {
            when (it) {
                null -> {
                    return@Observer
                }
                // On success the profile holding the new address list is saved to preferences
                // before the toast and before the screen closes.
                true -> {
                    SpUserProfileUtils.putUserProfile(this, userProfile)

                    when (mRequestType) {
                        1 -> ToastUtils.showShort(getString(R.string.save_success))
                        2 -> ToastUtils.showShort(getString(R.string.delete_success))
                        3->ToastUtils.showShort(getString(R.string.save_success))
                    }
                    onBackPressed()
                }
                else -> {
                    // On failure the screen stays open with the entered values, so the user can
                    // tap save again.
                    when (mRequestType) {
                        1 -> ToastUtils.showShort(getString(R.string.save_fail))
                        2 -> ToastUtils.showShort(getString(R.string.delete_fail))
                        3->ToastUtils.showShort(getString(R.string.save_fail))
                    }
                }
            }

        })

        // Only a non-empty list replaces the cache and the picker, so an empty or null answer
        // keeps the cached regions.
        mViewModel.regionByLangLiveData.observe(this, Observer {
            if (it != null) {
                if (it.size > 0) {
                    SpUserProfileUtils.putRegionResult(this, it)
                    setCountryItemValue(it)
                }
            }
        })
    }

    /**
     * Refills listLanguage and the names list together so both keep the same order, then builds
     * the country picker again. The argument must not be null; both callers check that first.
     */
    private fun setCountryItemValue(it: List<Region>?) {
        listLanguage.clear()
        listLanguage.addAll(it!!)
        optionsCountryItems.clear()
        for (region in listLanguage) {
            optionsCountryItems.add(region.name)
        }
        initCountryOptionPicker()
    }

    private fun initTypeOptionPicker() {
        pvTypeOptions =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                var tx = optionsAddressTypeItems[options1]
                // options1 indexes optionsAddressTypeItems. Only the chosen text is kept, in the
                // type field, and save reads it back from there.
                findViewById<TextLayout>(R.id.mAdressType).text = (tx)
            }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(resources.getColor(R.color.colorWhite)).setTextColorCenter(resources.getColor(
                R.color.colorBlack
            )).isRestoreItem(true).isCenterLabel(false).setOutSideColor(0)
                .setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.ok)).isDialog(false)
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->

                }).build()

        pvTypeOptions?.setPicker(optionsAddressTypeItems)
    }

    private fun initCountryOptionPicker() {
        pvCountryOptions =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                if (optionsCountryItems.size > 0) {
                    // The list can be empty until regions load, hence the size check. A pick
                    // writes the name and starts a geocoding search with the new country.
                    var tx = optionsCountryItems[options1]
                    findViewById<TextLayout>(R.id.mTvCountry).text = (tx)
                    getGps()
                }

            }).setContentTextSize(20).setSelectOptions(0, 1).setBgColor(resources.getColor(R.color.colorWhite)).setTextColorCenter(resources.getColor(
                R.color.colorBlack
            )).isRestoreItem(true).isCenterLabel(false).setOutSideColor(0).isDialog(false)
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, options2, options3 ->

                }).build()

        // setPicker gets the same list object that setCountryItemValue refills.
        pvCountryOptions?.setPicker(optionsCountryItems)
    }

    override fun setListeners() {
        findViewById<TextLayout>(R.id.mAdressType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The keyboard is hidden first so that it does not cover the picker.
                hideSoftKeyboard(this@AddNewAddressBooktActivity)
                pvTypeOptions?.show()
            }

        })

        // Leaving the street field starts a geocoding search. The house number, postal code and
        // GPS fields have listeners that do nothing.
        findViewById<EditLayout>(R.id.mEtStreet).addEditChangeListener(object : EditLayout.EditChangeListener {
            override fun change(hasFocus: Boolean) {
                if (!hasFocus) {
                    getGps()
                }

            }


        })
        findViewById<EditLayout>(R.id.mEtHouseNum).addEditChangeListener(object : EditLayout.EditChangeListener {
            override fun change(hasFocus: Boolean) {
            }
        })

        findViewById<EditLayout>(R.id.mEtPostalCode).addEditChangeListener(object : EditLayout.EditChangeListener {
            override fun change(hasFocus: Boolean) {
            }


        })

        findViewById<EditLayout>(R.id.mEtCity).addEditChangeListener(object : EditLayout.EditChangeListener {
            override fun change(hasFocus: Boolean) {
                if (!hasFocus) {
                    getGps()
                }

            }
        })

        findViewById<TextLayout>(R.id.mTvCountry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideSoftKeyboard(this@AddNewAddressBooktActivity)
                pvCountryOptions?.show()
            }

        })

        findViewById<EditLayout>(R.id.mEtGps).addEditChangeListener(object : EditLayout.EditChangeListener {
            override fun change(hasFocus: Boolean) {
            }
        })

        findViewById<ExtraboldTextView>(R.id.mTvSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The address is built from the type, street, house number, postal code and city
                // texts; the country and coordinates are filled in below.
                var upAddress =
                    UpAddress(findViewById<TextLayout>(R.id.mAdressType).text, findViewById<EditLayout>(R.id.mEtStreet).text, findViewById<EditLayout>(R.id.mEtHouseNum).text, findViewById<EditLayout>(R.id.mEtPostalCode).text, findViewById<EditLayout>(R.id.mEtCity).text)

                if (listLanguage.size > 0) {
                    // Matches the shown country name against region names to get its code. The
                    // loop does not stop at a match, so with duplicate names the last one wins;
                    // with no match, country keeps the value UpAddress gave it.
                    for (region in listLanguage) {
                        if (region.name == findViewById<TextLayout>(R.id.mTvCountry).text) {
                            upAddress.country = region.code
                        }
                    }
                }


                var gps = findViewById<EditLayout>(R.id.mEtGps).text.trim()
                // The checks run in field order and stop at the first empty one, so each tap shows
                // only one message.
                if (TextUtils.isEmpty(upAddress.addressType)) {
                    ToastUtils.showShort(getString(R.string.address_type_not_null))
                    return
                }
                if (TextUtils.isEmpty(upAddress.street)) {
                    ToastUtils.showShort(getString(R.string.street_not_null))
                    return
                }
                if (TextUtils.isEmpty(upAddress.houseNumber)) {
                    ToastUtils.showShort(getString(R.string.house_number_not_null))
                    return
                }
                if (TextUtils.isEmpty(upAddress.postalCode)) {
                    ToastUtils.showShort(getString(R.string.postal_code_not_null))
                    return
                }
                if (TextUtils.isEmpty(upAddress.city)) {
                    ToastUtils.showShort(getString(R.string.city_not_null))
                    return
                }
                if (TextUtils.isEmpty(upAddress.country)) {
                    ToastUtils.showShort(getString(R.string.country_not_null))
                    return
                }
                if (TextUtils.isEmpty(gps)) {
                    ToastUtils.showShort(getString(R.string.gps_not_null))
                    return
                } else {
                    // The GPS text must be "lat,long". For example, "52.1, 4.3" passes, ",4.3" is
                    // rejected by the comma check, and "52.1,4.3,7" splits into 3 parts and is
                    // rejected.
                    if (gps.contains(",")) {
                        if (gps.startsWith(",") || gps.endsWith(",")) {
                            ToastUtils.showLong(getString(R.string.write_right_gps))
                            return
                        }
                        var gpsArray = gps.split(",")
                        if (gpsArray.size == 2) {
                            try {
                                // Each part is checked by LocationUtil, then trimmed and parsed,
                                // so " 4.3" is stored as "4.3". A parse error lands in the catch
                                // and gives the same message.
                                if (LocationUtil.verifyLat(gpsArray[0]) && LocationUtil.verifyLong(gpsArray[1])) {
                                    upAddress.gpsInfo.latitude = gpsArray[0].trim().toDouble().toString()
                                    upAddress.gpsInfo.longitude = gpsArray[1].trim().toDouble().toString()

                                    var addresses = arrayListOf<UpAddress>()
                                    // The new address is appended to a copy of the stored profile's list.
                                    // The stored profile is only rewritten once the update reports
                                    // true. This throws if the profile has no address list.
                                    addresses.addAll(SpUserProfileUtils.getUserProfile(this@AddNewAddressBooktActivity).addresses!!)
                                    addresses.add(upAddress)
                                    userProfile.addresses = addresses


                                    // The result comes back through updateUpLiveData; until then
                                    // the stored profile is unchanged.
                                    mViewModel.updateUserProfile(userProfile)
                                    mRequestType = 3
                                } else {
                                    ToastUtils.showLong(getString(R.string.write_right_gps))
                                }
                            } catch (e: Exception) {
                                ToastUtils.showLong(getString(R.string.write_right_gps))
                            }

                        } else {
                            ToastUtils.showLong(getString(R.string.write_right_gps))
                        }


                    } else {
                        ToastUtils.showLong(getString(R.string.write_right_gps))
                    }

                }
            }
        })
    }

    /**
     * 通过网络获取gps数据
     */
    private fun getGps() {
        // The dedupe key starts with the country and adds "+city" and "+street" for each field
        // that is not empty, each passed through StringUtils.replaceSpace.
        var replaceSpace = ""
        if (!TextUtils.isEmpty(findViewById<TextLayout>(R.id.mTvCountry).text)) {
            replaceSpace =
                replaceSpace + StringUtils.replaceSpace(StringBuffer(findViewById<TextLayout>(R.id.mTvCountry).text.toString().trim()))
        }
        if (!TextUtils.isEmpty(findViewById<EditLayout>(R.id.mEtCity).text)) {
            replaceSpace = replaceSpace + "+" + StringUtils.replaceSpace(StringBuffer(
                findViewById<EditLayout>(R.id.mEtCity).text.toString()
                    .trim()
            ))
        }
        if (!TextUtils.isEmpty(findViewById<EditLayout>(R.id.mEtStreet).text)) {
            replaceSpace = replaceSpace + "+" + StringUtils.replaceSpace(StringBuffer(
                findViewById<EditLayout>(R.id.mEtStreet).text.toString()
                    .trim()
            ))
        }
        // The URL is built from the encoded field texts. replaceSpace is only the dedupe key compared
        // below, not the query that is sent.
        var request = Request.Builder().url("${geocodingUrl()}search/?format=json&q=${URLEncoder.encode(findViewById<TextLayout>(R.id.mTvCountry).text.toString(), "UTF-8")}+${URLEncoder.encode(findViewById<EditLayout>(R.id.mEtCity).text.toString(), "UTF-8")}+${URLEncoder.encode(findViewById<EditLayout>(
            R.id.mEtStreet).text.toString(), "UTF-8")}").get().build()
        // The call is created every time but only enqueued when the key differs from the last one
        // sent.
        val call = okHttpClient.newCall(request)
        if (tempUrl != replaceSpace) {
            // The key is stored before the answer arrives, so a failed search is not retried until
            // the country, city or street changes.
            tempUrl = replaceSpace
            Log.e("tag", "请求的url:$replaceSpace")
            call.enqueue(object : Callback {
                // Failures are ignored, and the GPS field keeps its current text.
                override fun onFailure(call: Call, e: IOException) {

                }

                // Runs on an OkHttp worker thread, which is why the field is written through
                // runOnUiThread.
                override fun onResponse(call: Call, response: Response) {
                    var string = response.body?.string()
                    // A "[]" body means no match and leaves the field as it is; a null or empty
                    // body is skipped by the check below.
                    if ("[]".equals(string)) {
                        return
                    }
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            var jsonArray = JSONArray(string)
                            if (jsonArray.length() > 0) {
                                // Only the first result is used; its "lat" and "lon" strings go
                                // through save6decimal and are written as "lat,lon".
                                var jsonObject = jsonArray.getJSONObject(0)

                                var lat = LocationUtil.save6decimal(jsonObject.optString("lat"))
                                var lon = LocationUtil.save6decimal(jsonObject.optString("lon"))

                                runOnUiThread(Runnable { findViewById<EditLayout>(R.id.mEtGps).text = "${lat},${lon}" })
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("获取gps解析异常")
                        }
                    }
                }
            })
        }
    }

    /**
     * 隐藏输入法
     */
    private fun hideSoftKeyboard(activity: Activity) {
        // With no focused view there is no keyboard window to close, so nothing is done.
        val view = activity.currentFocus
        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object {
        /** The setting that names the address lookup (geocoding) server; unset, the cloud host's is used. */
        const val GEOCODING_URL_PROPERTY = "geocoding.url"

        /**
         * The property is read on each call, and "search/?format=json&q=..." is appended with no
         * separator, so a configured value needs its own trailing slash.
         */
        fun geocodingUrl(): String = System.getProperty(GEOCODING_URL_PROPERTY, HiNetWorks.instance.getHostUrl(""))
    }
}
