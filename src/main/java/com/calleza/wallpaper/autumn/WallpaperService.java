package com.calleza.wallpaper.autumn;

import android.opengl.GLES20;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.calleza.wallpaper.autumn.application.SettingListener;
import com.calleza.wallpaper.autumn.application.Settings;
import com.calleza.wallpaper.autumn.geometry.GeometryRegistry;
import com.calleza.wallpaper.autumn.shader.ProgramRegistry;
import com.calleza.wallpaper.autumn.texture.TextureManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The live wallpaper: leaves falling over a picture, drawn with OpenGL ES 2.0.
 */
public class WallpaperService extends android.service.wallpaper.WallpaperService
{
	@Override
	public Engine onCreateEngine()
	{
		return new WallpaperEngine();
	}

	/**
	 * Draws through a GL view on the engine's surface; RenderThread advances the leaves.
	 */
	class WallpaperEngine extends Engine implements Renderer, SettingListener
	{
		/** the GL view drawing into the engine's surface */
		private BaseGLSurfaceView view;
		/** the scene */
		private WallpaperRenderer renderer;
		/** the leaf atlas */
		private TextureManager textureManager;
		/** advances the scene and runs the setting changes */
		private RenderThread renderThread;
		/** true once the scene has its first size */
		private volatile boolean sized;
		/** x of the last touch event */
		private float lastTouchX;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);

			// The registries fill here; their GL uploads wait for onSurfaceCreated, when a context
			// exists.
			GeometryRegistry.getInstance().registerGeometries();
			ProgramRegistry.getInstance().registerPrograms();

			textureManager = new TextureManager();
			textureManager.load();

			renderer = new WallpaperRenderer();
			renderer.setTextureManager(textureManager);
			renderThread = new RenderThread(renderer);

			// The view draws into the engine's surface and gets its surface callbacks.
			view = new BaseGLSurfaceView(WallpaperService.this)
			{
				@Override
				public SurfaceHolder getHolder()
				{
					return getSurfaceHolder();
				}
			};
			view.setEGLContextClientVersion(2);
			view.setEGLConfigChooser(new ColorDepthChooser(view, false));
			// Programs, geometries and the backdrop are uploaded once a context, so keep it.
			view.setPreserveEGLContextOnPause(true);
			// setRenderer starts the GL thread, so the version, chooser and preserve flag must be
			// set before it.
			view.setRenderer(this);

			setTouchEventsEnabled(true);
			// Changes may arrive from any thread; onSettingChanged hands them to RenderThread.
			Settings.addListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			super.onVisibilityChanged(visible);

			if (visible)
			{
				// The GL thread and RenderThread pause and resume together, so a hidden wallpaper
				// neither draws nor advances.
				view.onResume();
				renderThread.resumeThread();
			}
			else
			{
				view.onPause();
				renderThread.pause();
			}
		}

		@Override
		public void onDestroy()
		{
			// Removed first, so no change is posted to a RenderThread that is quitting.
			Settings.removeListener(this);
			renderThread.quit();
			view.onDestroy();

			super.onDestroy();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset)
		{
			// Until the first onSurfaceChanged the renderer has no size, so offsets are dropped;
			// they are also ignored while drags scroll.
			if (sized && Settings.isScrollHome())
			{
				renderer.setOffset(xOffset);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event)
		{
			// lastTouchX follows every event, a press too, so a move is measured from the last
			// point. Example: press at 200, move to 560 scrolls 360.
			float x = event.getX();

			if (sized && !Settings.isScrollHome() && event.getActionMasked() == MotionEvent.ACTION_MOVE)
			{
				renderer.scroll(x - lastTouchX);
			}

			lastTouchX = x;
		}

		@Override
		public void onSettingChanged(final String setting)
		{
			// Run on RenderThread, so the renderer is changed on the thread that advances it.
			renderThread.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Keys not listed need nothing here; scroll_home is read at each offset or
					// touch event.
					if ("background".equals(setting))
					{
						renderer.reloadTexture();
					}
					else if ("leaf_count".equals(setting))
					{
						renderer.recreateLeafSystem();
					}
					else if ("leaf_size".equals(setting))
					{
						renderer.refreshLeafScale();
					}
					else if ("fps".equals(setting))
					{
						renderThread.updateFrameRate();
					}
				}
			});
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			// Called again after a lost context, so every GL resource is uploaded anew each time.
			GeometryRegistry.getInstance().uploadAll();
			textureManager.uploadAll();

			// The leaves' transparent ground shows the backdrop.
			GLES20.glEnable(GLES20.GL_BLEND);
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			GLES20.glViewport(0, 0, width, height);
			renderer.setSize(width, height);

			// RenderThread starts on the first size only; a thread cannot be started twice, so
			// later sizes only resize.
			if (!sized)
			{
				sized = true;
				renderThread.start();
			}
		}

		@Override
		public void onDrawFrame(GL10 gl)
		{
			// Only colour is cleared; the backdrop is drawn first and the leaves blend over it.
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			ProgramRegistry.getInstance().get("tex").use();
			renderer.drawBack();

			ProgramRegistry.getInstance().get("leaf").use();
			renderer.drawFront();
		}
	}
}
