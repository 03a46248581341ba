/*
 * A base for a cloud plugin's content provider. It answers the host's queries, inserts, renames,
 * deletes and copies by calling abstract cloud operations. The selection string chooses what query
 * does: "_id" and "accountId" answer a single value, "parent" refetches a folder's children into
 * the cache, and "_data" looks up one item in the cache or the cloud. Every returned row follows
 * COLUMNS and carries a uri built from the account id and the path. Renames and deletes drop the
 * cached rows at and under the item's path. Copies report progress by broadcast and check a static
 * per-task cancel flag.
 */
package obbetra.filexpertcore.contentprovider.network;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import valvolio.Gfile.GfileOutputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import obbetra.filexpertcore.PluginApplicationBase;
import obbetra.filexpertcore.b.TableBase;
import obbetra.filexpertcore.contentprovider.FeContentProviderContractBase;
import obbetra.filexpertcore.utils.FeUtil;
import obbetra.filexpertcore.utils.PathUtils;

/**
 * Cloud providers' side of the provider contract: listings are cached in dataTable, one row per
 * item, keyed by the listed folder's row id.
 */
public abstract class NetWorkContentProviderBase extends ContentProvider {

	/**
	 * The column order of every cursor query returns; "uri" is not stored in the table, and addRow
	 * fills it in.
	 */
	private static final String[] COLUMNS = { "_data", "title", "is_file", "_size", "mime_type",
			"date_modified", "accountId", "uri" };

	protected Context context;
	protected TableBase dataTable;
	/**
	 * Per-task cancel flags shared by every provider in the process. call clears a task's flag
	 * when its copy starts, and CopyProcessCancelSignalReceiver sets it.
	 */
	public static ArrayMap<Integer, Boolean> copyCancel;

	public static ArrayMap<Integer, Boolean> getCopyCancel() {
		return copyCancel;
	}

	public static void setCopyCancel(int taskId, boolean cancel) {
		copyCancel.put(taskId, cancel);
	}

	/** The host turns this into the task's progress. */
	public static void sendUpdateBroadcast(int taskId, long bytes) {
		// Extras: the task id and the number of bytes moved so far, as FileDownloadListener passes
		// them.
		Intent intent = new Intent("obbetra.filexpertcore.copy_progress");
		intent.putExtra("progressTaskId", taskId);
		intent.putExtra("size", bytes);
		FeUtil.getApplication().sendBroadcast(intent);
	}

	public static class CopyProcessCancelSignalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing task id sets the flag for -1.
			setCopyCancel(intent.getIntExtra("progressTaskId", -1), true);
		}
	}

	/** A file's extension, empty for a folder or a name without one. */
	public String getFileSuffix(String name, int isFile) {
		// "a.tar.gz" gives "gz". ".bashrc" gives "" because its dot is at 0, and any folder gives
		// "".
		int dot = name.lastIndexOf(".");
		return isFile == 1 && dot > 0 ? name.substring(dot + 1) : "";
	}

	public abstract void initTable();

	public abstract int getId(Uri uri);

	public abstract String getCloudToken(int accountId);

	public abstract List<NetWorkFile> getFiles(Uri uri, String arg1);

	public abstract ContentValues getFileValues(Uri uri, Object object, int parentId,
			boolean isFromChooser);

	public abstract NetWorkFile getFile(int arg0, Uri uri);

	public abstract int deleteFiles(Uri uri);

	public abstract int deleteFile(Uri uri);

	public abstract String getFileName(Object object);

	public abstract String getUriPrefix(Uri uri);

	public abstract int makeDir(Uri uri, String pathName);

	public abstract int getAccountId(Uri uri);

	public abstract InputStream getInputStream(String sourceFileUri);

	public abstract boolean uploadFile(String targetDir, InputStream inputStream, long fileLength,
			int taskID);

	public abstract Bundle getFileInfo(String filePath);

	public abstract NetWorkFile copyFile(Uri sourceUri, Uri targetUri);

	public abstract boolean downloadFile(Uri sourceUri, String targetPath,
			GfileOutputStream outputStream, boolean isPreview, int taskId);

	public abstract NetWorkFile uploadFile(String sourcePath, Uri targetUri,
			FileInputStream inputStream, long fileSize, int taskId);

	protected abstract int getParentIdFromUri(String uri);

	public abstract String buildUri(String uri);

	public abstract String buildPath(Uri uri);

	public abstract int getContentProviderId();

	public abstract Bundle getProviderCapList(String methodName, Bundle extras);

	public abstract int renameTo(Uri srcUri, Uri targetUri);

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Answers a cursor with one column and one row: the provider id, or the account id taken
		// from the uri.
		if ("_id".equals(selection) || "accountId".equals(selection)) {
			MatrixCursor result = new MatrixCursor(new String[] { selection });
			result.addRow(new Object[] { "_id".equals(selection) ? getContentProviderId()
					: getAccountId(uri) });
			return result;
		}
		MatrixCursor result = new MatrixCursor(COLUMNS);
		String accountId = String.valueOf(getAccountId(uri));
		// Any other selection, null included, returns an empty cursor with the COLUMNS layout.
		if ("parent".equals(selection)) {
			int parentId = getId(uri);
			String[] args = { String.valueOf(parentId), accountId };
			// The folder's old cached children go first, so items no longer in the cloud drop out
			// of the listing.
			dataTable.delete("parent = ? and accountId = ?", args);
			for (NetWorkFile file : getFiles(uri, null)) {
				// a row left from a listing under the folder's earlier row id, or from the item's
				// earlier place (moved or renamed elsewhere), goes first
				dataTable.delete("(_data = ? or fileid = ?) and accountId = ?",
						new String[] { file.getPath(), file.getFileId(), accountId });
				dataTable.insert(getFileValues(uri, file, parentId, false));
			}
			// Sorting is left to SQLite through sortOrder, and the rows returned are the ones just
			// written.
			addRows(result, dataTable.query(null, "parent = ? and accountId = ?", args, sortOrder));
		} else if ("_data".equals(selection)) {
			Cursor cached = dataTable.query(null, "_data = ? and accountId = ?",
					new String[] { buildPath(uri), accountId }, null);
			// A cached row wins. Otherwise the cloud is asked, and a null file name means the item
			// was not found, which leaves the cursor empty.
			if (cached.getCount() > 0) {
				addRows(result, cached);
			} else {
				cached.close();
				NetWorkFile file = getFile(0, uri);
				if (file.getFileName() != null) {
					// This single row is not cached, and it carries the request uri unchanged.
					addRow(result, getFileValues(uri, file,
							getParentIdFromUri(uri.toString()), false), uri.toString());
				}
			}
		}
		return result;
	}

	private void addRows(MatrixCursor result, Cursor rows) {
		while (rows.moveToNext()) {
			ContentValues values = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(rows, values);
			// accountId 3 and _data "/docs/a.txt" give buildUri("/3/docs/a.txt").
			addRow(result, values, buildUri("/" + values.getAsString("accountId")
					+ values.getAsString("_data")));
		}
		rows.close();
	}

	private void addRow(MatrixCursor result, ContentValues values, String uri) {
		// Adds the uri to the values passed in. A column missing from values becomes null in the
		// row.
		values.put("uri", uri);
		MatrixCursor.RowBuilder row = result.newRow();
		for (String column : COLUMNS) {
			row.add(values.get(column));
		}
	}

	/** Drops the cached rows of the item and of everything under it. */
	private void dropCache(Uri uri) {
		String path = buildPath(uri);
		// Matches the item itself by equality, and everything under it through the like pattern on
		// its slash-terminated path.
		dataTable.delete("accountId = ? and (_data = ? or _data like ?)", new String[] {
				String.valueOf(getAccountId(uri)), path, PathUtils.addTrailingSlash(path) + "%" });
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String title = values.getAsString("title");
		Uri target = Uri.parse(PathUtils.addTrailingSlash(uri.toString()) + title);
		// A file is created only when nothing exists at the target, by uploading an empty stream
		// of length 0 to the target path with the uri prefix removed. A folder counts as made only
		// when makeDir returns 1. The new uri is returned, or null on failure.
		boolean made = values.getAsBoolean("isFile")
				? getFile(0, target).getFileName() == null
						&& uploadFile(target.toString().substring(getUriPrefix(uri).length()),
								new ByteArrayInputStream(new byte[0]), 0, 0)
				: makeDir(uri, title) == 1;
		return made ? target : null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// A rename keeps the parent and swaps the last segment, so ".../docs/a.txt" with the title
		// "b.txt" gives ".../docs/b.txt". Otherwise the full target uri comes from the "uri"
		// value.
		String target = values.getAsBoolean("isrename")
				? uri.toString().substring(0, uri.toString().lastIndexOf("/") + 1)
						+ values.getAsString("title")
				: values.getAsString("uri");
		int r = renameTo(uri, Uri.parse(target));
		if (r > 0) {
			// Only the old location's cache is dropped; the new one appears with the next listing.
			dropCache(uri);
		}
		return r;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The selection is ignored; the uri alone decides what is deleted.
		int r = deleteFiles(uri);
		if (r > 0) {
			dropCache(uri);
		}
		return r;
	}

	@Override
	public String getType(Uri uri) {
		// Goes through the "_data" lookup, so an uncached item costs a cloud request. It answers
		// null when the item is not found.
		Cursor c = query(uri, null, "_data", null, null);
		String type = c.moveToFirst() ? c.getString(c.getColumnIndex("mime_type")) : null;
		c.close();
		return type;
	}

	/**
	 * "openFile" starts the plugin's transmit server and answers its port, "closePluginServer"
	 * stops it. "cloudCopyInterface" copies one file between this cloud and a local provider,
	 * whose path for its side of the copy is read off its uri.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		PluginApplicationBase app = PluginApplicationBase.getInstance();
		if ("openFile".equals(method)) {
			app.startTransmitServer();
			Bundle result = new Bundle();
			result.putInt("port", app.getTransmitServerPort());
			result.putBoolean("download_for_open_file", false);
			return result;
		}
		if ("closePluginServer".equals(method)) {
			// After stopping the server this falls through to the null return below.
			app.stopTransmitServer();
		}
		if (!"cloudCopyInterface".equals(method)) {
			return null;
		}
		Uri srcUri = extras.getParcelable("srcUri");
		Uri desUri = extras.getParcelable("desUri");
		int taskId = extras.getInt("progressTaskId");
		// Cleared first, so a flag left over from an earlier cancel of the same task id does not
		// stop this copy.
		setCopyCancel(taskId, false);
		boolean copy;
		try {
			// The same provider id means the source is this cloud, so the file is downloaded to
			// the destination's local path. Otherwise the local source file is uploaded to the
			// destination.
			if (extras.getInt("srcContentId") == getContentProviderId()) {
				String path = FeContentProviderContractBase.buildLocalFilePath(desUri);
				copy = downloadFile(srcUri, path, new GfileOutputStream(new File(path)), false,
						taskId);
			} else {
				String path = FeContentProviderContractBase.buildLocalFilePath(srcUri);
				File file = new File(path);
				// A missing source file throws FileNotFoundException, an IOException, so the copy
				// ends false. The upload counts as done when the returned file has a name.
				copy = uploadFile(path, desUri, new FileInputStream(file), file.length(), taskId)
						.getFileName() != null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			copy = false;
		}
		Bundle result = new Bundle();
		result.putBoolean("copy", copy);
		return result;
	}
}
