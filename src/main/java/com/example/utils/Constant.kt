/*
 * Gathers integer codes and mutable process-wide state in one companion object; the codes are
 * fixed vals, while the list, start/stop pairs and item indexes are vars any caller can read or
 * overwrite.
 */
package com.example.utils

class Constant {
    companion object {
        /**
         * 取消添加预约记录
         */
        val ADD_BOOK_SUCCESS_CANCEL = 1001;

        /**
         * 编辑预约记录
         */
        val EDIT_BOOKING_RECORD = 1002;

        /**
         * 取消预约记录成功
         */
        val CANCEL_BOOK_SUCCESS = 1003;

        /**
         * 绑定成功
         */
        val BIND_SUCCESS = 1003;
        val BIND_FAILURE = 1004;

        /**
         * 修改预约记录
         */
        val MODIFY_TYPE = 1005;

        /**添加预约记录*/
        val ADD_TYPE = 1006;

        /**添加预约记时间和最高温度*/
        val TC_TYPE = 1007;

        /**
         * 预约时间
         */
        val PP_TYPE = 1008;

        /**
         * 退出登录
         */
        val LOG_OUT = 100026;


        /**
         * Null until some caller assigns it, so readers must handle null.
         */
        var list: List<String>? = null

        /**
         * Each prefix has a start and stop value, all zero until set.
         */
        var FR_START = 0
        var FR_STOP = 0

        var MON_START = 0
        var MON_STOP = 0

        var TH_START = 0
        var TH_STOP = 0

        var WEN_START = 0
        var WEN_STOP = 0

        var SUN_START = 0
        var SUN_STOP = 0

        var TU_START = 0
        var TU_STOP = 0

        var SA_START = 0
        var SA_STOP = 0

        var preItemIndex = 0;
        var itemIndex = 0;
    }
}
