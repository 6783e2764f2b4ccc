/*
 * Reacts to a washing row's checkbox by storing the new state on its device detail. It then
 * recounts unchecked bound devices whose devType is "003" and syncs wash_select_all before
 * refreshing the remove menu.
 */
package com.example.fragment

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.example.adapter.ViewHolder
import com.zalmevik.connect_life.hismart.networks.request.device.model.UserDeviceDetail
import com.zalmevik.connectlifelaundry.R

class WashListSelectAllListener(
    private val detail: UserDeviceDetail,
    private val fragment: DoLaundryFragment,
    private val holder: ViewHolder,
    private val layout: LinearLayout
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // This runs before the count, so the count includes this row's new state.
        detail.checked = isChecked

        val machineList = fragment.mBindDeviceList.filter { universeB ->
            universeB.devType == "003"
        }
        //统计未选中的数量
        var count = 0
        machineList.forEach {
            if (!it.checked) {
                count++
            }
        }
        // Zero unchecked means every matching device is checked. For example, with two devices,
        // checking the second drops count from 1 to 0.
        if (count == 0) {
            val checkAll = holder.getView<CheckBox>(R.id.wash_select_all)
            checkAll.isChecked = true
        }
        if (!isChecked) {
            val checkAll = holder.getView<CheckBox>(R.id.wash_select_all)
            checkAll.isChecked = false
        }
        //menu菜单更新
        fragment.refreshRemoveMenuUI()
    }

}
