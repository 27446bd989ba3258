package com.brarilin.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One day of a plan and its movements in order. A day without movements is a day off.
 */
public class Day implements Parcelable {
    public int planId;
    public int indexInPlan;
    /**
     * Starts empty: a Day from the no-argument constructor is a day off, and readTypedList fills
     * this list.
     */
    public ArrayList<TrainingMovement> movements = new ArrayList<>();

    public Day() {
    }

    protected Day(Parcel in) {
        planId = in.readInt();
        indexInPlan = in.readInt();
        // Reads in the order writeToParcel writes: planId, indexInPlan, then the movements.
        in.readTypedList(movements, TrainingMovement.CREATOR);
    }

    public boolean isDayOff() {
        return movements.isEmpty();
    }

    public int finishedCount() {
        int count = 0;
        for (TrainingMovement movement : movements) {
            if (movement.isFinished()) count++;
        }
        return count;
    }

    /**
     * True when every movement is finished, so a day off counts as finished.
     */
    public boolean isFinished() {
        // A day off gives 0 == 0, so it counts as finished.
        return finishedCount() == movements.size();
    }

    /**
     * Seconds spent on the finished movements: the sum of their durations.
     */
    public long calculateFinishedDuration() {
        long seconds = 0;
        for (TrainingMovement movement : movements) {
            // Only finished movements count: durations 30 and 45 finished and 60 unfinished give
            // 75. The int durations are summed into a long.
            if (movement.isFinished()) seconds += movement.duration;
        }
        return seconds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(planId);
        dest.writeInt(indexInPlan);
        // Written in the same order as the Parcel constructor reads.
        dest.writeTypedList(movements);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Day> CREATOR = new Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel in) {
            return new Day(in);
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };
}
