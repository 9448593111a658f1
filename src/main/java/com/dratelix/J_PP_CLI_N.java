package com.dratelix;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

import kr.co.dratelix.PpCliN;
import kr.co.dratelix.util.StringParse;

public class J_PP_CLI_N
{
	/**
	 * Magic Gong 실행에 필요한 데이터를 저장하기 위한 Buffer
	 */
	protected   boolean			m_bSetEnv           = false         ;           // 초기화 함수 호출 유무를 확인하는 Flag
	protected   String          m_c_strHomeDir      = ""            ;           // 모듈 Home Directory
	protected   String          m_c_strPAURL        = ""            ;           // PA Server URL
	protected   String          m_c_strPAPorts      = ""            ;           // PA Server 수신 Port

	protected   int             m_nTxMode           = 0             ;           // 업무구분 - 0 : Client 방식, 1 : 연동 프로그램방식
	protected   String          m_c_strSite_CD      = ""            ;           // SITE코드
	protected   String          m_c_strSite_Key     = ""            ;           // SITE KEY
	protected   String			m_c_strTx_CD		= ""            ;           // 거래구분
	protected   String          m_c_strOrdr_IDxx    = ""            ;           // 쥬문번호
	protected   String          m_c_strPayx_Data    = ""            ;           // 지불필수 데이터
	protected   String          m_c_strOrdr_Data    = ""            ;           // 쥬문필수 데이터
	protected   String          m_c_strRcvr_Data    = ""            ;           // 수취필수 데이터
	protected   String          m_c_strEscw_Data    = ""            ;           // ESCROW필수데이터
	protected   String          m_c_strModx_Data    = ""            ;           // 가맹점  필수 데이터
	protected   String          m_c_strRcpt_Data    = ""            ;           // RCPT_NAME 
	protected   String          m_c_strCorp_Data    = ""            ;           // CORP_NAME

	protected   String          m_c_strEncData      = ""            ;           // 암호화 필수 데이터
	protected   String          m_c_strEncInfo      = ""            ;           // 암호화 요청 및 결과정보 데이터
	protected   String          m_c_strTraceNo      = ""            ;           // 추적번호
	protected   String          m_c_strCust_IP      = ""            ;           // 접속고객 IP
	protected   String			m_c_strLogLevel		= ""            ;           // LogLevel
	protected   String			m_c_strLogPath		= ""            ;           // LOG PATH
	protected   String          m_c_strOpt          = ""            ;           // 기타 필수 데이터
	protected	int				m_nReqDataNo		= 0				;			// 요청데이터갯수
	protected 	int             m_n_TimeOut     	= 0             ;           // Time Out



	/**
	 * Magic Gong 실행후 수신받은 결과 메세지를 보관할 버퍼
	 */
	protected   String[][]      m_c_straReqData     = null;                 // 보낼 데이타
	protected   String[][]      m_c_straResData     = null;                 // 받은 데이타
	protected   int             m_nResDataCnt       = 0             ;       // 받은데이터 갯수

	
	/** 
	 * 결과처리 코드
	 */
	public      String          m_res_cd            = ""            ;           // 거래결과 - "0000" 거래성공, "0000"이 아닐시 거래실패
	public      String          m_res_msg           = ""            ;           // 거래결과설명 - 디버깅용 - 거래실패 메세지
	public 		String			m_res_ShopStatus    = ""            ;           // 되돌림 거래시 요청건의 결과
	protected   String          SendMsg             = ""            ;           // 전송 문자열
	protected   String          RecvMsg             = ""            ;           // 수신 문자열
	protected   Hashtable		resObj				= null			;			// 응답결과 object

	// 클래스 객체 선언
	protected 	PpCliN 			ppcli 				= null			;			// pp객체메모리할당
	/* 암호화 요청후 Client로 부터 데이타(EncData, EncInfo)를 수신받기위한 변수 */
	public      String          EncData          	= ""            ;           ///<암호화 결제 요청 및 결과정보 데이터
	public      String          EncInfo          	= ""            ;           ///<암호화 요청 및 결과정보 데이터 
	
	// Get Method 변수
	public 		String			LogSendMsg			= ""			;			// 전송 문자열
	public 		String			LogRecvMsg			= ""			;			// 받은 문자열

	public static  String extUS                    = String.valueOf((char)31);           		// Unit separator
	/**
	 * Field separator, char 28. J_PP_CLI_PG.buildPlanData ends every key=value pair with it.
	 */
	public static  String extFS                    = String.valueOf((char)28);           		// Field separator

	/*-=====================================================================*/
	/*                          초기화 Function                            */
	/*-=====================================================================*/
	/**
	 * Module 초기화 Function - Msg Send시  사용될 기본정보를 입력받음 
	 * @param home_dir                      모듈이 설치된 URL
	 * @param pa_url                        PA Server URL
	 * @param pa_port                       PA Server 수신 Port
	 * @param tx_mode                       업무구분 - 0 : Client 방식, 1 : 연동 프로그램방식
	 * @param ppcli_log_path
	 * @return void type(없음)
	 */              
	/** 기본 환경설정 정보 수집을 위한 Module 초기화 Function */
	public void mf_init (String home_dir, String pa_url, String pa_port,  int tx_mode, String ppcli_log_path)
	{
		// Every do-function checks this flag first and answers with "9551" while it is false. The
		// path, URL and port given here go into the "home", "pa_url", "pa_port" and "log_path"
		// request fields.
		m_bSetEnv        = true         ;
		m_c_strHomeDir   = home_dir     ;
		m_c_strPAURL     = pa_url       ;
		m_c_strPAPorts   = pa_port      ;
		m_nTxMode        = tx_mode      ;
		m_c_strLogPath   = ppcli_log_path;
	}                                      
	         
	/**
	 * Sets only the flag. Home dir, PA URL, port and log path stay "", so the request carries them
	 * empty, and mf_get_req_msg strips exactly those empty entries.
	 */
	public void mf_init ()
	{
		/*--------------------------------------------------------------------------------------------*/
		/*                         초기화 호출로 1번 Call                                             */
		/*--------------------------------------------------------------------------------------------*/
		m_bSetEnv        = true ;
	}
	
	/**거래 데이타 설정을 위한 초기화 Function */
	public void mf_init_set()
	{
		// Must run before mf_add_set, mf_set_* and any do-function, because those index
		// m_c_straReqData, which stays null until here. It also clears data from an earlier
		// transaction.
		try
		{
			// Fixed capacity of 20 name/value slots. buildKeyValue scans all 20 slots, so each
			// slot has to hold "" rather than null.
			m_c_straReqData = new String[20][2];
			for ( int i=0;i<20 ;i++ ) 
			{
				m_c_straReqData[i][0] = "";
				m_c_straReqData[i][1] = "";
			}
			
			// Resetting the count makes mf_add_set reuse the slots from slot 0.
			m_nReqDataNo    = 0             ;
			
			// Encrypted data is cleared as well, so a new transaction never sends enc_data or
			// enc_info left over from the last one.
			m_c_strEncData  = ""            ;
			m_c_strEncInfo  = ""            ;
		}
		catch( Exception err )
		{
			m_res_cd  = "S301";
			m_res_msg = "요청 정보 저장 BUFFER 생성 오류 : " + err;
			return;
		}
		
	}

	/*-=====================================================================*/
	/*                     송신 데이터 처리 Function                       */
	/*-=====================================================================*/
	/**
	 * 송신 메세지 구성을 위한 SET Function - 이 Function호출 수만큼 Msg전송시 사용할 정보가 Memory상에 저장됨
	 * @param elName                        : Field Name  ( Tag ID )
	 * @return int 형( 대응쌍 Index번호)
	 */                                                                            
	/** 송신 데이타 설정을 위한 Function */                                                                    
	public int mf_add_set(String elName)
	{                                              
		// Returns the slot index of elName, adding it at the end if it is new. Calling it twice
		// with the same name returns the same index, so data for one name builds up in one slot.
		int     ni_Index;
		for( ni_Index = 0; ni_Index < m_nReqDataNo ; ni_Index++ )
		{
			if( ( m_c_straReqData[ni_Index][0] ).equals( elName ) ) break;
		}

		// No match was found. A 21st distinct name would index past the 20 slots and throw
		// ArrayIndexOutOfBoundsException.
		if( ni_Index == m_nReqDataNo )
		{
			m_c_straReqData[ni_Index][0] = elName;
			m_nReqDataNo++;
		}

		return ni_Index;
	}

	/*-=====================================================================*/
	/**
	 * Msg구성을 위해 저장된 Memory Buffer에 필드구분자와 Field별 수신 데이터를 첨부한다.
	 * @param fieldSeq      - set Function호출로부터 리턴된 첨부할 대응쌍의 Index값
	 * @param fieldName     - 대응쌍의 Tag ID부분에 첨부할 Data
	 * @param data          - Data부
	 * @return void type(없음)
	 */
	public void mf_set_us(int fieldSeq, String fieldName, String data)
	{
		// Null or empty data is skipped entirely, so the field name does not appear in the message
		// at all.
		if(data==null||data.length()==0)return;
		m_c_straReqData[fieldSeq][1] += fieldName + "=" + data + extUS;
	}

	/*-=====================================================================*/
	/**
	 * Msg구성을 위해 저장된 Memory Buffer에 Field Group구분자와 Field별 수신 데이터를 첨부한다.
	 * @param  fieldSeq         : set Function호출로부터 리턴된 첨부할 대응쌍의 Index값
	 * @param fieldName         : 대응쌍의 Tag ID부분에 첨부할 Data
	 * @param data              : 대응쌍의 Data부분에 첨부할 Data
	 * @return void type(없음)
	 */
	public void mf_set_gs(int fieldSeq, String fieldName, String data )
	{
		// Same rule as mf_set_us: nothing is appended for null or empty data.
		if ( data == null || data.length()==0) return;
		// Same as mf_set_us, but each pair ends with char 29 instead of char 31.
		m_c_straReqData[fieldSeq][1] += fieldName + "=" + data + StringParse.extGS;
	}

	/*-=====================================================================*/
	/**
	 * 기존 Buffer에 저장된 Data로부터 보안을 위한 암호화된 데이터 저장
	 * @param enc_data        - 암호화 필수 데이터
	 * @param enc_info        - 암호화 요청 및 결과정보 데이터
	 * @return void type(없음)
	 */
	public void mf_set_enc_data(String enc_data , String enc_info)
	{
		// Stored as given and sent later as the enc_data and enc_info fields. mf_init_set clears
		// both.
		m_c_strEncData = enc_data;
		m_c_strEncInfo = enc_info;
	}
	
	/*-=====================================================================*/
	public void mf_set_trace_no(String trace_no)
	{
		m_c_strTraceNo  = trace_no;
	}

	/**
	 * Sent as "time_out=" at the end of the request string. The default is 0.
	 */
	public void mf_set_time_out(int time_out)
	{
		m_n_TimeOut     = time_out;
	}
	

	/*-=====================================================================*/
	/**
	 * 기존 Buffer에 저장된 Data로부터 송신 Data 생성 및 저장
	 * @param nUSSeq        : 데이터를 생성할 기존 첨부된 대응쌍의 Index값
	 * @param nGSSeq        : 기존 첨부된 데이터로부터 생성할 대응쌍의 Index값
	 * @return void type(없음)
	 */
	public void mf_add_rs(int nUSSeq , int nGSSeq)
	{
		// Nests one slot inside another. The name and accumulated value of slot nGSSeq are
		// appended to slot nUSSeq and closed with char 30. Slot nGSSeq keeps its own value, so if
		// it is also a top-level key it is sent twice.
		m_c_straReqData[nUSSeq][1] += m_c_straReqData[nGSSeq][0] + "=" + m_c_straReqData[nGSSeq][1] + StringParse.extRS;
	}


	/*-=====================================================================*/
	/**
	 * 업무구분 Function 호출                
	 * @param site_cd                     	 SITECODE                                           
	 * @param site_key                       SITEKEY                                            
	 * @param tx_cd                          거래구분                                           
	 * @param cust_ip                     	 접속고객 IP                                         
	 * @param ordr_idxx                    	 쥬문번호                                            
	 * @param log_level                      LOG LEVEL
	 * @param opt                            기타의 옵션
	 * @return void type(없음)
	 */
	public void j_mf_do_tx( String site_cd, String site_key, String tx_cd, String cust_ip,String ordr_idxx, String log_level, String opt )
	{
		// Same arguments as mf_do_tx. Results are read afterwards from m_res_cd, m_res_msg and
		// mf_get_res.
		mf_do_tx( site_cd , site_key , tx_cd , cust_ip , ordr_idxx, log_level, opt );
	}

	/**
	 * Builds the request without sending it. Log level "3" and opt "0" are passed so that the
	 * trailing replace below matches the default tail exactly.
	 */
	public String mf_get_req_msg( String site_cd, String site_key, String tx_cd, String cust_ip, String ordr_idxx )
	{
		int nTxLen;
		String strHead = "";
		String strReqMsg = "";

		// When init was skipped, the "res_cd=9551,..." error text is returned unchanged.
		strReqMsg = mf_do_tx_msg( site_cd , site_key , tx_cd , cust_ip , ordr_idxx, "3", "0");
		
		if( m_bSetEnv == false ){

			return strReqMsg;
		}else{
			// 비어있는 기본 항목을 제거한다.
			if ( strReqMsg.length() > 0 )
			{
				// These removals only match when home, PA URL, PA port and log path are empty,
				// which is the state after the no-argument mf_init. With the full mf_init they
				// stay in the message.
				strReqMsg       = strReqMsg.replace("home=,", "");
				strReqMsg       = strReqMsg.replace("pa_url=,pa_port=,", "");
				strReqMsg       = strReqMsg.replace("log_level=3,log_path=,opt=0", "");

			}
			// 8자리 길이 헤더를 붙인다.
		    nTxLen = strReqMsg.getBytes().length;
		    strHead = String.format("%08d",nTxLen);
			return strHead + strReqMsg ;
		}

	}

	/*-=====================================================================*/
	/**
		mf_do_tx_msg   함수
		@param site_cd                          - SITE코드
		@param site_key                         - SITE KEY
		@param tx_cd                            - 업무코드
		@param cust_ip                          - 소비자 ip
		@param ordr_idxx                        - 주문번호
		@param log_level					    - LOG_LEVEL
		@param opt							    - 옵션사항
		@return String                          - 요청 문자열
	*/
	/**KCP로 전송할 결재요청 Data부 생성(Tx Code에 따라 필요한 전문할당) */
	public String mf_do_tx_msg( String site_cd, String site_key, String tx_cd, String cust_ip, String ordr_idxx, String log_level, String opt )
	{
		// Shares its field setup with mf_do_tx and mf_do_enc. The request fields are stored on the
		// object, so a later mf_do_tx without new data does not reuse them; it overwrites them.
		String  ns_RePlan           ;

		//-----------------------------------------------------------------------------------//
		if( m_bSetEnv == false )
		{
			m_res_cd  = "9551"                      ;
			m_res_msg = "초기화 함수를 호출하지 않았습니다.";

			// The request's own comma-separated form, e.g. "res_cd=9551,res_msg=...".
			ns_RePlan = "res_cd="+ m_res_cd + ",res_msg="+ m_res_msg ;
			return ns_RePlan;
		}

		// Kept on the object because buildReqString reads these fields, not the arguments.
		m_c_strSite_CD   = site_cd  ;    // SITE코드
		m_c_strSite_Key  = site_key ;    // SITEKEY
		m_c_strTx_CD     = tx_cd    ;    // 거래구분
		m_c_strCust_IP   = cust_ip  ;    // 접속고객IP
		m_c_strOrdr_IDxx = ordr_idxx;    // 주문번호
		m_c_strLogLevel  = log_level;    // Log Level
		m_c_strOpt       = opt      ;    // 기타 Opt
		
		//----------------지불필수 데이터 SET -------------------------------------------------//

		m_c_strPayx_Data = buildKeyValue            ( "payx_data" )          ; 
		
		//----------------주문필수 데이터 SET -------------------------------------------------//

		m_c_strOrdr_Data = buildKeyValue            ( "ordr_data" )          ; 
		
		//----------------수취필수 데이터 -----------------------------------------------------//

		m_c_strRcvr_Data = buildKeyValue( "rcvr_data" )       ;            // 수취필수데이터

		//----------------ESCROW 데이터 SET --------------------------------------------------//

		m_c_strEscw_Data = buildKeyValue            ( "escw_data" )          ; 

		//----------------기타 필수데이터 SET ------------------------------------------------//

		m_c_strModx_Data = buildKeyValue            ( "mod_data" )    ;  

		//----------------RCPT_NAME SET -------------------------------------------------------//

		m_c_strRcpt_Data = buildKeyValue            ( "rcpt_data" )    ; 

		//----------------CORP_NAME SET -------------------------------------------------------//

		m_c_strCorp_Data = buildKeyValue            ( "corp_data" )    ; 
		
		//----------------------------------------------------------------------------------//
		if( m_nTxMode != 1 )                  // Client 방식
		{
			// PP_CLI 연결을 위한 거래 준비작업
			ns_RePlan = buildReqString();
		}
		else
		{		 
			// In mode 1 no request string is built, and the caller gets "".
			ns_RePlan  = "";
		}
		
		return ns_RePlan;
	}

	/** KCP로 부터 수신된 결과값 parsing 및 return*/
	public void mf_do_tx( String site_cd, String site_key, String tx_cd, String cust_ip, String ordr_idxx, String log_level, String opt )
	{
		//-----------------------------------------------------------------------------------//

		if( m_bSetEnv == false )
		{
			m_res_cd  = "9551"                      ;
			m_res_msg = "초기화 함수를 호출하지 않았습니다.";
			return;
		}
		
		m_c_strSite_CD   = site_cd  ;    // SITE코드
		m_c_strSite_Key  = site_key ;    // SITEKEY
		m_c_strTx_CD     = tx_cd    ;    // 거래구분
		m_c_strCust_IP   = cust_ip  ;    // 접속고객IP
		m_c_strOrdr_IDxx = ordr_idxx;    // 주문번호
		m_c_strLogLevel  = log_level;    // Log Level
		m_c_strOpt       = opt      ;    // 기타 Opt

		//----------------지불필수 데이터 SET -------------------------------------------------//

		m_c_strPayx_Data = buildKeyValue            ( "payx_data" )          ; 
		
		//----------------주문필수 데이터 SET -------------------------------------------------//

		m_c_strOrdr_Data = buildKeyValue            ( "ordr_data" )          ; 
		
		//----------------수취필수 데이터 -----------------------------------------------------//

		m_c_strRcvr_Data = buildKeyValue( "rcvr_data" )       ;              // 수취필수데이터
		
		//----------------ESCROW 데이터 SET --------------------------------------------------//

		m_c_strEscw_Data = buildKeyValue            ( "escw_data" )          ; 

		//----------------기타 필수데이터 SET ------------------------------------------------//

		m_c_strModx_Data = buildKeyValue            ( "mod_data" )    ;  
		
		//----------------RCPT_NAME SET -------------------------------------------------------//

		m_c_strRcpt_Data = buildKeyValue            ( "rcpt_data" )    ; 
		
		//----------------CORP_NAME SET -------------------------------------------------------//

		m_c_strCorp_Data = buildKeyValue            ( "corp_data" )    ; 
		
		//----------------------------------------------------------------------------------//

		if( m_nTxMode != 1 )                  // Client 방식
		{
		   // On failure sendToPaModule has already set m_res_cd to "S102". Returning here keeps
		   // that code from being overwritten with values from a ppcli that may not exist.
		   if( !sendToPaModule() ) return;
		}
		else
		{
			// 연동프로그램방식 소스 필요시 기재
		}
		
		try
		{
            // ppcli is the instance just created by sendToPaModule. In mode 1 nothing creates it
            // in this call, so it must come from an earlier call or this throws and falls into
            // "9553".
            m_res_cd            = ppcli.getResValue("res_cd");
            m_res_msg           = ppcli.getResValue("res_msg");
            m_res_ShopStatus    = ppcli.getResValue("shop_status");
		}
		catch( Exception err )
		{
			// Any failure reading the result is reported as "9553", and the response count is
			// reset.
			m_res_cd    = "9553";
			m_res_msg   = "결과 DATA 오류 : " + err.getMessage();
			m_nResDataCnt = 0;
			return      ;
		}
	}


	/*-=====================================================================*/
	/**
	 * 기존 Buffer에 저장된 Data로부터 보안을 위한 암호화된 데이터 처리 - 프로그램 방식
	 * @param void type(없음)
	 * @return void type(없음)
	 */
	public void mf_do_enc()
	{
		// Sends the same data as buildReqString, but without log_path, and returns encrypted data
		// instead of a result code. Site code, tx code, IP and order id are not set here; they
		// keep the values from the last mf_do_tx or mf_do_tx_msg.
		String  ns_RePlan;

		if( m_bSetEnv == false )
		{
			m_res_cd  = "9551";
			m_res_msg = "초기화 함수를 호출하지 않았습니다.";
			return;
		}

		//----------------지불 필수 데이터 Setting ------------------------------------------//

		m_c_strPayx_Data = buildKeyValue( "payx_data" );

		//----------------주문 필수 데이터 Setting ------------------------------------------//

		m_c_strOrdr_Data = buildKeyValue( "ordr_data" );

		//----------------수취 필수 데이터 Setting ------------------------------------------//

		m_c_strRcvr_Data = buildKeyValue( "rcvr_data" );

		//----------------ESCROW 필수 데이터 Setting ----------------------------------------//

		m_c_strEscw_Data = buildKeyValue( "escw_data" );

		//----------------기타 필수 데이터 Setting ----------------------------------------//

		m_c_strModx_Data = buildKeyValue( "mod_data" );
		
		//----------------RCPT_NAME Setting -------------------------------------------------------//

		m_c_strRcpt_Data = buildKeyValue            ( "rcpt_data" )    ; 
		
		//----------------CORP_NAME Setting -------------------------------------------------------//

		m_c_strCorp_Data = buildKeyValue            ( "corp_data" )    ; 
		

		//----------------------------------------------------------------------------------//

		if( m_nTxMode != 1 )                  // Client 방식
		{
			// Kept in step with buildReqString, except that log_path is left out and LogSendMsg is
			// not updated.
			ns_RePlan = "";

			ns_RePlan       += "home="+m_c_strHomeDir+","                            ;
			ns_RePlan       += "site_cd="+m_c_strSite_CD+","                         ;
			ns_RePlan       += "site_key="+m_c_strSite_Key+","                       ;
			ns_RePlan       += "tx_cd="+m_c_strTx_CD+","                             ;
			ns_RePlan       += "pa_url="+m_c_strPAURL+","                            ;
			ns_RePlan       += "pa_port="+m_c_strPAPorts+","                         ;
			ns_RePlan       += "ordr_idxx="+m_c_strOrdr_IDxx+","                     ;
			ns_RePlan       += "payx_data="+m_c_strPayx_Data+","                     ;
			// Commas inside ordr_data become U+FF0C (fullwidth comma), because a plain comma
			// separates the top-level key=value pairs.
			ns_RePlan       += "ordr_data="+m_c_strOrdr_Data.replaceAll(",", "\uFF0C")+","           ; //<! 가맹주문정보
			ns_RePlan       += "rcvr_data="+m_c_strRcvr_Data+","                     ;
			ns_RePlan       += "escw_data="+m_c_strEscw_Data+","                     ;
			ns_RePlan       += "rcpt_data="+m_c_strRcpt_Data+","                        ;
			ns_RePlan       += "corp_data="+m_c_strCorp_Data+","                        ;
			ns_RePlan       += "modx_data="+m_c_strModx_Data+","                     ;
			ns_RePlan       += "enc_data="+m_c_strEncData+","                        ;
			ns_RePlan       += "enc_info="+m_c_strEncInfo+","                        ;
			ns_RePlan       += "trace_no="+m_c_strTraceNo+","                        ;
			ns_RePlan       += "cust_ip="+m_c_strCust_IP+","                         ;
			ns_RePlan       += "log_level="+m_c_strLogLevel+","                    ;
			ns_RePlan       += "opt="+m_c_strOpt+","                                 ;
			ns_RePlan       += "time_out="+m_n_TimeOut                               ;

			// A fresh PpCliN replaces any earlier one, so mf_get_res afterwards reads the
			// encryption response.
			ppcli = new PpCliN();
			ppcli.lf_PP_CLI_LIB__do_tx(ns_RePlan);
			ppcli.makeEncData();
			
            // Read only after makeEncData. Callers pick the results up from the public EncData and
            // EncInfo fields.
            EncData          = ppcli.getResValue("enc_data");
            EncInfo          = ppcli.getResValue("enc_info");
		}
		else
		{
			// 연동프로그램방식 소스 필요시 기재
		}
		
		
	}

	/*-=====================================================================*/
	/**
	 * KCP에서 받은 응답값을 return                  
	 * @param key                  response key                                          
	 * @return String type (결과메세지)
	 */
	public String mf_get_res(String key)
	{
		// Needs ppcli to exist, i.e. mf_do_tx or mf_do_enc must have run in Client mode first.
		// Otherwise this throws NullPointerException.
		return ppcli.getResValue(key);
	}
	
	
	
	
	/*=========================================================================*/
	/*                            PRIVATE FUNCTION                             */
	/*=========================================================================*/
	/**
	 * request data keyvalue 생성 - 등록된 key가 없으면 빈 문자열을 return
	 */
	private String buildKeyValue(String key)
	{
		// The key must have been registered through mf_add_set after mf_init_set. Unregistered
		// keys give "".
		for( int i = 0; i < 20; i++ )
		{
			if ( m_c_straReqData[i][0].equals( key ) )
				return key + "=" + m_c_straReqData[i][1];
						
		}        
		return "";
	}

	/*-=====================================================================*/
	/**
	 * PA 모듈을 이용한 응답메세지 처리
	 * @param void type(없음)
	 * @return boolean type (성공 : true, 실패 : false)
	 */
	private boolean sendToPaModule()
	{
		// Every exception from building or sending is caught, turned into "S102" with the full
		// stack trace in m_res_msg, and reported as false.
		try
		{				
			String reqString = this.buildReqString() ;
			// A new PpCliN per call. The send and receive text and the parsed response are copied
			// onto this object for getSendMsg, getRecvMsg and getRecvObj.
			ppcli = new PpCliN();
			ppcli.lf_PP_CLI_LIB__do_tx(reqString);
		    SendMsg       = ppcli.getSendMsg();
		    RecvMsg       = ppcli.getRecvMsg(); 
		    resObj        = ppcli.getResObject();
		    LogRecvMsg    = ppcli.getRecvDesMsg();
		}
		catch( Exception err )
		{
			m_res_cd  = "S102"                                ;
			m_res_msg = "연동 모듈 실행 오류 : " + getStackTrace ( err );
			return false;
		}
		return true;
	}

	/**
	 * PP_CLI 연결을 위한 거래 준비작업 String 생성   
	 * @param void type(없음)
	 * @return String type (요청 문자열)
	 */
	private String buildReqString()
	{
		// Pairs are joined with "," and the last one has no trailing comma. mf_get_req_msg's
		// replace strings depend on this exact field order.
		String reqString = "";
		// 홈 디렉토리
		reqString += "home="+m_c_strHomeDir+",";
		// KCP 고객 아이디
		reqString += "site_cd="+m_c_strSite_CD+",";
		// KCP 고객 키
		reqString += "site_key="+m_c_strSite_Key+",";
		// 거래구분
		reqString += "tx_cd="+m_c_strTx_CD+",";
		// PA Server URL
		reqString += "pa_url="+m_c_strPAURL+",";
		// PA Server 수신 PORT
		reqString += "pa_port="+m_c_strPAPorts+",";
		// 주문번호
		reqString += "ordr_idxx="+m_c_strOrdr_IDxx+",";
		// 지불 필수 데이터
		reqString += "payx_data="+m_c_strPayx_Data+",";
		// 주문 필수 
		reqString += "ordr_data="+m_c_strOrdr_Data.replaceAll(",", "\uFF0C")+",";
		// 수취 필수 
		reqString += "rcvr_data="+m_c_strRcvr_Data+",";
		// 에스크로 필수 
		reqString += "escw_data="+m_c_strEscw_Data+",";
		// 기타 필수 
		reqString += "modx_data="+m_c_strModx_Data+",";
		// 수령자 성명 
		reqString += "rcpt_data="+m_c_strRcpt_Data+",";
		// 가맹점 상호  
		reqString += "corp_data="+m_c_strCorp_Data+",";
		// 암호화 필수 
		reqString += "enc_data="+m_c_strEncData+",";
		// 암호화 요청 및 결과정보 
		reqString += "enc_info="+m_c_strEncInfo+",";
		// 추적번호
		reqString += "trace_no="+m_c_strTraceNo+",";
		// 접속고객 IP
		reqString += "cust_ip="+m_c_strCust_IP+",";
		// LOG LEVEL
		reqString += "log_level="+m_c_strLogLevel+",";
		// LOG PATH
		reqString += "log_path="+m_c_strLogPath+",";
		// 기타 옵션
		reqString += "opt="+m_c_strOpt+",";
		// TIME OUT
    	reqString += "time_out="+m_n_TimeOut;

		// Also kept for logging through getLogSendMsg. mf_do_enc does not go through here.
		LogSendMsg	=	reqString; 
		return reqString;
	}

	
	/**
	 * Error Handling용 Function
	 * @param throwable 예외
	 * @return String type (stack trace)
	 */
	public String getStackTrace(Throwable throwable)
	{
		// A null throwable gives "" instead of throwing.
		if(throwable == null){
			return "";
		}
	    // The writer must be flushed before reading the buffer, or the trace could be cut short.
	    ByteArrayOutputStream bao = new ByteArrayOutputStream();
	    PrintWriter writer = new PrintWriter(bao);
	    throwable.printStackTrace(writer);
	    writer.flush();
	    return bao.toString();
	}
	
	/**
	 * KCP로 전송할 데이타 return                  
	 * @param void type(없음)
	 * @return String type (결과메세지)
	 */
	public String getSendMsg()
	{
		return SendMsg;
	}
	
	/**
	 * KCP로 부터 수신받은 전문 return                 
	 * @param void type(없음)
	 * @return String type (결과메세지)
	 */
	public String getRecvMsg()
	{
		return RecvMsg;
	}
	
	/**
	 * KCP로 부터 수신된 응답메세지 return
	 * @param void type(없음)
	 * @return HashTable type (응답메세지)
	 */
	public Hashtable getRecvObj()
	{
		return resObj;
	}
	
	/**
	 * 응답메세지중 특정 key값으로 매칭되어지는 value값을 return
	 * @param key               응답메세지 key 값
	 * @return String type (응답메세지)
	 */
	public String getRecvMsgOfKey(String key)
	{
		Object obj;
		// Both a missing response table and a missing key give "", never null, so callers can call
		// equals on the result directly.
		if( resObj == null ){
			return "";
		}else{
			if( (obj = resObj.get(key) ) == null ){
				return "";
			}
		}
		// Assumes every response value is a String. Any other type throws ClassCastException.
		return (String)obj;
	}	

	/**
	 * KCP에서 받은 응답값을 return                  
	 * @param key               응답메세지 key 값
	 * @return String type (응답메세지)
	 */
	public String mf_get_res_msg_key(String key)
	{
		return getRecvMsgOfKey(key);
	}
	
		
	/**
	 * KCP로 부터 수신된 응답값 parsing                  
	 * @param str               응답메세지
	 * @return void type(없음)
	 */
	public void parse(String str)
	{
		// Replaces any earlier response. res_cd and res_msg become "" when absent from str.
		resObj = StringParse.parseUS(str);
		m_res_cd   = getRecvMsgOfKey("res_cd");
		m_res_msg  = getRecvMsgOfKey("res_msg");	
	}

	/**
	 * KCP로 부터 수신된 응답값 parsing                  
	 * @param str               응답전문
	 * @return void type(없음)
	 */
	public void mf_res_msg_parse(String str)
	{
		parse(str);
	}
	
	/**
	 * 로그용 KCP로 전송할 데이타 return                  
	 * @param void type(없음)
	 * @return String type (결과메세지)
	 */
	public String getLogSendMsg()
	{
		return LogSendMsg;
	}
	
	/**
	 * 로그용 KCP로 부터 수신받은 전문 return                 
	 * @param void type(없음)
	 * @return String type (결과메세지)
	 */
	public String getLogRecvMsg()
	{
		return LogRecvMsg;
	}
}
