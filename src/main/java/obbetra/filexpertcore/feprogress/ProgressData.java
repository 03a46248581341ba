/*
 * Holds one task's progress as separate volatile fields, each with a plain setter and getter, so
 * the worker thread and the threads showing progress see each field's latest value without locks.
 * Fields are written one at a time, so a reader can see one field already changed and another not
 * yet; no group of fields forms an atomic snapshot. A ProgressTask keeps the instance handed to
 * update or onSizeCounted. Its isEnded reads endState from that instance and treats any value
 * other than 0 as the job's end.
 */
package obbetra.filexpertcore.feprogress;

/**
 * The progress of one task, shared by the client, its timer and the task that shows it.
 */
public class ProgressData {
	private volatile String	name;			// item in work
	private volatile String	folder;			// folder shown with it
	private volatile String	destination;
	private volatile int	itemCount;		// items selected
	private volatile int	doneFiles;		// files reached so far (or the item index of a move)
	private volatile int	fileCount;		// files counted by the size walk
	private volatile int	state;			// 1 running, 2 name clash, 3 error, 4 done
	private volatile int	endState;		// 0 while running, then 1 failed or 2 succeeded
	private volatile long	totalSize;
	private volatile long	countedSize;	// size summed by the size walk so far
	private volatile long	doneSize;		// bytes done, or the number of the item being deleted
	private volatile long	scale;			// the bar's maximum before the total is known
	private volatile long	reportedSize;	// last absolute size a provider reported

	public void setName(String name) {
		this.name = name;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public int getFileCount() {
		return fileCount;
	}

	public void setDoneFiles(int doneFiles) {
		this.doneFiles = doneFiles;
	}

	public int getDoneFiles() {
		return doneFiles;
	}

	/**
	 * No range check is made, so any int is stored, including codes outside the four listed.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public void setEndState(int endState) {
		this.endState = endState;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setCountedSize(long countedSize) {
		this.countedSize = countedSize;
	}

	public long getCountedSize() {
		return countedSize;
	}

	public void setDoneSize(long doneSize) {
		this.doneSize = doneSize;
	}

	public long getDoneSize() {
		return doneSize;
	}

	public void setScale(long scale) {
		this.scale = scale;
	}

	public void setReportedSize(long reportedSize) {
		this.reportedSize = reportedSize;
	}

	public long getReportedSize() {
		return reportedSize;
	}

	public int getState() {
		return state;
	}

	public int getEndState() {
		return endState;
	}

	public String getName() {
		return name;
	}
}
