/*
 * Array-backed binary min-heap of DelayedTask ordered by compareTo, where each task stores its own
 * array index so it can be removed from any position. push appends and sifts up. removeAt swaps
 * the target with the last element and sifts that element up or down. swap keeps the array and
 * every stored index in step. The size lives in a volatile field accessed through SIZE_UPDATER.
 */
package app.coroutines2;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import intrinsics.Checks;
import jobs.DelayedTask;
import jobs.DelayedTaskQueue;

public class TimerHeap {
    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(TimerHeap.class, "_size$volatile");
    private volatile int _size$volatile;
    public DelayedTask[] heap;

    public final void push(DelayedTask task) {
        // The cast requires this heap to be a DelayedTaskQueue; the task records which queue owns
        // it.
        task.setHeap((DelayedTaskQueue) this);
        DelayedTask[] tasks = this.heap;
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = SIZE_UPDATER;
        // Capacity starts at 4 on the first push and doubles when full, e.g. size 4 in a length-4
        // array grows to 8.
        if (tasks == null) {
            tasks = new DelayedTask[4];
            this.heap = tasks;
        } else if (atomicIntegerFieldUpdater.get(this) >= tasks.length) {
            Object[] copyOf = Arrays.copyOf(tasks, atomicIntegerFieldUpdater.get(this) * 2);
            Checks.checkNotNullValue(copyOf, "copyOf(...)");
            tasks = (DelayedTask[]) copyOf;
            this.heap = tasks;
        }
        // The task goes into the old size slot after the size is raised, then rises from there
        // until its parent is no greater.
        int i = atomicIntegerFieldUpdater.get(this);
        atomicIntegerFieldUpdater.set(this, i + 1);
        tasks[i] = task;
        task.index = i;
        siftUp(i);
    }

    /**
     * Expects a heap that exists and an index below the current size; returns the detached task.
     */
    public final DelayedTask removeAt(int i) {
        DelayedTask[] tasks = this.heap;
        Checks.checkNotNull(tasks);
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = SIZE_UPDATER;
        // Decrementing first makes the size equal to the index of the last element, which both the
        // swap and the final cleanup rely on.
        atomicIntegerFieldUpdater.set(this, atomicIntegerFieldUpdater.get(this) - 1);
        // Moves the last element into the freed slot, then sifts it up or down.
        reorder:
        if (i < atomicIntegerFieldUpdater.get(this)) {
            swap(i, atomicIntegerFieldUpdater.get(this));
            // Parent of i, e.g. i = 5 gives 2.
            int i2 = (i - 1) / 2;
            if (i > 0) {
                DelayedTask task = tasks[i];
                Checks.checkNotNull(task);
                DelayedTask parent = tasks[i2];
                Checks.checkNotNull(parent);
                // A moved element smaller than its parent can only go up, so the downward pass is
                // skipped.
                if (task.compareTo(parent) < 0) {
                    swap(i, i2);
                    siftUp(i2);
                    break reorder;
                }
            }
            while (true) {
                // Left child of i, e.g. i = 1 gives 3, with the right child at 4.
                int i3 = (i * 2) + 1;
                if (i3 >= atomicIntegerFieldUpdater.get(this)) {
                    break;
                }
                DelayedTask[] current = this.heap;
                Checks.checkNotNull(current);
                int i4 = i3 + 1;
                if (i4 < atomicIntegerFieldUpdater.get(this)) {
                    DelayedTask right = current[i4];
                    Checks.checkNotNull(right);
                    DelayedTask left = current[i3];
                    Checks.checkNotNull(left);
                    // Picks the smaller child, so after a swap the new parent is no greater than
                    // either child.
                    if (right.compareTo(left) < 0) {
                        i3 = i4;
                    }
                }
                DelayedTask task = current[i];
                Checks.checkNotNull(task);
                DelayedTask child = current[i3];
                Checks.checkNotNull(child);
                // Stops once the element is no greater than its smaller child, restoring heap
                // order.
                if (task.compareTo(child) <= 0) {
                    break;
                }
                swap(i, i3);
                i = i3;
            }
        }
        // After the swap the removed task sits at the old last position; it is unlinked from the
        // heap, given index -1 and its slot is cleared.
        DelayedTask removed = tasks[atomicIntegerFieldUpdater.get(this)];
        Checks.checkNotNull(removed);
        removed.setHeap(null);
        removed.index = -1;
        tasks[atomicIntegerFieldUpdater.get(this)] = null;
        return removed;
    }

    /**
     * Moves the element at i toward the root while its parent compares greater; stops at the root
     * or when order holds.
     */
    public final void siftUp(int i) {
        while (i > 0) {
            DelayedTask[] tasks = this.heap;
            Checks.checkNotNull(tasks);
            int i2 = (i - 1) / 2;
            DelayedTask parent = tasks[i2];
            Checks.checkNotNull(parent);
            DelayedTask task = tasks[i];
            Checks.checkNotNull(task);
            if (parent.compareTo(task) > 0) {
                swap(i, i2);
                i = i2;
            } else {
                return;
            }
        }
    }

    /**
     * Exchanges two slots and rewrites both tasks' index fields so later removeAt calls find them
     * at their new positions.
     */
    public final void swap(int i, int i2) {
        DelayedTask[] tasks = this.heap;
        Checks.checkNotNull(tasks);
        DelayedTask first = tasks[i2];
        Checks.checkNotNull(first);
        DelayedTask second = tasks[i];
        Checks.checkNotNull(second);
        tasks[i] = first;
        tasks[i2] = second;
        first.index = i;
        second.index = i2;
    }
}
