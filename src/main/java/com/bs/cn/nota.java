/*
 * Plain holder pairing a numeric row id with a note name.
 */
package com.bs.cn;

public class nota {
    public int _id;
    public String _name;

    public nota() {
    }

    public nota(String name) {
        _name = name;
    }

    public nota(int id, String name) {
        _id = id;
        _name = name;
    }
}
