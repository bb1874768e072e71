/*
 * Robolectric tests of the drawing editor, driven as a user would drive it.
 * EditorTestSupport.startWithPhoto puts one photo of a given size in the grid of the chosen
 * flavour and openEditor opens its tile; then clicks, simulated finger events and dialog buttons
 * act on the editor. Shape positions are checked in coordinates of the working bitmap, which for a
 * 600x800 photo is 720x960 and is shown at half that size below a 50-pixel margin, so a screen
 * point (x, y) maps to (2x, 2(y - 50)). The flipper child shows which screen is up: 0 the grid, 1
 * the editor, 2 text editing, 3 help.
 */
package si.dormetro.mymeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;
import si.dormetro.mymeasures.lite.MyMeasuresLiteActivity;

/** The drawing editor, reached by tapping a photo's tile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = EditorTestSupport.HostFileDecoder.class)
public class EditorTest {

	/**
	 * Shared with the other editor test classes: the view that holds the shapes and takes the
	 * touches.
	 */
	static DrawableAreaViewGroup area(AbstractMyMeasuresActivity activity) {
		return activity.layouts.drawEditor.getDrawableArea();
	}

	/**
	 * The flavour decides the rules under test: Lite keeps at most two shapes and offers the full
	 * version on export, while Full-Am exports.
	 */
	static AbstractMyMeasuresActivity openPhoto(Class<? extends AbstractMyMeasuresActivity> flavour, int width, int height) {
		AbstractMyMeasuresActivity activity = EditorTestSupport.startWithPhoto(flavour, width, height);
		EditorTestSupport.openEditor(activity, 0);
		return activity;
	}

	/**
	 * Idling after the click runs any work the click posted before the caller asserts on it.
	 */
	private static void click(AbstractMyMeasuresActivity activity, int id) {
		activity.layouts.drawEditor.getRootLayout().findViewById(id).performClick();
		EditorTestSupport.idle();
	}

	/**
	 * A down and an up at the same point with no move in between, so the touch counts as a tap and
	 * not a drag.
	 */
	private static void tap(AbstractMyMeasuresActivity activity, float[] at) {
		EditorTestSupport.touch(area(activity), MotionEvent.ACTION_DOWN, at);
		EditorTestSupport.touch(area(activity), MotionEvent.ACTION_UP, at);
	}

	/**
	 * Casts to AlertDialog, so callers pass only dialogs that show a message.
	 */
	private static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	@Test
	public void tapOnTileShowsFittedPhotoWithGuideArrowAndHint() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		MyImageView image = activity.layouts.drawEditor.getMainImage();
		// 360x580 area: the working bitmap is twice the width (720x960), shown 360x480 below a 50 px margin
		assertEquals(720, image.getSourceBitmap().getWidth());
		assertEquals(2f, image.getBitmapScaleX(), 0.001f);
		assertEquals(50, image.getOffsetY());
		assertEquals(MyImageView.ORIENTATION_UPRIGHT, image.getImageRotation());
		// The editor starts with exactly one shape, the guide arrow, whose parent is the drawable
		// area.
		Measurement guide = area(activity).getShapes().get(0);
		assertEquals(1, area(activity).getShapes().size());
		assertSame(area(activity), guide.getParent());
		assertEquals(864f, guide.getStartPoint().posY, 0.01f);
		// The latest dialog right after opening is the hint about the guide arrow.
		assertEquals(activity.getString(R.string.arrowHint), message(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void aLandscapePhotoTurnsTheButtonsOfTheActivityShowingIt() throws Exception {
		EditorTestSupport.startWithPhoto(MyMeasuresLiteActivity.class, 800, 600);
		// The activity from the second start is the one checked below.
		AbstractMyMeasuresActivity activity = EditorTestSupport.startWithPhoto(MyMeasuresLiteActivity.class, 800, 600);
		// the camera's picture is a JPEG with its EXIF orientation "normal"
		File photo = new File(activity.layouts.imageGrid.items.get(0).imagePath);
		// The photo is written again as a JPEG carrying an EXIF orientation, so that turning the
		// buttons rests on the picture being wider than tall and not on any EXIF rotation.
		Bitmap picture = BitmapFactory.decodeFile(photo.getPath());
		FileOutputStream out = new FileOutputStream(photo);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
		exif.saveAttributes();
		EditorTestSupport.openEditor(activity, 0);
		// An animation is set on the draw button once the landscape photo is opened.
		assertTrue(activity.findViewById(R.id.drawButton).getAnimation() != null);
	}

	@Test
	public void twoFingersDrawArrowUnderThemWithLoupesAndLiteLimit() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		View area = area(activity);
		float[] a = { 60, 100 };
		float[] b = { 300, 150 };
		// First finger down, then the second pointer down at index 1 built by pointer(), then a
		// move with both, so the two-finger gesture is in progress when the loupes are checked.
		EditorTestSupport.touch(area, MotionEvent.ACTION_DOWN, a);
		EditorTestSupport.touch(area, EditorTestSupport.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), a, b);
		EditorTestSupport.touch(area, MotionEvent.ACTION_MOVE, a, b);
		// both fingers in the top half: the loupes take the bottom-left (2) and bottom-right (4) corners
		DrawableAreaTouchListener touch = activity.layouts.drawEditor.touchListener;
		// The quadrants add up to 6 and the first is even, so the loupes are 2 and 4 in either
		// order, one on each bottom corner.
		assertEquals(6, touch.getHandle1().getQuadrant() + touch.getHandle2().getQuadrant());
		assertEquals(0, touch.getHandle1().getQuadrant() % 2);
		EditorTestSupport.touch(area, EditorTestSupport.pointer(MotionEvent.ACTION_POINTER_UP, 1), a, b);
		EditorTestSupport.touch(area, MotionEvent.ACTION_UP, a);
		// Lifting the last finger releases the handles.
		assertNull(touch.getHandle1());

		Measurement arrow = area(activity).getShapes().get(1);
		assertTrue(arrow instanceof ArrowView);
		// bitmap coordinates under the fingers: (x - 0) * 2, (y - 50) * 2
		assertEquals(120f, arrow.getStartPoint().posX, 0.01f);
		assertEquals(100f, arrow.getStartPoint().posY, 0.01f);
		assertEquals(600f, arrow.getEndPoint().posX, 0.01f);
		assertEquals(200f, arrow.getEndPoint().posY, 0.01f);

		// A third shape would pass the Lite limit, so the count stays at 2 and the Lite dialog is
		// shown instead.
		EditorTestSupport.drawTwoFinger(activity, 60, 300, 300, 300);
		assertEquals(2, area(activity).getShapes().size());
		assertEquals(activity.getString(R.string.liteVersionDialog), message(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void angleFromTwoFingersAndThirdFingerOnVertex() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		float[] a = { 60, 100 }, b = { 300, 100 }, c = { 180, 250 };
		View area = threeFingersOnAnAngle(activity, a, b, c);
		// The three pointers lift in reverse order of going down, index 2 first, and the shape is
		// kept after the last finger lifts.
		EditorTestSupport.touch(area, MotionEvent.ACTION_MOVE, a, b, c);
		EditorTestSupport.touch(area, EditorTestSupport.pointer(MotionEvent.ACTION_POINTER_UP, 2), a, b, c);
		EditorTestSupport.touch(area, EditorTestSupport.pointer(MotionEvent.ACTION_POINTER_UP, 1), a, b);
		EditorTestSupport.touch(area, MotionEvent.ACTION_UP, a);

		AngleView angle = (AngleView) area(activity).getShapes().get(1);
		// Finger b at (300,100) gives end x 600, and finger c at (180,250) gives the vertex
		// (360,400).
		assertEquals(600f, angle.getEndPoint().posX, 0.01f);
		assertEquals(360f, angle.getVertex().posX, 0.01f);
		assertEquals(400f, angle.getVertex().posY, 0.01f);
		assertEquals("60.0", angle.getText());
	}

	@Test
	public void afterTheFirstOfThreeFingersLiftsTheOthersKeepMovingTheirPoints() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		float[] a = { 60, 100 }, b = { 300, 100 }, c = { 180, 250 };
		View area = threeFingersOnAnAngle(activity, a, b, c);
		// Lifting pointer 0 first leaves pointers 1 and 2; the move then gives their ids
		// explicitly, so each keeps the point it started on.
		EditorTestSupport.touch(area, EditorTestSupport.pointer(MotionEvent.ACTION_POINTER_UP, 0), a, b, c);
		EditorTestSupport.touch(area, MotionEvent.ACTION_MOVE, new int[] { 1, 2 }, new float[] { 310, 120 }, new float[] { 200, 260 });

		AngleView angle = (AngleView) area(activity).getShapes().get(1);
		// Pointer 1 moved to (310,120) gives end (620,140); pointer 2 moved to (200,260) gives
		// vertex (400,420), so the points follow pointer ids and not positions in the event.
		assertEquals(620f, angle.getEndPoint().posX, 0.01f);
		assertEquals(140f, angle.getEndPoint().posY, 0.01f);
		assertEquals(400f, angle.getVertex().posX, 0.01f);
		assertEquals(420f, angle.getVertex().posY, 0.01f);
	}

	/** Draw → Angle, then three fingers down at a, b and c. */
	private static View threeFingersOnAnAngle(AbstractMyMeasuresActivity activity, float[] a, float[] b, float[] c) {
		// Chooses the angle tool before any finger goes down, since the tool in force when the
		// fingers land decides the kind of shape.
		click(activity, R.id.drawButton);
		click(activity, R.id.drawAngleButton);
		View area = area(activity);
		EditorTestSupport.touch(area, MotionEvent.ACTION_DOWN, a);
		EditorTestSupport.touch(area, EditorTestSupport.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), a, b);
		EditorTestSupport.touch(area, EditorTestSupport.pointer(MotionEvent.ACTION_POINTER_DOWN, 2), a, b, c);
		// Returns with all three pointers still down, so the caller finishes the gesture in its
		// own way.
		return area;
	}

	@Test
	public void aCancelledTwoFingerGestureLeavesTheNextTouchAlone() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		View area = area(activity);
		float[] a = { 60, 100 };
		float[] b = { 300, 150 };
		EditorTestSupport.touch(area, MotionEvent.ACTION_DOWN, a);
		EditorTestSupport.touch(area, EditorTestSupport.pointer(MotionEvent.ACTION_POINTER_DOWN, 1), a, b);
		// The gesture is cancelled after both fingers landed and without any move.
		EditorTestSupport.touch(area, MotionEvent.ACTION_CANCEL, a, b);
		float[] c = { 200, 400 };
		EditorTestSupport.touch(area, MotionEvent.ACTION_DOWN, c);
		EditorTestSupport.touch(area, MotionEvent.ACTION_UP, c);
		// The arrow from the cancelled gesture stays with its end at 300 * 2 = 600. The later tap
		// at c would have given x 200 * 2 = 400 had it moved that end, and it adds no shape.
		assertEquals(2, area(activity).getShapes().size());
		assertEquals(600f, area(activity).getShapes().get(1).getEndPoint().posX, 0.01f);
	}

	@Test
	public void textBoxBetweenTwoFingers() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		click(activity, R.id.drawButton);
		click(activity, R.id.drawTextButton);
		EditorTestSupport.drawTwoFinger(activity, 60, 100, 300, 200);
		Measurement text = area(activity).getShapes().get(1);
		assertTrue(text instanceof TextItem);
		// The second finger at (300,200) sets the far corner at (600,300).
		assertEquals(600f, text.getEndPoint().posX, 0.01f);
		assertEquals(300f, text.getEndPoint().posY, 0.01f);
	}

	@Test
	public void oneFingerMovesAnEndThenTheWholeArrow() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		Measurement guide = area(activity).getShapes().get(0);
		View area = area(activity);
		// The guide arrow runs from (100,864) to (620,864), so this is its right end on screen.
		float[] end = EditorTestSupport.toScreen(activity, 620, 864);
		float[] to = { end[0] - 40, end[1] - 100 };
		EditorTestSupport.touch(area, MotionEvent.ACTION_DOWN, end);
		EditorTestSupport.touch(area, MotionEvent.ACTION_MOVE, to);
		EditorTestSupport.touch(area, MotionEvent.ACTION_UP, to);
		// A move of (-40,-100) on screen is (-80,-200) in the bitmap: 620 - 80 = 540 and 864 - 200
		// = 664, while the start stays at x 100.
		assertEquals(540f, guide.getEndPoint().posX, 0.01f);
		assertEquals(664f, guide.getEndPoint().posY, 0.01f);
		assertEquals(100f, guide.getStartPoint().posX, 0.01f);

		// The arrow now runs from (100,864) to (540,664), whose middle is (320,764), so this touch
		// grabs the line rather than an end.
		float[] mid = EditorTestSupport.toScreen(activity, 320, 764);
		float[] up = { mid[0], mid[1] - 50 };
		EditorTestSupport.touch(area, MotionEvent.ACTION_DOWN, mid);
		EditorTestSupport.touch(area, MotionEvent.ACTION_MOVE, up);
		EditorTestSupport.touch(area, MotionEvent.ACTION_UP, up);
		// Moving up 50 screen pixels is 100 bitmap pixels, and both ends move by it: 864 to 764
		// and 664 to 564.
		assertEquals(764f, guide.getStartPoint().posY, 0.01f);
		assertEquals(564f, guide.getEndPoint().posY, 0.01f);
	}

	@Test
	public void eraseAsksFirstCancelKeepsDeleteRemoves() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		click(activity, R.id.eraseButton);
		Measurement guide = area(activity).getShapes().get(0);
		float[] end = EditorTestSupport.toScreen(activity, 620, 864);
		// The first tap is answered with Cancel and the guide arrow stays; the second is answered
		// with Delete and the guide arrow is removed.
		for (int button : new int[] { R.id.buttonCancelDeleteImage, R.id.buttonDeleteImage }) {
			tap(activity, end);
			// In erase mode a tap on a shape starts DeleteDialogActivity for a result instead of
			// removing the shape at once.
			ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(DeleteDialogActivity.class.getName(), ask.intent.getComponent().getClassName());
			Activity dialog = Robolectric.buildActivity(DeleteDialogActivity.class, ask.intent).setup().get();
			dialog.findViewById(button).performClick();
			assertTrue(dialog.isFinishing());
			// The dialog's result is handed back to the editor, which keeps or removes the shape
			// according to it.
			shadowOf(activity).receiveResult(ask.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
			assertEquals(button == R.id.buttonDeleteImage ? 0 : 1, area(activity).getShapes().size());
		}
		// The removed guide arrow is still marked as selected.
		assertTrue(guide.isSelected());
	}

	@Test
	public void doneSavesShapesLeavesEditorAndAsksForRatingOnThirdLaunch() {
		// Two earlier launches make the start below the third one, so Done leads to the rate
		// prompt.
		prefs().edit().putInt("instantation", 2).commit();
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		EditorTestSupport.drawTwoFinger(activity, 60, 100, 300, 150);
		ImageItem page = activity.layouts.drawEditor.getPageData();
		click(activity, R.id.doneButton);

		// Done shows the grid again and writes the shapes to d<index>.xml in the page's folder:
		// the guide arrow and the drawn arrow.
		assertEquals(0, activity.flipper.getDisplayedChild());
		assertEquals(2, MeasureObjectList.load(new File(page.folderPath, "d" + page.index + ".xml"), activity).size());
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		// Rate now opens the store page of the Lite package and stores alreadyRated as true.
		rate.findViewById(R.id.rateNow).performClick();
		assertEquals(Uri.parse("market://details?id=si.dormetro.mymeasureslite"), shadowOf(activity).getNextStartedActivity().getData());
		assertTrue(prefs().getBoolean("alreadyRated", false));

		// the saved shapes come back when the photo is opened again
		EditorTestSupport.openEditor(activity, 0);
		// The shapes are read back from the file and the drawn arrow keeps its end at 600.
		assertEquals(2, area(activity).getShapes().size());
		assertEquals(600f, area(activity).getShapes().get(1).getEndPoint().posX, 0.01f);
	}

	/**
	 * The preferences that hold the launch counter and the rating flags the activities read.
	 */
	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GlobalPrefsFile", Context.MODE_PRIVATE);
	}

	/** The export runs on its own thread: let it and the main looper finish, a bounded number of rounds. */
	static void awaitExport() {
		// Each round scans every live thread, joins any export or library thread for at most 10
		// ms, then idles the main looper so that the results they posted, such as the toast and
		// closing the progress dialog, are handled. It stops after the first round that finds none
		// running, or after 500 rounds.
		for (int i = 0; i < 500; i++) {
			boolean running = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if ((t instanceof ExportImageThread || t instanceof SaveToLibraryThread) && t.isAlive()) {
					running = true;
					try {
						t.join(10);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
			}
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			if (!running) {
				break;
			}
		}
		// Runs whatever the last round of looper work posted in turn.
		EditorTestSupport.idle();
	}

	@Test
	public void exportByEmailAndToTheLibrary() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		// a page with no shapes: the guide arrow erased
		click(activity, R.id.eraseButton);
		tap(activity, EditorTestSupport.toScreen(activity, 620, 864));
		Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
		Activity confirm = Robolectric.buildActivity(DeleteDialogActivity.class, ask).setup().get();
		confirm.findViewById(R.id.buttonDeleteImage).performClick();
		shadowOf(activity).receiveResult(ask, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		assertTrue(area(activity).getShapes().isEmpty());
		click(activity, R.id.exportButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonSendByEmail).performClick();
		awaitExport();
		File export = new File(Environment.getExternalStorageDirectory(), "myMeasuresData/export.png");
		assertTrue(export.length() > 0);
		assertEquals(activity.getString(R.string.successful_export), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.progressDialog.isShowing());
		assertTrue(area(activity).getShapes().isEmpty());
		// The started activity carries the email intent in EXTRA_INTENT, and that intent streams
		// the file just written.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(export), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// shapes drawn since the last Done stay on the page through an export
		click(activity, R.id.drawButton);
		click(activity, R.id.drawArrowButton);
		EditorTestSupport.drawTwoFinger(activity, 60, 100, 300, 150);
		EditorTestSupport.drawTwoFinger(activity, 60, 300, 300, 350);
		// A copy of the list taken before the export, to show that the export neither drops nor
		// adds shapes.
		java.util.List<Measurement> drawn = new java.util.ArrayList<Measurement>(area(activity).getShapes());
		assertEquals(2, drawn.size());
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		// A picture in the gallery gives Save to library a folder to write into; Default.png is
		// written next to it.
		EditorTestSupport.HostMediaProvider.gallery.add(new File(camera, "a.jpg"));
		click(activity, R.id.exportButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonSaveToLibrary).performClick();
		awaitExport();
		File saved = new File(camera, "Default.png");
		assertTrue(saved.length() > 0);
		// The first broadcast carries the saved file's URI.
		assertEquals(Uri.fromFile(saved), shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getData());
		assertEquals(drawn, area(activity).getShapes());
	}

	@Test
	public void failedWriteToastsExportFailed() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		// a directory stands where export.png goes, so the write fails
		new File(Environment.getExternalStorageDirectory(), "myMeasuresData/export.png").mkdirs();
		click(activity, R.id.exportButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonSendByEmail).performClick();
		awaitExport();
		assertEquals(activity.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.progressDialog.isShowing());

		// no image in the gallery yet: no folder to save to in the library
		ShadowToast.reset();
		click(activity, R.id.exportButton);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonSaveToLibrary).performClick();
		awaitExport();
		assertEquals(activity.getString(R.string.export_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.progressDialog.isShowing());
	}

	@Test
	public void liteExportOffersTheFullVersion() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		click(activity, R.id.exportButton);
		AlertDialog lite = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.liteVersionDialog), message(lite));
		// The negative button of the Lite dialog opens the store page of the full version.
		lite.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		EditorTestSupport.idle();
		assertEquals(Uri.parse("market://details?id=si.dormetro.mymeasures"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void helpLoadsFlavourPageReportsErrorContactsAndCloses() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		click(activity, R.id.helpButton);
		// Help shows flipper child 3 and loads the help page for the Lite flavour in the device
		// language.
		assertEquals(3, activity.flipper.getDisplayedChild());
		WebView web = (WebView) activity.layouts.helpLayout.findViewById(R.id.webkitWebView1);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://www.vendor.example/MyMeasuresHelp/android_lite.php?dl=" + java.util.Locale.getDefault().getLanguage(), url);

		// the host's WebView reports that the server could not be reached
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
		// The error is reported through a dialog that idling lets appear.
		EditorTestSupport.idle();
		assertEquals(activity.getString(R.string.help_connection_problem), message(ShadowDialog.getLatestDialog()));

		// Contact starts an ACTION_SEND mail whose first recipient is the support address.
		activity.layouts.helpLayout.findViewById(R.id.buttonHelpContact).performClick();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Close returns to the editor, child 1.
		activity.layouts.helpLayout.findViewById(R.id.buttonHelpClose).performClick();
		assertEquals(1, activity.flipper.getDisplayedChild());
	}

	@Test
	public void backClosesHelpAndTextEditThenLeavesEditor() {
		AbstractMyMeasuresActivity activity = openPhoto(MyMeasuresLiteActivity.class, 600, 800);
		click(activity, R.id.helpButton);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back while help shows returns to the editor and is consumed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, activity.flipper.getDisplayedChild());

		click(activity, R.id.drawButton);
		click(activity, R.id.drawTextButton);
		EditorTestSupport.drawTwoFinger(activity, 60, 100, 300, 200);
		// A tap on the new text box at its start point opens text editing, child 2.
		tap(activity, new float[] { 60, 100 });
		assertEquals(2, activity.flipper.getDisplayedChild());
		// Back from text editing returns to the editor and leaves the text empty; a further Back
		// leaves the editor, showing the grid and writing the shapes file as Done does.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, activity.flipper.getDisplayedChild());
		assertEquals("", area(activity).getShapes().get(1).getText());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		EditorTestSupport.idle();
		assertEquals(0, activity.flipper.getDisplayedChild());
		ImageItem page = activity.layouts.drawEditor.getPageData();
		assertTrue(new File(page.folderPath, "d" + page.index + ".xml").exists());
	}
}
