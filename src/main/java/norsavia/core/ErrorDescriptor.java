package norsavia.core;

public interface ErrorDescriptor {
	int getErrorCode();
	int getStatusCode();
	String getMessage();
	String formatMessage(String string);
}
