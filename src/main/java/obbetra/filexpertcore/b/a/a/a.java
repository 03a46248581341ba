package obbetra.filexpertcore.b.a.a;

import obbetra.filexpertcore.b.a.c;
import obbetra.filexpertcore.b.e;
import obbetra.filexpertcore.utils.FeUtil;

/** The core's record of local files the host wrote, in the cache database. */
public class a extends e {
	private static a	instance;

	private a() {
		super.a = new c(FeUtil.getApplication()).getWritableDatabase();
	}

	public static synchronized a c() {
		if (instance == null)
			instance = new a();
		return instance;
	}

	@Override
	protected String a() {
		return "local_file";
	}

	public int b(String path) {
		return delete("_data=?", new String[] { path });
	}
}
