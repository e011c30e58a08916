/*
 * Builds a decoder and encoder pair for the chosen codec type. Each call returns a fresh Codec
 * holding new instances, so nothing is shared between callers.
 */
package com.jalrorio.oam.infomodel.communication.network;

public class CodecProvider {

    public static Codec getCodec(CodecType codecType) {
        switch (codecType) {
            case IM_JAR_BASED:
                return new Codec(new ReflectionProtobufDecoder(),
                        new ReflectionProtobufEncoder());
            case PDDB_META_BASED:
                ProtobufParser protobufParser = new ProtobufParser();
                // Here a single parser object serves as both decoder and encoder, unlike the
                // separate reflection-based pair above.
                return new Codec(protobufParser, protobufParser);
            default:
                // Reached only for an enum constant not handled above. A null codecType fails
                // earlier, with NullPointerException at the switch.
                throw new IllegalStateException(
                        "Unknown codec type: " + codecType);
        }
    }

    public static class Codec {

        private final ProtobufObjectDecoder decoder;
        private final ProtobufObjectEncoder encoder;

        public Codec(ProtobufObjectDecoder decoder,
                ProtobufObjectEncoder encoder) {
            this.decoder = decoder;
            this.encoder = encoder;
        }

        public ProtobufObjectDecoder getDecoder() {
            return decoder;
        }

        public ProtobufObjectEncoder getEncoder() {
            return encoder;
        }

    }

    public enum CodecType {

        IM_JAR_BASED,
        PDDB_META_BASED;
    }
}
