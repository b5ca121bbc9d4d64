package br.com.oblavo.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import br.com.oblavo.ui.apprivacy.model.SystemPackagePermissionInfo;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void clear(Collection<?> collection) {
        if (collection != null) {
            collection.clear();
        }
    }

    /**
     * The elements of a list held as an Object that are of the given type, in order; an empty list
     * when the object is not a list.
     */
    public static <T> List<T> castList(Object list, Class<T> type) {
        List<T> result = new ArrayList<>();
        if (list instanceof Collection) {
            for (Object element : (Collection<?>) list) {
                if (type.isInstance(element)) {
                    result.add(type.cast(element));
                }
            }
        }
        return result;
    }

    /**
     * The known permission with the given id, from a list sorted by permission id; null when it is
     * not known.
     */
    public static SystemPackagePermissionInfo getPermissionsTitle(List<SystemPackagePermissionInfo> sortedList,
                                                                  String permissionId) {
        if (isEmpty(sortedList) || permissionId == null) {
            return null;
        }
        int index = Collections.binarySearch(sortedList,
                new SystemPackagePermissionInfo(null, null, permissionId, null),
                new SystemPackagePermissionInfo.PermissionIdComparator());
        return index < 0 ? null : sortedList.get(index);
    }
}
