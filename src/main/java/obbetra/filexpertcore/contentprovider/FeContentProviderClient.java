package obbetra.filexpertcore.contentprovider;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import valvolio.Gfile.GFile;
import valvolio.Gfile.GfileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import obbetra.filexpertcore.activity.BaseActivity;
import obbetra.filexpertcore.b.a.a.LocalFileTable;
import obbetra.filexpertcore.d.CopyListener;
import obbetra.filexpertcore.e.CloudTransfer;
import obbetra.filexpertcore.feprogress.ProgressData;
import obbetra.filexpertcore.feprogress.CopyProgressTask;
import obbetra.filexpertcore.feprogress.DeleteProgressTask;
import obbetra.filexpertcore.feprogress.ProgressTask;
import obbetra.filexpertcore.feprogress.RestoreProgressTask;
import obbetra.filexpertcore.StringResIds;
import obbetra.filexpertcore.utils.CopyNameUtils;
import obbetra.filexpertcore.utils.FileSizeContain;
import obbetra.filexpertcore.utils.MediaUtils;
import obbetra.filexpertcore.utils.PathUtils;
import obbetra.filexpertcore.utils.RemovedMediaUtils;
import obbetra.filexpertcore.utils.StorageUtils;

public class FeContentProviderClient
{
	public static final String		INTENT_COPY_CLOUD				= "intent_copy_cloud";
	/**
	 * buildPluginFileUri and buildPluginAccountUri put the last dot-separated part of an authority
	 * between this prefix and one of the two suffixes below.
	 */
	private static final String		PLUGIN_URI_PREFIX				= "content://obbetra.filexpertcore.contentprovider.";
	private static final String		PLUGIN_FILE_URI_SUFFIX			= ".file/";
	private static final String		PLUGIN_ACCOUNT_URI_SUFFIX		= ".account/";
	/**
	 * Read buffer size in bytes for localCopyStream, 8 * 1024 = 8192 per chunk.
	 */
	public static final int			bufferSize						= 8 * 1024;

	/**
	 * Replaced on every data call by changeCurrentContentProviderClient; null when no provider
	 * serves the latest authority, in which case query, insert and the others return null, -1 or 0
	 * instead of calling it.
	 */
	private ContentProviderClient	client;
	Context							mContext;
	/**
	 * srcPath, srcName, isFile and desFilePath hold per-item state written by checkBeforeCopy and
	 * in part by delete, shredder, createNonNewName, createNewNameForApp and
	 * isMediaMimeTypeFromUri, and read by move, moveWithService and copyWithService; several
	 * methods run on new threads that all use these same instance fields.
	 */
	private String					srcPath							= null;
	private String					srcName							= null;
	/**
	 * Taken from the is_file column; copy, copyDir and calcDirSize treat 0 as a folder and recurse
	 * into its children, any other value as a file.
	 */
	int								isFile							= 0;
	String							desFilePath						= null;

	/**
	 * Static map from task id to the ProgressData shown for that task, shared by every instance
	 * and by the static update methods; many methods read it without a null check, so
	 * saveTotalSize or one of the delete and restore entry points must have created the entry
	 * first.
	 */
	static Map<Integer, ProgressData>	dataArrayMap					= Collections.synchronizedMap(new ArrayMap<Integer, ProgressData>());
	/**
	 * Static map from task id to its UpdateCopyProgressTimer, looked up by stopTimer.
	 */
	static Map<Integer, UpdateCopyProgressTimer>	timerArrayMap		= Collections.synchronizedMap(new ArrayMap<Integer, UpdateCopyProgressTimer>());
	/**
	 * Instance timer started for a task in saveTotalSize, localCopyStream and cloudCopyInterface;
	 * move swaps in a new one before its rename.
	 */
	private UpdateCopyProgressTimer	timer;
	// wifi send sockets by task id
	private static ArrayMap<Integer, Socket>	socketArrayMap				= new ArrayMap<Integer, Socket>();

	/**
	 * Acquires a client for the uri's authority; it may be null when no provider matches, and
	 * every later data call acquires again anyway.
	 */
	public FeContentProviderClient(Context context, Uri uri) {
		mContext = context;
		client = mContext.getContentResolver().acquireContentProviderClient(uri);
		timer = new UpdateCopyProgressTimer();
	}

	/**
	 * Same as the Uri constructor but starts from an authority string.
	 */
	public FeContentProviderClient(Context context, String authority) {
		mContext = context;
		client = mContext.getContentResolver().acquireContentProviderClient(authority);
		timer = new UpdateCopyProgressTimer();
	}

	/**
	 * Every data call re-targets client to the uri's authority first, so client always belongs to
	 * the last uri used, and the one it held before is released. It is null when no provider serves
	 * that authority.
	 */
	public void changeCurrentContentProviderClient(String authority) {
		if (client != null)
			client.release();
		client = mContext.getContentResolver().acquireContentProviderClient(authority);
	}

	/**
	 * Returns the live shared map itself, so callers see and change the same entries.
	 */
	public static Map<Integer, UpdateCopyProgressTimer> getTimerArrayMap()
	{
		return timerArrayMap;
	}

	/**
	 * Returns the socket stored by setWifiSendSocket for this task id, or null when none was
	 * stored.
	 */
	public static Socket getWifiSendSocket(int taskidId)
	{
		return socketArrayMap.get(taskidId);
	}

	/**
	 * A second call with the same task id replaces the earlier socket.
	 */
	public static void setWifiSendSocket(Socket socket, int taskidId)
	{
		socketArrayMap.put(taskidId, socket);
	}

	/**
	 * Returns null for a null uri, when no provider serves its authority, or on RemoteException; a
	 * returned cursor belongs to the caller, who must close it.
	 */
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = null;

		if (uri != null) {
			changeCurrentContentProviderClient(uri.getAuthority());
			if (client != null) {
				try {
					cursor = client.query(uri, projection, selection, selectionArgs, sortOrder);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				cursor = null;
			}
		}
		return cursor;
	}

	/**
	 * Returns -1 for a null uri or no provider, 0 when the remote call throws, and otherwise the
	 * provider's deleted-row count.
	 */
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (uri == null) {
			return -1;
		} else {
			changeCurrentContentProviderClient(uri.getAuthority());
			if (client == null) {
				return -1;
			} else {
				try {
					return client.delete(uri, selection, selectionArgs);
				} catch (RemoteException e) {
					e.printStackTrace();
					return 0;
				}
			}
		}
	}

	/**
	 * Returns null when uri or values is null, no provider matches, or the remote call throws.
	 */
	public Uri insert(Uri uri, ContentValues values) {
		Uri value = null;
		if (uri != null && values != null) {
			changeCurrentContentProviderClient(uri.getAuthority());
			if (client != null) {
				try {
					value = client.insert(uri, values);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}


	/**
	 * Builds one insert operation per ContentValues and applies them in a single applyBatch; the
	 * result is 1 once the batch was attempted, even if applyBatch threw, and 0 only for null
	 * arguments or a missing provider.
	 */
	public int insertBatch(Uri uri, ArrayList<ContentValues> values)
	{
		if (uri == null || values == null)
		{
			return 0;
		} else {
			changeCurrentContentProviderClient(uri.getAuthority());
			if (client == null)
			{
				return 0;
			}else {
				final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				final int count = values.size();
				for (int i = 0; i < count; i++)
				{
					ContentProviderOperation operation = ContentProviderOperation.newInsert(uri).withValues(values.get(i)).build();
					operations.add(operation);
				}
				try
				{
					client.applyBatch(operations);
				}catch (OperationApplicationException e)
				{
					e.printStackTrace();
				} catch (RemoteException e){
					e.printStackTrace();
				}
				return 1;
			}
		}
	}

	/**
	 * Returns -1 for null uri or values or a missing provider, 0 on RemoteException, else the
	 * provider's updated count.
	 */
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (uri != null && values != null) {
			changeCurrentContentProviderClient(uri.getAuthority());
			if (client == null)
				return -1;
			else {
				try {
					return client.update(uri, values, selection, selectionArgs);
				} catch (RemoteException e) {
					e.printStackTrace();
					return 0;
				}
			}
		} else {
			return -1;
		}
	}

	/**
	 * Blocking rename: the provider receives isrename true and the new title, with the literal
	 * string _data as selection, and update's result is returned.
	 */
	public int reName(Uri uri, String name) {
		ContentValues values = new ContentValues();
		values.put("isrename", true);
		values.put("title", name);
		return update(uri, values, "_data", null);
	}

	// 重命名
	public void reName(final Uri uri, final String name, final int progressTaskId) {

		// Runs the same update on a new thread and returns at once, adding progressTaskId to the
		// values and passing no selection; the update's result is discarded.
		new Thread(new Runnable() {

			@Override
			public void run() {
                ContentValues values = new ContentValues();
				values.put("isrename", true);
				values.put("title", name);
				values.put("progressTaskId", progressTaskId);
				update(uri, values, null, null);
            }

		}).start();
	}

	/**
	 * 将字符串uris转换为Uri List
	 */
	final List<Uri> convertStringArray2UriList(final String[] uris) {
		// A null array throws here; Arrays.asList then gives a fixed-size list backed by the
		// array, so callers cannot add or remove entries.
		Uri[] uriList = new Uri[uris.length];
		for (int i = 0; i < uris.length; i++) {
			uriList[i] = Uri.parse(uris[i]);
		}
		return Arrays.asList(uriList);
	}

	// 删除操作
	public boolean deleteBatchWithService(final String[] uris, final int progressTaskId,
			final boolean isRecyclebinAction) {
		// Returns true immediately; all work runs on a new thread, where a null or empty array
		// simply does nothing.
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				if (uris != null && uris.length != 0)
				{
					// The task registered under progressTaskId must be a DeleteProgressTask or the
					// cast throws on this thread.
					DeleteProgressTask taskb = (DeleteProgressTask) ProgressTask.get(progressTaskId);
					// A fresh ProgressData with nothing done and no end state replaces any earlier
					// entry for this task before the first chunk is sent.
					ProgressData pd = new ProgressData();
					pd.setDoneSize(0L);
					pd.setEndState(0);
					dataArrayMap.put(progressTaskId, pd);
					taskb.update(pd);

					// uris are handed to the service in chunks of 1000
					if (uris.length > 1000)
					{
						// Example: 2500 uris give count 2 and incomplete 500, so chunks of 1000,
						// 1000 and 500 are sent, each through one buildDeleteIntent call.
						final int count = uris.length / 1000;
						final int incomplete = uris.length % 1000;
						for (int i = 0; i < count; i++)
						{
							final String[] partDeleteUris = new String[1000];
							for (int k = 0; k < 1000; k++)
							{
								// Index i * 1000 + k walks chunk i; for i = 1 the chunk holds
								// entries 1000 to 1999.
								partDeleteUris[k] = uris[i * 1000 + k];
							}
							// 启动service，
							buildDeleteIntent(taskb,partDeleteUris,progressTaskId,isRecyclebinAction);
						}
						if (incomplete > 0)
						{
							final String[] partDeleteUris = new String[incomplete];
							for (int i = 0; i < incomplete; i++)
							{
								// The remainder starts at count * 1000, for 2500 uris at index
								// 2000.
								partDeleteUris[i] = uris[count * 1000 + i];
							}
							buildDeleteIntent(taskb,partDeleteUris,progressTaskId, isRecyclebinAction);
						}
					} else {
						buildDeleteIntent(taskb, uris, progressTaskId, isRecyclebinAction);
					}
				}
			}
		}).start();
		return true;
	}

	 /** 删除至回收站操作 */
	 public boolean deleteToRecycleWithService(final String[] uris, final int progressTaskId) {

		 // Unlike deleteBatchWithService this runs entirely on the caller's thread, including the
		 // size queries, and returns false for a null or empty array.
		 if (uris == null || uris.length == 0)
			 return false;

		 DeleteProgressTask taskb = (DeleteProgressTask) ProgressTask.get(progressTaskId);
		 ProgressData pd = new ProgressData();
		 pd.setDoneSize(0L);
		 pd.setEndState(0);
		 dataArrayMap.put(progressTaskId, pd);
		 // calcTotalSize walks every uri and, through calcDirSize, raises this entry's file count
		 // by one per file found; that count becomes the total, so progress here is counted in
		 // files, not bytes.
		 calcTotalSize(uris, progressTaskId);
		 dataArrayMap.get(progressTaskId).setTotalSize(dataArrayMap.get(progressTaskId).getFileCount());
		 taskb.update(dataArrayMap.get(progressTaskId));


		 // Same 1000-uri chunking as deleteBatchWithService, with one addPart and one service
		 // start per chunk.
		 if (uris.length > 1000) {
			 final int count = uris.length / 1000;
			 final int incomplete = uris.length % 1000;
			 for (int i = 0; i < count; i++) {
				 final String[] partDeleteUris = new String[1000];
				 for (int k = 0; k < 1000; k++) {
					 partDeleteUris[k] = uris[i * 1000 + k];
				 }
				 // 启动service，
				 buildDeleteToRecycleIntent(taskb,partDeleteUris,progressTaskId);
			 }
			 if (incomplete > 0) {
				 final String[] partDeleteUris = new String[incomplete];
				 for (int i = 0; i < incomplete; i++) {
					 partDeleteUris[i] = uris[count * 1000 + i];
				 }
				 buildDeleteToRecycleIntent(taskb,partDeleteUris,progressTaskId);
			 }
		 } else {
			 buildDeleteToRecycleIntent(taskb, uris, progressTaskId);
		 }
		 return true;
	 }

	final void buildDeleteIntent(final DeleteProgressTask taskb, final String[] uris,  int progressTaskId, boolean isRecyclebinAction)
	{
		// Each call starts FileOperationService once for one chunk, and addPart runs before
		// startService so the part is counted on the task before the service is asked to work on
		// it.
		Intent deleteIntent = new Intent(mContext, FileOperationService.class);
		taskb.addPart();
		// The action extra is delete when isRecyclebinAction is true and shrreder when it is
		// false.
		if(isRecyclebinAction) {
			deleteIntent.putExtra("action", "delete");
		}else {
			deleteIntent.putExtra("action", "shrreder");
		}
		// The chunk travels under deleteUris and the task id under intent_operation_task_id.
		deleteIntent.putExtra("deleteUris", uris);
		deleteIntent.putExtra("intent_operation_task_id", progressTaskId);
		mContext.startService(deleteIntent);
	}

	private void buildDeleteToRecycleIntent(final DeleteProgressTask taskb, final String[] uris, final int progressTaskId)
	{
		// Same shape as buildDeleteIntent with the action fixed to deleteToRecycle.
		Intent deleteIntent = new Intent(mContext, FileOperationService.class);
		taskb.addPart();
		deleteIntent.putExtra("action", "deleteToRecycle");
		deleteIntent.putExtra("deleteUris", uris);
		deleteIntent.putExtra("intent_operation_task_id", progressTaskId);
		mContext.startService(deleteIntent);
	}

	 /** 还原回收站文件操作 */
	 public boolean restoreFromRecycleWithService(final String[] uris, final int progressTaskId) {

		 if (uris == null || uris.length == 0)
			 return false;

		 // The task must be a RestoreProgressTask; the setup mirrors deleteToRecycleWithService,
		 // with the file count found by calcTotalSize used as the progress total.
		 RestoreProgressTask taskx = (RestoreProgressTask) ProgressTask.get(progressTaskId);
		 ProgressData pd = new ProgressData();
		 pd.setDoneSize(0L);
		 pd.setEndState(0);
		 dataArrayMap.put(progressTaskId, pd);
		 calcTotalSize(uris, progressTaskId);
		 dataArrayMap.get(progressTaskId).setTotalSize(dataArrayMap.get(progressTaskId).getFileCount());
		 taskx.update(dataArrayMap.get(progressTaskId));


		 if (uris.length > 1000) {
			 final int count = uris.length / 1000;
			 final int incomplete = uris.length % 1000;
			 for (int i = 0; i < count; i++) {
				 final String[] partDeleteUris = new String[1000];
				 for (int k = 0; k < 1000; k++) {
					 partDeleteUris[k] = uris[i * 1000 + k];
				 }
				 // 启动service，
				 buildRestoreFromRecycleIntent(taskx,partDeleteUris,progressTaskId);
			 }
			 if (incomplete > 0) {
				 final String[] partDeleteUris = new String[incomplete];
				 for (int i = 0; i < incomplete; i++) {
					 partDeleteUris[i] = uris[count * 1000 + i];
				 }
				 buildRestoreFromRecycleIntent(taskx,partDeleteUris,progressTaskId);
			 }
		 } else {
			 buildRestoreFromRecycleIntent(taskx, uris, progressTaskId);
		 }
		 return true;
	 }

	 private void buildRestoreFromRecycleIntent(final RestoreProgressTask taskx, final String[] uris, final int progressTaskId)
	 {
		 // The restore chunk is sent under the same deleteUris key the delete paths use, with
		 // action restoreFromRecycle.
		 Intent deleteIntent = new Intent(mContext, FileOperationService.class);
		 taskx.addPart();
		 deleteIntent.putExtra("action", "restoreFromRecycle");
		 deleteIntent.putExtra("deleteUris", uris);
		 deleteIntent.putExtra("intent_operation_task_id", progressTaskId);
		 mContext.startService(deleteIntent);
	 }

	/**
	 * Deletes one item of a batch: num is its 1-based position, shown as the done size, and id is
	 * the provider id of the batch's first uri. Requires a ProgressData and a DeleteProgressTask
	 * for progressTaskId; returns -1 when the item's row cannot be read, else the provider's
	 * delete result.
	 */
	public int delete(Uri uri, int num, int progressTaskId, int id) {
		ProgressData pd = dataArrayMap.get(progressTaskId);
		DeleteProgressTask task = (DeleteProgressTask) ProgressTask.get(progressTaskId);
		int iResult = -1;
		if (uri != null) {
			changeCurrentContentProviderClient(uri.getAuthority());
			// The item's title is read before it is deleted so it can be shown as the current
			// name.
			Cursor query = query(uri, null, "_data", null, null);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();
				srcName = query.getString(query
						.getColumnIndex("title"));
				query.close();
				pd.setName(srcName);
				pd.setEndState(0);
				pd.setDoneSize(num);
				task.update(pd);
				// 本地运行
				if (id == 17 || id == 1)
				{
					// For provider ids 17 and 1 the task id goes to the provider as the argument
					// of the delete_task_id selection; other ids get a plain delete.
					iResult = delete(uri, "delete_task_id", new String[] {
							String.valueOf(progressTaskId) });
				} else {
					iResult = delete(uri, null, null);
				}
				// A positive result marks the item finished with state 4; zero or less sets state
				// 3.
				if (iResult > 0) {
					pd.setState(4);
					task.update(pd);

					// For ids below 0x1000, which is 4096, rows whose _data equals this item's
					// local path are also removed from the favorite and recyclebin providers so
					// those lists stop showing it.
					if (id < 0x1000) {
						// 从数据库中删除数据
						delete(Uri.parse("content://obbetra.filexpertcore.contentprovider.favorite/fav/"), "_data=?",
								new String[] { FeContentProviderContractBase.buildLocalFilePath(uri) });
						delete(Uri.parse("content://obbetra.filexpertcore.contentprovider.recyclebin/recyclebin/"), "_data=?",
								new String[] { FeContentProviderContractBase.buildLocalFilePath(uri) });
					}
				} else{
					pd.setState(3);
					task.update(pd);
				}
			} else {
				iResult = -1;
			}
		}
		return iResult;
	}

	// 删除文件操作,支持多个需求添加,含进度
	public int deleteBatchWithProgress(Uri[] uris, int progressTaskId) {
		// 从uris中取得第一个
		Uri firstUri = uris[0];
		// 取得第一个的providerid
		int firstUriProviderId = getContentProviderId(uris[0]);

        // Deletes each uri in order through delete(), summing results that can include -1 for
        // unreadable items, then closes the dialog with end state 2 and isSuccess true whatever
        // the sum. uris must have an entry, since the provider id of uris[0] is used for every
        // item.
        DeleteProgressTask pt = (DeleteProgressTask) ProgressTask.get(progressTaskId);
        int len=0;
		for (int i = 0; i < uris.length; i++)
		{
            // For ids other than 17 and 1 each uri adds an item to the task; the item percent
            // resets to 0, and a stopped task ends the loop before the next delete.
            if(pt!=null){
                if (firstUriProviderId != 17 && firstUriProviderId != 1) {
                    pt.addItem();
                }

                pt.setItemPercent(0);
                if(pt.isStopped()){
                    break;
                }

            }
            len=len+ delete(uris[i], i + 1, progressTaskId, firstUriProviderId);
		}
		//更新对话框
		 delayDismissCopyDialog(firstUri, progressTaskId, 2, true, dataArrayMap.get(progressTaskId));
        return len;
	}

	// 删除文件操作,支持多个需求添加,含进度
	public int shredderWithProgress(Uri[] uris, int progressTaskId) {
		// 从uris中取得第一个
		Uri firstUri = uris[0];
		// 取得第一个的providerid
		int firstUriProviderId = getContentProviderId(uris[0]);

        // Same loop and closing as deleteBatchWithProgress, with each item going through
        // shredder().
        DeleteProgressTask pt = (DeleteProgressTask) ProgressTask.get(progressTaskId);
        int len=0;
		for (int i = 0; i < uris.length; i++)
		{
            if(pt!=null){
                if (firstUriProviderId != 17 && firstUriProviderId != 1) {
                    pt.addItem();
                }

                pt.setItemPercent(0);
                if(pt.isStopped()){
                    break;
                }

            }
            len=len+shredder(uris[i], i + 1, progressTaskId, firstUriProviderId);
		}
		//更新对话框
		delayDismissCopyDialog(firstUri, progressTaskId, 2, true, dataArrayMap.get(progressTaskId));
        return len;
    }

	/**
	 * Unlike delete(), a successful shred sets no state 4 here; only a result of 0 or less sets
	 * state 3.
	 */
	public int shredder(Uri uri, int num, int progressTaskId, int id) {
		ProgressData pd =dataArrayMap.get(progressTaskId);
		int iResult = -1;
		if (uri != null) {
			changeCurrentContentProviderClient(uri.getAuthority());
			Cursor query = query(uri, null, "_data", null, null);
			if (query != null && query.getCount() > 0) {
				query.moveToFirst();
				srcName = query.getString(query
						.getColumnIndex("title"));
				query.close();
				pd.setName(srcName);
				pd.setEndState(0);
				pd.setDoneSize(num);
				ProgressTask.get(progressTaskId).update(pd);

				uri = Uri.parse(uri.toString() + "?shrreder");
				// 本地运行
				if (id == 17 || id == 1)
				{
					iResult = delete(uri, "delete_task_id", new String[] {
							String.valueOf(progressTaskId) });
				} else {
					iResult = delete(uri, null, null);
				}
				if (iResult <= 0) {
					pd.setState(3);
					ProgressTask.get(progressTaskId).update(pd);
				}
			} else {
				iResult = -1;
			}
		}
		return iResult;
	}

	/**
	 * Returns null when uri or mode is null, no provider matches, or opening throws.
	 */
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		ParcelFileDescriptor pfd = null;
		if (uri != null && mode != null) {
			changeCurrentContentProviderClient(uri.getAuthority());
			try {
				if (client != null)
					pfd = client.openFile(uri, mode);
			} catch (RemoteException | FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return pfd;
	}

	/**
	 * Returns null when uri or mode is null, no provider matches, or opening throws.
	 */
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
		AssetFileDescriptor assetFD = null;
		if (uri != null && mode != null) {
			changeCurrentContentProviderClient(uri.getAuthority());
			try {
				if (client != null)
					assetFD = client.openAssetFile(uri, mode);
			} catch (RemoteException | FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return assetFD;
	}

	/**
	 * The outer test starts the thread when either argument is non-null, and the inner test then
	 * needs both plus a non-empty list. Each item runs checkBeforeMove and then move on this
	 * thread, so the fields the check sets are read right after it.
	 */
	public void moveBatchWithService(final List<Uri> srcUri, final Uri desUri,
									 final int progressTaskId) {
		if (srcUri != null || desUri != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (srcUri != null && srcUri.size() != 0 && desUri != null) {
						// Its boolean result is not consulted here, unlike in
						// copyBatchWithService; the call still creates the progress entry and
						// starts the timer.
						saveTotalSize(srcUri, desUri, progressTaskId);
						int size = srcUri.size();
						for (int i = 0; i < size; i++) {
							int state = checkBeforeMove(srcUri.get(i), desUri, progressTaskId);
							if (state == 1) {
								// move receives the item index in its progressTaskId slot and the
								// task id in its num slot.
								move(srcUri.get(i), desUri, i, progressTaskId);
							} else {
								// Any check result other than 1 is reported through copyCheckEvent
								// and the item is skipped.
								copyCheckEvent(state, progressTaskId);
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * Delegates to checkBeforeCopy, which also sets the fields move reads next.
	 */
	public int checkBeforeMove(Uri srcUris, Uri desUris, int progressTaskId) {
		return checkBeforeCopy(srcUris, desUris, progressTaskId);
	}

	/**
	 * createNonNewName first moves desFilePath to a free name, then move runs with the same
	 * arguments.
	 */
	public int moveWithNonSameName(Uri desUris, Uri srcUri, int progressTaskId,
			int num) {
		createNonNewName(desUris, srcUri);
		return move(desUris, srcUri, progressTaskId, num);
	}

	//移动文件操作
	public int move(Uri srcUris, Uri desUris, int progressTaskId, int num)
	{
		// With moveBatchWithService's call, progressTaskId holds the item index and num holds the
		// task id. So num is the key for dataArrayMap, the timer and the progress task, and
		// progressTaskId is only stored into pd and compared back through pd.getDoneFiles().
		ProgressData pd = dataArrayMap.get(num);
		// Starts at 1, so the service branch, which gets no result back, returns 1.
		int iResult = 1;
		// Both ids come from each uri's provider through getContentProviderId.
		int srcId = getContentProviderId(srcUris);
		int desId = getContentProviderId(desUris);
		//！外置 &&  ！大于 内置 && ==
		if((!isExternalSdCardPath(srcUris)) &&
				(!isExternalSdCardPath(desUris)) &&
				(!ProgressTask.get(num).isMoveByCopy()) &&
				(srcId < 4097) &&
				(desId < 4097) &&
				(desId < 4097) &&
				(srcId == desId))
		{
			//本地移动 rename
			timer = new UpdateCopyProgressTimer();
			// This branch is taken only when neither side is on an external card, isMoveByCopy() is
			// false, and both ids are equal and below 4097. It relies on desFilePath and srcName left by
			// checkBeforeMove. Example: desFilePath "/sd/d/a.txt" yields uri desUris + "/a.txt"
			// and parent "/sd/d".
			timer.startCopyProgressTask(num);
			ContentValues values = new ContentValues();
			values.put("isrename", false);
			values.put("uri", desUris.toString() + File.separator + desFilePath
					.substring(desFilePath.lastIndexOf("/") + 1));
			pd.setFolder(desFilePath.substring(0, desFilePath.lastIndexOf("/")));
			pd.setName(srcName);
			pd.setDoneFiles(progressTaskId);
			// The provider performs the move as an update carrying isrename false and the new uri;
			// this call blocks until it returns.
			iResult = update(srcUris, values, null, null);
			// Stops the timer registered for the task before the end event is raised.
			stopTimer(num);
			if(pd.getDoneFiles() == progressTaskId)
			{
				// Exactly 1 counts as success: end state 2, the rename is counted on the task,
				// which must then be a CopyProgressTask, and RemovedMediaUtils.scanRemovedFile
				// gets srcName. Any other result gives end state 1.
				if(iResult == 1)
				{
					copyEndEvent(num, 2);
					CopyProgressTask mCopy = (CopyProgressTask) ProgressTask.get(num);
					mCopy.addRenamedItem();
					RemovedMediaUtils.scanRemovedFile(mCopy.getContext(), srcName);
				}
				else
				{
					copyEndEvent(num, 1);
				}
			}
		}
		else
		{
			// Different provider ids, an external card on either side, an id of 4097 or more, or a
			// task set to move by copy all go to FileOperationService.
			moveWithService(srcUris, desUris, progressTaskId, num);
		}
		return iResult;
	}

	// 移动操作
	public boolean moveWithService(Uri srcUri, Uri desUri, int progressTaskId, int num) {
		// Uses desFilePath and isFile from the last check; returns false only for a null uri.
		if (srcUri == null || desUri == null)
			return false;
		Intent intent = new Intent(mContext, FileOperationService.class);
		buildMoveIntent(intent, srcUri, desUri, desFilePath, "", isFile, progressTaskId, num);
		mContext.startService(intent);
		return true;

	}

	/**
	 * From moveWithService the seventh argument is the item index and the eighth the task id, so
	 * currentId receives the index and intent_operation_task_id the task id.
	 */
	private void buildMoveIntent(Intent intent, Uri srcUri, Uri desUri, String desPath,
			String mode, int isFile, int num, int progressTaskId) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("srcUri", srcUri);
		bundle.putParcelable("desUri", desUri);
		bundle.putString("desPath", desPath);
		bundle.putString("mode", mode);
		bundle.putInt("isFile", isFile);
		bundle.putInt("currentId", num);
		bundle.putInt("intent_operation_task_id", progressTaskId);
		intent.putExtra("action", "move");
		intent.putExtras(bundle);
	}

	/**
	 * Returns 0 when the source or destination row cannot be read, 1 when the copy may go ahead, 2
	 * when the destination already holds an entry titled like the source, and 3 when the
	 * destination lies inside the source folder. It also sets srcPath, srcName, isFile and
	 * desFilePath for the calls that follow.
	 */
	public int checkBeforeCopy(Uri srcUri, Uri desUri, int progressTaskId) {

		// 避免端口关闭，先query srcUris;
		Uri mSrcUri = Uri.parse(srcUri.toString().substring(0, srcUri.toString().lastIndexOf("/")));
		Cursor cursor_query = query(mSrcUri, null, "parent", null, null);
		if (cursor_query != null)
			cursor_query.close();
		// The src Cursor
		Cursor cursorSrc = query(srcUri, null, "_data", null, null);

		if (cursorSrc != null && cursorSrc.getCount() > 0) {
			cursorSrc.moveToFirst();
			srcPath = cursorSrc.getString(cursorSrc.getColumnIndex("_data"));
			srcName = cursorSrc
					.getString(cursorSrc.getColumnIndex("title"));
			isFile = cursorSrc.getInt(cursorSrc
					.getColumnIndex("is_file"));
			cursorSrc.close();

			//备份操作新建文件名
			ProgressTask mBackup = ProgressTask.get(progressTaskId);

			// Only for a task whose title equals the backuping string: a package name is taken
			// from the source's last segment, and when that package is installed, srcName and
			// srcUri switch to the name MediaUtils.getApkName returns.
			if (mBackup != null && mBackup.getTitle().equals(mContext.getString(StringResIds.backuping))) {
				String appSrcUri = srcUri.toString();
				// For a base.apk source the parent segment is used instead, so
				// .../com.example.app-1/base.apk gives com.example.app-1.
				if (srcName.equals("base.apk")) {
					appSrcUri = mSrcUri.toString();
				}
				String appSrcName = appSrcUri.substring(appSrcUri.lastIndexOf("/") + 1);

				// Cuts at the last hyphen when there is one, so com.example.app-1 gives
				// com.example.app; otherwise at the last dot, so com.example.app.apk also gives
				// com.example.app.
				if (appSrcName.contains("-")){
					appSrcName = appSrcName.substring(0, appSrcName.lastIndexOf("-"));
				}else {
					appSrcName = appSrcName.substring(0, appSrcName.lastIndexOf("."));
				}
				PackageManager pm = mContext.getPackageManager();
				ApplicationInfo applicationInfo = null;
				try {
					// A package that is not found leaves srcName and srcUri unchanged.
					applicationInfo = pm.getApplicationInfo(appSrcName, PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				if (applicationInfo != null) {
					srcName = MediaUtils.getApkName(applicationInfo, pm);
					srcUri = Uri.parse(PathUtils.addTrailingSlash(appSrcUri) + srcName);
				}
			}

			// The desc Cursor
			Cursor cursorDes_parent = query(desUri, null, "parent",
					null, null);
			int copyState = 1;
			if (cursorDes_parent != null && cursorDes_parent.getCount() > 0) {
				cursorDes_parent.moveToFirst();
				// The nesting test runs only for a folder source (isFile 0) in the same authority,
				// and reads the destination's first child row; an empty destination folder skips
				// both this and the existence check, leaving copyState at 1.
				if ((srcUri.getAuthority()).equals(desUri.getAuthority())) {
					if (isFile == 0) {
						copyState = isParentToChild(cursorDes_parent, srcPath + File.separator);
				 	}
				}
				// When isSameNameAllowed() is true, the parent/child result is kept and the existence
				// check is skipped, so a state-3 result can still be returned further down.
				if(!ProgressTask.get(progressTaskId).isSameNameAllowed())
				{
					//不是同名复制
					//复制状态错误返回
					if(copyState != 1)
					{
						cursorDes_parent.close();
						return copyState;
					}
					// Existence means an exact title match among the destination's children.
					copyState = isExisted(cursorDes_parent, srcName);
				}
			}
			if (cursorDes_parent != null)
				cursorDes_parent.close();

			// The desc Cursor
			Cursor cursorDes = query(desUri, null, "_data", null, null);
			if (cursorDes != null && cursorDes.getCount() > 0) {
				cursorDes.moveToFirst();
				// desFilePath becomes the destination folder's _data plus a separator plus
				// srcName, so /sd/d and a.txt give /sd/d/a.txt.
				desFilePath = cursorDes.getString(cursorDes
						.getColumnIndex("_data"));
				desFilePath = desFilePath + File.separator + srcName;
				cursorDes.close();
				//备份应用给相同文件名增补数字
				if (mBackup != null && mBackup.getTitle().equals(mContext.getString(StringResIds.backuping))) {
					// Backup tasks pick a free name and return 1 whatever the existence result
					// was; destinations whose uri contains the gcloud file authority also return
					// 1.
					createNewNameForApp(srcUri, desUri);
					return 1;
				}else if (desUri.toString().contains("obbetra.filexpertcore.contentprovider.gcloud.file")) {
					return 1;
				}

				return copyState;
			}else {
				// A destination that cannot be read returns 0.
				if (cursorDes != null)
					cursorDes.close();
				return 0;
			}
		} else {
			if (cursorSrc != null)
				cursorSrc.close();
			return 0;
		}
	}

	/**
	 * Walks every child of the destination sorted by title descending; for each title that
	 * CopyNameUtils.isSameBase matches against the current candidate, the candidate becomes
	 * CopyNameUtils.nextName of the higher-numbered of the two, keeping the suffix. The final last
	 * segment then replaces the old one in desFilePath.
	 */
	private void createNewNameForApp(Uri srcUri, Uri desUri) {

		Uri newSrcUri = Uri.parse(srcUri.toString());

		String srcuri = newSrcUri.toString();
		// 判断目标路径下是否有重名/ 同名文件存在的时候，生成新名称
		Cursor query = query(desUri, null, "parent", null,
				"title DESC");
		if (query != null && query.getCount() > 0) {
			query.moveToFirst();
			// The counter only limits the loop to getCount() rows; rows are visited first to last
			// through moveToNext.
			for (int i = query.getCount() - 1; i >= 0; i--) {
				String title = query.getString(query
						.getColumnIndex("title"));
				String uri = query.getString(query
						.getColumnIndex("uri"));
				if (title != null) {
					if (CopyNameUtils.isSameBase(
							title, newSrcUri.getLastPathSegment())) {
						srcuri = CopyNameUtils.higherNumbered(
								srcuri, uri);
						String[] nameAndSuffix = CopyNameUtils.splitSuffix(
								srcuri);
						String name = CopyNameUtils.nextName(
								nameAndSuffix[0]);
						newSrcUri = Uri.parse(name + "." + nameAndSuffix[1]);
						srcuri = newSrcUri.toString();
					}
				}
				query.moveToNext();
			}
		}
		if (query != null)
			query.close();
		desFilePath = desFilePath.replace(srcUri.getLastPathSegment(),
				newSrcUri.getLastPathSegment());
	}

	/**
	 * 是否为本目录或子目录
	 */
	private int isParentToChild(Cursor cursorDesParent, String srcPath) {
		// Keeps the first child's _data up to and including its last slash, so /sd/a/b/x.txt gives
		// /sd/a/b/, and returns 3 when that string contains srcPath, which the caller passes with
		// a trailing separator such as /sd/a/; otherwise 1.
		String desPath = cursorDesParent.getString(cursorDesParent
				.getColumnIndex("_data"));
		desPath = desPath.substring(0, desPath.lastIndexOf("/") + 1);
		if (desPath.contains(srcPath))
			return 3;
		else
			return 1;
	}

	/**
	 * Rewinds the cursor and returns 2 at the first title equal to srcName, or 1 after all rows;
	 * null titles are skipped.
	 */
	private int isExisted(Cursor cursorDestParentPath, String srcName) {

		cursorDestParentPath.moveToFirst();
		for (int i = 0; i < cursorDestParentPath.getCount(); i++) {
			String title = cursorDestParentPath.getString(cursorDestParentPath
					.getColumnIndex("title"));
			if (title != null) {
				if (title.equals(srcName))
					return 2;
			}
			cursorDestParentPath.moveToNext();
		}
		return 1;
	}

	// 复制操作 批量
	public void copyBatchWithService(final List<Uri> srcUri, final Uri desUri,
									 final int progressTaskId) {
		// On a new thread, saveTotalSize builds the progress entry and stops the batch when it
		// reports too little space; each item is then checked and, on state 1, handed to
		// FileOperationService, while other states go to copyCheckEvent.
		if (srcUri != null || desUri != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (srcUri != null && srcUri.size() != 0 && desUri != null) {
						if (!saveTotalSize(srcUri, desUri, progressTaskId)) {
							return;
						}
						int size = srcUri.size();
						for (int i = 0; i < size; i++) {
							int state = checkBeforeCopy(srcUri.get(i), desUri, progressTaskId);
							if (state == 1) {
								// copyWithService passes i and the task id on to buildCopyIntent
								// in swapped slots, so currentId gets i and
								// intent_operation_task_id the task id.
								copyWithService(srcUri.get(i), desUri, i, progressTaskId);
							} else {
								copyCheckEvent(state, progressTaskId);
							}
						}
					}
				}
			}).start();
		}
	}

	// 复制操作 批量
	public void copyBatch(final List<Uri> srcUri, final Uri desUri, final int progressTaskId, final CopyListener listener) {
			// Copies on a new thread without the service: each readable source goes straight to
			// copy() with its _data path and is_file flag, unreadable sources are skipped, and no
			// checkBeforeCopy runs, so no name or nesting check is made.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (srcUri != null && srcUri.size() != 0 && desUri != null) {
						if (!saveTotalSize(srcUri, desUri, progressTaskId)) {
							return;
						}
						int size = srcUri.size();
						for (int i = 0; i < size; i++) {
							Cursor cursor = query(srcUri.get(i), null, "_data", null, null);
							if (cursor != null && cursor.getCount() > 0) {
								cursor.moveToFirst();
								String path = cursor.getString(cursor.getColumnIndex("_data"));
								int fileFlag = cursor.getInt(cursor.getColumnIndex("is_file"));
								cursor.close();
								copy(srcUri.get(i), desUri, path, "", fileFlag, i, progressTaskId, false);
							} else {
								if (cursor != null)
									cursor.close();
							}
						}

				}
			}
		}).start();
	}

	/**
	 * Ends the task with end state 2 without copying anything.
	 */
	final void copyWithSkip(final int progressTaskId) {
		copyEndEvent(progressTaskId, 2);
	}

	// 文件预处理总大小为1，且计算总文件大小，判断内存可用空间是否充足
	final boolean saveTotalSize(List<Uri> list_src, Uri desUri, int progressTaskId)
	{
		// Replaces the task's ProgressData with a placeholder that shows the calculating string;
		// done size and scale start at 1 and the item count is the number of selected sources.
		ProgressData pd = new ProgressData();
		pd.setName(mContext.getString(StringResIds.calculating));
		pd.setFolder(mContext.getString(StringResIds.calculating));
		pd.setItemCount(list_src.size());// 被复制文件和文件夹的总个数
		pd.setDestination(desUri.toString());
		pd.setDoneFiles(0);
		pd.setDoneSize(1L);
		pd.setEndState(0);
		pd.setState(1);
		pd.setScale(1L);
		dataArrayMap.put(progressTaskId, pd);
		// The instance timer is started for this task before the size walk begins.
		timer.startCopyProgressTask(progressTaskId);

		// 计算出总共的文件大小
		long mTotalSize = calcTotalSize(list_src, progressTaskId);

		// 用于保存被复制文件的总的大小
		pd.setTotalSize(mTotalSize);
		// While counting, calcDirSize also raised fileCount and countedSize on this entry;
		// countedSize is now overwritten with the total.
		pd.setCountedSize(mTotalSize);
		boolean enoughSpace;// whether there is enough space at the destination
		// Only the first source's provider id is consulted, so a mixed list is judged by its first
		// item.
		int srcId = getContentProviderId(list_src.get(0));
		int desId = getContentProviderId(desUri);
		// copying from a local provider to a cloud provider skips the space check
		if ((srcId < 4096) && (desId > 4096))
		{
			enoughSpace = true;
		}else {
			// Every id pair other than below-4096 source with above-4096 destination is checked by
			// StorageUtils.hasEnoughSpace, with isExternalSdCardPath(desUri) choosing which
			// storage it checks.
			enoughSpace = StorageUtils.hasEnoughSpace(mTotalSize, isExternalSdCardPath(desUri));
		}
		// The task gets the counted data, the space result and BaseActivity.getShowing(), and the
		// same boolean is returned so batch callers can stop.
		ProgressTask.get(progressTaskId).onSizeCounted(dataArrayMap.get(progressTaskId), enoughSpace, BaseActivity.getShowing());
		return enoughSpace;
	}

	/**
	 * Sums calcDirSize over each source, skipping unreadable ones; returns 0 for null or empty
	 * input. A dataArrayMap entry for the task must exist, because calcDirSize updates it.
	 */
	public long calcTotalSize(List<Uri> list_src, int progressTaskId) {
		long totalSize = 0;
		if (list_src != null && list_src.size() != 0) {

			int srcSize = list_src.size();
			for (int i = 0; i < srcSize; i++) {

				final Cursor cursor_src = query(list_src.get(i), null,
						"_data", null, null);
				if (cursor_src == null || cursor_src.getCount() <= 0) {
					if (cursor_src != null)
						cursor_src.close();
					continue;
				}
				cursor_src.moveToFirst();
				int isFile = cursor_src.getInt(cursor_src
						.getColumnIndex("is_file"));
				totalSize += calcDirSize(list_src.get(i), isFile, progressTaskId);
				cursor_src.close();
			}
		}
		return totalSize;
	}

	/**
	 * Same walk for uri strings, used by the recycle-bin entry points.
	 */
	public long calcTotalSize(String[] list_src, int progressTaskId) {
		long totalSize = 0;
		if (list_src != null && list_src.length != 0) {

			int srcSize = list_src.length;
			for (int i = 0; i < srcSize; i++) {
				Uri uri = Uri.parse(list_src[i]);
				final Cursor cursor_src = query(uri, null, "_data",
						null, null);
				if (cursor_src == null || cursor_src.getCount() <= 0) {
					if (cursor_src != null)
						cursor_src.close();
					continue;
				}
				cursor_src.moveToFirst();
				int isFile = cursor_src.getInt(cursor_src
						.getColumnIndex("is_file"));
				totalSize += calcDirSize(uri, isFile, progressTaskId);
				cursor_src.close();
			}
		}
		return totalSize;
	}

	/**
	 * Recursive: a folder (isFile 0) sums its children reached through their uri column, and a
	 * file adds its _size. Example: a folder holding a.txt of 100 bytes and a subfolder with b.txt
	 * of 200 bytes returns 300 and raises fileCount by 2.
	 */
	private long calcDirSize(Uri uri, int isFile, int progressTaskId) {
		long totalSize = 0;
		ProgressData pd = dataArrayMap.get(progressTaskId);
		// 代表文件夹
		if (isFile == 0) {
			Cursor cursor_src = query(uri, null, "parent", null, null);
			if (cursor_src != null && cursor_src.getCount() > 0) {
				cursor_src.moveToFirst();
				for (int i = 0; i < cursor_src.getCount(); i++) {
					// 遍历目录，判断其中是否还有目录存在，
					isFile = cursor_src.getInt(cursor_src
							.getColumnIndex("is_file"));
					if (isFile == 0) {// 还是个目录
						totalSize += calcDirSize(Uri.parse(cursor_src.getString(cursor_src
								.getColumnIndex("uri"))), 0, progressTaskId);
					} else {// 是个文件
						uri = Uri.parse(cursor_src.getString(cursor_src
								.getColumnIndex("uri")));
						totalSize += calcDirSize(uri, 1, progressTaskId);
					}
					cursor_src.moveToNext();
				}
			}
			if (cursor_src != null)
				cursor_src.close();
		} else {
			Cursor cursor_src = query(uri, null, "_data", null, null);
			if (cursor_src != null && cursor_src.getCount() > 0) {
				cursor_src.moveToFirst();
				long size = cursor_src.getLong(cursor_src
						.getColumnIndex("_size"));
				totalSize += size;
				// totalSize here is just this file's size, so countedSize grows by exactly that
				// amount per file.
				pd.setFileCount(pd.getFileCount() + 1);
				pd.setCountedSize(pd.getCountedSize() + totalSize);
			}
			if (cursor_src != null)
				cursor_src.close();
		}

		return totalSize;
	}

	// 复制错误操作,从查询此处得到复制失败的具体类型。
	final void copyCheckEvent(int state, int progressTaskId) {
		// Maps a check result onto the task's ProgressData: 0 and 3 set state 3, 2 sets state 2
		// with srcName from the last check, any other value leaves the state alone; the task is
		// updated in every case.
		ProgressData pd = dataArrayMap.get(progressTaskId);

		if (state == 0 || state == 3) {
			pd.setState(3);
		} else if (state == 2) {
			pd.setState(2);
			pd.setName(srcName);
		}
		dataArrayMap.put(progressTaskId, pd);
		ProgressTask copy = ProgressTask.get(progressTaskId);
		copy.update(pd);
	}

	// state 代表 结束之后的操作
	final void copyEndEvent(int progressTaskId, int state) {
		// Sets state 4 with the given end state (2 after success and 1 after failure in this
		// class's callers) and updates the task only if it is still registered.
		ProgressData pd = dataArrayMap.get(progressTaskId);
		pd.setEndState(state);
		pd.setState(4);
		ProgressTask pt = ProgressTask.get(progressTaskId);
		if (pt != null) {
			pt.update(pd);
		}
	}

	/**
	 * Same steps as copyEndEvent.
	 */
	final void downLoadEndEvent(int progressTaskId, int state) {
		ProgressData pd = dataArrayMap.get(progressTaskId);
		pd.setEndState(state);
		pd.setState(4);
		ProgressTask pt = ProgressTask.get(progressTaskId);
		if (pt != null) {
			pt.update(pd);
		}
	}

	/**
	 * createNonNewName first moves desFilePath to a free name; here desUris is the source and
	 * srcUri the target folder, and they go to copyWithService in that order.
	 */
	public boolean copyWithNonSameName(Uri desUris, Uri srcUri, int progressTaskId, int num) {
		createNonNewName(desUris, srcUri);
		return copyWithService(desUris, srcUri, progressTaskId, num);
	}

	/**
	 * @param desUris
	 *            源文件URI
	 * @param srcUri
	 *            目标目录URI
	 */
	private void createNonNewName(Uri desUris, Uri srcUri) {

		// isFolder is true when the source row's is_file is 1.
		Uri newDesUri = Uri.parse(desUris.toString());
		String desuri = newDesUri.toString();
		// 判断非同名复制时是否是文件，如果是文件且有后缀，在名称部分增补数字
		Cursor cursor_des = query(desUris, null, "_data", null, null);
		boolean isFolder = false;
		if (cursor_des != null && cursor_des.getCount() > 0) {
			cursor_des.moveToFirst();
			isFolder = (cursor_des.getInt(cursor_des
					.getColumnIndex("is_file")) == 1);
		}
		if (cursor_des != null) {
			cursor_des.close();
		}
		// With is_file 1 and a dot after the first character of the last segment, as in a.txt but
		// not .profile, numbering keeps the suffix, using CopyNameUtils against each same-base
		// child with the destination listed by title descending.
		if (isFolder && (newDesUri.getLastPathSegment().lastIndexOf(".") > 0)) {
			cursor_des = query(srcUri, null, "parent", null,
					"title DESC");
			// 判断目标路径下是否有重名/ 同名文件存在的时候，生成新名称
			if (cursor_des != null && cursor_des.getCount() > 0) {
				cursor_des.moveToFirst();
				for (int i = cursor_des.getCount() - 1; i >= 0; i--) {
					String title = cursor_des.getString(cursor_des
							.getColumnIndex("title"));
					String uri = cursor_des.getString(cursor_des
							.getColumnIndex("uri"));
					if (title != null) {
						if (CopyNameUtils.isSameBase(
								title, newDesUri.getLastPathSegment())) {
							desuri = CopyNameUtils.higherNumbered(
									desuri, uri);
							String[] nameAndSuffix = CopyNameUtils.splitSuffix(desuri);
							String name = CopyNameUtils.nextName(nameAndSuffix[0]);
							newDesUri = Uri.parse(name + "." + nameAndSuffix[1]);
							desuri = newDesUri.toString();
						}
					}
					cursor_des.moveToNext();
				}
			}
			if (cursor_des != null) {
				cursor_des.close();
			}
		} else {
			// 判断目标路径下是否有重名/ 同名文件存在的时候，生成新名称
			cursor_des = query(srcUri, null, "parent", null,
					"title");

			// Otherwise the whole candidate string goes through CopyNameUtils.nextName for each
			// child whose title equals the current last segment, children sorted by title
			// ascending.
			if (cursor_des != null && cursor_des.getCount() > 0) {
				cursor_des.moveToFirst();
				for (int i = cursor_des.getCount() - 1; i >= 0; i--) {
					String title = cursor_des.getString(cursor_des
							.getColumnIndex("title"));
					if (title.equals(newDesUri.getLastPathSegment())) {
						desuri = CopyNameUtils.nextName(desuri);
						newDesUri = Uri.parse(desuri);
					}
					cursor_des.moveToNext();
				}
			}
			if (cursor_des != null) {
				cursor_des.close();
			}
		}
		// Only desFilePath changes; the uris passed on to the copy or move stay as given.
		desFilePath = desFilePath.replace(desUris.getLastPathSegment(),
				newDesUri.getLastPathSegment());
	}

	/**
	 * Reads desFilePath and isFile left by the last checkBeforeCopy or createNonNewName, so it
	 * must follow the check for the same item; returns false only for a null uri.
	 */
	public boolean copyWithService(Uri srcUri, Uri desUri, int progressTaskId, int num) {
		if (srcUri == null || desUri == null)
			return false;
		Intent intent = new Intent(mContext, FileOperationService.class);
		buildCopyIntent(intent, srcUri, desUri, desFilePath, "", isFile, progressTaskId, num);
		mContext.startService(intent);
		return true;
	}

	private void buildCopyIntent(Intent intent, Uri srcUri, Uri desUri, String desPath,
			String mode, int isFile, int num, int progressTaskId) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("srcUri", srcUri);
		bundle.putParcelable("desUri", desUri);
		bundle.putString("desPath", desPath);
		bundle.putString("mode", mode);
		bundle.putInt("isFile", isFile);
		bundle.putInt("currentId", num);
		bundle.putInt("intent_operation_task_id", progressTaskId);
		intent.putExtra("action", "copy");
		intent.putExtras(bundle);
	}

	/**
	 * Same copy with no display name, so copyFile falls back to the destination's last segment.
	 */
	public boolean copy(Uri srcUri, Uri desUri, String srcPath, String type,
			int isFile, int num, int progressTaskId, boolean isMove)
	{
		return copy(srcUri, desUri, srcPath, type, isFile, num, progressTaskId, isMove, null);
	}

	// 网络文件下载后打开
	public void openNetFile(Uri srcUri, Uri desUri, String srcPath, String type,
			int isFile, int progressTaskId, final CopyListener listener)
	{
		// Downloads one item like copy() but through downLoadNetFile with no display name; the
		// destination uri is the folder plus the last segment of srcPath.
		Uri desUriClone = Uri.parse(PathUtils.addTrailingSlash(desUri.toString()) + srcPath.substring(srcPath.lastIndexOf("/") + 1));
		ProgressData pd = dataArrayMap.get(progressTaskId);
		String parentPath = srcPath.substring(0, srcPath.lastIndexOf("/"));
		pd.setFolder(desUri.toString().contains("obbetra.filexpertcore.contentprovider.gcloud.file")
				? mContext.getString(StringResIds.gcloud) + " " + parentPath : parentPath);
		boolean isSuccess = downLoadNetFile(srcUri, desUriClone, type, progressTaskId, null);
		// The dialog is closed with end state 2 only when the download succeeded and the done-file
		// count has reached the counted file count.
		if (isSuccess && pd.getDoneFiles() == pd.getFileCount())
		{
			delayDismissCopyDialog(desUri, progressTaskId, 2, isSuccess, pd);
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
				}
			}, 1500);
		}
	}

	/**
	 * @param srcUri
	 *            源文件Uri
	 * @param desUri
	 *            目标目录Uri
	 * @param srcPath 原文件真实路径
	 * @param isFile
	 *            是否为文件
	 * @param num
	 *            第i个被选中的文件
	 * @param isMove
	 *            是否是移动
	 * @param displayName 进度中显示的文件名
	 * @return success
	 */
	public boolean copy(Uri srcUri, Uri desUri, String srcPath, String type,
			int isFile, int num, int progressTaskId, boolean isMove, String displayName)
	{

		Uri srcUriClone = Uri.parse(srcUri.toString());

		Uri desUriClone = Uri.parse(PathUtils.addTrailingSlash(desUri.toString()) + srcPath.substring(srcPath.lastIndexOf("/") + 1));
		ProgressData pd = dataArrayMap.get(progressTaskId);
		String parentPath = srcPath.substring(0, srcPath.lastIndexOf("/"));
		pd.setFolder(desUri.toString().contains("obbetra.filexpertcore.contentprovider.gcloud.file")
				? mContext.getString(StringResIds.gcloud) + " " + parentPath : parentPath);

		boolean isSuccess = true;
		if (isFile == 0)
		{
			// A folder is created under desUri first; mkDir must return 1, because 0 means the
			// insert failed and 2 that the provider returned desUri itself, and only then are its
			// contents copied.
			isSuccess = mkDir(desUri, srcPath.substring(srcPath.lastIndexOf("/") + 1)) == 1;
			if (isSuccess)
			{
				isSuccess = copyDir(srcUriClone, desUriClone, srcPath, type, progressTaskId, displayName);
			}
		} else {
			isSuccess = copyFile(srcUri, desUriClone, type, progressTaskId, displayName);
		}

		int desprovideId = getContentProviderId(desUriClone);
		int endState;
		if (isSuccess)
		{
			// After success a move deletes the source through processCut, whose result becomes
			// final; a copy to an id below 4096 scans srcPath into the media store when the
			// source's mime type is media.
			if (isMove)
				isSuccess = processCut(srcUriClone, desUriClone, srcPath, desprovideId);
			else
			{
				if (desprovideId < 4096 && isMediaMimeTypeFromUri(srcUriClone))
					MediaUtils.scanFile(StorageUtils.getMimeType(srcPath), srcPath);
			}
			endState = isSuccess ? 2 : 1;
		} else
		{
			endState = 1;
		}

		// After success to an id below 4096, a row built from the file at srcPath is inserted into
		// LocalFileTable.
		if ((isSuccess) && (desprovideId < 4096))
		{
			ContentValues values = getContentValues(GFile.getFile(srcPath));
			LocalFileTable.getInstance().insert(values);
		}
		// The end dialog runs only when pd.getDoneFiles() equals pd.getFileCount(), so with several
		// items only the call that brings them level closes the task.
		if(pd.getDoneFiles() == pd.getFileCount())
		{
			delayDismissCopyDialog(desUri, progressTaskId, endState, isSuccess, pd);
		}
		return isSuccess;
	}

	/**
	 * Stops the task's timer, fills the bar to the total on success, then ends the task: at once
	 * for destination ids above 4096, otherwise after 1500 ms on a Timer thread that cancels
	 * itself after firing.
	 */
	private void delayDismissCopyDialog(Uri desUriClone, final int progressTaskId, final int endState, boolean isSuccess, ProgressData pd) {
		stopTimer(progressTaskId);
		if(pd != null && isSuccess) {
			pd.setDoneSize(pd.getTotalSize());
			pd.setState(4);
			ProgressTask CopyPt = ProgressTask.get(progressTaskId);
			CopyPt.update(pd);
		}
		if (getContentProviderId(desUriClone) > 4096) {
			copyEndEvent(progressTaskId, endState);
		}else {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					copyEndEvent(progressTaskId, endState);
					timer.cancel();
				}
			}, 1500);//先完成在关闭对话框
		}
	}

	/**
	 * 剪切模式后续操作
	 *
	 * @param srcUri
	 *            源URI
	 * @param desUri
	 *            目标URI
	 * @param desPath
	 *            原本路径
	 */
	private boolean processCut(Uri srcUri, Uri desUri, String desPath, int desProditerid)
	{
		//防止 原文件/文件夹 为 目标文件,误删除
		int delState; // 剪切后检查
		// The source is deleted only when its provider path differs from the given path; equal
		// paths count as success with nothing deleted.
		String srcFilePath = getFilePath(srcUri);
		if (!(srcFilePath.equals(desPath))) {
			delState = delete(srcUri, null, null);
			// After the source is gone and the id is below 4096, media files get scanMove with
			// both paths, scanRemovedFile is told the source path, and its LocalFileTable row is
			// removed.
			if (delState > 0) { // 删除完文件之后才删除数据库中记录。
				// 更新图库
				if (desProditerid < 4096) {
					if (isMediaMimeTypeFromUri(srcUri)) {
						// 第一次更新图库为存储结束，第二次扫描为删除源文件结束
						MediaUtils.scanMove(mContext,srcFilePath, desPath);
					}
					RemovedMediaUtils.scanRemovedFile(mContext, srcFilePath);

					// 更新本地收藏是数据
					LocalFileTable.getInstance().deleteByPath(srcFilePath);
				}
			}else { // 删除失败
				// If the source cannot be deleted, the copy at desUri is deleted instead and that
				// delete's result decides the return value.
				delState = delete(desUri, null, null);
			}
		}else {
			delState = 1;
		}
		return delState > 0;
	}

	/**
	 * Row for LocalFileTable from a java.io.File: path, name, length, mime type and modification
	 * time, with is_file 1, parent 0 and _count 0.
	 */
	private ContentValues getContentValues(File file) {
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("_count", 0);
		values.put("title", file.getName());
		//获取文件大小
		values.put("_size", file.length());
		values.put("mime_type", StorageUtils.getMimeType(file));
		values.put("date_modified", file.lastModified());
		values.put("is_file", 1);
		values.put("parent", 0);
		return values;
	}

	/**
	 * Lists the source folder's children sorted by is_file and copies each; a subfolder must be
	 * created with mkDir returning 1 or the whole copy stops with false, while a failed file only
	 * clears isSuccess and the loop goes on.
	 */
	private boolean copyDir(Uri srcUri, Uri desUri, String srcPath, String type,
			int progressTaskId, String displayName)
	{
		boolean isSuccess = true;
		if (srcUri != null && srcPath != null)
		{
			Cursor cursor_src = query(srcUri, null, "parent", null,
					"is_file");
			cursor_src.moveToFirst();
			for (int i = 0; i < cursor_src.getCount(); i++)
			{
				int isFile = cursor_src.getInt(cursor_src
						.getColumnIndex("is_file"));// 遍历目录，判断其中是否还有目录存在，

				if (isFile == 0)
				{// 还是个目录
					if (mkDir(desUri, cursor_src.getString(cursor_src
							.getColumnIndex("title"))) != 1)
					{
						cursor_src.close();
						return false;
					}
					// The recursive call is written before && isSuccess so it still runs after an
					// earlier failure.
					isSuccess = copyDir(buildNewUriByCursor(srcUri, cursor_src),
                            buildNewUriByCursor(desUri, cursor_src),
							PathUtils.addTrailingSlash(srcPath)
							+ cursor_src.getString(cursor_src.getColumnIndex("title")),
							type,
							progressTaskId,
							displayName) && isSuccess;
				} else
				{// 是个文件
					Uri src = buildNewUriByCursor(srcUri, cursor_src);
					Uri des = buildNewUriByCursor(desUri, cursor_src);
					isSuccess = copyFile(src, des, type, progressTaskId, displayName) && isSuccess;
				}
				cursor_src.moveToNext();
			}
			cursor_src.close();
		} else
			return false;

		return isSuccess;
	}

	private Uri buildNewUriByCursor(Uri srcUri, Cursor cursor_src_dir)
	{
		if (srcUri != null && cursor_src_dir != null)
			return Uri.parse(PathUtils.addTrailingSlash(srcUri.toString())
					+ cursor_src_dir.getString(cursor_src_dir.getColumnIndex("title")));
		else
			return null;
	}

	/**
	 * Copies one file and keeps the task's ProgressData in step: done files plus one, the shown
	 * name, state 1. A stopped task returns false before any of that.
	 */
	private boolean copyFile(Uri srcUri, Uri desUri, String type, int progressTaskId, String displayName) {
		Bundle mSrcUriBundle = getProviderCapList(srcUri);
		Bundle mDesUriBundle = getProviderCapList(desUri);

		String firstSrcUriPath = displayName;

		final ProgressTask task = ProgressTask.get(progressTaskId);
		ProgressData sourceCopyPt = dataArrayMap.get(progressTaskId);
		if (task != null) {
			// Delete and restore tasks count an item here and show the last segment of the source
			// or the destination respectively.
			if (task instanceof DeleteProgressTask) {
				firstSrcUriPath = srcUri.getLastPathSegment();
				task.addItem();
			} else if (task instanceof RestoreProgressTask) {
				firstSrcUriPath = desUri.getLastPathSegment();
				task.addItem();
			}
			//判断线程是否结束
			if(task.isStopped())
			{
				// When task.isStopped() is true, the file is skipped and reported as not copied, so a
				// move keeps its source; the caller's loop and end handling still run.
				return false;
			}
		}
		// copy() compares this counter against fileCount to decide when to close the dialog.
		sourceCopyPt.setDoneFiles(sourceCopyPt.getDoneFiles() + 1);
		if (TextUtils.isEmpty(firstSrcUriPath)) {
			sourceCopyPt.setName(desUri.getLastPathSegment());
		} else {
			sourceCopyPt.setName(firstSrcUriPath);
		}
		sourceCopyPt.setState(1);
		if (task != null) {
			task.update(sourceCopyPt);
		}
		// Routing: when both providers support streams, an external card on one side with an id
		// from 1 to 4095 on the other uses GFile file streams, two ids up to 4096 use provider
		// streams, and the rest go to cloudCopyInterface; otherwise either id equal to 6 uses
		// copyWithSpecial, and any other pair copies nothing and reports true.
		int srcId = getContentProviderId(srcUri);
		int desId = getContentProviderId(desUri);
		boolean isOk;
		//操作流程，先判断流支持情况，再判断是否为外置存储卡
		if (FeContentProviderContractBase.isSupportStream(mSrcUriBundle)
				&& FeContentProviderContractBase.isSupportStream(mDesUriBundle)) {
			// Stream Copy
			// 对外置sd卡复制，添加特殊处理
			if (copyOnExternalSdCard(srcUri, desUri, srcId, desId)) {
				isOk = copyOnExternalSdCard(srcUri, desUri, type, progressTaskId);
			} else {
				if (srcId <= 4096 && desId <= 4096) {
					isOk = copyWithStream(srcUri, desUri, type, progressTaskId);
				} else {
					isOk = cloudCopyInterface(srcId, desId, srcUri, desUri, progressTaskId);
				}
			}
		} else if (hasRootContentProvider(srcId, desId)) {
			// root provider
			isOk = copyWithSpecial(srcUri, desUri, srcId, desId, type, progressTaskId);
		} else {
			isOk = true;
		}

		// On failure to an id below 4096 the partial destination is deleted and state 3 set,
		// unless source and destination uris are equal, where that delete would remove the source.
		// In the media branch below, isMediaMimeTypeFromUri(desUri) sets desFilePath to the
		// destination's path just before scanFile reads it, so the order matters.
		if (!isOk && desId < 4096) { // cancel or error delete destUri data,
			// 本地复制只要srcUri与desUri相同就不存在删除问题
			if (srcUri.equals(desUri))
			{
				isOk = false;
			} else{
				delete(desUri, "_data", null);
				sourceCopyPt.setState(3);
				ProgressTask.get(progressTaskId).update(sourceCopyPt);
			}
		} else if (desId < 4096 && isMediaMimeTypeFromUri(desUri)) // 更新图库
			MediaUtils.scanFile(desFilePath);
		return isOk;

	}

	//网络下载
	private boolean downLoadNetFile(Uri srcUri, Uri desUri, String type, int progressTaskId, String displayName)
	{
		// Same routing and cleanup as copyFile, used by openNetFile.
		Bundle mSrcUriBundle = getProviderCapList(srcUri);
		Bundle mDesUriBundle = getProviderCapList(desUri);

		String firstSrcUriPath = displayName;

		final ProgressTask task = ProgressTask.get(progressTaskId);
		ProgressData sourceCopyPt = dataArrayMap.get(progressTaskId);
		if (task != null) {
			if (task instanceof DeleteProgressTask) {
				firstSrcUriPath = srcUri.getLastPathSegment();
				task.addItem();
			} else if (task instanceof RestoreProgressTask) {
				firstSrcUriPath = desUri.getLastPathSegment();
				task.addItem();
			}
			//判断线程是否结束
			if(task.isStopped())
			{
				// A stopped task returns true here, unlike copyFile, so openNetFile may still
				// close the dialog.
				return true;
			}
		}
		sourceCopyPt.setDoneFiles(sourceCopyPt.getDoneFiles() + 1);
		if (TextUtils.isEmpty(firstSrcUriPath)) {
			sourceCopyPt.setName(desUri.getLastPathSegment());
		} else {
			sourceCopyPt.setName(firstSrcUriPath);
		}
		sourceCopyPt.setState(1);
		if (task != null) {
			task.update(sourceCopyPt);
		}
		int srcId = getContentProviderId(srcUri);
		int desId = getContentProviderId(desUri);
		boolean isOk;
		//操作流程，先判断流支持情况，再判断是否为外置存储卡
		if (FeContentProviderContractBase.isSupportStream(mSrcUriBundle)
				&& FeContentProviderContractBase.isSupportStream(mDesUriBundle)) {
			// Stream Copy
			// 对外置sd卡复制，添加特殊处理
			if (copyOnExternalSdCard(srcUri, desUri, srcId, desId)) {
				isOk = copyOnExternalSdCard(srcUri, desUri, type, progressTaskId);
			} else {
				if (srcId <= 4096 && desId <= 4096) {
					isOk = copyWithStream(srcUri, desUri, type, progressTaskId);
				} else {
					isOk = cloudCopyInterface(srcId, desId, srcUri, desUri, progressTaskId);
				}
			}
		} else if (hasRootContentProvider(srcId, desId)) {
			// root provider
			isOk = copyWithSpecial(srcUri, desUri, srcId, desId, type, progressTaskId);
		} else {
			isOk = true;
		}

		if (!isOk && desId < 4096) { // cancel or error delete destUri data,
			// 本地复制只要srcUri与desUri相同就不存在删除问题
			if (srcUri.equals(desUri))
			{
				isOk = false;
			} else{
				delete(desUri, "_data", null);
				sourceCopyPt.setState(3);
				ProgressTask.get(progressTaskId).update(sourceCopyPt);
			}
		} else if (desId < 4096 && isMediaMimeTypeFromUri(desUri)) // 更新图库
			MediaUtils.scanFile(desFilePath);
		return isOk;

	}


	/**
	 * True when one uri contains an external card root and the other side's id lies from 1 to
	 * 4095.
	 */
	private boolean copyOnExternalSdCard(Uri srcUri, Uri desUri, int srcId, int desId) {
		if(isExternalSdCardPath(srcUri) && desId >= 1 && desId < 4096
				|| (isExternalSdCardPath(desUri) && srcId >= 1 && srcId < 4096))
			return true;
		else {
			return false;
		}
	}

	/**
	 * 是否为SpecialFile,其中一个是。
	 */
	private boolean hasRootContentProvider(int srcId, int desId) {
		// True when either id equals 6.
		return srcId == 6
				|| desId == 6;
	}

	/**
	 * Calls rootCopyInterface on the provider whose id is 6, passing the other side's file path;
	 * when both are 6 the destination provider is called with both paths set. Returns the copy
	 * boolean of the reply, or false when the reply is null.
	 */
	private boolean copyWithSpecial(Uri srcUri, Uri desUri, int srcId, int desId, String type, int progressTaskId) {
		boolean isOk = false;
		Uri uri = null;
		Bundle bundle = new Bundle();
		if (srcId == 6) {
			bundle.putString("desPath",
					getFilePath(desUri));
			uri = srcUri;
		}
		if (desId == 6) {
			bundle.putString("srcPath",
					getFilePath(srcUri));
			uri = desUri;
		}
		Bundle callBundle = call(uri, "rootCopyInterface", uri.toString(), bundle);
		if (callBundle != null) {
			isOk = callBundle.getBoolean("copy");
		}
		return isOk;
	}

	/**
	 * Opens both ends as files through GFile, the flag saying whether each path is on an external
	 * card; a null file ends with false. If opening throws, a stream stays null, localCopyStream
	 * copies nothing and isOk stays false.
	 */
	private boolean copyOnExternalSdCard(Uri srcUri, Uri desUri, String type, int progressTaskId) {
		String srcPath = getFilePath(srcUri);
		String desPath = getFilePath(desUri);
		boolean isOk = true;
		File srcFile = GFile.getFile(srcPath, isExternalSdCardPath(srcUri));
		File destFile = GFile.getFile(desPath, isExternalSdCardPath(desUri));
		if (srcFile == null || destFile == null)// usb路径与local路径混选时
			return false;
		FileInputStream in;
		BufferedInputStream bin = null;
		BufferedOutputStream bos = null;
		try
		{
			in = new FileInputStream(srcFile);
			bin = new BufferedInputStream(in);
			bos = new BufferedOutputStream(new GfileOutputStream(destFile));
			isOk = true;
		} catch (Exception e)
		{
			isOk = false;
			e.printStackTrace();
		}
		isOk = localCopyStream(bin, bos, progressTaskId) && isOk;
		// Closing the buffered streams also closes the streams they wrap; a failed close marks the
		// copy failed.
		try {
			if (bin != null) {
				bin.close();
			}
			if (bos != null) {
				bos.close();
			}
		} catch (IOException e) {
			isOk = false;
			e.printStackTrace();
		}
		return isOk;
	}

	/**
	 * 取file uri 对应路径。
	 */
	public String getFilePath(Uri uri) {
		// Returns the _data of the uri's row, or an empty string when the row cannot be read.
		String filePath = "";
		Cursor cursor = query(uri, null, "_data", null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			filePath = cursor.getString(cursor.getColumnIndex("_data"));
			cursor.close();
		}
		return filePath;
	}

	/**
	 * 取uri的父目录
	 *
	 * @return uri的父路径
	 */
	public String getParentFilePath(Uri uri) {
		// Returns null when the path is empty, otherwise StorageUtils.getParentPath of it.
		String parentFilePath = getFilePath(uri);
		if (parentFilePath.isEmpty())
			return null;
		parentFilePath = StorageUtils.getParentPath(parentFilePath);
		return parentFilePath;
	}

	/**
	 * 判断文件mimetype是否需要更新到媒体库。
	 */
	public boolean isMediaMimeTypeFromUri(Uri srcUri) {
		// Besides testing the mime type, this overwrites desFilePath with this uri's path, which
		// copyFile and downLoadNetFile rely on for their scan. True for image, audio and video
		// prefixes and application/ogg; false for a missing row or null type.
		boolean isImage = false;
		desFilePath = getFilePath(srcUri);
		Cursor cursor = query(srcUri, null, "_data", null, null);
		if (cursor != null && (cursor.getCount() >= 1)) {
			cursor.moveToFirst();
			String mimeType = cursor.getString(cursor
					.getColumnIndex("mime_type"));
			if (mimeType != null && (mimeType.startsWith("image") || mimeType.startsWith("audio")
					|| mimeType.startsWith("video") || mimeType.equals("application/ogg"))) {
				isImage = true;
			} else {
				isImage = false;
			}
		}
		if (cursor != null)
			cursor.close();
		return isImage;
	}

	/**
	 * 判断Uri路径是否是外置SD卡路径
	 */
	private boolean isExternalSdCardPath(Uri uri) {
		// A plain substring match against each entry of StorageUtils.getSdCardRoots(); any exception
		// yields false.
		try {
			List<String> sdList = StorageUtils.getSdCardRoots();
			for (int i = 0, size = sdList.size(); i < size; i++) {
				if (uri.toString().contains(sdList.get(i))) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Opens the source with the mode string mode_read and the destination with mode_write; if the
	 * destination fails, the source descriptor is closed and false returned. Streams and
	 * descriptors are all closed at the end, and a failed close turns the result false.
	 */
	private boolean copyWithStream(Uri srcUri, Uri desUri, String type, int progressTaskId) {
		desUri = Uri.parse(desUri.toString());
		AssetFileDescriptor file = openAssetFile(srcUri, "mode_read");
		boolean isOk = false;
		if (file == null)
			return isOk;
		AssetFileDescriptor desPdf = openAssetFile(desUri, "mode_write");
		if (desPdf == null) {
			try {
				file.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return isOk;
		}
		BufferedInputStream bin = null;
		BufferedOutputStream bos = null;
		try {
			bin = new BufferedInputStream(file.createInputStream());
			bos = new BufferedOutputStream(desPdf.createOutputStream());
			isOk = true;
		} catch (IOException e) {
			isOk = false;
			e.printStackTrace();
		}
		isOk = localCopyStream(bin, bos, progressTaskId) && isOk;
		try
		{
			if (bin != null) {
				bin.close();
			}
			if (bos != null) {
				bos.close();
			}
			file.close();
			desPdf.close();
		} catch (IOException e) {
			isOk = false;
			e.printStackTrace();
		}
		return isOk;
	}

	/**
	 * 本地拷贝数据流，实现两个文件之间的拷贝
	 * @param bin 通过内容提供者的read模式获得的文件输入流
	 * @param bos 通过内容提供者的write模式获得的文件输出流
	 * @param progressTaskId 任务Id
	 * @return 是否成功
	 */
	private boolean localCopyStream(BufferedInputStream bin, BufferedOutputStream bos, int progressTaskId)
	{
		// Checks task.isStopped() before every read and returns false at once when it is true,
		// leaving the streams open. Callers close them. An IOException also ends the loop with false.
		boolean isOk = true;
		final ProgressTask task = ProgressTask.get(progressTaskId);
		// With a null stream nothing is read and true is returned; callers combine it with their
		// own open result.
		if (bin != null && bos != null) {
			int len = 0;
			// Example: a 20000-byte file usually arrives as reads of 8192, 8192 and 3616 bytes,
			// each added to the done size, then read returns -1 and the loop ends with true.
			byte[] bArr = new byte[bufferSize];
			timer.startCopyProgressTask(progressTaskId);
			do {
				if (task != null)
				{
					if (task.isStopped())
					{
						return false;
					}
				}
				try {
					len = bin.read(bArr, 0, bufferSize);
					if (len != -1) {
						bos.write(bArr, 0, len);
						// Update Notification Information
						updateCopyIntentData(len, progressTaskId);
					}
				}catch (IOException e1) {
					isOk = false;
					e1.printStackTrace();
					break;
				}
			} while (len != -1);
		}
		return isOk;
	}

	/**
	 * 通过Timer定时器 精确更新Data
	 */
	public static void updateCopyData(long size, int progressTaskId) {
		// Turns a running byte count into done size. With done 5000 and reported 3000, size 4000
		// adds 1000 (done 6000, reported 4000); then size 1000, below reported, is added whole
		// (done 7000, reported 1000); then size 9000, not below done, sets done to 9000.
		ProgressData pd = dataArrayMap.get(progressTaskId);
		if (pd != null) {
			if (size < pd.getDoneSize()) {
				if (size < pd.getReportedSize()) {
					// doneSize plus a long size is a long, so the long overload sets done size to
					// that sum.
					updateCopyIntentData(pd.getDoneSize() + size, progressTaskId);
					pd.setReportedSize(size);
				} else {
					// The delta is cast to int so the int overload, which adds, is chosen.
					int co = (int)(size - pd.getReportedSize());
					pd.setReportedSize(size);
					updateCopyIntentData(co, progressTaskId);
				}
			} else {
				pd.setReportedSize(size);
				updateCopyIntentData(size, progressTaskId);
			}
		}
	}

	// Update the current information
	public static void updateCopyIntentData(int size, int progressTaskId) {
		// The int overload adds size to pd.getDoneSize(), for per-chunk deltas. The long overload
		// below stores size as given. Which one runs depends only on the argument's static type, so
		// changing an int to a long here turns a delta into an absolute value.
		ProgressData pd = dataArrayMap.get(progressTaskId);
		pd.setState(1);
		pd.setDoneSize(size + pd.getDoneSize());
		// 保存最新进度状态
		dataArrayMap.put(progressTaskId, pd);
	}

	// Update the current information
	public static void updateCopyIntentData(long size, int progressTaskId) {
		ProgressData pd = dataArrayMap.get(progressTaskId);
		pd.setState(1);
		pd.setDoneSize(size);
		// 保存最新进度状态
		dataArrayMap.put(progressTaskId, pd);
	}

	/**
	 * Creates folder name under desUri through insert: 0 when insert returns null, 2 when it
	 * returns desUri itself, 1 for any other uri.
	 */
	public int mkDir(Uri desUri, String name) {
		ContentValues values = new ContentValues();
		values.put("isFile", false);
		values.put("title", name);
		Uri uri = insert(desUri, values);
		if (uri == null)
			return 0;
		else if (uri.equals(desUri))
			return 2;
		else
			return 1;
	}

	/**
	 * Runs the insert on a new thread and returns 1 before it finishes; the provider's result is
	 * discarded.
	 */
	public int mkDir(final Uri desUri, final String name, final int progressTaskId) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put("isFile", false);
				values.put("title", name);
				values.put("progressTaskId", progressTaskId);
				insert(desUri, values);
			}
		}).start();
		return 1;
	}

	// 创建新文件操作
	public int createNewFile(Uri desUri, String name) {
		// Same 0, 2, 1 mapping as mkDir, with isFile true.
		ContentValues Values = new ContentValues();
		Values.put("isFile", true);
		Values.put("title", name);
		Uri insert = insert(desUri, Values);
		return (insert == null) ? 0 : (insert.equals(desUri) ? 2 : 1);
	}

	// 创建新文件操作
	public int createNewFile(Uri desUri, String name, int progressTaskId) {
		// Adds the task id to the values; unlike the mkDir task-id overload, the insert runs on
		// the caller's thread.
		ContentValues Values = new ContentValues();
		Values.put("isFile", true);
		Values.put("title", name);
		Values.put("progressTaskId", progressTaskId);
		Uri insert = insert(desUri, Values);
		return (insert == null) ? 0 : (insert.equals(desUri) ? 2 : 1);
	}

	// 获得ContentProvider
	public Bundle getProviderCapList(Uri srcUri) {
		// Asks the provider for its capabilities through call; copyFile and downLoadNetFile read
		// stream support from the reply.
		Bundle bundle = new Bundle();
		return call(srcUri, "getProviderCapList", srcUri.toString(), bundle);
	}

	// 获得ContentProvider
	public Bundle getPluginProviderCapList(String authority) {
		Bundle bundle = new Bundle();
		Uri uri = buildPluginFileUri(authority);
		return call(uri, "getProviderCapList", uri.toString(), bundle);
	}

	//获取帐户ID
	public int getAccountId(Uri uri) {
		// -1 when the query returns no row.
		int id = -1;
		Cursor query = query(uri, null, "accountId", null, null);
		if (query != null && query.getCount() > 0) {
			query.moveToFirst();
			id = query.getInt(query
					.getColumnIndex("accountId"));
		}
		if (query != null) {
			query.close();
		}
		return id;
	}

	public Cursor getCloudAccount(String authority) {
		if (authority == null)
			return null;
		Uri uri = buildPluginAccountUri(authority);
		if (uri != null) {
			// Returns the cursor positioned on its first row, which the caller must close; null
			// for a null authority, an empty result or a failed query.
			Cursor cursor = query(uri, null, null, null, null);
			if (cursor != null && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				return cursor;
			}
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public int deletePluginAccount(String authority, String accountName, String type) {
		if (authority == null || type == null)
			return 0;
		// Deletes through the account uri with the literal selection _id and type as its only
		// argument; a null authority or type returns 0.
		return delete(buildPluginAccountUri(authority), "_id", new String[]{type});
	}

	/**
	 * Returns -1 when the query fails or yields no row.
	 */
	public int getContentProviderId(Uri srcUri) {
		int id = -1;
		try {
			// The provider is queried with the selection string _id and answers with its id in the
			// _id column; any exception is printed and -1 kept.
			final Cursor cursor = query(srcUri, null, "_id", null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					id = cursor.getInt(cursor.getColumnIndex("_id"));
				cursor.close();
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return id;
	}

	public static Uri buildPluginFileUri(String authority) {
		if (authority == null)
			return null;
		// Keeps only the text after the last dot, so x.y.z gives z; an authority without dots is
		// used whole.
		return Uri.parse(PLUGIN_URI_PREFIX
				+ authority.substring(authority.lastIndexOf(".") + 1)
				+ PLUGIN_FILE_URI_SUFFIX);
	}

	public Uri buildPluginAccountUri(String authority) {
		if (authority == null)
			return null;
		return Uri.parse(PLUGIN_URI_PREFIX
				+ authority.substring(authority.lastIndexOf(".") + 1)
				+ PLUGIN_ACCOUNT_URI_SUFFIX);
	}

	public boolean cloudCopyInterface(int srcId, int desId, Uri srcUri,
			Uri desUri, int progressTaskId)
	{
		Bundle bundle = new Bundle();
		boolean isOk;
		// Both ids above 4096 go through CloudTransfer.copyBetweenClouds; a source above 4096
		// other than 4103 goes through CloudTransfer.copyToLocal and returns its result;
		// everything else becomes a cloudCopyInterface call on a provider.
		timer.startCopyProgressTask(progressTaskId);
		if (srcId > 4096 && desId > 4096)
		{
			//互传
			CloudTransfer gAsyncCloud2cloudcopy = new CloudTransfer(mContext);
			isOk = gAsyncCloud2cloudcopy.copyBetweenClouds(this, srcId, desId, srcUri, desUri, progressTaskId);
		} else
		{
			// From copyFile and downLoadNetFile at least one id exceeds 4096, so uri is set below
			// to the uri of whichever side does.
			Uri uri = null;
			if (srcId > 4096)
			{
				if (srcId != 4103)
				{
					CloudTransfer mDownLoadFile = new CloudTransfer(mContext);
					return mDownLoadFile.copyToLocal(this, srcId, srcUri, desUri, progressTaskId);
				}
				uri = srcUri;
			}
			if (desId > 4096)
			{
				// For destination ids 4105, 4100, 4108 and 4102 a delete with the argument
				// copyCover is sent to the destination first.
				if (desId == 4105
						|| desId == 4100
						|| desId == 4108
						|| desId == 4102)
				{
					delete(desUri, null, new String[] { "copyCover" });
				}
				uri = desUri;
			}
			bundle.putParcelable("srcUri", srcUri);
			bundle.putParcelable("desUri", desUri);
			bundle.putInt("srcContentId", srcId);
			bundle.putInt("desContentId", desId);
			bundle.putInt("progressTaskId", progressTaskId);
			Bundle callBundle = call(uri, "cloudCopyInterface", null, bundle);
			// A null reply counts as failure.
			isOk = callBundle != null ? callBundle.getBoolean("copy") : false;
		}
		return isOk;
	}

	public Bundle openFileInCloud(Uri uri)
	{
		// Returns the provider's reply to the openFile call as it came.
		Bundle callBundle = call(uri, "openFile", uri.toString(), null);
		if (callBundle != null && callBundle.getBoolean("download_for_open_file", false))
		{
		}
		return callBundle;
	}

	public Bundle closePluginServer(Uri uri)
	{
		return call(uri, "closePluginServer", uri.toString(), null);
	}

	public Bundle call(Uri uri, String method, String arg, Bundle bundle)
	{
		// Re-points client at the authority, while the call itself goes through the
		// ContentResolver; a null uri throws here.
		changeCurrentContentProviderClient(uri.getAuthority());
		return mContext.getContentResolver().call(uri, method, arg, bundle);
	}

	//添加SMB设备、刷新WIFI设备
	public void searchSmb(String authority)
	{
		// searchSmb, stopScan and isScanOver each send one method name to the plugin's account
		// uri.
		Uri uri = buildPluginAccountUri(authority);
		call(uri, "scanAddress", uri.toString(), null);
	}

	//停止添加SMB设备、停止刷新WIFI设备
	public void stopScan(String authority)
	{
		Uri uri = buildPluginAccountUri(authority);
		call(uri, "stopScan", uri.toString(), null);
	}
	//获取扫描是否完成
	public Bundle isScanOver(String authority)
	{
		Uri uri = buildPluginAccountUri(authority);
		return call(uri, "scanOver", uri.toString(), null);
	}

	public static Map<Integer, ProgressData> getDataArrayMap()
	{
		return dataArrayMap;
	}

	public UpdateCopyProgressTimer getTimer()
	{
		return timer;
	}


	/**
	 * Stops the timer stored for the task in timerArrayMap; does nothing when none is stored.
	 */
	public void stopTimer(int progressTaskId) {
		UpdateCopyProgressTimer mcp = timerArrayMap.get(progressTaskId);
		if(mcp != null)
			mcp.stopTimer();
	}

	//获取目录文件大小
	public FileSizeContain getFileSizeContain(List<String> mChecks, AtomicBoolean stopCalc)
	{
		// Counts folders, files and bytes for the given uri strings; stopCalc is checked before
		// starting, before each item and inside the recursion, so stopping leaves a partial
		// result. Empty strings and unreadable uris are skipped.
		FileSizeContain calFileSizeContain = new FileSizeContain();


		if (stopCalc.get())
		{
			return calFileSizeContain;
		}
		if(mChecks== null || mChecks.size()==0){
			return calFileSizeContain;
		}
		int mCheck=mChecks.size();
		for (int i = 0; i < mCheck; ++i)
		{
			if (stopCalc.get())
			{
				break;
			}
			if (TextUtils.isEmpty(mChecks.get(i)))
			{
				continue;
			}
			Uri uri = Uri.parse(mChecks.get(i));
			Cursor cursor_src = query(uri, null, "_data", null, null);
			if (cursor_src == null || cursor_src.getCount() <= 0) {
				if (cursor_src != null)
					cursor_src.close();
				continue;
			}
			cursor_src.moveToFirst();
			int isDir = cursor_src.getInt(cursor_src.getColumnIndex("is_file"));
			calcDirSizeContain(Uri.parse(mChecks.get(i)), isDir, calFileSizeContain, stopCalc);
			cursor_src.close();
		}
		return calFileSizeContain;
	}

	/**
	 * Each directory, including the top one, adds 1 to the folder count. Each file adds 1 to the
	 * file count and its _size to the size.
	 */
	private void calcDirSizeContain(Uri uri, int isFile, FileSizeContain calFileSizeContain,
			AtomicBoolean stopCalc) {
		if (stopCalc != null && stopCalc.get())
			return;
		// 代表文件夹
		if (isFile == 0)
		{
			calFileSizeContain.setFolderCount(calFileSizeContain.getFolderCount() + 1);
			Cursor cursor_src = query(uri, null, "parent", null, null);
			if (cursor_src != null && cursor_src.getCount() > 0) {
				cursor_src.moveToFirst();
				// The loop also ends as soon as stopCalc becomes true; a null stopCalc never ends
				// it early.
				for (int i = 0; i < cursor_src.getCount() && (stopCalc == null || !stopCalc.get()); i++) {
					// 遍历目录，判断其中是否还有目录存在，
					isFile = cursor_src.getInt(cursor_src.getColumnIndex("is_file"));
					if (isFile == 0)
					{// 还是个目录
						calcDirSizeContain(Uri.parse(cursor_src.getString(cursor_src.getColumnIndex("uri"))), 0, calFileSizeContain, stopCalc);
					} else
					{// 是个文件
						calcDirSizeContain(Uri.parse(cursor_src.getString(cursor_src.getColumnIndex("uri"))), 1, calFileSizeContain, stopCalc);
					}
					cursor_src.moveToNext();
				}
			}
			if (cursor_src != null)
				cursor_src.close();
		} else
		{
			Cursor cursor_src = query(uri, null, "_data",
					null, null);
			// A file row that cannot be read adds nothing.
			if (cursor_src == null || cursor_src.getCount() <= 0) {
				if (cursor_src != null)
					cursor_src.close();
				return;
			}
			cursor_src.moveToFirst();
			long size = cursor_src.getLong(cursor_src.getColumnIndex("_size"));
			calFileSizeContain.setSize(size + calFileSizeContain.getSize());
			calFileSizeContain.setFileCount(calFileSizeContain.getFileCount() + 1);
			cursor_src.close();
		}
	}

}
