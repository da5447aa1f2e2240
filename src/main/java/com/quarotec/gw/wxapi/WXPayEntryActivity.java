/*
 * Receives WeChat payment callbacks. onCreate builds its own API object from
 * GlobalData.WECHAT_PAY_ID and passes the launching intent to it. onNewIntent passes later intents
 * to the same object, which depends on onCreate having set api first. Requests and responses are
 * only logged, and every response ends the activity.
 */
package com.quarotec.gw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	
	private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	Log.i(TAG, "WXEntryActivity onCreate.");
    	api = WXAPIFactory.createWXAPI(this, GlobalData.WECHAT_PAY_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Storing the new intent makes getIntent return the latest launch rather than the original
		// one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "onPayFinish onReq, errCode = " + req.getType());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish onResp, errCode = " + resp.errCode + " errorStr:" + resp.errStr);
		
		// Closes the activity after any response, whatever its errCode.
		finish();
	}
	
	protected void onDestroy() {
	    Log.d(TAG, "onDestroy");
	    super.onDestroy();

    }
}
