// Stands in for androidx.navigation.NavViewModelStoreProvider (R8 name V1.n_2).
package V1;

public interface n_2 {
}
