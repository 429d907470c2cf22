package app.remote.api

import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.to.DayTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * 纪念日/倒数日 api.
 */
interface DayApi {

    /**
     * 获取所有的纪念日.
     */
    @GET("v1/day/list/all")
    suspend fun getAllDays(): NormalResponseDTO<List<DayDTO>>

    /**
     * 获取除垃圾桶中的所有的纪念日/倒数日.
     */
    @GET("v1/day/list/noTrash")
    suspend fun getNoTrashDays(): NormalResponseDTO<List<DayDTO>>

    /**
     * 更新一个纪念日.
     * @param day
     */
    @PUT("v1/day")
    suspend fun updateDay(@Body day: DayTO): NormalResponseDTO<Any>

    /**
     * 删除一个纪念日(到垃圾桶).
     * @param day
     */
    @POST("v1/day/delete")
    suspend fun moveDayToTrash(@Body day: DayTO): NormalResponseDTO<Any>

    /**
     * 删除一个纪念日.
     */
    @DELETE("v1/day/{id}")
    suspend fun deleteDay(@Path("id") id: String): NormalResponseDTO<Any>

    /**
     * 归档一个纪念日.
     * @param day
     */
    @POST("v1/day/archive")
    suspend fun archiveDay(@Body day: DayTO): NormalResponseDTO<Any>

    /**
     * 取消归档一个纪念日.
     * @param day
     */
    @POST("v1/day/unArchive")
    suspend fun unArchiveDay(@Body day: DayTO): NormalResponseDTO<Any>

    /**
     * 从回收站中恢复一个纪念日.
     * @param day
     */
    @POST("v1/day/unDelete")
    suspend fun unDeleteDay(@Body day: DayTO): NormalResponseDTO<Any>

    /**
     * 新增一个纪念日.
     * @param day 需要新增的纪念日.
     */
    @POST("v1/day/add")
    suspend fun addDay(@Body day: DayTO): NormalResponseDTO<Any>
}
