/*
 * Exercises ApiHandle end to end against a CloudServer started for each test under Robolectric.
 * Before every test the handle signs in with a request token and then an access token. It then
 * makes a folder whose name includes the nanosecond time, so each test lists and fills an empty
 * folder of its own. The helpers ok, id and names assert a "200" code and parse the JSON held in
 * "return", which is how every successful reply arrives except getmedia's. The tests cover sign-in
 * and registration, account calls, folder and file operations, the recycle bin and versions,
 * public links, transfers and media.
 */
package com.sybedor.openapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cloud.CloudServer;

import com.sybedor.openapi.model.ConsumerInfo;
import com.sybedor.openapi.util.HttpUtils;
import com.sybedor.openapi.util.JsonMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiHandleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CloudServer server;
	private ApiHandle api;
	private String dir;

	@Before
	public void signIn() throws Exception {
		server = CloudServer.start();
		api = new ApiHandle(new ConsumerInfo("key", "secret"));
		ok(api.requestToken("sybedor://login"));
		ok(api.accessToken(api.getAuthInfo().getOauthToken(), ""));
		dir = id(api.newFolder(api.getAuthInfo().getCharged_dir(), "t" + System.nanoTime()));
	}

	private static Map<String, Object> ok(Map<String, Object> reply) {
		// On a failed reply the raw "return" text becomes the assertion message, so the failure
		// shows what came back.
		assertEquals(String.valueOf(reply.get("return")), "200", reply.get("code"));
		return new JsonMapper().mapper((String) reply.get("return"));
	}

	private static String id(Map<String, Object> reply) {
		return (String) ok(reply).get("file_id");
	}

	@SuppressWarnings("unchecked")
	private static List<String> names(Map<String, Object> reply) {
		List<String> names = new ArrayList<String>();
		// Keeps the order in which the server lists entries, so tests that compare lists also
		// check order.
		for (Map<String, Object> f : (List<Map<String, Object>>) ok(reply).get("files")) {
			names.add((String) f.get("name"));
		}
		return names;
	}

	private String upload(String name, String text) throws Exception {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		// No listener is passed; the byte count is given up front from the UTF-8 encoding.
		return id(api.upload(new ByteArrayInputStream(data), data.length, name, dir, null));
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void oauthSignInsAndRegistration() throws Exception {
		ApiHandle fresh = new ApiHandle(new ConsumerInfo("other", "s"));
		String token = (String) ok(fresh.requestToken("sybedor://login")).get("oauth_token");
		// The authorize URL is asserted to end with an empty oauth_token parameter, even after a
		// request token was issued.
		assertTrue(fresh.getAuthorizeUrl().endsWith("oauth_token="));
		assertEquals(CloudServer.USER, ok(fresh.authorize(token)).get("user_name"));
		ok(fresh.accessToken(token, ""));
		assertEquals(CloudServer.USER, ok(fresh.user()).get("user_name"));
		// A request token can be exchanged only once; reusing it gives 401.
		assertEquals("401", fresh.accessToken(token, "").get("code"));

		ok(fresh.rAccessToken(CloudServer.USER));
		assertEquals(CloudServer.USER, ok(fresh.user()).get("user_name"));
		assertEquals("401", fresh.xAccessToken(CloudServer.USER, "wrong").get("code"));
		ok(fresh.xAccessToken(CloudServer.USER, CloudServer.PASSWORD));

		Map<String, Object> captcha = ok(fresh.verificationURL());
		String name = "u" + System.nanoTime();
		// A wrong captcha code gives 403. A fresh captcha is then fetched, and its URL serves the
		// code as plain text, which registration accepts. The password "p=w&" holds form
		// separators, and signing in with it afterwards checks that it survives both calls.
		assertEquals("403", fresh.register(name, "p=w&", "0", (String) captcha.get("authid"), "dev").get("code"));
		captcha = ok(fresh.verificationURL());
		String code = new String(get((String) captcha.get("url")), StandardCharsets.UTF_8);
		assertEquals(name, ok(fresh.register(name, "p=w&", code, (String) captcha.get("authid"), "dev")).get("user_name"));
		ok(fresh.xAccessToken(name, "p=w&"));
		assertEquals(name, ok(fresh.user()).get("user_name"));
		// A new account's charged folder starts empty.
		assertEquals("[]", names(fresh.dir(fresh.getAuthInfo().getCharged_dir(), ApiHandle.FilterType.All, 0, 0)).toString());
	}

	@Test
	public void accountUserSpaceAndSign() throws Exception {
		assertEquals(CloudServer.USER, ok(api.user()).get("user_name"));
		long used = ((Number) ok(api.space()).get("used")).longValue();
		upload("a.txt", "12345");
		// Used space grows by exactly the five bytes uploaded.
		assertEquals(used + 5, ((Number) ok(api.space()).get("used")).longValue());
		int points = ((Number) ok(api.sign()).get("points")).intValue();
		Map<String, Object> again = ok(api.sign());
		assertEquals(points, ((Number) again.get("points")).intValue());
		// Signing twice keeps the points and reports an increase of 0.
		assertEquals(0, ((Number) again.get("increase")).intValue());
		// After the server revokes tokens, calls fail with 401 until rAccessToken or xAccessToken
		// signs in again.
		server.revokeTokens();
		assertEquals("401", api.user().get("code"));
		ok(api.rAccessToken(CloudServer.USER));
		server.revokeTokens();
		ok(api.xAccessToken(CloudServer.USER, CloudServer.PASSWORD));
		assertEquals(CloudServer.USER, ok(api.user()).get("user_name"));
	}

	@Test
	public void filesById() throws Exception {
		String sub = id(api.newFolder(dir, "sub"));
		String a = upload("a.txt", "A");
		upload("b.txt", "B");
		// A second folder with a name already in use gives 403.
		assertEquals("403", api.newFolder(dir, "sub").get("code"));
		assertEquals("folder", ok(api.file(sub)).get("type"));
		// Listings come back in the order a.txt, b.txt, sub; the filters keep only the files or
		// only the folders.
		assertEquals(Arrays.asList("a.txt", "b.txt", "sub"), names(api.dir(dir, ApiHandle.FilterType.All, 0, 0)));
		assertEquals(Arrays.asList("a.txt", "b.txt"), names(api.dir(dir, ApiHandle.FilterType.FileOnly, 0, 0)));
		assertEquals(Arrays.asList("sub"), names(api.dir(dir, ApiHandle.FilterType.DirectoryOnly, 0, 0)));
		// With 2 and 2 as the last two arguments, only the third entry comes back.
		assertEquals(Arrays.asList("sub"), names(api.dir(dir, ApiHandle.FilterType.All, 2, 2)));
		ok(api.rename(a, "c d.txt"));
		ok(api.move(a, sub, "e.txt"));
		// Moving a folder into itself gives 403.
		assertEquals("403", api.move(sub, sub, "x").get("code"));
		String copy = id(api.copy(sub, dir, "sub2"));
		assertEquals(Arrays.asList("e.txt"), names(api.dir(copy, ApiHandle.FilterType.All, 0, 0)));
		ok(api.delete(sub));
		// Deleting sub also removes a, which the earlier move placed inside it.
		assertEquals("404", api.file(a).get("code"));
		assertEquals(Arrays.asList("b.txt", "sub2"), names(api.dir(dir, ApiHandle.FilterType.All, 0, 0)));
	}

	@Test
	public void recycleBinAndHistory() throws Exception {
		String f = upload("h.txt", "one");
		// Uploading to an existing name keeps the file id and adds a version, so the history lists
		// sizes 3 and 4 for "one" and "two!".
		assertEquals(f, upload("h.txt", "two!"));
		assertEquals("[3, 4]", Arrays.toString(((List<?>) ok(api.history(f)).get("versions")).stream()
				.mapToInt(v -> ((Number) ((Map<?, ?>) v).get("size")).intValue()).toArray()));
		ok(api.delete(f));
		assertTrue(names(api.recycle(1, 1000)).contains("h.txt"));
		ok(api.recover(f, ""));
		assertEquals("h.txt", ok(api.file(f)).get("name"));
		ok(api.delete(f));
		// cleanRecycle removes the item from the bin for good, after which recover gives 404.
		ok(api.cleanRecycle(f));
		assertTrue(!names(api.recycle(1, 1000)).contains("h.txt"));
		assertEquals("404", api.recover(f, dir).get("code"));
	}

	@Test
	public void publicLinks() throws Exception {
		Map<String, Object> link = ok(api.getPubliclink(upload("p.txt", "shared"), "p", 1));
		assertEquals("shared", new String(get((String) link.get("url")), StandardCharsets.UTF_8));
		ok(api.delPubliclink((String) link.get("publiclink_id")));
		// Once the link is deleted, its URL answers HTTP 404, and a second delete also gives 404.
		assertEquals(404, ((HttpURLConnection) new URL((String) link.get("url")).openConnection()).getResponseCode());
		assertEquals("404", api.delPubliclink((String) link.get("publiclink_id")).get("code"));
	}

	@Test
	public void transfer() throws Exception {
		File local = tmp.newFile();
		Files.write(local.toPath(), "local file".getBytes(StandardCharsets.UTF_8));
		int[] last = { -1 };
		Map<String, Object> up = ok(api.upload(local.getPath(), "l.txt", dir, new com.sybedor.openapi.hook.UploadListener() {
			public void start() {
				last[0] = 0;
			}

			public void progress(int percent) {
				last[0] = percent;
			}

			public void completed() {
				last[0] += 1000;
			}
		}));
		// The listener sets 0 on start, sets the percent on progress and adds 1000 on completion,
		// so 1100 means the last progress was 100 and completed ran exactly once after it.
		assertEquals(1100, last[0]);
		// 10 is the byte length of "local file".
		assertEquals(10, ((Number) up.get("size")).intValue());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals("200", api.download((String) up.get("file_id"), out, null).get("code"));
		assertEquals("local file", out.toString("UTF-8"));
		File copy = new File(tmp.getRoot(), "copy");
		assertEquals("200", api.download((String) up.get("file_id"), copy.getPath(), null).get("code"));
		assertEquals("local file", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
		assertEquals("404", api.download("nope", new ByteArrayOutputStream(), null).get("code"));

		assertEquals("local file", new String(get(api.getDownloadUrl((String) up.get("file_id"))), StandardCharsets.UTF_8));
		// The 3 matches the three bytes of "abc", the single multipart part sent with an empty
		// header block.
		HttpURLConnection con = (HttpURLConnection) new URL(api.getUploadUrl(3, "u.txt", dir)).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + HttpUtils.BOUNDARY);
		try (OutputStream os = con.getOutputStream()) {
			os.write(("--" + HttpUtils.BOUNDARY + "\r\n\r\nabc\r\n--" + HttpUtils.BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, con.getResponseCode());
		assertTrue(names(api.dir(dir, ApiHandle.FilterType.FileOnly, 0, 0)).contains("u.txt"));

		List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("x_auth_mode", "client_auth"),
				new BasicNameValuePair("x_auth_username", CloudServer.USER), new BasicNameValuePair("x_auth_password", CloudServer.PASSWORD));
		// The same sign-in form is posted with secure false and then true, and both replies must
		// carry a token secret.
		for (boolean secure : new boolean[] { false, true }) {
			HttpResponse r = HttpUtils.post("https://openapi.sybedor.cn/open/xAccessToken", form, secure);
			assertEquals(200, r.getStatusLine().getStatusCode());
			assertTrue(EntityUtils.toString(r.getEntity()).contains("oauth_token_secret"));
		}
	}

	@Test
	public void getmediaFollowsTheRedirectWithItsCookie() throws Exception {
		Map<String, Object> reply = api.getmedia(upload("m.bin", "media bytes"), "", "");
		assertEquals("200", reply.get("code"));
		// getmedia's "return" holds raw bytes rather than JSON, so ok cannot be used here.
		assertArrayEquals("media bytes".getBytes(StandardCharsets.UTF_8), (byte[]) reply.get("return"));
		assertEquals("404", api.getmedia("nope", "", "").get("code"));
	}
}
