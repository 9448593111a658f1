package com.dratelix;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import kr.co.dratelix.PpCliN;
import kr.co.dratelix.util.CommonInfo;

/**
 * KCP 결제 연동 Module
 * 
 * 			주요 Function 설명
 *		 	 1. init	 : 연동 모듈 초기화 기능
 *       	 2. put   	 : 결재 요청 정보 입력
 *       	 3. send    : 연동 모듈 수행
 *       	 4. get	 : 결과 수신
 */
public class J_PP_CLI_PG extends J_PP_CLI_N implements PgClientInterface
{
	/**
	 * Request pairs gathered by put. The table is created on the first put and never cleared, so
	 * values stay for later sends on this object.
	 */
	private Hashtable sendData = null;	
	private String url = "";
	private int port = 0;
	private String siteCd = "";
	private String siteKey = "";
	private String logPath = "";
	private String logLevel = "";
	
	/**
	 * Result of send. Connection, transmit and receive failures map to the CI codes, and anything
	 * else takes the module's own code and message.
	 */
	public String PG_RES_CD = "";
	public String PG_RES_MSG = "";
	
	/**
	 * PG 모듈 초기화 Function - 연동을 위한 기본정보를 properties 파일에서 세팅
	 * @param homePath conf_kcp.properties 파일이 있는 디렉토리
	 * @param mode     상용: real, 테스트: test
	 */
	public void init(String homePath, String mode)
	{
		// Any failure, including a missing file or a non-numeric port, is rethrown unwrapped
		// through sneakyThrow.
		try
		{
			File propertiesFile = new File(homePath, "conf_kcp.properties");		
			if (propertiesFile.isFile() == false)
			{
				throw new Exception("Config File Not Find homepath=[" + propertiesFile.getAbsolutePath() + "]");
			}
			
			Properties prop = new Properties();
			try (FileInputStream in = new FileInputStream(propertiesFile))
			{
				prop.load(in);
			}

			// Only the exact string "test" selects the test_* keys. Any other value, including
			// null, takes the real keys. A null mode throws NullPointerException.
			if (mode.equals("test")) // 테스트모드
			{
				this.url = prop.getProperty("test_url", "testpaygw.dratelix.co.kr").trim();
				this.port = Integer.parseInt(prop.getProperty("test_port", "8090").trim());
				this.siteCd = prop.getProperty("test_site_cd", "P0010").trim();
				this.siteKey = prop.getProperty("test_site_key", "").trim();
				this.logPath = prop.getProperty("test_log_path", homePath).trim();
				this.logLevel = prop.getProperty("test_log_level", "2").trim();
			}
			else    // 실결제모드
			{
				this.url = prop.getProperty("url", "testpaygw.dratelix.co.kr").trim(); 
				this.port = Integer.parseInt(prop.getProperty("port", "8090").trim());
				this.siteCd = prop.getProperty("site_cd", "P0010").trim();
				this.siteKey = prop.getProperty("site_key", "").trim();
				this.logPath = prop.getProperty("log_path", homePath).trim();
				this.logLevel = prop.getProperty("log_level", "2").trim();
			}

			// A missing url, a port of 0 or a missing site code stops init. The defaults above
			// fill these only when the keys are absent, so an empty value in the file still fails
			// here.
			if (this.url.equals("") || this.port == 0 || this.siteCd.equals(""))
			{
				throw new Exception("Config File Not Setting url=" + this.url + ", port=" + this.port + ", SiteCd=" + this.siteCd);
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}	
	
	
	
	/**
	 * PG 모듈에 Send 할 message 를 Hashtable에 저장한다.
	 * @param key
	 * @param value
	 */
	public void put(String key, String value)
	{
		// Created lazily on the first put. Hashtable throws NullPointerException for a null key or
		// value.
		if(sendData == null)
			sendData = new Hashtable();
		
		sendData.put(key, value);
	}
	
	
	/**
	 * Hashtable에 저장한 message를 send 한다.
	 */
	public void send()
	{
		try
		{
			// send without any prior put is refused, not sent empty.
			if(sendData == null) 
				throw new Exception("Does not contain SendMsg.");
			
			PpCliN ppclin = new PpCliN();
			// The connection values come from init. Calling send before init sends empty values
			// and port 0.
			ppclin.lf_PP_CLI_LIB__init(this.logPath, this.logLevel, this.url,this.port);
			ppclin.lf_PP_CLI_LIB__set_plan_data(this.buildPlanData());
			// The tx code is fixed at "70100500". All request content goes through the plan data
			// set just before.
			ppclin.lf_PP_CLI_LIB__do_tx(this.siteCd, this.siteKey, "70100500", "", "", "", "", "", "", "");

			if(ppclin.getResCd().equals(CommonInfo.RETURN_CD_S202))
			{
				PG_RES_CD = "CI10";
				PG_RES_MSG = "접속오류";
			}
			else if(ppclin.getResCd().equals(CommonInfo.RETURN_CD_S203))
			{
				PG_RES_CD = "CI20";
				PG_RES_MSG = "전송오류";
			}
			else if(ppclin.getResCd().equals(CommonInfo.RETURN_CD_S204))
			{
				PG_RES_CD = "CI30";
				PG_RES_MSG = "수신오류";
			}
			else 
			{
				PG_RES_CD = ppclin.getResCd();
				PG_RES_MSG = ppclin.getResMsg();
			}
			
            // Stored in the inherited fields, so get, getRecvObj and printResMsg read this
            // response.
            SendMsg=ppclin.getSendMsg();
            RecvMsg=ppclin.getRecvMsg(); 
            resObj=ppclin.getResObject();
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
	
	
	/**
	 * 요청메세지 생성
	 * @param void type(없음)
	 * @return String type (요청메세지)
	 */
	private String buildPlanData()
	{
		Enumeration keyEnum = sendData.keys();
		String key = "";
		StringBuffer retBf = new StringBuffer();
		
		while(keyEnum.hasMoreElements())
		{
			key = keyEnum.nextElement().toString();
			retBf.append( key + "=" + sendData.get(key) + extFS);
		}

		return retBf.toString();
	}
	
	
	
	/**
	 * 응답메세지 중 요청 key에 해당하는 값을 return
	 * @param key               : 응답메세지 key 값
	 * @return String type (응답메세지)
	 */
	public String get(String key)
	{
		return this.getRecvMsgOfKey(key);
	}
	
	
	
	
	/**
	 * 응답메세지 프린트하도록 어뎁터함수
	 * @return String
	 */
	public String printResMsg()
	{
		// With no response yet this returns "" instead of failing.
		if(this.resObj==null){
			return "";
		}
		 
		String key = "";
		String ret = "";
		Enumeration keyEnum = this.resObj.keys();
		
		while(keyEnum.hasMoreElements())
		{
			key = keyEnum.nextElement().toString();
			// One "key : value" line per entry, in Hashtable enumeration order.
			ret = ret + key + " : " + this.resObj.get(key) + System.getProperty("line.separator");
		}
		
		return ret;
	}

	/**
	 * checked 예외를 선언 없이 그대로 던진다.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Type inference makes T unchecked, so a checked exception leaves a method without a
		// throws clause. The return type lets callers write "throw sneakyThrow(t)", but this line
		// always throws, so nothing is ever returned.
		throw (T) thrown;
	}
	
}
