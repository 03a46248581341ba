/*
 * Helpers for request signing and response reading: a random nonce, an HMAC-SHA1 signature over
 * method, URI and parameters, and readers that drain a stream into text or bytes. Signing reads
 * static state: signKeySpec when set, otherwise a key built from secret on each call, so one of
 * them must be assigned before getSignature runs. The stream readers rethrow IOException unchecked
 * through sneakyThrow.
 */
package com.sybedor.openapi.util;

import android.text.TextUtils;

import valvolio.a.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {

    public static final String LOG_TAG = "kdrive_utils";
    public static final int NONCE_LEN = 32;
    public static final char CODE_AND = '&';
    public static Random random = new SecureRandom();
    public static String samples = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    public static BASE64Encoder base64Encoder = new BASE64Encoder();
    public static String secret = null;
    /**
     * When non-null this key is used as is and secret is ignored.
     */
    public static SecretKeySpec signKeySpec = null;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
    /**
     * nextInt(NONCE_LEN) yields 0 to 31 and a zero retries by recursion, so the nonce holds 1 to
     * 31 characters drawn from samples.
     */
    public static String getNonce() {
        int sampleNum = samples.length();
        int len = random.nextInt(NONCE_LEN);
        String re = null;
        if (len == 0) {
            re = getNonce();
        } else {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < len; i++) {
                int r = random.nextInt(sampleNum);
                sb.append(samples.charAt(r));
            }
            re = sb.toString();
        }
        return re;
    }

    /**
     * The base string is the enum name, '&', the encoded uri, '&', and the encoded parameter
     * string, e.g. "GET&<uri>&<params>"; the Base64 HMAC-SHA1 of it is returned, or null after a
     * printed exception. With both key fields null, secret.getBytes throws NullPointerException.
     */
    public static String getSignature(HttpMethod method, String uri, TreeMap<String, String> params) {
        StringBuffer sigBaseString = new StringBuffer();
        sigBaseString.append(method).append(CODE_AND);
        sigBaseString.append(OAuthUrlEncoderUtils.encode(uri, true)).append(CODE_AND);
        sigBaseString.append(preParamsStr(params));
        SecretKeySpec secretSpec = signKeySpec;
        if (signKeySpec == null) {
            try {
                secretSpec = new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        byte[] sig = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretSpec);
            sig = mac.doFinal(sigBaseString.toString().getBytes("UTF-8"));
            return base64Encoder.encode(sig);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips entries whose value is null or empty, unlike formatParams: {a=1, b="", c=3} gives
     * "a=1&c=3" before the whole string is encoded once more with the false flag.
     */
    private static String preParamsStr(TreeMap<String, String> params) {
        StringBuffer re = new StringBuffer();

        if (params != null) {
            Iterator<String> iter = params.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                if (!TextUtils.isEmpty(params.get(key))) {
                    if (re.length() > 0)
                        re.append('&');
                    re.append(OAuthUrlEncoderUtils.encode(key, true));
                    re.append('=');
                    re.append(params.get(key));
                }
            }

        }
        return OAuthUrlEncoderUtils.encode(re.toString(), false);
    }

    public static void main(String[] args) {

        LogUtils.d(LOG_TAG, getNonce());
    }

    /**
     * The name is ignored, so every file gets the same type.
     */
    public static String getContentType(String fileName) {
        return "application/octet-stream";
    }

    public static String getContent(InputStream st) throws UnsupportedEncodingException {
        return new String(getContentBytes(st), "UTF-8");
    }
    
    /**
     * Uses the platform default charset and drops line breaks, so "a\nb" becomes "ab"; the stream
     * is not closed.
     */
    public static String getContents(InputStream ins) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
        StringBuilder builder = new StringBuilder();
        String line = null;
        try {
			while ((line = reader.readLine()) != null) {
			    builder.append(line);
			}
		} catch (IOException e) {
			throw sneakyThrow(e);
		}
        return builder.toString();
    }

    /**
     * Reads until end of stream and leaves closing to the caller.
     */
    public static byte[] getContentBytes(InputStream ins) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int b = -1;
        try {
            while ((b = ins.read(buffer)) != -1) {
                out.write(buffer, 0, b);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return out.toByteArray();
    }
    
    public static Date parseDate(String dateStr) throws ParseException {
        return dateFormat.parse(dateStr);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown as is; the RuntimeException
        // return type lets callers write "throw sneakyThrow(e)" so the compiler sees that path
        // end.
        throw (T) thrown;
    }

    /**
     * The constant's name sets the request method and starts the signature base string.
     */
    public enum HttpMethod {
        GET, POST
    }
}
