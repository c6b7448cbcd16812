package storage

import android.os.Environment
import android.os.StatFs
import app.cache.cleanup.FileSystemStats

/**
 * Reads the sizes of the device's storage: the internal (data) partition and the system
 * partition.
 */
object StorageReader {
    @JvmStatic
    fun readFileSystemStats(): FileSystemStats {
        val internal = StatFs(Environment.getDataDirectory().path)
        val system = StatFs(Environment.getRootDirectory().path)
        return FileSystemStats(internal.totalBytes, internal.availableBytes, system.totalBytes, system.availableBytes)
    }
}
