/*
 * Keeps observers grouped by tag and calls their update() when notified, for either every group or
 * a single group. A null tag always stands for a private default tag, so untagged calls share one
 * group. Every change and notification runs under synchronized(this), and update() is called while
 * that lock is held.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.BroadcastReceiver;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ObservableBroadcastReceiver extends BroadcastReceiver {
	
	private final Map<Object,CopyOnWriteArrayList<Observer>> mObserverMap = new ConcurrentHashMap<>();

	private final Object mDefaultTag = new Object();

	/**
	 * An observer registered under several tags is updated once for each tag.
	 */
	public void notifyObservers() {
		synchronized(this) {
			for(Map.Entry<Object,CopyOnWriteArrayList<Observer>> entry : mObserverMap.entrySet()) {
				for(Observer observer : mObserverMap.get(entry.getKey())) {
					observer.update();
				}
			}
		}
	}

	public void notifyObservers(Object tag) {
		synchronized(this) {
			tag = (tag == null) ? mDefaultTag : tag;
			CopyOnWriteArrayList<Observer> tempList = mObserverMap.get(tag);
			if(tempList != null && tempList.size() > 0) {
				for(Observer observer : tempList) {
					observer.update();
				}
			}
		}
	}

	public void register(final Observer observer) {
		register(null, observer);
	}

	/**
	 * Registering the same observer twice under one tag is ignored; the group's list is created on
	 * first use.
	 */
	public void register(Object tag, Observer observer) {
		Objects.requireNonNull(observer, "observer == null");

		synchronized(this) {
			tag = (tag == null) ? mDefaultTag : tag;
			CopyOnWriteArrayList<Observer> tempList = mObserverMap.get(tag);
			if(tempList == null) {
				tempList = new CopyOnWriteArrayList<>();
			}
			if(!tempList.contains(observer)) {
				tempList.add(observer);
				mObserverMap.put(tag, tempList);
			}
		}
	}

	/**
	 * Only searches the default-tag group; the observer stays registered under any other tag.
	 */
	public void unregister(Observer observer) {
		synchronized(this) {
			CopyOnWriteArrayList<Observer> tempList = mObserverMap.get(mDefaultTag);
			if(tempList != null) {
				if(tempList.contains(observer)) {
					tempList.remove(observer);
				}
			}
		}
	}

	/**
	 * Drops the whole group for the tag, with null meaning the default group.
	 */
	public void unregister(Object tag) {
		synchronized(this) {
			tag = (tag == null) ? mDefaultTag : tag;
			if(mObserverMap.containsKey(tag)) {
				mObserverMap.remove(tag);
			}
		}
	}

	public void unregister(Object tag, Observer observer) {
		if(observer == null) {
			return;
		}

		synchronized(this) {
			tag = (tag == null) ? mDefaultTag : tag;
			if(mObserverMap.containsKey(tag)) {
				CopyOnWriteArrayList<Observer> tempList = mObserverMap.get(tag);
				if(tempList.contains(observer)) {
					tempList.remove(observer);
				}
			}
		}
	}

	public void unregisterAll() {
		synchronized(this) {
			if(mObserverMap.size() > 0) {
				mObserverMap.clear();
			}
		}
	}

}
