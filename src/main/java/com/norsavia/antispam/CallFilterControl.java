package com.norsavia.antispam;

import com.dorrarex.components.utils.annotations.PublicAPI;

import java.io.IOException;
import java.util.Iterator;

/**
 * Call and SMS filter: black and white lists, filtering mode and the filter itself.
 * List changes stay in memory until {@link #saveChanges()}.
 */
@PublicAPI
public interface CallFilterControl {

    /**
     * Numbers in the contacts count as white-listed.
     */
    void addContactsToWhiteList(boolean enable);

    /**
     * @return 0 on success, -2 for a duplicate, -4 for an invalid item.
     */
    int addToBlackList(CallFilterItem item);

    /**
     * @return 0 on success, -2 for a duplicate, -4 for an invalid item.
     */
    int addToWhiteList(CallFilterItem item);

    void blockNonNumericNumbers(boolean block);

    void deleteBlackList();

    /**
     * @return 0 on success, -3 for a bad index.
     */
    int deleteBlackListItem(int index);

    void deleteWhiteList();

    /**
     * @return 0 on success, -3 for a bad index.
     */
    int deleteWhiteListItem(int index);

    Iterator<CallFilterItem> getBlackList();

    CallFilterItem getBlackListItem(int index);

    int getBlackListItemsCount();

    boolean getContactsToWhiteListState();

    /**
     * @return 1 black list, 2 white list, 3 both.
     */
    int getFilteringMode();

    boolean getNonNumericNumbersState();

    Iterator<CallFilterItem> getWhiteList();

    CallFilterItem getWhiteListItem(int index);

    int getWhiteListItemsCount();

    boolean isFiltering();

    int replaceBlackListItem(int index, CallFilterItem item);

    int replaceWhiteListItem(int index, CallFilterItem item);

    void saveChanges() throws IOException;

    /**
     * @param mode 1 black list, 2 white list, 3 both.
     */
    void setFilteringMode(int mode);

    void startFiltering();

    void stopFiltering();
}
