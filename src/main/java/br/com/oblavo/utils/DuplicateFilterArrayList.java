package br.com.oblavo.utils;

import java.util.ArrayList;

/**
 * A list that keeps one of each element: adding one that is already there (by equals) is ignored.
 */
public class DuplicateFilterArrayList<T> extends ArrayList<T> {

    @Override
    public boolean add(T element) {
        return !contains(element) && super.add(element);
    }
}
