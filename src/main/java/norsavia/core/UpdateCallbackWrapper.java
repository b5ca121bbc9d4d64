package norsavia.core;

final class UpdateCallbackWrapper implements UpdateCallback {
  private UpdateCoordinator owner;
  private UpdateCallback listener;

  UpdateCallbackWrapper(UpdateCoordinator coordinator, UpdateCallback updateCallback) {
    owner = coordinator;
    listener = updateCallback;
  }

  @Override
  public final void onFinished() {
    if (listener != null) {
      listener.onFinished();
    }
    owner.updateTask = null;
  }
}
