// Stands for Material's DropdownMenuEndIconDelegate (package-private there) under an invented
// readable name (gestures): the time of the last tap that opened the popup, whether it is taken as
// a second tap, and the tap itself (show or hide the dropdown). Nothing in the app makes one.
package gestures;

public abstract class TapTracker {
    public long lastTapTime;
    public boolean doubleTap;

    public abstract void onTap();
}
