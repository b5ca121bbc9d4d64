package norsavia.core;

final class ResetTask implements Runnable {
  final FocusAccessibilityHandler owner;
  ResetTask(FocusAccessibilityHandler owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Defers clickByPendingText until the dispatcher supplies a connected service.
    AccessibilityDispatcher.getInstance(owner.context)
      .addServiceListener(new ResetCallback(this));
  }
}
