package app.ads;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.internal.http2.BasicRow;
import okhttp3.internal.http2.OperaRow;

/**
 * Turns report rows of one kind into the text that LogReporter uploads or keeps offline, and
 * gives the uploader the table it uploads to.
 */
public final class ReportQueue<T> {
    /**
     * The field separator: the one DbUtil.isValidRecord splits a stored row by, where the code
     * hides it as an empty literal; it stays empty here too.
     */
    private static final String SEPARATOR = "";

    /**
     * Superclass fields come first, then the type's own. serialize writes them in this order, so
     * reordering them changes the row layout.
     */
    private final List<Field> fields = new ArrayList<>();

    /**
     * The token (ReportManager.setAuthInfo) has no use in the code there is.
     */
    public ReportQueue(Class<T> type, String token, LogUploader uploader) {
        // The fields every row starts with (ReportRow), then the row kind's own
        fields.addAll(Arrays.asList(type.getSuperclass().getDeclaredFields()));
        fields.addAll(Arrays.asList(type.getDeclaredFields()));
        // The row kinds are numbered as LogReporter keeps them offline: 1 event, 2 device, 3 operation.
        int tblVersion = type == OperaRow.class ? 1 : type == BasicRow.class ? 2 : 3;
        // The upload target is registered once per queue, when the queue is built.
        uploader.report(EventDbHelper.dbName, EventDbHelper.tableName, tblVersion, AppConfig.getInstance().appKey);
    }

    /**
     * The row's fields in their declared order, joined by the separator.
     */
    public final String serialize(T row) throws IllegalAccessException {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Field field : fields) {
            // Static and synthetic fields (such as an inner class's outer reference) are left out
            // and get no separator.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            // Lets private fields be read. This is repeated on every call.
            field.setAccessible(true);
            if (!first) {
                builder.append(SEPARATOR);
            }
            first = false;
            // A null field value is appended as the text "null".
            builder.append(field.get(row));
        }
        return builder.toString();
    }
}
