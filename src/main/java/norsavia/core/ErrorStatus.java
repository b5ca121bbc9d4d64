package norsavia.core;

/**
 * Status for codes missing from the standard table.
 */
final class ErrorStatus implements HttpStatus {
	private String description;
	
	ErrorStatus(final String description) {
		this.description = description;
	}
	
	@Override
	public final String getDescription() {
		return this.description;
	}
}
