// Stands in for a library container type R8 named J2.d_2 that MethodBinding's third form holds.
package J2;

public class d_2 {
}
