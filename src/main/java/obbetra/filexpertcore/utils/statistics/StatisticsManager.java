package obbetra.filexpertcore.utils.statistics;

import android.content.Context;

public class StatisticsManager {

	private final Context context;
	private final String authority;

	public StatisticsManager(Context context, String authority) {
		this.context = context;
		this.authority = authority;
	}
}
