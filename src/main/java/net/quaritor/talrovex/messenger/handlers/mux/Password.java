/*
 * Immutable holder for a hash string, a salt string, an iteration count and a hash length. No
 * hashing or comparison happens here; callers read the values through getters.
 */
package net.quaritor.talrovex.messenger.handlers.mux;

import T6.c_2;

import androidx.annotation.Keep;

import p8.L_2;

@Keep
@B0.C_2(parameters = 1)
public final class Password {
    public static final int $stable = 0;
    @c_2("Nf")
    @Gh.l_2
    private final String hash;
    @c_2("Uu")
    @Gh.l_2
    private final String salt;
    @c_2("O")
    private final int iterations;
    @c_2("Kxq")
    private final int hashLength;

    public Password(@Gh.l_2 String hash, @Gh.l_2 String salt, int iterations, int hashLength) {
        L_2.p(hash, "hash");
        // Both strings go through L_2.p with their names before being stored.
        L_2.p(salt, "salt");
        this.hash = hash;
        this.salt = salt;
        this.iterations = iterations;
        // Iterations and hashLength are stored unchecked, so zero or negative values pass through.
        this.hashLength = hashLength;
    }

    @Gh.l_2
    public final String getHash() {
        return this.hash;
    }

    public final int getHashLength() {
        return this.hashLength;
    }

    public final int getIterations() {
        return this.iterations;
    }

    @Gh.l_2
    public final String getSalt() {
        return this.salt;
    }
}
