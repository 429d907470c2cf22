/*
 * Holds the app-wide state of the router and fills its route table at start-up: init stores the
 * Application and, unless told not to, finds every class directly in the com.torvinor.metro.route
 * package and calls its static loadRouter method. Class names come from the app's dex or, when no
 * dex can be read, from the class path. init must run before context is read. After that, each
 * with overload starts a navigation by wrapping its launch source in a Train, and the shared
 * transfers list is applied to every ticket.
 */
package com.torvinor.metro

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.torvinor.metro.annotatoin.Station
import com.torvinor.metro.transfer.Transfer
import dalvik.system.DexFile
import dalvik.system.PathClassLoader
import java.io.File
import java.io.IOException
import java.net.JarURLConnection

object Metro {

    /**
     * Set only by init; reading it before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Application
        private set

    var enableLog: Boolean = true

    /**
     * Run on every ticket before it arrives, in order (see TrainDispatcher).
     */
    val transfers = ArrayList<Transfer>()

    /**
     * 通过dex扫描所有标记@Station的目标类.
     */
    private fun scan(context: Context): List<StationMeta> {
        val list = mutableListOf<StationMeta>()
        try {
            val loader = Thread.currentThread().contextClassLoader as PathClassLoader
            val file = DexFile(context.packageCodePath)
            val enumeration = file.entries()
            while (enumeration.hasMoreElements()) {
                val cls =
                    file.loadClass(enumeration.nextElement(), loader) ?: continue
                val anno = cls.getAnnotation(Station::class.java)
                if (anno != null) {
                    val type = when {
                        Activity::class.java.isAssignableFrom(cls) -> StationType.ACTIVITY
                        Service::class.java.isAssignableFrom(cls) -> StationType.SERVICE
                        Fragment::class.java.isAssignableFrom(cls) -> StationType.FRAGMENT
                        else -> StationType.ACTIVITY
                    }
                    list.add(
                        StationMeta(
                            anno.path,
                            cls,
                            type
                        )
                    )
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * 扫描com.torvinor.metro.route包下的类，调用其loadRouter方法加载路由.
     */
    private fun scanMetroRoute(context: Context) {
        try {

            // \w excludes '.' and '$', so "com.torvinor.metro.route.AppRoute" matches, but
            // "com.torvinor.metro.route.sub.X" and the nested
            // "com.torvinor.metro.route.AppRoute$Companion" do not.
            val regex = "^com.torvinor.metro.route.\\w+\$".toRegex()

            for (thisRoute in classNames(context)) {
                if (thisRoute.matches(regex)) {
                    val forName = Class.forName(thisRoute)
                    val method =
                        forName.getMethod("loadRouter")
                    // invoke(null) needs loadRouter to be static (a Java static or @JvmStatic),
                    // and only IOException is caught here, so any reflection failure escapes from
                    // init.
                    method.invoke(null)
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The app's class names from its dex. A host that runs the classes without a dex (the JVM
     * under Robolectric) has none there; the route package is then listed from the class path.
     */
    private fun classNames(context: Context): List<String> {
        try {
            val dex = DexFile(context.packageCodePath)
            // The dex is closed in finally even when the listing throws; failures to open or read
            // it fall through to the class path listing.
            try {
                return dex.entries().toList()
            } finally {
                dex.close()
            }
        } catch (e: RuntimeException) {
        } catch (e: IOException) {
        }
        val dir = "com/torvinor/metro/route"
        // getResources yields every class path root holding this directory. A directory root lists
        // only its direct children, so the prefix is added back; a jar root lists the whole jar,
        // which the filter then narrows.
        return Metro::class.java.classLoader!!.getResources(dir).toList().flatMap { url ->
            when (url.protocol) {
                "file" -> File(url.toURI()).list().orEmpty().map { "$dir/$it" }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList().map { it.name }
                else -> emptyList()
            }
        }.filter { it.startsWith("$dir/") && it.endsWith(".class") }
            .map { it.removeSuffix(".class").replace('/', '.') }
    }

    /**
     * With scanRoute false no route class is loaded here; loadConfigClass can then load chosen
     * ones by name.
     */
    fun init(context: Application, scanRoute: Boolean = true) {
        this.context = context
        if (scanRoute) {
            scanMetroRoute(context)
        }
    }

    fun loadConfigClass(className: String) {
        // className is a simple name, so "Foo" loads com.torvinor.metro.route.Foo. Reflection failures
        // propagate to the caller.
        val forName = Class.forName("com.torvinor.metro.route.$className")
        val method = forName.getMethod("loadRouter")
        method.invoke(null)
    }

    /**
     * 开启加载线路.
     */
    fun with(target: Activity): Train {
        return Train(target)
    }

    /**
     * 开启加载线路.
     */
    fun with(target: Context): Train {
        return Train(target)
    }

    /**
     * 开启加载线路.
     */
    fun with(target: View): Train {
        // The View itself is not kept; its Context becomes the Train's driver.
        return Train(target.context)
    }

    /**
     * 开启加载线路.
     */
    fun with(target: Fragment): Train {
        return Train(target)
    }
}
