/*
 * A mutable holder for a timestamp with an active flag and a pending flag.
 */
package app.cooker;

public final class SampleFlags {
    public long timestamp;
    public boolean isActive;
    public boolean isPending;
}
