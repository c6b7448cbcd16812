/*
 * Suspending bridge that putToQueue runs under runBlocking to reach sendWithRetry.
 */
package app.comm

import app.binary.BinaryBuffer

suspend fun sendInvoke(sender: CommMessageSender, message: BinaryBuffer) =
    sender.sendWithRetry(message)
