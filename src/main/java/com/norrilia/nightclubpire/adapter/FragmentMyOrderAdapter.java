/*
 * Lists the user's orders, each row showing the shop logo, shop name, booking time and a status
 * icon. The logo is fetched by Volley from shopLog_url plus the order's logo. The icon is picked
 * from the order's state, payment state and comment fields.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.bean.OrderBean;
import com.norrilia.nightclubpire.url.MyPath;

import java.util.List;

public class FragmentMyOrderAdapter extends BaseAdapter{

	private List<OrderBean.Order> dataList;
	private LayoutInflater mInflater;
	private RequestQueue requestQueue;

	public FragmentMyOrderAdapter(Context context,
			List<OrderBean.Order> dataList) {
		this.dataList = dataList;
		mInflater=LayoutInflater.from(context);
		// Each adapter creates its own Volley queue for the logo requests.
		requestQueue = Volley.newRequestQueue(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the order object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderBean.Order order=dataList.get(position);
		// A fresh row is inflated on every call; convertView is not reused.
		View view=mInflater.inflate(R.layout.fragment_myorder_item, null);
		ImageView img_ShopImage=(ImageView) view.findViewById(R.id.img_ShopImage);
		ImageView img_state=(ImageView) view.findViewById(R.id.img_state);
		TextView tv_Shopbar=(TextView) view.findViewById(R.id.tv_Shopbar);
		TextView tv_subscribeTime=(TextView) view.findViewById(R.id.tv_subscribeTime);
		showSponsorHeadphoto(MyPath.shopLog_url+order.getLogo(), img_ShopImage);
		tv_Shopbar.setText(order.getShopname());
		tv_subscribeTime.setText("预约时间："+order.getReviewtime());
		// State "1" means a booking: payment state "0" shows the to-pay icon and any other value
		// shows booked. Any other state shows to-evaluate when the comment is empty and evaluated
		// otherwise, e.g. state "2" with comment "" shows to-evaluate. State, payment state and
		// comment must be non-null for these equals calls.
		if(order.getState().equals("1")){
			if(order.getPaymentstate().equals("0")){
				img_state.setImageResource(R.drawable.icon_topayfor);//待支付
			}else {
				img_state.setImageResource(R.drawable.icon_alreadybooked);//已预约
			}
		}else{
			if(order.getComment().equals("")){
				img_state.setImageResource(R.drawable.icon_toevaluate);//待评价
			}else{
				img_state.setImageResource(R.drawable.icon_haveevaluate);//已评价
			}
		}
		return view;
	}
	
	  /**
	   * Sets the logo when the download finishes and falls back to ic_launche on any error.
	   */
	  private void showSponsorHeadphoto(String url,final ImageView iv) {
			ImageRequest imageRequest = new ImageRequest(url,new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							iv.setImageBitmap(bitmap);
						}
					},0,0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							iv.setImageResource(R.drawable.ic_launche);
						}
					});
			requestQueue.add(imageRequest);

		}
	

}
