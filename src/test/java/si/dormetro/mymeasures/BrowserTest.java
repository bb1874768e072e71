/*
 * Drives the folder strip and image grid of a started activity through its real buttons, dialogs
 * and synthetic touch events, then checks the controller's lists, the view tree, and the files and
 * XML written under the storage data path. Each test begins with mount(), then start() builds an
 * activity and keeps its controller in mc for the helpers. The helpers build on one another: touch
 * sends one event and drains the main looper, tap pairs a down and an up, and click and newDialog
 * return the latest dialog so a test can follow a dialog flow step by step. Holds and drags are
 * made by moving the view's recorded press time one second back before the first move.
 */
package si.dormetro.mymeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;
import si.dormetro.mymeasures.lite.MyMeasuresLiteActivity;

/**
 * The folder and image browser's work through the started activity: its buttons, dialogs
 * and touch listeners. The host's part: storage mounted, a media provider, the camera's picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorTestSupport.HostFileDecoder.class)
public class BrowserTest {

	/**
	 * Replaced by every start call, so a test that starts twice works on the second activity only,
	 * which rereads the same data path.
	 */
	AbstractMyMeasuresActivity activity;
	MainController mc;

	/**
	 * Runs before each test, so every activity finds storage mounted and the media provider in
	 * place.
	 */
	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The gallery list is static and shared by all tests, so files added by an earlier test
		// are cleared here.
		EditorTestSupport.HostMediaProvider.gallery.clear();
		// Registered under the MediaStore authority, so the app's media queries and picks are
		// answered by the host provider.
		Robolectric.setupContentProvider(EditorTestSupport.HostMediaProvider.class, MediaStore.AUTHORITY);
	}

	// Never destroyed: onDestroy ends the process.
	private void start(Class<? extends AbstractMyMeasuresActivity> flavour) {
		// setup() takes the activity through create, start and resume, so its views exist and are
		// laid out.
		activity = Robolectric.buildActivity(flavour).setup().get();
		mc = activity.layouts;
		// Draining the looper lets posted work finish, so sizes such as getHeight and columnWidth
		// are set before any touch is computed from them.
		idle();
	}

	private static void idle() {
		// Runs every task already queued on the main looper, so handlers posted by a click or
		// touch have run before the test checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, int action, float x, float y) {
		// Each event carries a down time of 0 and the current uptime; the views under test keep
		// their own press times.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		// The event is only used for this one dispatch, so it goes back to the pool right after.
		e.recycle();
		idle();
	}

	private static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** Taps folder tile i of the strip's first page. */
	private void tapFolder(int i) {
		// Aims at the middle of the column: with a columnWidth of 80, tile 1 is tapped at x = 80 +
		// 40 = 120. The tap goes by screen column, so after a swipe the same index hits that
		// page's tile.
		tap(mc.folderView, mc.folderView.columnWidth * i + mc.folderView.columnWidth / 2, 45);
	}

	private static Dialog click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
		// Returns the latest dialog, so if the click opened a new one the caller carries on in it;
		// otherwise it is the dialog just used.
		return ShadowDialog.getLatestDialog();
	}

	private Dialog newDialog() {
		mc.optionsPanel.newButton.performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private void newFolder(String name) {
		// The New dialog's folder button opens the name dialog, whose OK adds the folder.
		Dialog d = click(newDialog(), R.id.ButtonNewFolder);
		((EditText) d.findViewById(R.id.EditTextNewFolderName)).setText(name);
		click(d, R.id.ButtonNewFolderOK);
	}

	/** New → Photo; the camera writes a w×h picture and returns; the orientation dialog is left open. */
	private Dialog camera(int w, int h) throws Exception {
		click(newDialog(), R.id.ButtonNewPhoto);
		// Taking the queued start request also gives the test the output URI the app chose for the
		// picture.
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// Writes the picture where the camera would: to the file behind the app's own output URI.
		EditorTestSupport.writePhoto(EditorTestSupport.HostMediaProvider.fileOf(
				(Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), w, h);
		// The result has no data intent, so the app has to find the picture through the output URI
		// it set.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		return ShadowDialog.getLatestDialog();
	}

	private ImageItem photo() throws Exception {
		// A 40×30 picture confirmed with the dialog's default choice; the new item is appended, so
		// it is the last one in the grid.
		click(camera(40, 30), R.id.buttonSetOrientationOk);
		return mc.imageGrid.items.get(mc.imageGrid.items.size() - 1);
	}

	private String xml(String path) throws Exception {
		// Reads the whole file relative to the data path, in the platform's default charset.
		return new String(Files.readAllBytes(new File(mc.storage.dataPath, path).toPath()));
	}

	private boolean exists(String path) {
		return new File(mc.storage.dataPath, path).exists();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The view is shown on the visible page of its grid or strip. */
	private static boolean shown(View item) {
		// A tile counts as shown only if it has a parent and that page container is visible, so a
		// tile on a hidden page counts as not shown.
		return item.getParent() != null && ((View) item.getParent()).getVisibility() == View.VISIBLE;
	}

	private FolderItem folder(int i) {
		return mc.folders.get(i);
	}

	@Test
	public void newFolder() throws Exception {
		// Uses the Lite flavour; the other folder tests use the full one.
		start(MyMeasuresLiteActivity.class);
		newFolder("Kitchen");
		// An empty name still adds a folder, titled "Untitled".
		newFolder("");
		Dialog d = click(newDialog(), R.id.ButtonNewFolder);
		((EditText) d.findViewById(R.id.EditTextNewFolderName)).setText("Ignored");
		// Cancel adds nothing, so only two folders join Default.
		click(d, R.id.ButtonNewFolderCancel);

		// Default plus Kitchen and Untitled make 3.
		assertEquals(3, mc.folders.size());
		assertEquals("Kitchen", folder(1).title);
		assertEquals("Untitled", folder(2).title);
		assertTrue(shown(folder(2).layout));
		// Default owns f1, so the new folders get the next numbers, f2 and f3.
		assertTrue(exists("f2") && exists("f3"));
		assertTrue(xml("folders.xml").contains("<folder number=\"2\">Kitchen</folder><folder number=\"3\">Untitled</folder></folders>"));
	}

	@Test
	public void selectFolder() throws Exception {
		start(MyMeasuresLiteActivity.class);
		ImageItem picture = photo();
		newFolder("Kitchen");

		// Selecting Kitchen swaps the grid to its empty list and moves the selected attribute in
		// folders.xml.
		tapFolder(1);
		assertTrue(mc.imageGrid.items.isEmpty());
		assertTrue(xml("folders.xml").contains("<folder number=\"2\" selected=\"1\">Kitchen"));
		tapFolder(0);
		// assertSame: the grid works on the folder's own list, not a copy.
		assertSame(folder(0).items, mc.imageGrid.items);
		assertTrue(shown(picture.view));
		assertTrue(xml("folders.xml").contains("<folder number=\"1\" selected=\"1\">Default"));
	}

	@Test
	public void takePhoto() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		Dialog orientation = camera(40, 30);
		// The picture is in its folder; the item waits for the orientation.
		assertTrue(exists("f1/i1.png"));
		assertTrue(mc.imageGrid.items.isEmpty());
		assertTrue(orientation.isShowing());
		// Portrait is chosen for a 40×30 picture.
		orientation.findViewById(R.id.radioOrientationPortrait).performClick();
		click(orientation, R.id.buttonSetOrientationOk);

		assertEquals(1, mc.imageGrid.items.size());
		assertEquals(1, mc.storage.images.size());
		assertTrue(shown(mc.imageGrid.items.get(0).view));
		assertTrue(exists("f1/t1.png"));
		assertTrue(xml("f1/images.xml").contains("<image number=\"1\">Default</image>"));
		assertEquals("Picture added", ShadowToast.getTextOfLatestToast());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mc.imageGrid.items.get(0).imagePath, bounds);
		// The stored picture is 30 wide, not 40, so portrait turned the landscape shot upright.
		assertEquals(30, bounds.outWidth);

		// A second photo request that the camera cancels.
		click(newDialog(), R.id.ButtonNewPhoto);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("No picture was taken", ShadowToast.getTextOfLatestToast());
		// The cancel leaves the grid at its one picture.
		assertEquals(1, mc.imageGrid.items.size());
	}

	@Test
	public void importFromGallery() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		// The source picture sits on external storage and is listed by the host provider's
		// gallery.
		File beach = new File(Environment.getExternalStorageDirectory(), "DCIM/beach.png");
		EditorTestSupport.writePhoto(beach, 20, 20);
		EditorTestSupport.HostMediaProvider.gallery.add(beach);

		click(newDialog(), R.id.ButtonNewGallery);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked content URI is resolved through the host provider to a file path.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		idle();
		assertEquals("Picture loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mc.imageGrid.items.size());
		assertTrue(shown(mc.imageGrid.items.get(0).view));
		assertTrue(exists("f1/t1.png"));
		// Same length as the source: the picture is copied into f1 as i1.png.
		assertEquals(beach.length(), new File(mc.storage.dataPath, "f1/i1.png").length());
		// The copy leaves the gallery file in place.
		assertTrue(beach.exists());

		click(newDialog(), R.id.ButtonNewGallery);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled pick gives the load-failure message, unlike the camera's "No picture was
		// taken".
		assertEquals("The picture could not be loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mc.imageGrid.items.size());

		// a picture kept only online has no file path to copy
		ShadowToast.reset();
		// The gallery's only row now has no file behind it.
		EditorTestSupport.HostMediaProvider.gallery.set(0, null);
		click(newDialog(), R.id.ButtonNewGallery);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		idle();
		assertEquals("The picture could not be loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mc.imageGrid.items.size());
	}

	@Test
	public void renameFolder() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		newFolder("Kitchen");
		// In edit mode a folder tap opens the edit dialog instead of selecting the folder.
		mc.optionsPanel.editButton.performClick();
		tapFolder(1);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.EditTextEditFileName)).setText("Garage");
		click(d, R.id.ButtonEditFileOK);

		assertEquals("Garage", folder(1).title);
		assertEquals("Garage", text(folder(1).layout, R.id.TextViewItemName));
		// The folder keeps its number 2; only its text changes.
		assertTrue(xml("folders.xml").contains("<folder number=\"2\">Garage</folder>"));
	}

	@Test
	public void deleteFolder() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		photo();
		newFolder("A");
		newFolder("B");
		newFolder("C");
		// C is selected first, so deleting Default does not remove the selected folder.
		tapFolder(3);
		mc.optionsPanel.editButton.performClick();
		tapFolder(0);
		// Deletes Default, which holds the photo.
		click(ShadowDialog.getLatestDialog(), R.id.buttonEditFileDelete);

		// Deleting a folder removes its directory too.
		assertFalse(exists("f1"));
		assertEquals(3, mc.folders.size());
		assertEquals("C", folder(mc.folderView.selectedIndex).title);
		// The remaining folders keep their numbers and order, and C keeps the selection.
		assertTrue(xml("folders.xml").endsWith("<folder number=\"2\">A</folder><folder number=\"3\">B</folder>"
				+ "<folder number=\"4\" selected=\"1\">C</folder></folders>"));
		// Three folders and the new-folder tile fit one page: a swipe keeps the strip on it.
		touch(mc.folderView, MotionEvent.ACTION_DOWN, 300, 45);
		// A small move first, then the long one, as in swipe; there is no second page to go to.
		touch(mc.folderView, MotionEvent.ACTION_MOVE, 280, 45);
		touch(mc.folderView, MotionEvent.ACTION_MOVE, 60, 45);
		touch(mc.folderView, MotionEvent.ACTION_UP, 60, 45);
		assertTrue(shown(folder(0).layout));
	}

	@Test
	public void renameImage() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		ImageItem picture = photo();
		mc.optionsPanel.editButton.performClick();
		idle();
		// In edit mode a tap on the first cell opens the rename dialog instead of checking the
		// picture.
		tap(mc.imageGrid, 100, 60);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.EditTextEditFileName)).setText("Window");
		click(d, R.id.ButtonEditFileOK);

		assertEquals("Window", text(picture.view, R.id.TextViewItemName));
		assertTrue(shown(picture.view));
		assertTrue(xml("f1/images.xml").contains("<image number=\"1\">Window</image>"));
	}

	@Test
	public void deleteImage() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		ImageItem first = photo();
		photo();
		photo();
		mc.optionsPanel.editButton.performClick();
		idle();
		// After a reorder the dropped tile's icon is still found: drag the first onto the second cell.
		dragImage(80, 54, 240, 54);
		// The first picture now sits in the second cell.
		assertSame(first, mc.imageGrid.items.get(1));
		// Hits the delete icon of the tile in the second cell, the one just dropped there.
		tap(mc.imageGrid, 176, 16);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog names the picture by its title; a new picture is titled after its folder,
		// "Default".
		assertEquals("Delete \"Default\"?", text(d.getWindow().getDecorView(), R.id.textViewImageName));
		// Cancel keeps the item and its file.
		click(d, R.id.buttonCancelDeleteImage);
		assertEquals(3, mc.imageGrid.items.size());
		assertTrue(exists("f1/i1.png"));

		tap(mc.imageGrid, 176, 16);
		click(ShadowDialog.getLatestDialog(), R.id.buttonDeleteImage);
		assertEquals(2, mc.imageGrid.items.size());
		assertFalse(shown(first.view));
		assertFalse(mc.imageGrid.items.contains(first));
		// Deleting removes both the picture and its thumbnail from the folder directory.
		assertFalse(exists("f1/i1.png") || exists("f1/t1.png"));
		// Its entry leaves images.xml.
		assertFalse(xml("f1/images.xml").contains("number=\"1\""));
	}

	@Test
	public void reorderAndMove() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		ImageItem p1 = photo();
		ImageItem p2 = photo();
		newFolder("A");
		newFolder("B");
		// A plain tap near the grid's bottom, over folder A, moves nothing.
		tap(mc.imageGrid, 120, mc.imageGrid.getHeight() - 4);
		assertEquals(2, folder(0).items.size());

		// Hold folder A and drag it onto B's column.
		touch(mc.folderView, MotionEvent.ACTION_DOWN, 120, 45);
		// Moves the press time a second back, so the next move counts as a long hold and starts a
		// drag.
		mc.folderView.downTime -= 1000;
		// A move of 2 px starts the drag without leaving the tile.
		touch(mc.folderView, MotionEvent.ACTION_MOVE, 122, 45);
		touch(mc.folderView, MotionEvent.ACTION_MOVE, 200, 45);
		touch(mc.folderView, MotionEvent.ACTION_UP, 200, 45);
		assertEquals("B", folder(1).title);
		// folders.xml follows the new list order while each folder keeps its number: B (3) now
		// comes before A (2).
		assertTrue(xml("folders.xml").contains("Default</folder><folder number=\"3\">B</folder><folder number=\"2\">A</folder>"));

		// Hold the first picture and drag it onto the second cell.
		dragImage(80, 54, 240, 54);
		assertSame(p2, mc.imageGrid.items.get(0));
		// The image order in images.xml follows the grid, each picture keeping its number.
		assertTrue(xml("f1/images.xml").contains("<image number=\"2\">Default</image><image number=\"1\">Default</image>"));

		// Hold the second picture (p1 now) and drop it on folder A's tile (column 2).
		dragImage(240, 54, 200, mc.imageGrid.getHeight() - 4);
		assertEquals(1, mc.imageGrid.items.size());
		assertSame(p1, folder(2).items.get(0));
		// In A's directory (f2) the moved picture is i1 with its thumbnail t1.
		assertTrue(exists("f2/i1.png") && exists("f2/t1.png"));
		// The file leaves f1.
		assertFalse(exists("f1/i1.png"));
		assertTrue(xml("f2/images.xml").contains("<image number=\"1\">"));
		assertFalse(xml("f1/images.xml").contains("number=\"1\""));

		// Four folders put the new-folder tile on page 2: swipe there and back, twice.
		newFolder("C");
		// Two rounds check that paging works again after a full swipe there and back.
		for (int round = 0; round < 2; round++) {
			swipe(300, 20);
			assertEquals(1, mc.folderView.currentPage);
			swipe(20, 300);
			assertEquals(0, mc.folderView.currentPage);
		}
		// C, the fourth folder, is on page 0.
		assertTrue(shown(folder(3).layout));
		swipe(300, 20);
		// On page 1 the first tile is the new-folder tile, so this opens the name dialog.
		tapFolder(0);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.EditTextNewFolderName)).setText("D");
		click(d, R.id.ButtonNewFolderOK);
		// D is on page 1, which is still the page shown.
		assertTrue(shown(folder(4).layout));
		swipe(20, 300);
		// Back on page 0, tile 3 is C.
		tapFolder(3);
		assertEquals("C", folder(mc.folderView.selectedIndex).title);
	}

	/** Holds the picture at (x0, y0) and drags it to (x1, y1) in the grid. */
	private void dragImage(float x0, float y0, float x1, float y1) {
		touch(mc.imageGrid, MotionEvent.ACTION_DOWN, x0, y0);
		// Moves the grid's recorded press time a second back, so the move below starts a drag.
		mc.imageGrid.startTime -= 1000;
		// A 2 px move starts the drag while still on the picture.
		touch(mc.imageGrid, MotionEvent.ACTION_MOVE, x0 + 2, y0 + 2);
		touch(mc.imageGrid, MotionEvent.ACTION_MOVE, x1, y1);
		touch(mc.imageGrid, MotionEvent.ACTION_UP, x1, y1);
	}

	/** Swipes the folder strip from x0 to x1, then lets it lay out. */
	private void swipe(float x0, float x1) {
		touch(mc.folderView, MotionEvent.ACTION_DOWN, x0, 45);
		// The first move covers a tenth of the way: swipe(300, 20) moves to 272, then to 20.
		touch(mc.folderView, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) / 10, 45);
		touch(mc.folderView, MotionEvent.ACTION_MOVE, x1, 45);
		touch(mc.folderView, MotionEvent.ACTION_UP, x1, 45);
		// Lets a second of posted work run, so the strip finishes settling on its page.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	@Test
	public void shareCheckedImages() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		ImageItem p1 = photo();
		ImageItem p2 = photo();
		photo();
		mc.optionsPanel.shareButton.performClick();
		// In share mode a tap checks a picture; these two hit the first and second cells.
		tap(mc.imageGrid, 80, 54);
		tap(mc.imageGrid, 240, 54);
		// The confirm button shows the number of checked pictures.
		assertEquals("Share (2)", mc.optionsPanel.shareConfirmButton.getText().toString());

		mc.optionsPanel.shareConfirmButton.performClick();
		click(ShadowDialog.getLatestDialog(), R.id.buttonSendByEmail);
		// The started intent carries the send intent as EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("image/png", send.getType());
		ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, streams.size());
		// The streams follow grid order and point at the stored picture files.
		assertEquals(p1.imagePath, streams.get(0).getPath());
		assertEquals(p2.imagePath, streams.get(1).getPath());

		// no image in the gallery yet: no folder to save to
		mc.optionsPanel.shareConfirmButton.performClick();
		click(ShadowDialog.getLatestDialog(), R.id.buttonSaveToLibrary);
		// With no picture in the gallery, export fails and shows a toast.
		assertEquals("Export failed", ShadowToast.getTextOfLatestToast());

		File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM");
		// One picture in DCIM gives the export a folder.
		EditorTestSupport.writePhoto(new File(gallery, "beach.png"), 20, 20);
		EditorTestSupport.HostMediaProvider.gallery.add(new File(gallery, "beach.png"));
		mc.optionsPanel.shareConfirmButton.performClick();
		click(ShadowDialog.getLatestDialog(), R.id.buttonSaveToLibrary);
		// Exported files are named title_index: Default_1 and Default_2 for the two checked
		// pictures.
		assertTrue(new File(gallery, "Default_1.png").exists() && new File(gallery, "Default_2.png").exists());
		// The beach picture plus the two exports make 3 files, so only the checked pictures were
		// saved.
		assertEquals(3, gallery.list().length);
		// Two broadcasts go out, as many as the saved files.
		assertEquals(2, shadowOf(activity.getApplication()).getBroadcastIntents().size());

		mc.optionsPanel.shareCancelButton.performClick();
		// Cancel unchecks the pictures, so share mode starts again at 0.
		assertFalse(p1.checked || p2.checked);
		mc.optionsPanel.shareButton.performClick();
		assertEquals("Share (0)", mc.optionsPanel.shareConfirmButton.getText().toString());
	}

	@Test
	public void foldersAndImagesReloadFromTheirXml() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		newFolder("Kitchen");
		newFolder("Garage");
		tapFolder(2);
		photo();

		// A new activity reads the folders and images from the files written above.
		start(MyMeasuresFullAmActivity.class);
		assertEquals(3, mc.folders.size());
		assertEquals("Kitchen", folder(1).title);
		// The selection is restored from the selected attribute.
		assertSame(folder(2), folder(mc.folderView.selectedIndex));
		assertEquals(1, folder(2).items.size());
		assertTrue(shown(((ImageItem) folder(2).items.get(0)).view));

		// A folder whose dir is gone is left out; the selection stays on Garage.
		for (File f : new File(mc.storage.dataPath, "f2").listFiles()) f.delete();
		new File(mc.storage.dataPath, "f2").delete();
		start(MyMeasuresFullAmActivity.class);
		assertEquals(2, mc.folders.size());
		assertEquals("Garage", folder(mc.folderView.selectedIndex).title);
	}

	@Test
	public void theLastFolderIsNeverDeleted() throws Exception {
		start(MyMeasuresLiteActivity.class);
		newFolder("Kitchen");
		mc.optionsPanel.editButton.performClick();
		tapFolder(0);
		// Deletes Default, leaving Kitchen as the only folder.
		click(ShadowDialog.getLatestDialog(), R.id.buttonEditFileDelete);
		tapFolder(0);
		// The second delete, on the last folder, changes nothing: folder, directory and XML stay.
		click(ShadowDialog.getLatestDialog(), R.id.buttonEditFileDelete);

		assertEquals(1, mc.folders.size());
		assertEquals("Kitchen", folder(0).title);
		assertTrue(exists("f2"));
		assertTrue(xml("folders.xml").endsWith("<folder number=\"2\" selected=\"1\">Kitchen</folder></folders>"));
	}

	@Test
	public void shareCountsEachImageOnce() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		photo();
		newFolder("Kitchen");
		tapFolder(1);
		photo();
		photo();
		mc.optionsPanel.shareButton.performClick();
		// Default is shared whole: its one image counts once.
		tapFolder(0);
		assertEquals("Share (1)", mc.optionsPanel.shareConfirmButton.getText().toString());
		// Sharing the shown folder checks all its images; one is then unchecked.
		tapFolder(1);
		assertEquals("Share (3)", mc.optionsPanel.shareConfirmButton.getText().toString());
		// Unchecks the first picture of the shown folder.
		tap(mc.imageGrid, 80, 54);
		assertEquals("Share (2)", mc.optionsPanel.shareConfirmButton.getText().toString());
	}

	@Test
	public void theFolderStripKeepsOnlyItsPagesAfterAResize() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		newFolder("Kitchen");
		FolderManipulate strip = mc.folderView;
		// Lays the strip out 40 px narrower, so it builds its pages again.
		strip.layout(strip.getLeft(), strip.getTop(), strip.getRight() - 40, strip.getBottom());
		// Child count equals the page count, so the relayout leaves no stray views from the old
		// pages.
		assertEquals(strip.pages.size(), strip.getChildCount());
		assertSame(strip, strip.pages.get(0).getParent());
	}

	@Test
	public void anInflatedGridTakesAFolderThroughSetPageData() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		// Built with null attributes, as when inflated without any.
		ImageManipulate grid = new ImageManipulate(activity, null);
		grid.setPageData(folder(0));
		assertSame(folder(0).items, grid.items);
	}

	@Test
	public void aFolderAddedUnderASubPathGetsANewNumber() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		new File(mc.storage.dataPath, "sub").mkdir();
		// Adds a folder under the "sub" directory with an empty list; its directory and
		// folders.xml go under sub.
		mc.addFolder(new ArrayList(), "Kitchen", "sub");
		assertTrue(exists("sub/f2"));
		assertTrue(xml("sub/folders.xml").contains("<folder number=\"2\">Kitchen</folder>"));
	}

	@Test
	public void aFolderWithAnEmptyTitleReloadsWithTheOthers() throws Exception {
		start(MyMeasuresFullAmActivity.class);
		newFolder("Kitchen");
		newFolder("Garage");
		// Blanks Kitchen's title in folders.xml, so it is reloaded with an empty title.
		Files.write(new File(mc.storage.dataPath, "folders.xml").toPath(),
				xml("folders.xml").replace("Kitchen", "").getBytes());
		start(MyMeasuresFullAmActivity.class);
		assertEquals(3, mc.folders.size());
		assertEquals("", folder(1).title);
		assertEquals("Garage", folder(2).title);
	}
}
