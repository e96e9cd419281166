/*
 * Extends a Swing table so its contents can be printed across pages, saved to a file, copied to
 * the clipboard or emailed as HTML. Every export starts from getLinesNoHeader(), which turns each
 * model cell into text and joins a row's cells with tabs. getLines() adds an optional header row
 * and, for HTML, wraps the rows in a table. Printing goes through one lazily created PrinterJob
 * and the shared pageFormat, with the table itself as the Printable. print(String) stores the
 * title that each page's footer line shows, and printOnThread() runs that same print on a separate
 * thread.
 */
import iTunes.def.IITTrack;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JPrintableTable extends JTable implements Emailable, Printable 
{
   /**
    * Supplies the text for track cells and sends the emailed HTML.
    */
   private GoToMyITunes dupeEliminator = null;
   /**
    * Created on first use by pageSetup() or print() and then reused, so the job name and both
    * dialogs share one job.
    */
   private PrinterJob printJob = null;
   /**
    * Starts as a landscape default; pageSetup() replaces it with the user's choice, and print()
    * uses whatever it holds.
    */
   private PageFormat pageFormat = null;
   private Image backgroundImage = null;
   private TableModel model = null;
   /**
    * Set by print(String) and read by print(Graphics, ...) for every page footer.
    */
   private String title  = null;

   
   private boolean genPlaylists = false;
   private boolean includeHeader = false;
   private boolean includeStyles = false;
   
   /*------------------------------ constructor ------------------------------*/

   public JPrintableTable(GoToMyITunes dupeEliminator, TableModel model) 
   {
      this(dupeEliminator, model, null);
   }

   public JPrintableTable(GoToMyITunes dupeEliminator, TableModel model, ImageIcon imageIcon) 
   {
      super(model);
      
      this.dupeEliminator = dupeEliminator;
      this.model = model;
      
      if(imageIcon != null) 
      {
         // When an icon is given, it is kept as a grayed copy and the table is made non-opaque.
         this.backgroundImage = GrayFilter.createDisabledImage(imageIcon.getImage());
         this.setOpaque(false);
      }
      
      pageFormat = new PageFormat();
      pageFormat.setOrientation(PageFormat.LANDSCAPE);
   }
   
   /*------------------------------ pageSetup ------------------------------*/

   public boolean pageSetup(String title)
   {
      boolean result = false;
      
      try
      {
          DebugTools.debugOut("page setup for: " + title);

          if(printJob == null)
             printJob = PrinterJob.getPrinterJob();
          printJob.setJobName(title);
          // The dialog returns the original format if cancelled and a changed copy if accepted, so
          // pageFormat holds a usable format either way.
          pageFormat = printJob.pageDialog(pageFormat);
      }
      catch(Exception e){ e.printStackTrace(); }   
  
      return result;
   }
   
   /*------------------------------ print ------------------------------*/
   
   public boolean printOnThread(String title)
   {
      return printOnThread(title, null);
   }
   
   public boolean printOnThread(String title, Object caller)
   {
      boolean result = false;
      
      try
      {
         // Returns true once the thread starts; the print's own outcome is kept in the thread's
         // result.
         PrintThread printThread = new PrintThread(title, caller);
         printThread.start();

         result = true;
      }
      catch(Exception e){ }
      
      return result;
   }

   public boolean print(String title)
   {
      boolean result = false;
      
      try
      {
          // Stored before printing because the page callback reads it for each footer.
          this.title = title;
        
          DebugTools.debugOut("printing: " + title);

          if(printJob == null)
             printJob = PrinterJob.getPrinterJob();
          printJob.setJobName(title);
          // printed on the page set up: landscape unless pageSetup chose another
          printJob.setPrintable(this, pageFormat);  // could be from a printThread

          // open print dialog:
          if (printJob.printDialog()) 
          {
             // Reached only when the user confirms the dialog, so cancelling leaves the result
             // false.
             printJob.print();

             result = true;
          }
      }
      catch(Exception e){ e.printStackTrace(); }   
  
      return result;
   }
    
   /*------------------------------ print ------------------------------*/
   
   //
   //  Public Methods
   //
   
   /**
    * printable implemented using java.awt.print package
    * returns:
    *    PAGE_EXISTS for pages upto the amount calculated to print
    *    NO_SUCH_PAGE when all the pages have been sent to the printer.
    *
    */
    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException 
    {
      // Everything is recomputed from pageIndex on each call, so the printing system can ask for
      // the same page more than once.
      try 
      {
         Graphics2D g2 = (Graphics2D) g;
         g2.setColor(Color.BLACK);
         
         // The footer line's height is kept free below the table area.
         int fontHeight = g2.getFontMetrics().getHeight();
         int fontDescent = g2.getFontMetrics().getDescent();

         //leave room for page number
         double pageHeight = pf.getImageableHeight() - fontHeight;
         double pageWidth = pf.getImageableWidth();
         double tableWidth = (double) this.getColumnModel().getTotalColumnWidth();
         // Tables narrower than the page print at full size; wider ones shrink to fit the width,
         // and the same scale applies to all heights.
         double scale = 1;
         if (tableWidth >= pageWidth) 
            scale =  pageWidth / tableWidth;
         
         double headerHeightOnPage = this.getTableHeader().getHeight() * scale;
         double tableWidthOnPage = tableWidth * scale;
         double oneRowHeight = (this.getRowHeight() + this.getRowMargin()) * scale;
         // With a 500-point imageable height and a 12-point font, pageHeight is 488. A 1000-wide
         // table on a 700-wide page gives scale 0.7, so a 20-point header becomes 14 and a 16 + 1
         // row becomes 11.9. Then (488 - 14) / 11.9 truncates to 39 rows per page.
         int numRowsOnAPage = (int)((pageHeight - headerHeightOnPage) / oneRowHeight); // lines in page
         double pageHeightForTable = oneRowHeight * numRowsOnAPage; // page height in pixels
         // In the example, 100 rows at 39 per page gives ceil(2.56) = 3 pages. An empty table
         // gives 0 pages, so page 0 already returns NO_SUCH_PAGE and nothing is printed.
         int totalNumPages = (int)Math.ceil((double) this.getRowCount()/ numRowsOnAPage);
         if(pageIndex >= totalNumPages) 
         {
            return NO_SUCH_PAGE;
         }

         // Moves the origin to the top-left of the printable area.
         g2.translate(pf.getImageableX(), pf.getImageableY()); 

         StringBuffer header = new StringBuffer();
         header.append("Page: ");
         header.append(String.valueOf(pageIndex+1));
         header.append(" of ");
         header.append(String.valueOf(totalNumPages));
         header.append(this.title != null ? " for " + this.title : "");
         header.append(" printed at ");
         header.append(new Date());

         // The footer baseline sits in the font-height strip kept under the table area.
         g2.drawString(header.toString(), 0, (int)(pageHeight + fontHeight - fontDescent));
         // Shifts down past the header, then up by the height of all earlier pages, so this page's
         // rows land just under the header.
         g2.translate(0f,headerHeightOnPage);
         g2.translate(0f,-pageIndex*pageHeightForTable);

         if(pageIndex + 1 == totalNumPages) 
         {
            // Rows left for the last page: in the example, page index 2 gets 100 - 78 = 22 rows,
            // clipped to ceil(11.9 * 22) = 262 points.
            int lastPageHeight = this.getRowCount() - (numRowsOnAPage * pageIndex);
            g2.setClip(0,(int)(pageHeightForTable *pageIndex), (int) Math.ceil(tableWidthOnPage),(int) Math.ceil(oneRowHeight * lastPageHeight));
         }
         else 
         {
            // Other pages clip to a full page of rows; clip sizes are given already scaled because
            // scale() is applied only afterwards.
            g2.setClip(0,(int)(pageHeightForTable*pageIndex), (int) Math.ceil(tableWidthOnPage),(int) Math.ceil(pageHeightForTable));
         }
     
         // The table paints in its own unscaled pixels, so scaling here shrinks it to the page
         // width.
         g2.scale(scale, scale);
         this.paint(g2);
         g2.scale(1 / scale, 1 / scale);
         
         // Undoes both vertical shifts, returning to the top of the printable area, where the
         // header is painted into its own clipped strip above the rows.
         g2.translate(0f, pageIndex * pageHeightForTable);
         g2.translate(0f, -headerHeightOnPage);
         g2.setClip(0, 0, (int) Math.ceil(tableWidthOnPage), (int) Math.ceil(headerHeightOnPage));
         g2.scale(scale, scale);
         this.getTableHeader().paint(g2); 

         System.out.println("-processed page.");
      }
      catch(Exception e){ e.printStackTrace(); }
      
      return Printable.PAGE_EXISTS;
    }
    
    /*------------------------------ save ------------------------------*/

    public boolean save(String path)
    {
        boolean result = false;
        
        try
        {
            // Plain text with the header row; the empty tooltip plays no part outside HTML.
            String[] lines = this.getLines(false, null, "", true, false);
            // Any existing file is deleted before writing.
            if(Tools.doesFileExist(path))
               Tools.deleteFile(path);
            FileOutputStream fos = new FileOutputStream(new File(path));
            if(lines != null)
            {
               for(String line : lines)
               {
                  // getBytes() uses the platform's default charset, and each line ends with a
                  // newline.
                  fos.write(line.getBytes());
                  fos.write("\n".getBytes());
               }
            }
            fos.close();
               
            // Any exception, including a failed write, leaves the result false.
            result = lines != null;
        }
        catch(Exception e){ }
        return result;
    }

    /*------------------------------ copy ------------------------------*/

    public boolean copy(String prefix)
    {
        boolean result = false;
        
        try
        {
            // lines:
            StringBuffer line = new StringBuffer();
            // Same text as save(), joined with newlines for the clipboard; any exception yields
            // false.
            String[] lines = this.getLines(false, null, "", true, false);
            for(String str : lines)
            {
               line.append(str);
               line.append("\n");
            }
            
            // doit:
            result = ClipboardTools.setClipboardContents(line.toString());
        }
        catch(Exception e){ }
        return result;
    }

    /*------------------------------ email ------------------------------*/
    
    public boolean email(String to, String title)
    {
       // No sender is passed on.
       return email(null, to, title);
    }
    
    public boolean email(String from, String to, String title)
    {
        boolean result = false;
        
        try
        {
           // lines:
           StringBuffer content = new StringBuffer();
           // HTML with the title as page title and heading and with the header row; the lines are
           // joined without separators into one body.
           String[] lines = this.getLines(true, title, "", true, false);
           for(String line : lines)
              content.append(line);

           // email:
           result = dupeEliminator.emailHtmlInfo(from, to, title, content.toString());
        }
        catch (Exception e){ }
        return result;
    }
    
    /*------------------------------ email ------------------------------*/
    
    public boolean email2(String from, String to, String title, String content)
    {
        boolean result = false;
        
        try
        {
            // content:
            String[] lines = this.getLines(true, title, "", true, false);
            int lineCount = lines.length;  //@hack
            StringBuffer line = new StringBuffer();
            line.append(content);

            // email:
            result = dupeEliminator.emailHtmlInfo(from, to, title, line.toString());
        }
        catch (Exception e){ }
        return result;
    }
    
    /*------------------------------ getHTML ------------------------------*/
    
    private String getHTML(boolean includeStyles)
    {
        // Joins the HTML lines with newlines; an exception returns the text built so far, which
        // may be empty.
        StringBuffer html = new StringBuffer();
        
        try
        {
           // lines:
           String[] lines = this.getLines(true, null, includeStyles, false);
           for(String line : lines)
           {
              html.append(line);
              html.append("\n");
           }
        }
        catch (Exception e) { }
        
        return html.toString();
    }
    
    /*------------------------------ getLines ------------------------------*/

    private final String[] getLines()
    {
       return getLines(false, null, true, false);
    }
    
    /*------------------------------ getLines ------------------------------*/

    public final String[] getLines(boolean html, String title, boolean includeHeader, boolean includeStyles)
    {
       return getLines(html, title, null, includeHeader, includeStyles);
    } 

    public final String[] getLines(boolean html, String title, String tooltip, boolean includeHeader, boolean includeStyles)
    {
       return getLines(html, title, tooltip, null, -1, -1, includeHeader, includeStyles);
    } 
    
    public final String[] getLines(boolean html, String title, String tooltip, String treeTitle, int playlistNameColIndex, int playlistNameRowIndex, boolean includeHeader, boolean includeStyles)
    {
       // Text lines are the tab-separated rows; HTML lines make one table of them, under the
       // title, with the tooltip on the table.
       ArrayList<String> lines = new ArrayList<String>();
       StringBuffer header = new StringBuffer();
       // Each column name is followed by a tab, so "Name" and "Artist" give "Name\tArtist\t",
       // matching the trailing tab of every data row.
       for(int colIndex = 0; colIndex < this.model.getColumnCount(); colIndex++)
       {
          header.append(this.model.getColumnName(colIndex));
          header.append("\t");
       }
       String[] rows = getLinesNoHeader();
       if(html)
       {
          // The optional style block draws collapsed gray borders around every cell.
          lines.add("<html><head>" + (title != null ? "<title>" + title + "</title>" : "")
             + (includeStyles ? "<style>table {border-collapse: collapse} td, th {border: 1px solid gray}</style>" : "") + "</head><body>");
          if(title != null)
             lines.add("<h2>" + title + "</h2>");
          lines.add(tooltip != null ? "<table title=\"" + tooltip + "\">" : "<table>");
          if(includeHeader)
             lines.add(getHtmlRow("th", header.toString()));
          for(String row : rows)
             lines.add(getHtmlRow("td", row));
          lines.add("</table></body></html>");
       }
       else
       {
          if(includeHeader)
             lines.add(header.toString());
          for(String row : rows)
             lines.add(row);
       }
       return lines.toArray(new String[] {});
    }

    private static String getHtmlRow(String cellTag, String tabbedLine)
    {
       StringBuffer row = new StringBuffer("<tr>");
       // String.split drops trailing empty strings. The final tab therefore adds no cell, but
       // neither do trailing empty cells: "a\t\t" gives one cell, and an all-empty row gives an
       // empty <tr></tr>.
       for(String cell : tabbedLine.split("\t"))
          row.append("<" + cellTag + ">" + cell + "</" + cellTag + ">");
       return row.append("</tr>").toString();
    }
    
    /*------------------------------ getTreeLines ------------------------------*/
    
    public final String[] getTreeLines(boolean html, String title, String tooltip, String treeTitle, int playlistNameColIndex, int playlistNameRowIndex, boolean includeStyles)
    {
       // The tree's lines are the table's, with its header, under the tree's title.
       return getLines(html, treeTitle != null ? treeTitle : title, tooltip, treeTitle, playlistNameColIndex, playlistNameRowIndex, true, includeStyles);
    }
   
    //
    // lines are listed in the table, with tab-separated columns:
    //
    public String[] getLinesNoHeader()
   {
      // Stays null if anything outside the per-cell handling throws.
      String[] lines = null;
      try
      {
     java.util.List al = new ArrayList();  //@hack

         Object artworkRef = null;
         Object dupeRef = null;
         Object brokenLinkRef = null;

            int artworkColIndex = -1;
            int rowIndex = -1;

            // rows & cols:
            int rowCount = this.model.getRowCount();
            // Rows and columns are read from the model, so the output follows model order, not any
            // sorting or column moves in the view.
            int colCount = this.model.getColumnCount();


            // rows:
            for(rowIndex = 0; rowIndex < rowCount; rowIndex++)
            {
               StringBuffer row = new StringBuffer();
               int colIndex = -1;

               // cols:
               for(colIndex = 0; colIndex < colCount; colIndex++)
               {
                  // cell data:
                  Object data = model.getValueAt(rowIndex, colIndex);

                  // A failure while converting a cell yields an empty cell. A cell holding a
                  // non-String type other than those handled fails the cast below and is written
                  // as empty.
                  String value = null;
                  try
                  {
                     // get raw column data:
                     if(data == null)  //@hack
                        data = "";

                     // handle each column's data type:
                     if(data instanceof Thumbnail)  // image
                     {
                        // The two shared renderer thumbnails are told apart by identity and
                        // written as "orig" and "dupe". Any other thumbnail gives its URL, or
                        // "none" when that is null.
                        value = data == ImageCellRenderer.thumbnailOriginal ? "orig" : (data == ImageCellRenderer.thumbnailDuplicate ? "dupe" : ((Thumbnail)data).getUrl());
                        value = value == null ? "none" : value;
                        artworkRef = value;
                     }
                     else if(data instanceof IITTrack)
                     {
                        IITTrack track = (IITTrack) data;
                        
                        // Tracks are written as the text dupeEliminator.getTrackInfo() returns.
                        value = dupeEliminator.getTrackInfo(track);
                     }
                     else  // String
                     {
                        value = (String)data;
                     }
                  }
                  catch(Exception e){ value = ""; }
                  
                  row.append(value);
                  // Every cell, including the last, is followed by a tab, so a row of n cells
                  // holds n tabs.
                  row.append("\t");  // this is parsed out of the string
               }

               if(row != null)
               {
                  String line = row.toString();

                  al.add(line);
                  
               }             
            }

         lines = (String[])al.toArray(new String[] {});
      }
      catch(Exception e) { e.printStackTrace(); }
      
      return lines;
   }
   
       //
      // specific line in the table, with tab-separated columns:
      //
      public String getLine(int row)
      {
         // Builds the same text as one row of getLinesNoHeader(), taking a model row index.
         String line = null;
      try
      {
     java.util.List al = new ArrayList();  //@hack

         Object artworkRef = null;
         Object dupeRef = null;
         Object brokenLinkRef = null;

            int artworkColIndex = -1;
            int rowIndex = -1;

            // rows & cols:
            int rowCount = this.model.getRowCount();
            int colCount = this.model.getColumnCount();


            // row:
            StringBuffer buffer = new StringBuffer();
            // If the model throws for this row index, the outer handler catches it and null is
            // returned.
            int colIndex = -1;

            // cols:
            for(colIndex = 0; colIndex < colCount; colIndex++)
            {
               // cell data:
               Object data = model.getValueAt(row, colIndex);

               // Same cell conversion as in getLinesNoHeader().
               String value = null;
               try
               {
                  // get raw column data:
                  if(data == null)  //@hack
                     data = "";

                  // handle each column's data type:
                  if(data instanceof Thumbnail)  // image
                  {
                     value = data == ImageCellRenderer.thumbnailOriginal ? "orig" : (data == ImageCellRenderer.thumbnailDuplicate ? "dupe" : ((Thumbnail)data).getUrl());
                     value = value == null ? "none" : value;
                     artworkRef = value;
                  }
                  else if(data instanceof IITTrack)
                  {
                     IITTrack track = (IITTrack) data;
                     
                     value = dupeEliminator.getTrackInfo(track);
                  }
                  else  // String
                  {
                     value = (String)data;
                  }
               }
               catch(Exception e){ value = ""; }
                     
               buffer.append(value);
               buffer.append("\t");  // this is parsed out of the string
            }

            if(buffer != null)
            {
               line = buffer.toString();
            }             
      }
      catch(Exception e) { e.printStackTrace(); }
      
      return line;
   }   
   
   public static String stripHtml(String html)
   {
      // A null input throws inside the try, so null is returned.
      String result = null;
        
      try
      {
         // Removes only these exact lowercase tags; replaceAll reads each pattern as a regular
         // expression, and none of these uses special characters. For example,
         // "<html><b>Song</b><br>Artist</html>" becomes "Song Artist".
         result = html.replaceAll("<html>", "");
         result = result.replaceAll("</html>", "");
         result = result.replaceAll("<br>", " ");
         result = result.replaceAll("<b>", "");
         result = result.replaceAll("</b>", "");
         result = result.replaceAll("<i>", "");
         result = result.replaceAll("</i>", "");
         result = result.replaceAll("&nbsp;", " ");
         // Closing anchors become spaces; the javascript anchor is cut only when it starts the
         // string.
         result = result.replaceAll("</a>", " ");
         if(result.startsWith("<a href=\"javascript:void()\">"))
            result = result.substring("<a href=\"javascript:void()\">".length());
      }
      catch(Exception e){ }

      return result;                        
   }
   
   public static String stripHtmlPartial(String html)
   {
      // Removes only the outer html tags and keeps inner markup; a null input gives null.
      String result = null;
        
      try
      {
         result = html.replaceAll("<html>", "");
         result = result.replaceAll("</html>", "");
      }
      catch(Exception e){ }

      return result;                        
   }
   
   /*------------------------------ printThread ------------------------------*/
   
   class PrintThread extends Thread
   {
      /**
       * Holds the outcome of print(title) once run() ends; getResult() returns false before then.
       */
      private boolean result = false;
      private String title  = null;
      private Object caller = null;
   
      /*------------------------------ constructors ------------------------------*/
      
      public PrintThread(String title, Object caller)
      {
         this.title = title;
         this.caller = caller;
      }
      
      /*------------------------------ run ------------------------------*/
   
      public void run()
      {
         // Runs the same print(String) as a direct call, so its dialogs open from this thread.
         try
         {   
            // gui:
            if(caller != null)
            {
               GoToMyITunes gui = (GoToMyITunes)caller;
            }

            // print time:
            this.result = print(title); //@hack
            
            // gui:
            if(caller != null)
            {
               GoToMyITunes gui = (GoToMyITunes)caller;
            }
         }
         catch(Exception e)
         {
            if(caller != null)
            {
               GoToMyITunes gui = (GoToMyITunes)caller;
            }
         }     
      }
      
      /*------------------------------ getResult --------------------------------*/
      
      public boolean getResult()
      {
         return result;
      }
   }
   
}
