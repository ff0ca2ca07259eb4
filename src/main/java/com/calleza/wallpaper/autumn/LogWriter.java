package com.calleza.wallpaper.autumn;

import android.util.Log;

import java.io.Writer;

/**
 * A Writer that sends each written line to the verbose log.
 */
class LogWriter extends Writer
{
	/** The StringBuilder to accumulate log */
	private StringBuilder buffer = new StringBuilder();

	@Override
	public void close()
	{
		flushLine();
	}

	@Override
	public void flush()
	{
		flushLine();
	}

	@Override
	public void write(char[] chars, int offset, int length)
	{
		// Each newline ends a line and is never stored; text after the last newline waits in the
		// buffer until flush or close.
		for (int i = 0; i < length; i++)
		{
			char c = chars[offset + i];
			if (c == '\n')
			{
				flushLine();
			}
			else
			{
				buffer.append(c);
			}
		}
	}

	private void flushLine()
	{
		// Empty lines are skipped, so repeated flushes or a close after a flush log nothing.
		if (buffer.length() > 0)
		{
			Log.v("GLSurfaceView", buffer.toString());
			buffer.delete(0, buffer.length());
		}
	}
}
