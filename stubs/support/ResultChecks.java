// Stands for kotlin.ResultKt under an invented readable name (support.ResultChecks):
// throwOnFailure.
package support;

import kotlin.ResultKt;

public final class ResultChecks {
    private ResultChecks() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
