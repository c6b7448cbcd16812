/*
 * Wraps an encoded public key as an ASN object whose encoding is the stored octets, and decodes
 * the key object lazily. One constructor keeps the raw bytes plus a KyberKey, which derives the
 * key on the first getKey. The other starts from a key, normalizes it and encodes it at once.
 */
package crypto.keys;

import asn.AsnEncodable;
import asn.AsnObject;
import asn.SignalMonitor;

import codec.KeyCodec;

import crypto.kyber.KyberKey;
import crypto.kyber.KyberPublicKey;

public final class EncodedKeyParser
    extends AsnObject
{
    public KyberKey source;
    public final SignalMonitor parser;

    public KyberPublicKey cachedKey;

    public EncodedKeyParser(KyberKey kyberKey, byte[] keyEnc)
    {
        this.source = kyberKey;
        this.parser = new SignalMonitor(KeyCodec.fromBytes(keyEnc), 0);
    }

    public EncodedKeyParser(KyberPublicKey cachedKey, boolean unitMark)
    {
        this.cachedKey = cachedKey.normalize();
        this.parser = new SignalMonitor(cachedKey.encode(unitMark), 0);
    }

    /**
     * Synchronized, so the derive-and-cache step cannot run in two threads at the same time.
     */
    public final synchronized KyberPublicKey getKey()
    {
        if (cachedKey == null)
        {
            cachedKey = source.derive(parser.octets).normalize();
        }

        return cachedKey;
    }

    @Override
    public final AsnEncodable toAsn()
    {
        return parser;
    }
}
