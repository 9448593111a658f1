package kr.co.dratelix.util;

import java.util.Arrays;

/**
 * 바이트 처리 유틸
 */
public class ByteUtil {

	/**
	 * 부호 없는 정수 값(0 ~ 255)으로 변환
	 * @param b 바이트
	 * @return int
	 */
	public static int unsignedByteToInt(byte b) {
		return b & 0xFF;
	}

	/**
	 * 앞에서부터 length 바이트를 복사
	 * @param src 원본 바이트
	 * @param length 복사할 길이
	 * @return byte[]
	 */
	public static byte[] copyByteArray(byte[] src, int length) {
		// A length past src pads with zero bytes; a negative length throws.
		return Arrays.copyOf(src, length);
	}
}
