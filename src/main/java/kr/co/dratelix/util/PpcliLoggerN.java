/*
 * Appends timestamped log lines to a per-day file inside a per-month folder. A caller gets a fresh
 * instance and stores the app name, root directory, file name, numeric level and tag through
 * initLogger. Each call to sLog, dLog, wLog or eLog puts the tag in front and passes the stored
 * settings to WriteLogger. WriteLogger filters by level, adds the stack trace for an exception,
 * and opens, appends to and closes the file on every call. The settings live in instance fields,
 * so each instance writes only where its own initLogger pointed it.
 */
package kr.co.dratelix.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PpcliLoggerN {

	public static int LOG_MODE_INFO = 1;
	public static int LOG_MODE_DEBUG = 2;
	public static int LOG_MODE_ERROR = 3;

	private String appName = "";			/** 앱 이름 **/
	private String logRootDir = "";			/** 로그 루트 디렉토리 **/
	private String logFileName = "";		/** 서버단 로그파일명 **/
	private String logLevel = "";			/** 서버단 로그레벨 **/

	private String logTag = "";				/** 로그 테그 **/

	private String msgLabel = "MSG";		/** 로그 하단의 로그 레벨  메세지 **/
	private String warLabel = "WAR";		/** 로그 하단의 로그 레벨 경고 **/
	private String debLabel = "DEB";		/** 로그 하단의 로그 레벨 디버그 **/
	private String errLabel = "ERR";		/** 로그 하단의 로그 레벨 에러 **/
	
	/**
	 *  윈도우와 유닉스간의 줄바꿈 문자열이 다르므로
	 */
	public static String NEW_LINE = System.getProperty("line.separator");

	/**
	 * Creates a new instance on every call, so the returned loggers share nothing.
	 */
	public static PpcliLoggerN getInstance() {
		return new PpcliLoggerN();
	}

	/**
	 * Must run before any logging call, because WriteLogger parses logLevel as an integer and the
	 * initial empty value makes Integer.parseInt throw. Always returns true.
	 */
	public boolean initLogger(String slAppName, String slRootDir, String slLogFileName, String slLogLevel, String slTag){
		/** 앱 이름 **/
		appName = slAppName;

		/** 로그 루트 디렉토리  **/
		logRootDir = slRootDir;

		/** 서버단 로그파일명 **/
		logFileName = slLogFileName;

		/** 로그 테그 **/
		logTag = slTag;

		/** 서버단 로그레벨 **/
		logLevel = slLogLevel;
		
		return true;
	}

	public void sLog(String message){
		message = formatMessage(message);
		WriteLogger(appName, logRootDir, logFileName, logLevel, LOG_MODE_INFO, message, null);
	}

	public void dLog(String message){
		message = formatMessage(message);
		WriteLogger(appName, logRootDir, logFileName, logLevel, LOG_MODE_DEBUG, message, null);
	}

	/**
	 * Writes in ERROR mode, the same as eLog, so warnings pass the level filter exactly when
	 * errors do.
	 */
	public void wLog(String message){
		message = formatMessage(message);
		WriteLogger(appName, logRootDir, logFileName, logLevel, LOG_MODE_ERROR, message, null);
	}

	public void eLog(String message){
		message = formatMessage(message);
		WriteLogger(appName, logRootDir, logFileName, logLevel, LOG_MODE_ERROR, message, null);
	}
	
	/**
	 * The message line is the tag plus the exception's message, which reads "null" when the
	 * exception has none. WriteLogger then adds the message again, the class name and one line per
	 * stack frame.
	 */
	public void eLog(Exception ex){
		String message = formatMessage(ex.getMessage());

		WriteLogger(appName, logRootDir, logFileName, logLevel, LOG_MODE_ERROR, message, ex);
	}

	/**
	 * Puts the tag in brackets before the message, so tag "T1" and message "ok" give "[T1]ok".
	 */
	private String formatMessage(String msg){

		try {
			StringBuffer sbMsg = new StringBuffer();
			sbMsg.append("[").append(logTag).append("]").append(msg);

			return sbMsg.toString();
		} catch(Exception ex) {
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
		return "";
	}

	private String formatNow(String fmt) { return  formatDate( Calendar.getInstance().getTime(), fmt); }

    private static String formatDate(Date d, String fmt) {
    	String res = "";

    	if(d == null) return res;
    	try {
    		SimpleDateFormat formatter = new SimpleDateFormat(fmt);
    		res = formatter.format(d);
    	} catch(Exception e) {
    		res = "";
    	}
        return res;
    }
    
	public void WriteLogger(String appName, String logRootDir, String logFileName, String logLevel, int logMode, String logMsg, Exception ex) {

		// A logLevel that is not an integer throws NumberFormatException here, outside the try
		// below, so the exception reaches the caller.
		int iLevel = Integer.parseInt(logLevel);
		
		// DEBUG 레벨은 모두 기록, INFO 레벨은 INFO/ERROR, 그 외는 ERROR만 기록
		if (iLevel != LOG_MODE_DEBUG)
		{
			if (iLevel == LOG_MODE_INFO) {
				if (logMode != LOG_MODE_INFO && logMode != LOG_MODE_ERROR) return;
			} else if (logMode != LOG_MODE_ERROR) {
				return;
			}
		}
		
		BufferedWriter bfwLog = null;
		StringBuffer logSb = new StringBuffer();
		// Each entry starts with the time to the millisecond, followed by the already tagged
		// message.
		logSb.append(formatNow("[yyMMdd HH:mm:ss.SSS]")).append(logMsg);

		if (ex != null) {
			logSb.append(NEW_LINE);
			if (ex.getMessage() != null) {
				logSb.append(ex.getMessage()).append(NEW_LINE);
			}
			logSb.append(ex.getClass().getName()).append(NEW_LINE);
			StackTraceElement[] errTrace = ex.getStackTrace();
			for (int i = 0; i < errTrace.length; i++) {
				logSb.append(errTrace[i].toString()).append(NEW_LINE);
			}
		}

		// Files go in a folder named by year and month under logRootDir. The file name is the
		// two-digit day, then '_', then logFileName, so day 5 with "app.log" writes "05_app.log".
		String strFullDir = logRootDir + File.separator + formatNow("yyyyMM");
		String strFullFileNm = formatNow("dd_") + logFileName;

		try{

			File root = new File(logRootDir);
			File dateFolder = new File(strFullDir);
			File logFile = new File(strFullDir, strFullFileNm);

			// mkdir creates one level only, so the root's parent must already exist. If a folder
			// cannot be made, creating or opening the file fails and the error is only printed.
			if(!root.isDirectory()) root.mkdir();
			if(!dateFolder.isDirectory()) dateFolder.mkdir();
			if(!logFile.isFile()) logFile.createNewFile();

			if(System.getProperty("DEV_MODE", "").equals("true")) System.out.println(logSb.toString());

			// Opens the file in append mode on every call and closes it in finally, so no handle
			// stays open between entries. Text is written in the platform default charset.
			FileOutputStream fos = new FileOutputStream(logFile, true);
			OutputStreamWriter oswriter = new OutputStreamWriter(fos);

			bfwLog = new BufferedWriter(oswriter);

			bfwLog.write(logSb.toString());
			bfwLog.newLine();
			bfwLog.flush();
		}
		catch (Exception exp) {
			System.out.println(exp.getMessage());
			exp.printStackTrace();
		} finally {
			try {if (bfwLog != null) { bfwLog.close(); }
			} catch (Exception e) {}
		}
	}

}
