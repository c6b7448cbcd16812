// Stands for Compose's DisposableEffectResult (R8 name R.D_2): what a DisposableEffect block returns,
// its dispose() run when the effect leaves the composition.
package R;

import androidx.compose.runtime.DisposableEffectResult;

public interface D_2 extends DisposableEffectResult {
}
