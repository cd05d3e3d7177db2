/*
 * Shows the profile screen: a name and circular avatar, plus rows that open orders, followed
 * people, followed shops, feedback, settings and a customer-service call. The shared state is the
 * user JSON cached in shared preferences under "NeightClubUserData". lazyLoad refreshes that cache
 * from the server, while the login-state broadcast receiver and the account screen's result both
 * reread it to redraw the header. onCreateView creates the views, the Volley queue and the
 * receiver before anything uses them, and onDestroyView unregisters the receiver and stops the
 * queue.
 */
package com.norrilia.nightclubpire.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.MainFeedBackActivity;
import com.norrilia.nightclubpire.MainLogin;
import com.norrilia.nightclubpire.MainMyAttentionPeople;
import com.norrilia.nightclubpire.MainMyAttentionShop;
import com.norrilia.nightclubpire.MainMyOrderActivity;
import com.norrilia.nightclubpire.MainSettingActivity;
import com.norrilia.nightclubpire.MainUserAccountActivity;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.bean.UserBean;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.MyJsonObjectRequest;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.norrilia.nightclubpire.utils.UserUtil;
import com.norrilia.nightclubpire.utils.Volleyurl;
import com.norrilia.nightclubpire.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySelfFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Action this fragment listens for. The receiver reads only the cached JSON under
	 * "NeightClubUserData", never the intent's extras, so a sender must store the new user data
	 * there before broadcasting.
	 */
	public final static String action = "com.norrilia.login_state_change";

	private LinearLayout ll_myorder;
	private LinearLayout ll_myAttention;//我的关注
	private LinearLayout ll_shopCollect;//商家收藏
	private LinearLayout ll_callService;//客服
	private LinearLayout ll_feedBack;//反馈
	private LinearLayout ll_setting;//设置
	private CircleImageView userHeader;
	private TextView userName;

	/**
	 * Reused by onClick for every navigation, so it holds only the last intent built.
	 */
	private Intent intent;
	private UserUtil util;
	/**
	 * Rebuilt each time callPhone runs, with a theme chosen by API level.
	 */
	private ContextThemeWrapper themedContext;
	private View view;


	private Context context;
	/**
	 * First entry of the cached response's data list; each refresh path overwrites it.
	 */
	private UserBean.User user;

	private BroadcastReceiver receiver;
	/**
	 * One queue per created view, shared by the profile request and every avatar image request.
	 */
	private RequestQueue requestQueue;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so the root layout params from the XML are not resolved
		// against container.
		view = inflater.inflate(R.layout.activity_myself_main, null);
		context = getActivity();
		// The queue and receiver are set up before lazyLoad can run below, because lazyLoad adds
		// its request to this queue.
		requestQueue = Volley.newRequestQueue(context);
		receiver = new LoginStateChangeReceiver();
		IntentFilter filter = new IntentFilter(action);
		context.registerReceiver(receiver, filter);

		util = new UserUtil(context);
		userHeader = (CircleImageView) view.findViewById(R.id.userHeader);
		userName = (TextView) view.findViewById(R.id.userName);
		ll_myorder = (LinearLayout) view.findViewById(R.id.ll_myorder);
		ll_myAttention = (LinearLayout) view.findViewById(R.id.ll_myAttention);
		ll_shopCollect = (LinearLayout) view.findViewById(R.id.ll_shopCollect);
		ll_callService = (LinearLayout) view.findViewById(R.id.ll_callService);
		ll_feedBack = (LinearLayout) view.findViewById(R.id.ll_feedBack);
		ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);

		userHeader.setOnClickListener(this);
		ll_myorder.setOnClickListener(this);
		ll_feedBack.setOnClickListener(this);
		ll_myAttention.setOnClickListener(this);
		ll_shopCollect.setOnClickListener(this);
		ll_callService.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		// Only a logged-in user triggers a request, so a guest sees the layout's default header.
		if(util.isLogin()){
			lazyLoad();
		}
		return view;
	}

	/**
	 * Reads the cached user only to get its id, then requests requestUserInfo with userID. On code
	 * 200 the whole response replaces the cache and the name and avatar are redrawn. Any other
	 * code leaves the screen unchanged, and a network error shows a toast. It relies on the cache
	 * holding at least one user entry.
	 */
	@Override
	protected void lazyLoad() {
		String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
		UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
		user = userBean.getData().get(0);
		Map<String, String> map = new HashMap<>();
		map.put("userID", user.getUserid());
		String params = Volleyurl.appendParameter(
				MyPath.requestUserInfo_url, map);
		MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(
				MyPath.requestUserInfo_url, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						int code = response.optInt("code");
						if (code == 200) {
							// Saved before redrawing, so the receiver and onActivityResult later
							// read this fresh copy.
							SharePrefUitl.saveStringData(context, "NeightClubUserData", response.toString());
							user = GsonUtil.beanFromJson(response.toString(), UserBean.class).getData().get(0);
							userName.setText(user.getUsernmae());
							// The avatar URL comes from the user id, e.g. id 42 gives header_url +
							// "42_header.png".
							showSponsorHeadphoto(MyPath.header_url+user.getUserid()+"_header.png");//显示发起人头像
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(jsonObjectRequest);
	}
	/**
	 * Redraws the header from the cached JSON when the login-state action arrives, as a successful
	 * refresh does, but without a network call.
	 */
	class LoginStateChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
			UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
			user = userBean.getData().get(0);
			userName.setText(user.getUsernmae());
			showSponsorHeadphoto(MyPath.header_url + user.getUserid() + "_header.png");//显示发起人头像
		}

	}
	@Override
	public void onClick(View v) {
		// Every row except customer service and settings checks login first and sends a guest to
		// the login screen instead.
		switch (v.getId()) {
		case R.id.userHeader:
			if(util.isLogin()){
				intent = new Intent(context, MainUserAccountActivity.class);//个人账户
				// onActivityResult matches request code 3 and redraws the header when the account
				// screen closes, whatever result code it returns.
				startActivityForResult(intent, 3);
			}else{
				intent = new Intent(context, MainLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_myorder:
			if(util.isLogin()){
				intent = new Intent(context, MainMyOrderActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(context, MainLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_myAttention:
			if(util.isLogin()) {
				intent = new Intent(context, MainMyAttentionPeople.class);
				startActivity(intent);
			}else{
				intent = new Intent(context, MainLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_shopCollect:
			if(util.isLogin()) {
				intent = new Intent(context, MainMyAttentionShop.class);
				startActivity(intent);
			}else{
				intent = new Intent(context, MainLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_callService:
			callPhone();
			break;
		case R.id.ll_feedBack:
			if(util.isLogin()) {
				intent = new Intent(context, MainFeedBackActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent(context, MainLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_setting:
			// Settings opens without a login check, so guests reach it too.
			intent = new Intent(context, MainSettingActivity.class);
			startActivity(intent);
			break;
		}
		
	}

/*确认后拨打客服电话*/
	private void callPhone() {	
		// Builds a yes/no dialog from a custom text view. Only the positive button starts the
		// call; the negative button has no listener and just dismisses.
		View view = View.inflate(context, R.layout.dialog_textview_clean, null);
		TextView tv = (TextView)view.findViewById(R.id.tv_dialog_message);
		try {
			
			tv.setText("是否要拨打 000-00000000 电话？");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// The Holo dialog theme is used from Honeycomb (API 11) on; older devices get the light
		// no-title theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			themedContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		} else {
			themedContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
		builder.setView(view)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials immediately without showing the dialer, which is why
						// the dialog asks first, and Android requires the CALL_PHONE permission
						// for it.
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:" + "000-00000000");
						intent.setData(data);
						startActivity(intent);
					}
				})
				.setNegativeButton("否", null);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	//显示发起人头像
	private void showSponsorHeadphoto(String url) {
		// Width and height of 0 ask Volley for the image at full size, and RGB_565 stores 2 bytes
		// per pixel with no alpha. If the request fails, the default avatar drawable is shown
		// instead.
		ImageRequest bitmapRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				userHeader.setImageBitmap(bitmap);
			}
		}, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				userHeader.setImageResource(R.drawable.pic_1_20);
			}
		});
		requestQueue.add(bitmapRequest);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case 3:
				// An empty cache is treated as logged out, so the name is cleared and the default
				// avatar shown. Otherwise the header is redrawn from the cached user.
				String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
				if(!response.equals("")) {
					UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
					user = userBean.getData().get(0);
					userName.setText(user.getUsernmae());
					showSponsorHeadphoto(MyPath.header_url + user.getUserid() + "_header.png");//显示发起人头像
				}else if(response.equals("")){
					userName.setText("");
					userHeader.setImageResource(R.drawable.pic_1_20);
				}
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration and queue creation in onCreateView, so each recreated view
		// gets a fresh receiver and queue.
		context.unregisterReceiver(receiver);
		requestQueue.stop();
	}
}
