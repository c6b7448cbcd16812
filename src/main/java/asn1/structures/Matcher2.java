/*
 * Supplies ItemSet's equivalence test, used after exact encodings differ, and its text form.
 */
package asn1.structures;

public interface Matcher2
{
    boolean equivalent(ItemSet first, ItemSet second);

    String toText(ItemSet set);
}
