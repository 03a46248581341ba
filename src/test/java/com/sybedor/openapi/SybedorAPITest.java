/*
 * Exercises SybedorAPI end to end against a CloudServer started before each test. The setup walks
 * the OAuth request-token and access-token steps, and each test then works inside its own folder
 * to upload, move, list, download, stream and delete files, reuse a stored token and hit the
 * server's error cases. The Progress listener records every callback as text, so whole transfer
 * sequences can be compared.
 */
package com.sybedor.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cloud.CloudServer;

import com.sybedor.openapi.exception.SybedorAuthExpiredException;
import com.sybedor.openapi.exception.SybedorServerException;
import com.sybedor.openapi.model.ConsumerInfo;
import com.sybedor.openapi.model.SybedorFile;
import com.sybedor.openapi.session.OauthSession;
import com.sybedor.openapi.session.Session;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SybedorAPITest {
	private CloudServer server;
	private SybedorAPI api;
	private String dir;

	@Before
	public void signIn() throws Exception {
		server = CloudServer.start();
		// A handle with throwaway consumer keys gives the authorise page prefix. requestToken must
		// return that page with a token appended, and the session stays unauthorised until
		// accessToken succeeds.
		String page = new ApiHandle(new ConsumerInfo("k", "s")).getAuthorizeUrl();
		api = new SybedorAPI(new OauthSession("YOUR_APP_KEY", "YOUR_APP_SECRET", Session.Root.APP_FOLDER));
		String url = api.requestToken();
		assertTrue(url, url.startsWith(page) && url.length() > page.length());
		assertFalse(api.getSession().isAuth());
		api.accessToken();
		assertTrue(api.getSession().isAuth());
		// A nanoTime folder name keeps each test's files apart on the shared server.
		dir = "/t" + System.nanoTime();
		api.createFolder(dir + "/");
	}

	private static class Progress implements ProgressListener {
		final List<String> events = new ArrayList<String>();
		final long size;

		Progress(long size) {
			this.size = size;
		}

		public void started() {
			events.add("started");
		}

		/**
		 * A minute is far longer than these small transfers take, so clock-driven reports are not
		 * expected during them.
		 */
		public int getUpdateInterval() {
			return 60000;
		}

		public void processing(long loaded, long total) {
			events.add(loaded + "/" + total);
		}

		public void completed() {
			events.add("completed");
		}

		public long getFileSize() {
			return size;
		}
	}

	/**
	 * Lists a folder's entries in server order, as name/ for folders and name:size for files, for
	 * example b.bin:10000.
	 */
	private static List<String> names(SybedorFile folder) {
		List<String> names = new ArrayList<String>();
		for (SybedorFile f : folder.files) {
			names.add(f.fileName() + (f.type.equals("folder") ? "/" : ":" + f.size));
		}
		return names;
	}

	@Test
	public void theCallsThePluginMakes() throws Exception {
		assertEquals(CloudServer.USER, api.accountInfo().user_name);
		byte[] data = new byte[10000];
		Arrays.fill(data, (byte) 'x');
		Progress up = new Progress(data.length);
		SybedorFile file = api.uploadFile(dir + "/a.bin", new ByteArrayInputStream(data), data.length, true, up);
		assertEquals(data.length, file.size);
		// The upload gives one report at 4000 bytes and one at the full 10000, framed by started
		// and completed.
		assertEquals(Arrays.asList("started", "4000/10000", "10000/10000", "completed"), up.events);
		api.createFolder(dir + "/sub/");
		api.move(dir + "/a.bin", dir + "/sub/b.bin");
		SybedorFile listing = api.metadata(dir + "/sub/", true);
		assertEquals("sub", listing.fileName());
		assertEquals(Arrays.asList("b.bin:10000"), names(listing));
		// The moved file's modify time must be within a minute of the local clock.
		assertTrue(Math.abs(listing.files.get(0).modify_time.getTime() - System.currentTimeMillis()) < 60000);
		assertEquals(Arrays.asList("sub/"), names(api.metadata(dir, true)));

		Progress down = new Progress(data.length);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		api.downloadFile(dir + "/sub/b.bin", out, down);
		assertEquals("started", down.events.get(0));
		// The number of download reports may vary. The last report must be the full size before
		// completed, and with at most four events at most one intermediate report fits.
		assertEquals(Arrays.asList("10000/10000", "completed"), down.events.subList(down.events.size() - 2, down.events.size()));
		assertTrue(down.events.size() <= 4);
		assertEquals(new String(data), out.toString());
		try (InputStream in = api.getFileInputStream(dir + "/sub/b.bin")) {
			assertEquals(new String(data), new String(in.readAllBytes()));
		}
		api.delete(dir + "/sub");
		// Deleting sub without a trailing slash removes the folder and its file, leaving the test
		// folder empty.
		assertEquals(Arrays.asList(), names(api.metadata(dir + "/", true)));
	}

	@Test
	public void pathsResolveFromTheAppFolderAndAStoredToken() throws Exception {
		api.createFolder(dir + "/x/");
		api.createFolder(dir + "/x/y");
		api.uploadFile(dir + "/x/y/f.txt", new ByteArrayInputStream("hi".getBytes()), 2, false, null);
		SybedorAPI stored = new SybedorAPI(new OauthSession("YOUR_APP_KEY", "YOUR_APP_SECRET", Session.Root.APP_FOLDER));
		// A second API object reuses the first session's token key and secret directly, with no
		// request or access step.
		stored.getSession().setAuthToken(api.getSession().token.key, api.getSession().token.secret);
		assertEquals("f.txt:2", names(stored.metadata(dir + "/x/y/", true)).get(0));
		assertEquals("folder", stored.metadata("/", false).type);
		assertEquals(2, api.metadata(dir + "/x/y/f.txt", false).size);
	}

	@Test
	public void failures() throws Exception {
		api.uploadFile(dir + "/f.txt", new ByteArrayInputStream("one".getBytes()), 3, true, null);
		// A missing folder, a file under a missing folder and a path beneath a file all count as
		// server errors.
		for (String path : new String[] { dir + "/nope", dir + "/nope/f.txt", dir + "/f.txt/x" }) {
			try {
				api.metadata(path, true);
				fail(path);
			} catch (SybedorServerException expected) {
			}
		}
		try {
			// Uploading onto an existing name without overwrite is refused.
			api.uploadFile(dir + "/f.txt", new ByteArrayInputStream("two".getBytes()), 3, false, null);
			fail();
		} catch (SybedorServerException expected) {
		}
		// Once the server revokes tokens, the same call fails with the auth-expired exception
		// rather than a general server error.
		server.revokeTokens();
		try {
			api.accountInfo();
			fail();
		} catch (SybedorAuthExpiredException expected) {
		}
	}
}
