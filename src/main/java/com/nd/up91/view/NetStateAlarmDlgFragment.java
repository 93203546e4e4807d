/*
 * A dialog shown when there is no network connection. Its login button retries and its cancel
 * button exits the application. newInstance keeps the caller's RenewLoginListener in a static
 * field. The login button rechecks the connection type, and only when it is not NONE does it call
 * the listener once, clear it and dismiss the dialog. Otherwise the dialog stays open.
 */
package com.nd.up91.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.p12.R;
import com.up91.common.android.App;
import com.up91.common.android.connect.ConnectionType;
import com.up91.common.android.connect.NetUtil;

/** 
 * 网络状态警告时调用的dialogFragment<br> 提供了renewLoginListener用于表征再次登陆的功能
 * 
 */
public class NetStateAlarmDlgFragment extends DialogFragment implements View.OnClickListener{
	/**
	 * Static, so the listener outlives any single dialog instance and the last non-null one passed
	 * to newInstance is used by every dialog after it, until a login button has used it.
	 */
	private static RenewLoginListener mLoginListene;
	private View btn_dlg_login;
	private View btn_dlg_cancel;
	
	/** 
	 * 执行业务逻辑类<br> 网络状态良好后,点击dialogFragment的登录按钮后执行的业务逻辑
	 * 
	 */
	public interface RenewLoginListener{
		void renewLogin();
	}
	
	/** 
	 * 得到NetStateAlarmDlgFragment对象<br> 
	 * @param  renewLoginListene  
	 * 			执行业务逻辑类
	 * @return  
	 */
	public static NetStateAlarmDlgFragment newInstance(RenewLoginListener renewLoginListene){
		// A null argument leaves the previously stored listener in place instead of clearing it.
		if (renewLoginListene!=null) {
			mLoginListene=renewLoginListene;
		}
		NetStateAlarmDlgFragment dlg = new NetStateAlarmDlgFragment();
		return dlg;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dlg);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.dlg_net_alarm, container, false);
		btn_dlg_login = v.findViewById(R.id.btn_dlg_login);
		btn_dlg_cancel = v.findViewById(R.id.btn_dlg_cancel);
		
		btn_dlg_login.setOnClickListener(this);
		btn_dlg_cancel.setOnClickListener(this);
		
		return v;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_dlg_login:
			//通过获取当前网络类型,判断网络状态是否良好;良好则执行登录业务逻辑,否则dialog继续存在
			NetUtil.setCurrConnectionType(getActivity());
			if (!NetUtil.getCunnConnType().equals(ConnectionType.NONE)&&mLoginListene!=null) {
				mLoginListene.renewLogin();
				// Cleared after one call, so a listener passed to newInstance runs at most once.
				mLoginListene = null;
				dismiss();
			}
			break;	
			
		case R.id.btn_dlg_cancel:
			// Cancel exits the whole application rather than only dismissing the dialog.
			App.getApplication().exit();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//设置dialogfragment样式禁止点击外围关闭
		getDialog().setCanceledOnTouchOutside(false);
	}
}
