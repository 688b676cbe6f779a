package com.melrivel.putonghua.entity;

import java.util.List;

/**
 * Reply to HttpTestActivity's POST: a result code, a message and the dialog list.
 */
public class PostEntity {
    public int code;
    public String msg;
    public List<Object> data;
}
