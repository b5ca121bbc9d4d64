package norsavia.core;

public final class ChainedResolver extends HandleRegistry {
    private final HandleRegistry baseResolver;

    ChainedResolver(HandleRegistry base) {
        this.baseResolver = base;
    }

    @Override
    public final RemoteObject findObject(MessageKey key) {
        if (key.incoming) {
            return baseResolver.findObject(key);
        }
        return super.findObject(key);
    }

    @Override
    public final MessageKey findKey(RemoteObject object) {
        MessageKey key = super.findKey(object);
        if (key == null) {
            key = baseResolver.findKey(object);
        }
        return key;
    }
}
