// Host piece (Robolectric): Google Play services' instance id, a host not here. On a device Play
// services gives each install an id and a push token; here the token request would fail. This
// shadow completes getInstanceId() with a token made for this install: made at the first request
// and kept in the app's preferences, as Play services keeps it.
package com.zalmevik.connect_life.host

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import java.util.UUID
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(FirebaseInstanceId::class)
class ShadowFirebaseInstanceId {

    @Implementation
    fun getInstanceId(): Task<InstanceIdResult> {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("host_instance_id", Context.MODE_PRIVATE)
        val id = preferences.getString("id", null) ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).apply() }
        return Tasks.forResult(object : InstanceIdResult {
            override fun getId() = id
            override fun getToken() = "$id:push"
        })
    }
}
