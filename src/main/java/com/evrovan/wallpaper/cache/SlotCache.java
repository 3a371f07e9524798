/*
 * Holds up to three CacheSlots keyed by position, with all access under one lock. takeSlot removes
 * and returns a matching slot and sets mIdle to whether it missed. offer stores a slot and returns
 * that flag, and clear empties the array.
 */
package com.evrovan.wallpaper.cache;

import java.util.concurrent.locks.ReentrantLock;

public class SlotCache {

	private CacheSlot[] mSlots = new CacheSlot[3];
	private ReentrantLock mLock = new ReentrantLock();
	/**
	 * True after clear or a takeSlot that found nothing, false after a hit; offer reports it.
	 */
	private volatile boolean mIdle = true;

	public CacheSlot takeSlot(int position) {
		mLock.lock();
		try {
			int exactIdx = -1;
			int nextIdx = -1;
			int prevIdx = -1;
			for (int i = 0; i < mSlots.length; ++i) {
				if(mSlots[i] != null){
					if (mSlots[i].key == position) //找到正确索引值
						exactIdx = i;
					if (mSlots[i].key - position == 1)//找到下一个索引值
						nextIdx = i;
					if (mSlots[i].key - position == -1)//找到上一个索引值
						prevIdx = i;
				}
			}

			// An exact key beats the neighbours, and the next key beats the previous one: keys
			// {4,6,5} with position 5 give 5, and keys {4,6} give 6.
			if (exactIdx != -1) {
				CacheSlot slot = mSlots[exactIdx];
				mSlots[exactIdx] = null;
				mIdle = false;
				return slot;

			} else {
				if (nextIdx != -1) {
					CacheSlot slot = mSlots[nextIdx];
					mSlots[nextIdx] = null;
					mIdle = false;
					return slot;
				}
				if (prevIdx != -1) {
					CacheSlot slot = mSlots[prevIdx];
					mSlots[prevIdx] = null;
					mIdle = false;
					return slot;
				}
			}
			mIdle = true;
			return null;
		} finally {
			mLock.unlock();
		}
	}

	public void clear() {
		mLock.lock();
		try {
			for (int i = 0; i < mSlots.length; ++i) {
				mSlots[i] = null;
			}
			mIdle = true;
		} finally {
			mLock.unlock();
		}
	}

	public boolean offer(CacheSlot slot) {
		mLock.lock();
		try {
			// In index order, the first slot that is empty or keyed 3 or more away takes the new
			// slot. A same-key slot met first keeps the old one, and otherwise the new slot is
			// dropped. E.g. keys {1,2,3} offered 5 replace key 1.
			for (int i = 0; i < mSlots.length; ++i) {
				if (mSlots[i] == null) {
					mSlots[i] = slot;
					break;
				}
				if(slot.key == mSlots[i].key){
					break;
				}
				if (Math.abs(slot.key - mSlots[i].key) >= 3) { //当前索引与缓存值相差3个或以上，则替换
					mSlots[i] = slot;
					break;
				}
			}

			return mIdle;
		} finally {
			mLock.unlock();
		}
	}
}
