/*
 * Turns touches on the image grid into page swipes, press-and-hold item dragging, drops onto the
 * folder strip, and taps that open, edit, delete or share an item. All gesture state lives in
 * fields of the ImageManipulate given to the constructor. ACTION_DOWN resets that state,
 * ACTION_MOVE picks one of two modes (isDragging for a horizontal page swipe, isDragActive for a
 * held item), and ACTION_UP or ACTION_CANCEL settles whichever mode was entered. The grid is 2
 * columns by 3 rows, so each page holds 6 items and a cell maps to row * 2 + pageIndex * 6 + col.
 */
package si.dormetro.mymeasures;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Touch listener used by ImageManipulate.
 */
class ImageTouchListener implements View.OnTouchListener {
	/**
	 * Grid view whose fields this listener reads and writes; no gesture state is kept in the
	 * listener itself.
	 */
	final ImageManipulate manipulator;

	ImageTouchListener(ImageManipulate im) {
		this.manipulator = im;
	}

	/**
	 * With an empty items list every event is ignored. The single return gives false, so the event
	 * is not marked as consumed here.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (manipulator.items.size() > 0) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// lastTouchX holds the last seen X coordinate, and move events measure horizontal
				// travel from it. swipeSpeed holds a smoothed speed in px/ms and starts each
				// gesture at 0.
				this.manipulator.dragOffsetX = 0;
				// startTime marks the press for the 300 ms hold test in ACTION_MOVE; endTime holds
				// the previous event's time for the speed step.
				this.manipulator.swipeSpeed = 0;
				this.manipulator.lastTouchX = event.getX();
				this.manipulator.startTime = System.currentTimeMillis();
				this.manipulator.endTime = System.currentTimeMillis();

				// Both modes start cleared; the move handler enters at most one of them, since
				// each entry test requires the other to be off.
				this.manipulator.isDragging = false;
				this.manipulator.isDragActive = false;

				this.manipulator.isPickedUp = false;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Swipe release: the final step's delta is added to dragOffsetX first, so the page
				// decision sees the full travel.
				if (this.manipulator.isDragging) // IS DRAGGING PAGE
				{
					this.manipulator.swipeDelta = event.getX() - this.manipulator.lastTouchX;
					this.manipulator.dragOffsetX += this.manipulator.swipeDelta;
					this.manipulator.lastTouchX = event.getX();

					// A single page has no neighbour to switch to, so it springs back from
					// dragOffsetX to 0 over 500 ms.
					if (this.manipulator.pages.size() == 1) {
						this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX, 0, 500);
					} else if (this.manipulator.pages.size() - 1 == this.manipulator.pageIndex) {
						// Last page: only a previous page exists, so only a rightward swipe can
						// flip. Example: width 480 gives a threshold of 240 (integer division), so
						// offset 260 flips, while offset 100 at speed 0.1 px/ms snaps back.
						if (this.manipulator.dragOffsetX > this.manipulator.getWidth() / 2
								|| this.manipulator.swipeSpeed > 0.3f) {
							this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX,
									this.manipulator.getWidth(), 500);
							this.manipulator.slidePreviousPage(this.manipulator.dragOffsetX
									- this.manipulator.getWidth(), 0, 500);
							this.manipulator.goToPreviousPage();
						} else {
							this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX, 0, 500);
							this.manipulator.slidePreviousPage(this.manipulator.dragOffsetX
									- this.manipulator.getWidth(), -this.manipulator.getWidth(), 500);
						}
					} else if (this.manipulator.pageIndex == 0) {
						// First page: only a next page exists, so only a leftward swipe past minus
						// half the width, or speed below -0.3 px/ms, advances.
						if (this.manipulator.dragOffsetX < -this.manipulator.getWidth() / 2
								|| this.manipulator.swipeSpeed < -0.3f) {
							this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX,
									-this.manipulator.getWidth(), 500);
							this.manipulator
									.slideNextPage(this.manipulator.dragOffsetX + this.manipulator.getWidth(), 0, 500);
							this.manipulator.goToNextPage();
						} else {
							this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX, 0, 500);
							this.manipulator.slideNextPage(this.manipulator.dragOffsetX + this.manipulator.getWidth(),
									this.manipulator.getWidth(), 500);
						}
					} else {
						// Middle page: the leftward test is tried before the rightward one. If
						// neither passes, the current page returns to 0 and both neighbours return
						// off screen to plus or minus the width.
						if (this.manipulator.dragOffsetX < -this.manipulator.getWidth() / 2
								|| this.manipulator.swipeSpeed < -0.3f) {
							this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX,
									-this.manipulator.getWidth(), 500);
							this.manipulator
									.slideNextPage(this.manipulator.dragOffsetX + this.manipulator.getWidth(), 0, 500);
							this.manipulator.goToNextPage();
						} else if (this.manipulator.dragOffsetX > this.manipulator.getWidth() / 2
								|| this.manipulator.swipeSpeed > 0.3f) {
							this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX,
									this.manipulator.getWidth(), 500);
							this.manipulator.slidePreviousPage(this.manipulator.dragOffsetX
									- this.manipulator.getWidth(), 0, 500);
							this.manipulator.goToPreviousPage();
						} else {
							this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX, 0, 500);
							this.manipulator.slideNextPage(this.manipulator.dragOffsetX + this.manipulator.getWidth(),
									this.manipulator.getWidth(), 500);
							this.manipulator.slidePreviousPage(this.manipulator.dragOffsetX
									- this.manipulator.getWidth(), -this.manipulator.getWidth(), 500);
						}
					}

					// Runs after goToNextPage/goToPreviousPage, so it raises the page that is
					// current after the switch.
					this.manipulator.bringChildToFront(this.manipulator.pages.get(this.manipulator.pageIndex));
				} else if (this.manipulator.isDragActive && event.getY() + 10 >= this.manipulator.getHeight()
						&& this.manipulator.selectedIndex < this.manipulator.items.size()) // DRAG TO FOLDER
				{
					// Releasing a dragged item within 10 px of the bottom edge is a drop onto the
					// folder strip. The index check keeps selectedIndex usable with items.get.
					this.manipulator.holder.folderView.refreshHighlight();

					// HIT FOLDER
					if (this.manipulator.holder.folderView
							.attachDropTarget(this.manipulator.items.get(this.manipulator.selectedIndex), event)) {
						// The folder strip holds 4 cells per page. For example, x = 250 with
						// columnWidth 100 gives col 2, and with currentPage 1 it gives folder 6.
						int col = (int) (event.getX() / this.manipulator.holder.folderView.columnWidth);
						// Example: with x = 90 and columnWidth 100, col is 0, and on currentPage 2
						// the folder index is 8.
						int folderIndex = col + 4 * this.manipulator.holder.folderView.currentPage;

						// handleTouchUp and animateDismiss run before items.remove, so both still
						// find the dragged item at selectedIndex.
						this.manipulator.items.get(this.manipulator.selectedIndex).view.clearAnimation();
						this.manipulator.handleTouchUp(event);
						this.manipulator.animateDismiss(event);
						this.manipulator.items.remove(this.manipulator.selectedIndex);
						this.manipulator.reflowPages();

						this.manipulator.holder.saveImages(this.manipulator.holder.folders.get(folderIndex));
						this.manipulator.holder.saveSelectedImages();

						this.manipulator.reflowPages();
					}
					// DON'T HIT THE FOLDER
					else {
						// Missed drop: the item stays in the list, the pages are reflowed, and the
						// item is then animated back into a cell.
						this.manipulator.items.get(this.manipulator.selectedIndex).view.clearAnimation();
						this.manipulator.handleTouchUp(event);
						this.manipulator.reflowPages();
						this.manipulator.holder.saveSelectedImages();
						this.manipulator.animateIntoPlace(event);
					}
				} else if (this.manipulator.isDragActive) // DROP DRAGGED ITEM
				{
					// Cell under the finger: the height is split into 3 rows and the width into 2
					// columns. Example: a 480x720 view touched at (300, 500) gives row 500 / 240 =
					// 2 and col 300 /240 = 1, so on page 1 the index is 2 * 2 + 6 + 1 = 11.
					int row = (int) event.getY() / (this.manipulator.getHeight() / 3);
					int col = (int) event.getX() / (this.manipulator.getWidth() / 2);

					int index = row * 2 + this.manipulator.pageIndex * 6 + col;

					// lastIndex keeps the cell the item was released over.
					this.manipulator.lastIndex = index;
					Animation anim = new TranslateAnimation(this.manipulator.touchX, row * this.manipulator.cellWidth,
							col * this.manipulator.cellHeight, this.manipulator.touchY);
					anim.setDuration(500);
					anim.setFillAfter(true);

					this.manipulator.items.get(this.manipulator.selectedIndex).view.clearAnimation();
					this.manipulator.items.get(this.manipulator.selectedIndex).view.startAnimation(anim);

					this.manipulator.items.get(this.manipulator.selectedIndex).view.clearAnimation();
					this.manipulator.handleTouchUp(event);
					this.manipulator.holder.saveSelectedImages();
					this.manipulator.animateIntoPlace(event);
				} else {
					// Handle item click
					int row = (int) event.getY() / (this.manipulator.getHeight() / 3);
					// Same cell formula as the drop case. Tapping an empty cell can give an index
					// at or past items.size(), so each branch below checks the index first.
					int col = (int) event.getX() / (this.manipulator.getWidth() / 2);
					int index = row * 2 + this.manipulator.pageIndex * 6 + col;

					if (!this.manipulator.holder.optionsPanel.editMode && !this.manipulator.holder.optionsPanel.shareMode
							&& index < this.manipulator.items.size()) {
						// Browse mode: the flipper shows child 1, scaling in from the tap point.
						// OpenImageInEditorTask is posted to the flipper, so it runs on the UI
						// thread after this handler returns.
						Animation enlarge = new ScaleAnimation(0, 1, 0, 1, event.getX(), event.getY());
						enlarge.setDuration(500);

						Animation reduce = new TranslateAnimation(0, 0, 0, 0);
						reduce.setFillAfter(true);

						((AbstractMyMeasuresActivity) this.manipulator.context).flipper.setInAnimation(enlarge);
						((AbstractMyMeasuresActivity) this.manipulator.context).flipper.setOutAnimation(reduce);
						((AbstractMyMeasuresActivity) this.manipulator.context).flipper.setDisplayedChild(1);

						((AbstractMyMeasuresActivity) this.manipulator.context).flipper
								.post(new OpenImageInEditorTask(this.manipulator, index));
					} else if (this.manipulator.holder.optionsPanel.editMode && index < this.manipulator.items.size()) {
						// Edit mode: a tap inside the delete icon's bounds opens the delete
						// dialog, and a tap anywhere else on the tile opens the edit dialog.
						// chosenItem is set first in both cases.
						int[] src = new int[2];

						int width = ((ImageView) this.manipulator.items.get(index).view
								.findViewById(R.id.imageViewDelete)).getWidth();
						int height = ((ImageView) this.manipulator.items.get(index).view
								.findViewById(R.id.imageViewDelete)).getHeight();
						// The icon's place in the grid's own coordinates, those of the event.
						View tile = this.manipulator.items.get(index).view;
						View icon = tile.findViewById(R.id.imageViewDelete);
						src[0] = tile.getLeft() + icon.getLeft();
						src[1] = tile.getTop() + icon.getTop();

						// The bounds are strict, so a tap exactly on the icon's edge counts as a
						// tap on the tile.
						if (src[0] < event.getX() && src[0] + width > event.getX() && src[1] < event.getY()
								&& src[1] + height > event.getY()) {
							this.manipulator.chosenItem = this.manipulator.items.get(index);
							this.manipulator.items.get(index).toggleRotation();

							((AbstractMyMeasuresActivity) this.manipulator.context).showDialog(AbstractMyMeasuresActivity.DIALOG_DELETE_IMAGE);
						} else {
							this.manipulator.chosenItem = this.manipulator.items.get(index);
							((AbstractMyMeasuresActivity) this.manipulator.context).showDialog(AbstractMyMeasuresActivity.DIALOG_EDIT_IMAGE);
						}
					} else if (this.manipulator.holder.optionsPanel.shareMode && index < this.manipulator.items.size()) {
						// Share mode flips the tapped item's check. Clearing the last check hides
						// the selected folder's share icon, and setting a check shows it if it is
						// not already shown.
						if (this.manipulator.items.get(index).checked) {
							this.manipulator.items.get(index).hideShareCheck();
							boolean noneChecked = true;

							// noneChecked stays true only when no item in the list reports
							// checked.
							for (ImageItem item : this.manipulator.items) {
								if (item.checked) {
									noneChecked = false;
								}
							}

							if (noneChecked
									&& this.manipulator.holder.folderView.items
											.get(this.manipulator.holder.folderView.selectedIndex).shared) {
								this.manipulator.holder.folderView.items
										.get(this.manipulator.holder.folderView.selectedIndex).hideShareIcon();
							}
						} else {
							this.manipulator.items.get(index).showShareCheck();
							if (!this.manipulator.holder.folderView.items
									.get(this.manipulator.holder.folderView.selectedIndex).shared) {
								this.manipulator.holder.folderView.items
										.get(this.manipulator.holder.folderView.selectedIndex).showShareIcon();
							}
						}
						// The "Share (n)" count is updated after every share toggle.
						this.manipulator.holder.optionsPanel.updateShareButton();
					}
					// Reflow runs after every tap, including taps on empty cells and taps that
					// changed nothing.
					this.manipulator.reflowPages();
				}

				// Whatever the gesture was, all pages are hidden and only the current one is shown
				// again. This undoes the neighbours made visible when the swipe started. The size
				// check guards the get on an empty page list.
				for (RelativeLayout layout : this.manipulator.pages) {
					layout.setVisibility(View.INVISIBLE);
				}

				if (this.manipulator.pages.size() > 0) {
					this.manipulator.pages.get(this.manipulator.pageIndex).setVisibility(View.VISIBLE);
				}

				this.manipulator.holder.rootLayout.clearDisappearingChildren();

				// Code 2 is also sent to the handler at the end of each item-drag move.
				this.manipulator.handler.sendEmptyMessage(2);

				// dragOffsetE keeps the release Y.
				this.manipulator.dragOffsetE = event.getY();

				break;

			case MotionEvent.ACTION_MOVE:
				// Speed is the average of the previous value and this step's dx/dt. For example,
				// 0.4 and 30 px in 50 ms (0.6) give 0.5. Two events in the same millisecond count
				// as 1 ms apart.
				this.manipulator.swipeSpeed = this.manipulator.swipeSpeed
						+ (event.getX() - this.manipulator.lastTouchX) / Math.max(1, System.currentTimeMillis() - this.manipulator.endTime);
				this.manipulator.swipeSpeed = this.manipulator.swipeSpeed / 2;

				this.manipulator.endTime = System.currentTimeMillis();

				// Horizontal scroll detected
				if (Math.abs(event.getX() - this.manipulator.lastTouchX) > 10.0f && !this.manipulator.isDragging
						&& !this.manipulator.isDragActive) {
					// More than 10 px of horizontal travel, before any mode has started, begins a
					// swipe. Example: a press at x = 100 followed by a move to x = 115 gives 15 >
					// 10. lastTouchX then becomes 115, so swipe offsets count from here, not from
					// the press.
					this.manipulator.isDragging = true;
					this.manipulator.lastTouchX = event.getX();

					// Only the current page and the neighbours that exist are made visible, so
					// they can slide in during the swipe.
					for (RelativeLayout layout : this.manipulator.pages) {
						if (layout.getVisibility() == View.VISIBLE) {
							layout.setVisibility(View.INVISIBLE);
						}
					}

					this.manipulator.pages.get(this.manipulator.pageIndex).setVisibility(View.VISIBLE);

					if (this.manipulator.pages.size() != 1) {
						if (this.manipulator.pages.size() - 1 == this.manipulator.pageIndex) {
							this.manipulator.pages.get(this.manipulator.pageIndex - 1).setVisibility(View.VISIBLE);
						} else if (this.manipulator.pageIndex == 0) {
							this.manipulator.pages.get(this.manipulator.pageIndex + 1).setVisibility(View.VISIBLE);
						} else {
							this.manipulator.pages.get(this.manipulator.pageIndex - 1).setVisibility(View.VISIBLE);
							this.manipulator.pages.get(this.manipulator.pageIndex + 1).setVisibility(View.VISIBLE);
						}
					}
				} // Drag and hold
				else if (System.currentTimeMillis() - this.manipulator.startTime > 300
						&& !this.manipulator.isDragActive && !this.manipulator.isDragging
						&& !this.manipulator.holder.optionsPanel.shareMode) {
					// Hold: 300 ms after the press, with no swipe started and share mode off, the
					// item under the finger is picked up. touchX and touchY become the start point
					// of its first follow animation.
					this.manipulator.isDragActive = true;

					int row = (int) event.getY() / (this.manipulator.getHeight() / 3);
					int col = (int) event.getX() / (this.manipulator.getWidth() / 2);
					int index = row * 2 + this.manipulator.pageIndex * 6 + col;

					this.manipulator.selectedIndex = index;
					this.manipulator.animatePickUp(this.manipulator.selectedIndex);

					this.manipulator.touchX = event.getX();
					this.manipulator.touchY = event.getY();
					int localX = this.manipulator.selectedIndex % 6 % 2;
					int localY = this.manipulator.selectedIndex % 6 / 2;
				}

				// Each swipe step animates every page from the accumulated offset to offset +
				// delta, with neighbours one width to either side. Example: width 480, offset -50
				// and delta -20 move the current page from -50 to -70 and the next page from 430
				// to 410.
				if (this.manipulator.isDragging) {
					this.manipulator.swipeDelta = event.getX() - this.manipulator.lastTouchX;

					if (this.manipulator.pages.size() == 1) {
						this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX, this.manipulator.dragOffsetX
								+ this.manipulator.swipeDelta, 1000);
					} else if (this.manipulator.pages.size() - 1 == this.manipulator.pageIndex) {
						this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX, this.manipulator.dragOffsetX
								+ this.manipulator.swipeDelta, 1000);
						this.manipulator.slidePreviousPage(this.manipulator.dragOffsetX - this.manipulator.getWidth(),
								this.manipulator.dragOffsetX + this.manipulator.swipeDelta - this.manipulator.getWidth(),
								1000);
					} else if (this.manipulator.pageIndex == 0) {
						this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX, this.manipulator.dragOffsetX
								+ this.manipulator.swipeDelta, 1000);
						this.manipulator.slideNextPage(this.manipulator.dragOffsetX + this.manipulator.getWidth(),
								this.manipulator.dragOffsetX + this.manipulator.swipeDelta + this.manipulator.getWidth(),
								1000);
					} else {
						this.manipulator.slideCurrentPage(this.manipulator.dragOffsetX, this.manipulator.dragOffsetX
								+ this.manipulator.swipeDelta, 1000);
						this.manipulator.slideNextPage(this.manipulator.dragOffsetX + this.manipulator.getWidth(),
								this.manipulator.dragOffsetX + this.manipulator.swipeDelta + this.manipulator.getWidth(),
								1000);
						this.manipulator.slidePreviousPage(this.manipulator.dragOffsetX - this.manipulator.getWidth(),
								this.manipulator.dragOffsetX + this.manipulator.swipeDelta - this.manipulator.getWidth(),
								1000);
					}

					// The offset is advanced only after the animations are set up, so each step's
					// start matches the previous step's end.
					this.manipulator.dragOffsetX = this.manipulator.dragOffsetX + this.manipulator.swipeDelta;
					this.manipulator.lastTouchX = event.getX();
				} else if (this.manipulator.isDragActive) {
					if (!this.manipulator.isPickedUp) {
						// Floating copy of the held tile: 1.5x scale about its centre, half
						// opacity, and a translation that moves its centre from the last point to
						// this event's point. The layout margins are subtracted because the
						// translation is relative to the tile's placed position. It lasts 100 ms,
						// and fillAfter keeps it there until the next move.
						AnimationSet set = new AnimationSet(true);
						Animation anim = new ScaleAnimation(1.5f, 1.5f, 1.5f, 1.5f, this.manipulator.items
								.get(this.manipulator.selectedIndex).view.getWidth() / 2,
								this.manipulator.items.get(this.manipulator.selectedIndex).view.getHeight() / 2);
						set.addAnimation(anim);

						anim = new AlphaAnimation(0.5f, 0.5f);
						set.addAnimation(anim);

						anim = new TranslateAnimation(this.manipulator.touchX
								- this.manipulator.items.get(this.manipulator.selectedIndex).view.getWidth() / 2
								- ((RelativeLayout.LayoutParams) this.manipulator.items.get(
										this.manipulator.selectedIndex).view.getLayoutParams()).leftMargin, event.getX()
								- this.manipulator.items.get(this.manipulator.selectedIndex).view.getWidth() / 2
								- ((RelativeLayout.LayoutParams) this.manipulator.items.get(
										this.manipulator.selectedIndex).view.getLayoutParams()).leftMargin,
								this.manipulator.touchY
										- this.manipulator.items.get(this.manipulator.selectedIndex).view.getHeight()
										/ 2
										- ((RelativeLayout.LayoutParams) this.manipulator.items.get(
												this.manipulator.selectedIndex).view.getLayoutParams()).topMargin,
								event.getY()
										- this.manipulator.items.get(this.manipulator.selectedIndex).view.getHeight()
										/ 2
										- ((RelativeLayout.LayoutParams) this.manipulator.items.get(
												this.manipulator.selectedIndex).view.getLayoutParams()).topMargin);
						set.addAnimation(anim);

						set.setDuration(100);
						set.setFillAfter(true);

						this.manipulator.items.get(this.manipulator.selectedIndex).view.startAnimation(set);
					}

					// Hovering within 10 px of the bottom targets the folder strip, using the same
					// col + 4 * currentPage rule as on release.
					if (event.getY() + 10 >= this.manipulator.getHeight()) {
						int col = (int) (event.getX() / this.manipulator.holder.folderView.columnWidth)
								+ 4
								* this.manipulator.holder.folderView.currentPage;
						this.manipulator.holder.folderView.highlightItem(col);
						this.manipulator.holder.folderView.handleEdgeTouch(event);
					} else {
						this.manipulator.holder.folderView.refreshHighlight();
						this.manipulator.handleEdgeSwipe(event);
						// The dragged item's column, row and page. Example: selectedIndex 9 gives
						// 9 % 6 = 3, so localX 1, localY 1 and page 1.
						int localX = this.manipulator.selectedIndex % 6 % 2;
						int localY = this.manipulator.selectedIndex % 6 / 2;
						int page = this.manipulator.selectedIndex / 6;

						// No reordering while the finger is still inside the item's own cell on
						// its own page, or while earlier animations are still running. This stops
						// items from reshuffling on every move event.
						if ((event.getX() > this.manipulator.cellWidth * localX
								&& event.getX() < localX * this.manipulator.cellWidth + this.manipulator.cellWidth
								&& event.getY() > this.manipulator.cellHeight * localY
								&& event.getY() < localY * this.manipulator.cellHeight + this.manipulator.cellHeight && page == this.manipulator.pageIndex)
								|| !this.manipulator.areAnimationsFinished()) {
							// CANCEL CHAOS EFFECT OF DRAGGING
						} else {
							// lastFlingTime and layoutIdle are updated just before a rearrangement
							// starts.
							this.manipulator.lastFlingTime = System.currentTimeMillis();
							this.manipulator.layoutIdle = false;

							int row = (int) event.getY() / (this.manipulator.getHeight() / 3);
							int col = (int) event.getX() / (this.manipulator.getWidth() / 2);
							int index = row * 2 + this.manipulator.pageIndex * 6 + col;

							int old = this.manipulator.selectedIndex;
							// If shiftItems refuses the target cell, the item goes to the last
							// position instead, unless it is already last. In both cases
							// selectedIndex follows the item, and the pages are regrouped.
							if (this.manipulator.shiftItems(old, index)) {
								this.manipulator.moveItem(this.manipulator.selectedIndex, index);
								this.manipulator.selectedIndex = index;
								this.manipulator.regroupPages();
							} else if (this.manipulator.selectedIndex != this.manipulator.items.size() - 1) {
								this.manipulator.shiftItems(old, this.manipulator.items.size() - 1);
								this.manipulator.moveItem(this.manipulator.selectedIndex,
										this.manipulator.items.size() - 1);
								this.manipulator.selectedIndex = this.manipulator.items.size() - 1;
								this.manipulator.regroupPages();
							}
						}
					}

					// This point becomes the start of the next move step's follow animation.
					this.manipulator.touchX = event.getX();
					this.manipulator.touchY = event.getY();

					this.manipulator.handler.sendEmptyMessage(2);
				}

				break;
			}
		}

		// Always returning false leaves the event to the view's own touch handling as well.
		return false;
	}
}
