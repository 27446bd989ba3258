/*
 * Holds one movement of a plan day: its stored fields, the text that copyBase copies from a
 * Movement, and its finish state. Getters and setters cover only the fields of the full
 * constructor. The name, desc and speech fields have neither, and the full constructor leaves them
 * out, so they come from copyBase or from a parcel. Parcelling writes and reads all thirteen
 * fields in one fixed order, and Day relies on this to parcel its movement list.
 */
package com.brarilin.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movement placed in a plan's day, stored in TRAINING_MOVEMENT once trained. finishTime 0 means
 * not finished.
 */
public class TrainingMovement implements Parcelable {
    /**
     * Row key, boxed so it can be null. It stays null for movements built with the short
     * constructor.
     */
    private Long _id;
    /**
     * The movement's own id, the one shared with Movement.id. It is separate from the row key _id.
     */
    public int id;
    public String name;
    public String desc;
    public String speech;
    public int times;
    public int duration;
    public int indexInDay;
    public int indexInPlan;
    public int planId;
    public boolean lastInDay;
    public long startTime;
    public long finishTime;

    /**
     * Takes every field except the three text fields, which stay null until copyBase fills them.
     */
    public TrainingMovement(Long _id, int id, int times, int duration, int indexInDay, int indexInPlan,
                            int planId, boolean lastInDay, long startTime, long finishTime) {
        this._id = _id;
        this.id = id;
        this.times = times;
        this.duration = duration;
        this.indexInDay = indexInDay;
        this.indexInPlan = indexInPlan;
        this.planId = planId;
        this.lastInDay = lastInDay;
        this.startTime = startTime;
        this.finishTime = finishTime;
    }

    /**
     * Builds a plan entry. The index, plan and time fields stay zero, lastInDay stays false and
     * _id stays null until they are set.
     */
    public TrainingMovement(int id, int times, int duration) {
        this.id = id;
        this.times = times;
        this.duration = duration;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field has to be added at the same
     * place in both methods.
     */
    protected TrainingMovement(Parcel in) {
        // readValue gives back null for a row key that was written as null.
        _id = (Long) in.readValue(Long.class.getClassLoader());
        id = in.readInt();
        name = in.readString();
        desc = in.readString();
        speech = in.readString();
        times = in.readInt();
        duration = in.readInt();
        indexInDay = in.readInt();
        indexInPlan = in.readInt();
        planId = in.readInt();
        // The boolean travels as an int: any non-zero value reads back as true.
        lastInDay = in.readInt() != 0;
        startTime = in.readLong();
        finishTime = in.readLong();
    }

    /**
     * Takes name, description and speech from the movement with the same id; null leaves them
     * unset.
     */
    public void copyBase(Movement base) {
        if (base == null) return;
        name = base.name;
        desc = base.desc;
        speech = base.speech;
    }

    public boolean isFinished() {
        // Any non-zero time counts as finished. Calling setFinishTime(0) marks the movement
        // unfinished again.
        return finishTime != 0;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIndexInDay() {
        return indexInDay;
    }

    public void setIndexInDay(int indexInDay) {
        this.indexInDay = indexInDay;
    }

    public int getIndexInPlan() {
        return indexInPlan;
    }

    public void setIndexInPlan(int indexInPlan) {
        this.indexInPlan = indexInPlan;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public boolean getLastInDay() {
        return lastInDay;
    }

    public void setLastInDay(boolean lastInDay) {
        this.lastInDay = lastInDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because _id may be null, which writeLong could not carry.
        dest.writeValue(_id);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(speech);
        dest.writeInt(times);
        dest.writeInt(duration);
        dest.writeInt(indexInDay);
        dest.writeInt(indexInPlan);
        dest.writeInt(planId);
        dest.writeInt(lastInDay ? 1 : 0);
        dest.writeLong(startTime);
        dest.writeLong(finishTime);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so the result is 0.
        return 0;
    }

    /**
     * Day's readTypedList uses this creator to rebuild each movement.
     */
    public static final Creator<TrainingMovement> CREATOR = new Creator<TrainingMovement>() {
        @Override
        public TrainingMovement createFromParcel(Parcel in) {
            return new TrainingMovement(in);
        }

        @Override
        public TrainingMovement[] newArray(int size) {
            return new TrainingMovement[size];
        }
    };
}
