/*
 * Maps content URIs of the form prefix/<accountId>/<path> onto calls to the cloud storage API held
 * by the KdiskApp singleton: listing, metadata, folder creation, delete, move, upload and
 * download. buildPath and getAccountId split each URI into the remote path and the account id, and
 * most operations pass that path straight to the API. Listings become NetWorkFile objects and then
 * ContentValues rows for the local file table, whose ids are looked up by path and account.
 * onCreate creates the shared per-task cancel map and registers a copy_cancel receiver, and the
 * upload and download listeners report progress by task id.
 */
package com.valvolio.filexpert.plugins.kdisk;

import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvolio.filexpert.plugins.kdisk.db.AccountTable;
import com.valvolio.filexpert.plugins.kdisk.db.FileTable;
import com.sybedor.openapi.SybedorAPI;
import com.sybedor.openapi.ProgressListener;
import com.sybedor.openapi.exception.SybedorAuthExpiredException;
import com.sybedor.openapi.exception.SybedorIOException;
import com.sybedor.openapi.exception.SybedorServerException;
import com.sybedor.openapi.model.SybedorFile;

import valvolio.Gfile.GfileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import obbetra.filexpertcore.contentprovider.network.NetWorkContentProviderBase;
import obbetra.filexpertcore.contentprovider.network.NetWorkFile;
import obbetra.filexpertcore.utils.MimeUtils;
import obbetra.filexpertcore.utils.PathUtils;

public class KDiskFileContentProvider extends NetWorkContentProviderBase {

	/**
	 * Per-account rows, including the token column read by getCloudToken.
	 */
	private AccountTable accountTable;

	@Override
	public boolean onCreate() {
		try {
			// context must be set before initTable and registerCancelReceiver, because both use
			// it.
			context = super.getContext();
			initTable();
			registerCancelReceiver();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void initTable() {
		// Each table is created only once, so repeated initTable calls reuse the existing tables.
		if (dataTable == null) {
			dataTable = new FileTable(context);
		}

		if (accountTable == null) {
			accountTable = new AccountTable(context);
		}
	}

	/**
	 * All accounts share one API instance owned by the application, so KdiskApp.onCreate must have
	 * set the instance before this is called.
	 */
	private SybedorAPI getApi() {
		return KdiskApp.getInstance().getApi();
	}

	@Override
	public int getId(Uri uri) {
		// -2 is returned when the cursor is null, has no rows, or the query throws.
		int result = -2;

		// Rows match on both the stored remote path and the account id, so the same path under two
		// accounts resolves to different rows.
		String uriStr = buildPath(uri);
		String[] queryArray = { uriStr,
				String.valueOf(getAccountId(uri)) };
		Cursor c = null;
		try {
			c = dataTable
					.query(null,
							"_data = ? and accountId = ? ",
							queryArray, null);
			if (c == null) {
				return result;
			} else if (c.getCount() > 0) {
				// If there are duplicate rows, only the first row's _id is used.
				c.moveToFirst();
				int columnIndex = c.getColumnIndex("_id");
				result = c.getInt(columnIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	private void registerCancelReceiver() {
		// This replaces any earlier map. Listeners read it by task id through getCopyCancel.
		copyCancel = new android.support.v4.util.ArrayMap<Integer, Boolean>();
		CopyProcessCancelSignalReceiver component = new CopyProcessCancelSignalReceiver();
		IntentFilter filter = new IntentFilter("copy_cancel");
		context.registerReceiver(component, filter);
	}

	/**
	 * Dispatches by reflection to a method declared in this class (inherited methods are not
	 * found) that takes (String, Bundle), is public and non-static, and returns Bundle. For
	 * example, call("getProviderCapList", arg, extras) invokes getProviderCapList(arg, extras). A
	 * missing method, an exception thrown inside the target, or any other reflection failure falls
	 * through to super.call.
	 */
	@Override
	public Bundle call(String methodName, String arg,
			Bundle extras) {
		try {
			Method m = KDiskFileContentProvider.class.getDeclaredMethod(
					methodName, String.class, Bundle.class);
			if (m != null && Modifier.isPublic(m.getModifiers())
					&& !Modifier.isStatic(m.getModifiers())
					&& Bundle.class.equals(m.getReturnType())) {
				return (Bundle) m.invoke(this, arg, extras);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}
		return super.call(methodName, arg, extras);
	}

	/**
	 * Reads the token column from the first row of the account with this id.
	 */
	@Override
	public String getCloudToken(int accountId) {
		String cloudToken = null;
		Cursor c = accountTable.queryById(accountId);
		c.moveToFirst();
		int columnIndex = c.getColumnIndex("token");
		cloudToken = c.getString(columnIndex);
		c.close();
		return cloudToken;
	}

	/** 遍历下级目录 */
	@Override
	public List<NetWorkFile> getFiles(Uri uri, String arg1) {

		// Lists the children of the URI's path with metadata(path, true). API failures return an
		// empty list.
		List<NetWorkFile> files = new ArrayList<NetWorkFile>();

		String path = buildPath(uri);

		try {
			SybedorFile r = this.getApi().metadata(path, true);
			if (r != null) {

				for (SybedorFile pkpf : r.files) {

					// Rebuilds pkpf.path from the parent r.path and the child's name.
					fillFilePath(pkpf, r);

					NetWorkFile f = new NetWorkFile();
					String file_name = pkpf.fileName();
					// For example, path "/docs" and name "a.txt" give "/docs/a.txt", and the URI
					// gains "/a.txt".
					f.setPath(PathUtils.addTrailingSlash(path)
							+ file_name);
					f.setUri(uri.toString() + File.separator + file_name);
					Date modifyd = pkpf.modify_time;
					// This placeholder 0 is overwritten by the remote modify time in both branches
					// below.
					f.setModifiedDate(0l);
					f.setFileId(pkpf.file_id);

					// Any type other than "folder" is treated as a file.
					if (pkpf.type.equals("folder")) {

						f.setFileName(file_name);
						f.setIsFile(0);
						f.setCount(-1);
						f.setSize(0);
						f.setModifiedDate(modifyd.getTime());
						f.setMime("vnd.android.document/directory");

					} else {

						f.setFileName(file_name);
						f.setIsFile(1);
						f.setCount(-1);
						f.setSize(pkpf.size);
						f.setModifiedDate(modifyd.getTime());

						// The MIME type is derived from the file name's extension.
						f.setMime(MimeUtils.getMimeType(file_name));
					}

					files.add(f);
				}

			}

		} catch (SybedorIOException e) {
			e.printStackTrace();
		} catch (SybedorServerException e) {
			e.printStackTrace();
		} catch (SybedorAuthExpiredException e) {
			e.printStackTrace();
		}

		return files;
	}

	/**
	 * Joins the parent path and the child name with a slash between them, e.g. "/docs" plus "a"
	 * gives "/docs/a".
	 */
	private void fillFilePath(SybedorFile pkpf, SybedorFile r) {
		String file_name = pkpf.name;
		pkpf.path = PathUtils.addTrailingSlash(r.path) + file_name;
	}

	@Override
	public ContentValues getFileValues(Uri uri, Object object,
			int parentId, boolean isFromChooser) {

		ContentValues values = new ContentValues();
		// object must be a NetWorkFile, otherwise the casts below throw ClassCastException. title
		// and suffix both come from its file name.
		String filePath = ((NetWorkFile) object).getFileName();

		values.put("_count", -1);
		values.put("_data", ((NetWorkFile) object).getPath());
		values.put("date_modified",
				((NetWorkFile) object).getModifiedDate());
		values.put("_size", ((NetWorkFile) object).getSize());
		values.put("is_file", ((NetWorkFile) object).getIsFile());
		values.put("mime_type", ((NetWorkFile) object).getMime());
		values.put("parent", parentId);
		values.put("title", filePath);
		values.put("fileid", ((NetWorkFile) object).getFileId());
		// The account id is parsed from the URI, not taken from the file object.
		values.put("accountId", getAccountId(uri));
		values.put("suffix",
				getFileSuffix(((NetWorkFile) object).getFileName(),
						((NetWorkFile) object).getIsFile()));

		return values;
	}

	@Override
	public NetWorkFile getFile(int arg0, Uri uri) {
		NetWorkFile targetf = new NetWorkFile();

		String path = buildPath(uri);

		try {
			// false asks for this entry's metadata without its children.
			SybedorFile pkpf = this.getApi().metadata(path, false);

			String file_name = pkpf.fileName();
			// The modified date is the current time, not the remote time. If the API call throws,
			// the NetWorkFile is returned with only this field set.
			targetf.setModifiedDate(System.currentTimeMillis());
			if (pkpf.type.equals("folder")) {
				targetf.setFileName(file_name);
				// Folders get a trailing slash on their path. Files keep the path unchanged.
				targetf.setPath(PathUtils.addTrailingSlash(path));
				targetf.setIsFile(0);
				targetf.setCount(-1);
				targetf.setSize(0);
				targetf.setMime("vnd.android.document/directory");
			} else {
				targetf.setFileName(file_name);
				targetf.setPath(path);
				targetf.setIsFile(1);
				targetf.setCount(-1);
				targetf.setSize(pkpf.size);
				targetf.setMime(MimeUtils.getMimeType(file_name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return targetf;
	}

	@Override
	public int deleteFiles(Uri uri) {
		int r = 0;

		// Returns 1 when the API delete returns without throwing, and 0 on any API exception.
		String targetPath = buildPath(uri);
		try {
			this.getApi().delete(targetPath);
			r = 1;
		} catch (SybedorIOException e) {
			e.printStackTrace();
		} catch (SybedorServerException e) {
			e.printStackTrace();
		} catch (SybedorAuthExpiredException e) {
			e.printStackTrace();
		}

		return r;
	}

	@Override
	public int deleteFile(Uri uri) {
		return 0;
	}

	@Override
	public String getFileName(Object object) {
		return null;
	}

	@Override
	public String getUriPrefix(Uri uri) {
		// This is the same prefix that buildUri prepends and that getAccountId and buildPath
		// strip.
		return "content://obbetra.filexpertcore.contentprovider.kdisk.file";
	}

	@Override
	public int makeDir(Uri uri, String pathName) {
		int r = 0;
		// For example, URI path "/docs" and pathName "new" give "/docs/new/".
		String targetPath = PathUtils.addTrailingSlash(buildPath(uri))
				+ pathName + File.separator;

		try {
			this.getApi().createFolder(targetPath);
			r = 1;
		} catch (SybedorServerException e) {
			e.printStackTrace();
		} catch (SybedorAuthExpiredException e) {
			e.printStackTrace();
		} catch (SybedorIOException e) {
			e.printStackTrace();
		}
		return r;
	}

	@Override
	public int getAccountId(Uri uri) {
		// Example: ".../kdisk.file/3/docs/a.txt" leaves "3/docs/a.txt" after the prefix, then "3".
		// A slash must follow the id, or indexOf returns -1 and substring throws. Integer.decode
		// also accepts hex such as "0x1F" and throws NumberFormatException on non-numbers.
		String accountIdString = uri.toString().substring(
				"content://obbetra.filexpertcore.contentprovider.kdisk.file/".length());
		accountIdString = accountIdString.substring(0,
				accountIdString.indexOf("/"));
		return Integer.decode(accountIdString);
	}

	@Override
	public InputStream getInputStream(String sourceFileUri) {
		InputStream inputStream = null;
		// sourceFileUri is the part after the prefix, "/<accountId>/<path>". null is returned if
		// the API throws.
		Uri sPathURI = Uri.parse(buildUri(sourceFileUri));
		String sourceFilePath = buildPath(sPathURI);
		try {
			inputStream = getApi().getFileInputStream(sourceFilePath);
		} catch (SybedorIOException e) {
			e.printStackTrace();
		} catch (SybedorAuthExpiredException e) {
			e.printStackTrace();
		} catch (SybedorServerException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/** 上传文件流 */
	@Override
	public boolean uploadFile(String targetDir, InputStream inputStream,
			long fileLength, int taskID) {
		// The target is a directory, converted to its remote path. Any API exception makes the
		// result false.
		Uri targetDirURI = Uri.parse(buildUri(targetDir));
		String targetDirPath = buildPath(targetDirURI);
		StreamUploadListener listener = new StreamUploadListener(this,
				taskID, fileLength);
		boolean result = true;
		try {
			getApi().uploadFile(targetDirPath, inputStream, fileLength,
					true, listener);
		} catch (SybedorServerException e) {
			e.printStackTrace();
			result = false;
		} catch (SybedorAuthExpiredException e) {
			e.printStackTrace();
			result = false;
		} catch (SybedorIOException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	@Override
	public Bundle getFileInfo(String filePath){
		Bundle result = null;
		// For a null path the result is null. With no matching row, the bundle carries a null MIME
		// type and size 0.
		if (filePath == null) {
			return result;
		}
		Uri uri = Uri.parse(buildUri(filePath));
		int accountId = getAccountId(uri);
		String path = buildPath(uri);
		String fileType = null;
		long fileSize = 0;
		// The MIME type and size come from the local cached file table, not from the remote
		// service.
		Cursor cursor = ((FileTable) dataTable).queryByAccountAndPath(
				accountId, path);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			fileType = cursor.getString(cursor
					.getColumnIndex("mime_type"));
			fileSize = cursor.getLong(cursor
					.getColumnIndex("_size"));
		}
		if (cursor != null) {
			cursor.close();
		}
		result = new Bundle();
		result.putString("pluginMimeType", fileType);
		result.putLong("pluginFileSize", fileSize);
		return result;
	}

	@Override
	public NetWorkFile copyFile(Uri sourceUri, Uri targetUri) {
		return null;
	}

	@Override
	public boolean downloadFile(Uri sourceUri, String targetPath,
			GfileOutputStream outputStream, boolean isPreview, int taskId) {
		// The result flag and the output stream are also handed to FileDownloadListener.
		final AtomicBoolean result = new AtomicBoolean(false);
		Bundle bundle = new Bundle();
		bundle.putInt("progressTaskId", taskId);
		// This costs an extra remote metadata call. If that call fails, the size stays at the new
		// NetWorkFile's default.
		long fileSize = getFile(0, sourceUri).getSize();
		String sPath = buildPath(sourceUri);
		ProgressListener listener = new FileDownloadListener(this,
				taskId, outputStream, result, fileSize);

		// A preview request returns false without downloading anything.
		if (isPreview) {
			result.set(false);
		} else {
			try {
				getApi().downloadFile(sPath, outputStream, listener);
				result.set(true);
			} catch (SybedorServerException e) {
				e.printStackTrace();
				result.set(false);
			} catch (SybedorAuthExpiredException e) {
				e.printStackTrace();
				result.set(false);
			} catch (SybedorIOException e) {
				e.printStackTrace();
				result.set(false);
			}
		}

		return result.get();
	}

	@Override
	public NetWorkFile uploadFile(String sourcePath, Uri targetUri,
			FileInputStream inputStream, long fileSize, int taskId) {
		NetWorkFile file = new NetWorkFile();
		Bundle bundle = new Bundle();
		bundle.putInt("progressTaskId", taskId);
		// Unlike the stream upload, targetUri here names the file itself, and getFile re-reads it
		// after upload.
		String targetPath = buildPath(targetUri);
		ProgressListener listener = new FileUploadListener(this,
				taskId, inputStream, fileSize);
		try {
			SybedorFile kfile = getApi().uploadFile(targetPath,
					inputStream, fileSize, true, listener);
			// The upload counts as done only if the server's size equals fileSize. For example, an
			// expected 1000 against a reported 600 returns the empty NetWorkFile.
			if (kfile == null || kfile.size != fileSize) {
				return file;
			}

			file = getFile(0, targetUri);
		} catch (SybedorServerException e) {
			e.printStackTrace();
		} catch (SybedorAuthExpiredException e) {
			e.printStackTrace();
		} catch (SybedorIOException e) {
			e.printStackTrace();
		}

		return file;
	}

	@Override
	protected int getParentIdFromUri(String uri) {
		int id = 0;
		// Example: ".../kdisk.file/3/a.txt" becomes ".../kdisk.file/3". That has the same length
		// as buildUri("/3"), so a slash is appended and buildPath then yields the root "/".
		// ".../3/docs/a.txt" becomes ".../3/docs", with path "/docs".
		String parentUriString = uri.substring(0,
				uri.lastIndexOf("/"));
		if (parentUriString.length() == buildUri("/" + getAccountId(Uri.parse(uri))).length()) {
			parentUriString += "/";
		}
		id = getId(Uri.parse(parentUriString));
		return id;
	}

	@Override
	public String buildUri(String uri) {
		// Null or empty input gives null. Otherwise the input must start with "/", since it is
		// appended directly to the prefix.
		if (TextUtils.isEmpty(uri))
			return null;
		return "content://obbetra.filexpertcore.contentprovider.kdisk.file" + uri;
	}

	@Override
	public String buildPath(Uri uri) {
		// Example: ".../kdisk.file/3/docs/a.txt" becomes "3/docs/a.txt" and then "/docs/a.txt". A
		// URI with nothing after the id, such as ".../3", makes indexOf return -1 and substring
		// throw.
		String path = uri.toString().substring(
				"content://obbetra.filexpertcore.contentprovider.kdisk.file/".length());
		return path.substring(path.indexOf("/"), path.length());
	}

	@Override
	public int getContentProviderId() {
		// This is the same id that KDiskServer.getPluginAppId and KdiskApp.getAppType return.
		return 4107;
	}

	@Override
	public Bundle getProviderCapList(String methodName, Bundle extras) {
		// Fixed capability flags, with the plugin name taken from the app's string resources.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isSupportStream", true);
		bundle.putBoolean("isDelayLoading", true);
		bundle.putBoolean("isSupportTab", true);
		bundle.putBoolean("isSupportSearch", true);
		bundle.putBoolean("has_account", true);
		bundle.putString("plugin_name",
				context.getResources().getString(R.string.app_name));
		bundle.putInt("ui_type", 1);
		return bundle;
	}
	@Override
	public int renameTo(Uri srcUri, Uri targetUri) {
		// A rename is done as a remote move from the source path to the target path. Returns 1 on
		// success and 0 on any API exception.
		int r = 0;
		String srcPath = buildPath(srcUri);
		String targetPath = buildPath(targetUri);
		try {
			getApi().move(srcPath, targetPath);
			r = 1;
		} catch (SybedorIOException e) {
			e.printStackTrace();
		} catch (SybedorServerException e) {
			e.printStackTrace();
		} catch (SybedorAuthExpiredException e) {
			e.printStackTrace();
		}
		return r;
	}
}
