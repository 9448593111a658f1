package kr.co.dratelix.util;

/**
 * 표준 Base64 인코딩/디코딩 (java.util.Base64 에 위임)
 */
public class Base64 {

	/**
	 * Base64 문자열을 바이트로 디코딩
	 * @param data Base64 문자열
	 * @return byte[]
	 */
	public static byte[] decode(String data) {
		// Whitespace or any character outside the standard alphabet makes this throw
		// IllegalArgumentException.
		return java.util.Base64.getDecoder().decode(data);
	}

	/**
	 * 바이트를 Base64 바이트로 인코딩
	 * @param data 원본 바이트
	 * @return byte[]
	 */
	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
