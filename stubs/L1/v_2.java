// Stands in for emoji2's MetadataRepo.Node (R8 name L1.v_2): a = children by code point,
// b = the emoji at this node.
package L1;

import android.util.SparseArray;

public class v_2 {
    public SparseArray a;
    public y_2 b;
}
