package app.battery

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.pm.PackageInfoCompat
import app.telmetia.DaoCallable
import app.telmetia.InstalledPackageRaw
import app.telmetia.PackageSnapshot
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.TimeRange
import talrovex.datastore.dao.RawEntityInsertAdapter

/**
 * Keeps InstalledPackageRaw in step with the installed packages (one row per package, replaced
 * by name) and records each install, update and removal in PackageInstallStatusRaw with the old
 * and new version (-1 for none). Storage use is not read here and stays -1 (unknown).
 */
class InstalledPackagesSync : SessionCoroutine() {
    private val log = TalroVexUtils.createLogger(InstalledPackagesSync::class.java)
    override val name: String = "installed_packages"

    override fun isContinuous(): Boolean = false

    /** Clears the install-status and storage-use rows; the installed list itself is kept. */
    override suspend fun run(range: TimeRange) {
        if (log.isDebugEnabled) log.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        val db = TalroVexRoomDatabase.getInstance()
        DaoCallable(db.packageInstallStatusRawDao(), range.startTime, 7, range.endTime).call()
        DaoCallable(db.packageStorageUseRawDao(), range.startTime, 8, range.endTime).call()
    }

    override suspend fun afterCleanup(time: Long) = sync()

    override suspend fun runSync(range: TimeRange) = sync()

    private fun sync() {
        val db = TalroVexRoomDatabase.getInstance()
        val sql = db.openHelper.writableDatabase
        val stored = HashMap<String, Long>()
        sql.query("SELECT packageName, version FROM InstalledPackageRaw").use { c ->
            while (c.moveToNext()) stored[c.getString(0)] = c.getLong(1)
        }
        val pm = TalroVexUtils.applicationContext.packageManager
        val browsers = pm.queryIntentActivities(
            Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE), PackageManager.MATCH_ALL
        ).map { it.activityInfo.packageName }.toSet()
        val installed = db.installedPackageRawDao().insertAdapter
        val status = db.packageInstallStatusRawDao().store as RawEntityInsertAdapter
        val now = System.currentTimeMillis()
        for (info in pm.getInstalledPackages(0)) {
            val app = info.applicationInfo ?: continue
            val version = PackageInfoCompat.getLongVersionCode(info)
            val old = stored.remove(info.packageName)
            if (old == version) continue
            val isSystem = app.flags and ApplicationInfo.FLAG_SYSTEM != 0
            val title = pm.getApplicationLabel(app).toString()
            val versionName = info.versionName ?: ""
            val isBrowser = info.packageName in browsers
            installed.insert(InstalledPackageRaw(info.packageName, version, versionName, isSystem, isBrowser, title, -1L, -1L, -1L))
            status.insert(PackageSnapshot(now, info.packageName, old ?: -1L, version, versionName, isSystem, isBrowser, title, -1L, -1L, -1L, 0))
        }
        // What is left was stored but is no longer installed.
        for ((packageName, old) in stored) {
            sql.execSQL("DELETE FROM InstalledPackageRaw WHERE packageName = ?", arrayOf<Any>(packageName))
            status.insert(PackageSnapshot(now, packageName, old, -1L, "", false, false, "", -1L, -1L, -1L, 0))
        }
    }
}
