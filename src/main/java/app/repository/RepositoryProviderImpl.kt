package app.repository

import app.remote.api.AppApi
import app.remote.api.DayApi
import app.remote.api.DayTagApi
import app.remote.api.TagApi
import app.remote.api.UserApi
import app.remote.api.VipApi
import app.remote.api.impl.AppRemoteRepository
import app.remote.api.impl.RemoteAccountRepositoryImpl
import app.remote.api.impl.RemoteDayRepository
import app.remote.api.impl.RemoteRelationDayTagRepository
import app.remote.api.impl.RemoteTagRepository
import app.remote.api.impl.RemoteVipRepository

/**
 * A private constructor plus a synchronized lazy gives exactly one provider per process.
 */
class RepositoryProviderImpl private constructor() : RepositoryProvider {
    companion object {
        val instance by lazy {
            RepositoryProviderImpl()
        }
    }

    /**
     * Each getter returns an existing companion instance, so no new object is built per call.
     */
    override fun getAppApi(): AppApi = AppRemoteRepository.instance

    override fun getDayApi(): DayApi = RemoteDayRepository.lazyInstance

    override fun getVipApi(): VipApi = RemoteVipRepository.instance

    override fun getDayTagApi(): DayTagApi = RemoteRelationDayTagRepository.instance

    override fun getTagApi(): TagApi = RemoteTagRepository.instance

    override fun getUserApi(): UserApi = RemoteAccountRepositoryImpl.lazyInstance
}
