/*
 * Holds one static Z.c_2 built from TalroVexSurfaceContent.cellularContent at class load.
 */
package app.adminmode;

public abstract class CellularHolder {
    public static final Z.c_2 cellularKey = new Z.c_2(TalroVexSurfaceContent.cellularContent, 940015847, false);
}
