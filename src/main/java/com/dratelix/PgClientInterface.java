package com.dratelix;

/**
 * Expected call order: init, then put for each field, then send, then get.
 */
public interface PgClientInterface 
{
	/**
	 * Client 사용을 위한 환경 설정 정보를 가져오는 함수
	 * @param homePath conf_kcp.properties 파일이 있는 디렉토리
	 * @param mode 상용 : real, 테스트 : test
	 */
	public void init(String homePath, String mode);
	
	/**
	 * PG 모듈에 Send 할 message 를 Hashtable에 저장한다.
	 * @param key
	 * @param value
	 */
	public void put(String key, String value);
	
	/**
	 * SendMsg로 저장된 Hashtable에 담긴 요청 message를 send 한다.
	 */
	public void send();

	/**
	 * PG모듈에서 받은 응답메세지 중 요청 key에 해당하는 값을 return
	 * @param key : 응답메세지 key 값
	 * @return String type (응답메세지)
	 */
	public String get(String key);
}
