/*
 * Setter-style builder for an activation request. Fields can be set in any order, toJson renders
 * them, and setApplicationVersionParts is a second way to set the version string.
 */
package norsavia.core;

public interface TicketBuilder {
    void setActivationCode(String code);
    void setInstallationId(String id);
    void setApplicationVersion(String version);
    void setMachineUniversalTime(long currentTime);
    void setProductId(int id);
    void setCompressionType(int type);
    void setMachineId(String id);
    void setPreviousActivationCode(String code);
    void setApplicationLocalizationId(String id);
    String toJson();
    void setApplicationVersionParts(int major, int minor, int patch, int build);
    void setApplicationIds(int[] ids);
}
