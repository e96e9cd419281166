/**
 * Polls one address forever, trying to transfer a ping-test file over FTP. On success it adds the
 * address to the main frame's members, otherwise it removes it, then sleeps for the given number
 * of milliseconds. Any exception, including an interrupt during sleep, ends the loop and the
 * thread.
 */
class CheckFTPServerThread extends Thread {
    private GoToMyITunes tunezip = null;
    private String address = null;
    private long wait = 1000;
    
    public CheckFTPServerThread(GoToMyITunes mainFrame, String address, long wait) {
        this.tunezip = mainFrame;
        this.address = address;
        this.wait = wait;
    }
    
    public void run() {
        boolean result;

        try {
            while(true) {
                // The assignment stores the outcome so both branches can print it.
                if(result = FTPServer.transferFile(tunezip, null, address, FTPServer.FILENAME_PINGTEST)) {
                    System.out.println(address + " is running FTP Server? " + result);
                    tunezip.addMember(address);	
                }
                else {
                    System.out.println(address + " is running FTP Server? " + result);
                    tunezip.removeMember(address);	
                }
                // Interrupting the thread here throws InterruptedException, which stops polling.
                sleep(wait);
            }
        } catch(Exception ex) {
            // stop checking on any error or interruption
        }
    }  
}
