import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import net.iharder.dnd.FileDrop;

/**
 * Main window of the library switcher. It also listens to its own library panel and to mouse and
 * mouse-motion events, whose handlers live elsewhere in the class.
 */
public class GoToMyITunes extends JFrame implements LibraryPanelListener, MouseListener, MouseMotionListener {

	/**
	 * Fonts are static, so every instance of the window shares the same objects.
	 */
	private static Font headingFont = new Font("Arial", Font.BOLD, 12);
	private static Font buttonFont = new Font("Arial", Font.BOLD, 14);
	private static Font statusFont = new Font("Arial", Font.PLAIN, 10);
	private static Font font12Plain = new Font("Arial", Font.PLAIN, 12);
	private static Font solFont = new Font("Helvetica", Font.BOLD, 10);
	

	private ImageIcon iconSplash = null;
	private ImageIcon iconSwitch = null;
	private ImageIcon iconNewLibrary = null;
	private ImageIcon iconTutorial = null;
	private ImageIcon iconHelp = null;
	private ImageIcon iconExit = null;
	private ImageIcon iconSOLerror = null;
	private ImageIcon iconSOLok = null;
	private ImageIcon iconSOLsending = null;
	private ImageIcon iconSOLreceiving = null;
	
	private ImagePanel imageLogoPanel = null;
	private JProgressBar progressBar = null;
	
	// Toolbar buttons
	private JToolBar toolBar = null;
	public JCheckBox tbcheckboxAskBeforeReceive  = null;			// Preference: Ask before receiving files
	public JCheckBox tbcheckboxReplaceFile  = null;				// Preference: Replace files without asking
	public JCheckBox tbcheckboxShowTransferredFileFolder   = null;		// Preference: Show transferred files folder after tranfer is completed
	private JButton tbbuttonSOL = null;
	private JLabel ipAddressesLabel = null;
	private JLabel transferInfoLabel = null;

	private JLabel statusLabel = null;
	private JLabel status2Label = null;
	
	public JLabel status3Label = null;
	
	private JButton switchButton = null;
	private JButton newLibraryButton = null;
	private JButton tutorialButton = null;
	private JButton minimizeButton = null;

	
	private JPanel statusPanel = null;
	private JPanel holdPanel = null;
	private JPanel buttonPanel = null;
	
	/**
	 * These preferences are static, so every window shares them. The toolbar checkboxes start from
	 * these values and write back to them on each click, so a rebuilt toolbar shows the last
	 * choice.
	 */
	private static boolean askBeforeReceive  = false;			// Preference: Ask before receiving file
	private static boolean replaceFile           = true;			// Preference: Replace existing files without asking
	private static boolean showTransferredFileFolder  = true;			// Preference: Show transferred files folder after tranfer is completed

	// Default library information
	private String defaultLibraryDescription	    = null;
	private String defaultLibraryITLPath                = null;
	public String systemInfo             = null;
	private static String[] itlNames      = null;
	private static String[] itlDescriptions        = null;
	private JComboBox itlList               = null;		
	private JLabel headingLabel            = null;
	

	private JButton expandStatusButton      = null;
	private JButton collapseStatusButton    = null;
	
	
	private JPanel middleButtonPanel        = null;
	private JPanel itlPanel                 = null;		
	private JPanel solPanel                 = null;		
	private JButton solButton              = null;
	private JButton switchItlButton         = null;
	private JButton defaultItlButton        = null;
	private JButton shortCutButton          = null;
	private JButton removeItlButton         = null;
	private JButton renameCurrentLibraryButton = null;
	private JButton deleteItlButton         = null;
	private JCheckBox iTunesFullscreenCheckbox    = null;
	private JLabel solStatus               = null;
	private JLabel itlHeadingLabel         = null;
	private boolean askLibraryScan            = false;
	public  boolean iTunesFullScreen          = false;
	

	/**
	 * Forwards combo-box changes to itlListSelected.
	 */
	class ItlListItemListener implements ItemListener {

		public ItlListItemListener() {

		}

		public void itemStateChanged(ItemEvent e) {
			// A JComboBox fires DESELECTED for the old item and SELECTED for the new one on each
			// change. Filtering on SELECTED makes itlListSelected run once per change instead of
			// twice.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				itlListSelected();
			}
		}

	}
	
	// Builds the buttons, the library list and the status panels and adds them to the given panel
	private boolean tbAddButtons(JPanel panel) { 
		boolean bAdded = false;
		try {			
			// ImageIcon paths resolve against the working directory. A missing file gives an icon
			// with no image and throws no exception, so a bad path shows up only as a blank
			// button.
			iconSOLerror = new ImageIcon("images/solerror_24.png");					
			iconSOLok = new ImageIcon("images/solok_24.png");		
			iconSOLsending = new ImageIcon("images/sending_24.png");		
			iconSOLreceiving = new ImageIcon("images/receiving_24.png");		
			iconSwitch = new ImageIcon("images/switch_32.png");
			iconNewLibrary = new ImageIcon("images/newlibrary_32.png");			
			iconTutorial = new ImageIcon("images/tutorial_32.png");
			iconHelp = new ImageIcon("images/help_24.png");
			iconExit = new ImageIcon("images/exit_24.png");
			
			Dimension dimension24 = new Dimension(5,5);
			
			ToolbarActionListener tbAL = new ToolbarActionListener();

			// Create the toolbar
			Dimension dimension = new Dimension(800,40);
			toolBar = new  JToolBar();	
			toolBar.setPreferredSize(dimension);
		
			// Create panel for components in toolbar...
			buttonPanel = new JPanel(new BorderLayout());
			
			// Create side panels and a center panel for the buttons
			Dimension dimensionFifteen = new Dimension(80,60);
			JPanel centerButtonWestPanel = new JPanel();				
			centerButtonWestPanel.setSize(dimensionFifteen);
			centerButtonWestPanel.setPreferredSize(dimensionFifteen);
			JPanel centerButtonEastPanel = new JPanel();				
			centerButtonEastPanel.setSize(dimensionFifteen);
			centerButtonEastPanel.setPreferredSize(dimensionFifteen);
			JPanel centerButtonPanel = new JPanel(new BorderLayout());				
			
			// Create panel for floating middle buttons
			middleButtonPanel = new JPanel(new GridLayout(1, 2, 0, 0));
			

			centerButtonPanel.add(middleButtonPanel, BorderLayout.CENTER);
			buttonPanel.add(centerButtonPanel, BorderLayout.CENTER);
			JButton button24 = null;					
			JLabel jlabel24 = null;							
			
			
			statusLabel= new JLabel("");
			statusLabel.setForeground(Color.yellow);
			statusLabel.setFont(statusFont);
			statusLabel.setBorder(Borders.emptyNoPaddedBorder);			
			statusLabel.setHorizontalAlignment(SwingConstants.LEFT);			
			
			status2Label= new JLabel("");
			status2Label.setForeground(Color.yellow);
			status2Label.setFont(statusFont);
			status2Label.setBorder(Borders.emptyNoPaddedBorder);
			status2Label.setHorizontalAlignment(SwingConstants.LEFT);	
			
			// systemInfo must be set before this method runs. If it is null, the label shows no
			// text and the tooltip reads "System info: null".
			status3Label = new JLabel(this.systemInfo);
			status3Label.setForeground(Color.white);
			status3Label.setFont(statusFont);
			status3Label.setBorder(Borders.emptyNoPaddedBorder);
			status3Label.setHorizontalAlignment(SwingConstants.LEFT);	
			status3Label.setToolTipText("System info: " + this.systemInfo);
			
			
			// Create buttons for the floating middle buttons
			
			int gridButtionPanelRows = 0;
			
			
			// The Switch and New Library buttons start disabled and are not focusable. Their Alt
			// mnemonics still fire while they are enabled.
			switchButton = new JButton("Let's Switch",iconSplash);
			switchButton.setFont(buttonFont);				
			switchButton.setToolTipText("Click this button to start switching.  If no library is selected, the switcher options will be displayed.  Can also drop library .itl files here...");
			switchButton.setMnemonic(KeyEvent.VK_S);
			switchButton.setFocusable(false);
			
			switchButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					letsSwitch();
				}
			});	
			switchButton.setEnabled(false);
			
			// Add drag n' drop support
			new FileDrop( switchButton, new FileDrop.Listener()
			{   public void filesDropped( java.io.File[] files )
				{   
					acceptDroppedFiles(files);
				}   // end filesDropped
			}); // end FileDrop.Listener
			
			newLibraryButton = new JButton("New Library",iconNewLibrary);
			newLibraryButton.setFont(buttonFont);				
			newLibraryButton.setToolTipText("Click this button to create a new empty library in the current library directory...");
			newLibraryButton.setMnemonic(KeyEvent.VK_N);
			newLibraryButton.setFocusable(false);
			
			newLibraryButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					letsCreateNewLibrary();
				}
			});
			newLibraryButton.setEnabled(false);		
			
			headingLabel= new JLabel("Please make a selection...");
			headingLabel.setFont(headingFont);
			headingLabel.setHorizontalAlignment(SwingConstants.CENTER);
			Dimension dimension350 = new Dimension(350,30);
			headingLabel.setSize(dimension350);
			headingLabel.setPreferredSize(dimension350);
			
			
		
			centerButtonPanel.add(headingLabel, BorderLayout.NORTH);
			
			itlPanel = new JPanel(new BorderLayout());				

			itlHeadingLabel = new JLabel("iTunes Music Libraries");
			itlHeadingLabel.setFont(headingFont);
			itlHeadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
			Dimension itlHeadingLabelDim = new Dimension(350,30);
			itlHeadingLabel.setSize(itlHeadingLabelDim);
			itlHeadingLabel.setPreferredSize(itlHeadingLabelDim);
								
			itlPanel.add(itlHeadingLabel, BorderLayout.NORTH);
			
			itlList = new JComboBox();
			int listCount = 0;
			
			itlDescriptions = null;
			
			if (itlDescriptions !=null && itlNames != null) {
				itlList.addItem("[No Selection - show options when switch]");
				listCount = itlDescriptions.length;
				for (int i = 0; i < listCount; i++) {
					itlList.addItem(itlDescriptions[i] + " - " + itlNames[i]);
				}
				setHeading();
				
			} else {
				// The placeholder entry always sits at index 0, so a library at position i in
				// itlDescriptions and itlNames appears at combo index i + 1.
				itlList.addItem("[No Selection - show options when switch]");		
			}
			itlList.setFont(font12Plain);				
			itlList.setToolTipText("List of known iTunes Music Libraries.  To use one of these libraries, select the library then click Let's Switch.");
			itlList.addItemListener(new ItlListItemListener());
			
			// Show at most 25 rows in the drop-down
			if (listCount < 25) {
				itlList.setMaximumRowCount(listCount+1);
			} else {
				itlList.setMaximumRowCount(25);	
			}
			
			JScrollPane itlListScroller = new JScrollPane(itlList,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);	
			itlPanel.add(itlList, BorderLayout.CENTER);	
			
					
			
			// Solution Panel
			solPanel = new JPanel(new GridLayout(2, 1, 0, 0));
			
			
			solButton = new JButton("Scan");	
			solButton.setToolTipText("Click to scan your hard drives for iTunes Music Libraries...");
			solButton.setFocusable(false);
			Dimension solButtonSize = new Dimension(110,14);
			solButton.setSize(solButtonSize);
			solButton.setPreferredSize(solButtonSize);
			solButton.setFont(solFont);					
			solButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					// The scan is started through solAskOnThread, so the click handler returns
					// straight away.
					solAskOnThread();
				}
			}
			);
											
			solButton.setVisible(true);	
			solPanel.add(solButton);	
			

			solStatus = new JLabel();
			solStatus.setHorizontalAlignment(SwingConstants.CENTER);
			solStatus.setSize(solButtonSize);
			solStatus.setPreferredSize(solButtonSize);
			solStatus.setFont(solFont);		
			solStatus.setToolTipText("This shows: # libraries found - # files scanned");
			// The status label is shown only when askLibraryScan is false.
			if (askLibraryScan) {
				solStatus.setVisible(false);
			} else {							
				solStatus.setVisible(true);
			}
			
			solPanel.add(solStatus);	
			
			itlPanel.add(solPanel, BorderLayout.WEST);	
			
			// Six rows, filled top to bottom in add order: Switch, Default, Shortcut, Remove,
			// Delete, fullscreen.
			JPanel actionButtonPanel = new JPanel(new GridLayout(6, 1, 0, 0));
			
			
			renameCurrentLibraryButton = new JButton("Rename");	
			renameCurrentLibraryButton.setFocusable(false);
			renameCurrentLibraryButton.setToolTipText("Click to rename the selected library");
			Dimension renameCurrentLibraryButtonSize = new Dimension(80,14);
			renameCurrentLibraryButton.setSize(renameCurrentLibraryButtonSize);
			renameCurrentLibraryButton.setPreferredSize(renameCurrentLibraryButtonSize);
			renameCurrentLibraryButton.setFont(solFont);
			// Rename, Switch, Remove and Delete all start disabled.
			renameCurrentLibraryButton.setEnabled(false);

			
			renameCurrentLibraryButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					renameCurrentLibrary();
				}
			}
			);
			
			switchItlButton = new JButton("Switch");	
			switchItlButton.setFocusable(false);
			switchItlButton.setToolTipText("Click to switch to the selected library in the list");
			Dimension switchItlButtonSize = new Dimension(80,14);
			switchItlButton.setSize(switchItlButtonSize);
			switchItlButton.setPreferredSize(switchItlButtonSize);
			switchItlButton.setFont(solFont);
			switchItlButton.setEnabled(false);			
			
			switchItlButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					letsSwitch();
				}
			}
			);
						
			
			actionButtonPanel.add(switchItlButton);
			
			defaultItlButton = new JButton("Default");	
			defaultItlButton.setFocusable(false);
			defaultItlButton.setToolTipText("Click to use your default library");
			Dimension defaultItlButtonSize = new Dimension(80,14);
			defaultItlButton.setSize(defaultItlButtonSize);
			defaultItlButton.setPreferredSize(defaultItlButtonSize);
			defaultItlButton.setFont(solFont);	
			
			// Default and Shortcut are enabled only when a default library path is known.
			// StringBuffer writes a null description as the text "null" in the tooltip.
			if (defaultLibraryITLPath != null) {
				defaultItlButton.setEnabled(true);
				StringBuffer sb = new StringBuffer();
				sb.append("Click to use the library: ");
				sb.append(defaultLibraryDescription);
				sb.append(" [");
				sb.append(defaultLibraryITLPath);			
				sb.append("] as your default");
				defaultItlButton.setToolTipText(sb.toString());
			} else {
				defaultItlButton.setEnabled(false);
			}
			
			defaultItlButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					letsSwitchUsingDefaultLibrary();
				}
			}
			);
						
			
			actionButtonPanel.add(defaultItlButton);			
			
			
			shortCutButton = new JButton("Shortcut");	
			shortCutButton.setFocusable(false);
			shortCutButton.setToolTipText("Click to create a desktop shortcut for switching to the selected library");
			Dimension shortCutButtonSize = new Dimension(80,14);
			shortCutButton.setSize(shortCutButtonSize);
			shortCutButton.setPreferredSize(shortCutButtonSize);
			shortCutButton.setFont(solFont);	
			
			if (defaultLibraryITLPath != null) {
				shortCutButton.setEnabled(true);
				StringBuffer sb = new StringBuffer();
				sb.append("Click to create a desktop shortcut to switching to the library: ");
				sb.append(defaultLibraryDescription);
				sb.append(" [");
				sb.append(defaultLibraryITLPath);			
				sb.append("]");
				shortCutButton.setToolTipText(sb.toString());
			} else {
				shortCutButton.setEnabled(false);
			}
			
			shortCutButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					createShortcut();
				}
			}
			);
									
			
			actionButtonPanel.add(shortCutButton);

			
			removeItlButton = new JButton("Remove");	
			removeItlButton.setFocusable(false);
			removeItlButton.setToolTipText("Click to remove the selected library from the list");
			Dimension removeItlButtonsize = new Dimension(80,14);
			removeItlButton.setSize(removeItlButtonsize);
			removeItlButton.setPreferredSize(removeItlButtonsize);
			removeItlButton.setFont(solFont);
			removeItlButton.setEnabled(false);
			
			removeItlButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					removeItlList();
				}
			}
			);				
			actionButtonPanel.add(removeItlButton);
			
			
			deleteItlButton = new JButton("Delete");	
			deleteItlButton.setFocusable(false);
			deleteItlButton.setToolTipText("Click to delete the selected library");
			Dimension deleteItlButtonsize = new Dimension(80,14);
			deleteItlButton.setSize(deleteItlButtonsize);
			deleteItlButton.setPreferredSize(deleteItlButtonsize);
			deleteItlButton.setFont(solFont);
			deleteItlButton.setEnabled(false);
			
			deleteItlButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					deleteItlList();
				}
			}
			);				
			actionButtonPanel.add(deleteItlButton);
			
			
			
			iTunesFullscreenCheckbox = new JCheckBox("fullscreen", iTunesFullScreen);
			iTunesFullscreenCheckbox.setFocusable(false);
			iTunesFullscreenCheckbox.setToolTipText("Select to show iTunes fullscreen when starting iTunes");
			Dimension iTunesFullscreenCheckboxsize = new Dimension(80,14);
			iTunesFullscreenCheckbox.setSize(iTunesFullscreenCheckboxsize);
			iTunesFullscreenCheckbox.setPreferredSize(iTunesFullscreenCheckboxsize);
			iTunesFullscreenCheckbox.setFont(solFont);					
			iTunesFullscreenCheckbox.setEnabled(true);			
			
			iTunesFullscreenCheckbox.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					// Copies the checkbox state into the public iTunesFullScreen field on every
					// click.
					iTunesFullScreen = iTunesFullscreenCheckbox.isSelected();
				}
			}
			);		
			actionButtonPanel.add(iTunesFullscreenCheckbox);
										
			itlPanel.add(actionButtonPanel, BorderLayout.EAST);	
			
			centerButtonPanel.add(itlPanel, BorderLayout.SOUTH);
			
								
			// Add buttons to the middle button panel
			middleButtonPanel.add(switchButton);
			
			// The tutorial button is created and wired here, but only switchButton and
			// newLibraryButton go into middleButtonPanel.
			tutorialButton = new JButton("View Tutorial...",iconTutorial);
			tutorialButton.setFont(buttonFont);				
			tutorialButton.setMnemonic(KeyEvent.VK_T);
			tutorialButton.setToolTipText("Click this button to view the Library Switcher tutorial...");
			tutorialButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					showTutorial();
				}
			});
			tutorialButton.setEnabled(true);		
			
			middleButtonPanel.add(newLibraryButton);
									
							
			// Create logo panel
			JPanel logoPanelOut = new JPanel(new BorderLayout());  
			JPanel logoPanelCenter = new JPanel(new BorderLayout());
			
			// Pad the image
			JPanel logoPanelTop = new JPanel();
			logoPanelTop.setPreferredSize(new Dimension(80,1));
			logoPanelCenter.add(logoPanelTop,BorderLayout.NORTH);			
			
			ImageIcon bannerIcon = new ImageIcon("images/banner.png");
			imageLogoPanel = new ImagePanel(bannerIcon);	
			imageLogoPanel.getButton().setToolTipText("Use the Easy Share menu or Drag n' Drop files to send here...");
	    logoPanelCenter.add(imageLogoPanel, BorderLayout.CENTER);
			
			// Pad the image
			JPanel logoPanelBottom = new JPanel();
			logoPanelBottom.setPreferredSize(new Dimension(40,20));
			logoPanelCenter.add(logoPanelBottom,BorderLayout.SOUTH);
			
			
			
			logoPanelOut.add(logoPanelCenter, BorderLayout.CENTER);

			
			JScrollPane scroller = new JScrollPane(buttonPanel,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroller.setWheelScrollingEnabled(true);
			// buttonPanel fills the centre of the caller's panel. The status row goes below it.
			panel.add(buttonPanel, BorderLayout.CENTER);
			
			
			statusPanel = new  JPanel(new BorderLayout());
			statusPanel.setBackground(Color.black);
			statusPanel.setForeground(Color.white);
			// Status lines stack top to bottom: statusLabel, then status2Label, then the system
			// info line.
			statusPanel.add(statusLabel, BorderLayout.NORTH);
			statusPanel.add(status2Label, BorderLayout.CENTER);		
			statusPanel.add(status3Label, BorderLayout.SOUTH);	
			
			
			// Expand and collapse act as one toggle, and exactly one of them is visible at a time.
			// Collapse starts visible because both extra status lines start shown.
			expandStatusButton = new JButton(new ImageIcon("images/expand_24.png"));
			expandStatusButton.setVisible(false);
			Dimension dimension30 = new Dimension(30,30);			
			expandStatusButton.setPreferredSize(dimension30);
			expandStatusButton.setSize(dimension30);			
			expandStatusButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					// Toogle the button
					collapseStatusButton.setVisible(true);
					expandStatusButton.setVisible(false);
					status2Label.setVisible(true);
					status3Label.setVisible(true);
				}
			}
			);
			
			
			collapseStatusButton = new JButton(new ImageIcon("images/collapse_24.png"));
			collapseStatusButton.setVisible(true);
			collapseStatusButton.setPreferredSize(dimension30);
			collapseStatusButton.setSize(dimension30);
			
			collapseStatusButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					// Toogle the button
					collapseStatusButton.setVisible(false);
					expandStatusButton.setVisible(true);
					status2Label.setVisible(false);
					status3Label.setVisible(false);
				}
			}
			);
						
				
			// Create panel for buttons
			holdPanel = new JPanel(new BorderLayout()); 
			
			// Add bar info label
			transferInfoLabel = new JLabel();
			// The transfer info label and the IP address label start hidden.
			transferInfoLabel.setVisible(false);
			transferInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
			holdPanel.add(transferInfoLabel, BorderLayout.WEST);			
			
			
			// Add IP addresses
			ipAddressesLabel = new JLabel();
			ipAddressesLabel.setVisible(false);						
			ipAddressesLabel.setHorizontalAlignment(SwingConstants.RIGHT);						
			holdPanel.add(ipAddressesLabel, BorderLayout.CENTER);						
		
			tbbuttonSOL = new JButton (iconSOLok);
			tbbuttonSOL.setToolTipText("");
			tbbuttonSOL.setPreferredSize(new Dimension(30,30));
			
			// Create panel for preference check boxes
			JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT)); 
			
			// Ask before receive
			tbcheckboxAskBeforeReceive = new JCheckBox("Ask before receive file", askBeforeReceive);
			tbcheckboxAskBeforeReceive.setVisible(true);
			tbcheckboxAskBeforeReceive.setFocusPainted(true);
			tbcheckboxAskBeforeReceive.setToolTipText("Select to ask if want to receive a file before receive a file...");
			tbcheckboxAskBeforeReceive.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					askBeforeReceive = tbcheckboxAskBeforeReceive.isSelected();
				}
			}
			);
			checkBoxPanel.add(tbcheckboxAskBeforeReceive);
			
			// Replace files without asking
			tbcheckboxReplaceFile = new JCheckBox("Replace existing files", replaceFile);
			tbcheckboxReplaceFile.setVisible(true);
			tbcheckboxReplaceFile.setFocusPainted(true);
			tbcheckboxReplaceFile.setToolTipText("Select to replace existing files without asking");
			tbcheckboxReplaceFile.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					replaceFile = tbcheckboxReplaceFile.isSelected();
				}
			}
			);
			checkBoxPanel.add(tbcheckboxReplaceFile);
			
			// Show transfer folder
			tbcheckboxShowTransferredFileFolder  = new JCheckBox("Show transfer folder", showTransferredFileFolder);
			tbcheckboxShowTransferredFileFolder.setVisible(true);
			tbcheckboxShowTransferredFileFolder.setFocusPainted(true);
			tbcheckboxShowTransferredFileFolder.setToolTipText("Select to show transfer folder when transfer is completed");
			tbcheckboxShowTransferredFileFolder.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(ActionEvent e) 
				{  
					showTransferredFileFolder = tbcheckboxShowTransferredFileFolder.isSelected();
				}
			}
			);
			checkBoxPanel.add(tbcheckboxShowTransferredFileFolder);
			
			JPanel outerStatusPanel = new JPanel(new BorderLayout()); 
			
			outerStatusPanel.add(statusPanel, BorderLayout.CENTER);
			
			// The progress bar is indeterminate, so its 0 to 100 range is never used for display.
			// It stays hidden until shown elsewhere.
			progressBar = new JProgressBar(0, 100);
			progressBar.setVisible(false);
			progressBar.setIndeterminate(true);
			outerStatusPanel.add(progressBar, BorderLayout.SOUTH);													
										
			
			minimizeButton = new JButton(new ImageIcon("images/minimize_24.png"));
			minimizeButton.setSize(dimension30);
			minimizeButton.setPreferredSize(dimension30);
			
			minimizeButton.setDefaultCapable(false);
			minimizeButton.setToolTipText("Click to minimize the window");
			minimizeButton.setRequestFocusEnabled(false);
			// This is the only button in this method routed through the shared
			// ToolbarActionListener. The other buttons use their own inline listeners.
			minimizeButton.addActionListener(tbAL);
			
			outerStatusPanel.add(minimizeButton, BorderLayout.EAST);
						
						
			panel.add(outerStatusPanel, BorderLayout.SOUTH);
							
			bAdded = true;
		} catch ( Exception exception ) {
			exception.printStackTrace();
		} 
		return bAdded;
	}
	
}
