package host;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the host file manager's recycle bin provider
 * (content://obbetra.filexpertcore.contentprovider.recyclebin/recyclebin/): the bin is a folder on
 * local storage, which the "_data" row names; each recycled item has a row with its path in the bin
 * (_data) and the path it came from (origin_path).
 */
public class RecycleBinProvider extends FavoriteProvider {

	@Override
	public boolean onCreate() {
		super.onCreate();
		db.execSQL("alter table items add column origin_path text");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (!"_data".equals(selection))
			return super.query(uri, projection, selection, selectionArgs, sortOrder);
		File folder = new File(getContext().getFilesDir(), "recyclebin");
		folder.mkdirs();
		MatrixCursor c = new MatrixCursor(new String[] { "_data" });
		c.addRow(new Object[] { folder.getPath() });
		return c;
	}
}
