/*
 * Turns touches on the folder strip into paging, drag-to-reorder and taps, keeping all gesture
 * state in fields of the owning FolderManipulate. ACTION_DOWN resets that state. Each ACTION_MOVE
 * then either starts a swipe once the finger has moved more than 10 px, or, if more than 300 ms
 * have passed since the press with no swipe and share mode is off, starts dragging the folder
 * under the finger. ACTION_UP and ACTION_CANCEL finish whichever gesture began: a swipe settles on
 * a page, a drag saves the order and drops the folder, and otherwise the release is handled as a
 * tap.
 */
package si.dormetro.mymeasures;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;


class FolderTouchListener
        implements View.OnTouchListener {
    final FolderManipulate owner;

    FolderTouchListener(FolderManipulate owner) {
        this.owner = owner;
    }

    /**
     * Always returns true, so the view consumes the whole gesture, including actions the switch
     * does not handle.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // From here on, lastX holds the total page offset, swipeSpeed a running average of
                // horizontal speed in px/ms, and lastTouchX the last touch x.
                this.owner.lastX = 0.0F;
                this.owner.swipeSpeed = 0.0F;
                this.owner.lastTouchX = event.getX();
                // downTime marks the press for the 300 ms hold test; upTime is then overwritten on
                // each move and serves as the time of the previous event for the speed estimate.
                this.owner.downTime = System.currentTimeMillis();
                this.owner.upTime = System.currentTimeMillis();
                this.owner.isAnimating = false;
                this.owner.dragStarted = false;
                this.owner.layoutReady = true;
                break;
            case MotionEvent.ACTION_MOVE:
                FolderManipulate velocityFolder = this.owner;
                // Averages the old speed with this move's px/ms: with an old value of 0.2 and a 12
                // px move 20 ms after the last event, the move gives 0.6 and the new value is (0.2
                // + 0.6) / 2 = 0.4. Release treats more than 0.3 in either direction as a flick.
                velocityFolder.swipeSpeed = ((velocityFolder.swipeSpeed + (event.getX() - this.owner.lastTouchX) / (float) (System.currentTimeMillis() - this.owner.upTime)) / 2.0F);
                this.owner.upTime = System.currentTimeMillis();
                // A swipe starts after more than 10 px of horizontal travel since the press;
                // resetting lastTouchX makes the slide step of that first event zero.
                if ((Math.abs(event.getX() - this.owner.lastTouchX) > 10.0F) && (!this.owner.isAnimating) && (!this.owner.dragStarted)) {
                    this.owner.isAnimating = true;
                    this.owner.lastTouchX = event.getX();

                    // Only the current page and its existing neighbours stay visible for the
                    // slide; with a single page no neighbour is shown.
                    for (RelativeLayout pg : this.owner.pages) {
                        pg.setVisibility(View.INVISIBLE);
                    }
                    this.owner.pages.get(this.owner.currentPage).setVisibility(View.VISIBLE);
                    if (this.owner.pages.size() != 1) {
                        if (this.owner.pages.size() - 1 == this.owner.currentPage) {
                            this.owner.pages.get(this.owner.currentPage - 1).setVisibility(View.VISIBLE);
                        } else if (this.owner.currentPage == 0) {
                            this.owner.pages.get(this.owner.currentPage + 1).setVisibility(View.VISIBLE);
                        } else {
                            this.owner.pages.get(this.owner.currentPage - 1).setVisibility(View.VISIBLE);
                            this.owner.pages.get(this.owner.currentPage + 1).setVisibility(View.VISIBLE);
                        }
                    }
                } else if ((System.currentTimeMillis() - this.owner.downTime > 300L) && (!this.owner.dragStarted) && (!this.owner.isAnimating) && (!this.owner.owner.optionsPanel.shareMode)) {
                    this.owner.dragStarted = true;
                    // Four slots per page: on page 2 with columnWidth 100, x = 250 gives 2 * 4 +
                    // 2.5, truncated to slot 10.
                    this.owner.dragIndex = ((int) (this.owner.currentPage * 4 + event.getX() / this.owner.columnWidth));
                    this.owner.dragStartX = event.getRawX();
                    this.owner.dragStartY = event.getRawY();
                    this.owner.startDrag(this.owner.dragIndex, event);
                }

                if (this.owner.isAnimating) {
                    // The current page follows the finger over 100 ms while its neighbours sit one
                    // view width to the left or right; with width 480, lastX -30 and a -12 px
                    // step, the current page moves from -30 to -42 and the next page from 450 to
                    // 438.
                    this.owner.startX = (event.getX() - this.owner.lastTouchX);
                    if (this.owner.pages.size() == 1) {
                        this.owner.slideCurrentPage(this.owner.lastX, this.owner.lastX + this.owner.startX, 100L);
                    } else if (this.owner.pages.size() - 1 == this.owner.currentPage) {
                        this.owner.slideCurrentPage(this.owner.lastX, this.owner.lastX + this.owner.startX, 100L);
                        this.owner.slidePreviousPage(this.owner.lastX - this.owner.getWidth(), this.owner.lastX + this.owner.startX - this.owner.getWidth(), 1000L);
                    } else if (this.owner.currentPage == 0) {
                        this.owner.slideCurrentPage(this.owner.lastX, this.owner.lastX + this.owner.startX, 100L);
                        this.owner.slideNextPage(this.owner.lastX + this.owner.getWidth(), this.owner.lastX + this.owner.startX + this.owner.getWidth(), 1000L);
                    } else {
                        this.owner.slideCurrentPage(this.owner.lastX, this.owner.lastX + this.owner.startX, 100L);
                        this.owner.slideNextPage(this.owner.lastX + this.owner.getWidth(), this.owner.lastX + this.owner.startX + this.owner.getWidth(), 1000L);
                        this.owner.slidePreviousPage(this.owner.lastX - this.owner.getWidth(), this.owner.lastX + this.owner.startX - this.owner.getWidth(), 1000L);
                    }

                    FolderManipulate offsetFolder = this.owner;
                    // Updated after the slides so the next move and the release start from where
                    // the pages now are.
                    offsetFolder.lastX += this.owner.startX;
                    this.owner.lastTouchX = event.getX();
                } else if (this.owner.dragStarted) {
                    // While the owner's dragging flag is false, each move replays a 100 ms lift
                    // animation from the previous finger position to the current one.
                    if (!this.owner.dragging) {
                        AnimationSet set = new AnimationSet(true);

                        // Scales the folder to 1.5x about its centre and halves its opacity; both
                        // stay constant for the whole animation.
                        set.addAnimation(new ScaleAnimation(1.5F, 1.5F, 1.5F, 1.5F, this.owner.items.get(this.owner.dragIndex).layout.getWidth() / 2, this.owner.items.get(this.owner.dragIndex).layout.getHeight() / 2));

                        set.addAnimation(new AlphaAnimation(0.5F, 0.5F));
                        // Each translate endpoint is a raw finger position minus half the item
                        // size and its left or top margin, which puts the item's centre under the
                        // finger: with rawX 300, width 80 and leftMargin 100, x moves to 300 - 40
                        // - 100 = 160.
                        set.addAnimation(new TranslateAnimation(this.owner.dragStartX - this.owner.items.get(this.owner.dragIndex).layout.getWidth() / 2 - ((RelativeLayout.LayoutParams) this.owner.items.get(this.owner.dragIndex).layout.getLayoutParams()).leftMargin, event.getRawX() - this.owner.items.get(this.owner.dragIndex).layout.getWidth() / 2 - ((RelativeLayout.LayoutParams) this.owner.items.get(this.owner.dragIndex).layout.getLayoutParams()).leftMargin, this.owner.dragStartY - this.owner.items.get(this.owner.dragIndex).layout.getHeight() / 2 - ((RelativeLayout.LayoutParams) this.owner.items.get(this.owner.dragIndex).layout.getLayoutParams()).topMargin, event.getRawY() - this.owner.items.get(this.owner.dragIndex).layout.getHeight() / 2 - ((RelativeLayout.LayoutParams) this.owner.items.get(this.owner.dragIndex).layout.getLayoutParams()).topMargin));

                        set.setDuration(100L);
                        // Fill-after keeps the lifted, moved look between move events.
                        set.setFillAfter(true);
                        this.owner.items.get(this.owner.dragIndex).layout.startAnimation(set);
                    }

                    // Items are rearranged only when the finger is over a different slot or
                    // edgeActive is set, and only while allItemsIdle reports that no item is still
                    // moving.
                    if ((((int) (event.getX() / this.owner.columnWidth + this.owner.currentPage * 4) != this.owner.dragIndex) || (this.owner.edgeActive)) && (this.owner.allItemsIdle())) {
                        int t = this.owner.dragIndex;
                        int i = (int) (event.getX() / this.owner.columnWidth + this.owner.currentPage * 4);
                        // If shiftItems accepts the target slot, the folder moves there; otherwise
                        // it moves to the end of the list unless it is already last.
                        if (this.owner.shiftItems(t, i)) {
                            this.owner.moveItem(this.owner.dragIndex, i);
                            this.owner.dragIndex = i;
                            this.owner.relayout();
                        } else if (this.owner.dragIndex != this.owner.items.size() - 1) {
                            this.owner.moveItem(this.owner.dragIndex, this.owner.items.size() - 1);
                            this.owner.dragIndex = (this.owner.items.size() - 1);
                            this.owner.relayout();
                        }

                    }

                    this.owner.handleEdgeTouch(event);

                    // Saved so the next lift animation starts where this one ended.
                    this.owner.dragStartX = event.getRawX();
                    this.owner.dragStartY = event.getRawY();

                    // Drops views still kept for finished removal animations from every page, the
                    // folder view and the root layout.
                    for (int i = 0; i < this.owner.pages.size(); i++) {
                        this.owner.pages.get(i).clearDisappearingChildren();
                    }
                    this.owner.clearDisappearingChildren();
                    this.owner.owner.rootLayout.clearDisappearingChildren();
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.owner.isAnimating) {
                    // The release adds its last step to lastX before the settle decision.
                    this.owner.startX = (event.getX() - this.owner.lastTouchX);
                    this.owner.lastX += this.owner.startX;
                    this.owner.lastTouchX = event.getX();

                    if (this.owner.pages.size() == 1) {
                        this.owner.slideCurrentPage(this.owner.lastX, 0.0F, 500L);
                    } else if (this.owner.pages.size() - 1 == this.owner.currentPage) {
                        // On the last page only a move back is possible: with width 480, an offset
                        // above 240 or a speed above 0.3 px/ms settles on the previous page;
                        // otherwise both pages slide back over 500 ms.
                        if ((this.owner.lastX > this.owner.getWidth() / 2) || (this.owner.swipeSpeed > 0.3F)) {
                            this.owner.slideCurrentPage(this.owner.lastX, this.owner.getWidth(), 500L);

                            this.owner.slidePreviousPage(this.owner.lastX - this.owner.getWidth(), 0.0F, 500L);

                            this.owner.goToPreviousPage();
                        } else {
                            this.owner.slideCurrentPage(this.owner.lastX, 0.0F, 500L);

                            this.owner.slidePreviousPage(this.owner.lastX - this.owner.getWidth(), -this.owner.getWidth(), 500L);
                        }
                    } else if (this.owner.currentPage == 0) {
                        // On the first page only a move forward is possible: an offset below minus
                        // half the width, or a speed below -0.3, settles on the next page.
                        if ((this.owner.lastX < -this.owner.getWidth() / 2) || (this.owner.swipeSpeed < -0.3F)) {
                            this.owner.slideCurrentPage(this.owner.lastX, -this.owner.getWidth(), 500L);

                            this.owner.slideNextPage(this.owner.lastX + this.owner.getWidth(), 0.0F, 500L);

                            this.owner.goToNextPage();
                        } else {
                            this.owner.slideCurrentPage(this.owner.lastX, 0.0F, 500L);

                            this.owner.slideNextPage(this.owner.lastX + this.owner.getWidth(), this.owner.getWidth(), 500L);
                        }
                    } else if ((this.owner.lastX < -this.owner.getWidth() / 2) || (this.owner.swipeSpeed < -0.3F)) {
                        this.owner.slideCurrentPage(this.owner.lastX, -this.owner.getWidth(), 500L);

                        this.owner.slideNextPage(this.owner.lastX + this.owner.getWidth(), 0.0F, 500L);

                        this.owner.goToNextPage();
                    } else if ((this.owner.lastX > this.owner.getWidth() / 2) || (this.owner.swipeSpeed > 0.3F)) {
                        this.owner.slideCurrentPage(this.owner.lastX, this.owner.getWidth(), 500L);

                        this.owner.slidePreviousPage(this.owner.lastX - this.owner.getWidth(), 0.0F, 500L);

                        this.owner.goToPreviousPage();
                    } else {
                        this.owner.slideCurrentPage(this.owner.lastX, 0.0F, 500L);

                        this.owner.slideNextPage(this.owner.lastX + this.owner.getWidth(), this.owner.getWidth(), 500L);

                        this.owner.slidePreviousPage(this.owner.lastX - this.owner.getWidth(), -this.owner.getWidth(), 500L);
                    }


                    // The current page is brought to the front after it settles, then the pages
                    // are rebuilt and all running animations are cleared.
                    this.owner.bringChildToFront((View) this.owner.pages.get(this.owner.currentPage));

                    this.owner.rebuildPages();

                    this.owner.clearAllAnimations();
                } else if (this.owner.dragStarted) {
                    // On drop, the new folder order is passed to saveFolders before the pages
                    // are rebuilt and the drag finishes.
                    this.owner.owner.saveFolders(this.owner.items, "");

                    this.owner.rebuildPages();

                    this.owner.animateDropToRoot(event);
                } else {
                    int i;

                    // A tap uses the same slot formula as a drag; a slot past the last folder
                    // selects nothing.
                    i = (int) (event.getX() / this.owner.columnWidth + this.owner.currentPage * 4);
                    if (!(this.owner.owner.optionsPanel.editMode) && !(this.owner.owner.optionsPanel.shareMode) && (i < this.owner.items.size())) {
                        // Tapping the selected folder again changes nothing; a different folder
                        // loads its images into the grid, moves the highlight and saves the folder
                        // list.
                        if (i != this.owner.selectedIndex) {
                            this.owner.selectedIndex = i;
                            this.owner.owner.imageGrid.setPageData(this.owner.items.get(this.owner.selectedIndex));
                            this.owner.refreshHighlight();
                            this.owner.owner.saveFolders(this.owner.items, "");
                        }
                    } else if ((this.owner.owner.optionsPanel.editMode) && (i < this.owner.items.size())) {
                        // The tapped folder is kept in the owner's pendingItem while the edit
                        // dialog is shown.
                        this.owner.pendingItem = this.owner.items.get(i);
                        ((AbstractMyMeasuresActivity) this.owner.context).showDialog(AbstractMyMeasuresActivity.DIALOG_EDIT_FOLDER);
                    } else if ((this.owner.owner.optionsPanel.shareMode) && (i < this.owner.items.size())) {
                        // Share mode toggles the folder's share badge; for the selected folder,
                        // the images' share checks follow, and only images not already in the
                        // target state are changed.
                        if (!this.owner.items.get(i).shared) {
                            this.owner.items.get(i).showShareIcon();
                            if (i == this.owner.selectedIndex) {
                                for (ImageItem it : this.owner.items.get(i).items) {
                                    if (!it.checked) it.showShareCheck();
                                }
                            }
                        } else {
                            this.owner.items.get(i).hideShareIcon();
                            if (i == this.owner.selectedIndex) {
                                for (ImageItem it : this.owner.items.get(i).items) {
                                    if (it.checked) it.hideShareCheck();
                                }
                            }
                        }
                        this.owner.owner.optionsPanel.updateShareButton();
                    }

                    // The slot just after the last folder, e.g. slot 5 with five folders, opens
                    // the new-folder dialog in any mode.
                    if (i == this.owner.items.size())
                        ((AbstractMyMeasuresActivity) this.owner.context).showDialog(AbstractMyMeasuresActivity.DIALOG_NEW_FOLDER);
                    this.owner.rebuildPages();

                    this.owner.clearAllAnimations();
                }


                // Whatever the gesture, release leaves only the current page visible.
                for (RelativeLayout pg : this.owner.pages) {
                    pg.setVisibility(View.INVISIBLE);
                }
                this.owner.pages.get(this.owner.currentPage).setVisibility(View.VISIBLE);
        }return true;
    }
}
