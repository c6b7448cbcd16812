// Stands in for kotlin.NoWhenBranchMatchedException under the name the app's Java code uses.
package bidi;

public class UnreachableBranchException extends kotlin.NoWhenBranchMatchedException {
    public UnreachableBranchException(int unused) {
        super();
    }
}
