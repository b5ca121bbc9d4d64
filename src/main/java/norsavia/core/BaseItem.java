/*
 * Plain mutable holder for a base name, its storage item type and its paths; toString keeps
 * Object's default.
 */
package norsavia.core;

import com.norsavia.antivirus.impl.BasesStorage;

import java.util.List;

public final class BaseItem {
    public String baseName;
    public BasesStorage.ItemType itemType;
    public List<String> paths;

    @Override
    public final String toString() {
        return super.toString();
    }
}
