/*
 * Runs three independent password checks with no shared state: every character is in an allowed
 * set, the length is within bounds, and at least one digit and one letter appear.
 */
package com.zalmevik.connect_life.app_account.util

import java.util.regex.Pattern

class PasswordCheckUtil {

    /**
     * 验证密码是否只包含允许的字符
     * @param phone String
     * @return Boolean
     */
        fun isRightPwd(phone: String): Boolean {
            // The trailing star lets an empty string match; any character outside the class, such
            // as a space, makes matches() false.
            val phoneRegex = "[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ.\\-/:;()$&;@,?!'\\[\\]{}#%^+=_|\\\\~<>]*"
            val pat = Pattern.compile(phoneRegex)
            val mat = pat.matcher(phone)
            return mat.matches()
        }

    /**
     * 验证密码位数
     * @param pwd String
     * @return Boolean
     */
    fun isPwLengthRegular(pwd: String): Boolean {
        val pwdLen = pwd.length
        // Both bounds are inclusive, so lengths 8 and 30 pass while 7 and 31 fail.
        return pwdLen >= 8 && pwdLen <= 30
    }

    /*
    是否同时包含字母和数字
    * */
    fun isContainsNumbersAndLetters(str: String): Boolean {
        var isDidit = false//定义一个boolean值，用来表示是否包含数字

        var isLetter = false//定义一个boolean值，用来表示是否包含字母

        for (i in 0 until str.length) { //循环遍历字符串

            // These Character checks accept any Unicode digit or letter, unlike the ASCII
            // whitelist above.
            if (Character.isDigit(str[i])) { //用char包装类中的判断数字的方法判断每一个字符

                isDidit = true
            } else if (Character.isLetter(str[i])) { //用char包装类中的判断字母的方法判断每一个字符

                isLetter = true
            }
        }
        val isRight = isDidit && isLetter
        return isRight
    }
}
