/*
 * Defines the six execution status codes as the protobuf enum EExecutionStatus and converts
 * between each constant and its wire number. Each constant stores its number, which getNumber
 * returns, and the static valueOf(int) does the reverse lookup. internalValueMap wraps valueOf so
 * the protobuf runtime can turn a number read from the wire into a constant. registerAllExtensions
 * has an empty body, so there are no extensions to register.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.v5.generated;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class ExecutionStatus
{
    private ExecutionStatus()
    {
    };

    public static void registerAllExtensions( ExtensionRegistryLite registry )
    {
    }

    /**
     * Protobuf enum {@code EExecutionStatus}
     */
    public enum EExecutionStatus implements Internal.EnumLite
    {
    /**
             * <code>EExecutionStatus_EXECUTED = 0;</code>
             */
        EExecutionStatus_EXECUTED(0, 0),
        /**
         * <code>EExecutionStatus_REJECTED = 1;</code>
         */
        EExecutionStatus_REJECTED(1, 1),
        /**
         * <code>EExecutionStatus_FAILED = 2;</code>
         */
        EExecutionStatus_FAILED(2, 2),
        /**
         * <code>EExecutionStatus_NOTHING_TO_DO = 3;</code>
         */
        EExecutionStatus_NOTHING_TO_DO(3, 3),
        /**
         * <code>EExecutionStatus_OUTDATED = 4;</code>
         */
        EExecutionStatus_OUTDATED(4, 4),
        /**
         * <code>EExecutionStatus_NOT_SUPPORTED = 5;</code>
         */
        EExecutionStatus_NOT_SUPPORTED(5, 5),;

        /**
         * <code>EExecutionStatus_EXECUTED = 0;</code>
         */
        public static final int EExecutionStatus_EXECUTED_VALUE = 0;
        /**
         * <code>EExecutionStatus_REJECTED = 1;</code>
         */
        public static final int EExecutionStatus_REJECTED_VALUE = 1;
        /**
         * <code>EExecutionStatus_FAILED = 2;</code>
         */
        public static final int EExecutionStatus_FAILED_VALUE = 2;
        /**
         * <code>EExecutionStatus_NOTHING_TO_DO = 3;</code>
         */
        public static final int EExecutionStatus_NOTHING_TO_DO_VALUE = 3;
        /**
         * <code>EExecutionStatus_OUTDATED = 4;</code>
         */
        public static final int EExecutionStatus_OUTDATED_VALUE = 4;
        /**
         * <code>EExecutionStatus_NOT_SUPPORTED = 5;</code>
         */
        public static final int EExecutionStatus_NOT_SUPPORTED_VALUE = 5;

        /**
         * Returns the number the constant was built with, which is the number written on the wire;
         * for example EExecutionStatus_OUTDATED gives 4.
         */
        public final int getNumber()
        {
            return value;
        }

        /**
         * Reverse of getNumber. Any number outside 0 to 5, such as 6 or -1, falls to the default
         * branch and yields null rather than throwing, so callers decoding numbers from the wire
         * must check for null.
         */
        public static EExecutionStatus valueOf( int value )
        {
            switch( value )
            {
                case 0:
                    return EExecutionStatus_EXECUTED;
                case 1:
                    return EExecutionStatus_REJECTED;
                case 2:
                    return EExecutionStatus_FAILED;
                case 3:
                    return EExecutionStatus_NOTHING_TO_DO;
                case 4:
                    return EExecutionStatus_OUTDATED;
                case 5:
                    return EExecutionStatus_NOT_SUPPORTED;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<EExecutionStatus> internalGetValueMap()
        {
            return internalValueMap;
        }
        /**
         * The protobuf runtime uses this lookup to resolve enum numbers during parsing. It
         * delegates to valueOf, so an unknown number also resolves to null here.
         */
        private static Internal.EnumLiteMap<EExecutionStatus> internalValueMap = new Internal.EnumLiteMap<EExecutionStatus>()
        {
            public EExecutionStatus findValueByNumber( int number )
            {
                return EExecutionStatus.valueOf( number );
            }
        };

        private final int value;

        /**
         * Each constant above passes the same number for index and value, and only value is kept,
         * for getNumber to return.
         */
        private EExecutionStatus( int index, int value )
        {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:EExecutionStatus)
    }
}
