package app.remote.api

import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.to.RelationDayTagTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 纪念日标签关联表 api.
 */
interface DayTagApi {

    /**
     * 获取所有的 rddt.
     */
    @GET("v1/day_tag/list/all")
    suspend fun getAllDayTags(): NormalResponseDTO<List<RelationDayTagDTO>>

    /**
     * 删除 rddt 实例.
     */
    @DELETE("v1/day_tag/delete")
    suspend fun deleteDayTag(
        @Query("did") did: String,
        @Query("tid") tid: String,
    ): NormalResponseDTO<Any>

    /**
     * 新增 rddt.
     * @param relationDayTag
     */
    @POST("v1/day_tag/add")
    suspend fun addDayTag(@Body relationDayTag: RelationDayTagTO): NormalResponseDTO<Any>

    /**
     * 获取指定标签下的所有纪念日/倒数日.
     */
    @GET("v1/day_tag/listByTag")
    suspend fun getDayTagsByTag(
        @Query("tid") tid: String,
    ): NormalResponseDTO<List<RelationDayTagDTO>>
}
