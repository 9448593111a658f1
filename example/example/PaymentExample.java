package example;

import com.dratelix.J_PP_CLI_N;
import com.dratelix.J_PP_CLI_PG;

/**
 * Hands one transaction to the PA server through each front class. Run it against the stand-in
 * (stubs/), which refuses every payment.
 */
public class PaymentExample
{
	/**
	 * @param args not used
	 */
	public static void main(String[] args)
	{
		// J_PP_CLI_PG: settings from conf/conf_kcp.properties, test mode
		J_PP_CLI_PG pg = new J_PP_CLI_PG();
		pg.init("conf", "test");
		pg.put("ordr_idxx", "ORDER-0001");
		pg.put("good_mny", "1004");
		pg.send();
		System.out.println("PG_RES_CD  = " + pg.PG_RES_CD);
		System.out.println("PG_RES_MSG = " + pg.PG_RES_MSG);
		System.out.print(pg.printResMsg());

		// J_PP_CLI_N: the request built field by field
		J_PP_CLI_N cli = new J_PP_CLI_N();
		cli.mf_init("conf", "localhost", "8090", 0, "target/log");
		cli.mf_init_set();
		int payx = cli.mf_add_set("payx_data");
		cli.mf_set_us(payx, "good_mny", "1004");
		cli.mf_do_tx("T0000", "test_site_key", "00100000", "127.0.0.1", "ORDER-0002", "3", "");
		// With nothing listening on localhost:8090, m_res_cd is S202, the connect failure.
		System.out.println("m_res_cd   = " + cli.m_res_cd);
		System.out.println("m_res_msg  = " + cli.m_res_msg);
	}
}
