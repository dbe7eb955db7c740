/*
 * Checks that DiskUsage.sizeOf walks a folder tree, deletes every file whose name ends in .apk and
 * returns their total size, while leaving all other files in place.
 */
package app.storage

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DiskUsageTest {

    @Test
    fun countsAndDeletesTheApkFilesUnderAFolderAndLeavesTheOthers() {
        val root = File(RuntimeEnvironment.getApplication().cacheDir, "downloads")
        // mkdirs() also creates root. The files written below rely on the folders created here and
        // on the next line already existing.
        val top = File(root, "game.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(5)) }
        val nested = File(root, "ad/sdk/video.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(7)) }
        val other = File(root, "ad/cover.jpg").apply { writeBytes(ByteArray(11)) }
        val lookalike = File(root, "game.apk.part").apply { writeBytes(ByteArray(13)) }

        // Trace: 5 bytes from game.apk plus 7 from the nested video.apk make 12. The .jpg (11
        // bytes) and game.apk.part (13 bytes) are neither counted nor deleted.
        assertEquals(12L, DiskUsage.sizeOf(root))

        assertFalse(top.exists())
        assertFalse(nested.exists())
        assertTrue(other.exists())
        assertTrue(lookalike.exists())
        // nothing left to clear; a plain file is no folder and counts nothing
        assertEquals(0L, DiskUsage.sizeOf(root))
        assertEquals(0L, DiskUsage.sizeOf(other))
    }
}
