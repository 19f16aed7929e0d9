package com.obtedor.handler;

/**
 * The frame-taking session VideoStreamObs reports to. Nothing in the app starts one, so there is
 * no decoding for the stop signal to end.
 */
public class EveryframeHandler2 {

	public void setStopFlag() {
	}
}
