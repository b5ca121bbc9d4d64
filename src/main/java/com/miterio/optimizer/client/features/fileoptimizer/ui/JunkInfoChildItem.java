/*
 * Wraps one child JunkInfo as a selectable row inside an expandable junk item.
 */
package com.miterio.optimizer.client.features.fileoptimizer.ui;

import com.miterio.optimizer.client.features.getmorespace.GetMoreSpaceItemBase;
import com.miterio.optimizer.file.model.JunkInfo;

public final class JunkInfoChildItem extends GetMoreSpaceItemBase {

	private JunkInfo junkInfo;

	public JunkInfoChildItem(JunkInfo pJunkInfo) {
		this.junkInfo = pJunkInfo;
	}

	public JunkInfo getJunkInfo() {
		return junkInfo;
	}

	public void setJunkInfo(JunkInfo junkInfo) {
		this.junkInfo = junkInfo;
	}

	/**
	 * Equality and hash depend only on the wrapped JunkInfo, so selection state is ignored and two
	 * items with null infos are equal; hashCode returns 0 for null to stay consistent with this.
	 */
	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		JunkInfoChildItem other = (JunkInfoChildItem) obj;

		// Listing the features of this class it self in hashCode, equals method.
		if (junkInfo != null) {
			return junkInfo.equals(other.junkInfo);
		}
		else if (other.junkInfo != null) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {

		if (junkInfo != null) {
			return junkInfo.hashCode();
		} else {
			return 0;
		}

	}
}
