/**
 * A daemon thread that samples the free memory: every fineSleep ms when verbose, printing each
 * sample, else every sleep ms. It keeps the lowest free memory seen.
 */
public class MemoryMonitor extends Thread {

	private boolean verbose = false;
	private long fineSleep = 0;
	private long sleep = 0;
	private long lowestFree = Long.MAX_VALUE;

	public MemoryMonitor(boolean verbose, long fineSleep, long sleep) {
		super("MemoryMonitor");
		this.verbose = verbose;
		this.fineSleep = fineSleep;
		this.sleep = sleep;
		setDaemon(true);
	}

	public void run() {
		while (true) {
			long free = Runtime.getRuntime().freeMemory();
			lowestFree = Math.min(lowestFree, free);
			if (verbose) {
				System.out.println("[MemoryMonitor] free memory: " + Tools.getFreeMemory());
			}
			Tools.sleep(verbose ? fineSleep : sleep);
		}
	}
}
