package com.example.app.constant

/**
 * Each value is the index of its text in the StatusText washer list.
 */
enum class EnumDeviceStatus_Washer(val value: Int){
Standby(0),//待机
ProgramSelect(1),
Running(2),
Pause(3),//程序暂停 / 用户取消程序
PermanentError(4),//可直接转入 错误状态 表示程序中止，非程序正常完成
TemporaryError(5),//可直接转入 错误状态 表示程序中止，非程序正常完成
Service(6),
Production(7),
ProgramFinished(8)
}
