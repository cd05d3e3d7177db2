/*
 * Loads the list of people from the server and shows it as a swipeable card deck. onCreateView
 * inflates the layout, creates a Volley queue and sends a GET. On a 200 answer the list is copied
 * into CardDataItem entries and handed to CardSlidePanel. The panel's click callback rebuilds a
 * Princess from the clicked card and opens MainPeopleDetailsActivity with it as the "princess"
 * extra. onDestroyView stops the queue.
 */
package com.norrilia.nightclubpire.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.MainPeopleDetailsActivity;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.bean.PrincessBean;
import com.norrilia.nightclubpire.bean.PrincessBean.Princess;
import com.norrilia.nightclubpire.card.CardSlidePanel.CardSwitchListener;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CardFragment extends Fragment {

	private RequestQueue requestQueue;
	private View rootView;
	private CardSwitchListener cardSwitchListener;
	/**
	 * Deck items; onItemClick reads them at the index the panel reports, and this class only ever
	 * appends to the list.
	 */
	private List<CardDataItem> dataList = new ArrayList<CardDataItem>();
	/**
	 * Raw list from the last successful answer; it is replaced as a whole on each 200 response.
	 */
	private List<Princess> data = new ArrayList<PrincessBean.Princess>();

	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.card_layout, null);
		context = getActivity();
		// A new queue is created for each view and stopped in onDestroyView.
		requestQueue = Volley.newRequestQueue(context);
		lazyLoad();
		return rootView;
	}

	protected void lazyLoad() {
		String url = MyPath.Allpeople_url;
		StringRequest strReq = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						PrincessBean princessBean = GsonUtil.beanFromJson(response, PrincessBean.class);
						// Only code 200 builds the deck; any other code leaves the panel unfilled
						// and shows no message.
						if (princessBean.getCode() == 200) {
							data = princessBean.getData();
							initView(rootView);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Any Volley error, including a timeout or an HTTP error status, only
						// shows a short toast; nothing retries the request.
						Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(strReq);
	}

	private void initView(View rootView) {
		CardSlidePanel slidePanel = (CardSlidePanel) rootView
				.findViewById(R.id.image_slide_panel);
		cardSwitchListener = new CardSwitchListener() {
			@Override
			public void onShow(int index) {
			}

			@Override
			public void onCardVanish(int index, int type) {
			}

			@Override
			public void onItemClick(View cardView, int index) {
				PrincessBean princessBean = new PrincessBean();
				// Princess is an inner class of PrincessBean, so an outer instance is created
				// first; the arguments follow the Princess constructor order.
				Princess princess = princessBean.new Princess(
						dataList.get(index).attentionid,
						dataList.get(index).shopid, dataList.get(index).userid,
						dataList.get(index).image, dataList.get(index).name,
						dataList.get(index).type, dataList.get(index).hot,
						dataList.get(index).money, dataList.get(index).shopname,
						dataList.get(index).peopleid,
						dataList.get(index).shopaddress,
						dataList.get(index).shopphone, dataList.get(index).score);
				Intent intent = new Intent(context,MainPeopleDetailsActivity.class);
				intent.putExtra("princess", princess);
				startActivity(intent);
			}
		};
		slidePanel.setCardSwitchListener(cardSwitchListener);
		// dataList must be filled before fillData, because fillData binds the first cards from it
		// at once.
		prepareDataList();
		slidePanel.fillData(dataList);
	}

	// Fills the card deck with 100 repetitions of the loaded list
	private void prepareDataList() {
		// An empty answer adds no items, so fillData receives an empty list.
		if (data.size() != 0) {
			// Repeats the loaded list 100 times; 3 people give 300 cards, and card index 4 maps to
			// data.get(4 % 3), the second person.
			for (int j = 0; j < 100;j++) {
				for (int i = 0; i < data.size(); i++) {
					CardDataItem dataItem = new CardDataItem();
					dataItem.name = data.get(i).getName();
					dataItem.image = data.get(i).getImage();
					dataItem.type = data.get(i).getType();
					dataItem.shopname = data.get(i).getShopname();
					dataItem.attentionid = data.get(i).getAttentionid();
					dataItem.hot = data.get(i).getHot();
					dataItem.peopleid = data.get(i).getPeopleid();
					dataItem.shopid = data.get(i).getShopid();
					dataItem.userid = data.get(i).getUserid();
					dataItem.money = data.get(i).getMoney();
					dataItem.shopphone = data.get(i).getShopphone();
					dataItem.shopaddress = data.get(i).getShopaddress();
					dataItem.score = data.get(i).getScore();
					dataList.add(dataItem);
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the dispatchers of the queue built in onCreateView, so waiting requests are no
		// longer processed once the view is gone.
		requestQueue.stop();
	}
}
