// Stands in for kotlin.ranges.IntRange (R8 name f5.f_2), the argument range MethodBinding's
// reflection form holds.
package f5;

public class f_2 {
}
