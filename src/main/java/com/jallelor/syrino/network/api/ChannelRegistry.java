/*
 * A process-wide singleton that hands out increasing request ids and maps each id to its open
 * channel, so a request that has finished or been disposed can shut its own channel down by id.
 */
package com.jallelor.syrino.network.api;

import android.util.SparseArray;

import com.jallelor.syrino.network.grpc.ChannelFactory;
import com.jallelor.syrino.util.AppLog;

import io.grpc.Channel;

public class ChannelRegistry {
	private static final ChannelRegistry INSTANCE = new ChannelRegistry();

	private int counter = 0;
	private SparseArray<Channel> channels = new SparseArray<>();

	private ChannelRegistry() {
	}

	public static ChannelRegistry getInstance() {
		return INSTANCE;
	}

	public int nextId() {
		synchronized(INSTANCE) {
			counter++;
			return counter;
		}
	}

	public void putChannel(int id, Channel channel) {
		synchronized(INSTANCE) {
			channels.put(id, channel);
			AppLog.debug(channel);
		}
	}

	public void removeChannel(int id) {
		synchronized(INSTANCE) {
			Channel channel = channels.get(id);
			// An unknown or already removed id returns quietly, so a second removal for the same
			// request does nothing.
			if (channel == null) {
				return;
			}
			ChannelFactory.shutdownChannel(channel);
			channels.delete(id);

			AppLog.debug(id);
		}
	}
}
