/*
 * Tells single from double clicks: a first click starts a 350 ms wait on a new thread, a second
 * click inside it fires OnDoubleClick at once, and otherwise OnSingleClick arrives through a
 * Handler.
 */
package com.privetro.pockitidol.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 双击监听器
 */
public class DoubleClick {

	public static void registerDoubleClickListener(View view,
			final OnDoubleClickListener listener) {
		// With a null listener, the view's existing click listener is left in place.
		if (listener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				private static final int DOUBLE_CLICK_TIME = 350;
				private boolean flag = true;
				// Built with no Looper argument, so it binds to the registering thread's Looper,
				// which must exist; OnSingleClick runs on that thread.
				private Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						View view = (View) msg.obj;
						listener.OnSingleClick(view);
					}
				};

				@Override
				public void onClick(final View v) {
					if (flag) {
						flag = false;
						new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(DOUBLE_CLICK_TIME);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// A second click inside the wait already set flag back to true, so
								// no single click is sent; clicks at 0 and 200 ms give one double
								// click.
								if (!flag) {
									flag = true;
									Message msg = handler.obtainMessage();
									msg.obj = v;
									handler.sendMessage(msg);
								}
							}

						}.start();
					} else {
						flag = true;
						listener.OnDoubleClick(v);
					}
				}
			});
		}
	}
}
