/*
 * Shows one shop's details from the ShopBean.Shop carried in the launching intent under "shop",
 * then loads related data over one Volley queue. It fetches the shop's poster image and the people
 * list, and it requests the comments only after the people response arrives. When the user is
 * logged in, it reads the stored user record, keeps its ID, and asks the server whether the shop
 * is collected. attentionState and userID then drive the collect toggle. Other taps open the map,
 * the full people and comment lists, a booking screen or login, or offer to dial the shop. Leaving
 * through back returns attentionState as the "tags" result extra.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.adapter.CommentAdapter;
import com.norrilia.nightclubpire.adapter.GridviewAdapter;
import com.norrilia.nightclubpire.bean.CommentBean;
import com.norrilia.nightclubpire.bean.PrincessBean;
import com.norrilia.nightclubpire.bean.ShopBean;
import com.norrilia.nightclubpire.bean.UserBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.MyJsonObjectRequest;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.norrilia.nightclubpire.utils.UserUtil;
import com.norrilia.nightclubpire.utils.Volleyurl;
import com.norrilia.nightclubpire.view.GrapeGridview;
import com.norrilia.nightclubpire.view.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MainNightclubDetails extends Activity implements
		View.OnClickListener {

	private ImageView back_img, img_collect, img_pictuer;
	private TextView tv_title, tv_shopname, tv_shoptelePhone,
			tv_shopAddress, tv_avgprice, tv_callservice, tv_onclik;
	private RatingBar ratingBar1;
	private GrapeGridview gridview_princess;
	private NoScrollListview listview_comment;
	private LinearLayout ll_map, ll_lookmuch, ll_lookAll, ll_Layout;
	/**
	 * Starts as the launching intent; onClick replaces it with each navigation intent, and the
	 * result set on back is built on whichever intent it holds at that moment.
	 */
	private Intent intent;
	private List<PrincessBean.Princess> princessList = new ArrayList<PrincessBean.Princess>();
	private GridviewAdapter gridviewAdapter;
	private CommentAdapter commentAdapter;
	private List<CommentBean.Comment> commentList = new ArrayList<CommentBean.Comment>();
	private RequestQueue requestQueue;
	/**
	 * userID stays null until getIsAttentionShop runs; onResume relies on that null to decide
	 * whether the status lookup still has to happen.
	 */
	private String commentData,userID;
	/**
	 * Raw JSON of the people response, passed on as a string to MainMaster.
	 */
	private String data;
	private ShopBean.Shop shop;
	/**
	 * 0 until the server answers, 1 for not collected, 2 for collected; the same value is handed
	 * back to the caller as "tags".
	 */
	private int attentionState;
	private Context context;
	private UserUtil util;
	private Toast toast;
	private ContextThemeWrapper themedContext ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatus.setTranslucentStatus(this);
		setContentView(R.layout.activity_nightclubdetails);
		context=this;
		util=new UserUtil(context);
		requestQueue = Volley.newRequestQueue(context);
		intent = getIntent();
		// The shop extra must be present, because initView reads from it immediately.
		shop = (ShopBean.Shop) intent.getSerializableExtra("shop");
		initView();
	}

	private void initView() {
		back_img = (ImageView) findViewById(R.id.back_img);
		img_collect = (ImageView) findViewById(R.id.img_collect);
		img_pictuer = (ImageView) findViewById(R.id.img_pictuer);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_shopname = (TextView) findViewById(R.id.tv_shopname);
		tv_shoptelePhone = (TextView) findViewById(R.id.tv_shoptelePhone);
		tv_shopAddress = (TextView) findViewById(R.id.tv_shopAddress);
		tv_avgprice = (TextView) findViewById(R.id.tv_avgprice);
		gridview_princess = (GrapeGridview) findViewById(R.id.gridview_princess);
		listview_comment = (NoScrollListview) findViewById(R.id.listview_comment);
		tv_callservice = (TextView) findViewById(R.id.tv_callservice);
		tv_onclik = (TextView) findViewById(R.id.tv_onclik);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ll_map = (LinearLayout) findViewById(R.id.ll_map);
		ll_lookmuch = (LinearLayout) findViewById(R.id.ll_lookmuch);
		// Both "more" links start hidden and are shown only when their response holds at least one
		// entry.
		ll_lookmuch.setVisibility(View.GONE);
		ll_lookAll = (LinearLayout) findViewById(R.id.ll_lookAll);
		ll_Layout = (LinearLayout) findViewById(R.id.ll_Layout);
		ll_lookAll.setVisibility(View.GONE);

		back_img.setOnClickListener(this);
		img_collect.setOnClickListener(this);
		ll_map.setOnClickListener(this);
		ll_lookAll.setOnClickListener(this);
		ll_lookmuch.setOnClickListener(this);
		tv_callservice.setOnClickListener(this);
		tv_onclik.setOnClickListener(this);

		tv_title.setText(shop.getShopname());
		tv_shopname.setText(shop.getShopname());
		ratingBar1.setRating(shop.getScore());
		tv_shoptelePhone.setText(shop.getShopphone());
		tv_shopAddress.setText(shop.getShopaddress());
		tv_avgprice.setText("￥" + shop.getAvgprice());
		showSponsorHeadphoto(MyPath.shopLog_url
				+ shop.getDefaultimage(), img_pictuer);
		getPeopleData();
		// The status lookup needs the stored user data, so it runs only for a logged-in user.
		if (util.isLogin()) {
			getIsAttentionShop();//查询店铺是否收藏
		}
	}

	/**
	 * 查询店铺是否收藏
	 */
	private void getIsAttentionShop() {
		// Parses the stored user JSON and takes the first user entry's ID. The ID is kept in a
		// field because the insert and cancel requests reuse it.
		String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");	
		UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
		UserBean.User user = userBean.getData().get(0);
		userID = user.getUserid();
		Map<String,String> map = new HashMap<String,String>();
		map.put("userID", userID);
		map.put("shopID", shop.getShopid());
		String url = MyPath.IsAttentionShop_url;		
		String params = Volleyurl.appendParameter(url,map);
		MyJsonObjectRequest jsonObjectRequest=new MyJsonObjectRequest(url,params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// A code of 200 means the shop is already collected; any other code is treated as
				// not collected.
				if (response.optInt("code") == 200) {
					img_collect.setImageResource(R.drawable.icon_collect1);//收藏了
					attentionState = 2;
				}else {
					img_collect.setImageResource(R.drawable.icon_collect);//未收藏
					attentionState = 1;
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error attentionState keeps its value, which is 0 on first load, so
				// a later tap on the icon sends an insert.
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(jsonObjectRequest);
	}

	private void getPeopleData() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("shopID", shop.getShopid());
		String url = MyPath.people_url;		
		String params = Volleyurl.appendParameter(url,map);
		MyJsonObjectRequest jsonObjectRequest=new MyJsonObjectRequest(url,params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The section is made visible for any delivered response, even one whose code is
				// not 200.
				ll_Layout.setVisibility(View.VISIBLE);
				PrincessBean princessBean = GsonUtil.beanFromJson(response.toString(), PrincessBean.class);
				if (princessBean.getCode() == 200) {
					data = response.toString();
					princessList = princessBean.getData();
					if (princessList.size() > 0) {
						ll_lookmuch.setVisibility(View.VISIBLE);
					}
					gridviewAdapter = new GridviewAdapter(context, princessList);
					gridview_princess.setAdapter(gridviewAdapter);
					gridview_princess.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The position indexes straight into princessList. The shop name is
							// copied onto the princess so the object passed to
							// MainPeopleDetailsActivity carries it.
							PrincessBean.Princess princess = princessList.get(position);
							princess.setShopname(shop.getShopname());
							Intent intent = new Intent(context,MainPeopleDetailsActivity.class);
							intent.putExtra("princess", princess);
							startActivity(intent);
						}
					});
				}
				// Comments are requested only once this response arrives, whatever its code; after
				// a network error they are never requested.
				getCommentData();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(jsonObjectRequest);
	}

	private void getCommentData() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("shopID", shop.getShopid());
		String url = MyPath.comment1_url;		
		String params = Volleyurl.appendParameter(url,map);
		MyJsonObjectRequest jsonObjectRequest=new MyJsonObjectRequest(url,params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				CommentBean commentBean = GsonUtil.beanFromJson(response.toString(), CommentBean.class);
				if (commentBean.getCode() == 200) {
					commentData = response.toString();
					commentList = commentBean.getData();
					if (commentList.size() > 0) {
						ll_lookAll.setVisibility(View.VISIBLE);
					}
					commentAdapter = new CommentAdapter(context, commentList);
					listview_comment.setAdapter(commentAdapter);					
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			// Same result as onBackPressed: the caller receives the current collection state under
			// "tags".
			intent.putExtra("tags", attentionState);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ll_map:
			intent = new Intent(context, MainMap_Location_Activity.class);
			intent.putExtra("address", shop.getShopaddress());
			startActivity(intent);

			break;
		case R.id.ll_lookmuch:
			intent = new Intent(context, MainMaster.class);
			intent.putExtra("shop", shop);
			intent.putExtra("data", data);
			startActivity(intent);

			break;
		case R.id.ll_lookAll:
			intent = new Intent(context, MainAllCommentActivity.class);
			intent.putExtra("commentData", commentData);
			startActivity(intent);

			break;
		case R.id.tv_callservice:
			callPhone();
			break;
		case R.id.tv_onclik:
			if (util.isLogin()) {
				intent = new Intent(context , MainSubscribeActivity.class);
				intent.putExtra("shop", shop);
				startActivity(intent);
			}else {
				intent = new Intent(context, MainLogin.class);
				startActivity(intent);
			}
			break;
		case R.id.img_collect:
			if (!util.isLogin()) { 
				intent = new Intent(context,MainLogin.class);
				// Request code 1 is the one onActivityResult checks before re-running the status
				// lookup.
				startActivityForResult(intent, 1);
			}else {
				// Any state other than 2, including 0 before the status is known, sends an insert
				// request.
				if (attentionState != 2) {
					// The icon stays unclickable until the response or error callback re-enables
					// it, so repeated taps cannot queue duplicate requests.
					img_collect.setClickable(false);
					InsertAttentionShop();//收藏店铺
				}else {
					img_collect.setClickable(false);
					CancelAttentionShop();//取消收藏
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 取消收藏
	 */
	private void CancelAttentionShop() {
		Map<String,String> map = new HashMap<String,String>();
		// userID was filled by getIsAttentionShop; this path is reached only by a logged-in user.
		map.put("userID", userID);
		map.put("shopID", shop.getShopid());
		String url = MyPath.CancelAttentionShop_url;		
		String params = Volleyurl.appendParameter(url,map);
		MyJsonObjectRequest jsonObjectRequest=new MyJsonObjectRequest(url,params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Re-enabled before the code check, so the icon works again on failure as well as
				// on success.
				img_collect.setClickable(true);
				if (response.optInt("code") != 200) {
					Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
					return;
				}
				toast = Toast.makeText(getApplicationContext(),
						"取消收藏", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				// The default toast view is cast to a LinearLayout, and the icon is inserted at
				// index 0 so it appears before the message text.
				LinearLayout toastView = (LinearLayout) toast.getView();
				ImageView toastIcon = new ImageView(getApplicationContext());
				toastIcon.setImageResource(R.drawable.shoucang2);
				toastView.addView(toastIcon, 0);
				toast.show();
				img_collect.setImageResource(R.drawable.icon_collect);
				attentionState = 1;
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				img_collect.setClickable(true);
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * 收藏店铺
	 */
	private void InsertAttentionShop() {
		Map<String,String> map = new HashMap<String,String>();
		map.put("userID", userID);
		map.put("shopID", shop.getShopid());
		String url = MyPath.InsertAttentionShop_url;		
		String params = Volleyurl.appendParameter(url,map);
		MyJsonObjectRequest jsonObjectRequest=new MyJsonObjectRequest(url,params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				img_collect.setClickable(true);
				if (response.optInt("code") != 200) {
					Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// The state changes only after the server reports 200, so a failed insert leaves
				// the toggle as it was.
				attentionState = 2;
				toast = Toast.makeText(context,
						"收藏成功", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				LinearLayout toastView = (LinearLayout) toast.getView();
				ImageView toastIcon = new ImageView(
						getApplicationContext());
				toastIcon.setImageResource(R.drawable.shoucang1);
				toastView.addView(toastIcon, 0);
				toast.show();
				img_collect.setImageResource(R.drawable.icon_collect1);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				img_collect.setClickable(true);
				Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
			}
		});
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * 打电话
	 */
	private void callPhone() {
        View view = View.inflate(context, R.layout.dialog_textview_clean, null);  
        TextView tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        try {
			// An exception while building the message is only printed, and the dialog still shows
			// the layout's own text.
			tv_dialog_message.setText("是否要拨打 " + shop.getShopphone() + "电话？");
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//Holo 主题需要 API 11
			themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	    } else {
	    	themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
	    }
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext); //自定义AlertDialog
        builder.setView(view).setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL places the call directly without the dialer's confirmation, so this
				// dialog acts as the confirmation step.
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + shop.getShopphone());
				intent.setData(data);
				startActivity(intent);
			}
		}).setNegativeButton("否", null);
        AlertDialog dialog = builder.create();  
        dialog.show();
	}
	
	/**
	 * 加载店铺海报
	 * @param url
	 * @param iv
	 */
	private void showSponsorHeadphoto(String url, final ImageView iv) {
		// Max width and height of 0 tell Volley not to downscale. RGB_565 stores 2 bytes per
		// pixel, half of ARGB_8888.
		ImageRequest request = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					public void onResponse(Bitmap bitmap) {
						iv.setImageBitmap(bitmap);
					}
				}, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// On any load failure the poster falls back to a bundled drawable.
						iv.setImageResource(R.drawable.ic_launche);
					}
				});
		requestQueue.add(request);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This covers a login started with plain startActivity from the booking link. After a
		// login started for a result, onActivityResult runs first and sets userID before its
		// request is sent, so this check skips a second lookup.
		if (userID == null && util.isLogin()) {
			getIsAttentionShop();//登录后回到本页时查询店铺是否收藏
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so queued requests are no longer processed
		// after the activity is gone.
		requestQueue.stop();
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives the latest collection state.
		intent.putExtra("tags", attentionState);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the login screen opened by the collect icon, with the user now logged
		// in, triggers a fresh status lookup.
		if (requestCode == 1 && util.isLogin()) {
			getIsAttentionShop();//查询店铺是否收藏
		}
	}
}
