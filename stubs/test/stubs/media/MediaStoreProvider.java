/*
 * Stand-in for the media store ("media" content provider) that an app targeting an old SDK meets
 * on a device, which accepts rows that set _data. Robolectric's own media provider acts as a new
 * device's and refuses them. It keeps the rows that it is given, deletes and queries by
 * "column=?" selections joined with AND, and answers getType with a row's mime type. Tests and
 * the start register it for the authority "media".
 */
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<ContentValues>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(BaseColumns._ID, nextId);
        rows.add(row);
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        for (Iterator<ContentValues> it = rows.iterator(); it.hasNext(); ) {
            if (matches(it.next(), uri, selection, selectionArgs)) {
                it.remove();
                deleted++;
            }
        }
        return deleted;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = null;
        for (ContentValues row : rows) {
            if (matches(row, uri, selection, selectionArgs)) {
                // With no projection, the first match's keys become the columns, unlike a fixed
                // media table, so a column a row never set is absent.
                String[] columns = projection != null ? projection : row.keySet().toArray(new String[0]);
                if (cursor == null) {
                    cursor = new MatrixCursor(columns);
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor != null ? cursor : new MatrixCursor(projection != null ? projection : new String[] {BaseColumns._ID});
    }

    @Override
    public synchronized String getType(Uri uri) {
        for (ContentValues row : rows) {
            if (matches(row, uri, null, null)) {
                return row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
            }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This changes nothing and returns 0, whereas the media store updates the matching rows.
        return 0;
    }

    /** A uri that ends in a row's id names that row; selection holds "column=?" terms. */
    private static boolean matches(ContentValues row, Uri uri, String selection, String[] selectionArgs) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+") && !last.equals(row.getAsString(BaseColumns._ID))) {
            return false;
        }
        if (selection == null) {
            return true;
        }
        String[] terms = selection.split("(?i)\\s+AND\\s+");
        for (int i = 0; i < terms.length; i++) {
            String column = terms[i].replaceAll("\\s*=\\s*\\?\\s*$", "").trim();
            if (!selectionArgs[i].equals(row.getAsString(column))) {
                return false;
            }
        }
        return true;
    }
}
