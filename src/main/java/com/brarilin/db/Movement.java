package com.brarilin.db;

/**
 * A movement as the mm-* assets describe it: its id, name, description and spoken cue.
 */
public class Movement {
    /**
     * copyBase copies name, desc and speech from this to a TrainingMovement.
     */
    public int id;
    public String name;
    public String desc;
    public String speech;

    public Movement(int id, String name, String desc, String speech) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.speech = speech;
    }
}
