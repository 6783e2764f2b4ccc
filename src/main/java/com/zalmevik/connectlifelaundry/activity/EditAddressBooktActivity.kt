/*
 * Shows a form for editing one saved address from the locally stored user profile, and saves or
 * deletes that address by sending the whole profile through the view model. initData fills the
 * form from the address at the index passed in the intent and records its starting values.
 * isCanClickButton compares each edit against those values to decide whether Save does anything.
 * Street, city and country changes trigger a geocoding lookup that fills the GPS field.
 * mRequestType is set with each update call so the single updateUpLiveData observer can tell a
 * save result from a delete result.
 */
package com.zalmevik.connectlifelaundry.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.dialog.AlertDialog
import com.example.utils.LocationUtil
import com.example.utils.SpUserProfileUtils
import com.example.utils.StringUtils
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.hismart.networks.request.account.model.UpAddress
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.language.model.Region
import com.zalmevik.connectlifelaundry.R
import kotlinx.android.synthetic.main.asko_edit_address_book_activity.*
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import java.io.IOException
import java.net.URLEncoder

class EditAddressBooktActivity : BaseAskoVMActivity() {
    /**
     * Tags for the last update sent, read by the updateUpLiveData observer to choose which success
     * or failure message to show.
     */
    private val REQUEST_NONE: Int = 0
    private val REQUEST_SAVE: Int = 1
    private val REQUEST_DELETE: Int = 2
    private lateinit var dialog: AlertDialog
    /**
     * True while the form matches the starting values; the Save click handler does nothing while
     * it is true.
     */
    private var isNotEidt = false
    private var mRequestType = REQUEST_NONE
    private var optionsAddressTypeItems: ArrayList<String>? = null
    private var pvTypeOptions: OptionsPickerView<Any>? = null
    private var pvCountryOptions: OptionsPickerView<Any>? = null
    /**
     * Index into userProfile.addresses, read from the "item" intent extra, with -1 as the default.
     */
    private var mItem = -1
    private var userProfile: UserProfile = SpUserProfileUtils.getUserProfile(this)

    private var optionsCountryItems: ArrayList<String> = arrayListOf()
    /**
     * Snapshot of the form taken in initData; isCanClickButton compares the live fields against
     * these strings.
     */
    private var mStartAddressType: String = ""
    private var mStartStreet: String = ""
    private var mStartHouseNum: String = ""
    private var mStartPostalCode: String = ""
    private var mStartCity: String = ""
    private var mStartCountry: String = ""
    private var mStartGps: String = ""

    /**
     * Regions used to map between the country name shown and the region code stored on an address.
     */
    private var listLanguage: ArrayList<Region> = arrayListOf()
    private var okHttpClient: OkHttpClient = OkHttpClient()
    /**
     * Key of the last geocoding lookup, so an unchanged address is not looked up twice.
     */
    private var tempUrl: String = ""
    override fun setListeners() {
        mAdressType.setOnClickListener {
            hideSoftKeyboard(this)
            pvTypeOptions?.show()
        }
        // The street and city listeners start a GPS lookup only when the listener reports false,
        // but re-check Save state on every change.
        mEtStreet.addEditChangeListener {
            if (!it) {
                getGps()
            }
            isCanClickButton()
        }
        mEtHouseNum.addEditChangeListener {
            isCanClickButton()
        }
        mEtPostalCode.addEditChangeListener {
            isCanClickButton()
        }
        mEtCity.addEditChangeListener {
            if (!it) {
                getGps()
            }
            isCanClickButton()
        }
        mTvCountry.setOnClickListener {
            hideSoftKeyboard(this)
            pvCountryOptions?.show()
        }
        mEtGps.addEditChangeListener {
            isCanClickButton()
        }
        mTvSave.setOnClickListener {
            // Save ignores clicks while nothing differs from the starting values.
            if (!isNotEidt) {
                val upAddress = UpAddress(
                    mAdressType.text,
                    mEtStreet.text.trim().replace("\n", ""),
                    mEtHouseNum.text.trim().replace("\n", ""),
                    mEtPostalCode.text.trim().replace("\n", ""),
                    mEtCity.text.trim().replace("\n", "")
                )
                // The picker shows region names, so the name is mapped back to its code; if no
                // name matches, country keeps the value UpAddress was built with and the empty
                // check below reports it.
                if (listLanguage.size > 0) {
                    for (region in listLanguage) {
                        if (region.name == mTvCountry.text) {
                            upAddress.country = region.code
                        }
                    }
                }
                var mEtGpsString: String = mEtGps.text.trim().replace("\n", "")
                // Checks run in form order and only the first empty field is reported.
                if (TextUtils.isEmpty(upAddress.addressType)) {
                    ToastUtils.showShort(getString(R.string.address_type_not_null))
                } else if (TextUtils.isEmpty(upAddress.street)) {
                    ToastUtils.showShort(getString(R.string.street_not_null))
                } else if (TextUtils.isEmpty(upAddress.houseNumber)) {
                    ToastUtils.showShort(getString(R.string.house_number_not_null))
                } else if (TextUtils.isEmpty(upAddress.postalCode)) {
                    ToastUtils.showShort(getString(R.string.postal_code_not_null))
                } else if (TextUtils.isEmpty(upAddress.city)) {
                    ToastUtils.showShort(getString(R.string.city_not_null))
                } else if (TextUtils.isEmpty(upAddress.country)) {
                    ToastUtils.showShort(getString(R.string.country_not_null))
                } else if (TextUtils.isEmpty(mEtGpsString)) {
                    ToastUtils.showShort(getString(R.string.gps_not_null))
                } else {
                    // The GPS text must hold exactly one "lat,long" pair; for example ",4.3" or
                    // "52.1," fail here and "1,2,3" fails the size check below.
                    if (!mEtGpsString.contains(",") || mEtGpsString.startsWith(",") || mEtGpsString.endsWith(
                            ","
                        )
                    ) {
                        ToastUtils.showLong(getString(R.string.write_right_gps))
                        return@setOnClickListener
                    }
                    val strings = mEtGpsString.split(",")
                    if (strings.size != 2) {
                        ToastUtils.showLong(getString(R.string.write_right_gps))
                        return@setOnClickListener
                    }
                    try {
                        if (!LocationUtil.verifyLat(strings[0]) || !LocationUtil.verifyLong(strings[1])) {
                            ToastUtils.showLong(getString(R.string.write_right_gps))
                            return@setOnClickListener
                        }
                        // Parsing and printing each part normalises it, so " 52.10" is stored as
                        // "52.1"; a value that does not parse lands in the catch below.
                        upAddress.gpsInfo.latitude = strings[0].trim().toDouble().toString()
                        upAddress.gpsInfo.longitude = strings[1].trim().toDouble().toString()
                    } catch (e: Exception) {
                        ToastUtils.showLong(getString(R.string.write_right_gps))
                        return@setOnClickListener
                    }
                    // Edited fields are copied onto the existing entry, so the list keeps its
                    // order and the update sends the whole profile with this entry changed.
                    if (-1 != mItem) {
                        userProfile.addresses.get(mItem).addressType = upAddress.addressType
                        userProfile.addresses.get(mItem).city = upAddress.city
                        userProfile.addresses.get(mItem).gpsInfo = upAddress.gpsInfo
                        userProfile.addresses.get(mItem).houseNumber = upAddress.houseNumber
                        userProfile.addresses.get(mItem).street = upAddress.street
                        userProfile.addresses.get(mItem).postalCode = upAddress.postalCode
                        userProfile.addresses.get(mItem).country = upAddress.country
                    }
                    mViewModel.updateUserProfile(userProfile)
                    // The result arrives through updateUpLiveData, whose observer reads this tag
                    // to pick the message.
                    mRequestType = REQUEST_SAVE
                }
            }
        }
        mTvDelete.setOnClickListener {
            when {
                // The last remaining address cannot be deleted; with two or more, the confirmation
                // dialog asks first.
                userProfile != null && userProfile.addresses != null && userProfile.addresses.size == 1 -> {
                    ToastUtils.showShort(getString(R.string.address_limit))
                }
                else -> {
                    dialog.show()
                }
            }
        }
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        mViewModel.updateUpLiveData.observe(this, {
            // Null is ignored; initData clears the value so an earlier result is not taken as this
            // screen's outcome.
            if (it == null) return@observe
            if (it) {
                // Only after the server accepts the change is the edited profile written to local
                // storage, then the screen closes; on failure the form stays open for another try.
                SpUserProfileUtils.putUserProfile(this, userProfile)
                when (mRequestType) {
                    REQUEST_SAVE -> {
                        ToastUtils.showShort(getString(R.string.save_success))
                    }
                    REQUEST_DELETE -> {
                        ToastUtils.showShort(getString(R.string.delete_success))
                    }
                }
                finish()
            } else {
                when (mRequestType) {
                    REQUEST_SAVE -> {
                        ToastUtils.showShort(getString(R.string.save_fail))
                    }
                    REQUEST_DELETE -> {
                        ToastUtils.showShort(getString(R.string.delete_fail))
                    }
                }
            }
        })

        mViewModel.regionByLangLiveData.observe(this, Observer {
            if (it != null && it.size > 0) {
                // Fresh regions are cached for the next visit and replace the picker's items.
                SpUserProfileUtils.putRegionResult(this, it)
                setCountryItemValue(it)
            }
        })
    }

    /**
     * Rebuilds both the region list and the name list, then makes a new country picker because the
     * old one holds the previous items.
     */
    private fun setCountryItemValue(it: List<Region>) {
        listLanguage.clear()
        listLanguage.addAll(it)
        optionsCountryItems.clear()
        for (region in listLanguage) {
            optionsCountryItems.add(region.name)
        }
        initCountryOptionPicker()
    }

    override fun initData() {
        super.initData()
        mViewModel.updateUpLiveData.value = null
        // The cached regions below fill the country picker at once, and this request replaces them
        // once its result arrives.
        mViewModel.getRegionByLang()
        mItem = intent.getIntExtra("item", -1)
        optionsAddressTypeItems = arrayListOf(
            getString(R.string.home),
            getString(R.string.shipping),
            getString(R.string.billing),
            getString(R.string.other),
            getString(R.string.work)
        )
        val regionResult = SpUserProfileUtils.getRegionResult(this)
        if (regionResult != null && regionResult.size > 0) {
            setCountryItemValue(regionResult)
        }
        // The form starts as unchanged, so Save is disabled until isCanClickButton sees a
        // difference.
        isNotEidt = true

        val userProfileItem: UpAddress = userProfile.addresses.get(mItem)
        mAdressType.text = userProfileItem.addressType
        mEtStreet.text = userProfileItem.street
        mEtHouseNum.text = userProfileItem.houseNumber
        mEtPostalCode.text = userProfileItem.postalCode
        mEtCity.text = userProfileItem.city
        // Coordinates are rounded by save6decimal and joined as "lat,long", the same format getGps
        // writes into this field.
        var latitude = LocationUtil.save6decimal(userProfileItem.gpsInfo.latitude.toString())
        var longitude = LocationUtil.save6decimal(userProfileItem.gpsInfo.longitude.toString())
        mEtGps.text = "$latitude,$longitude"
        if (listLanguage.size <= 0) {
            mTvDelete.visibility=View.VISIBLE
        } else {
            // The stored region code is turned into its display name so the country field and its
            // snapshot hold the name the picker shows.
            for (region in listLanguage) {
                if(region.code.equals(userProfileItem.country)){
                    mTvCountry.text = region.name
                    mStartCountry = region.name
                }
            }
            mStartAddressType = userProfileItem.addressType
            mStartStreet = userProfileItem.street
            mStartHouseNum = userProfileItem.houseNumber
            mStartPostalCode = userProfileItem.postalCode
            mStartCity = userProfileItem.city
            // Starting values are recorded here so later edits can be compared against them.
            mStartGps = "" + userProfileItem.gpsInfo.latitude + ",  " + userProfileItem.gpsInfo.longitude
            mTvDelete.visibility=View.VISIBLE
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        top_back.visibility = View.VISIBLE
        top_title.text = resources.getString(R.string.edit_address_book)
        top_back.singleClickListener {
            onBackPressed()
        }
        initTypeOptionPicker()
        initCountryOptionPicker()

        // Built once here and shown from the Delete button; it cannot be dismissed by tapping
        // outside.
        dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setContentView(R.layout.dialog_delete_address_book)
            .create()
        dialog.getView<TextView>(R.id.mTvDialogContent).text = getString(R.string.sure_delete_address)
        dialog.getView<TextView>(R.id.mTvCancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.getView<TextView>(R.id.mTvOk).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dialog.dismiss()
                // Removes the entry from a copy of the list and then assigns the copy to the
                // profile before sending it.
                var upAddresses: ArrayList<UpAddress> = arrayListOf()
                upAddresses.addAll(userProfile.addresses!!)
                upAddresses.removeAt(mItem)
                userProfile.addresses = upAddresses
                mViewModel.updateUserProfile(userProfile)
                mRequestType = REQUEST_DELETE
            }
        })

    }

    override fun bindLayout(): Int = R.layout.asko_edit_address_book_activity

    /**
     * Creates the address type picker; options1 is the row chosen in the first column and is used
     * as an index into optionsAddressTypeItems.
     */
    private fun initTypeOptionPicker() {
        pvTypeOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                val addressType = optionsAddressTypeItems?.get(options1)
                mAdressType.text = addressType
                isCanClickButton()
            })
            .setContentTextSize(20)
            .setSelectOptions(0, 1)
            .setBgColor(resources.getColor(R.color.colorWhite))
            .setTextColorCenter(resources.getColor(R.color.colorBlack))
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(Color.TRANSPARENT)
            .isDialog(false)
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.ok))
            .setOptionsSelectChangeListener { options1, options2, options3 -> }
            .build()
        // The picker shows the five type labels built in initData, so initData must run first for
        // them to appear.
        pvTypeOptions?.setPicker(optionsAddressTypeItems)
    }

    /**
     * Called from initWidgets and again each time new regions arrive.
     */
    private fun initCountryOptionPicker() {
        pvCountryOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                if(optionsCountryItems.size>0){
                    val addressType = optionsCountryItems.get(options1)
                    mTvCountry.text = addressType.toString()
                    // A new country changes the address, so coordinates are looked up again.
                    getGps()
                    isCanClickButton()
                }
            })
            .setContentTextSize(20)
            .setSelectOptions(0, 1)
            .setBgColor(resources.getColor(R.color.colorWhite))
            .setTextColorCenter(resources.getColor(R.color.colorBlack))
            .isRestoreItem(true)
            .isCenterLabel(false)
            .setOutSideColor(Color.TRANSPARENT)
            .isDialog(false)
            .setOptionsSelectChangeListener { options1, options2, options3 -> }
            .build()
        pvCountryOptions?.setPicker(optionsCountryItems)
    }

    /**
     * Example: with a starting city of "Oslo", typing "Bergen" makes the check fail, clears
     * isNotEidt and shows Save as active; typing "Oslo" again turns it off.
     */
    private fun isCanClickButton() {
        if (mStartAddressType == mAdressType.text.toString()
            && mStartStreet == mEtStreet.text.toString()
            && mStartHouseNum == mEtHouseNum.text.toString()
            && mStartPostalCode == mEtPostalCode.text.toString()
            && mStartCity == mEtCity.text.toString()
            && mStartCountry == mTvCountry.text.toString()
            && mStartGps == mEtGps.text.toString()
        ) {
            isNotEidt = true
        } else {
            isNotEidt = false
        }
        if (!isNotEidt) {
            mTvSave.setTextColor(resources.getColor(R.color.colorWhite))
            mTvSave.setBackgroundColor(resources.getColor(R.color.bottomTextSelecterColor))
        } else {
            mTvSave.setTextColor(resources.getColor(R.color.color_text_no_click))
            mTvSave.setBackgroundColor(resources.getColor(R.color.colorBackground_asko))
        }
    }

    // Looks up coordinates for the entered country, city and street and fills them into the GPS field
    private fun getGps() {
        // Builds a key from country, city and street, joined with "+", to decide whether a new
        // lookup is needed; the request itself uses a separately URL-encoded query.
        var requestUrl = ""
        if (!TextUtils.isEmpty(mTvCountry.text)) {
            requestUrl += StringUtils.replaceSpace(StringBuffer(mTvCountry.text.toString().trim().toString()))
        }
        if (!TextUtils.isEmpty(mEtCity.text)) {
            requestUrl += "+" + StringUtils.replaceSpace(StringBuffer(mEtCity.text.toString().trim().toString()))
        }
        if (!TextUtils.isEmpty(mEtStreet.text)) {
            requestUrl += "+" + StringUtils.replaceSpace(StringBuffer(mEtStreet.text.toString().trim().toString()))
        }
        // The request is "search/?format=json&q=" on the geocoding base URL, with the three fields
        // each UTF-8 encoded and joined with "+".
        val request = Request.Builder()
            .url(AddNewAddressBooktActivity.geocodingUrl() + "search/?format=json&q=" + URLEncoder.encode(mTvCountry.text.toString(), "UTF-8") + "+" +
                URLEncoder.encode(mEtCity.text.toString(), "UTF-8") + "+" + URLEncoder.encode(mEtStreet.text.toString(), "UTF-8"))
            .get()
            .build()
        val call = okHttpClient.newCall(request)
        // Only query again when the address has changed since the last lookup
        if (tempUrl != requestUrl) {
            tempUrl = requestUrl
            Log.e("tag", "请求的url:$requestUrl")
            // The request runs in the background; a failed request is ignored and the GPS field
            // keeps its value.
            call.enqueue(object : Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                }

                override fun onResponse(call: okhttp3.Call, response: Response) {
                    // The body is read once as a string; "[]" means no place matched.
                    val string = response.body?.string()
                    Log.e("tag", "返回的gps" + string)
                    if ("[]" == string) {
                        Log.e("tag", "被return了")
                        return
                    }
                    if (!TextUtils.isEmpty(string)) {
                        try {
                            val jsonArray = JSONArray(string)
                            if (jsonArray.length() > 0) {
                                // Only the first match is used, with its "lat" and "lon" fields
                                // rounded to six decimals.
                                val jsonObject = jsonArray.getJSONObject(0)
                                val saveLat = LocationUtil.save6decimal(jsonObject.optString("lat"))
                                val saveLong = LocationUtil.save6decimal(jsonObject.optString("lon"))
                                // OkHttp calls back off the main thread, so the view is updated on
                                // the UI thread.
                                runOnUiThread {
                                    mEtGps.text = "$saveLat,$saveLong"
                                }
                            }
                        } catch (e: Exception) {
                            LogUtils.e("获取gps解析异常");
                        }
                    }
                }

            })
        }
    }

    /**
     * Closes the soft keyboard before a picker opens; nothing happens when no view holds focus,
     * because hiding needs the focused view's window token.
     */
    private fun hideSoftKeyboard(activity: Activity) {
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            val systemService = activity.getSystemService(
                Context.INPUT_METHOD_SERVICE
            )
            val inputMethodManager = systemService as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

}
