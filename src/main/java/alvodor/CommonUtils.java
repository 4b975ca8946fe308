/*
 * Static helpers for packing shorts and ints into byte arrays in big- and little-endian order,
 * turning IPv4, IPv6 and MAC bytes into text and back, resolving host names through InetAddress,
 * reading nul-ended and specially encoded strings, copying files, jar entries and URL content to
 * disk, and showing localized Swing dialogs. Platform facts live in static fields that
 * detectPlatform fills, and the is/get accessors only report them, so detectPlatform has to run
 * first. resolveAddress stores an IPv4 address with its bytes reversed, and formatAddress prints
 * them back in reverse. IPv6 travels as four big-endian int words from parseIpv6 into formatIpv6.
 * encodeText and decodeText form a matching pair for a nul-free text encoding.
 */
package alvodor;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class CommonUtils 
{
	
	// Static Flags and field values 
	private static boolean solaris 		= false;
	/**
	 * The flags start false and keep that value until detectPlatform sets them; one call sets at
	 * most one of solaris, windows and mac because the OS name is tested in an else-if chain.
	 */
	private static boolean windows 		= false;
	private static boolean mac     		= false;
	/**
	 * Holds the number after "fc" in os.version on Linux, or -1 when there is none or it does not
	 * parse.
	 */
	private static int     linuxRelease = -1;  
	private static boolean bit64 		= false;
	
	//
	// Integer Swapping
	//
	public static int swapInt (int theIn)
	{
		// Reverses the four bytes by moving each 8-bit group to the mirrored position; the groups
		// never overlap, so the additions act like ORs. For example 0x11223344 becomes 0x44332211.
		// The last step uses >>> so the sign bits of a negative input are not dragged into the low
		// byte.
		int theOut = 0;
		int temp = 0;
		
		temp = 255 & theIn;
		theOut += temp << 24;
		
		temp = 255 & (theIn >> 8);
		theOut += temp << 16;
		
		temp = 255 & (theIn >> 16);
		theOut += temp << 8;
		
		temp = theIn >>> 24;
		theOut += temp;
	
		return theOut;
	} 
	
	/**
	 * Reads two bytes big-endian as an unsigned value from 0 to 65535; masking with 255 stops a
	 * negative byte from sign-extending, so {0x80, 0x01} yields 0x8001 = 32769. off+1 must lie
	 * inside the array.
	 */
	public static int readShort (byte[] theIn, int off)
	{
		int highByte = 255 & theIn[off];
		int lowByte  = 255 & theIn[off+1];
		
		int theOut = highByte << 8;
		theOut = theOut | lowByte;
		
		return theOut;
	}

	
	public static int readInt (byte[] theIn, int off)
	{
		// Builds the value most significant byte first, so {0x12,0x34,0x56,0x78} gives 0x12345678;
		// a leading byte of 0x80 or more gives a negative int since all 32 bits are used.
		int theOut = 255 & theIn[off];
		// MSW First 
		theOut <<= 8;
		theOut |= 255 & theIn[off + 1];		
		theOut <<= 8;
		theOut |= 255 & theIn[off + 2];		
		theOut <<= 8;
		theOut |= 255 & theIn[off + 3];
		
		return theOut;
	}
	
	
	/**
	 * Little-endian counterpart of readShort: the byte at off is the low byte, so {0x01, 0x80}
	 * gives 0x8001.
	 */
	public static int readShortLE (byte[] theIn, int off)
	{
		int lowByte  = 255 & theIn[off];
		int highByte = 255 & theIn[off+1];
		
		int theOut = highByte << 8;
		theOut = theOut | lowByte;
		
		return theOut;
	}

	
	public static int readIntLE (byte[] theIn, int off)
	{
		// Starts from the byte at off+3 and shifts it up, so the byte at off ends as the least
		// significant: {0x78,0x56,0x34,0x12} gives 0x12345678.
		int theOut = 255 & theIn[off + 3];
		theOut <<= 8;
		theOut |= 255 & theIn[off + 2];

		theOut <<= 8;
		theOut |= 255 & theIn[off + 1];		
		
		theOut <<= 8;
		theOut |= 255 & theIn[off];

		return theOut;
	}
	
	
	public static void writeShort (byte[] theOut, int off, int vl)
	{
		// Stores only the low 16 bits of vl, high byte first; the byte casts drop higher bits, so
		// 0x12345678 writes 0x56, 0x78.
		theOut[off]   = (byte)( (vl >> 8) );
		theOut[off+1] = (byte)( vl );
	}
	
	public static void writeInt (byte[] theOut, int off, int vl)
	{
		// Writes vl high byte first; readInt at the same offset returns vl unchanged.
		theOut[off]   = (byte)( vl >>> 24 );
		theOut[off+1] = (byte)( vl >> 16  );
		theOut[off+2] = (byte)( vl >> 8   );
		theOut[off+3] = (byte)( vl        );
	}

	
	public static void writeShortLE (byte[] theOut, int off, int vl)
	{
		// Low byte first; the cast to byte keeps only the low eight bits, so readShortLE at the
		// same offset returns vl's low 16 bits.
		theOut[off]   = (byte)( vl        );
		theOut[off+1] = (byte)( (vl >> 8) & 255 );
	}

	
	public static void writeIntLE (byte[] theOut, int off, int vl)
	{
		// Mirror of readIntLE: the byte at off receives the least significant byte, so readIntLE
		// at the same offset gives vl back.
		theOut[off]   = (byte)( vl        );
		theOut[off+1] = (byte)( (vl >> 8) & 255 );
		theOut[off+2] = (byte)( (vl >> 16) & 255 );
		theOut[off+3] = (byte)( vl >> 24 );
	}

	//	
	// formatIpv4
	//
	
	public static String formatIpv4 (byte addr[], int off)
	{
		String fmtAddr = Integer.toString(255 & addr[off]) + "." + Integer.toString(255 & addr[off+1]) + "." +
		 				  Integer.toString(255 & addr[off+2]) + "." + Integer.toString(255 & addr[off+3]);
		
		return fmtAddr;
	}
	

	//   
	// formatAddress  
	//
	
	public static String formatAddress (IpAddressRecord addr)
	{            
		// Family 4 means address holds the bytes reversed, as resolveAddress stores them, so
		// address[3] is printed first; any other family is treated as IPv6 and formatted from
		// ipv6Words.
		if (addr.family == 4) 
		{
			String fmtAddr = Integer.toString(255 & addr.address[3]) + "." + Integer.toString(255 & addr.address[2]) + "." +
 				  Integer.toString(255 & addr.address[1]) + "." + Integer.toString(255 & addr.address[0]);
        
			return fmtAddr;
		}
    
		return formatIpv6(addr.ipv6Words);
	}   


	//
	// byteCopy
	//
	
	public static void copyStringBytes (String theIn, byte[] theOut, int len)
	{
		// Both public overloads copy from the start of the string's encoded bytes.
		copyStringBytes (theIn, 0, theOut, 0, len);
	}
	

	public static void copyStringBytes (String theIn, byte[] theOut, int outPos, int Len)
	{
		copyStringBytes (theIn, 0, theOut, outPos, Len);
	}
	
	private static void copyStringBytes (String theIn, int inPos, byte[] theOut, int outPos, int Len)
	{
		// The string is encoded with the platform default charset and exactly Len bytes are
		// copied; if the encoding is shorter than Len, or outPos+Len passes the end of theOut,
		// System.arraycopy throws IndexOutOfBoundsException.
		byte[] strBy = theIn.getBytes();
		System.arraycopy (strBy, 0, theOut, outPos, Len);
	}
	
	
	// 
	// Zero Bytes  
	//
	
	public static void clearBytes (byte[] theBuf, int off, int len, int value)
	{
		int i; 
		
		// Writes zero into each byte from off up to off+len-1; a len of zero or less writes
		// nothing.
		for (i = off; i < off + len; i++)
		{
			theBuf[i] = 0;
		}
	}
	
	
	//
	// Check whether a region of two buffers is equal 
	//
	
	public static boolean regionEquals (byte[] source, int off1, byte[] target, int off2, int len)
	{
		// A region that would run past either array's end counts as unequal instead of throwing,
		// and a len of zero compares equal.
		if (source.length  < off1 + len) return false;
		if (target.length  < off2 + len) return false;
		
		for (int i = 0; i < len; i++)
		{
			if (source[i + off1] != target[i + off2]) {
				return false;
			}
		}
		
		return true;
	}
	
	//	
	// Empty synchronized blocks on the given object  
	//
	
	public static void acquireLock (Object obj)
	{
		// Entering and leaving obj's monitor at once makes the caller wait until any thread
		// holding that lock has released it, and orders the caller after that thread's writes; no
		// lock is held after return.
		synchronized (obj) {
		}
	}
	
	/**
	 * Same effect as acquireLock: the call does not keep obj locked.
	 */
	public static void releaseLock (Object obj)
	{
		synchronized (obj) {
		}
	}

	
	//
	// Build a File Name based on Directory and Date 
	//
	
	public static String  buildTimestampedPath (String thePath, String theExtend)
	{
		// A null or empty directory falls back to ".", the current directory.
		String mainPath = thePath;
		if (thePath == null || mainPath.equals("")) {
			mainPath = ".";
		}
			
		// Append Last Slash if Needed ...
		if ( (!mainPath.endsWith("/")) && (!mainPath.endsWith("\\")) ) {

			// A slash or backslash already at the end is kept, so "logs" gains the system
			// separator while "logs/" is left as is.
			mainPath += System.getProperty("file.separator");
		}
							
     	// The quoted parts are literal text and kk is the hour from 1 to 24, so the name has the
     	// shape Date=yyyy-MM-dd, time=kk-mm-ss-SSSS, then a dot and theExtend; SSSS pads
     	// milliseconds to four digits.
     	SimpleDateFormat timeFormat = new SimpleDateFormat("'Date='yyyy-MM-dd', time='kk-mm-ss-SSSS");
       	Date timeNow    = new Date();
     	String timeText = timeFormat.format(timeNow);
    	
     	// Compose the file Name ...   
      	mainPath += timeText + "." + theExtend; 
    	
     	return mainPath;
	}

	
	//
	// Current OS Platform Detection 
	//
	
	public static boolean isSolaris ()
	{
		// Like the other platform getters, reports false until detectPlatform has run.
		return solaris;
	}

	
	public static boolean isWindows ()
	{
		return windows;
	}
	
	public static boolean isMac ()
	{
		return mac;
	}
	
	// Fedora Core Release Number parsed from os.version (-1 if none) 
	public static int getLinuxRelease ()
	{
		return linuxRelease;
	}


	//
	// Detect Platform To Inititlize Fields 
	//
	
	public static void detectPlatform ()
	{	 
        // Solaris, Windows, Mac or Linux    
		String osName = System.getProperty("os.name");
		// Only an exact, case-insensitive "Solaris" sets the flag, while Windows, Mac and Linux
		// match by prefix.
		if (osName.equalsIgnoreCase("Solaris"))
		{
			solaris = true;
		} 
		else if (osName.startsWith("Windows")) 
		{
			windows = true;
		} 
		else if (osName.startsWith("Mac")) 
		{
			mac = true;
		} 
		else if (osName.startsWith("Linux")) {
			
			// Example: os.version "4.18.3.fc28.x86_64" has "fc" at index 7, the next "." at index
			// 11, and "28" becomes linuxRelease; with "2.6.fc6" there is no later dot and the
			// rest, "6", is taken.
			String osVersion = System.getProperty("os.version");
			// Detect the Fedora Core ("fc") Release in the Kernel Version
			
			if (osVersion != null) {
				
				osVersion = osVersion.toLowerCase();
				int pos = osVersion.indexOf("fc");
				if (pos >= 0) {
					
					String value = null;
					int pos2 = osVersion.indexOf(".", pos);
					if (pos2 < 0) {
						value = osVersion.substring(pos+ 2);
					}
					else {
						value = osVersion.substring(pos+2, pos2);
					}
					
					// A non-numeric value leaves linuxRelease at -1.
					try {
						linuxRelease = Integer.parseInt(value);
					} catch (NumberFormatException e) {
						// "fc" without a release number after it
					}
				}
			}
		}
		
		// Check for 64 Bit Arch here 
		String osArch = System.getProperty("os.arch");
		// Any os.arch containing "64", such as "amd64" or "x86_64", sets bit64; this check runs
		// for every OS, not only Linux.
		if (osArch.indexOf("64") >= 0) {
			bit64 = true;
		}
	}
	
	public static boolean is64Bit ()
	{
		return bit64;
	}
	
	//
	// Sleep for (n) Milliseconds, Ignoring Interruption 
	//
	
	public static void sleepQuietly (long ms)
	{
		 try {
			 // An interrupt ends the sleep early and is swallowed, so the thread's interrupted
			 // status, which Thread.sleep clears when it throws, stays cleared for the caller.
			 Thread.sleep(ms);
		 }
		 
		 catch (java.lang.InterruptedException e0) 
		 {
		 }
	} 	
	
	
	//
	// Supply a Big byte[] Buffer & Slice To "N" Chunks of "Size" bytes ...
	//
		
	public static int copyToChunks (byte[] buf, int off, byte[][] targetBufs, int chunkCount, int chunkSize)
	{
		// Copies chunkCount consecutive slices of chunkSize bytes from buf into the front of each
		// target array and returns the offset just past the last slice: off 10 with 3 chunks of 4
		// bytes returns 22. Each targetBufs[i] needs at least chunkSize bytes.
		int pos = off;
		
		// Initialize chunks  ...
		for (int i = 0; i < chunkCount; i++)
		{
			System.arraycopy (buf, pos, targetBufs[i], 0, chunkSize);
			pos += chunkSize; // Next Slice ... 
		}
		
		// Return off Next Byte
		return pos;
	}
	
	public static int joinChunks (byte[][] sourceBufs, int chunkCount, int chunkSize, byte[] joinedBufs, int off)
	{
		// Reverse of copyToChunks: writes the first chunkSize bytes of each source buffer back to
		// back from off and returns the next free offset, so the two calls with matching arguments
		// round-trip.
		int pos = off;
		for (int i = 0; i < chunkCount; i++)
		{
			System.arraycopy (sourceBufs[i], 0, joinedBufs, pos, chunkSize);
			pos += chunkSize;
		}
		
		return pos;
	}
	
	public static void copyIntArray (int[] theIn, int inOffset, int[] theOut, int outOffset, int words)
	{
		// Copies words ints one at a time; both ranges must lie inside their arrays or an
		// ArrayIndexOutOfBoundsException is thrown part way through.
		for (int i = 0; i < words; i++)
		{
			theOut[outOffset + i] = theIn[inOffset + i];
		}
	}
	
	
	//
	// Read a Null Ended (C Style) String 
	//
	
	public static String readCString (byte[] buffer, int startPos, int Length)
	{
		// Scans at most Length bytes from startPos; the string ends at the first nul, or takes all
		// Length bytes when none is found, and is decoded with the default charset. Example: bytes
		// 'a','b',0,'c' with Length 4 give "ab".
		int endOfString = Length;
		
		// Find End Of String in Buffer (If Exists)
		for (int i = 0; i < Length; i++)
		{
			if (buffer[i+startPos] == 0) 
			{
				endOfString = i;
				break;
			}
		}
		
		String str = new String (buffer, startPos, endOfString);
		return str;
	}
	
	//
	// Convert an Integer to a Zero Padded Hex String (Used In Various Formatting Functions)
	//
	
	private static String toHexPadded (int binaryValue)
	{
		// Expects 0 to 255: values below 16 get a leading "0", so 10 gives "0a" and 171 gives
		// "ab", always two lowercase digits in that range.
		String str = "";
		
		if (binaryValue < 16) {
			str = "0";
		}
		
		str = str + Integer.toHexString(binaryValue);
		return str;
	}
	
	
	//
	//  Format a MAC Address as 6 Dash Separated Pairs Of Hex Digits
	//
	
	public static String formatMacAddress (byte[] bytes)
	{
		String mac = "";
		// Needs at least six bytes; each becomes two lowercase hex digits joined by dashes, as in
		// 00-1a-2b-3c-4d-5e.
		mac = toHexPadded(255 & bytes[0]) + "-" + toHexPadded(255 & bytes[1]) + "-" + toHexPadded(255 & bytes[2]) + "-" + 
			  toHexPadded(255 & bytes[3]) + "-" + toHexPadded(255 & bytes[4]) + "-" + toHexPadded(255 & bytes[5]);
		
		return mac;
	}
	
	//
	// Format a MAC Address as Upper Case Hex Digits   
	//
	
	public static String macToHexUpper (byte[] bytes)
	{
		// Same six pairs as formatMacAddress but with no separators and in upper case, giving 12
		// characters such as 001A2B3C4D5E, the form parseMacAddress reads back.
		String mac = toHexPadded(255 & bytes[0]) + toHexPadded(255 & bytes[1]) + toHexPadded(255 & bytes[2]) + 
		  toHexPadded(255 & bytes[3]) + toHexPadded(255 & bytes[4]) + toHexPadded(255 & bytes[5]);
	
		mac = mac.toUpperCase(); 
		return mac;
	}
	
	
	public static void parseMacAddress (String mac, byte[] macBytes)
	{
		// The six bytes are zeroed first, so a string shorter than 12 characters leaves an
		// all-zero result.
		clearBytes (macBytes, 0, 6, 0);
		if (mac.length() < 12) 
			return;
		
		for (int i = 0; i < 6; i++)
		{
			// Pair i sits at characters 2i and 2i+1, so the input carries no separators;
			// characters past the twelfth are ignored, and a non-hex pair throws
			// NumberFormatException after earlier bytes were already stored.
			String macByte = mac.substring(i << 1, (i << 1) + 2);
			macBytes[i] = (byte) Integer.parseInt(macByte, 16);
		}
	}
	
	public static String readCStringAll (byte[] buffer)
	{
		// Treats the whole array as the field, so the result stops at the first nul or covers
		// every byte.
		return readCString (buffer, 0, buffer.length);
	}

	
	//   
	// Fill a Buffer with String Content
	//
	
	public static void fillWithString (byte[] buf, String value)
	{
		// The buffer is zeroed before copying, so whatever follows a shorter string stays nul; an
		// encoding longer than buf makes System.arraycopy throw after the buffer was already
		// cleared.
		byte[] strBuf = value.getBytes();
		int len = strBuf.length;
		
		clearBytes (buf, 0, buf.length, 0);
		System.arraycopy (strBuf, 0, buf, 0, len);
	}
	
	//
	// Return a String Representation of a Date 
	//
	
	public static String formatDate (Calendar theCal)
	{
		int year  = theCal.get(Calendar.YEAR);
		// Calendar months run from 0, hence the +1; fields are not zero-padded, so day 5 of the
		// third month gives year/3/5.
		int month = theCal.get(Calendar.MONTH) + 1;
		int day   = theCal.get(Calendar.DAY_OF_MONTH);
		
		String theDate = "" + year + "/" + month + "/" + day;
		return theDate;
	}
	
	//
	// Parse a String Into a Calendar Field (Date)
	//
	
	public static Calendar parseCalendar (byte[] buffer, int startPos, int Length)
	{	
		// We Have 6 Segments - Year, Month, Day, Hour, Minute, Seconds 
		int tokenCount  = 0;
		
		int year   = 0;
		int month  = 0;
		int day    = 0;
		int hour   = 0; 
		int minute = 0;
		int second = -1;
		
		String token = "";
		int charCount = 0;
		
		// Splits the bytes on '/', ':', space or nul and assigns the tokens in turn to year,
		// month, day, hour, minute and second; text shaped like "yyyy/MM/dd hh:mm:ss" fills all
		// six.
		for (int i = startPos; i < startPos + Length; i++)
		{
			if ( (buffer[i] == '/') || (buffer[i] == ':') || (buffer[i] == ' ') || (buffer[i] == 0) )
			{
				// Parse the Next Token
				
				switch (tokenCount)
				{
					case 0: 
						year = Integer.parseInt(token);
						break;
					
					case 1:  
						month = Integer.parseInt(token);
						break;
						
					case 2:
						day = Integer.parseInt(token);
						break;
						
					case 3: 
						hour = Integer.parseInt(token);
						break;
						
					case 4: 
						minute = Integer.parseInt(token);
						break;
						
					case 5: 
						second = Integer.parseInt(token);
						// After the seconds token the loop index is pushed to the end, so any
						// following bytes are ignored.
						i = startPos + Length; // Done - Were Here Only With a Date / Time Section 
						break;
				}
				
				tokenCount ++;
				token = "";
				charCount = 0;
				continue;
			}
			
			// Only the first four characters of a token are kept, so a longer run of digits is cut
			// to four.
			if (charCount < 4)
			{
				char theCh = (char) buffer[i];
				token += theCh;
				charCount++;
			}
		} // For i ...
	
		// Check Seconds 
		if (second == -1)
		{
			// Seconds with no separator after them are still in token when the loop ends and are
			// parsed here; an empty leftover token throws NumberFormatException.
			second = Integer.parseInt(token);
		}
		
		// Now Create a Calendar Instance ...
		Calendar theCal = Calendar.getInstance();
		// Converts the 1-based month back to Calendar's 0-based field.
		theCal.set(year, month - 1, day, hour, minute, second);
		
		return theCal;
	}
	
	
	//
	// Minimal File Reader
	//
	
	public static byte[] readSmallFile (String Path, int maxSize)
	{
		byte[] theBytes = null;
        
		try 
		{			
			File theFile = new File(Path);
			// Missing or unreadable files, files larger than maxSize and any IOException all
			// produce null, so callers test only for null.
			if ( (!theFile.exists()) || (!theFile.canRead()) ) {
				return null;
			}
			
			// Read Small Files ...
		 	long len = theFile.length();
		 	if (len > maxSize) {
		 		return null;
		 	}
		 	
		 	// Allocate Buffer to Hold the Data 
		 	theBytes = new byte[(int)len];
		    try (FileInputStream in = new FileInputStream(theFile)) {
		    	in.read(theBytes);
		    }
		}
		
		catch (java.io.IOException e0) {
			
			theBytes = null;
		}
		
		return theBytes;
	}
	
	//
	// formatReversedIpv4
	//
	
	public static String formatReversedIpv4 (byte[] theIp)
	{
		String theAddress = "";
		for (int i = 3; i >= 0; i--)
		{			
			int ocktet = 255 & theIp[i];
			theAddress += "" + ocktet;
			if (i > 0)
				theAddress += ".";
		}
		
		return theAddress;
	}
	
	
	//
	// Resolve a Resource (Language) String and pop it on Screen  ... 
	//
	
	public static void showMessage (Component parent, Object message, String title, int messageType)
	{
		Object useMessage = message;
		// Only String messages and every title go through LanguageResources as lookup keys; other
		// message objects, such as components, are shown unchanged.
		if (message instanceof String)
		{
			useMessage = (LanguageResources.getInstance()).getString((String)message);
		}
		
		JOptionPane.showMessageDialog(parent, useMessage,
                (LanguageResources.getInstance()).getString(title), messageType);
	}
	
	
	//
	//  Resolve Resource Language for Option Dialog Text (Yes / No Buttons)
	//
	
	public static int showOptionDialog (Component parent, Object message, String title, int optionsType, int defaultSelectButton)
	{
		Object useMessage = message;
		if (message instanceof String)
		{
			useMessage = (LanguageResources.getInstance()).getString((String)message);
		}
	
		// Shows a Yes/No information dialog with the default buttons and returns JOptionPane's
		// answer: YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is dismissed.
		int theOption = JOptionPane.showOptionDialog (parent, useMessage, 
				            (LanguageResources.getInstance()).getString(title), JOptionPane.YES_NO_OPTION, 
				             JOptionPane.INFORMATION_MESSAGE, null, null, null);
				           
		return theOption;
	}

	
	//
	// Get Screen Insets For Component  ...
	//
	
	public static Insets getScreenInsetsOf (Component theWindow)
	{
		Insets scrInsets = null;
		
		// Any exception from the lookup is swallowed and leads to the zero insets below, so
		// callers never receive null.
		try {
  		   GraphicsConfiguration config = theWindow.getGraphicsConfiguration();	
  		   scrInsets = Toolkit.getDefaultToolkit().getScreenInsets(config);
		}
		
		catch (java.lang.Exception e0) 
		{
 		}
		
		// No Insets Were Found (Probably) 
		if (scrInsets == null) {
			scrInsets = new Insets (0, 0, 0, 0);
		}

		return scrInsets;
	}
	
	//
	// Parse a Version Number To an Integer Value 
	//
	
	public static int parseVersion (String ver)
	{
		// Assume We Never Reach 3 Digits - This will Change to - 
		// A * 10k +  B * 1k + c * 100 
		
		String[] tokens = ver.split("\\.");
		int verSig = 0;
		
		// Needs at least three dot-separated parts, or the result is 0. Example: "1.8.0" gives
		// 1*10000 + 8*1000 + 0*100 = 18000. A two-character first part contributes only its second
		// character, so "11.2.3" gives 10000 + 2000 + 300 = 12300; later parts are ignored and a
		// non-numeric part throws NumberFormatException.
		if (tokens.length >= 3) {
		
			String token = tokens[0];
			
			String token1 = token.substring(0,1);
			
			if (token.toCharArray().length == 2) {
				token1 = token.substring(1,2);
			}
	
			verSig = Integer.parseInt(token1) * 10000 + Integer.parseInt(tokens[1]) * 1000 + Integer.parseInt(tokens[2]) * 100;			
		}
		
		return verSig;
	}
	
	//
	// Bind Escape Key To Cancel Like Button 
	//
	
	public static void bindEscapeButton (JRootPane win, JButton defaultButton, JButton cancelButton)
	{
		// Change Default button to the "Ok" (Or Any) Button 
		win.setDefaultButton(defaultButton);
		
		// With a null cancel button only the default button, the one Enter triggers, is set.
		if (cancelButton != null)
		{
			// The cancel button's action command is the key shared by the input map and the action
			// map; Escape pressed anywhere in the focused window looks up that key and runs the
			// ForwardingAction, which is given the listeners registered on the button at this
			// moment.
			String keyCommand = cancelButton.getActionCommand();
			win.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put (KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), keyCommand);
		    
			ActionListener[] listenerList = cancelButton.getActionListeners();
		    ForwardingAction listenerEx = new ForwardingAction(listenerList);
		   
		    win.getActionMap().put(keyCommand, listenerEx);
		}
	}

	//
	// Decode a Stored Text Entry (UTF-16 With Byte Order Mark, Else ISO-8859-1)
	//
	
	static String decodeText (byte[] buffer, int startPos, int Length)
    {         
		String string = null;
        
		// A non-positive Length or a null buffer gives "" before any byte is touched.
		if (Length <= 0) 
			return "";
		
		if (buffer == null) 
			return "";
         
         int endOfString = Length;
         
         // The text ends at the first nul within Length bytes, and a nul in the first byte gives
         // "".
         for (int i = 0; i < Length; i++) {
             
        	 if (buffer[i + startPos] == 0) {
                 endOfString = i;
                 break;
             }
         }
         
         if (endOfString <= 0)
             return "";
         
         try 
         {
             if (buffer[((startPos + endOfString) - 1)] == 0) {
                 endOfString--;
             }
             
             // Bytes 0xFE 0xFF are the big-endian UTF-16 byte order mark that encodeText's UTF-16
             // output starts with; without it the bytes are read as ISO-8859-1, one character per
             // byte.
             if ( (buffer[startPos] == -2) && (buffer[(startPos + 1)] == -1) ) {
            	 
                 // the markers stand in the first byte of each character
                 for (int i = 0; i < endOfString - 2; i += 2) {
                     
                     // Undoes encodeText's substitutions in place, one two-byte unit at a time
                     // after the mark: a marker 2 in the high byte becomes 0 again, and a marker
                     // -15 (0xF1) moves the character byte from the low back to the high position
                     // and zeroes the low byte. The caller's buffer is changed by this.
                     if (buffer[((startPos + 2) + i)] == 2) {
                         buffer[((startPos + 2) + i)] = 0;
                     }
                     else if (buffer[((startPos + 2) + i)] == -15) {
                         buffer[((startPos + 2) + i)] = buffer[((startPos + 2) + i + 1)];
                         buffer[((startPos + 2) + i + 1)] = 0;
                     }
                 }
                 
                 // The range includes the byte order mark, which the UTF-16 charset consumes to
                 // choose big-endian order.
                 string = new String(buffer, startPos, endOfString, "UTF-16");
             } 
             else {
                 string = new String(buffer, startPos, endOfString, "ISO-8859-1");
             }
         }
         catch (java.io.UnsupportedEncodingException e0) 
         { 
        } 
         
         // Stays null only when the charset name is reported unsupported.
         return string;
     } 
	
	//
	// Encode a String (Counterpart of decodeText) 
	//
	
	public static byte[] encodeText (String theString)
    {
        byte[] strBuffer = null;
        
        try 
        {
            
        	String useString = theString;
            boolean useUni = false;
             
            // Does the String Contain Characters From 0x100 On
            char[] theChars = useString.toCharArray();
            for (int i = 0; i < theChars.length; i++)
            {
            	// Any character at or above 0x100 cannot be stored in ISO-8859-1, so the whole
            	// string switches to UTF-16.
            	if (theChars[i] >= 0x100) {
            		useUni = true;
            		break;
            	}
            }
            

            if (useUni)
            {
                // getBytes("UTF-16") is big-endian and starts with FE FF; the loop then replaces
                // zero bytes so the result fits a nul-ended field. A zero high byte becomes 2, so
                // 'A' is stored as 02 41, and a unit with a zero low byte, like 0x4E00, becomes F1
                // 4E. The mark pair has no zeros and is left alone.
                strBuffer = useString.getBytes("UTF-16");
                int len = strBuffer.length;
                
                for (int i = 0; i < len; i += 2) 
                {
                    if (strBuffer[i] == 0) {
                        strBuffer[i] = 2;
                    }
                    else if (strBuffer[i + 1] == 0) {
                        
                    	strBuffer[i + 1] = strBuffer[i];
                        strBuffer[i] = -15;
                    }
                }
            }
            else {                
            	// Strings with only characters below 0x100 map one byte per character, so "é"
            	// becomes 0xE9.
            	strBuffer = useString.getBytes("ISO-8859-1");
            }
        }
        
        catch (java.lang.Exception e0) 
        { 
        } 
        
        // null when encoding throws, as it does for a null string at toCharArray.
        return strBuffer;
    }
	
	//
	// Get Temp Directory  
	//
	
	public static String getTempDirectory ()
	{
		// Falls back to "." and adds a trailing separator the same way buildTimestampedPath does,
		// so callers can append a file name directly.
		String theTmp = System.getProperty("java.io.tmpdir");
		if ((theTmp == null) || (theTmp.length() == 0))
			theTmp = ".";
		
		 if ( (!theTmp.endsWith("/")) && (!theTmp.endsWith("\\")) ) {
			 theTmp += System.getProperty("file.separator");
		 }

		 return theTmp;
	}
	

	//
	// Open & Jar / Extract Entry - To Disk 
	//
	
	public static boolean extractJarEntry (String jarPath, String jarEntryPath, String extractPath)
	{
		// The jar is closed by try-with-resources on every path, including the early false return
		// for a missing entry.
		try (JarFile nativeJar = new JarFile(jarPath))
		{
			ZipEntry entry = nativeJar.getEntry(jarEntryPath);
			
			if (entry == null) {
				return false;
			}
			
			// To Disk 
			File   targetFile   = new File (extractPath);
			try (InputStream   inputStream  = new BufferedInputStream (nativeJar.getInputStream(entry));
			     OutputStream  outputStream = new BufferedOutputStream (new FileOutputStream(targetFile)))
			{
            int bytesRead;
            byte[] readBuf = new byte[2048];
             
            // Copies in 2048-byte blocks until read returns -1 at end of stream.
            while ( (bytesRead = inputStream.read(readBuf)) > 0)  
            {
                outputStream.write(readBuf, 0, bytesRead);
            }
            
            outputStream.flush();
			}
		}
		
		catch (java.lang.Exception e0) {
			return false;
		} 
		
		return true;
	}
	
	
	//
	// Simple File Download 
	//
	
	public static boolean downloadFile (URL fileURL, String targetPath)
	{
		File   targetFile = new File (targetPath);
		// The target file is created or overwritten only after the URL stream has opened; both
		// streams close automatically, and any exception makes the result false.
		try (InputStream   inputStream = new BufferedInputStream (fileURL.openStream());
			 OutputStream  outputStream = new BufferedOutputStream (new FileOutputStream(targetFile))) {
			
			int bytesRead;
			byte[] readBuf = new byte[2048];
			
			while ( (bytesRead = inputStream.read(readBuf)) > 0) {
				outputStream.write(readBuf, 0, bytesRead);
			}
			
			// Done, Close All (at the end of the try) ...
            outputStream.flush();
 		}

		catch (java.lang.Exception e0) {
			return false;
		} 

		// Download Completed, Everything Is Ok
		return true;
	}
 
	
	//
	// Return the Current Time in Seconds Since Jan 1 - 1970 (GMT)
	//
	
	public static long getEpochSeconds()
	{
		// Takes the current instant and divides its milliseconds by 1000, truncating, so the
		// result is whole seconds since the Unix epoch; the GMT zone does not change
		// getTimeInMillis.
		Calendar gmt1 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		Calendar gmt2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		
		gmt2.set(2000, 0, 1, 0, 0, 0);
		
		long time1 = gmt1.getTimeInMillis(); 
		long seconds = time1 / 1000;
		
		return seconds;
	}
	
	//
	// Format IPV6 String 
	//
	
	// Appends one group; the first run of zero groups is written as a single ':'
	// (inZeroRun: 0 before it, 1 in it, 2 after it)
	private static int appendIpv6Group (int group, StringBuilder string, int inZeroRun)
	{
		// Example: with state 0, a zero group writes ":" and moves to 1; further zeros write
		// nothing; the next non-zero group such as 0x1 writes "1:" and moves to 2, after which
		// zeros print as "0:".
		if (group == 0 && inZeroRun < 2) {
			
			if (inZeroRun == 0) {				
				string.append(":");
				inZeroRun = 1;
			}
		}
		else {
			string.append(Integer.toHexString(group) + ":");
			if (inZeroRun == 1)
				inZeroRun = 2;
		}
		
		return inZeroRun;
	}

	
	public static String formatIpv6 (int[] address)
	{        
		// Splits the four ints into eight 16-bit groups, high half first, so words {0x20010db8, 0,
		// 0, 1} give groups 2001, db8, 0, 0, 0, 0, 0, 1.
		int high0 = ((address[0] >> 16) & 0xFFFF);
		int high1 = (address[0] & 0xFFFF);        
		int low0  = ((address[1] >> 16) & 0xFFFF);
		int low1  = (address[1] & 0xFFFF);
		int zero0 = ((address[2] >> 16) & 0xFFFF);
		
		int zero1 = (address[2] & 0xFFFF);
		int tail0 = ((address[3] >> 16) & 0xFFFF);
		int tail1 = (address[3] & 0xFFFF);
		String theAddr;
		
		if ((high0 | high1 | low0 | low1 | zero0) == 0 && (zero1 == 0xFFFF))
		{
			StringBuilder string = new StringBuilder();
			
			java.util.Formatter fmt = new java.util.Formatter (string, java.util.Locale.US);
			fmt.format("::ffff:%d.%d.%d.%d", 
					           ((tail0 >> 8) & 0xFF), tail0 & 0xFF, ((tail1 >> 8) & 0xFF), tail1 & 0xFF);
			theAddr = string.toString();
		}        
		else 
		{        
			int zeroCount = 0;
			StringBuilder string = new StringBuilder();
			
			java.util.Formatter fmt = new java.util.Formatter (string, java.util.Locale.US);
			// The first group is always printed, even when zero, so it never starts the compressed
			// run, and the last group is appended without a colon. Tracing the words above:
			// "2001:" then "db8:", the first zero adds ":", the other zeros add nothing, and tail1
			// adds "1", giving "2001:db8::1".
			fmt.format("%x:", high0);            
			zeroCount = appendIpv6Group (high1, string, zeroCount);            
			zeroCount =	appendIpv6Group (low0, string, zeroCount);                      
			zeroCount = appendIpv6Group (low1, string, zeroCount);            
			zeroCount = appendIpv6Group (zero0, string, zeroCount);            
			zeroCount = appendIpv6Group (zero1, string, zeroCount);            
			zeroCount = appendIpv6Group (tail0, string, zeroCount);            
			string.append(Integer.toHexString(tail1));            
			theAddr = string.toString();
			
			// An all-zero address traces to "0:" plus ":" plus "0", that is "0::0", which becomes
			// an empty string.
			if( theAddr.equals("0::0")) {
				theAddr = ""; /* ::      */
			}
		}
		     
		return theAddr;
	} 
	
	
	public static String readIpv6String (byte[] buffer, int off)
	{
		// The 16 bytes at off are read as four big-endian words, the order formatIpv6 expects.
		int[] ipv6Address = new int[4];

		int pos = off;
		for (int i = 0; i < 4; i++)
		{
			ipv6Address[i] = readInt(buffer, pos);
			pos += 4;
		}
		
		return formatIpv6 (ipv6Address);
	}

	public static int readIpv6Words (byte[] buffer, int off, int[] Words)
	{
		// Unlike readIpv6String, each word here is little-endian; writeIpv6Words writes the same
		// layout, and both return the offset 16 bytes on from off.
		int pos = off;
		
		for (int i = 0; i < 4; i++)
		{
			Words[i] = readIntLE(buffer, pos);
			pos += 4;
		}
		
		return pos;
	}

	public static int writeIpv6Words (byte[] buffer, int off, int[] Words)
	{
		int pos = off;
		
		for (int i = 0; i < 4; i++)
		{
			writeIntLE(buffer, pos, Words[i]);
			pos += 4;
		}
		
		return pos;
	}
	

	//
	// Resolve Address. Fill the Address & type in the Record 
	//
	
	public static int resolveAddress (String targetHost, IpAddressRecord ipRecord)
	{           
	    try {
	    	
			// An unresolvable name, any exception, or an address of neither type gives 0.
			java.net.InetAddress aRecord = java.net.InetAddress.getByName(targetHost);          
			if (aRecord instanceof java.net.Inet4Address)
			{
				ipRecord.family = 4;
				byte[] ipBytes  = aRecord.getAddress();
				
				// Stored in Reversed Byte Order       
				ipRecord.address[0] = ipBytes[3];
				ipRecord.address[1] = ipBytes[2];
				ipRecord.address[2] = ipBytes[1];                
				ipRecord.address[3] = ipBytes[0];                
				// 2 signals success, matching parseIpv6's code for a parsed address.
				return 2;
			}
			
			if (aRecord instanceof java.net.Inet6Address)
			{
				ipRecord.family = 6;
				// parseIpv6 resolves the same host text again and fills ipv6Words; its result code
				// is returned as is.
				return parseIpv6(targetHost, ipRecord.ipv6Words);
			}
		}
	    
	    catch (java.net.UnknownHostException e0) 
		{
		}	    
	    catch (java.lang.Exception e1) 
		{
		}
	    
	    return 0;
	}
	
	//
	// Parses an IPV6 Address 
	// 1 - Address = "" - 0
	// 2 - Address Is Ok
	// 0 - Failure To Parse / Null Address (Need To Act Accordingly) 
	//
	
	public static int parseIpv6 (String theAddress, int[] Words)
	{
	   byte[] ipv6Bytes = new byte[16];
	   
	   // Words are written only for a positive result, so on 0 the caller's array keeps its old
	   // contents; for 1 they are all zero.
	   int returnValue = resolveIpv6Bytes(theAddress, ipv6Bytes);
	   if (returnValue > 0) 
	   {
		  for (int i = 0; i < 4; i++)
		  {
			  // Each word takes four bytes, big-endian, so ipv6Bytes[0..3] become Words[0].
			  Words[i] = readInt(ipv6Bytes, i << 2);
		  }
		 
	   }
	   
	   return returnValue;
	}
	

	private static int resolveIpv6Bytes (String targetHost, byte[] ipv6Bytes)
	{
	    try
	    {
		// The lookup runs before the empty-string test; InetAddress.getByName("") returns a
		// loopback address, so an empty host reaches the branch below and yields all zeros with
		// code 1.
		java.net.InetAddress aRecord = java.net.InetAddress.getByName(targetHost);
		if (targetHost.length() == 0) 
		{
			clearBytes(ipv6Bytes, 0, 16, 0);
			return 1;
		}
		
		else if (!(aRecord instanceof java.net.Inet6Address))
		{
			// A name that resolves to an IPv4 address counts as a failure here.
			return 0;				
		}
		
		// Copy The Address 
		byte[] ipBytes = aRecord.getAddress();
		// getAddress on an Inet6Address returns 16 bytes, so the whole array is filled.
		System.arraycopy(ipBytes, 0, ipv6Bytes, 0, 16);
		
		return 2;
	    }
	    
	    catch (java.net.UnknownHostException e0)
	    {
	    }
	    catch (java.lang.Exception e1)
	    {	    	
	    }

	    return 0;
	}
	

	//
	// Detect Address Type using java.net.InetAddress
	// 4  - IPV4
	// 6 - IPV6 
	// 0 - Not Resolvable - Not IPV4 / IPV6 
	//
	
	public static int detectAddressFamily (String targetHost)
	{
		try {
			
			java.net.InetAddress aRecord = java.net.InetAddress.getByName(targetHost);          
			// getHostAddress gives the numeric text of the resolved address.
			String addrText = aRecord.getHostAddress();
			
			// Its Not 100% Accurate, But Test With V4/V6 Equality  
			if (aRecord instanceof java.net.Inet4Address) 
			{
				// Only a literal dotted input equals its own numeric text, so a host name that
				// resolves to IPv4 returns 0 rather than 4.
				if (addrText.equalsIgnoreCase(targetHost))
				{
					return 4;
				}
			}
			
			// We got a V6 ... 
			else if (aRecord instanceof java.net.Inet6Address)
			{
				// InetAddress.toString gives "name/address" and leaves the name empty for an
				// address built from a literal, so the leading "/" picks out literal IPv6 input; a
				// host name resolving to IPv6 falls through to 0.
				String addrString = aRecord.toString();
				if (addrString.startsWith("/")) {         
					return 6;
				}
			}
		}

		catch (java.net.UnknownHostException e0) 
		{
		} 
		catch (java.lang.Exception e1) 
		{
		}

		return 0;
	}
	
	//
	// Decode a Secured Key Value Pair (Two Strings Separated by 0x7F)
	//   
	public static String[] decodeKeyValue (String encodedData)
    {
        String[] keys  = null;
        
        // A null or empty result from Codec ends decoding with null.
        byte[] bufBytes = alvodor.crypto.Codec.decode(encodedData);
        if ( (bufBytes == null) || (bufBytes.length == 0))
            return keys;
        
        // Decode ... 
        byte[] decBuf = new byte[bufBytes.length];
        alvodor.crypto.Cipher2 cipher = new alvodor.crypto.Cipher2();
        
        // Cipher Key: Bytes 0..31, Overwritten by the Product Name and a Terminating Nul 
        byte[] fedBuf = new byte[32];
        // The product name's encoding must be at most 31 bytes so its terminating nul still fits
        // in the 32-byte buffer; bytes after the nul keep their index values.
        for (int i = 0; i < 32; i++)
        {
            fedBuf[i] = (byte)i;            
        } 
        
        byte[] pgmBytes = AppConfig.productName.getBytes();
        System.arraycopy(pgmBytes, 0, fedBuf, 0, pgmBytes.length);
        fedBuf[pgmBytes.length] = 0;        
        
        // Now Decode ...
        cipher.init(1, fedBuf, 2, null);
        // decrypt writes into decBuf, sized like the input, and returns the plaintext length; a
        // negative value signals failure.
        int len = cipher.decrypt(bufBytes, bufBytes.length, decBuf);
        
        if (len < 0) {
            return null;
        }
        
        // Clear the Padding  
        decBuf[len - 3] = 0;
        decBuf[len - 2] = 0;
        decBuf[len - 1] = 0;
        // The usable text is three bytes shorter, so the decrypted length must be at least 3 for
        // the writes above.
        len = len - 3;
        
        // Find the 0x7F Separator ...
        int startKey = -1;
        
        for (int i = 0; i < len; i++)
        {
            // Only the first 0x7F byte splits; later 0x7F bytes stay in the second string.
            if (decBuf[i] == 0x7F) 
            {
                startKey = i;
                break;
            }
        }
        
        if (startKey < 0) 
        {
            return null;
        }
            
        // Ok, Split To Keys ...
        keys = new String[2];
        
        // Both halves use the platform default charset: bytes before the separator become keys[0],
        // and the rest up to len becomes keys[1], which may be empty.
        String gmailAccountName = new String (decBuf, 0, startKey);
        String gmailPassword = new String (decBuf, startKey + 1, len - startKey - 1);
       
        // Done ...
        keys[0] = gmailAccountName;
        keys[1] = gmailPassword;

        return keys;
    }

	
} // class ...
