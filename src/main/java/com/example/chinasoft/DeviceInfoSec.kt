/*
 * Wraps a single integer id as a value type with structural equality.
 */
package com.example.chinasoft

data class DeviceInfoSec(val id: Int)
