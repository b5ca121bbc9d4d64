package norsavia.core;

import com.norsavia.remoting.EngineStarter;

public final class NativeEngineStarterTask implements Runnable {
	private EngineStarter starter;
	private String engineName;
	private long handle;

	public NativeEngineStarterTask(EngineStarter engineStarter, String engineName, long handle) {
		this.starter = engineStarter;
		this.engineName = engineName;
		this.handle = handle;
	}

	@Override
	public final void run() {
		// A non-zero result means the native start failed. notifyStarted is called only on this
		// path, before the exception is thrown.
		if (EngineStarter.startNative(starter, engineName, handle) != 0) {
			EngineStarter.notifyStarted(starter);
			throw new RuntimeException("error in starting native engine");
		}
	}
}
