/*
 * Keeps the most recent additions in insertion order, up to capacity. Adding to a full queue drops
 * the oldest item first, and get reads by position.
 */
package com.example.ad.util;

import java.util.LinkedList;

public class BoundedQueue<E> {

    private int capacity;

    private LinkedList<E> items = new LinkedList<>();

    public BoundedQueue(int capacity) {
        this.capacity = capacity;
    }

    public int size() {
        return items.size();
    }

    public E get(int index) {
        // Index 0 is the oldest item; an out-of-range index throws IndexOutOfBoundsException.
        return items.get(index);
    }

    public void add(E value) {
        // With capacity 3 holding a, b, c, adding d removes a and leaves b, c, d. With capacity 0
        // or less this test is always true, so each add leaves exactly one item.
        if (items.size() >= capacity) {
            items.poll();
        }

        items.offer(value);
    }

    public void clear() {
        items.clear();
    }
}
