/*
 * Declares three no-argument hooks, run, onFinish and onCancel, for implementers to supply.
 */
package com.app.impossibletosleep;

public interface Callback {
	public void run();
	public void onFinish();
	public void onCancel();
}
