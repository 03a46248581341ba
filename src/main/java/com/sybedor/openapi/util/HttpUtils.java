/*
 * Sends API requests built from a path plus query parameters and returns a map with the status
 * code as a String under "code" and the body under "return". formatParams builds every query
 * string and toServer can swap the scheme and host, while each entry point first calls
 * HttpClientUtils.disableKeepAlive. The HTTPS calls go through HttpClient; doGet, doUpload and
 * doDownload use HttpURLConnection from getHttpCon. Upload and download stream through a 4096-byte
 * buffer and report percentage progress to an optional listener, and doWithConn reads the reply,
 * following one 302 by hand.
 */
package com.sybedor.openapi.util;

import com.sybedor.openapi.ApiHandle.Parameters;
import com.sybedor.openapi.hook.DownloadListener;
import com.sybedor.openapi.hook.UploadListener;
import com.sybedor.openapi.util.Utils.HttpMethod;

import valvolio.a.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import obbetra.filexpertcore.utils.HttpClientUtils;

public class HttpUtils {

    /**
     * The same value is used in the Content-Type header and in every delimiter of the doUpload
     * body, so the two stay in step when it changes.
     */
    public static final String BOUNDARY = "-----------------------------231245764376972408246823093532";
    public static final String RESP_CODE = "code";
    public static final String RESP_RETURN = "return";

    public static final int RESP_OK = 200;
    public static final String RESP_OK_STR = "200";
    public static final String M_SUCCESS = "success";

    /**
     * Any exception is printed and null is returned instead of a map, so callers must check for
     * null.
     */
    public static Map<String, Object> doHttps(String path, TreeMap<String, String> params) {
        HttpResponse httpResponse = null;
        HttpClientUtils.disableKeepAlive();
        String queryStr = formatParams(params);
        String p = toServer(path + "?" + queryStr);
        Map<String, Object> re = null;
        try {
            HttpClient httpClient = HttpClientUtils.getHttpsClient();
            HttpGet httpGet = new HttpGet(p);
            httpResponse = httpClient.execute(httpGet);
            re = doWithConn(httpResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }
    
    
    /**
     * Unlike doHttps, an IOException reaches the caller rather than being printed.
     */
    public static Map<String, Object> doGet(String path, TreeMap<String, String> params) throws IOException {
        HttpClientUtils.disableKeepAlive();
        HttpURLConnection httpUrlCon = getHttpCon(path, params);
        httpUrlCon.setRequestMethod(HttpMethod.GET.name());
        // redirects are followed manually in doWithConn so the cookie can be carried over
        httpUrlCon.setInstanceFollowRedirects(false);
        return doWithConn(httpUrlCon);
    }

    /**
     * Reads the whole entity as text through Utils.getContents; the code is stored as text such as
     * "200", matching RESP_OK_STR rather than RESP_OK.
     */
    private static Map<String, Object> doWithConn(HttpResponse httpResponse) throws IOException {
        Map<String, Object> re = new HashMap<String, Object>();
        InputStream ins = null;
        try {
            ins = httpResponse.getEntity().getContent();
        } catch (IOException e) {
        	ins =  httpResponse.getEntity().getContent();
        }
        re.put(RESP_CODE, String.valueOf(httpResponse.getStatusLine().getStatusCode()));
        re.put(RESP_RETURN, Utils.getContents(ins));
        return re;
    }
    
    /**
     * After a 302 the "return" value is a byte[], otherwise a String, so callers must check its
     * type before casting.
     */
    private static Map<String, Object> doWithConn(HttpURLConnection httpUrlCon) throws IOException {
        Map<String, Object> re = null;
        if (httpUrlCon.getResponseCode() == 302) {
            // follow the redirect, passing on the session cookie; the body is returned as raw bytes
            String path1 = httpUrlCon.getHeaderField("location");
            String cookie = httpUrlCon.getHeaderField("set-cookie");
            // URL has no base here, so a relative or missing Location header throws
            // MalformedURLException.
            URL url1 = new URL(path1);
            httpUrlCon = (HttpURLConnection) url1.openConnection();
            if (cookie != null)
                httpUrlCon.setRequestProperty("Cookie", cookie);

            re = new HashMap<String, Object>();
            InputStream ins = null;
            try {
                // getInputStream throws for 4xx and 5xx replies, so the error stream supplies the
                // body in that case.
                ins = httpUrlCon.getInputStream();
            } catch (IOException e) {
                ins = httpUrlCon.getErrorStream();
            }
            re.put(RESP_CODE, String.valueOf(httpUrlCon.getResponseCode()));
            re.put(RESP_RETURN, Utils.getContentBytes(ins));
            httpUrlCon.disconnect();
        } else {
            re = new HashMap<String, Object>();
            InputStream ins = null;
            try {
                ins = httpUrlCon.getInputStream();
            } catch (IOException e) {
                ins = httpUrlCon.getErrorStream();
            }
            re.put(RESP_CODE, String.valueOf(httpUrlCon.getResponseCode()));
            re.put(RESP_RETURN, Utils.getContents(ins));
            httpUrlCon.disconnect();
        }

        return re;
    }

    /** With the system property sybedor.server (e.g. http://127.0.0.1:8080) set, the URL's scheme and host are replaced by it. */
    public static String toServer(String url) {
        String server = System.getProperty("sybedor.server");
        return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * Only keys are encoded; values are appended as given, so callers pass them already encoded.
     * Pairs follow map iteration order, which is sorted for a TreeMap, and a null or empty map
     * gives "".
     */
    public static String formatParams(Map<String, String> params) {
        StringBuffer re = new StringBuffer();
        if (params != null) {
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = params.get(key);
                re.append(OAuthUrlEncoderUtils.encode(key, true));
                re.append('=');
                re.append(value);
                if (iter.hasNext())
                    re.append('&');

            }
        }
        return re.toString();
    }

    /**
     * openConnection does not send anything yet, so callers can still set the method, timeouts and
     * headers on the result.
     */
    private static HttpURLConnection getHttpCon(String path, TreeMap<String, String> params) throws IOException {
        String queryStr = formatParams(params);
        String p = path + "?" + queryStr;
        URL url = null;
        HttpClientUtils.disableKeepAlive();
        url = new URL(toServer(p));
        HttpURLConnection httpUrlCon = (HttpURLConnection) url.openConnection();
        return httpUrlCon;
    }

    /**
     * Posts ins as a multipart part named "Filedata" whose filename comes from the params name
     * entry; params must be non-null because it is read directly, and both ins and the request
     * stream are closed here.
     */
    public static Map<String, Object> doUpload(String conPath, TreeMap<String, String> params,
            String ctype, InputStream ins, UploadListener listener) throws IOException {
        HttpClientUtils.disableKeepAlive();
        HttpURLConnection httpUrlCon = getHttpCon(conPath, params);
        httpUrlCon.setRequestMethod(HttpMethod.POST.name());
        httpUrlCon.setDoOutput(true);
        httpUrlCon.setConnectTimeout(60 * 1000);
        httpUrlCon.setReadTimeout(60 * 1000);
        httpUrlCon.setRequestProperty("connection", "keep-alive");
        httpUrlCon.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + BOUNDARY);
        httpUrlCon.setRequestProperty("Cache-Control", "no-cache");

        // multipart body: file part header, file data, then the "Upload" form field and closing boundary
        String BOUNDARY_PREFIX = "--";
        String STATR_DISPOSITION = "Content-Disposition: form-data; name=\"Filedata\"; filename=\""
                + params.get(Parameters.name.name()) + "\"" + "\r\n";
        String STATR_TYPE = "Content-Type: " + ctype + "\r\n\r\n";
        String END_DISPOSITION = "\r\n" + BOUNDARY_PREFIX + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"Upload\"" + "\r\n\r\n" + "Submit Query"
                + "\r\n" + BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + "\r\n";
        byte[] end_disposition = END_DISPOSITION.getBytes();
        httpUrlCon.connect();
        OutputStream os = httpUrlCon.getOutputStream();
        os.write(BOUNDARY_PREFIX.concat(BOUNDARY + "\r\n" + STATR_DISPOSITION + STATR_TYPE).getBytes());

        byte[] buffer = new byte[4096];
        int b = -1;
        float total = 0l;
        // Starts at 1 so the progress division never divides by zero; if the size entry is missing
        // or not an int, the error is printed and progress becomes bytes sent times 100.
        float fileLen = 1;
        try {
            fileLen = Integer.valueOf(params.get(Parameters.size.name()));
        }catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null)
            listener.start();

		// Progress fires after every chunk; with size "2048", a first read of 1024 bytes reports
		// 50.
		while ((b = ins.read(buffer)) != -1) {
			os.write(buffer, 0, b);
			total += b;
			if (listener != null) {
				listener.progress((int) ((total / fileLen) * 100));
			}
		}

        os.write(end_disposition);
        os.flush();
        os.close();
        ins.close();
        Map<String, Object> re = null;
        // On any status other than 200 only the code is returned, with no body, and completed is
        // not called even though start was.
        if (httpUrlCon.getResponseCode() != RESP_OK) {
            re = new HashMap<String, Object>();
            re.put(RESP_CODE, String.valueOf(httpUrlCon.getResponseCode()));
        } else {
            if (listener != null)
                listener.completed();

            // Only a 200 reaches here, so doWithConn takes its non-redirect branch and returns the
            // body as text.
            re = doWithConn(httpUrlCon);
        }
        return re;
    }

    /**
     * Sends a POST whose parameters are only in the query string, copies a 200 body into os and
     * closes it; the result never holds the body, and on other codes os is left open and
     * untouched.
     */
    public static Map<String, Object> doDownload(String conPath, TreeMap<String, String> params,
            OutputStream os, DownloadListener listener) throws IOException {
        HttpClientUtils.disableKeepAlive();
        HttpURLConnection httpUrlCon = getHttpCon(conPath, params);
        httpUrlCon.setRequestMethod(HttpMethod.POST.name());
        InputStream ins = null;
        Map<String, Object> re = new HashMap<String, Object>();
        try {
            ins = httpUrlCon.getInputStream();
        } catch (IOException e) {
            ins = httpUrlCon.getErrorStream();
        }

        if (RESP_OK == httpUrlCon.getResponseCode()) {
            byte[] buffer = new byte[4096];
            int b = -1;
            float total = 0l;
            // getContentLength gives -1 when the length is unknown; the check in the loop then
            // skips progress but the copy still runs.
            float fileLen = httpUrlCon.getContentLength();

            if (listener != null)
                listener.start();

            while ((b = ins.read(buffer)) != -1) {
                os.write(buffer, 0, b);
                total += b;
                if (listener != null && fileLen > 0) {
                    listener.progress((int) ((total / fileLen) * 100));
                }
            }
            ins.close();
            os.flush();
            os.close();
            if (listener != null)
                listener.completed();
        }

        re.put(RESP_CODE, String.valueOf(httpUrlCon.getResponseCode()));

        httpUrlCon.disconnect();

        return re;
    }

    /**
     * Sends only the password in the form body and the rest in the query string; rawParams must be
     * non-null because it is read before the try.
     */
    public static Map<String, Object> doHttpsPost(String path, TreeMap<String, String> params, String rawParams) {
        HttpResponse httpResponse = null;
        // the password is the value after the first '=' in rawParams
        int index = rawParams.indexOf("=");
        // Takes everything after the first '=': "p=a=b" gives "a=b", and with no '=' indexOf is -1
        // so the whole string is used.
        String pwd = rawParams.substring(index + 1, rawParams.length());
        List<NameValuePair> nvps = new ArrayList<NameValuePair>(1);
        nvps.add(new BasicNameValuePair(Parameters.password.name(), pwd));

        String queryStr = formatParams(params);
        String p = toServer(path + "?" + queryStr);
        HttpClientUtils.disableKeepAlive();
        Map<String, Object> re = null;
        try {
            HttpClient httpClient = HttpClientUtils.getHttpsClient();
            HttpPost httpPost = new HttpPost(p);
            HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
            httpPost.setEntity(entity);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpResponse = httpClient.execute(httpPost);
            re = doWithConn(httpResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }

    /**
     * Returns the raw response for the caller to read, or null when no client is available or
     * execute throws; the error is only logged. uriAPI must already hold any query, since only
     * toServer is applied.
     */
    public static HttpResponse post(String uriAPI, List<NameValuePair> nvps, boolean isSecurity) {
        HttpResponse httpResponse = null;
        HttpClientUtils.disableKeepAlive();
        HttpClient httpClient = null;
        if (isSecurity) {
            httpClient = HttpClientUtils.getHttpsClient();
        } else {
            httpClient = HttpClientUtils.getHttpClient();
        }
        if (httpClient != null) {
            HttpPost httpRequest = new HttpPost(toServer(uriAPI));
            try {
                HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
                httpRequest.setEntity(entity);
                httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                httpResponse = httpClient.execute(httpRequest);
            } catch (Exception e) {
                LogUtils.d("FE", e.toString());
            }
        }
        return httpResponse;
    }
    
    
}
