package si.dormetro.mymeasures;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Shared steps for tests that reach the drawing editor. Everything the app computes goes through its
 * own code; these helpers only do the host's part (storage, camera, fingers) and let the main looper run.
 */
final class EditorTestSupport {

	private EditorTestSupport() {
	}

	/** Runs everything the main looper has, including frames, a bounded number of rounds. */
	static void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	/**
	 * Starts the flavour with storage mounted (and the phone-state permission granted), then takes one
	 * photo of width x height through New → Photo; the host's camera writes it where EXTRA_OUTPUT points.
	 */
	static AbstractMyMeasuresActivity startWithPhoto(Class<? extends AbstractMyMeasuresActivity> flavour, int width, int height) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		HostMediaProvider.scanned.clear();
		HostMediaProvider.gallery.clear();
		Robolectric.setupContentProvider(HostMediaProvider.class, MediaStore.AUTHORITY);
		AbstractMyMeasuresActivity activity = Robolectric.buildActivity(flavour).setup().get();
		idle();

		activity.layouts.optionsPanel.newButton.performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonNewPhoto).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		if (capture == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction())) {
			throw new AssertionError("no camera intent");
		}
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePhoto(HostMediaProvider.fileOf(output), width, height);
		shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		idle();
		// The capture path may ask for the orientation; keep the photo as it is.
		Dialog latest = ShadowDialog.getLatestDialog();
		if (latest != null && latest.isShowing() && latest.findViewById(R.id.buttonSetOrientationOk) != null) {
			latest.findViewById(R.id.buttonSetOrientationOk).performClick();
			idle();
		}
		return activity;
	}

	/** The host's camera: a blue picture with a black top-left quarter (no red, so drawn shapes stand out). */
	static void writePhoto(File file, int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(photo);
		canvas.drawColor(Color.BLUE);
		canvas.drawRect(0, 0, width / 2f, height / 2f, new android.graphics.Paint());
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Taps image tile index (of the shown page) through the grid's own touch listener and waits for the fitted photo. */
	static void openEditor(AbstractMyMeasuresActivity activity, int index) {
		ImageManipulate grid = activity.layouts.imageGrid;
		float x = (index % 2) * (grid.getWidth() / 2f) + grid.getWidth() / 4f;
		float y = ((index % 6) / 2) * (grid.getHeight() / 3f) + grid.getHeight() / 6f;
		touch(grid, MotionEvent.ACTION_DOWN, new float[] { x, y });
		touch(grid, MotionEvent.ACTION_UP, new float[] { x, y });
		idle();
		if (activity.flipper.getDisplayedChild() != 1
				|| activity.layouts.drawEditor.getMainImage().getScaledBitmap() == null) {
			throw new AssertionError("editor did not open with a fitted photo");
		}
	}

	private static long downTime;

	/**
	 * Dispatches one MotionEvent with points.length pointers (ids 0, 1, 2 in order) to view. action is the
	 * full action, e.g. {@link #pointer(int, int)} for a second finger. ACTION_DOWN starts a gesture.
	 */
	static boolean touch(View view, int action, float[]... points) {
		return touch(view, action, new int[] { 0, 1, 2 }, points);
	}

	/** As above, the pointers having the given ids (a finger lifted before leaves its id unused). */
	static boolean touch(View view, int action, int[] ids, float[]... points) {
		long now = SystemClock.uptimeMillis();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
		for (int i = 0; i < points.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = ids[i];
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = points[i][0];
			coords[i].y = points[i][1];
			coords[i].pressure = 1;
			coords[i].size = 0.01f;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		boolean handled = view.dispatchTouchEvent(event);
		event.recycle();
		return handled;
	}

	/** ACTION_POINTER_DOWN / ACTION_POINTER_UP (masked) for the pointer at index. */
	static int pointer(int masked, int index) {
		return masked | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	}

	/** Draws the current mode's shape on the drawing area with two fingers (view coordinates of the area). */
	static void drawTwoFinger(AbstractMyMeasuresActivity activity, float x1, float y1, float x2, float y2) {
		View area = activity.layouts.drawEditor.getDrawableArea();
		// fingers land a little off their end points and slide there, as a hand does
		float[] a0 = { x1 + 8, y1 + 8 };
		float[] b0 = { x2 - 8, y2 - 8 };
		float[] a = { x1, y1 };
		float[] b = { x2, y2 };
		touch(area, MotionEvent.ACTION_DOWN, a0);
		touch(area, pointer(MotionEvent.ACTION_POINTER_DOWN, 1), a0, b0);
		touch(area, MotionEvent.ACTION_MOVE, a, b);
		touch(area, pointer(MotionEvent.ACTION_POINTER_UP, 1), a, b);
		touch(area, MotionEvent.ACTION_UP, a);
		idle();
	}

	/** Screen (drawing area) position of a point given in bitmap coordinates. */
	static float[] toScreen(AbstractMyMeasuresActivity activity, float bx, float by) {
		MyImageView image = activity.layouts.drawEditor.getMainImage();
		return new float[] { bx / image.getBitmapScaleX() + image.getOffsetX(), by / image.getBitmapScaleY() + image.getOffsetY() };
	}

	/**
	 * The device's media provider, as far as the app reaches it: the platform turns the camera intent's file:
	 * EXTRA_OUTPUT into a content: Uri by asking it to scan the file ("scan_file" call), and the gallery query
	 * answers the _data column of the pictures the host put in {@link #gallery}.
	 */
	public static class HostMediaProvider extends ContentProvider {
		static final java.util.Map<Uri, File> scanned = new java.util.HashMap<Uri, File>();
		static final java.util.List<File> gallery = new java.util.ArrayList<File>();

		static File fileOf(Uri uri) {
			return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : scanned.get(uri);
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Uri uri = Uri.parse("content://media/external/images/media/" + (1000 + scanned.size()));
			scanned.put(uri, new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, uri);
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (File file : gallery) {
				// null: a picture kept only online, with no file path
				cursor.addRow(new Object[] { file == null ? null : file.getAbsolutePath() });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Host fix, for @Config(shadows = EditorTestSupport.HostFileDecoder.class): Robolectric's native ImageDecoder
	 * gives no decoder for a file descriptor, so ImageView.setImageURI of a file (a tile's thumbnail) throws. The
	 * host reads the file as a stream instead, as the platform does for sources without a descriptor.
	 */
	@Implements(className = "android.graphics.ImageDecoder$ContentResolverSource", isInAndroidSdk = false, minSdk = 28)
	public static class HostFileDecoder {
		@RealObject
		private Object realSource;

		@Implementation
		protected ImageDecoder createImageDecoder(boolean preferAnimation) throws IOException {
			ContentResolver resolver = ReflectionHelpers.getField(realSource, "mResolver");
			Uri uri = ReflectionHelpers.getField(realSource, "mUri");
			InputStream in = resolver.openInputStream(uri);
			if (in == null) {
				throw new FileNotFoundException(uri.toString());
			}
			return ReflectionHelpers.callStaticMethod(ImageDecoder.class, "createFromStream",
					ClassParameter.from(InputStream.class, in), ClassParameter.from(boolean.class, true),
					ClassParameter.from(boolean.class, preferAnimation),
					ClassParameter.from(ImageDecoder.Source.class, realSource));
		}
	}
}
