/*
 * A request record passed between the TaskScheduler and its worker thread; next links queued
 * requests.
 */
package unnamed;

/**
 * One request to the TaskScheduler's worker: what to do (type: 1 open a socket to the host in
 * target at port intParam, 2 start the Runnable in target at priority intParam, 4 open the URL in
 * target), and once done, status 1 with the result, or status 2 on failure.
 */
public class TaskNode {
	TaskNode next;
	int type;
	int intParam;
	Object target;
	/**
	 * Volatile so the requesting thread sees the worker's writes; status stays 0 until the request
	 * finishes.
	 */
	volatile int status;
	volatile Object result;
}
