/*
 * Turns a list of PrincessBean.Princess into cells with a photo and a name. The layout is the one
 * passed to the protected constructor, or the shop-details grid item by default. getView inflates
 * that layout, sets the name and requests the photo from MyPath.shopLog_url plus the image name.
 * Success sets the bitmap and failure sets a placeholder drawable. Subclasses reuse getView and
 * read princessList, which is protected for them.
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

public class GridviewAdapter extends BaseAdapter {

	protected List<PrincessBean.Princess> princessList;
	private LayoutInflater mInflater;
	private RequestQueue requestQueue;
	private int layout;
	
	/**
	 * The shop-details grid uses this form, while PrincessMasterAdapter passes its own list-item
	 * layout through the protected constructor.
	 */
	public GridviewAdapter(Context context,List<PrincessBean.Princess> princessList) {
		this(context, princessList, R.layout.activity_nightclubdetails_gridviewitem);
	}

	/** Rows of the given layout, which holds img_peopleHeader and tv_peopleName. */
	protected GridviewAdapter(Context context,List<PrincessBean.Princess> princessList,int layout) {
		this.princessList=princessList;
		this.layout=layout;
		mInflater=LayoutInflater.from(context);
		requestQueue=Volley.newRequestQueue(context);
	}
	
	@Override
	public int getCount() {
		return princessList.size();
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
		PrincessBean.Princess princess=princessList.get(position);
		// The layout is chosen once at construction, so every cell of one adapter uses the same
		// resource.
		View view=mInflater.inflate(layout, null);
		ImageView img_peopleHeader=(ImageView) view.findViewById(R.id.img_peopleHeader);
		TextView tv_peopleName=(TextView) view.findViewById(R.id.tv_peopleName);
		tv_peopleName.setText(princess.getName());
		showSponsorHeadphoto(MyPath.shopLog_url+princess.getImage(), img_peopleHeader);
		return view;
	}
	
	/**
	 *  加载网络图片（Volley框架）有延时
	 * @param url 网址
	 * @param iv   控件
	 */
	  private void showSponsorHeadphoto(String url,final ImageView iv) {
			// 0 and 0 disable Volley's downscaling. The error placeholder here differs from the
			// shop adapters' fallback, so failed photos show a person image rather than the
			// launcher icon.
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
							iv.setImageResource(R.drawable.pic_1_20);
						}
					});
			requestQueue.add(imageRequest);

		}

}
