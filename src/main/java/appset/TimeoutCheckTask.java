/*
 * When run, checks whether the owner's deadline has passed. If it has, the owner's client is
 * finished through RetryOwner.finish. A deadline of -1 is skipped, and the scheduler argument is
 * not stored.
 */
package appset;

import com.google.android.gms.common.util.h_2;

final class TimeoutCheckTask implements Runnable {
    final RetryOwner owner;

    TimeoutCheckTask(RetryOwner owner, Scheduler scheduler) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long deadline = this.owner.deadline();
        if (deadline != -1 && h_2.a().currentTimeMillis() > deadline) {
            RetryOwner.finish(RetryOwner.getClient(owner));
        }
    }
}
