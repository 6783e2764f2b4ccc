/*
 * Abstract activity base that gives each screen a fixed startup order: it sets the layout from
 * bindLayout, injects ARouter fields, tints the status bar, then runs initData, initWidgets and
 * setListeners. It owns one MainScope, which also serves as its coroutine context, and one
 * CompositeDisposable, and onDestroy tears both down. Permission results are passed to
 * EasyPermissions, which reports back through the empty callbacks that subclasses may override.
 * Helpers launch coroutines, read strings and start other activities, putting any bundle under the
 * "BUNDLE" extra.
 */
package com.zalmevik.connect_life.core.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmevik.connect_life.core.R
import com.zalmevik.connect_life.core.global.languageType
import com.zalmevik.connect_life.core.multilingual.MultiLanguageUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

/**
 *
 * @Description:     Activity基类
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope, EasyPermissions.PermissionCallbacks {

    /**
     * Delegating to mainScope means any launch made in a subclass is cancelled by the
     * mainScope.cancel() call in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    private val mainScope: CoroutineScope = MainScope()

    private val compositeDisposable = CompositeDisposable()

    protected abstract fun setListeners()
    protected abstract fun initWidgets()

    @LayoutRes
    protected abstract fun bindLayout(): Int

    protected open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set before the hooks run, so views looked up in initWidgets and
        // setListeners already exist.
        setContentView(bindLayout())
        ARouter.getInstance().inject(this)

        // initData runs before initWidgets, so widgets can be filled from data that has already
        // been prepared.
        initStatus()
        initData()
        initWidgets()
        setListeners()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this lets EasyPermissions call onPermissionsGranted or onPermissionsDenied for
        // the same requestCode.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once the composite is disposed, RxJava disposes anything added to it afterwards straight
        // away.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        // This also stops coroutines started by runOnIOThread and runOnMainThread when they use
        // their default scope.
        mainScope.cancel()
    }

    protected fun registerBack(backId: Int) {
        findViewById<View>(backId).setOnClickListener { finish() }
    }

    private fun initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Plain assignment replaces every other systemUiVisibility flag with only the
            // light-status-bar flag, which gives dark status icons.
            this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.colorStatus)
        }
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun attachBaseContext(newBase: Context?) {
        // A non-empty languageType routes the context through MultiLanguageUtil; in both branches
        // a null newBase throws at the !! operator.
        if (languageType.isNotEmpty()) {
            super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase!!))
        } else {
            super.attachBaseContext(newBase!!)
        }
    }

    protected fun @receiver:StringRes Int.string(): String = getString(this)

    /**
     * Int.string() and string(Int) both compile to string(int), so a distinct JVM name is needed
     * to avoid a signature clash.
     */
    @JvmName("stringOf")
    protected fun string(@StringRes resId: Int): String = getString(resId)

    protected fun runOnIOThread(
        coroutineScope: CoroutineScope = mainScope,
        callback: suspend () -> Unit
    ) {
        // Without a scope argument, the activity's mainScope is used.
        coroutineScope.launch(Dispatchers.IO) {
            callback()
        }
    }

    protected fun runOnMainThread(
        coroutineScope: CoroutineScope = mainScope,
        callback: suspend () -> Unit
    ) {
        coroutineScope.launch(Dispatchers.Main) {
            callback()
        }
    }

    /**
     * The default scope is a new MainScope made on each call, separate from the activity's
     * mainScope; passing null means observe is never called.
     */
    protected fun <G : Any> LiveData<G>.mainObserve(
        lifecycleOwner: LifecycleOwner = this@BaseActivity,
        coroutineScope: CoroutineScope? = MainScope(),
        callback: (G) -> Unit
    ) {
        coroutineScope?.launch(Dispatchers.Main) {
            observe(lifecycleOwner, Observer { callback(it) })
        }
    }

    private fun goActivity(clz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, clz)
        if (bundle != null) {
            intent.putExtra("BUNDLE", bundle)
        }
        startActivity(intent)
    }

    /**
     * for activity or fragment use
     */
    protected fun Class<*>.go(
        bundle: Bundle? = null
    ) {
        goActivity(this, bundle)
    }

    /**
     * The JVM name keeps this wrapper from clashing with the Class.go extension, which has the
     * same JVM parameters.
     */
    @JvmName("goClass")
    protected fun go(clz: Class<*>, bundle: Bundle? = null) = clz.go(bundle)
}
