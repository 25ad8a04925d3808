// The start command (README "Start"): boots the app in Robolectric as Android does - the application class
// that the manifest names, then the launcher activity from a MAIN/LAUNCHER intent - with the stand-in API
// server from stubs/stubserver running and the app pointed at it through its own custom-server setting, and
// prints which screen it reached. Surefire's default includes skip the name; run it with
//   mvn -B -ntp -o test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
// The app's classes are reached by name, so this file compiles before the start path does.
package app.author.today

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Looper
import java.io.File
import java.lang.reflect.Modifier
import java.time.Duration
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.common.util.concurrent.ListenableFuture
import app.author.today.settings.offMain
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.junit.runners.model.Statement
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Robolectric's runner, telling plainly when the manifest's application class is not built. */
class StartRunner(test: Class<*>) : RobolectricTestRunner(test) {
    /**
     * Robolectric reports an unbuilt application class as a RuntimeException caused by
     * ClassNotFoundException. Only that case becomes a readable AssertionError; every other
     * failure is rethrown unchanged.
     */
    override fun methodBlock(method: FrameworkMethod): Statement = super.methodBlock(method).let { block ->
        object : Statement() {
            override fun evaluate() = try {
                block.evaluate()
            } catch (e: RuntimeException) {
                if (e.cause !is ClassNotFoundException) throw e
                throw AssertionError("The start path does not compile yet (application class not built): ${e.cause?.message}", e)
            }
        }
    }
}

@RunWith(StartRunner::class)
class StartApp {

    private val application = "app.author.today.authortoday.AuthorTodayApplication"
    private val launcher = "app.author.today.start.presentation.view.StartActivity"

    private fun appClass(name: String): Class<*> = try {
        Class.forName(name)
    } catch (e: ClassNotFoundException) {
        // Fails with the missing class name rather than a bare ClassNotFoundException deep inside
        // a reflective call.
        throw AssertionError("The start path does not compile yet: $name is not built (still on tools/excluded.txt?)", e)
    }

    /** The one instance of a URL holder: a Kotlin object, or its `instance`. */
    private fun holder(name: String): Any {
        val c = appClass(name)
        // A Kotlin `object` has a static INSTANCE field. Otherwise the class's companion is taken.
        val obj = runCatching { c.getField("INSTANCE").get(null) }.getOrElse { c.getField("Companion").get(null) }
        // A companion with `getInstance` yields the holder. Without that method, the object found
        // above is itself the holder.
        return runCatching { obj.javaClass.getMethod("getInstance").invoke(obj) }.getOrDefault(obj)
    }

    /**
     * Looked up again on every read, so after a restart it is the repository of the new Koin, not
     * the old one.
     */
    private val repository get() = KoinContextHandler.get().get<Any>(appClass("app.author.today.core.shared_data.ServiceAppDataRepository").kotlin, null, null)

    /** What the hidden settings screen saves for a custom server, then the URL holders it sets. */
    private fun pointAt(url: String) {
        val repo = repository
        // The enum is found by name because the app's classes are reached only by reflection here.
        val custom = appClass("app.author.today.core.shared_data.ServiceAppDataRepository\$ServerType")
            .enumConstants.first { (it as Enum<*>).name == "CUSTOM" }
        // Order follows the settings screen: the server type first, then the custom URL it refers
        // to, then the active URL.
        repo.javaClass.getMethod("setServerType", custom.javaClass).invoke(repo, custom)
        repo.javaClass.getMethod("setCustomServerUrl", String::class.java).invoke(repo, url)
        repo.javaClass.getMethod("setServerUrl", String::class.java).invoke(repo, url)
        // Only the API and site holders get the custom URL. The other two holders are only
        // re-pointed at this app's settings below.
        for (name in listOf("BaseApiUrl", "BaseSiteUrl")) holder("app.author.today.net.data.$name").let {
            it.javaClass.getMethod("setCustomUrl", String::class.java).invoke(it, url)
        }
        holdersReadThisApp()
    }

    /** A URL holder outlives the Koin of an earlier app in this JVM: each reads this app's settings. */
    private fun holdersReadThisApp() {
        // `lazyOf` wraps the repository already resolved, so the holders' delegate returns it
        // without asking Koin again.
        val settings = lazyOf(repository)
        // The delegate field may sit on a superclass, so the class chain is walked. A holder
        // without that field is left as it is.
        for (name in listOf("BaseApiUrl", "BaseSiteUrl", "BaseCmUrl", "BaseHelpUrl")) holder("app.author.today.net.data.$name").let { h ->
            generateSequence<Class<*>>(h.javaClass) { it.superclass }.firstNotNullOfOrNull { c ->
                c.declaredFields.firstOrNull { it.name == "appDataRepository\$delegate" }
            }?.apply { isAccessible = true }?.set(h, settings)
        }
    }

    /**
     * Starts the app's process again, as the hidden settings do after a server change: a new Koin with no
     * module marked loaded, the URL holders reading the settings it stored.
     */
    fun restart() {
        // Koin is stopped before the loaded flags are cleared, so no module is marked loaded again
        // before the new start.
        stopKoin()
        forgetLoadedModules()
        // The application's onCreate runs a second time in the same process, standing in for a
        // process restart.
        RuntimeEnvironment.getApplication().onCreate()
        // A new Koin means a new repository, and the holders would still read the one from before
        // the restart.
        holdersReadThisApp()
    }

    fun launch(intent: Intent): Activity {
        // An intent without a component, such as the launcher intent, opens the manifest's
        // launcher activity.
        val cls = appClass(intent.component?.className ?: launcher).asSubclass(Activity::class.java)
        // Idles the main looper so that what the activity posted while starting has run before it
        // is returned.
        return Robolectric.buildActivity(cls, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The activity's next start, waiting up to 15 s for the work it runs off the main thread. */
    fun nextStarted(activity: Activity): Intent? {
        // 150 rounds of 100 ms make the 15 s. The real sleep lets background threads work, and
        // idleFor moves the looper's clock by the same amount.
        repeat(150) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Null means the activity started nothing within 15 s.
        return null
    }

    /**
     * Children of a hidden fragment are never listed, because recursion only enters visible
     * fragments.
     */
    private fun visible(fragments: List<Fragment>): List<String> = fragments.filter { it.isVisible }
        .flatMap { listOf(it.javaClass.simpleName) + visible(it.childFragmentManager.fragments) }

    @Test
    fun start() = println("Reached screen: ${reach()}")

    /** Boots the app as Android does and tells which activity and visible fragments it reached. */
    fun reach(): String = withApp { screen(it) }

    /** Follows the activities that [from] starts, launching each as Android would. */
    fun follow(from: Activity): Activity {
        var activity = from
        // At most five hops. The loop stops at the first activity that starts nothing.
        for (hop in 1..5) activity = launch(nextStarted(activity) ?: break)
        return activity
    }

    /** Runs the main looper and the work off it until [done] holds, up to 15 s; tells whether it did. */
    fun settle(done: () -> Boolean): Boolean {
        repeat(150) {
            if (done()) return true
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // One last check after the final wait, so a condition met during the last round still
        // counts.
        return done()
    }

    /** The activity and its visible fragments, nested ones after their parent. */
    fun screen(activity: Activity): String {
        // An activity that is not a FragmentActivity shows as "no fragments".
        val fragments = (activity as? FragmentActivity)?.let { visible(it.supportFragmentManager.fragments) }.orEmpty()
        return "${activity.javaClass.simpleName} / ${fragments.joinToString().ifEmpty { "no fragments" }}"
    }

    /** The app's Koin modules: the `val`s of the files' classes. */
    private val modules by lazy {
        // The path is relative, so the tests must run from the module root after compilation.
        // Top-level `val`s of a Kotlin file are static fields of its `…Kt` class.
        File("target/classes/app/author/today").walk().filter { it.name.endsWith("Kt.class") }.flatMap { f ->
            val name = f.path.removePrefix("target/classes/").removeSuffix(".class").replace('/', '.')
            // Classes that fail to load or initialise add no modules instead of failing the scan.
            runCatching { Class.forName(name, true, javaClass.classLoader).declaredFields.toList() }.getOrDefault(emptyList())
                .filter { Modifier.isStatic(it.modifiers) && it.type == Module::class.java }
                .mapNotNull { it.apply { isAccessible = true }.get(null) as? Module }
        }.toList()
    }

    /**
     * Koin 2 marks a module loaded in the module object, and the base activity loads a screen's modules once
     * per JVM (DiMonitor): both outlive a test's Koin, and the next start of the app would skip those modules.
     */
    private fun forgetLoadedModules() {
        (appClass("app.author.today.core.base_components.DiMonitor").let { c ->
            c.getDeclaredField("loadedModules").apply { isAccessible = true }.get(c.getField("INSTANCE").get(null))
        } as MutableSet<*>).clear()
        // Koin's internal setter carries the module-name suffix `koin_core`, so it is looked up by
        // that exact name.
        val setLoaded = Module::class.java.getMethod("setLoaded\$koin_core", Boolean::class.javaPrimitiveType)
        modules.forEach { setLoaded.invoke(it, false) }
    }

    /** The input of the work WorkManager holds queued among [infos] (by tag or unique name), once it is queued. */
    fun queuedInput(infos: (WorkManager) -> ListenableFuture<List<WorkInfo>>): Data {
        // Cast to the implementation to reach its work database, which holds the work's input.
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication()) as WorkManagerImpl
        // Only work in the ENQUEUED state counts. Work already running or finished is not matched.
        val queued = { infos(workManager).get().firstOrNull { it.state == WorkInfo.State.ENQUEUED } }
        assertTrue("work queued", settle { queued() != null })
        // Room refuses database reads on the main thread, so the read runs off it.
        return offMain { workManager.workDatabase.workSpecDao().getWorkSpec(queued()!!.id.toString())!!.input }
    }

    /** Runs a worker as the app's BackgroundWorks process does (Robolectric has one process). */
    fun runWorker(input: Data, worker: (WorkerParameters) -> CoroutineWorker): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // Progress and foreground updaters throw, so a worker that reports either one fails the
        // run.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") })
        return offMain { worker(params).doWork() }
    }

    /** The stand-in server while [withApp] runs, for what the site changes meanwhile. */
    lateinit var server: StubServer

    /** The stand-in server's address while [withApp] runs. */
    val baseUrl get() = server.baseUrl

    /** Boots the app against the stand-in server to the screen the launcher leads to, then runs [job] there. */
    fun <T> withApp(job: StartApp.(Activity) -> T): T {
        // The server is started before the `try`, so the `finally` always has a server to stop.
        server = StubServer.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            if (app.javaClass.name != application) {
                // If the application class is missing, this throws the clearer "not built" error
                // first. Otherwise the mismatch itself is reported.
                appClass(application)
                throw AssertionError("Robolectric started ${app.javaClass.name}, not the manifest's $application")
            }
            // Robolectric starts no content provider; Android starts the manifest's before the first activity
            @Suppress("DEPRECATION")
            app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
                Robolectric.setupContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java), it.authority)
            }
            pointAt(server.baseUrl)
            // as after the hidden settings' server change, the app starts again so its API clients take the new address
            restart()
            // Written again through the new Koin's repository and into the holders, whatever the
            // restart reset.
            pointAt(server.baseUrl)
            return job(follow(launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))))
        } finally {
            // Clears the loaded marks even after a failure, so the next app in this JVM loads
            // every module again.
            forgetLoadedModules()
            server.stop()
        }
    }
}
