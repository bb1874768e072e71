/*
 * Draws a shape on a photo opened in the editor, taps it through screen touches, and changes it
 * with the edit panels' own buttons, checking the shape, which panels are shown and what is saved.
 * draw() must run first in each test: it sets the locale, starts the activity with a 600×800
 * photo, opens the editor and draws one two-finger shape, then returns the newest shape. tap works
 * in bitmap coordinates, which EditorTestSupport maps to screen points, and posed() samples the
 * drawing area's animation long after it ends, so a test can check where the edit leaves the
 * photo.
 */
package si.dormetro.mymeasures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;

/**
 * A shape drawn in the editor is tapped and changed with the edit panels' own buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = EditorTestSupport.HostFileDecoder.class)
public class EditShapeTest {

	private AbstractMyMeasuresActivity activity;
	private DrawableAreaViewGroup area;

	/** Opens the photo in the editor, picks the draw mode (0: arrow, as the editor starts) and draws with two fingers. */
	private Measurement draw(int modeButton) {
		// A US locale fixes the decimal point in the labels read below.
		Locale.setDefault(Locale.US);
		activity = EditorTestSupport.startWithPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		EditorTestSupport.openEditor(activity, 0);
		area = activity.layouts.drawEditor.getDrawableArea();
		click(R.id.drawButton);
		if (modeButton != 0) {
			click(R.id.drawButton);
			click(modeButton);
		}
		// The shape runs from bitmap point (60, 100) to (300, 150).
		EditorTestSupport.drawTwoFinger(activity, 60, 100, 300, 150);
		// The new shape is the last in the area's list.
		return area.getShapes().get(area.getShapes().size() - 1);
	}

	/** One quick finger on the bitmap point (x, y). */
	private void tap(float x, float y) {
		float[] at = EditorTestSupport.toScreen(activity, x, y);
		EditorTestSupport.touch(area, MotionEvent.ACTION_DOWN, at);
		EditorTestSupport.touch(area, MotionEvent.ACTION_UP, at);
	}

	private void tapMiddle(Measurement shape) {
		// Taps the midpoint of the shape's ends: for (60, 100) and (300, 150) that is (180, 125).
		tap((shape.startPoint.posX + shape.endPoint.posX) / 2, (shape.startPoint.posY + shape.endPoint.posY) / 2);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int shown(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private int preview(int id) {
		// Gives the resource id the preview's drawable was created from.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Where the photo's animation leaves the point (x, y) once it has run. */
	private float[] posed(float x, float y) {
		Animation anim = area.getAnimation();
		// The animation is initialized with the area's size, so its matrix can be read outside a
		// draw.
		anim.initialize(area.getWidth(), area.getHeight(), area.getWidth(), area.getHeight());
		anim.setStartTime(0);
		Transformation t = new Transformation();
		// Sampled at 10000 ms from a start of 0, well past its end, so the matrix is its final
		// pose.
		anim.getTransformation(10000, t);
		float[] p = { x, y };
		t.getMatrix().mapPoints(p);
		return p;
	}

	@Test
	public void keypadBuildsTheArrowLabelAndDeleteUndoes() {
		ArrowView arrow = (ArrowView) draw(0);
		tapMiddle(arrow);
		assertEquals(View.VISIBLE, shown(R.id.numercialKeyborad));
		EditRulesTest.press(activity, 1, 2, "s", 5);
		// The arrow's label ends in a foot mark: "12.5'".
		assertEquals("12.5'", EditRulesTest.label(arrow));
		EditRulesTest.press(activity, "d");
		// Deleting the 5 leaves the trailing dot: "12.'".
		assertEquals("12.'", EditRulesTest.label(arrow));
		EditRulesTest.press(activity, "d", "d", "d");
		assertEquals("?", EditRulesTest.label(arrow));
	}

	@Test
	public void unitBarChangesTheUnitAndConvertsIntoFeetInch() {
		ArrowView arrow = (ArrowView) draw(0);
		tapMiddle(arrow);
		EditRulesTest.press(activity, 5, "s", 3);
		click(R.id.editUnitButton);
		// The unit button opens the unit bar; picking a unit closes it.
		assertEquals(View.VISIBLE, shown(R.id.unitToolbarLayout));
		click(R.id.unitFeetInchButton);
		assertEquals(View.GONE, shown(R.id.unitToolbarLayout));
		assertEquals("5'-3''", EditRulesTest.label(arrow));
		click(R.id.unitMilimeterButton);
		// Out of ft-in the digits are kept: "5.3 mm".
		assertEquals("5.3 mm", EditRulesTest.label(arrow));
		assertEquals("mm", ((android.widget.TextView) activity.findViewById(R.id.editUnitText)).getText().toString());
	}

	@Test
	public void typeAndColourBarsRestyleTheArrowAndKeepThePose() {
		ArrowView arrow = (ArrowView) draw(0);
		tapMiddle(arrow);
		// The pose is read before the restyle and compared after it, so choosing a type does not
		// move the photo.
		float[] pose = posed(100, 200);
		click(R.id.editTypeButton);
		assertEquals(View.VISIBLE, shown(R.id.typeToolbarLayout));
		click(R.id.type5Button);
		assertEquals(5, arrow.arrowType);
		assertEquals(View.GONE, shown(R.id.typeToolbarLayout));
		assertEquals(R.drawable.arrow_5, preview(R.id.editTypeImage));
		assertArrayEquals(pose, posed(100, 200), 0.01f);
		click(R.id.editColorButton);
		click(R.id.colorButtonRed);
		assertEquals(Color.RED, arrow.color);
		assertEquals(R.drawable.red, preview(R.id.editColorImage));
		// The picked colour button is fully opaque and the others are dimmed.
		assertEquals(255, activity.findViewById(R.id.colorButtonRed).getBackground().getAlpha());
		assertTrue(activity.findViewById(R.id.colorButtonYellow).getBackground().getAlpha() < 255);
	}

	@Test
	public void angleKeypadColourAndDone() {
		AngleView angle = (AngleView) draw(R.id.drawAngleButton);
		// Taps midway along the side from the start point to the vertex.
		tap((angle.startPoint.posX + angle.vertex.posX) / 2, (angle.startPoint.posY + angle.vertex.posY) / 2);
		assertEquals(View.VISIBLE, shown(R.id.numercialKeyborad));
		// Four deletes clear the angle's text, then 45 is typed.
		EditRulesTest.press(activity, "d", "d", "d", "d", 4, 5);
		click(R.id.editColorButton);
		click(R.id.colorButtonGreen);
		click(R.id.editDoneButton);
		// The angle's label ends in a degree sign.
		assertEquals("45 º", EditRulesTest.label(angle));
		assertEquals(Color.GREEN, angle.color);
		assertEquals(View.GONE, shown(R.id.editToolbarLayout));
	}

	@Test
	public void textBoxKeepsTextAndSizeOnDoneAndDropsThemOnCancel() {
		TextItem note = (TextItem) draw(R.id.drawTextButton);
		tapMiddle(note);
		// The text box opens the flipper's text page (child 2); done and cancel return to the
		// editor (child 1).
		assertEquals(2, activity.flipper.getDisplayedChild());
		((EditText) activity.findViewById(R.id.textBox)).setText("Door");
		click(R.id.textSizeLarge);
		click(R.id.textDone);
		assertEquals(1, activity.flipper.getDisplayedChild());
		assertEquals("Door", note.getText());
		// The large size is 20.
		assertEquals(20f, note.textSize, 0);

		tapMiddle(note);
		((EditText) activity.findViewById(R.id.textBox)).setText("Window");
		click(R.id.textSizeSmall);
		click(R.id.textCancel);
		assertEquals(1, activity.flipper.getDisplayedChild());
		assertEquals("Door", note.getText());
		// Cancel drops the new text and size, so the box keeps "Door" at 20.
		assertEquals(20f, note.textSize, 0);
	}

	@Test
	public void doneOrBackClosesTheEditAndTheEditedArrowIsSaved() throws Exception {
		ArrowView arrow = (ArrowView) draw(0);
		tapMiddle(arrow);
		EditRulesTest.press(activity, 7);
		click(R.id.editUnitButton);
		click(R.id.unitCentimeterButton);
		click(R.id.editDoneButton);
		assertEquals(View.GONE, shown(R.id.editToolbarLayout));
		assertEquals(View.GONE, shown(R.id.numercialKeyborad));
		assertEquals(View.VISIBLE, shown(R.id.toolbarLayout));
		// After done the animation leaves (100, 200) where it was, so the photo is back in its
		// original pose.
		assertArrayEquals(new float[] { 100, 200 }, posed(100, 200), 0.01f);
		assertFalse(activity.layouts.drawEditor.isLocked());

		tapMiddle(arrow);
		assertEquals(View.VISIBLE, shown(R.id.editToolbarLayout));
		// The back key closes the edit panel like done, and the editor stays on its page.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, shown(R.id.editToolbarLayout));
		assertEquals(1, activity.flipper.getDisplayedChild());

		// The editor's done button saves the drawing as d<index>.xml in the photo's folder.
		click(R.id.doneButton);
		ImageItem photo = activity.layouts.imageGrid.items.get(0);
		String saved = new String(Files.readAllBytes(new File(photo.folderPath, "d" + photo.index + ".xml").toPath()), "UTF-8");
		// The saved XML holds the typed text and the chosen unit.
		assertTrue(saved, saved.contains("<text>7</text>") && saved.contains("<units>cm</units>"));
	}
}
