/*
 * Builds two shared Apache HttpClient instances on first request. One knows only the http scheme;
 * the other also speaks https through the nested Tls factory. Both getters are synchronized, so
 * concurrent first calls still create one client of each kind, and every later call returns that
 * same pooled client.
 */
package obbetra.filexpertcore.utils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpClientUtils {
	private static HttpClient http;
	private static HttpClient https;

	public static synchronized HttpClient getHttpClient() {
		if (http == null) {
			http = client(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()));
		}
		return http;
	}

	public static synchronized HttpClient getHttpsClient() {
		if (https == null) {
			https = client(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", new Tls()));
		}
		return https;
	}

	public static void disableKeepAlive() {
		// Sets a process-wide system property, so it applies to every later connection that reads
		// it, not to a single client.
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * The connection manager is given so the builder leaves httpclient's SSLConnectionSocketFactory alone: the
	 * platform's own org.apache.http.conn.ssl classes come first and that class cannot initialise beside them.
	 */
	private static HttpClient client(RegistryBuilder<ConnectionSocketFactory> schemes) {
		return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(schemes.build())).build();
	}

	/** TLS from the platform's default SSL socket factory, with its host name check. */
	private static class Tls extends PlainConnectionSocketFactory implements LayeredConnectionSocketFactory {
		@Override
		public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote,
				InetSocketAddress local, HttpContext context) throws IOException {
			// The superclass makes the plain TCP connection first; it is then wrapped in TLS using
			// the host's name, which the certificate check needs.
			return createLayeredSocket(super.connectSocket(timeout, socket, host, remote, local, context),
					host.getHostName(), remote.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			// With autoClose set to true, closing the TLS socket also closes the socket it wraps.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
			SSLParameters params = ssl.getSSLParameters();
			// Makes the handshake reject a certificate whose host name does not match target.
			params.setEndpointIdentificationAlgorithm("HTTPS");
			ssl.setSSLParameters(params);
			// Handshaking here makes a failure throw while connecting rather than at the first
			// read or write.
			ssl.startHandshake();
			return ssl;
		}
	}
}
