/*
 * Reads a message header from a DataInputStream on one daemon worker thread, while the caller
 * blocks on a Future. This keeps the caller interruptible even when the stream read itself is
 * stuck. The header is read as three ints (id, receiver, sender), an unsigned short total length
 * reduced by MessageHeader.HEADER_SIZE, and a short of flags. A lock makes the shutdown check and
 * submit atomic with respect to shutdown(), so after shutdown read returns an empty header instead
 * of submitting.
 */
package com.jalrorio.oam.infomodel.communication.network.sic.messages;

import com.google.common.base.Throwables;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Use one thread for reading message header. It is possible that connection is
// broken and the thread might be blocked forever without responding to thread
// interruptions.
public class ThreadedMessageHeaderReader {

    private static final Logger LOG = LoggerFactory.getLogger(ThreadedMessageHeaderReader.class);

    public static final String THREAD_NAMING_PATTERN = ThreadedMessageHeaderReader.class.getSimpleName() + "-%d";
    private final ExecutorService executor;
    private final Lock executorLock = new ReentrantLock();

    public ThreadedMessageHeaderReader() {
        // Daemon threads do not keep the JVM alive. Threads are named
        // ThreadedMessageHeaderReader-0, -1 and so on.
        ThreadFactory factory = new ThreadFactoryBuilder().setDaemon(true).setNameFormat(THREAD_NAMING_PATTERN).build();
        executor = Executors.newSingleThreadExecutor(factory);
    }

    public MessageHeader read(final DataInputStream is) throws IOException, InterruptedException {
        Callable<MessageHeader> task = new Callable<MessageHeader>() {
            @Override
            public MessageHeader call() throws Exception {
                MessageHeader header = new MessageHeader();

                header.id = is.readInt();
                header.receiver = is.readInt();
                header.sender = is.readInt();
                // The wire length includes the header, so only the payload length is kept. For
                // example, if HEADER_SIZE were 16, a length field of 40 would give 24.
                header.messageLength = is.readUnsignedShort() - MessageHeader.HEADER_SIZE;
                header.flags = is.readShort();

                return header;
            }
        };

        Future<MessageHeader> future;
        // Held so shutdown() cannot run between the isShutdown check and submit.
        executorLock.lock();
        try {
            if (executor.isShutdown() || executor.isTerminated()) {
                return new MessageHeader();
            }
            future = executor.submit(task);
        } finally {
            executorLock.unlock();
        }
        try {
            // Waits with no timeout until the worker finishes or this thread is interrupted.
            return future.get();
        } catch (InterruptedException e) {
            // cancel(true) interrupts the worker thread, but a read blocked on the stream may not
            // respond to the interrupt.
            future.cancel(true);
            throw e;
        } catch (ExecutionException e) {
            future.cancel(true);
            Throwable cause = e.getCause();
            // An IOException from the stream is rethrown unchanged. Any other cause is logged and
            // rethrown through Throwables.propagate, which wraps checked exceptions in a
            // RuntimeException.
            Throwables.propagateIfInstanceOf(cause, IOException.class);
            LOG.error("Error while reading header.", e);
            throw Throwables.propagate(cause);
        }
    }

    public void shutdown() {
        executorLock.lock();
        try {
            // shutdownNow interrupts any running read. Under the lock, every later read call sees
            // the shutdown and returns an empty header.
            executor.shutdownNow();
        } finally {
            executorLock.unlock();
        }
    }
}
