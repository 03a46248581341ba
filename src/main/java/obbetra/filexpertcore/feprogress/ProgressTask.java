/*
 * Base class for a job's progress. Each instance registers itself under its id in a static map
 * when it is constructed, so any thread can find it with get(id). The client hands it ProgressData
 * through update or onSizeCounted. The user's stop sets a volatile flag and also sends a cancel
 * broadcast. The counters are guarded by the instance's lock and the map by its own lock.
 */
package obbetra.filexpertcore.feprogress;

import android.content.Intent;
import android.support.v4.util.ArrayMap;

import obbetra.filexpertcore.utils.FeUtil;

/**
 * A progress task the host creates for one job and registers under its progress task id; the
 * client finds it by that id and hands it each update.
 */
public abstract class ProgressTask {
	/**
	 * ArrayMap is not thread-safe, so every access locks the map itself.
	 */
	private static final ArrayMap<Integer, ProgressTask>	tasks	= new ArrayMap<Integer, ProgressTask>();
	private final int							id;
	private final String						title;
	private final boolean						moveByCopy;
	private final boolean						sameNameAllowed;
	private volatile boolean					stopped;
	private volatile ProgressData				data;
	private int									parts;
	private int									items;

	protected ProgressTask(int id, String title, boolean moveByCopy, boolean sameNameAllowed) {
		this.id = id;
		this.title = title;
		this.moveByCopy = moveByCopy;
		this.sameNameAllowed = sameNameAllowed;
		synchronized (tasks) {
			// A task whose id is already in use replaces the earlier one in the map, so get
			// returns the newer task; get returns null for an id never registered.
			tasks.put(id, this);
		}
	}

	public static ProgressTask get(int id) {
		synchronized (tasks) {
			return tasks.get(id);
		}
	}

	public void update(ProgressData pd) {
		data = pd;
	}

	/** Takes the data after the size walk; without room at the destination the task stops. */
	public void onSizeCounted(ProgressData pd, boolean enoughSpace, Object owner) {
		// Stopping here sets only the flag; unlike stop, it sends no cancel broadcast.
		if (!enoughSpace)
			stopped = true;
		update(pd);
	}

	/** Counts a part of the job handed to the service. */
	public synchronized void addPart() {
		parts++;
	}

	/** Counts an item done that brings no byte count of its own. */
	public synchronized void addItem() {
		items++;
	}

	public synchronized int getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	/** Whether a move inside one local provider still copies and deletes instead of renaming. */
	public boolean isMoveByCopy() {
		return moveByCopy;
	}

	/** Whether an item may be copied over one of the same name, so no name clash is checked. */
	public boolean isSameNameAllowed() {
		return sameNameAllowed;
	}

	public boolean isStopped() {
		return stopped;
	}

	/**
	 * The user's cancel: the client sees it through isStopped(), a cloud provider through
	 * "copy_cancel".
	 */
	public void stop() {
		stopped = true;
		// Needs FeUtil.setApplication to have run, since the application sends the broadcast; the
		// "progressTaskId" extra is the same key CloudTransfer filters progress by.
		FeUtil.getApplication().sendBroadcast(new Intent("copy_cancel").putExtra("progressTaskId", id));
	}

	public ProgressData getData() {
		return data;
	}

	/** Whether the last update carried the job's end. */
	public boolean isEnded() {
		// Read once into a local, so the null check and the endState read use the same object even
		// if update runs in between; before any update this returns false.
		ProgressData pd = data;
		return pd != null && pd.getEndState() != 0;
	}
}
