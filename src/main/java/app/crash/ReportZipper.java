/*
 * Writes crash-report content into a zip stream supplied by the caller, who opens and finishes it.
 * writeDeviceInfo adds a JSON entry of device details. addFilesToZip walks a directory tree
 * filtered through ZIP_FILTER and adds an entry for each item, named from its path and the app's
 * no-backup directory. The walk runs while holding the shared LockHolder lock.
 */
package app.crash;

import C2.n_2;

import V4.i_2;

import Z4.k;

import app.device.DeviceInfoData;
import app.di.FeatureHolder;
import app.lock.LockHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import util.text.j_2;

public final class ReportZipper {

    public final FeatureHolder app;

    public ReportZipper(FeatureHolder xtsApplication) {
        k.f(xtsApplication, "xtsApplication");
        this.app = xtsApplication;
    }

    public static void writeDeviceInfo(ZipOutputStream zipOutputStream, DeviceInfoData deviceInfoData) throws IOException, JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("xtsVersion", "2026.1.1.101").put("deviceId", deviceInfoData.deviceId).put("deviceName", deviceInfoData.deviceName).put("androidId", deviceInfoData.androidId).put("deviceModel", deviceInfoData.deviceModel).put("osVersion", deviceInfoData.osVersion);
        // toString(4) indents four spaces per nesting level, so the entry is easy to read.
        String json = jSONObject.toString(4);
        k.e(json, "toString(...)");
        // The entry must be closed before another putNextEntry, which is why closeEntry follows
        // the write.
        zipOutputStream.putNextEntry(new ZipEntry("device_info.json"));
        byte[] bytes = json.getBytes(p6.a_2.a);
        k.e(bytes, "getBytes(...)");
        zipOutputStream.write(bytes);
        zipOutputStream.closeEntry();
    }

    public final void addFilesToZip(ZipOutputStream outputStream, File source) throws IOException {
        LockHolder.lock.lock();
        try {
            // The walk runs top-down, so a directory's entry is written before the entries of its
            // files.
            V4.h_2 walk = new V4.h_2(source, 0, i_2.TOP_DOWN);
            o6.g_2 filtered = new o6.g_2(walk, false, FileFilters.ZIP_FILTER);
            o6.f_2 iterator = new o6.f_2(filtered);
            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                String absolutePath = file.getAbsolutePath();
                k.e(absolutePath, "getAbsolutePath(...)");
                String path = this.app.getContext().getNoBackupFilesDir().getPath();
                k.e(path, "getPath(...)");
                // u0 is applied with the no-backup path and then with "/" to form the entry name.
                // Directories then get a trailing slash, the zip convention for folder entries,
                // and are written without data.
                String entryPath = j_2.u0(j_2.u0(absolutePath, path), "/");
                outputStream.putNextEntry(new ZipEntry(entryPath + (file.isDirectory() ? "/" : "")));
                if (file.isFile()) {
                    // Only regular files get content. try-with-resources closes each input even if
                    // copying throws.
                    try (FileInputStream input = new FileInputStream(file)) {
                        n_2.p(input, outputStream, 8192);
                    }
                }
            }
        } finally {
            // The unlock sits in finally, so an I/O error in the middle of the walk does not leave
            // the lock held.
            LockHolder.lock.unlock();
        }
    }
}
