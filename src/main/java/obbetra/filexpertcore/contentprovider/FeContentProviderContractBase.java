/*
 * Static helpers that read the provider contract: a capability flag and a local file path.
 */
package obbetra.filexpertcore.contentprovider;

import android.net.Uri;
import android.os.Bundle;

/** What the host reads off the provider contract. */
public class FeContentProviderContractBase {

	/** Whether a provider's capability bundle says it opens streams. */
	public static boolean isSupportStream(Bundle capList) {
		// A null bundle or a missing key gives false.
		return capList != null && capList.getBoolean("isSupportStream");
	}

	/** The path of a local-storage file: its uri is the provider's authority and that path. */
	public static String buildLocalFilePath(Uri uri) {
		return uri.getPath();
	}
}
