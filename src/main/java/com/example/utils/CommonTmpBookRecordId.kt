/*
 * Keeps one process-wide mutable integer in a companion object, starting at zero.
 */
package com.example.utils

class CommonTmpBookRecordId {


    companion object {
        var tmpBookRecordId = 0;
    }
}
