/*
 * Runs a single-thread server on a free loopback port and answers one request per connection,
 * closing the connection after each answer. start binds the socket and launches run on a new
 * thread. run accepts connections one after another and passes their streams to answer. notifyStop
 * closes the socket, which makes the blocked accept throw and the loop end, then waits for the
 * thread. A request whose id matches none of the three abstract ids gets only the flush.
 */
package obbetra.filexpertcore.transmitserver;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import obbetra.filexpertcore.PluginApplicationBase;

/**
 * Serves the plugin's files to other apps on the loopback address. A request is an int app id
 * and a file name (DataOutputStream's writeInt and writeUTF): the copy-to id is answered with
 * the file's bytes, the save-file-to id reads a long size and the bytes to save and answers a
 * boolean, and the plugin's own id answers the mime type (UTF) and the size (long).
 */
public abstract class TransmitServerBase implements Runnable {

	private ServerSocket serverSocket;
	private Thread thread;

	protected abstract int getPluginAppId();

	protected abstract int getCopyToAppId();

	protected abstract int getSaveFileToAppId();

	/** A running server keeps running unless restart is true. */
	public void start(boolean restart) {
		if (serverSocket != null) {
			if (!restart) {
				return;
			}
			notifyStop();
		}
		try {
			// Port 0 lets the system pick a free port, which getPort reads back; binding to
			// loopback keeps other devices out. The field is set before the thread starts, so run
			// sees it.
			serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			thread = new Thread(this);
			thread.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Returns once the server thread has ended, after the request it may be answering. */
	public void notifyStop() {
		if (serverSocket == null) {
			return;
		}
		try {
			serverSocket.close();
			thread.join();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		serverSocket = null;
	}

	@Override
	public void run() {
		// Read once, so the loop keeps its own socket even after notifyStop clears the field.
		ServerSocket server = serverSocket;
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				answer(new DataInputStream(socket.getInputStream()),
						new DataOutputStream(socket.getOutputStream()));
			} catch (IOException e) {
				// Closing the socket makes accept throw; that expected exception is not printed.
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void answer(DataInputStream in, DataOutputStream out) throws IOException {
		int appId = in.readInt();
		String fileName = in.readUTF();
		PluginApplicationBase app = PluginApplicationBase.getInstance();
		if (appId == getCopyToAppId()) {
			InputStream file = app.openFile(fileName);
			if (file != null) {
				byte[] buffer = new byte[8192];
				for (int n; (n = file.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				file.close();
			}
		} else if (appId == getSaveFileToAppId()) {
			byte[] data = new byte[(int) in.readLong()];
			in.readFully(data);
			out.writeBoolean(app.saveFile(fileName, new ByteArrayInputStream(data), data.length, 0));
		} else if (appId == getPluginAppId()) {
			Bundle info = app.getFileInfo(fileName);
			// String.valueOf turns a missing mime type into "null", because writeUTF cannot write
			// a null.
			out.writeUTF(String.valueOf(info.getString("pluginMimeType")));
			out.writeLong(info.getLong("pluginFileSize"));
		}
		out.flush();
	}
}
