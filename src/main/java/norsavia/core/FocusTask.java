package norsavia.core;

final class FocusTask implements Runnable {
  final FocusAccessibilityHandler owner;
  FocusTask(FocusAccessibilityHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Runs on the main looper. The root scan is deferred until the dispatcher supplies a connected
    // service.
    AccessibilityDispatcher.getInstance(owner.context)
      .addServiceListener(new FocusCallback(this));
  }
}
