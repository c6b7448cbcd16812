@file:JvmName("XTSStatusKt")

package net.quaritor.ixlavex.error

/* To check if an error code is a specific error type */
infix fun Int.isOf(error: XTSStatus): Boolean {
    // True when error is this code or one of its ancestors. For example, INVALID_ARGUMENT's code
    // isOf VALIDATION.
    var code = this
    do {
        if (code == error.code) return true
        code = code shr XTSStatus.BIT_SIZE
    } while (code > 0)
    return false
}
