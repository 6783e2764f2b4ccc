package com.zalmevik.connect_life.hismart.networks.request.language

import com.zalmevik.connect_life.hismart.networks.request.language.model.LanguageId
import com.zalmevik.connect_life.hismart.networks.request.language.model.RegionResult
import io.reactivex.disposables.Disposable

/**
 * 获取/修改语言相关接口
 */
interface ILanguageService {
    /**
     * 获取默认语言版本
     *
     * @param success 成功回调
     * @param failure 失败回调
     * @return Disposable 用于取消当前接口请求
     */
    fun getDefaultLanguage(success: (LanguageId) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 设置默认语言版本
     *
     * @param defaultLanguageId 默认语言版本ID
     * @param success 成功回调
     * @param failure 失败回调
     * @return Disposable 用于取消当前接口请求
     */
    fun setDefaultLanguage(defaultLanguageId: String, success: (Boolean) -> Unit, failure: (Throwable) -> Unit): Disposable

    /**
     * 获取地区列表
     *
     * @param languageId 语言ID
     * @param token 令牌
     * @param success 成功回调
     * @param failure 失败回调
     * @return Disposable 用于取消当前接口请求
     */
    fun getRegionByLang(languageId: String,token: String, success: (RegionResult) -> Unit, failure: (Throwable) -> Unit): Disposable


}
