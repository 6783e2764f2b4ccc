/*
 * Groups fixed codes and string keys into nested objects, so that every screen uses the same
 * device type codes, bundle key names, status numbers and request tags. Nothing here holds state.
 * Each value is a compile-time constant, so it is inlined where it is read. Any code that writes a
 * bundle entry or a status must use the same member as the code that reads it.
 */
package com.example.app.constant

object BusinessConstants {

    object DeviceType {
        //洗衣机
        const val WASH_MACHINE = "003"

        //烘干机
        const val DRY_MACHINE = "004"
    }

    //用来在存bundle的key
    object BundleKeys {
        /**
         * The string value, not the member name, is what gets stored. An entry put under one
         * member is found only by reading with that same member. The values mix upper case, camel
         * case and lower case, so editing one changes the stored key.
         */
        const val UC1_MODE = "UC1_MODE"
        const val UC2_MODE = "UC2_MODE"
        const val DEVICE_NAME = "DEVICE_NAME"
        const val DEVICE_TYPE = "DEVICE_TYPE"
        const val WIFI_ID = "WIFI_ID"
        const val DEVICE_ID = "DEVICE_ID"
        const val NEED_REQUEST_DETAIL = "NEED_REQUEST_DETAIL"
        const val NEED_REQUEST_LV3_SELF = "NEED_REQUEST_LV3_SELF"
        const val IS_LV3_DEVICE = "IS_LV3_DEVICE"
        const val DEFAULT_PROGRESS = "DEFAULT_PROGRESS"
        const val DOOR_STATUS = "DOOR_STATUS"

        const val BOOK_ID = "BookId"
        const val BOOK_TIME = "BOOK_TIME"
        const val LAUNDRY_ID = "LaundryId"
        const val LAUNDRY_NAME = "LaundryName"
        const val REMOTE_CONTROL_MODE = "REMOTE_CONTROL_MODE"
        const val PROGRAM_NAME = "PROGRAM_NAME"
        const val SWEEP_CODE_FUNC_TYPE = "SWEEP_CODE_FUNC_TYPE"
        const val RESERVATION_SLOT = "reservation_slot"
        const val FIRST_START_R = "firstStartR"
        const val FIRST_END_R = "firstEndR"
        const val DEFAULT_START_TIME = "DEFAULT_START_TIME"
        const val DEFAULT_END_TIME = "DEFAULT_END_TIME"

        const val WEEKS = "weeks"
        const val STREET = "STREET"  //str
        const val HOUSE_NUM = "HOUSE_NUM"  //str
        const val CITY = "CITY"  //str
        const val PROVINCE = "PROVINCE" //str
        const val COUNTRY = "COUNTRY"  //str
        const val BUNDLE = "BUNDLE" //bundle
        const val BOOKED_DEVICES = "BOOKED_DEVICES"

        const val LOCATION = "Location"
        const val IMG_URL = "imgUrl"
        const val OPEN_DAYS_LIST_STR = "openDaysListStr"
        const val APPLIANCE_LIST = "applianceList"
    }

    /**
     * Scan actions are coded from 1 rather than 0.
     */
    object SweepCodeFucType {
        /*解锁设备*/
        const val UNLOCK_DEVICE = 1

        /*识别设备*/
        const val RECOGNIZE_DEVICE = 2
    }

    /**
     * Levels rise from 0 to 2, and each level adds a capability to the one below, as the comments
     * describe. For example, a check such as level >= MONITOR_AND_SET_COMMANDS covers both higher
     * levels.
     */
    object RemoteControlType {
        /*只有设备监控*/
        const val MONITOR_ONLY = 0

        /*设备监控和命令设置*/
        const val MONITOR_AND_SET_COMMANDS = 1

        /*设备监控和命令设置和设备启动*/
        const val MONITOR_AND_SET_COMMANDS_AND_START_DEVICE = 2
    }

    /**
     * Door state is an Int, unlike BookingStatus, with open as 1 and closed as 0.
     */
    object DoorStatus {
        const val OPEN = 1
        const val CLOSED = 0
    }

    object MsgTypeCode {
        const val COMMON_MSG = "common_msg"
    }

    object MsgType {
        const val DOOR_SESSION_MSG = "door_session_msg"
    }

    /**
     * Codes 0 to 8 carry the same numbers as EnumDeviceStatus_Washer, so RUNNING is 2 in both. The
     * dryer enum numbers Running as 1 instead. ERROR, at 9, has no washer enum entry.
     */
    object DeviceStatus {
        const val STANDBY = 0
        const val PROGRAM_SELECT = 1
        const val RUNNING = 2
        const val PAUSE = 3
        const val PERMANENT_ERROR = 4
        const val TEMPORARY_ERROR = 5
        const val SERVICE = 6
        const val PRODUCTION = 7
        const val FINISHED = 8
        const val ERROR = 9
    }

    /**
     * Booking flags are the Strings "0" and "1", so compare them as text, not as numbers.
     */
    object BookingStatus {
        const val OFF = "0"
        const val ON = "1"
    }

    /**
     * Tag values equal the member names, except PairApplianceActivity and
     * UnlockApplianceResultActivity, whose values begin in lower case.
     */
    object RequestTag {
        const val LocationDetailsActivity = "LocationDetailsActivity"
        const val BookingDetailActivity = "BookingDetailActivity"
        const val ReservationDetailsActivity = "ReservationDetailsActivity"
        const val BookingConfirmationActivity = "BookingConfirmationActivity"
        const val WashOrDryNowActivity = "WashOrDryNowActivity"
        const val PairApplianceActivity = "pairApplianceActivity"
        const val UnlockApplianceResultActivity = "unlockApplianceResultActivity"
        const val DoLaundryFragment = "DoLaundryFragment"
    }
}
