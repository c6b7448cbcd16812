// Stands for the kotlinx.coroutines.Job that launch returns (R8 name r6.m0_2); hands on to it.
package r6;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class m0_2 implements f0_2 {
    public final Job job;

    public m0_2(Job job) {
        this.job = job;
    }

    @Override
    public void b(CancellationException cause) {
        job.cancel(cause);
    }
}
