/*
 * Declares the account routes as Retrofit calls that each return a Flowable of the reply envelope.
 * Each reply wraps an AccountResult whose data type differs by route: login info, registration
 * info, text, a flag, a profile or agreement data. Every route starts with "/", so Retrofit
 * resolves it from the root of the host and drops any path in the base URL. AccountService
 * supplies the signed query maps and JSON bodies.
 */
package com.zalmevik.connect_life.hismart.networks.request.account

import com.zalmevik.connect_life.hismart.networks.request.HiResult
import com.zalmevik.connect_life.hismart.networks.request.account.model.AccountResult
import com.zalmevik.connect_life.hismart.networks.request.account.model.UserProfile
import com.zalmevik.connect_life.hismart.networks.request.device.model.ClientLoginInfo
import com.zalmevik.connect_life.hismart.networks.request.device.model.JHKUserAgreementBean
import com.zalmevik.connect_life.hismart.networks.request.device.model.RegisterInfo
import com.zalmevik.connect_life.hismart.model.JHLAgreementData
import io.reactivex.Flowable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The account calls: sessions, passwords, the profile and the policies. GET calls send their
 * parameters as a query, POST calls as a JSON body.
 */
interface AccountApi {
    /**
     * Its reply type is the same as that of login and refresh_token, so all three yield a
     * ClientLoginInfo.
     */
    @POST("/account/anonymous_login")
    fun anonymousLogin(@Body params: RequestBody): Flowable<HiResult<AccountResult<ClientLoginInfo>>>

    @POST("/account/login")
    fun login(@Body params: RequestBody): Flowable<HiResult<AccountResult<ClientLoginInfo>>>

    /**
     * Only register replies with a RegisterInfo rather than login info.
     */
    @POST("/account/register")
    fun register(@Body params: RequestBody): Flowable<HiResult<AccountResult<RegisterInfo>>>

    /**
     * The data is plain text, delivered as a String.
     */
    @GET("/account/check_login_name")
    fun checkLoginNameSign(@QueryMap params: Map<String, String>): Flowable<HiResult<AccountResult<String>>>

    @POST("/account/send_verification_code")
    fun sendVerificationCode(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    /**
     * Its AccountResult is the only one AccountService hands to the caller whole rather than as
     * its data.
     */
    @GET("/account/check_auth_code")
    fun checkAuthCode(@QueryMap params: Map<String, String>): Flowable<HiResult<AccountResult<Boolean>>>

    @POST("/account/reset_password")
    fun resetPassword(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    /**
     * Shares the reply type of reset_password; the two routes differ only in the body they take.
     */
    @POST("/account/change_password")
    fun resetPasswordByOldPsw(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    @POST("/account/refresh_token")
    fun refreshToken(@Body params: RequestBody): Flowable<HiResult<AccountResult<ClientLoginInfo>>>

    @POST("/account/logout")
    fun logout(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    @POST("/account/delete_account")
    fun deleteAccount(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    @POST("/account/delete_user_data")
    fun deleteUserData(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    /**
     * A GET, so the profile is read with the signed common fields as the only query.
     */
    @GET("/account/get_user_profile")
    fun getUserProfile(@QueryMap params: Map<String, String>): Flowable<HiResult<AccountResult<UserProfile>>>

    /**
     * Takes the same body shape as add_user_profile, with the profile as a nested JSON object.
     */
    @POST("/account/update_user_profile")
    fun updateUserProfile(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    @POST("/account/add_user_profile")
    fun addUserProfile(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    @POST("/account/update_profile_photo")
    fun updateProfilePhoto(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    /**
     * The serial comes back as text in the data.
     */
    @GET("/account/get_dev_serial")
    fun getDevSerial(@QueryMap params: Map<String, String>): Flowable<HiResult<AccountResult<String>>>

    @POST("/account/save_login_log")
    fun saveLoginLog(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    /**
     * Both JHL protocol routes reply with the same agreement type; the first serves the general
     * terms and the second those tied to the user.
     */
    @GET("/account/jhl/protocol_info")
    fun getJHLProtocolInfo(@QueryMap params: Map<String, String>): Flowable<HiResult<AccountResult<JHLAgreementData>>>

    @GET("/account/jhl/user_protocol_info")
    fun getJHLUserProtocolInfo(@QueryMap params: Map<String, String>): Flowable<HiResult<AccountResult<JHLAgreementData>>>

    @POST("/account/jhl/update_user_protocol")
    fun updateJHLUserRegisterProtocol(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>

    /**
     * The JHK routes mirror the JHL ones but reply with JHKUserAgreementBean.
     */
    @GET("/account/jhk/protocol_info")
    fun getJHKRegisterProtocol(@QueryMap params: Map<String, String>): Flowable<HiResult<AccountResult<JHKUserAgreementBean>>>

    @GET("/account/jhk/user_protocol_info")
    fun getJHKUserRegisterProtocol(@QueryMap params: Map<String, String>): Flowable<HiResult<AccountResult<JHKUserAgreementBean>>>

    @POST("/account/jhk/update_user_protocol")
    fun updateJHKUserRegisterProtocol(@Body params: RequestBody): Flowable<HiResult<AccountResult<Boolean>>>
}
