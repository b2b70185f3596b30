/*
 * Shows one login-choice overlay, inflated from tx_switch, on the decor view of the activity
 * passed to setInstance, so setInstance must run before ShowTxSitch. The static Tx_Swith also
 * serves as the "shown" flag: ShowTxSitch does nothing while it is set, and RemoveTxSitch clears
 * it. Either button removes the overlay and then calls TencentSdk.instance.SetPlatform with
 * ePlatform.QQ or ePlatform.WX and true, which starts the login.
 */
package org.zenvenix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.liujin.tencentlib.R;
import com.tencent.ysdk.framework.common.ePlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Overlay that lets the player choose between QQ and WeChat login.
 */

public class TX_Switch {

	private static View Tx_Swith;
	private static TX_Switch m_TxSwich = null;
	private static Cocos2dxActivity instance;
	private static ViewGroup viewgroup;

	public static TX_Switch shareInstance(){
		if (m_TxSwich == null) {
			m_TxSwich = new TX_Switch();
		}
		return m_TxSwich;
	}

	public void ShowTxSitch(){
		if (Tx_Swith != null) {
			return;
		}

		viewgroup = (ViewGroup) instance.getWindow().getDecorView();
		Tx_Swith = ((LayoutInflater) Cocos2dxActivity.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tx_switch, null);
		ImageButton qqbtn = (ImageButton)Tx_Swith.findViewById(R.id.qqlogin);
		ImageButton weixinbtn = (ImageButton)Tx_Swith.findViewById(R.id.weixinlogin);
		qqbtn.setOnClickListener(listener);
		weixinbtn.setOnClickListener(listener);
		viewgroup.addView(Tx_Swith);
	}

	/**
	 * The overlay is removed before SetPlatform, so it is already gone when the login progress
	 * dialog appears.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ImageButton bt = (ImageButton) v;
			System.out.println("Android listener");
			if (bt.getId() == R.id.qqlogin)
			{
				RemoveTxSitch();
				TencentSdk.instance.SetPlatform(ePlatform.QQ, true);
			}
			else if(bt.getId() == R.id.weixinlogin)
			{
				RemoveTxSitch();
				TencentSdk.instance.SetPlatform(ePlatform.WX, true);
			}
		}
	};

	public void RemoveTxSitch(){
		// Requires an earlier ShowTxSitch, because viewgroup is only assigned there.
		viewgroup.removeView(Tx_Swith);
		Tx_Swith = null;
	}

	public static void setInstance(Cocos2dxActivity tInstance){
		instance = tInstance;
	}
}
