// Stand-in for the Easemob IM SDK's com.easemob.chat.EMMessage: one chat message.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, VOICE, CMD
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	private static final AtomicLong SEQ = new AtomicLong();

	Type type;
	public Direct direct;
	public Status status = Status.CREATE;
	String msgId;
	String from;
	String to;
	long msgTime;
	MessageBody body;
	final Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgTime = System.currentTimeMillis();
		this.msgId = System.currentTimeMillis() + "-" + SEQ.incrementAndGet();
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.SEND);
		m.from = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	/** The receiver's copy of a sent message: same id, time and body. */
	EMMessage copyForReceiver() {
		EMMessage m = new EMMessage(type, Direct.RECEIVE);
		m.msgId = msgId;
		m.from = from;
		m.to = to;
		m.msgTime = msgTime;
		m.body = body;
		m.attributes.putAll(attributes);
		m.status = Status.SUCCESS;
		return m;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	/** Sets the user the message goes to. */
	public void setReceipt(String username) {
		this.to = username;
	}

	/** The other party of the chat this message belongs to. */
	public String getUserName() {
		return direct == Direct.SEND ? to : from;
	}

	/** Extension attributes travel with the message to the receiver. */
	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public String getStringAttribute(String key, String def) {
		String v = attributes.get(key);
		return v == null ? def : v;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
	}
}
