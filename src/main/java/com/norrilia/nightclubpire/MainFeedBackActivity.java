/*
 * Collects free-text feedback and posts it, together with the logged-in user's ID, to the feedback
 * endpoint. The user ID is parsed from the JSON that login stores under NeightClubUserData, so a
 * saved login is a precondition. A reply with code 200 thanks the user and closes the screen;
 * anything else leaves it open.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrilia.nightclubpire.bean.UserBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 意见反馈
* */
public class MainFeedBackActivity extends Activity implements View.OnClickListener{
	private Context context;
	private ImageView back_img;
	private EditText et_feedBackContent;
	private Button btn_Submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_feed_back);
		context=this;
		back_img=(ImageView) findViewById(R.id.back_img);
		et_feedBackContent=(EditText) findViewById(R.id.et_feedBackContent);
		btn_Submit=(Button) findViewById(R.id.btn_Submit);
		back_img.setOnClickListener(this);
		btn_Submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.btn_Submit:
			// Empty text is rejected before any preference read or network call.
			if (TextUtils.isEmpty(et_feedBackContent.getText().toString())) {
				Toast.makeText(context, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			} else {
				sendFeedBack();
			}
			break;

		default:
			break;
		}
	}

	private void sendFeedBack() {
		// The first entry of data in the saved login record is taken as the current user; with no
		// saved record, no user can be read here.
		String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
		UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
		UserBean.User user = userBean.getData().get(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userID", user.getUserid());
		params.addBodyParameter("content", et_feedBackContent.getText().toString());
		// Each submission creates its own HttpUtils instance and sends userID and content as form
		// body parameters.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, MyPath.feedback_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message){
						Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resq) {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(resq.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A parse failure leaves jsonObject null. That case and every non-200 code
						// skip this branch, so the screen stays open with no message.
						if (jsonObject != null && jsonObject.optInt("code") == 200) {
							Toast.makeText(context, "感谢您的反馈", Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});
	}
}
