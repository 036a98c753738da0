package ui;

/**
 * Counts the generated images shown in this run.
 */
public final class UsageTracker {
    public static UsageTracker instance;
    public int uses;

    public static UsageTracker getInstance() {
        if (instance == null) {
            instance = new UsageTracker();
        }
        return instance;
    }

    public final void recordUse() {
        this.uses++;
    }
}
