package obbetra.filexpertcore.feprogress;

/**
 * The progress of one task, shared by the client, its timer and the task that shows it. The int
 * and long overloads of one letter set different fields.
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

	public void a(String name) {
		this.name = name;
	}

	public void b(String folder) {
		this.folder = folder;
	}

	public void c(String destination) {
		this.destination = destination;
	}

	public void e(int itemCount) {
		this.itemCount = itemCount;
	}

	public void a(int fileCount) {
		this.fileCount = fileCount;
	}

	public int i() {
		return fileCount;
	}

	public void b(int doneFiles) {
		this.doneFiles = doneFiles;
	}

	public int j() {
		return doneFiles;
	}

	public int m() {
		return doneFiles;
	}

	public void c(int state) {
		this.state = state;
	}

	public void d(int endState) {
		this.endState = endState;
	}

	public void a(long totalSize) {
		this.totalSize = totalSize;
	}

	public long a() {
		return totalSize;
	}

	public void c(long countedSize) {
		this.countedSize = countedSize;
	}

	public long g() {
		return countedSize;
	}

	public void d(long doneSize) {
		this.doneSize = doneSize;
	}

	public long h() {
		return doneSize;
	}

	public void e(long scale) {
		this.scale = scale;
	}

	public void f(long reportedSize) {
		this.reportedSize = reportedSize;
	}

	public long o() {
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
