package com.lg.poker;

import android.content.Context;

import com.lg.poker.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtility {
	// The game's WeChat AppID: a placeholder.
	public static final String APP_ID = "wx0000000000000000";

	public static IWXAPI api = null;
	public static IWXAPI payApi = null;
	// Login and share results, kept for the game to read.
	public static String loginCode = null;
	public static String shareResult = null;

	// Creates and registers one API for login, share and pay, then replays a pay result that came before payApi was ready.
	public static void init(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
		payApi = api;
		WXPayEntryActivity.InitHandle();
	}

	public static void onLoginWX(int errCode, String code) {
		loginCode = code;
	}

	public static void onShareWX(int errCode, String result) {
		shareResult = result;
	}
}
