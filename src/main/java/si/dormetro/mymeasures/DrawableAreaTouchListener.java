/*
 * Turns finger gestures on the drawing area into measurement shapes. It also moves and erases
 * those shapes. onTouch reads the image offset and scale, then hands each event either to
 * dispatchTouch (draw tool) or to handleTapUp (erase tool). In drawing, one finger that lands on
 * an existing shape drags the whole shape, which is MODE_SINGLE. A second finger creates a new
 * shape whose two points follow the two fingers, which is MODE_PAIR; on an angle, a third finger
 * moves its vertex. The bits of shape.type say which point coordinates still follow a finger. The
 * four flag fields say which coordinates the two MagnifierView handles show, and these are placed
 * in screen quadrants clear of the points.
 */
package si.dormetro.mymeasures;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DrawableAreaTouchListener implements View.OnTouchListener {

    private static final String LOG_TAG = "DrawableAreaTouchListener";

    /**
     * In MODE_PAIR each point is set to its own finger's position. In MODE_SINGLE every live
     * coordinate is shifted by the first finger's movement since the anchor.
     */
    private static final int MODE_PAIR = 1;
    private static final int MODE_SINGLE = 2;
    private static final float TAP_SLOP = 5.0F;
    private static final float MOVE_SLOP = 5.0F;
    /**
     * A gesture counts as a click in handleActionUp only if up comes less than this many
     * milliseconds after down.
     */
    private static final int CLICK_TIME_MS = 150;

    /**
     * NOTHING is -1, so every bit is set. That is why shape.type is compared against NOTHING
     * directly instead of being tested bit by bit.
     */
    private static final int NOTHING = -1;
    // Bits of Measurement.type telling which point coordinates follow the pointers
    private static final int FIRST_X = 1;
    private static final int FIRST_Y = 2;
    private static final int SECOND_X = 4;
    private static final int SECOND_Y = 8;
    private static final int THIRD_X = 16;
    private static final int THIRD_Y = 32;
    /**
     * This is 1|2|4|8 = 15: both coordinates of the first and second points follow fingers, and
     * the third point does not.
     */
    private static final int FIRST_AND_SECOND_POINT = FIRST_X | FIRST_Y | SECOND_X | SECOND_Y;

	private PositionPoint firstPoint, secondPoint, thirdPoint, anchorPoint;
	private MagnifierView handle1, handle2;
	/**
	 * Not private, because handleTapUp reads and clears this field on the listener held by
	 * drawEditor, which may be another instance.
	 */
	Measurement shape;
    /**
     * These hold the ids of the first, second and third fingers; null means no finger is recorded
     * in that role.
     */
    private Integer pointerId1, pointerId2, pointerId3;
	/**
	 * The search radius for findShapeAt, as a fraction of the view width.
	 */
	private float pointerSize;
    /**
     * handle1 takes its X from firstFlag and its Y from secondFlag, and handle2 takes them from
     * thirdFlag and fourthFlag. Each holds one coordinate bit or NOTHING.
     */
    private int firstFlag, secondFlag, thirdFlag, fourthFlag;
    /**
     * Together with scaleX and scaleY, these map view coordinates to bitmap coordinates. They are
     * refreshed on every touch in onTouch.
     */
    private int offsetX, offsetY;
    private float scaleX, scaleY;
    /**
     * This stays true from first down until a second finger lands or the first finger moves past
     * MOVE_SLOP.
     */
    private boolean isTap;
    /**
     * The raw position of the first finger at down, used to measure movement against MOVE_SLOP.
     */
    private float downX,downY;
    private int mode, lastAction = -1;

    private boolean isAngle;
    private boolean isRect;
    private AbstractMyMeasuresActivity activity;

    public DrawableAreaTouchListener(final AbstractMyMeasuresActivity activity) {
        this.activity = activity;
        isAngle = false;
    }

    private void handleThirdUp(final ViewGroup viewGroup, final MotionEvent event) {
        if(shape != null && this.mode == MODE_PAIR && this.isAngle) {
            // clears the third point's bits
            shape.type = (shape.type ^ (THIRD_X | THIRD_Y)) & shape.type;
            // With the id gone, handleHistory stops reading a third finger, even if the bits come
            // back later.
            pointerId3 = null;
        }
    }

    private void dispatchTouch(final ViewGroup viewGroup, final MotionEvent event) {

        if(lastAction != event.getAction()) {
            lastAction = event.getAction();
        }
        // The pointer-indexed constants tell the fingers apart by index. ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP carry index 0, so the first finger going down again or lifting, while
        // others stay down, goes to the first-pointer handlers.
        switch(event.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                handleFirstDown(viewGroup, event);
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp(viewGroup, event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(viewGroup, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                // the gesture is over without an up: drop the held shape and pointer ids
                reset(viewGroup);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                handleFirstUp(viewGroup, event);
                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
                handleSecondDown(viewGroup, event);
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                handleSecondUp(viewGroup, event);
                break;
            case MotionEvent.ACTION_POINTER_3_DOWN:
                handleThirdDown(viewGroup, event);
                break;
            case MotionEvent.ACTION_POINTER_3_UP:
                handleThirdUp(viewGroup, event);
                break;
            default:
                break;
        }

        // The area is invalidated after every action, whichever handler ran, so points and handles
        // are redrawn.
        viewGroup.invalidate();
    }

    /**
     * The selected draw mode picks the shape: an arrow, an angle or a text item.
     */
    private Measurement createShape(ViewGroup viewGroup) {
        Measurement ret = null;
        // If the selected mode matches none of the cases, ret stays null.
        switch(activity.layouts.drawEditor.getSelectedMode()) {

            case DrawEditor.MODE_ARROW:
                ret = new ArrowView(viewGroup, firstPoint, secondPoint);
                break;
            case DrawEditor.MODE_ANGLE:
                ret =  new AngleView(viewGroup, firstPoint, secondPoint);
                // For an angle, the vertex becomes the third point, which is what handleThirdDown
                // and the third-point drags move.
                this.thirdPoint = ((AngleView)ret).getVertex();
                break;
            case DrawEditor.MODE_TEXT:
                ret =  new TextItem(viewGroup, firstPoint, secondPoint);
                break;
            default:
                break;
        }
        // isRect is true only for a TextItem, never for an angle.
        isAngle = ret instanceof AngleView;
        isRect = !isAngle && ret instanceof TextItem;
        ret.type = FIRST_AND_SECOND_POINT;
        // A new shape starts with handle1 showing the first point and handle2 showing the second.
        firstFlag = FIRST_X;
        secondFlag = FIRST_Y;
        thirdFlag = SECOND_X;
        fourthFlag = SECOND_Y;


        return ret;
    }

    /**
     * Ends the current gesture. If a shape is held, all four flags are cleared first, so
     * removeUnusedHandles removes both handles. Then the shape is marked NOTHING and released, and
     * every point, pointer id, the anchor and the mode are dropped.
     */
    public void reset(ViewGroup viewGroup) {
        if(shape != null) {
            firstFlag = NOTHING;
            secondFlag = NOTHING;
            thirdFlag = NOTHING;
            fourthFlag = NOTHING;
            removeUnusedHandles(viewGroup);
            shape.type = NOTHING;
            shape = null;
        }
        firstPoint = null;
        secondPoint = null;
        thirdPoint = null;
        pointerId1 = null;
        pointerId2 = null;
        pointerId3 = null;
        anchorPoint = null;
        mode = NOTHING;
    }

    private void handleFirstDown(final ViewGroup viewGroup, final MotionEvent event) {
        // The id of the finger at index 0 becomes the first pointer.
        pointerId1 = event.getPointerId(0);
        isTap = true;
        this.downX = event.getX(pointerId1);
        this.downY = event.getY(pointerId1);
        // The draw toolbar is hidden as soon as a finger touches the area.
        activity.layouts.drawEditor.hideDrawToolbar();
        if(shape == null) {

            // The radius is a fixed 5% of the view width, for example 40 px on an 800 px wide
            // view.
            pointerSize = 0.05f;
            shape = ((DrawableAreaViewGroup) viewGroup).findShapeAt(event.getX(pointerId1), event.getY(pointerId1), viewGroup.getWidth() * pointerSize);
            if (shape != null) {
                // A found shape is brought to the front and its own points are taken, so the drag
                // acts on that shape's points directly.
                shape.bringToFront();
                firstPoint = shape.getStartPoint();
                secondPoint = shape.getEndPoint();
                isAngle = shape instanceof AngleView;
                isRect = !isAngle && shape instanceof TextItem;

                if(this.isAngle)
                    this.thirdPoint = ((AngleView)shape).getVertex();
                // One finger on a found shape moves the whole shape. The anchor records where the
                // drag starts.
                mode = MODE_SINGLE;
                setAnchor(event.getX(pointerId1), event.getY(pointerId1));

                // A shape whose type is NOTHING (-1) has 32 set bits and so takes the first
                // branch. A count of 3 or 1 leaves the flags untouched.
                int liveBits = Integer.bitCount(shape.type);
                if (liveBits > 3) {
                    // A TextItem keeps its earlier flags here, while other shapes get handle1 on
                    // the first point and handle2 on the second.
                    if(!isRect) {
                        handle1 = null;
                        firstFlag = FIRST_X;
                        secondFlag = FIRST_Y;
                        handle2 = null;
                        thirdFlag = SECOND_X;
                        fourthFlag = SECOND_Y;
                    }
                } else if (liveBits == 2) {
                    // Exactly one point's two bits are left, so handle1 is given both of them, X
                    // first and Y second.
                    handle1 = null;
                    // lowestOneBit takes the lowest set bit, then the next one; type 12 gives
                    // flag1 4 and flag2 8, ordered by FlagUtils.isFirstGroup.
                    int flag1 = Integer.lowestOneBit(shape.type);
                    int flag2 = Integer.lowestOneBit(shape.type ^ flag1);
                    if (FlagUtils.isFirstGroup(flag1)) {
                        firstFlag = flag1;
                        secondFlag = flag2;
                    } else {
                        firstFlag = flag2;
                        secondFlag = flag1;
                    }
                }
                refreshHandles(viewGroup);
            }
        } else if(pointerId1 != null && pointerId2 != null) {
            // This branch handles a held shape where both fingers are known, for example when the
            // first finger goes down again after lifting. Its bits are set again and both points
            // jump to the fingers.
            isAngle = shape instanceof AngleView;
            isRect = !isAngle && shape instanceof TextItem;

            shape.type |= FIRST_X;
            shape.type |= FIRST_Y;
            dragFirstX(event.getX(pointerId1));
            dragFirstY(event.getY(pointerId1));
            dragSecondX(event.getX(pointerId2));
            dragSecondY(event.getY(pointerId2));
            setAnchor(event.getX(pointerId1), event.getY(pointerId1));
            // The first point goes to whichever handle is free, handle1 before handle2. If both
            // handles exist, the flags stay as they are.
            if(handle1 == null) {
                firstFlag = FIRST_X;
                secondFlag = FIRST_Y;
            } else if(handle2 == null) {
                thirdFlag = FIRST_X;
                fourthFlag = FIRST_Y;
            }
            this.refreshHandles(viewGroup);
        }
    }

    /**
     * The anchor is created the first time it is needed, because handleSecondDown sets it to null.
     * It holds raw view coordinates, not bitmap ones.
     */
    private void setAnchor(final float x, final float y) {
            if (anchorPoint == null) {
                anchorPoint = new PositionPoint();
            }
            anchorPoint.setPosX(x);
            anchorPoint.setPosY(y);
    }

    /**
     * Order matters: the missing handles are created first, so that applyHandleFlags has views to
     * move.
     */
    public void refreshHandles(ViewGroup viewGroup) {
        createHandles(viewGroup);
        applyHandleFlags();
    }

    private void createFirstPoint(final ViewGroup viewGroup, final float x, final float y) {
        // Converts view coordinates to bitmap coordinates. For example, x = 120, offsetX = 20 and
        // scaleX = 2 give (120 - 20) * 2 = 200.
        firstPoint = new PositionPoint(viewGroup, (x - offsetX) * this.scaleX, (y - offsetY) * this.scaleY);
    }

    private void createSecondPoint(final ViewGroup viewGroup, final float x, final float y) {
        secondPoint = new PositionPoint(viewGroup, (x - offsetX) * this.scaleX, (y - offsetY) * this.scaleY);
    }

    private void createPoints(final ViewGroup viewGroup, final float x1, final float y1, final float x2, final float y2) {
        createFirstPoint(viewGroup, x1, y1);
        createSecondPoint(viewGroup, x2, y2);
    }

    /**
     * A handle is removed only when both of its flags are NOTHING. It is hidden before it is taken
     * out of the view group, and then its field is cleared.
     */
    public void removeUnusedHandles(final ViewGroup viewGroup) {
        if(firstFlag == NOTHING && secondFlag == NOTHING && this.handle1 != null) {
            this.handle1.setVisible(false);
            viewGroup.removeView(this.handle1);
            this.handle1 = null;
        }
        if(thirdFlag == NOTHING && fourthFlag == NOTHING && this.handle2 != null) {
            this.handle2.setVisible(false);
            viewGroup.removeView(this.handle2);
            this.handle2 = null;
        }
    }

    /**
     * Creates handle1 and handle2 only when their flags are set and they don't yet exist. handle2
     * also needs at least four live bits. Each handle goes to the side of the view away from the
     * shape's start and end points. If the preferred quadrant is already taken by a point or by
     * the other handle, the opposite quadrant on that side is used.
     */
    private void createHandles(final ViewGroup viewGroup) {
        int liveBits = Integer.bitCount(shape.type);
        // With one or no live bits, no handle is created.
        if(liveBits > 1) {
            boolean isHandle1Necessary = firstFlag != NOTHING && secondFlag != NOTHING && this.handle1 == null;
            boolean isHandle2Necessary = thirdFlag != NOTHING && fourthFlag != NOTHING && this.handle2 == null && liveBits >= 4;

            if(isHandle1Necessary || isHandle2Necessary) {
                // Both ends are in the top half, so the handles go to the bottom, left first and
                // then right.
                if (QuadrantUtils.isTop(shape.getStartPoint().getQuadrant()) && QuadrantUtils.isTop(shape.getEndPoint().getQuadrant())) {
                    if (isHandle1Necessary) {
                        if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.BOTTOM_LEFT, this.firstPoint, this.secondPoint, this.handle2)) {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_LEFT);
                        } else {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_RIGHT);
                        }
                        viewGroup.addView(this.handle1);
                    }
                    if (isHandle2Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.BOTTOM_LEFT, this.firstPoint, this.secondPoint, this.handle1)) {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_LEFT);
                        } else {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_RIGHT);
                        }
                        viewGroup.addView(this.handle2);
                    }
                } else if (QuadrantUtils.isBottom(shape.getStartPoint().getQuadrant()) && QuadrantUtils.isBottom(shape.getEndPoint().getQuadrant())) {
                    if (isHandle1Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_LEFT, this.firstPoint, this.secondPoint, this.handle2)) {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.TOP_LEFT);
                        } else {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.TOP_RIGHT);
                        }
                        viewGroup.addView(this.handle1);
                    }
                    if (isHandle2Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_LEFT, this.firstPoint, this.secondPoint, this.handle1)) {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.TOP_LEFT);
                        } else {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.TOP_RIGHT);
                        }
                        viewGroup.addView(this.handle2);
                    }
                } else if (QuadrantUtils.isLeft(shape.getStartPoint().getQuadrant()) && QuadrantUtils.isLeft(shape.getEndPoint().getQuadrant())) {
                    if (isHandle1Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_RIGHT, this.firstPoint, this.secondPoint, this.handle2)) {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.TOP_RIGHT);
                        } else {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_RIGHT);
                        }
                        viewGroup.addView(this.handle1);
                    }
                    if (isHandle2Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_RIGHT, this.firstPoint, this.secondPoint, this.handle1)) {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.TOP_RIGHT);
                        } else {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_RIGHT);
                        }
                        viewGroup.addView(this.handle2);
                    }
                } else if (QuadrantUtils.isRight(shape.getStartPoint().getQuadrant()) && QuadrantUtils.isRight(shape.getEndPoint().getQuadrant())) {
                    if (isHandle1Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_LEFT, firstPoint, secondPoint, this.handle2)) {
                            handle1 = new MagnifierView(viewGroup, QuadrantUtils.TOP_LEFT);
                        } else {
                            handle1 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_LEFT);
                        }
                        viewGroup.addView(handle1);
                    }
                    if (isHandle2Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_LEFT, firstPoint, secondPoint, this.handle1)) {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.TOP_LEFT);
                        } else {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_LEFT);
                        }
                        viewGroup.addView(this.handle2);
                    }
                } else if (shape.getStartPoint().getQuadrant() == QuadrantUtils.TOP_LEFT && shape.getEndPoint().getQuadrant() == QuadrantUtils.BOTTOM_RIGHT ||
                        shape.getStartPoint().getQuadrant() == QuadrantUtils.BOTTOM_RIGHT && shape.getEndPoint().getQuadrant() == QuadrantUtils.TOP_LEFT) {
                    if (isHandle1Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.BOTTOM_LEFT, this.firstPoint, this.secondPoint, this.handle2)) {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_LEFT);
                        } else {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.TOP_RIGHT);
                        }
                        viewGroup.addView(handle1);
                    }
                    if (isHandle2Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.BOTTOM_LEFT, this.firstPoint, this.secondPoint, this.handle1)) {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_LEFT);
                        } else {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.TOP_RIGHT);
                        }
                        viewGroup.addView(this.handle2);
                    }
                } else if (shape.getStartPoint().getQuadrant() == QuadrantUtils.BOTTOM_LEFT && shape.getEndPoint().getQuadrant() == QuadrantUtils.TOP_RIGHT ||
                        shape.getStartPoint().getQuadrant() == QuadrantUtils.TOP_RIGHT && shape.getEndPoint().getQuadrant() == QuadrantUtils.BOTTOM_LEFT) {
                    if (isHandle1Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_LEFT, this.firstPoint, this.secondPoint, this.handle2)) {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.TOP_LEFT);
                        } else {
                            this.handle1 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_RIGHT);
                        }
                        viewGroup.addView(handle1);
                    }
                    if (isHandle2Necessary) {
                        if(QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_LEFT, this.firstPoint, this.secondPoint, this.handle1)) {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.TOP_LEFT);
                        } else {
                            this.handle2 = new MagnifierView(viewGroup, QuadrantUtils.BOTTOM_RIGHT);
                        }
                        viewGroup.addView(this.handle2);
                    }
                }
            }
        }
    }

    /**
     * Copies the coordinates named by the four flags into the two handles. A flag of NOTHING
     * matches no case and leaves that axis unchanged. Any flag that is set expects its handle to
     * exist.
     */
    private void applyHandleFlags() {
        switch (firstFlag) {
            case FIRST_X:
                handle1.setTouchX(firstPoint.posX);
                break;
            case SECOND_X:
                handle1.setTouchX(secondPoint.posX);
                break;
            case THIRD_X:
                handle1.setTouchX(thirdPoint.posX);
                break;
            default:
                break;
        }
        // Y values are matched only against the Y bits, so an X flag stored here would leave
        // handle1's Y unchanged.
        switch (secondFlag) {
            case FIRST_Y:
                handle1.setTouchY(firstPoint.posY);
                break;
            case SECOND_Y:
                handle1.setTouchY(secondPoint.posY);
                break;
            case THIRD_Y:
                handle1.setTouchY(thirdPoint.posY);
                break;
            default:
                break;
        }
        switch (thirdFlag) {
            case FIRST_X:
                this.handle2.setTouchX(firstPoint.posX);
                break;
            case SECOND_X:
                this.handle2.setTouchX(secondPoint.posX);
                break;
            case THIRD_X:
                this.handle2.setTouchX(thirdPoint.posX);
                break;
            default:
                break;
        }
        switch (fourthFlag) {
            case FIRST_Y:
                this.handle2.setTouchY(firstPoint.posY);
                break;
            case SECOND_Y:
                this.handle2.setTouchY(secondPoint.posY);
                break;
            case THIRD_Y:
                this.handle2.setTouchY(thirdPoint.posY);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after every drag step. If a handle now covers one of the first two points, according to
     * matchesPosition, it is moved to a free quadrant.
     */
    private void updateHandles() {
        applyHandleFlags();
        if (handle1 != null) {
            Log.d(LOG_TAG, "firstPointQuadrant = " + this.firstPoint.getQuadrant() + ", secondPointQuadrant = " + this.secondPoint.getQuadrant());
            if(this.handle1.matchesPosition(firstPoint, secondPoint)) {
                snapHandle1();
            }
        }
        if (handle2 != null) {
            Log.d(LOG_TAG, "firstPointQuadrant = " + this.firstPoint.getQuadrant() + ", secondPointQuadrant = " + this.secondPoint.getQuadrant());
            if(this.handle2.matchesPosition(firstPoint, secondPoint)) {
                snapHandle2();
            }
        }
    }

    /**
     * Quadrants are tried in the order top-left, top-right, bottom-left, bottom-right; if none
     * passes, the handle keeps its quadrant.
     */
    private void snapHandle2() {
        if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_LEFT, this.firstPoint, this.secondPoint, this.handle1)) {
            this.handle2.setPositionAnimated(QuadrantUtils.TOP_LEFT);
        } else if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_RIGHT, this.firstPoint, this.secondPoint, this.handle1)) {
            this.handle2.setPositionAnimated(QuadrantUtils.TOP_RIGHT);
        } else if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.BOTTOM_LEFT, this.firstPoint, this.secondPoint, this.handle1)) {
            this.handle2.setPositionAnimated(QuadrantUtils.BOTTOM_LEFT);
        } else if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.BOTTOM_RIGHT, this.firstPoint, this.secondPoint, this.handle1)) {
            this.handle2.setPositionAnimated(QuadrantUtils.BOTTOM_RIGHT);
        }
    }

    /**
     * Same as snapHandle2, with handle2 as the third position that must not be matched.
     */
    private void snapHandle1() {
        if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_LEFT, this.firstPoint, this.secondPoint, this.handle2)) {
            this.handle1.setPositionAnimated(QuadrantUtils.TOP_LEFT);
        } else if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.TOP_RIGHT, this.firstPoint, this.secondPoint, this.handle2)) {
            this.handle1.setPositionAnimated(QuadrantUtils.TOP_RIGHT);
        } else if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.BOTTOM_LEFT, this.firstPoint, this.secondPoint, this.handle2)) {
            this.handle1.setPositionAnimated(QuadrantUtils.BOTTOM_LEFT);
        } else if (QuadrantUtils.matchesNoneOfThree(QuadrantUtils.BOTTOM_RIGHT, this.firstPoint, this.secondPoint, this.handle2)) {
            this.handle1.setPositionAnimated(QuadrantUtils.BOTTOM_RIGHT);
        }
    }

    /**
     * Dragging happens only while a shape is held and not marked NOTHING. The anchor is moved to
     * the current first-finger position afterwards even without a shape, so the next move measures
     * its delta from here.
     */
    private void handleMove(final ViewGroup viewGroup, final MotionEvent event) {

        if(this.shape != null && this.shape.type != NOTHING) {
            // Moving more than 5 px on either axis from the down position means the gesture is no
            // longer a tap.
            if(this.isTap && (Math.abs(event.getX(pointerId1) - downX) > MOVE_SLOP || Math.abs(event.getY(pointerId1) - downY) > MOVE_SLOP)) {
                this.isTap = false;
            }
            handleHistory(viewGroup, event);


        }

        setAnchor(event.getX(pointerId1), event.getY(pointerId1));
    }

    /**
     * Replays the batched historical samples in order before the current one. Each sample drags,
     * updates the handles and moves the anchor. This way every delta in MODE_SINGLE is measured
     * from the previous sample and never from the start of the batch.
     */
    private void handleHistory(final ViewGroup viewGroup, final MotionEvent event) {
        if (event.getHistorySize() > 0) {
            for (int i = 0; i < event.getHistorySize(); i++) {
                // MODE_SINGLE shifts the whole shape. MODE_PAIR places each point absolutely at
                // its own finger, but only for coordinates whose bits are still set.
                switch (mode) {

                    case MODE_SINGLE:
                            this.dragPoints(event.getHistoricalX(pointerId1, i), event.getHistoricalY(pointerId1, i));
                        break;
                    case MODE_PAIR:
                        if (FlagUtils.hasAllFlags(shape.type, FIRST_X)) {
                            dragFirstX(event.getHistoricalX(pointerId1, i));
                        }
                        if (FlagUtils.hasAllFlags(shape.type, FIRST_Y)) {
                            dragFirstY(event.getHistoricalY(pointerId1, i));
                        }
                        // The second and third pointers are read only while they are down, each
                        // at its own index: once an earlier finger lifts, ids and indices differ.
                        if (event.findPointerIndex(pointerId2) >= 0) {
                            if (FlagUtils.hasAllFlags(shape.type, SECOND_X)) {
                                dragSecondX(event.getHistoricalX(event.findPointerIndex(pointerId2), i));
                            }
                            if (FlagUtils.hasAllFlags(shape.type, SECOND_Y)) {
                                dragSecondY(event.getHistoricalY(event.findPointerIndex(pointerId2), i));
                            }
                            if(pointerId3 != null && event.findPointerIndex(pointerId3) >= 0) {
                                if(FlagUtils.hasAllFlags(shape.type, THIRD_X)) {
                                    dragThirdX(event.getHistoricalX(event.findPointerIndex(pointerId3), i));
                                }
                                if(FlagUtils.hasAllFlags(shape.type, THIRD_Y)) {
                                    dragThirdY(event.getHistoricalY(event.findPointerIndex(pointerId3), i));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                this.updateHandles();
                // Re-anchoring after each sample stops the same movement from being applied twice.
                this.setAnchor(event.getHistoricalX(pointerId1, i), event.getHistoricalY(pointerId1, i));
                viewGroup.invalidate();
            }
        }
        // Once the history has been applied, the current sample is handled the same way.
        switch (mode) {
            case MODE_SINGLE:
                    this.dragPoints(event.getX(pointerId1), event.getY(pointerId1));
                break;
            case MODE_PAIR:
                if (FlagUtils.hasAllFlags(shape.type, FIRST_X)) {
                    dragFirstX(event.getX(pointerId1));
                }
                if (FlagUtils.hasAllFlags(shape.type, FIRST_Y)) {
                    dragFirstY(event.getY(pointerId1));
                }
                if (event.findPointerIndex(pointerId2) >= 0) {
                    if (FlagUtils.hasAllFlags(shape.type, SECOND_X)) {
                        dragSecondX(event.getX(event.findPointerIndex(pointerId2)));
                    }
                    if (FlagUtils.hasAllFlags(shape.type, SECOND_Y)) {
                        dragSecondY(event.getY(event.findPointerIndex(pointerId2)));
                    }
                    if(pointerId3 != null && event.findPointerIndex(pointerId3) >= 0) {
                        if (FlagUtils.hasAllFlags(shape.type, THIRD_X)) {
                            dragThirdX(event.getX(event.findPointerIndex(pointerId3)));
                        }
                        if (FlagUtils.hasAllFlags(shape.type, THIRD_Y)) {
                            dragThirdY(event.getY(event.findPointerIndex(pointerId3)));
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The handles follow the final positions of this event.
        this.updateHandles();
    }

    private void dragSecondY(final float y) {
        if (FlagUtils.hasAllFlags(shape.type, SECOND_Y))
            secondPoint.setPosY((y - offsetY) * this.scaleY);
    }

    private void dragThirdY(final float y) {
        if (FlagUtils.hasAllFlags(shape.type, THIRD_Y))
            thirdPoint.setPosY((y - offsetY) * this.scaleY);
    }

    /**
     * Shifts the live coordinates by the finger's movement since the anchor, converted to bitmap
     * units. For example, with the anchor at x = 100, the finger at 110 and scaleX = 2, each live
     * X moves by 20. Only coordinates whose bits are set move, so a type of 15 leaves the third
     * point where it is.
     */
    private void dragPoints(final float x, final float y) {
        final float movedX = (x - anchorPoint.posX) * this.scaleX;
        final float movedY = (y - anchorPoint.posY) * this.scaleY;
        if (FlagUtils.hasAllFlags(shape.type, FIRST_X)) {
            firstPoint.translateX(movedX);
        }
        if (FlagUtils.hasAllFlags(shape.type, FIRST_Y)) {
            firstPoint.translateY(movedY);
        }
        if (FlagUtils.hasAllFlags(shape.type, SECOND_X)) {
            secondPoint.translateX(movedX);
        }
        if (FlagUtils.hasAllFlags(shape.type, SECOND_Y)) {
            secondPoint.translateY(movedY);
        }
        if (FlagUtils.hasAllFlags(shape.type, THIRD_X)) {
            thirdPoint.translateX(movedX);
        }
        if (FlagUtils.hasAllFlags(shape.type, THIRD_Y)) {
            thirdPoint.translateY(movedY);
        }
        this.updateHandles();
    }

    /**
     * The bit is checked again here, so that callers outside handleHistory, such as the down
     * handlers, only move coordinates that follow a finger.
     */
    private void dragFirstX(final float x) {
        if (FlagUtils.hasAllFlags(shape.type, FIRST_X))
            firstPoint.setPosX((x - offsetX) * this.scaleX);
    }

    private void dragFirstY(final float y) {
        if (FlagUtils.hasAllFlags(shape.type, FIRST_Y))
            firstPoint.setPosY((y - offsetY) * this.scaleY);
    }

    private void dragSecondX(final float x) {
        if (FlagUtils.hasAllFlags(shape.type, SECOND_X))
            secondPoint.setPosX((x - offsetX) * this.scaleX);
    }

    private void dragThirdX(final float x) {
        if (FlagUtils.hasAllFlags(shape.type, THIRD_X))
            thirdPoint.setPosX((x - offsetX) * this.scaleX);
    }

    /**
     * Runs when the second finger lands. Such a gesture can no longer be a tap.
     */
    private void handleSecondDown(final ViewGroup viewGroup, final MotionEvent event) {
        pointerId2 = event.getPointerId(1);
        isTap = false;
        if (shape == null) {
            // With nothing held, a new shape is built from the two finger positions, and its
            // points follow the fingers in MODE_PAIR.
            createPoints(viewGroup, event.getX(pointerId1), event.getY(pointerId1), event.getX(pointerId2), event.getY(pointerId2));
            shape = createShape(viewGroup);
            mode = MODE_PAIR;
            refreshHandles(viewGroup);
            // The anchor is cleared for the new shape, and setAnchor creates it again on the next
            // move.
            anchorPoint = null;
            // If addShape refuses the shape, it is not added as a view and DIALOG_LITE is shown
            // instead, although shape still refers to it.
            if(((DrawableAreaViewGroup) viewGroup).addShape(shape))
                viewGroup.addView(shape);
            else
                activity.showDialog(AbstractMyMeasuresActivity.DIALOG_LITE);
        } else {
            // This is read before createShape overwrites isRect, so it describes the shape held by
            // one finger and not the new one.
            boolean isNewShape = isRect && mode == MODE_SINGLE;

            // A second finger on a shape dragged by one finger starts a new shape between the two
            // fingers, instead of changing the held one.
            if (mode == MODE_SINGLE) {
                createPoints(viewGroup, event.getX(pointerId1), event.getY(pointerId1), event.getX(pointerId2), event.getY(pointerId2));
                shape = createShape(viewGroup);
                mode = MODE_PAIR;
                if(((DrawableAreaViewGroup) viewGroup).addShape(shape))
                    viewGroup.addView(shape);
                else
                    activity.showDialog(AbstractMyMeasuresActivity.DIALOG_LITE);
            }

            // Setting the second point's bits again makes this path also restore a second finger
            // that lifted while the pair was held.
            shape.type |= SECOND_X;
            shape.type |= SECOND_Y;
            dragFirstX(event.getX(pointerId1));
            dragFirstY(event.getY(pointerId1));
            dragSecondX(event.getX(pointerId2));
            dragSecondY(event.getY(pointerId2));

            // A new shape made over a held TextItem gets the default handle mapping. Otherwise,
            // the second point goes to whichever handle is free, handle1 before handle2.
            if (isNewShape) {
                firstFlag = FIRST_X;
                secondFlag = FIRST_Y;
                thirdFlag = SECOND_X;
                fourthFlag = SECOND_Y;
            } else if (handle1 == null) {
                firstFlag = SECOND_X;
                secondFlag = SECOND_Y;
            } else if (handle2 == null) {
                thirdFlag = SECOND_X;
                fourthFlag = SECOND_Y;
            }

            refreshHandles(viewGroup);
            this.setAnchor(event.getX(pointerId1), event.getY(pointerId1));
        }
    }

    /**
     * A third finger only matters for an angle in MODE_PAIR. It places the vertex and gives the
     * vertex to a free handle. The handle views are not refreshed here.
     */
    private void handleThirdDown(final ViewGroup viewGroup, final MotionEvent event) {
        pointerId3 = event.getPointerId(2);
        isTap = false;
        if (shape != null && this.mode == MODE_PAIR && this.isAngle) {
                shape.type |= THIRD_X;
                shape.type |= THIRD_Y;
                dragThirdX(event.getX(pointerId3));
                dragThirdY(event.getY(pointerId3));

            if (handle1 == null) {
                firstFlag = THIRD_X;
                secondFlag = THIRD_Y;
            } else if (handle2 == null) {
                thirdFlag = THIRD_X;
                fourthFlag = THIRD_Y;
            }

        }
    }

    private void finishShape() {
        this.shape.recalculate();
    }

    /**
     * A gesture that ends while isTap is still true, with less than 150 ms between down and up,
     * releases the handles, marks the shape NOTHING and has it recalculate, but keeps it held. For
     * example, down at 1000 ms and up at 1120 ms gives 120 ms, which counts as a click. Any other
     * ending calls reset.
     */
    private void handleActionUp(final ViewGroup viewGroup, final MotionEvent event) {
        Log.d(LOG_TAG, "Enter handleActionUp");
        if(shape != null && isTap && event.getEventTime() - event.getDownTime() < CLICK_TIME_MS) {
            Log.d(LOG_TAG, "Clikc");
            firstFlag = NOTHING;
            secondFlag = NOTHING;
            thirdFlag = NOTHING;
            fourthFlag = NOTHING;
            removeUnusedHandles(viewGroup);
            shape.type = NOTHING;
            finishShape();
        } else {
            Log.d(LOG_TAG, "Non-Clikc");
            reset(viewGroup);
        }
        Log.d(LOG_TAG, "Exit handleActionUp");
    }

    public MagnifierView getHandle1() {
        return handle1;
    }

    public MagnifierView getHandle2() {
        return handle2;
    }

    /**
     * When the first finger lifts, the first point stops following and handle1's flags are freed.
     * This removes handle1 whatever point it was showing.
     */
    private void handleFirstUp(final ViewGroup viewGroup, final MotionEvent event) {
        if(shape != null) {
            // clears the first point's bits
            shape.type = (shape.type ^ (FIRST_X | FIRST_Y)) & shape.type;
            firstFlag = NOTHING;
            secondFlag = NOTHING;
            removeUnusedHandles(viewGroup);
        }
    }

    /**
     * When the second finger lifts, the second point stops following and handle2 loses its flags
     * and is removed.
     */
    private void handleSecondUp(final ViewGroup viewGroup, final MotionEvent event) {
        if(shape != null) {
            // clears the second point's bits
            shape.type = (shape.type ^ (SECOND_X | SECOND_Y)) & shape.type;
            thirdFlag = NOTHING;
            fourthFlag = NOTHING;
            removeUnusedHandles(viewGroup);
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        Log.d(LOG_TAG, "touched");
        // The listener expects to be attached to a DrawableAreaViewGroup.
        final DrawableAreaViewGroup viewGroup = (DrawableAreaViewGroup) view;
        MyImageView imageView = viewGroup.getImageView();
        // The image offset and scale are read again on each event, so the coordinate conversions
        // use the image's current placement.
        offsetX = imageView.getOffsetX();
        offsetY = imageView.getOffsetY();
        scaleX = imageView.getBitmapScaleX();
        scaleY = imageView.getBitmapScaleY();

        // While the editor is locked, nothing is drawn or erased and a dialog is shown instead.
        if (activity.layouts.drawEditor.isLocked())
            activity.showDialog(AbstractMyMeasuresActivity.DIALOG_NOT_DRAWING);
        else {

            switch (activity.layouts.drawEditor.getSelectedTool()) {

                case DrawEditor.TOOL_DRAW:
                    this.dispatchTouch(viewGroup, event);
                    break;
                case DrawEditor.TOOL_ERASE:
                    this.handleTapUp(viewGroup, event);
                    break;
                default:
                    break;
            }
        }
        // Every event is consumed, which also keeps the rest of each gesture coming to this
        // listener.
        return true;
    }

    /**
     * Used by the erase tool. It acts only when the finger lifts, looking for a shape near that
     * point.
     */
    private void handleTapUp(final ViewGroup viewGroup, final MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            pointerId1 = event.getPointerId(0);
            // The touch size is given a floor of 0.05, so the search radius is at least 5% of the
            // view width. For example, on a 1000 px view a size of 0.02 becomes 50 px.
            pointerSize = event.getSize(pointerId1) < 0.05f ? 0.05f : event.getSize(pointerId1);
            shape = ((DrawableAreaViewGroup) viewGroup).findShapeAt(event.getX(pointerId1), event.getY(pointerId1), viewGroup.getWidth() * pointerSize);
            if(shape != null) {
                // Without confirmation a dialog activity is started with REQUEST_DELETE_CONFIRM and
                // nothing is removed here.
                if(!activity.layouts.drawEditor.isDeleteConfirmed()) {
                    Intent deleteDialogIntent = new Intent(activity, DeleteDialogActivity.class);
                    activity.startActivityForResult(deleteDialogIntent, AbstractMyMeasuresActivity.REQUEST_DELETE_CONFIRM);
                } else {
                    // The shape is removed through the listener that drawEditor holds. It is
                    // selected and redrawn before removal, and that listener's shape is then
                    // cleared.
                    DrawableAreaTouchListener selectedListener = activity.layouts.drawEditor.touchListener;
                    selectedListener.shape.setSelected(true);
                    viewGroup.invalidate();
                    ((DrawableAreaViewGroup) viewGroup).removeShape(selectedListener.shape);
                    selectedListener.shape = null;
                }

            }
        }
    }
}
