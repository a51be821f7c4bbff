/*
 * Receives WeChat SDK callbacks for login and sharing. onCreate and onNewIntent pass the incoming
 * intent to WXUtility.api.handleIntent, which calls back onReq or onResp on this activity. A
 * successful auth response hands its code to WXUtility.onLoginWX, and a successful share response
 * calls WXUtility.onShareWX; each is followed by a toast, and every request or response ends by
 * finishing the activity.
 */
package com.lg.poker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lg.poker.MainActivity;
import com.lg.poker.WXUtility;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXUtility.api.handleIntent(getIntent(), this);
		// Runs only on first creation, not on onNewIntent, so a reused instance does not clear the
		// waiting state again.
		MainActivity.cancelWaiting();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps later getIntent calls consistent with the intent just
		// handled.
		setIntent(intent);
		WXUtility.api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = null;

		Log.d("thirteenwater", "onResp type = " + resp.getType() + "...." + " errCode =" + resp.errCode);
		// Failed, denied or cancelled responses skip both branches and go straight to finish with
		// no toast.
		if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// The cast holds because the type check above confirms this is a SendAuth response.
			String wxCode = ((SendAuth.Resp) resp).code;
			WXUtility.onLoginWX(resp.errCode, wxCode);

			Log.d("thirteenwater", "onResp code = " + wxCode);
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = "发送被拒绝";
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = "用户取消";
					break;
				case BaseResp.ErrCode.ERR_OK:
					result = "授权成功";
					break;
				default:
					result = "未知错误，发送返回";
					break;
			}
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		} else if(resp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			WXUtility.onShareWX(resp.errCode, "Wechatshare");

			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = "发送被拒绝";
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = "用户取消";
					break;
				case BaseResp.ErrCode.ERR_OK:
					result = "分享成功";
					break;
				default:
					result = "未知错误，发送返回";
					break;
			}
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
