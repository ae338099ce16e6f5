package com.evrotia.goscreenlock.theme.scene.getjar.guide;

import android.os.Message;

final class AutoScrollTask implements Runnable {
	final ViewPageActivity activity;

	AutoScrollTask(ViewPageActivity activity_)
	{
		activity = activity_;
	}

	@Override
	public final void run() {
		// Posts a what 4 message every 1.5 s until autoScrollStopped is set or the thread is
		// interrupted; the first after 1.5 s, so that the first page is shown.
		while (!activity.autoScrollStopped && !Thread.currentThread().isInterrupted()){
			try{ 
				Thread.sleep(1500);
				Message message = new Message();
				message.what = 4;
				activity.autoScrollHandler.sendMessage(message);
			}catch(InterruptedException e){
				// Restores the interrupt flag so the loop condition sees it and ends.
				Thread.currentThread().interrupt();
			}
		}
	}
}
