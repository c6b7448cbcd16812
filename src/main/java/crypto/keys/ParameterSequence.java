/*
 * Builds an ASN parameter structure that pairs an identifier with a sequence. The sequence holds a
 * version and either a single k value or three strictly increasing k values. The no-arg
 * constructor leaves both fields null for later assignment.
 */
package crypto.keys;

import asn.AsnEncodable;
import asn.AsnInteger;
import asn.AsnObject;
import asn.AsnOid;
import asn.AsnVector;
import asn.TaggedSequence;

public final class ParameterSequence
    extends AsnObject
    implements ParameterIds
{
    public AsnOid header;
    public AsnEncodable sequence;

    public ParameterSequence()
    {}

    public ParameterSequence(int version, int version1, int version2, int version3)
    {
        this.header = KYBER_HEADER;

        AsnVector v1 = new AsnVector(3);
        v1.add(new AsnInteger(version));
        // A version2 of zero selects the single-k form, which needs version3 to be zero too and
        // encodes version1 alone.
        if (version2 == 0)
        {
            if (version3 != 0)
            {
                throw new IllegalArgumentException("inconsistent k values");
            }
            v1.add(SINGLE_K);
            v1.add(new AsnInteger(version1));
        }
        else
        {
            // The multi-k form requires strictly increasing values, e.g. 2,3,4 passes while 2,2,4
            // or 3,2,4 throw.
            if (version2 <= version1 || version3 <= version2)
            {
                throw new IllegalArgumentException("inconsistent k values");
            }
            v1.add(MULTI_K);
            AsnVector v2 = new AsnVector(3);
            v2.add(new AsnInteger(version1));
            v2.add(new AsnInteger(version2));
            v2.add(new AsnInteger(version3));

                TaggedSequence tagged = new TaggedSequence(v2, 0);
                // The tag is set after construction, here and on the outer sequence below, rather
                // than through the constructor argument.
                tagged.tag = -1;
                v1.add(tagged);
        }
        TaggedSequence grouped = new TaggedSequence(v1, 0);
        grouped.tag = -1;
        this.sequence = grouped;
    }

    @Override
    public final AsnEncodable toAsn()
    {
        // Encodes as a pair of the header identifier and the grouped sequence.
        return new TaggedSequence(header, sequence);
    }
}
