/*
 * Central model for the folder and image screens: it loads the folder list from FolderStore, binds
 * the folder selector, image grid and options panel to itself, and builds the help page with its
 * error dialog. Folder and image edits go through it so the in-memory lists and storage change
 * together, and image operations act on the folder at folderView.selectedIndex. The help WebView
 * reports load errors to messageHandler, which fills and shows helpDialog, and that dialog's OK
 * then triggers the help close button.
 */
package si.dormetro.mymeasures;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Owns the folder list, its storage and the help dialog. The context must be an
 * AbstractMyMeasuresActivity because several methods cast it.
 */
public class MainController {

    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;
    private static final String TAG = "Controller";

    ArrayList cachedList;
    /**
     * Top-level folders; the image methods read the selected folder as
     * folders.get(folderView.selectedIndex), so this list must stay in step with the selector.
     */
    ArrayList<FolderItem> folders = new ArrayList<FolderItem>();
    Context context;
    RelativeLayout rootLayout;
    LinearLayout helpLayout;
    LinearLayout optionsLayout;
    FolderManipulate folderView;
    ImageManipulate imageGrid;
    FolderOptionsPanel optionsPanel;
    ViewFlipper optionsFlipper;
    DrawEditor drawEditor;
    SurfaceView surfaceView;
    FolderStore storage;
    /**
     * Receives code 1 or 2 from HelpWebViewClient and shows helpDialog with the matching text.
     */
    Handler messageHandler = new HelpMessageHandler(this);
    AlertDialog helpDialog;

    /**
     * Views are looked up in rootLayout, so it must already hold the image grid, options flipper
     * and folder selector; the help dialog and handler are built before any help page can load.
     */
    public MainController(Context context, RelativeLayout rootLayout) {
        this.context = context;
        this.rootLayout = rootLayout;
        imageGrid = (ImageManipulate) this.rootLayout.findViewById(R.id.RelativeLayoutImagesMain);
        optionsFlipper = (ViewFlipper) this.rootLayout.findViewById(R.id.ViewFlipperOptions);
        folderView = (FolderManipulate) this.rootLayout.findViewById(R.id.FoldersSelect);

        //create the help dialog..
        createHelpDialog();


        drawEditor = new DrawEditor(this.context);

        //create the storage
        storage = new FolderStore(this.context, false, this);
        // Fills folders from storage. A default folder is added when none exist, so later index
        // lookups find at least one folder.
        storage.load(folders);
        //create if necessary a new one..
        if (folders.isEmpty()) {
            storage.createDefaultFolder(folders);
        }
        // The views get their owner only after folders is populated.
        folderView.setOwner(this);
        imageGrid.bindModel(this);
        optionsPanel = new FolderOptionsPanel(this);

        // Writes the list, including a newly created default folder, back to the data root, since
        // the empty path selects storage.dataPath.
        saveFolders(folders, "");
    }

    /**
     * Builds the help page and its error dialog, giving the dialog's OK handler the close button
     * so that dismissing an error also leaves the help page.
     */
    private void createHelpDialog() {
        helpLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.help_layout, null);
        Button closeButton = (Button) helpLayout.findViewById(R.id.buttonHelpClose);
        Button contactButton = (Button) helpLayout.findViewById(R.id.buttonHelpContact);

        AlertDialog.Builder helpDialogBuilder = new AlertDialog.Builder(context);
        helpDialogBuilder.setMessage(context.getResources().getString(R.string.help_connection_problem))
                .setCancelable(true)
                .setPositiveButton(R.string.ok,
                        new HelpErrorOkClickListener(this, closeButton)
                );
        helpDialog = helpDialogBuilder.create();


        WebView webView = (WebView) helpLayout.findViewById(R.id.webkitWebView1);
        webView.setWebViewClient(new HelpWebViewClient(this));

        webView.setBackgroundColor(Color.BLACK);

        closeButton.setOnClickListener(new HelpCloseClickListener(this));

        contactButton.setOnClickListener(new ContactClickListener(this));

    }

    /**
     * Starts an ACTION_SEND intent with the support recipient and the app name as subject, casting
     * the context to the activity to start it.
     */
    final void sendSupportEmail() {

        String[] TO = {"support@vendor.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "My Measures");

        emailIntent.setType("plain/text");

        ((AbstractMyMeasuresActivity) context).startActivity(emailIntent);
    }

    public void saveSelectedImages() {
        // The selected folder's images are stored under parentPath + "/f" + type, so a folder with
        // type 3 saves to "<parentPath>/f3".
        storage.saveImages(folders.get(folderView.selectedIndex).items, folders.get(folderView.selectedIndex).parentPath + "/f" + folders.get(folderView.selectedIndex).type);
    }

    /**
     * An empty path saves to storage.dataPath itself and any other path to a subfolder, so "trips"
     * becomes dataPath + "/trips".
     */
    public void saveFolders(ArrayList container, String path) {
        if (!path.equals("")) {
            storage.saveFolders(container, storage.dataPath + "/" + path);
        } else {
            storage.saveFolders(container, storage.dataPath);
        }
    }

    /**
     * The new id is one above storage's highest, so with a maximum of 7 the folder gets 8. The
     * folder is registered with storage, appended to container, and the whole container is saved
     * using the same directory rule as saveFolders.
     */
    public void addFolder(ArrayList container, String name, String path) {
        if (!path.equals("")) {
            FolderItem temp = new FolderItem(context, storage.getMaxFolderId() + 1, name, storage.dataPath + "/" + path);
            storage.addFolder(temp);
            container.add(temp);
            storage.saveFolders(container, storage.dataPath + "/" + path);
        } else {
            FolderItem temp = new FolderItem(context, storage.getMaxFolderId() + 1, name, storage.dataPath);
            storage.addFolder(temp);
            container.add(temp);
            storage.saveFolders(container, storage.dataPath);
        }
    }

    /**
     * Does nothing unless at least two folders exist, so the last folder is never removed.
     * Removing the selected folder moves the selection to index 0 and shows folders.get(0) in the
     * image grid.
     */
    public void removeFolder(FolderItem item) {
        if (folders.size() >= 2) {
            if (item == folderView.items.get(folderView.selectedIndex)) {
                folderView.selectedIndex = 0;
                storage.deleteFolder(item);
                folderView.items.remove(item);
                folders.remove(item);
                imageGrid.setPageData(folders.get(0));
            } else {
                // Removing a folder before the selected one shifts the selection down with it.
                if (folderView.items.indexOf(item) < folderView.selectedIndex) folderView.selectedIndex--;
                // With the selection at 3, removing index 1 leaves it at 2, still on the same
                // folder.
                storage.deleteFolder(item);
                folderView.items.remove(item);
                folders.remove(item);
            }
        }
    }

    /**
     * Drops the image from the selected folder's list, then deletes it from storage.
     */
    public void removeItem(ImageItem item) {
        folders.get(folderView.selectedIndex).items.remove(item);
        storage.deleteImage(item);
    }

    public void saveItem(ImageItem item, FolderItem folder) {
        // Moves the image to the target folder's path, built as parentPath + "/f" + type.
        storage.moveImage(item, folder.parentPath + "/f" + folder.type);
    }

    /**
     * Enables JavaScript and loads one of two help pages by license type: 1 or 3 picks the first
     * and 2 or 4 the second, with the device language code, such as "en", as the dl parameter. Any
     * other type loads nothing.
     */
    public void openHelp() {
        WebView webView = (WebView) helpLayout.findViewById(R.id.webkitWebView1);
        webView.getSettings().setJavaScriptEnabled(true);
        if (((AbstractMyMeasuresActivity) context).getLicenseType() == 1 || ((AbstractMyMeasuresActivity) context).getLicenseType() == 3) {
            String url = "http://www.vendor.example/MyMeasuresHelp/android.php?dl=" + Locale.getDefault().getLanguage();
            webView.loadUrl(url);
        }
        else if (((AbstractMyMeasuresActivity) context).getLicenseType() == 2 || ((AbstractMyMeasuresActivity) context).getLicenseType() == 4) {
            String url = "http://www.vendor.example/MyMeasuresHelp/android_lite.php?dl=" + Locale.getDefault().getLanguage();
            webView.loadUrl(url);
        }
    }

    public void saveImages(FolderItem folder) {
        storage.saveImages(folder.items, folder.parentPath + "/f" + folder.type);
    }

    /**
     * Registers the image with storage, appends it to the selected folder and then rewrites that
     * folder's whole image list.
     */
    public void addItem(ImageItem item) {
        storage.addImage(item);
        folders.get(folderView.selectedIndex).items.add(item);
        saveImages(folders.get(folderView.selectedIndex));
    }

}
