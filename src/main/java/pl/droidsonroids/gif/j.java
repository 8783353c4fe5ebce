package pl.droidsonroids.gif;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

class j extends k{
	j(b_2 parentDrawable) {
		super(parentDrawable);
	}

	@Override
	public void a() {
		// A negative delay ends the animation: the next frame time is cleared and the running flag
		// drops.
		final long delay = c.f.a(c.e);
		if (delay >= 0) {
			c.c = SystemClock.uptimeMillis() + delay;
			if (c.isVisible() && c.b && !c.h) {
				c.a.remove(this); // Drop a run of this task that is still queued before scheduling it again
				c.j = c.a.schedule(this, delay, TimeUnit.MILLISECONDS);
			}
			// On the last frame with listeners registered, a message for them is posted at the
			// next frame time.
			if (!c.g.isEmpty() && c.d() == c.f.o() - 1) {
				c.i.sendEmptyMessageAtTime(c.e(), c.c);
			}
		} else {
			c.c = Long.MIN_VALUE;
			c.b = false;
		}
		//post an invalidation message if none is pending while the drawable is visible
		if (c.isVisible() && !c.i.hasMessages(-1)) {
			c.i.sendEmptyMessageAtTime(-1, 0);
		}
	}
}
