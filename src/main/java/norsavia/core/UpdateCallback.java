package norsavia.core;

public interface UpdateCallback {
  /**
   * All update tasks are completed.
   */
  void onFinished();
}
