package norsavia.core;

import com.norsavia.antivirus.QuarantineItemInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * Appends one item per native callback. The list is a plain ArrayList with no locking.
 */
final class QuarantineItemCollector implements Dispatcher {
	final ArrayList<QuarantineItemInfo> items = new ArrayList<>();

	@Override
	public final void dispatch(ValueReader reader, ValueWriter writer) {
		QuarantineItemInfo quarantineItemInfo = new QuarantineItemInfo();
		quarantineItemInfo.mFileName = reader.readString();
		quarantineItemInfo.mFilePath = reader.readString();
		quarantineItemInfo.mVirusName = reader.readString();
		quarantineItemInfo.mQuarantineName = reader.readString();
		quarantineItemInfo.mCatchDate = reader.readInt();
		// The catch date is in seconds. It is widened to long before multiplying by 1000 so the
		// result can't overflow int: 86400 becomes 86400000 ms. The string uses the default locale
		// and time zone.
		quarantineItemInfo.mCatchDateStr = new Date(quarantineItemInfo.mCatchDate * 1000).toLocaleString();
		items.add(quarantineItemInfo);
		writer.write(true);
	}
}
