import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

public class GoToMyITunes extends JFrame 
									              implements LibraryPanelListener,
													 	           MouseListener, MouseMotionListener  {

	private TrialDialog trialDialog	 							= null;												 	
	private ImageIcon iconlSplash								= null;
	private JToolBar toolBar										= null;
	private FindDupesThread findDupesThread							= null;
	private boolean showLibrary										= false;	

	/**
	 * Returns true only once a new worker has been started; any exception before that returns
	 * false with no worker running.
	 */
	private boolean findDupesOnThread(boolean showLibrary) {
		boolean allIsWell			= false;
		try {
			this.showLibrary			=	showLibrary;
			
			// stop a running worker and give it a few seconds to finish
			if(findDupesThread != null && findDupesThread.isAlive()) 	{
				try {
					findDupesThread.cancel();
					// After the five second wait, a new worker starts even if the old one is still
					// alive.
					findDupesThread.join(5000);				
				}
				catch (Exception e) {
				
				}													
			}
			repaint();
			// An interrupt during this one second pause skips starting the worker.
			Thread.currentThread().sleep(1000);		
			findDupesThread = new FindDupesThread(showLibrary);
			findDupesThread.start();
			allIsWell = true;
		}
		catch (Exception e) {
		
		}
		return allIsWell;
	}

	private boolean zipOnThread(int zipRange, String extention) {
		return zipOnThread(zipRange, extention, null);
	}	

	private boolean zipOnThread(int zipRange, String extention, String path) {
		boolean allIsWell			= false;
		try {
			// Zip runs always set showLibrary to true, whatever it was before.
			showLibrary				=	true;
			
			// stop a running worker and give it a few seconds to finish
			if(findDupesThread != null && findDupesThread.isAlive()) 	{
				try {
					findDupesThread.cancel();
					findDupesThread.join(5000);				
				}
				catch (Exception e) {
				
				}													
			}
			repaint();
			Thread.currentThread().sleep(1000);		
			findDupesThread = new FindDupesThread(showLibrary, zipRange, extention, path);
			findDupesThread.start();
			allIsWell	= true;
		}
		catch (Exception e) {
		
		}
		return allIsWell;
	}
			
	public boolean showTrialPay() {
		boolean allIsWell 						= false;
		try {	
			Tools.launchIE("http://www.trialpay.com/stores/examplevendor/libraryswitcher?tid=YOUR_TRIALPAY_ID");
			allIsWell     = true;
		}
		catch (Exception e) {

		}
		return allIsWell;
	}

	public void trial() {
		trial(false);
	}

	// shows the trial clock in the toolbar while in trial, removes it otherwise
	public void trial(boolean suppressInfo) {
		trialDialog = TrialDialog.trial(this, "Library Switcher for iTunes", "gotomyitunes.jar", iconlSplash, suppressInfo);
		// In trial with suppressInfo set, the clock is neither added nor removed.
		if(!suppressInfo && TrialDialog.isTrial()) {
			toolBar.add(trialDialog.getTrialClock());
		}
		else if(!TrialDialog.isTrial()) {
			toolBar.remove(trialDialog.getTrialClock());
		}
	}

	public void removeTrial() {
		// Does nothing until trial() has created a dialog.
		if(toolBar != null && trialDialog != null) {
			toolBar.remove(trialDialog.getTrialClock());
		}
	}

	public void statusPanelClicked(MouseEvent event) {

	}

	public boolean showConfirmMessage(String message, String title) {
		boolean confirmed		= false;
		try {
		  int confirm = JOptionPane.showConfirmDialog(this,
												  														message,
																											title,
																  										JOptionPane.YES_NO_OPTION,
																      								JOptionPane.QUESTION_MESSAGE);
		  // Closing the dialog or choosing No both count as not confirmed.
		  if(confirm == JOptionPane.YES_OPTION) {
				confirmed	= true;
			}
		}
		catch (Exception e) {
		
		}
		return confirmed;
	}




}
