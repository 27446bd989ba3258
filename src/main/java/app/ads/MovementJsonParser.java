/*
 * Turns JSON text into movement catalog entries, and into a plan's days of training movements.
 * Both parsers return an empty list for empty input. After logging, they also return one for
 * malformed JSON, so callers never get a partial list. parseDays records each training movement's
 * position in its day and plan. It then copies base data from the catalog entry looked up through
 * MovementManager.
 */
package app.ads;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brarilin.db.Day;
import com.brarilin.db.Movement;
import com.brarilin.db.TrainingMovement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MovementJsonParser {

    @NonNull
    public static List<Movement> parseMovements(String json) {
        // Null or empty input yields an empty list, not an error.
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            int size = array.length();
            List<Movement> movements = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject object = array.getJSONObject(i);
                // Each element must be an object with id, name, desc and speech; a missing key
                // throws and discards the whole list.
                Movement movement = new Movement(
                        object.getInt("id"),
                        object.getString("name"),
                        object.getString("desc"),
                        object.getString("speech"));
                movements.add(movement);
            }
            return movements;
        } catch (JSONException e) {
            Logger.error("JSONUtil", e);
        }
        return new ArrayList<>();
    }

    @NonNull
    public static List<Day> parseDays(int planId, String json) {
        if (TextUtils.isEmpty(json)) return new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            List<Day> daysList = new ArrayList<>();
            // Input is an array of days, each an array of movement objects; the outer index i
            // becomes the day's position in the plan.
            for (int i = 0; i < array.length(); i++) {
                JSONArray dayArray = array.getJSONArray(i);
                List<TrainingMovement> movements = new ArrayList<>();
                for (int j = 0; j < dayArray.length(); j++) {
                    JSONObject object = dayArray.getJSONObject(j);
                    // Entries need id, times and duration as integers; any missing key aborts the
                    // whole parse.
                    int movementId = object.getInt("id");
                    TrainingMovement movement = new TrainingMovement(movementId,
                            object.getInt("times"), object.getInt("duration"));
                    // Example: a day of three entries gives indexInDay 0, 1 and 2, and lastInDay
                    // is true only for index 2.
                    movement.indexInDay = j;
                    movement.indexInPlan = i;
                    movement.planId = planId;
                    movement.lastInDay = j + 1 == dayArray.length();
                    // This lookup may load the catalog on first use, and returns null for an id
                    // that is not in it.
                    Movement base = MovementManager.getMovement(movementId);
                    movement.copyBase(base);
                    movements.add(movement);
                }
                Day day = new Day();
                day.planId = planId;
                day.indexInPlan = i;
                // Clearing first leaves the day holding exactly the parsed movements.
                day.movements.clear();
                day.movements.addAll(movements);
                daysList.add(day);

            }
            return daysList;
        } catch (JSONException e) {
            Logger.error("JSONUtil", e);
        }
        return new ArrayList<>();
    }
}
