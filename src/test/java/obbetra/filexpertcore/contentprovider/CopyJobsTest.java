package obbetra.filexpertcore.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import host.FavoriteProvider;
import host.LocalStorageProvider;
import host.RecycleBinProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import obbetra.filexpertcore.feprogress.ProgressData;
import obbetra.filexpertcore.feprogress.a;
import obbetra.filexpertcore.feprogress.e;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CopyJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private static int ids = 100;
	private Application app;
	private FeContentProviderClient client;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(LocalStorageProvider.class, "obbetra.filexpertcore.contentprovider.local");
		Robolectric.setupContentProvider(RecycleBinProvider.class, "obbetra.filexpertcore.contentprovider.recyclebin");
		Robolectric.setupContentProvider(FavoriteProvider.class, "obbetra.filexpertcore.contentprovider.favorite");
		app = RuntimeEnvironment.getApplication();
		client = new FeContentProviderClient(app, "obbetra.filexpertcore.contentprovider.local");
	}

	static Uri local(File f) {
		return Uri.parse(LocalStorageProvider.PREFIX + f.getPath());
	}

	File file(String path, String text) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	/** Runs the services the client started, as Android would, until the condition holds. */
	void await(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null)
				Robolectric.buildService(FileOperationService.class, intent).create().startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void copiesBatchThroughServiceAndEndsErrorsWithTheirState() throws Exception {
		File doc = file("src/a.txt", "hello"), dir = file("src/d/b.txt", "world").getParentFile();
		File out = tmp.newFolder("out");
		int id = ids++;
		e task = new a(app, id, "copy", false, false);
		client.copyBatchWithService(Arrays.asList(local(doc), local(dir)), local(out), id);
		await(task::isEnded);
		ProgressData pd = task.getData();
		assertEquals(2, pd.getEndState());
		assertEquals("hello", new String(Files.readAllBytes(new File(out, "a.txt").toPath())));
		assertEquals("world", new String(Files.readAllBytes(new File(out, "d/b.txt").toPath())));
		assertEquals(10, pd.h());
	}
}
