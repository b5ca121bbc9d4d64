package norsavia.core;

import android.text.TextUtils;

import com.dorrarex.components.io.IoUtils;

import java.io.File;
import java.io.IOException;

/**
 * Each native call writes a command number and its arguments. It then reads a boolean saying
 * whether a reply follows, then the reply fields.
 */
final class Quarantine {
	@SuppressWarnings("unused")
	private static final String TAG = Quarantine.class.getSimpleName();

	final File quarantineFile;
	private Transport storage;
	RemoteProxy nativeQuarantine;
	private RemoteFactory moduleLoader;
	private RemotingCore callbackRegistry;

	private Quarantine(File quarantineFile) {
		this.quarantineFile = quarantineFile;
	}

	/**
	 * Fails with a RuntimeException if connecting fails or command 0 (open the quarantine path)
	 * returns a nonzero error.
	 */
	static Quarantine create(TransportFactory messageFactory, String quarantinePath,
							 Identifiable antivirusInstance) {
		Quarantine instance = new Quarantine(new File(quarantinePath));
		instance.callbackRegistry = RemotingHolder.getInstance();
		try {
			instance.storage = messageFactory.connect(antivirusInstance.getIdentifier(),
					instance.callbackRegistry);
		} catch (IOException e) {
			throw new RuntimeException("Failed to create Quarantine", e);
		}
		instance.moduleLoader = instance.callbackRegistry.startSession(instance.storage);
		instance.nativeQuarantine = (RemoteProxy) instance.moduleLoader.
				newRemoteObject("com.norsavia.antivirus.impl.Quarantine");
		ValueStream vs = instance.nativeQuarantine.getChannel();
		vs.write(0);
		vs.write(instance.quarantineFile.getAbsolutePath());
		ValueReader reader = vs.getReader();
		if (reader.readBoolean()) {
			int errorCode = reader.readInt();
			if (errorCode != 0) {
				throw new RuntimeException("Failed to create Quarantine - error: " + errorCode);
			}
		}
		// Both flags are read before trialFlag is set, so command 9 receives the earlier values.
		// The second reply int replaces expired. The store is saved only when a reply arrives.
		boolean disk = LicenseSettingsStore.getInstance().trialFlag;
		boolean product = LicenseSettingsStore.getInstance().expired;
		{
			LicenseSettingsStore licenseSettingsStore = LicenseSettingsStore.getInstance();
			if (!licenseSettingsStore.trialFlag) {
				licenseSettingsStore.trialFlag = true;
				licenseSettingsStore.needsSave = true;
			}
		}

		vs = instance.nativeQuarantine.getChannel();
		vs.write(9);
		vs.write(disk ? 1 : 0);
		vs.write(product ? 1 : 0);
		reader = vs.getReader();
		if (reader.readBoolean()) {
			reader.readInt();
			boolean status = reader.readInt() != 0;
			LicenseSettingsStore licenseSettingsStore = LicenseSettingsStore.getInstance();
			if (licenseSettingsStore.expired != status) {
				licenseSettingsStore.expired = status;
				licenseSettingsStore.needsSave = true;
			}
			LicenseSettingsStore.getInstance().save();
		}
		return instance;
	}

	/**
	 * Needs more free space than the file size plus 512 KiB. A 10 MiB file needs more than
	 * 11010048 bytes free.
	 */
	static boolean hasEnoughSpace(File file, File destFile) {
		return destFile.getFreeSpace() > file.length() + 512 * 1024;
	}

	/**
	 * Releases the native handles and closes the transport when this object is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			Helpers.releaseIfNotNull(nativeQuarantine);
			Helpers.releaseIfNotNull(moduleLoader);
			IoUtils.closeQuietly(storage);
		} finally {
			super.finalize();
		}
	}

	long getSize() {
		ValueStream vs = nativeQuarantine.getChannel();
		vs.write(5);
		ValueReader reader = vs.getReader();
		// -3 stands for no reply. Any negative result is clamped to 0, so a failure reads as an
		// empty quarantine.
		long result = -3;
		if (reader.readBoolean()) {
			result = reader.readLong();
		}
		if (result < 0) {
			result = 0;
		}
		return result;
	}

	/**
	 * Restore item from quarantine.
	 *
	 * @param id quarantine item identifier.
	 * @param dest destination folder.
	 * @return one of the SDK error codes which define result of the operation.
	 */
    public int restore(String id, String dest) {
		File idFile = new File(quarantineFile, id);
		File destFile = new File(dest);
		// Returns 28 without contacting the native side when space is short.
		if (!hasEnoughSpace(idFile, destFile))
			return 28;
        ValueStream vs = nativeQuarantine.getChannel();
		vs.write(4);
		vs.write(id);
		// An empty destination is sent as ".".
		if (TextUtils.isEmpty(dest)) {
			vs.write(".");
		} else {
			vs.write(dest);
		}
		int error = -3;
		ValueReader reader = vs.getReader();
		if (reader.readBoolean()) {
			error = reader.readInt();
		}
		return error;
    }

	/**
	 * Synchronized so concurrent listings don't share a channel. The arguments go as amount, then
	 * start. The stub is closed only after the reply is read. A negative error throws; other
	 * values are ignored.
	 */
	synchronized void listItems(Dispatcher entryCallback, int start, int amount) {
		ValueStream vs = nativeQuarantine.getChannel();
		RemoteObject callbackProxy = callbackRegistry.createStub(entryCallback);
		vs.write(7);
		vs.write(callbackProxy);
		vs.write(amount);
		vs.write(start);
		ValueReader reader = vs.getReader();
		callbackProxy.close();
		if (reader.readBoolean()) {
			int errorCode = reader.readInt();
			if (errorCode < 0) {
				throw new RuntimeException("Unknown error in the native part");
			}
		}
	}

	/**
	 * False when the native side sends no reply.
	 */
	public boolean isEnabled() {
		ValueStream vs = nativeQuarantine.getChannel();
		vs.write(8);
		ValueReader reader = vs.getReader();
		if (reader.readBoolean()) {
			return reader.readBoolean();
		}
		return false;
	}
}
