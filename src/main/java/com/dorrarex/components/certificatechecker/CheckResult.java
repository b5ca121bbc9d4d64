package com.dorrarex.components.certificatechecker;

import com.norsavia.certificatechecker.CertificateCheckExtendedVerdict;
import com.dorrarex.components.utils.annotations.NotObfuscated;

import norsavia.core.ByteRange;

/**
 * Class represents a check result.
 */
@NotObfuscated
public final class CheckResult {

	private final Verdict verdict;
	private final CertificateCheckExtendedVerdict extendedVerdict;
	private final int extendedCode;
	private final ByteRange telemetry;

	/**
	 * Used when no data lengths are known; the telemetry range gets both bounds 0.
	 */
	public CheckResult(int verdict, int extendedVerdict, int extendedCode) {
		this(verdict, extendedVerdict, extendedCode, 0, 0);
	}

	public CheckResult(int verdict, int extendedVerdict, int extendedCode,
					   long minDataLength, long maxDataLength) {
		super();
		// Takes ordinals as ints, so callers must follow the enum order. A value outside the range
		// throws ArrayIndexOutOfBoundsException.
		this.verdict = Verdict.values()[verdict];
		this.extendedVerdict = CertificateCheckExtendedVerdict.values()[extendedVerdict];
		this.extendedCode = extendedCode;
		telemetry = new ByteRange(minDataLength, maxDataLength);
	}

	/**
	 * @return verdict of the check
	 */
	public final Verdict getVerdict() {
		return verdict;
	}

	/**
	 * Returns extended result of check.
	 * @return extended verdict.
	 */
	public final CertificateCheckExtendedVerdict getExtendedVerdict() {
		return extendedVerdict;
	}

	/**
	 * Gives additional information about the request.
	 * @return extended code of the request.
	 */
	public final int getExtendedCode() { return extendedCode; }

	/**
	 * @return telemetry object of the check
	 */
	public final ByteRange getTelemetry() { return telemetry; }

	@Override
	public final String toString() {
		// Telemetry is not included.
		return "[Verdict = " + verdict + ", ExtendedVerdict =" + extendedVerdict + ", ExtCode = " + extendedCode + "]";
	}
}
