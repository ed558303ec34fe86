/*
 * Forwards authority lookups and new calls to a wrapped Channel, such as the header-intercepted
 * channel that ChannelFactory builds. It also holds the underlying ManagedChannel so that close()
 * can shut down the real connection.
 */
package com.jallelor.syrino.network.api;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;

import java.io.Closeable;

public class ChannelWrapper extends Channel implements Closeable {
	private Channel delegate;
	private ManagedChannel managedChannel;

	public ChannelWrapper(Channel channel, ManagedChannel managedChannel) {
		delegate = channel;
		this.managedChannel = managedChannel;
	}

	@Override
	public String authority() {
		return delegate.authority();
	}

	@Override
	public <RequestT, ResponseT> ClientCall<RequestT, ResponseT> newCall(MethodDescriptor<RequestT, ResponseT> methodDescriptor, CallOptions callOptions) {
		return delegate.newCall(methodDescriptor, callOptions);
	}

	@Override
	public void close() {
		// Starts an orderly shutdown of the real channel, because the intercepted delegate is a
		// plain Channel with no shutdown of its own.
		managedChannel.shutdown();
	}
}
