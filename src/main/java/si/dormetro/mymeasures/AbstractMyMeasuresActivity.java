/*
 * Base activity for the main screen. It stacks four views in a ViewFlipper, switches between them,
 * and builds its numbered dialogs on demand through onCreateDialog. A camera or gallery image is
 * moved or copied into the selected folder as "i<max id + 1>.png", then thumbnailed, added to the
 * controller's list, and the grid is reflowed. A camera image first goes through the orientation
 * dialog, which ends in rotateImage. Bluetooth measurements reaching addMeasureFromMessage become
 * arrow shapes on the drawing area. Launch count, rating flags and the license value share one
 * private preferences file, and subclasses supply the license type that picks the rate layout and
 * store page.
 */
package si.dormetro.mymeasures;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import si.dormetro.mymeasures.bluetooth.BluetoothDeviceListActivity;
import si.dormetro.mymeasures.bluetooth.BluetoothMessage;
import si.dormetro.mymeasures.bluetooth.DeviceConnector;

/**
 * The main activity.
 */
public abstract class AbstractMyMeasuresActivity extends Activity {

	/*
	 * Constants
	 */
	private static final String TAG = "AbstractMyMeasuresActivity";

	/**
	 * One private preferences file holds the launch counter, the two rating flags and the license
	 * value, so initViews, saveLicense and loadLicense must all use this same name.
	 */
	private static final String PREFS_NAME = "GlobalPrefsFile";
	/**
	 * Default when the launch counter was never stored, so the first launch writes 1 after the
	 * increment in initViews.
	 */
	private static final int NO_VALUE = 0;

	/**
	 * Stored key names; renaming one makes existing installs read the default again.
	 */
	private static final String KEY_LAUNCH_COUNT = "instantation";
	private static final String KEY_RATE_LATER = "rateLater";
	private static final String KEY_ALREADY_RATED = "alreadyRated";
	private static final String KEY_NOT_RATED = "notRated";

	private static final int STATE_IDLE = 0;
	private static final int STATE_EDITING = 1;
	private static final int STATE_CAPTURE = 2;
	private static final int STATE_ROTATING = 3;

	private static final int ORIENTATION_NONE = 0;

	private static final int MAX_FINGERS = 2;

	public static final int MODE_SELECT = 1;
	public static final int MODE_MEASURE = 2;
	public static final int MODE_ROTATE = 3;
	public static final int MODE_MOVE = 4;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct from each other.
	 */
	public static final int REQUEST_CAPTURE = 0;
	public static final int REQUEST_GALLERY = 1;

	public static final int REQUEST_BLUETOOTH_ENABLE = 3;
	public static final int REQUEST_DELETE_CONFIRM = 4;
	public static final int REQUEST_BLUETOOTH_SCAN = 2;
	/**
	 * Dialog ids handled by onCreateDialog; an id missing from its switch produces a null dialog.
	 */
	public static final int DIALOG_NOT_DRAWING = 1;

	public static final int DIALOG_EDIT_FOLDER = 4;
	public static final int DIALOG_EDIT_IMAGE = 5;
	public static final int DIALOG_NEW_FOLDER = 6;
	public static final int DIALOG_DELETE_IMAGE = 7;
	public static final int DIALOG_SHARE = 8;
	public static final int DIALOG_LITE = 9;
	public static final int DIALOG_ARROW_HINT = 2;
	public static final int DIALOG_TOO_MANY_FINGERS = 3;
	public static final int DIALOG_RATE = 10;
	public static final int DIALOG_ORIENTATION = 11;
	public static final int DIALOG_NEW_PHOTO = 0;

	public static final String EXTRA_DEVICE_NAME = "device_name";
	public static final String EXTRA_TOAST = "toast";

	public static final int RESULT_DEVICE_LIST = 4;

	/*
	 * Component references
	 */
	protected RelativeLayout mainView;
	RelativeLayout drawingLayout;
	/**
	 * Third flipper child (index 2), the text edit view that onKeyDown checks for.
	 */
	ViewGroup editView;

	/*
	 * Members
	 */
	Uri cameraUri;
	String connectedDeviceName = null;
	/**
	 * The browser's checked images while its Share button has dialog 8 open; null when the
	 * editor's Export opened it.
	 */
	ArrayList<ImageItem> shareItems;

	/**
	 * Dismissed by showExportFailure only when it has been created.
	 */
	ProgressDialog progressDialog;

	private boolean pendingSave;

	/**
	 * Counter value after this launch's increment, compared by shouldShowRatePrompt.
	 */
	private int launchCount;
	/**
	 * Both flags come from preferences in initViews, and either one suppresses the rate prompt.
	 */
	boolean alreadyRated;
	boolean notRated;

	private OrientationRotator session;
	/**
	 * Image between prepareCapture and rotateImage: created by the first, then rotated,
	 * thumbnailed and added by the second.
	 */
	private ImageItem currentImage;

	/**
	 * Orientation detected from the captured file's bounds. rotateImage compares it with the
	 * user's choice, and it preselects the dialog's radio button. It keeps its previous value if
	 * reading the bounds throws.
	 */
	private Orientation orientation;

	/*
	 * Classes
	 */
	MainController layouts;
	/**
	 * Child order is fixed by initViews: 0 browser, 1 drawing editor, 2 text edit, 3 help.
	 * onKeyDown and addMeasureFromMessage test these indexes directly.
	 */
	ViewFlipper flipper;

	// Local Bluetooth adapter
	private BluetoothAdapter bluetoothAdapter = null;
	// Member object for the bluetooth services
	private DeviceConnector deviceConnector = null;

	/*
	 * Message handlers
	 */
	Handler mainHandler = new ExportResultHandler(this);

	/**
	 * Handed to every DeviceConnector this activity creates, so device messages come back on the
	 * main thread.
	 */
	private final Handler deviceHandler = new BluetoothMessageHandler(this);

	/**
	 * Initialize and prepare the views inside this activity
	 */
	private void initViews() {

		// The order of addView calls below fixes the flipper indexes the rest of the class relies
		// on.
		LayoutInflater inflater = LayoutInflater.from(this);

		mainView = (RelativeLayout) inflater.inflate(R.layout.main, null);
		// The controller must exist before the drawing editor root and help layout are read from
		// it below.
		layouts = new MainController(this, mainView);

		// The main view is added first, so it is child 0 and is displayed at start.
		flipper = new ViewFlipper(this);
		flipper.addView(mainView);
		flipper.setDisplayedChild(0);

		/*
		 * Add the drawing layout
		 */
		flipper.addView(layouts.drawEditor.getRootLayout());

		/*
		 * New, edit image or file view (same thing)
		 */
		editView = (ViewGroup) inflater.inflate(R.layout.edit_text_view, null);
		// Child 2; the help layout added next becomes child 3.
		flipper.addView(editView);

		/*
		 * Help view
		 */
		flipper.addView(layouts.helpLayout);

		/*
		 * Initialize messaging procedures.
		 */
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		OrientationRotator.getInstance(this);

		// Set only after all four children are in place.
		setContentView(flipper);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		// Reads the stored count with 0 as default and writes it back incremented, so the first
		// launch stores 1 and the third stores 3.
		launchCount = settings.getInt(KEY_LAUNCH_COUNT, NO_VALUE);
		alreadyRated = settings.getBoolean(KEY_ALREADY_RATED, false);
		notRated = settings.getBoolean(KEY_NOT_RATED, false);

		++launchCount;
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(KEY_LAUNCH_COUNT, launchCount);

		// Apply the edits!
		editor.commit();

	}

	/**
	 * Builds the item for a freshly moved camera file using id max + 1, the same id used in its
	 * file name, and decodes only the bounds to guess orientation. A 3000 x 4000 image gives
	 * portrait, and a square image also counts as portrait. The item is not added here; the
	 * orientation dialog shown at the end leads to rotateImage, which adds it.
	 */
	private void prepareCapture(File image) {

		// Prepare the image item
		currentImage = new ImageItem(this, layouts.storage.getMaxImageId() + 1, "Default",
				layouts.storage, image.getParent());

		/*
		 * Determine image aspect ratio
		 */
		try {
			BitmapFactory.Options bo = new BitmapFactory.Options();
			// With inJustDecodeBounds only outWidth and outHeight are filled in; no pixel memory
			// is allocated.
			bo.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(currentImage.imagePath, bo);
			int width = bo.outWidth;
			int height = bo.outHeight;
			if (height >= width) {
				orientation = Orientation.PORTRAIT;
			} else {
				orientation = Orientation.LANDSCAPE;
			}
		} catch (Exception e) {
			Log.e(TAG, "Error reading image size for orientation.");
		}

		// The dialog is created once and cached, so onPrepareDialog re-checks the radio button
		// from orientation each time it is shown.
		showDialog(DIALOG_ORIENTATION);

	}

	/**
	 * When the chosen orientation differs from the detected one, this turns the image 90 degrees
	 * counterclockwise and overwrites the file as PNG, so 4000 x 3000 becomes 3000 x 4000. It then
	 * registers the item either way.
	 */
	void rotateImage(Orientation to) {

		/*
		 * Rotate if needed
		 */
		if (orientation != to) {

			// Decodes the full-size image, so both this bitmap and the rotated copy are in memory
			// until the recycle below.
			Bitmap src = BitmapFactory.decodeFile(currentImage.imagePath);
			Matrix matrix = new Matrix();
			matrix.postRotate(-90);
			Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix,
					true);
			// The source is released as soon as the rotated copy exists, which lowers peak memory.
			src.recycle();

			// Writes back to the same path, so the item's file name and id stay unchanged.
			try (FileOutputStream out = new FileOutputStream(new File(currentImage.imagePath))) {
				// PNG is lossless, so the quality argument has no effect here.
				rotated.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			} catch (Exception e) {
				// A failed write adds no item.
				Toast.makeText(this, R.string.picture_failed, Toast.LENGTH_SHORT).show();
				// Returning skips the thumbnail and list update, so the failed image does not
				// appear in the grid.
				return;
			} finally {
				// Runs on both success and failure, after compress has finished using the bitmap.
				rotated.recycle();
			}

		}

		// The thumbnail and list update run whether or not the image was rotated, so the stored
		// image is registered once, unless its rotated copy could not be written.
		createThumbnail(currentImage, layouts.imageGrid.cellWidth, layouts.imageGrid.cellHeight);
		// The item is added before the reflow so the grid's pages include the new cell.
		layouts.addItem(currentImage);
		layouts.imageGrid.reflowPages();
		Toast.makeText(this, R.string.picture_taken, Toast.LENGTH_SHORT).show();

	}

	/**
	 * Turns a Bluetooth message into a horizontal yellow arrow across the drawing, labelled with
	 * the message text. It works only when the drawing view is showing and unlocked, and only for
	 * the "31.." header. The arrow runs at half the view height from x 50 to width minus 100 in
	 * view pixels.
	 */
	void addMeasureFromMessage(BluetoothMessage bm) {

		// The drawing view (child 1) is required before creating the shape
		if (flipper.getDisplayedChild() != 1
				|| layouts.drawEditor.isLocked()) {

			// Shown for any message that arrives while not drawing, before the header is checked.
			showDialog(DIALOG_NOT_DRAWING);
			return;

		}

		// Only messages with the "31.." code become a measure
		if (!"31..".equals(bm.getHeader())) {
			return;
		}

		DrawableAreaViewGroup daview = layouts.drawEditor
				.getDrawableArea();

		int width = daview.getImageView().getWidth();
		// Half the view height places the arrow on the vertical middle of the view.
		int height = daview.getImageView().getHeight() / 2;

		// Points are kept in bitmap coordinates, converted as a finger's are: (x - offset) * scale.
		MyImageView image = daview.getImageView();
		float y = (height - image.getOffsetY()) * image.getBitmapScaleY();
		// For a 1000 x 800 view with zero offsets and scale 2, y = 400 * 2 = 800, the start x = 50
		// * 2 = 100, and the end x = (1000 - 100 - 100) * 2 = 1600, all in bitmap coordinates.
		ArrowView arrow = new ArrowView(daview, new PositionPoint(daview, (50 - image.getOffsetX()) * image.getBitmapScaleX(), y),
				new PositionPoint(daview, (width - 100 - image.getOffsetX()) * image.getBitmapScaleX(), y), bm.toString(), Color.YELLOW,
				1, new UnitValue("0.000", "length", "m", 1.2F));
		// The view is attached only when the drawing model accepts the shape; a refusal shows the
		// lite dialog instead.
		if (daview.addShape(arrow)) {
			daview.addView(arrow);
		} else {
			// Too many measures
			showDialog(DIALOG_LITE);
		}

	}

	/**
	 * Writes a downsampled PNG "t<index>.png" next to the image, then refreshes the item's paths.
	 * The sample factor is the floor of width / prefW for portrait or height / prefH for
	 * landscape. For example, 3000 x 4000 with prefW 150 gives ratio 20. Any exception is printed
	 * and swallowed, so a thumbnail failure never stops the caller.
	 */
	public static void createThumbnail(ImageItem item, int prefW, int prefH) {

		Bitmap thumbnail = null;

		try {

			/*
			 * Determine image aspect ratio
			 */
			BitmapFactory.Options bo = new BitmapFactory.Options();
			bo.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(item.imagePath, bo);
			int width = bo.outWidth;
			int height = bo.outHeight;

			/*
			 * Determine thumbnail dimensions
			 */
			float ratio = 1;
			// Portrait images are matched on width and landscape images on height, so the shorter
			// side drives the scale.
			if (height >= width) {
				ratio = (float) width / prefW;
			} else {
				ratio = (float) height / prefH;
			}

			// Ratios below 1 floor to 0, and BitmapFactory treats inSampleSize of 1 or less as no
			// downsampling. The decoder may also round the factor down to a power of two.
			int sampleSize = (int) Math.floor(ratio);

			bo.inJustDecodeBounds = false;
			bo.inSampleSize = sampleSize;

			thumbnail = BitmapFactory.decodeFile(item.imagePath, bo);

			// Stored in the item's folder under its index, the same index used by the
			// "i<index>.png" image name.
			File tempImage = new File(item.folderPath + "/t" + item.index + ".png");
			try (FileOutputStream out = new FileOutputStream(tempImage)) {
				thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			}

			// Called with the current title and folder, after the thumbnail file exists on disk.
			item.updatePaths(item.title, item.folderPath);

		} catch (Exception e) {
			e.printStackTrace();
		}

		/*
		 * Clean up.
		 */
		if (null != thumbnail) {
			thumbnail.recycle();
		}
		// Requests a collection after the recycle; the runtime may ignore it.
		System.gc();

	}

	/**
	 * Creates the new, select image options dialog.
	 * 
	 * @return The created dialog
	 */
	private Dialog createNewPhotoDialog() {

		// The menu shown after tapping "new". Each listener receives this dialog as well as the
		// activity.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.options_new_select);

		Button buttonPhoto = (Button) dialog.findViewById(R.id.ButtonNewPhoto);
		Button buttonGallery = (Button) dialog.findViewById(R.id.ButtonNewGallery);
		Button buttonFolder = (Button) dialog.findViewById(R.id.ButtonNewFolder);
		Button buttonCancel = (Button) dialog.findViewById(R.id.ButtonNewCancel);

		buttonPhoto.setOnClickListener(new CameraCaptureClickListener(this, dialog));
		buttonGallery.setOnClickListener(new NewGalleryListener(this, dialog));
		buttonFolder.setOnClickListener(new ShowNewFolderDialogClickListener(this, dialog));
		buttonCancel.setOnClickListener(new DismissOnlyClickListener(this, dialog));

		return dialog;

	}

	private Dialog createLiteDialog() {

		// Not cancelable, so only one of its two buttons can close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.liteVersionDialog))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.continue_lite), new ContinueLiteClickListener(this))
				.setNegativeButton(getString(R.string.buy_full), new OpenStoreClickListener(this));

		return builder.create();
	}

	private Dialog createOrientationDialog() {

		// Asks which way the captured image should face, starting from the orientation detected in
		// prepareCapture.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.choose_orientation);

		Button buttonSetOrientation = (Button) dialog.findViewById(R.id.buttonSetOrientationOk);
		RadioButton radioOrientationLandscape = (RadioButton) dialog
				.findViewById(R.id.radioOrientationLandscape);
		RadioButton radioOrientationPortrait = (RadioButton) dialog
				.findViewById(R.id.radioOrientationPortrait);

		/*
		 * Enable one of the choices
		 */
		if (orientation == Orientation.LANDSCAPE) {
			radioOrientationLandscape.setChecked(true);
		} else {
			radioOrientationPortrait.setChecked(true);
		}

		// Only the landscape radio is passed to the listener; with two radio buttons, its checked
		// state alone tells the choice.
		buttonSetOrientation.setOnClickListener(new OrientationClickListener(this,
				radioOrientationLandscape, dialog));

		return dialog;
	}

	private Dialog createRateDialog() {

		// The content layout depends on the license type: 1 or 2 use one rate layout, 3 or 4 the
		// other. Both must contain the three ids looked up below.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getLicenseType() == 1
				|| getLicenseType() == 2) {
			dialog.setContentView(R.layout.rate_app_dialog);
		} else if (getLicenseType() == 3
				|| getLicenseType() == 4) {
			dialog.setContentView(R.layout.rate_app_dialog_amazon);
		}

		View rate_now = dialog.findViewById(R.id.rateNow);
		View rate_later = dialog.findViewById(R.id.rateLater);
		View rate_no_thanks = dialog.findViewById(R.id.rateNoThanks);
		rate_now.setOnClickListener(new RateNowClickListener(this, dialog));
		rate_later.setOnClickListener(new RateLaterClickListener(this, dialog));
		rate_no_thanks.setOnClickListener(new NotRatedClickListener(this, dialog));

		return dialog;

	}

	/**
	 * Creates the edit item dialog.
	 * 
	 * @return The created dialog
	 */
	private Dialog createEditFolderDialog() {

		// Reuses the item edit layout with folder listeners; createEditImageDialog uses the same
		// layout with image listeners.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edit_item_dialog);

		Button buttonOK = (Button) dialog.findViewById(R.id.ButtonEditFileOK);
		Button buttonCancel = (Button) dialog.findViewById(R.id.ButtonEditFileCancel);
		Button buttonDelete = (Button) dialog.findViewById(R.id.buttonEditFileDelete);
		EditText editName = (EditText) dialog.findViewById(R.id.EditTextEditFileName);

		// Opens the soft keyboard as soon as the dialog gains focus, ready for the name field.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		buttonOK.setOnClickListener(new RenameFolderClickListener(this, editName, dialog));
		buttonCancel.setOnClickListener(new DismissClickListener(this, dialog));
		buttonDelete.setOnClickListener(new DeleteFolderClickListener(this, dialog));

		return dialog;

	}

	/**
	 * Creates the image rename / delete dialog.
	 * 
	 * @return The created dialog
	 */
	private Dialog createEditImageDialog() {

		// Same layout as the folder dialog; here the name field is also handed to the cancel and
		// delete listeners.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edit_item_dialog);

		Button buttonOK = (Button) dialog.findViewById(R.id.ButtonEditFileOK);
		Button buttonCancel = (Button) dialog.findViewById(R.id.ButtonEditFileCancel);
		Button buttonDelete = (Button) dialog.findViewById(R.id.buttonEditFileDelete);
		EditText editName = (EditText) dialog.findViewById(R.id.EditTextEditFileName);

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		buttonOK.setOnClickListener(new RenameImageClickListener(this, editName, dialog));
		buttonCancel.setOnClickListener(new HideKeyboardClickListener(this, editName, dialog));
		buttonDelete.setOnClickListener(new DeleteImageClickListener(this, editName, dialog));

		return dialog;

	}

	/**
	 * Creates the new folder dialog.
	 * 
	 * @return The created dialog
	 */
	private Dialog createNewFolderDialog() {

		// Its name field is cleared by onPrepareDialog before each show.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.new_folder);

		Button buttonOK = (Button) dialog.findViewById(R.id.ButtonNewFolderOK);
		Button buttonCancel = (Button) dialog.findViewById(R.id.ButtonNewFolderCancel);
		EditText editName = (EditText) dialog.findViewById(R.id.EditTextNewFolderName);

		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		buttonOK.setOnClickListener(new CreateFolderClickListener(this, editName, dialog));
		buttonCancel.setOnClickListener(new CancelInputClickListener(this, editName, dialog));

		return dialog;

	}

	/**
	 * Creates a new file delete dialog.
	 * 
	 * @return The created dialog
	 */
	private Dialog createDeleteImageDialog() {

		// Confirms deletion of imageGrid.chosenItem, which must be set before the dialog is shown.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.delete_image);

		Button buttonDelete = (Button) dialog.findViewById(R.id.buttonDeleteImage);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonCancelDeleteImage);

		/*
		 * Set variable text
		 */
		TextView textImageName = ((TextView) dialog.findViewById(R.id.textViewImageName));
		// Fills the text only on first creation; onPrepareDialog repeats this for later shows of
		// the cached dialog.
		textImageName.setText(getString(R.string.delete_file_s,
				layouts.imageGrid.chosenItem.title));

		buttonDelete.setOnClickListener(new ConfirmDeleteImageClickListener(this, dialog));
		buttonCancel.setOnClickListener(new CancelDeleteImageClickListener(this, dialog));

		// Runs whether the dialog closes through delete, cancel or the back key.
		dialog.setOnDismissListener(new DeleteImageDialogDismissListener(this));

		return dialog;

	}

	/**
	 * Shared by the browser's Share, where shareItems is set, and the editor's Export, where it is
	 * null.
	 */
	private Dialog createShareDialog() {

		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.share_dialog);

		Button buttonEmail = (Button) dialog.findViewById(R.id.buttonSendByEmail);
		Button buttonMemory = (Button) dialog.findViewById(R.id.buttonSaveToLibrary);
		Button buttonCancel = (Button) dialog.findViewById(R.id.buttonShareCancelDialog);

		buttonEmail.setOnClickListener(new ExportImageClickListener(this, dialog));
		buttonMemory.setOnClickListener(new SaveToLibraryClickListener(this, dialog));
		buttonCancel.setOnClickListener(new CancelShareDialogClickListener(this, dialog));

		return dialog;

	}

	/**
	 * Saves the editor page into the folder of the first image the media store lists, then asks
	 * the scanner to index it. For example, a first path of "/sdcard/Pictures/a.jpg" and title
	 * "Kitchen" give "/sdcard/Pictures/Kitchen.png". It returns false when the store has no image
	 * or the save fails.
	 */
	final boolean registerImageInGallery() {

		/*
		 * Find the folder of the first image known to the gallery.
		 */
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery leaves closing the cursor to the activity.
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// With no image in the gallery there is no folder to save to.
		String filePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
		if (filePath == null) {
			return false;
		}
		// Keeps everything before the last slash, dropping the file name.
		String fileFolder = filePath.substring(0, filePath.lastIndexOf("/"));

		/*
		 * Set a path for the current item in that folder and let the media
		 * scanner index it.
		 */
		String filePathNew = fileFolder + "/" + layouts.drawEditor.getPageData().title + ".png";
		// Returns before broadcasting, so a failed save is never indexed.
		if (!layouts.drawEditor.saveToFile(filePathNew)) {
			return false;
		}
		// Tells the media scanner to index the new file so the gallery lists it.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
				+ filePathNew)));
		return true;

	}

	/**
	 * An export could not be written: closes the progress dialog and says so.
	 */
	void showExportFailure() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(this, R.string.export_failed, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the file path in the DATA column of the first row the query yields.
	 */
	public String getPathFromUri(Uri uri) {

		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// null when there is no row or the row has no file path
		return cursor.moveToFirst() ? cursor.getString(column_index) : null;
	}

	/**
	 * One path is sent with ACTION_SEND and a single stream. Two or more paths, or an empty array,
	 * switch to ACTION_SEND_MULTIPLE with the whole list.
	 */
	public void shareImages(String[] paths) {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_SUBJECT, "MyMeasures Images");
		intent.putExtra(Intent.EXTRA_TEXT, "Exported images");
		ArrayList<Uri> streams = new ArrayList<Uri>();
		for (int i = 0; i < paths.length; ++i) {
			streams.add(Uri.fromFile(new File(paths[i])));
		}
		// One file goes as the stream; more need SEND_MULTIPLE with the whole list.
		if (streams.size() == 1) {
			intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
		} else {
			intent.setAction(Intent.ACTION_SEND_MULTIPLE);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
		}
		// The chooser lets the user pick which app receives the images.
		startActivity(Intent.createChooser(intent, "Send mail..."));
	}

	/**
	 * Dialog 8's e-mail button after the browser's Share: sends the checked images.
	 */
	void sendShareItems() {
		// Copies the paths out, then clears shareItems before sending, so a later dialog opened by
		// the editor's Export sees null.
		String[] paths = new String[shareItems.size()];
		for (int i = 0; i < paths.length; ++i) {
			paths[i] = shareItems.get(i).imagePath;
		}
		shareItems = null;
		shareImages(paths);
	}

	/**
	 * Dialog 8's library button after the browser's Share: copies the checked images into the
	 * folder of the first image known to the gallery, as registerImageInGallery does for the
	 * editor's page, and lets the media scanner index each copy.
	 */
	void saveShareItems() {
		// Querying the whole collection without a selection returns the first listed image, whose
		// folder becomes the target.
		String filePath = getPathFromUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// With no image in the gallery there is no folder to save to.
		if (filePath == null) {
			shareItems = null;
			// what 2 reports failure on the main handler, and 1 reports success below.
			mainHandler.sendEmptyMessage(2);
			return;
		}
		String fileFolder = filePath.substring(0, filePath.lastIndexOf("/"));
		boolean saved = true;
		for (ImageItem item : shareItems) {
			// The index keeps apart the copies of images with the same title.
			String filePathNew = fileFolder + "/" + item.title + "_" + item.index + ".png";
			// Once any copy fails, saved stays false, but the loop still copies and broadcasts the
			// remaining items.
			saved &= FolderStore.copyFile(item.imagePath, filePathNew);
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
					+ filePathNew)));
		}
		shareItems = null;
		mainHandler.sendEmptyMessage(saved ? 1 : 2);
	}

	/**
	 * True from the third launch on, for example launchCount 3, until the user rates or declines.
	 */
	public boolean shouldShowRatePrompt() {
		return (launchCount > 2 && !alreadyRated && !notRated);
	}

	/**
	 * License 2 opens the platform store's details page, and license 4 opens a web store page.
	 */
	public void openStorePage() {

		Intent intent = null;

		if (getLicenseType() == 2) {
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=si.dormetro.mymeasures"));
		} else if (getLicenseType() == 4) {
			intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=si.dormetro.mymeasuresam"));
		}

		startActivity(intent);
	}

	/*
	 * Saves the license value in the global preferences.
	 */
	public void saveLicense(int key) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The license is stored under the "volume" key in the shared preferences file.
		editor.putInt("volume", key);

		// Apply the edits!
		editor.commit();

		Log.i(TAG, "save license " + key);
	}

	/* Load Global Preferences */
	protected int loadLicense() {

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		Log.i(TAG, "get license " + settings.getInt("volume", -1));
		// -1 means no license was ever saved.
		return settings.getInt("volume", -1);
	}

	public OrientationRotator getSession() {
		return session;
	}

	/**
	 * Gets the license type for this application.
	 */
	public abstract int getLicenseType();

	/**
	 * Gets the store name for this application.
	 */
	public abstract String getStoreName();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The superclass call runs first; each case below then acts only on its own request code.
		super.onActivityResult(requestCode, resultCode, data);

		DrawableAreaViewGroup daView;

		switch (requestCode) {

		/*
		 * Set camera image if capture successful.
		 */
		case REQUEST_CAPTURE:
			if (resultCode == Activity.RESULT_OK) {

				try {

					// cameraUri must have been set before the camera was launched, since the
					// captured file is read from it.
					Uri imageUri = cameraUri;
					getContentResolver().notifyChange(imageUri, null);
					File sourceFile = new File(imageUri.getPath());

					// The file is named from the maximum image id plus one, and prepareCapture's
					// ImageItem computes the same value again. Nothing may add an image between the
					// two calls, or the item id and the file name stop matching. For example,
					// parentPath "/sdcard/mm", type 3 and maximum id 7 give "/sdcard/mm/f3/i8.png".
					File targetFile = new File(
							layouts.folderView.items
									.get(layouts.folderView.selectedIndex).parentPath
									+ "/f"
									+ layouts.folderView.items
											.get(layouts.folderView.selectedIndex).type
									+ "/i" + (layouts.storage.getMaxImageId() + 1) + ".png");

					// renameTo moves the file; it returns false if the move fails, for example
					// across filesystems.
					if (sourceFile.renameTo(targetFile)) {
						// The orientation dialog's OK (rotateImage) adds the item.
						prepareCapture(targetFile);
					} else {
						Toast.makeText(this, R.string.picture_failed, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Any exception above, including in path building, ends with the same failure
					// toast and no item.
					Toast.makeText(this, R.string.picture_failed, Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(this, R.string.picture_not_taken, Toast.LENGTH_SHORT).show();
			}
			break;

		/*
		 * Load an image from the gallery
		 */
		case REQUEST_GALLERY:

			// The data column holds a filesystem path. Parsing it as a Uri lets getPath return
			// that same path. A picked image without one (e.g. kept only online) is not loaded.
			String pickedPath = resultCode == Activity.RESULT_OK ? getPathFromUri(data.getData()) : null;
			if (pickedPath != null) {

				Uri imageUri = Uri.parse(pickedPath);
				File sourceFile = new File(imageUri.getPath());
				FolderItem f = layouts.folderView.items
						.get(layouts.folderView.selectedIndex);

				// Built as in the capture case: for example, parentPath "/sdcard/mm", type 3 and
				// maximum id 7 give "/sdcard/mm/f3/i8.png".
				StringBuffer buffer = new StringBuffer();
				buffer.append(f.parentPath).append("/f").append(f.type).append("/i")
						.append(layouts.storage.getMaxImageId() + 1).append(".png");
				File targetFile = new File(buffer.toString());

				// Copies rather than moves, so the gallery's original stays where it is.
				FolderStore.copyFile(sourceFile.getAbsolutePath(), targetFile.getAbsolutePath());

				// The id repeats maximum id plus one, matching the file name because nothing is
				// added between the two.
				ImageItem item = new ImageItem(this, layouts.storage.getMaxImageId() + 1, "Default",
						layouts.storage, targetFile.getParent());

				// Gallery images skip the orientation dialog and are registered at once, as
				// rotateImage does.
				createThumbnail(item, layouts.imageGrid.cellWidth, layouts.imageGrid.cellHeight);
				layouts.addItem(item);
				layouts.imageGrid.reflowPages();
				Toast.makeText(this, R.string.picture_loaded, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.picture_not_loaded, Toast.LENGTH_SHORT).show();
			}
			break;

		case REQUEST_BLUETOOTH_ENABLE:

			if (resultCode == Activity.RESULT_OK) {

				// A fresh connector replaces any earlier one before the device list opens.
				deviceConnector = new DeviceConnector(this, deviceHandler);
				Intent serverIntent = new Intent(this, BluetoothDeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_BLUETOOTH_SCAN);
			}
			break;

		case REQUEST_BLUETOOTH_SCAN:

			if (resultCode == Activity.RESULT_OK) {

				// The device list activity returns the chosen device's address in this extra.
				String address = data.getExtras().getString("device_address");
				BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
				deviceConnector.connect(device);

			}
			break;

		case REQUEST_DELETE_CONFIRM:

			if (resultCode == Activity.RESULT_OK) {

				// Records the confirmation and then removes the shape the touch listener is
				// holding, if any.
				layouts.drawEditor.setDeleteConfirmed(true);
				daView = layouts.drawEditor.getDrawableArea();
				DrawableAreaTouchListener dl = layouts.drawEditor.touchListener;

				if (dl.shape != null) {
					dl.shape.setSelected(true);
					daView.invalidate();
					daView.removeShape(dl.shape);
					// Clearing the reference keeps the back key and later touches from acting on
					// the removed shape.
					dl.shape = null;
					layouts.drawEditor.getPageData().clearAnimations();
				}

			} else if (resultCode == Activity.RESULT_CANCELED) {

				// A cancelled delete confirmation disables selection and resets the touch listener
				// against the drawing area.
				layouts.drawEditor.setDeleteConfirmed(false);
				daView = layouts.drawEditor.getDrawableArea();
				DrawableAreaTouchListener dl = layouts.drawEditor.touchListener;
				// Resets the listener against the drawing area and leaves the shape in place.
				dl.reset(daView);

			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Without mounted external storage the activity finishes before initViews, so no views are
		// built.
		if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {

			Log.d(TAG, "Mounted?");
			Toast.makeText(this, getString(R.string.external_media_not_mounted), Toast.LENGTH_LONG)
					.show();
			finish();

		} else {

			// Full screen setup
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Keeps the screen on while this activity is visible.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			initViews();

		}

	}

	/**
	 * Called once per id, after which the platform caches the dialog; onPrepareDialog refreshes it
	 * before each later show. Unknown ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {

		/*
		 * Select Photo / Gallery
		 */
		case DIALOG_NEW_PHOTO:
			dialog = createNewPhotoDialog();
			break;

		/*
		 * Create new folder
		 */
		case DIALOG_NEW_FOLDER:
			dialog = createNewFolderDialog();
			break;

		/*
		 * Rename / delete an image
		 */
		case DIALOG_EDIT_IMAGE:
			dialog = createEditImageDialog();
			break;

		/*
		 * Rename / delete a folder
		 */
		case DIALOG_EDIT_FOLDER:
			dialog = createEditFolderDialog();
			break;

		/*
		 * Delete image dialog
		 */
		case DIALOG_DELETE_IMAGE:
			dialog = createDeleteImageDialog();
			break;

		/*
		 * Share image dialog
		 */
		case DIALOG_SHARE:
			dialog = createShareDialog();
			break;

		case DIALOG_LITE:
			dialog = createLiteDialog();
			break;

		case DIALOG_RATE:
			dialog = createRateDialog();
			break;

		case DIALOG_ORIENTATION:
			dialog = createOrientationDialog();
			break;

		case DIALOG_NOT_DRAWING:
			// The three simple message dialogs close when the user touches outside them.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.dimensionsLocked));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			break;

		case DIALOG_ARROW_HINT:
			// Reuses the builder variable declared in the previous case, since a switch shares one
			// scope.
			builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.arrowHint));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			break;

		case DIALOG_TOO_MANY_FINGERS:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.tooMuchFingers));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			break;

		default:
			dialog = null;
			break;

		}

		return dialog;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.option_menu, menu);

		return true;

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Ends the whole process after destruction, so no static state carries over to the next
		// launch.
		System.exit(0);

	}

	/**
	 * Back is handled in priority order: drawing view, text edit view, browser edit mode, share
	 * mode, help view. Anything else goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		/*
		 * On back, leave the drawing or the text edit, close open options or
		 * folders, or close the help, depending on where we are
		 */

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Child 1: drawing view
			if (flipper.getDisplayedChild() == 1) {

				DrawableAreaTouchListener datl = layouts.drawEditor.touchListener;
				// The first back undoes a modified shape; a second back, with nothing modified,
				// closes the editor.
				if (datl.shape != null && datl.shape.isModified()) {
					datl.shape.resetState();
				} else {
					layouts.drawEditor.closeEditor();
				}

				return true;

			// Child 2: text edit view
			} else if (flipper.getDisplayedChild() == 2) {

				/*
				 * Something like cancel changes to the current shape
				 */
				layouts.drawEditor.touchListener.shape.resetState();
				return true;

			} else if (layouts.optionsPanel.editMode) {

				// Clicking the button in code runs its listener, so leaving edit mode follows the
				// same path as a tap.
				layouts.optionsPanel.editDoneButton.performClick();
				return true;

			} else if (layouts.optionsPanel.shareMode) {

				layouts.optionsPanel.shareCancelButton.performClick();
				return true;

			// Child 3: help view
			} else if (flipper.getDisplayedChild() == 3) {

				((Button) layouts.helpLayout.findViewById(R.id.buttonHelpClose)).performClick();
				return true;

			}

		}

		// Other keys, and back outside the cases above, get the platform's default handling.
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.scan:

			// A null adapter means the device has no Bluetooth.
			if (bluetoothAdapter != null) {

				if (!bluetoothAdapter.isEnabled()) {
					Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// The result arrives as REQUEST_BLUETOOTH_ENABLE, which then creates the
					// connector and opens the device list.
					startActivityForResult(enableIntent, REQUEST_BLUETOOTH_ENABLE);
				} else {

					// Reuses an existing connector here; the enable-result path always makes a new
					// one.
					if (deviceConnector == null) {
						deviceConnector = new DeviceConnector(this, deviceHandler);
					}
					Intent serverIntent = new Intent(this, BluetoothDeviceListActivity.class);
					startActivityForResult(serverIntent, REQUEST_BLUETOOTH_SCAN);

				}

			} else {
				Toast.makeText(this, R.string.bluetooth_not_available, Toast.LENGTH_LONG).show();
			}

			// The item counts as handled even when Bluetooth is missing.
			return true;

		default:
			// Returning false lets other handlers process the item.
			return false;

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		// Cached dialogs are reset before each show: name fields are emptied, and the delete text
		// and orientation radio are refreshed from current state.
		switch (id) {

		case DIALOG_EDIT_FOLDER:
			((EditText) dialog.findViewById(R.id.EditTextEditFileName)).setText("");
			break;

		case DIALOG_EDIT_IMAGE:
			EditText editName = ((EditText) dialog.findViewById(R.id.EditTextEditFileName));
			editName.setText("");
			break;

		case DIALOG_NEW_FOLDER:
			((EditText) dialog.findViewById(R.id.EditTextNewFolderName)).setText("");
			break;

		case DIALOG_DELETE_IMAGE:

			TextView textImageName = ((TextView) dialog.findViewById(R.id.textViewImageName));
			textImageName.setText(getString(R.string.delete_file_s,
					layouts.imageGrid.chosenItem.title));

			break;

		case DIALOG_ORIENTATION:

			RadioButton radioOrientationLandscape = (RadioButton) dialog
					.findViewById(R.id.radioOrientationLandscape);
			RadioButton radioOrientationPortrait = (RadioButton) dialog
					.findViewById(R.id.radioOrientationPortrait);

			/*
			 * Enable one of the choices
			 */
			if (orientation == Orientation.LANDSCAPE) {
				radioOrientationLandscape.setChecked(true);
			} else {
				radioOrientationPortrait.setChecked(true);
			}

		// The orientation case falls through into the default, which only breaks.
		default:
			break;

		}

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

}
