/*
 * Lets the user edit their phone number. The current number and user ID arrive as intent extras,
 * and the edited number is posted with xUtils. On a 200 reply the screen rebuilds the stored user
 * record in shared preferences and returns the new number to its caller. onClick rejects an empty
 * field before updataUserPhone runs, and the success callback is the only place that sets a
 * result.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 修改手机号码
* */
public class MainChangeTelePhoneActivity extends Activity implements View.OnClickListener{
	/**
	 * Kept so the launch intent can be reused as the result intent that carries the new number
	 * back.
	 */
	private Intent intent;
	private EditText etPhone;
	private String mPhoneNumble,userID;
	private Context context;
	private Button btnSave;
	private ImageView back_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_change_tel);
		context=this;
		intent=getIntent();
		mPhoneNumble = intent.getStringExtra("PhoneNumble");
		userID=intent.getStringExtra("userID");
		back_img=(ImageView) findViewById(R.id.back_img);
		etPhone=(EditText) findViewById(R.id.et_phone);
		btnSave=(Button) findViewById(R.id.btn_save);
		etPhone.setText(mPhoneNumble);
		// Puts the cursor after the pre-filled number; the PhoneNumble extra must be non-null
		// because its length is read here.
		etPhone.setSelection(mPhoneNumble.length());
		back_img.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.back_img:
			
			this.finish();
			break;
		case R.id.btn_save:
			// Only an empty field is rejected; any other text goes to updataUserPhone unchanged.
			if (TextUtils.isEmpty(etPhone.getText().toString())) {
				Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else {
				updataUserPhone();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Posts userID and telephone as form body parameters. The reply is parsed as JSON with a
	 * numeric code and, on success, a newdata array.
	 */
	private void updataUserPhone() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userID",userID);
		params.addBodyParameter("telephone", etPhone.getText().toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, MyPath.updateUserphone_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String message){
						Toast.makeText(context, "当前网络不稳定",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resq) {
						String json = resq.result;
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 响应不是合法的JSON时提示更新失败
						if (jsonObject == null) {
							Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
							return;
						}
						// optInt yields 0 when code is missing, so such a reply takes the same
						// path as any non-200 code: no message and the screen stays open.
						int code = jsonObject.optInt("code");
						if (code == 200) {
							Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
							JSONArray array = jsonObject.optJSONArray("newdata");
							// Rebuilds the record as {code: 200, data: newdata}, the shape other
							// screens parse with UserBean, where getData().get(0) is the current
							// user.
							JSONObject object = new JSONObject();
							try {
								object.put("code", 200);
								object.put("data", array);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							SharePrefUitl.saveStringData(context,
									"NeightClubUserData", object.toString());
							// The result key is mPhoneNumble, not the PhoneNumble key read on
							// entry, so the caller must read this returned key.
							intent.putExtra("mPhoneNumble", etPhone.getText().toString());
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				});
		}
}
