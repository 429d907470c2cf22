/*
 * Keeps widget and app display settings as JSON strings in the SharedPreferences file named by
 * Const.packageSuffix, with one key per setting. Each load reads its key. When the value is empty
 * it builds a default object, saves it and returns it; otherwise it parses the JSON. Each edit
 * loads, runs the caller's lambda on that object in place, then saves it again, so a loaded object
 * changed outside an edit call persists only if its save is called. No locking guards that
 * read-modify-write sequence.
 */
package app.data.local

import android.content.Context
import app.repository.dao.SettingsDao
import app.ui.BaseApp
import app.ui.effect.JsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvinor.repository.core.Const
import com.torvinor.repository.entity.dto.AppSharePreDTO
import com.torvinor.repository.entity.dto.AppWidgetConfigDTO
import com.torvinor.repository.entity.dto.DateTimeConfigDTO
import com.torvinor.repository.entity.dto.Day365ConfigDTO
import com.torvinor.repository.entity.dto.RenreZaBarDTO
import com.torvinor.repository.entity.dto.TagDTO

/**
 * 插件dao
 */
class AppWidgetStore private constructor() : SettingsDao {
    /**
     * One shared instance, created on first access of instance through the lazy delegate, which is
     * synchronized by default.
     */
    companion object {
        private val storeLazy = lazy { AppWidgetStore() }
        val instance by storeLazy
    }

    /**
     * A missing key and an empty value are treated alike, since getString falls back to the empty
     * default.
     */
    override fun loadAppShare(): AppSharePreDTO {
        val json = BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .getString("share_app", "")!!
        if (json.isEmpty()) {
            // The default is written before it is returned, so the next load parses it instead of
            // building another.
            return AppSharePreDTO().also { saveAppShare(it) }
        }
        // Parses with a new Gson instance, not the shared JsonUtils.gson the other loads use,
        // while saving still goes through JsonUtils.toJson.
        return Gson().fromJson(json, AppSharePreDTO::class.java)
    }

    /**
     * On a first call with nothing stored, the default is saved once inside loadAppShare and again
     * here after the lambda has run.
     */
    override fun editAppShare(fn: AppSharePreDTO.() -> Unit) {
        val share = loadAppShare()
        fn(share)
        saveAppShare(share)
    }

    override fun loadAppWidgetConfig(): AppWidgetConfigDTO {
        val json = BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .getString("app_widget_config", "")!!
        if (json.isEmpty()) {
            return AppWidgetConfigDTO().also { saveAppWidgetConfig(it) }
        }
        // Falls back to a default when Gson yields null, for example when the stored text is the
        // JSON literal null; that fallback is returned but not saved.
        return JsonUtils.gson.fromJson(json, AppWidgetConfigDTO::class.java)
            ?: AppWidgetConfigDTO()
    }

    override fun saveAppWidgetConfig(share: AppWidgetConfigDTO) {
        BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .edit().putString("app_widget_config", JsonUtils.toJson(share)).apply()
    }

    /**
     * There is no empty check here: saveSelectTag(null) stores an empty string, and Gson's
     * fromJson returns null for empty input, so that round trip gives back null.
     */
    override fun loadSelectTag(): TagDTO? {
        return BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .getString("select_tag", "")?.let {
                JsonUtils.gson.fromJson(it, TagDTO::class.java)
            }
    }

    /**
     * A null tag is stored as an empty string rather than by removing the key.
     */
    override fun saveSelectTag(dto: TagDTO?) {
        BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .edit().putString("select_tag", dto?.let { JsonUtils.toJson(it) } ?: "").apply()
    }

    override fun loadDateTimeConfig(): DateTimeConfigDTO {
        val json = BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .getString("screen_widget_date_time", "")!!
        if (json.isEmpty()) {
            return DateTimeConfigDTO().also { saveDateTimeConfig(it) }
        }
        return JsonUtils.gson.fromJson(json, DateTimeConfigDTO::class.java) ?: DateTimeConfigDTO()
    }

    override fun editDateTimeConfig(fn: DateTimeConfigDTO.() -> Unit) {
        val share = loadDateTimeConfig()
        fn(share)
        saveDateTimeConfig(share)
    }

    override fun loadFestivalHide(): HashSet<String> {
        val json = BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .getString("festival_hide", "")!!
        if (json.isEmpty()) {
            return HashSet<String>().also { saveFestivalHide(it) }
        }
        // The TypeToken makes Gson build a HashSet of strings; the safe cast and the elvis turn a
        // null or non-set result into an empty set, which is not saved.
        return JsonUtils.gson.fromJson<Any>(json, object : TypeToken<HashSet<String>>() {}.type) as? HashSet<String> ?: HashSet()
    }

    override fun editFestivalHide(fn: HashSet<String>.() -> Unit) {
        val list = loadFestivalHide()
        fn(list)
        saveFestivalHide(list)
    }

    override fun loadDay365(): Day365ConfigDTO {
        val json = BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .getString("day_365", "")!!
        if (json.isEmpty()) {
            return Day365ConfigDTO().also { saveDay365(it) }
        }
        return JsonUtils.gson.fromJson(json, Day365ConfigDTO::class.java) ?: Day365ConfigDTO()
    }

    override fun editDay365(fn: Day365ConfigDTO.() -> Unit) {
        val dto = loadDay365()
        fn(dto)
        saveDay365(dto)
    }

    override fun loadRenreZaBar(): RenreZaBarDTO {
        val json = BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .getString("life_process_bar", "")!!
        if (json.isEmpty()) {
            return RenreZaBarDTO().also { saveRenreZaBar(it) }
        }
        return JsonUtils.gson.fromJson(json, RenreZaBarDTO::class.java) ?: RenreZaBarDTO()
    }

    override fun editRenreZaBar(fn: RenreZaBarDTO.() -> Unit) {
        val life = loadRenreZaBar()
        fn(life)
        saveRenreZaBar(life)
    }

    /**
     * Each save serializes the entire object and replaces the key's previous value; there is no
     * partial update.
     */
    fun saveAppShare(dto: AppSharePreDTO) {
        BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .edit().putString("share_app", JsonUtils.toJson(dto)).apply()
    }

    fun saveDateTimeConfig(dto: DateTimeConfigDTO) {
        BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .edit().putString("screen_widget_date_time", JsonUtils.toJson(dto)).apply()
    }

    fun saveFestivalHide(festivalMap: HashSet<String>) {
        BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .edit().putString("festival_hide", JsonUtils.toJson(festivalMap)).apply()
    }

    fun saveDay365(dto: Day365ConfigDTO) {
        BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .edit().putString("day_365", JsonUtils.toJson(dto)).apply()
    }

    fun saveRenreZaBar(share: RenreZaBarDTO) {
        BaseApp.app.getSharedPreferences(Const.packageSuffix, Context.MODE_PRIVATE)
            .edit().putString("life_process_bar", JsonUtils.toJson(share)).apply()
    }
}
