/*
 * Turns an asset image under "images/" into a GL texture that covers the view. It reads the image
 * bounds, decodes the image with a sample size, crops a centered region with the view's aspect
 * ratio, and scales that region into a 512/1024/2048 texture. It then uploads the texture and
 * builds texture coordinates that select only the filled part. Loading is lazy: setViewSize and
 * setFileName clear the flag, and the next isLoaded call rebuilds everything with GL calls, so
 * isLoaded must run on the GL thread. Both setters must have been called before the first load.
 */
package com.calleza.wallpaper.autumn.background;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLUtils;
import android.util.Log;

import com.calleza.wallpaper.autumn.application.App;
import com.calleza.wallpaper.autumn.rect.Size;
import com.calleza.wallpaper.autumn.util.GlErrorChecker;
import com.calleza.wallpaper.autumn.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BackgroundImage {

	/**
	 * Cleared by the setters and set by isLoaded; access goes through synchronized methods.
	 */
	private volatile boolean		loaded;

	private String					fileName;
	private int						textureId;
	private int						texCoordBufferId;

	private int						viewWidth;
	private int						viewHeight;
	private int						targetWidth;
	private int						targetHeight;

	private int						imageWidth;
	private int						imageHeight;
	private int						sampleSize;
	private Bitmap					sourceBitmap;
	private Rect					srcRect;
	private Rect					dstRect;
	private Bitmap					croppedBitmap;

	/**
	 * Loads on demand and returns true once loading succeeds. If load throws, the flag stays false
	 * and the next call tries again.
	 */
	public synchronized boolean isLoaded() {
		if (!loaded) {
			load();
			loaded = true;
		}
		return loaded;
	}

	public synchronized void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		loaded = false;
	}

	public synchronized void setFileName(String name) {
		fileName = name;
		loaded = false;
	}

	public synchronized void load() {
		// Only the header is read here; these bounds feed the sample-size choice before the real
		// decode.
		Size size = readImageSize("images/" + fileName);
		imageWidth = size.getWidth();
		imageHeight = size.getHeight();

		size = computeTextureSize(viewWidth, viewHeight);
		targetWidth = size.getWidth();
		targetHeight = size.getHeight();

		// Example: a 4000x3000 image for a 1000x1000 view has ratio 1.33 > 1, so the sample is
		// 3000/1000 = 3. Floor division keeps the decoded limiting side at least as large as the
		// view (3000/3 = 1000). A result of 0 or 1 decodes at full size.
		sampleSize = computeSampleSize(imageWidth, imageHeight, viewWidth, viewHeight);

		sourceBitmap = decodeBitmap("images/" + fileName, sampleSize);
		// Replaces the header bounds, because the decoder shrank the image by the sample size.
		imageWidth = sourceBitmap.getWidth();
		imageHeight = sourceBitmap.getHeight();

		srcRect = computeCenterCropRect(imageWidth, imageHeight, viewWidth, viewHeight);
		// dstRect sits at the texture origin; the texture area outside it stays transparent.
		dstRect = computeFitRect(srcRect.right - srcRect.left, srcRect.bottom - srcRect.top, targetWidth, targetHeight);

		croppedBitmap = cropBitmap(sourceBitmap, srcRect, dstRect);
		// The full decoded bitmap is no longer needed once the crop has been drawn into
		// croppedBitmap.
		sourceBitmap.recycle();
		sourceBitmap = null;

		// On the first load textureId is 0, which glDeleteTextures ignores.
		glDeleteTextures(1, new int[] { textureId }, 0);
		textureId = uploadTexture(croppedBitmap);

		croppedBitmap.recycle();
		croppedBitmap = null;

		glDeleteBuffers(1, new int[] { texCoordBufferId }, 0);
		// The coordinates cover only dstRect, so the transparent remainder of the texture is never
		// sampled.
		texCoordBufferId = uploadBuffer(computeTexCoords(dstRect, targetWidth, targetHeight));
	}

	/**
	 * Throws if GL returns no texture name. The new texture is left bound to GL_TEXTURE_2D.
	 */
	private int uploadTexture(Bitmap bitmap) {
		int[] textureIds = new int[1];
		glGenTextures(1, textureIds, 0);

		if (textureIds[0] == 0) {
			throw new RuntimeException("Error loading texture.");
		}

		glBindTexture(GL_TEXTURE_2D, textureIds[0]);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
		// GL_REPEAT is allowed in OpenGL ES 2.0 because computeTextureSize only produces
		// power-of-two sizes.
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);
		GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
		GlErrorChecker.checkError();
		System.gc();

		return textureIds[0];
	}

	private int uploadBuffer(float[] data) {
		// 4 bytes per float in native byte order, as GL expects.
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(data);
		buffer.position(0);

		int[] buffers = new int[1];
		glGenBuffers(1, buffers, 0);
		glBindBuffer(GL_ARRAY_BUFFER, buffers[0]);
		glBufferData(GL_ARRAY_BUFFER, 4 * buffer.capacity(), buffer, GL_STATIC_DRAW);
		glBindBuffer(GL_ARRAY_BUFFER, 0);

		buffer.limit(0);
		return buffers[0];
	}

	/**
	 * Corners run (left,top), (left,bottom), (right,top), (right,bottom) to match a triangle
	 * strip. Example: dst 0,0,1024,1822 in a 1024x2048 texture gives u from 0 to 1 and v from 0 to
	 * about 0.89.
	 */
	private float[] computeTexCoords(Rect dst, int targetWidth, int targetHeight) {
		float[] texCoords = new float[8];

		texCoords[0] = (float)dst.left / targetWidth; // u0
		texCoords[1] = (float)dst.top / targetHeight; // v0
		texCoords[2] = texCoords[0]; // u1
		texCoords[3] = (float)dst.bottom / targetHeight; // v1
		texCoords[4] = (float)dst.right / targetWidth; // u2
		texCoords[5] = texCoords[1]; // v2
		texCoords[6] = texCoords[4]; // u3
		texCoords[7] = texCoords[3]; // v3

		return texCoords;
	}

	/**
	 * Reads the targetWidth and targetHeight fields, so it must run after computeTextureSize has
	 * set them in load. FILTER_BITMAP_FLAG gives filtered scaling of the crop.
	 */
	public Bitmap cropBitmap(Bitmap src, Rect srcRect, Rect dstRect) {
		Bitmap dst = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dst);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(src, srcRect, dstRect, paint);
		return dst;
	}

	/**
	 * Returns null if the asset can't be opened. Throws if the stream opens but can't be decoded.
	 * inScaled false stops density scaling, so only the sample size shrinks the image.
	 */
	private Bitmap decodeBitmap(String fileName, int sampleSize) {
		InputStream is = null;
		Bitmap bitmap;

		try {
			is = App.getContext().getAssets().open(fileName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(is, null, options);
			if (bitmap == null) {
				throw new RuntimeException("BackgroundImage: error decoding bitmap from file " + fileName);
			}
		}
		catch (IOException e) {
			Log.e("BackgroundImage", "Error reading file " + fileName + ".");
			return null;
		}
		finally {
			IoUtils.close(is);
		}

		return bitmap;
	}

	/**
	 * inJustDecodeBounds fills only outWidth and outHeight, with no pixel memory. Returns null if
	 * the asset can't be opened.
	 */
	private Size readImageSize(String fileName) {
		InputStream is = null;

		try {
			is = App.getContext().getAssets().open(fileName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			return new Size(options.outWidth, options.outHeight);
		}
		catch (IOException e) {
			Log.e("BackgroundImage", "Error loading file " + fileName + ".");
			return null;
		}
		finally {
			IoUtils.close(is);
		}
	}

	// Picks a texture size of 512, 1024 or 2048 per dimension that covers the view.
	private Size computeTextureSize(int viewWidth, int viewHeight) {
		Size size = new Size();

		// Example: a 720x1280 view gives a 1024x2048 texture. Any side over 1024 gets 2048, even
		// if it is larger than 2048.
		if (viewWidth <= 512) {
			size.setWidth(512);
		}
		else if (viewWidth <= 1024) {
			size.setWidth(1024);
		}
		else {
			size.setWidth(2048);
		}

		if (viewHeight <= 512) {
			size.setHeight(512);
		}
		else if (viewHeight <= 1024) {
			size.setHeight(1024);
		}
		else {
			size.setHeight(2048);
		}

		return size;
	}

	/**
	 * Divides along the side that limits the crop: a wider image than the view is sampled by
	 * height, otherwise by width.
	 */
	private int computeSampleSize(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
		float imageRatio = (float)imageWidth / imageHeight;
		float viewRatio = (float)viewWidth / viewHeight;

		return imageRatio > viewRatio ? imageHeight / viewHeight : imageWidth / viewWidth;
	}

	// Centered part of the image that has the view's aspect ratio.
	private Rect computeCenterCropRect(int textureWidth, int textureHeight, int viewWidth, int viewHeight) {
		// Example: a 1333x1000 bitmap for a 720x1280 view (ratio 0.5625) is wider, so width = 562,
		// d = 385 and the rect is 385,0,947,1000.
		float textureRatio = (float)textureWidth / textureHeight;
		float viewRatio = (float)viewWidth / viewHeight;
		boolean leftAndRight = textureRatio > viewRatio;
		Rect result;

		if (leftAndRight) {
			int width = (int)(textureHeight * viewRatio);
			int d = (textureWidth - width) / 2;
			result = new Rect(d, 0, width + d, textureHeight);
		}
		else {
			int height = (int)(textureWidth / viewRatio);
			int d = (textureHeight - height) / 2;
			result = new Rect(0, d, textureWidth, height + d);
		}

		return result;
	}

	// Largest rect at the origin with the given aspect ratio that fits into maxWidth x maxHeight.
	private Rect computeFitRect(int width, int height, int maxWidth, int maxHeight) {
		Rect rect;
		// Example: a 562x1000 crop (0.562) into 1024x2048 (0.5) is wider, so h = 1024/0.562 = 1822
		// and the rect is 0,0,1024,1822.
		float whRatio = (float)width / height;
		float maxWhRatio = (float)maxWidth / maxHeight;
		boolean wider = whRatio > maxWhRatio;

		if (wider) {
			int h = (int)(maxWidth / whRatio);
			rect = new Rect(0, 0, maxWidth, h);
		}
		else {
			int w = (int)(whRatio * maxHeight);
			rect = new Rect(0, 0, w, maxHeight);
		}

		return rect;
	}

	public int getTextureId() {
		return textureId;
	}

	public int getTexCoordBufferId() {
		return texCoordBufferId;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

}
