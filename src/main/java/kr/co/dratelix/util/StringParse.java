/*
 * Converts between Hashtables and flat text of key=value pairs joined by one of four ASCII control
 * separators. The parse methods split text on a separator and put each piece that contains '='
 * into a table, cutting at the first '='. The create*Doc methods do the reverse, writing every
 * entry followed by the separator. Further helpers split only at the first separator, merge the
 * values of one table into another, find the first empty value and cut strings by byte offsets.
 */
package kr.co.dratelix.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class StringParse {

    /**
	 * 
	 * 필드 구분자
	 */
    public static String extFS = ((char) 0x1C) + "";
    /**
     * 
     * 그룹 구분자
     */
    public static String extGS = ((char) 0x1D) + "";
    /**
     * 
     * 레코드 구분자
     */
    public static String extRS = ((char) 0x1E) + "";
    /**
     * 
     * 유닛 구분자
     */
    public static String extUS = ((char) 0x1F) + "";

    /**
     * An empty string gives null rather than an empty table. The overloads that take a table fill
     * the caller's table instead.
     */
    public static Hashtable parseFS(String arg) {
        if (arg.length() == 0)
            return null;
        Hashtable hashtableBag = new Hashtable();
        parse(arg, hashtableBag, extFS );
        return hashtableBag;
    }
    public static void parseFS(String arg, Hashtable hashtableBag) {
    	parse(arg, hashtableBag, extFS );
    }
    public static void parseGS(String arg, Hashtable hashtableBag) {
    	parse(arg, hashtableBag, extGS );
    }
    public static void parseRS(String arg, Hashtable hashtableBag) {
    	parse(arg, hashtableBag, extRS );
    }
    public static Hashtable parseRS(String arg) {
        if (arg.length() == 0)
            return null;
        Hashtable hashtableBag = new Hashtable();
        parse(arg, hashtableBag, extRS );
        return hashtableBag;
    }
    public static void parseUS(String arg, Hashtable hashtableBag) {
    	parse(arg, hashtableBag, extUS );
    }
    public static Hashtable parseUS(String arg) {
        if (arg.length() == 0)
            return null;
        Hashtable hashtableBag = new Hashtable();
        parse(arg, hashtableBag, extUS );
        return hashtableBag;
    }

    /**
     * 
     * <p>
     * 변경전 Hashtable의 Item들을 extUS로 파싱한다.
     * 
     * <p>
     * 변경후 Hashtable로 변환한다.
     */
    public static void parseUS(
            Hashtable beforeTable
            , Hashtable afterTable) {
        // Each value of beforeTable is split on the unit separator and merged into afterTable, and
        // each value must be a String. A key found in more than one value keeps whichever is
        // parsed last in the Hashtable's enumeration order.
        Enumeration keyList = beforeTable.keys();
        while (keyList.hasMoreElements()) {
            Object key = keyList.nextElement();
            parse((String) beforeTable.get(key.toString()), afterTable, extUS );
        }
    }

    public static void parse(String arg
            , Hashtable hashtableBag
            , String ext) {

        // split drops trailing empty pieces, so the closing separator that createDoc writes adds
        // nothing. A piece without '=' is skipped, and a repeated key keeps its last value.
        String[] argSplit = arg.split(ext);
        if (hashtableBag == null)
            hashtableBag = new Hashtable();
        for (int i = 0; i < argSplit.length; i++) {
            if (argSplit[i].indexOf("=") != -1) {
                hashtableBag.put(argSplit[i].substring(0, argSplit[i].indexOf("="))
                						  , argSplit[i].substring(argSplit[i].indexOf("=") + 1));
            }
        }
    }
    
    
    /**
     * 
     * <h3>설명:</h3>
     * <p>
     * 인자로 넘어 온 문자열을 키와 값을 구분하는 =로 짤라 Hashtable로 반환한다.
     * 
     * @param arg
     * @return      
     */
    public static Hashtable parseEqual(String arg) {
        return parseChar(arg, "=");
    }

    public static Hashtable parseChar(String arg, String ext) {
        // Only the first occurrence counts: for "k=v=w", parseEqual gives one entry mapping "k" to
        // "v=w". Text without the separator gives null.
        int nCharValuePos = arg.indexOf(ext);
        if (nCharValuePos == -1)
            return null;

        Hashtable hashtableBag = new Hashtable();
        // nCharValuePos is a character index, so the text is cut by characters, not bytes.
        hashtableBag.put(
        		arg.substring(0, nCharValuePos)
                          , arg.substring(nCharValuePos + 1));
        return hashtableBag;
    }

    /**
     * 
     * <p>
     * 변경전 Hashtable의 Item들을 extUS로 파싱한다<br>
     * arg (키 = 값@@키 = 값)
     * 
     * <p>
     * 변경후 Hashtable로 변환한다.
     * 
     * @param arg
     * @return     
     */
    public static Hashtable parseHashTabeBagUS(Hashtable arg) {
        // An empty table gives null. Any failure while parsing, such as a value that is not a
        // String, also gives null and drops what was parsed so far.
        if (arg.isEmpty())
            return null;

        Enumeration esData = arg.keys();
        Hashtable parseData = new Hashtable();

        while (esData.hasMoreElements()) {
            Object keyData = esData.nextElement();

            try {
                parse(
                        (String) arg.get(keyData.toString())
                        , parseData
                        , extUS);
            } catch (Exception ex) {

                return null;
            }
        }
        return parseData;
    }

    public static String createUsDoc(Hashtable arg) {
    	return createDoc(arg, extUS);
    }

    public static String createFsDoc(Hashtable arg) {
    	return createDoc(arg, extFS);
    }

    public static String createRsDoc(Hashtable arg) {
    	return createDoc(arg, extRS);
    }

    public static String createGsDoc(Hashtable arg) {
    	return createDoc(arg, extGS);
    }

    public static String createDoc(Hashtable arg
            , String ext) {
        // Writes every entry as key=value followed by ext, including after the last one. Values
        // are trimmed, and a value that is not a String is written as empty. For {a=1} with extUS
        // the result is "a=1" plus one 0x1F character, and entry order follows the Hashtable's
        // enumeration.
        if ((arg == null) || (arg.isEmpty()))
            return "";

        Enumeration usELs = arg.keys();
        String els = "";

        while (usELs.hasMoreElements()) {
            String nextEls = usELs.nextElement().toString();
            String val = "";

            try {
                val = ((String) arg.get(nextEls)).trim();
            } catch (Exception ex) {
                val = "";
            }
            els = els + nextEls + "=" + val + ext;
        }
        return els;
    }

    /**
     * 
     * <h3>설명:</h3>
     * <p>
     * 하시태이블에 키와 데이터가 모두들어 있는지 검사한다.<br>
     * 반환값이 공백이면 "통과"이며 빈값 필드명이 반환되면 실패
     * @param arg
     * @return      
     */
    public static String checkHashTabeBagKeyValueIsEmpty(Hashtable arg) {
        if (arg == null) {
            // A null table is thrown as a checked Exception through sneakyThrow, so callers
            // receive it although no throws clause declares it.
            throw sneakyThrow(new Exception("Input Object is null!!"));
        }

        Enumeration keyList = arg.keys();
        String isEmptyKey = "";

        while (keyList.hasMoreElements()) {
            Object key = keyList.nextElement();

            try {
                // Returns the first key, in enumeration order, whose value is empty. A value that
                // is not a String also fails the check, through the catch.
                if (((String) arg.get(key.toString())).length() == 0)
                    return key.toString();
            } catch (Exception ex) {

                return key.toString();
            }
        }
        return isEmptyKey;
    }

    public static String cutString(String str, int startIndex, int len) {
        byte[] bytes;

        // Cuts by bytes of the platform default charset in the same way as PpCliUtil.getCutString,
        // with the same empty-string results.
        if (str.length() == 0)
            return "";
        bytes = str.getBytes();
        if (bytes.length < startIndex + len)
            return "";
        else {
            byte[] cut = new byte[len];
            for (int i = 0; i < cut.length; i++)
                cut[i] = bytes[i + startIndex];
            return new String(cut);
        }
    }

    public static String cutString(String str, int startIndex) {
        // The length is the byte count from startIndex to the end, so cutString("abcdef", 2)
        // returns "cdef".
        return cutString(str, startIndex, str.getBytes().length - startIndex);
    }

    // 검사 예외를 throws 선언 없이 그대로 던진다
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at run time,
        // so the checked exception is thrown unchanged. The RuntimeException return type only lets
        // callers write throw in front of the call.
        throw (T) thrown;
    }
}
