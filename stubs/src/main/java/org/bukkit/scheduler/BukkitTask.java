// Stand-in for the Bukkit API's BukkitTask: a scheduled task, run once or every period ticks.
package org.bukkit.scheduler;

public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long next;
    private boolean cancelled;

    public BukkitTask(Runnable task, long next, long period) {
        this.task = task;
        this.next = next;
        this.period = period;
    }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }

    /** Runs the task when it is due at this tick; a task without a period ends after its run. */
    public void runIfDue(long tick) {
        if (cancelled || tick < next) return;
        if (period > 0) next += period;
        else cancelled = true;
        try { task.run(); }
        catch (RuntimeException e) { e.printStackTrace(); }
    }
}
