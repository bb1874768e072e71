/*
 * Robolectric tests of the editor's rules, each opening a photo through EditorTest.openPhoto or
 * building a Lite activity with prepared preferences. They cover hit tests by findShapeAt with a
 * reach of 18, which also sets a type value on the shape it finds; the Lite two-shape limit in
 * addShape; the save and load round trip of MeasureObjectList; and when shouldShowRatePrompt is
 * true. Shape positions are given in bitmap coordinates and turned into screen points by
 * EditorTestSupport.toScreen where a touch is needed.
 */
package si.dormetro.mymeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;
import si.dormetro.mymeasures.lite.MyMeasuresLiteActivity;

/** The rules the editor rests on: hit tests, the Lite shape limit, the shapes file, the rate prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = EditorTestSupport.HostFileDecoder.class)
public class EditorRulesTest {

	@Test
	public void landscapePhotoIsTurnedAndItsVerticalGuideArrowCanBeGrabbed() {
		// An 800x600 photo is wider than it is tall, so the editor shows it turned, and the guide
		// arrow it adds then runs up and down instead of across.
		AbstractMyMeasuresActivity activity = EditorTest.openPhoto(MyMeasuresLiteActivity.class, 800, 600);
		assertEquals(MyImageView.ORIENTATION_ROTATED, activity.layouts.drawEditor.getMainImage().getImageRotation());
		DrawableAreaViewGroup area = EditorTest.area(activity);
		Measurement guide = area.getShapes().get(0);
		// turned, the guide arrow runs vertically at x = 72 from y = 100 to 860
		assertEquals(guide.getStartPoint().posX, guide.getEndPoint().posX, 0f);

		// This point is six bitmap pixels to the right of the line, halfway along it. The hit
		// lands on the line itself, within the reach of 18 passed to findShapeAt, and the type of
		// the found shape is set to the value for that kind of hit.
		float[] line = EditorTestSupport.toScreen(activity, 72 + 6, 480);
		assertSame(guide, area.findShapeAt(line[0], line[1], 18));
		assertEquals(15, guide.type);
		// Grabbing the lower end sets a different type than grabbing the line, so the drag that
		// follows can tell which part of the shape moves.
		float[] end = EditorTestSupport.toScreen(activity, 72, 860);
		assertSame(guide, area.findShapeAt(end[0], end[1], 18));
		assertEquals(12, guide.type);
		// A point 200 bitmap pixels to the side is outside the reach, so no shape is found.
		float[] aside = EditorTestSupport.toScreen(activity, 72 + 200, 480);
		assertNull(area.findShapeAt(aside[0], aside[1], 18));
	}

	@Test
	public void angleIsGrabbedByItsVertexAndTextBoxByItsCorner() {
		AbstractMyMeasuresActivity activity = EditorTest.openPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		View root = activity.layouts.drawEditor.getRootLayout();
		root.findViewById(R.id.drawButton).performClick();
		root.findViewById(R.id.drawAngleButton).performClick();
		EditorTestSupport.drawTwoFinger(activity, 60, 100, 300, 100);
		root.findViewById(R.id.drawButton).performClick();
		root.findViewById(R.id.drawButton).performClick();
		root.findViewById(R.id.drawTextButton).performClick();
		EditorTestSupport.drawTwoFinger(activity, 60, 300, 200, 400);
		// The hit tests below need the angle at index 1 and the text box at index 2, which holds
		// only because Full-Am keeps every shape drawn.
		DrawableAreaViewGroup area = EditorTest.area(activity);
		// Full-Am has no shape limit: guide arrow, angle, text box
		assertEquals(3, area.getShapes().size());

		AngleView angle = (AngleView) area.getShapes().get(1);
		// The vertex is grabbed by a touch 3 screen pixels to its right, and the type value then
		// set differs from those set for a line hit or an end hit.
		float[] vertex = EditorTestSupport.toScreen(activity, angle.getVertex().posX, angle.getVertex().posY);
		assertSame(angle, area.findShapeAt(vertex[0] + 3, vertex[1], 18));
		assertEquals(48, angle.type);
		Measurement text = area.getShapes().get(2);
		// the corner at (start x, end y)
		assertSame(text, area.findShapeAt(60 + 2, 400 - 2, 18));
		assertEquals(9, text.type);
	}

	@Test
	public void liteKeepsAtMostTwoShapesOthersAreUnlimited() {
		AbstractMyMeasuresActivity lite = EditorTest.openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		DrawableAreaViewGroup area = EditorTest.area(lite);
		// The guide arrow already counts as one shape, so this arrow makes two and is accepted.
		// The next one would make three, so addShape returns false and leaves the list as it was.
		assertTrue(area.addShape(new ArrowView(area, new PositionPoint(area, 10, 10), new PositionPoint(area, 300, 10))));
		assertFalse(area.addShape(new ArrowView(area, new PositionPoint(area, 10, 50), new PositionPoint(area, 300, 50))));
		assertEquals(2, area.getShapes().size());
	}

	@Test
	public void shapesFileRoundTripKeepsEveryShape() throws Exception {
		AbstractMyMeasuresActivity activity = EditorTest.openPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		DrawableAreaViewGroup area = EditorTest.area(activity);
		// The shapes are built directly with fixed values, among them a unit, colours and text, so
		// each kind of field goes through the file.
		MeasureObjectList list = new MeasureObjectList();
		list.add(new ArrowView(area, new PositionPoint(area, 10.5f, 20), new PositionPoint(area, 300, 40), "12.5", Color.RED, 3,
				new UnitValue("0.000", "length", "cm", 1.5f)));
		list.add(new AngleView(area, new PositionPoint(area, 10, 200), new PositionPoint(area, 300, 200),
				new PositionPoint(area, 150, 400), "45", Color.GREEN, true));
		// The text holds angle brackets, so reading it back unchanged shows that the shapes file
		// keeps markup characters intact.
		list.add(new TextItem(area, new PositionPoint(area, 20, 500), new PositionPoint(area, 200, 600), "door <left>", 15f));
		File first = new File(Environment.getExternalStorageDirectory(), "first.xml");
		File second = new File(Environment.getExternalStorageDirectory(), "second.xml");
		list.save(first);

		MeasureObjectList loaded = MeasureObjectList.load(first, activity);
		assertEquals(3, loaded.size());
		assertTrue(loaded.get(0) instanceof ArrowView);
		assertEquals(10.5f, loaded.get(0).getStartPoint().posX, 0f);
		assertEquals("12.5", loaded.get(0).getText());
		assertEquals(400f, ((AngleView) loaded.get(1)).getVertex().posY, 0f);
		assertEquals("door <left>", loaded.get(2).getText());
		// saving what was read gives the same file
		loaded.save(second);
		// Comparing the two files byte for byte as strings shows that load followed by save
		// changes nothing, not even the order of the shapes.
		assertEquals(new String(Files.readAllBytes(first.toPath())), new String(Files.readAllBytes(second.toPath())));
		// a shape of a type this version does not know is skipped, and the others are saved again
		Files.write(second.toPath(), new String(Files.readAllBytes(first.toPath())).replace("<type>text</type>", "<type>note</type>").getBytes());
		MeasureObjectList known = MeasureObjectList.load(second, activity);
		assertEquals(2, known.size());
		// Saving the shortened list and loading it again shows the unknown shape leaves nothing
		// behind in the new file.
		known.save(second);
		assertEquals(2, MeasureObjectList.load(second, activity).size());
	}

	/**
	 * Starts a Lite activity as if it had been launched previousLaunches times before. The
	 * preferences are cleared, the launch counter is set and, when flag is not null, that
	 * preference is set to true, all committed before the activity is built so that its start
	 * reads them.
	 */
	private static AbstractMyMeasuresActivity launch(int previousLaunches, String flag) {
		android.content.SharedPreferences.Editor prefs = EditorTest.prefs().edit().clear().putInt("instantation", previousLaunches);
		if (flag != null) {
			prefs.putBoolean(flag, true);
		}
		prefs.commit();
		// External storage is reported as mounted for the activity being built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(MyMeasuresLiteActivity.class).setup().get();
	}

	@Test
	public void ratePromptFromTheThirdLaunchUntilRatedOrDeclined() {
		// With 0 or 1 earlier launches there is no prompt. The counter read after the second call
		// is 2, so each launch adds one to the stored count.
		assertFalse(launch(0, null).shouldShowRatePrompt());
		assertFalse(launch(1, null).shouldShowRatePrompt());
		assertEquals(2, EditorTest.prefs().getInt("instantation", 0));
		// Either flag turns the prompt off, even long past the third launch.
		assertFalse(launch(5, "alreadyRated").shouldShowRatePrompt());
		assertFalse(launch(5, "notRated").shouldShowRatePrompt());

		// Two earlier launches make this the third one, the first that prompts.
		AbstractMyMeasuresActivity activity = launch(2, null);
		assertTrue(activity.shouldShowRatePrompt());
		activity.showDialog(AbstractMyMeasuresActivity.DIALOG_RATE);
		Dialog rate = ShadowDialog.getLatestDialog();
		// Later closes the dialog but leaves the prompt due, so it is offered again.
		rate.findViewById(R.id.rateLater).performClick();
		assertFalse(rate.isShowing());
		assertTrue(activity.shouldShowRatePrompt());
		// Activity.showDialog keeps the dialog it made for an id, so this shows the same object
		// still held in rate, and its buttons can be clicked again.
		activity.showDialog(AbstractMyMeasuresActivity.DIALOG_RATE);
		// No thanks closes the dialog for good by storing notRated as true.
		rate.findViewById(R.id.rateNoThanks).performClick();
		assertFalse(rate.isShowing());
		assertFalse(activity.shouldShowRatePrompt());
		assertTrue(EditorTest.prefs().getBoolean("notRated", false));
	}
}
