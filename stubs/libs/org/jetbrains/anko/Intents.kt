// Stand-in for anko (org.jetbrains.anko): no registry serves it; its startActivity: starts activity T
// with the pairs as the intent's extras, refusing a value no extra can hold, as anko does.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(createIntent(this, T::class.java, params))

@PublishedApi
internal fun createIntent(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(context, activity)
    for ((key, value) in params) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    return intent
}
