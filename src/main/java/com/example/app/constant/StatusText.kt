/*
 * Keeps two shared lists of localized status labels for washers and dryers, filled by initData
 * from string resources. Each label is placed so that its index equals the value of the matching
 * status enum. Both getters return empty lists until initData has run with a Context.
 */
package com.example.app.constant

import android.content.Context
import com.zalmevik.connectlifelaundry.R
import java.util.ArrayList

/**
 * 洗衣机与烘干机状态文本
 */
object StatusText {
     private val washTextList: MutableList<String> = ArrayList()//洗衣机文本
     private val dryTextList: MutableList<String> = ArrayList()//烘干机状态

     /**
      * Returns the backing list itself, so any change a caller makes is seen by every other
      * reader.
      */
     fun getStatusWashText(): MutableList<String> {
          return washTextList
     }

     fun getStatusDryText(): MutableList<String> {
          return dryTextList
     }

     /**
      * The order of the adds is the lookup key. Washer labels sit at indices 0 to 8, matching
      * EnumDeviceStatus_Washer, so index 4 gives permanent_error. Dryer labels sit at 0 to 7,
      * matching EnumDeviceStatus_Dryer, so index 5 gives dryererror. Moving any add shifts every
      * later label.
      */
     fun initData(context: Context){
          washTextList.add(context.getString(R.string.standby))
          washTextList.add(context.getString(R.string.program_select))
          washTextList.add(context.getString(R.string.running))
          washTextList.add(context.getString(R.string.pause))
          washTextList.add(context.getString(R.string.permanent_error))
          washTextList.add(context.getString(R.string.temporary_error))
          washTextList.add(context.getString(com.zalmevik.connect_life.core.R.string.service))
          washTextList.add(context.getString(R.string.production))
          washTextList.add(context.getString(R.string.program_finished))

          dryTextList.add(context.getString(R.string.program_select))
          dryTextList.add(context.getString(R.string.running))
          dryTextList.add(context.getString(R.string.pause))
          dryTextList.add(context.getString(com.zalmevik.connect_life.core.R.string.service))
          dryTextList.add(context.getString(R.string.production))
          dryTextList.add(context.getString(R.string.dryererror))
          dryTextList.add(context.getString(R.string.standbywifi))
          dryTextList.add(context.getString(R.string.program_finished))
     }
}
