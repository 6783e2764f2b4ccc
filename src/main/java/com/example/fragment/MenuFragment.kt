/*
 * Shows the signed-in user's account menu. It requests the profile in initData, caches each
 * non-null result through SpUserProfileUtils and fills in the name, id and a circular photo. Each
 * menu row opens an activity for a result, and any returned result triggers a fresh profile
 * request. A String posted on the default EventBus replaces the photo path, and that path then
 * wins over the profile's photo on later refreshes.
 */
package com.example.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.businessbase.BaseAskoVMFragment
import com.example.utils.SpUserProfileUtils
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connectlifelaundry.activity.AboutConnectLifeActivity
import com.zalmevik.connectlifelaundry.activity.AddressBookActivity
import com.zalmevik.connectlifelaundry.activity.LogOutActivity
import com.zalmevik.connectlifelaundry.activity.MyDetailsActivity
import com.zalmevik.connectlifelaundry.activity.PhoneContactActivity
import com.zalmevik.connectlifelaundry.activity.PrivacyActivity
import kotlinx.android.synthetic.main.fragment_menu.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MenuFragment : BaseAskoVMFragment() {

    /**
     * Path of the photo on screen. Once it is non-empty, only event() replaces it, never a profile
     * refresh.
     */
    private var photoUrl: String = ""

    override fun subscribeObservable() {
        super.subscribeObservable()
        // Null emissions are skipped, so neither the cached profile nor the screen changes.
        mViewModel.getUserProfileLiveData.observe(this, Observer { userProfile ->
            if (userProfile == null) {
                return@Observer
            }
            SpUserProfileUtils.putUserProfile(activity, userProfile)
            Log.e("MenuFSxk", "it===>>>$userProfile")
            setValue(userProfile)
        })
    }

    override fun initData() {
        mViewModel.get_user_profile()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_menu
    }

    override fun initWidgets() {
        requireView().findViewById<TextView>(R.id.top_title).text = getString(R.string.my_account)
        requireView().findViewById<IconFontView>(R.id.top_back).visibility = View.INVISIBLE
    }

    private fun setValue(userProfile: UserProfile) {
        this.mTvName.text = "${userProfile.firstName} ${userProfile.lastName}"
        // The email field shows the profile's userId.
        this.mTvEmail.text = userProfile.userId
        if (TextUtils.isEmpty(photoUrl)) {
            // Filled only while empty, so a path already set by event() survives later profile
            // refreshes.
            photoUrl = userProfile.photoUrl?.toString().orEmpty()
        }

        val options = RequestOptions()
            .transform(CircleCrop())
        // Sized to the ImageView's current width and height and cropped to a circle; a failed load
        // shows ic_user_photo.
        Glide.with(this)
            .load(photoUrl)
            .error(R.mipmap.ic_user_photo)
            .override(mIvPhoto.width, mIvPhoto.height)
            .apply(options)
            .into(this.mIvPhoto)
    }

    override fun setListeners() {
        // Every row uses request code 0, and onActivityResult does not check it.
        mDetails.setOnClickListener { startActivityForResult(Intent(context, MyDetailsActivity::class.java), 0) }
        mPrivacy.setOnClickListener { startActivityForResult(Intent(context, PrivacyActivity::class.java), 0) }
        mAddressBook.setOnClickListener { startActivityForResult(Intent(context, AddressBookActivity::class.java), 0) }
        mPhoneContact.setOnClickListener { startActivityForResult(Intent(context, PhoneContactActivity::class.java), 0) }
        mAbout.setOnClickListener { startActivityForResult(Intent(context, AboutConnectLifeActivity::class.java), 0) }
        mLogOut.setOnClickListener { startActivityForResult(Intent(context, LogOutActivity::class.java), 0) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refetches the profile after any returned activity, whatever the request or result code,
        // so edits made there show up.
        mViewModel.get_user_profile()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment stays registered from onCreate until onDestroy, not just while its view
        // exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(filePath: String){
        LogUtils.e("tagFragment事件被触发"+filePath)
        photoUrl = filePath
        val options = RequestOptions()
            .transform(CircleCrop())
        Glide.with(this)
            .load(filePath)
            .error(R.mipmap.ic_user_photo)
            .override(mIvPhoto.width, mIvPhoto.height)
            .apply(options)
            .into(this.mIvPhoto)

    }

}
