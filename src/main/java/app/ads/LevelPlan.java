package app.ads;

/**
 * One row of the level selection: the plan's name, level and number of days.
 */
public final class LevelPlan {
    public final String name;
    public final int level;
    /**
     * Shown with level in the row's info text by LevelSelectAdapter.
     */
    public final int days;

    public LevelPlan(String name, int level, int days) {
        this.name = name;
        this.level = level;
        this.days = days;
    }
}
