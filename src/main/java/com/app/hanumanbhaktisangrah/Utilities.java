package com.app.hanumanbhaktisangrah;

public class Utilities {

	/**
	 * Formats milliseconds as m:ss, or h:mm:ss from one hour on.
	 */
	public String milliSecondsToTimer(long milliseconds) {
		// The division truncates, so 3,599,999 ms gives 59:59 and 3,600,000 ms gives 1:00:00.
		long totalSeconds = milliseconds / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format("%d:%02d", minutes, seconds);
	}
}
