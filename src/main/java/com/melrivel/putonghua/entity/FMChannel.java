package com.melrivel.putonghua.entity;

/**
 * One channel of a category in the reply HttpTestActivity asks for.
 */
public class FMChannel {
    public int id;
    public String title;
}
