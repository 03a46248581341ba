/*
 * Runs a copy through a provider's "cloudCopyInterface" call and relays that provider's progress
 * broadcasts to FeContentProviderClient. copyToLocal looks up the destination's provider id and
 * makes one call. copyBetweenClouds makes two calls, into a cache file and then out of it, both
 * under the same progress task id. Each call registers its receiver before it starts and
 * unregisters it when the call returns.
 */
package obbetra.filexpertcore.e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import obbetra.filexpertcore.contentprovider.FeContentProviderClient;

/**
 * The host's side of a transfer that starts at a cloud provider: the provider copies, and its
 * progress broadcasts become the client's progress.
 */
public class CloudTransfer {
	/**
	 * The cache file's absolute path is appended directly, since it already starts with a slash.
	 */
	private static final String	LOCAL	= "content://obbetra.filexpertcore.contentprovider.local";
	private final Context		context;

	public CloudTransfer(Context context) {
		this.context = context;
	}

	/** From a cloud provider to a local one. */
	public boolean copyToLocal(FeContentProviderClient client, int srcId, Uri srcUri, Uri desUri, int progressTaskId) {
		return copy(client, srcId, client.getContentProviderId(desUri), srcUri, desUri, progressTaskId);
	}

	/** From one cloud provider to another, through a local file in the cache. */
	public boolean copyBetweenClouds(FeContentProviderClient client, int srcId, int desId, Uri srcUri, Uri desUri, int progressTaskId) {
		// The nanosecond prefix keeps two transfers of files with the same name from sharing a
		// cache file, e.g. "123456_a.txt".
		File temp = new File(context.getCacheDir(), System.nanoTime() + "_" + srcUri.getLastPathSegment());
		Uri tempUri = Uri.parse(LOCAL + temp.getPath());
		// The && skips the second leg when the first fails, and the cache file is deleted after
		// either outcome.
		boolean copied = copy(client, srcId, 1, srcUri, tempUri, progressTaskId)
				&& copy(client, 1, desId, tempUri, desUri, progressTaskId);
		temp.delete();
		return copied;
	}

	private boolean copy(FeContentProviderClient client, int srcId, int desId, Uri srcUri, Uri desUri,
			final int progressTaskId) {
		BroadcastReceiver progress = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Broadcasts for other tasks are ignored; a broadcast without an id reads as -1.
				if (intent.getIntExtra("progressTaskId", -1) == progressTaskId)
					FeContentProviderClient.updateCopyData(intent.getLongExtra("size", 0), progressTaskId);
			}
		};
		context.registerReceiver(progress, new IntentFilter("obbetra.filexpertcore.copy_progress"));
		Bundle bundle = new Bundle();
		bundle.putParcelable("srcUri", srcUri);
		bundle.putParcelable("desUri", desUri);
		bundle.putInt("srcContentId", srcId);
		bundle.putInt("desContentId", desId);
		bundle.putInt("progressTaskId", progressTaskId);
		// The call goes to the source uri when the source id is above 4096, otherwise to the
		// destination uri.
		Bundle result = client.call(srcId > 4096 ? srcUri : desUri, "cloudCopyInterface", null, bundle);
		context.unregisterReceiver(progress);
		// A null result counts as failure.
		return result != null && result.getBoolean("copy");
	}
}
