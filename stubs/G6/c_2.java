// Stands in for Tray's TrayItem (R8 name G6.c_2): f = the stored value. Tray is not in the
// build; only VersionStore's Tray form reads it.
package G6;

public class c_2 {
    public String f;
}
