package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import obbetra.filexpertcore.utils.MimeUtils;

/**
 * Stand-in for the host file manager's local-storage provider (provider id 1): real files on
 * disk under content://obbetra.filexpertcore.contentprovider.local + absolute path, answering
 * the provider contract the core's FeContentProviderClient drives.
 */
public class LocalStorageProvider extends ContentProvider {

	public static final String PREFIX = "content://obbetra.filexpertcore.contentprovider.local";
	private static final String[] COLUMNS = { "_data", "title", "is_file", "_size", "mime_type",
			"date_modified", "uri", "accountId" };

	@Override
	public boolean onCreate() {
		return true;
	}

	private static Object[] row(File f) {
		int isFile = f.isDirectory() ? 0 : 1;
		return new Object[] { f.getPath(), f.getName(), isFile, f.length(),
				isFile == 1 ? MimeUtils.getMimeType(f.getName()) : "vnd.android.document/directory",
				f.lastModified(), PREFIX + f.getPath(), 0 };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		File file = new File(uri.getPath());
		if ("_id".equals(selection) || "accountId".equals(selection)) {
			MatrixCursor c = new MatrixCursor(new String[] { selection });
			c.addRow(new Object[] { "_id".equals(selection) ? 1 : 0 });
			return c;
		}
		List<Object[]> rows = new ArrayList<Object[]>();
		if ("parent".equals(selection) && file.isDirectory()) {
			for (File child : file.listFiles()) {
				rows.add(row(child));
			}
			String[] order = (sortOrder == null ? "title" : sortOrder).split(" ");
			final int column = Arrays.asList(COLUMNS).indexOf(order[0]);
			Collections.sort(rows, (x, y) -> ((Comparable) x[column]).compareTo(y[column]));
			if (order.length > 1 && order[1].equalsIgnoreCase("DESC")) {
				Collections.reverse(rows);
			}
		} else if ("_data".equals(selection) && file.exists()) {
			rows.add(row(file));
		}
		MatrixCursor c = new MatrixCursor(COLUMNS);
		for (Object[] r : rows) {
			c.addRow(r);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File file = new File(uri.getPath(), values.getAsString("title"));
		try {
			boolean made = values.getAsBoolean("isFile") ? file.createNewFile() : file.mkdir();
			return made ? Uri.parse(PREFIX + file.getPath()) : null;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		File file = new File(uri.getPath());
		File target = values.getAsBoolean("isrename")
				? new File(file.getParentFile(), values.getAsString("title"))
				: new File(Uri.parse(values.getAsString("uri")).getPath());
		return file.renameTo(target) ? 1 : 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return deleteAll(new File(uri.getPath())) ? 1 : 0;
	}

	private static boolean deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		return f.delete();
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if (!"getProviderCapList".equals(method)) {
			return null;
		}
		Bundle b = new Bundle();
		b.putBoolean("isSupportStream", true);
		return b;
	}

	/** Modes are "mode_read" and "mode_write", as the core's stream copy passes them. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(uri.getPath()), "mode_write".equals(mode)
				? ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
						| ParcelFileDescriptor.MODE_TRUNCATE
				: ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return MimeUtils.getMimeType(uri.getPath());
	}
}
