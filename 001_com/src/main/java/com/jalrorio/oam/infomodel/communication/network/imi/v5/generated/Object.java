/*
 * Defines the protobuf message object_t, which has a required string distname (field 1) and an
 * optional bytes payload (field 2), together with its mutable Builder. Parsing goes through PARSER
 * into the stream constructor, which reads tags until end of input and records each field it finds
 * as a presence bit in bitField0_. isInitialized, getSerializedSize and writeTo only look at
 * fields whose bit is set. A Builder collects values and bits, buildPartial copies them into a new
 * message, and build also rejects a result that lacks distname. Both classes store distname as
 * either a String or a ByteString and convert it lazily, caching the converted form.
 */
package com.jalrorio.oam.infomodel.communication.network.imi.v5.generated;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class Object
{
    private Object()
    {
    }

    public static void registerAllExtensions( ExtensionRegistryLite registry )
    {
    }

    /**
     * Protobuf type {@code object_t}
     */
    public static final class object_t extends GeneratedMessageLite
            implements object_tOrBuilder
    {
        // Use object_t.newBuilder() to construct.
        private object_t( GeneratedMessageLite.Builder builder )
        {
            super( builder );
        }

        /**
         * Builds an instance with no field defaults, and the static block is the only shown
         * caller. It runs initFields right after, so the default instance reads as an empty string
         * and empty bytes.
         */
        private object_t( boolean noInit )
        {
        }

        /**
         * Shared empty message, created once in the static block. Builder.mergeFrom compares
         * against it by identity to skip merging a default message.
         */
        private static final object_t defaultInstance;

        public static object_t getDefaultInstance()
        {
            return defaultInstance;
        }

        public object_t getDefaultInstanceForType()
        {
            return defaultInstance;
        }

        /**
         * Reads tags until tag 0, which marks end of input. A tag is the field number shifted left
         * by 3, OR'd with the wire type, so 10 is field 1 and 18 is field 2, both length-delimited
         * (wire type 2).
         */
        private object_t( CodedInputStream input,
                ExtensionRegistryLite extensionRegistry )
                        throws InvalidProtocolBufferException
        {
            // Defaults are set before reading, so a field missing from the input still reads as ""
            // or ByteString.EMPTY, with its presence bit left clear.
            initFields();
            int mutable_bitField0_ = 0;
            try
            {
                boolean done = false;
                while( !done )
                {
                    int tag = input.readTag();
                    switch( tag )
                    {
                    case 0:
                        done = true;
                        break;
                    default:
                    {
                        // An unrecognised tag is skipped by the base class. When the call returns
                        // false, the loop stops, just as it does on tag 0.
                        if( !parseUnknownField( input, extensionRegistry, tag ) )
                        {
                            done = true;
                        }
                        break;
                    }
                    case 10:
                    {
                        bitField0_ |= 1;
                        // Keeps the raw bytes. UTF-8 decoding is deferred until getDistname is
                        // first called.
                        distname_ = input.readBytes();
                        break;
                    }
                    case 18:
                    {
                        bitField0_ |= 2;
                        payload_ = input.readBytes();
                        break;
                    }
                    }
                }
            }
            catch( InvalidProtocolBufferException e )
            {
                // Attaches the partially read message to the exception, which is how
                // Builder.mergeFrom recovers the fields read before the failure.
                throw e.setUnfinishedMessage( this );
            }
            catch( IOException e )
            {
                // Any other I/O failure is rewrapped into the same exception type with the partial
                // message attached, so callers handle a single exception type.
                throw new InvalidProtocolBufferException( e.getMessage() )
                        .setUnfinishedMessage( this );
            }
            finally
            {
                makeExtensionsImmutable();
            }
        }

        /**
         * Every static parseFrom and parseDelimitedFrom below delegates here. parsePartialFrom
         * itself does not check that distname is present; AbstractParser's parseFrom methods add
         * that check after parsing.
         */
        public static Parser<object_t> PARSER = new AbstractParser<object_t>()
        {
            public object_t parsePartialFrom( CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry )
                            throws InvalidProtocolBufferException
            {
                return new object_t(input, extensionRegistry);
            }
        };

        @java.lang.Override
        public Parser<object_t> getParserForType()
        {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 means distname was set and 0x2 means payload was set. For example, a
         * value of 3 means both fields are present.
         */
        private int bitField0_;
        public static final int DISTNAME_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString, depending on which getter last converted it.
         */
        private java.lang.Object distname_;

        /**
         * <code>required string distname = 1;</code>
         */
        public boolean hasDistname()
        {
            return( ( bitField0_ & 0x00000001 ) == 0x00000001 );
        }

        /**
         * <code>required string distname = 1;</code>
         */
        public String getDistname()
        {
            // If the field is still bytes, it decodes them as UTF-8. The decoded String is cached
            // only when the bytes are valid UTF-8, so invalid input keeps its exact bytes for
            // re-serialization, while every call still returns the lossy decoded text.
            java.lang.Object ref = distname_;
            if( ref instanceof String )
            {
                return(String) ref;
            }
            else
            {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if( bs.isValidUtf8() )
                {
                    distname_ = s;
                }
                return s;
            }
        }

        /**
         * <code>required string distname = 1;</code>
         */
        public ByteString getDistnameBytes()
        {
            // Encodes the String and caches the ByteString. After that, getDistname has to decode
            // again, so alternating calls flip the cached form back and forth.
            java.lang.Object ref = distname_;
            if( ref instanceof String )
            {
                ByteString b = ByteString.copyFromUtf8( (String) ref );
                distname_ = b;
                return b;
            }
            else
            {
                return(ByteString) ref;
            }
        }

        public static final int PAYLOAD_FIELD_NUMBER = 2;
        private ByteString payload_;

        /**
         * <code>optional bytes payload = 2;</code>
         */
        public boolean hasPayload()
        {
            return( ( bitField0_ & 0x00000002 ) == 0x00000002 );
        }

        /**
         * <code>optional bytes payload = 2;</code>
         */
        public ByteString getPayload()
        {
            return payload_;
        }

        private void initFields()
        {
            distname_ = "";
            payload_ = ByteString.EMPTY;
        }

        /**
         * Three-state cache: -1 means not yet computed, 0 means false, 1 means true. Caching is
         * sound because a built message's fields do not change.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized()
        {
            byte isInitialized = memoizedIsInitialized;
            if( isInitialized != -1 )
                return( isInitialized == 1 );

            // Only distname is required; payload may be absent.
            if( !hasDistname() )
            {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo( CodedOutputStream output ) throws IOException
        {
            // Computing the size first fills memoizedSerializedSize before any bytes are written.
            // Fields are then written in field-number order, and only those whose presence bit is
            // set.
            getSerializedSize();
            if( ( ( bitField0_ & 0x00000001 ) == 0x00000001 ) )
            {
                output.writeBytes( 1, getDistnameBytes() );
            }
            if( ( ( bitField0_ & 0x00000002 ) == 0x00000002 ) )
            {
                output.writeBytes( 2, payload_ );
            }
        }

        /**
         * -1 means the size has not been computed yet.
         */
        private int memoizedSerializedSize = -1;

        public int getSerializedSize()
        {
            int size = memoizedSerializedSize;
            if( size != -1 )
                return size;

            size = 0;
            if( ( ( bitField0_ & 0x00000001 ) == 0x00000001 ) )
            {
                // Each entry costs tag bytes plus a varint length plus the content. For distname
                // "abc", that is 1 + 1 + 3 = 5 bytes.
                size += CodedOutputStream.computeBytesSize( 1, getDistnameBytes() );
            }
            if( ( ( bitField0_ & 0x00000002 ) == 0x00000002 ) )
            {
                size += CodedOutputStream.computeBytesSize( 2, payload_ );
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Delegates Java serialization to the base implementation.
         */
        @java.lang.Override
        protected java.lang.Object writeReplace() throws ObjectStreamException
        {
            return super.writeReplace();
        }

        private static final long serialVersionUID = 0L;

        static
        {
            // Runs once when the class loads, so getDefaultInstance never returns null.
            defaultInstance = new object_t( true );
            defaultInstance.initFields();
        }

        /**
         * Each overload parses one whole message from the given source through PARSER, and throws
         * if the data is malformed or lacks distname.
         */
        public static object_t parseFrom( ByteString data )
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom( data );
        }

        public static object_t parseFrom( ByteString data,
                ExtensionRegistryLite extensionRegistry )
                        throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom( data, extensionRegistry );
        }

        public static object_t parseFrom( byte[] data )
                throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom( data );
        }

        public static object_t parseFrom( byte[] data,
                ExtensionRegistryLite extensionRegistry )
                        throws InvalidProtocolBufferException
        {
            return PARSER.parseFrom( data, extensionRegistry );
        }

        public static object_t parseFrom( InputStream input )
                throws IOException
        {
            return PARSER.parseFrom( input );
        }

        public static object_t parseFrom( InputStream input,
                ExtensionRegistryLite extensionRegistry )
                        throws IOException
        {
            return PARSER.parseFrom( input, extensionRegistry );
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can follow each other on one stream.
         */
        public static object_t parseDelimitedFrom( InputStream input )
                throws IOException
        {
            return PARSER.parseDelimitedFrom( input );
        }

        public static object_t parseDelimitedFrom( InputStream input,
                ExtensionRegistryLite extensionRegistry )
                        throws IOException
        {
            return PARSER.parseDelimitedFrom( input, extensionRegistry );
        }

        public static object_t parseFrom( CodedInputStream input )
                throws IOException
        {
            return PARSER.parseFrom( input );
        }

        public static object_t parseFrom( CodedInputStream input,
                ExtensionRegistryLite extensionRegistry )
                        throws IOException
        {
            return PARSER.parseFrom( input, extensionRegistry );
        }

        public static Builder newBuilder()
        {
            return Builder.create();
        }

        public Builder newBuilderForType()
        {
            return newBuilder();
        }

        /**
         * Starts from an empty builder and copies in every field that is set on the prototype.
         */
        public static Builder newBuilder( object_t prototype )
        {
            return newBuilder().mergeFrom( prototype );
        }

        public Builder toBuilder()
        {
            return newBuilder( this );
        }

        /**
         * Protobuf type {@code object_t}
         */
        public static final class Builder extends GeneratedMessageLite.Builder<object_t, Builder>
                implements object_tOrBuilder
        {
            /**
             * Presence bits with the same layout as the message: 0x1 for distname and 0x2 for
             * payload.
             */
            private int bitField0_;

            // Construct using com.jalrorio.oam.infomodel.communication.network.imi.v5.generated.Object.object_t.newBuilder()
            private Builder()
            {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization()
            {
            }

            private static Builder create()
            {
                return new Builder();
            }

            /**
             * Resets both values to their defaults and clears both presence bits.
             */
            public Builder clear()
            {
                super.clear();
                distname_ = "";
                bitField0_ = ( bitField0_ & ~0x00000001 );
                payload_ = ByteString.EMPTY;
                bitField0_ = ( bitField0_ & ~0x00000002 );
                return this;
            }

            public Builder clone()
            {
                // Goes through buildPartial rather than build, so a builder without distname can
                // still be cloned.
                return create().mergeFrom( buildPartial() );
            }

            public object_t getDefaultInstanceForType()
            {
                return object_t.getDefaultInstance();
            }

            /**
             * Throws if distname was never set or was cleared. Use buildPartial to get a message
             * without that check.
             */
            public object_t build()
            {
                object_t result = buildPartial();
                if( !result.isInitialized() )
                {
                    throw newUninitializedMessageException( result );
                }
                return result;
            }

            public object_t buildPartial()
            {
                // Values are copied whether or not their bits are set; only the copied presence
                // bits decide what has* reports and what gets serialized. The stored values are
                // immutable String or ByteString objects, so the message and builder can share
                // them.
                object_t result = new object_t(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if( ( ( from_bitField0_ & 0x00000001 ) == 0x00000001 ) )
                {
                    to_bitField0_ |= 0x00000001;
                }
                result.distname_ = distname_;
                if( ( ( from_bitField0_ & 0x00000002 ) == 0x00000002 ) )
                {
                    to_bitField0_ |= 0x00000002;
                }
                result.payload_ = payload_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom( object_t other )
            {
                // An identity check against the default instance, which has nothing set, so there
                // is nothing to merge.
                if( other == object_t.getDefaultInstance() )
                    return this;
                if( other.hasDistname() )
                {
                    bitField0_ |= 0x00000001;
                    // Copies the raw stored form, String or ByteString, without converting it. A
                    // set field on other overwrites this builder's value, and an unset field
                    // leaves it alone.
                    distname_ = other.distname_;
                }
                if( other.hasPayload() )
                {
                    setPayload( other.getPayload() );
                }
                return this;
            }

            public final boolean isInitialized()
            {
                if( !hasDistname() )
                {
                    return false;
                }
                return true;
            }

            /**
             * If parsing fails, the finally block still merges the partial message before the
             * exception propagates, so fields read before the error remain in the builder.
             */
            public Builder mergeFrom( CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry )
                            throws IOException
            {
                object_t parsedMessage = null;
                try
                {
                    parsedMessage = PARSER.parsePartialFrom( input, extensionRegistry );
                }
                catch( InvalidProtocolBufferException e )
                {
                    parsedMessage = (object_t) e.getUnfinishedMessage();
                    throw e;
                }
                finally
                {
                    if( parsedMessage != null )
                    {
                        mergeFrom( parsedMessage );
                    }
                }
                return this;
            }

            private java.lang.Object distname_ = "";

            /**
             * <code>required string distname = 1;</code>
             */
            public boolean hasDistname()
            {
                return( ( bitField0_ & 0x00000001 ) == 0x00000001 );
            }

            /**
             * <code>required string distname = 1;</code>
             */
            public String getDistname()
            {
                // Unlike the message getter, this caches the decoded String even when the bytes
                // are not valid UTF-8.
                java.lang.Object ref = distname_;
                if( !( ref instanceof String ) )
                {
                    String s = ( (ByteString) ref ).toStringUtf8();
                    distname_ = s;
                    return s;
                }
                else
                {
                    return(String) ref;
                }
            }

            /**
             * <code>required string distname = 1;</code>
             */
            public ByteString getDistnameBytes()
            {
                java.lang.Object ref = distname_;
                if( ref instanceof String )
                {
                    ByteString b = ByteString.copyFromUtf8( (String) ref );
                    distname_ = b;
                    return b;
                }
                else
                {
                    return(ByteString) ref;
                }
            }

            /**
             * <code>required string distname = 1;</code>
             */
            public Builder setDistname( String value )
            {
                // Null is rejected. An empty string is accepted and still marks distname as
                // present, which satisfies build.
                if( value == null )
                {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                distname_ = value;

                return this;
            }

            /**
             * <code>required string distname = 1;</code>
             */
            public Builder clearDistname()
            {
                // Clearing the bit makes build fail again until distname is set anew.
                bitField0_ = ( bitField0_ & ~0x00000001 );
                distname_ = getDefaultInstance().getDistname();
                return this;
            }

            /**
             * <code>required string distname = 1;</code>
             */
            public Builder setDistnameBytes( ByteString value )
            {
                // Stores the bytes without UTF-8 validation, and any decoding happens later in
                // getDistname.
                if( value == null )
                {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                distname_ = value;

                return this;
            }

            private ByteString payload_ = ByteString.EMPTY;

            /**
             * <code>optional bytes payload = 2;</code>
             */
            public boolean hasPayload()
            {
                return( ( bitField0_ & 0x00000002 ) == 0x00000002 );
            }

            /**
             * <code>optional bytes payload = 2;</code>
             */
            public ByteString getPayload()
            {
                return payload_;
            }

            /**
             * <code>optional bytes payload = 2;</code>
             */
            public Builder setPayload( ByteString value )
            {
                // Null is rejected. ByteString.EMPTY is accepted and marks payload as present, so
                // the empty field is still written by writeTo.
                if( value == null )
                {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                payload_ = value;

                return this;
            }

            /**
             * <code>optional bytes payload = 2;</code>
             */
            public Builder clearPayload()
            {
                // Restores the empty default and clears the bit, so payload is no longer
                // serialized.
                bitField0_ = ( bitField0_ & ~0x00000002 );
                payload_ = getDefaultInstance().getPayload();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:object_t)
        }

        // @@protoc_insertion_point(class_scope:object_t)
    }

    /**
     * Read-only view implemented by both object_t and its Builder, so code that only reads fields
     * can accept either one.
     */
    public interface object_tOrBuilder extends MessageLiteOrBuilder
    {

        /**
         * <code>required string distname = 1;</code>
         */
        boolean hasDistname();

        /**
         * <code>required string distname = 1;</code>
         */
        String getDistname();

        /**
         * <code>required string distname = 1;</code>
         */
        ByteString getDistnameBytes();

        /**
         * <code>optional bytes payload = 2;</code>
         */
        boolean hasPayload();

        /**
         * <code>optional bytes payload = 2;</code>
         */
        ByteString getPayload();
    }
}
