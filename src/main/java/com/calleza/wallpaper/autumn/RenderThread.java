package com.calleza.wallpaper.autumn;

import android.os.SystemClock;
import android.util.Log;

import com.calleza.wallpaper.autumn.application.Settings;
import com.calleza.wallpaper.autumn.util.GlobalScale;

import java.util.LinkedList;

/** Runs queued tasks and updates the renderer at the configured frame rate. */
public class RenderThread extends Thread
{
	/** true if thread is to stop */
	private boolean stopped = false;
	/** the Instance to wait on */
	private Object lock = new Object();
	/** true if rendering is to be paused */
	private boolean paused = true;
	/** the internal Renderer Instance */
	private WallpaperRenderer renderer;
	/** time elapsed between frame */
	private float elapsed;
	/** the minimum duration of a frame in milliseconds */
	private int frameDelay;
	/** the queued tasks */
	private LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();
	/** The task taken from the queue */
	private Runnable pendingTask;
	/** ratio of the default frame rate to the configured frame rate */
	private float speedFactor;

	/**
	 * Creates a new RenderThread instance.
	 *
	 * @param renderer the renderer to update
	 */
	public RenderThread(WallpaperRenderer renderer)
	{
		this.renderer = renderer;
		updateFrameRate();
	}

	@Override
	public void run()
	{
		long frameStartTime;

		// stopped is read outside the lock here; after quit it is caught by the check below the
		// wait.
		while (!stopped)
		{
			/** wait for render gate to wake up */
			synchronized (lock)
			{
				while (paused)
				{
					try
					{
						lock.wait();
					}
					catch (InterruptedException e)
					{
					}
				}
			}

			// Checked again after waking, because quit clears paused to release the wait.
			if (stopped)
			{
				taskQueue.clear();
				renderer = null;
				return;
			}

			frameStartTime = SystemClock.uptimeMillis();

			/** perform any scheduled tasks */
			synchronized (this)
			{
				if (!taskQueue.isEmpty())
				{
					// At most one task runs per loop, and a loop that runs a task skips the frame
					// update.
					pendingTask = taskQueue.removeFirst();
				}
			}

			if (pendingTask != null)
			{
				pendingTask.run();
				pendingTask = null;
			}
			else
			{
				/** update the scene */
				renderer.update();

				long renderTime = (SystemClock.uptimeMillis() - frameStartTime);

				/** we will be rendering faster than desired, take a little nap */
				if (frameDelay > renderTime)
				{
					try
					{
						Thread.sleep(frameDelay - renderTime);
					}
					catch (InterruptedException e)
					{
						Log.e("WorkerThread", "Exception during Thread.sleep().", e);
					}
				}

				// elapsed is 1.0 when a frame takes exactly the target time; at 30 fps a 50 ms
				// frame gives 1.5.
				elapsed = ((SystemClock.uptimeMillis() - frameStartTime) * Settings.getFpsCount()) / 1000f;

				/** speed up, slow down the scene */
				elapsed *= speedFactor;

				/** publish the frame time scale */
				GlobalScale.setScale(elapsed);
			}
		}
	}

	public void updateFrameRate()
	{
		// Tasks scale by default/configured fps so scene speed does not depend on the fps setting;
		// at default 30 and setting 60 the factor is 0.5.
		speedFactor = Settings.getDefaultFpsCount() / ((float)Settings.getFpsCount());
		// Integer division in milliseconds; 60 fps gives 16, not 16.67.
		frameDelay = 1000 / Settings.getFpsCount();
	}

	synchronized public void post(Runnable runnable)
	{
		// Same monitor as the removal in run, so posts from other threads are not lost.
		taskQueue.add(runnable);
	}

	/** Tells the thread to terminate. */
	public void quit()
	{
		synchronized (lock)
		{
			paused = false;
			stopped = true;
			lock.notifyAll();
		}
	}

	/** Pauses the worker thread. */
	public void pause()
	{
		synchronized (lock)
		{
			// No notify is needed; the loop sees the flag at its next wait check.
			paused = true;
		}
	}

	/** Resumes the worker thread. */
	public void resumeThread()
	{
		synchronized (lock)
		{
			paused = false;
			lock.notifyAll();
		}
	}
}
