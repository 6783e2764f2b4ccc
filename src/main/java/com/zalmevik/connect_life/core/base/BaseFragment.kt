/*
 * Abstract fragment base that inflates bindLayout without attaching it, then runs initData,
 * initWidgets and setListeners once the view exists. Like the activity base, it owns a MainScope
 * used as its coroutine context and a CompositeDisposable, both ended in onDestroy. Navigation
 * helpers can start an activity for a result when given a requestCode. The string and drawable
 * helpers read from requireContext, so they throw if the fragment is not attached.
 */
package com.zalmevik.connect_life.core.base

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import pub.devrel.easypermissions.EasyPermissions

/**
 *
 * @Description:     Fragment基类
 */
abstract class BaseFragment : Fragment(), CoroutineScope, EasyPermissions.PermissionCallbacks {

    override val coroutineContext: CoroutineContext
        get() = mainScope.coroutineContext

    private val mainScope: CoroutineScope = MainScope()

    private val compositeDisposable = CompositeDisposable()

    @LayoutRes
    protected abstract fun bindLayout(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves the fragment manager to add the view to the container itself.
        return inflater.inflate(bindLayout(), container, false)
    }

    protected open fun initData() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hooks run after inflation, so initWidgets can use the view passed to this method.
        initData()
        initWidgets()
        setListeners()
    }

    protected abstract fun setListeners()
    protected abstract fun initWidgets()

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup happens in onDestroy rather than onDestroyView, so the scope and disposables
        // outlive a view that is recreated.
        mainScope.cancel()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private fun goActivity(clz: Class<*>, bundle: Bundle? = null, requestCode: Int? = null) {
        val intent = Intent(requireContext(), clz)
        if (bundle != null) {
            intent.putExtra("BUNDLE", bundle)
        }
        // For example, go(X::class.java, requestCode = 1) starts X for a result, while a null
        // requestCode uses a plain startActivity.
        if (requestCode != null) {
            startActivityForResult(intent, requestCode)
        } else {
            startActivity(intent)
        }
    }

    /**
     * for activity or fragment use
     */
    fun Class<*>.go(
        bundle: Bundle? = null,
        requestCode: Int? = null
    ) {
        goActivity(this, bundle, requestCode)
    }

    @JvmName("goClass")
    fun go(clz: Class<*>, bundle: Bundle? = null, requestCode: Int? = null) = clz.go(bundle, requestCode)

    /**
     * requireContext throws IllegalStateException when the fragment has no host.
     */
    fun @receiver:StringRes Int.string(): String = requireContext().getString(this)

    @JvmName("stringOf")
    fun string(@StringRes resId: Int): String = requireContext().getString(resId)

    /**
     * The one-argument getDrawable loads the resource without applying a theme.
     */
    protected fun @receiver:DrawableRes Int.drawable(): Drawable =
        requireContext().resources.getDrawable(this)
}
