/*
 * Pairs an ObjectId with an element value. getInstance2 reads them from positions 0 and 1 of the
 * entry viewed as an ElementVector, and toPrimitive rebuilds a two-element ElementSequence from
 * them.
 */
package asn1.structures;

import asn1.primitives.AbstractElement;
import asn1.primitives.Element;
import asn1.primitives.ElementSequence;
import asn1.primitives.ElementVector;
import asn1.primitives.ObjectId;
import asn1.primitives.Primitive;

public final class TaggedPair extends AbstractElement
{

    public ObjectId algorithm;
    public Element value;

    public TaggedPair() {
    }

    public static TaggedPair getInstance2(final Element entry) {
        if (entry instanceof TaggedPair) {
            return (TaggedPair)entry;
        }
        if (entry == null) {
            // Unlike the getInstance methods of PairSequence and ItemSet, a null entry is rejected
            // rather than mapped to null.
            throw new IllegalArgumentException("null value in getInstance()");
        }
        final ElementVector instance = ElementVector.of(entry);
        final TaggedPair taggedPair = new TaggedPair();
        // A first element that is not an ObjectId fails this cast, and elements after index 1 are
        // ignored.
        taggedPair.algorithm = (ObjectId)instance.get(0);
        taggedPair.value = instance.get(1);
        return taggedPair;
    }

    @Override
    public Primitive toPrimitive() {
        return new ElementSequence(this.algorithm, this.value);
    }
}
