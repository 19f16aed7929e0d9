// Stand-in for the Easemob IM SDK's com.easemob.EMConnectionListener: connection state of the chat service.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
