package norsavia.core;

import com.norsavia.sdkstatus.ComponentStatus;

public final class ComponentStatusListener implements Listener
{
    @Override
    public final void onDone()
    {
        LocalStatus ss = UpdateEnvironment.getSdkContext();
        ss.setWebfilterStatus(ComponentStatus.OK);
    }

    @Override
    public final void onStatus(int status)
    {
        LocalStatus ss = UpdateEnvironment.getSdkContext();
        // Only -1 and -2 change the status; any other value leaves it as it is.
        // WebFilterControlImpl.enable keeps SocketListeningError when enabling.
        switch (status)
        {
            case -1:
                ss.setWebfilterStatus(ComponentStatus.InsufficientPermission);
                break;
            case -2:
                ss.setWebfilterStatus(ComponentStatus.SocketListeningError);
                break;

            default:
                break;
        }
    }
}
