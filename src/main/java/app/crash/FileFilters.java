/*
 * Two stateless functions share one class, selected by kind. Kind 0 maps a PackageInfo to its
 * package name. Kind 1 takes the part of a File's name that D0 extracts around '.' and compares it
 * with zip, ignoring case. The two shared instances serve as mapper and filter in sequence
 * pipelines.
 */
package app.crash;

import Y4.k;

import Z4.m_2;

import android.content.pm.PackageInfo;

import java.io.File;

import util.text.j_2;

public final class FileFilters extends m_2 implements k {

    /**
     * Kind 0 returns a String and kind 1 a Boolean, so each instance must be used only where that
     * result type is expected.
     */
    public static final FileFilters PACKAGE_NAME_MAPPER = new FileFilters(1, 0);

    public static final FileFilters ZIP_FILTER = new FileFilters(1, 1);

    public final int kind;

    public FileFilters(int i11, int i12) {
        super(i11);
        this.kind = i12;
    }

    @Override
    public final Object k(Object obj) {
        switch (this.kind) {
            case 0:
                PackageInfo packageInfo = (PackageInfo) obj;
                Z4.k.f(packageInfo, "it");
                return packageInfo.packageName;
            default:
                File file = (File) obj;
                Z4.k.f(file, "it");
                String name = file.getName();
                Z4.k.e(name, "getName(...)");
                // The comparison ignores case, so a name whose extracted part is ZIP also yields
                // true.
                return Boolean.valueOf(j_2.D0(name, '.', "").equalsIgnoreCase("zip"));
        }
    }
}
