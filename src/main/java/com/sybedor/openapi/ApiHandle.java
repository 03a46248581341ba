/*
 * Signs and sends OAuth 1.0 HMAC-SHA1 requests for a remote file-storage API: token exchange,
 * account queries, folder and file operations, recycle bin, public links, upload and download.
 * Every call starts from getCommonParams, adds its own parameters and asks Utils.getSignature for
 * a signature over the method, URL and sorted parameters. It then appends the encoded signature
 * and hands the map to an HttpUtils transport method. The token calls go through doWithAuthResult,
 * which stores the returned token in authInfo and rewrites the static signing secret and key in
 * Utils. That Utils state is static, so every ApiHandle in the process shares one signing secret
 * and key.
 */
package com.sybedor.openapi;

import com.sybedor.openapi.hook.DownloadListener;
import com.sybedor.openapi.hook.UploadListener;
import com.sybedor.openapi.model.AuthInfo;
import com.sybedor.openapi.model.ConsumerInfo;
import com.sybedor.openapi.util.HttpUtils;
import com.sybedor.openapi.util.JsonMapper;
import com.sybedor.openapi.util.OAuthUrlEncoderUtils;
import com.sybedor.openapi.util.Utils;
import com.sybedor.openapi.util.Utils.HttpMethod;

import valvolio.Gfile.GFile;
import valvolio.Gfile.GfileOutputStream;
import valvolio.a.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.spec.SecretKeySpec;

/**
 * Client for the remote API. It holds the current token and the consumer credentials. Calls that
 * need a user must come after a successful token call or setAuthInfo.
 */
public class ApiHandle {
	/**
	 * Null until a token call succeeds or setAuthInfo is used. While null, getCommonParams sends
	 * no oauth_token.
	 */
	private AuthInfo authInfo = null;
	/**
	 * Parses the JSON text a token call returns under the "return" key into a map.
	 */
	private ConsumerInfo consumerInfo = null;
	private JsonMapper mapper = new JsonMapper();

	/**
	 * Sets the static Utils.secret. A second handle created later overwrites the first one's
	 * secret, because the field is shared.
	 */
	public ApiHandle(ConsumerInfo consumerInfo) {
		this.consumerInfo = consumerInfo;
		// Consumer secret followed by "&" and an empty token secret. This is the HMAC key layout
		// OAuth 1.0 uses before any token exists.
		Utils.secret = consumerInfo.getOauthConsumerSecret() + "&";
	}

	public AuthInfo getAuthInfo() {
		return this.authInfo;
	}

	public void setAuthInfo(AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	/**
	 * Returns a fixed prefix that ends in "oauth_token=". The caller appends the request token it
	 * got from requestToken.
	 */
	public String getAuthorizeUrl() {
		return "https://www.sybedor.cn/api.php?ac=open&op=authorise&oauth_token=";
	}

	/**
	 * Builds the parameters every signed call shares. TreeMap keeps keys in natural order, so
	 * signing and formatting see them sorted as the OAuth base string requires. Each call builds a
	 * new map, so no state is carried between calls.
	 */
	private TreeMap<String, String> getCommonParams() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put(Parameters.oauth_consumer_key.name(), OAuthUrlEncoderUtils.encode(this.consumerInfo.getOauthConsumerKey(), true));
		params.put(Parameters.oauth_signature_method.name(), OAuthUrlEncoderUtils.encode(ParamsValue.oauth_signature_method, true));
		// The timestamp is in whole seconds. For example, 12345678 ms divided by 1000 gives 12345
		// s.
		params.put(Parameters.oauth_timestamp.name(), String.valueOf(System.currentTimeMillis() / 1000L));
		params.put(Parameters.oauth_nonce.name(), Utils.getNonce());
		params.put(Parameters.oauth_version.name(), OAuthUrlEncoderUtils.encode(ParamsValue.oauth_version, true));
		// Adds the token only once one is known. Token exchange calls run before this, with
		// authInfo cleared, so they are signed without it.
		if (this.authInfo != null) {
			params.put(Parameters.oauth_token.name(), OAuthUrlEncoderUtils.encode(this.authInfo.getOauthToken(), true));
		}
		return params;
	}

	/**
	 * Exchanges a username for an access token in server_auth mode. It first resets the token and
	 * the static key, so the request is signed with the consumer secret alone.
	 */
	public Map<String, Object> rAccessToken(String username) throws UnsupportedEncodingException {
		this.authInfo = null;
		// Drops the key made from the previous token secret. Otherwise the new request could be
		// signed with a stale token's key.
		Utils.signKeySpec = null;
		Utils.secret = this.consumerInfo.getOauthConsumerSecret() + "&";
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.r_oauth_mode.name(), OAuthUrlEncoderUtils.encode(ParamsValue.server_auth, true));
		params.put(Parameters.r_oauth_username.name(), OAuthUrlEncoderUtils.encode(username, false));
		// The signature is computed before oauth_signature is in the map, so it never covers
		// itself. It is URL-encoded before it is sent.
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "https://openapi.sybedor.cn/open/rAccessToken", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		// The returned map carries HttpUtils.RESP_CODE and, on success, a "return" entry with the
		// JSON body that doWithAuthResult reads.
		Map<String, Object> map = HttpUtils.doHttps("https://openapi.sybedor.cn/open/rAccessToken", params);
		doWithAuthResult(map);
		return map;
	}

	/**
	 * Runs only when the response code equals RESP_OK_STR. In that case it replaces authInfo and
	 * the static signing secret and key. On any other code, both are left as the caller set them.
	 */
	private void doWithAuthResult(Map<String, Object> map) throws UnsupportedEncodingException {
		if ((map != null) && (map.get(HttpUtils.RESP_CODE).equals(HttpUtils.RESP_OK_STR))) {
			Map value = this.mapper.mapper((String) map.get("return"));
			// The last constructor argument is set to 0 here. The user id is filled in separately
			// below, only if the response has one.
			this.authInfo = new AuthInfo((String) value.get("oauth_token"), (String) value.get("oauth_token_secret"), (String) value.get("charged_dir"), 0L);
			if (value.get("user_id") != null) {
				// The value is joined to an empty string first, so a number or a string both
				// parse. For example, 42 becomes "42", which becomes 42L.
				this.authInfo.setUser_id(Long.valueOf("" + value.get("user_id")));
			}
			// The key becomes consumerSecret&tokenSecret. All later signed calls from any handle
			// use this token's key until another token call or a reset changes it.
			Utils.secret = this.consumerInfo.getOauthConsumerSecret() + "&" + this.authInfo.getOauthTokenSecret();
			// A prebuilt HMAC-SHA1 key from the UTF-8 bytes of the new secret. The reset paths set
			// it back to null.
			Utils.signKeySpec = new SecretKeySpec(Utils.secret.getBytes("UTF-8"), "HmacSHA1");
		}
	}

	/**
	 * Same reset, sign and store flow as rAccessToken, but in client_auth mode. Here the username
	 * and password are request parameters and are covered by the signature.
	 */
	public Map<String, Object> xAccessToken(String username, String password)
			throws UnsupportedEncodingException {
		this.authInfo = null;
		Utils.signKeySpec = null;
		Utils.secret = this.consumerInfo.getOauthConsumerSecret() + "&";
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.x_auth_mode.name(), OAuthUrlEncoderUtils.encode(ParamsValue.client_auth, true));
		params.put(Parameters.x_auth_username.name(), OAuthUrlEncoderUtils.encode(username, false));
		params.put(Parameters.x_auth_password.name(), OAuthUrlEncoderUtils.encode(password, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "https://openapi.sybedor.cn/open/xAccessToken", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		Map<String, Object> map = HttpUtils.doHttps("https://openapi.sybedor.cn/open/xAccessToken", params);
		doWithAuthResult(map);
		return map;
	}

	/**
	 * Asks for a request token, using whatever token and key are current. The stored result
	 * becomes authInfo, so the following accessToken call is signed with the request token's
	 * secret.
	 */
	public Map<String, Object> requestToken(String callback) throws UnsupportedEncodingException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.oauth_callback.name(), OAuthUrlEncoderUtils.encode(callback, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "https://openapi.sybedor.cn/open/requestToken", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		Map<String, Object> map = HttpUtils.doHttps("https://openapi.sybedor.cn/open/requestToken", params);
		doWithAuthResult(map);
		return map;
	}

	/**
	 * Trades a request token and verifier for an access token. The token passed in overwrites any
	 * oauth_token that getCommonParams already added from authInfo.
	 */
	public Map<String, Object> accessToken(String oauthToken, String oauthVerifier) throws UnsupportedEncodingException {
		TreeMap params = getCommonParams();
		params.put(Parameters.oauth_token.name(), OAuthUrlEncoderUtils.encode(oauthToken, false));
		params.put(Parameters.oauth_verifier.name(), OAuthUrlEncoderUtils.encode(oauthVerifier, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "https://openapi.sybedor.cn/open/accessToken", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		// Debug log line written before the network call.
		LogUtils.d("accessToken", "444");
		Map<String, Object> map = HttpUtils.doHttps("https://openapi.sybedor.cn/open/accessToken", params);

		doWithAuthResult(map);
		return map;
	}

	/**
	 * Sends only the token, without the common parameters or a signature.
	 */
	public Map<String, Object> authorize(String oauthToken) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put(Parameters.oauth_token.name(), OAuthUrlEncoderUtils.encode(oauthToken, false));
		return HttpUtils.doHttps("https://www.sybedor.cn/open/authorize", params);
	}

	/**
	 * Signed GET that needs no parameters beyond the common ones. space and verificationURL follow
	 * the same pattern against their own endpoints.
	 */
	public Map<String, Object> user()
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/user", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/user", params);
	}

	public Map<String, Object> space()
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/space", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/space", params);
	}

	/**
	 * Every file operation below follows the same order: common parameters, call arguments,
	 * signature, then the GET. A parameter added after the signature is computed would not be
	 * covered by it.
	 */
	public Map<String, Object> file(String file_id)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/file", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/file", params);
	}

	public Map<String, Object> newFolder(String parent_id, String name)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.parent_id.name(), OAuthUrlEncoderUtils.encode(parent_id, false));
		params.put(Parameters.name.name(), OAuthUrlEncoderUtils.encode(name, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/newFolder", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/newFolder", params);
	}

	/**
	 * filterType must not be null, because toInt is called on it. page is compared with 0 after
	 * unboxing.
	 */
	public Map<String, Object> dir(String file_id, FilterType filterType, Integer page, Integer page_size) throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id, false));
		// Sends the numeric code from FilterType.toInt: 1, 2 or 0.
		params.put(Parameters.filter_type.name(), String.valueOf(filterType.toInt()));
		// A page of 0 omits both paging parameters, so page_size is ignored in that case. For
		// example, page 2 with size 50 sends page=2 and page_size=50.
		if (page != 0) {
			params.put(Parameters.page.name(), String.valueOf(page));
			params.put(Parameters.page_size.name(), String.valueOf(page_size));
		}
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/dir", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/dir", params);
	}

	public Map<String, Object> rename(String file_id, String name)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id, false));
		params.put(Parameters.name.name(), OAuthUrlEncoderUtils.encode(name, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/rename", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/rename", params);
	}

	public Map<String, Object> move(String file_id, String parent_id, String name)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id, false));
		params.put(Parameters.parent_id.name(), OAuthUrlEncoderUtils.encode(parent_id, false));
		params.put(Parameters.name.name(), OAuthUrlEncoderUtils.encode(name, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/move", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/move", params);
	}

	public Map<String, Object> copy(String file_id, String parent_id, String name)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id, false));
		params.put(Parameters.parent_id.name(), OAuthUrlEncoderUtils.encode(parent_id, false));
		params.put(Parameters.name.name(), OAuthUrlEncoderUtils.encode(name, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/copy", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/copy", params);
	}

	public Map<String, Object> delete(String file_id)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/delete", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/delete", params);
	}

	/**
	 * Paging here is always sent. String.valueOf turns a null Integer into the text "null".
	 */
	public Map<String, Object> recycle(Integer page, Integer page_size)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.page.name(), String.valueOf(page));
		params.put(Parameters.page_size.name(), String.valueOf(page_size));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/recycle", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/recycle", params);
	}

	public Map<String, Object> history(String file_id)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), String.valueOf(file_id));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/history", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/history", params);
	}

	public Map<String, Object> recover(String file_id, String parent_id)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id, false));
		params.put(Parameters.parent_id.name(), OAuthUrlEncoderUtils.encode(parent_id, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/recover", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/recover", params);
	}

	/**
	 * file_ids is sent as one encoded string. The code does not split it.
	 */
	public Map<String, Object> cleanRecycle(String file_ids)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_ids.name(), OAuthUrlEncoderUtils.encode(file_ids, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/cleanRecycle", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/cleanRecycle", params);
	}

	/**
	 * expried is turned to text and sent as the "expired" parameter.
	 */
	public Map<String, Object> getPubliclink(String file_id, String name, int expried)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id, false));
		params.put(Parameters.name.name(), OAuthUrlEncoderUtils.encode(name, false));
		params.put(Parameters.expired.name(), OAuthUrlEncoderUtils.encode(String.valueOf(expried), false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/getPubliclink", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/getPubliclink", params);
	}

	public Map<String, Object> delPubliclink(String publiclink_id)
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.publiclink_id.name(), OAuthUrlEncoderUtils.encode(publiclink_id, false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/delPubliclink", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/delPubliclink", params);
	}
    
	public Map<String, Object> verificationURL()
			throws IOException {
		TreeMap<String, String> params = getCommonParams();
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://openapi.sybedor.cn/open/verificationURL", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		return HttpUtils.doGet("http://openapi.sybedor.cn/open/verificationURL", params);
	}

	/**
	 * Resets the token and key like the token calls do, so registration is signed with the
	 * consumer secret alone. It does not call doWithAuthResult, so a successful registration does
	 * not set authInfo.
	 */
	public Map<String, Object> register(String username, String password, String verificationCode, String authid, String deviceId)
	{
		this.authInfo =null;
		Utils.signKeySpec = null;
		Utils.secret = this.consumerInfo.getOauthConsumerSecret() + "&";
		
		TreeMap<String, String> params = getCommonParams();
		params.put(Parameters.username.name(), OAuthUrlEncoderUtils.encode(username, false));
		params.put(Parameters.verification_code.name(), OAuthUrlEncoderUtils.encode(verificationCode,false));
		params.put(Parameters.authid.name(), OAuthUrlEncoderUtils.encode(authid,false));
		// Only device_id among these parameters uses the encoder's true flag.
		params.put(Parameters.device_id.name(), OAuthUrlEncoderUtils.encode(deviceId,true));
		params.put(Parameters.password.name(), OAuthUrlEncoderUtils.encode(password,false));
		String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.POST, "https://openapi.sybedor.cn/open/register", params), false);
		params.put(Parameters.oauth_signature.name(), sigBaseString);
		// the password is part of the signature but is sent in the request body, not the query
		params.remove(Parameters.password.name());
		
		// The third argument is the raw, unencoded password written as a "password=" pair.
		return HttpUtils.doHttpsPost("https://openapi.sybedor.cn/open/register", params,Parameters.password.name()+"="+password);
	}
    /**
     * Signed GET to a separate media host. Here v uses the encoder's true flag while f and copts
     * use false.
     */
    public Map<String, Object> getmedia( String f, String v, String copts) throws IOException{
        TreeMap<String, String> params = getCommonParams();
        params.put(Parameters.f.name(), OAuthUrlEncoderUtils.encode(f, false));
        params.put(Parameters.v.name(), OAuthUrlEncoderUtils.encode(v, true));
        params.put(Parameters.copts.name(), OAuthUrlEncoderUtils.encode(copts, false));
        String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://conv.sybedor.cn/getmedia", params), false);
        params.put(Parameters.oauth_signature.name(), sigBaseString);
        return HttpUtils.doGet("http://conv.sybedor.cn/getmedia", params);
    }

    /**
     * Signed GET with only the common parameters, sent to a separate points host.
     */
    public Map<String, Object> sign()
    throws IOException {
      TreeMap<String, String> params = getCommonParams();
      String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://point.wps.cn/kpoints/submit/sign", params), false);
      params.put(Parameters.oauth_signature.name(), sigBaseString);
      return HttpUtils.doGet("http://point.wps.cn/kpoints/submit/sign", params);
    }

    /**
     * Resolves the path through GFile and checks that the file exists before opening it. Its
     * length becomes the declared size.
     */
    public Map<String, Object> upload(String localFile,String name, String parent_id, UploadListener l)
    throws IOException{
        File file = GFile.getFile(localFile);
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        long fileSize = file.length();
        // The stream opened here is passed on. This method does not close it itself.
        FileInputStream in = new FileInputStream(file);
        return upload(in, fileSize,name, parent_id,l);
        
    }

    /**
     * Signs the upload as POST with name, parent_id and size. The stream body is not covered by
     * the signature. fileSize must match what the stream will deliver, since it is signed and sent
     * as a parameter.
     */
    public Map<String, Object> upload(InputStream in, long fileSize, String name, String parent_id,
                                      UploadListener hook) throws IOException {
        TreeMap<String, String> params = getCommonParams();
        params.put(Parameters.name.name(), OAuthUrlEncoderUtils.encode(name,false));
        params.put(Parameters.parent_id.name(), OAuthUrlEncoderUtils.encode(parent_id,true));
        params.put(Parameters.size.name(), String.valueOf(fileSize));
        String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.POST, "http://ufaclient.wps.cn/o/upload", params), false);
        params.put(Parameters.oauth_signature.name(), sigBaseString);
        // The content type is worked out from the file name by Utils.getContentType. The hook is
        // passed through for progress reporting.
        return HttpUtils.doUpload("http://ufaclient.wps.cn/o/upload", params,Utils.getContentType(name), in,hook);
    }


    /**
     * Signed as POST. The response body is written to the caller's stream, with the listener
     * passed along.
     */
    public Map<String, Object> download( String file_id, OutputStream outputStream, DownloadListener l)
    throws IOException {
        TreeMap<String, String> params = getCommonParams();
        params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id,false));
        String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.POST, "http://ufaclient.wps.cn/o/download", params), false);
        params.put(Parameters.oauth_signature.name(), sigBaseString);
        return HttpUtils.doDownload("http://ufaclient.wps.cn/o/download", params, outputStream,l);
    }


    /**
     * Wraps the local path in a GfileOutputStream and delegates to the stream version. That stream
     * is not closed here.
     */
    public Map<String, Object> download( String file_id,String localPath, DownloadListener l)
    throws IOException {
        File f = GFile.getFile(localPath);
        return download(file_id, new GfileOutputStream(f), l);
    }

    /**
     * Builds the same signed parameters as upload, including its POST signature, but returns a URL
     * instead of sending. The timestamp and nonce are fixed when this runs, so the URL holds the
     * signature from that moment.
     */
    public String getUploadUrl(long fileSize, String name,String parent_id){
        TreeMap<String, String> params = getCommonParams();
        params.put(Parameters.name.name(), OAuthUrlEncoderUtils.encode(name,false));
        params.put(Parameters.parent_id.name(), OAuthUrlEncoderUtils.encode(parent_id,true));
        params.put(Parameters.size.name(), String.valueOf(fileSize));
        String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.POST, "http://ufaclient.wps.cn/o/upload", params), false);
        params.put(Parameters.oauth_signature.name(), sigBaseString);
        // HttpUtils.toServer receives the full query URL with the signature already in it.
        return HttpUtils.toServer("http://ufaclient.wps.cn/o/upload?" + HttpUtils.formatParams(params));
    }

    /**
     * Signs with GET, unlike download, which signs as POST, and returns the finished URL.
     */
    public String getDownloadUrl(String file_id){
        TreeMap<String, String> params = getCommonParams();
        params.put(Parameters.file_id.name(), OAuthUrlEncoderUtils.encode(file_id,false));
        String sigBaseString = OAuthUrlEncoderUtils.encode(Utils.getSignature(HttpMethod.GET, "http://ufaclient.wps.cn/o/download", params), false);
        params.put(Parameters.oauth_signature.name(), sigBaseString);
        return HttpUtils.toServer("http://ufaclient.wps.cn/o/download?" + HttpUtils.formatParams(params));
    }

	/**
	 * The constant names are sent as the parameter keys through name(). Renaming one changes what
	 * the server receives and the sort order used for signing.
	 */
	public enum Parameters {
		oauth_consumer_key, oauth_signature_method, oauth_timestamp, oauth_nonce, oauth_version, oauth_token,
		oauth_signature, oauth_callback, oauth_verifier, r_oauth_mode, r_oauth_username, x_auth_mode,
		x_auth_username, x_auth_password, file_id, file_ids, parent_id, name, filter_type, page, page_size,
		expired, publiclink_id, username, password, verification_code, authid, device_id, f, v, copts, size
	}

	/**
	 * Fixed values for signature method, version and the two auth modes used by rAccessToken and
	 * xAccessToken.
	 */
	public static class ParamsValue {
		public static final String oauth_signature_method = "HMAC-SHA1";
		public static final String oauth_version = "1.0";
		public static final String server_auth = "server_auth";
		public static final String client_auth = "client_auth";
	}

	/**
	 * Directory listing filter. Its wire value comes from toInt, not from ordinal.
	 */
	public enum FilterType {
		FileOnly, DirectoryOnly, All;

		/**
		 * FileOnly maps to 1 and DirectoryOnly to 2. All has no case, so it keeps the default 0.
		 */
		public Integer toInt() {
			Integer value = Integer.valueOf(0);
			switch (this) {
			case FileOnly:
				value = Integer.valueOf(1);
				break;
			case DirectoryOnly:
				value = Integer.valueOf(2);
			}

			return value;
		}
	}
}
