/*
 * Shows the owner's folders as a horizontal strip of pages. Each page has four equal columns, a
 * create-folder tile follows the last folder, and an indicator image sits under the selected
 * folder. Pages are full-size RelativeLayouts stacked inside this view; only currentPage is
 * visible, and touches near an edge slide a neighbouring page in with translate animations. The
 * items list is the owner's folders list itself, so reordering here reorders the owner's list, and
 * the owner must be set before the first layout pass, which builds the pages. Dragging lifts a
 * folder onto owner.rootLayout, relayout or rebuildPages place the folders back in list order, and
 * attachDropTarget files a dropped image into the folder under the touch.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class FolderManipulate extends RelativeLayout{
	
	
	/**
	 * Minimum time between two page flips while the touch stays in an edge zone; handleEdgeTouch
	 * compares System.currentTimeMillis() minus lastEdgeTime against it.
	 */
	public static final long EDGE_DELAY_MS = 1500L; 
	Context context;
	
	/**
	 * Index of the FolderItem being dragged.
	 */
	int dragIndex=0;
	/**
	 * Index of the open folder: every layout pass puts the indicator under its column, moveItem
	 * keeps it on the same folder after a reorder, and attachDropTarget refuses drops onto it.
	 */
	int selectedIndex=0;
	/**
	 * Width in pixels of the zone at each side of this view where handleEdgeTouch flips the page.
	 */
	public static final int EDGE_WIDTH=40;
	public static final float DRAG_SCALE = 0.3f;
	public static final int MOVE_THRESHOLD = 5;
	float lastX = 0;
	float lastTouchX = 0;
	ImageView indicator;
	float startX;
	float swipeSpeed;
	/**
	 * startDrag uses these as the start point of its translate, handled the same way as the raw
	 * touch coordinates it uses for the end point.
	 */
	float dragStartX;
	float dragStartY;
	boolean dragging=false;
	/**
	 * Index of the first page, compared against currentPage in handleEdgeTouch.
	 */
	private final int firstPage=0;
	long downTime;
	long upTime;
	boolean isAnimating;
	boolean dragStarted;
	private Handler handler;
	/**
	 * Set after an edge touch and cleared only once the touch is back in the middle band, so
	 * holding a finger at an edge flips at most once per EDGE_DELAY_MS.
	 */
	boolean edgeActive=false;

	/**
	 * All FolderItems inside the folder. Each item's layout is a quarter of this view's width.
	 */
	ArrayList<FolderItem> items;
	/**
	 * Layout is divided into pages, each holding up to 4 items in one row.
	 */
	ArrayList<RelativeLayout> pages;
	/**
	 * Current displayed page.
	 */
	int currentPage=0;
	int targetIndex=0;
	private final int defaultColumns = 2;
	int columnWidth;
	int rowHeight;
	Paint paint = new Paint();
	/**
	 * Supplies the folders list, the rootLayout that a dragged folder is moved onto, and saveItem
	 * for dropped images.
	 */
	MainController owner;
	/**
	 * Trailing item for creating a new folder.
	 */
	FolderItem createFolderItem;
	FolderItem pendingItem;
	public static final int MARGIN = 10;
	
	/**
	 * Page on which relayout or rebuildPages last placed the indicator; animateIndicator compares
	 * it with the new page to pick the slide direction, so it is updated only after that call.
	 */
	int indicatorPage;
	
	public static final int ANIMATION_DURATION = 300;
	
	/**
	 * Each slide method replaces its field with a fresh animation; these initial objects only give
	 * the fields a value before the first slide.
	 */
	TranslateAnimation currentPageAnim = new TranslateAnimation(0, 0, 0, 0);
	TranslateAnimation nextPageAnim = new TranslateAnimation(0, 0, 0, 0);
	TranslateAnimation previousPageAnim = new TranslateAnimation(0, 0, 0, 0);
	
	long lastAnimTime;

	long lastEdgeTime;
	
	/********************* Listeners ********************/
	Animation.AnimationListener dragEndListener;
	Animation.AnimationListener dragStartListener;
	
	View.OnTouchListener touchListener;
	
	/** #################################################
	 * ######## XML Layout Constructor #################
	 * #################################################
	 */
	public FolderManipulate(Context context, AttributeSet attrs) {
		// This constructor leaves items null until setOwner is called, and the first changed
		// layout pass walks items, so the owner has to be set before then.
		super(context, attrs);
		this.context = context;
		handler = new FolderMessageHandler(this);
		dragEndListener = new FolderAnimationListener(this);
		dragStartListener = new FolderDragStartEndListener(this);
		touchListener = new FolderTouchListener(this);
		setOnTouchListener(touchListener);
		this.setWillNotDraw(false);//So onDraw gets called when we invalidate the view;
		
	}
	
	/** #################################################
	 * ####### Programmatic Layout Constructor #########
	 * #################################################
	 */
	public FolderManipulate(MainController owner){
		// Unlike the XML constructor, this one installs no touch listener here; setupLayout
		// installs it on the first changed layout pass.
		super(owner.context);
		this.owner = owner;
		this.context = owner.context;
		items=this.owner.folders;
		
		handler = new FolderMessageHandler(this);
		dragEndListener = new FolderAnimationListener(this);
		dragStartListener = new FolderDragStartEndListener(this);
		touchListener = new FolderTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// changed is true on the first layout and whenever size or position changes, and each time
		// the pages, indicator and create tile are rebuilt from scratch.
		if(changed){
			setupLayout(right-left,bottom-top);
		}
	}
	
	/**
	 * A new indicator and create tile are made on every call, so the ones from a previous call are
	 * dropped with the old pages.
	 */
	private void setupLayout(int w, int h){
		indicator = new ImageView(context);
		indicator.setImageResource(R.drawable.mmv20_folder_indicator);
		
		createFolderItem = new FolderItem(context, -1, context.getResources().getString(R.string.create_folder), "");
		this.setClickable(true);
		layoutPagesWithSize(w,h);
		
		this.setOnTouchListener(touchListener);
	}
	
	private void layoutPagesWithSize(int w, int h) {
		// Pages of an earlier size go, with their indicator and create slot.
		removeAllViews();
		pages = new ArrayList<>();
		RelativeLayout page = null;
		// Four columns per page, so a width of 480 gives columnWidth 120; every folder fills one
		// column and the whole height.
		columnWidth = w / 4;
		rowHeight = h;
		
		// With a width below 4 the column width is 0, and the method returns with pages empty and
		// nothing added.
		if (columnWidth == 0)
			return;
		
		// A view can have only one parent and addView throws if it already has one, so the tile
		// and each folder are detached from their old page first.
		if(createFolderItem.layout.getParent()!=null)
			((RelativeLayout)createFolderItem.layout.getParent()).removeView(createFolderItem.layout);
		// Runs items.size()+1 times, and the last slot is the create tile. Example: 5 folders give
		// slots 0 to 5; new pages start at slots 0 and 4, so page 1 holds folder 4 and the tile.
		for (int i = 0; i < items.size()+1; i++) {
			if(i<items.size()){
				if(items.get(i).layout.getParent()!=null)
					((RelativeLayout)items.get(i).layout.getParent()).removeView(items.get(i).layout);
			}
			// A new page starts every fourth slot. Pages fill this whole view and lie on top of
			// each other, hidden until one is made visible below.
			if (i % 4 == 0) {
				LayoutParams params = 
					new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
					page = new RelativeLayout(context);
					page.setVisibility(INVISIBLE);
					pages.add(page);
					addView(page, params);
				
			}
			if(i<items.size()){
				if(i==selectedIndex){
					items.get(i).setOpen(true);
					LayoutParams params = 
						new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					// The indicator sits a third of a column into the selected column. Example:
					// columnWidth 120 and selectedIndex 6 give 40 + 120*2 = 280 on page 1.
					params.leftMargin = columnWidth/3 + columnWidth * (i%4);
					pages.get(selectedIndex/4).addView(indicator, params);
				}else{
					items.get(i).setOpen(false);
				}
			}
			
			LayoutParams params = 
				new LayoutParams(
						columnWidth, 
						rowHeight);
			
			// Equivalent to columnWidth times the column, so columns 0 to 3 start at 0, 120, 240
			// and 360 for a width of 480.
			switch(i%4){
				case 0:
					params.leftMargin = 0;
				break;
				case 1:
					params.leftMargin = columnWidth;
				break;
				case 2:
					params.leftMargin = columnWidth * 2;
				break;
				case 3:
					params.leftMargin = columnWidth * 3;
				break;
			}
			if(i==items.size()){
				page.addView(createFolderItem.layout, params);
			}else{
				page.addView(items.get(i).layout, params);
			}
		}
		// currentPage must be a valid page index here, and every other page stays invisible.
		pages.get(currentPage).setVisibility(VISIBLE);
	}

	/**
	 * Removes item that is currently being dragged
	 * and places it over onto the root layout so dragging occurs
	 * on a higher level and prevents dragged item from being responsible
	 * for its own touch event
	 * @param me
	 */
	void animateDropToRoot(MotionEvent me){
		((RelativeLayout)items.get(dragIndex).layout.getParent()).removeView(items.get(dragIndex).layout);
		// The folder keeps its RelativeLayout params when moved to the root layout, so its margins
		// now place it within the root.
		owner.rootLayout.addView(items.get(dragIndex).layout);
		LayoutParams params = (LayoutParams) items.get(dragIndex).layout.getLayoutParams();
		
		AnimationSet moveAnim = new AnimationSet(true);
		TranslateAnimation posAnim;
		ScaleAnimation sizeAnim;
		AlphaAnimation alphaAnim;
		
		// Horizontally the folder starts with its centre at the touch x and slides back to its
		// margin position. Vertically it starts at the touch y in the root's frame (this view's
		// top plus the touch y) and ends offset down by getTop().
		posAnim = new TranslateAnimation(
				me.getX() - params.leftMargin - columnWidth/2, 
				0, 
				(getTop()+me.getY()) - params.topMargin - rowHeight/2, 
				getTop());
		// Shrinks from 1.5 back to 1 about its centre and fades from 0.5 back to opaque, the
		// reverse of the scale and alpha that startDrag applies.
		sizeAnim = new ScaleAnimation(1.5f, 1f, 1.5f, 1f,columnWidth/2, rowHeight/2);
		alphaAnim = new AlphaAnimation(0.5f,1);
		moveAnim.addAnimation(sizeAnim);
		moveAnim.addAnimation(alphaAnim);
		moveAnim.addAnimation(posAnim);
		moveAnim.setDuration(ANIMATION_DURATION);
		moveAnim.setAnimationListener(dragEndListener);
		items.get(dragIndex).layout.startAnimation(moveAnim);
	}
	
	/**
	 * The three slide methods share one pattern: an overshoot interpolator with tension 2, and
	 * fillAfter so the page keeps its end offset. slideNextPage needs a page after currentPage and
	 * slidePreviousPage one before it, so both are called before currentPage changes.
	 */
	final void slideCurrentPage(float fromX, float toX, long duration){
		currentPageAnim = new TranslateAnimation(fromX,toX,0,0);
		currentPageAnim.setInterpolator(new OvershootInterpolator(2));
		currentPageAnim.setDuration(duration);
		currentPageAnim.setFillAfter(true);
		currentPageAnim.setAnimationListener(new FolderClearListener(this));
		pages.get(currentPage).startAnimation(currentPageAnim);
	}
	
	final void slideNextPage(float fromX, float toX, long duration){
		nextPageAnim = new TranslateAnimation(fromX,toX,0,0);
		nextPageAnim.setInterpolator(new OvershootInterpolator(2));
		nextPageAnim.setDuration(duration);
		nextPageAnim.setFillAfter(true);
		nextPageAnim.setAnimationListener(new FolderClearListener(this));
		pages.get(currentPage+1).startAnimation(nextPageAnim);
	}
	
	final void slidePreviousPage(float fromX, float toX, long duration){
		previousPageAnim = new TranslateAnimation(fromX,toX,0,0);
		previousPageAnim.setInterpolator(new OvershootInterpolator(2));
		previousPageAnim.setDuration(duration);
		previousPageAnim.setFillAfter(true);
		previousPageAnim.setAnimationListener(new FolderClearListener(this));
		pages.get(currentPage-1).startAnimation(previousPageAnim);
	}

	
	/**
	 * False while relayout or rebuildPages rebuild the pages; shiftItems also sets it true in the
	 * cases where it starts no animation.
	 */
	boolean layoutReady=true;
	/**
	 * Moves the folder at from to index to and finds the open folder again with lastIndexOf.
	 * Example: A B C D with C selected, moveItem(0,3) gives B C D A, and selectedIndex becomes 1.
	 * Indices at or past the end do nothing.
	 */
	final void moveItem(int from, int to){
		if(from<items.size() && to<items.size()){
			FolderItem current = items.get(selectedIndex);
			FolderItem target = items.get(from);
			items.remove(target);
			items.add(to, target);
			selectedIndex=items.lastIndexOf(current);
		}
	}
	/**
	 * Returns true whenever both indices are in range, even when nothing is animated, and false
	 * otherwise.
	 */
	final boolean shiftItems(int p0, int p1){
		boolean result=false;
		if(p0<items.size() && p1 < items.size()){
			//check if on the same page
			if(p0/4 != p1/4){
				layoutReady=true;
			}else{
				//check if swapper is 1 item away;
				if(Math.abs(p0-p1)==1){
					if(p0<p1){
						shiftItem(p1,p0);
					}else{
						shiftItem(p1,p0);
					}
				}else if(Math.abs(p0-p1)==2){
					if(p0<p1){
						shiftItem(p1-1,p0);
						shiftItem(p1,p1-1);
					}else{
						shiftItem(p1,p0-1);
						shiftItem(p0-1,p0);
					}
				}
				else if(Math.abs(p0-p1)>=3&& Math.abs(p0-p1)<4){
					if(p0>=p1){
						for(int i=0;i<Math.abs(p0-p1);i++){
							shiftItem(p0-i-1,p0-i);
						}
					}else{
						for(int i=0;i<Math.abs(p0-p1);i++){
							shiftItem(p1-i,p1-i-1);
						}
					}
				}else{
					layoutReady=true;
				}
			}
			result=true;
		}
		
		return result;
	}

	private void shiftItem(int p0, int p1){
		if(p0<items.size() && p1 < items.size()){
			// The item at p0 moves to p1's slot: the callers relayout right after, so it is drawn in
			// p1's column and slides there from its old one. Example: columnWidth 100, p0 in column
			// 3, p1 in column 1: currentX = 100-300 = -200, so it starts 200 px right, in column 3.
			int col = p0%4;
			int currentX = 0;
			switch(p1%4){
			case 0:
				currentX=0;
				break;
			case 1:
				currentX=columnWidth;
				break;
			case 2:
				currentX=columnWidth*2;
				break;
			case 3:
				currentX=columnWidth*3;
				break;
			}
			
			switch(col){
			case 0:
				break;
			case 1:
				currentX-=columnWidth;
				break;
			case 2:
				currentX-=(columnWidth*2);
				break;
			case 3:
				currentX-=(columnWidth*3);
				break;
			}
			TranslateAnimation moveAnim = new TranslateAnimation(
					-currentX,
					0,
					0,
					0);
			// It lasts 200 ms and has no fillAfter, so once it ends the folder is drawn at its
			// layout position.
			moveAnim.setDuration(200);
			moveAnim.setFillAfter(false);
			moveAnim.setAnimationListener(new FolderShowListener(this));
			// Cancels any animation still running on this folder, so the new slide always starts
			// from its full offset.
			items.get(p0).layout.clearAnimation();
			items.get(p0).layout.startAnimation(moveAnim);
		}
	}
	
	
	private void buildOffsetAnimation(final int position, final int corner){
		int dx=0;
		int dy=0;
		switch(corner){
		case DIRECTION_UP:
			dx=0;
			dy=-rowHeight;
			break;
		case DIRECTION_DOWN:
			dx=0;
			dy=rowHeight;
			break;
		case DIRECTION_LEFT:
			dx=-columnWidth;
			dy=0;
			break;
		case DIRECTION_RIGHT:
			dx=columnWidth;
			dy=0;
			break;
		case DIRECTION_UP_RIGHT:
			dx = columnWidth;
			dy = -rowHeight;
			break;
		case DIRECTION_UP_LEFT:
			dx = -columnWidth;
			dy = -rowHeight;
			break;
		case DIRECTION_DOWN_RIGHT:
			dx = columnWidth;
			dy = rowHeight;
			break;
		case DIRECTION_DOWN_LEFT:
			dx = -columnWidth;
			dy = rowHeight;
			break;
		}
		TranslateAnimation moveAnim = new TranslateAnimation(
				0,
				dx,
				0, 
				dy);
		moveAnim.setDuration(500);
	}
	
	/**
	 * Direction codes matched by buildOffsetAnimation; each maps to one column step, one row step,
	 * or both.
	 */
	public static final int DIRECTION_UP=0;
	public static final int DIRECTION_DOWN=1;
	public static final int DIRECTION_LEFT=2;
	public static final int DIRECTION_RIGHT=3;
	public static final int DIRECTION_UP_RIGHT=4;
	public static final int DIRECTION_UP_LEFT=5;
	public static final int DIRECTION_DOWN_RIGHT=6;
	public static final int DIRECTION_DOWN_LEFT=7;
	
	/**
	 * Does the same as setupLayout, but sizes the pages from getWidth and getHeight through
	 * layoutPages.
	 */
	private void initIndicator(){
		indicator = new ImageView(context);
		indicator.setImageResource(R.drawable.mmv20_folder_indicator);
		
		createFolderItem = new FolderItem(context, -1, context.getResources().getString(R.string.create_folder), "");
		this.setClickable(true);
		layoutPages();
		
		this.setOnTouchListener(touchListener);
	}
	
	/**
	 * Unlike layoutPagesWithSize, it neither calls removeAllViews nor detaches folders from old
	 * parents, so each folder layout must have no parent when this runs.
	 */
	private void layoutPages() {
		pages = new ArrayList<>();
		RelativeLayout page = null;
		columnWidth = this.getWidth() / 4;
		rowHeight = this.getHeight();
		
		if (columnWidth == 0)
			return;

		for (int i = 0; i < items.size()+1; i++) {
			if (i % 4 == 0) {
				LayoutParams params = 
					new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				page = new RelativeLayout(context);
				page.setVisibility(INVISIBLE);
				pages.add(page);
				addView(page, params);
			}
			if(i<items.size()){
				if(i==selectedIndex){
					items.get(i).setOpen(true);
					LayoutParams params = 
						new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					params.leftMargin = columnWidth/3 + columnWidth * (i%4);
					pages.get(selectedIndex/4).addView(indicator, params);
				}else{
					items.get(i).setOpen(false);
				}
			}
			LayoutParams params = 
				new LayoutParams(
						columnWidth, 
						rowHeight);
			
			switch(i%4){
				case 0:
					params.leftMargin = 0;
				break;
				case 1:
					params.leftMargin = columnWidth;
				break;
				case 2:
					params.leftMargin = columnWidth * 2;
				break;
				case 3:
					params.leftMargin = columnWidth * 3;
				break;
			}
			if(i==items.size()){
				page.addView(createFolderItem.layout, params);
			}else{
				page.addView(items.get(i).layout, params);
			}
		}
		pages.get(currentPage).setVisibility(VISIBLE);
	}

	/**
	 * Re layout the pages instead of removing them.
	 */
	final void relayout(){
		// Reuses the page objects by index and adds new ones when the folders need more pages.
		// Pages past the needed count stay in the list but are not added back to this view after
		// removeAllViews.
		layoutReady=false;
		RelativeLayout page = null;
		columnWidth = this.getWidth() / 4;
		rowHeight = this.getHeight();
		removeAllViews();
		for (int i = 0; i < items.size()+1; i++) {
			if (i % 4 == 0) {
				LayoutParams params = 
					new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				// Example: 8 folders give slots 0 to 8, which need pages 0, 1 and 2.
				if(i/4>=pages.size()){
					page = new RelativeLayout(context);
					pages.add(page);
				}else{
					page = pages.get(i/4);
					page.removeAllViews();
				}
				page.setVisibility(INVISIBLE);
				addView(page, params);
			}
			
			if(i<items.size()){
				if(i==selectedIndex){
					items.get(i).setOpen(true);
					if(indicator.getParent()!=null)
						((RelativeLayout)indicator.getParent()).removeView(indicator);
					LayoutParams params = 
						(LayoutParams) indicator.getLayoutParams();
					pages.get(i/4).addView(indicator, params);	
					animateIndicator(params.leftMargin, columnWidth * (i%4), i/4);
					params.leftMargin = columnWidth/3 + columnWidth * (i%4);
					indicatorPage = i/4;
				}else{
					items.get(i).setOpen(false);
				}
			}
			LayoutParams params = 
				new LayoutParams(
						columnWidth, 
						rowHeight);
			
			switch(i%4){
				case 0:
					params.leftMargin = 0;
				break;
				case 1:
					params.leftMargin = columnWidth;
				break;
				case 2:
					params.leftMargin = columnWidth * 2;
				break;
				case 3:
					params.leftMargin = columnWidth * 3;
				break;
			}
			if(i==items.size()){
				page.addView(createFolderItem.layout, params);
			}else if(i!=dragIndex){
				if(items.get(i).layout.getParent()!=null){
					((RelativeLayout)items.get(i).layout.getParent()).removeView(items.get(i).layout);
				}
				page.addView(items.get(i).layout, params);
			}
		}
		pages.get(currentPage).setVisibility(VISIBLE);
		layoutReady=true;
	}
	
	/**
	 * On the same page the indicator starts at its old spot. Example: columnWidth 120, old margin
	 * 40 and new column 2: start = -40 + 40 - 240 = -240, which is exactly old margin minus new
	 * margin (40 - 280). Going to an earlier page it enters from the right edge; going to a later
	 * page, from the left.
	 */
	private void animateIndicator(int leftMargin, int columnOffset, int newPage) {
		if(indicatorPage == newPage){
			TranslateAnimation moveAnim = new TranslateAnimation(-columnWidth/3+leftMargin-columnOffset, 0, 0, 0);
			moveAnim.setDuration(ANIMATION_DURATION);
			moveAnim.setFillAfter(true);
			indicator.startAnimation(moveAnim);
		}else if(indicatorPage> newPage){
			TranslateAnimation moveAnim = new TranslateAnimation(getWidth(), 0, 0, 0);
			moveAnim.setDuration(ANIMATION_DURATION);
			moveAnim.setFillAfter(true);
			indicator.startAnimation(moveAnim);
		}else{
			TranslateAnimation moveAnim = new TranslateAnimation(-getWidth(), 0, 0, 0);
			moveAnim.setDuration(ANIMATION_DURATION);
			moveAnim.setFillAfter(true);
			indicator.startAnimation(moveAnim);
		}
		
	}


	/**
	 * Neither method checks bounds; handleEdgeTouch calls them only after its own page checks.
	 * bringChildToFront moves that page to the top of this view's drawing order.
	 */
	final void goToPreviousPage() {
		currentPage--;
		this.bringChildToFront(pages.get(currentPage));
	}

	final void goToNextPage() {
		currentPage++;
		this.bringChildToFront(pages.get(currentPage));
	}

	public void showEditIcons() {
		for(FolderItem item:items){
			item.showEditIcon();
		}
	}

	/**
	 * Opens the selected item and the item at the given position, closes all others.
	 */
	public void highlightItem(int position) {
		// A position outside the list matches no index, so only the selected folder stays open.
		for(int i=0;i<items.size();i++){
			if(i!=selectedIndex && i!=position){
				items.get(i).setOpen(false);
			}else{
				items.get(i).setOpen(true);
			}
		}
	}

	/**
	 * Moves the selected FolderItem onto the root layout, sets dragging=true
	 * and begins animating it scaled up and faded out towards the touch position.
	 * 
	 * Listener for this animation is <code>dragStartListener</code>.
	 * If the indexes are out of bounds dragStarted is set to false.
	 * @param selected
	 * @param me
	 */
	public void startDrag(int selected, MotionEvent me) {
		// Both dragIndex and selected are checked, because the removal and scale below use
		// selected while the translate reads dragIndex's layout.
		if(dragIndex>=items.size() || selected>=items.size()){
			dragStarted=false;
			return;
		}else{
			// Remembers the page the folder came from. The folder then keeps its params on the
			// root layout, so its margins position it there.
			dragParent = items.get(selected).layout.getParent();
			((RelativeLayout)dragParent).removeView(items.get(selected).layout);
			owner.rootLayout.addView(items.get(selected).layout);
		}
		dragging = true;
		/**
		 * The ScaleAnimation is pivoted on the center of the selected item,
		 * the TranslateAnimation moves it from the drag start to the touch position.
		 */
		AnimationSet moveAnim = new AnimationSet(true);
		
		ScaleAnimation scaleAnim = 
			new ScaleAnimation(1f, 1.5f, 1f, 1.5f, 
					items.get(selected).layout.getWidth()/2, items.get(selected).layout.getHeight()/2);
		AlphaAnimation alphaAnim = new AlphaAnimation(1f,0.5f);
		// Each end point subtracts half the folder size and its margin, so the folder's centre
		// lands on the raw touch point. Example: width 120, leftMargin 240 and rawX 400 give an x
		// end of 400 - 60 - 240 = 100, so the left edge is at 340 and the centre at 400.
		TranslateAnimation translateAnim = new TranslateAnimation(
				dragStartX - items.get(dragIndex).layout.getWidth()/2 - ((LayoutParams)items.get(dragIndex).layout.getLayoutParams()).leftMargin, 
				me.getRawX() - items.get(dragIndex).layout.getWidth()/2 - ((LayoutParams)items.get(dragIndex).layout.getLayoutParams()).leftMargin, 
				dragStartY - items.get(dragIndex).layout.getHeight()/2 - ((LayoutParams)items.get(dragIndex).layout.getLayoutParams()).topMargin, 
				me.getRawY() - items.get(dragIndex).layout.getHeight()/2 - ((LayoutParams)items.get(dragIndex).layout.getLayoutParams()).topMargin);

		moveAnim.addAnimation(scaleAnim);
		moveAnim.addAnimation(alphaAnim);
		moveAnim.addAnimation(translateAnim);
		moveAnim.setDuration(100);
		// With fillAfter the folder stays enlarged and half transparent at the touch point until
		// another animation replaces it; clearIdleAnimations skips it for that reason.
		moveAnim.setFillAfter(true);
		moveAnim.setAnimationListener(dragStartListener);
		
		items.get(selected).layout.clearAnimation();
		items.get(selected).layout.startAnimation(moveAnim);
	}

	/**
	 * If close to the edge we flip the page;
	 */
	public void handleEdgeTouch(MotionEvent me) {
		// Touched within EDGE_WIDTH of the left side
		if (me.getX() < EDGE_WIDTH && (!edgeActive || (System.currentTimeMillis() - lastEdgeTime) > EDGE_DELAY_MS)) {
			/**
			 * Make sure we are not overshooting the number of pages when going
			 * in reverse. Pages.size()-1 should be last index
			 */
			if (pages.size() != 1)
				if (pages.size() - 1 == currentPage) {
					// Either branch flips back whenever currentPage is above 0. The current page
					// slides out to the right while the previous one slides in from the left, and
					// only then does currentPage drop.
					slideCurrentPage(0, this.getWidth(), 500);
					slidePreviousPage(-this.getWidth(), 0, 500);
					goToPreviousPage();
				} else {
					if (currentPage != 0) {
						slideCurrentPage(0, this.getWidth(), 500);
						slidePreviousPage(-this.getWidth(), 0, 500);
						goToPreviousPage();
					}
				}
			// The timestamp is set even when no flip happened, such as on page 0, so the delay
			// starts either way.
			edgeActive = true;
			lastEdgeTime = System.currentTimeMillis();
			
			// Drops views that are still drawn only because a removal animation is running, on
			// every page, on this view and on the root layout.
			for(int i=0;i<pages.size();i++){
				pages.get(i).clearDisappearingChildren();
			}
			this.clearDisappearingChildren();
			owner.rootLayout.clearDisappearingChildren();
			return;
		}
		// Example for the condition below: 4 folders make 5 slots and 2 pages, where page 1 holds
		// only the create tile; (4-1)/4 = 0 is not 1, so no flip from page 0. With 5 folders,
		// (5-1)/4 = 1, so the flip is allowed.
		if (me.getX() > (this.getWidth() - EDGE_WIDTH) && (!edgeActive || (System.currentTimeMillis() - lastEdgeTime) > EDGE_DELAY_MS)) {
			/**
			 * Make sure we are not overshooting the pages when going forward:
			 * not past the last page, and not onto the last page when the
			 * items do not reach it.
			 */
			if (pages.size() != 1 && pages.size() - 1 != currentPage
					&& (pages.size() - 2 != currentPage || (items.size() - 1) / 4 == pages.size() - 1)) {
				// The current page slides out to the left while the next slides in from the right,
				// then currentPage rises.
				if (currentPage == firstPage) {
					slideCurrentPage(0, -this.getWidth(), 500);
					slideNextPage(this.getWidth(), 0, 500);
					goToNextPage();
				} else {
					slideCurrentPage(0, -this.getWidth(), 500);
					slideNextPage(this.getWidth(), 0, 500);
					goToNextPage();
				}
			}
			edgeActive = true;
			lastEdgeTime = System.currentTimeMillis();
			
			for(int i=0;i<pages.size();i++){
				pages.get(i).clearDisappearingChildren();
			}
			this.clearDisappearingChildren();
			owner.rootLayout.clearDisappearingChildren();
			return;
		}
		// Only the band strictly between the two edge zones resets edgeActive; a touch exactly at
		// EDGE_WIDTH changes nothing.
		if (me.getX() < this.getWidth() - EDGE_WIDTH && me.getX() > EDGE_WIDTH) {
			edgeActive = false;
		}
		return;
	}

	
	ViewParent dragParent;
	/**
	 * Sets the owner and takes its folders as the folder items.
	 * @param owner
	 */
	public void setOwner(MainController owner) {
		this.owner=owner;
		// items is the owner's list object itself, not a copy, so later changes by either side are
		// shared.
		items=owner.folders;
	}

	/**
	 * <p>Adds an item dropped over this view to the folder item under the touch
	 * position and lets the owner save it.</p>
	 * 
	 * @param item
	 * @return true if the item was added
	 */
	public boolean attachDropTarget(ImageItem item, MotionEvent me) {
		// Column from the touch x plus four per earlier page. Example: columnWidth 120, x 300 and
		// currentPage 1 give 2 + 4 = 6. Positions at or past items.size(), including the create
		// tile, and the open folder are refused.
		int position = (int) (me.getX()/columnWidth) + currentPage*4;
		if(position != selectedIndex && position<items.size()){
			items.get(position).items.add(item);
			owner.saveItem(item, items.get(position));
			return true;
		}
		return false;
	}

	public void hideEditIcons() {
		for(FolderItem item:items){
			item.hideEditIcon();
		}
	}

	public void enterEditMode() {
		for(FolderItem item:items){
			item.enterEditMode();
		}
	}

	public void exitEditMode() {
		for(FolderItem item:items){
			item.exitEditMode();
		}
	}

	/**
	 * Opens only the selected folder, undoing the extra folder that highlightItem opened.
	 */
	public void refreshHighlight() {
		for(int i=0;i<items.size();i++){
			if(i==selectedIndex){
				items.get(i).setOpen(true);
			}else{
				items.get(i).setOpen(false);
			}
		}		
	}

	/**
	 * Removes all views and rebuilds the pages, taking child views back from any other parent.
	 */
	public void rebuildPages() {
		// Unlike relayout, it clears every folder's animation and takes each folder back from
		// whatever parent holds it, the dragged one included, so all folders end up on pages.
		layoutReady=false;
		removeAllViews();
		RelativeLayout page = null;
		columnWidth = this.getWidth() / 4;
		rowHeight = this.getHeight();
		for (int i = 0; i < items.size()+1; i++) {
			if (i % 4 == 0) {
				LayoutParams params = 
					new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
				if(i/4>=pages.size()){
					page = new RelativeLayout(context);
					pages.add(page);
				}else{
					page = pages.get(i/4);
					page.removeAllViews();
				}
				page.setVisibility(INVISIBLE);
				// If adding a page throws, the method returns with layoutReady still false and the
				// remaining slots unplaced.
				try{
					addView(page, params);
				}catch(Exception e){
					return;
				}
			}
			
			if(i<items.size()){
				if(items.get(i).layout.getParent()!=null)
					((RelativeLayout)items.get(i).layout.getParent()).removeView(items.get(i).layout);
				items.get(i).layout.clearAnimation();
			}
			
			if(i<items.size()){
				if(i==selectedIndex){
					items.get(i).setOpen(true);
					if(items.get(i).layout.getParent()!=null)
						((RelativeLayout)(items.get(i).layout.getParent())).removeView(items.get(i).layout);
					LayoutParams params = 
						(LayoutParams) indicator.getLayoutParams();
					if(indicator.getParent()!=null)
						((RelativeLayout)indicator.getParent()).removeView(indicator);
					pages.get(i/4).addView(indicator, params);
					// The old margin and old indicatorPage are read before both are updated, as in
					// relayout.
					animateIndicator(params.leftMargin, columnWidth * (i%4), i/4);
					params.leftMargin = columnWidth/3 + columnWidth * (i%4);
					indicatorPage=i/4;
				}else{
					items.get(i).setOpen(false);
				}
			}
			LayoutParams params = 
				new LayoutParams(
						columnWidth, 
						rowHeight);
			
			switch(i%4){
				case 0:
					params.leftMargin = 0;
				break;
				case 1:
					params.leftMargin = columnWidth;
				break;
				case 2:
					params.leftMargin = columnWidth * 2;
				break;
				case 3:
					params.leftMargin = columnWidth * 3;
				break;
			}
			if(i==items.size()){
				if(createFolderItem.layout.getParent()!=null)
					((RelativeLayout)createFolderItem.layout.getParent()).removeView(createFolderItem.layout);
				page.addView(createFolderItem.layout, params);
			}else{
				if(items.get(i).layout.getParent()!=null)
					((RelativeLayout)(items.get(i).layout.getParent())).removeView(items.get(i).layout);
				page.addView(items.get(i).layout, params);
			}
		}
		// After a folder delete, pages past the new-folder tile's page go; the strip stays on one kept.
		while(pages.size() > items.size()/4 + 1) pages.remove(pages.size()-1);
		// Example: 8 folders (3 pages) with currentPage 2; deleting one leaves 7, so 7/4 + 1 = 2
		// pages remain and currentPage becomes 1.
		if(currentPage >= pages.size()) currentPage = pages.size()-1;
		pages.get(currentPage).setVisibility(VISIBLE);
		layoutReady=true;
	}

	/**
	 * True when every folder except the dragged one has no animation or a finished one; an empty
	 * list gives true.
	 */
	public boolean allItemsIdle() {
		for(int i=0;i<items.size();i++){
			if(items.get(i).layout.getAnimation()==null || items.get(i).layout.getAnimation().hasEnded() || i==dragIndex){
				continue;
			}
			return false;
		}
		return true;
	}

	/**
	 * Clears the dragged folder's animation as well, which drops the enlarged drag pose that
	 * startDrag left with fillAfter.
	 */
	public void clearAllAnimations() {
		for(int i=0;i<items.size();i++){
			if(items.get(i).layout.getAnimation()==null){
				continue;
			}
			items.get(i).layout.clearAnimation();
		}
		for(int i=0;i<pages.size();i++){
			pages.get(i).clearDisappearingChildren();
		}
		this.clearDisappearingChildren();
		owner.rootLayout.clearDisappearingChildren();
	}

	/**
	 * Skips dragIndex so a dragged folder keeps its fillAfter pose; any other folder with an
	 * animation is cleared, finished or not.
	 */
	public void clearIdleAnimations() {
		for(int i=0;i<items.size();i++){
			if(items.get(i).layout.getAnimation()==null || i==dragIndex){
				continue;
			}
			items.get(i).layout.clearAnimation();
		}
		for(int i=0;i<pages.size();i++){
			pages.get(i).clearDisappearingChildren();
		}
		this.clearDisappearingChildren();
		owner.rootLayout.clearDisappearingChildren();
	}

}
