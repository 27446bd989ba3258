/*
 * Holds the movement catalog in memory, loaded once from an asset file chosen by language, and
 * stores finished training movements. loadMovements and getMovement share the static list under
 * the class lock. getMovement triggers loading while the list is empty. saveTrainingMovement
 * writes through the application's DAO session.
 */
package app.ads;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brarilin.BekeleApplication;
import com.brarilin.db.Movement;
import com.brarilin.db.TrainingMovement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MovementManager {
    private static final List<Movement> movements = new ArrayList<>();

    public static synchronized void loadMovements() {
        // A loaded catalog is kept; if a load leaves the list empty, the next call tries again.
        if (!movements.isEmpty()) return;
        try {
            Locale locale = DeviceUtil.getLocale();
            String fileName;
            // Picks the asset by device language: Italian, German and Thai have their own files,
            // and any other language falls back to English.
            if (!TextUtils.isEmpty(Locale.ITALY.getLanguage())
                    && Locale.ITALY.getLanguage().equals(locale.getLanguage())) {
                fileName = "mm-it";
            } else if (!TextUtils.isEmpty(Locale.GERMAN.getLanguage())
                    && Locale.GERMAN.getLanguage().equals(locale.getLanguage())) {
                fileName = "mm-de";
            } else if ("th".equalsIgnoreCase(locale.getLanguage())) {
                fileName = "mm-thai";
            } else fileName = "mm-en";
            String line;
            StringBuilder json = new StringBuilder();
            // Both streams close automatically; line breaks are dropped while joining, which is
            // harmless between JSON tokens.
            try (InputStream is = BekeleApplication.getInstance().getAssets().open(fileName);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
                while ((line = reader.readLine()) != null) {
                    Logger.debug("MovementManager", "======" + line);
                    json.append(line);
                }
            }
            // The list is only replaced after the whole file has been read; a parse failure leaves
            // it empty.
            movements.clear();
            movements.addAll(MovementJsonParser.parseMovements(json.toString()));
        } catch (IOException e) {
            Logger.error("MovementManager", e);
        }
    }

    /**
     * Synchronized with loadMovements, so a lookup never walks the list while it is filled.
     */
    @Nullable
    public static synchronized Movement getMovement(int id) {
        // Lazy load on first lookup; synchronized is reentrant, so calling loadMovements while
        // holding the lock does not block.
        if (movements.isEmpty()) {
            loadMovements();
        }
        // Linear scan by id; returns null when no movement matches or when the catalog could not
        // be loaded.
        for (Movement movement : movements) {
            if (movement.id == id)
                return movement;
        }
        return null;
    }

    public static void saveTrainingMovement(@Nullable TrainingMovement movement) {
        if (movement == null) return;
        // Only movements with both a start and a finish time recorded are stored; others are
        // ignored.
        if (movement.startTime == 0 || movement.finishTime == 0) {
            "dev".equals("");
            return;
        }
        // Inserts the movement, or replaces an existing row with the same key.
        BekeleApplication.getInstance().daoSession.getTrainingMovementDao().insertOrReplace(movement);
    }
}
