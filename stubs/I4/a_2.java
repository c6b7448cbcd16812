// Stands for javax.inject.Provider (R8 name I4.a_2): get gives the provided object.
package I4;

public interface a_2 {
    Object get();
}
