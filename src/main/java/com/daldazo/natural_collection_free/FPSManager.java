package com.daldazo.natural_collection_free;

/**
 * Paces frames to a fixed rate: state() is called once a frame and gives the nanoseconds left
 * until that frame's end, or 0 when the frame is already late.
 */
public class FPSManager {
	private final long frameTime;
	private long nextTime = System.nanoTime();

	public FPSManager(int fps) {
		frameTime = 1000000000L / fps;
	}

	public long state() {
		long now = System.nanoTime();
		long left = nextTime - now;
		if (left <= 0) {
			// Late: the next frame is timed from now rather than catching up.
			nextTime = now + frameTime;
			return 0;
		}
		nextTime += frameTime;
		return left;
	}
}
