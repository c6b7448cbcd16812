/*
 * Holds a public key and a decapsulator together as one mutable key entry.
 */
package crypto.keyinfo;

import crypto.kyber.KeyEntry;
import crypto.kyber.KyberDecapsulator;
import crypto.kyber.KyberPublicKey;

public final class KeyRecord
    implements KeyEntry
{
    public KyberPublicKey key;
    public KyberDecapsulator header;
}
