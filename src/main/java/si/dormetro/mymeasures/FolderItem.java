/*
 * Holds one folder's title, parent path and image items together with a view inflated from
 * folder_item, and keeps the edit and share badges on that view in step with the editing and
 * shared flags. Every state change sets a flag, clears running animations and calls
 * updateVisibility. The show and hide variants then play a scale animation on the badge. The
 * enter, exit, mark and clear variants change the same state without animating.
 */
package si.dormetro.mymeasures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class FolderItem{

	/**
	 * Root view inflated from folder_item; every method below looks up the name text, folder image
	 * and the two badges inside it by id.
	 */
	RelativeLayout layout;
	String title;
	String parentPath;
	ArrayList<ImageItem> items;
	/**
	 * editing is checked first in updateVisibility: while it is true only the edit badge is set
	 * visible, and the share badge keeps whatever visibility it had.
	 */
	boolean editing=false;
	boolean shared=false;
	Context context;
	/**
	 * type -1 selects the new-folder image in initViews; any other value shows the closed folder.
	 */
	int type;
	
	public FolderItem(Context context, int type, String title, String parentPath){
		
		this.title = title;
		this.parentPath = parentPath;
		this.type = type;
		items = new ArrayList<ImageItem>();
		this.context = context;
		initViews();
		
		// Starts the folder outside edit mode; the shrink animation ends at scale zero with
		// fill-after, so the edit badge stays collapsed.
		hideEditIcon();
	}
	
	/**
	 * Keeps a reference to the given list rather than a copy. parentPath stays null, and the edit
	 * icon is not hidden here.
	 */
	public FolderItem(Context context,int type, String title, ArrayList items){
		
		this.title = title;
		this.items = items;
		this.context = context;
		this.type = type;
		initViews();
	}

	
	private void initViews(){
		
		layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.folder_item, null);
		
		((TextView)layout.findViewById(R.id.TextViewItemName)).setText(title);
		if(type!=-1)((ImageView)layout.findViewById(R.id.ImageViewItem)).setImageResource(R.drawable.mmv20_folder_closed);
		else ((ImageView)layout.findViewById(R.id.ImageViewItem)).setImageResource(R.drawable.mmv20_folder_new);
		
		updateVisibility();
		
		
	}
	
	public void clearAnimations(){
		
		layout.clearAnimation();
		((ImageView)layout.findViewById(R.id.imageViewEdit)).clearAnimation();
		((ImageView)layout.findViewById(R.id.imageViewShareCheck)).clearAnimation();
		
		layout.clearAnimation();
		layout.clearDisappearingChildren();
		
	}
	
	/**
	 * Swaps the folder image between open and closed; closing also replaces the new-folder image
	 * that initViews set for type -1.
	 */
	public void setOpen(boolean open){
		
		if(open) ((ImageView)layout.findViewById(R.id.ImageViewItem)).setImageResource(R.drawable.mmv20_folder_open);
		else ((ImageView)layout.findViewById(R.id.ImageViewItem)).setImageResource(R.drawable.mmv20_folder_closed);
		
	}
	
	public void updateVisibility(){
		if(editing){
			((ImageView)layout.findViewById(R.id.imageViewEdit)).setVisibility(View.VISIBLE);
		}else{
			// Not editing: shared shows the share badge, otherwise both badges are hidden; when
			// shared, the edit badge's visibility is left as it was.
			if(shared) ((ImageView)layout.findViewById(R.id.imageViewShareCheck)).setVisibility(View.VISIBLE);
			else{
				((ImageView)layout.findViewById(R.id.imageViewEdit)).setVisibility(View.GONE);
				((ImageView)layout.findViewById(R.id.imageViewShareCheck)).setVisibility(View.GONE);
			}
		}
		
	}
	
	public void refresh(){
		
		((TextView)layout.findViewById(R.id.TextViewItemName)).setText(title);
		
		updateVisibility();
		
	}
	
	public void showEditIcon(){
		
		editing=true;
		clearAnimations();
		updateVisibility();
		
		// Grows the edit badge from nothing to full size about its centre over 200 ms; fill-after
		// keeps the final scale once the animation ends.
		ScaleAnimation s = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		s.setDuration(200);
		s.setFillAfter(true);
		((ImageView)layout.findViewById(R.id.imageViewEdit)).startAnimation(s);
		
		
	}
	
	public void hideEditIcon(){
		
		editing=false;
		clearAnimations();
		updateVisibility();
		
		ScaleAnimation s = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		s.setDuration(200);
		s.setFillAfter(true);
		((ImageView)layout.findViewById(R.id.imageViewEdit)).startAnimation(s);
		
		
	}
	
	/**
	 * Same state change as showEditIcon, without the scale animation.
	 */
	public void enterEditMode(){
		
		editing=true;
		clearAnimations();
		updateVisibility();
		
	}
	
	public void exitEditMode(){
		editing=false;
		clearAnimations();
		updateVisibility();
	}

	
public void showShareIcon(){
		
		shared=true;
		clearAnimations();
		updateVisibility();
		
		ScaleAnimation s = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Share badge animations run in 100 ms, half the edit badge's 200 ms.
		s.setDuration(100);
		s.setFillAfter(true);
		((ImageView)layout.findViewById(R.id.imageViewShareCheck)).startAnimation(s);
		
		
	}
	
	public void hideShareIcon(){
		
		shared=false;
		clearAnimations();
		updateVisibility();
		
		ScaleAnimation s = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		s.setDuration(100);
		s.setFillAfter(true);
		((ImageView)layout.findViewById(R.id.imageViewShareCheck)).startAnimation(s);
		
		
	}
	
	/**
	 * Same state change as showShareIcon, without animation.
	 */
	public void markShared(){
		shared=true;
		clearAnimations();
		updateVisibility();
	}
	
	public void clearShared(){
		shared=false;
		clearAnimations();
		updateVisibility();
	}
	
	
}
