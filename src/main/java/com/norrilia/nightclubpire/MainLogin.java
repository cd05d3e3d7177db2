/*
 * Logs a user in with phone number and password through a Volley queue owned by the activity.
 * onClick checks that both fields are filled. login disables the button and sends the request, and
 * both listeners re-enable it. On code 200 the whole response is saved under NeightClubUserData,
 * which other screens parse for the current user. A broadcast is then sent and RESULT_OK is
 * returned. The queue is stopped in onDestroy.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.fragment.MySelfFragment;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.MyJsonObjectRequest;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.norrilia.nightclubpire.utils.Volleyurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
* 登录
*
* */
public class MainLogin extends Activity implements View.OnClickListener {
    private Context context;
    private ImageView back_img;
    private EditText user_name;
    private EditText user_password;
    private Button but_login;
    /**
     * Created in onCreate and stopped in onDestroy, so requests queued by login live only as long
     * as this screen.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_login);
        context = this;
        requestQueue = Volley.newRequestQueue(context);
        back_img = (ImageView) findViewById(R.id.back_img);
        user_name = (EditText) findViewById(R.id.user_name);
        user_password = (EditText) findViewById(R.id.user_password);
        but_login = (Button) findViewById(R.id.but_login);
        back_img.setOnClickListener(this);
        but_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.but_login:
                // Fields are checked in order, phone first, so only the first missing one is
                // reported.
                if (TextUtils.isEmpty(user_name.getText().toString())) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(user_password.getText().toString())) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
                break;
        }
    }

    private void login() {
        // Disabling the button blocks duplicate submissions while the request is pending; both the
        // response and error listeners turn it back on.
        but_login.setClickable(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("telephone", user_name.getText().toString());
        map.put("password", user_password.getText().toString());
        // The telephone and password entries become the parameter string that MyJsonObjectRequest
        // receives along with the same URL.
        String params = Volleyurl.appendParameter(MyPath.login_url, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(MyPath.login_url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        but_login.setClickable(true);
                        // optInt gives 0 when code is absent, so such a reply shows the same
                        // wrong-account message as any other non-200 code.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // 保存用户数据并通知“我的”页面刷新
                            SharePrefUitl.saveStringData(context, "NeightClubUserData", jsonObject.toString());
                            // Saving comes before the broadcast, so a receiver that reads
                            // NeightClubUserData on this action already sees the new login.
                            sendBroadcast(new Intent(MySelfFragment.action));
                            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                            // Callers that start this screen for a result, such as
                            // MainPeopleDetailsActivity with request code 1, re-check their
                            // login-dependent state after it closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(context, "账号或密码错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                but_login.setClickable(true);
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the dispatcher threads that Volley.newRequestQueue started for this screen.
        requestQueue.stop();
    }
}
