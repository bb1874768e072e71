package si.dormetro.mymeasures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import si.dormetro.mymeasures.fullam.MyMeasuresFullAmActivity;

/**
 * The pictures the editor writes, with real pixels: the shapes (yellow) are burnt in where they stand on the
 * photo (blue and black, no red at all).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = EditorTestSupport.HostFileDecoder.class)
public class EditorDrawingTest {

	/** Count of shape pixels (any red) in the rows from y0 to y1. */
	private static int shapePixels(File png, int y0, int y1) {
		Bitmap picture = BitmapFactory.decodeFile(png.getPath());
		int count = 0;
		for (int y = Math.max(0, y0); y <= Math.min(y1, picture.getHeight() - 1); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				if (Color.red(picture.getPixel(x, y)) > 60) {
					count++;
				}
			}
		}
		return count;
	}

	@Test
	public void exportHasTheShapesBurntIn() {
		AbstractMyMeasuresActivity activity = EditorTest.openPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		activity.layouts.drawEditor.getRootLayout().findViewById(R.id.exportButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonSendByEmail).performClick();
		EditorTest.awaitExport();
		File export = new File(Environment.getExternalStorageDirectory(), "myMeasuresData/export.png");
		// the guide arrow lies at y = 864 of the 720x960 working picture
		assertTrue(shapePixels(export, 850, 880) > 100);
		assertEquals(0, shapePixels(export, 0, 840));
	}

	@Test
	public void thumbnailShowsTheShapesAtItsOwnScale() {
		AbstractMyMeasuresActivity activity = EditorTest.openPhoto(MyMeasuresFullAmActivity.class, 600, 800);
		ImageItem page = activity.layouts.drawEditor.getPageData();
		activity.layouts.drawEditor.getRootLayout().findViewById(R.id.doneButton).performClick();
		EditorTestSupport.idle();
		// 180x240 thumbnail of the 720x960 working picture: the guide arrow at y = 864 / 4 = 216
		File thumbnail = new File(page.folderPath, "t" + page.index + ".png");
		assertEquals(180, BitmapFactory.decodeFile(thumbnail.getPath()).getWidth());
		assertTrue(shapePixels(thumbnail, 210, 222) > 20);
		assertEquals(0, shapePixels(thumbnail, 0, 200));

		// a cell larger than the working picture keeps the picture's own size
		EditorTestSupport.openEditor(activity, 0);
		activity.layouts.drawEditor.saveThumbnail(1000, 1200);
		assertEquals(720, BitmapFactory.decodeFile(thumbnail.getPath()).getWidth());
		assertTrue(shapePixels(thumbnail, 850, 880) > 100);
	}
}
