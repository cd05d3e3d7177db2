/*
 * Shows a person's profile, passed in as the princess extra, and lets a logged-in user follow or
 * unfollow them. attentionState is the shared state. getIsAttentionPeople sets it from the server
 * when the user is logged in, changeAttention flips it between 1 and 2 after a 200 reply, and
 * onClick picks the follow or unfollow URL from it. Leaving by the back icon or back key returns
 * the state in the tag extra. A user who is not logged in is sent to MainLogin, and the follow
 * status is fetched again afterwards.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.bean.PrincessBean;
import com.norrilia.nightclubpire.bean.UserBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.MyJsonObjectRequest;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.norrilia.nightclubpire.utils.UserUtil;
import com.norrilia.nightclubpire.utils.Volleyurl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
* 公主少爷详情
*
* */
public class MainPeopleDetailsActivity extends Activity implements View.OnClickListener {
    private Intent intent;
    private Context context;
    /**
     * Used only for isLogin checks before any step that needs the stored user record.
     */
    private UserUtil util;
    private RequestQueue requestQueue;
    private PrincessBean.Princess princess;
    /**
     * Set only by getIsAttentionPeople. changeAttention runs only when attentionState is 1 or 2,
     * which first happens in that method's response, so userID is filled by then.
     */
    private String userID;
    // 1 未关注，2 已关注
    private int attentionState;
    private ImageView back_img;
    private ImageView img_peopleHeader;
    private ImageView img_attention;
    private TextView tv_peopleName;
    private TextView tv_peopleBar;
    private TextView tv_value;
    private TextView tv_value1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_peopledetails);
        context = this;
        util = new UserUtil(context);
        requestQueue = Volley.newRequestQueue(context);
        intent = getIntent();
        princess = (PrincessBean.Princess) intent.getSerializableExtra("princess");

        back_img = (ImageView) findViewById(R.id.back_img);
        img_peopleHeader = (ImageView) findViewById(R.id.img_peopleHeader);
        img_attention = (ImageView) findViewById(R.id.img_attention);
        tv_peopleName = (TextView) findViewById(R.id.tv_peopleName);
        tv_peopleBar = (TextView) findViewById(R.id.tv_peopleBar);
        tv_value = (TextView) findViewById(R.id.tv_value);
        tv_value1 = (TextView) findViewById(R.id.tv_value1);
        back_img.setOnClickListener(this);
        img_attention.setOnClickListener(this);

        tv_peopleName.setText(princess.getName());
        tv_peopleBar.setText(princess.getShopname());
        tv_value.setText("人气：" + princess.getHot());
        tv_value1.setText("￥" + princess.getMoney());
        showSponsorHeadphoto(MyPath.shopLog_url + princess.getImage());
        // The status is fetched only when logged in, because the request needs the user ID from
        // the saved login record.
        if (util.isLogin()) {
            getIsAttentionPeople();
        }
    }

    private void getIsAttentionPeople() {
        String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
        UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
        // The first data entry of the saved login JSON is the current user; its ID is cached for
        // changeAttention.
        userID = userBean.getData().get(0).getUserid();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("peopleID", princess.getPeopleid());
        String params = Volleyurl.appendParameter(MyPath.IsAttentionPeople_url, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(MyPath.IsAttentionPeople_url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Code 200 means already followed and gives state 2 with the filled icon.
                        // Any other code, including a missing one read as 0, means not followed.
                        if (jsonObject.optInt("code") == 200) {
                            img_attention.setImageResource(R.drawable.icon_attention1);
                            attentionState = 2;
                        } else {
                            img_attention.setImageResource(R.drawable.icon_attention);
                            attentionState = 1;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network error attentionState keeps its value, so on a fresh screen it stays
                // 0 and taps on the follow icon send nothing.
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    // 关注(InsertAttention_url)或取消关注(CancelAttention_url)
    private void changeAttention(String url, final int state, final String message) {
        // The icon stays unclickable until a response or error arrives, so a second tap cannot
        // send a duplicate follow or unfollow.
        img_attention.setClickable(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("peopleID", princess.getPeopleid());
        String params = Volleyurl.appendParameter(url, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        img_attention.setClickable(true);
                        if (jsonObject.optInt("code") == 200) {
                            // state is the target value passed by onClick, so a 200 reply moves 1
                            // to 2 after a follow or 2 to 1 after an unfollow. Other codes leave
                            // both the state and the icon unchanged.
                            attentionState = state;
                            // The icon mirrors attentionState: icon_attention1 for 2,
                            // icon_attention for 1.
                            img_attention.setImageResource(state == 2 ? R.drawable.icon_attention1 : R.drawable.icon_attention);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                img_attention.setClickable(true);
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    private void showSponsorHeadphoto(String url) {
        // Loads the full-size image in RGB_565 through the shared queue and falls back to the
        // launcher icon on error.
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        img_peopleHeader.setImageBitmap(bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        img_peopleHeader.setImageResource(R.drawable.ic_launche);
                    }
                });
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Before the status reply arrives, or when not logged in, attentionState is still
                // 0, and that is the value returned.
                intent.putExtra("tag", attentionState);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.img_attention:
                if (util.isLogin()) {
                    // Any value other than 1 or 2, such as the initial 0, sends nothing.
                    if (attentionState == 1) {
                        changeAttention(MyPath.InsertAttention_url, 2, "关注成功");
                    } else if (attentionState == 2) {
                        changeAttention(MyPath.CancelAttention_url, 1, "取消关注");
                    }
                } else {
                    // Request code 1 lets onActivityResult reload the follow status once the login
                    // screen closes.
                    startActivityForResult(new Intent(context, MainLogin.class), 1);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key returns the same tag result as the back icon, so the caller gets the
        // state either way.
        intent.putExtra("tag", attentionState);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked and isLogin decides: a cancelled login fetches nothing, while
        // a completed one loads userID and the follow status.
        if (requestCode == 1 && util.isLogin()) {
            getIsAttentionPeople();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate, along with any status, follow or image request
        // still pending.
        requestQueue.stop();
    }
}
