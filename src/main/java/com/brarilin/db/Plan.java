package com.brarilin.db;

/**
 * One of the three levels: its id (1 to 3), name, level and number of days.
 */
public class Plan {
    public int id;
    public int nameRes;
    public int level;
    /**
     * Set when the days are loaded (see BekeleApplication.onCreate).
     */
    public int days;

    public Plan(int id, int nameRes, int level, int days) {
        this.id = id;
        this.nameRes = nameRes;
        this.level = level;
        this.days = days;
    }
}
