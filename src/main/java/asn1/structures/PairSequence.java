/*
 * Views an element as a set of TaggedPair entries. getInstance wraps any element that is not
 * already a PairSequence through ElementSet.of, and returns a PairSequence unchanged and null as
 * null. first and items convert the stored elements to TaggedPair on each call, and ItemSet's
 * hashing reads them that way. toPrimitive returns the wrapped set.
 */
package asn1.structures;

import asn1.primitives.AbstractElement;
import asn1.primitives.Element;
import asn1.primitives.ElementSet;
import asn1.primitives.Primitive;

public final class PairSequence extends AbstractElement
{
    public ElementSet sequence;

    public PairSequence() {
    }

    public static PairSequence getInstance(Element obj) {
        if (obj instanceof PairSequence) {
            return (PairSequence)obj;
        }
        if (obj == null) {
            return null;
        }
        PairSequence pairSequence = new PairSequence();
        pairSequence.sequence = (ElementSet) ElementSet.of(obj);
        return pairSequence;
    }

    @Override
    public Primitive toPrimitive() {
        return (Primitive) this.sequence;
    }

    public TaggedPair first() {
        // An empty set yields null instead of throwing.
        if (this.sequence.elements.length == 0) {
            return null;
        }
        return TaggedPair.getInstance2(this.sequence.elements[0]);
    }

    public TaggedPair[] items() {
        final int length = this.sequence.elements.length;
        final TaggedPair[] array = new TaggedPair[length];
        for (int i = 0; i != length; ++i) {
            // Each call converts again, so elements that are not already TaggedPair produce new
            // objects every time.
            array[i] = TaggedPair.getInstance2(this.sequence.elements[i]);
        }
        return array;
    }


}
