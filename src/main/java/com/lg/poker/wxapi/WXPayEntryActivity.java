/*
 * Receives WeChat pay results. onCreate and onNewIntent store this activity and its intent in
 * static fields and hand the intent to WXUtility.payApi when it is set. The SDK then calls onResp,
 * which shows a toast for pay responses, clears the statics and finishes. If payApi was null when
 * the intent arrived, InitHandle can later replay the stored intent.
 */
package com.lg.poker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lg.poker.WXUtility;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * These hold the most recent activity and intent for InitHandle to replay. Both are
	 * overwritten on every create and every new intent, and cleared once a response is handled.
	 */
	static IWXAPIEventHandler handle = null;
	static Intent saveIntent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WXPayEntryActivity.handle = this;
		saveIntent = getIntent();
		// With payApi still null the intent is only stored, leaving it for InitHandle to dispatch.
		if (null != WXUtility.payApi)
			WXUtility.payApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		saveIntent = intent;
		WXPayEntryActivity.handle = this;

		setIntent(intent);
		if (null != WXUtility.payApi)
			WXUtility.payApi.handleIntent(intent, this);
	}

	// Re-dispatches the last received intent to the last active handler
	public static void InitHandle() {
		if (null != WXUtility.payApi) {
			Log.d("thirteenwater", "InitHandle, errCode = ");
			// Both statics are null before any creation and again after onResp, so a replay finds
			// them set only in between.
			WXUtility.payApi.handleIntent(saveIntent, handle);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = null;

		Log.d("thirteenwater", "onPayFinish, errCode = " + resp.errCode);

		// Non-pay responses show no toast but still clear the statics and finish.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					result = "支付成功";
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = "用户取消支付";
					break;
				case BaseResp.ErrCode.ERR_COMM:
					result = "支付失败";
					break;
				default:
					result = "未知错误，发送返回";
					break;
			}

			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		// Clearing here keeps InitHandle from dispatching a result that was already handled.
		handle = null;
		saveIntent = null;
		finish();
	}
}
