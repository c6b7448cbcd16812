package app.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import app.cache.cleanup.FileSystemStats;

/**
 * Sizes of the device's file systems: internal storage (the data partition) and the system
 * partition. A partition that cannot be read reports -1 for both of its values.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static FileSystemStats readFileSystemStats() {
        long[] internal = read(Environment.getDataDirectory());
        long[] system = read(Environment.getRootDirectory());
        return new FileSystemStats(internal[0], internal[1], system[0], system[1]);
    }

    private static long[] read(File directory) {
        try {
            StatFs stats = new StatFs(directory.getPath());
            return new long[]{stats.getTotalBytes(), stats.getAvailableBytes()};
        } catch (IllegalArgumentException e) {
            return new long[]{-1L, -1L};
        }
    }
}
