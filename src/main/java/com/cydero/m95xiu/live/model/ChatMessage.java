/*
 * Mutable row holder: type and data come from the two-argument constructor or from setters, and id
 * stays 0 until setId is called.
 */
package com.cydero.m95xiu.live.model;

/**
 * One row of a chat list: the socket event type it came from and that event's data (a GiftMessage, a
 * PrivateMessage, ...), or a local tip (type -4) whose data is its ChatSender. The id orders the rows.
 */
public class ChatMessage {

    private int type;
    private Object data;
    private int id;

    public ChatMessage() {
    }

    public ChatMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    /**
     * Replaces data with the sender, which is how a local tip row is filled; it is the only way to
     * change data after construction.
     */
    public void setSender(ChatSender sender) {
        data = sender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
