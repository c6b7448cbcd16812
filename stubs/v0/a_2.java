// Stands in for a library no-argument callback (R8 name v0.a_2).
package v0;

public interface a_2 {
    void h();
}
