/*
 * Turns a list of AttentionShopBean.AttentionShop into rows for followed shops, showing logo,
 * name, average price, score and address. getView builds a new row per call and fills its text
 * from the shop at that position. It then requests the logo at MyPath.shopLog_url plus the logo
 * name through the RequestQueue created in the constructor. A failed request puts a built-in
 * drawable in place of the logo.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.bean.AttentionShopBean;
import com.norrilia.nightclubpire.url.MyPath;

import java.util.List;

public class ShopAdapter extends BaseAdapter {

	private List<AttentionShopBean.AttentionShop> shopList;
	private LayoutInflater mInflater;
	private RequestQueue requestQueue;
	
	public ShopAdapter(Context context,List<AttentionShopBean.AttentionShop> shopList) {
		this.shopList=shopList;
		mInflater=LayoutInflater.from(context);
		requestQueue=Volley.newRequestQueue(context);
	}
	
	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttentionShopBean.AttentionShop shop=shopList.get(position);
		View view=mInflater.inflate(R.layout.fragment_myattentionshop_item, null);
		ImageView img_shoplog=(ImageView) view.findViewById(R.id.img_shoplog);
		TextView tv_shopname=(TextView) view.findViewById(R.id.tv_shopname);
		TextView tv_avgprice=(TextView) view.findViewById(R.id.tv_avgprice);
		RatingBar ratingBar1=(RatingBar) view.findViewById(R.id.ratingBar1);
		TextView tv_shopaddress=(TextView) view.findViewById(R.id.tv_shopaddress);
		tv_shopname.setText(shop.getShopname());
		tv_avgprice.setText("人均：￥"+shop.getAvgprice());
		ratingBar1.setRating(shop.getScore());
		tv_shopaddress.setText(shop.getShopaddress());
		// Unlike BarLisetAdapter, there is no rebate or distance text here; the address is shown
		// as sent.
		showSponsorHeadphoto(MyPath.shopLog_url+shop.getLogo(), img_shoplog);
		return view;
	}
	
	/**
	 *  加载网络图片（Volley框架）有延时
	 * @param url 网址
	 * @param iv   控件
	 */
	  private void showSponsorHeadphoto(String url,final ImageView iv) {
			// 0 and 0 disable Volley's downscaling, and RGB_565 keeps no alpha. The listener
			// targets the ImageView of the row made in this getView call, so a slow answer still
			// lands on that row.
			ImageRequest imageRequest = new ImageRequest(url,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							iv.setImageBitmap(bitmap);
						}
					}, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							iv.setImageResource(R.drawable.ic_launche);
						}
					});
			requestQueue.add(imageRequest);

		}

}
