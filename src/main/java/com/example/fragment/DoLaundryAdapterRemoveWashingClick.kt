/*
 * Toggles the fragment's washing-removal edit mode when its remove button is tapped. Leaving the
 * mode relabels the button, unchecks wash_select_all and clears checked on every bound device
 * whose devType is "003". Entering the mode only relabels the button. It then shows ll_remove_menu
 * while either removal mode is on, refreshes that menu and redraws the page.
 */
package com.example.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.example.adapter.ViewHolder
import com.example.widget.SemiboldTextView
import com.zalmevik.connect_life.hismart.utils.log
import com.zalmevik.connectlifelaundry.R

class DoLaundryAdapterRemoveWashingClick(
    private val page: DoLaundryFragment.DoLaundryAdapterMainPage,
    private val holder: ViewHolder,
    private val fragment: DoLaundryFragment
) : (SemiboldTextView) -> Unit {
    override fun invoke(view: SemiboldTextView) {
        log("点击了删除洗衣机按钮")
        if (fragment.isRemoveWashingMachineMode) {
            //退出编辑模式
            view.text = fragment.string(R.string.temp_remove)

            //全选
            val checkAll = holder.getView<CheckBox>(R.id.wash_select_all)
            checkAll.isChecked = false



            // 取消所有选中
            val machineList = fragment.mBindDeviceList.filter { device -> device.devType == "003" }
            machineList.forEach { device ->
                device.checked = false
            }
        } else {
            //进入编辑模式
            view.text = fragment.string(R.string.temp_cancel)

        }
        fragment.isRemoveWashingMachineMode = !fragment.isRemoveWashingMachineMode

        //菜单栏
        val removeMenu = fragment.view!!.findViewById<LinearLayout>(R.id.ll_remove_menu)
        // The menu is shared with drying removal, so it stays visible while that mode is on.
        removeMenu.visibility =
            if (fragment.isRemoveWashingMachineMode || fragment.isRemoveDryingMachineMode) View.VISIBLE else View.GONE

        //menu菜单更新
        fragment.refreshRemoveMenuUI()


        // The redraw makes the list rows show the cleared checks and the toggled mode.
        page.notifyDataSetChanged()
    }

}
