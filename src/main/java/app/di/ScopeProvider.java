package app.di;

/**
 * A provider of the XTS library's coroutine scopes, by kind; DeviceInfo keeps kind 2 as its
 * defaultScope. Nothing asks it for a scope yet, so it holds only its kind.
 */
public final class ScopeProvider {
    public final int kind;

    public ScopeProvider(int kind) {
        this.kind = kind;
    }
}
