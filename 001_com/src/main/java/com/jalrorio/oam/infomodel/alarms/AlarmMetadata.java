/*
 * Holds the descriptive metadata of one alarm type as an immutable value: the numeric fault id and
 * internal database id, plus nine text fields such as name, category, meaning, effect and
 * instructions. Instances are made only through the nested Builder. Its fields start at -1 or a
 * blank string, and its string setters ignore null, so no field of a built object is ever null.
 * That invariant lets equals, hashCode and toString use every field directly. The shared UNDEFINED
 * instance is a builder result with nothing set, and stands for an alarm about which nothing is
 * known.
 */
package com.jalrorio.oam.infomodel.alarms;

/**
 * Represents all known metadata related to a given alarm type.
 * <p/>
 * Metadata fields denoted as optional ("may be unknown") can have the {@code UNDEFINED} default value.
 */
public class AlarmMetadata {

    /**
     * Default alarm metadata, associated with unknown alarms
     * <p/>
     * Optional fields are set to "might be unknown" default.
     */
    public static final AlarmMetadata UNDEFINED = new Builder().build();

    /**
     * Both ints hold -1 when the builder never received a value; the setters accept any int, so an
     * explicitly set -1 cannot be told apart from unknown.
     */
    private final int faultId;
    private final int internalDatabaseId;
    private final String faultName;

    private final String faultCategory;
    private final String faultSubcategory;

    /**
     * Unknown text is a blank string, never null.
     */
    private final String faultSymbolicName;
    private final String meaning;
    private final String unitActionsAfterFaultDetect;
    private final String effect;
    private final String instructions;
    private final String comments;

    /**
     * Values are copied at construction, so later calls on the same builder do not change an
     * instance already built.
     */
    private AlarmMetadata(Builder builder) {
        this.internalDatabaseId = builder.internalDatabaseId;
        this.faultName = builder.faultName;
        this.faultCategory = builder.faultCategory;
        this.faultSubcategory = builder.faultSubcategory;
        this.faultId = builder.faultId;
        this.faultSymbolicName = builder.faultSymbolicName;
        this.meaning = builder.meaning;
        this.unitActionsAfterFaultDetect = builder.unitActionsAfterFaultDetect;
        this.effect = builder.effect;
        this.instructions = builder.instructions;
        this.comments = builder.comments;
    }

    public int getInternalDatabaseId() {
        return internalDatabaseId;
    }

    public String getFaultName() {
        return faultName;
    }

    public String getFaultCategory() {
        return faultCategory;
    }

    public String getFaultSubcategory() {
        return faultSubcategory;
    }


    public int getFaultId() {
        return faultId;
    }

    public String getFaultSymbolicName() {
        return faultSymbolicName;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getUnitActionsAfterFaultDetect() {
        return unitActionsAfterFaultDetect;
    }

    public String getEffect() {
        return effect;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getComments() {
        return comments;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false here.
        if ((o instanceof AlarmMetadata) == false) {
            return false;
        }

        AlarmMetadata other = (AlarmMetadata) o;

        // The two int fields are compared first; the string fields follow with equals and no null
        // guards, relying on the builder never storing null.
        if (faultId != other.faultId) {
            return false;
        }
        if (internalDatabaseId != other.internalDatabaseId) {
            return false;
        }

        if (!comments.equals(other.comments)) {
            return false;
        }
        if (!effect.equals(other.effect)) {
            return false;
        }
        if (!faultCategory.equals(other.faultCategory)) {
            return false;
        }
        if (!faultName.equals(other.faultName)) {
            return false;
        }
        if (!faultSubcategory.equals(other.faultSubcategory)) {
            return false;
        }
        if (!faultSymbolicName.equals(other.faultSymbolicName)) {
            return false;
        }
        if (!instructions.equals(other.instructions)) {
            return false;
        }
        if (!meaning.equals(other.meaning)) {
            return false;
        }
        if (!unitActionsAfterFaultDetect.equals(other.unitActionsAfterFaultDetect)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 17;

        // Combines the same eleven fields that equals compares, so equal objects get equal hash
        // codes. For UNDEFINED: 31*17 + (-1) = 526, then 31*526 + (-1) = 16305, and each blank
        // string adds 0 before the next multiplication by 31; int overflow simply wraps.
        result = 31 * result + faultId;
        result = 31 * result + internalDatabaseId;
        result = 31 * result + faultName.hashCode();
        result = 31 * result + faultCategory.hashCode();
        result = 31 * result + faultSubcategory.hashCode();
        result = 31 * result + faultSymbolicName.hashCode();
        result = 31 * result + meaning.hashCode();
        result = 31 * result + unitActionsAfterFaultDetect.hashCode();
        result = 31 * result + effect.hashCode();
        result = 31 * result + instructions.hashCode();
        result = 31 * result + comments.hashCode();

        return result;
    }

    @Override
    public String toString() {
        // Ints are formatted with %s, so an unknown id prints as -1 and unknown text prints as
        // nothing after its equals sign, e.g. "faultName=,".
        return String.format("%s{faultId=%s, faultName=%s, faultSymbolicName=%s, " +
                        "meaning=%s, faultCategory=%s, faultSubcategory=%s, unitActionsAfterFaultDetect=%s, " +
                        "effect=%s, instructions=%s, internalDatabaseId=%s, comments=%s}",
                getClass().getSimpleName(), faultId, faultName, faultSymbolicName, meaning,
                faultCategory, faultSubcategory, unitActionsAfterFaultDetect,
                effect, instructions, internalDatabaseId, comments);
    }

    /**
     * Gives a fresh builder with every field at its unknown default, the same as calling new
     * Builder().
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Mutable accumulator: setters return the same builder for chaining and may be called in any
     * order, the last non-null value for a field winning.
     */
    public static class Builder {

        // Use blank string to indicate "UNDEFINED" metadata ("might be unknown")
        private static final String UNKNOWN = "";
        // Use -1 to indicate "UNDEFINED" metadata ("might be unknown")
        private static final int UNDEFINED = -1;

        private int faultId = UNDEFINED;
        private int internalDatabaseId = UNDEFINED;

        private String faultName = UNKNOWN;

        private String faultCategory = UNKNOWN;
        private String faultSubcategory = UNKNOWN;

        private String faultSymbolicName = UNKNOWN;
        private String meaning = UNKNOWN;
        private String unitActionsAfterFaultDetect = UNKNOWN;
        private String effect = UNKNOWN;
        private String instructions = UNKNOWN;
        private String comments = UNKNOWN;

        /**
         * May be called repeatedly; each call makes a new AlarmMetadata from the current values,
         * so one builder can produce several variants.
         */
        public AlarmMetadata build() {
            return new AlarmMetadata(this);
        }

        public Builder internalDatabaseId(int internalDatabaseId) {
            // No filtering -- cannot point to any change in marking UNDEFINED
            this.internalDatabaseId = internalDatabaseId;
            return this;
        }

        /**
         * Do not change to UNDEFINED, if name is null
         */
        public Builder faultName(String faultName) {
            // A null argument keeps the earlier value, so faultName("X").faultName(null) still
            // builds with "X".
            if (faultName != null) {
                this.faultName = faultName;
            }
            return this;
        }

        public Builder faultCategory(String faultCategory) {
            if (faultCategory != null) {
                this.faultCategory = faultCategory;
            }
            return this;
        }

        public Builder faultSubcategory(String faultSubcategory) {
            // Without braces only the assignment below is guarded; a null keeps the current value,
            // as in the other string setters.
            if (faultSubcategory != null)
                this.faultSubcategory = faultSubcategory;
            return this;
        }

        /**
         * Like internalDatabaseId, any int is stored, including negative values and -1.
         */
        public Builder faultId(int faultId) {
            this.faultId = faultId;
            return this;
        }

        public Builder faultSymbolicName(String name) {
            if (name != null) {
                faultSymbolicName = name;
            }
            return this;
        }

        public Builder meaning(String meaning) {
            if (meaning != null) {
                this.meaning = meaning;
            }
            return this;
        }

        public Builder unitActionsAfterFaultDetect(String unitActionsAfterFaultDetect) {
            if (unitActionsAfterFaultDetect != null) {
                this.unitActionsAfterFaultDetect = unitActionsAfterFaultDetect;
            }
            return this;
        }

        public Builder effect(String effect) {
            if (effect != null) {
                this.effect = effect;
            }
            return this;
        }

        public Builder instructions(String instructions) {
            if (instructions != null) {
                this.instructions = instructions;
            }
            return this;
        }

        public Builder comments(String comments) {
            if (comments != null) {
                this.comments = comments;
            }
            return this;
        }
    }
}
