/*
 * Empty final class that declares no constants and no members.
 */
package com.calleza.wallpaper.autumn;

public final class GLConstants
{
}
