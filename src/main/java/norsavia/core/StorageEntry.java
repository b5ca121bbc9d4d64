package norsavia.core;

import java.io.File;
import java.io.IOException;

/**
 * A file-backed storage entry that can be created, measured, deleted and marked completed.
 */
public interface StorageEntry
{
	boolean exists();

	long length();

	void delete();

	File getFile();

	void create() throws IOException;

	void setCompleted(boolean completed);
}
