/*
 * Contract for getting the remote API objects for app, days, VIP, day-tag relations, tags and
 * users, so callers depend on interfaces only.
 */
package app.repository

import app.remote.api.AppApi
import app.remote.api.DayApi
import app.remote.api.DayTagApi
import app.remote.api.TagApi
import app.remote.api.UserApi
import app.remote.api.VipApi

interface RepositoryProvider {
    fun getAppApi(): AppApi
    fun getDayApi(): DayApi
    fun getVipApi(): VipApi
    fun getDayTagApi(): DayTagApi
    fun getTagApi(): TagApi
    fun getUserApi(): UserApi
}
