/*
 * Describes a detected app, file or folder through mutable, nullable fields. Construction may
 * overwrite size from disk, and equals and hashCode use only path, pkg and size, so threats
 * differing just in name, type or selection count as one entry in sets and maps. The natural order
 * sorts by type descending, while ThreatFileTypeComparator sorts by fileType ascending; both use
 * !! and throw when the compared field is null.
 */
package br.com.fs.guard.model

import java.io.File

data class Threat(
        var name: String?,
        var path: String?,
        var pkg: String?,
        var size: Long?,
        var isSelected:Boolean?,
        var type: Int?,
        var fileType: Int?,
        var threatType: String?,
        var isDeviceAdmin: Boolean?,
        var threatObj: Any?
) : Comparable<Threat> {

    companion object {
        const val APP = 0
        const val FILE = 1
        const val FOLDER = 2
        const val FILE_TYPE_THREAT = 3
        const val FILE_TYPE_SUSPICIOUS = 4
    }

    class ThreatFileTypeComparator: Comparator<Threat> {
        override fun compare(threatA: Threat, threatB: Threat): Int {
            // A fileType of 3 sorts before 4, the opposite direction to how compareTo orders type.
            return threatA.fileType!!.compareTo(threatB.fileType!!)
        }
    }

    // When the path points to an existing file, its size on disk replaces the given size
    init {
        // A null, empty or nonexistent path keeps the size passed in.
        if (this.path != null && this.path!!.isNotEmpty()){
            val f = File(this.path)
            if (f.exists())
                this.size = f.length()
        }
    }

    override fun toString(): String {
        return "{Pkg=" + pkg + " Path= " + path + " $, size= " + size + " " + Companion + " type:  " + threatType + " $, hashcode:  " + hashCode() + " + }"
    }

    override fun equals(other: Any?): Boolean {
        return if (other==null) {
            false
        }else{
            if (other is Threat) {
                if (other.path == path
                        && other.pkg == pkg
                        && other.size == size){
                    true
                }else{
                    false
                }
            }else{
                false
            }
        }
    }

    override fun hashCode(): Int {
        // Combines the same three fields that equals compares, so equal threats hash alike.
        var result = path?.hashCode() ?: 0
        result = 31 * result + (pkg?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        return result
    }

    // Orders by type, highest first
    override fun compareTo(other: Threat): Int = other.type!!.compareTo(type!!)

}
