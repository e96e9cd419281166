import javax.swing.JPanel;

/**
 * The type of the window's main panel: a panel that, like JPrintableTable, can be printed.
 */
public class JPrintablePanel extends JPanel {
}
