// Host piece (Robolectric): ARouter finds its route classes by scanning the APK's dex files, which a JVM
// does not have; this shadow lists the classes of a package from the class path instead.
package com.zalmevik.connect_life.host

import android.content.Context
import com.alibaba.android.arouter.utils.ClassUtils
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.jar.JarFile

@Implements(ClassUtils::class)
class ShadowClassUtils {
    companion object {
        @JvmStatic
        @Implementation
        fun getFileNameByPackageName(context: Context, packageName: String): Set<String> {
            val dir = packageName.replace('.', '/')
            val names = HashSet<String>()
            val urls = ShadowClassUtils::class.java.classLoader!!.getResources(dir)
            for (url in urls) {
                if (url.protocol == "file") {
                    File(url.toURI()).list()?.filter { it.endsWith(".class") }?.forEach { names += packageName + "." + it.removeSuffix(".class") }
                } else if (url.protocol == "jar") {
                    JarFile(url.path.substringAfter("file:").substringBefore("!")).use { jar ->
                        jar.entries().asSequence().map { it.name }.filter { it.startsWith("$dir/") && it.endsWith(".class") && !it.substring(dir.length + 1).contains('/') }
                            .forEach { names += it.removeSuffix(".class").replace('/', '.') }
                    }
                }
            }
            return names
        }
    }
}
