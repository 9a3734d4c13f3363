/*
 * Retrofit POST endpoints for a user's addresses, covering list, create, update, delete and
 * choosing the default; each returns an RxJava Single wrapping HttpResult.
 */
package com.galdefen.android.order

import com.galdefen.android.framework.net.HttpResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface AddressApiService {
    @POST("account/address/list/{userId}")
    fun getAddressList(@Path("userId") userId: String): Single<HttpResult<List<AddressEntity>>>

    /**
     * Create and update take the same SaveAddressParam body, and both return an Int result.
     */
    @POST("account/create/{userId}")
    fun saveAddress(@Path("userId") userId: String, @Body params: SaveAddressParam): Single<HttpResult<Int>>

    @POST("account/updateAddress/{userId}")
    fun updateAddress(@Path("userId") userId: String, @Body params: SaveAddressParam): Single<HttpResult<Int>>

    /**
     * Delete is keyed by addressId only, with no userId.
     */
    @POST("account/deleteAddress/{addressId}")
    fun removeAddress(@Path("addressId") addressId: Int): Single<HttpResult<Any>>

    @POST("account/addressStatus/{userId}/{addressId}")
    fun setDefaultAddress(@Path("userId") userId: String, @Path("addressId") addressId: Int): Single<HttpResult<String>>
}
