// Stands in for the emoji2 metadata repo holder R8 named Z7.b_2: e = the root node.
package Z7;

public class b_2 {
    public Object e;
}
