// Stands in for androidx.navigation.NavBackStackEntry (R8 name V1.h_2): the entry's parts.
package V1;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public class h_2 {
    public final Context context;
    public final t_2 destination;
    public final Bundle arguments;
    public final Lifecycle.State hostLifecycleState;
    public final n_2 viewModelStoreProvider;
    public final String id;
    public final Bundle savedState;

    public h_2(Context context, t_2 destination, Bundle arguments, Lifecycle.State hostLifecycleState, n_2 viewModelStoreProvider, String id, Bundle savedState) {
        this.context = context;
        this.destination = destination;
        this.arguments = arguments;
        this.hostLifecycleState = hostLifecycleState;
        this.viewModelStoreProvider = viewModelStoreProvider;
        this.id = id;
        this.savedState = savedState;
    }
}
