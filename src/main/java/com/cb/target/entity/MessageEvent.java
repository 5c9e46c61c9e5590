/*
 * Bundles a status code with either a text message or a list of maps; each constructor sets status
 * plus one of the two and leaves the other null.
 */
package com.cb.target.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageEvent {
    public int status;
    public String message;
    public ArrayList<HashMap> lists;

    public MessageEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public MessageEvent(int status, ArrayList<HashMap> lists) {
        this.status = status;
        this.lists = lists;
    }
}
