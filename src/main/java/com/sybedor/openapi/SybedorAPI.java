/*
 * Runs path operations on top of the id-based ApiHandle. Each path is turned into an id one
 * segment at a time, by listing every folder's children from the account's root. The id request
 * then goes through call, which copies the session's token into the handle and turns I/O failures,
 * empty answers and non-OK codes into the three checked exceptions. call hands back the raw
 * response map, and json parses its body. Login is requestToken followed by accessToken; a session
 * that already holds a token skips both. Hook adapts a ProgressListener to the handle's percent
 * hooks.
 */
package com.sybedor.openapi;

import com.sybedor.openapi.exception.SybedorAuthExpiredException;
import com.sybedor.openapi.exception.SybedorIOException;
import com.sybedor.openapi.exception.SybedorServerException;
import com.sybedor.openapi.hook.DownloadListener;
import com.sybedor.openapi.hook.UploadListener;
import com.sybedor.openapi.model.AuthInfo;
import com.sybedor.openapi.model.ConsumerInfo;
import com.sybedor.openapi.model.SybedorFile;
import com.sybedor.openapi.model.SybedorUser;
import com.sybedor.openapi.session.OauthSession;
import com.sybedor.openapi.session.Session;
import com.sybedor.openapi.util.HttpUtils;
import com.sybedor.openapi.util.JsonMapper;
import com.sybedor.openapi.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Path based facade over the id based {@link ApiHandle}: paths are resolved from the app folder. */
public class SybedorAPI {
	/**
	 * Callback passed with the request-token call.
	 */
	private static final String CALLBACK = "sybedor://login";

	/**
	 * Holds the access token that counts; sync copies it into apiHandle before every request.
	 */
	private final OauthSession session;
	private final ApiHandle apiHandle;
	private final JsonMapper mapper = new JsonMapper();

	public SybedorAPI(OauthSession session) {
		this.session = session;
		this.apiHandle = new ApiHandle(new ConsumerInfo(session.key, session.secret));
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Starts a fresh login and returns the handle's authorize URL with the new request token
	 * appended.
	 */
	public String requestToken() throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		// The session token must be cleared first: call runs sync, which would otherwise put the
		// stored token back into the handle before this request. The signing secret becomes the
		// consumer secret plus "&", the OAuth 1.0 key form before any token secret exists.
		session.unAuth();
		apiHandle.setAuthInfo(null);
		Utils.signKeySpec = null;
		Utils.secret = session.secret + "&";
		call(() -> apiHandle.requestToken(CALLBACK));
		return apiHandle.getAuthorizeUrl() + apiHandle.getAuthInfo().getOauthToken();
	}

	/**
	 * Swaps the request token from requestToken for an access token and stores it in the session,
	 * so later calls sign with it.
	 */
	public void accessToken() throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		if (apiHandle.getAuthInfo() == null) {
			throw new SybedorAuthExpiredException("no request token");
		}
		String requestToken = apiHandle.getAuthInfo().getOauthToken();
		call(() -> apiHandle.accessToken(requestToken, ""));
		session.setAuthToken(apiHandle.getAuthInfo().getOauthToken(), apiHandle.getAuthInfo().getOauthTokenSecret());
	}

	public SybedorUser accountInfo() throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		SybedorUser user = new SybedorUser();
		user.user_name = (String) json(call(apiHandle::user)).get("user_name");
		return user;
	}

	/**
	 * When list is set and the item is a folder, its children are listed too, each given a path
	 * built from this one: "/a" with child "b" gives "/a/b", and "/" with "b" gives "/b". Each
	 * path segment costs one listing, and the children cost one more.
	 */
	public SybedorFile metadata(String path, boolean list) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		String id = resolve(path);
		SybedorFile file = toFile(json(call(() -> apiHandle.file(id))), path);
		if (list && "folder".equals(file.type)) {
			file.files = new ArrayList<SybedorFile>();
			for (Map<String, Object> child : children(id)) {
				file.files.add(toFile(child, (path.endsWith("/") ? path : path + "/") + child.get("name")));
			}
		}
		return file;
	}

	public void createFolder(String path) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		// The parent must already exist or resolve throws; the last segment is the new folder's
		// name, so "/a/b/" creates "b" in "/a/".
		String[] p = split(path);
		String parentId = resolve(p[0]);
		call(() -> apiHandle.newFolder(parentId, p[1]));
	}

	public void delete(String path) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		String id = resolve(path);
		call(() -> apiHandle.delete(id));
	}

	/**
	 * Moves and renames in one call: the item goes under the parent of to, named after the last
	 * segment of to.
	 */
	public void move(String from, String to) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		String id = resolve(from);
		String[] p = split(to);
		String parentId = resolve(p[0]);
		call(() -> apiHandle.move(id, parentId, p[1]));
	}

	public SybedorFile uploadFile(String path, InputStream in, long size, boolean overwrite, ProgressListener l)
			throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		String[] p = split(path);
		String parentId = resolve(p[0]);
		// Without overwrite, an existing name in the target folder fails before any bytes are
		// sent; with overwrite no check is made here.
		if (!overwrite && find(parentId, p[1]) != null) {
			throw new SybedorServerException("exists: " + path);
		}
		// The answer describes the stored file, which is returned under the requested path. A null
		// listener passes a null hook.
		return toFile(json(call(() -> apiHandle.upload(in, size, p[1], parentId, hook(l)))), path);
	}

	public void downloadFile(String path, OutputStream out, ProgressListener l)
			throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		String id = resolve(path);
		call(() -> apiHandle.download(id, out, hook(l)));
	}

	/**
	 * Bypasses call and opens the download URL directly, but checks the status the same way: 401
	 * is expired auth, and anything but HttpUtils.RESP_OK_STR is a server error. The caller reads
	 * and closes the returned stream.
	 */
	public InputStream getFileInputStream(String path) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		String id = resolve(path);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(apiHandle.getDownloadUrl(id)).openConnection();
			check(String.valueOf(con.getResponseCode()), con.getResponseMessage());
			return con.getInputStream();
		} catch (IOException e) {
			throw new SybedorIOException(e.toString());
		}
	}

	/**
	 * Starts from the auth info's charged_dir, or from "" when there is none, as with a token set
	 * through the session. Each non-empty segment costs one find, and empty segments are skipped,
	 * so "/a//b/" resolves like "/a/b". "/" and "" both give the starting id itself.
	 */
	private String resolve(String path) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		sync();
		String id = apiHandle.getAuthInfo() == null ? null : apiHandle.getAuthInfo().getCharged_dir();
		id = id == null ? "" : id;
		for (String name : path.split("/")) {
			if (name.length() > 0) {
				Map<String, Object> f = find(id, name);
				if (f == null) {
					throw new SybedorServerException("no such file: " + path);
				}
				id = (String) f.get("file_id");
			}
		}
		return id;
	}

	/**
	 * Returns the first child whose name matches case-sensitively, or null. Nothing is cached, so
	 * every lookup lists the folder again.
	 */
	private Map<String, Object> find(String parentId, String name) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		for (Map<String, Object> f : children(parentId)) {
			if (name.equals(f.get("name"))) {
				return f;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> children(String id) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		// The answer's "files" array reaches here from JsonMapper as a list of maps, one per
		// child.
		return (List<Map<String, Object>>) json(call(() -> apiHandle.dir(id, ApiHandle.FilterType.All, 0, 0))).get("files");
	}

	/** "/a/b/" and "/a/b" give { "/a/", "b" }. */
	private static String[] split(String path) {
		String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		int i = p.lastIndexOf('/');
		// With no slash left the parent is "": "b" gives { "", "b" }, and "/" gives { "", "" }.
		return new String[] { p.substring(0, i + 1), p.substring(i + 1) };
	}

	/** Gives the handle the session's token when it was set from outside (a stored account). */
	private void sync() {
		Session.Token t = session.token;
		AuthInfo info = apiHandle.getAuthInfo();
		// Replaced only when the tokens differ, so after accessToken stores the handle's own token
		// the handle is left as it is.
		if (t != null && (info == null || !t.key.equals(info.getOauthToken()))) {
			// This auth info has no charged_dir, so resolve then starts from "".
			apiHandle.setAuthInfo(new AuthInfo(t.key, t.secret, null, 0L));
			Utils.signKeySpec = null;
			// Signing secret in OAuth 1.0 key form: the consumer secret, "&", then the token
			// secret.
			Utils.secret = session.secret + "&" + t.secret;
		}
	}

	private interface Request {
		Map<String, Object> send() throws IOException;
	}

	/**
	 * Every request passes through here. An IOException becomes a SybedorIOException that carries
	 * only its text, and a null map means no answer came back.
	 */
	private Map<String, Object> call(Request r) throws SybedorIOException, SybedorServerException, SybedorAuthExpiredException {
		sync();
		Map<String, Object> map;
		try {
			map = r.send();
		} catch (IOException e) {
			throw new SybedorIOException(e.toString());
		}
		if (map == null) {
			throw new SybedorIOException("no answer");
		}
		check((String) map.get(HttpUtils.RESP_CODE), map.get(HttpUtils.RESP_RETURN));
		return map;
	}

	private static void check(String code, Object answer) throws SybedorServerException, SybedorAuthExpiredException {
		// 401 is tested first so that expired auth stays apart from other failures. A missing code
		// is not OK either, and becomes a server error beginning "null".
		if ("401".equals(code)) {
			throw new SybedorAuthExpiredException(String.valueOf(answer));
		}
		if (!HttpUtils.RESP_OK_STR.equals(code)) {
			throw new SybedorServerException(code + " " + answer);
		}
	}

	/**
	 * Malformed JSON surfaces as JsonMapper's unchecked IllegalArgumentException, not as one of
	 * the declared exceptions.
	 */
	private Map<String, Object> json(Map<String, Object> map) {
		return mapper.mapper((String) map.get(HttpUtils.RESP_RETURN));
	}

	private static SybedorFile toFile(Map<String, Object> m, String path) throws SybedorServerException {
		SybedorFile f = new SybedorFile();
		f.name = (String) m.get("name");
		f.path = path;
		f.type = (String) m.get("type");
		f.file_id = (String) m.get("file_id");
		// size may come from JsonMapper as an Integer or a Long, so it is parsed from its text.
		f.size = Long.parseLong(String.valueOf(m.get("size")));
		try {
			f.modify_time = Utils.parseDate((String) m.get("modify_time"));
		} catch (ParseException e) {
			throw new SybedorServerException(e.toString());
		}
		return f;
	}

	private static Hook hook(ProgressListener l) {
		return l == null ? null : new Hook(l);
	}

	/** Feeds a {@link ProgressListener} from the handle's percent hooks, at most once per update interval. */
	private static class Hook implements UploadListener, DownloadListener {
		private final ProgressListener l;
		/**
		 * Starting at zero lets the first progress call through, since now minus zero is beyond
		 * any interval.
		 */
		private long last = 0;

		Hook(ProgressListener l) {
			this.l = l;
		}

		@Override
		public void start() {
			l.started();
		}

		@Override
		public void progress(int percent) {
			long now = System.currentTimeMillis();
			// 100 percent always reports, so the final count is never throttled away.
			if (percent >= 100 || now - last >= l.getUpdateInterval()) {
				last = now;
				// Multiplies before dividing: a size of 2000 at 37 percent gives 2000*37/100 =
				// 740, whereas 37/100 first would give 0.
				l.processing(l.getFileSize() * percent / 100, l.getFileSize());
			}
		}

		@Override
		public void completed() {
			l.completed();
		}
	}
}
