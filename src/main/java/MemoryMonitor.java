/**
 * A daemon thread that samples the free memory: every fineSleep ms when verbose, printing each
 * sample, else every sleep ms.
 */
public class MemoryMonitor extends Thread {

	private boolean verbose = false;
	private long fineSleep = 0;
	private long sleep = 0;

	public MemoryMonitor(boolean verbose, long fineSleep, long sleep) {
		super("MemoryMonitor");
		this.verbose = verbose;
		this.fineSleep = fineSleep;
		this.sleep = sleep;
		setDaemon(true);
	}

	public void run() {
		while (true) {
			if (verbose) {
				System.out.println("[MemoryMonitor] free memory: " + Tools.getFreeMemory());
			}
			Tools.sleep(verbose ? fineSleep : sleep);
		}
	}
}
