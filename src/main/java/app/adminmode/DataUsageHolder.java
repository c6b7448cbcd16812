/*
 * Holds one static Z.c_2 built from TalroVexSurfaceContent.dataUsageContent at class load.
 */
package app.adminmode;

public abstract class DataUsageHolder {
    public static final Z.c_2 dataUsageKey = new Z.c_2(TalroVexSurfaceContent.dataUsageContent, -116960445, false);
}
