/*
 * Shows a stack of up to four card views for a list of CardDataItem and lets the user swipe the
 * top one away sideways. fillData binds the first four items and resets the position. Dragging
 * moves the top card; on release past the threshold, vanish rotates the views so the gone one
 * becomes the bottom card, bound to the next unseen item. viewList order sets stacking and layout,
 * the ViewGroup child order sets drawing, and vanish keeps the two in step. Listener calls report
 * data indexes, not view positions.
 */
package com.norrilia.nightclubpire.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.url.MyPath;

import java.util.ArrayList;
import java.util.List;

/**
 * Card deck: the top cards lie stacked, the top one follows a sideways drag and goes away when
 * dragged past a quarter of the width or flung; a tap on it calls onItemClick. A few card views
 * are reused: the one swiped away goes to the bottom and shows the next card after the stack.
 */
public class CardSlidePanel extends ViewGroup {

	/**
	 * Passed as type to onCardVanish: LEFT when the released drag has dx < 0, otherwise RIGHT.
	 */
	public static final int VANISH_TYPE_LEFT = 0;
	public static final int VANISH_TYPE_RIGHT = 1;

	// card views in the stack; viewList.get(0) is the top card
	private static final int VIEW_COUNT = 4;

	/**
	 * Callbacks come from fillData, vanish and a card's click. After a swipe, onCardVanish comes
	 * before onShow, and onShow is skipped once no card is left.
	 */
	public interface CardSwitchListener {
		void onShow(int index);

		void onCardVanish(int index, int type);

		void onItemClick(View cardView, int index);
	}

	private List<View> viewList = new ArrayList<View>();
	private List<CardDataItem> dataList;
	// data index of the top card
	private int showingIndex;
	private CardSwitchListener cardSwitchListener;
	/**
	 * Pixel sizes from the card attributes: the gap above the top card, the space kept below the
	 * stack, and how much lower each next card sits.
	 */
	private int itemMarginTop, bottomMarginTop, yOffsetStep;
	private float widthHeightRate;
	private RequestQueue requestQueue;
	private float downX, downY;
	private int touchSlop, flingVelocity;
	private VelocityTracker velocityTracker;

	public CardSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.card);
		itemMarginTop = (int) a.getDimension(R.styleable.card_itemMarginTop, 10 * density);
		bottomMarginTop = (int) a.getDimension(R.styleable.card_bottomMarginTop, 40 * density);
		yOffsetStep = (int) a.getDimension(R.styleable.card_yOffsetStep, 13 * density);
		widthHeightRate = a.getFloat(R.styleable.card_widthHeightRate, 0.8f);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This is 1000 dp per second in pixels, e.g. 2000 px/s at density 2. It is compared with
		// the velocity from computeCurrentVelocity(1000).
		flingVelocity = (int) (1000 * density);
		requestQueue = Volley.newRequestQueue(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Each new view is inserted at child index 0, so after the loop the children run v3, v2,
		// v1, v0 and viewList.get(0) is drawn over the rest.
		for (int i = 0; i < VIEW_COUNT; i++) {
			View cardView = inflater.inflate(R.layout.card_item, this, false);
			cardView.setVisibility(View.INVISIBLE);
			cardView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// viewList rotates on each swipe, so this checks at click time that the tapped
					// view is the current top card.
					if (cardSwitchListener != null && v == viewList.get(0)) {
						cardSwitchListener.onItemClick(v, showingIndex);
					}
				}
			});
			viewList.add(cardView);
			// the top card is drawn last
			addView(cardView, 0);
		}
	}

	public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
		this.cardSwitchListener = cardSwitchListener;
	}

	/**
	 * dataList must be non-null. With only two items, bindCard hides the last two views.
	 */
	public void fillData(List<CardDataItem> dataList) {
		this.dataList = dataList;
		showingIndex = 0;
		for (int i = 0; i < viewList.size(); i++) {
			bindCard(viewList.get(i), i);
		}
		requestLayout();
		if (cardSwitchListener != null && dataList.size() > 0) {
			cardSwitchListener.onShow(0);
		}
	}

	private void bindCard(View cardView, int index) {
		if (index >= dataList.size()) {
			cardView.setVisibility(View.INVISIBLE);
			return;
		}
		CardDataItem item = dataList.get(index);
		cardView.setVisibility(View.VISIBLE);
		((TextView) cardView.findViewById(R.id.tv_peopleName)).setText(item.name);
		((TextView) cardView.findViewById(R.id.tv_peopleShop)).setText(item.shopname);
		showImage(MyPath.shopLog_url + item.image, (ImageView) cardView.findViewById(R.id.img_peopleHeader));
	}

	/**
	 * 加载网络图片（Volley框架）；卡片复用，所以只显示仍属于该卡片的图片
	 */
	private void showImage(final String url, final ImageView iv) {
		// The URL tag ties the view to its latest request, so a card rebound by vanish ignores a
		// late answer for its old item.
		iv.setTag(url);
		iv.setImageDrawable(null);
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						if (url.equals(iv.getTag())) {
							iv.setImageBitmap(bitmap);
						}
					}
				}, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (url.equals(iv.getTag())) {
							iv.setImageResource(R.drawable.pic_1_20);
						}
					}
				});
		requestQueue.add(imageRequest);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Leaves room for both margins and three offset steps. For example, at density 1 a 400x600
		// panel gives a height of 600-10-40-39=511 and a width of 408. That is over 400, so the
		// width becomes 400 and the height 400/0.8=500.
		int cardHeight = Math.max(0, height - itemMarginTop - bottomMarginTop - yOffsetStep * (VIEW_COUNT - 1));
		int cardWidth = (int) (cardHeight * widthHeightRate);
		if (cardWidth > width) {
			cardWidth = width;
			cardHeight = (int) (width / widthHeightRate);
		}
		measureChildren(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < viewList.size(); i++) {
			View cardView = viewList.get(i);
			// Positions follow viewList order: card i is centred and i steps lower, with scaleX 1,
			// 0.95, 0.90 and 0.85 for i from 0 to 3.
			int left = (getWidth() - cardView.getMeasuredWidth()) / 2;
			int top = itemMarginTop + yOffsetStep * i;
			cardView.layout(left, top, left + cardView.getMeasuredWidth(), top + cardView.getMeasuredHeight());
			// lower cards peek out below, a little narrower
			cardView.setScaleX(1 - 0.05f * i);
		}
	}

	private boolean hasCard() {
		// False before fillData and after the last card is gone, so touches are then left alone.
		return dataList != null && showingIndex < dataList.size();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!hasCard()) {
			return false;
		}
		track(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			// Takes over from the card only for a mainly sideways move past touch slop, e.g. dx 20
			// and dy 5 with slop 16. Taps still reach the card's click listener.
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!hasCard()) {
			return false;
		}
		track(ev);
		View top = viewList.get(0);
		// downX is set on DOWN, here or in onInterceptTouchEvent; after an interception, only the
		// later events of that gesture arrive here.
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			top.setTranslationX(dx);
			// Tilt grows with the drag, so a full-width drag gives 10 degrees. max(1, ...) avoids
			// dividing by zero before layout.
			top.setRotation(10 * dx / Math.max(1, getWidth()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float vx = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// The view snaps back either way; if it vanishes, it moves under the stack already at
			// rest.
			top.setTranslationX(0);
			top.setRotation(0);
			// Only ACTION_UP can remove a card. With width 400 the distance limit is 100 px, but a
			// shorter drag still counts if the fling beats flingVelocity in the same direction as
			// dx.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP
					&& (Math.abs(dx) > getWidth() / 4 || (Math.abs(vx) > flingVelocity && vx * dx > 0))) {
				vanish(dx < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
			}
			break;
		}
		return true;
	}

	private void track(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			velocityTracker.clear();
		}
		velocityTracker.addMovement(ev);
	}

	/**
	 * Takes the top card away; its view goes to the bottom of the stack with the next card.
	 */
	private void vanish(int type) {
		int index = showingIndex;
		showingIndex++;
		// The removed top view moves to the end of viewList and to child index 0, so it is laid
		// out lowest and drawn underneath.
		View cardView = viewList.remove(0);
		viewList.add(cardView);
		removeView(cardView);
		addView(cardView, 0);
		// After the first swipe showingIndex is 1, so this view binds item 4, the one after the
		// three still showing. Past the end of the data it is hidden.
		bindCard(cardView, showingIndex + VIEW_COUNT - 1);
		requestLayout();
		if (cardSwitchListener != null) {
			// Reports the index saved before the increment, then reports the new top only if one
			// exists.
			cardSwitchListener.onCardVanish(index, type);
			if (hasCard()) {
				cardSwitchListener.onShow(showingIndex);
			}
		}
	}
}
