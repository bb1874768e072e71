/*
 * Lays out one folder's image items as pages of six cells, in two columns and three rows, and
 * handles dragging and reordering them and flipping between pages. Each page is a child
 * RelativeLayout that fills this view. Pages are stacked, and only the one at pageIndex is visible
 * and in front. Page dots are drawn along the bottom edge. A dragged item's view is moved into
 * holder.rootLayout while neighbours glide with animateSlot, and reflowPages puts every view back
 * into its page cell afterwards. The items list must be set by the MainController constructor,
 * bindModel or setPageData before any page method runs, because the layout code reads it without a
 * null check.
 */
package si.dormetro.mymeasures;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ImageManipulate extends RelativeLayout {
	private final static String TAG = "ImageManipulate";
	/**
	 * Size of one grid cell in pixels, set to width / columnCount and height / 3 by buildPages and
	 * rebuildPages.
	 */
	int cellWidth, cellHeight;
	long startTime, endTime;
	public static final int ANIM_DURATION = 300;
	public static final int DOT_MARGIN = 10;
	/**
	 * Not read by any method in this class.
	 */
	public static final float SCALE_FACTOR = (float) 0.3;
	public static final int DOT_RADIUS = 5;
	public static final int EDGE_WIDTH = 40;
	public static final long EDGE_DELAY = 750;
	/**
	 * Directions understood by animateExit; any other value leaves the exit offset at zero.
	 */
	public static final int DIR_UP = 0, DIR_DOWN = 1, DIR_LEFT = 2, DIR_RIGHT = 3, DIR_UP_RIGHT = 4, DIR_UP_LEFT = 5,
			DIR_DOWN_RIGHT = 6, DIR_DOWN_LEFT = 7;
	float swipeDelta, swipeSpeed;
	boolean isDragging;
	long lastFlingTime;
	boolean isDragActive;
	long lastSwipeTime;
	/**
	 * Not read by any method in this class.
	 */
	ImageItem chosenItem;
	/**
	 * Set by animateDismiss to the item whose view is shrinking away.
	 */
	ImageItem dismissedItem;
	Context context;
	MainController holder;
	ArrayList<ImageItem> items;
	ArrayList<RelativeLayout> pages;
	private final int initialState = 0;
	/**
	 * The grid is two columns by three rows, so one page holds 6 items and item z sits on page z /
	 * 6 in slot z % 6. The third row's top margin is written as cellHeight * columnCount, which
	 * equals two rows only while this stays 2.
	 */
	public final int columnCount = 2;
	Paint dotPaint = new Paint();

	/**
	 * Index in items of the item being dragged; regroupPages leaves it out of the pages, and
	 * areAnimationsFinished ignores it.
	 */
	int selectedIndex = 0;
	int lastIndex = 0;
	int pageIndex = 0;

	/**
	 * Layout-inflation constructor: registers the touch listener and enables onDraw, but leaves
	 * items and holder null until bindModel or setPageData supplies them.
	 */
	public ImageManipulate(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnTouchListener(touchListener);
		setWillNotDraw(false);
	}

	/**
	 * Takes its items from the folder currently selected in holder.folderView, so that selection
	 * must be valid before construction.
	 */
	public ImageManipulate(MainController holder) {
		super(holder.context);
		this.holder = holder;
		context = holder.context;
		items = this.holder.folders.get(this.holder.folderView.selectedIndex).items;
		init();
	}

	TranslateAnimation currentSlide = new TranslateAnimation(0, 0, 0, 0);
	TranslateAnimation nextSlide = new TranslateAnimation(0, 0, 0, 0);
	TranslateAnimation prevSlide = new TranslateAnimation(0, 0, 0, 0);

	/**
	 * The slide methods index pages relative to pageIndex, so they must run before goToNextPage or
	 * goToPreviousPage changes it. fillAfter keeps each page at its end offset, and the overshoot
	 * tension of 2.0 makes the page pass its target briefly before settling.
	 */
	final void slideCurrentPage(float animOffsetFrom, float animOffsetTo, long duration) {
		currentSlide = new TranslateAnimation(animOffsetFrom, animOffsetTo, 0, 0);
		currentSlide.setInterpolator(new OvershootInterpolator((float) 2.0));
		currentSlide.setDuration(duration);
		currentSlide.setFillAfter(true);
		pages.get(pageIndex).startAnimation(currentSlide);
	}

	final void slideNextPage(float animOffsetFrom, float animOffsetTo, long duration) {
		nextSlide = new TranslateAnimation(animOffsetFrom, animOffsetTo, 0, 0);
		nextSlide.setInterpolator(new OvershootInterpolator((float) 2.0));
		nextSlide.setDuration(duration);
		nextSlide.setFillAfter(true);
		pages.get(pageIndex + 1).startAnimation(nextSlide);
	}

	/**
	 * Called from onLayout with the new size, so the cells are sized from the measured dimensions.
	 */
	private void relayout(int width, int height) {
		setClickable(true);
		buildPages(width, height);
		setOnTouchListener(touchListener);
	}

	final void slidePreviousPage(float animOffsetFrom, float animOffsetTo, long duration) {
		prevSlide = new TranslateAnimation(animOffsetFrom, animOffsetTo, 0, 0);
		prevSlide.setInterpolator(new OvershootInterpolator((float) 2.0));
		prevSlide.setDuration(duration);
		prevSlide.setFillAfter(true);
		pages.get(pageIndex - 1).startAnimation(prevSlide);
	}

	/**
	 * Not read by any method in this class.
	 */
	float dragOffsetX = 0;
	float lastTouchX = 0;
	float dragOffsetE = 0;
	/**
	 * Cleared while reflowPages rebuilds the pages and by nothing else in this class; set back to
	 * true when that finishes and whenever shiftItems animates nothing.
	 */
	boolean layoutIdle = true;

	/**
	 * Drop animation, the reverse of animatePickUp: the view enters holder.rootLayout and flies
	 * from under the finger back to its margins, shrinking from 1.5x and fading up from half
	 * alpha. For example, with the touch at x = 500, leftMargin = 360 and cellWidth = 360, it
	 * starts at 500 - 360 - 180 = -40 px, so the cell's centre sits under the finger.
	 */
	final void animateIntoPlace(MotionEvent event) {
		((RelativeLayout) items.get(selectedIndex).view.getParent()).removeView(items.get(selectedIndex).view);
		holder.rootLayout.addView(items.get(selectedIndex).view);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) items.get(selectedIndex).view.getLayoutParams();
		AnimationSet animSet = new AnimationSet(true);
		TranslateAnimation moveAnim = new TranslateAnimation(event.getX() - params.leftMargin - cellWidth / 2,
				0, event.getY() - params.topMargin - cellHeight / 2, 0);
		ScaleAnimation cropAnim = new ScaleAnimation((float) 1.5, (float) 1, (float) 1.5, (float) 1, cellWidth / 2,
				cellHeight / 2);
		AlphaAnimation alphaAnim = new AlphaAnimation((float) 0.5, (float) 1);
		animSet.addAnimation(cropAnim);
		animSet.addAnimation(alphaAnim);
		animSet.addAnimation(moveAnim);
		animSet.setDuration(ANIM_DURATION);
		animSet.setAnimationListener(dropListener);
		items.get(selectedIndex).view.startAnimation(animSet);
	}

	/**
	 * Reorders the model only and draws nothing. Both indices are checked against the size only,
	 * and the item is removed by object before it is inserted at bIndex.
	 */
	final boolean moveItem(int aIndex, int bIndex) {
		if (aIndex < items.size() && bIndex < items.size()) {
			ImageItem intItem = items.get(aIndex);
			items.remove(intItem);
			items.add(bIndex, intItem);
			return true;
		} else
			return false;
	}

	/**
	 * If the view has no parent, the cast and removeView call throw on null, and the catch ignores
	 * that. The move offsets start and end at the finger, so the view shrinks to zero in place.
	 * fillAfter keeps it invisible.
	 */
	final void animateDismiss(MotionEvent event) {
		try {
			((RelativeLayout) items.get(selectedIndex).view.getParent()).removeView(items.get(selectedIndex).view);
		} catch (Exception ex) {
		};
		holder.rootLayout.addView(items.get(selectedIndex).view);
		dismissedItem = items.get(selectedIndex);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) items.get(selectedIndex).view.getLayoutParams();
		AnimationSet animSet = new AnimationSet(true);
		TranslateAnimation moveAnim = new TranslateAnimation(event.getX() - params.leftMargin - cellWidth / 2, event.getX()
				- params.leftMargin - cellWidth / 2, event.getY() - params.topMargin - cellHeight / 2, event.getY()
				- params.topMargin - cellHeight / 2);
		ScaleAnimation cropAnim = new ScaleAnimation((float) 1.5, 0, (float) 1.5, 0, cellWidth / 2, cellHeight / 2);
		AlphaAnimation alphaAnim = new AlphaAnimation((float) 0.5, (float) 1);
		animSet.addAnimation(cropAnim);
		animSet.addAnimation(alphaAnim);
		animSet.addAnimation(moveAnim);
		animSet.setDuration(ANIM_DURATION);
		animSet.setFillAfter(true);
		animSet.setAnimationListener(dropListener);
		items.get(selectedIndex).view.startAnimation(animSet);
	}

	/**
	 * Animates the items between the two slots one cell toward the vacated slot; the parameter
	 * hides the selectedIndex field. For example, moving item 1 to slot 3 runs animateSlot(2, 1)
	 * and then animateSlot(3, 2). Moving 4 to 7 crosses a page (4 / 6 = 0, 7 / 6 = 1), so nothing
	 * is animated.
	 */
	final boolean shiftItems(int selectedIndex, int destinationIndex) {
		if (selectedIndex < items.size() && destinationIndex < items.size()) {
			// only moves within one page of six cells are animated
			if (selectedIndex / 6 != destinationIndex / 6) {
				layoutIdle = true;
			} else {
				if (Math.abs(selectedIndex - destinationIndex) == 1) {
					if (selectedIndex < destinationIndex)
						animateSlot(destinationIndex, selectedIndex);
					else
						animateSlot(destinationIndex, selectedIndex);
				} else if (Math.abs(selectedIndex - destinationIndex) == 2) {
					if (selectedIndex < destinationIndex) {
						animateSlot(destinationIndex - 1, selectedIndex);
						animateSlot(destinationIndex, destinationIndex - 1);
					} else {
						animateSlot(destinationIndex, selectedIndex - 1);
						animateSlot(selectedIndex - 1, selectedIndex);
					}
				} else if (Math.abs(selectedIndex - destinationIndex) >= 3
						&& Math.abs(selectedIndex - destinationIndex) < 6) {
					if (selectedIndex < destinationIndex) {
						for (int i = 0; i < Math.abs(selectedIndex - destinationIndex); i++) {
							animateSlot(destinationIndex - i, destinationIndex - (i + 1));
						}
					} else {
						for (int i = 0; i < Math.abs(selectedIndex - destinationIndex); i++) {
							animateSlot(selectedIndex - (i + 1), selectedIndex - i);
						}
					}
				} else
					layoutIdle = true;
			}
			// Returns true whenever both indices are in range, even when no animation was started.
			return true;
		} else
			return false;
	}

	/**
	 * The position formula reduces to index % 6; for example, 9 gives 3 % 2 + 3 / 2 * 2 = 3. The
	 * offset is the destination cell's pixel corner minus the selected cell's corner. The view
	 * starts displaced by the negative of that and slides back to its laid-out place over 200 ms.
	 * For example, destination 3 and selected 1 give an offset of (0, cellHeight).
	 */
	private void animateSlot(int selectedIndex, int destinationIndex) {
		// cell position within its page: two columns, three rows
		int selectedPosition = selectedIndex
				% 6
				% columnCount
				+ selectedIndex % 6 / columnCount
				* columnCount;
		int destinationPosition = destinationIndex
				% 6
				% columnCount
				+ destinationIndex % 6
				/ columnCount * columnCount;
		int xOffset = 0, yOffset = 0;
		switch (destinationPosition) {
		case 0:
			xOffset = 0;
			yOffset = 0;
			break;
		case 1:
			xOffset = cellWidth;
			yOffset = 0;
			break;
		case 2:
			xOffset = 0;
			yOffset = cellHeight;
			break;
		case 3:
			xOffset = cellWidth;
			yOffset = cellHeight;
			break;
		case 4:
			xOffset = 0;
			yOffset = cellHeight * columnCount;
			break;
		case 5:
			xOffset = cellWidth;
			yOffset = cellHeight * columnCount;
			break;
		}
		switch (selectedPosition) {
		case 1:
			xOffset -= cellWidth;
			break;
		case 2:
			yOffset -= cellHeight;
			break;
		case 3:
			xOffset -= cellWidth;
			yOffset -= cellHeight;
			break;
		case 4:
			yOffset -= cellHeight * columnCount;
			break;
		case 5:
			xOffset -= cellWidth;
			yOffset -= cellHeight * columnCount;
			break;
		}
		TranslateAnimation slideAnim = new TranslateAnimation(-xOffset, 0, -yOffset, 0);
		slideAnim.setDuration(200);
		slideAnim.setFillAfter(false);
		slideAnim.setAnimationListener(slideEndListener);
		// Offsets are computed even when out of range, but the animation is started only when both
		// indices exist.
		if (selectedIndex < items.size() && destinationIndex < items.size()) {
			items.get(selectedIndex).view.clearAnimation();
			items.get(selectedIndex).view.startAnimation(slideAnim);
			pages.get(pageIndex).clearDisappearingChildren();
		}
	}

	/**
	 * Slides the item by one cell in the given direction over 300 * 5 / 3 = 500 ms, and the view
	 * returns to its place when it ends because fillAfter is not set.
	 */
	private void animateExit(int selectedIndex, int direction) {
		int xOffset = 0, yOffset = 0;
		switch (direction) {
		case (DIR_UP):
			yOffset = -cellHeight;
			break;
		case (DIR_DOWN):
			yOffset = cellHeight;
			break;
		case (DIR_LEFT):
			xOffset = -cellWidth;
			break;
		case (DIR_RIGHT):
			xOffset = cellWidth;
			break;
		case (DIR_UP_RIGHT):
			xOffset = cellWidth;
			yOffset = -cellHeight;
			break;
		case (DIR_UP_LEFT):
			xOffset = -cellWidth;
			yOffset = -cellHeight;
			break;
		case (DIR_DOWN_RIGHT):
			xOffset = cellWidth;
			yOffset = cellHeight;
			break;
		case (DIR_DOWN_LEFT):
			xOffset = -cellWidth;
			yOffset = cellHeight;
			break;
		}
		TranslateAnimation slideAnim = new TranslateAnimation(0, xOffset, 0, yOffset);
		slideAnim.setDuration(ANIM_DURATION * 5 / 3);
		items.get(selectedIndex).view.startAnimation(slideAnim);
	}

	/**
	 * Before the first layout getWidth() is 0, so rebuildPages returns with no pages, and the
	 * later onLayout call builds them through relayout.
	 */
	private void init() {
		setClickable(true);
		rebuildPages();
		setOnTouchListener(touchListener);
	}

	/**
	 * Puts every view except the dragged one back into its slot, with cell sizes taken from the
	 * current view size. It needs pages to already hold at least (items.size() + 5) / 6 entries,
	 * because it fetches pages rather than creating them.
	 */
	final synchronized void regroupPages() {
		int xIncrement = getWidth() / columnCount;
		int yIncrement = getHeight() / 3;
		RelativeLayout curPage = null;
		for (int z = 0; z < items.size(); z++) {
			if (z % 6 == 0) {
				curPage = pages.get(z / 6);
				curPage.removeAllViews();
			}
			if (z != selectedIndex) {
				try {
					((RelativeLayout) items.get(z).view.getParent()).removeView(items.get(z).view);
				} catch (Exception ex) {
				};
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) items.get(z).view.getLayoutParams();

				switch (z % 6) {
				case 0:
					params.leftMargin = 0;
					params.topMargin = 0;
					break;
				case 1:
					params.leftMargin = xIncrement;
					params.topMargin = 0;
					break;
				case 2:
					params.leftMargin = 0;
					params.topMargin = yIncrement;
					break;
				case 3:
					params.leftMargin = xIncrement;
					params.topMargin = yIncrement;
					break;
				case 4:
					params.leftMargin = 0;
					params.topMargin = yIncrement * columnCount;
					break;
				case 5:
					params.leftMargin = xIncrement;
					params.topMargin = yIncrement * columnCount;
					break;
				}
				curPage.addView(items.get(z).view);
			}
			curPage.setVisibility(INVISIBLE);
		}
		bringChildToFront(pages.get(pageIndex));
		pages.get(pageIndex).setVisibility(VISIBLE);
	}

	/**
	 * No bounds check here; handleEdgeSwipe and reflowPages call this only when a previous page
	 * exists.
	 */
	final void goToPreviousPage() {
		pageIndex--;
		bringChildToFront(pages.get(pageIndex));
		pages.get(pageIndex).setOnTouchListener(touchListener);
	}

	final void goToNextPage() {
		pageIndex++;
		bringChildToFront(pages.get(pageIndex));
		pages.get(pageIndex).setOnTouchListener(touchListener);
	}

	boolean isTouchActive = false;
	boolean isPickedUp = false;
	float touchX = 0;
	float touchY = 0;

	public void updateButtonVisibility() {
		for (ImageItem item : items) {
			item.updateButtonVisibility();
		}
	}

	/**
	 * The range test reads the selectedIndex field as well as index, and when it fails the drag is
	 * cancelled instead. Lifting grows the view to 1.5x at half alpha over 200 ms, with fillAfter
	 * keeping that state. animateIntoPlace and animateDismiss start from those same values, so the
	 * drop continues without a jump.
	 */
	public void animatePickUp(int index) {
		if (selectedIndex < items.size() && index < items.size()) {
			((RelativeLayout) items.get(index).view.getParent()).removeView(items.get(index).view);
			holder.rootLayout.addView(items.get(index).view);
			isPickedUp = true;
			AnimationSet grow = new AnimationSet(true);
			ScaleAnimation cropAnim = new ScaleAnimation(1, (float) 1.5, 1, (float) 1.5, items.get(index).view.getWidth() / 2,
					items.get(index).view.getHeight() / 2);
			AlphaAnimation alphaAnim = new AlphaAnimation(1, (float) 0.5);
			grow.addAnimation(cropAnim);
			grow.addAnimation(alphaAnim);
			grow.setDuration(ANIM_DURATION * 2 / 3);
			grow.setFillAfter(true);
			grow.setAnimationListener(pickUpListener);
			items.get(index).view.clearAnimation();
			items.get(index).view.startAnimation(grow);
		} else {
			isDragActive = false;
		}
	}

	/**
	 * Builds the pages from scratch for a w x h area: old pages are emptied, and every item view
	 * is detached from its current parent before it is added to its page. For example, w = 720 and
	 * h = 1200 give 360 x 400 cells, and item 5 lands at (360, 800). With zero cell width or no
	 * items it stops with an empty page list.
	 */
	public void buildPages(int w, int h) {
		clearPages();
		pageIndex = 0;
		pages = new ArrayList();
		RelativeLayout curPage = null;
		cellWidth = w / columnCount;
		cellHeight = h / 3;
		if (cellWidth == 0 || items.size() <= 0) {
			return;
		}
		for (int z = 0; z < items.size(); z++) {
			if (z % 6 == 0) {
				curPage = new RelativeLayout(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				pages.add(curPage);
				this.addView(curPage, params);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
			switch (z % 6) {
			case 0:
				params.leftMargin = 0;
				params.topMargin = 0;
				break;
			case 1:
				params.leftMargin = cellWidth;
				params.topMargin = 0;
				break;
			case 2:
				params.leftMargin = 0;
				params.topMargin = cellHeight;
				break;
			case 3:
				params.leftMargin = cellWidth;
				params.topMargin = cellHeight;
				break;
			case 4:
				params.leftMargin = 0;
				params.topMargin = cellHeight * columnCount;
				break;
			case 5:
				params.leftMargin = cellWidth;
				params.topMargin = cellHeight * columnCount;
				break;
			}
			if (items.get(z).view.getParent() != null) {
				((RelativeLayout) items.get(z).view.getParent()).removeView(items.get(z).view);
			}
			curPage.addView(items.get(z).view, params);
			// Every page is hidden as it fills, and only the page at pageIndex, reset to 0 above,
			// is shown at the end.
			curPage.setVisibility(INVISIBLE);
		}
		bringChildToFront(pages.get(pageIndex));
		pages.get(pageIndex).setVisibility(VISIBLE);
	}

	/**
	 * The drop ends by rebuilding the layout from the current item order, which puts the dragged
	 * view back into a page.
	 */
	public void handleTouchUp(MotionEvent event) {
		reflowPages();
		isDragActive = false;
	}

	public void bindModel(MainController holder) {
		this.holder = holder;
		items = this.holder.folders.get(this.holder.folderView.selectedIndex).items;
		init();
	}

	/**
	 * Replaces the list with the folder's own list without copying it, so reordering here changes
	 * the folder's item order.
	 */
	public void setPageData(FolderItem folderItem) {
		items = folderItem.items;
		init();
		updateButtonVisibility();
		clearAnimations();
	}

	public void startItems() {
		for (ImageItem item : items) {
			item.enterDeleteMode();
		}
	}

	/**
	 * Stops an edge touch that is held from flipping pages on every move event; the lock clears
	 * once the finger is back in the middle or after EDGE_DELAY ms.
	 */
	boolean edgeLocked = false;

	public void handleEdgeSwipe(MotionEvent event) {
		// The left strip is the first EDGE_WIDTH pixels. Flipping back needs a page before the
		// current one, so the first page and a single page leave pageIndex unchanged.
		if (event.getX() < EDGE_WIDTH && (!edgeLocked || System.currentTimeMillis() - lastSwipeTime > EDGE_DELAY)) {
			// go back
			if (pages.size() != 1) {
				if (pages.size() - 1 == pageIndex) {
					slideCurrentPage(0, getWidth(), 500);
					slidePreviousPage(-getWidth(), 0, 500);
					goToPreviousPage();
				} else if (pageIndex == 0) {
				} else {
					slideCurrentPage(0, getWidth(), 500);
					slidePreviousPage(-getWidth(), 0, 500);
					goToPreviousPage();
				}
			}
			edgeLocked = true;
			lastSwipeTime = System.currentTimeMillis();
		} else if (event.getX() > getWidth() - EDGE_WIDTH && (!edgeLocked || System.currentTimeMillis() - lastSwipeTime > EDGE_DELAY)) {
			if (pages.size() == 1 || pages.size() - 1 == pageIndex) {
			} else if (pageIndex == 0) {
				slideCurrentPage(0, -getWidth(), 500);
				slideNextPage(getWidth(), 0, 500);
				goToNextPage();
			} else {
				slideCurrentPage(0, -getWidth(), 500);
				slideNextPage(getWidth(), 0, 500);
				goToNextPage();
			}
			edgeLocked = true;
			lastSwipeTime = System.currentTimeMillis();
		} else if (event.getX() < getWidth() - EDGE_WIDTH && event.getX() > EDGE_WIDTH) {
			// unlock
			edgeLocked = false;
		}
	}

	/**
	 * Returns each item to its normal mode through ImageItem.resetModes; startItems is the
	 * counterpart that puts each item into delete mode.
	 */
	public void pauseItems() {
		for (ImageItem item : items) {
			item.resetModes();
		}
	}

	public void showDeleteButtons() {
		for (ImageItem item : items) {
			item.showDeleteButtons();
		}
	}

	public void hideDeleteButtons() {
		for (ImageItem item : items) {
			item.hideDeleteButtons();
		}
	}

	/**
	 * Empties each page before removing the pages themselves, so item views are free to be added
	 * to new parents.
	 */
	public void clearPages() {
		if (pages != null)
			for (int i = 0; i < pages.size(); i++)
				pages.get(i).removeAllViews();
		removeAllViews();
	}

	/**
	 * Same as buildPages, but it sizes the cells from the current getWidth() and getHeight(),
	 * which are 0 before the first layout.
	 */
	public void rebuildPages() {
		clearPages();
		pageIndex = 0;
		pages = new ArrayList();
		RelativeLayout curPage = null;
		cellWidth = getWidth() / columnCount;
		cellHeight = getHeight() / 3;
		if (cellWidth == 0 || items.size() <= 0) {
			return;
		}
		for (int z = 0; z < items.size(); z++) {
			if (z % 6 == 0) {
				curPage = new RelativeLayout(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
				pages.add(curPage);
				this.addView(curPage, params);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
			switch (z % 6) {
			case 0:
				params.leftMargin = 0;
				params.topMargin = 0;
				break;
			case 1:
				params.leftMargin = cellWidth;
				params.topMargin = 0;
				break;
			case 2:
				params.leftMargin = 0;
				params.topMargin = cellHeight;
				break;
			case 3:
				params.leftMargin = cellWidth;
				params.topMargin = cellHeight;
				break;
			case 4:
				params.leftMargin = 0;
				params.topMargin = cellHeight * columnCount;
				break;
			case 5:
				params.leftMargin = cellWidth;
				params.topMargin = cellHeight * columnCount;
				break;
			}
			if (items.get(z).view.getParent() != null) {
				((RelativeLayout) items.get(z).view.getParent()).removeView(items.get(z).view);
			}
			curPage.addView(items.get(z).view, params);
			curPage.setVisibility(INVISIBLE);
		}
		bringChildToFront(pages.get(pageIndex));
		pages.get(pageIndex).setVisibility(VISIBLE);
	}

	/**
	 * Rebuilds the pages after a drag, reusing existing pages and each view's existing layout
	 * params. It first drops every page whose first slot, y * 6, is at or past the item count; for
	 * example, with 6 items page 1 (6 >= 6) goes. If the current page is dropped, pageIndex moves
	 * back one.
	 */
	public synchronized void reflowPages() {
		layoutIdle = false;
		int xIncrement = getWidth() / columnCount;
		int yIncrement = getHeight() / 3;
		// cull unnecessary pages
		for (int y = 0; y < pages.size(); y++) {
			if (y * 6 >= items.size()) {
				removeView(pages.get(y));
				pages.remove(y);
				if (y == pageIndex)
					if (y > 0) {
						slidePreviousPage(-getWidth(), 0, 500);
						goToPreviousPage();
					}
			}
		}
		RelativeLayout curPage = null;
		for (int z = 0; z < items.size(); z++) {
			if (z % 6 == 0) {
				if (pages.size() > z / 6) {
					curPage = pages.get(z / 6);
					curPage.removeAllViews();
				} else {
					curPage = new RelativeLayout(context);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					pages.add(curPage);
					this.addView(curPage, params);
				}
			}
			if (items.get(z).view.getParent() != null)
				((RelativeLayout) items.get(z).view.getParent()).removeView(items.get(z).view);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) items.get(z).view.getLayoutParams();
			// Views that were never laid out have no params, so they get a cell-sized set here.
			if (params == null) {
				params = new RelativeLayout.LayoutParams(xIncrement, yIncrement);
			}
			switch (z % 6) {
			case 0:
				params.leftMargin = 0;
				params.topMargin = 0;
				break;
			case 1:
				params.leftMargin = xIncrement;
				params.topMargin = 0;
				break;
			case 2:
				params.leftMargin = 0;
				params.topMargin = yIncrement;
				break;
			case 3:
				params.leftMargin = xIncrement;
				params.topMargin = yIncrement;
				break;
			case 4:
				params.leftMargin = 0;
				params.topMargin = yIncrement * columnCount;
				break;
			case 5:
				params.leftMargin = xIncrement;
				params.topMargin = yIncrement * columnCount;
				break;
			}
			curPage.addView(items.get(z).view, params);
			curPage.setVisibility(INVISIBLE);
		}
		// Guarded because the item list may be empty, leaving no page to show.
		if (pages.size() > 0) {
			bringChildToFront(pages.get(pageIndex));
			pages.get(pageIndex).setVisibility(VISIBLE);
		}
		layoutIdle = true;
	}

	/**
	 * All listeners are created during field initialisation with this view; the other listeners
	 * drive the animation ends used by animateSlot, animatePickUp and the drop methods.
	 */
	OnTouchListener touchListener = new ImageTouchListener(this);

	Handler handler = new ImageHandler(this);

	Animation.AnimationListener slideEndListener = new ImageSlideEndListener(this);
	Animation.AnimationListener pickUpListener = new ImagePickUpEndListener(this);
	Animation.AnimationListener dropListener = new ImageRefreshListener(this);

	/**
	 * Returns false while any item other than the dragged one still has an unfinished animation;
	 * items with no animation count as finished.
	 */
	public boolean areAnimationsFinished() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).view.getAnimation() != null) {
				if (!items.get(i).view.getAnimation().hasEnded()) {
					if (i != selectedIndex)
						return false;
				}
			}
		}
		return true;
	}

	public void clearAnimations() {
		for (int x = 0; x < items.size(); x++) {
			if (items.get(x).view.getAnimation() != null) {
				items.get(x).view.clearAnimation();
			}
		}
		for (int l = 0; l < pages.size(); l++) {
			pages.get(l).clearDisappearingChildren();
		}
		clearDisappearingChildren();
		// The AttributeSet constructor leaves holder null until bindModel; setPageData may come first.
		if (holder != null)
			holder.rootLayout.clearDisappearingChildren();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The context must be an Activity, because the cast here is needed to read the display
		// density.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (pages != null) {
			// page indicator dots, sized by screen density
			if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
				int pageSize = pages.size() * DOT_RADIUS * 4;
				for (int b = 0; b < pages.size(); b++) {
					if (b == pageIndex) {
						dotPaint.setColor(Color.WHITE);
						dotPaint.setStyle(Paint.Style.FILL);
					} else {
						dotPaint.setColor(Color.DKGRAY);
						dotPaint.setStyle(Paint.Style.FILL);
					}
					canvas.drawCircle(b * DOT_RADIUS * 4 + DOT_MARGIN + getWidth() / 2 - pageSize / 2,
							getHeight() - DOT_RADIUS, DOT_RADIUS, dotPaint);
				}
			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
				// Same centring as above, with radius 3.3333 and spacing of four radii.
				float pageSize = pages.size() * 3.3333333F * 4.0F;
				for (int b = 0; b < pages.size(); b++) {
					if (b == pageIndex) {
						dotPaint.setColor(Color.WHITE);
						dotPaint.setStyle(Paint.Style.FILL);
					} else {
						dotPaint.setColor(Color.DKGRAY);
						dotPaint.setStyle(Paint.Style.FILL);
					}
					canvas.drawCircle(3.3333333F * 2.0F + b * 3.3333333F * 4.0F + getWidth() / 2 - pageSize / 2.0F,
							getHeight() - 3.3333333F, 3.3333333F, dotPaint);
				}
			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
				// Same centring again, with radius 2.5 and spacing of 10.
				float pageSize = pages.size() * 2.5F * 4.0F;
				for (int b = 0; b < pages.size(); b++) {
					if (b == pageIndex) {
						dotPaint.setColor(Color.WHITE);
						dotPaint.setStyle(Paint.Style.FILL);
					} else {
						dotPaint.setColor(Color.DKGRAY);
						dotPaint.setStyle(Paint.Style.FILL);
					}
					canvas.drawCircle(2.5F * 2.0F + b * 2.5F * 4.0F + getWidth() / 2 - pageSize / 2.0F,
							getHeight() - 2.5F, 2.5F, dotPaint);
				}
			}
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Pages are rebuilt only when the bounds change, which also resets pageIndex to 0.
		if (changed) {
			relayout(right - left, bottom - top);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
