/*
 * Plain stand-in for the phone's calendar provider (content://com.android.calendar, a part of
 * the device, not rebuilt): one calendar, and the events, reminders and attendees inserted into
 * it, kept in memory. The host side registers it (the tests), not the app's manifest.
 */
package autoit.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarProvider extends ContentProvider {
	public static final String AUTHORITY = "com.android.calendar";

	/** The rows of each table (calendars, events, reminders, attendees), by column. */
	public final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

	@Override
	public boolean onCreate() {
		Map<String, Object> calendar = new LinkedHashMap<String, Object>();
		calendar.put("_id", 1L);
		calendar.put("calendar_displayName", "Min kalender");
		rows("calendars").add(calendar);
		return true;
	}

	private List<Map<String, Object>> rows(String table) {
		List<Map<String, Object>> rows = tables.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(table, rows);
		}
		return rows;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Ignores the selection and sort order and returns every row; Android's provider filters
		// them.
		List<Map<String, Object>> rows = rows(uri.getPathSegments().get(0));
		String[] columns = projection != null ? projection
				: rows.isEmpty() ? new String[] { "_id" } : rows.get(0).keySet().toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++)
				values[i] = row.get(columns[i]);
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		List<Map<String, Object>> rows = rows(uri.getPathSegments().get(0));
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		long id = rows.size() + 1;
		row.put("_id", id);
		for (String key : values.keySet())
			row.put(key, values.get(key));
		rows.add(row);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Changes nothing, like update below; Android's provider acts on the matching rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
