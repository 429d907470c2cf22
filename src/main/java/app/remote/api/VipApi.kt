package app.remote.api

import com.torvinor.repository.entity.dto.LicenceDTO
import com.torvinor.repository.entity.dto.NormalResponseDTO
import com.torvinor.repository.entity.dto.PayResultDTO
import com.torvinor.repository.entity.dto.VipPackageDTO
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * vip 相关的 api.
 */
interface VipApi {

    /**
     * 新建一个阿里支付订单.
     * @param packageId 套餐 id.
     */
    @FormUrlEncoded
    @POST("v1/vip/order/create/alipay/md")
    suspend fun createAlipayOrder(@Field("packageId") packageId: String): NormalResponseDTO<PayResultDTO>

    /**
     * 创建 pay 订单.
     * @param packageId 套餐 id.
     */
    @FormUrlEncoded
    @POST("v1/vip/order/create/wepay/md")
    suspend fun createWepayOrder(@Field("packageId") packageId: String): NormalResponseDTO<PayResultDTO>

    /**
     * 获取所有可购买的vip套餐.
     */
    @GET("v1/vip/packages")
    suspend fun getVipPackages(): NormalResponseDTO<List<VipPackageDTO>>

    /**
     * 检查一个 vip 订单是否支付.
     * @param outTradeNo 订单号.
     */
    @FormUrlEncoded
    @POST("v1/vip/order/check")
    suspend fun checkAlipayOrder(@Field("outTradeNo") outTradeNo: String): NormalResponseDTO<Boolean>

    /**
     * 检查一个 pay 订单是否支付.
     * @param outTradeNo 订单号.
     */
    @FormUrlEncoded
    @POST("v1/vip/order/check/wepay")
    suspend fun checkWepayOrder(@Field("outTradeNo") outTradeNo: String): NormalResponseDTO<Boolean>

    /**
     * 对用户本人的 vip 进行预校验.
     */
    @POST("v1/vip/order/preCheck")
    suspend fun preCheckOrder(): NormalResponseDTO<Any>

    /**
     * 获取激活码.
     * @param id licence id.
     */
    @GET("v1/vip/licence/{id}")
    suspend fun getLicence(@Path("id") id: String): NormalResponseDTO<LicenceDTO>

    /**
     * 使用激活码.
     * @param id 激活码 id.
     */
    @FormUrlEncoded
    @POST("v1/vip/licence/use")
    suspend fun useLicence(@Field("id") id: String): NormalResponseDTO<Any>
}
