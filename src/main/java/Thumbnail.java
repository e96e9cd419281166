import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Create a thumbnail ...
 */

public class Thumbnail
{
    /** The default width for the area used to draw scale the thumbnail */
    private static int width = 40;
    
    /** The default height for the area used to draw scale the thumbnail */
    private static int height = 40;
    
    /**
     * original is null when the thumbnail was built with saveImage false.
     */
    private ImageIcon original = null;
    private ImageIcon thumbnail = null;
    
    private String title = null;
    private String url = null;
    
    /**
     * Shared container that exists only because MediaTracker needs a component; it is never shown.
     */
    private static Container mediaContainer = new Container();
    
    /**
     * Creates a thumbnail from already prepared images.
     *
     * @param title The title of the thumbnail.
     * @param original The original image, or null if not kept.
     * @param thumbnail The scaled image.
     */
    
    public Thumbnail(String title, ImageIcon original, ImageIcon thumbnail)
    {
        this.title = title;
        this.original = original;
        this.thumbnail = thumbnail;
    }
    
    /**
     * Returns the title of the Thumbnail as supplied in the factory
     * method.
     *
     * @return The title of the Thumbnail or null if none.
     */
    
    public String getTitle()
    {
        return(this.title);
    }
    
    
    /**
     * Gets the URL of the image used to build the thumbnail, if the
     * image was loaded from the given URL.
     *
     * @return The url of the image in the form of a string.
     */
    
    public String getUrl()
    {
        return(url);
    }
    
    /**
     * Sets the url of the orignal image.
     *
     * @param url The url of the original image.
     */
    
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    /**
     * If the full image was saved in the Thumbnail object, it can be retrieved with
     * this call.
     *
     * @return The full image, or null if it was not saved or not applicable.
     */
    
    public ImageIcon getOriginal()
    {
        return(original);
    }
    
    /**
     * Method to return the thumbnail of the original image
     * @return The thumbnail image
     */
    
    public ImageIcon getThumbnail()
    {
        return(thumbnail);
    }
    
    /**
     * Sets the <b>default</b> width of the thumbnails that are generated. You can also override
     * this on an individual basis for a given thumbnail calculation using the other
     * overloaded methods.
     *
     * @param width The desired width for the thunmbnails.
     */
    
    public static void setDefaultWidth(int width)
    {
        // Static, so it changes the default for all later default-sized calls in the program.
        Thumbnail.width = width;
    }
    
    /**
     * Sets the <b>default</b> height of the thumbnails that are generated. You can also override
     * this on an individual basis for a given thumbnail calculation using the other
     * overloaded methods.
     *
     * @param height The desired height for the thunmbnails.
     */
    
    public static void setDefaultHeight(int height)
    {
        Thumbnail.height = height;
    }
    
    /**
     * Returns a thumbnail object with the title for the matching url. The original image is
     * saved in the thumbnail. The thumbnail will be sized to the default
     * height and width for the Thumbnail class.
     *
     * @param title The title of the thumbnail.
     * @param source The image to create the thumbnail from.
     *
     * @return The new thumbnail or null if thumbnail could not be created.
     *
     * @see Thumbnail#setDefaultWidth
     * @see Thumbnail#setDefaultHeight
     */
    
    public static Thumbnail getThumbnail(String title, String source)
    {
        // use default width and height that is static for the class
        return(getThumbnail(title, source, width, height, true));
    }
    
    /**
     * Returns a thumbnail object with given title, built from passed url source image.
     *
     * @param title The title of the thumbnail.
     * @param source The source image to create the thumbnail from.
     * @param width The width for the thumbnail.
     * @param height The height for the thumbnail.
     * @param saveImage Set to true to save the original image in the thumbnail.
     *
     * @return The new thumbnail or null if the thumbnail could not be created.
     */
    
    public static Thumbnail getThumbnail(String title, String source, int width, int height, boolean saveImage)
    {
        Thumbnail thumb = null;
        
        try {
            // A malformed URL throws here. An image that fails to load makes the inner call return
            // null, and thumb.setUrl then throws. Both cases end in the catch and return null.
            thumb = getThumbnail(title, new ImageIcon(new URL(source)), width, height, saveImage);
            thumb.setUrl(source);
        }
        catch (Exception e) {
            // the thumbnail could not be created, null is returned
        }
        
        return(thumb);
    }
    
    /**
     * Method to create a thumbnail image from the given ImageIcon. If the default width and height
     * are larger than the original image, then the width and height of the
     * original is used for the thumbnail.
     *
     * @param title The title for the thumbnail.
     * @param icon The image icon to scale into a thumnail.
     * @param saveImage Set to true to save the original image in the thumbnail.
     * @return The new thumbnail, or null if it could not be created.
     */
    
    public static Thumbnail getThumbnail(String title, ImageIcon icon, boolean saveImage)
    {
        // check for too large dimensions, if the image we are scaling is smaller than the
        // width and height we use, then just make the thumbnail width and height the same
        // as the original image
        int thumbWidth = width;
        int thumbHeight = height;
        
        // Each dimension only shrinks to the source size and never enlarges, and each is handled
        // on its own. Example: a 100x20 image with 40x40 defaults gives 40x20.
        if (icon.getIconWidth() < thumbWidth) {
            thumbWidth = icon.getIconWidth();
        }
        
        if (icon.getIconHeight() < thumbHeight) {
            thumbHeight = icon.getIconHeight();
        }
        
        return(getThumbnail(title, icon, thumbWidth, thumbHeight, saveImage));
    }
    
    /**
     * Method to create a thumbnail from an existing thumbnail.
     * @param existingThumbnail The existing thumbnail to use.
     * @param width The desired width of the thumbnail.
     * @param height The desired height of the thumbnail.
     *
     * @return The new thumbnail, or null if it could not be created.
     */
    
    public static Thumbnail resizeThumbnail(Thumbnail existingThumbnail, int width, int height)
    {
        return(getThumbnail(existingThumbnail, width, height));
        
    }
    
    /**
     * Method to create a square thumbnail from an existing thumbnail.
     * @param existingThumbnail The existing thumbnail to use.
     * @param size The desired width and height of the thumbnail.
     * @return The new thumbnail, or null if it could not be created.
     */
    
    public static Thumbnail resizeThumbnail(Thumbnail existingThumbnail, int size)
    {
        return(getThumbnail(existingThumbnail, size, size));
    }
    
    /**
     * Method to create a thumbnail from an existing thumbnail.
     * @param existingThumbnail The existing thumbnail to use.
     * @param size The desired size of the thumbnail.
     * @return The new thumbnail, or null if it could not be created.
     */
    
    public static Thumbnail resizeThumbnail(Thumbnail existingThumbnail, Dimension size)
    {
        return(getThumbnail(existingThumbnail, (int)size.getWidth(), (int)size.getHeight()));
    }
    
    /**
     * Method to create a thumbnail from an existing thumbnail.
     *
     * @param existingThumbnail The existing thumbnail to use.
     * @param width The desired width of the thumbnail.
     * @param height The desired height of the thumbnail.
     *
     * @return The new thumbnail, or null if it could not be created.
     */
    
    public static Thumbnail getThumbnail(Thumbnail existingThumbnail, int width, int height)
    {
        Thumbnail thumb = null;
        
        try {
            // A thumbnail built without its original has null here. The inner getThumbnail then
            // fails and returns null, so resizing needs an original that was kept. The new
            // thumbnail always keeps it.
            thumb = getThumbnail(existingThumbnail.getTitle(), existingThumbnail.getOriginal(), width, height, true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return(thumb);
    }
    
    /**
     * Method to create a thumbnail image from the given ImageIcon, scaled to the given
     * width and height.
     *
     * @param title The title for the thumbnail.
     * @param icon The image icon to scale into a thumbnail.
     * @param width The width for the thumbnail.
     * @param height The height for the thumbnail.
     * @param saveImage Set to true to save the original image in the thumbnail.
     *
     * @return The newl created thumbnail object with the new scaled image, or null if it
     * could not be created.
     */
    
    public static Thumbnail getThumbnail(String title, ImageIcon icon, int width, int height, boolean saveImage)
    {
        Thumbnail thumb = null;
        
        try {
            Image current_image = icon.getImage();
            MediaTracker mediaTracker = new MediaTracker(mediaContainer);
            mediaTracker.addImage(current_image, 0);
            // Blocks until the image has loaded or failed. An interrupt lands in the catch and
            // yields null.
            mediaTracker.waitForID(0);
            
            int new_width = width;
            int new_height = height;
            
            int imageWidth  = current_image.getWidth(null);
            int imageHeight = current_image.getHeight(null);
            
            // A failed load reports -1 for width and height, so no thumbnail is made.
            if (imageWidth <= 0 || imageHeight <= 0) {
                return(thumb);
            }
            
            // Zero or negative width or height makes this constructor throw, and the catch returns
            // null. TYPE_INT_RGB has no alpha, so transparent source pixels end up black.
            Image thumb_image = new BufferedImage(new_width, new_height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = (Graphics2D)thumb_image.getGraphics();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            
            
            g2.setColor(Color.white);
            // Stretched to exactly width x height. A 200x100 source drawn into 40x40 is squashed
            // horizontally.
            g2.drawImage(current_image, 0, 0, new_width, new_height, null);
            
            ImageIcon newIcon = new ImageIcon(thumb_image);
            if (!saveImage) {
                // Clears only the local reference; the caller's icon is unaffected.
                icon = null;
            }
            thumb = new Thumbnail(title, icon, newIcon);
        }
        catch (Exception e) {
            // the thumbnail could not be created, null is returned
        }
        
        return(thumb);
    }
    
    /**
     * Saves a scaled thumbnail image saved from the original given.
     *
     * @param currdir The path of the thumbnail file to write.
     * @param quality The quality setting for the JPEG compression (0-100).
     * @param title The title for the thumbnail.
     * @param original_image The original image to use for the thumbnail.
     * @param width The width of the the generated thumbnail.
     * @param height The height of the the generated thumbnail.
     * @param saveImage Set to true to save the original image in the thumbnail.
     * @return True if the thumbnail was written.
     */
    
    public static boolean saveThumbnail(String currdir, int quality, String title, ImageIcon original_image, int width, int height, boolean saveImage)
    {
        boolean saved = false;
        
        BufferedOutputStream os = null;
        
        try {
            // A null original_image throws here and the method returns false.
            Image current_image = original_image.getImage();
            MediaTracker mediaTracker = new MediaTracker(mediaContainer);
            mediaTracker.addImage(current_image, 0);
            mediaTracker.waitForID(0);
            
            int new_width = width;
            int new_height = height;
            
            double dar = (double)new_width / (double)new_height;
            double iar = (double)current_image.getWidth(null) / (double)current_image.getHeight(null);
            
            BufferedImage image1 = new BufferedImage(new_width, new_height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = (Graphics2D)image1.getGraphics();
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            
            g2.setColor(Color.white);
            g2.drawImage(current_image, 0, 0, new_width, new_height, null);
            
            ImageIcon newIcon = new ImageIcon(image1);
            if (!saveImage) {
                original_image = null;
            }
            Thumbnail thumb = new Thumbnail(title, original_image, newIcon);
            
            // delete existing thumbnail
            if (Tools.doesFileExist(currdir)) {
                Tools.deleteFile(currdir);
            }
            
            // write out thumbnail
            os = new BufferedOutputStream(new FileOutputStream(currdir));
            ImageWriter encoder = ImageIO.getImageWritersByFormatName("jpeg").next();
            ImageWriteParam param = encoder.getDefaultWriteParam();
            // Clamped to 0..100, then scaled to 0.0..1.0. Example: 75 becomes 0.75f and 150
            // becomes 1.0f.
            quality = Math.max(0, Math.min(quality, 100));
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality((float)quality / 100.0f);
            ImageOutputStream ios = ImageIO.createImageOutputStream(os);
            encoder.setOutput(ios);
            encoder.write(null, new IIOImage(image1, null, null), param);
            encoder.dispose();
            ios.close();
            
            os.close();
            os = null;
            image1 = null;
            g2 = null;
            thumb = null;
            
            saved = true;
        }
        catch (Exception e) {
            // Closes the stream on failure and ignores close errors. A partly written file may
            // remain on disk.
            try {
                if (os != null) {
                    os.close();
                }
            }
            catch (IOException ee) {
                
            }
            e.printStackTrace();
        }
        
        os = null;
        
        return(saved);
    }
}
