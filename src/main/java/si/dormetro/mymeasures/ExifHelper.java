package si.dormetro.mymeasures;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifHelper
{
	ExifInterface exif;
	String exifText;
	/**
	 * If the file cannot be read, exif stays null, and resetMake then does nothing.
	 */
	public ExifHelper(String path)
	{
		try
		{
			exif = new ExifInterface(path);
		}
		catch (IOException e)
		{
		}
	}

	// Overwrites the Make tag with "1", collecting a summary of the tags before and after
	public void resetMake()
	{
		if (exif == null)
			return;
		exifText = "DATE " + exif.getAttribute(ExifInterface.TAG_DATETIME)+"\n";
		exifText = exifText + "FLASH " + exif.getAttribute(ExifInterface.TAG_FLASH)+"\n";
		exifText = exifText + "MAKE " + exif.getAttribute(ExifInterface.TAG_MAKE)+"\n";
		exif.setAttribute(ExifInterface.TAG_MAKE,"1");
		try
		{
			exif.saveAttributes();
		}
		catch (IOException e)
		{
		}
		// The values read after saving follow the ones read before.
		exifText = exifText + "DATE " + exif.getAttribute(ExifInterface.TAG_DATETIME)+"\n";
		exifText = exifText + "FLASH " + exif.getAttribute(ExifInterface.TAG_FLASH)+"\n";
		exifText = exifText + "MAKE " + exif.getAttribute(ExifInterface.TAG_MAKE)+"\n";
	}
}
