/*
 * Shared, ready-made Swing borders that any panel can reuse instead of building its own. The
 * empty, etched and bevel borders are created as final fields. The line borders and the oval
 * border are public non-final fields, assigned in a static initializer when the class loads.
 * OvalBorder draws a rounded frame with 3D shading and reports insets equal to its corner size.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/*
 * empty border widths
 */

public class Borders {
	public static final Border emptyNoPaddedBorder = BorderFactory.createEmptyBorder(0, 0, 0, 0); // top,left,bottom,right
	public static final Border emptyPaddedBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2); // top,left,bottom,right
	public static final Border emptyBigPaddedBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10); // top,left,bottom,right
	public static final Border emptyBiggestPaddedBorder = BorderFactory.createEmptyBorder(20, 20, 20, 20); // top,left,bottom,right
	/**
	 * Unlike the others, this padding is asymmetric: 10 px top and bottom, 60 px left and right.
	 */
	public static final Border emptyVeryLargePaddedBorder = BorderFactory.createEmptyBorder(10, 60, 10, 60); // top,left,bottom,right
    public static final Border emptyBorder = BorderFactory.createEmptyBorder();
    public static final Border etchedBorder = BorderFactory.createEtchedBorder();
    public static final Border loweredBorder = BorderFactory.createLoweredBevelBorder();
    /**
     * The same instance as emptyBorder, not a second border.
     */
    public static final Border noBorder = emptyBorder;
    public static final Border raisedBorder = BorderFactory.createRaisedBevelBorder();	
    /**
     * Null until the static initializer below runs; being non-final, any caller may reassign
     * these.
     */
    public static Border roundLineBorder = null;
    public static Border roundGreenLineBorder = null;
    public static Border roundGreenLargeLineBorder = null;
    public static Border singleBlueLineBorder = null;
    public static Border doubleBlueLineBorder = null;
    public static Border singleBlackLineBorder = null;
    public static Border doubleBlackLineBorder = null;	
    public static Border singleGreenLineBorder = null;
    public static Border doubleGreenLineBorder = null;	
    public static Border ovalBorder = null;
    
    static {
        // The third argument, true, rounds the corners; only these three green or blue borders use
        // it.
        roundLineBorder = new LineBorder(Color.blue, 8, true);
        roundGreenLineBorder = new LineBorder(Color.green, 7, true);
        roundGreenLargeLineBorder = new LineBorder(Color.green, 20, true);
        singleBlueLineBorder = new LineBorder(Color.blue, 1, false);
        doubleBlueLineBorder = new LineBorder(Color.blue, 2, false);
        singleBlackLineBorder = new LineBorder(Color.black, 1, false);
        doubleBlackLineBorder = new LineBorder(Color.black, 2, false);
        singleGreenLineBorder = new LineBorder(Color.green, 1, false);
        doubleGreenLineBorder = new LineBorder(Color.green, 2, false);
        ovalBorder = new OvalBorder();
    }
    
	/** 
	 * An Oval Border with 3D shading: light on the top and left,
	 * dark on the bottom and right.
	 */
	public static class OvalBorder implements Border {
	  /**
	   * Corner radii in pixels; each corner arc is drawn in a box of twice these sizes.
	   */
	  protected int ovalWidth = 4;
	  protected int ovalHeight = 4;
	  protected Color lightColor = Color.white;
	  protected Color darkColor = Color.gray;

	  public OvalBorder() {
	    ovalWidth = 4;
	    ovalHeight = 4;
	  }

	  public OvalBorder(int width, int height) {
	    ovalWidth = width;
	    ovalHeight = height;
	  }

	  /** Specifies light and dark shade colors */
	  public OvalBorder(int width, int height, 
	                       Color light, Color dark){
	    ovalWidth = width;
	    ovalHeight = height;
	    lightColor  = light;
	    darkColor = dark;
	  }

	  /** Supplies an insets for the interior of the 
	   *  border. Does not bother to reuse existing Insets.
	   */
	  public Insets getBorderInsets(Component c) {
	    // Left and right insets are ovalWidth, top and bottom are ovalHeight; the default gives
	    // Insets(4, 4, 4, 4).
	    return(new Insets(ovalHeight, ovalWidth, ovalHeight, ovalWidth));
	  }

	  public boolean isBorderOpaque() {
	    return(true);
	  }
	  
	  /** Left and top are painted in the light color, right and bottom in the dark color. */
	  public void paintBorder(Component c,Graphics g,int x,int y,int w,int h) {
	    // Makes x+w and y+h the last pixel inside the area; with w = 100 the right edge is drawn
	    // at x+99.
	    w--; 
	    h--;
	    
	    g.setColor(lightColor);
	    
	    // The left edge runs between the two left corner arcs; with the default 4 and h = 99 it
	    // spans y+4 to y+95.
	    g.drawLine(x, y + h - ovalHeight, x, y + ovalHeight);
	    // Starts at 180 degrees and sweeps 90 degrees clockwise to 90, forming the top-left
	    // corner.
	    g.drawArc(x, y, 2*ovalWidth, 2*ovalHeight, 180, -90);
	    g.drawLine(x + ovalWidth, y, x + w - ovalWidth, y); 
	    // Sweeps from 90 to 0 degrees for the top-right corner, still in the light color.
	    g.drawArc(x + w - 2*ovalWidth, y, 2*ovalWidth, 2*ovalHeight, 90, -90);
	    g.setColor(darkColor);
	    
	    // From here the right and bottom sides use the dark color, which gives the raised 3D look.
	    g.drawLine(x + w, y + ovalHeight, x + w, y + h-ovalHeight);
	    // Sweeps from 0 to -90 degrees for the bottom-right corner.
	    g.drawArc(x + w-2*ovalWidth, y + h-2*ovalHeight, 
	                                  2*ovalWidth, 2*ovalHeight, 0, -90);
	    g.drawLine(x + ovalWidth, y + h, x + w-ovalWidth, y + h);
	    // Sweeps from -90 to -180 degrees, closing the bottom-left corner against the left edge.
	    g.drawArc(x, y + h-2*ovalHeight, 
	                                  2*ovalWidth, 2*ovalHeight, -90, -90);
	  }

	  /**
	   * Stand-alone demo that puts an OvalBorder on both a label and the panel holding it.
	   */
	  public static void main(String[] args) {
	    JFrame f = new JFrame("Oval Border");
	    f.setSize(100, 100);

	    JPanel p = new JPanel(new GridLayout(0,1,5,5));
	    JLabel l = new JLabel("Oval Border");

	    l.setBorder(new OvalBorder());
	    p.add(l);
	    p.setBorder(new OvalBorder());
	    f.getContentPane().add(p);
	    f.show();
	  }
	}
}
