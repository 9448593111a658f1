/*
 * Checks how Doc reads a comma-joined key=value request text: its getters, the defaults for absent
 * fields, the order of the encrypted data buffer, toString, and convertUtf8b.
 */
package kr.co.dratelix.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import kr.co.dratelix.util.PpCliUtil;

public class DocTest
{
	@Test
	public void requestTextGivesItsFields()
	{
		// payx_data=card_no=1 shows that only the first '=' splits a pair, and ordr_data= gives an
		// empty field.
		Doc doc = new Doc("home=/app,site_cd=T0000,site_key=key,tx_cd=00100000,pa_url=localhost,pa_port=8090,"
				+ "ordr_idxx=ORD-1,payx_data=card_no=1,ordr_data=,enc_data=E,trace_no=TR1,cust_ip=1.2.3.4,"
				+ "log_level=2,log_path=/logs,opt=x");
		assertEquals("/app", doc.getHome());
		assertEquals("T0000", doc.getSiteCd());
		assertEquals("8090", doc.getPaPort());
		assertEquals("card_no=1", doc.getPayxData());
		assertEquals("", doc.getOrdrData());
		assertEquals("TR1", doc.getTraceNo());
		assertEquals("1.2.3.4", doc.getCustIp());
		assertEquals("2", doc.getLogLevel());
		assertEquals("/logs", doc.getLogPath());
		assertEquals("x", doc.getOpt());
	}

	@Test
	public void absentFieldsTakeTheirDefaults()
	{
		Doc doc = new Doc("home=/app,site_cd=T0000,log_level=0");
		// With no trace_no given, one is made from site_cd followed by 11 more characters, and
		// cust_ip falls back to PpCliUtil.getIpAddress.
		assertTrue(doc.getTraceNo().startsWith("T0000"));
		assertEquals("T0000".length() + 11, doc.getTraceNo().length());
		assertEquals(PpCliUtil.getIpAddress(), doc.getCustIp());
		assertEquals("/app" + File.separator + "log", doc.getLogPath());
		// log_path defaults to log under home, and log_level=0 comes back as 3. With neither home
		// nor log_level set, the level is 1 and log_path stays empty.
		assertEquals("3", doc.getLogLevel());

		doc = new Doc("site_cd=T0000");
		assertEquals("1", doc.getLogLevel());
		assertEquals("", doc.getLogPath());
	}

	@Test
	public void encBufJoinsNonEmptyDataInFixedOrder()
	{
		Doc doc = new Doc("corp_data=C,ordr_data=O,payx_data=P,modx_data=M,rcvr_data=");
		assertEquals("P\u001cM\u001cO\u001cC\u001c", doc.getEncBuf());
	}

	@Test
	public void toStringListsOnlyFieldsWithAValue()
	{
		Doc doc = new Doc("site_cd=T0000,ordr_idxx=,trace_no=TR1,cust_ip=1.2.3.4,log_level=2");
		// Empty fields such as ordr_idxx= are left out, and each field that remains prints as
		// name=[value] followed by a comma and a space.
		assertEquals("site_cd=[T0000], trace_no=[TR1], cust_ip=[1.2.3.4], log_level=[2], ", doc.toString());
	}

	@Test
	public void convertUtf8bReadsDataFieldsUtf8BytesAsEucKr() throws Exception
	{
		Doc doc = new Doc("site_cd=가맹점,ordr_idxx=주문,corp_data=상호");
		doc.convertUtf8b();
		// Data fields have their UTF-8 bytes read back as EUC-KR, while site_cd keeps its text.
		assertEquals(new String("주문".getBytes("UTF-8"), "EUC-KR"), doc.getOrdrIdxx());
		assertEquals(new String("상호".getBytes("UTF-8"), "EUC-KR"), doc.getCorpData());
		assertEquals("가맹점", doc.getSiteCd());
	}
}
