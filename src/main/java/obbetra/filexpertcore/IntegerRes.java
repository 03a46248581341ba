/*
 * Holds four int identifiers as compile-time constants in a class with no methods;
 * abc_max_action_buttons, declared third, holds the lowest value, 2131361792.
 */
package obbetra.filexpertcore;

public final class IntegerRes {
		public static final int abc_config_activityDefaultDur = 2131361793;
        public static final int abc_config_activityShortDur = 2131361794;
        public static final int abc_max_action_buttons = 2131361792;
        public static final int dialog_min_width_percentage = 2131361795;

}
