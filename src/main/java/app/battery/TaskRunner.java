/*
 * Runnable that DataUsageTask hands to FixedTimeScheduler; kind 0 launches
 * FullBucketUsageCollector, kind 1 launches MidBucketUsageCollector, and any other kind launches
 * AppDataUsageBucketJob, each on the task's scope.
 */
package app.battery;

public final class TaskRunner implements Runnable {
    /**
     * Set by DataUsageTask's constructor: 0 for dailyJob, 1 for hourlyJob and 2 for cleanupJob.
     */
    public final int kind;
    public final DataUsageTask owner;

    public TaskRunner(DataUsageTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.kind;
        DataUsageTask dataUsageTask = this.owner;
        switch (i) {
            case 0:
                r6.x_2.s(dataUsageTask.scope, null, new FullBucketUsageCollector(dataUsageTask), 3);
                return;
            case 1:
                r6.x_2.s(dataUsageTask.scope, null, new MidBucketUsageCollector(dataUsageTask), 3);
                return;
            default:
                r6.x_2.s(dataUsageTask.scope, null, new AppDataUsageBucketJob(dataUsageTask), 3);
                return;
        }
    }
}
