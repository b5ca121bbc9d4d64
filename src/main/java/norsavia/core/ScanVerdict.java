package norsavia.core;

public final class ScanVerdict {
  public boolean scanStarted;
  public boolean apkDetected;
}
