/*
 * Lays out two children found by the handle and content resource ids. Closed, the content is GONE
 * and counts for no size, so the view measures to the handle alone. Opened, the content sits at
 * the outer edge the direction gives and the handle sits beside it on the inner side. animateOpen
 * and animateClose flip the flag and request a layout; only opening plays a 200 ms slide.
 */
package drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import cinema.santabanta.com.R;

/**
 * A drawer of a handle and a content child, opened and closed from code, that slides its content
 * out from the side its direction names. Closed, only the handle shows.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

	/**
	 * Any other value leaves vertical and fromStart both false: horizontal, with the content on
	 * the right and the handle to its left.
	 */
	private static final int DIRECTION_BOTTOM_TO_TOP = 1;
	private static final int DIRECTION_LEFT_TO_RIGHT = 2;
	private static final int DIRECTION_TOP_TO_BOTTOM = 3;

	private final int handleId;
	private final int contentId;
	private final boolean vertical;
	private final boolean fromStart;
	private View handle;
	private View content;
	private boolean opened = false;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
		int direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, DIRECTION_BOTTOM_TO_TOP);
		handleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
		contentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
		a.recycle();
		vertical = direction == DIRECTION_TOP_TO_BOTTOM || direction == DIRECTION_BOTTOM_TO_TOP;
		fromStart = direction == DIRECTION_TOP_TO_BOTTOM || direction == DIRECTION_LEFT_TO_RIGHT;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(handleId);
		content = findViewById(contentId);
		// Hidden from inflation on, so the drawer starts closed to match opened being false.
		content.setVisibility(View.GONE);
	}

	public boolean isOpened() {
		return opened;
	}

	public void animateOpen() {
		opened = true;
		content.setVisibility(View.VISIBLE);
		// Start offset in the content's own size: -1 places it a full size above or left of its
		// spot, 1 below or right, so it slides in from the outer edge.
		float hidden = fromStart ? -1 : 1;
		TranslateAnimation slide = vertical
				? new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, hidden, TranslateAnimation.RELATIVE_TO_SELF, 0)
				: new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, hidden, TranslateAnimation.RELATIVE_TO_SELF, 0,
						TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
		slide.setDuration(200);
		content.startAnimation(slide);
		requestLayout();
	}

	public void animateClose() {
		opened = false;
		content.setVisibility(View.GONE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = handle.getMeasuredWidth();
		int height = handle.getMeasuredHeight();
		if (opened) {
			// Vertical stacks handle and content, so the heights add and the wider of the two
			// wins; horizontal puts them side by side, so the widths add.
			width = vertical ? Math.max(width, content.getMeasuredWidth()) : width + content.getMeasuredWidth();
			height = vertical ? height + content.getMeasuredHeight() : Math.max(height, content.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// Closed, the content gets zero size and the handle goes to the outer edge. For example,
		// bottom-to-top with h=300 and hh=40 puts handleTop at 260 when closed; opened with
		// ch=200, the content starts at 100 and the handle at 60.
		int cw = opened ? content.getMeasuredWidth() : 0, ch = opened ? content.getMeasuredHeight() : 0;
		int hw = handle.getMeasuredWidth(), hh = handle.getMeasuredHeight();
		if (vertical) {
			int contentTop = fromStart ? 0 : h - ch;
			int handleTop = fromStart ? ch : h - ch - hh;
			content.layout(0, contentTop, w, contentTop + ch);
			handle.layout((w - hw) / 2, handleTop, (w + hw) / 2, handleTop + hh);
		} else {
			int contentLeft = fromStart ? 0 : w - cw;
			int handleLeft = fromStart ? cw : w - cw - hw;
			content.layout(contentLeft, 0, contentLeft + cw, h);
			handle.layout(handleLeft, (h - hh) / 2, handleLeft + hw, (h + hh) / 2);
		}
	}
}
