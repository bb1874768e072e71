package si.dormetro.mymeasures;

/**
 * Posted to the flipper after the flip is requested. position was checked against items.size()
 * when the task was created.
 */
class ScrollToItemTask implements Runnable {
	final ImageManipulate manipulator;

	private int position;

	public ScrollToItemTask(ImageManipulate im, int position) {
		this.manipulator = im;
		this.position = position;
	}

	@Override
	public void run() {
		this.manipulator.holder.detailView.showItem(this.manipulator.items.get(this.position));
		this.manipulator.holder.detailView.getPager().refreshPage();
	}
}
