/*
 * Represents one image in a folder. It owns an inflated grid cell showing the title and the
 * thumbnail t<index>.png, and finds the full image at i<index>.png under folderPath. Three flags
 * drive the cell's overlay icons: deleteMode for the delete and edit icons, checked for the share
 * check, and rotated for the turn of the delete icon. Every mode change goes through
 * updateButtonVisibility, and the animated show and hide methods clear running animations before
 * starting a scale animation. Measurements are loaded and saved through the FolderStore, and
 * saveBitmap draws them onto a rendered copy of the image.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageItem
{
	public String title;
	public String folderPath;
	public String imagePath;
	public int index;	
	public RelativeLayout view;
	public Bitmap bitmap;
	Context context;
	boolean deleteMode = false;
	boolean rotated = false;
	boolean checked = false;
	FolderStore store;
	/**
	 * Measurements for this image. saveBitmap iterates this list, so it must be set before that
	 * call.
	 */
	MeasureObjectList effects = null;

	public ImageItem(Context con, int i, String name, FolderStore store, String path)
	{
		context = con;
		title = name;
		index = i;
		this.store = store;
		folderPath = path;
		// The full image and its thumbnail are both named from index: index 3 under /x gives
		// /x/i3.png and /x/t3.png. updatePaths rebuilds the same names.
		imagePath = folderPath + "/i" + index + ".png";
		view = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.image_item, null);
		((TextView)view.findViewById(R.id.TextViewItemName)).setText(title);
		((ImageView)view.findViewById(R.id.ImageViewItem)).setImageURI(Uri.fromFile(new File(folderPath+"/t"+index+".png")));
		((ImageView)view.findViewById(R.id.ImageViewItem)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		updateButtonVisibility();
	}

	void clearAnimations()
	{
		view.clearAnimation();
		((ImageView)view.findViewById(R.id.imageViewDelete)).clearAnimation();
		((ImageView)view.findViewById(R.id.imageViewEdit)).clearAnimation();
		((RelativeLayout)this.view.findViewById(R.id.RelativeLayoutInner)).clearAnimation();
		((RelativeLayout)this.view.findViewById(R.id.RelativeLayoutInner)).clearDisappearingChildren();
		this.view.clearDisappearingChildren();
	}

	public void saveMeasurements()
	{
		store.saveImageData(this);
	}

	// Renders the image at half size, rotated to portrait, with all measurements drawn over it, and saves it as PNG
	public void saveBitmap(String imagePath)
	{
		// This first decode reads only the bounds, and inSampleSize 2 halves each side. A
		// 4000x3000 source reports about 2000x1500, and the output bitmap is then made 1500x2000
		// so it is portrait.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		o.inSampleSize = 2;

		// this.imagePath is the source being read; the parameter imagePath, used when writing
		// below, is the destination file.
		BitmapFactory.decodeFile(this.imagePath, o);
		Bitmap outBitmap;
		if (o.outWidth > o.outHeight)
			outBitmap =  Bitmap.createBitmap(o.outHeight, o.outWidth,Bitmap.Config.ARGB_8888);
		else
			outBitmap =  Bitmap.createBitmap(o.outWidth, o.outHeight,Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(outBitmap);
		c.save();
		if (o.outWidth > o.outHeight)
		{
			// After a 90-degree turn about the origin, drawing at y = -outBitmap.getWidth() moves
			// the landscape source back into the portrait canvas. A source point (x, y) lands at
			// (width - y, x).
			c.rotate(90f);

			// A fresh Options object without inJustDecodeBounds, so real pixels are decoded, again
			// at half size.
			o = new BitmapFactory.Options();
			o.inSampleSize = 2;
			c.drawBitmap(BitmapFactory.decodeFile(this.imagePath, o),0,-outBitmap.getWidth(),null);
		}
		else
		{
			o = new BitmapFactory.Options();
			o.inSampleSize = 2;
			c.drawBitmap(BitmapFactory.decodeFile(this.imagePath, o),0,0,null);
		}
		// The measurements are drawn after restore, so they land on the unrotated canvas.
		c.restore();
		for (Measurement m : effects)
			m.drawShape(c, 1, 1, 0, 0);
		// A failure during the write is caught here, and the method still goes on to recycle the
		// bitmap.
		try
		{
			FileOutputStream out = new FileOutputStream(imagePath);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			outBitmap.compress(Bitmap.CompressFormat.PNG,100,bos);
			bos.flush();
			bos.close();
		}
		catch (Exception e){};
		// Frees the output bitmap's pixels, so outBitmap must not be used after this line.
		outBitmap.recycle();
		System.gc();
	}

	public void updatePaths(String iName, String folder)
	{
		title = iName;
		folderPath = folder;
		imagePath = folderPath + "/i" + index + ".png";
		((ImageView)view.findViewById(R.id.ImageViewItem)).setImageURI(Uri.fromFile(new File(folderPath+"/t"+index+".png")));
		updateButtonVisibility();
	}

	public void loadMeasurements()
	{
		store.loadImageData(this);
	}

	/**
	 * This getter and the next decode only the file header, at full resolution, without loading
	 * any pixels.
	 */
	public int getImageHeight()
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, o);
		return o.outHeight;
	}
	public int getImageWidth()
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, o);
		return o.outWidth;
	}

	/**
	 * Replaces view with a freshly inflated cell. A caller holding the old view will not see
	 * changes made after this call.
	 */
	public void reinflateView()
	{
		view = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.image_item, null);
		((TextView)view.findViewById(R.id.TextViewItemName)).setText(title);
		((ImageView)view.findViewById(R.id.ImageViewItem)).setImageURI(Uri.fromFile(new File(folderPath+"/t"+index+".png")));
		((ImageView)view.findViewById(R.id.ImageViewItem)).setScaleType(ImageView.ScaleType.CENTER_CROP);
		updateButtonVisibility();
	}

	/**
	 * deleteMode takes precedence: while it is set, delete and edit are shown and the share check
	 * is left as it was. Only the last branch hides icons, so checked with deleteMode off leaves
	 * delete and edit unchanged.
	 */
	public void updateButtonVisibility()
	{
		if (deleteMode)
		{
			((ImageView)view.findViewById(R.id.imageViewDelete)).setVisibility(View.VISIBLE);
			((ImageView)view.findViewById(R.id.imageViewEdit)).setVisibility(View.VISIBLE);
		}
		else if (checked)
		{
			((ImageView)view.findViewById(R.id.imageViewShareCheck)).setVisibility(View.VISIBLE);
		}
		else
		{
			((ImageView)view.findViewById(R.id.imageViewDelete)).setVisibility(View.GONE);
			((ImageView)view.findViewById(R.id.imageViewEdit)).setVisibility(View.GONE);
			((ImageView)view.findViewById(R.id.imageViewShareCheck)).setVisibility(View.GONE);
		}
	}

	public void showShareCheck()
	{
		checked = true;
		updateButtonVisibility();
		// The flag and visibility change first, then old animations on the cell are cleared before
		// the new one starts.
		clearAnimations();
		// Grows the check from 0 to full size about its centre over 100 ms.
		ScaleAnimation out = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		out.setDuration(100);
		((ImageView)view.findViewById(R.id.imageViewShareCheck)).startAnimation(out);
	}
	
	public void hideShareCheck()
	{
		checked = false;
		updateButtonVisibility();
		clearAnimations();
		ScaleAnimation out = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		out.setDuration(100);
		((ImageView)view.findViewById(R.id.imageViewShareCheck)).startAnimation(out);
	}
	
	/**
	 * markChecked and unmarkChecked set the same flag as the show and hide methods, but without
	 * animation.
	 */
	public void markChecked()
	{
		checked = true;
		updateButtonVisibility();
	}
	
	public void unmarkChecked()
	{
		checked = false;
		updateButtonVisibility();
	}

	public void showDeleteButtons()
	{
		// Entering or leaving delete mode always resets rotated, so the delete icon starts
		// unturned.
		rotated = false;
		deleteMode = true;
		updateButtonVisibility();
		clearAnimations();
		// One animation object is started on both icons, so they grow together over 200 ms.
		ScaleAnimation out = new ScaleAnimation(0.0f,1.0f,0.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		out.setDuration(200);
		((ImageView)view.findViewById(R.id.imageViewDelete)).startAnimation(out);
		((ImageView)view.findViewById(R.id.imageViewEdit)).startAnimation(out);
	}

	public void hideDeleteButtons()
	{
		rotated = false;
		deleteMode = false;
		updateButtonVisibility();
		clearAnimations();
		ScaleAnimation out = new ScaleAnimation(1.0f,0.0f,1.0f,0.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		out.setDuration(200);
		((ImageView)view.findViewById(R.id.imageViewDelete)).startAnimation(out);
		((ImageView)view.findViewById(R.id.imageViewEdit)).startAnimation(out);
	}

	/**
	 * resetModes and enterDeleteMode change the flags like the hide and show methods, but with no
	 * animation.
	 */
	public void resetModes()
	{
		rotated = false;
		deleteMode = false;
		updateButtonVisibility();
	}

	public void enterDeleteMode()
	{
		rotated = false;
		deleteMode = true;
		updateButtonVisibility();
	}

	/**
	 * Turns the delete icon a quarter turn and back about its centre, which is taken from its
	 * current size. fillAfter keeps the end angle after the 200 ms animation, and rotated records
	 * which direction the next call takes.
	 */
	public void toggleRotation()
	{
		ImageView delete = (ImageView)view.findViewById(R.id.imageViewDelete);
		if (rotated)
		{
			rotated = false;
			RotateAnimation out = new RotateAnimation(90f, 0f, delete.getWidth()/2, delete.getHeight()/2);
			out.setDuration(200);
			out.setFillAfter(true);
			delete.startAnimation(out);
		}
		else
		{
			rotated = true;
			RotateAnimation out = new RotateAnimation(0f, 90f, delete.getWidth()/2, delete.getHeight()/2);
			out.setDuration(200);
			out.setFillAfter(true);
			delete.startAnimation(out);
		}
	}
}
