import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Represents a single subnet. 
 */

public class Subnet
{
    /**
     * addr and mask are always used as 4 IPv4 bytes, and addr is stored already ANDed with mask.
     */
    private byte[] addr;
    private byte[] mask;
    
    /**
     * Creates a new Subnet object.
     * @param addr The base IP address
     * @param networkMask The network mask for this subnet.
     */
    
    public Subnet(InetAddress addr, byte[] networkMask)
    {
        this.addr = addr.getAddress();
        // The caller's array is kept as given, and it needs at least 4 bytes.
        this.mask = networkMask;
        
        // Ensure the base address is sane
        for (int i = 0; i < 4; i++) {
            this.addr[i] &= mask[i];
        }
    } // Subnet
    
    /**
     * Creates a new Subnet object.
     * @param addr The base IP address
     * @param bitsToMask Y in X.X.X./Y
     */
    
    public Subnet(InetAddress addr, short bitsToMask)
    {
        // Only the upper bound is checked here.
        if (bitsToMask > 32) {
            throw new IllegalArgumentException("Invalid format: " + bitsToMask);
        }
        
        this.addr = addr.getAddress();
        
        // Example: /20 gives 0xFFFFF000, split by the loop into 255.255.240.0.
        long maskAsInt = 0xffffffffL;
        maskAsInt <<= (32 - bitsToMask);
        
        // Extract the (byte-based) mask from the maskAsInt
        mask = new byte[4];
        for (int i = 0; i < 4; i++) {
            mask[i] = (byte) ((maskAsInt >> (8 * (3 - i))) & 0xFF);
            
            // Ensure the base address is sane
            this.addr[i] &= mask[i];
        }
    } // Subnet
    
    /**
     * Creates a new Subnet object, an IPv4 network subnet in the
     * format of X.X.X./Y or X.X.X./Z.Z.Z
     * @param network The subnet, in the format X.X.X/Y or X.X.X./Z.Z.Z
     * @exception IllegalArgumentException Thrown if the specified string
     * is not parseable as a IPv4 subnet.
     */
    
    public Subnet(String network) throws IllegalArgumentException
    {
        // Parse the string into an address and a mask
        try {
            int slashAt = network.indexOf('/');
            // No slash means a single host, /32.
            if (slashAt == -1) {
                addr = parseString(network);
                
                // No mask specified, use /32
                mask = new byte[4];
                mask[3] = mask[2] = mask[1] = mask[0] = (byte) 0xFF;
            } else { 
                addr = parseString(network.substring(0, slashAt));
                String maskStr = network.substring(slashAt + 1);
                
                // Check to see if "Y" or "Z.Z.Z" notation is being used
                if (maskStr.indexOf('.') == -1) {
                    // (Y) bits mask length
                    int bits = Short.parseShort(maskStr);
                    long maskAsInt = 0xffffffffL;
                    maskAsInt <<= (32 - bits);
                    
                    // Extract the (byte-based) mask from the maskAsInt
                    mask = new byte[4];
                    for (int i = 0; i < 4; i++) {
                        mask[i] = (byte) ((maskAsInt >> (8 * (3 - i))) & 0xFF);
                        
                        // Ensure the base address is sane
                        addr[i] &= mask[i];
                    }
                } else {
                    // (X.X.X.X) mask length
                    mask = parseString(maskStr);
                    
                    // Ensure the base address is sane
                    for (int i = 0; i < 4; i++) {
                        addr[i] &= mask[i];
                    }
                } // X.X.X.X IF
            } // net.net.net.net/mask IF
        } catch (RuntimeException ex) {
            // runtime exceptions are caught and re-thrown as IllegalArgumentException
            throw new IllegalArgumentException("Invalid format: " + network);
        }
    } // Subnet
    
    /**
     * Is this address in the subnet?
     * @param test The address to test
     * @return true if the address is in the network
     */
    
    public boolean isInSubnet(InetAddress test)
    {
        byte[] testAddr = test.getAddress();
        
        for (int i = 0; i < 4; i++) {
            byte anded = (byte) (testAddr[i] & mask[i]);
            if (addr[i] != anded) {
                return false;
            }
        }
        
        return true;
    } // isInSubnet
    
    /**
     * The string version of the subnet
     * @return The subnet represented in X.X.X./Y.Y.Y.Y notation.
     */
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        
        // Address portion of subnet
        sb.append((addr[0] & 0xFF)).append('.');
        sb.append((addr[1] & 0xFF)).append('.');
        sb.append((addr[2] & 0xFF)).append('.');
        sb.append((addr[3] & 0xFF)).append('/');
        
        // Mask portion of subnet
        sb.append((mask[0] & 0xFF)).append('.');
        sb.append((mask[1] & 0xFF)).append('.');
        sb.append((mask[2] & 0xFF)).append('.');
        sb.append((mask[3] & 0xFF));
        
        return sb.toString();
    } // toString
    
    /**
     * Parses a string of format X.X.X.X into the 4 byte octets
     * @param addr The string to parse
     * @return byte[] The string parsed for octets.
     */
    
    private static byte[] parseString(String addr)
    {
        // Fewer than 4 parts throws NoSuchElementException, and parts after the fourth are
        // ignored. The byte cast keeps the low 8 bits, so 300 becomes 44.
        StringTokenizer st = new StringTokenizer(addr, ".");
        
        byte[] buffer = new byte[4];
        for (int i = 0; i < 4; i++) {
            int octet = Integer.parseInt(st.nextToken());
            buffer[i] = (byte) octet;
        }
        
        return buffer;
    } // parseString
    
} // Subnet
