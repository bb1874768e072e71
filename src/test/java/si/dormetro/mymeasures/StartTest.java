package si.dormetro.mymeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.google.ads.AdView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import si.dormetro.mymeasures.full.MyMeasuresFullActivity;
import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;
import si.dormetro.mymeasures.fullpit.MyMeasuresFullPitActivity;
import si.dormetro.mymeasures.lite.MyMeasuresLiteActivity;

/** The four flavours start in their host. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Data directory the app writes under external storage; it is set again before each test.
	 */
	private File data;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		data = new File(Environment.getExternalStorageDirectory(), "myMeasuresData");
	}

	/**
	 * setup() takes the activity through create, start and resume, and the idle then runs what it
	 * posted, such as saved files, toasts and finishing.
	 */
	private AbstractMyMeasuresActivity start(Class<? extends AbstractMyMeasuresActivity> flavour) {
		AbstractMyMeasuresActivity activity = Robolectric.buildActivity(flavour).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String title(AbstractMyMeasuresActivity activity, int folder) {
		return activity.layouts.folders.get(folder).title;
	}

	private static boolean hasAd(AbstractMyMeasuresActivity activity) {
		for (int i = 0; i < activity.mainView.getChildCount(); i++) {
			if (activity.mainView.getChildAt(i) instanceof AdView) return true;
		}
		return false;
	}

	@Test
	public void liteStartsOnTheBrowserWithTheDefaultFolderAndAnAd() {
		AbstractMyMeasuresActivity activity = start(MyMeasuresLiteActivity.class);

		assertEquals(0, activity.flipper.getDisplayedChild());
		assertEquals(1, activity.layouts.folders.size());
		assertEquals("Default", title(activity, 0));
		// A first start writes folders.xml and creates the f1 directory.
		assertTrue(new File(data, "folders.xml").isFile());
		assertTrue(new File(data, "f1").isDirectory());
		assertTrue(hasAd(activity));
		assertEquals(1, activity.getSharedPreferences("GlobalPrefsFile", Context.MODE_PRIVATE).getInt("instantation", 0));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void fullAmStartsWithoutAdOrLicenceCheck() {
		AbstractMyMeasuresActivity activity = start(MyMeasuresFullAmActivity.class);

		assertEquals(0, activity.flipper.getDisplayedChild());
		assertEquals("Default", title(activity, 0));
		assertFalse(hasAd(activity));
		assertFalse(activity.isFinishing());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void fullIsRefusedByTheLicenceCheck() {
		AbstractMyMeasuresActivity activity = start(MyMeasuresFullActivity.class);

		assertTrue(ShadowToast.showedToast(activity.getString(R.string.license_notallow)));
		assertEquals(2, activity.getSharedPreferences("GlobalPrefsFile", Context.MODE_PRIVATE).getInt("volume", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fullPitIsRefusedByTheLicenceCheck() {
		AbstractMyMeasuresActivity activity = start(MyMeasuresFullPitActivity.class);

		assertTrue(ShadowToast.showedToast(activity.getString(R.string.license_notallow)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutExternalStorageTheAppSaysSoAndFinishes() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		AbstractMyMeasuresActivity activity = start(MyMeasuresFullAmActivity.class);

		assertTrue(ShadowToast.showedToast(activity.getString(R.string.external_media_not_mounted)));
		assertTrue(activity.isFinishing());
		// flipper stays null because the app stops before building its screens.
		assertEquals(null, activity.flipper);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp", shadows = EditorTestSupport.HostFileDecoder.class)
	public void foldersImagesAndShapesComeBackAfterARestart() {
		// Takes a 600 by 800 photo through New → Photo before the Site folder exists.
		AbstractMyMeasuresActivity first = EditorTestSupport.startWithPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		first.layouts.optionsPanel.newButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonNewFolder).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.EditTextNewFolderName)).setText("Site");
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonNewFolderOK).performClick();
		// Tile 0 of the shown page is the photo, and the editor must open with it fitted.
		EditorTestSupport.openEditor(first, 0);
		// A two-finger drag, given in drawing-area coordinates, adds one shape in the current
		// mode.
		EditorTestSupport.drawTwoFinger(first, 60, 100, 300, 150);
		// the guide arrow of the empty page and the one drawn
		int shapes = first.layouts.drawEditor.getDrawableArea().getShapes().size();
		assertEquals(2, shapes);
		// Done leaves the editor; the second start below must find the folder, the photo and the
		// shapes in storage.
		first.findViewById(R.id.doneButton).performClick();
		EditorTestSupport.idle();

		// A second activity in the same process reads the data back; the first is never destroyed.
		AbstractMyMeasuresActivity second = start(MyMeasuresFullAmActivity.class);
		assertEquals(2, second.layouts.folders.size());
		assertEquals("Default", title(second, 0));
		assertEquals("Site", title(second, 1));
		assertEquals(1, second.layouts.imageGrid.items.size());
		assertEquals("Default", second.layouts.imageGrid.items.get(0).title);
		EditorTestSupport.openEditor(second, 0);
		// The shape count, guide arrow included, must match what was drawn before the restart.
		assertEquals(shapes, second.layouts.drawEditor.getDrawableArea().getShapes().size());
	}
}
