/*
 * Decodes one threat record from the input and builds one of four threat classes, chosen by
 * whether a tag was given and whether a hash is present. Events 1 and 3 get a classification, and
 * the cloud check is marked failed depending on two flag bits. The processor then turns the threat
 * into a status, whose code and message are written back. The read order must match the order the
 * sender wrote, field by field.
 */
package norsavia.core;

import com.dorrarex.components.utils.StringUtils2;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.VerdictType;

/**
 * @hide
 */
public final class ThreatEventHandler implements Dispatcher {
    private final VerdictFactory processor;
    private final String tag;
    private final int flags;

    /**
     * Creates a ThreatEventHandler.
     *
     * @param processor the scan event processor
     * @param flags scan flags
     */
    public ThreatEventHandler(VerdictFactory processor, int flags) {
        this(processor, null, flags);
    }

    /**
     * Creates a ThreatEventHandler.
     *
     * @param processor the scan event processor
     * @param tag       extra name passed to created threats, or null
     * @param flags scan flags
     */
    public ThreatEventHandler(VerdictFactory processor,
                              String tag, int flags) {
        this.processor = processor;
        this.tag = tag;
        this.flags = flags;
    }

    @Override
    public final void dispatch(ValueReader input, ValueWriter output) {
        // The boolean read after objectName is discarded but must still be consumed to keep later
        // fields aligned.
        int eventType = input.readInt();
        int aux = input.readInt();
        String full_path = input.readString();
        String objectName = input.readString();
        input.readBoolean();

        String virusName = input.readString();
        String categoryName = input.readString();
        int id = input.readInt();
        int verdictType = input.readInt();
        int severityLevel = input.readInt();
        boolean isRiskware = input.readBoolean();
        boolean hasHash = input.readBoolean();
        // Bytes are read only when the flag says a hash follows; otherwise hash stays null.
        byte[] hash = hasHash ? input.readBytes() : null;

        // An empty object name falls back to the full path, so getObjectName equals
        // getFileFullPath for whole files.
        if (StringUtils2.isEmpty(objectName)) {
            objectName = full_path;
        }

        // Only id -77 sets reported; the id is still stored as threatId either way.
        boolean reported = id == -77;

        ScanThreatInfo threat;
        // Without a tag, the hash picks between ThreatInfoWithMd5 and plain ScanThreatInfo. With a
        // tag, both chosen classes also receive it.
        if (this.tag == null) {
            if (hasHash) {
                threat = new ThreatInfoWithMd5(virusName,
                        categoryName, objectName,
                        full_path, reported,
                        VerdictType.fromInt(verdictType),
                        SeverityLevels.fromCode(severityLevel),
                        id, isRiskware, hash);
            } else {
                threat = new ScanThreatInfo(virusName,
                        categoryName, objectName,
                        full_path, reported,
                        VerdictType.fromInt(verdictType),
                        SeverityLevels.fromCode(severityLevel),
                        id, isRiskware);
            }
        } else if (hasHash) {
            threat = new EAppThreatInfo(virusName,
                    categoryName, objectName,
                    full_path, this.tag, reported,
                    VerdictType.fromInt(verdictType),
                    SeverityLevels.fromCode(severityLevel),
                    id, isRiskware, hash);
        } else {
            threat = new ApplicationThreat(virusName,
                    categoryName, objectName,
                    full_path, this.tag, reported,
                    VerdictType.fromInt(verdictType),
                    SeverityLevels.fromCode(severityLevel),
                    id, isRiskware);
        }

        // Every event other than 1 and 3 passes None to the processor.
        ThreatType classification = ThreatType.None;
        if (eventType == 1 || eventType == 3) {
            classification = ThreatClassifier.classifyThreat(threat);
        }

        // Each variable is true when its bit is clear. Flags 0 mark the cloud check failed; flags
        // 0x200, 0x400 or 0x600 leave it unchanged.
        boolean localOnly = (this.flags & 0x200) == 0;
        boolean cloudOnly = (this.flags & 0x400) == 0;
        if (localOnly && cloudOnly) {
            threat.cloudCheckFailed = true;
        }

        ScanStatus status = this.processor.createVerdict(eventType, aux,
                threat, classification);
        // Code is written before message, and the reader must follow this order.
        output.write(status.code);
        output.write(status.message);
    }
}
