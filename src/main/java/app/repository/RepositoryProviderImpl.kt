/*
 * Lazily created singleton that implements RepositoryProvider by returning each remote
 * implementation's own singleton instance. Every call of a getter therefore yields the same
 * object, and the provider holds no state. The implementations come from app.remote.api.impl and
 * com.torvinor.repository.repository.remote.impl, but callers see only the API interfaces.
 */
package app.repository

import app.remote.api.AppApi
import app.remote.api.DayApi
import app.remote.api.DayTagApi
import app.remote.api.TagApi
import app.remote.api.UserApi
import app.remote.api.VipApi
import app.remote.api.impl.RemoteAccountRepositoryImpl
import app.remote.api.impl.RemoteAppRepositoryImpl
import app.remote.api.impl.RemoteDayRepository
import com.torvinor.repository.repository.remote.impl.RemoteRelationDayTagRepositoryImpl
import com.torvinor.repository.repository.remote.impl.RemoteTagRepositoryImpl
import com.torvinor.repository.repository.remote.impl.RemoteVipRepositoryImpl

class RepositoryProviderImpl private constructor() : RepositoryProvider {
    companion object {
        /**
         * Synchronized lazy initialization builds at most one provider.
         */
        val instance by lazy {
            RepositoryProviderImpl()
        }
    }

    override fun getAppApi(): AppApi = RemoteAppRepositoryImpl.instance

    override fun getDayApi(): DayApi = RemoteDayRepository.instance

    override fun getVipApi(): VipApi = RemoteVipRepositoryImpl.instance

    override fun getDayTagApi(): DayTagApi = RemoteRelationDayTagRepositoryImpl.instance

    override fun getTagApi(): TagApi = RemoteTagRepositoryImpl.instance

    override fun getUserApi(): UserApi = RemoteAccountRepositoryImpl.instance
}
