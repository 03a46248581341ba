/*
 * Drives the KDisk content provider through FeContentProviderClient against a CloudServer and a
 * LocalStorageProvider, checking that the provider's cached rows keep in step with the cloud. The
 * setup saves an account, makes a test folder holding b.txt with hello, and builds Uris that put
 * the account id and then the cloud path after the kdisk.file authority. Queries with selection
 * parent list a folder's children, and queries with _data look up one item. Copies go through the
 * cloudCopyInterface call, opened files go through a socket server the provider starts, and
 * accounts go through the AUTH authority.
 */
package com.valvolio.filexpert.plugins.kdisk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.sybedor.openapi.SybedorAPI;
import com.valvolio.filexpert.plugins.kdisk.db.AccountTable;
import com.valvolio.filexpert.plugins.kdisk.db.BaseTable;
import com.valvolio.filexpert.plugins.kdisk.db.FileTable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import cloud.CloudServer;
import host.LocalStorageProvider;
import obbetra.filexpertcore.contentprovider.FeContentProviderClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KDiskProvidersTest {
	/**
	 * Authority under which the plugin's accounts are listed and deleted.
	 */
	static final String AUTH = "obbetra.filexpertcore.contentprovider.kdisk";
	KdiskApp app;
	SybedorAPI api;
	FeContentProviderClient client;
	int account;
	String dir;
	Uri folder;
	Uri b;

	@Before
	public void logIn() throws Exception {
		Robolectric.setupContentProvider(LocalStorageProvider.class, "obbetra.filexpertcore.contentprovider.local");
		app = KdiskApp.getInstance();
		api = app.getApi();
		account = signIn();
		dir = "/" + System.nanoTime();
		api.createFolder(dir);
		api.uploadFile(dir + "/b.txt", new ByteArrayInputStream("hello".getBytes()), 5, true, null);
		// The account id from signIn is the first path segment after the authority, followed by
		// the cloud path, for example /<id>/<nanoTime>/b.txt.
		folder = Uri.parse("content://obbetra.filexpertcore.contentprovider.kdisk.file/" + account + dir);
		b = Uri.parse(folder + "/b.txt");
		client = new FeContentProviderClient(app, folder);
	}

	/** Signs KDisk in to the cloud stand-in on fresh tables and saves the account; gives its id. */
	public static int signIn() throws Exception {
		CloudServer.start();
		// the tables' statics would keep the first test's database for all the others
		for (String name : new String[] { "kdiskDatabase", "cacheDatabase" }) {
			Field f = BaseTable.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		SybedorAPI api = KdiskApp.getInstance().getApi();
		api.requestToken();
		api.accessToken();
		ContentValues v = new ContentValues();
		v.put("account", CloudServer.USER);
		v.put("token", api.getSession().token.key);
		v.put("tokenSecret", api.getSession().token.secret);
		// The inserted row's id is the account id that the content Uris carry.
		return (int) new AccountTable(KdiskApp.getInstance()).insert(v);
	}

	/**
	 * Reads one column from every row, sizing the array from getCount, and closes the cursor so
	 * callers can pass a fresh query straight in.
	 */
	static String[] rows(Cursor c, String column) {
		String[] values = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			values[i] = c.getString(c.getColumnIndex(column));
		}
		c.close();
		return values;
	}

	/**
	 * Lists the test folder in descending title order, so b.txt comes before a.
	 */
	String[] list(String column) {
		return rows(client.query(folder, null, "parent", null, "title DESC"), column);
	}

	/**
	 * Looks the Uri up as a single item; the count is 0 when the provider has no such item.
	 */
	int found(Uri uri) {
		return client.query(uri, null, "_data", null, null).getCount();
	}

	Uri local(String name) {
		return Uri.parse(LocalStorageProvider.PREFIX + new File(app.getCacheDir(), name).getPath());
	}

	/**
	 * The call goes to the source Uri when its id is 4107, the id getContentProviderId reports for
	 * KDisk Uris, and to the destination otherwise, so the KDisk side always handles the copy. The
	 * result is the copy flag of the returned Bundle.
	 */
	boolean copy(Uri src, Uri des, int srcId, int desId, int task) {
		Bundle b = new Bundle();
		b.putParcelable("srcUri", src);
		b.putParcelable("desUri", des);
		b.putInt("srcContentId", srcId);
		b.putInt("desContentId", desId);
		b.putInt("progressTaskId", task);
		return client.call(srcId == 4107 ? src : des, "cloudCopyInterface", null, b).getBoolean("copy");
	}

	static String read(InputStream in) throws IOException {
		try (in) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	public void browseListsTheFolderWithUris() throws Exception {
		api.createFolder(dir + "/a");
		assertArrayEquals(new String[] { b.toString(), folder + "/a" }, list("uri"));
		assertArrayEquals(new String[] { "1", "0" }, list("is_file"));
	}

	@Test
	public void lookUpGivesTheItemProviderAccountAndInfo() throws Exception {
		assertArrayEquals(new String[] { dir + "/b.txt" }, rows(client.query(b, null, "_data", null, null), "_data"));
		assertArrayEquals(new String[] { "0" }, rows(client.query(folder, null, "_data", null, null), "is_file"));
		assertEquals(4107, client.getContentProviderId(b));
		assertEquals(account, client.getAccountId(b));
		api.createFolder(dir + "/a");
		list("uri");
		// a subfolder's listing finds its cached row's id and keeps its siblings' rows
		rows(client.query(Uri.parse(folder + "/a"), null, "parent", null, null), "uri");
		assertArrayEquals(new String[] { "5" }, rows(client.query(b, null, "_data", null, null), "_size"));
		// getFileInfo takes the account id and cloud path without the authority and reports the
		// file's MIME type and size.
		Bundle info = app.getFileInfo("/" + account + dir + "/b.txt");
		assertEquals("text/plain", info.getString("pluginMimeType"));
		assertEquals(5, info.getLong("pluginFileSize"));
	}

	@Test
	public void makesFolderAndEmptyFile() throws Exception {
		assertEquals(1, client.mkDir(folder, "n"));
		assertEquals(1, client.createNewFile(folder, "e.txt"));
		assertEquals("folder", api.metadata(dir + "/n", false).type);
		assertEquals(0, api.metadata(dir + "/e.txt", false).size);
		// Making a folder whose name already exists returns 0 instead of 1.
		assertEquals(0, client.mkDir(folder, "n"));
	}

	@Test
	public void aNewFileOverAnExistingNameKeepsIt() throws Exception {
		// Here 0 means the existing b.txt was left alone, which the read-back confirms.
		assertEquals(0, client.createNewFile(folder, "b.txt"));
		assertEquals("hello", read(api.getFileInputStream(dir + "/b.txt")));
	}

	@Test
	public void listsAnItemMovedElsewhereInItsNewFolder() throws Exception {
		api.createFolder(dir + "/a");
		list("uri");
		// The move happens on the server, outside the provider, which must still show b.txt under
		// a and no longer find it at its old Uri.
		api.move(dir + "/b.txt", dir + "/a/b.txt");
		assertArrayEquals(new String[] { "b.txt" }, rows(client.query(Uri.parse(folder + "/a"), null, "parent", null, null), "title"));
		assertEquals(0, found(b));
	}

	@Test
	public void renamesAndMovesDroppingTheCachedRow() throws Exception {
		api.createFolder(dir + "/a");
		list("uri");
		assertEquals(1, client.reName(b, "c.txt"));
		assertEquals(0, found(b));
		assertArrayEquals(new String[] { folder + "/c.txt", folder + "/a" }, list("uri"));
		ContentValues v = new ContentValues();
		// With isrename false, the update moves the item to the full Uri given, here into a,
		// keeping its name.
		v.put("isrename", false);
		v.put("uri", folder + "/a/c.txt");
		assertEquals(1, client.update(Uri.parse(folder + "/c.txt"), v, null, null));
		assertEquals("c.txt", api.metadata(dir + "/a/c.txt", false).name);
	}

	@Test
	public void deletesAndDropsTheCachedRow() {
		// Listing first caches b.txt's row, so the delete must also drop that row.
		list("uri");
		assertEquals(1, client.delete(b, null, null));
		assertEquals(0, found(b));
	}

	@Test
	public void downloadsWithProgressAndStopsOnCancel() throws Exception {
		// One MiB of seeded random data, large enough for the second copy below to be cut off
		// partway.
		byte[] data = new byte[1 << 20];
		new Random(1).nextBytes(data);
		api.uploadFile(dir + "/big", new ByteArrayInputStream(data), data.length, true, null);
		Uri big = Uri.parse(folder + "/big");
		// Cloud to local: the source is the KDisk Uri, so the call is made on it.
		assertTrue(copy(big, local("big"), 4107, 1, 7));
		assertArrayEquals(data, Files.readAllBytes(new File(app.getCacheDir(), "big").toPath()));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last progress broadcast names the task and carries the full size.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("obbetra.filexpertcore.copy_progress", last.getAction());
		assertEquals(7, last.getIntExtra("progressTaskId", 0));
		assertEquals(data.length, last.getLongExtra("size", 0));

		// a pipe holds the transfer until the cancel is in and the next progress report (500 ms on) is due;
		// opening the pipe both ways frees the reader should the download never open it
		File fifo = new File(app.getCacheDir(), "fifo");
		// mkfifo makes a named pipe, so writes into local("fifo") block until this test reads
		// them.
		new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
		// The copy runs on its own thread because writing into the pipe blocks until the reader
		// below opens it.
		FutureTask<Boolean> download = new FutureTask<>(() -> {
			try {
				return copy(big, local("fifo"), 4107, 1, 8);
			} finally {
				new RandomAccessFile(fifo, "rw").close();
			}
		});
		new Thread(download).start();
		long read;
		try (InputStream in = new FileInputStream(fifo)) {
			app.sendBroadcast(new Intent("copy_cancel").putExtra("progressTaskId", 8));
			// Idling the main looper delivers the cancel broadcast to its receiver before the
			// transfer goes on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(600);
			read = in.transferTo(OutputStream.nullOutputStream());
		}
		// A cancelled copy returns false and leaves only part of the data written.
		assertFalse(download.get(10, TimeUnit.SECONDS));
		assertTrue(read > 0 && read < data.length);
	}

	@Test
	public void uploadsALocalFile() throws Exception {
		Files.write(new File(app.getCacheDir(), "up.txt").toPath(), "upload".getBytes());
		// Local to cloud: the source id is 1, so the call goes to the KDisk destination.
		assertTrue(copy(local("up.txt"), Uri.parse(folder + "/up.txt"), 1, 4107, 9));
		assertEquals("upload", read(api.getFileInputStream(dir + "/up.txt")));
	}

	/**
	 * Writes one request to the provider's file server: the app id, the path as /<account
	 * id><dir><name>, and for a save the length followed by the bytes. The caller reads the reply
	 * from the returned stream.
	 */
	DataInputStream request(int port, int appId, String name, byte[] save) throws IOException {
		Socket s = new Socket(InetAddress.getLoopbackAddress(), port);
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		out.writeInt(appId);
		out.writeUTF("/" + account + dir + name);
		if (save != null) {
			out.writeLong(save.length);
			out.write(save);
		}
		return new DataInputStream(s.getInputStream());
	}

	@Test
	public void transmitServerOpensSavesAndInspects() throws Exception {
		list("uri");
		Bundle opened = client.openFileInCloud(b);
		// The default true makes the check fail if the Bundle lacks the key.
		assertFalse(opened.getBoolean("download_for_open_file", true));
		int port = opened.getInt("port");
		// App id 10018 saves the sent bytes and replies true, 4107 replies with the MIME type and
		// size, and 10016 streams the file's content.
		assertTrue(request(port, 10018, "/s.txt", "save".getBytes()).readBoolean());
		assertEquals("save", read(api.getFileInputStream(dir + "/s.txt")));
		DataInputStream info = request(port, 4107, "/b.txt", null);
		assertEquals("text/plain", info.readUTF());
		assertEquals(5, info.readLong());
		assertEquals("hello", read(request(port, 10016, "/b.txt", null)));
		// Opening again gives the server that is already running, on the same port.
		assertEquals(port, client.openFileInCloud(b).getInt("port"));
		client.closePluginServer(b);
		// After closePluginServer nothing listens on the port, so connecting is refused.
		assertThrows(ConnectException.class, () -> new Socket(InetAddress.getLoopbackAddress(), port));
	}

	@Test
	public void capabilitiesThroughCall() {
		Bundle caps = client.getProviderCapList(folder);
		assertTrue(caps.getBoolean("isSupportStream"));
		assertEquals(app.getString(R.string.app_name), caps.getString("plugin_name"));
		// An unknown method name gives a null Bundle.
		assertNull(client.call(folder, "none", null, null));
	}

	@Test
	public void accountsListAndDeleteWithTheirFiles() {
		list("uri");
		String[] args = { String.valueOf(account) };
		// Listing cached one file row under this account, and deleting the account must remove it.
		assertEquals(1, new FileTable(app).query(null, "accountId = ?", args, null).getCount());
		// The returned cursor is read without being moved, so it comes back positioned on its
		// first row.
		Cursor c = client.getCloudAccount(AUTH);
		assertEquals(CloudServer.USER, c.getString(c.getColumnIndex("account")));
		assertEquals(api.getSession().token.key,
				Robolectric.setupContentProvider(KDiskFileContentProvider.class).getCloudToken(account));
		assertEquals(1, client.deletePluginAccount(AUTH, CloudServer.USER, args[0]));
		// With its only account deleted, the plugin gives no cursor at all.
		assertNull(client.getCloudAccount(AUTH));
		assertEquals(0, new FileTable(app).query(null, "accountId = ?", args, null).getCount());
	}

	@Test
	public void aPathTheCloudDoesNotHoldGivesNothing() {
		Uri gone = Uri.parse(folder + "/gone");
		assertEquals(0, found(gone));
		// A path the cloud lacks yields empty results and 0 or false from every operation rather
		// than an exception.
		assertEquals(0, client.query(gone, null, "parent", null, null).getCount());
		assertEquals(0, client.delete(gone, null, null));
		assertEquals(0, client.reName(gone, "x"));
		assertFalse(copy(gone, local("gone"), 4107, 1, 3));
	}

	@Test
	public void refusedTokensFailTheCalls() {
		// Once tokens are refused, listing, lookup and mkdir each report nothing or 0.
		CloudServer.start().revokeTokens();
		assertEquals(0, list("uri").length);
		assertEquals(0, found(b));
		assertEquals(0, client.mkDir(folder, "n"));
	}
}
