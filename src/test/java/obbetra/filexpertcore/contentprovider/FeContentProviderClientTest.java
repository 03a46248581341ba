/*
 * Runs FeContentProviderClient under Robolectric against the local, recycle-bin and favorite
 * providers registered in setUp and against a signed-in KDisk cloud account. Each test makes a
 * progress task under a fresh id from the static counter ids, passes that id to a client call, and
 * polls until the task's ProgressData shows the outcome. await does the part Android would do: it
 * starts FileOperationService for every queued intent and drains the main looper. An end state of
 * 2 goes with a finished job, and state 3 with a pre-copy check that failed. Direct calls that
 * skip the service first put a ProgressData in the static dataArrayMap under their id.
 */
package obbetra.filexpertcore.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.sybedor.openapi.SybedorAPI;
import com.valvolio.filexpert.plugins.kdisk.KDiskProvidersTest;
import com.valvolio.filexpert.plugins.kdisk.KdiskApp;

import host.FavoriteProvider;
import host.LocalStorageProvider;
import host.RecycleBinProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import obbetra.filexpertcore.b.a.a.LocalFileTable;
import obbetra.filexpertcore.feprogress.ProgressData;
import obbetra.filexpertcore.feprogress.CopyProgressTask;
import obbetra.filexpertcore.feprogress.DeleteProgressTask;
import obbetra.filexpertcore.feprogress.DownloadProgressTask;
import obbetra.filexpertcore.feprogress.ProgressTask;
import obbetra.filexpertcore.feprogress.RestoreProgressTask;
import obbetra.filexpertcore.utils.FileSizeContain;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeContentProviderClientTest {
	/**
	 * Plugin authority, used for cloud file URIs and for the account URI, which is this authority
	 * plus ".account/".
	 */
	static final String KDISK = "obbetra.filexpertcore.contentprovider.kdisk";
	static final Uri FAVORITE = Uri.parse("content://obbetra.filexpertcore.contentprovider.favorite/fav/");
	static final Uri BIN = Uri.parse("content://obbetra.filexpertcore.contentprovider.recyclebin/recyclebin/");
	/**
	 * Static and pre-incremented before each use, so every task across all tests gets a distinct
	 * id above 100; ProgressTask.get and dataArrayMap are static as well, so reusing an id would
	 * find an earlier test's task.
	 */
	static int ids = 100;
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app;
	FeContentProviderClient client;

	@Before
	public void setUp() throws Exception {
		// The client below is bound to the local authority, but it reaches the recycle-bin and
		// favorite providers through full URIs, so all three must be registered before any test
		// runs.
		Robolectric.setupContentProvider(LocalStorageProvider.class, "obbetra.filexpertcore.contentprovider.local");
		Robolectric.setupContentProvider(RecycleBinProvider.class, "obbetra.filexpertcore.contentprovider.recyclebin");
		Robolectric.setupContentProvider(FavoriteProvider.class, "obbetra.filexpertcore.contentprovider.favorite");
		app = RuntimeEnvironment.getApplication();
		client = new FeContentProviderClient(app, "obbetra.filexpertcore.contentprovider.local");
		// Fixture: src/a.txt holds "hello" and src/d/b.txt holds "world", 5 bytes each. This gives
		// the 10-byte, two-file, two-folder totals asserted later.
		for (String[] f : new String[][] { { "src/a.txt", "hello" }, { "src/d/b.txt", "world" } }) {
			new File(path(f[0])).getParentFile().mkdirs();
			Files.write(new File(path(f[0])).toPath(), f[1].getBytes());
		}
		// Empty destination; a fresh temporary root per test means it never holds an earlier
		// test's copies.
		tmp.newFolder("out");
	}

	/** Signs KDisk in to the cloud stand-in and gives a folder there holding c.txt. */
	Uri cloudFolder() throws Exception {
		// The account id returned here becomes the first path segment after the plugin file URI.
		int account = KDiskProvidersTest.signIn();
		SybedorAPI api = KdiskApp.getInstance().getApi();
		// A nanoTime name gives each call its own folder, because the sign-in may reuse the same
		// cloud account on every call.
		String dir = "/" + System.nanoTime();
		api.createFolder(dir);
		// The declared size 5 must equal the byte length of "cloud".
		api.uploadFile(dir + "/c.txt", new ByteArrayInputStream("cloud".getBytes()), 5, true, null);
		return Uri.parse(FeContentProviderClient.buildPluginFileUri(KDISK) + "" + account + dir);
	}

	String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	Uri local(String name) {
		// A local URI is LocalStorageProvider.PREFIX followed by the absolute path under the
		// temporary root.
		return Uri.parse(LocalStorageProvider.PREFIX + path(name));
	}

	List<Uri> uris(String... names) {
		List<Uri> list = new ArrayList<Uri>();
		for (String name : names)
			list.add(local(name));
		return list;
	}

	String read(String name) throws Exception {
		// Absolute paths, such as recycle-bin paths read from the provider, are used as they are.
		// A missing file gives null, which is how tests assert that a file was removed.
		File f = new File(name.startsWith("/") ? name : path(name));
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : null;
	}

	/** Rows for the path in the core's record of local files. */
	static int recorded(String path) {
		// Counts the LocalFileTable rows whose _data is exactly this path. recyclesAndRestores
		// expects 1 after recycling and 0 after restoring.
		return LocalFileTable.getInstance().query(null, "_data=?", new String[] { path }, null).getCount();
	}

	int copyTask() {
		// The task object is not kept. The waits below still find it through
		// ProgressTask.get(ids), so the constructor must be what makes it reachable by id.
		new CopyProgressTask(app, ++ids, "copy", false, false);
		return ids;
	}

	/** Starts the services the client asked for, as Android would, until the condition holds. */
	void await(BooleanSupplier done) throws Exception {
		// A 20-second limit; past it, the assertion fails with "timed out" instead of hanging the
		// run.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Robolectric only records startService calls. Each recorded intent is popped here,
			// and the service is built and started with it by hand.
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null)
				Robolectric.buildService(FileOperationService.class, intent).create().startCommand(0, 1);
			// Runs work posted to the main thread. The sleep gives the service's worker threads
			// time between polls.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	ProgressData ended(int id) throws Exception {
		await(() -> ProgressTask.get(id).isEnded());
		return ProgressTask.get(id).getData();
	}

	void awaitState(int id, int state) throws Exception {
		// The data can still be null just after a task is created, hence the check before reading
		// its state.
		await(() -> ProgressTask.get(id).getData() != null && ProgressTask.get(id).getData().getState() == state);
	}

	@Test
	public void copiesABatchThroughTheServiceAndEndsFailedChecksWithTheirState() throws Exception {
		int id = copyTask();
		client.copyBatchWithService(uris("src/a.txt", "src/d"), local("out"), id);
		ProgressData pd = ended(id);
		// 10 is the 5 bytes of a.txt plus the 5 of b.txt, copied with its folder d.
		assertEquals(2, pd.getEndState());
		assertEquals(10, pd.getDoneSize());
		assertEquals("hello", read("out/a.txt"));
		assertEquals("world", read("out/d/b.txt"));

		// out/a.txt already exists now. The task stops at state 2 with the clashing name in its
		// data.
		client.copyBatchWithService(uris("src/a.txt"), local("out"), id = copyTask());
		awaitState(id, 2);
		assertEquals("a.txt", ProgressTask.get(id).getData().getName());
		// Copying src/d into src/d itself is refused by the check, giving state 3.
		client.copyBatchWithService(uris("src/d"), local("src/d"), id = copyTask());
		awaitState(id, 3);
	}

	@Test
	public void copiesBetweenLocalStorageAndTheCloud() throws Exception {
		Uri folder = cloudFolder();
		int id = copyTask();
		client.copyBatchWithService(uris("src/a.txt"), folder, id);
		assertEquals(2, ended(id).getEndState());
		// mkDir returns 1 on success; a second mkDir for an existing name returns 0 (see the
		// rename test).
		assertEquals(1, client.mkDir(folder, "s"));
		client.copyBatchWithService(Arrays.asList(Uri.parse(folder + "/a.txt")), Uri.parse(folder + "/s"), id = copyTask());
		assertEquals(2, ended(id).getEndState());
		client.copyBatchWithService(Arrays.asList(Uri.parse(folder + "/s/a.txt")), local("out"), id = copyTask());
		assertEquals(2, ended(id).getEndState());
		assertEquals("hello", read("out/a.txt"));
		// a missing local source is reported by the check, as a missing cloud source is
		client.copyBatchWithService(uris("src/gone.txt"), folder, id = copyTask());
		awaitState(id, 3);
	}

	@Test
	public void copiesWithoutTheServiceUnderANewNameOrSkips() throws Exception {
		int id = copyTask();
		// Runs without FileOperationService, but ended still polls until the task reports its end.
		client.copyBatch(uris("src/a.txt", "src/d"), local("out"), id, null);
		assertEquals(2, ended(id).getEndState());
		assertEquals("world", read("out/d/b.txt"));

		client.copyBatchWithService(uris("src/a.txt"), local("out"), id = copyTask());
		awaitState(id, 2);
		// Resolves the waiting clash by copying under a free name. a.txt is taken, so the copy
		// becomes a(1).txt.
		client.copyWithNonSameName(local("src/a.txt"), local("out"), 0, id);
		assertEquals(2, ended(id).getEndState());
		assertEquals("hello", read("out/a(1).txt"));

		client.copyBatchWithService(uris("src/a.txt"), local("out"), id = copyTask());
		awaitState(id, 2);
		// Skipping the clash still ends with state 2 and writes nothing. In particular, no
		// a(2).txt appears.
		client.copyWithSkip(id);
		assertEquals(2, ended(id).getEndState());
		assertNull(read("out/a(2).txt"));
	}

	@Test
	public void movesByRenameLocallyAndByCopyIntoTheCloud() throws Exception {
		int id = copyTask();
		client.moveBatchWithService(uris("src/a.txt"), local("out"), id);
		assertEquals(2, ended(id).getEndState());
		// One item for a single file moved locally; the source is gone afterwards.
		assertEquals(1, ProgressTask.get(id).getItems());
		assertEquals("hello", read("out/a.txt"));
		assertNull(read("src/a.txt"));

		Uri folder = cloudFolder();
		client.moveBatchWithService(uris("src/d"), folder, id = copyTask());
		assertEquals(2, ended(id).getEndState());
		assertFalse(new File(path("src/d")).exists());
		assertEquals("/b.txt", client.getFilePath(Uri.parse(folder + "/d/b.txt")).replaceAll(".*/d", ""));
	}

	@Test
	public void aMoveThatIsCancelledOrFailsKeepsItsSource() throws Exception {
		// Stops itself on its first progress update, as if the user cancelled once the file
		// started. Later updates find it already stopped.
		new CopyProgressTask(app, ++ids, "move", true, false) {
			@Override
			public void update(ProgressData pd) {
				super.update(pd);
				if (!isStopped())
					stop();
			}
		};
		FeContentProviderClient.dataArrayMap.put(ids, new ProgressData());
		// the user cancels as the file starts; the next item finds the move cancelled
		for (int i = 0; i < 2; i++) {
			assertFalse(client.copy(local("src/a.txt"), local("out"), path("out/a.txt"), "", 1, 0, ids, true));
			assertEquals("hello", read("src/a.txt"));
		}
		assertNull(read("out/a.txt"));
		// Direct copy calls leave a timer under the id; keepsProgressAndTimers shows that
		// stopTimer removes it.
		client.stopTimer(ids);
		// a folder whose first entry cannot be read, a link to a removed file
		new File(path("src/d/e")).mkdir();
		// A link to a file that does not exist makes an entry that cannot be read, so the move
		// fails and src/d/b.txt stays.
		Files.createSymbolicLink(new File(path("src/d/e/gone.txt")).toPath(), new File(path("gone.txt")).toPath());
		new CopyProgressTask(app, ++ids, "move", true, false);
		FeContentProviderClient.dataArrayMap.put(ids, new ProgressData());
		assertFalse(client.copy(local("src/d"), local("out"), path("out/d"), "", 0, 0, ids, true));
		assertEquals("world", read("src/d/b.txt"));
		client.stopTimer(ids);
	}

	@Test
	public void deletesAndShredsThroughTheServiceDroppingFavorites() throws Exception {
		ContentValues favorite = new ContentValues();
		favorite.put("_data", path("src/a.txt"));
		// Marks a.txt as a favorite. Deleting it through the service must also drop the favorite
		// row, which is asserted below.
		client.insert(FAVORITE, favorite);
		new DeleteProgressTask(++ids, "delete");
		// The boolean selects delete (true) or shred (false), matching the task names used here.
		client.deleteBatchWithService(new String[] { local("src/a.txt").toString() }, ids, true);
		assertEquals(2, ended(ids).getEndState());
		assertNull(read("src/a.txt"));
		assertEquals(0, client.query(FAVORITE, null, null, null, null).getCount());

		new DeleteProgressTask(++ids, "shred");
		client.deleteBatchWithService(new String[] { local("src/d").toString() }, ids, false);
		assertEquals(2, ended(ids).getEndState());
		assertFalse(new File(path("src/d")).exists());

		// Stopped before the service runs, so out must survive even though the task still ends.
		new DeleteProgressTask(++ids, "stopped").stop();
		client.deleteBatchWithService(new String[] { local("out").toString() }, ids, true);
		ended(ids);
		assertTrue(new File(path("out")).exists());
	}

	@Test
	public void recyclesAndRestores() throws Exception {
		new DeleteProgressTask(++ids, "recycle");
		// Recycling moves the file to a bin path and records it twice: a BIN row whose origin_path
		// is the old path and whose _data is the bin path, and a LocalFileTable row for the bin
		// path.
		assertTrue(client.deleteToRecycleWithService(new String[] { local("src/a.txt").toString() }, ids));
		assertEquals(2, ended(ids).getEndState());
		assertEquals(1, ProgressTask.get(ids).getItems());
		assertNull(read("src/a.txt"));
		Cursor row = client.query(BIN, null, "origin_path=?", new String[] { path("src/a.txt") }, null);
		assertTrue(row.moveToFirst());
		String inBin = row.getString(row.getColumnIndex("_data"));
		assertEquals("hello", read(inBin));
		assertEquals(1, recorded(inBin));

		new RestoreProgressTask(++ids, "restore");
		// Restoring from the bin path's local URI puts the file back and removes the file at the
		// bin path, its BIN row and its LocalFileTable row.
		assertTrue(client.restoreFromRecycleWithService(new String[] { LocalStorageProvider.PREFIX + inBin }, ids));
		assertEquals(2, ended(ids).getEndState());
		assertEquals("hello", read("src/a.txt"));
		assertNull(read(inBin));
		assertEquals(0, client.query(BIN, null, null, null, null).getCount());
		assertEquals(0, recorded(inBin));
	}

	@Test
	public void opensACloudFileByDownloadingIt() throws Exception {
		Uri folder = cloudFolder();
		new DownloadProgressTask(++ids, "download");
		ProgressData pd = new ProgressData();
		// One file is set as the expected count before the download starts.
		pd.setFileCount(1);
		FeContentProviderClient.dataArrayMap.put(ids, pd);
		client.openNetFile(Uri.parse(folder + "/c.txt"), local("out"), "/c.txt", "", 1, ids, null);
		assertEquals(2, ended(ids).getEndState());
		assertEquals("cloud", read("out/c.txt"));
	}

	@Test
	public void renamesAndMakesFoldersAndFilesDirectlyAndInTheBackground() throws Exception {
		// Calls without the trailing 1 return their result at once. The rename and the mkDir of k
		// that take 1 are only checked after await, once the service has run.
		assertEquals(1, client.reName(local("src/a.txt"), "e.txt"));
		assertEquals(1, client.mkDir(local("out"), "m"));
		// A folder that already exists gives 0.
		assertEquals(0, client.mkDir(local("out"), "m"));
		assertEquals(1, client.createNewFile(local("out"), "n.txt"));
		assertEquals(1, client.createNewFile(local("out/m"), "n.txt", 1));
		client.reName(local("src/e.txt"), "f.txt", 1);
		assertEquals(1, client.mkDir(local("out"), "k", 1));
		await(() -> new File(path("src/f.txt")).exists() && new File(path("out/k")).isDirectory());
		assertTrue(new File(path("out/m/n.txt")).exists() && new File(path("out/n.txt")).exists());
	}

	@Test
	public void sizesSelectionsUntilStopped() throws Exception {
		FeContentProviderClient.dataArrayMap.put(++ids, new ProgressData());
		// Both calls add their file counts to the ProgressData under this id: 2 files, then 1,
		// which gives the 3 asserted below.
		assertEquals(10, client.calcTotalSize(uris("src/a.txt", "src/d"), ids));
		assertEquals(5, client.calcTotalSize(new String[] { local("src/d").toString() }, ids));
		assertEquals(3, FeContentProviderClient.dataArrayMap.get(ids).getFileCount());
		// The empty entry adds nothing. src counts as a folder with d, so there are 2 folders, 2
		// files and 10 bytes.
		List<String> selection = Arrays.asList(local("src").toString(), "");
		FileSizeContain sizes = client.getFileSizeContain(selection, new AtomicBoolean());
		assertEquals(10, sizes.getSize());
		assertEquals(2, sizes.getFileCount());
		assertEquals(2, sizes.getFolderCount());
		// A stop flag already set when the count starts leaves the folder count at 0.
		assertEquals(0, client.getFileSizeContain(selection, new AtomicBoolean(true)).getFolderCount());
		try (RandomAccessFile big = new RandomAccessFile(path("big.bin"), "rw")) {
			// Makes a 3 GiB file by setting its length (3221225472 bytes, above
			// Integer.MAX_VALUE), so the total must be carried as a long.
			big.setLength(3L << 30);
		}
		assertEquals(3L << 30, client.calcTotalSize(uris("big.bin"), ids));
	}

	@Test
	public void providerHelpers() throws Exception {
		assertEquals("content://obbetra.filexpertcore.contentprovider.kdisk.account/", client.buildPluginAccountUri(KDISK).toString());
		assertTrue(client.getPluginProviderCapList(KDISK).getBoolean("isSupportStream"));
		// The local provider has id 1; an authority with no provider gives -1.
		assertEquals(1, client.getContentProviderId(local("out")));
		assertEquals(-1, client.getContentProviderId(Uri.parse("content://none/x")));
		ContentValues file = new ContentValues(), dir = new ContentValues();
		file.put("isFile", true);
		file.put("title", "i.txt");
		dir.put("isFile", false);
		dir.put("title", "j");
		// Each ContentValues creates a file or a folder according to isFile, named by title. The
		// batch returns 1.
		assertEquals(1, client.insertBatch(local("out"), new ArrayList<ContentValues>(Arrays.asList(file, dir))));
		assertTrue(new File(path("out/i.txt")).isFile() && new File(path("out/j")).isDirectory());
		try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(client.openFile(local("src/a.txt"), "mode_read"))) {
			assertEquals("hello", new String(in.readAllBytes()));
		}
		try (InputStream in = client.openAssetFile(local("src/d/b.txt"), "mode_read").createInputStream()) {
			assertEquals("world", new String(in.readAllBytes()));
		}
		assertEquals(path("src/d"), client.getParentFilePath(local("src/d/b.txt")));
		// An authority with no provider gives null from the path and open calls instead of
		// throwing.
		assertNull(client.getParentFilePath(Uri.parse("content://none/x")));
		assertNull(client.openFile(Uri.parse("content://none/x"), "mode_read"));
		assertNull(client.openAssetFile(Uri.parse("content://none/x"), "mode_read"));
		client.searchSmb(KDISK);
		client.stopScan(KDISK);
		assertNull(client.isScanOver(KDISK));
	}

	@Test
	public void keepsProgressAndTimers() throws Exception {
		ProgressData pd = new ProgressData();
		FeContentProviderClient.dataArrayMap.put(++ids, pd);
		// Intent progress adds each amount: 100 + 50 = 150.
		FeContentProviderClient.updateCopyIntentData(100L, ids);
		FeContentProviderClient.updateCopyIntentData(50, ids);
		assertEquals(150, pd.getDoneSize());
		// a provider's running count of one file: its growth is added, a new file's count whole
		FeContentProviderClient.updateCopyData(30, ids);
		assertEquals(180, pd.getDoneSize());
		FeContentProviderClient.updateCopyData(10, ids);
		assertEquals(190, pd.getDoneSize());
		FeContentProviderClient.updateCopyData(500, ids);
		assertEquals(500, pd.getDoneSize());

		// The task is made after its ProgressData already sits in dataArrayMap. The wait below
		// passes only once a timer has handed that same object to the task.
		ProgressTask task = new CopyProgressTask(app, ids, "copy", false, false);
		client.getTimer().startCopyProgressTask(ids);
		// A second client, with another authority, starts a timer under the same id. One stopTimer
		// still clears the entry.
		new FeContentProviderClient(app, "x").getTimer().startCopyProgressTask(ids);
		await(() -> task.getData() == pd);
		client.stopTimer(ids);
		assertNull(FeContentProviderClient.getTimerArrayMap().get(ids));
		Socket socket = new Socket();
		// The socket is kept per task id, and the same instance is returned.
		FeContentProviderClient.setWifiSendSocket(socket, ids);
		assertSame(socket, FeContentProviderClient.getWifiSendSocket(ids));
	}
}
