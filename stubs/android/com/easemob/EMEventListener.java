// Stand-in for the Easemob chat SDK 2.x (the chat service): a listener registered with EMChatManager, told of each new message.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
