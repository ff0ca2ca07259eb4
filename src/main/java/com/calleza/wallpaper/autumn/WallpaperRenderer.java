package com.calleza.wallpaper.autumn;

import com.calleza.wallpaper.autumn.application.Settings;
import com.calleza.wallpaper.autumn.background.BackgroundImage;
import com.calleza.wallpaper.autumn.background.BackgroundRenderer;
import com.calleza.wallpaper.autumn.background.LeafSystem;
import com.calleza.wallpaper.autumn.rect.FloatRect;
import com.calleza.wallpaper.autumn.texture.TextureManager;

public class WallpaperRenderer
{
	/** the height of the actual visible view */
	private int height;
	/** the width of the actual visible view */
	private int width;

	/** the backdrop image */
	private BackgroundImage backgroundImage;
	/** the backdrop */
	private BackgroundRenderer backgroundRenderer;
	/** the falling leafs system */
	private LeafSystem leafSystem;

	/** the texture manager handed to the leaf system */
	private TextureManager textureManager;

	/** the base far view matrix */
	private Camera farLayer = new Camera();
	/** the base near view matrix */
	private Camera nearLayer = new Camera();

	/** the horizontal offset from ([0..1] range). 0 for left, 1 for right, 0.5 for center */
	private float offset;

	/**
	 * Creates a WallpaperRenderer instance.
	 */
	public WallpaperRenderer()
	{
		backgroundImage = new BackgroundImage();
	}

	/**
	 * Notify when the view size is set.
	 *
	 * @param width  width of the view
	 * @param height height of the view
	 */
	public void setSize(int width, int height)
	{
		// restart everything from scratch if surface or rotation changed
		if (this.width != width || this.height != height)
		{
			this.width = width;
			this.height = height;

			farLayer.setViewport(width, height);
			nearLayer.setViewport(width, height);

			createBackground();
			createLeafSystem();
		}

		offset = 0.5f;
		applyOffset(offset);
	}

	/**
	 * Create the backdrop.
	 */
	private void createBackground()
	{
		// The backdrop is 1.5 times the view width so there is room to pan; for a 720 wide view it
		// is 1080.
		backgroundImage.setViewSize((int) (width * 1.5f), height);
		backgroundImage.setFileName(Settings.getBackground());

		backgroundRenderer = new BackgroundRenderer(backgroundImage);
		backgroundRenderer.setScale(backgroundImage.getViewWidth(), backgroundImage.getViewHeight());
	}

	/**
	 * Create the leaf system.
	 */
	private void createLeafSystem()
	{
		// Leaves span twice the view width, centered on the origin, so they cover the whole scroll
		// range. height / 2 is integer division, so odd heights round toward zero on the bottom
		// edge.
		FloatRect bounds = new FloatRect(-width, height / 2.0f, width, -height / 2);

		// textureManager must be set through setTextureManager before the first setSize, or the leaf
		// system gets null.
		leafSystem = new LeafSystem(textureManager, bounds);
	}

	/**
	 * Update the leaf system by one frame.
	 */
	synchronized public void update()
	{
		leafSystem.update();
	}

	/**
	 * Draw the leaves with the near layer.
	 */
	synchronized public void drawFront()
	{
		leafSystem.draw(nearLayer);
	}

	/**
	 * Draw the backdrop with the far layer.
	 */
	synchronized public void drawBack()
	{
		backgroundRenderer.draw(farLayer);
	}

	synchronized public void reloadTexture() {
		backgroundImage.setFileName(Settings.getBackground());
	}

	/**
	 * Recreate the leaf system.
	 */
	synchronized public void recreateLeafSystem()
	{
		createLeafSystem();
	}

	/**
	 * Refresh the scale of the leaf system.
	 */
	synchronized public void refreshLeafScale()
	{
		leafSystem.refreshScale();
	}

	/**
	 * Scroll the wallpaper with a delta x.
	 *
	 * @param dx the delta x
	 */
	public void scroll(float dx)
	{
		// A drag of one full view width moves the offset by 0.5, so two widths go from edge to
		// edge; width must not be zero.
		float v = dx / width;

		offset -= v * 0.5f;

		// Clamps to [0..1] so the view never pans past the backdrop.
		if (offset <= 0)
		{
			offset = 0;
		}
		else if (offset >= 1)
		{
			offset = 1;
		}

		applyOffset(offset);
	}

	/**
	 * Set the absolute offset for the wallpaper.
	 *
	 * @param offset the offset
	 */
	public void setOffset(float offset)
	{
		// Unlike scroll, the stored offset is not updated and the value is not clamped.
		applyOffset(offset);
	}

	/**
	 * Apply the offset offset to the layers to move the view.
	 *
	 * @param offset the horizontal offset [0..1] range
	 */
	private void applyOffset(float offset)
	{
		// Maps [0..1] to [0.5..-0.5]; at 0.5 both layers sit centered.
		offset = 0.5f - offset;

		// The far layer moves only by the backdrop's extra width, the near layer by a full width,
		// which gives parallax. With width 720 and scale 1080 at offset 0, far moves 180 and near
		// 360.
		farLayer.setPosition((backgroundRenderer.getScaleX() - width) * offset, 0);
		nearLayer.setPosition(width * offset, 0);
	}

	/**
	 * Sets the associated TextureManager.
	 *
	 * @param textureManager the TextureManager to set
	 */
	public void setTextureManager(TextureManager textureManager)
	{
		this.textureManager = textureManager;
	}
}
