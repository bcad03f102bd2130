/*
 * Mutable holder for one cached frame's bytes, offset and sort index.
 */
package com.fenrorel.video.codec;

public class CarmeraFrameInfo {
    public byte[] frameDate;
	public int offset;
	public int frameIndex;
}
