/*
 * Adds a phone contact to the stored user profile or edits an existing one, with the mode taken
 * from the "type" intent extra. In edit mode, initData fills the type, number and default switch
 * from the profile entry at index "item" and records those starting values. The type picker,
 * number field and switch each call isCanClickButton, which compares the current inputs with the
 * starting values to set isNotEidt and the save button's colours. Saving changes userProfile in
 * place and asks the view model to update it. The observer in subscribeObservable writes the
 * profile to local storage and finishes only when the update succeeds.
 */
package com.zalmevik.connectlifelaundry.activity

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.example.businessbase.BaseAskoVMActivity
import com.example.utils.Constant
import com.example.utils.SpUserProfileUtils
import com.example.widget.ASKOIconFontView
import com.example.widget.EditLayout
import com.example.widget.ExtraboldTextView
import com.example.widget.TextLayout
import com.zalmevik.connect_life.core.extentions.singleClickListener
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connect_life.hismart.networks.request.account.model.UpPhone
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connectlifelaundry.R

 class EditPhoneContactActivity : BaseAskoVMActivity() {
    private var optionsPhoneTypeItems: List<String>? = null
    private var pvTypeOptions: OptionsPickerView<Any>? = null
    /**
     * Either Constant.MODIFY_TYPE or Constant.ADD_TYPE, read from the intent; it selects the
     * title, whether fields are prefilled and how save builds the list.
     */
    private var type = 0
    /**
     * Index into userProfile.phoneNumbers of the entry being edited; it is -1 when the extra is
     * absent.
     */
    private var mItem = -1
    private var isOpen = false
    /**
     * "0" marks this entry as the default number and "1" marks it as not default, matching
     * UpPhone.defaultNumber; only setSwitchValue changes it.
     */
    private var mIntdefault = "1"
    /**
     * True while the inputs equal the starting values, and then the save click does nothing; in
     * add mode it starts false, so save works at once.
     */
    private var isNotEidt = false
    /**
     * Read once when the activity is created; every edit mutates this object, and it is written
     * back to preferences only after a successful update.
     */
    private var userProfile: UserProfile = SpUserProfileUtils.getUserProfile(this)
    /**
     * The phone list as it was before the first add-save; later saves copy from it, so a second
     * tap replaces the appended entry instead of adding another.
     */
    private var mStartPhones: List<UpPhone>? = null
     /**
      * Starting values for change detection; in add mode they stay "", "" and "1".
      */
     private var mStartType = ""
     private var mStartNumber = ""
     private var mStartDefault = "1"
     /**
      * Set to 1 for a modify request and 3 for an add request; the observer uses it to choose the
      * toast.
      */
     private var mRequestType = 0

    protected override fun initWidgets() {
        super.initWidgets()
        val IconFontView = findViewById<IconFontView>(R.id.top_back)
        IconFontView.setVisibility(View.VISIBLE)
        if (type == Constant.MODIFY_TYPE) {
            findViewById<TextView>(R.id.top_title).text = resources.getString(R.string.edit_phone_contact)
        } else {
            findViewById<TextView>(R.id.top_title).text = resources.getString(R.string.add_phone_contact)
        }
        val IconFontViewBack = findViewById<IconFontView>(R.id.top_back)
        IconFontViewBack.singleClickListener {
            onBackPressed()
        }
        initTypeOptionPicker()

    }

    override fun subscribeObservable() {
        super.subscribeObservable()
        // On true it persists the profile, shows a toast and closes; on false it shows the failure
        // toast and stays open so the user can retry; null matches neither branch.
        mViewModel.updateUpLiveData.observe(this) {
            when (it) {
                true -> {
                    SpUserProfileUtils.putUserProfile(this, userProfile)
                    when (mRequestType) {
                        1 -> {
                            ToastUtils.showShort(getString(R.string.save_success))
                        }
                        3 -> {
                            ToastUtils.showShort(getString(R.string.save_success))
                        }
                    }
                    finish()

                }
                false -> when (mRequestType) {
                    1 -> {
                        ToastUtils.showShort(getString(R.string.save_fail))
                    }
                    3 -> {
                        ToastUtils.showShort(getString(R.string.save_fail))
                    }
                }
            }

        }
    }

    protected override fun initData() {
        super.initData()
        // Resets the result to null, which the observer's when ignores, so no toast or finish
        // follows from this value.
        mViewModel.updateUpLiveData.value = null
        type = intent.getIntExtra("type", 0)
        mItem = intent.getIntExtra("item", -1)
        optionsPhoneTypeItems = listOf(getString(R.string.mobile), getString(R.string.fixed))
        if (Constant.MODIFY_TYPE == type) {
            isNotEidt = true
            // Edit mode needs a valid index here; reading phoneNumbers at -1 or past its end
            // throws.
            findViewById<TextLayout>(R.id.mType).text = userProfile.phoneNumbers[mItem].type
            findViewById<EditLayout>(R.id.mMboileNum).text = userProfile.phoneNumbers[mItem].number
            // Only defaultNumber 0 turns the switch on and syncs isOpen, so the next tap turns it
            // off; any other value leaves mIntdefault at "1".
            when (userProfile.phoneNumbers[mItem].defaultNumber) {
                0 -> {
                    isOpen = true
                    setSwitchValue(true)
                }
                1 -> {
                    setSwitchValue(false)
                }
            }
            mStartNumber = userProfile.phoneNumbers[mItem].number
            mStartType = userProfile.phoneNumbers[mItem].type
            // Taken after setSwitchValue has run, so a default entry starts at "0".
            mStartDefault = mIntdefault

        }

    }

    private fun initTypeOptionPicker() {
        pvTypeOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            //返回的分别是三个级别的选中位置
            val tx = optionsPhoneTypeItems?.get(options1)
            findViewById<TextLayout>(R.id.mType).text = tx
            isCanClickButton()


        })
                .setContentTextSize(20)
                .setSelectOptions(0, 1)
                .setBgColor(resources.getColor(R.color.colorWhite))
                .setTextColorCenter(resources.getColor(R.color.colorBlack))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0x00000000)
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.ok))
                .isDialog(false)
                .setOptionsSelectChangeListener { _, _, _ -> }
                .build()
        pvTypeOptions?.setPicker(optionsPhoneTypeItems)//添加数据源
    }

    /**
     * 按钮是否可以点击
     */
    private fun isCanClickButton() {


        // Example: start values "Mobile", "123" and "1"; turning the switch on sets mIntdefault to
        // "0", so this becomes false and save takes the active colours.
        isNotEidt = mStartType == findViewById<TextLayout>(R.id.mType).text.toString() && mStartNumber == findViewById<EditLayout>(R.id.mMboileNum).text.toString() && mStartDefault == mIntdefault

        if (!isNotEidt) {

            findViewById<ExtraboldTextView>(R.id.mSave).setTextColor(resources.getColor(R.color.colorWhite))
            findViewById<ExtraboldTextView>(R.id.mSave).setBackgroundColor(resources.getColor(R.color.bottomTextSelecterColor))
        } else {
            findViewById<ExtraboldTextView>(R.id.mSave).setTextColor(resources.getColor(R.color.color_text_no_click))
            findViewById<ExtraboldTextView>(R.id.mSave).setBackgroundColor(resources.getColor(R.color.colorBackground_asko))
        }
        // The keyboard is hidden once the number reaches exactly 11 characters.
        if (findViewById<EditLayout>(R.id.mMboileNum).text.toString().length == 11) {
            this.hideSoftKeyboard()
        }
    }

    protected override fun setListeners() {

        findViewById<TextLayout>(R.id.mType).setOnClickListener {
            this.hideSoftKeyboard()
            pvTypeOptions?.show()
        }
        findViewById<EditLayout>(R.id.mMboileNum).addEditChangeListener {
            isCanClickButton()

        }
        findViewById<ExtraboldTextView>(R.id.mSave).setOnClickListener {

            // Taps are ignored while nothing differs from the starting values.
            if (!isNotEidt) {
                val phone =UpPhone("","")
                phone.type = findViewById<TextLayout>(R.id.mType).text
                // Surrounding whitespace is trimmed and embedded newlines are removed before
                // validation.
                phone.number = findViewById<EditLayout>(R.id.mMboileNum).text.trim().replace("\n", "")
                if (TextUtils.isEmpty(phone.type)) {
                    ToastUtils.showShort(getString(R.string.phone_type_not_null))
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(phone.number)) {
                    ToastUtils.showShort(getString(R.string.phone_number_not_null))
                    return@setOnClickListener
                }
                when (type) {
                    Constant.MODIFY_TYPE -> {
                        // Keeps at most one default: every entry currently marked 0 is reset to 1
                        // before the edited phone takes 0.
                        if ("0" == mIntdefault) {
                            userProfile.phoneNumbers.filter {
                                it.defaultNumber == 0
                            }.forEach {
                                it.defaultNumber = 1
                            }
                            phone.defaultNumber = 0
                        }
                        // With no valid index the profile is still sent, just without this entry
                        // changed.
                        if (-1 != mItem) {
                            userProfile.phoneNumbers[mItem].type = phone.type
                            userProfile.phoneNumbers[mItem].number = phone.number
                            userProfile.phoneNumbers[mItem].defaultNumber = phone.defaultNumber
                        }
                        // userProfile is already mutated at this point; after a failure the
                        // in-memory object keeps the edits, but preferences are not written.
                        mViewModel.updateUserProfile(userProfile)
                        mRequestType = 1
                    }
                    Constant.ADD_TYPE -> {
                        if ("0" == mIntdefault) {
                            userProfile.phoneNumbers.filter {
                                it.defaultNumber == 0
                            }.forEach {
                                it.defaultNumber = 1
                            }
                            phone.defaultNumber = 0
                        }
                        val list = arrayListOf<UpPhone>()
                        // On the first save mStartPhones is null, so the current list is copied
                        // and remembered; from then on the copy always starts from that list.
                        list.addAll(mStartPhones ?: userProfile.phoneNumbers.also { mStartPhones = it })
                        list.add(phone)
                        userProfile.phoneNumbers = list
                        mViewModel.updateUserProfile(userProfile)
                        mRequestType = 3

                    }
                }
            }
        }
        findViewById<ASKOIconFontView>(R.id.mSwitch).setOnClickListener {

            // Each tap flips the switch, updates mIntdefault and re-evaluates the save button.
            isOpen = !isOpen
            setSwitchValue(isOpen)
            isCanClickButton()
        }
    }

    /**
     * 设置开关值
     */
    private fun setSwitchValue(open: Boolean) {
        if (open) {
            findViewById<ASKOIconFontView>(R.id.mSwitch).setText(resources.getText(R.string.buttons_toggle_on))
            mIntdefault = "0"
        } else {
            findViewById<ASKOIconFontView>(R.id.mSwitch).setText(resources.getText(R.string.buttons_toggle_off))
            mIntdefault = "1"
        }
    }

    override fun bindLayout(): Int {

        return R.layout.asko_edit_phone_contact_activity
    }

    /** Hack to hide soft keyboard  */
    private fun Activity.hideSoftKeyboard() {
        // With no focused view there is no window token, and nothing is hidden.
        val view = this.currentFocus

        view?.let { v ->
            val imm =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
