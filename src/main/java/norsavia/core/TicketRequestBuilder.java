/*
 * Collects activation request fields and renders them as JSON: ActivationCode at the top, client
 * details under ActivationContext and CompressionType under TicketPackagingOptions. The number
 * fields are boxed Integers so that, like the strings, unset values stay null, and org.json's put
 * drops a key whose value is null. Setters can be called repeatedly, and toJson reads the current
 * state each time.
 */
package norsavia.core;

import android.text.format.Time;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketRequestBuilder implements TicketBuilder {

	private String activationCode;
	private Integer productId;
	private int[] applicationIds;
	private String applicationVersion;
	private String applicationLocalizationId;
	private String machineUniversalTime;
	private String machineId;
	private String installationId;
	private String previousActivationCode;
	private Integer compressionType;

	@Override
	public void setActivationCode(final String activationCode) {
		this.activationCode = activationCode;
	}

	@Override
	public void setInstallationId(final String installationId) {
		this.installationId = installationId;
	}

	@Override
	public void setApplicationVersion(final String applicationVersion) {
		this.applicationVersion = applicationVersion;
	}

	@Override
	public void setMachineUniversalTime(long currentTime) {
		Time time = new Time();
		time.set(currentTime);
		// Time turns epoch milliseconds into calendar fields, and the pattern yields an ISO-8601
		// style string that ends in a literal Z.
		this.machineUniversalTime = time.format("%Y-%m-%dT%H:%M:%SZ");
	}

	@Override
	public void setProductId(final int productId) {
		this.productId = productId;
	}

	@Override
	public void setCompressionType(final int compressionType) {
		this.compressionType = compressionType;
	}

	@Override
	public void setMachineId(final String machineId) {
		this.machineId = machineId;
	}

	@Override
	public void setPreviousActivationCode(final String previousActivationCode) {
		this.previousActivationCode = previousActivationCode;
	}

	@Override
	public void setApplicationLocalizationId(final String applicationLocalizationId) {
		this.applicationLocalizationId = applicationLocalizationId;
	}

	@Override
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("ActivationCode", this.activationCode);
			JSONObject activationContextJson = new JSONObject();

			JSONArray jsonArray = null;
			// Null ids put a null ApplicationIds, which leaves the key out; an empty array
			// produces [].
			if (this.applicationIds != null) {
				jsonArray = new JSONArray();
				for (int applicationId: this.applicationIds) {
					jsonArray.put(applicationId);
				}
			}
			activationContextJson.put("ApplicationIds", jsonArray);

			activationContextJson.put("ApplicationLocalizationId", this.applicationLocalizationId);
			activationContextJson.put("ApplicationVersion", this.applicationVersion);
			activationContextJson.put("InstallationId", this.installationId);
			activationContextJson.put("MachineId", this.machineId);
			activationContextJson.put("MachineUniversalTime", this.machineUniversalTime);
			activationContextJson.put("PreviousActivationCode", this.previousActivationCode);
			activationContextJson.put("ProductId", this.productId);
			json.put("ActivationContext", activationContextJson);

			JSONObject packagingOptionsJson = new JSONObject();
			packagingOptionsJson.put("CompressionType", this.compressionType);
			json.put("TicketPackagingOptions", packagingOptionsJson);
		} catch (JSONException e) {
		}

		return json.toString();
	}

	@Override
	public void setApplicationVersionParts(
		int major, int minor, int patch, int build) {
		this.applicationVersion = String.format(Locale.getDefault(),
			"%d.%d.%d.%d", major, minor, patch, build);
	}

	@Override
	public void setApplicationIds(int[] applicationIds) {
		// The array is stored by reference, so changing it after this call changes what toJson
		// emits.
		this.applicationIds = applicationIds;
	}
}
