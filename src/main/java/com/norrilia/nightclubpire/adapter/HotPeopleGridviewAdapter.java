/*
 * Fills a fixed nine-cell grid from two lists, with princesses in cells 0–5 and masters in cells
 * 6–8. Each cell shows a name, a shop name and a tag icon for its group. The portrait is loaded by
 * Volley from shopLog_url plus the person's image field.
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
import com.norrilia.nightclubpire.bean.PrincessBean;
import com.norrilia.nightclubpire.url.MyPath;

import java.util.List;

public class HotPeopleGridviewAdapter extends BaseAdapter {

	/**
	 * Both lists are held by reference; getView reads princessList by position and masters by
	 * position minus six.
	 */
	private List<PrincessBean.Princess> princessList,masters;
	private LayoutInflater mInflater;
	private RequestQueue requestQueue;
	
	public HotPeopleGridviewAdapter(Context context,List<PrincessBean.Princess> princessList,
			List<PrincessBean.Princess> masters) {
		this.princessList=princessList;
		this.masters=masters;
		mInflater=LayoutInflater.from(context);
		requestQueue=Volley.newRequestQueue(context);
	}
	
	@Override
	public int getCount() {
		// The count is always 9 regardless of list sizes, so princessList must hold at least six
		// entries and masters at least three.
		return 9;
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
		View view=mInflater.inflate(R.layout.activity_home_main_item, null);
		ImageView img_peopleheader=(ImageView) view.findViewById(R.id.img_peopleheader);
		ImageView img_peopletagimg=(ImageView) view.findViewById(R.id.img_peopletagimg);
		TextView tv_peopleName=(TextView) view.findViewById(R.id.tv_peopleName);
		TextView tv_peopleShop=(TextView) view.findViewById(R.id.tv_peopleShop);
		// Positions 0–5 read princessList directly and mark the cell with the princess icon.
		if(position<=5){
			PrincessBean.Princess princess=princessList.get(position);
			tv_peopleName.setText(princess.getName());
			tv_peopleShop.setText(princess.getShopname());
			img_peopletagimg.setBackgroundResource(R.drawable.icon_princess);
			showSponsorHeadphoto(MyPath.shopLog_url+princess.getImage(), img_peopleheader);
		}else if(position>5){
			// Positions 6–8 are shifted into masters, e.g. position 7 reads masters.get(1).
			PrincessBean.Princess master=masters.get(position-6);
			tv_peopleName.setText(master.getName());
			tv_peopleShop.setText(master.getShopname());
			img_peopletagimg.setBackgroundResource(R.drawable.icon_master);
			showSponsorHeadphoto(MyPath.shopLog_url+master.getImage(), img_peopleheader);
		}
		return view;
	}
	
	/**
	 *  加载网络图片（Volley框架）有延时
	 * @param url 网址
	 * @param iv   控件
	 */
	  private void showSponsorHeadphoto(String url,final ImageView iv) {
			// Sets the portrait when the download finishes and falls back to ic_launche on any
			// error.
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
