/*
 * Builds a Ticker that adds one frame period to an accumulator on each tick. It fires on the first
 * tick and then whenever the accumulator passes one sample period, logging its state on every
 * call.
 */
package unnamed;

import apkmanager.stringen.v1.H1e40f260;

public final class TickerFactory {
	public static final Ticker createTicker(int frameRate, int sampleRate) {
		return new Ticker() {
			public double timeOut;
			public int frameCount;
			public final double timeInc = 1./frameRate;
			public final double timePer = 1./sampleRate;
			public final Log2 log = new Log2(H1e40f260._se_v1("").intern());
			
			@Override
			public boolean tick(long newTime) {
				timeOut += timeInc;
				frameCount++;
				String text = H1e40f260._se_v1("").intern();
				String text1 = H1e40f260._se_v1("").intern();
				if (frameCount == 1) {
					log.write(H1e40f260._se_v1("").intern() + timeOut + text1 + timeInc + text + timePer);
					return true;
				}
				if (timeOut > timePer) {
					// Subtracting the period instead of resetting keeps the remainder; at 30
					// frames and 10 samples per second it fires about every third tick.
					timeOut -= timePer;
					log.write(H1e40f260._se_v1("").intern() + timeOut + text1 + timeInc + text + timePer);
					return true;
				}
				log.write(H1e40f260._se_v1("").intern() + timeOut + text1 + timeInc + text + timePer);
				return false;
			}
		};
	}
}
