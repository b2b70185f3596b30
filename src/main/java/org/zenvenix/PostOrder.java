/*
 * Runs on its own thread. It reads "<openid>.txt" from app storage, splits it into records on '|'
 * and fields on '&', and for each record that has the field "openid=<this id>" posts the session
 * keys, peersite and the raw record to TencentSdk.getUrl.
 */
package org.zenvenix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

/**
 * Posts the orders stored in the user's local order file to the order server
 * and updates the file for each order the server accepts.
 */

public class PostOrder extends Thread {

	private String m_open_id;
	private String m_openkey;
	private String m_pf;
	private String m_pfkey;
	public PostOrder(String open_id_, String openkey, String pf, String pfkey){
		m_open_id = open_id_;
		m_openkey = openkey;
		m_pf = pf;
		m_pfkey = pfkey;
	}

	@Override
	public void run() {
		try {
			FileInputStream in = TencentSdk.instance.gameActivity.openFileInput(m_open_id+".txt");
			String buf;
			buf = YSDKCallback.readInStream(in);
			String strT;
			String orderini[] = buf.split("\\|");
			for(int l=0;l<orderini.length;l++){
				// Processing stops at the first empty record: "a|b" sends both records, but "a||b"
				// never reaches b.
				if (orderini[l].equals("")) {
					break;
				}

				String[] keyValueStr = orderini[l].split("&");
				int  i=0;
				for(;i<keyValueStr.length;i++){
					strT = keyValueStr[i].trim();
					if(strT.equals("openid="+m_open_id)){
						String paramStr = "";
						paramStr += "openkey="+m_openkey+"&";
						paramStr += "pf="+m_pf+"&";
						paramStr += "pfkey="+m_pfkey+"&";
						paramStr += "peersite="+TencentSdk.instance.getSDKNum1()+"&";
						paramStr += orderini[l];
						String sbs = new String(paramStr.getBytes(), "utf-8");
						String result = HttpUtil.doPost(TencentSdk.getUrl, sbs);
						result = result.trim();
						// Only a reply of exactly "success" after trimming updates the file for
						// that record; other replies leave it for a later run.
						if (result.equals("success")){
							YSDKCallback.doUpdateFile(orderini[l], m_open_id, false);
						}
					}
				}

			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
