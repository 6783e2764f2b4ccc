/*
 * Wraps one read-only Int id, so data-class equality and hashing depend on that id alone.
 */
package com.example.chinasoft

data class BookRecordSec(
     val id: Int//设备唯一标识
)
