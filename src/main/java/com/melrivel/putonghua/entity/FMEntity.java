/*
 * Wraps a list of FMChannel items in Data, exposed only through a getter and setter.
 */
package com.melrivel.putonghua.entity;

import java.util.List;

public class FMEntity {
    private List<FMChannel> Data;

    public List<FMChannel> getData() {
        return Data;
    }

    public void setData(List<FMChannel> data) {
        Data = data;
    }
}
