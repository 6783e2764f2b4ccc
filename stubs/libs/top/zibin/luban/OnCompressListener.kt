// Stand-in for Luban: no registry serves it; hears how a compression went, on the main thread.
package top.zibin.luban

import java.io.File

interface OnCompressListener {
    fun onStart()

    fun onSuccess(file: File)

    fun onError(e: Throwable)
}
