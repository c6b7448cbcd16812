// Stands for kotlinx.coroutines.Job under its R8 name r6.t0_2 (the job a launch hands back); it is
// the real Job.
package r6;

public interface t0_2 extends kotlinx.coroutines.Job {
}
