/*
 * Encodes a DumpObject that carries exactly one operation. The object, the operation's name and
 * the Operation itself go to ProtobufTools.constructOperation to build the bytes; the className
 * argument is not used.
 */
package com.jalrorio.oam.infomodel.communication.network;

import com.google.protobuf.ByteString;
import com.jalrorio.oam.infomodel.ProtobufTools;

import infomodel.dump.DumpObject;
import infomodel.dump.Operation;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class ReflectionProtobufEncoder implements ProtobufObjectEncoder {

    private static final Logger LOG = LoggerFactory.getLogger(ProtobufObjectEncoder.class);

    @Override
    public ByteString encode(String className, DumpObject object) {
        // Zero or several operations are rejected, since only the first map entry would be read.
        if (object.operations.size() != 1) {
            String msg = "Expected 1 operation in DumpObject, given " + object.operations.size();
            LOG.error(msg);
            throw new RuntimeException(msg);
        }
        Map.Entry<String, Operation> operationEntry = object.operations.entrySet().iterator().next();
        return ProtobufTools.constructOperation(object, operationEntry.getKey(),
                operationEntry.getValue());
    }

}
