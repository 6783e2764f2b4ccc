package com.example.utils

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.zalmevik.connectlifelaundry.R

/**
 * The bottom sheet that offers the two sources of a profile photo: the camera or the album.
 */
class GetHeadPicPopupWindow {

    interface GetHeadPicPopupWindowClickListener {
        fun takePhotosClick()
        fun selectFromAlbumClick()
    }

    private var clickListener: GetHeadPicPopupWindowClickListener? = null

    fun addGetHeadPicPopupWindowClickListener(listener: GetHeadPicPopupWindowClickListener) {
        clickListener = listener
    }

    /**
     * Shows the choice at the bottom of parent's window; a choice or Cancel closes it.
     */
    fun createGetHeadPicWindow(parent: View, activity: Activity) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.popup_get_head_pic, null)
        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        contentView.findViewById<View>(R.id.tvTakePhotos).setOnClickListener {
            popupWindow.dismiss()
            clickListener?.takePhotosClick()
        }
        contentView.findViewById<View>(R.id.tvSelectFromAlbum).setOnClickListener {
            popupWindow.dismiss()
            clickListener?.selectFromAlbumClick()
        }
        contentView.findViewById<View>(R.id.tvCancel).setOnClickListener { popupWindow.dismiss() }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }
}
