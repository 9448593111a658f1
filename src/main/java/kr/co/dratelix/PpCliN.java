package kr.co.dratelix;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import kr.co.dratelix.doc.Doc;
import kr.co.dratelix.util.CommonInfo;
import kr.co.dratelix.util.KcpBase64;
import kr.co.dratelix.util.PpCliUtil;
import kr.co.dratelix.util.PpcliLoggerN;
import kr.co.dratelix.util.RSAN;
import kr.co.dratelix.util.StringParse;

/**
 * PP_CLI 연동 모듈 - 요청 전문을 PA 서버로 전송하고 응답을 받는다.
 */
public class PpCliN {

	/** 암호화 결과를 텍스트로 만들 때 쓰는 KcpBase64 알파벳 */
	private static final int ENC_ALPHABET = 0;

	private Doc doc = new Doc();
	private Hashtable resObj = new Hashtable();
	private String sendMsg = "";
	private String recvMsg = "";
	private String recvDesMsg = "";

	/**
	 * 연동 환경 설정
	 * @param logPath 로그 경로
	 * @param logLevel 로그 레벨
	 * @param url PA Server URL
	 * @param port PA Server 수신 Port
	 */
	public void lf_PP_CLI_LIB__init(String logPath, String logLevel, String url, int port) {
		doc.setLogLevel(logLevel);
		doc.setPaUrl(url);
		doc.setPaPort(String.valueOf(port));
		doc.setLogPath(logPath);
	}

	/**
	 * 서비스 정보 설정
	 * @param plan 서비스 정보
	 */
	public void lf_PP_CLI_LIB__set_plan_data(String plan) {
		doc.setPlanBuf(plan);
	}

	/**
	 * 요청 문자열(key=value 를 ","로 이은 문자열)을 분석하여 거래를 수행
	 * @param req 요청 문자열
	 */
	public void lf_PP_CLI_LIB__do_tx(String req) {
		// The request string replaces doc whole, so settings from lf_PP_CLI_LIB__init and the plan
		// data are dropped unless req repeats them.
		doc = new Doc(req);
		transact();
	}

	/**
	 * 거래 항목을 설정하여 거래를 수행
	 * @param site_cd SITE코드
	 * @param site_key SITE KEY
	 * @param tx_cd 거래구분
	 * @param cust_ip 접속고객 IP
	 * @param ordr_idxx 주문번호
	 * @param payx_data 지불필수 데이터
	 * @param ordr_data 주문필수 데이터
	 * @param rcvr_data 수취필수 데이터
	 * @param escw_data ESCROW 데이터
	 * @param modx_data 기타필수 데이터
	 */
	public void lf_PP_CLI_LIB__do_tx(String site_cd, String site_key, String tx_cd, String cust_ip, String ordr_idxx,
			String payx_data, String ordr_data, String rcvr_data, String escw_data, String modx_data) {
		doc.setSiteCd(site_cd);
		doc.setSiteKey(site_key);
		doc.setTxCd(tx_cd);
		doc.setCustIp(cust_ip);
		doc.setOrdrIdxx(ordr_idxx);
		doc.setPayxData(payx_data);
		doc.setOrdrData(ordr_data);
		doc.setRcvrData(rcvr_data);
		doc.setEscwData(escw_data);
		doc.setModxData(modx_data);
		// A trace number already in doc is kept, whether the caller set it or an earlier call on
		// this object made it.
		if (doc.getTraceNo().length() == 0)
			doc.setTraceNo(PpCliUtil.createTraceNo(site_cd));
		transact();
	}

	/**
	 * 요청 전문을 PA 서버로 보내고 응답을 결과 테이블에 담는다. 실패는 결과 코드로 남긴다.
	 */
	private void transact() {
		// A fresh table each call, so no result of an earlier transaction or makeEncData survives.
		resObj = new Hashtable();
		Hashtable req = new Hashtable();
		req.put("site_cd", doc.getSiteCd());
		req.put("site_key", doc.getSiteKey());
		req.put("tx_cd", doc.getTxCd());
		req.put("ordr_idxx", doc.getOrdrIdxx());
		req.put("trace_no", doc.getTraceNo());
		req.put("cust_ip", doc.getCustIp());
		req.put("opt", doc.getOpt());
		req.put("plan_data", doc.getPlan());
		req.put("enc_data", doc.getEncData());
		req.put("enc_info", doc.getEncInfo());
		// 데이터 버퍼는 평문으로 보내지 않는다.
		if (doc.getEncBuf().length() > 0) {
			String[] enc = encrypt();
			req.put("buf_enc_data", enc[0]);
			req.put("buf_enc_info", enc[1]);
		}
		String body = StringParse.createUsDoc(req);
		// code names the last stage reached; an exception anywhere up to the connect, including a
		// bad port number, reports S202.
		String code = CommonInfo.RETURN_CD_S202;
		Socket socket = null;
		log(PpcliLoggerN.LOG_MODE_DEBUG, doc.toString());
		try {
			byte[] bBody = body.getBytes("UTF-8");
			// The header counts UTF-8 bytes, not chars: a 57-byte body goes out as "00000057" and
			// then the body. The digits are ASCII, so encoding sendMsg again keeps the count
			// right.
			sendMsg = String.format("%08d", bBody.length) + body;
			socket = new Socket(doc.getPaUrl(), Integer.parseInt(doc.getPaPort()));
			int timeOut = PpCliUtil.ConvertStringToInt(doc.getTimeOut());
			// The value is in seconds. 0 or less leaves the read with no time limit, so a silent
			// server blocks the call.
			if (timeOut > 0)
				socket.setSoTimeout(timeOut * 1000);

			code = CommonInfo.RETURN_CD_S203;
			OutputStream out = socket.getOutputStream();
			out.write(sendMsg.getBytes("UTF-8"));
			out.flush();

			code = CommonInfo.RETURN_CD_S204;
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] head = new byte[8];
			in.readFully(head);
			// A header that is not 8 digits fails here and is reported as S204.
			byte[] data = new byte[Integer.parseInt(new String(head, "UTF-8"))];
			in.readFully(data);
			recvDesMsg = new String(data, "UTF-8");
			recvMsg = new String(head, "UTF-8") + recvDesMsg;
			StringParse.parseUS(recvDesMsg, resObj);
			log(PpcliLoggerN.LOG_MODE_DEBUG, recvMsg);
		} catch (Exception e) {
			// res_msg holds the exception text, not a message from the server.
			resObj.put("res_cd", code);
			resObj.put("res_msg", e.toString());
			log(PpcliLoggerN.LOG_MODE_ERROR, code + " " + e);
		} finally {
			try {
				// Close errors are ignored so they cannot replace the result code set above.
				if (socket != null) socket.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 데이터 버퍼를 SEED 로 암호화하고 SEED 키와 IV 를 RSA 로 암호화한다.
	 * @return String[] (암호화된 데이터, 암호화된 키 정보) KcpBase64 텍스트
	 */
	private String[] encrypt() {
		try {
			// A new random SEED key and IV on every call, kept in doc.
			SecureRandom random = new SecureRandom();
			byte[] key = new byte[16];
			byte[] iv = new byte[16];
			random.nextBytes(key);
			random.nextBytes(iv);
			doc.setSeedKeyReq(key);
			doc.setSeedIvReq(iv);

			// SEED comes from the Bouncy Castle provider given here, not from the default JCE
			// providers. PKCS5 padding always adds 1 to 16 bytes, so a 20-byte buffer gives 32
			// bytes.
			Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", new BouncyCastleProvider());
			seed.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
			doc.setbEncData(seed.doFinal(doc.getEncBuf().getBytes("UTF-8")));

			// The key and then the IV, 32 bytes, are wrapped together in one RSA block. A 1024-bit
			// key gives 128 bytes.
			byte[] keyIv = new byte[32];
			System.arraycopy(key, 0, keyIv, 0, 16);
			System.arraycopy(iv, 0, keyIv, 16, 16);
			PublicKey publicKey = RSAN.createPublicKeyASN1("");
			doc.setbEncKey(RSAN.encPublicKeyRSA(keyIv, publicKey));

			return new String[] { new String(KcpBase64.encode(doc.getbEncData(), ENC_ALPHABET), "UTF-8"),
					new String(KcpBase64.encode(doc.getbEncKey(), ENC_ALPHABET), "UTF-8") };
		} catch (Exception e) {
			throw new IllegalStateException("암호화 오류 : " + e, e);
		}
	}

	/**
	 * 데이터 버퍼를 암호화하여 결과 테이블에 enc_data, enc_info 로 담는다.
	 */
	public void makeEncData() {
		// Puts the values into the current result table; the next transaction replaces that table
		// and drops them.
		String[] enc = encrypt();
		resObj.put("enc_data", enc[0]);
		resObj.put("enc_info", enc[1]);
	}

	/**
	 * 로그 경로가 있을 때 로그 레벨에 따라 기록
	 * @param mode 로그 모드
	 * @param msg 메세지
	 */
	private void log(int mode, String msg) {
		// An empty log path turns logging off.
		if (doc.getLogPath().length() == 0)
			return;
		PpcliLoggerN logger = PpcliLoggerN.getInstance();
		// Re-initialised on every message, so each line carries the current doc's trace number and
		// level.
		logger.initLogger("pp_cli", doc.getLogPath(), "pp_cli.log", doc.getLogLevel(), doc.getTraceNo());
		if (mode == PpcliLoggerN.LOG_MODE_ERROR)
			logger.eLog(msg);
		else
			logger.dLog(msg);
	}

	/**
	 * 결과 테이블의 값을 return, 없으면 ""
	 * @param key 응답 key
	 * @return String
	 */
	public String getResValue(String key) {
		Object value = resObj.get(key);
		// A missing key gives "", never null.
		return value == null ? "" : value.toString();
	}

	/**
	 * @return String 결과 코드
	 */
	public String getResCd() {
		return getResValue("res_cd");
	}

	/**
	 * @return String 결과 메세지
	 */
	public String getResMsg() {
		return getResValue("res_msg");
	}

	/**
	 * @return Hashtable 결과 테이블
	 */
	public Hashtable getResObject() {
		// The live table. A later transaction replaces it rather than clearing this one.
		return resObj;
	}

	/**
	 * @return String 전송한 전문 (길이 헤더 포함)
	 */
	public String getSendMsg() {
		return sendMsg;
	}

	/**
	 * @return String 수신한 전문 (길이 헤더 포함)
	 */
	public String getRecvMsg() {
		return recvMsg;
	}

	/**
	 * @return String 수신한 전문의 본문
	 */
	public String getRecvDesMsg() {
		return recvDesMsg;
	}
}
