/*
 * Constructed from a context and an authority, neither of which it keeps.
 */
package obbetra.filexpertcore.utils.statistics;

import android.content.Context;

public class StatisticsManager {

	public StatisticsManager(Context context, String authority) {
	}
}
