/*
 * Collects top-level Kotlin extension helpers for logging, string checks and hashing, unit
 * conversion, bitmap export, view visibility and layout, Context system services, and launching
 * intents. The functions share no mutable state. The few links between them are direct calls: the
 * ID check runs the regex check, then isLeapYear and CITY_MAP; the disk-size helpers share
 * transUnit and units; the @JvmName wrappers just forward to the extensions. toFields reads fields
 * by reflection and relies on the AutoField and AutoEnumValue annotations to choose which fields
 * and enum values go into the map.
 */
package com.zalmevik.connect_life.hismart.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.admin.DevicePolicyManager
import android.app.job.JobScheduler
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.AccessibleObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

val SDK_INT: Int
    get() = Build.VERSION.SDK_INT

fun String.log() {
    val TAG = "ExtsLog"
    Log.i(TAG, this)
}

// Long messages are written in chunks of 3072 characters
fun String.logW() {
    val TAG = "ExtsLog"
    if (length <= 3072) {
        Log.w(TAG, this)
    } else {
        var content = this
        var str: String
        while (content.length > 3072) {
            str = content.substring(0, 3072)
            content = content.substring(3072)
            Log.w(TAG, str)
        }
        Log.w(TAG, content)
    }
}

fun String.logE() {
    val TAG = "ExtsLog"
    Log.e(TAG, this)
}

/**
 * Plain-function forms of the String extensions for callers that pass the message as an argument;
 * the distinct JVM names keep them apart from the extension methods in bytecode.
 */
@JvmName("logMessage") fun log(message: String) = message.log()
@JvmName("logWMessage") fun logW(message: String) = message.logW()
@JvmName("logEMessage") fun logE(message: String) = message.logE()


/**
 * Hex digest of the string's bytes from Kotlin's default UTF-8 toByteArray, lowercase, 32
 * characters for MD5 and 40 for SHA-1.
 */
fun String.md5() = encrypt(this, "MD5")
fun String.sha1() = encrypt(this, "SHA-1")

/**
 * Returns an empty string both for empty input and when the platform has no digest for the given
 * algorithm name, so callers cannot tell those cases from each other by the result.
 */
private fun encrypt(string: String, type: String): String {
    if (string.isEmpty()) return ""
    var md5: MessageDigest? = null
    var result = try {
        md5 = MessageDigest.getInstance(type)
        bytes2Hex(md5.digest(string.toByteArray()))
    } catch (e: NoSuchAlgorithmException) {
        ""
    }
    return result
}

/**
 * Masks each signed byte with 0xFF before formatting and pads single hex digits with a leading
 * zero, so every byte yields two characters: 10 gives "0a" and -1 gives "ff".
 */
private fun bytes2Hex(bts: ByteArray): String {
    var des = ""
    var tmp: String? = null
    for (i in bts.indices) {
        tmp = Integer.toHexString(bts[i].toInt() and 0xFF)
        if (tmp.length == 1) {
            des += "0"
        }
        des += tmp
    }
    return des
}

/**
 * Accepts exactly eleven digits: one of the listed three-character prefixes beginning with 1, then
 * eight more digits.
 */
fun String.isPhone() = matches(Regex("^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0-9])|(17[2|3|5|6|7|8])|(19[1|3|8|9]))\\d{8}\$"))

/**
 * Six to eighteen word characters, meaning letters, digits or underscore; no other symbols.
 */
fun String.isPassword() = matches(Regex("^\\w{6,18}\$"))

/**
 * Eighteen characters: six digits with a non-zero first digit, a four-digit year not starting with
 * 0, month 01 to 12, day 00 to 31, three digits, then a digit or X/x. Day 00 passes here, and
 * isIDNumberExact rejects it.
 */
fun String.isIDNumber() = matches(Regex("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])\$"))

/**
 * Compares against the literal four-letter text "null", not against a null reference.
 */
fun String.equalsNull() = this == "null"

/**
 * Traced cases: null with needComma gives ","; "null" without needComma gives ""; "abc" with
 * needComma gives "abc,"; "abc" without it stays "abc".
 */
fun String?.equalsNullReturnEmpty(needComma: Boolean = false): String {
    return if (this != null) {
        val tmp = if (this.equalsNull()) {
            if (needComma) ","
            else ""
        } else {
            if (needComma) "$this,"
            else this
        }
        tmp ?: ""
    } else if (needComma) {
        ","
    } else {
        ""
    }
}

val month_31 = intArrayOf(1, 3, 5, 7, 8, 10, 12)
/**
 * Checks run in order: the regex form, then all-digit content, then year 1900 to the current year,
 * then month, then the day count for that month, and finally the two-digit region prefix as a key
 * of CITY_MAP.
 */
fun String.isIDNumberExact() = if (!isIDNumber()) false else {
    if (any { it !in ('0'..'9') }) false
    else {
        // Year, month and day sit at fixed offsets 6-9, 10-11 and 12-13, which the regex check
        // above guarantees exist.
        val year = substring(6, 10)
        val month = substring(10, 12)
        val day = substring(12, 14)
        if (year.toInt() < 1900 || year.toInt() > Calendar.getInstance()
                .get(Calendar.YEAR) || month.toInt() < 1 || month.toInt() > 12
        ) false
        else {
            // Calendar.MONTH is zero-based, so the current month is compared as that value plus
            // one.
            if (year.toInt() == Calendar.getInstance()
                    .get(Calendar.YEAR) && month.toInt() > Calendar.getInstance()
                    .get(Calendar.MONTH) + 1
            ) false
            else {
                Calendar.getInstance().set(year.toInt(), month.toInt(), day.toInt())
                // Example: month 02 in 2000 allows 29 days, in 1900 allows 28, month 07 allows 31
                // and month 04 allows 30.
                val dayFlag = when {
                    month.toInt() == 2 && year.isLeapYear() -> 29
                    month.toInt() == 2 && !year.isLeapYear() -> 28
                    month_31.contains(month.toInt()) -> 31
                    else -> 30
                }
                if (day.toInt() < 1 || day.toInt() > dayFlag) false
                else {
                    val cityCode = substring(0, 2)
                    CITY_MAP.containsKey(cityCode)
                }
            }
        }
    }
}

val factor = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
val suffix = charArrayOf('1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2')

/**
 * Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2000 is leap and 1900 is
 * not. Throws if the string is not an integer.
 */
fun String.isLeapYear() = run {
    (this.toString().toInt() % 4 == 0 && this.toString().toInt() % 100 != 0) || this.toString().toInt() % 400 == 0
}

/**
 * Keys are the two-digit prefixes accepted by isIDNumberExact; only the keys are consulted there.
 */
val CITY_MAP = mapOf(
        "11" to "北京",
        "12" to "天津",
        "13" to "河北",
        "14" to "山西",
        "15" to "内蒙古",
        "21" to "辽宁",
        "22" to "吉林",
        "23" to "黑龙江",
        "31" to "上海",
        "32" to "江苏",
        "33" to "浙江",
        "34" to "安徽",
        "35" to "福建",
        "36" to "江西",
        "37" to "山东",
        "41" to "河南",
        "42" to "湖北",
        "43" to "湖南",
        "44" to "广东",
        "45" to "广西",
        "46" to "海南",
        "50" to "重庆",
        "51" to "四川",
        "52" to "贵州",
        "53" to "云南",
        "54" to "西藏",
        "61" to "陕西",
        "62" to "甘肃",
        "63" to "青海",
        "64" to "宁夏",
        "65" to "新疆",
        "71" to "蛙蛙老",
        "81" to "香港",
        "82" to "澳门",
        "83" to "蛙蛙新",
        "91" to "国外"
)

/**
 * Multiplies by the screen density and returns a Float; with density 2.0, 16 gives 32.0.
 */
fun Int.dp2px(context: Context) = run { this.toFloat() * context.resources.displayMetrics.density }

fun Int.px2dp(context: Context) = run { this.toFloat() / context.resources.displayMetrics.density }

/**
 * Uses the display metrics so the user's font scale is included, unlike dp2px.
 */
fun Int.sp2px(context: Context) = run { TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.toFloat(), context.resources.displayMetrics) }

/**
 * Formats the current moment with the default locale and time zone.
 */
fun currentDay(pattern: String) = run { SimpleDateFormat(pattern).format(java.util.Date(System.currentTimeMillis())) }

/**
 * Treats element 0 as numerator and element 1 as divisor and truncates toward zero: [1, 3] gives
 * 33. Fewer than two elements or a zero divisor logs a message and returns 0.
 */
fun Array<Int>.calPercentInt() = when {
    size < 2 -> {
        "计算变量数量小于2,无法计算".log()
        0
    }
    this[1] == 0 -> {
        "被除数等于0,无法计算".log()
        0
    }
    else -> (this[0].toFloat() / this[1].toFloat() * 100).toInt()
}

/**
 * Base64.DEFAULT wraps the output with line breaks.
 */
fun Bitmap.base64() = run { Base64.encodeToString(this.byte_(), Base64.DEFAULT) }

fun Bitmap.byte_() = run {
    // PNG is lossless, so the quality argument has no effect on the bytes.
    ByteArrayOutputStream().apply { compress(Bitmap.CompressFormat.PNG, 100, this) }.toByteArray()
}

/**
 * The file name defaults to the current time in milliseconds with no extension added, and the
 * directory is created if missing.
 */
fun Bitmap.savePic(dirPath: String, filePath: String = System.currentTimeMillis().toString(), format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, quality: Int = 100, callback: ((Boolean) -> Unit)? = null) {
    var bos: BufferedOutputStream? = null
    try {
        val dir = File(dirPath)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir.absolutePath + "/" + filePath)
        bos = BufferedOutputStream(FileOutputStream(file))
        compress(format, quality, bos)
        // The bitmap is recycled once written, so the caller must not draw or reuse it after a
        // successful save.
        if (!isRecycled) {
            recycle()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        callback?.invoke(false)
        return
    } finally {
        bos?.close()
    }
    callback?.invoke(true)
}

fun View.visible() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.visibleIf(condition: () -> Boolean) = apply {
    // The condition is evaluated only while the view is not yet visible, so it has no effect on
    // views that are already shown.
    if (visibility != View.VISIBLE) condition().also { if (it) visibility = View.VISIBLE }
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun View.playVectorAnim() {
    // Requires an ImageView whose drawable implements Animatable, otherwise the casts throw; each
    // call toggles between stop and start.
    val anim = (this as ImageView).drawable as Animatable
    if (anim.isRunning) {
        anim.stop()
    } else {
        anim.start()
    }
}

fun View.setImageViewDrawable(id: Int) {
    this as ImageView
    setImageDrawable(id.makeDrawable(context))
}

fun EditText.showPwd() {
    // Moving the cursor to the end afterwards keeps it at the end of the text after the
    // transformation is swapped.
    transformationMethod = HideReturnsTransformationMethod()
    setSelection(text.length)
}

fun EditText.hidePwd() {
    transformationMethod = PasswordTransformationMethod()
    setSelection(text.length)
}

fun View.getString(resId: Int) = run { resources.getString(resId) }

fun View.showKeyboard() {
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus is requested first so the input method has this view as its target.
    requestFocus()
    inputManager.showSoftInput(this, 0)
}

/**
 * Returns the Boolean from hideSoftInputFromWindow, or false if the call throws a
 * RuntimeException.
 */
fun View.hideKeyboard() = try {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
} catch (e: RuntimeException) {
    false
}

// Runs f once the view has a non-zero measured size
inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes that leave a zero width or height keep the listener registered; it is
            // removed before f runs so f cannot run twice.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

inline fun View.doOnLayout(crossinline onLayout: (view: View) -> Boolean) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
        ) {
            // The listener stays attached and onLayout is called on every layout change until it
            // returns true.
            if (v != null && onLayout(v)) {
                v.removeOnLayoutChangeListener(this)
            }
        }
    })
}

fun View.showSnackBar(text: String, timeLength: Int) {
    Snackbar.make(this, text, timeLength).show()
}

fun View.newPaddingStart(value: Int) {
    // Only one side changes; the other three are read back from the current padding.
    setPadding(value, paddingTop, paddingEnd, paddingBottom)
}

fun View.newPaddingEnd(value: Int) {
    setPadding(paddingStart, paddingTop, value, paddingBottom)
}

fun View.newPaddingTop(value: Int) {
    setPadding(paddingStart, value, paddingEnd, paddingBottom)
}

fun View.newPaddingBottom(value: Int) {
    setPadding(paddingStart, paddingTop, paddingEnd, value)
}

fun View.newWidth(value: Int) {
    // Does nothing when the view has no layout params yet, for example before it is added to a
    // parent. Assigning the params back requests a new layout.
    val param = layoutParams
    if (param != null) {
        param.width = value
        layoutParams = param
    }
}

fun View.newHeight(value: Int) {
    val param = layoutParams
    if (param != null) {
        param.height = value
        layoutParams = param
    }
}

fun View.newSize(width: Int, height: Int) {
    val param = layoutParams
    if (param != null) {
        param.width = width
        param.height = height
        layoutParams = param
    }
}

@Suppress("UNCHECKED_CAST")
inline fun <T : View> T.click(crossinline block: T.() -> Unit) {
    // The clicked view is cast back to T so the block runs with the concrete view type as its
    // receiver.
    setOnClickListener { (it as T).block() }
}

/** The same listener in the form the dashboard calls it: click(view, block), the block getting the view. */
@JvmName("clickOf") fun click(view: View, block: (View) -> Unit) = view.click { block(this) }

@Suppress("UNCHECKED_CAST")
inline fun <T : View> T.longClick(crossinline block: T.() -> Boolean) {
    setOnLongClickListener { (it as T).block() }
}

inline fun View.showIf(crossinline condition: () -> Boolean): View = apply {
    // Like visibleIf, the condition is only evaluated when the view is not already visible.
    if (visibility != View.VISIBLE && condition()) {
        visibility = View.VISIBLE
    }
}

inline fun View.hide(): View = apply {
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}

inline fun View.hideIf(crossinline condition: () -> Boolean): View = apply {
    if (visibility != View.INVISIBLE) {
        if (condition()) {
            visibility = View.INVISIBLE
        }
    }
}

inline fun View.gone(): View = apply {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

inline fun View.goneIf(crossinline condition: () -> Boolean): View = apply {
    if (visibility != View.GONE) {
        if (condition()) {
            visibility = View.GONE
        }
    }
}

inline fun View.toggleVisibility(): View = apply {
    // Only INVISIBLE turns into VISIBLE; both VISIBLE and GONE become INVISIBLE.
    visibility = if (visibility == View.INVISIBLE) {
        View.VISIBLE
    } else {
        View.INVISIBLE
    }
}

// Walks up the view hierarchy until a parent of exactly parentType is found
@Suppress("UNCHECKED_CAST")
fun <T : View> View.findParent(parentType: Class<T>): T {
    var view = this
    // The comparison is on the exact runtime class, so a subclass of parentType does not match. An
    // ancestor of that exact class must exist for the loop to end.
    while (view.parent.javaClass != parentType) {
        view = view.parent as View
    }
    return view.parent as T
}

inline fun <T : View> View.find(id: Int): T = findViewById<T>(id)

inline val Context.displayWidth: Int
    get() = resources.displayMetrics.widthPixels

inline val Context.displayHeight: Int
    get() = resources.displayMetrics.heightPixels

inline val Context.displayMetrics: DisplayMetrics
    get() = resources.displayMetrics

inline val Context.versionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName

inline val Context.versionCode: Int
    get() = packageManager.getPackageInfo(packageName, 0).versionCode


fun Int.makeDrawable(context: Context) = ContextCompat.getDrawable(context, this)
@JvmName("makeDrawableOf") fun makeDrawable(id: Int, context: Context) = id.makeDrawable(context)


inline val Context.inflater: LayoutInflater
    get() = LayoutInflater.from(this)

inline fun <reified T> Context.intent() = Intent(this, T::class.java)

inline fun <reified T> Context.intent(body: Intent.() -> Unit): Intent {
    val intent = Intent(this, T::class.java)
    intent.apply(body)
    return intent
}

inline fun Context.intent(action: String, body: Intent.() -> Unit): Intent {
    val intent = Intent(action)
    intent.apply(body)
    return intent
}

/**
 * A null context makes this a no-op returning null.
 */
inline fun <reified T> Context?.startActivity() = this?.startActivity(Intent(this, T::class.java))

/**
 * A null context makes this a no-op. The default duration is LENGTH_LONG.
 */
fun Context?.toast(text: CharSequence, duration: Int = Toast.LENGTH_LONG) = this?.run { Toast.makeText(this, text, duration).show() }

fun Context?.toast(textId: Int, duration: Int = Toast.LENGTH_LONG) = this?.run { Toast.makeText(this, textId, duration).show() }

fun Context.findInteger(id: Int) = resources.getInteger(id)

fun Context.findBoolean(id: Int) = resources.getBoolean(id)

fun Context.findColor(id: Int): Int = ContextCompat.getColor(this, id)

fun Context.findDrawable(id: Int) = ContextCompat.getDrawable(this, id)

fun Context.inflateLayout(@LayoutRes layoutId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View {
    val view: View
    view = LayoutInflater.from(this).inflate(layoutId, parent, attachToRoot)

    return view
}

inline val Context.inputManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

inline val Context.notificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

inline val Context.keyguardManager
    get() = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager

inline val Context.telephonyManager
    get() = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

inline val Context.devicePolicyManager
    get() = getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager

inline val Context.connectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

inline val Context.audioManager
    get() = getSystemService(Context.AUDIO_SERVICE) as? AudioManager

inline val Context.alarmManager
    get() = getSystemService(Context.ALARM_SERVICE) as? AlarmManager

inline val Context.clipboardManager
    get() = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager

// Values outside 0..1 reset the window to the system brightness
inline var Activity.windowBrightness: Float
    get() = window.attributes.screenBrightness
    set(brightness) {
        window.attributes = window.attributes.also {
            // Writing -1 asks the window to follow the system brightness.
            it.screenBrightness = if (brightness > 1 || brightness < 0) -1f else brightness
        }
    }

inline val Activity.windowRotation: Int
    get() = resources.configuration.orientation

inline fun Activity.changeRotation(rotation: Int) {
    requestedOrientation = rotation
}

inline val Context.maxVolume
    get() = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

inline val Context.currentVolume
    get() = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)

inline fun Context.increaseVolume() {
    audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0)
}

inline fun Context.decreaseVolume() {
    audioManager?.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0)
}


inline fun Activity.increaseBrightness(step: Float = 0.01f) {
    // The attributes are assigned back to the window, because changing the returned object alone
    // does not update the window. Brightness is raised by step and capped at 1.
    window.attributes = window.attributes.also {
        val newBrightness = (it.screenBrightness + step).let { new ->
            if (new > 1) 1f else new
        }
        it.screenBrightness = newBrightness
    }
}

inline fun Activity.decreaseBrightness(step: Float = 0.01f) {
    window.attributes = window.attributes.also {
        // Lowering stops at 0.01 rather than 0: a result below zero is replaced with 0.01.
        val newBrightness = (it.screenBrightness - step).let { new ->
            if (new < 0) .01f else new
        }
        it.screenBrightness = newBrightness
    }
}

inline val Context.jobScheduler
    get() = getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler

inline fun Context.notification(body: NotificationCompat.Builder.() -> Unit, channelId: String = ""): Notification {
    // Applies the caller's builder block and builds at once; the channel id is passed to
    // NotificationCompat.Builder unchanged.
    val builder = NotificationCompat.Builder(this, channelId)
    builder.apply(body)
    return builder.build()
}


/**
 * Returns false instead of throwing when no activity can handle the URL or the launch fails.
 * newTask adds FLAG_ACTIVITY_NEW_TASK, which starting from a non-Activity context needs.
 */
fun Context.browse(url: String, newTask: Boolean = false): Boolean {
    try {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        return true
    } catch (e: Exception) {
        return false
    }
}

fun Context.makeCall(number: String): Boolean {
    try {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

fun Context.sendSms(number: String, text: String = ""): Boolean {
    try {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("sms:$number"))
        // The sms_body extra pre-fills the message text in the messaging app.
        intent.putExtra("sms_body", text)
        startActivity(intent)
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

/**
 * Finds the running process entry whose pid matches this process and returns its name, or an empty
 * string when no entry matches.
 */
fun Context.processName(): String {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val infos = manager.runningAppProcesses
    var rc = ""
    for (info in infos) {
        if (info.pid == Process.myPid()) {
            rc = info.processName
            break
        }
    }
    return rc
}

/**
 * Total size of the filesystem that holds the app data directory, formatted by transUnit.
 */
fun diskTotalSize(): String {
    val root = Environment.getDataDirectory().path
    val stat = StatFs(root)
    val size = stat.totalBytes
    return transUnit(size)
}

/**
 * Bytes available to the app on the data filesystem, formatted the same way.
 */
fun diskAvailableSize(): String {
    val root = Environment.getDataDirectory().path
    val stat = StatFs(root)
    val size = stat.availableBytes
    return transUnit(size)
}

private val units = arrayOf("B", "KB", "MB", "GB", "TB")

private fun transUnit(size: Long): String {
    var index = 0
    var fSize = size.toFloat()
    // Divides by 1024 while the value is strictly above 1024, stopping at TB. 1536 bytes gives
    // "1.5 KB", while exactly 1024 stays "1024.0 B".
    while (fSize > 1024 && index < 4) {
        fSize /= 1024
        index++
    }
    return String.format(Locale.getDefault(), "%.1f %s", fSize, units[index])
}

/**
 * 数据类转map
 */
inline fun <reified T : Any> T.toFields(): HashMap<String, String> {
    // Reflection uses the static type T, not the runtime class of the receiver, so fields that
    // exist only on a subclass are not read.
    val sc = T::class.java.superclass
    val declaredFields = T::class.java.declaredFields
    val superFields = sc.declaredFields
    // If T declares no fields, an empty map is returned even when the superclass has annotated
    // fields.
    if (declaredFields?.isNotEmpty() == true) {
        val map = HashMap<String, String>()
        AccessibleObject.setAccessible(declaredFields, true)
        AccessibleObject.setAccessible(superFields, true)
        for (f in declaredFields) {
            try {
                val keyAnno = f.getAnnotation(AutoField::class.java)
                if (keyAnno != null) {
                    val s = f.get(this)
                    if (s != null) {
                        // The annotation value is used as the map key when it is non-empty;
                        // otherwise the field name is used. Fields holding null are skipped.
                        val key = if (keyAnno.value.isNotEmpty()) keyAnno.value else f.name

                        if (s is Enum<*>) {
                            // For an enum constant, the first non-null field marked AutoEnumValue
                            // supplies the value. If it has no such field, nothing is stored for
                            // this key.
                            val valueFields = s.javaClass.declaredFields
                            AccessibleObject.setAccessible(valueFields, true)
                            for (vf in valueFields) {
                                if (vf.getAnnotation(AutoEnumValue::class.java) != null) {
                                    val tmpValue = vf.get(s)
                                    if (tmpValue != null) {
                                        map[key] = tmpValue.toString()
                                        break
                                    }
                                }
                            }
                        } else {
                            map[key] = s.toString()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Superclass fields are read after T's own, so a superclass field with the same key
        // replaces the value already in the map.
        for (f in superFields) {
            try {
                val keyAnno = f.getAnnotation(AutoField::class.java)
                if (keyAnno != null) {
                    val s = f.get(this)
                    if (s != null) {
                        val key = if (keyAnno.value.isNotEmpty()) keyAnno.value else f.name

                        if (s is Enum<*>) {
                            val valueFields = s.javaClass.declaredFields
                            AccessibleObject.setAccessible(valueFields, true)
                            for (vf in valueFields) {
                                if (vf.getAnnotation(AutoEnumValue::class.java) != null) {
                                    val tmpValue = vf.get(s)
                                    if (tmpValue != null) {
                                        map[key] = tmpValue.toString()
                                        break
                                    }
                                }
                            }
                        } else {
                            map[key] = s.toString()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return map
    }
    return HashMap()
}

/**
 * Inclusive: on API 30, sdkIntAbove(30) is true.
 */
inline fun sdkIntAbove(targetInt: Int) = SDK_INT >= targetInt
