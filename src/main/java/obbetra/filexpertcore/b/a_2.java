package obbetra.filexpertcore.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public abstract class a_2 extends SQLiteOpenHelper {

	public a_2(Context context, String name, int version) {
		super(context, name, null, version);
	}

	protected abstract List<String> a();

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String sql : a()) {
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
