package kr.co.dratelix.doc;

import java.io.File;
import java.util.Hashtable;

import kr.co.dratelix.util.CommonInfo;
import kr.co.dratelix.util.PpCliUtil;

public class Doc {

	// 요청 전문 원문
	private String input = "";
	/**
	 * This table holds every key parsed from the request text, including keys that are not mapped
	 * to fields.
	 */
	private Hashtable table = null;
	
	// 설정 전문
	private String home = "";
	private String siteCd = "";
	private String siteKey = "";
	private String txCd = "";
	private String paUrl = "";
	private String paPort = "";
	
	// 요청 전문
	private String ordrIdxx = "";
	private String payxData = "";
	private String ordrData = "";
	private String rcvrData = "";
	private String escwData = "";
	private String modxData = "";
	private String rcptData = "";
	private String corpData = "";
	
	/**
	 * These fields hold the encrypted order data and its key information as text. The b-prefixed
	 * byte arrays below hold the same kind of data as raw bytes.
	 */
	private String encData = "";
	private String encInfo = "";

	// 시스템 전문
	private String traceNo = "";
	private String custIp = "";
	private String logLevel = "";
	private String opt = "";
	private String logPath = "";
	private String timeOut = "";

	// 암호화 전송 데이터
	private byte[] seedKeyReq = null;
	private byte[] seedIvReq = null;
	private byte[] seedKeyRes = null;
	private byte[] seedIvRes = null;
	private byte[] bEncKey = null;
	private byte[] bEncInfo = null;
	private byte[] bEncData = null;

	// 암호화 대상 버퍼
	private String encBuf = "";

	// 서비스 정보
	private String planBuf = "";

	/** 기본 생성자 */
	public Doc() {
	}

	/**
	 * 생성자, 요청 전문을 이용 구문 분석하여 값을 매핑한다.
	 * @param input 요청 전문
	 */
	public Doc(String input) {

		// Parse the request text into key/value pairs split on ",". Every field below falls back
		// to a default when its key is absent or its value is not a String, so no field is ever
		// left null by this constructor.
		this.input = input;
		table = new Hashtable();
		PpCliUtil.parse(this.input, table, ",");

		// Each lookup casts to String; a non-String value throws ClassCastException, which is
		// caught, and the field gets the same default as a missing key.
		try {
			home = (String) table.get("home");
		} catch (Exception e) {
			home = "";
		}
		if (home == null) home = "";
		
		try {
			siteCd = (String) table.get("site_cd");
		} catch (Exception e) {
			siteCd = "";
		}
		if (siteCd == null) siteCd = "";
	
		try {
			siteKey = (String) table.get("site_key");
		} catch (Exception e) {
			siteKey = "";
		}

		if (siteKey == null) siteKey = "";
		
		try {
			txCd = (String) table.get("tx_cd");
		} catch (Exception e) {
			txCd = "";
		}
		if (txCd == null) txCd = "";
		
		try {
			paUrl = (String) table.get("pa_url");
		} catch (Exception e) {
			paUrl = "";
		}
		if (paUrl == null) paUrl = "";
		
		try {
			paPort = (String) table.get("pa_port");
		} catch (Exception e) {
			paPort = "";
		}
		if (paPort == null) paPort = "";
		
		try {
			ordrIdxx = (String) table.get("ordr_idxx");
		} catch (Exception e) {
			ordrIdxx = "";
		}
		if (ordrIdxx == null) ordrIdxx = "";
		
		try {
			payxData = (String) table.get("payx_data");
		} catch (Exception e) {
			payxData = "";
		}
		if (payxData == null) payxData = "";
		
		try {
			ordrData = (String) table.get("ordr_data");
		} catch (Exception e) {
			ordrData = "";
		}
		if (ordrData == null) ordrData = "";
		
		try {
			rcvrData = (String) table.get("rcvr_data");
		} catch (Exception e) {
			rcvrData = "";
		}
		if (rcvrData == null) rcvrData = "";

		try {
			escwData = (String) table.get("escw_data");
		} catch (Exception e) {
			escwData = "";
		}
		if (escwData == null) escwData = "";

		try {
			modxData = (String) table.get("modx_data");
		} catch (Exception e) {
			modxData = "";
		}
		if (modxData == null) modxData = "";

		try {
			rcptData = (String) table.get("rcpt_data");
		} catch (Exception e) {
			rcptData = "";
		}
		if (rcptData == null) rcptData = "";

		try {
			corpData = (String) table.get("corp_data");
		} catch (Exception e) {
			corpData = "";
		}
		if (corpData == null) corpData = "";
		
		try {
			encData = (String) table.get("enc_data");
		} catch (Exception e) {
			encData = "";
		}
		if (encData == null) encData = "";
		
		try {
			encInfo = (String) table.get("enc_info");
		} catch (Exception e) {
			encInfo = "";
		}
		if (encInfo == null) encInfo = "";
		
		try {
			traceNo = (String) table.get("trace_no");
		} catch (Exception e) {
			traceNo = "";
		}
		if (traceNo == null) traceNo = "";

		try {
			custIp = (String) table.get("cust_ip");
		} catch (Exception e) {
			custIp = "";
		}
		if (custIp == null) custIp = "";

		// Log level defaults to "1" rather than empty when absent. An explicit "0" is turned into
		// "3" further down.
		try {
			logLevel = (String) table.get("log_level");
		} catch (Exception e) {
			logLevel = "1";
		}
		if (logLevel == null) logLevel = "1";
		
		try {
			logPath = (String) table.get("log_path");
		} catch (Exception e) {
			logPath = "";
		}
		if (logPath == null) logPath = "";

		try {
			opt = (String) table.get("opt");
		} catch (Exception e) {
			opt = "";
		}
		if (opt == null) opt = "";

		// Time-out defaults to "0" when absent. The value stays a String and is never parsed here.
		try {
			timeOut = (String) table.get("time_out");
		} catch (Exception e) {
			timeOut = "0";
		}
		if (timeOut == null) timeOut = "0";

		// Derived defaults run only after every key has been read, so the generated trace number
		// uses the parsed site code. An empty site code still reaches createTraceNo.
		if (traceNo.length() == 0)
			traceNo = PpCliUtil.createTraceNo(siteCd); 

		if (custIp.length() == 0)
			custIp = PpCliUtil.getIpAddress();

		// A log level of "0" is stored as "3", so getLogLevel never returns "0" after this
		// constructor.
		if (logLevel.equals("0"))
			logLevel = "3";

		// The log path is derived only when it is empty and home is set. For example, home "/app"
		// gives "/app/log" on a system whose separator is "/". With an empty home, logPath stays
		// empty.
		if (logPath.length() == 0 && home.length() > 0)
			logPath = home + File.separator + "log";

	}


	/**
	 * 요청 데이터를 기본 인코딩 바이트로 얻어 UTF-8로 다시 해석
	 */
	public void convertUtf8() {
		// Re-encodes the eight request data fields from platform-default bytes as UTF-8. The steps
		// run in order, so if one throws, the fields before it stay converted and the rest keep
		// their old values. The exception is swallowed. Calling this twice converts twice. The key
		// and system fields are left untouched.
		try {
			ordrIdxx  = new String(ordrIdxx.getBytes(), "UTF-8");
			payxData  = new String(payxData.getBytes(), "UTF-8");
			ordrData  = new String(ordrData.getBytes(), "UTF-8");
			rcvrData  = new String(rcvrData.getBytes(), "UTF-8");
			escwData  = new String(escwData.getBytes(), "UTF-8");
			modxData  = new String(modxData.getBytes(), "UTF-8");
			corpData  = new String(corpData.getBytes(), "UTF-8");
			rcptData  = new String(rcptData.getBytes(), "UTF-8");
		}

		// 변환 실패 시 무시
		catch (Exception e) {
		}
	}

	/**
	 * 요청 데이터를 UTF-8 바이트로 얻어 EUC-KR로 다시 해석
	 */
	public void convertUtf8b() {
		// Reads the same eight fields as UTF-8 bytes and decodes them as EUC-KR. On failure, the
		// partial conversion described for convertUtf8 applies.
		try {
			ordrIdxx  = new String(ordrIdxx.getBytes("UTF-8"), "EUC-KR");
			payxData  = new String(payxData.getBytes("UTF-8"), "EUC-KR");
			ordrData  = new String(ordrData.getBytes("UTF-8"), "EUC-KR");
			rcvrData  = new String(rcvrData.getBytes("UTF-8"), "EUC-KR");
			escwData  = new String(escwData.getBytes("UTF-8"), "EUC-KR");
			modxData  = new String(modxData.getBytes("UTF-8"), "EUC-KR");
			corpData  = new String(corpData.getBytes("UTF-8"), "EUC-KR");
			rcptData  = new String(rcptData.getBytes("UTF-8"), "EUC-KR");
		}

		// 변환 실패 시 무시
		catch (Exception e) {
		}
	}

	/**
	 * 요청 데이터를 기본 인코딩 바이트로 얻어 EUC-KR로 다시 해석
	 */
	public void convertEucKr() {
		// Reads the same eight fields as platform-default bytes and decodes them as EUC-KR. If the
		// default charset is already EUC-KR, the values do not change.
		try {
			ordrIdxx  = new String(ordrIdxx.getBytes(), "EUC-KR");
			payxData  = new String(payxData.getBytes(), "EUC-KR");
			ordrData  = new String(ordrData.getBytes(), "EUC-KR");
			rcvrData  = new String(rcvrData.getBytes(), "EUC-KR");
			escwData  = new String(escwData.getBytes(), "EUC-KR");
			modxData  = new String(modxData.getBytes(), "EUC-KR");
			corpData  = new String(corpData.getBytes(), "EUC-KR");
			rcptData  = new String(rcptData.getBytes(), "EUC-KR");
		}

		// 변환 실패 시 무시
		catch (Exception e) {
		}
	}
	

	/** 
	 * 요청 데이터를 UTF-8 바이트로 얻어 기본 인코딩으로 다시 해석
	 */
	public void convertUtf82() {
		// Reads the same eight fields as UTF-8 bytes and decodes them with the platform default
		// charset. This is the reverse direction of convertUtf8.
		try {
			ordrIdxx  = new String(ordrIdxx.getBytes("UTF-8"));
			payxData  = new String(payxData.getBytes("UTF-8"));
			ordrData  = new String(ordrData.getBytes("UTF-8"));
			rcvrData  = new String(rcvrData.getBytes("UTF-8"));
			escwData  = new String(escwData.getBytes("UTF-8"));
			modxData  = new String(modxData.getBytes("UTF-8"));
			corpData  = new String(corpData.getBytes("UTF-8"));
			rcptData  = new String(rcptData.getBytes("UTF-8"));
		}

		// 변환 실패 시 무시
		catch (Exception e) {
		}
	}

	/** 
	 * 홈 경로 출력
	 * @return String 
	 */
	public String getHome() {
		return home;
	}

	/** 
	 * 사이트코드 출력
	 * @return String 
	 */
	public String getSiteCd() {
		return siteCd;
	}
	
	/** 
	 * 사이트 키 출력
	 * @return String 
	 */
	public String getSiteKey() {
		return siteKey;
	}
	
	/** 
	 * 요청 구분값 출력
	 * @return String 
	 */
	public String getTxCd() {
		return txCd;
	}
	
	/** 
	 * 연동할 url을 출력
	 * @return String 
	 */
	public String getPaUrl() {
		return paUrl;
	}
	
	/** 
	 * 연동할 port 번호를 출력
	 * @return String 
	 */
	public String getPaPort() {
		return paPort;
	}
	
	/** 
	 * 주문번호 출력
	 * @return String 
	 */
	public String getOrdrIdxx() {
		return ordrIdxx;
	}

	/** 
	 * payx_data 값 출력 
	 * @return String 
	 */
	public String getPayxData() {
		return payxData;
	}

	/** 
	 * 주문자 정보 출력
	 * @return String 
	 */
	public String getOrdrData() {
		return ordrData;
	}

	/** 
	 * 수령자 정보 출력
	 * @return String 
	 */
	public String getRcvrData() {
		return rcvrData;
	}

	/** 
	 * 에스크로 정보 출력
	 * @return String 
	 */
	public String getEscwData() {
		return escwData;
	}

	/** 
	 * modx_data 값 출력
	 * @return String 
	 */
	public String getModxData() {
		return modxData;
	}

	/** 
	 * 현금영수증 정보 출력 
	 * @return String 
	 */
	public String getRcptData() {
		return rcptData;
	}

	/** 
	 * 사업자 정보 출력 
	 * @return String 
	 */
	public String getCorpData() {
		return corpData;
	}
	
	/** 
	 * 암호화 된 주문정보를 출력
	 * @return String 
	 */
	public String getEncData() {
		return encData;
	}
	
	/** 
	 * 암호화 된 주문정보 암복호화를 위한 암호키 정보를 출력
	 * @return String 
	 */
	public String getEncInfo() {
		return encInfo;
	}
	
	/** 
	 * 추적번호 출력
	 * @return String 
	 */
	public String getTraceNo() {
		return traceNo;
	}
	
	/** 
	 * 구매자의 IP 주소를 출력 
	 * @return String 
	 */
	public String getCustIp() {
		return custIp;
	}

	/** 
	 * 환경 설정 log level 출력
	 * @return String 
	 */
	public String getLogLevel() {
		return logLevel;
	}
	
	/** 
	 * 로그가 저장될 경로를 출력
	 * @return String 
	 */
	public String getLogPath() {
		return logPath;
	}

	/** 
	 * 옵션 정보 출력
	 * @return String 
	 */
	public String getOpt() {
		return opt;
	}

	/** 
	 * 요청 암호화를 위한 SEED Key 설정
	 * @param seedKeyReq
	 */
	public void setSeedKeyReq(byte[] seedKeyReq) {
		this.seedKeyReq = seedKeyReq;
	}
	
	public byte[] getSeedKeyReq() {
		return seedKeyReq;
	}

	/** 
	 * 요청 암호화를 위한 SEED IV 설정
	 * @param seedIvReq
	 */
	public void setSeedIvReq(byte[] seedIvReq) {
		this.seedIvReq = seedIvReq;
	}
	
	public byte[] getSeedIvReq() {
		return seedIvReq;
	}

	/** 
	 * 응답 복호화를 위한 SEED Key 설정
	 * @param seedKeyRes
	 */
	public void setSeedKeyRes(byte[] seedKeyRes) {
		this.seedKeyRes = seedKeyRes;
	}
	
	public byte[] getSeedKeyRes() {
		return seedKeyRes;
	}

	/** 
	 * 응답 복호화를 위한 SEED IV 설정
	 * @param seedIvRes
	 */
	public void setSeedIvRes(byte[] seedIvRes) {
		this.seedIvRes = seedIvRes;
	}
	
	public byte[] getSeedIvRes() {
		return seedIvRes;
	}

	public void setEncData(String encData) {
		this.encData = encData;
	}
	
	public void setEncInfo(String encInfo) {
		this.encInfo = encInfo;
	}

	/** 
	 * 암호화된 키 설정
	 * @param bEncKey
	 */
	public void setbEncKey(byte[] bEncKey) {
		this.bEncKey = bEncKey;
	}
	
	/** 
	 * 암호화된 암호키 정보 설정
	 * @param bEncInfo
	 */
	public void setbEncInfo(byte[] bEncInfo) {
		this.bEncInfo = bEncInfo;
	}

	/** 
	 * 암호화된 주문정보 설정
	 * @param bEncData
	 */
	public void setbEncData(byte[] bEncData) {
		this.bEncData = bEncData;
	}

	public byte[] getbEncKey() {
		return bEncKey;
	}
	
	public byte[] getbEncInfo() {
		return bEncInfo;
	}

	public byte[] getbEncData() {
		return bEncData;
	}

	/** 
	 * 값이 있는 요청 데이터를 구분자로 이어 붙인 암호화 대상 버퍼 출력 (한 번 만든 뒤에는 그대로 반환)
	 * @return String 
	 */
	public String getEncBuf() {
		// The buffer is built once and cached. Setters called after the first non-empty result do
		// not change it. If every data field is empty, the result is "" and the buffer is rebuilt
		// on each call.
		if (encBuf.length() > 0)
			return encBuf;

		// The field order is fixed: payx, modx, ordr, escw, rcvr, rcpt, corp. This is not the
		// order of the fields in the class. Empty fields are skipped entirely, and every included
		// field is followed by extFS, so a non-empty buffer always ends with the separator. For
		// example, payx "A" and ordr "B" give "A" + extFS + "B" + extFS.
		if (getPayxData().length() > 0)
			encBuf = encBuf + getPayxData() + CommonInfo.extFS;
		if (getModxData().length() > 0)
			encBuf = encBuf + getModxData() + CommonInfo.extFS;
		if (getOrdrData().length() > 0)
			encBuf = encBuf + getOrdrData() + CommonInfo.extFS;
		if (getEscwData().length() > 0)
			encBuf = encBuf + getEscwData() + CommonInfo.extFS;
		if (getRcvrData().length() > 0)
			encBuf = encBuf + getRcvrData() + CommonInfo.extFS;
		if (getRcptData().length() > 0)
			encBuf = encBuf + getRcptData() + CommonInfo.extFS;
		if (getCorpData().length() > 0)
			encBuf = encBuf + getCorpData() + CommonInfo.extFS;

		return encBuf;
	}

	/** 
	 * 타임 아웃 시간을 출력
	 * @return String 
	 */
	public String getTimeOut() {
		return timeOut;
	}

	/** 
	 * 서비스 정보를 출력
	 * @return String 
	 */
	public String getPlanBuf() {
		// getPlanBuf and getPlan return the same field. planBuf is only filled through setPlanBuf
		// and is "" otherwise.
		return planBuf;
	}

	/** 
	 * 서비스 정보를 출력
	 * @return String 
	 */
	public String getPlan() {
		return planBuf;
	}

	/** 
	 * 전문에 설정된 항목 중 값이 존재하는 항목만 출력
	 * @return String 
	 */
	@Override
	public String toString() {
		// Only non-empty fields appear, in declaration order. Each entry ends with ", " except
		// opt, which ends with two spaces. A field set to null through a setter makes this method
		// throw.
		StringBuffer sb = new StringBuffer();

		if (home.length() > 0)
			sb.append("home=[").append(home).append("], ");

		if (siteCd.length() > 0)
			sb.append("site_cd=[").append(siteCd).append("], ");

		if (siteKey.length() > 0)
			sb.append("site_key=[").append(siteKey).append("], ");

		if (txCd.length() > 0)
			sb.append("tx_cd=[").append(txCd).append("], ");

		if (paUrl.length() > 0)
			sb.append("pa_url=[").append(paUrl).append("], ");

		if (paPort.length() > 0)
			sb.append("pa_port=[").append(paPort).append("], ");

		if (ordrIdxx.length() > 0)
			sb.append("ordr_idxx=[").append(ordrIdxx).append("], ");

		if (payxData.length() > 0)
			sb.append("payx_data=[").append(payxData).append("], ");

		if (ordrData.length() > 0)
			sb.append("ordr_data=[").append(ordrData).append("], ");

		if (rcvrData.length() > 0)
			sb.append("rcvr_data=[").append(rcvrData).append("], ");

		if (escwData.length() > 0)
			sb.append("escw_data=[").append(escwData).append("], ");

		if (modxData.length() > 0)
			sb.append("modx_data=[").append(modxData).append("], ");

		if (rcptData.length() > 0)
			sb.append("rcpt_data=[").append(rcptData).append("], ");

		if (corpData.length() > 0)
			sb.append("corp_data=[").append(corpData).append("], ");

		if (encData.length() > 0)
			sb.append("enc_data=[").append(encData).append("], ");

		if (encInfo.length() > 0)
			sb.append("enc_info=[").append(encInfo).append("], ");

		if (traceNo.length() > 0)
			sb.append("trace_no=[").append(traceNo).append("], ");

		if (custIp.length() > 0)
			sb.append("cust_ip=[").append(custIp).append("], ");

		if (logLevel.length() > 0)
			sb.append("log_level=[").append(logLevel).append("], ");

		if (logPath.length() > 0)
			sb.append("log_path=[").append(logPath).append("], ");

		if (opt.length() > 0)
			sb.append("opt=[").append(opt).append("]  ");

		return sb.toString();
	}

	/** 
	 * 홈 경로 설정
	 * @param home
	 */
	public void setHome(String home) {
		this.home = home;
	}

	/** 
	 * 사이트 코드 설정
	 * @param siteCd
	 */
	public void setSiteCd(String siteCd) {
		this.siteCd = siteCd;
	}

	/** 
	 * 사이트키 설정
	 * @param siteKey
	 */
	public void setSiteKey(String siteKey) {
		this.siteKey = siteKey;
	}

	/** 
	 * 요청 구분값 설정
	 * @param txCd
	 */
	public void setTxCd(String txCd) {
		this.txCd = txCd;
	}

	/** 
	 * 연동할 url 설정
	 * @param paUrl
	 */
	public void setPaUrl(String paUrl) {
		this.paUrl = paUrl;
	}

	/** 
	 * 연동할 port 번호 설정
	 * @param paPort
	 */
	public void setPaPort(String paPort) {
		this.paPort = paPort;
	}

	/** 
	 * 가맹점 주문번호 설정
	 * @param ordrIdxx
	 */
	public void setOrdrIdxx(String ordrIdxx) {
		this.ordrIdxx = ordrIdxx;
	}

	/** 
	 * payx_data 값 설정
	 * @param payxData
	 */
	public void setPayxData(String payxData) {
		this.payxData = payxData;
	}

	/** 
	 * 주문자 정보 설정
	 * @param ordrData
	 */
	public void setOrdrData(String ordrData) {
		this.ordrData = ordrData;
	}

	/** 
	 * 수령자 정보 설정
	 * @param rcvrData
	 */
	public void setRcvrData(String rcvrData) {
		this.rcvrData = rcvrData;
	}

	/** 
	 * 에스크로 정보 설정
	 * @param escwData
	 */
	public void setEscwData(String escwData) {
		this.escwData = escwData;
	}

	/** 
	 * modx_data 값 설정
	 * @param modxData
	 */
	public void setModxData(String modxData) {
		this.modxData = modxData;
	}

	/** 
	 * 사업자 정보 설정
	 * @param corpData
	 */
	public void setCorpData(String corpData) {
		this.corpData = corpData;
	}

	/** 
	 * 현금영수증 정보 설정
	 * @param rcptData
	 */
	public void setRcptData(String rcptData) {
		this.rcptData = rcptData;
	}

	/** 
	 * 추적번호 설정
	 * @param traceNo
	 */
	public void setTraceNo(String traceNo) {
		// Setting an empty trace number here does not regenerate one; only the constructor does
		// that.
		this.traceNo = traceNo;
	}
	
	/** 
	 * 구매자 IP 주소 설정
	 * @param custIp
	 */
	public void setCustIp(String custIp) {
		this.custIp = custIp;
		// An empty IP is replaced with the address from PpCliUtil.getIpAddress, the same rule the
		// constructor applies. The argument must not be null.
		if (this.custIp.length() == 0)
			this.custIp = PpCliUtil.getIpAddress();
	}
	
	/** 
	 * 환경 설정 로그 레벨 설정
	 * @param logLevel
	 */
	public void setLogLevel(String logLevel) {
		// Unlike the constructor, this setter does not map "0" to "3".
		this.logLevel = logLevel;
	}

	/** 
	 * 옵션 정보 설정
	 * @param opt
	 */
	public void setOpt(String opt) {
		this.opt = opt;
	}

	/** 
	 * 로그 저장될 경로 설정
	 * @param logPath
	 */
	public void setLogPath(String logPath) {
		this.logPath = logPath;
		// The same derivation as the constructor uses the home value current at call time, so
		// setHome must run before this method for the default path to pick it up.
		if (this.logPath.length() == 0 && home.length() > 0)
			this.logPath = home + File.separator + "log";
	}

	/** 
	 * 서비스 정보 설정
	 * @param planBuf
	 */
	public void setPlanBuf(String planBuf) {
		this.planBuf = planBuf;
	}
}
