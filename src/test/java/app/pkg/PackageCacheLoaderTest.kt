/*
 * Checks PackageCacheLoader's caching of a package's stored info. The test installs a package
 * whose data directory holds a JSON file and queries it once with the cache allowed. It then
 * deletes the file and shows that the cached answer still comes back, while an uncached query
 * fails with code -2. Reinstalling with a newer update time, and querying an unknown package, both
 * fail with -2 as well.
 */
package app.pkg

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PackageCacheLoaderTest {

    @Test
    fun keepsAPackagesInfoAndAnswersFromTheCacheWhileThePackageIsNotUpdated() {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        // The data directory lives under the app's cache folder, so the loader reads a real file
        // through the path set in ApplicationInfo.dataDir.
        val dataDir = File(app.cacheDir, "game-data")
        val game = PackageInfo().apply {
            packageName = "com.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; this.dataDir = dataDir.path }
            // the record's keys are hidden strings (""), so its update time reads back as the last value put, 1
            lastUpdateTime = 1
        }
        shadowOf(pm).installPackage(game)
        // what the package keeps in its data folder: size and info under one hidden key
        val source = File(dataDir.apply { mkdirs() }, ".json")
        source.writeText("""{"":42}""")
        val loader = PackageCacheLoader()
        loader.init(null)
        val cached = CacheTask.Options().apply { useCache = true }

        assertEquals("42", loader.queryPackage("com.example.game", cached).info.serialize())

        source.delete()
        // The file is gone, so this answer can only come from the cache filled by the first query.
        assertEquals("42", loader.queryPackage("com.example.game", cached).info.serialize())
        // Default Options do not allow the cache, so the deleted file leaves nothing to answer
        // with.
        assertEquals(-2, loader.queryPackage("com.example.game", CacheTask.Options()).code)
        // once the package is updated the cache no longer answers
        shadowOf(pm).installPackage(game.apply { lastUpdateTime = 2 })
        // The update time moved from 1 to 2, so the cached entry no longer applies and the deleted
        // file leaves nothing to read.
        assertEquals(-2, loader.queryPackage("com.example.game", cached).code)
        assertEquals(-2, loader.queryPackage("com.example.unknown", cached).code)
    }
}
