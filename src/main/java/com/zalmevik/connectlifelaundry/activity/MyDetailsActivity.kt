/*
 * Shows the user profile read from SpUserProfileUtils and lets the user edit first name, surname,
 * gender and birthday, or replace the profile photo. initData fills the fields and records their
 * starting text, and every edit or picker choice re-runs isCanClickButton against that snapshot to
 * decide whether saving is enabled. Save builds an updated profile and hands it to the view
 * model's updateUserProfile. Photo changes go camera or gallery, then permission check, then Luban
 * compression, then updateProfilePhoto. The view model answers through two LiveData values that
 * this screen observes, acts on and then resets to null.
 */
package com.zalmevik.connectlifelaundry.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.GetHeadPicPopupWindow
import com.example.utils.SpUserProfileUtils
import com.example.widget.EditLayout
import com.example.widget.ExtraboldTextView
import com.example.widget.TextLayout
import com.google.gson.Gson
import com.zalmevik.connect_life.app_account.util.FileUtil
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.utils.LoggerUtil
import com.zalmevik.connectlifelaundry.R
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * Gets mViewModel, the init hooks and the permission callbacks from BaseAskoVMActivity, which are
 * overridden below.
 */
class MyDetailsActivity : BaseAskoVMActivity(){

    /**
     * Pop-up that offers "take photo" or "choose from album"; its click listener is registered
     * once in setListeners.
     */
    private val getHeadPicPopupWindow: GetHeadPicPopupWindow = GetHeadPicPopupWindow()
    /**
     * Birthday parts from the time picker, with a 1-based month; they stay 0 until the user
     * confirms a date.
     */
    var mYear = 0
    var mMonth = 0
    var mDay = 0
    private var mBirthdayTimeMill = 0L
    private var bitMap: Bitmap? = null
    /**
     * Request codes for startActivityForResult; onActivityResult branches on these values.
     */
    private val GOTO_CLIP_CODE = 1000
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    /**
     * Target file for the camera app's output, created in gotoCamera and read back in
     * onActivityResult; onSaveInstanceState and onRestoreInstanceState carry its path across
     * recreation.
     */
    private lateinit var tempFile: File
    /**
     * Compressed photo from the last successful Luban run; the photo observer loads it into the
     * avatar and posts its path.
     */
    private  var photoFile: File? = null
    internal var pvTime: TimePickerView? = null
    private var pvOptions: OptionsPickerView<Any>? = null
    private var options1Items:ArrayList<String>?=null
    var userProfile: UserProfile? = null

    /**
     * True while all four fields equal their starting values; the save click does nothing while it
     * is true.
     */
    private var isNotEidt = false

    /**
     * Starting text of first name, surname, birthday and gender, in that order; compared index by
     * index with mEditList.
     */
    private var mStartList = ArrayList<String>()

    /**
     * Current text of the same four fields, in the same order; it is created with four entries so
     * isCanClickButton can overwrite by index.
     */
    private var mEditList = ArrayList<String>()


    override fun initData() {
        super.initData()
        // Order matters: the gender picker returns an index into this list, so 0 is male and 1 is
        // female.
        val data = arrayOf(getString(R.string.male),getString(R.string.female))
        options1Items = arrayListOf(*data)
        userProfile = SpUserProfileUtils.getUserProfile(this)
        findViewById<EditLayout>(R.id.mFirstName).setText(userProfile?.firstName)
        findViewById<EditLayout>(R.id.mSurName).setText(userProfile?.lastName)
        // Gender is stored as a short code and shown as the localized full label; any other value
        // is shown unchanged.
        if(getString(R.string.male_simple) == userProfile?.gender){
            findViewById<TextLayout>(R.id.mGendar).setText(getString(R.string.male))
        }else if(getString(R.string.female_simple) == userProfile?.gender){
            findViewById<TextLayout>(R.id.mGendar).setText(getString(R.string.female))
        }else{
            findViewById<TextLayout>(R.id.mGendar).setText(userProfile?.gender)
        }
        findViewById<TextLayout>(R.id.mEmail).setText(userProfile?.userId)
        Log.e("MenuFSxk","userProfile?.birthDate===>>>"+userProfile?.birthDate)
        if(userProfile?.birthDate == "0-0-0"){
            userProfile?.birthDate = null
        }
        if(!TextUtils.isEmpty(userProfile?.birthDate)){
            // A stored "1990-5-7" becomes "7/5/1990", the same day/month/year form the time picker
            // writes, so the snapshot and later edits compare on equal terms.
            val strArray:List<String>? = userProfile?.birthDate?.split("-")
            if (strArray != null) {
                val date = strArray[2]+"/"+strArray[1]+"/"+strArray[0]
                findViewById<TextLayout>(R.id.mBirthday).setText(date)
            } else {
                findViewById<TextLayout>(R.id.mBirthday).setText("")
            }
        }

        // Records the filled-in values before any listener can fire, so a field counts as edited
        // only when its text differs from these.
        mStartList.add(findViewById<EditLayout>(R.id.mFirstName).getText())
        mStartList.add(findViewById<EditLayout>(R.id.mSurName).getText())
        mStartList.add(findViewById<TextLayout>(R.id.mBirthday).getText())
        mStartList.add(findViewById<TextLayout>(R.id.mGendar).getText())

        mEditList.add(findViewById<EditLayout>(R.id.mFirstName).getText())
        mEditList.add(findViewById<EditLayout>(R.id.mSurName).getText())
        mEditList.add(findViewById<TextLayout>(R.id.mBirthday).getText())
        mEditList.add(findViewById<TextLayout>(R.id.mGendar).getText())

        // Set explicitly because nothing has been edited yet, which keeps save inactive until
        // isCanClickButton finds a difference.
        isNotEidt = true
    }

    override fun initWidgets() {
        super.initWidgets()
        val top_back: IconFontView = findViewById(R.id.top_back)
        top_back.visibility = View.VISIBLE
        val top_title: TextView = findViewById(R.id.top_title)
        top_title.text = resources.getString(R.string.my_details)
        // The back arrow acts exactly like the system back button.
        findViewById<IconFontView>(R.id.top_back).setOnClickListener { onBackPressed() }

        val placeHeaderOptions = RequestOptions()
            .transform(CircleCrop())
        Glide.with(this)
            .load(userProfile?.photoUrl)
            .error(R.mipmap.ic_user_photo)
            .override(findViewById<ImageView>(R.id.mDetailsIvPhoto).width,findViewById<ImageView>(R.id.mDetailsIvPhoto).height)
            .apply(placeHeaderOptions)
            .into(findViewById<ImageView>(R.id.mDetailsIvPhoto))

        // Both pickers are built here, so their show() calls in setListeners do nothing until this
        // method has run.
        initOptionPicker()
        initTimePicker()
    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // The save result: true shows success and closes the screen, false shows a failure toast
        // and leaves the edits in place.
        mViewModel.updateUpLiveData.observe(this, Observer {
            // After handling, the value is set back to null, so a re-delivered null (for example
            // when the observer re-attaches) is skipped and the toast does not repeat.
            if (it == null) return@Observer
            if (it) {
                ToastUtils.showShort(getString(R.string.save_success))
                finish()
            } else {
                ToastUtils.showShort(getString(R.string.save_fail))
            }
            mViewModel.updateUpLiveData.value = null
        })

        // The photo upload result: on success the compressed local file, not a server URL, is
        // shown in the avatar.
        mViewModel.updateProfilePhotoLiveData.observe(this, Observer {
            if (it == null) return@Observer
            if (it) {
                val placeHeaderOptions = RequestOptions()
                    .transform(CircleCrop())
                LogUtils.e("mCropImag ePath:${photoFile?.absoluteFile}")
                Glide.with(this)
                    .load(photoFile)
                    .error(R.mipmap.ic_user_photo)
                    .override(findViewById<ImageView>(R.id.mDetailsIvPhoto).width,findViewById<ImageView>(R.id.mDetailsIvPhoto).height)
                    .apply(placeHeaderOptions)
                    .into(findViewById<ImageView>(R.id.mDetailsIvPhoto))

                ToastUtils.showShort(getString(R.string.header_update_success))
                // Posts the local path as a String on the default EventBus so other screens that
                // subscribe can refresh their avatar.
                EventBus.getDefault().post(photoFile?.absolutePath)

            } else {
                ToastUtils.showShort(getString(R.string.header_update_fail))
            }
            mViewModel.updateProfilePhotoLiveData.value = null
        })
    }

    /**
     * 加载图片 从相册选择
     */
    private fun gotoPhoto() {
        // The result comes back to onActivityResult under REQUEST_PICK with the chosen image URI
        // in data.
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, REQUEST_PICK)
    }

    /**
     * 照相获取图片
     */
    private fun gotoCamera() {

        // This is app-specific external storage, so no storage permission is needed to write here.
        val tempDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        if (!tempDir.exists()) {
            tempDir.mkdir()
        }
        // The timestamped name gives each capture its own file, so an earlier photo is never
        // overwritten.
        tempFile = File(
            tempDir,
            "IMG_" + System.currentTimeMillis() + ".jpg"
        )

        if (!tempFile.exists()) {
            tempFile.createNewFile()
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Assignment replaces any flags already on the intent rather than adding to them.
                flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        this@MyDetailsActivity,
                        "com.zalmevik.connectlifelaundry.fileProvider",
                        tempFile
                    )
                )
            } else {
                putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
            }
        }
        // The camera writes into tempFile instead of returning data, so onActivityResult reads the
        // file and not the intent.
        startActivityForResult(intent, REQUEST_CAPTURE)
    }

    /**
     * 请求相机权限
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun requestCameraPermission() {
        // Request code 1 is the literal that onPermissionsGranted and onPermissionsDenied test for
        // to route back to the camera.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Have permission, do the thing!
            gotoCamera()
        } else {
            // Ask for one permission
            val request = PermissionRequest.Builder(
                this,
                1,
                Manifest.permission.CAMERA
            ).run {
                setRationale(R.string.camera_permissions)
                setPositiveButtonText(R.string.ok)
                setNegativeButtonText(R.string.cancel)
                build()
            }
            EasyPermissions.requestPermissions(request)
        }
    }

    /**
     * 请求成功执行一下这里面的
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Routes a granted request back to the action that asked for it: 1 opens the camera,
        // REQUEST_PERMISSION_STORAGE opens the gallery.
        if (1 == requestCode) {
            gotoCamera()
        } else if (REQUEST_PERMISSION_STORAGE == requestCode) {
            gotoPhoto()
        }
    }

    /**
     * 请求存储权限 相册
     */
    private fun requestStoragePermission() {
        // Both read and write storage permissions must be held before the gallery opens; otherwise
        // the request below asks for both at once.
        if (EasyPermissions.hasPermissions(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            //have permission
            gotoPhoto()
        } else {
            var request = PermissionRequest.Builder(
                this,
                REQUEST_PERMISSION_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).run {
                setRationale(R.string.storage_permissions)
                setPositiveButtonText(R.string.ok)
                setNegativeButtonText(R.string.cancel)
                build()
            }
            EasyPermissions.requestPermissions(request)
        }
    }

    /**
     * A property initializer, so it is set when the activity is constructed even though it is
     * declared after the methods that use it; its value must differ from the camera code 1.
     */
    private val REQUEST_PERMISSION_STORAGE = 0x04

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A denial only shows a toast for the matching permission, and no picture flow starts.
        if (1 == requestCode) {
            ToastUtils.showShort(com.zalmevik.connectlifelaundry.R.string.pt_camera)
        }else if(REQUEST_PERMISSION_STORAGE == requestCode){
            ToastUtils.showShort(com.zalmevik.connectlifelaundry.R.string.pt_storage)
        }
    }

    override fun setListeners() {
        findViewById<ImageView>(R.id.mDetailsIvPhoto).setOnClickListener {
            // Shows the pop-up anchored to the root container; its two choices arrive through the
            // listener registered below.
            getHeadPicPopupWindow.createGetHeadPicWindow(
                findViewById<LinearLayout>(R.id.container),
                this
            )


        }
        getHeadPicPopupWindow.addGetHeadPicPopupWindowClickListener(object :
            GetHeadPicPopupWindow.GetHeadPicPopupWindowClickListener {
            override fun takePhotosClick() {
                //跳转相机界面
                requestCameraPermission()


            }

            override fun selectFromAlbumClick() {
                //跳转照片选择界面
                requestStoragePermission()

            }
        })
        // Typing in either name field re-checks the fields against the snapshot, so the save
        // button's look tracks every change.
        findViewById<EditLayout>(R.id.mFirstName).addEditChangeListener(object : EditLayout.EditChangeListener{
            override fun change(changed: Boolean) {
                isCanClickButton()
            }

        })

        findViewById<EditLayout>(R.id.mSurName).addEditChangeListener(object : EditLayout.EditChangeListener{
            override fun change(changed: Boolean) {
                isCanClickButton()
            }

        })

        // Hides the keyboard first so it does not cover the bottom date picker.
        findViewById<TextLayout>(R.id.mBirthday).setOnClickListener {
            hideSoftKeyboard(this)
            pvTime?.show()
        }

        findViewById<ExtraboldTextView>(R.id.tvSave).setOnClickListener {
            // Save only acts when at least one field differs from its starting value.
            if(!isNotEidt){
                // Starts from a fresh copy of the stored profile, so fields this screen does not
                // edit keep their stored values.
                val userProfile = SpUserProfileUtils.getUserProfile(this)
                userProfile.setFirstName(findViewById<EditLayout>(R.id.mFirstName).getText())
                // Each name is set before it is checked, but an empty value returns early, so no
                // update request goes out and only the toast appears.
                if(TextUtils.isEmpty(findViewById<EditLayout>(R.id.mFirstName).getText())){
                    ToastUtils.showShort(getString(R.string.first_name_not_null))
                    return@setOnClickListener
                }
                userProfile.setLastName(findViewById<EditLayout>(R.id.mSurName).getText())
                if(TextUtils.isEmpty(findViewById<EditLayout>(R.id.mSurName).getText())){
                    ToastUtils.showShort(getString(R.string.last_name_not_null))
                    return@setOnClickListener
                }
                // Until a date is picked on this screen, mYear, mMonth and mDay stay 0, so the
                // stored birthday is kept. initData reads "0-0-0" back as no birthday. A pick of 7 May
                // 1990 writes "1990-5-7", without zero padding.
                if (mYear != 0) userProfile.setBirthDate(mYear.toString() + "-" + mMonth + "-" + mDay)
                // Reverses the mapping in initData: the localized label is stored as its short
                // code, and any other text is stored as shown.
                if(getString(R.string.male) == findViewById<TextLayout>(R.id.mGendar).getText() ){
                    userProfile.setGender(getString(R.string.male_simple))
                }else if(getString(R.string.female) == findViewById<TextLayout>(R.id.mGendar).getText()){
                    userProfile.setGender(getString(R.string.female_simple))
                }else{
                    userProfile.setGender(findViewById<TextLayout>(R.id.mGendar).getText())
                }
                // Logs the profile as stored, before these edits.
                LoggerUtil.e("json:" + Gson().toJson(SpUserProfileUtils.getUserProfile(this)))
                // The photo travels only through updateProfilePhoto; this request carries an empty
                // photoUrl.
                userProfile.setPhotoUrl("")
                // The result comes back through updateUpLiveData, whose observer closes the screen
                // on success.
                mViewModel.updateUserProfile(userProfile)
            }

        }

        // Hides the keyboard first so it does not cover the gender picker.
        findViewById<TextLayout>(R.id.mGendar).setOnClickListener {
            hideSoftKeyboard(this)
            pvOptions?.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CAPTURE) {
            if (Activity.RESULT_OK == resultCode) {
                LogUtils.e("tempFile:${tempFile.absolutePath}")
                // The camera wrote to tempFile, so its file URI is resolved to a path through
                // FileUtil before compression.
                val realFilePathFromUri = FileUtil.getRealFilePathFromUri(this,Uri.fromFile(tempFile))

                // Luban compresses into the cache directory; with ignoreBy(100), images under
                // about 100 KB are passed through without compression.
                Luban.with(this)
                    .load(realFilePathFromUri)
                    .ignoreBy(100)
                    .setTargetDir(this.cacheDir.absolutePath)
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                            LogUtils.e("图片开始压缩")

                        }
                        // Uploads the compressed file and keeps it in photoFile so the photo
                        // observer can show this exact file once the upload succeeds.
                        override fun onSuccess(file: File) {
                            LogUtils.e("图片压缩成功")
                            //updateProfileHeader
                            mViewModel.updateProfilePhoto(file)
                            //保留压缩的图片路径
                            photoFile = file
                        }
                        // A compression failure ends the flow here, and no upload request is made.
                        override fun onError(e: Throwable) {
                            LogUtils.e("图片压缩失败")
                            ToastUtils.showShort(getString(R.string.header_update_fail))
                        }
                    }).launch()



            }
        } else if (requestCode == REQUEST_PICK) {
            if (Activity.RESULT_OK == resultCode) {
                // A canceled or empty pick leaves data or its URI null, and then nothing happens.
                val uri = data?.data
                if (uri != null) {
                    // The gallery URI is resolved to a file path through FileUtil before it is
                    // handed to Luban.
                    val realFilePathFromUri = FileUtil.getRealFilePathFromUri(this,uri)
                    Luban.with(this)
                        .load(realFilePathFromUri)
                        .ignoreBy(100)
                        .setTargetDir(this.cacheDir.absolutePath)
                        .setCompressListener(object :OnCompressListener{
                            override fun onStart() {
                                LogUtils.e("图片开始压缩")
                            }
                            // Same as the camera path: upload first, then keep the file for the
                            // observer to show.
                            override fun onSuccess(file: File) {
                                LogUtils.e("图片压缩成功")
                                //updateProfileHeader
                                mViewModel.updateProfilePhoto(file)
                                //保留图片压缩路径
                                photoFile = file
                            }

                            override fun onError(e: Throwable) {
                                LogUtils.e("图片压缩失败")
                                ToastUtils.showShort(getString(R.string.header_update_fail))
                            }

                        }).launch()
                }
            }
        } else if (requestCode == GOTO_CLIP_CODE) {
            // This branch uploads the cropped file as it is, without Luban compression, and keeps
            // a decoded bitmap in bitMap.
            if (Activity.RESULT_OK == resultCode && null != data) {
                //判断裁剪选取的图像是否为空

                val uri = data.data
                uri?.let {
                    val realFilePathFromUri = FileUtil.getRealFilePathFromUri(applicationContext, it)
                    val bitmap = BitmapFactory.decodeFile(realFilePathFromUri)
                    bitMap = bitmap

                    //updateProfileHeader
                    val tempFile = File(realFilePathFromUri)
                    mViewModel.updateProfilePhoto(tempFile)
                }
            }
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // tempFile is lateinit and only set once the camera has been opened, so it is saved only
        // after that.
        if (::tempFile.isInitialized) {
            outState.putString("tempFile", tempFile.absolutePath)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the path so a result from the camera can still find its file after the activity
        // was recreated while the camera was open.
        savedInstanceState.getString("tempFile")?.let { tempFile = File(it) }
    }

    /**
     * Called after every edit or picker choice: copies current text into mEditList, compares it
     * with mStartList and restyles the save button.
     */
    private fun isCanClickButton(){
        mEditList[0] = findViewById<EditLayout>(R.id.mFirstName).getText().toString()
        mEditList[1] = findViewById<EditLayout>(R.id.mSurName).getText().toString()
        mEditList[2] = findViewById<TextLayout>(R.id.mBirthday).getText().toString()
        mEditList[3] = findViewById<TextLayout>(R.id.mGendar).getText().toString()
        // Example: changing the first name from "Ann" to "Anna" makes index 0 differ, so isNotEidt
        // becomes false and save turns active; changing it back to "Ann" makes all four match
        // again and disables save.
        isNotEidt = mStartList[0].equals(mEditList[0]) &&
                mStartList[1].equals(mEditList[1]) &&
                mStartList[2].equals(mEditList[2]) &&
                mStartList[3].equals(mEditList[3])

        // Active style is white text on the highlight color; the unchanged state uses the muted
        // colors.
        if(!isNotEidt){
            findViewById<ExtraboldTextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.colorWhite))
            findViewById<ExtraboldTextView>(R.id.tvSave).setBackgroundColor(resources.getColor(R.color.bottomTextSelecterColor))
        }else{
            findViewById<ExtraboldTextView>(R.id.tvSave).setTextColor(resources.getColor(R.color.color_text_no_click))
            findViewById<ExtraboldTextView>(R.id.tvSave).setBackgroundColor(resources.getColor(R.color.colorBackground_asko))
        }
    }


    private fun initOptionPicker() {//条件选择器初始化

        pvOptions = OptionsPickerBuilder(
            this
        ) { options1, option2, options3, v -> //返回的分别是三个级别的选中位置
            val tx =
                options1Items?.get(options1)
            val mTv = findViewById<TextLayout>(R.id.mGendar)
            mTv.setText(tx)
            // A new gender label may differ from the snapshot, so the save state is recomputed.
            isCanClickButton()

        }
            .setContentTextSize(20)
            .setSelectOptions(0, 1) //设置选择的三级单位
            .setBgColor(this.resources.getColor(R.color.colorWhite))
            .setTextColorCenter(this.resources.getColor(R.color.colorBlack)) //设置选中项文字颜色
            .isRestoreItem(true) //切换时是否还原，设置默认选中第一项。
            .isCenterLabel(false)
            .setOutSideColor(0)
            .isDialog(false)
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.ok))
            .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, option2, options3 -> })
            .build()


        // A List<String> cast to MutableList<Any>; generics are erased at runtime, so the cast
        // succeeds and the picker shows the two strings.
        pvOptions?.setPicker(options1Items as MutableList<Any>?)//添加数据源

    }

    private fun initTimePicker() {
        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        val selectedDate = Calendar.getInstance()
        // Lower end of the date range; Calendar months here are zero-based.
        selectedDate.set(1900, 1, 1) //要设置的初始时间
        // Upper end of the range is the current moment, so future dates cannot be chosen.
        val currentDate = Calendar.getInstance()
        currentDate.time = Date()
        val startDate = Calendar.getInstance()
        val strBirthday = userProfile?.birthDate
        if(!strBirthday.isNullOrEmpty()){
            val strArray:List<String>? = userProfile?.birthDate?.split("-")
            val date = strArray!![0].toInt()
            // The Kotlin index setter calls Calendar.set(year, month, day). For "1990-5-7" this
            // runs set(1990, 4, 7), which is 7 May because Calendar counts months from 0. With no
            // birthday the picker opens on today.
            startDate[date, strArray!![1].toInt()-1] = strArray!![2].toInt()
        }

        pvTime = TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                val ca = Calendar.getInstance()
                ca.time = date
                mYear = ca[Calendar.YEAR]
                // Calendar months are zero-based, so 1 is added; May comes back as 4 and is kept
                // as 5.
                mMonth = ca[Calendar.MONTH] + 1
                mDay = ca[Calendar.DAY_OF_MONTH]
                mBirthdayTimeMill = ca.timeInMillis
                val mTv = findViewById<TextLayout>(R.id.mBirthday)
                // Writes without zero padding, for example "7/5/1990", which matches the form
                // initData builds from an unpadded stored date.
                mTv.setText("$mDay/$mMonth/$mYear")
                // A picked date may differ from the snapshot, so the save state is recomputed.
                isCanClickButton()

            })
            .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                override fun onTimeSelectChanged(date: Date?) {
                    Log.i("pvTime", "onTimeSelectChanged")
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setRangDate(selectedDate,currentDate)
            .setDate(startDate)
            .isDialog(true)
            .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.ok))
            .isAlphaGradient(true)
            .setLabel("", "", "", "", "", "")
            .build()

        // In dialog mode the picker sits in a dialog; its content is stretched to full width and
        // docked at the bottom with a slide animation and a light dim.
        val mDialog = pvTime?.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime?.dialogContainerLayout?.setLayoutParams(params)
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
    }

    private fun hideSoftKeyboard(activity: Activity){
        // With no focused view there is no window token to close, so nothing is done.
        val view = activity.currentFocus
        if (null != view){
            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Layout resource that the base activity uses for this screen.
     */
    override fun bindLayout(): Int {
        return R.layout.asko_my_details_activity
    }
}
