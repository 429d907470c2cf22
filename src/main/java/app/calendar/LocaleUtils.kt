/*
 * Resolves the app's language from the stored languageType setting and pushes it into a Context's
 * resource configuration. getLocale reads the setting on every call, so applyLocale and the
 * is-checks reflect the value stored at the time of the call.
 */
package app.calendar

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import app.repository.Repositories
import java.util.Locale

object LocaleUtils {

    fun applyLocale(context: Context) {
        val resources = context.resources
        val metrics = resources.displayMetrics
        val config = resources.configuration

        val locale = getLocale()

        // From Android N the locale list is also set, including the process-wide default list, so
        // later LocaleList.getDefault calls return this locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
        } else {
            config.setLocale(locale)
        }

        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, metrics)
    }

    fun getLocale(): Locale {
        val settingsDao by lazy { Repositories.instance.getSettingsDao() }
        val type = settingsDao.loadAppShare().languageType

        // 0 follows the system's first locale, 1 to 3 pick fixed locales, and any other value
        // falls back to the JVM default.
        return when(type) {
            0 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Resources.getSystem().configuration.locales.get(0)
                } else {
                    Locale.getDefault()
                }
            }
            1 -> {
                Locale.CHINESE
            }
            2 -> {
                Locale.ENGLISH
            }
            3 -> {
                Locale.TRADITIONAL_CHINESE
            }
            else -> {
                Locale.getDefault()
            }
        }
    }

    fun isChinese(): Boolean {
        // This matches any zh locale, so both type 1 and type 3 return true.
        return getLocale().language.contains("zh")
    }

    fun isEnglish(): Boolean {
        // This is exact equality: under type 0, a system locale of en_US is not equal to ENGLISH
        // and gives false.
        return getLocale() == Locale.ENGLISH
    }

    /** Chinese in simplified script: zh, but not the Taiwan, Hong Kong or Macau forms or the Hant script. */
    fun isSimplifiedChinese(): Boolean {
        val locale = getLocale()
        return locale.language == "zh" && locale.script != "Hant" && locale.country !in setOf("TW", "HK", "MO")
    }
}
