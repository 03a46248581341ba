/*
 * A started service that queues each start intent on one static single-thread executor, so jobs
 * from all starts run one at a time in arrival order. Each start's id is released once its job is
 * done. The intent's action selects one job: copy or move through FeContentProviderClient.copy,
 * batch delete, shredder, or a move into or out of the recycle bin. Every job reports to the
 * progress task id carried in the intent.
 */
package obbetra.filexpertcore.contentprovider;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obbetra.filexpertcore.utils.StorageUtils;

/**
 * Runs the jobs the client sends, one after another on a worker thread, back through the client.
 * The recycle bin is the host's: its provider names the bin folder (the "_data" row of its root)
 * and keeps a row per recycled item, with the item's path in the bin and its origin path.
 */
public class FileOperationService extends Service {
	private static final Uri				RECYCLE_BIN	= Uri.parse("content://obbetra.filexpertcore.contentprovider.recyclebin/recyclebin/");
	/**
	 * Static, so the same queue is shared by every instance of the service and outlives any one of
	 * them.
	 */
	private static final ExecutorService	worker		= Executors.newSingleThreadExecutor();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				runJob(intent);
				// stopSelf with a start id stops the service only if no later start has arrived,
				// so queued jobs keep it running.
				stopSelf(startId);
			}
		});
		// If the process is killed, the service is not restarted, and queued jobs are lost.
		return START_NOT_STICKY;
	}

	private void runJob(Intent intent) {
		String action = intent.getStringExtra("action");
		// -1 when the caller attached no progress task.
		int progressTaskId = intent.getIntExtra("intent_operation_task_id", -1);
		if ("copy".equals(action) || "move".equals(action)) {
			Uri srcUri = intent.getParcelableExtra("srcUri");
			// Copy and move share one call; the last argument is true for a move.
			new FeContentProviderClient(this, srcUri).copy(srcUri, (Uri) intent.getParcelableExtra("desUri"),
					intent.getStringExtra("desPath"), intent.getStringExtra("mode"), intent.getIntExtra("isFile", 0),
					intent.getIntExtra("currentId", 0), progressTaskId, "move".equals(action));
			return;
		}
		String[] uris = intent.getStringArrayExtra("deleteUris");
		// The client is built for the first item's uri and handles every item in the batch.
		FeContentProviderClient client = new FeContentProviderClient(this, Uri.parse(uris[0]));
		Uri[] items = client.convertStringArray2UriList(uris).toArray(new Uri[0]);
		if ("delete".equals(action)) {
			client.deleteBatchWithProgress(items, progressTaskId);
		} else if ("shrreder".equals(action)) {
			client.shredderWithProgress(items, progressTaskId);
		} else if ("deleteToRecycle".equals(action)) {
			String bin = client.getFilePath(RECYCLE_BIN);
			for (int i = 0; i < items.length; i++) {
				String path = client.getFilePath(items[i]);
				// The nanoTime prefix keeps two items with the same name apart in the bin: bin
				// "/b", path "/sd/a.txt" and time 123 give "/b/123_a.txt".
				String binPath = bin + "/" + System.nanoTime() + "_" + path.substring(path.lastIndexOf("/") + 1);
				// An empty path skips the item. Each item is moved under its own authority, and
				// the bin row is recorded only when the move succeeded.
				if (!path.isEmpty() && client.copy(items[i], Uri.parse("content://" + items[i].getAuthority() + bin),
						binPath, "", isFile(client, items[i]), i, progressTaskId, true)) {
					ContentValues values = new ContentValues();
					values.put("_data", binPath);
					values.put("origin_path", path);
					client.insert(RECYCLE_BIN, values);
				}
			}
		} else if ("restoreFromRecycle".equals(action)) {
			for (int i = 0; i < items.length; i++) {
				// A one-element array so that the same value serves as the selection arguments for
				// both the query and the delete.
				String[] binPath = { client.getFilePath(items[i]) };
				String origin = null;
				Cursor row = client.query(RECYCLE_BIN, null, "_data=?", binPath, null);
				// Without a bin row, origin stays null and the item is skipped.
				if (row != null && row.moveToFirst())
					origin = row.getString(row.getColumnIndex("origin_path"));
				if (row != null)
					row.close();
				// Moves the item back into the parent folder of its origin, under the origin path,
				// and drops the bin row only after a successful move.
				if (origin != null && client.copy(items[i],
						Uri.parse("content://" + items[i].getAuthority() + StorageUtils.getParentPath(origin)),
						origin, "", isFile(client, items[i]), i, progressTaskId, true))
					client.delete(RECYCLE_BIN, "_data=?", binPath);
			}
		}
	}

	private static int isFile(FeContentProviderClient client, Uri uri) {
		// The "_data" selection is the single-item lookup, which NetWorkContentProviderBase
		// answers with the item's own row. Without a row the result is 0.
		Cursor cursor = client.query(uri, null, "_data", null, null);
		int isFile = 0;
		if (cursor != null && cursor.moveToFirst())
			isFile = cursor.getInt(cursor.getColumnIndex("is_file"));
		if (cursor != null)
			cursor.close();
		return isFile;
	}
}
