/*
 * Runs the drawing screen: it inflates the main_draw layout, wires each toolbar button to a small
 * listener class that calls back into it, and tracks which tool and drawing mode are selected.
 * loadImage decodes a page's i<index>.png scaled down to fit twice the screen and hands the editor
 * to the main image view. closeEditor then saves the measurements, writes a thumbnail, shrinks the
 * bitmap and flips back to the grid. Highlighting first resets the entry named by selectedTool or
 * selectedMode and then marks the new one, so those fields have to match what is on screen.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class DrawEditor {

	/**
	 * Tool ids used by selectTool and resetToolColors; -1 in selectedTool means no tool is
	 * highlighted.
	 */
	public static final int TOOL_DRAW = 1;
	public static final int TOOL_ERASE = 2;
	public static final int TOOL_EXPORT = 3;
	public static final int TOOL_HELP = 4;
	public static final int TOOL_DONE = 5;
	
	// modes for drawing
	public static final int MODE_ARROW = 1;
	public static final int MODE_ANGLE = 2;
	public static final int MODE_TEXT = 3;
	
	// states for drawing - first or second tap
	public static final int STATE_FIRST = 1;
	public static final int STATE_SECOND = 2;
		
	private static final String TAG = "ViewImage";
	/**
	 * True until the draw button's first tap or reset; DrawButtonListener uses it to tell that
	 * first activation from later taps, and closeEditor sets it back to true.
	 */
	private boolean enabled = true;
	Context context;
	/**
	 * Tool whose icon and label are currently highlighted, or -1 for none, as after closeEditor.
	 */
	int selectedTool = -1;
	/**
	 * Records the tool that was selected just before export or help was chosen; only those two
	 * tools update it here.
	 */
	int previousTool = -1;
	/**
	 * Current drawing mode; resetModeBackground reads it to un-highlight the old mode button, so
	 * setDrawMode overwrites it only after the new button is highlighted.
	 */
	private int selectedMode = MODE_ARROW;
	private RelativeLayout rootLayout;
	
	private ViewGroup parentGroup;
	private ImageItem pageData;
	private int pendingIndex;
	
	/**
	 * Working copy of the page image decoded by loadImage; scaleBitmap and scaleToFit replace it
	 * with resized copies.
	 */
	private Bitmap bitmap;
	
	LinearLayout drawToolbar;
	/**
	 * Mirrors the mode toolbar's visibility so hideDrawToolbar only plays its animation when the
	 * toolbar is actually shown.
	 */
	boolean drawToolbarShown;
	private LinearLayout toolbar;

	private View drawButton;
	ImageView drawImage;
	private TextView drawText;
	
	private ImageButton drawArrowButton;
	private ImageButton drawAngleButton;
	private ImageButton drawTextButton;
	
	private View eraseButton;
	private ImageView eraseImage;
	private TextView eraseText;
	
	private View exportButton;
	private ImageView exportImage;
	private TextView exportText;
	
	private View helpButton;
	private ImageView helpImage;
	private TextView helpText;
	
	private View doneButton;
	private ImageView doneImage;
	private TextView doneText;

	private DrawableAreaViewGroup drawableArea;
	private MyImageView mainImage;
	
	DrawableAreaTouchListener touchListener;
	
	/**
	 * Cleared whenever the erase tool is picked; read by other code through isLocked.
	 */
	boolean locked;
	
	// Set after DeleteDialogActivity confirms a delete: later erase taps delete at once.
	private boolean deleteConfirmed;
	
	public DrawEditor(Context context) {
		this.context = context;
		
		// Inflated with no parent, so the layout is not attached to any view here; getRootLayout
		// hands it out.
		rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.main_draw, null);
		
		drawToolbar = (LinearLayout) rootLayout.findViewById(R.id.drawToolbarLayout);
		// bringToFront moves each toolbar to the end of the relative layout's children, so it is
		// drawn above the drawable area.
		drawToolbar.bringToFront();
		drawToolbarShown = false;
		
		toolbar = (LinearLayout) rootLayout.findViewById(R.id.toolbarLayout);
		toolbar.bringToFront();
		
		// images for draw menu
		drawButton = rootLayout.findViewById(R.id.drawButton);
		drawImage = (ImageView) rootLayout.findViewById(R.id.drawImage);
		drawText = (TextView) rootLayout.findViewById(R.id.drawText);
		// Each listener keeps this editor and calls back into its package-level fields and
		// methods.
		drawButton.setOnClickListener(new DrawButtonListener(this));
		drawArrowButton = (ImageButton) rootLayout.findViewById(R.id.drawArrowButton);
		drawArrowButton.setOnClickListener(new ArrowButtonListener(this));
		drawAngleButton = (ImageButton) rootLayout.findViewById(R.id.drawAngleButton);
		drawAngleButton.setOnClickListener(new AngleButtonListener(this));
		drawTextButton = (ImageButton) rootLayout.findViewById(R.id.drawTextButton);
		drawTextButton.setOnClickListener(new TextButtonListener(this));
		
		// eraser
		eraseButton = rootLayout.findViewById(R.id.eraseButton);
		eraseImage = (ImageView) rootLayout.findViewById(R.id.eraseImage);
		eraseText = (TextView) rootLayout.findViewById(R.id.eraseText);
		eraseButton.setOnClickListener(new EraseButtonListener(this));
		
		// export
		exportButton = rootLayout.findViewById(R.id.exportButton);
		exportImage = (ImageView) rootLayout.findViewById(R.id.exportImage);
		exportText = (TextView) rootLayout.findViewById(R.id.exportText);
		exportButton.setOnClickListener(new ExportButtonListener(this));
		
		// help
		helpButton = rootLayout.findViewById(R.id.helpButton);
		helpImage = (ImageView) rootLayout.findViewById(R.id.helpImage);
		helpText = (TextView) rootLayout.findViewById(R.id.helpText);
		helpButton.setOnClickListener(new HelpButtonListener(this));
		
		// done
		doneButton = rootLayout.findViewById(R.id.doneButton);
		doneImage = (ImageView) rootLayout.findViewById(R.id.doneImage);
		doneText = (TextView) rootLayout.findViewById(R.id.doneText);
		doneButton.setOnClickListener(new DoneButtonListener(this));
		

		drawableArea = (DrawableAreaViewGroup) rootLayout.findViewById(R.id.drawableArea);
		mainImage = (MyImageView)rootLayout.findViewById(R.id.mainImage);
		// The context is cast to AbstractMyMeasuresActivity, so constructing the editor from any
		// other context type throws a ClassCastException.
		touchListener = new DrawableAreaTouchListener((AbstractMyMeasuresActivity) context);
		drawableArea.setOnTouchListener(touchListener);
	}
	
	/**
	 * Moves the highlight from the old mode button to the new one, shows that mode's icon on the
	 * draw button, closes the mode toolbar and selects the draw tool. An unknown mode only clears
	 * the old highlight, yet it is still stored.
	 */
	void setDrawMode(int mode) {
		// Must run before selectedMode is overwritten, because it un-highlights the button of the
		// old mode.
		resetModeBackground();
		switch (mode) {
			case MODE_ARROW: {
				// set background
				drawArrowButton.setBackgroundResource(R.drawable.blue_button_menu);
				drawImage.setImageResource(R.drawable.arrow_1);
				break;
			}
			case MODE_ANGLE: {
				// set background
				drawAngleButton.setBackgroundResource((R.drawable.blue_button_menu));
				drawImage.setImageResource(R.drawable.draw_2);
				break;
			}
			case MODE_TEXT: {
				// set background
				drawTextButton.setBackgroundResource((R.drawable.blue_button_menu));
				drawImage.setImageResource(R.drawable.draw_3);
				break;
			}
		}
		hideDrawToolbar();
		selectTool(DrawEditor.TOOL_DRAW);
		selectedMode = mode;
	}
	
	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * Returns the icon tint and label color of the currently selected tool to normal; with -1 or
	 * an unknown id nothing changes. selectTool calls it before highlighting, and
	 * DrawButtonListener before showing the mode toolbar.
	 */
	final void resetToolColors() {
		if (selectedTool != -1) {
			switch (selectedTool) {
				case TOOL_DRAW: {
					drawImage.setColorFilter(context.getResources().getColor(R.color.normalImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
					drawText.setTextColor(context.getResources().getColor(R.color.normalTextColor));
					break;
				}
				case TOOL_ERASE: {
					eraseImage.setColorFilter(context.getResources().getColor(R.color.normalImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
					eraseText.setTextColor(context.getResources().getColor(R.color.normalTextColor));
					break;
				}
				case TOOL_EXPORT: {
					exportImage.setColorFilter(context.getResources().getColor(R.color.normalImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
					exportText.setTextColor(context.getResources().getColor(R.color.normalTextColor));
					break;
				}
				case TOOL_HELP: {
					helpImage.setColorFilter(context.getResources().getColor(R.color.normalImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
					helpText.setTextColor(context.getResources().getColor(R.color.normalTextColor));
					break;
				}
				case TOOL_DONE: {
					doneImage.setColorFilter(context.getResources().getColor(R.color.normalImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
					doneText.setTextColor(context.getResources().getColor(R.color.normalTextColor));
					break;
				}
			}
		}
		
	}
	
	/**
	 * Gives the current mode's button the black background again; a mode outside the three known
	 * ones leaves every button as it is.
	 */
	private void resetModeBackground() {
		switch (selectedMode) {
			case MODE_ARROW: {
				drawArrowButton.setBackgroundResource(R.drawable.black_button_menu);
				break;
			}
			case MODE_ANGLE: {
				drawAngleButton.setBackgroundResource(R.drawable.black_button_menu);
				break;
			}
			case MODE_TEXT: {
				drawTextButton.setBackgroundResource(R.drawable.black_button_menu);
			}
		}
	}
	
	/**
	 * Puts the editor in the state the draw button's first tap produces: arrow icon, draw tool
	 * highlighted and the enabled flag cleared.
	 */
	public void reset() {
		drawImage.setImageResource(R.drawable.arrow_1);
		selectTool(TOOL_DRAW);
		setEnabled(false);
	}
	
	/**
	 * Makes the shorter side of the bitmap twice maxWidth and scales the longer side in
	 * proportion, then shows the result. After the swap below, width holds the longer side and
	 * height the shorter. A 1500x2000 portrait bitmap with maxWidth 200 gives newWidth 400 and
	 * newHeight (int)(200/0.75)*2 = 532, so it becomes 400x532; a 2000x1500 landscape bitmap
	 * becomes 532x400.
	 */
	public void scaleBitmap(float maxWidth, float maxHeight) {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        boolean landscape = false;
        if (height < width) {
                landscape = true;
        }
        else {
                width = height;
                height = bitmap.getWidth();
        }
        
        // maximum to which we want to scale - doubled
        int newWidth = (int)(maxWidth * 2);
        // height/width is short over long, so dividing maxWidth by it gives the long side at
        // single scale, doubled after the int cast.
        int newHeight = ((int)(maxWidth / (height/width))) * 2;
        
        float scaleWidth = (float) newWidth / height;
        float scaleHeight = (float) newHeight / width;
        
        // create a matrix for the manipulation
        if (scaleWidth != 0) {
			Matrix matrix = new Matrix();
			// resize the bit map
			
			matrix.setScale(scaleWidth, scaleHeight);
			// recreate the new Bitmap
			
			Bitmap resizedBitmap;
			
			// Landscape swaps the arguments so the long side, newHeight, becomes the bitmap's
			// width.
			if (landscape) {
				resizedBitmap = Bitmap.createScaledBitmap(bitmap, newHeight, newWidth, true);
			}
			else {
				resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			}
			
			// recycle original to free memory
			
			bitmap.recycle();
			// The original is recycled just above, so the field must point at the new copy before
			// anything draws from it.
			bitmap = resizedBitmap;
			resizedBitmap = null;
			System.gc();
			
			// The view is given the resized bitmap here; drawing the recycled one would throw.
			drawableArea.setImageView(mainImage);
			mainImage.setBackgroundColor(context.getResources().getColor(R.color.backgroundGrey));
			mainImage.setImageBitmap(bitmap);
			mainImage.setPhoto(pageData);
		}
	}
	
	/**
	 * Un-highlights the old tool, highlights the new one and stores it; -1 or an unknown id leaves
	 * nothing highlighted. Export and help also record the tool they replace in previousTool.
	 */
	public void selectTool(int tool) {
		resetToolColors();
		switch (tool) {
			case TOOL_DRAW: {
				drawImage.setColorFilter(context.getResources().getColor(R.color.selectedImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
				drawText.setTextColor(context.getResources().getColor(R.color.selectedTextColor));
				break;
			}
			case TOOL_ERASE: {
				this.eraseImage.setColorFilter(context.getResources().getColor(R.color.selectedImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
				this.eraseText.setTextColor(context.getResources().getColor(R.color.selectedTextColor));
				break;
			}
			case TOOL_EXPORT: {
				this.exportImage.setColorFilter(context.getResources().getColor(R.color.selectedImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
				this.exportText.setTextColor(context.getResources().getColor(R.color.selectedTextColor));
				this.previousTool = selectedTool;
				break;
			}
			case TOOL_HELP: {
				this.helpImage.setColorFilter(context.getResources().getColor(R.color.selectedImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
				this.helpText.setTextColor(context.getResources().getColor(R.color.selectedTextColor));
				this.previousTool = selectedTool;
				break;
			}
			case TOOL_DONE: {
				this.doneImage.setColorFilter(context.getResources().getColor(R.color.selectedImageColor), android.graphics.PorterDuff.Mode.SRC_ATOP);
				this.doneText.setTextColor(context.getResources().getColor(R.color.selectedTextColor));
				break;
			}
		}
		// Stored last, because resetToolColors and the previousTool assignments above must read
		// the old value.
		this.selectedTool = tool;
	}
	
	/**
	 * Writes the thumbnail t<index>.png with the shapes drawn in. The source is divided by the
	 * whole part of its size over maxWidth (orientation 2) or over maxHeight. A width of 3000 with
	 * maxWidth 400 gives ratio 7.5, divisor 7 and a width of 428. A source smaller than the limit
	 * gets divisor 1 and keeps its size.
	 */
	public void saveThumbnail(int maxWidth, int maxHeight) {
		
		int width = mainImage.getSourceBitmap().getWidth();
		int height = mainImage.getSourceBitmap().getHeight();
		
		// get ratio 
			float ratio;
			
			if (mainImage.getImageRotation() == MyImageView.ORIENTATION_UPRIGHT) {
				ratio = (float)width / maxWidth;
			}
			else {
				ratio = (float)height / maxHeight;
			}
			
			int ratioInt = Math.max(1, (int) Math.floor(ratio));
			width = width / ratioInt;
			height = height / ratioInt;
			
			int offX = 0;
			int offY = 0;

			Bitmap btmp = Bitmap.createScaledBitmap(mainImage.getSourceBitmap(), width, height, true);
			
			Canvas drawCanvas = new Canvas(btmp);
			
			// With the canvas turned -90 degrees and shifted by its height H, a shape point (x, y)
			// lands at (y, H - x); with H 300, (0, 0) lands at (0, 300).
			if (mainImage.getImageRotation() == MyImageView.ORIENTATION_ROTATED) {
				drawCanvas.save();
				drawCanvas.rotate(-90);
				drawCanvas.translate(-drawCanvas.getHeight(), 0);
			}
			
			for (Measurement measurement : drawableArea.getShapes()) {
				// The integer divisor goes in as both scale arguments with zero offsets, and
				// 2/ratio as the last; with ratio 7.5 that last value is about 0.27, where
				// saveToFile passes 1, 1, 0, 0 and 2.
				measurement.drawShapeWithHandles(drawCanvas, ratioInt, ratioInt, offX, offY, 2.0f / ratio);
			}
			
			// Paired with the save above under the same condition, so the canvas state stack stays
			// balanced.
			if (mainImage.getImageRotation() == MyImageView.ORIENTATION_ROTATED) {
				drawCanvas.restore();
			}
			
			try {
				File file = new File(pageData.folderPath + "/t" + pageData.index + ".png");
				// An existing thumbnail is deleted and recreated empty before being written.
				if (file.exists()) {
					file.delete();
					file.createNewFile();
				}
				FileOutputStream fOut = new FileOutputStream(file);
				btmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.close();
				// Reached only if every step above succeeded; a failure skips it, yet the view is
				// reinflated and the grid reflowed below either way.
				pageData.updatePaths(pageData.title, pageData.folderPath);

			} catch (Exception e) {
			}
			pageData.reinflateView();
			((AbstractMyMeasuresActivity)context).layouts.imageGrid.reflowPages();
			
			btmp.recycle();
			
			btmp = null;
			
			System.gc();
	}
	
	public void setRootLayout(RelativeLayout rootLayout) {
		this.rootLayout = rootLayout;
	}
	
	/**
	 * Draws the shapes into a copy of the source bitmap and writes that copy to filename; the
	 * displayed page is left as it is. Returns whether the file was written.
	 */
	public boolean saveToFile(String filename) {
		boolean written = false;
		// The copy is mutable ARGB_8888, so the canvas can draw on it without touching the source
		// bitmap.
		Bitmap bmp = mainImage.getSourceBitmap().copy(Bitmap.Config.ARGB_8888, true);
		Canvas drawCanvas = new Canvas(bmp);
		
		if (mainImage.getImageRotation() == MyImageView.ORIENTATION_ROTATED) {
			drawCanvas.save();
			drawCanvas.rotate(-90);
			drawCanvas.translate(-drawCanvas.getHeight(), 0);
		}
		
		for (Measurement measurement : drawableArea.getShapes()) {
			measurement.drawShapeWithHandles(drawCanvas, 1, 1, 0, 0, 2f);
		}
		
		if (mainImage.getImageRotation() == MyImageView.ORIENTATION_ROTATED) {
			drawCanvas.restore();
		}
		
		// try-with-resources closes the file stream; written becomes true only if compress, flush
		// and close all finish without throwing.
		try (FileOutputStream fOut = new FileOutputStream(filename)) {
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			written = true;
		} catch (Exception e) {
		}
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
			System.gc();
		}
		return written;
	}
	
	/**
	 * Guide lines are added only when the effects list exists and is empty. If i<index>.png is
	 * missing, the bitmap stays null and setController and the guide lines are skipped.
	 */
	public void loadImage(ImageItem imageItem) {
		
		this.pageData = imageItem;
		
		// The previous page's bitmap is recycled before the next one is decoded, so two full
		// images are not held at once.
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
			System.gc();
		}
		File file = new File(imageItem.folderPath + "/i" + imageItem.index + ".png");
		if (file.exists()) {
		
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// With inJustDecodeBounds the decode only fills outWidth and outHeight, so each pass
			// of the loop below reads no pixels.
			options.inJustDecodeBounds = true;
			
			Display display = ((AbstractMyMeasuresActivity) context).getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();

			// increase the sample size until the image fits within twice the screen size
			boolean ready = false;
			// Fitting in either screen orientation counts, and the real decode uses the size that
			// fitted. A 4000x3000 file on a 1080x1920 screen fits at 2 and decodes at 2.
			while (ready == false) {
				BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				if ((options.outHeight < (height * 2) && options.outWidth < (width * 2)) ||
					(options.outHeight < (width * 2) && options.outWidth < (height * 2))) {
					ready = true;
				} else {
					// The sample size grows by one per pass until one of the two fit tests passes.
					options.inSampleSize++;
				}
			}
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			new Matrix();
			mainImage.setController(this);
		}
		
		// Guide lines measure the new bitmap, so they follow the decode.
		if ((bitmap != null) && (imageItem.effects != null) && (imageItem.effects.size() == 0)) {
			addGuideLines();
		}
	}
	
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Leaves the editor: saves the page, shrinks the working bitmap to grid-cell scale, resets the
	 * toolbars to their first-open state, removes the shape views, flips back to the first flipper
	 * child and queues the rate prompt.
	 */
	public void closeEditor() {
		
		AbstractMyMeasuresActivity activity = (AbstractMyMeasuresActivity)context;
		
		// The shapes go to d<index>.xml and into the thumbnail t<index>.png, drawn over the
		// working bitmap their points refer to.
		pageData.saveMeasurements();
		saveThumbnail(activity.layouts.imageGrid.cellWidth, activity.layouts.imageGrid.cellHeight);
		// Runs after saveThumbnail, so the thumbnail is built before scaleBitmap replaces what
		// mainImage shows.
		scaleBitmap(activity.layouts.imageGrid.cellWidth, activity.layouts.imageGrid.cellHeight);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		hideDrawToolbar();
		// setDrawMode also selects the draw tool, so selectTool(-1) has to come after it to clear
		// that highlight.
		setDrawMode(DrawEditor.MODE_ARROW);
		selectTool(-1);
		// The draw_0 icon together with enabled true restores the state in which the next draw tap
		// counts as the first activation.
		drawImage.setImageResource(R.drawable.draw_0);
		setEnabled(true);
		drawableArea.removeShapeViews();
		// animation
        Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_out_page);
        // A zero-distance in-animation keeps the incoming page still while the editor page slides
        // out.
        TranslateAnimation inAnim = new TranslateAnimation(0, 0, 0, 0);
        inAnim.setFillAfter(true);
        activity.flipper.setInAnimation(inAnim);
        activity.flipper.setOutAnimation(outAnim);
        activity.flipper.setDisplayedChild(0);
        activity.layouts.imageGrid.reflowPages();
        // rate prompt
        activity.flipper.post( new RatePromptTask(this, activity));
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only acts while the flag says the toolbar is shown, so repeated calls do not replay the hide
	 * animation.
	 */
	public void hideDrawToolbar() {
		if (drawToolbarShown) {
			drawToolbar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.toolbar_hide));
			drawToolbar.setVisibility(View.GONE);
			drawToolbarShown = false;
		}
	}

	public int getSelectedMode() {
		return selectedMode;
	}

	public int getSelectedTool() {
		return selectedTool;
	}

	public RelativeLayout getRootLayout() {
		return rootLayout;
	}
	
	public DrawableAreaViewGroup getDrawableArea() {
		return drawableArea;
	}
	
	public ViewGroup getParentGroup() {
		return parentGroup;
	}
	
	/**
	 * Resets the tool state, shows the arrow hint dialog and adds one starting arrow to the page's
	 * effects, placed from the bitmap size; bitmap must be non-null, which loadImage checks first.
	 * A 1000x2000 portrait bitmap gets an arrow from (100, 1800) to (900, 1800). A 2000x1000
	 * bitmap gets points (100, 100) and (100, 1900), both ends at height/10.
	 */
	public void addGuideLines() {
		
		reset();
		((AbstractMyMeasuresActivity)context).showDialog(AbstractMyMeasuresActivity.DIALOG_ARROW_HINT);
		
		if (bitmap.getHeight() > bitmap.getWidth()) {

			ArrowView arrow = new ArrowView(drawableArea, new PositionPoint(drawableArea, 100, bitmap.getHeight() * 9 / 10), new PositionPoint(drawableArea, bitmap.getWidth() - 100, bitmap.getHeight() * 9 / 10));
			pageData.effects.add(arrow);

		}
		else {
		
			ArrowView arrow = new ArrowView(drawableArea, new PositionPoint(drawableArea, bitmap.getHeight() * 1 / 10, 100), new PositionPoint(drawableArea, bitmap.getHeight() * 1 / 10, bitmap.getWidth() - 100));
			pageData.effects.add(arrow);
		}
	}
	
	/**
	 * Resizes the bitmap so its width is twice the image view's width, keeping its aspect ratio,
	 * then shows it. A 2000x1000 bitmap in a 500-wide view gives newHeight (int)(500/2)*2 = 500,
	 * scales 0.5 and 0.5, and a 1000x500 result.
	 */
	public void scaleToFit() {
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        
        // maximum to which we want to scale - doubled
        int newWidth = mainImage.getWidth() * 2;
        int newHeight = ((int)(mainImage.getWidth() / (width/height))) * 2;
        
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        
        // Before layout the view width is 0; the bitmap is then shown at its current size.
        if (mainImage.getWidth() > 0) {
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		}
			
		drawableArea.setImageView(mainImage);
		mainImage.setBackgroundColor(0xFF555555);
		mainImage.setImageBitmap(bitmap);
		mainImage.setPhoto(pageData);
	}

	public ImageItem getPageData() {
		return pageData;
	}

	public void setDeleteConfirmed(boolean deleteConfirmed) {
		this.deleteConfirmed = deleteConfirmed;
	}

	public boolean isDeleteConfirmed() {
		return deleteConfirmed;
	}

	public boolean isLocked() {
		return locked;
	}

	public MyImageView getMainImage() {
		return mainImage;
	}
}
