/*
 * Receives WeChat SDK payment callbacks: onCreate and onNewIntent both pass the incoming intent to
 * an IWXAPI built from the wx_api_key string, and the SDK then calls onResp. A successful pay
 * response broadcasts "pay.reportsucc" carrying ZimVIPActivity.vipType and opens ZimHomeActivity,
 * while every response ends by finishing this activity.
 */
package chat.appointment.play.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import chat.appointment.play.R;
import chat.appointment.play.Zimui.activity.ZimHomeActivity;
import chat.appointment.play.Zimui.activity.ZimVIPActivity;
import chat.appointment.play.Zimui.app.ZimChatApplication;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// wxApi is created only here, so onNewIntent depends on onCreate having run first.
		wxApi = WXAPIFactory.createWXAPI(this, ZimChatApplication.getInstance().getResources().getString(R.string.wx_api_key));  
        wxApi.handleIntent(getIntent(),this);
	}
	
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);  
		// The result text only feeds the log line below and is never shown to the user.
		String result = "";
        // Responses of any other type skip the switch and simply finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { 
        	switch (resp.errCode) {
			case 0:
				result = "支付成功";
				Intent intent = new Intent();
				intent.putExtra("pay", ZimVIPActivity.vipType);
				intent.setAction("pay.reportsucc");  
				// Setting the package keeps the broadcast inside this app.
				intent.setPackage(getPackageName());
				sendBroadcast(intent); 
				
				Intent it = new Intent(WXPayEntryActivity.this, ZimHomeActivity.class);
				startActivity(it);
				finish();
				break;
			// A code of -1 logs the cancel text, and any other nonzero code counts as failure.
			case -1:
				result = "您已取消支付";
				break;

			default:
				result = "支付失败";
				break;
			}
            Log.d("WXPayEntryActivity", "onPayFinish, result = " + result);  
        }
        finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This keeps getIntent returning the newest intent.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}
	
	
}
