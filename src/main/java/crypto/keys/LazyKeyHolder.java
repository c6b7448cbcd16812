/*
 * Lazily creates and caches a primary and a secondary key through subclass factory methods,
 * building each on first access under the instance lock.
 */
package crypto.keys;

import crypto.kyber.KyberKey;

public abstract class LazyKeyHolder
{
    public KyberKey primary;
    public DerivedKey secondary;

    public final synchronized KyberKey getPrimary()
    {
        if (primary == null)
        {
            primary = createPrimary();
        }

        return primary;
    }

    public final synchronized DerivedKey getSecondary()
    {
        if (secondary == null)
        {
            secondary = createSecondary();
        }

        return secondary;
    }

    /**
     * Runs again on the next get if it returned null, since null means nothing has been cached
     * yet.
     */
    public abstract KyberKey createPrimary();

    public abstract DerivedKey createSecondary();
}
