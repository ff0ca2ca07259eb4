package com.calleza.wallpaper.autumn;

/**
 * A <code>EGLConfigChooser</code> that selects for RGB_8 and optionally a depth buffer.
 */
class ColorDepthChooser extends ComponentSizeChooser {
	/**
	 * Construct a <code>EGLConfigChooser</code> that selects for RGB_8 and optionally for a depth buffer.
	 *
	 * @param hasDepth if <code>true</code> then select for a suitable 16-bit depth buffer. if
	 *                 <code>false</code> ignore the depth buffer.
	 */
	public ColorDepthChooser(BaseGLSurfaceView view, boolean hasDepth)
	{
		// Alpha and stencil sizes are 0; depth is 16 bits only when hasDepth is true, else 0.
		super(view, 8, 8, 8, 0, hasDepth ? 16 : 0, 0);
	}
}
