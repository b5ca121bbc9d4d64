package com.norsavia.appcontrol;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * The black or white list of {@link AppControl}. Changes are kept by {@link AppControl#saveChanges()}.
 */
@PublicAPI
public interface AppControlList {

    void addItem(AppControlItem item);

    void clear();

    /**
     * @throws IndexOutOfBoundsException for an index outside 0..count-1.
     */
    boolean deleteItem(int index);

    AppControlItem getItem(int index);

    int getItemsCount();
}
