/*
 * Maps a movement id to the array resource that lists its frames, and reads that array into a list
 * of resource ids. RestFragment passes the result to ImageFramePlayer to animate the upcoming
 * movement. getMovementIds does the reading and recycles the typed array; getMovementArrayRes only
 * picks which array to read.
 */
package app.ads;

import android.content.Context;
import android.content.res.TypedArray;

import com.absworkout.exercise.keepfit.R;

import java.util.ArrayList;
import java.util.List;

public final class MovementIds {
    /**
     * The returned list has exactly as many entries as the chosen array, in the same order, so
     * frame order follows the resource file.
     */
    public static List<Integer> getMovementIds(Context context, int movementId) {
        // The context supplies the resources; the array id comes from getMovementArrayRes and is
        // never 0, because unknown ids fall back to movement_1.
        TypedArray movementArray = context.getResources().obtainTypedArray(getMovementArrayRes(movementId));
        List<Integer> ids = new ArrayList();

        for(int i = 0; i < movementArray.length(); ++i) {
            // getResourceId returns the -1 default for an entry that is not a resource reference,
            // so the list may hold -1 at that position instead of skipping it.
            ids.add(movementArray.getResourceId(i, -1));
        }

        // Recycling hands the typed array back to the resources pool; it has to come after every
        // read above, and the array must not be used after this.
        movementArray.recycle();
        return ids;
    }

    /**
     * Returns only a resource id and reads nothing; the caller opens the array.
     */
    private static int getMovementArrayRes(int movementId) {
        // The default is movement_1, which covers id 1 and every id outside 2 to 60, so 0, a
        // negative id or 61 all get movement_1's frames.
        int arrayRes = R.array.movement_1;
        // Each case N from 2 to 60 maps to movement_N, e.g. id 27 picks movement_27 and id 60
        // picks movement_60; no two ids share an array except through the default.
        switch(movementId) {
            case 2:
                arrayRes = R.array.movement_2;
                break;
            case 3:
                arrayRes = R.array.movement_3;
                break;
            case 4:
                arrayRes = R.array.movement_4;
                break;
            case 5:
                arrayRes = R.array.movement_5;
                break;
            case 6:
                arrayRes = R.array.movement_6;
                break;
            case 7:
                arrayRes = R.array.movement_7;
                break;
            case 8:
                arrayRes = R.array.movement_8;
                break;
            case 9:
                arrayRes = R.array.movement_9;
                break;
            case 10:
                arrayRes = R.array.movement_10;
                break;
            case 11:
                arrayRes = R.array.movement_11;
                break;
            case 12:
                arrayRes = R.array.movement_12;
                break;
            case 13:
                arrayRes = R.array.movement_13;
                break;
            case 14:
                arrayRes = R.array.movement_14;
                break;
            case 15:
                arrayRes = R.array.movement_15;
                break;
            case 16:
                arrayRes = R.array.movement_16;
                break;
            case 17:
                arrayRes = R.array.movement_17;
                break;
            case 18:
                arrayRes = R.array.movement_18;
                break;
            case 19:
                arrayRes = R.array.movement_19;
                break;
            case 20:
                arrayRes = R.array.movement_20;
                break;
            case 21:
                arrayRes = R.array.movement_21;
                break;
            case 22:
                arrayRes = R.array.movement_22;
                break;
            case 23:
                arrayRes = R.array.movement_23;
                break;
            case 24:
                arrayRes = R.array.movement_24;
                break;
            case 25:
                arrayRes = R.array.movement_25;
                break;
            case 26:
                arrayRes = R.array.movement_26;
                break;
            case 27:
                arrayRes = R.array.movement_27;
                break;
            case 28:
                arrayRes = R.array.movement_28;
                break;
            case 29:
                arrayRes = R.array.movement_29;
                break;
            case 30:
                arrayRes = R.array.movement_30;
                break;
            case 31:
                arrayRes = R.array.movement_31;
                break;
            case 32:
                arrayRes = R.array.movement_32;
                break;
            case 33:
                arrayRes = R.array.movement_33;
                break;
            case 34:
                arrayRes = R.array.movement_34;
                break;
            case 35:
                arrayRes = R.array.movement_35;
                break;
            case 36:
                arrayRes = R.array.movement_36;
                break;
            case 37:
                arrayRes = R.array.movement_37;
                break;
            case 38:
                arrayRes = R.array.movement_38;
                break;
            case 39:
                arrayRes = R.array.movement_39;
                break;
            case 40:
                arrayRes = R.array.movement_40;
                break;
            case 41:
                arrayRes = R.array.movement_41;
                break;
            case 42:
                arrayRes = R.array.movement_42;
                break;
            case 43:
                arrayRes = R.array.movement_43;
                break;
            case 44:
                arrayRes = R.array.movement_44;
                break;
            case 45:
                arrayRes = R.array.movement_45;
                break;
            case 46:
                arrayRes = R.array.movement_46;
                break;
            case 47:
                arrayRes = R.array.movement_47;
                break;
            case 48:
                arrayRes = R.array.movement_48;
                break;
            case 49:
                arrayRes = R.array.movement_49;
                break;
            case 50:
                arrayRes = R.array.movement_50;
                break;
            case 51:
                arrayRes = R.array.movement_51;
                break;
            case 52:
                arrayRes = R.array.movement_52;
                break;
            case 53:
                arrayRes = R.array.movement_53;
                break;
            case 54:
                arrayRes = R.array.movement_54;
                break;
            case 55:
                arrayRes = R.array.movement_55;
                break;
            case 56:
                arrayRes = R.array.movement_56;
                break;
            case 57:
                arrayRes = R.array.movement_57;
                break;
            case 58:
                arrayRes = R.array.movement_58;
                break;
            case 59:
                arrayRes = R.array.movement_59;
                break;
            case 60:
                arrayRes = R.array.movement_60;
                break;
            // The explicit default leaves arrayRes at movement_1.
            default:
                break;
        }
        // Always a valid array id, since every path either keeps the default or assigns one case.
        return arrayRes;
    }
}
