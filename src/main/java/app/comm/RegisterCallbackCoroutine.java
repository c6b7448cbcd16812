/*
 * Replaces the pending-message job for one key. Any job already in client.jobs for that key is
 * removed and given b(null), the buffer is stored in pendingBuffers, and a new
 * PendingMessageCoroutine is launched on the client scope and recorded under the key.
 */
package app.comm;

import java.util.HashMap;

import r6.X_2;

import s2.h0_2;

import app.binary.BinaryBuffer;

public final class RegisterCallbackCoroutine extends Q4.i_2 implements Y4.k {
    public final CommClient client;
    public final String key;
    public final BinaryBuffer buffer;

    public RegisterCallbackCoroutine(CommClient client, String key, BinaryBuffer buffer, O4.c_2 continuation) {
        super(1, continuation);
        this.client = client;
        this.key = key;
        this.buffer = buffer;
    }

    /**
     * Builds a fresh instance bound to the given continuation, runs its body at once and returns
     * the unit value.
     */
    @Override
    public final Object k(Object o) {
        O4.c_2 continuation = (O4.c_2) o;
        RegisterCallbackCoroutine coroutine = new RegisterCallbackCoroutine(client, key, buffer, continuation);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final Object q(Object result) {
        h0_2.Z(result);
        CommClient client = this.client;
        HashMap jobs = client.jobs;
        String key = this.key;
        // Cancel the job already scheduled for this key before starting a new one.
        X_2 job = (X_2) jobs.remove(key);
        if (job != null) {
            job.b(null);
        }
        // The buffer is stored before the job is launched, so it is already in pendingBuffers when
        // the new coroutine starts.
        client.pendingBuffers.put(key, buffer);
        PendingMessageCoroutine block = new PendingMessageCoroutine(client, key, null);
        jobs.put(key, r6.x_2.s(client.scope, null, block, 3));
        return K4.u_2.a;
    }
}
