package norsavia.core;

import android.content.Context;

import com.dorrarex.components.interfaces.NetworkStateListener;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.norsavia.impl.NetworkStateNotifier;

final class NetworkStateHandler implements NetworkStateListener {
  private UpdateEventHandler owner;

  NetworkStateHandler(UpdateEventHandler updateEventHandler) {
    owner = updateEventHandler;
  }

  @Override
  public final void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState state) {
    boolean isConnected = state != NetworkStateNotifierInterface.NetworkState.Disconnected;

    if (isConnected) {
      UpdateScheduler task = owner.owner;
      Context context = owner.context;
      UpdateCallback callback = owner.callback;
      task.runUpdate(context, callback);
      // Deregister this listener.
      NetworkStateNotifier networkNotifier = owner.owner.notifier;
      if (networkNotifier != null) {
        networkNotifier.removeListener(this);
      }
      owner.owner.notifier = null;
    }
  }
}
