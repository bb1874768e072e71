/*
 * Starts one app flavour in Robolectric and prints what its first screen holds: the displayed
 * screen, each folder with its image count and which one is selected, the image titles, every
 * toast shown and whether the activity is finishing. Before the activity is built, the host gets
 * only mounted storage and the phone-state permission.
 */
package si.dormetro.mymeasures;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import si.dormetro.mymeasures.full.MyMeasuresFullActivity;
import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;
import si.dormetro.mymeasures.fullpit.MyMeasuresFullPitActivity;
import si.dormetro.mymeasures.lite.MyMeasuresLiteActivity;

/**
 * The start command (README): starts the flavour named by -Dflavour in the host, Robolectric, and prints
 * what the screen shows. It does the host's part only: storage mounted, phone-state permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		String flavour = System.getProperty("flavour", "lite");
		// Lite is the default, and a flavour name that matches none of the three checks below also
		// starts lite.
		Class<? extends Activity> start = MyMeasuresLiteActivity.class;
		if (flavour.equals("fullam")) start = MyMeasuresFullAmActivity.class;
		if (flavour.equals("full")) start = MyMeasuresFullActivity.class;
		if (flavour.equals("fullpit")) start = MyMeasuresFullPitActivity.class;

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Never destroyed: onDestroy ends the process.
		AbstractMyMeasuresActivity activity = (AbstractMyMeasuresActivity) Robolectric.buildActivity(start).setup().get();
		// Runs the work the activity posted while starting, so the printed state and toasts
		// include it.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + start.getSimpleName() + " (" + flavour + ")");
		// flipper stays null when the start ends early, as it does without storage, so only the
		// toasts and the finishing state are printed.
		if (activity.flipper != null) {
			String[] screens = { "folder and image browser", "drawing editor", "text edit", "help" };
			// The index of the displayed child picks the label, so this array follows the
			// flipper's child order; an index past 3 would throw.
			System.out.println("shows: " + screens[activity.flipper.getDisplayedChild()]);
			for (Object folder : activity.layouts.folders) {
				FolderItem item = (FolderItem) folder;
				// Compared by identity with the folder at the folder view's selected index.
				boolean selected = item == activity.layouts.folders.get(activity.layouts.folderView.selectedIndex);
				System.out.println("folder: " + item.title + (selected ? " (selected)" : "") + ", " + item.items.size() + " images");
			}
			for (ImageItem image : activity.layouts.imageGrid.items) {
				System.out.println("image: " + image.title);
			}
		}
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			// The shadow keeps the toast's text in a field that is read by reflection.
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		System.out.println("finished: " + activity.isFinishing());
	}
}
