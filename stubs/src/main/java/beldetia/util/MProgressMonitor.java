package beldetia.util;

/**
 * Stand-in for the chemistry toolkit's progress monitor, which is not here: what a long task
 * reports its progress to and asks whether it should give up.
 */
public interface MProgressMonitor {

	/**
	 * @param percent The progress of the task, from 0 to 100
	 */
	void setProgress(int percent);

	/**
	 * @return true when the task should give up
	 */
	boolean isCanceled();
}
