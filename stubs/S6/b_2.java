// Stands in for a library marker interface (R8 name S6.b_2) that LocationUtils implements.
package S6;

public interface b_2 {
}
