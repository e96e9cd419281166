/**
 * Repeatedly asks whether one address answers an FTP transfer of the ping-test file, adding the
 * address to the parent's members when it does and removing it otherwise, with wait milliseconds
 * between checks. The loop never breaks; an exception thrown inside it, such as an interrupt
 * during sleep, stops the thread silently.
 */
class FTPServerMonitorThread extends Thread
{
  private GoToMyITunes parent = null;
  private String address = null;
  private long wait = 1000L;

  public FTPServerMonitorThread(GoToMyITunes parent, String address, long wait)
  {
    this.parent = parent;
    this.address = address;
    this.wait = wait;
  }
  public void run() {
    try {
      while (true) {
        System.err.println("[FTPServerMonitorThread] checking: " + this.address + "...");
        boolean isRunningFTPServer = isRunningFTPServer(this.address);
        System.err.println("[FTPServerMonitorThread] " + this.address + " is running FTP Server? " + isRunningFTPServer);
        if (isRunningFTPServer) {
          this.parent.addMember(this.address);
        }
        else {
          this.parent.removeMember(this.address);
        }

        sleep(this.wait);
      }
    } catch (Exception e) {
    }
  }

  public boolean isRunningFTPServer(String address) {
    boolean running = false;
    try
    {
      // A transfer that throws counts as not running, so the address is removed.
      running = FTPServer.transferFile(this.parent, null, address, FTPServer.FILENAME_PINGTEST);
    } catch (Exception e) {
    }
    return running;
  }
}
