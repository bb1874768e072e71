/*
 * Keeps folders and images on external storage under myMeasuresData. Each folder is a directory
 * f<number> listed in folders.xml. Each folder holds an images.xml and, per image index, an image
 * file, a t<index>.png thumbnail and an optional d<index>.xml data file. load reads the folders
 * and then each folder's images, filling the caller's list and the flat `folders` and `images`
 * lists, and writing the selected folder's index into app.folderView. The save methods write the
 * lists back as XML, and the id, editing and shared helpers work over the flat lists.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public class FolderStore
{
    /**
     * Flat list of images from every folder, so getMaxImageId and setAllShared see all folders at
     * once.
     */
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    ArrayList<FolderItem> folders = new ArrayList<FolderItem>();
    /**
     * Set only by load; createDefaultFolder and the later file operations depend on it, so load
     * must run first.
     */
    String dataPath;
    /**
     * When true, load neither reads nor creates anything and the lists stay empty.
     */
    boolean disabled;
    Context context;
    MainController app;

    public FolderStore(Context context, boolean disabled, MainController app)
    {
        this.disabled = disabled;
        this.context = context;
        this.app = app;
    }

    /**
     * Copies in 4 KB chunks and returns false on any exception, such as a missing input file, in
     * which case the output may hold part of the data.
     */
    public static boolean copyFile(String inputPath, String outputPath)
    {
        final int DEFAULT_BUFFER_SIZE = 1024 * 4;
        try (FileInputStream fis = new FileInputStream(inputPath);
                FileOutputStream fos = new FileOutputStream(outputPath))
        {
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int n;
            // read returns -1 at end of file, and n can be less than the buffer size, so only n
            // bytes are written. For example, a 10000-byte file is written as 4096, 4096 and 1808.
            while( (n = fis.read(buffer)) != -1)
            {
                fos.write(buffer, 0, n);
            }
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Reads folder entries of the form <folder number="N">title</folder>. Any I/O or parse
     * exception ends loading silently, and folders added before it stay loaded.
     */
    private void loadFolders(ArrayList<FolderItem> folderItems, String dataPath)
    {
        try (FileInputStream fis = new FileInputStream(dataPath + "/folders.xml"))
        {
            InputSource source = new InputSource(fis);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().
                    newDocumentBuilder();
            Document doc = db.parse(source);
            NodeList nodes = doc.getElementsByTagName("folder");
            for (int i = 0; i < nodes.getLength(); i++)
            {
                nodes.item(i);
                // A missing or non-numeric number attribute throws, which stops the loop at this
                // entry.
                int type = Integer.valueOf(nodes.item(i).getAttributes().
                        getNamedItem("number").getNodeValue());
                File folder = new File(dataPath + "/f" + type);
                if (folder.exists())
                {
                    // The selected attribute is optional, so it is checked for null first; only
                    // the value 1 selects a folder.
                    if (nodes.item(i).getAttributes().getNamedItem("selected") != null)
                        if (Integer.valueOf(nodes.item(i).getAttributes().
                                getNamedItem("selected").getNodeValue()) == 1)
                        {
                            // The index it gets in the list: folders without a dir are skipped.
                            app.folderView.selectedIndex = folderItems.size();
                        }

                    // The folder goes into both lists before its images load, and those images are
                    // added to its own items list.
                    FolderItem folderItem = new FolderItem(context, type,
                            nodes.item(i).getTextContent(), dataPath);
                    folderItems.add(folderItem);
                    folders.add(folderItem);
                    loadImages(folderItem.items, dataPath + "/f" + type);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Reads entries of the form <image number="N">title</image> from one folder's images.xml. An
     * entry whose image file is gone is dropped, and its leftover thumbnail and data file are
     * deleted.
     */
    private void loadImages(ArrayList<ImageItem> folderItems, String dataPath)
    {
        try (FileInputStream fis = new FileInputStream(dataPath + "/images.xml"))
        {
            InputSource source = new InputSource(fis);
            DocumentBuilder db = DocumentBuilderFactory.newInstance().
                    newDocumentBuilder();
            Document doc = db.parse(source);
            NodeList nodes = doc.getElementsByTagName("image");
            for (int i = 0; i < nodes.getLength(); i++)
            {
                nodes.item(i);
                int type = Integer.valueOf(nodes.item(i).getAttributes().
                        getNamedItem("number").getNodeValue());
                ImageItem imageItem = new ImageItem(context, type,
                        nodes.item(i).getTextContent(), this,
                        dataPath);
                File image = new File(imageItem.imagePath);
                if (image.exists())
                {
                    images.add(imageItem);
                    folderItems.add(imageItem);
                }
                else
                {
                    File thumb = new File(imageItem.folderPath + "/t" +
                            imageItem.index + ".png");
                    File data = new File(imageItem.folderPath + "/d" +
                            imageItem.index + ".xml");
                    thumb.delete();
                    data.delete();
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Returns the highest folder number, or 0 when no folders are loaded; folders numbered 1, 3
     * and 2 give 3.
     */
    public int getMaxFolderId()
    {
        int index = 0;
        for (FolderItem mfolder : folders)
            if (mfolder.type > index)
                index = mfolder.type;
        return index;
    }

    /**
     * Loads from the existing data directory, or creates it with a default folder on first run.
     */
    public void load(ArrayList<FolderItem> folderItems)
    {
        if (!disabled)
        {
            File filesPath = Environment.getExternalStorageDirectory();
            File folder = new File(filesPath, "myMeasuresData");
            dataPath = folder.getAbsolutePath();
            if (folder.exists())
            {
                try
                {
                    // loadFolders catches its own exceptions, so this outer catch only covers
                    // anything thrown before its try.
                    loadFolders(folderItems, folder.getAbsolutePath());

                }
                catch (Exception e)
                {
                }
            }
            else
                createDefaultFolder(folderItems);
        }
    }


    /**
     * The number and text written here are the values loadFolders reads back. Only the folder at
     * app.folderView.selectedIndex gets selected="1".
     */
    public void saveFolders(ArrayList<FolderItem> folders, String dataPath)
    {
        try
        {
            File filesPath = new File(dataPath + "/folders.xml");
            XmlSerializer xml = Xml.newSerializer();
            StringWriter sw = new StringWriter();
            xml.setOutput(sw);
            xml.startDocument("UTF-8", true);
            xml.startTag("", "folders");
            for (FolderItem folderItem : folders)
            {
                xml.startTag("", "folder");
                xml.attribute("", "number", "" + folderItem.type);
                // Compares by reference. If selectedIndex is outside app.folderView.items, get
                // throws, the catch skips the write, and the old file stays.
                if (folderItem == app.folderView.items.
                        get(app.folderView.selectedIndex))
                    xml.attribute("", "selected", "1");
                xml.text(folderItem.title);
                xml.endTag("", "folder");
            }
            xml.endTag("", "folders");
            xml.endDocument();
            // The file is opened only once the document is whole, so a failure keeps the old one.
            try (FileWriter fileWriter = new FileWriter(filesPath))
            {
                fileWriter.write(sw.toString());
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Registers the folder and creates its f<type> directory with empty folders.xml and
     * images.xml. If they already exist, mkdir and createNewFile leave them as they are.
     */
    public void addFolder(FolderItem item)
    {
        folders.add(item);
        File folder = new File(item.parentPath + "/f" + item.type);
        folder.mkdir();
        File folderXml = new File(folder.getAbsolutePath() + "/folders.xml");
        File imagesXml = new File(folder.getAbsolutePath() + "/images.xml");
        try
        {
            folderXml.createNewFile();
            imagesXml.createNewFile();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Loads effects lazily, only while they are null, and uses an empty list when no d<index>.xml
     * exists yet.
     */
    public void loadImageData(ImageItem item)
    {
        if (item.effects == null)
        {
            File data = new File(item.folderPath + "/d" + item.index + ".xml");
            if (data.exists())
            {
                item.effects = MeasureObjectList.load(data, context);
            }
            else
            {
                item.effects = new MeasureObjectList();
            }
        }
    }

    /**
     * Renames the thumbnail, image and data files into newFolderPath, deleting any same-named
     * files there first. The data file moves only if it exists, and the image is always renamed to
     * i<index>.png. Only the files and the item's paths change; neither folder's images.xml is
     * rewritten here.
     */
    public void moveImage(ImageItem item, String newFolderPath)
    {
        File srcThumb = new File(item.folderPath + "/t" + item.index + ".png");
        File srcImage = new File(item.imagePath);
        File srcData = new File(item.folderPath + "/d" + item.index + ".xml");
        File destThumbPath = new File(newFolderPath + "/t" + item.index + ".png");
        File destImagePath = new File(newFolderPath + "/i" + item.index + ".png");
        if (srcData.exists())
        {
            File destDataPath = new File(newFolderPath + "/d" + item.index + ".xml");
            destDataPath.delete();
            srcData.renameTo(destDataPath);
        }
        destThumbPath.delete();
        destImagePath.delete();
        srcThumb.renameTo(destThumbPath);
        srcImage.renameTo(destImagePath);
        item.updatePaths(item.title, newFolderPath);
    }

    /**
     * Sets the flag on every image and folder in the flat lists, not only those of the shown
     * folder.
     */
    public void setAllEditing(boolean editing)
    {
        for (ImageItem imageItem : images)
            imageItem.deleteMode = editing;
        for (FolderItem folderItem : folders)
            folderItem.editing = editing;
    }

    /**
     * Returns the highest image index across all folders, or 0 when there are none, because
     * `images` is flat.
     */
    public int getMaxImageId()
    {
        int index = 0;
        for (ImageItem mimage : images)
            if (mimage.index > index)
                index = mimage.index;
        return index;
    }

    /**
     * Needs dataPath already set by load. Creates the root directory and its folders.xml, then
     * folder 1 titled Default with its own directory, then writes folders.xml.
     */
    public void createDefaultFolder(ArrayList<FolderItem> folderItems)
    {
        try
        {
            File folder = new File(dataPath);
            folder.mkdir();
            new File(folder.getAbsolutePath() + "/folders.xml").createNewFile();
            FolderItem folderItem = new FolderItem(context, 1, "Default",
                    folder.getAbsolutePath());
            folderItems.add(folderItem);
            // Creates myMeasuresData/f1 with its empty XML files and adds the folder to the flat
            // list.
            addFolder(folderItem);
            saveFolders(folderItems, dataPath);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes images.xml in path for the given list, using the index as number and the title as
     * text, in the form loadImages reads.
     */
    public void saveImages(ArrayList<ImageItem> folderItems, String path)
    {
        try
        {
            File filesPath = new File(path + "/images.xml");
            XmlSerializer xml = Xml.newSerializer();
            StringWriter sw = new StringWriter();
            xml.setOutput(sw);
            xml.startDocument("UTF-8", true);
            xml.startTag("", "images");
            for (ImageItem item : folderItems)
            {
                xml.startTag("", "image");
                xml.attribute("", "number", "" + item.index);
                xml.text(item.title);
                xml.endTag("", "image");
            }
            xml.endTag("", "images");
            xml.endDocument();
            // The file is opened only once the document is whole, so a failure keeps the old one.
            try (FileWriter fileWriter = new FileWriter(filesPath))
            {
                fileWriter.write(sw.toString());
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Deletes the plain files in f<type> and then the directory. Subdirectories are skipped, and
     * deleting the directory does not succeed while anything is left in it.
     */
    public void deleteFolder(FolderItem item)
    {
        folders.remove(item);
        File folderPath = new File(item.parentPath + "/f" + item.type);
        String[] children = folderPath.list();
        if (children != null)
            for (int i = 0; i < children.length; i++)
            {
                File child = new File(folderPath, children[i]);
                if (!child.isDirectory())
                    child.delete();
            }
        folderPath.delete();
    }

    /**
     * Writes the item's effects to d<index>.xml. effects must not be null, for example after
     * loadImageData.
     */
    public void saveImageData(ImageItem item)
    {
        File data = new File(item.folderPath + "/d" + item.index + ".xml");
        item.effects.save(data);
    }

    /**
     * Sets the shared state on every loaded image and folder.
     */
    public void setAllShared(boolean shared)
    {
        for (ImageItem imageItem : images)
            imageItem.checked = shared;
        for (FolderItem folderItem : folders)
            folderItem.shared = shared;
    }

    /**
     * Only records the image in the flat list; no files or XML are written.
     */
    public void addImage(ImageItem item)
    {
        images.add(item);
    }

    /**
     * Deletes the image, thumbnail and data files and drops the item from the flat list; the
     * folder's items list and images.xml are left untouched.
     */
    public void deleteImage(ImageItem item)
    {
        File image = new File(item.imagePath);
        File thumb = new File(item.folderPath + "/t" + item.index + ".png");
        File data = new File(item.folderPath + "/d" + item.index + ".xml");
        image.delete();
        thumb.delete();
        data.delete();
        images.remove(item);
    }
}
