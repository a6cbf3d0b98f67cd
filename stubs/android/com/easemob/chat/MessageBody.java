// Stand-in for the Easemob chat SDK 2.x (the chat service): the content of an EMMessage.
package com.easemob.chat;

public abstract class MessageBody {
}
