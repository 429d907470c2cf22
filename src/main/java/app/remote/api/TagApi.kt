package app.remote.api

import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.to.TagTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * 标签 api 接口.
 */
interface TagApi {

    /**
     * 获取所有标签.
     */
    @GET("v1/tag/list/all")
    suspend fun getAllTags(): NormalResponseDTO<List<TagDTO>>

    /**
     * 删除 tag.
     */
    @DELETE("v1/tag/{id}")
    suspend fun deleteTag(@Path("id") id: String): NormalResponseDTO<Any>

    /**
     * 创建一个 tag.
     */
    @POST("v1/tag/add")
    suspend fun addTag(@Body tag: TagTO): NormalResponseDTO<Any>

    /**
     * 更新一个 tag.
     */
    @PUT("v1/tag")
    suspend fun updateTag(@Body tag: TagTO): NormalResponseDTO<Any>
}
