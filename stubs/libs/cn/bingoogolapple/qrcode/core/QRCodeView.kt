// Stand-in for BGAQRCode-Android's QRCodeView: no registry serves it; the camera scanner as a plain view.
// No camera opens here: the host hands the screen (its Delegate) what the camera would, e.g.
// onScanQRCodeSuccess(code); the camera, spotting and flashlight calls have nothing to drive.
package cn.bingoogolapple.qrcode.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class QRCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var delegate: Delegate? = null

    fun setDelegate(delegate: Delegate?) {
        this.delegate = delegate
    }

    /** There is no camera to open, which the scanner reports to its delegate. */
    fun startCamera() {
        delegate?.onScanQRCodeOpenCameraError()
    }

    fun stopCamera() {}

    fun startSpotAndShowRect() {}

    fun stopSpot() {}

    fun openFlashlight() {}

    fun closeFlashlight() {}

    fun onDestroy() {
        delegate = null
    }

    interface Delegate {
        fun onScanQRCodeSuccess(result: String)

        fun onCameraAmbientBrightnessChanged(isDark: Boolean)

        fun onScanQRCodeOpenCameraError()
    }
}
