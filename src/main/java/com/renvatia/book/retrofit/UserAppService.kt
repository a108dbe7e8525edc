/*
 * Declares the Retrofit endpoints for account, profile, order, coupon and partner calls to the
 * backend. Calls that return RxJava Observables send nothing until they are subscribed to.
 * performInfo, login and profile are suspend functions: they must be called from a coroutine and
 * they throw on HTTP or parsing failure instead of emitting an error. Every path begins with a
 * slash, so Retrofit resolves it from the host root of the base URL and drops any path the base
 * URL has.
 */
package com.renvatia.book.retrofit

import com.renvatia.book.ActionResp
import com.renvatia.book.BaseResp
import com.renvatia.book.ui.user.bean.Login
import com.renvatia.book.ui.user.bean.User
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface UserAppService {
    @FormUrlEncoded
    @POST("/common/checkSms")
    fun checkSms(@Field("code") code: String, @Field("phone") phone: String, @Field("type") type: Int): Observable<BaseResp>

    @FormUrlEncoded
    @POST("/common/changePwd")
    fun modifyPassword(@Field("oldPwd") oldPwd: String, @Field("newPwd") newPwd: String): Observable<BaseResp>

    @FormUrlEncoded
    @POST("/common/changePhone")
    fun modifyPhone(@Field("code") code: String, @Field("phone") phone: String): Observable<BaseResp>

    /**
     * Takes no parameters and sends a POST with no form body.
     */
    @POST("/common/logOut")
    fun logOut(): Observable<BaseResp>

    @FormUrlEncoded
    @POST("/custom/order/orderComment")
    fun orderComment(@Field("order_id") order_id:Long, @Field("food_quality") food_quality:String, @Field("cook_quality") cook_quality:String, @Field("ontime_quality") ontime_quality:String, @Field("serve_quality") serve_quality:String, @Field("remark") remark:String, @Field("image_url") image_url:String): Observable<BaseResp>

    @FormUrlEncoded
    @POST("/custom/user/updateKitchenImage")
    fun updateKitchenImage(@Field("image_url") image_url:String): Observable<BaseResp>

    @FormUrlEncoded
    @POST("/custom/user/updateKitchenCondition")
    fun updateKitchenCondition(@Field("condition_text") condition_text:String, @Field("remark") remark:String): Observable<BaseResp>

    @POST("/custom/coupon/coldFood/obtain")
    fun obtainCoupon(): Observable<BaseResp>

    /**
     * Retrofit rejects a null key or a null value in a FieldMap, even though the type allows them,
     * so callers must leave such entries out.
     */
    @FormUrlEncoded
    @POST("/common/fund/openPartner")
    fun openPartner(@FieldMap maps: Map<String?, String?>): Observable<BaseResp>

    @POST("/custom/order/voiceOrder")
    fun voiceOrder(): Observable<BaseResp>

    /**
     * This is the only GET call, and it answers with an ActionResp instead of a BaseResp.
     */
    @GET("/api/Identity/GrantUDIDToken")
    fun grantToken(): Observable<ActionResp>

    @FormUrlEncoded
    @POST("/common/changeProfile")
    suspend fun performInfo(@FieldMap maps: Map<String?, String?>):BaseResp

    @FormUrlEncoded
    @POST("/common/activeLogin")
    suspend fun login(@FieldMap maps: Map<String?, String?>): Login

    @FormUrlEncoded
    @POST("/custom/user/getInfo")
    suspend fun profile(@Field("token") token:String): User

    @FormUrlEncoded
    @POST("/custom/order/updateRemark")
    fun saveMark(@Field("orderId") orderId:Int, @Field("remark") remark:String, @Field("invoicetitle") invoicetitle:String): Observable<BaseResp>

}
