/*
 * Wraps an array of PairSequence entries together with a Matcher2 that decides equivalence and the
 * text form. Building from an element vector converts each entry with PairSequence.getInstance.
 * The vector's own DER encoding is kept when every entry already was a PairSequence; otherwise a
 * new ElementSequence is built. toPrimitive returns that encoding. equals compares encodings first
 * and falls back to the matcher. hashCode XORs per-pair hashes and caches the result.
 */
package asn1.structures;

import asn1.primitives.AbstractElement;
import asn1.primitives.Convertible;
import asn1.primitives.Element;
import asn1.primitives.ElementSequence;
import asn1.primitives.ElementVector;
import asn1.primitives.Primitive;

import hashing.HashUtils;
import matchers.DefaultMatcher;
import normalize.BaseEvaluator;

public final class ItemSet extends AbstractElement implements Convertible
{
    /**
     * Stays null after the no-argument constructor until getInstance assigns it.
     */
    public Matcher2 matcher;
    public PairSequence[] items;
    public ElementSequence encoding;
    public static final DefaultMatcher defaultAlgorithm;
    /**
     * hashed and cachedHash make hashCode compute once, on its first call, and return the stored
     * value from then on.
     */
    public boolean hashed;
    public int cachedHash;

    public ItemSet() {
    }

    public ItemSet(final Matcher2 matcher, final ElementVector vector) {
        final int size = vector.size();
        this.matcher = matcher;
        this.items = new PairSequence[size];
        boolean b = true;
        for (int i = 0; i < size; ++i) {
            final Element value = vector.get(i);
            final PairSequence instance = PairSequence.getInstance(value);
            // b stays true only if getInstance returned the very same object for every entry. An
            // empty vector also leaves it true, so its DER encoding is reused.
            b &= (instance == value);
            this.items[i] = instance;
        }
        if (b) {
            this.encoding = (ElementSequence) vector.toDerEncoding();
        }
        else {
            this.encoding = new ElementSequence((Element[])this.items);
        }
    }

    /**
     * For an ItemSet input, the new object gets the caller's matcher but shares the source's items
     * array and encoding. A null input returns null.
     */
    public static ItemSet getInstance(final Matcher2 matcher, final Object hashable) {
        if (hashable instanceof ItemSet) {
            final ItemSet set = new ItemSet();
            set.matcher = matcher;
            set.items = ((ItemSet)hashable).items;
            set.encoding = ((ItemSet)hashable).encoding;
            return set;
        }
        if (hashable != null) {
            return new ItemSet(matcher, ElementVector.of(hashable));
        }
        return null;
    }

    /**
     * An ItemSet input is returned as is, keeping its matcher; any other non-null value is built
     * with defaultAlgorithm.
     */
    public static ItemSet getInstance(final Object hashable) {
        if (hashable instanceof ItemSet) {
            return (ItemSet)hashable;
        }
        if (hashable != null) {
            return new ItemSet(ItemSet.defaultAlgorithm, ElementVector.of(hashable));
        }
        return null;
    }

    @Override
    public Primitive toPrimitive() {
        return this.encoding;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ItemSet || o instanceof ElementVector)) {
            return false;
        }
        // Matching encodings decide equality without consulting the matcher.
        if (this.encoding.isEqualTo((Primitive)((Element)o).toPrimitive())) {
            return true;
        }
        // The other object is converted with getInstance, and any exception from that conversion
        // or from the matcher counts as not equal.
        try {
            return this.matcher.equivalent(this, getInstance(o));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (this.hashed) {
            return this.cachedHash;
        }
        this.hashed = true;
        final PairSequence[] items = this.copyItems();
        int n = 0;
        // Because XOR does not depend on order, the same pairs in a different order, within one
        // entry or across entries, give the same hash.
        for (int i = 0; i != items.length; ++i) {
            final PairSequence pairSequence = items[i];
            // An entry with several elements contributes every pair. An entry with one element
            // contributes only its first pair.
            if (pairSequence.sequence.elements.length > 1) {
                final TaggedPair[] items2 = pairSequence.items();
                for (int j = 0; j != items2.length; ++j) {
                    n = (n ^ HashUtils.hash(items2[j].algorithm.bytes) ^ BaseEvaluator.toKey(items2[j].value).hashCode());
                }
            }
            else {
                n ^= HashUtils.hash(pairSequence.first().algorithm.bytes)
                        ^ BaseEvaluator.toKey(items[i].first().value).hashCode();
            }
        }
        return this.cachedHash = n;
    }

    /**
     * The clone is a new array that still holds the same PairSequence objects.
     */
    public PairSequence[] copyItems() {
        return this.items.clone();
    }

    @Override
    public String toString() {
        // The text form comes entirely from the matcher.
        return this.matcher.toText(this);
    }

    static {
        defaultAlgorithm = DefaultMatcher.INSTANCE;
    }
}
