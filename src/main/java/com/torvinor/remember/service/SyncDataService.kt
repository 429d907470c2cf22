/*
 * Runs one background sync of days, tags, day–tag relations and pending delete tasks between the
 * local DAOs and the remote APIs. It does this as a foreground service that stops itself when the
 * pass ends. onCreate shows the foreground notification and launches one coroutine on the IO
 * dispatcher. For a logged-in user, that coroutine checks the token, then either pulls everything
 * down when the local day list is empty, or replays queued deletes and unsynced uploads before
 * reconciling tags, days, relations and trash in that order. Progress and results reach the UI
 * only as EventBus BusEvent posts, and all steps share the lazily built DAO and API fields and the
 * cached userId.
 */
package com.torvinor.remember.service

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.main.UserSession
import app.bus.BusEvent
import app.error.ErrorMapper
import d.n.service.CalendarInitFlagSetter
import app.repository.dao.DayDao
import app.repository.dao.DayTagRelationDao
import app.repository.dao.DeleteTaskDao
import app.repository.dao.SettingsDao
import app.repository.dao.TagDao
import app.repository.dao.UserSessionDao
import app.remote.api.DayApi
import app.remote.api.DayTagApi
import app.remote.api.TagApi
import app.remote.api.UserApi
import app.util.AppUtils
import com.torvinor.countdownday.R
import com.torvinor.metro.annotatoin.Station
import com.torvinor.repository.entity.dto.DayDTO
import com.torvinor.repository.entity.dto.DeleteTaskDTO
import com.torvinor.repository.entity.dto.RelationDayTagDTO
import com.torvinor.repository.entity.dto.TagDTO
import com.torvinor.repository.entity.to.convert2TO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import common.util.ext.logD
import kit.android.ext.notifyDayChanged
import com.torvinor.center.AppData

@Station(path = "/service/sync")
class SyncDataService : Service() {

    companion object {
        /**
         * Compared, as 0L, with a relation's oid in checksDayTagRelation; a first-seen relation
         * whose oid equals it is queued for a local addDayTag.
         */
        const val DEFAULT_VALUE = 0
        /**
         * Both branches post a SNACK_HOME event. Success uses the sync-success string; failure
         * uses msg, or the generic fail string when msg is null.
         */
        private fun notifySyncResult(service: SyncDataService, result: Boolean, msg: String?) =
                if (result) {
                    val sBus = BusEvent<Any>().apply {
                        code = BusEvent.EventCode.SNACK_HOME.code
                        message = service.getString(R.string.module_main_sync_success)
                    }
                    EventBus.getDefault().post(sBus)
                } else {
                    val sBus = BusEvent<Any>().apply {
                        code = BusEvent.EventCode.SNACK_HOME.code
                        message = msg ?: service.getString(R.string.module_main_sync_fail)
                    }
                    EventBus.getDefault().post(sBus)
                }

        private fun showCalendarPermissionDialog(service: SyncDataService) {
            // The dialog event is posted only while the stored isCalendarInit reads false, and
            // editAppShare(CalendarInitFlagSetter) is called right after posting it.
            if (service.calendarHelper.loadAppShare().isCalendarInit == false) {
                val dialogBus = BusEvent<Any>().apply {
                    code = BusEvent.EventCode.DIALOG_TO_OPEN_CALENDAR_PERMISSION.code
                }
                EventBus.getDefault().post(dialogBus)
                service.calendarHelper.editAppShare(CalendarInitFlagSetter)
            }
        }

        private fun notifySyncFinishSuccess(service: SyncDataService) {
            // The event code goes through the BusEvent constructor, not through apply as in
            // notifySyncResult.
            val sBus = BusEvent<Any>(BusEvent.EventCode.SYNC_DATA_FINISH_SUCCESS.code)
            EventBus.getDefault().post(sBus)
        }
    }


    /**
     * Each DAO and API field below is built on first access and then reused for the service's
     * lifetime; in this class that first access happens inside the sync coroutine started by
     * onCreate.
     */
    private val userInfoProvider: UserSessionDao by lazy {
        SyncConfigProvider()
    }
    private val calendarHelper: SettingsDao by lazy {
        SyncDatabaseProvider()
    }

    private val dayRepository: DayDao by lazy {
        SyncApiProvider()
    }
    private val dayApi: DayApi by lazy {
        SyncNetworkProvider()
    }
    private val tagRepository: TagDao by lazy {
        SyncSettingsProvider()
    }
    private val tagApi: TagApi by lazy {
        SyncNetworkSessionProvider()
    }
    private val relationRepository: DayTagRelationDao by lazy {
        SyncCacheProvider()
    }
    private val relationApi: DayTagApi by lazy {
        SyncNetworkClientProvider()
    }
    private val trashRepository: DeleteTaskDao by lazy {
        SyncRepositoryProvider()
    }
    private val userApi: UserApi by lazy {
        SyncNetworkStoreProvider()
    }

    /**
     * Falls back to an empty string when getUserInfo returns null, and is computed once, so every
     * local query in this pass uses the same owner key.
     */
    private val userId by lazy {
        userInfoProvider.getUserInfo()?.id ?: ""
    }
    /**
     * The same value is passed to startForeground and tags this instance's create, start-command
     * and complete log lines.
     */
    private val notificationId by lazy {
        RandomIdProvider()
    }

    override fun onCreate() {
        super.onCreate()
        this.logD("SyncDataService onCreate $notificationId")
        val title = getString(R.string.module_service_sync_data_title)
        val description = getString(R.string.module_service_sync_data_msg)
        // On Android 8 and later, a notification channel with this id must already be registered
        // for the notification to appear.
        val mChannelId = "Notification_Channel_service"
        val notification = NotificationCompat.Builder(this, mChannelId)
                .run {
                    // 设置状态栏的通知图标
                    setSmallIcon(R.drawable.ic_refresh_grey_24dp)
                    // 设置通知栏横条的图标
                    setLargeIcon(null)
                    // 设置显示方式（包括显示图标，通知声音，通知触发方式、取消时间等都按照系统默认）
                    setDefaults(Notification.DEFAULT_ALL)
                    // 设置Ticker文字（显示在状态栏上）
                    setTicker(title)
                    // 设置显示时间
                    setWhen(System.currentTimeMillis())
                    // 设置通知栏标题
                    setContentTitle(title)
                    // 设置正文内容
                    setContentText(description)
                    // 设置通知渠道Id
                    setChannelId(mChannelId)
                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    build()
                }
        // Promoted to the foreground before the sync job is launched, so the network work below
        // runs while the service is foreground.
        startForeground(notificationId, notification)

        // A fresh MainScope is used rather than a lifecycle scope, so the job is kept in
        // serviceJob for onDestroy to cancel.
        serviceJob = MainScope().launch(Dispatchers.IO) {

            try {
                if (UserSession.isLoggedIn()) {
                    try {
                        // Measured before checkToken runs. Zero local days routes the pass to the
                        // full download branch; one or more days routes it to the reconcile
                        // branch.
                        val isAnonymityUser = (dayRepository.getDaysByDate(userId).result ?: arrayListOf()).isEmpty()
                        // On failure this throws IllegalAccessException, which skips every sync
                        // step below and lands in the catch that posts the failure snackbar and
                        // SYNC_DATA_FINISH_FAIL.
                        checkToken()
                        if (isAnonymityUser) {
                            // 本地没有日子时拉取远程全部数据
                            if (AppUtils.isNetworkAvailable(this@SyncDataService)) {
                                runFailTask()
                                fetchAllData()
                                showCalendarPermissionDialog(this@SyncDataService)
                            }
                        } else {
                            // Queued deletes and unsynced uploads run before the merges, so the
                            // merges compare against the server after those calls. checkTags runs
                            // before checksDayTagRelation because relations are compared per local
                            // tag.
                            runFailTask()
                            runWait2SynTask()
                            checkTags()
                            checkDays()
                            checksDayTagRelation()
                            checkTrash()
                            showCalendarPermissionDialog(this@SyncDataService)
                        }
                        // Posted for both branches, including the empty-local branch when no
                        // network was available and nothing ran.
                        notifySyncFinishSuccess(this@SyncDataService)
                    } catch (e: Exception) {
                        // e.message may be null, in which case notifySyncResult falls back to the
                        // generic fail string.
                        notifySyncResult(this@SyncDataService, false, e.message)
                        EventBus.getDefault().post(BusEvent<Any>(BusEvent.EventCode.SYNC_DATA_FINISH_FAIL.code))
                    }
                } else {
                    try {
                        // Without a login, checkTrash only updates local days; its remote delete
                        // branch is guarded by its own login check.
                        checkTrash()
                    } catch (e: Exception) {
                        notifySyncResult(this@SyncDataService, false, e.toString())
                    }
                }
            } finally {
                // The days the sync brought down or changed: the widgets, the notifications and the home list show them.
                AppData.context.notifyDayChanged()
            }

            this.logD("SyncDataService complete $notificationId")
            // The pass is launched only from onCreate, so start commands that arrive while it runs
            // do not start a second pass.
            stopSelf()
        }


    }

    suspend fun checkToken() {
        // Offline, the token is not checked and the sync continues.
        if (!AppUtils.isNetworkAvailable(this)) {
            return
        }
        try {
            // A null result returns without saving the user and without raising an error.
            val userDTO = userApi.getUserInfo().result ?: return
            UserSession.saveUser(userDTO)
        } catch (e: Exception) {
            // Every exception from getUserInfo is mapped here. A 401 status becomes the
            // token-expired message, and any other status becomes the generic fail message; both
            // are thrown for the caller to show.
            val err = ErrorMapper.toErrorResponse(e)

            when (err.status) {
                401 -> {
                    throw IllegalAccessException(getString(R.string.module_main_token_expired))
                }
                else -> {
                    throw IllegalAccessException(getString(R.string.module_main_sync_fail))
                }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // The service is started, not bound, so no binder is offered.
        return null
    }

    private var serviceJob: Job? = null
    override fun onDestroy() {
        // serviceJob is null only if onCreate never reached the launch.
        serviceJob?.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        this.logD("SyncDataService onStartCommand $notificationId")
        this.logD(intent.toString())

        // The start event is posted on every start command while logged in, even though only the
        // first start of an instance runs a pass.
        if (UserSession.isLoggedIn()) {
            EventBus.getDefault().post(BusEvent<Any>(BusEvent.EventCode.SYNC_DATA_START.code))
        }
        return super.onStartCommand(intent, flags, startId)
    }

    suspend fun runFailTask() {
        if (!UserSession.isLoggedIn()) return
        // Each task is replayed with the API call matching its type code.
        val taskList = trashRepository.getDeleteTasks()

        taskList.forEach { task ->
            val result = when {
                task.type == DeleteTaskDTO.Type.DAY.code -> {
                    dayApi.deleteDay(task.id).status
                }
                task.type == DeleteTaskDTO.Type.TAG.code -> {
                    tagApi.deleteTag(task.id).status
                }
                task.type == DeleteTaskDTO.Type.RELATION_DAY_TAG.code -> {
                    // Relation tasks are identified by did and tid rather than by id.
                    relationApi.deleteDayTag(task.did, task.tid).status
                }
                else -> {
                    // An unknown type code gets 500, so the task is never removed here.
                    500
                }
            }
            // Only a 200 removes the task, by its oid; any other status keeps it for the next
            // pass. A thrown call ends the loop and fails the whole sync.
            if (result == 200) {
                trashRepository.deleteTaskById(task.oid)
            }
        }


    }

    suspend fun runWait2SynTask() {
        if (!UserSession.isLoggedIn()) return
        // Each item from these three queries is sent with an add call; a 200 marks it synced and
        // writes it back, while any other status leaves it unsynced for a later pass.
        val daysRun = dayRepository.getDaysOfTag(userId).result ?: arrayListOf()
        val tagsRun = tagRepository.getTagsOfUser(userId)
        val relationsRun = relationRepository.getTagsOfDay(userId)

        daysRun.forEach { day ->
            val resp = dayApi.addDay(day.convert2TO())
            if (resp.status == 200) {
                day.sync = true
                dayRepository.addDay(day)
            }
        }
        tagsRun.forEach { tag ->
            val resp = tagApi.addTag(tag.convert2TO())
            if (resp.status == 200) {
                tag.sync = true
                tagRepository.updateTag(tag)
            }
        }
        relationsRun.forEach { relation ->
            val resp = relationApi.addDayTag(relation.convert2TO())
            if (resp.status == 200) {
                // Relations are written back by uid, did and tid with the sync flag true, rather
                // than as the object.
                relationRepository.updateDayTag(relation.uid, relation.did, relation.tid, true)
            }
        }

    }

    /**
     * 检查天数 在异步线程执行
     */
    suspend fun checkDays() {
        if (!UserSession.isLoggedIn()) return
        // Unlike checkTags, a non-200 response or an exception here ends checkDays quietly without
        // failing the pass.
        val daysFromNet = try {
            val resp = dayApi.getAllDays()
            if (resp.status == 200)
                resp.result ?: arrayListOf()
            else
                return
        } catch (e: Exception) {
            return
        }
        val daysFromDB = dayRepository.getDaysByDate(userId).result ?: arrayListOf()
        // 本地已同步但远程已不存在的数据
        val daysToDeleteFromDB = arrayListOf<DayDTO>().apply { addAll(daysFromDB.filter { it.sync }) }
        // 本地还没有的数据
        val daysToAddToDB = arrayListOf<DayDTO>()
        // 本地较新, 需上传到远程的数据
        val daysToUpdateToNet = arrayListOf<DayDTO>()
        // 远程较新, 需更新到本地的数据
        val daysToUpdateToDB = arrayListOf<DayDTO>()

        // Local entries come first, so for a repeated id, existOne is the local copy and it is the
        // remote one. Example: local modify_time 5 and remote 7 queue the remote copy, carrying
        // the local oid, for a local update. Local 7 and remote 5 queue the local copy for upload.
        // Equal times queue nothing.
        val uniqueList = arrayListOf<DayDTO>()
                .apply {
                    addAll(daysFromDB)
                    addAll(daysFromNet)
                }


        // put returns the entry previously stored under the same id, which is how a repeat is
        // detected.
        val ids = HashMap<String?, DayDTO>()
        uniqueList.forEach {
            val existOne = ids.put(it.id, it)
            if (existOne != null) {// 数据已经存在于本地或者远程服务器
                daysToDeleteFromDB.remove(existOne)// 排除需要删除项
                if (it.modify_time > existOne.modify_time) {
                    it.oid = existOne.oid
                    daysToUpdateToDB.add(it)
                } else if (it.modify_time < existOne.modify_time) {
                    daysToUpdateToNet.add(existOne)
                }
            } else
                if (it.oid == 0L) {
                    it.sync = true
                    daysToAddToDB.add(it)
                }
        }


        // Each remaining candidate goes through updateDay and then SaveDayItemTask.
        daysToDeleteFromDB.forEach {
            dayRepository.updateDay(it)
            withContext(Dispatchers.IO) { SaveDayItemTask(it) }
        }
        daysToAddToDB.forEach {
            // Errors are swallowed per item so one failed save does not stop the rest.
            try {
                it.sync = true
                dayRepository.saveDay(it)
                withContext(Dispatchers.IO) { CheckDayTask(it) }
            } catch (e: Exception) {

            }
        }
        daysToUpdateToNet.forEach {
            try {
                // If updateDay returns, the item is marked synced and stored with insertDay
                // whatever its status; if the call throws, the item keeps its old flag for the
                // next pass.
                dayApi.updateDay(it.convert2TO())
                it.sync = true
                dayRepository.insertDay(it)
            } catch (e: Exception) {

            }

        }
        // Not wrapped, so a failure here propagates and fails the pass.
        daysToUpdateToDB.forEach {
            it.sync = true
            dayRepository.addDay(it)
        }


    }

    /**
     * 检查标签 在异步线程执行
     */
    suspend fun checkTags() {
        val resp = tagApi.getAllTags()
        // Unlike checkDays, a non-200 response throws, and its message becomes the failure
        // snackbar. The merge below follows the same local-first rules as checkDays.
        if (resp.status != 200)
            throw IllegalStateException("Network is Fail")
        val tagsFromNet = resp.result ?: arrayListOf()
        val tagsFromDB = tagRepository.getTagsByName(userId)
        // 本地已同步但远程已不存在的数据
        val tagsToDeleteFromDB = arrayListOf<TagDTO>().apply { addAll(tagsFromDB.filter { it.sync }) }
        // 本地还没有的数据
        val tagsToAddToDB = arrayListOf<TagDTO>()
        // 本地较新, 需上传到远程的数据
        val tagsToUpdateToNet = arrayListOf<TagDTO>()
        // 远程较新, 需更新到本地的数据
        val tagsToUpdateToDB = arrayListOf<TagDTO>()

        val uniqueList = arrayListOf<TagDTO>()
                .apply {
                    addAll(tagsFromDB)
                    addAll(tagsFromNet)
                }


        val ids = HashMap<String?, TagDTO>()
        uniqueList.forEach {
            val existOne = ids.put(it.id, it)
            if (existOne != null) {// 数据已经存在于本地或者远程服务器
                tagsToDeleteFromDB.remove(existOne)// 排除需要删除项
                if (it.modify_time > existOne.modify_time) {
                    it.oid = existOne.oid
                    tagsToUpdateToDB.add(it)
                } else if (it.modify_time < existOne.modify_time) {
                    tagsToUpdateToNet.add(existOne)
                }
            } else
                if (it.oid == 0L) {
                    it.sync = true
                    tagsToAddToDB.add(it)
                }
        }


        // Synced local tags that have no remote match are passed to saveTag.
        tagsToDeleteFromDB.forEach {
            tagRepository.saveTag(it)
        }
        tagsToAddToDB.forEach {
            it.sync = true
            tagRepository.insertTag(it)
        }
        // Upload failures are swallowed per tag, leaving that tag's flag unchanged.
        tagsToUpdateToNet.forEach {
            try {
                tagApi.updateTag(it.convert2TO())
                it.sync = true
                tagRepository.updateTag(it)
            } catch (e: Exception) {

            }

        }
        tagsToUpdateToDB.forEach {
            it.sync = true
            tagRepository.updateTag(it)
        }
    }

    suspend fun checksDayTagRelation() {
        if (!UserSession.isLoggedIn()) return
        val tagsFromDB = tagRepository.getTagsByName(userId)

        tagsFromDB.forEach { tag ->
            val relationsFromNet = relationApi.getDayTagsByTag(tag.id).result ?: arrayListOf()
            val relationsFromDB = relationRepository.getDayTagsByDayAndTag(userId, tag.id)
            // Holds dids, not relation objects, so the local and remote entries are matched by day
            // id within this tag.
            val relationsToDelete = HashSet(relationsFromDB.filter { it.sync }.map { it.did }.toList())
            val relationsToInsert = arrayListOf<RelationDayTagDTO>()
            val duplicatedDay = HashSet<String>()
            arrayListOf<RelationDayTagDTO>()
                    .apply {
                        addAll(relationsFromDB)
                        addAll(relationsFromNet)
                    }
                    .forEach {
                        // The first time a did is seen, an entry with oid 0 is queued for insert
                        // and any other synced entry marks the did for deletion. A second sighting means
                        // both sides have it, so the mark is cleared. Example: local synced {d1,
                        // d2} and remote {d2, d3} delete d1 and insert d3.
                        if (duplicatedDay.add(it.did)) {
                            if (it.oid == DEFAULT_VALUE.toLong()) {
                                relationsToInsert.add(it)
                            } else if (it.sync) {
                                relationsToDelete.add(it.did)
                            }
                        } else {
                            relationsToDelete.remove(it.did)
                        }
                    }
            relationsToDelete.forEach {
                // Each remaining did is passed, with userId and the tag id, to saveDayTag; each
                // queued insert is added with the sync flag true.
                relationRepository.saveDayTag(userId, it, tag.id)
            }
            relationsToInsert.forEach {
                relationRepository.addDayTag(it.uid, it.did, it.tid, true)
            }
        }
    }


    /**
     * 获取远程用户的所有数据
     */
    suspend fun fetchAllData() {
        val allDaysResponse = dayApi.getAllDays()
        // Days are required, so a non-200 response throws; tags and relations below fall back to
        // empty lists on any exception.
        if (allDaysResponse.status != 200) throw IllegalStateException("Network is Fail")
        val daysFromNet = allDaysResponse.result ?: arrayListOf()
        daysFromNet.forEach { day ->
            try {
                day.sync = true
                dayRepository.saveDay(day)
            } catch (e: Exception) {

            }
        }
        val tagsFromNet = try {
            val resp = tagApi.getAllTags()
            // The tag response status is not checked; a missing result counts as no tags.
            resp.result ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }
        tagsFromNet.forEach { tag ->
            tag.sync = true
            // Tag inserts and relation adds are not wrapped, so a failure propagates to the
            // caller.
            tagRepository.insertTag(tag)
        }
        // 日子和标签的关系数据
        val relationsFromNet = try {
            val resp = relationApi.getAllDayTags()
            resp.result ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }
        relationsFromNet.forEach { relation ->
            relationRepository.addDayTag(relation.uid, relation.did, relation.tid, true)
        }
    }

    suspend fun checkTrash() {
        // Each day returned here has its modify_time parsed and tested against a 7-day limit.
        val trashdays = dayRepository.getDaysWithTitle(userId).result ?: arrayListOf()

        trashdays.forEach { day ->
            val futureUnixTime = AppUtils.parseDate(day.modify_time)!!.time
            // 日子在回收站超过保存时间时删除
            if (AppUtils.isExceedDays(futureUnixTime, 7)) {
                // The local updateDay runs before any remote call, so the local change stands even
                // when the remote delete fails.
                dayRepository.updateDay(day)
                if (UserSession.isLoggedIn()) {
                    try {
                        val resp = dayApi.deleteDay(day.id)
                        if (resp.status != 200) {
                            // A non-200 response or a thrown call passes the day id and the DAY
                            // type code to countDeleteTasks; runFailTask replays tasks with that
                            // code.
                            trashRepository.countDeleteTasks(day.id, DeleteTaskDTO.Type.DAY.code)
                        }
                    } catch (e: Exception) {
                        trashRepository.countDeleteTasks(day.id, DeleteTaskDTO.Type.DAY.code)
                    }

                }
            }
        }
    }

}
