/*
 * Exposes the core's string resource ids as constants of this class, copied from R.string when the
 * class initializes.
 */
package obbetra.filexpertcore;

/**
 * String resource ids of the core library, read at run time from the generated R.
 */
public final class StringResIds {
	public static final int backuping;
	public static final int boxnet;
	public static final int calculating;
	public static final int create_ftp_client;
	public static final int create_smb_client;
	public static final int dropbox;
	public static final int gcloud;
	public static final int googledriver;
	public static final int kdriver;
	public static final int mediafire;
	public static final int one_driver;
	public static final int sugarsync;
	public static final int v_disk;
	public static final int yandex;

	static {
		// Because these fields are assigned in a static block, they are not compile-time
		// constants. Classes that read them therefore get the values here at run time, instead of
		// copying the numbers in when they are compiled.
		backuping = R.string.backuping;
		boxnet = R.string.boxnet;
		calculating = R.string.calculating;
		create_ftp_client = R.string.create_ftp_client;
		create_smb_client = R.string.create_smb_client;
		dropbox = R.string.dropbox;
		gcloud = R.string.gcloud;
		googledriver = R.string.googledriver;
		kdriver = R.string.kdriver;
		mediafire = R.string.mediafire;
		one_driver = R.string.one_driver;
		sugarsync = R.string.sugarsync;
		v_disk = R.string.v_disk;
		yandex = R.string.yandex;
	}
}
