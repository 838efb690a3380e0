/*
 * Wraps one scrollable child between a header and a footer that it inflates itself, and moves all
 * three by pullDistance in onLayout, so a drag only changes that value and requests layout.
 * dispatchTouchEvent sees every move before the child, halves it as damping, and starts a pull
 * only when the child cannot scroll further that way. A small state machine drives the header and
 * footer texts and animations, and moves are ignored while busy or in DONE. The listener fires
 * once on release; the caller must then call refreshFinish or loadmoreFinish, which show the
 * result and snap back after one second.
 */
package com.refresh.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveLia.R;

/**
 * 包住一个列表的下拉刷新、上拉加载布局。列表在顶部时下拉超过头部高度并松手，调用 onRefresh；
 * 列表在底部时上拉超过底部高度并松手，调用 onLoadMore。结束时调用 refreshFinish / loadmoreFinish，
 * 结果 0 为成功，显示结果后收起。
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * Result codes for refreshFinish and loadmoreFinish; any value other than SUCCEED shows the
	 * failure text and icon.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	/**
	 * DONE covers the second between a finish call and the snap back, during which touches cannot
	 * start a new pull.
	 */
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2,
			RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;
	private int state = INIT;
	private OnRefreshListener mListener;
	/** 下拉为正、上拉为负的位移 */
	private float pullDistance = 0;
	/**
	 * Y of the previous event, so each move adds only its own delta.
	 */
	private float lastY;
	/**
	 * Makes onLayout read the thresholds once, on the first pass after measuring.
	 */
	private boolean layoutDone = false;
	private View refreshView, pullableView, loadmoreView;
	private View pullView, refreshingView, refreshStateImageView;
	private View pullUpView, loadingView, loadStateImageView;
	private TextView refreshStateTextView, loadStateTextView;
	/**
	 * The defaults of 200 apply only until the first layout replaces them with measured heights.
	 */
	private float refreshDist = 200, loadmoreDist = 200;
	private final Handler handler = new Handler();

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first XML child is the content being pulled; the header and footer are appended
		// after it, so they become children 1 and 2.
		pullableView = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated against this for layout params but not attached, so that addView controls the
		// order.
		refreshView = inflater.inflate(R.layout.refresh_head, this, false);
		loadmoreView = inflater.inflate(R.layout.load_more, this, false);
		addView(refreshView);
		addView(loadmoreView);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!layoutDone) {
			layoutDone = true;
			// The thresholds are the heights of the first child inside the header and inside the
			// footer, not of the whole views.
			refreshDist = ((ViewGroup) refreshView).getChildAt(0).getMeasuredHeight();
			loadmoreDist = ((ViewGroup) loadmoreView).getChildAt(0).getMeasuredHeight();
		}
		// Example: with pullDistance 120 and a 200 px header, the header spans -80 to 120 and the
		// list starts at 120; with -50, the list starts at -50 and the footer begins at h - 50.
		int offset = (int) pullDistance;
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), w, offset);
		pullableView.layout(0, offset, w, offset + h);
		loadmoreView.layout(0, offset + h, w, offset + h + loadmoreView.getMeasuredHeight());
	}

	private void changeState(int to) {
		// INIT resets the header and the footer together, since at most one of them is shown at a
		// time.
		state = to;
		switch (state) {
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshStateTextView.setText(R.string.pull_to_refresh);
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);
			loadStateImageView.setVisibility(View.GONE);
			loadStateTextView.setText(R.string.pullup_to_load);
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			// changeState runs on every move past the threshold, so this flip animation restarts
			// on each such event.
			pullView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
			break;
		case REFRESHING:
			pullView.clearAnimation();
			refreshingView.setVisibility(View.VISIBLE);
			pullView.setVisibility(View.INVISIBLE);
			refreshingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			pullUpView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim));
			break;
		case LOADING:
			pullUpView.clearAnimation();
			loadingView.setVisibility(View.VISIBLE);
			pullUpView.setVisibility(View.INVISIBLE);
			loadingView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
			loadStateTextView.setText(R.string.loading);
			break;
		}
	}

	/** 显示刷新结果，稍后收起头部 */
	public void refreshFinish(int refreshResult) {
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		refreshStateImageView.setVisibility(View.VISIBLE);
		// Any code other than SUCCEED takes the failure branch.
		if (refreshResult == SUCCEED) {
			refreshStateTextView.setText(R.string.refresh_succeed);
			refreshStateImageView.setBackgroundResource(R.drawable.refresh_succeed);
		} else {
			refreshStateTextView.setText(R.string.refresh_fail);
			refreshStateImageView.setBackgroundResource(R.drawable.refresh_failed);
		}
		closeLater();
	}

	/** 显示加载结果，稍后收起底部 */
	public void loadmoreFinish(int refreshResult) {
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		loadStateImageView.setVisibility(View.VISIBLE);
		if (refreshResult == SUCCEED) {
			loadStateTextView.setText(R.string.load_succeed);
			loadStateImageView.setBackgroundResource(R.drawable.load_succeed);
		} else {
			loadStateTextView.setText(R.string.load_fail);
			loadStateImageView.setBackgroundResource(R.drawable.load_failed);
		}
		closeLater();
	}

	private void closeLater() {
		// DONE keeps the current offset and blocks new pulls until the delayed reset sets
		// pullDistance to 0, returns to INIT and requests layout, which moves everything back.
		state = DONE;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullDistance = 0;
				changeState(INIT);
				requestLayout();
			}
		}, 1000);
	}

	/** 不用手势，直接进入刷新状态 */
	public void autoRefresh() {
		// Parks the view at exactly the header height, then calls onRefresh at once. Before the
		// first layout, refreshDist is still the default 200.
		pullDistance = refreshDist;
		changeState(REFRESHING);
		requestLayout();
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN only records the start point; no state changes until the first move.
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a finger moving 30 px down gives dy = 15.
			float dy = (ev.getY() - lastY) / 2;// 阻尼：手指移动一半的距离
			lastY = ev.getY();
			// While busy or DONE, the offset stays put and the event goes on to the child.
			if (state == REFRESHING || state == LOADING || state == DONE) {
				break;
			}
			// A pull down starts only from rest, with a downward move, when the child cannot
			// scroll up; once started, every move continues it, and Math.max stops it at 0 instead
			// of crossing into a pull up. Example: refreshDist 200, pullDistance 190, dy 15 gives
			// 205, so the state becomes RELEASE_TO_REFRESH.
			if (pullDistance > 0 || (pullDistance == 0 && dy > 0 && !pullableView.canScrollVertically(-1))) {
				pullDistance = Math.max(0, pullDistance + dy);
				changeState(pullDistance > refreshDist ? RELEASE_TO_REFRESH : INIT);
			} else if (pullDistance < 0 || (dy < 0 && !pullableView.canScrollVertically(1))) {
				// Mirror of the pull down. Example: loadmoreDist 150, pullDistance -140, dy -20
				// gives -160, and since 160 > 150 the state becomes RELEASE_TO_LOAD.
				pullDistance = Math.min(0, pullDistance + dy);
				changeState(-pullDistance > loadmoreDist ? RELEASE_TO_LOAD : INIT);
			} else {
				// Neither direction applies, so the child scrolls as usual.
				break;
			}
			requestLayout();
			// While the layout is displaced, the move is consumed here and never reaches the
			// child, so the list does not scroll during a pull.
			if (pullDistance != 0) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing past a threshold parks the view at the header or footer height and calls
			// the listener once; below it, INIT snaps back to 0. In REFRESHING, LOADING or DONE
			// the offset is kept.
			if (state == RELEASE_TO_REFRESH) {
				pullDistance = refreshDist;
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				pullDistance = -loadmoreDist;
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			} else if (state == INIT) {
				pullDistance = 0;
			}
			requestLayout();
			break;
		}
		// All other events still reach the children, and returning true keeps this layout
		// receiving the rest of the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	/** 刷新、加载的监听 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
