package kr.co.dratelix.util;

/**
 * 연동 모듈 공통 정보 - 결과 코드와 구분자
 */
public class CommonInfo {

	/** PA 서버 접속 오류 */
	public static final String RETURN_CD_S202 = "S202";
	/** PA 서버 전송 오류 */
	public static final String RETURN_CD_S203 = "S203";
	/** PA 서버 수신 오류 */
	public static final String RETURN_CD_S204 = "S204";

	/** 필드 구분자, char 28 */
	public static final String extFS = StringParse.extFS;
}
