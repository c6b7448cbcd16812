/*
 * A mutable holder for a timestamp with a single active flag.
 */
package app.cooker;

public final class ToggleFlags {
    public long timestamp;
    public boolean isActive;
}
