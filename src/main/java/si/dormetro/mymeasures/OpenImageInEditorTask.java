/*
 * Runnable that loads the manipulator's item at a stored position into the holder's draw editor,
 * then posts a follow-up task to the editor's main image view.
 */
package si.dormetro.mymeasures;

class OpenImageInEditorTask implements Runnable {
	final ImageManipulate manipulator;

	private int position;

	public OpenImageInEditorTask(ImageManipulate im, int position) {
		this.manipulator = im;
		this.position = position;
	}

	@Override
	public void run() {
		DrawEditor editor = this.manipulator.holder.drawEditor;
		// The position is fixed at construction, so items must still have an entry there when run
		// executes.
		editor.loadImage(this.manipulator.items.get(this.position));
		// refit the image once the view has been updated
		editor.getMainImage().post(new FitImageToParentTask(editor, editor.getMainImage()));
	}
}
