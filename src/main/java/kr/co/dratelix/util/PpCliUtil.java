/*
 * Static helpers that build a trace number and do small string, number and date conversions.
 * createTraceNo takes the current month, day, hour, minute and second from getNow. It turns each
 * two-digit value into one character with the String form of ConvertUniqueChar. It then appends a
 * six-character key that ConvertIpToKey builds from the low bytes of the millisecond clock, using
 * ConvertStringToLong and ConvertUniqueChar(int). The remaining helpers stand alone: right padding
 * by byte length, a local address lookup, a random int and splitting key=value text into a
 * Hashtable. Every method is static and no state is shared.
 */
package kr.co.dratelix.util;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;

public class PpCliUtil {
	/**
	 * 설명        : 우측 빈공간을 특정문자로 채운다.
	 * @param size
	 * @param strVal
	 * @param pad
	 * @return      : String
	 */
    public static String rPad (int size, String strVal, String pad){
    	// Concatenating with "" turns a null argument into the text "null", so the length checks
    	// below never see null.
    	strVal = "" + strVal;

    	// Lengths are counted in bytes of the platform default charset, so a multi-byte character
    	// counts more than once. Text already longer than size gives an empty string rather than
    	// being cut.
    	if(strVal.getBytes().length > size){
    		return "";
    	}

    	// Appends whole copies of pad until the byte length reaches size, so a multi-byte pad can
    	// make the result longer than size. For example rPad(5, "ab", "0") returns "ab000".
    	while ( strVal.getBytes().length < size ) {
    		strVal += pad;
    	}

    	return strVal;
    }

    /**
     * 설명        : 트레이스번호 생성
     * @param pTid
     * @return      : String
     */
    public static String createTraceNo(String pTid){
    	String traceNo = "";
    	
    	String now = getNow("MMddHHmmss");
    	
    	String sMon = getCutString(now, 0,2);
    	String sDD  = getCutString(now, 2,2);
    	String sHH  = getCutString(now, 4,2);
    	String sMM  = getCutString(now, 6,2);
    	String sSS  = getCutString(now, 8,2);
    	
    	String clockDigits = "";
        
        // Not a host address: the lowest four bytes of the current millisecond clock are each
        // written as a decimal number from 0 to 255 and concatenated.
        long millis = System.currentTimeMillis();
        clockDigits += ConvertLongToString( (millis >> 24) & 0x000000FF );
        clockDigits += ConvertLongToString( (millis >> 16) & 0x000000FF );
        clockDigits += ConvertLongToString( (millis >>  8) & 0x000000FF );
        clockDigits += ConvertLongToString( (millis >>  0) & 0x000000FF );
    	
    	traceNo = traceNo + pTid;
    	// Each value from 0 to 61 maps to one character, and every month, day, hour, minute and
    	// second fits that range, so the time part is always five characters. For example the cut
    	// values "03", "15", "14", "27" and "09" become "3FER9".
    	traceNo = traceNo + ConvertUniqueChar(sMon);
    	traceNo = traceNo + ConvertUniqueChar(sDD);
    	traceNo = traceNo + ConvertUniqueChar(sHH);
    	traceNo = traceNo + ConvertUniqueChar(sMM);
    	traceNo = traceNo + ConvertUniqueChar(sSS);
    	// clockDigits holds from four to twelve digits, and ConvertIpToKey keeps only its last
    	// ten, so the trace number is pTid plus eleven characters.
    	traceNo = traceNo + ConvertIpToKey(clockDigits);
    	
        
    	return traceNo;
    	
    }
    
    public static String getIpAddress() {
        try {
            Enumeration e = NetworkInterface.getNetworkInterfaces();
           while(e.hasMoreElements())
           {
              NetworkInterface n = (NetworkInterface) e.nextElement();
              Enumeration ee = n.getInetAddresses();
              while (ee.hasMoreElements())
              {
                 InetAddress i = (InetAddress) ee.nextElement();
                
                 // Takes the first address that starts with "203." or "10." in interface order;
                 // an empty string is returned when none match or enumeration fails.
                 if(i.getHostAddress().startsWith("203.") 
                                  || i.getHostAddress().startsWith("10.")  ){
                      return i.getHostAddress();
                 }
              }
           }
        } catch (SocketException e) {
        }
           
        return "";
     }
    
    public static int getRandomInt(int iMax){
    	Random ra = new Random();
    	// Returns a value from 0 up to iMax - 1 from a new Random on each call. Random.nextInt
    	// rejects an iMax of zero or less with IllegalArgumentException.
    	return ra.nextInt(iMax);
    }
    
    public static String getCutString(String str, int startIndex, int len) {
        byte[] bytes;

        // startIndex and len are counted in bytes of the platform default charset. An empty
        // string, or a range that runs past the last byte, gives an empty string. For example
        // getCutString("0315142709", 2, 2) returns "15".
        if (str.length() == 0)
            return "";
        bytes = str.getBytes();
        if (bytes.length < startIndex + len)
            return "";
        else {
            // A cut through a multi-byte character leaves bytes that new String decodes as
            // replacement characters.
            byte[] cut = new byte[len];
            for (int i = 0; i < cut.length; i++)
                cut[i] = bytes[i + startIndex];
            return new String(cut);
        }
    }
    
    public static String ConvertLongToString( long iNum)
    {
        return String.valueOf(iNum);
    }
    
    
    /**
     * Values of 50 and above are first reduced by 50, so n and n + 50 give the same character.
     * After that, 0 to 9 become '0' to '9', 10 to 29 become 'A' to 'T', 30 to 49 become 'a' to
     * 't', and anything still 50 or more becomes 'z'. ConvertIpToKey keeps the dropped 50 in a
     * flag bit.
     */
    public static String ConvertUniqueChar( int iNum)
    {
    	String strResult = "";
    	byte temp[] ;

    	if (iNum >= 50) iNum = iNum -50;


    	if (iNum < 10) //03
    	{
    	    temp = "0".getBytes();
    	    // For example, 0 gives '0' and 9 gives '9'.
    	    temp[0] = (byte) (temp[0] + iNum);
    	}
    	else if (iNum < 30) //ABC...
    	{
    	    temp = "A".getBytes();
    	    temp[0] = (byte) (temp[0] - 10 +iNum);
    	}
    	else if (iNum < 50)  //abc...
    	{
    	    temp = "a".getBytes();
    	    temp[0] = (byte) (temp[0] - 30 +iNum);
    	}
    	else
    	{
    	    temp = "z".getBytes();
    	}

    	strResult = new String(temp);

        return strResult;
    }
    
    /**
     * Maps 0 to 61 onto '0' to '9', then 'A' to 'Z', then 'a' to 'z', and larger values to '-'.
     * Text that is blank or not a number counts as 0. For example "15" gives 'F' and "40" gives
     * 'e'.
     */
    public static String ConvertUniqueChar( String sNum)
    {

    	String strResult = "";
    	int iNum = 0;

    	iNum = ConvertStringToInt(sNum);
    	byte temp[];

    	if (iNum < 10) //03
    	{
    	    temp = "0".getBytes();
    	    temp[0] = (byte) (temp[0] + iNum);
    	}
    	else if (iNum < 36) //ABC...
    	{
    	    temp = "A".getBytes();
    	    temp[0] = (byte) (temp[0] - 10 +iNum);
    	}
    	else if (iNum < 62)  //abc...
    	{
    	    temp = "a".getBytes();
    	    temp[0] = (byte) (temp[0] - 36 +iNum);
    	}
    	else
    	{
    	    temp = "-".getBytes();
    	}

    	strResult = new String(temp);

        return strResult;
    }
    
    /**
     * Cuts the number into five two-digit groups from the right and encodes each with
     * ConvertUniqueChar(int). In front it puts one character for a flag byte whose bits record
     * which groups were 50 or more.
     */
    public static String ConvertIpToKey( String sData)
    {
    	long lData = ConvertStringToLong(sData);

    	String strResult = "";
    	String strHead = "";
    	String strIP_Key = "";
    	int iNum = 0;
    	byte bFlag = 0;
    	int i = 0;

    	// For 1234567890 the groups from the right are 90, 78, 56, 34 and 12, which encode as 'k',
    	// 'S', '6', 'Y' and 'C', giving "CY6Sk". Groups 90, 78 and 56 set bits 0x01, 0x02 and
    	// 0x04, so the head is '7' and the result is "7CY6Sk".
    	iNum = (int)(lData % 100);

        strIP_Key = ConvertUniqueChar(iNum);

        if (iNum >= 50)
        {
            bFlag = (byte) (bFlag | 0x01);
        }

    	for (i = 4; i>0; i--)
    	{
            lData /= 100;

            iNum = (int)(lData % 100);
            strIP_Key = ConvertUniqueChar(iNum) + strIP_Key;

            if (iNum >= 50)
            {
                // 0x20 >> i gives 0x02, 0x04, 0x08 and 0x10 for i = 4 down to 1, so each group
                // owns one bit. The flag therefore stays between 0 and 31, which
                // ConvertUniqueChar(int) maps with no reduction.
                bFlag = (byte) (bFlag | (0x20 >> i));
            }
    	}

        strHead = ConvertUniqueChar(bFlag);

        strResult = strHead + strIP_Key;

        return strResult;
    }
    
    public static long ConvertStringToLong( String strNum)
    {
    	long lResult = 0;

    	// Blank text and text that Long.parseLong rejects both give 0, so a zero result does not
    	// tell them apart. The trim is used only for the blank test, so text with surrounding
    	// spaces fails to parse and also gives 0.
    	if (strNum.trim().length() == 0)
    	{
    		return 0;
    	}
    	try
    	{
    		lResult = Long.parseLong(strNum);
    	}
    	catch (Exception e)
    	{
    		lResult = 0;
    	}

        return lResult;
    }
    
    public static int ConvertStringToInt( String strNum)
    {
    	int iResult = 0;

    	// Follows the same rules as ConvertStringToLong, and values outside the int range also
    	// give 0.
    	if (strNum.trim().length() == 0)
    	{
    		return 0;
    	}
    	try
    	{
    		iResult = Integer.parseInt(strNum);
    	}
    	catch (Exception e)
    	{
    		iResult = 0;
    	}

        return iResult;
    }
    
    public static String getNow(String format)
    {
    	return getFormatChange(getDate(), format);
    }
    
    public static java.util.Date getDate() {
    	// The locale only picks the calendar; the returned Date is the current instant.
    	return getDate(Locale.KOREA);
    }
    
    public static java.util.Date getDate(Locale loc) {
    	Calendar calendar = Calendar.getInstance(loc);
    	return calendar.getTime();
    }
    
    public static String getFormatChange(java.util.Date date, String format) {
    	return getFormatChange(date, format, Locale.KOREA);
    }

    public static String getFormatChange(java.util.Date date, String format, Locale loc) {
    	String res = "";

    	// A null date gives an empty string. A pattern that SimpleDateFormat rejects is caught and
    	// also gives an empty string.
    	if(date == null) {
    		return res;
    	}
    	try {
    		SimpleDateFormat dateFormat = new SimpleDateFormat(format, loc);
    		res = dateFormat.format(date);
    	}
    	catch(Exception e) {
    		res = "";
    	}
    	return res;
    }
    
    public static void parse(String str, Hashtable Table, String ext) {
		// split treats ext as a regular expression, and pieces without '=' are skipped. Each key
		// ends at the first '=', so a value may itself contain '=', and a repeated key keeps its
		// last value. For "a=1&b=2=3" with ext "&", a maps to "1" and b to "2=3".
		String strtmp[] = str.split(ext);
		if(Table == null) Table = new Hashtable();
		for(int i=0; i < strtmp.length; i++){
			if(strtmp[i].indexOf("=")!=-1){
				Table.put(strtmp[i].substring(0,strtmp[i].indexOf("=")),
						  strtmp[i].substring(strtmp[i].indexOf("=")+1));
			}
		}
    }


}
