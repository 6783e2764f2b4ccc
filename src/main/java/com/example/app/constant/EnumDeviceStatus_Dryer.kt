package com.example.app.constant

/**
 * Numbering differs from the washer enum: here Running is 1, not 2.
 */
enum class EnumDeviceStatus_Dryer(val value: Int){
    ProgramSelect(0),//（用户选择程序）
    Running(1),//（洗衣程序运行）
    Pause(2),//(洗衣程序暂停）
    Service(3),//服务
    Production(4),//生产
    Error(5),//（任意设备出现异常，泵错误，门锁卡住，控制单元错误都设置此值）
    StandbyWifi(6),//待机 设备wifi
    ProgramFinished(7)//程序结束
}
