/**
 * LibraryPanelListener is notified of state changes
 * of the library panel.
 */

public interface LibraryPanelListener 
{
   /**
    * Receives the panel's new state as a string.
    */
   public abstract void libraryPanelStateChange(String state);
   
}
