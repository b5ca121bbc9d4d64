/*
 * Describes one threat of kind APP, FILE or FOLDER, with a selection flag, a file category and a
 * pass-through payload object. The constructor replaces the given size with the real file length
 * whenever the path names an existing file. Equality and hashing use only path, package and size.
 * Natural order puts higher type values first, while ThreatFileTypeComparator sorts by fileType
 * ascending.
 */
package br.com.oblavo.ui.models;

import android.text.TextUtils;

import br.com.oblavo.utils.FileUtils;

import java.io.File;
import java.util.Comparator;

/*threats can be file,folder and app
 * each with different type and all having different properties.
 * */
public final class Threat implements Comparable<Threat> {
	
	public static final int APP = 0;
	public static final int FILE = 1;
	public static final int FOLDER = 2;
	
	public static final int FILE_TYPE_THREAT=3;
	public static final int FILE_TYPE_SUSPICIOUS=4;
	
	private String name;
	private String path;
	private Long size;
	private boolean selected;
	private Integer type;//app,folder or file
	private String pkg;
	/**
	 * Payload kept and returned unchanged; nothing in this class reads it.
	 */
	private Object threadObj;
	private String threatType;
    private Integer fileType;
	private boolean isDeviceAdmin;
    
	public Threat(String name, String path, String pkg, Long size,
			boolean selected,int type, int fileType, String threatType, boolean isDeviceAdmin,Object threadObj) {
		this.name = name;
		this.path = path;
		this.pkg = pkg;
		this.size = size;
		this.selected = selected;
		this.type = type;
        this.fileType= fileType;
		this.threatType = threatType;
		this.isDeviceAdmin = isDeviceAdmin;
		this.threadObj = threadObj;
		// A non-empty path to an existing file overrides the size argument with File.length().
		// Otherwise the passed size, possibly null, is kept.
		if(!TextUtils.isEmpty(path)){
			File f = new File(path);
			if(f.exists())
				this.size = f.length();
		}
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getSize() {
		// Returns a formatted string from FileUtils rather than the raw byte count.
		return FileUtils.getReadableFileSize(size);
	}

	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}

	public Object getThreadObj() {
		return threadObj;
	}

	public Integer getType() {
		return type;
	}

	public String getThreatType() {
		return threatType;
	}

    public Integer getFileType() {
        return fileType;
    }

    public String getPkg() {
		return pkg;
	}

	public boolean isDeviceAdmin() {
		return isDeviceAdmin;
	}

	@Override
	public String toString() {	
		return "{Pkg="+pkg+", Path="+path+", size="+size + "Threat type: "+threatType+", hashcode: "+this.hashCode()+"}"; 		
	}
	
	@Override
	public boolean equals(Object o) {// equal only if path,pkg,size same
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Threat threat = (Threat) o;

		// Null-tolerant checks: two null paths, or two null packages, count as matching.
		if (path != null ? !path.equals(threat.path) : threat.path != null)
			return false;
		if (pkg != null ? !pkg.equals(threat.pkg) : threat.pkg != null)
			return false;
		return size != null ? size.equals(threat.size) : threat.size == null;
	}

	@Override
	public int hashCode() {
        // Mirrors equals by hashing only path, pkg and size, so equal threats get equal hashes.
        // None of the three has a setter, so the hash stays stable while an instance sits in a
        // hash-based collection.
        int result = path != null ? path.hashCode() : 0;
        result = 31 * result + (pkg != null ? pkg.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
	}

    @Override
    public int compareTo(Threat threat) {
        // Compares the argument's type to this one, giving FOLDER (2), then FILE (1), then APP
        // (0). type comes from an int parameter, so it is never null.
        return threat.getType().compareTo(type);
    }

    public final static class ThreatFileTypeComparator implements Comparator<Threat> {
        @Override
        public int compare(Threat threat0, Threat threat1) {
            // Ascending by fileType, e.g. FILE_TYPE_THREAT (3) before FILE_TYPE_SUSPICIOUS (4).
            // fileType comes from an int parameter, so it is never null.
            return threat0.getFileType().compareTo(threat1.getFileType());
        }
    }
}
