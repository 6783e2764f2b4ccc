/*
 * Hosts two child fragments in one container and switches between them with a row of text tabs.
 * initFragment adds both children and initBottomNav collects the tab TextViews, so tab index i
 * maps to child i (0 private, 1 public). changeBottomBtn and changeFragment are always called
 * together with the same index, so the tab colour and the visible child agree. tmpPos keeps the
 * selected index for onHiddenChanged, and a "changetabtopublic" local broadcast jumps to index 1.
 */
package com.example.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.blankj.utilcode.util.LogUtils
import com.example.businessbase.BaseAskoVMFragment
import com.zalmevik.connect_life.core.widget.IconFontView
import com.zalmevik.connectlifelaundry.R
import com.zalmevik.connect_life.core.R as CoreR

import java.util.Stack

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookNowFragment : BaseAskoVMFragment() {


    /**
     * Written only by changeBottomBtn, so it tracks the highlighted tab.
     */
    var tmpPos = 0
    private val mStack = Stack<Fragment>()
    /**
     * Tab views in layout order, so each view's stack index is its tab index.
     */
    private val mStackLL = Stack<TextView>()

    private val mPrivateBookNowFrame by lazy { PrivateBookNowFrame() }
    private val mPublicBookNowFrame by lazy { PublicBookNowFrame() }


    override fun bindLayout(): Int {
        return R.layout.fragment_book_now
    }

    override fun initWidgets() {


        // Both stacks must be filled before the index 0 calls below, or mStackLL[0] and mStack[0]
        // would throw.
        initFragment()
        initBottomNav()

        changeFragment(0)
        changeBottomBtn(0)

        requireView().findViewById<TextView>(R.id.top_title).text =
            context?.getString(R.string.temp_book_now_camel)

        // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift.
        requireView().findViewById<IconFontView>(R.id.top_back).visibility = View.INVISIBLE

        activity?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(receiver, IntentFilter("changetabtopublic"))
        }
    }

    /**
     * Grays every tab, then turns tab i white, so only one tab is highlighted; an index outside
     * mStackLL throws.
     */
    private fun changeBottomBtn(i: Int) {
        tmpPos = i

        setGrayAllBtn()

        val view = mStackLL[i]
        setColor(view, resources.getColor(CoreR.color.colorWhite))
    }

    /**
     * Accepts any event type on the main thread and only logs it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myEvent: Any){
        LogUtils.e("eventBus被触发了")
    }

    override fun setListeners() {


    }

    private fun setGrayAllBtn() {
        for (view in mStackLL) {
            setColor(view, resources.getColor(CoreR.color.colorText_7b))
        }
    }

    private fun setColor(textView: TextView, intColor: Int) {
        textView.setTextColor(intColor)
    }

    private fun initFragment() {

        val fm = activity?.supportFragmentManager
        val ft = fm?.beginTransaction()

        // Removes a fragment already registered under this tag if it is not this instance, so the
        // container holds only the lazily created child.
        fm?.findFragmentByTag("privateBookNow")?.takeIf { it !== mPrivateBookNowFrame }?.let { ft?.remove(it) }
        fm?.findFragmentByTag("publicBookNow")?.takeIf { it !== mPublicBookNowFrame }?.let { ft?.remove(it) }

        // The isAdded check stops the same instance from being added twice.
        if (!mPrivateBookNowFrame.isAdded) ft?.add(R.id.mBookNowContainer, mPrivateBookNowFrame, "privateBookNow")
        if (!mPublicBookNowFrame.isAdded) ft?.add(R.id.mBookNowContainer, mPublicBookNowFrame, "publicBookNow")

        ft?.commit()

        // Push order fixes the indices: 0 is private and 1 is public.
        mStack.add(mPrivateBookNowFrame)
        mStack.add(mPublicBookNowFrame)
    }

    private fun initBottomNav() {
        val llBookNowContainer =
            requireView().findViewById<LinearLayout>(R.id.mLLBookNowContainer)
        val cnt = llBookNowContainer.childCount
        for (i in 0 until cnt) {
            val view =
                requireView().findViewById<LinearLayout>(R.id.mLLBookNowContainer).getChildAt(i) as TextView
            view.setOnClickListener {
                changeBottomBtn(i)
                changeFragment(i)
            }
            mStackLL.add(view)

        }
    }

    /**
     * Hides every child and shows one in a single transaction, so exactly one is visible; position
     * must be 0 or 1.
     */
    fun changeFragment(position: Int) {

        val ft = activity?.supportFragmentManager?.beginTransaction()

        //让所有的Fragment消失
        for (fragment in mStack) {
            ft?.hide(fragment)
        }

        //让当前的Fragment显示
        ft?.show(mStack[position])
        ft?.commit()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("Sxxx", "BookNowFragment-->onHiddenChanged==>>>"+hidden+"<<==tmpPos===>>"+tmpPos)

        // When this fragment is shown again, only the child at tmpPos is refreshed: 0 calls
        // refreshMore, any other value calls getCollectedLaundry.
        if (!hidden){
            if (tmpPos == 0){
                mPrivateBookNowFrame.refreshMore()
            }else{
                mPublicBookNowFrame.getCollectedLaundry()
            }
        }
    }

    val receiver = object: BroadcastReceiver(){
        // The intent's contents are ignored; any broadcast with this action selects index 1.
        override fun onReceive(context: Context?, intent: Intent?) {
            changeBottomBtn(1)
            changeFragment(1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            // Pairs with the registration in initWidgets, so the receiver no longer changes tabs
            // after this fragment is destroyed.
            LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver)
        }
    }


}
