/*
 * Declares the Retrofit suspend endpoints for app-level data: one history-day record by id, an
 * upload token, version info, QQ groups and a paged history-day list. Retrofit generates the
 * implementation. Every call except the list returns the server's NormalResponseDTO wrapper; the
 * list returns a PageDTO directly.
 */
package app.remote.api

import com.torvinor.repository.entity.dto.HistoryDayDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.PageDTO
import com.torvinor.repository.entity.dto.QQGroupsDTO
import com.torvinor.repository.entity.dto.QiNiuDTO
import com.torvinor.repository.entity.dto.VersionInfoDTO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * app 的 api.
 */
interface AppApi {

    /**
     * 下载单个的历史上的今天.
     * @param id 历史时间 id.
     */
    @GET("v1/history/{id}")
    suspend fun getHistoryDayOne(@Path("id") id: String): NormalResponseDTO<HistoryDayDTO>
    /**
     * 获取七牛的上传密钥.
     */
    @GET("v1/app/upToken")
    suspend fun getQiniuUpToken(): NormalResponseDTO<QiNiuDTO>
    /**
     * 获取最新版本信息.
     */
    @GET("v1/app/versions/md")
    suspend fun getVersionInfo(): NormalResponseDTO<VersionInfoDTO>

    /**
     * 获取所有QQ群.
     */
    @GET("v1/app/qqGroups/md")
    suspend fun getQQGroups(): NormalResponseDTO<List<QQGroupsDTO>>

    @GET("v1/history/list")
    suspend fun getHistoryDayList(
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("month") month: Int,
        @Query("day") day: Int
    ): PageDTO<HistoryDayDTO>
}
