/*
 * Retrofit endpoint declarations for home-screen data (banners, home content, ads and red-dot
 * counts) plus a device report. Each call returns an RxJava Single wrapping HttpResult, except the
 * device report, which returns an Observable.
 */
package com.galdefen.recite

import com.galdefen.android.framework.net.HttpResult
import com.galdefen.business.course.CourseApiService
import com.galdefen.recite.main.home.AdvertisementEntity
import com.galdefen.recite.main.home.HomeEntity
import com.galdefen.recite.main.home.HomeSlideshowBannerData

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AppApiService {

    @GET("carousel/picture/config/app/list")
    fun getHomeSlideshowBanner(): Single<HttpResult<HomeSlideshowBannerData>>

    @GET("home/index")
    fun getHomeEntity(): Single<HttpResult<HomeEntity>>

    @POST("promote/device/submit")
    fun reportOceanEngineData(@Body uniqueIdParams: CourseApiService.DeviceUniqueIdParams): Observable<HttpResult<Any>>

    /**
     * Both ad endpoints send the user id under the query name userCode.
     */
    @GET("adv2/list")
    fun getPopAd(@Query("userCode") userId: Int): Single<HttpResult<List<AdvertisementEntity>>>

    @GET("ad")
    fun getHomeAdvertisement(@Query("userCode") userId: Int):Single<HttpResult<List<AdvertisementEntity>>>

    /**
     * Here the user id is a path segment, so 42 gives redDot/myRedDotId/42.
     */
    @GET("redDot/myRedDotId/{userId}")
    fun getRedDotInfo(@Path("userId") userId:Int):Single<HttpResult<RedDot>>
}
