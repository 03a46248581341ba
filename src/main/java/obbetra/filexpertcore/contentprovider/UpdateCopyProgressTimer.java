/*
 * Keeps at most one repeating daemon timer per progress task. Each timer is registered in
 * FeContentProviderClient.timerArrayMap, and start and stop update that map under the map's lock.
 */
package obbetra.filexpertcore.contentprovider;

import java.util.Timer;
import java.util.TimerTask;

import obbetra.filexpertcore.feprogress.ProgressData;
import obbetra.filexpertcore.feprogress.ProgressTask;

/**
 * Hands a task its progress entry every half second until stopped. One timer runs per task: a
 * timer started for a task stops the one registered before it. Starting it again moves it to the
 * given task.
 */
public class UpdateCopyProgressTimer {
	private Timer	timer;
	private int		progressTaskId;

	public void startCopyProgressTask(final int progressTaskId) {
		UpdateCopyProgressTimer before;
		synchronized (this) {
			// Must run before progressTaskId changes, so that the old task's entry in the map is
			// the one removed.
			stopTimer();
			this.progressTaskId = progressTaskId;
			synchronized (FeContentProviderClient.timerArrayMap) {
				before = FeContentProviderClient.timerArrayMap.put(progressTaskId, this);
			}
			// A daemon timer does not keep the process alive.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					ProgressData pd = FeContentProviderClient.dataArrayMap.get(progressTaskId);
					ProgressTask task = ProgressTask.get(progressTaskId);
					// Skipped while either the progress entry or the task is missing.
					if (pd != null && task != null)
						task.update(pd);
				}
			}, 0, 500);
		}
		// Done after leaving this object's lock, so no thread ever holds two timers' locks at
		// once. The check skips this object when it was already the registered timer.
		if (before != null && before != this)
			before.stopTimer();
	}

	public synchronized void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			synchronized (FeContentProviderClient.timerArrayMap) {
				// Removes the entry only while it is still this timer, so a timer that has been
				// replaced never unregisters its successor.
				if (FeContentProviderClient.timerArrayMap.get(progressTaskId) == this)
					FeContentProviderClient.timerArrayMap.remove(progressTaskId);
			}
		}
	}
}
