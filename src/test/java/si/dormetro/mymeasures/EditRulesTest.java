/*
 * Tests the number keypad, unit switching and hit tests of shapes placed straight onto the
 * editor's drawing area, without touching the screen. start() mounts storage, starts the full
 * flavour and gives the area an image view and a photo item, which editArrow and the shapes need.
 * press() clicks the panel's real buttons by a short key code, label() draws a shape on a 400×400
 * canvas and reads its first text, and slashKey() reads what the slash/dot key shows, so each test
 * can check the text state and the key offered next.
 */
package si.dormetro.mymeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;

/**
 * The rules the edit panels rest on: value keys per unit, the delete key, unit conversion into and
 * out of ft-in, and the angle's arc hit test. Shapes sit on the editor's drawing area of a started
 * activity; the keys are the panel's real buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class EditRulesTest {

	private AbstractMyMeasuresActivity activity;
	private DrawableAreaViewGroup area;

	@Before
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(MyMeasuresFullAmActivity.class).setup().get();
		area = activity.layouts.drawEditor.getDrawableArea();
		area.setImageView(activity.layouts.drawEditor.getMainImage());
		// The image view gets a photo item kept in the cache directory, so the shapes have a photo
		// to belong to.
		area.getImageView().setPhoto(new ImageItem(activity, 1, "p", null, activity.getCacheDir().getPath()));
	}

	private ArrowView editArrow(String units) {
		// A level arrow 190 px long. Its units are set, then recalculate() is called so the label
		// uses the new units.
		ArrowView arrow = new ArrowView(area, new PositionPoint(area, 10, 10), new PositionPoint(area, 200, 10));
		arrow.measurement.setUnits(units);
		arrow.recalculate();
		return arrow;
	}

	/**
	 * Indexed by digit: DIGITS[7] is the id of the 7 key.
	 */
	static final int[] DIGITS = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
			R.id.button6, R.id.button7, R.id.button8, R.id.button9 };

	/** Presses the keys: digits 0-9, "s" the slash/dot key, "d" the delete key, or any other button id. */
	static void press(AbstractMyMeasuresActivity activity, Object... keys) {
		for (Object k : keys) {
			// The "s" and "d" strings are checked before the cast. An Integer below 10 is a digit,
			// and any other Integer is used as a view id.
			int id = "s".equals(k) ? R.id.buttonSlashDot : "d".equals(k) ? R.id.buttonDeleteNumbers
					: (Integer) k < 10 ? DIGITS[(Integer) k] : (Integer) k;
			activity.findViewById(id).performClick();
		}
	}

	private void press(Object... keys) {
		press(activity, keys);
	}

	/** The label the shape draws. */
	static String label(Measurement shape) {
		// Drawing on a real bitmap lets the Robolectric canvas shadow record each text draw.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		shape.drawShape(canvas, 1, 1, 0, 0);
		// The label is taken as the first text the shape draws.
		return shadowOf(canvas).getDrawnTextEvent(0).text;
	}

	private String slashKey() {
		return ((Button) activity.findViewById(R.id.buttonSlashDot)).getText().toString();
	}

	@Test
	public void metricInputBuildsDecimalsAndDeletesBackToQuestionMark() {
		ArrowView arrow = editArrow("cm");
		// A dot typed first gets a leading zero: "0.5".
		press("s", 5);
		assertEquals("0.5", arrow.getText());
		// Three deletes clear "0.5"; the arrow is then typed as 12.5.
		press("d", "d", "d", 1, 2, "s", 5);
		assertEquals("12.5 cm", label(arrow));
		// After a decimal the slash key adds a fraction: 12.5 then slash and 8 shows "12 5/8".
		press("s", 8);
		assertEquals("12 5/8 cm", label(arrow));
		// Two deletes remove the 8 and the slash, going back to "12.5", and the key is offered as
		// "/".
		press("d", "d");
		assertEquals("12.5", arrow.getText());
		assertEquals("/", slashKey());
		press("d", "d", "d", "d");
		// Clearing every digit shows "?", and the key offers "." again.
		assertEquals("?", label(arrow));
		assertEquals(".", slashKey());
	}

	@Test
	public void feetInchInputUsesTheSeparatorAndDeletesBackToQuestionMark() {
		ArrowView arrow = editArrow("ft-in");
		press("s");
		// In ft-in the key adds the feet separator first: alone it gives "0'-".
		assertEquals("0'-", label(arrow));
		press("d", "d", 5, "s", 3);
		assertEquals("5'-3''", label(arrow));
		// After the inches a dot and a slash build a fraction: "5-3 1/2".
		press("s", 1, "s", 2);
		assertEquals("5-3 1/2", arrow.getText());
		press("d", "d", "d", "d", "d", "d");
		// Six deletes go back to the feet, and the key offers the separator again.
		assertEquals("5", arrow.getText());
		assertEquals("-", slashKey());
		press("d");
		assertEquals("?", label(arrow));
		// ten inches keeps its zero: delete after the dot, a slash after the dot, delete after a fraction
		press(5, "s", 1, 0, "s", "d");
		assertEquals("5-10", arrow.getText());
		press("s", "s");
		// Two key presses after "5-10" give the dot a zero and then the slash: "5-10 0/".
		assertEquals("5-10 0/", arrow.getText());
		press("d", 1, 0, "s", "d");
		assertEquals("5-10.10", arrow.getText());
	}

	@Test
	public void unitChangeConvertsTextIntoAndOutOfFeetInch() {
		ArrowView arrow = editArrow("cm");
		// Switching units keeps the digits as they are: "5.3" cm reads as 5 ft 3 in.
		press(5, "s", 3, R.id.unitFeetInchButton);
		assertEquals("5'-3''", label(arrow));
		press(R.id.unitCentimeterButton);
		assertEquals("5.3 cm", label(arrow));
		press(R.id.unitInchButton, "s", 4);
		assertEquals("5 3/4''", label(arrow));
		press(R.id.unitFeetInchButton);
		// Into ft-in the fraction 5 3/4 is written with a dot: "5-3.4".
		assertEquals("5-3.4", arrow.getText());
		assertEquals("ft-in", arrow.measurement.getUnits());
		press(R.id.unitYardButton);
		assertEquals("5 3/4 yd", label(arrow));
	}

	@Test
	public void angleSlashKeyOffersDotWhateverTheLastEditLeftOnIt() {
		editArrow("cm");
		// Two key presses on a centimetre arrow leave the key blank.
		press("s", "s");
		assertEquals("", slashKey());
		AngleView angle = new AngleView(area, new PositionPoint(area, 10, 10), new PositionPoint(area, 200, 10),
				new PositionPoint(area, 100, 100), "45", Color.YELLOW, true);
		angle.recalculate();
		// The angle still offers the dot: 45 becomes "45.5".
		press("s", 5);
		assertEquals("45.5", angle.getText());
	}

	@Test
	public void angleArcIsHitOnBothSidesOfZeroDegrees() {
		// vertex (300,300); sides at 40 and 300 degrees (screen, clockwise): the arc runs 300..400
		AngleView angle = new AngleView(area, new PositionPoint(area, 453.21f, 428.56f), new PositionPoint(area, 400f, 126.79f),
				new PositionPoint(area, 300, 300), "100", Color.YELLOW, false);
		// The angle is drawn once before its hit tests.
		label(angle);
		assertTrue(angle.isHit(398.48f, 282.64f, 5));   // 350 degrees, radius 100
		assertTrue(angle.isHit(393.97f, 334.20f, 5));   // 20 degrees
		assertFalse(angle.isHit(206.03f, 265.80f, 5));  // 200 degrees, outside the sweep
	}

	@Test
	public void textBoxIsHitWithinTheToleranceOfEachEdge() {
		TextItem box = new TextItem(area, new PositionPoint(area, 100, 100), new PositionPoint(area, 300, 200), "door", 15f);
		// 95 is 5 px left of the left edge at 100, within the tolerance of 10.
		assertTrue(box.isHit(95, 150, 10));
		assertTrue(box.isHit(200, 95, 10));
		assertTrue(box.isHit(305, 205, 10));
		// 215 is 15 px below the bottom at 200, beyond the tolerance.
		assertFalse(box.isHit(200, 215, 10));
	}
}
