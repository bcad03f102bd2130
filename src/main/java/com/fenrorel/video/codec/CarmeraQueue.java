package com.fenrorel.video.codec;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class CarmeraQueue {

	// sequence number given to the next stored frame
	private int frameIndex;
	private LinkedList list;
	
	private int listIndex;
	private int size;
	
	public int index_;
	
	public CarmeraQueue(){
		// Must stay 12, because deQueue wraps after slot 11 by a fixed number.
		size=12;
		listIndex=5;
		list = new LinkedList();
		for (int i = 0; i < size; i++) {
			enQueue(new CarmeraFrameInfo());
		}
	}
	
	public void clear() {
		list.clear();
	}

	public boolean QueueEmpty() {
		return list.isEmpty();
	}

	@SuppressWarnings("unchecked")
	public void enQueue(CarmeraFrameInfo data) {
		list.addFirst(data);
	}

	// walks the slots upwards from listIndex, wrapping around to 0
	public CarmeraFrameInfo deQueue() {
		if (!list.isEmpty()) {
			if(listIndex>11){
				listIndex = 0;
			}
			CarmeraFrameInfo info = (CarmeraFrameInfo) list.get(listIndex);
			listIndex++;
			return info;
		}
		return null;
	}

	public int QueueLength() {
		return list.size();
	}
	
	// overwrites the slots round-robin with the latest frame data
	public void changeDate(byte[] data,int off){
		// If clear() has emptied the list, this modulo throws ArithmeticException.
		int index = index_%list.size();
		CarmeraFrameInfo info = (CarmeraFrameInfo) list.get(index);
		info.frameDate = data;
		info.offset = off;
		info.frameIndex = frameIndex;
		// Resetting before the increment keeps index_ positive, so the slot index is never
		// negative.
		if(index_>Integer.MAX_VALUE-1){
			index_ = 0;
		}
		index_ ++;
		
		// Keeping frameIndex positive means the subtraction in MyComparator cannot overflow.
		if(frameIndex>Integer.MAX_VALUE-1){
			frameIndex = 1;
		}
		frameIndex ++;
	}
	
	public boolean isHasDate(){
		// True once changeDate has run at least once.
		if(index_>0){
			return true;
		}
		return false;
	}
	
	public void sortDate(){
		// Slots never written keep frameIndex 0 and sort to the front.
		Collections.sort(list, new MyComparator());
		listIndex = 0;
	}
	
	/** 
	 * Orders frames by ascending frame index.
	 */  
	public class MyComparator implements Comparator<CarmeraFrameInfo> {

		@Override
		public int compare(CarmeraFrameInfo c1, CarmeraFrameInfo c2) {
			return c1.frameIndex - c2.frameIndex;
		}  
	}  
}
