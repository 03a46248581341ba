package obbetra.filexpertcore.utils;

import android.webkit.MimeTypeMap;

public class MimeUtils {

	public static String getMimeType(String name) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				name.substring(name.lastIndexOf(".") + 1).toLowerCase());
		return type == null ? "*/*" : type;
	}
}
