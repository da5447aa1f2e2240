/*
 * Receives WeChat SDK callbacks for login. onCreate hands the launching intent to the shared API
 * object held by P2PApplication, which then calls back onReq or onResp on this activity. A
 * successful login response has its auth code posted on the default EventBus, while denied,
 * cancelled and other outcomes are only logged. The activity finishes after every response.
 */
package com.quarotec.gw.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private Context mContext;
	private static final String TAG = "WXEntryActivity";
	private static final int RETURN_MSG_TYPE_LOGIN = 1;
	private static final int RETURN_MSG_TYPE_SHARE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate");
		mContext = this;
		// P2PApplication.mWxApi must already exist when WeChat starts this activity, because
		// handleIntent dispatches the result to this handler.
		P2PApplication.mWxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i(TAG, "onReq:------>");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onResp:------>");
		Log.i(TAG, "error_code:---->" + resp.errCode);
		int type = resp.getType();
		// Only ERR_OK can carry a usable code, so the other branches fall through to finish.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			break;
		case BaseResp.ErrCode.ERR_OK:
			// Type 1 marks an auth response, which makes the SendAuth.Resp cast on the next line
			// valid.
			if (type == RETURN_MSG_TYPE_LOGIN) {
				String code = ((SendAuth.Resp) resp).code;
				Log.i(TAG, "code:------>" +code);
				// Hand the login auth code to whoever started the WeChat login
				EventBus.getDefault().post(EventMsg.NewMsg(12292, code));
			}
			break;
		default:
			break;
		}
		// Reached for every errCode, so the activity never stays open after a result.
		finish();
	}

}
