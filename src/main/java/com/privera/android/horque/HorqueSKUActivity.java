/*
 * Bridges a native game's commerce requests to the DKPlatform payment SDK inside a
 * FragmentActivity that subclasses complete. On creation it asks the subclass to request startup
 * permissions, then starts the SDK, and a 5001 init reply leads on to bdgameInit. A
 * COMMERCE_PURCHASE bundle handled by SKUMessageHandler stores the price, title and a fresh UUID,
 * returns that UUID to native code and opens the pay center on the UI thread. RechargeCallback
 * later reads those same fields to report completion or cancellation through NativeBindings. The
 * exit path sets mRealExit so that onDestroy ends the process.
 */
package com.privera.android.horque;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class HorqueSKUActivity extends FragmentActivity {
	/**
	 * Price, title and UUID of the purchase in flight are written when COMMERCE_PURCHASE is
	 * handled and read by RechargeCallback, so a second purchase started before the first reply
	 * overwrites them.
	 */
	private String mProductPrice = "";
	private String mProductTitle = "";
	private String mPurchaseUUID = "";
	/**
	 * Only the exit callback sets this, and onDestroy kills the process only when it is true, so
	 * an ordinary destroy such as one from a configuration change leaves the process running.
	 */
	private boolean mRealExit = false;
	/**
	 * Request code sent with the startup permission request and matched in
	 * onRequestPermissionsResult.
	 */
	private final int PERMISSION_RESPONSE_STARTUP = 200;
	private List<String> mSKUPermissions = new ArrayList<>();

	protected void vendorInitOver(){}

	/**
	 * Always false unless a subclass overrides it.
	 */
	public boolean IsPaused(){
		return false;
	}
	protected void PostMessage(String what, long delayMS, Object... args) {
	}

	protected class SKUMessageHandler extends Handler {
		/**
		 * Dispatches on the bundle's "what" string and returns true only for the cases it acts on:
		 * the availability check, the purchase and the exit dialog. A missing "what" or any other
		 * value returns false.
		 */
		protected boolean SKUProcessBundle(Bundle messageData) {
			boolean retValue = false;
			String what = messageData.getString("what");
			if (what == null) {
			} else if (what.equals("VERIFY_GOOGLE_IABHELPER")) {

			} else if (what.equals("COMMERCE_CHECK_AVAILABLE")) {
				// Availability is always answered true without querying the SDK.
				NativeBindings.SendNativeMessage("COMMERCE_CHECK_AVAILABLE_COMPLETED", true);
				retValue = true;

			} else if (what.equals("COMMERCE_PRODUCT_INFO_REQUEST")) {

			} else if (what.equals("COMMERCE_PURCHASE")) {
				String productId = messageData.getString("arg0");
				String productPrice = messageData.getString("arg1");
				String productTitle = messageData.getString("arg2");
				// A new random UUID for each purchase, handed to native code at once and echoed
				// later in the COMPLETED or CANCELED message.
				String purchaseUUID = NativeBindings.GetUUID();
				mProductPrice = productPrice;
				mProductTitle = productTitle;
				mPurchaseUUID = purchaseUUID;
				// The UUID is posted before doPay is called, so the native caller already holds it
				// when the pay center opens.
				NativeBindings.PostNativeResult(purchaseUUID);
				doPay(productId, productPrice, productTitle);
				retValue = true;
			} else if (what.equals("GET_CROSS_CLIENT_TOKEN")) {

			} else if (what.equals("SHOWEXITDIALOG")) {
				showExitDialog();
				retValue = true;
			}
			return retValue;
		}

		public void PostMessage(String what, long delayMS, Object... args) {
		}
	}

	public boolean IsNetworkAvailable() {
		// getActiveNetworkInfo returns null when there is no default network, which yields false;
		// a network that exists but is not connected also yields false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	public void LogKeyValue(String key, String value) {
	}

	public void LogError(int logPriority, String codePath, String details) {
	}

	public void Complain(String tag, String message, boolean devOnly, boolean force) {
	}

	public String BuildDeviceId() {
		return "";
	}

	public String GetIMEI() {
		return "";
	}

	/**
	 * Subclasses perform the actual request; initPermissions passes PERMISSION_RESPONSE_STARTUP as
	 * the code that onRequestPermissionsResult switches on.
	 */
	public abstract void RequestPermissions(String[] perm, int nRequestCode);

	public abstract boolean HasPermission(String perm);

	private void initPermissions() {
		// Cleared first so a repeated call builds the array from scratch instead of appending
		// duplicates.
		mSKUPermissions.clear();
		mSKUPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
		mSKUPermissions.add("android.permission.READ_PHONE_STATE");
		mSKUPermissions.add("android.permission.GET_ACCOUNTS");
		mSKUPermissions.add("android.permission.READ_CONTACTS");

		// request permission
		RequestPermissions(
				mSKUPermissions.toArray(new String[mSKUPermissions.size()]),
				PERMISSION_RESPONSE_STARTUP);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRealExit = false;
		// Permissions are requested before the payment SDK is started.
		initPermissions();
		initIAP();
	}

	private void initIAP() {
		// Starts the SDK in pay mode, and its reply goes to initcompletelistener.
		DKPlatform.getInstance().init(this, true,
				DKPlatformSettings.SdkMode.SDK_PAY, initcompletelistener);
	}

	/**
	 * Parses function_code from the init reply, and only 5001 continues to bdgameInit, whose own
	 * reply is ignored. Any other code does nothing, and malformed JSON or a missing key is caught
	 * and only printed.
	 */
	public IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
		@Override
		public void onResponse(String jsonString) {
			try {
				JSONObject jsonobj = new JSONObject(jsonString);
				int statusCode = jsonobj.getInt("function_code");
				if (statusCode == 5001) {
					DKPlatform.getInstance().bdgameInit(HorqueSKUActivity.this,
							new IDKSDKCallBack() {

								@Override
								public void onResponse(String jsonString) {
								}
							});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void StaticInit() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics resume here and pause in onPause, so the SDK tracks the same foreground
		// periods as the activity.
		DKPlatform.getInstance().resumeBaiduMobileStatistic(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DKPlatform.getInstance().pauseBaiduMobileStatistic(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reached with true only after the exit callback, and it ends the whole process, native
		// code included, instead of leaving it alive after finish.
		if (mRealExit) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array has nothing to inspect, so it returns early.
		if (permissions.length == 0) {
			return;
		}
		switch (requestCode) {
			case PERMISSION_RESPONSE_STARTUP:
				for (int i = 0; i < permissions.length; i++) {
					String permission = permissions[i];
					int grantResult = grantResults[i];
				}
				break;
			default:
				break;
		}
	}

	protected void showExitDialog() {
		// The callback ignores its JSON, so any reply counts as confirmation: it shows a toast,
		// marks a real exit and finishes, which leads onDestroy to kill the process.
		DKPlatform.getInstance().bdgameExit(this, new IDKSDKCallBack() {
			@Override
			public void onResponse(String jsonString) {
				Toast.makeText(HorqueSKUActivity.this, "退出游戏", Toast.LENGTH_LONG)
						.show();
				mRealExit = true;
				finish();

			}
		});
	}

	/**
	 * Handles the pay center reply according to function_status_code. Only 3010 sends
	 * COMMERCE_PURCHASE_COMPLETED, while every other code and any parse failure sends
	 * COMMERCE_PURCHASE_CANCELED with mPurchaseUUID, plus an ANALYTIC_EVENT and a toast.
	 */
	IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {

		@Override
		public void onResponse(String jsonString) {
			Log.d("GamePropsActivity", jsonString);
			try {
				JSONObject JsonOrder = new JSONObject(jsonString);
				int statusCode = JsonOrder.getInt("function_status_code");
				if (statusCode == 3010) {
					String orderId = null;
					// Each order field is read only if its key is present, so an absent key leaves
					// null, and productId and orderId then go to native code as null.
					if (JsonOrder.has("bd_order_id")) {
						orderId = JsonOrder.getString("bd_order_id");
					}
					String orderStatus = null;
					if (JsonOrder.has("bd_order_status")) {
						orderStatus = JsonOrder.getString("bd_order_status");
					}
					String productId = null;
					if (JsonOrder.has("bd_order_product_id")) {
						productId = JsonOrder.getString("bd_order_product_id");
					}
					String payChannelType = null;
					if (JsonOrder.has("bd_order_pay_channel")) {
						payChannelType = JsonOrder
								.getString("bd_order_pay_channel");
					}
					String productPrice = null;
					if (JsonOrder.has("bd_order_price")) {
						productPrice = JsonOrder.getString("bd_order_price");
					}
					String originalProductPrice = null;
					if (JsonOrder.has("bd_order_price_original")) {
						originalProductPrice = JsonOrder
								.getString("bd_order_price_original");
					}

					Toast.makeText(HorqueSKUActivity.this,
							"道具购买成功!\n金额:" + productPrice + "元", Toast.LENGTH_LONG)
							.show();
					// The analytics pay call uses the price and title stored when the purchase
					// started, not the price in this reply, and runs only when the reply carried a
					// product id.
					if (!TextUtils.isEmpty(productId)) {
						UMGameAgent
								.pay(Double.parseDouble(mProductPrice),
										mProductTitle, 1, 1.0d, 3);
					}
					// Arguments follow the order product id, purchase UUID, order id.
					NativeBindings.SendNativeMessage(
							"COMMERCE_PURCHASE_COMPLETED", productId,
							mPurchaseUUID, orderId);
				} else if (statusCode == 3015) {
					// Among the cancel branches, 3014 and 3012 pass false as the first flag and
					// log purchasing_cancelled with the raw response. The branches for 3015, 3011
					// and 3013, unknown codes and the exception path pass true and log an error
					// type instead.
					NativeBindings.SendNativeMessage(
							"COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, true, false);
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT",
							"iab_error", "type", "payload_verification_failed");
					Toast.makeText(HorqueSKUActivity.this, "用户透传数据不合法",
							Toast.LENGTH_LONG).show();
				} else if (statusCode == 3014) {
					NativeBindings.SendNativeMessage(
							"COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, false,
							false);
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT",
							"iab_error", "type", "purchasing_cancelled", "response",
							jsonString);
					Toast.makeText(HorqueSKUActivity.this, "玩家关闭支付中心",
							Toast.LENGTH_LONG).show();
				} else if (statusCode == 3011) {
					Log.e("qq", "DkErrorCode.BDG_RECHARGE_FAI");
					NativeBindings.SendNativeMessage(
							"COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, true,
							false);
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT",
							"iab_error", "type", "billing_purchasing_error");
					Toast.makeText(HorqueSKUActivity.this, "购买失败",
							Toast.LENGTH_LONG).show();
				} else if (statusCode == 3013) {
					NativeBindings.SendNativeMessage(
							"COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, true,
							false);
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT",
							"iab_error", "type", "billing_purchasing_error");
					Toast.makeText(HorqueSKUActivity.this, "购买出现异常",
							Toast.LENGTH_LONG).show();
				} else if (statusCode == 3012) {
					NativeBindings.SendNativeMessage(
							"COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, false,
							false);
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT",
							"iab_error", "type", "purchasing_cancelled", "response",
							jsonString);
					Toast.makeText(HorqueSKUActivity.this, "玩家取消支付",
							Toast.LENGTH_LONG).show();
				} else {
					NativeBindings.SendNativeMessage(
							"COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, true,
							false);
					NativeBindings.SendNativeMessage("ANALYTIC_EVENT",
							"iab_error", "type", "billing_purchasing_error");
					Toast.makeText(HorqueSKUActivity.this, "未知情况",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// A missing function_status_code or unparsable JSON lands here and is reported
				// with the same message and flags as an unknown code.
				NativeBindings.SendNativeMessage(
						"COMMERCE_PURCHASE_CANCELED", mPurchaseUUID, true,
						false);
				NativeBindings.SendNativeMessage("ANALYTIC_EVENT",
						"iab_error", "type", "billing_purchasing_error");
				Toast.makeText(HorqueSKUActivity.this, "支付异常",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}
	};

	private void doPay(final String baId, final String baPrice, final String baTitle) {
		// runOnUiThread runs the block at once when already on the UI thread and otherwise queues
		// it, so the pay center is always opened from the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new props object is built from the purchase arguments for every call, and the
				// SDK reply goes to RechargeCallback.
				GamePropsInfo propsFirst = new GamePropsInfo(baId, baPrice,
						baTitle, "baidu");
				propsFirst.setThirdPay("qpfangshua");
				DKPlatform.getInstance().invokePayCenterActivity(HorqueSKUActivity.this, propsFirst, null, null,
						RechargeCallback);
			}
		});

	}
}
